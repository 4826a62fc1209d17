/*
 * Shows the fund payouts for the active group and cycle under one fund type, chosen by the
 * "FUND_PAYOUT_MODE" intent extra, above a bar giving the amounts already paid back in this
 * meeting and in the whole cycle. onCreate reads the mode, loads the meeting and cycle statements,
 * fills the bar, then calls showPayBackSocialFundlist, which must come after currentFundType is
 * set because the list query filters by it. Tapping a row reads the member and record ids from the
 * row view's tags, opens FundPaybackActivity with the same mode and those values, and closes this
 * list.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.FundPayBackAdapter;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.FundType;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * Lists the funds that should be paid back and opens the payback screen
 * for the selected fund.
 * 
 */
public class FundPaybackListActivity extends ActivityBase {

	@InjectView(R.id.listing) private ListView fundListView;
	@Inject private PayoutService payoutService;
	@Inject private FinancialService financialService;
	private int payoutMode;
	/**
	 * Written by the click listener from the tapped row's tag_id and forwarded as the Extra.id
	 * value; it holds whichever row was tapped last.
	 */
	private long socialFundId;
	/**
	 * Set in onCreate and used as the Intent context inside the anonymous click listener, where
	 * this would refer to the listener instead of the activity.
	 */
	private FundPaybackListActivity activity;
	private TextView mettingCummulativePaymentBar;
	private TextView mettingCummulativePaymentBarLabel;
	private TextView totalCummulativePaymentBar;
	private TextView totalCummulativePaymentBarLabel;
	private FundType currentFundType;
	@InjectView(R.id.cummulative_bar) private CustomCummulativeBar cummulativeLoanPaymentBar; 
    private FinancialCycleStatement financialCycleStatement;
	private FinancialMeetingStatement financialMeetingStatement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_with_bar);

		// The four text views live inside the injected cumulative bar, so they can only be looked
		// up after setContentView; the top row shows the meeting figure and the bottom row the
		// cycle figure.
		mettingCummulativePaymentBar = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_top_right_value);
		totalCummulativePaymentBar = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativePaymentBarLabel = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_top_left_label);
		totalCummulativePaymentBarLabel = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_bottom_left_label);

		activity = this;

		// A missing extra gives 0, which falls into the else branch below, so an absent mode shows
		// other funds.
		payoutMode = getIntent().getIntExtra("FUND_PAYOUT_MODE", 0);
	
		// Both statements use the active cycle; the meeting statement is further narrowed to the
		// active meeting, which is what makes the top value per meeting and the bottom value per
		// cycle.
		financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID().toString(), getActiveCycleNumber());
		financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
		
		// Mode 1 is the social fund, anything else is treated as other funds
		if (payoutMode == 1){
			Res.format(R.string.fundlist_payback_message, financialMeetingStatement.getSocialFundsPaidBack(), financialCycleStatement.getSocialFundsPaidBack());
			currentFundType = FundType.SocialFund;
			setActionBarTitle(R.string.social_fund_payback);
			
			// Example: if the meeting statement reports 200 paid back to the social fund and the
			// cycle statement 1500, the top row shows 200 and the bottom row 1500.
			mettingCummulativePaymentBar.setText(financialMeetingStatement.getSocialFundsPaidBack().toString());
			totalCummulativePaymentBar.setText(financialCycleStatement.getSocialFundsPaidBack().toString());
			
			mettingCummulativePaymentBarLabel.setText(getString(R.string.fundlist_payback_message1));
			totalCummulativePaymentBarLabel.setText(getString(R.string.fundlist_payback_message2)); 
		} else {
			Res.format(R.string.fundlist_payback_message, financialMeetingStatement.getOtherFundsPaidBack(), financialCycleStatement.getOtherFundsPaidBack());
			currentFundType = FundType.OtherFund;
			setActionBarTitle(R.string.other_fund_payback);
			
			mettingCummulativePaymentBar.setText(financialMeetingStatement.getOtherFundsPaidBack().toString());
			totalCummulativePaymentBar.setText(financialCycleStatement.getOtherFundsPaidBack().toString());			
			
			mettingCummulativePaymentBarLabel.setText(getString(R.string.fundlist_payback_message1));
			totalCummulativePaymentBarLabel.setText(getString(R.string.fundlist_payback_message2));
		}


		showPayBackSocialFundlist();
	}
	
	/** 
	 * Populates the layout with fund information that 
	 * should be paid back.
	 */
	public void showPayBackSocialFundlist() {
		// The service is fetched from GuiceInjector here and stored in the field, replacing the
		// injected instance each time the list is built.
		payoutService = GuiceInjector.getInstance(PayoutService.class);

		// The query filters on group, active cycle and currentFundType; its result is copied into
		// a new ArrayList handed to the adapter.
		ArrayList<FundPayoutModel> list = new ArrayList<FundPayoutModel>(
				payoutService.getMemberWithFundsPayment(getGroupUUID().toString(), getActiveCycleNumber(), currentFundType));

		fundListView.setAdapter(new FundPayBackAdapter(this, list));

		fundListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// These listener fields keep the last tapped row's member name and number until
			// paySocialFund passes them on.
			private long selectedMemberNumber;
			private String selectedMemberName;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is expected to tag each row view with these keys; the Long tags are
				// unboxed into long fields, so a row lacking tag_member_id or tag_id would throw a
				// NullPointerException.
				selectedMemberName = (String) view.getTag(R.string.tag_member_name);
				selectedMemberNumber = (Long) view.getTag(R.string.tag_member_id);
				socialFundId = (Long) view.getTag(R.string.tag_id);
				paySocialFund();
			}

			private void paySocialFund() {
				// The mode is passed on unchanged so the payback screen works on the same fund
				// type; from_social_fund is set to true whichever mode is active.
				Intent w = new Intent(activity, FundPaybackActivity.class);
				final Bundle b = new Bundle();

				b.putInt("FUND_PAYOUT_MODE", payoutMode);
				b.putBoolean(Extra.from_social_fund.name(), true);
				b.putString(Extra.member_name.name(), selectedMemberName);
				b.putLong(Extra.member_number.name(), selectedMemberNumber);
				b.putLong(Extra.id.name(), socialFundId);

				w.putExtras(b);
				startActivity(w);
				// The list is closed once the payback screen is started, so it is no longer in the
				// back stack.
				finish();
			}
		});
	}
	
	/**
	 * Back and the done button both route through goBack, which only finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Triggered when the done button is clicked.
	 * @param view - Contains the done button.
	 */
	public void done(View view){
		goBack();
	}
	
	/**
	 * Return to the previous screen
	 */
	private void goBack(){
		finish();
	}
}
