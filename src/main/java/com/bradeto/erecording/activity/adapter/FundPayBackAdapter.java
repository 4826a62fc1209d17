/*
 * Shows FundPayoutModel rows using the checkbox row layout, with the checkbox hidden. Each row
 * shows the member's name and number, the outstanding balance and the due date, plus a red arrow
 * when the payout is overdue at the current time and a green one otherwise. The row id, member
 * number and member name are stored as view tags for whatever handles clicks on the list.
 */
package com.bradeto.erecording.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FundPayBackAdapter extends ArrayAdapter<FundPayoutModel> {

    private Context context;
    private List<FundPayoutModel> items;

    public FundPayBackAdapter(Activity ctx, ArrayList<FundPayoutModel> items) {
        super(ctx, R.layout.custom_list_item_with_checkbox, items);
        context = ctx;
        this.items = items;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and the recycled view passed in is not used.
        View rowView = inflater.inflate(R.layout.custom_list_item_with_checkbox, parent, false);
        CheckBox cbChooseFoundToPayout = (CheckBox) rowView.findViewById(R.id.fund_edit_checkbox);
        TextView memberNameTxt = (TextView) rowView.findViewById(R.id.fund_member_names);
        TextView loanInfoTxt = (TextView) rowView.findViewById(R.id.fund_info);
        ImageView loanInfoloanStatusIndicator = (ImageView) rowView.findViewById(R.id.next);

        cbChooseFoundToPayout.setVisibility(View.GONE);
        FundPayoutModel fp = items.get(position);

        String mbr = fp.getMemberName();
        long mbrNo = fp.getMemberNumber();
        long id = fp.getId();

        // The member number is narrowed to int for the formatted text, so values beyond the int
        // range wrap.
        memberNameTxt.setText(Res.getBold(Res.format(R.string.member_desc, new Object[]{fp.getMemberName(), (int) fp.getMemberNumber()})));

        if (fp != null) {
            Spanned oustandingAmount = Res.getConcatBold(context.getString(R.string.outstanding_amount1), fp.getBalance().toString());
            Spanned date = Res.getConcatGreen(context.getString(R.string.date_due1), DateUtil.getDate(fp.getPaymentDate()).toString());
            loanInfoTxt.setText(Res.getConcat(oustandingAmount, date));

            loanInfoloanStatusIndicator.setVisibility(View.VISIBLE);
            // Overdue is judged against Utils.getTime() at the moment the row is drawn, so the
            // arrow can change from one redraw to the next.
            if (fp.isFundOverdueOnDate(Utils.getTime())) {
                loanInfoloanStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_red));
            } else {
                loanInfoloanStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_green));
            }
        }

        // Tags are keyed by string resource ids, so readers must use the same keys:
        // R.string.tag_id (the Long id), tag_member_id (the Long member number) and
        // tag_member_name (the String name).
        rowView.setTag(R.string.tag_id, id);
        rowView.setTag(R.string.tag_member_id, mbrNo);
        rowView.setTag(R.string.tag_member_name, mbr);

        return rowView;
    }
}
