/*
 * Builds one row per member share-out, showing the name and number, the savings, the share-out
 * amount and the social fund, plus a paid-out note when the share-out is paid. A fresh row is
 * inflated on every call, and the member number and name are stored as tags for click handling
 * elsewhere.
 */
package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.SavingRules;

import java.util.List;

public class MemberShareoutListAdapter extends ArrayAdapter<MemberShareOutModel> {

	private Context context;
	private List<MemberShareOutModel> items;
	private SavingRules savingRules;

	public MemberShareoutListAdapter(Context ctx,
			List<MemberShareOutModel> items, SavingRules savingRules) {
		super(ctx, R.layout.member_shareout_item_list, items);
		this.context = ctx;
		this.items = items;
		this.savingRules = savingRules;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.custom_list_item_no_checkbox,
				parent, false);
		MemberShareOutModel memberShareOutModel = items.get(position);
		TextView shareoutMember = (TextView) rowView.findViewById(R.id.member_names);
		// Savings of 500 with a share value of 50 show 10; the aboveZero check also keeps a zero
		// share value out of the division.
		Money shareValue = savingRules.getShareValue();
		// number of shares when a share value is set, otherwise the plain savings
		String savings = shareValue.aboveZero() ? memberShareOutModel.getMemberSavings().divide(shareValue).toString() : memberShareOutModel.getMemberSavings().toString();
		String outstandingTxt2 = String.format(context.getString(R.string.member_share_label),
				savings,memberShareOutModel.getMemberShareOutAmount(),memberShareOutModel.getMemberSocialFund());
		shareoutMember.setText(memberShareOutModel.getMemberName() + "(" + memberShareOutModel.getMemberNumber() + ")");
		TextView shareoutInfo = (TextView) rowView.findViewById(R.id.member_info);
		// The paid-out label is appended right after the formatted text, so any spacing must come
		// from the string resource.
		if(memberShareOutModel.isPaidOut()){
			outstandingTxt2 = outstandingTxt2 + context.getString(R.string.is_paid_out);
		}
		shareoutInfo.setText(outstandingTxt2);

		rowView.setTag(R.string.tag_shareout_member_id,memberShareOutModel.getMemberNumber());
		rowView.setTag(R.string.tag_shareout_membername_id,memberShareOutModel.getMemberName());
		return rowView;
	}
}
