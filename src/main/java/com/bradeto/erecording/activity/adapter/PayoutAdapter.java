/*
 * Fills the rows of the fund payout list. Each row shows the member's name in bold and the issued
 * amount, and adds the outstanding balance when anything has been paid or is still owed. It also
 * has a check box that is ticked only for the payout whose id matches the activity's selected id.
 * Rows are recycled through a ViewHolder. The check box carries the payout id as its tag, which
 * PayoutListAdapter's click listener reads to change the selection.
 */
package com.bradeto.erecording.activity.adapter;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.FundPayoutListActivity;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.FundPayoutModel;

import java.util.List;

public class PayoutAdapter extends ArrayAdapter<FundPayoutModel> {
    private List<FundPayoutModel> items;
    private FundPayoutListActivity context;
    private LayoutInflater inflater;

    public PayoutAdapter(FundPayoutListActivity ctx, List<FundPayoutModel> fundPayouts) {
        super(ctx, R.layout.custom_list_item_with_checkbox, fundPayouts);

        items = fundPayouts;
        context = ctx;
        inflater = context.getLayoutInflater();
    }

    /**
     * Caches the three child views of a row so a recycled row does not look them up again.
     */
    static class ViewHolder {

        private TextView memberNameTxt;
        private TextView loanInfoTxt;
        private CheckBox checkBox;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder holder;
        View customListItem = convertView;
        if (customListItem == null) {
            holder = new ViewHolder();

            // Inflating with a null parent means the root layout parameters in the XML are not
            // resolved against the list.
            customListItem = inflater.inflate(R.layout.custom_list_item_with_checkbox, null);

            holder.checkBox = (CheckBox) customListItem.findViewById(R.id.fund_edit_checkbox);
            holder.memberNameTxt = (TextView) customListItem.findViewById(R.id.fund_member_names);
            holder.loanInfoTxt = (TextView) customListItem.findViewById(R.id.fund_info);

            // The holder is stored as the row's plain tag, and the else branch below relies on
            // finding it there.
            customListItem.setTag(holder);
        } else {
            holder = (ViewHolder) customListItem.getTag();
        }

        FundPayoutModel fundPayout = items.get(position);
        holder.memberNameTxt.setText(Res.getBold(Res.format(R.string.member_desc, fundPayout.getMemberName())));

        if (fundPayout != null) {
            // Example: with balance 0 and paid 0, only the issued amount is shown. With balance 0
            // and paid 50, this branch is still taken and shows an outstanding amount of 0 in
            // green.
            if (fundPayout.getBalance().aboveZero() || fundPayout.getPaid().aboveZero()) {
                final Spanned issuedAmount = Res.getConcatBold(context.getString(R.string.issued_amount1),fundPayout.getAmount().toString());

                Spanned outstandingAmount = Res.getConcatGreen(context.getString(R.string.outstanding_amount1),fundPayout.getBalance().toString());

                holder.loanInfoTxt.setText(Res.getConcat(issuedAmount, outstandingAmount));
            } else {
                final Spanned issuedAmount = Res.getConcatBold(context.getString(R.string.issued_amount1),fundPayout.getAmount().toString());

                // toString drops the bold span from issuedAmount, and getBold then bolds the whole
                // line.
                holder.loanInfoTxt.setText(Res.getBold(issuedAmount.toString()));
            }
        }

        // A recycled row shows the tick of the payout it now holds, which is the selected one.
        holder.checkBox.setChecked(fundPayout.getId() == context.getSelectedFundId());
        // The tag is the payout id, boxed as a long; the click listener in PayoutListAdapter casts
        // it back to Long.
        holder.checkBox.setTag(fundPayout.getId());

        return customListItem;
    }
}
