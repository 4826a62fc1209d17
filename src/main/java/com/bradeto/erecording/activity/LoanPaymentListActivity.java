/*
 * Lists the loans issued in the group's active cycle so a member's repayment can be started, with
 * meeting and cycle repayment totals in the bar above the list. onCreate reads both financial
 * statements, fills the bar, then calls showMemberlist, which loads the loan rows and wires row
 * clicks. A click stores the member's number and name in fields and passes the row's payment mode
 * to payLoan, which opens one of two payment screens and closes this list. The fromShareOut extra
 * is carried into that screen and also decides, in goBack, whether leaving returns to
 * ShareoutActivity.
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
import com.bradeto.erecording.activity.adapter.LoanListAdapter;
import com.bradeto.erecording.activity.loanpayment.LoanPaymentNormalActivity;
import com.bradeto.erecording.activity.loanpayment.LoanPaymentOptionActivity;
import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.adapter.LoanAdapterService;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 
 * @name   : LoanPaymentListActivity
 * @desc   : contains the list of issued loans
 * @layout : custom_list_with_bar
 * 
 */
public class LoanPaymentListActivity extends ActivityBase 
{
	
	
	private FinancialCycleStatement financialStatement;
	private FinancialMeetingStatement financialMeetingStatement;
	
	@Inject private FinancialService financialService;	
	@Inject private LoanAdapterService loanPaymentService;

	private long selectedMemberNumber = 0;
	private String selectedMemberName = null;
	private long loanPaymnetMode = 0;
	
	/**
	 * Read from the launching intent, and false when the extra is absent. It is passed on in
	 * payLoan and checked in goBack.
	 */
	private boolean fromShareOut;

	@InjectView(R.id.listing) private ListView loanView;
	private ArrayList<LoanAdapterModel> loanIssuedList;
	@InjectView(R.id.cummulative_bar) private CustomCummulativeBar cummulativeLoanPaymentBar;
	private TextView mettingCummulativeLoanPaymentBar, mettingCummulativeLoanPaymentBarLabel, totalCummulativeLoanPaymentBar, totalCummulativeLoanPaymentBarLabel;
	private LoanListAdapter loanListAdapter;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// RoboGuice fills the @InjectView fields when the content view is set, so the bar's text
		// views can only be looked up after this call.
		setContentView(R.layout.custom_list_with_bar);//load the layout file
		
		mettingCummulativeLoanPaymentBar = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_top_right_value);
		totalCummulativeLoanPaymentBar = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativeLoanPaymentBarLabel = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_top_left_label);
		totalCummulativeLoanPaymentBarLabel = (TextView) cummulativeLoanPaymentBar.findViewById(R.id.custom_bottom_left_label);
        
		setActionBarTitle(R.string.pay_loan_headerTxt);//set the page heading
		
		fromShareOut = getIntent().getBooleanExtra(Extra.from_shareout.name(), false);
		
	
		// The top row of the bar shows repayments in the active meeting, and the bottom row shows
		// repayments for the whole active cycle.
		financialStatement = financialService.getActiveCycleStatement(getGroupUUID().toString(), getActiveCycleNumber());
		financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());

		mettingCummulativeLoanPaymentBar.setText(financialMeetingStatement.getTotalLoanRepayments().toString());
		totalCummulativeLoanPaymentBar.setText(financialStatement.getTotalLoanRepayments().toString());
		mettingCummulativeLoanPaymentBarLabel.setText(getString(R.string.group_loan_payment1));
		totalCummulativeLoanPaymentBarLabel.setText(getString(R.string.group_loan_payment2));
		
        showMemberlist();
        
	}
	
	
	
	
	// to show the list
	public void showMemberlist()
	{
		// The null check loads the list only once per activity instance. An empty result leaves
		// the ListView with no adapter and no click listener.
		if (loanIssuedList == null)
		{
			loanPaymentService = GuiceInjector.getInstance(LoanAdapterService.class);
			loanIssuedList = new ArrayList<LoanAdapterModel>( loanPaymentService.getLoanPaymentList(getGroupUUID(), getActiveCycleNumber()));
			if(loanIssuedList.size()!=0)
			{
				loanListAdapter = new LoanListAdapter(LoanPaymentListActivity.this, loanIssuedList,
					loanPaymentService);
				loanView.setAdapter(loanListAdapter);
				loanView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
					{
						// Member number, name and payment mode are read from tags on the clicked
						// row view, not from the list by position.
						long memberNumber=(Long) view.getTag(R.string.tag_member_id);
						String memberName=(String) view.getTag(R.string.tag_member_name);
						int paymentMode=(Integer) view.getTag(R.string.tag_loan_payment_mode);
						selectedMemberNumber = memberNumber;
		                selectedMemberName=memberName;
					
						payLoan(paymentMode);
						
					}
				});
			}
		}
	}
	
	
	
	public void payLoan(int paymentMode)
	{
		Class<?> clazz;
		// Mode 1 opens the normal payment screen, and any other value, e.g. 2, opens the option
		// screen.
		if(paymentMode == 1)
			clazz = LoanPaymentNormalActivity.class;
		else
			clazz = LoanPaymentOptionActivity.class;
		
		
		Intent intent = new Intent(LoanPaymentListActivity.this,clazz);
		intent.putExtra(Extra.member_name.name(), selectedMemberName);
		intent.putExtra(Extra.member_number.name(), selectedMemberNumber);
		intent.putExtra(Extra.from_shareout.name(), fromShareOut);
		startActivity(intent);
		loadForward();
		// Finishing removes this list from the back stack, so Back from the payment screen does
		// not land on it.
		finish();
	}

	
	@Override
	public void onBackPressed()
	{
		goBack();
	}

	
	public void done(View view)
	{
		goBack();
	}
	
	
	//back to previous pgae
		private void goBack()
		{
			// When opened from share-out, a new ShareoutActivity is started before finishing.
			// Otherwise finishing returns to whatever activity lies below.
			if(fromShareOut)
				startActivity(new Intent(this, ShareoutActivity.class));
			loadBack();
			finish();
		}
		
}
