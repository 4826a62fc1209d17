/*
 * Builds one row per contribution for the fund chosen at construction. Loan and other funds show
 * total and current contribution. The social fund also marks arrears with a red or green arrow
 * based on expected versus paid contributions. Member ID and name are tagged on every row that is
 * not skipped.
 */
package com.bradeto.erecording.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.MeetingService;

import java.util.List;

public class DepositListAdapter extends ArrayAdapter<Contribution> {

	/**
	 * Resolved through GuiceInjector when the adapter is constructed, not injected into the field.
	 */
	private MeetingService meetingService = GuiceInjector
			.getInstance(MeetingService.class);
	private Context context;
	private List<Contribution> items;

	private FundType fundType;
	private long meetingId;
	private SavingRules savingRules;

	public DepositListAdapter(Context contxt, List<Contribution> list,
			FundType fund) {
		super(contxt, R.layout.custom_list_item_no_checkbox, list);
		items = list;
		context = contxt;
		fundType = fund;
		// Meeting number and saving rules are read once here, so the adapter keeps these values
		// even if the application's current meeting or cycle later changes.
		meetingId = ErApplication.getInstance().getMeetingNumber();
		savingRules = GuiceInjector.getInstance(ConstitutionService.class)
				.getSavingRules(ErApplication.getInstance().getGroupId().toString(), ErApplication.getInstance().getCycleNumber());
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint warning is suppressed.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// 1. Create inflater
		View rowView = inflater.inflate(R.layout.custom_list_item_no_checkbox,
				parent, false);

		// Carried forward row has member id of -1
		boolean showSFCarriedForward = items.get(position).getMemberNumber() == -1 ? true
				: false;

		// 4. Set the text for textView
		// --- Member names
		TextView memberNameTxt = (TextView) rowView
				.findViewById(R.id.member_names);
		// Name followed by the number in parentheses, for example "A (5)", all in bold.
		memberNameTxt.setText(Res.getBold(items.get(position).getMemberName()
				+ " (" + items.get(position).getMemberNumber() + ")"));

		// --- Payment status indicator.
		ImageView sfpaymentStatusIndicator = (ImageView) rowView
				.findViewById(R.id.status_indicator);
		// --- Deposit transaction info - dependent on fund
		TextView sharesInfo = (TextView) rowView.findViewById(R.id.member_info);

		// The carried-forward row (member number -1) returns an empty view for the loan and other funds.
		// It is drawn only under the social fund.
		switch (fundType) {
		case LoanFund:
			
			if (showSFCarriedForward) {
				return new View(context);
			}else{
				
			// Loan fund text is the bold total savings followed by the green current contribution.
			Spanned currentSavingsInfoTxt = Res.getConcatGreen
					(context.getString(R.string.contribution_label), items
					.get(position).getSavingssharesPurchased().toString());			
			Spanned totalSavingsInfoTxt = Res.getConcatBold(
					context.getString(R.string.total_savings1), items
					.get(position).getTotalDeposit().toString());
			sharesInfo.setText(Res.getConcat(totalSavingsInfoTxt,
					currentSavingsInfoTxt));
			}
			break;

		case OtherFund:
			if (showSFCarriedForward) {
				return new View(context);
			}else{
	
				Spanned currentOfContrInfoTxt = Res
						.getConcatGreen(context.getString(R.string.other_fund_contrtxt),
								items.get(position)
										.getOtherfundContribution().toString());
	
				Spanned totalOfContrInfoTxt = Res.getConcatBold(
						context.getString(R.string.total_other_Fund1), items
								.get(position).getOtherFundBalance().toString());
	
				sharesInfo.setText(Res.getConcat(totalOfContrInfoTxt, currentOfContrInfoTxt));
			}
			break;

		case SocialFund:
			// Unlike the other funds, the carried-forward row is drawn here.
			int noOfMeetings = meetingService.noOfMeetings(meetingId);

			// --- Balance = (noOfMeetings * weeklyCont) - contribution_already_paid
			Money sfBal = savingRules.getSocialFundContribution().multiply(
					noOfMeetings).substract(
					items.get(position).getSocialFundBalance());
			// Example: contribution 500 over 3 meetings expects 1500. A balance paid of 1000
			// leaves 500 above zero and shows red; 1500 paid leaves 0 and shows green.
			if (sfBal.aboveZero()) {
				// in arrears.
				sfpaymentStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_red));
			} else {
				sfpaymentStatusIndicator.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_green));
			}

			Spanned currentSfContrInfoTxt = Res.getConcatGreen(context.getString(R.string.social_fund_contrtxt),
                    items.get(position).getSocialfundContribution().toString());

			Spanned totalSfContrInfoTxt = Res.getConcatBold(context.getString(R.string.total_social_fund1),
							items.get(position).getSocialFundBalance().toString());

			sharesInfo.setText(Res.getConcat(totalSfContrInfoTxt, currentSfContrInfoTxt));
			break;

		// Any other fund type leaves the info text as the layout provides it.
		default:
			break;
		}

		// 5. Set Tag Attributes
		rowView.setTag(R.string.tag_member_id, items.get(position)
				.getMemberNumber());
		rowView.setTag(R.string.tag_member_name, items.get(position)
				.getMemberName());

		return rowView;
	}
	
}
