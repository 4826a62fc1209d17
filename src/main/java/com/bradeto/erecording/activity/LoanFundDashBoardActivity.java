/*
 * Shows the loan fund menu for the active meeting and decides which menu items can be used.
 * initialize loads the LOANFUNDMENU items and, when a meeting statement exists and the meeting is
 * open, shows the available loan fund balance. loadIconMenu builds the grid adapter and applies
 * setIconActivations, which enables the items only after the loan fund bank cash confirmation is
 * done. Member exit is further limited to one exit per meeting. onItemClick either shows the
 * stored reason for an inactive item or opens the matching screen, and onResume re-runs initialize
 * and the activation rules so changes made in those screens show up.
 */
package com.bradeto.erecording.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.GridMenuAdapter;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;
import com.bradeto.erecording.activity.adapter.Menus.State;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class LoanFundDashBoardActivity  extends DashBoardActivity   {

	@Inject
	private MemberExitService memberExitService;
	@Inject
	private BankCashConfirmationService bankCashConfirmationService;
	
	/**
	 * Shared between memberExitWarningDialog and its two listeners, which dismiss whatever dialog
	 * this field holds when they are clicked.
	 */
	private Dialog dialog;

	@Override
	public void initialize() {

		initializeFinancialStatement();

		this.setActionBarTitle(R.string.loan_fund_menu);
		// Copies the items into a new ArrayList, so this list does not write through to the
		// Menus.LOANFUNDMENU array.
		this.menuArrayList = new ArrayList<>(Arrays.asList(Menus.LOANFUNDMENU));
		this.cummulativeFundBalanceBar.setVisibility(View.VISIBLE);

		// The balance bar is only switched to the loan fund balance when a statement exists and
		// the meeting is open; otherwise these views are left as they are.
		if (this.financialMeetingStatement != null) {
			if (this.isMeetingOpen) {
				this.fundBalance = this.financialMeetingStatement.getAvailableLoanFund();
				mettingCummulativeSavingsBar.setText(this.fundBalance.toString());
				mettingCummulativeSavingsBarLabel.setText(this.getString(R.string.group_loan_fund_balance1));
				totalCummulativeSavingsBar.setVisibility(View.GONE);
				totalCummulativeSavingsBarLabel.setVisibility(View.GONE);
			}
		}

		// memberExitWarningDialog passes this field as the dialog's owner.
		activity=this;
	}

	@Override
	public void setIconActivations() { 
		
		// Queried on each call, so an exit done in MemberExitList is reflected when onResume
		// re-runs this.
		boolean memberExitDone = memberExitService
				.hasMemberExitedInThisMeeting(getActiveMeetingId(), getGroupUUID().toString(), getActiveCycleNumber());  
		
		boolean reconConfirmationDone=false;
		BankCashConfirmation bankCashConfirmation=bankCashConfirmationService.getBankCashConfirmation(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
		
		// A null confirmation is treated the same as one whose loan fund confirmation is not done.
		if(bankCashConfirmation!=null&&bankCashConfirmation.isLoanFundConfirmationDone())
		{
			reconConfirmationDone=true;
		}
		
		// Without confirmation, each item listed here is disabled with the confirmation_needed
		// message; bankCashRecon is not touched here, so its state comes from the adapter.
		if(!reconConfirmationDone)
		{
			menuAdapter.deactivateItem(MenuItemName.finesFees, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.contribution, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.payLoan, this.getString(R.string.confirmation_needed)); 
			menuAdapter.deactivateItem(MenuItemName.sharesSavingsWithdraw, this.getString(R.string.confirmation_needed)); 
			menuAdapter.deactivateItem(MenuItemName.issueLoans, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.expense, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.otherIncome, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.memberExit, this.getString(R.string.confirmation_needed));
			menuAdapter.deactivateItem(MenuItemName.closeLoanFund, this.getString(R.string.confirmation_needed));
		}
		else
		{
			menuAdapter.activateItem(MenuItemName.finesFees);
			menuAdapter.activateItem(MenuItemName.contribution);
			menuAdapter.activateItem(MenuItemName.payLoan); 
			menuAdapter.activateItem(MenuItemName.sharesSavingsWithdraw); 
			menuAdapter.activateItem(MenuItemName.issueLoans);
			menuAdapter.activateItem(MenuItemName.expense);
			menuAdapter.activateItem(MenuItemName.otherIncome);
			// Once confirmed, member exit stays disabled if an exit already happened in this
			// meeting.
			if (memberExitDone) {
				menuAdapter.deactivateItem(MenuItemName.memberExit, this.getString(R.string.exit_mode_inactive)); 
			} else {
				menuAdapter.activateItem(MenuItemName.memberExit); 
			}
			menuAdapter.activateItem(MenuItemName.closeLoanFund);
		}
	}

	@Override
	public void loadIconMenu() {
		
		ArrayList<MenuItem> mnList=new ArrayList<MenuItem>();
		mnList.addAll(this.menuArrayList);
		
		// With one or more items, toArray returns an array sized to the list; with an empty list
		// it returns the given length-1 array holding a single null.
		MenuItem[] mn=mnList.toArray(new MenuItem[1]);
		
		menuAdapter = new GridMenuAdapter(this, mn);

		// Activation states are applied before the adapter is attached, so the grid's first draw
		// already shows them.
		setIconActivations();
		dashBoardGrid.setAdapter(menuAdapter);
		dashBoardGrid.setOnItemClickListener(this);
		
	}

	@Override
	public void onBackPressed() {
		loadBack();
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			
		MenuItemName tag=(MenuItemName) view.getTag(R.string.menu_item_tag); 
		Menus.State state=(Menus.State) view.getTag(R.string.menu_state_tag);
		String message=(String) view.getTag(R.string.inactive_message_tag); 
		   
		Bundle bundle = new Bundle(); 
		
		// For an inactive item only its stored reason is shown, for example confirmation_needed,
		// and no screen is opened.
		if(state==State.inactive)
		{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
		else
			switch (tag) {
			case bankCashRecon:
				goToConfirmationActivity(ConfirmationActivity.MODE_LOAN_FUND);
				break; 	
			case contribution:
				invokeActivity(LoanFundMemberListActivity.class);			
				break;
			case closeLoanFund:
				// Started for a result with request code 1, so onActivityResult can close this
				// dashboard when the summary finishes with RESULT_OK.
				bundle.putInt("SUMMARY_MODE", FundSummaryActivity.MODE_LOAN_FUND);
				invokeActivityForResult(FundSummaryActivity.class,bundle,1);				
				break;
			case finesFees:			
				bundle.putInt("SUMMARY_MODE", 1);
				invokeActivity(FineListActivity.class,bundle);								
				break;				
			case issueLoans:				
				invokeActivity(LoanissuelistActivity.class);								
				break;
			case sharesSavingsWithdraw:				
				invokeActivity(SharesSavingsWithdrawalListActivity.class);								
				break;
			case payLoan:				
				invokeActivity(LoanPaymentListActivity.class);								
				break;				
			case expense:				
				invokeActivity(ExpenseViewActivity.class);								
				break;				
			case otherIncome:				
				invokeActivity(OtherIncomeViewActivity.class);								
				break;
			case memberExit:		
				
					// Member exit first shows a warning; MemberExitList only opens if the user
					// chooses proceed.
					Dialog memberSelectionDialog = memberExitWarningDialog();
					memberSelectionDialog.show();
					break;
			default:
				break;
		}
	}
	
	public Dialog memberExitWarningDialog() {

		OnClickListener proceed = new OnClickListener() {
			@Override
			public void onClick(View v) {
				invokeActivity(MemberExitList.class);
				dialog.dismiss();
			}
		};

		OnClickListener cancel = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};

		// Stored in the field before it is returned, so both listeners dismiss this same dialog.
		dialog = Utils.showCustomModalAlertDialog(getString(R.string.exit_mode_warning_header),
				getString(R.string.exit_mode_warning), R.string.proceed, proceed, R.string.cancel, cancel, false,
				activity);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initialize refreshes the balance bar; setIconActivations then relies on menuAdapter,
		// which loadIconMenu creates.
		initialize();
		setIconActivations();
	}
	
	  @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // Any RESULT_OK closes this dashboard, whatever the request code.
	        if (resultCode == Activity.RESULT_OK)
	        {
	        	this.loadBack();
	            this.finish();
	        }

	 }
}
