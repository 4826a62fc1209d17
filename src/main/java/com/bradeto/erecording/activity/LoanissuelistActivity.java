/*
 * Lists the loans issued to members in the active cycle, shows issued-loan totals for the meeting
 * and the cycle, and decides which loan action the options menu offers for a selected member.
 * setLoanIssueConditions checks the member's savings, any existing loan and the group's top-up
 * rule, then sets at most one of three mode flags (topUpLoan, editMode, editTopUp) or opens a new
 * issue directly. defineOptionMenuItems turns those flags into visible menu items, and
 * processMenuClick sends the chosen mode to LoanIssueActivity. The selected member number and name
 * must be set through the setters before setLoanIssueConditions runs. issueLoan and
 * clickDeleteLoan finish this activity after starting the next one.
 */
package com.bradeto.erecording.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.LoanIssueListAdapter;
import com.bradeto.erecording.activity.loanissue.LoanIssueActivity;
import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.adapter.LoanAdapterService;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomCummulativeBar;

import java.util.ArrayList;

import roboguice.inject.InjectView;

/**
 * 
 * @name   : LoanissuelistActivity
 * @desc   : contains the issued loan listing.
 * @layout : custom_list_with_bar
 * 
 */
public class LoanissuelistActivity extends ActivityBase 
{
	private static final String TAG = LoanissuelistActivity.class.getName();
    
	private Dialog dialog;
	/**
	 * Holds the last total deposit read by isMemberIllegible.
	 */
	private Money savedamount = Money.create();

	/**
	 * Loaded in onCreate from the cycle's loan rules. It decides whether a member whose loan takes
	 * the top-up branch of setLoanIssueConditions may take a top-up or gets the abort prompt.
	 */
	private boolean isTopupAllowed = false;
		
	@Inject	private LoanIssueService loanIssueService;
	@Inject	private LoanAdapterService loanIssueAdapterService;
	@Inject	private FinancialService financialService;
	@Inject	private ContributionService contributionService;
	@Inject	private ConstitutionService constitutionService;

	private FinancialCycleStatement financialCycleStatement;
	private FinancialMeetingStatement financialMeetingStatement;
	
	private String selectedMemberName = null;
	/**
	 * Zero means no member is selected, and defineOptionMenuItems then hides every loan action.
	 */
	private long selectedMemberNumber;
	/**
	 * setLoanIssueConditions sets this and the two flags below together, so at most one is true.
	 * isNewloan is true when none is.
	 */
	private boolean topUpLoan = false;
	
	private boolean editMode = false;
	private boolean editTopUp;    

	@InjectView(R.id.listing) private ListView memberListView;
	private ArrayList<LoanAdapterModel> loanIssueList;
	@InjectView(R.id.cummulative_bar) private CustomCummulativeBar cummulativeLoanBar;
	private TextView mettingCummulativeLoanBar, mettingCummulativeLoanBarLabel, totalCummulativeLoanBar, totalCummulativeLoanBarLabel;
	/**
	 * Cached in onCreate and used by setLoanIssueConditions, clickDeleteLoan and the loan-rules
	 * lookup.
	 */
	private String groupId;
	private long cycleNumber;
		
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_list_with_bar);
		setActionBarTitle(R.string.loan_issue_header);//set the page heading
		
		mettingCummulativeLoanBar = (TextView) cummulativeLoanBar.findViewById(R.id.custom_top_right_value);
		totalCummulativeLoanBar = (TextView) cummulativeLoanBar.findViewById(R.id.custom_bottom_right_value);
		mettingCummulativeLoanBarLabel = (TextView) cummulativeLoanBar.findViewById(R.id.custom_top_left_label);
		totalCummulativeLoanBarLabel = (TextView) cummulativeLoanBar.findViewById(R.id.custom_bottom_left_label);
       
		groupId = getGroupUUID().toString();
		cycleNumber = getActiveCycleNumber();
		
		financialCycleStatement = financialService.getActiveCycleStatement(getGroupUUID().toString(), getActiveCycleNumber());
		financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());

		// The top row shows loans issued in the active meeting, and the bottom row shows loans
		// issued in the whole cycle.
		mettingCummulativeLoanBar.setText(financialMeetingStatement.getIssuedLoans().toString());
		totalCummulativeLoanBar.setText(financialCycleStatement.getIssuedLoans().toString());
		mettingCummulativeLoanBarLabel.setText(getString(R.string.group_loan_issue1));
		totalCummulativeLoanBarLabel.setText(getString(R.string.group_loan_issue2));
		isTopupAllowed = constitutionService.getLoanRules(groupId, cycleNumber).getAllowLoanTopup();
		
		
        showMemberlist();
        // Runs after the list is built. With no member selected yet, it hides every loan item.
        defineOptionMenuItems();
	}
	
	
	@Override
	protected int getOptionsMenuId() {
		return R.menu.loan_edit_options;
	}
	
	
	//show or hide the loan menu items for the selected member's current mode
	public void defineOptionMenuItems()
	{
		// All four loan items are hidden when no member is selected. Otherwise all are shown, then
		// the mode flag trims them: topUpLoan leaves only top-up, editMode leaves edit and delete,
		// and editTopUp leaves top-up and top-up edit. With no flag set, all four stay visible.
		if(getSelectedMemberNumber() == 0){
			hideOptionMenuItem(R.id.edit_loan_menu);
			hideOptionMenuItem(R.id.delete_loan_menu);
			hideOptionMenuItem(R.id.top_up_loan_menu);
			hideOptionMenuItem(R.id.top_up_loan_edit_menu);
		}
		else{
			
			showAllOptionMenuItems();
		
			if(topUpLoan){
				hideOptionMenuItem(R.id.edit_loan_menu);
				hideOptionMenuItem(R.id.delete_loan_menu);
				hideOptionMenuItem(R.id.top_up_loan_edit_menu);
			}
			else if(editMode)
			{
				hideOptionMenuItem(R.id.top_up_loan_menu);
				hideOptionMenuItem(R.id.top_up_loan_edit_menu);
			}
			else if(editTopUp)
			{
				hideOptionMenuItem(R.id.edit_loan_menu);
				hideOptionMenuItem(R.id.delete_loan_menu);
			}
		}
	
		// Requests a rebuild of the options menu so the changed visibility is applied.
		supportInvalidateOptionsMenu();
	}
	
	
	public void setLoanIssueConditions()
	{
		LoanIssueModel loanIssueModel;
		loanIssueModel = loanIssueService.getLoanByMemberNumber(getSelectedMemberNumber(), groupId, activity.getActiveCycleNumber());
		
		// The checks run in this order. A member with zero total deposit is refused with the abort
		// prompt, and one with savings and no loan goes straight to a new issue (mode 1). With an
		// existing loan, a true canEditLoan() makes it a top-up when the rules allow one and shows
		// the prompt when they don't. A false canEditLoan() lets the loan's description choose
		// top-up edit ("TopUp") or plain edit.
		if(isMemberIllegible(getSelectedMemberNumber()))
		{
			if(loanIssueModel != null)
			{			
				if(canEditLoan())
				{	
					if(!isTopupAllowed())
					{
						setTopUpLoan(false);
						setEditMode(false);
						setEditTopUp(false);
						defineOptionMenuItems();
						abortPrompt();
					
					}
					else
					{
						
						setTopUpLoan(true);
						setEditTopUp(false);
						setEditMode(false);
						defineOptionMenuItems();
					}
				}
				else{
					// Compared without regard to case, so "topup" also selects top-up edit mode.
					if(loanIssueModel.getDescription().equalsIgnoreCase("TopUp")){
						setEditTopUp(true);
						setEditMode(false);
						setTopUpLoan(false);
					}
					else{
						setEditMode(true);
						setEditTopUp(false);
						setTopUpLoan(false);
					}
					defineOptionMenuItems();
				
				
				}
			
			}
			else
			{  
				
				setTopUpLoan(false);
				setEditMode(false);
				setEditTopUp(false);
				defineOptionMenuItems();
				
				// The new-issue path skips the menu and launches LoanIssueActivity at once with
				// issue mode 1.
				Intent intent = new Intent(LoanissuelistActivity.this, LoanIssueActivity.class);
				intent.putExtra("memberNumber", getSelectedMemberNumber());
				intent.putExtra("memberName", selectedMemberName);
				intent.putExtra("issueMode", 1);
				issueLoan(intent);
			
					
		    }
		}
		else
		{	
			setTopUpLoan(false);
			setEditMode(false);
			setEditTopUp(false);
			defineOptionMenuItems();
			abortPrompt();
			
			
		}

		 
	}
	
	
	@Override
	public boolean processMenuClick(MenuItem item) 
	{
		Log.d(TAG, "@Override: processMenuClick: " + item.getTitle());
		
		// The intent is built before the switch, so each handled case only adds its mode extras.
		Intent intent = new Intent(LoanissuelistActivity.this, LoanIssueActivity.class);
		intent.putExtra("memberNumber", getSelectedMemberNumber());
		intent.putExtra("memberName", selectedMemberName);
		
		// The issueMode codes sent to LoanIssueActivity are 2 for edit, 3 for top-up and 4 for
		// top-up edit. Code 1, a new issue, is sent from setLoanIssueConditions. Any other item
		// (voice, sign out) is handled by the superclass alone.
		switch (item.getItemId()) {
			case R.id.edit_loan_menu:
				intent.putExtra("editloan", editMode);
				intent.putExtra("issueMode", 2);
				break;
				
			case R.id.delete_loan_menu:
				clickDeleteLoan();
				// Delete returns here without calling the superclass or launching
				// LoanIssueActivity.
				return true;

			case R.id.top_up_loan_menu:
				intent.putExtra("topUpLoan", topUpLoan);
				intent.putExtra("issueMode", 3);
				break;
				
			case R.id.top_up_loan_edit_menu:
				intent.putExtra("editTopUp", editTopUp);
				intent.putExtra("issueMode", 4);
				break;
			
			default:
				return super.processMenuClick(item);
		}

		// For edit and top-up items, the superclass still handles the click before the issue
		// screen opens.
		super.processMenuClick(item);

		issueLoan(intent);
		return true;
	}
	
	
	public void clickDeleteLoan()
	{
		LoanIssueModel loanissueModel;
		// Removes the member's loan in the cached cycle, then restarts this activity so the list
		// (which showMemberlist loads only once) and the totals are read again.
		loanissueModel = loanIssueService.getLoanByMemberNumber(selectedMemberNumber, groupId, cycleNumber);
		loanIssueService.deleteLoan(loanissueModel);
		startActivity(new Intent(LoanissuelistActivity.this, LoanissuelistActivity.class));
		finish();
	}

	
	public void showMemberlist()
	{
		if (loanIssueList == null)
		{
			// Loaded only while the field is null. An empty result leaves the ListView with no
			// adapter.
			loanIssueList = new ArrayList<LoanAdapterModel>(loanIssueAdapterService.getLoanIssuedByMember(getGroupUUID(), getActiveCycleNumber()));
			if(loanIssueList.size() != 0)
			{
				LoanIssueListAdapter loanIssueListAdapter = new LoanIssueListAdapter(LoanissuelistActivity.this, loanIssueList);
				memberListView.setAdapter(loanIssueListAdapter);		
				
			}
		}
	}
	

	public Dialog abortPrompt()
	{
		// Both buttons only dismiss the dialog. The dialog is kept in a field so these listeners
		// can reach it.
		View.OnClickListener proceed = new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
					
			}
		};

		View.OnClickListener cancel = new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();	
			}
		};

		dialog = Utils.showCustomModalAlertDialog(getString(R.string.loan_issue_header),
				getString(R.string.loan_issue_not_allowed),
				R.string.ok,proceed,R.string.cancel,cancel, true,activity);

		return dialog; 
	}
	

	@Override
	public void onBackPressed() 
	{
		loadBack();
		finish();
	}
	

	//method to goback
	public void done(View view)
	{
		loadBack();
		finish();
	}
	
	
	//to check if member is legible for loan issue.
	 public boolean isMemberIllegible(long memberno){
		// Returns true when the member's total share deposit is non-zero. For example, a deposit
		// of 0 gives false, and setLoanIssueConditions then shows the abort prompt. The deposit is
		// also kept in savedamount.
		savedamount=contributionService.getSavingSharesdeposit(memberno).getTotalDeposit();
		boolean isMemberFound=true;
		if(savedamount.isZero())
			isMemberFound=false;
		return isMemberFound;
	}

	 
	 public boolean canEditLoan()
	 {
		 boolean hasMadeFirstPayment = false;
         // Returns the negation of the service result. When the service reports the loan editable
         // this returns false, which sends setLoanIssueConditions to the edit branch. When the
         // service reports false this returns true, and the top-up branch is taken.
         boolean canEditLoan = loanIssueService.canEditLoan(getSelectedMemberNumber(), getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
		
		 if(!canEditLoan)
			 hasMadeFirstPayment = true;
			 
		return hasMadeFirstPayment;
	 }
	 
	 
	 public void issueLoan(Intent intent)
	 {		  
		 // Finishing means Back from the issue screen does not land on this list.
		 startActivity(intent);
		 loadForward();
		 finish();
	 }

	 
	 
	//all setters and getters
	public long getSelectedMemberNumber() {
		return selectedMemberNumber;
	}

	public void setSelectedMemberNumber(long selectedMemberNumber) {
		this.selectedMemberNumber = selectedMemberNumber;
	}
	 
	 
	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editModeValue) {
		this.editMode = editModeValue;
	}

	public boolean isTopUpLoan() {
		return topUpLoan;
	}

	public void setTopUpLoan(boolean topUpLoanValue) {
		this.topUpLoan = topUpLoanValue;
	}
	
	public boolean isTopupAllowed() {
		return isTopupAllowed;
	}

	public void setTopupAllowed(boolean isTopupAllowedValue) {
		this.isTopupAllowed = isTopupAllowedValue;
	}
   
   
	public boolean isEditTopUp() {
		return editTopUp;
	}

	public void setEditTopUp(boolean value) {
		this.editTopUp = value;
	}
	
	
	public void setSelectedMemberName(String memberName)
	{
		this.selectedMemberName = memberName;
	}


	/**
	 * True only when none of the three mode flags is set.
	 */
	public boolean isNewloan() {
		return !(editMode||editTopUp||topUpLoan);
	}
	
	
}
