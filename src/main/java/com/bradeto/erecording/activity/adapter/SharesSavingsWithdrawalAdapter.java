/*
 * Shows each member's share or savings withdrawal as a list row: bold name and number, then the
 * balance, then the amount withdrawn in green. The constructor takes the active group id and cycle
 * number from the application object and asks the group service for the group's scheme, which sets
 * isShares. A new row is inflated for every position. Member number, name and record id are stored
 * as view tags so code handling a row can read them back without the model.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.models.ShareWithdrawalModel;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.GroupService;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for Share
 */
public class SharesSavingsWithdrawalAdapter extends ArrayAdapter<ShareWithdrawalModel> {

    /**
     * The same list handed to the ArrayAdapter superclass, so positions in getView match the
     * adapter's count.
     */
    private List<ShareWithdrawalModel> items;
    private Context context;
    @Inject
    private ContributionService contributionService;
    @Inject
    private GroupService groupService;
    private boolean isShares = false;
    private String groupId;
    private long cyclenumber;

    public SharesSavingsWithdrawalAdapter(Context context, ArrayList<ShareWithdrawalModel> objects) {

        super(context, R.layout.custom_list_item_no_checkbox, objects);
        // Field injection has not filled groupService at this point in construction, so it is
        // taken from the injector here; isShareBased below calls it.
        if (groupService == null) {
            groupService = GuiceInjector.getInstance(GroupService.class);
        }
        this.context = context;
        this.items = objects;
        // groupId and cyclenumber must be set before isShareBased, which queries the scheme with
        // them.
        this.groupId = ErApplication.getInstance().getGroupId().toString();
        this.cyclenumber = ErApplication.getInstance().getCycleNumber();
        isShareBased();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        @SuppressWarnings("static-access")
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.custom_list_item_no_checkbox, parent, false);

        ShareWithdrawalModel shareWithdrawalModel = items.get(position);

        TextView memberNameTxt = ((TextView) rowView.findViewById(R.id.member_names));
        memberNameTxt.setText(Res.getBold((shareWithdrawalModel.getMemberName() + " (" + shareWithdrawalModel.getMemberNumber() + ")").toString()));
        TextView sharesInfoTxt = (TextView) rowView.findViewById(R.id.member_info);
        ImageView statusImg = (ImageView) rowView.findViewById(R.id.status_indicator);

        // INVISIBLE rather than GONE, so the status icon still takes up its space and row text
        // lines up with other lists using this layout.
        statusImg.setVisibility(View.INVISIBLE);
        Spanned sp1 = Res.getConcatBold(context.getString(R.string.share_savings_withdraw1), shareWithdrawalModel.getMemberBalance().toString());
        Spanned sp2 = Res.getConcatGreen(context.getString(R.string.share_savings_withdraw2), shareWithdrawalModel.getAmountWithdrawn().toString());
        sharesInfoTxt.setText(Res.getConcat(sp1, sp2));

        // Tag keys are string resource ids, which gives unique keys for View.setTag(int, Object).
        rowView.setTag(R.string.tag_member_id, shareWithdrawalModel.getMemberNumber());
        rowView.setTag(R.string.tag_member_name, shareWithdrawalModel.getMemberName());
        rowView.setTag(R.string.tag_id, shareWithdrawalModel.getID());

        return rowView;
    }

    /**
     * SHARES sets isShares to true and SAVINGS sets it to false; any other scheme leaves the
     * earlier value, which is false for a new adapter.
     */
    public void isShareBased() {
        switch (groupService.groupScheme(groupId, cyclenumber)) {
            case SHARES:
                isShares = true;
                break;
            case SAVINGS:
                isShares = false;
                break;
            default:
                break;
        }
    }
}
