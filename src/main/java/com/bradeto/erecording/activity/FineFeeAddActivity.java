/*
 * Adds a fine or fee for one group member in the active meeting and, if part of it is paid at
 * once, records that payment. Two spinners are filled from paired lists, one for display text and
 * one for the values behind it. Picking a fee copies its listed amount into the amount field.
 * addFee checks the inputs, saves a MemberFine, and for a payment above zero also updates the
 * fine, writes a transaction and clears the meeting's loan-fund-closed flag. Flags read from the
 * launching intent in initialize decide which screen addFee, cancel and onBackPressed return to.
 */
package com.bradeto.erecording.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import roboguice.inject.InjectView;

public class FineFeeAddActivity extends ActivityBase {

    private static final String TAG = FineFeeAddActivity.class.getName();
    private String groupID;
    private long cycleID;
    private long meetingID;
    /**
     * Member number passed in by the caller; 0 (the default) means no member is preselected.
     */
    private long memberNumber;
    private Spinner memberSpinner;
    private Spinner feeSpinner;
    /**
     * memberNames and memberNumbers share indexes with the member spinner, and index 0 is the
     * prompt entry paired with -1.
     */
    private ArrayList<String> memberNames;
    private ArrayList<Long> memberNumbers;
    /**
     * feeDescriptions and feeAmounts share indexes with the fee spinner, and index 0 is the prompt
     * entry paired with an amount of -1.0.
     */
    private ArrayList<String> feeDescriptions;
    private ArrayList<Money> feeAmounts;
    private EditText amountTxt;
    private EditText paidTxt;
    @Inject
    private FineFeeService fineFeeService;
    @Inject
    private MemberService memberService;
    @InjectView(R.id.error_label)
    private TextView errorLabel;
    private boolean fromSocialFund;
    private boolean addedFineFromExitMemberList;
    private boolean gotoPayLoanActivity = false;
    /**
     * Only read from the intent and passed on unchanged by setGoBack.
     */
    private int payoutMode;
    @Inject
    private FinancialService financialService;
	@Inject
	private MeetingSummaryService meetingSummaryService;
	
	@InjectView(R.id.member)
	private CustomedLabelSpinner memberSpinnerCustom; 
	@InjectView(R.id.fee)
	private CustomedLabelSpinner feeSpinnerCustom; 
	@InjectView(R.id.fine_amount_text)
	private CustomEditText amountTxtCustom; 
	@InjectView(R.id.paid_text)
	private CustomEditText paidTxtCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.fine_fee_form);
        initialize();
    }

    private void initialize() {
        // The custom views wrap plain widgets, so the real Spinner and EditText are looked up
        // inside each wrapper by its inner id.
        memberSpinner = (Spinner) memberSpinnerCustom.findViewById(R.id.customed_spinner_spinner);
        feeSpinner = (Spinner) feeSpinnerCustom.findViewById(R.id.customed_spinner_spinner);
        amountTxt = (EditText) amountTxtCustom.findViewById(R.id.customed_edittext);
        paidTxt = (EditText) paidTxtCustom.findViewById(R.id.customed_edittext);

        setActionBarTitle(R.string.add_fine);
  
        payoutMode = getIntent().getIntExtra("FUND_PAYOUT_MODE", 0);
        gotoPayLoanActivity = getIntent().getBooleanExtra(Extra.from_Pay_Loan.name(), false);
        fromSocialFund = getIntent().getBooleanExtra(Extra.from_social_fund.name(), false);
        addedFineFromExitMemberList = getIntent().getBooleanExtra(Extra.from_member_exit_list.name(), false);
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0L);

        cycleID = getActiveCycleNumber();
        groupID = getGroupUUID().toString();
        meetingID = getActiveMeetingId();
        // Both spinners need groupID and cycleID, which are set above. populateFineFeesSpinner
        // also attaches the member spinner's listener.
        populateMemberSpinner();
        populateFineFeesSpinner();
        hideOptionMenuItem(R.id.add_fine);
        
        // The keyboard is asked to hide while both fields cannot take focus; focus is then turned
        // back on so touching a field still opens it.
        amountTxt.setFocusable(false);
        paidTxt.setFocusable(false);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(amountTxt.getWindowToken(),
                InputMethodManager.HIDE_IMPLICIT_ONLY);
        amountTxt.setFocusable(true);
        amountTxt.setFocusableInTouchMode(true);
        
        paidTxt.setFocusable(true);
        paidTxt.setFocusableInTouchMode(true);
        
    }

    /**
     * Builds an intent for the given screen. Member name, id and member number are copied from
     * this activity's own launching intent, not from the spinner selection.
     */
    public Intent setGoBack(Class<?> gotoActv) {
        Intent intent = new Intent(this, gotoActv);
        intent.putExtra(Extra.member_name.name(), getIntent().getStringExtra(Extra.member_name.name()));
        intent.putExtra("FUND_PAYOUT_MODE", payoutMode);
        intent.putExtra(Extra.id.name(), getIntent().getIntExtra(Extra.id.name(), 0));
        intent.putExtra(Extra.member_number.name(), getIntent().getLongExtra(Extra.member_number.name(), 0L));
        return intent;
    }

    private void populateFineFeesSpinner() {
        createFeeList();
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list,
                feeDescriptions);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        feeSpinner.setAdapter(spinnerAdapter);
        feeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Any new fee choice clears an earlier select-member or select-fee message.
                errorLabel.setVisibility(View.GONE);
                int selected = feeSpinner.getSelectedItemPosition();
                Money feeAmount = feeAmounts.get(selected);
                // The prompt entry (-1) and fees of zero leave the amount field as it is;
                // otherwise a fee of 500 writes that Money's text into the field, which the user
                // may still edit.
                if (feeAmount.aboveZero()) {
                    amountTxt.setText(feeAmount.toString());
                }
                
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        memberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                errorLabel.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void createFeeList() {
        feeDescriptions = new ArrayList<String>();
        feeAmounts = new ArrayList<Money>();

        // The prompt's -1.0 amount is how addFee detects that no real fee was picked.
        feeDescriptions.add(getString(R.string.select_fee));
        feeAmounts.add(new Money().set(-1.0));

        ArrayList<Fee> fees = fineFeeService.getFees(groupID, cycleID);
        for (Fee fee : fees) {
        	Locale lc = getBaseContext().getResources().getConfiguration().locale;
    	    String lang = lc.getLanguage();
    	    String feeDescription = fee.getDescription();
    	    // With a Kinyarwanda locale, a stored English description that matches a standard fee
    	    // name, ignoring case, is shown under its Kinyarwanda name; unmatched descriptions are
    	    // shown as stored. addFee maps the name back before saving.
    	    if(lang.equalsIgnoreCase("rw")){
        	    for (Map.Entry<String, StandardFeeFineDesc> ff : FeeFineUtils.feeFineHhashMap().entrySet()){
        	    	//If user first locale language is Kinyarwanda
        	    	StandardFeeFineDesc feeFine =ff.getValue();
    				if(fee.getDescription().equalsIgnoreCase(feeFine.getFeeEnglishName())){
    					feeDescription =feeFine.getFeeKinyarwandaName();
    					break;
    				}
    			}
    	    }
        	
            feeDescriptions.add(feeDescription);
            feeAmounts.add(fee.getAmount());
        }
    }

    private void populateMemberSpinner() {
        createMemberList();
        final SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, memberNames);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        memberSpinner.setAdapter(spinnerAdapter);
        // The prompt's -1 can never match a caller's number, and 0 skips the lookup entirely.
        if (memberNumber != 0) {
            selectMember(memberNumber);
        }
    }

    private void createMemberList() {
        memberNames = new ArrayList<String>();
        memberNumbers = new ArrayList<Long>();

        memberNames.add(getString(R.string.select_member));
        memberNumbers.add(-1L);

        List<Member> members = memberService.getMembers(getGroupUUID(), false);
        for (Member member : members) {
            // The number is appended in parentheses, e.g. "Name(12)"; addFee strips this suffix to
            // get the name back.
            memberNames.add(member.getName() + "(" + member.getMemberNumber() + ")");
            memberNumbers.add(member.getMemberNumber());
        }
    }

    private void selectMember(long memberNo) {
        try {
            // Linear search over memberNumbers. If nothing matches, index ends on the last entry,
            // so the check below resets it to 0, the prompt. Example: numbers [-1, 3, 7] and
            // memberNo 5 end at index 2, 7 is not 5, so the prompt is selected.
            int index = -1;
            for (long i : memberNumbers) {
                index++;
                if (i == memberNo) {
                    break;
                }
            }
            index = memberNumbers.get(index) == memberNo ? index : 0;
            memberSpinner.setSelection(index);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    public final void addFee(View view) {
        errorLabel.setVisibility(View.GONE);

        // The regex matches only the last "(" (one with no other "(" after it), so "Name (B)(12)"
        // gives "Name (B)". The prompt entry has no "(" and is kept whole.
        String memberName = memberNames.get(memberSpinner.getSelectedItemPosition()).split("\\((?=[^(]*$)")[0];
        long memberNumber = memberNumbers.get(memberSpinner.getSelectedItemPosition());
        String description = feeDescriptions.get(feeSpinner.getSelectedItemPosition());
        //We want to check to ensure we save the correct name in our database
    	Locale lc = getBaseContext().getResources().getConfiguration().locale;
	    String lang = lc.getLanguage();
	    // Turns a Kinyarwanda display name back into its English standard name, so the stored
	    // description matches what createFeeList expects to translate.
	    if(lang.equalsIgnoreCase("rw")){
    	    for (Map.Entry<String, StandardFeeFineDesc> ff : FeeFineUtils.feeFineHhashMap().entrySet()){
    	    	//If user first locale language is Kinyarwanda
    	    	StandardFeeFineDesc feeFine =ff.getValue();
				if(description.equalsIgnoreCase(feeFine.getFeeKinyarwandaName())){
					description =feeFine.getFeeEnglishName();
					break;
				}
			}
	    }
    	
        // The listed amount of the chosen entry; only the prompt's -1.0 is below zero.
        Money orgAmount = feeAmounts.get(feeSpinner.getSelectedItemPosition());
        Money amount = null;
        Money paid = null;
        try {
            // -1.0 is the fallback passed to the parser; a negative amount is rejected below.
            amount = Parser.toMoney(amountTxt, -1.0);
            paid = Parser.toMoney(paidTxt, -1.0);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }

        // Checks run in order and only the first failure is reported: no member, then no fee, then
        // a negative amount, then paid greater than amount. For example, paid 600 against amount
        // 500 flags the paid field, and nothing is saved.
        if (memberNumber == -1) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(R.string.select_member);
        } else if (orgAmount.belowZero()) {
            errorLabel.setVisibility(View.VISIBLE);
            errorLabel.setText(R.string.select_fee);
        } else if (amount.belowZero()) {
            amountTxt.setError(getString(R.string.fill_in_amount));
        } else if (paid.isGreaterThan(amount)) {
            paidTxt.setError(getString(R.string.fill_in_paidamount));
        } else {
            // The fine is saved unpaid first. A payment is then applied with today's date, the
            // fine is updated, and the transaction is built from that paid fine.
            MemberFine mf = MemberFine.create(meetingID, groupID, cycleID, memberName, memberNumber,
                    description, amount);
            fineFeeService.addMemberFine(mf);
            if (paid.aboveZero()) {
                mf.pay(paid, new Date());
                fineFeeService.updateMemberFine(mf);

                Transaction transaction = Transaction.get(mf, paid, getActiveMeetingId(),
                        getActiveCycleNumber());
                financialService.upsertTransaction(transaction);
                // Any payment taken here clears the loan-fund-closed flag on the active meeting's
                // summary, if a summary exists.
                MeetingSummary meetingSummary = meetingSummaryService.getMeetingSummary(getGroupUUID(),getActiveCycleNumber(), getActiveMeetingId());
            	if(meetingSummary!=null){
            		meetingSummary.setLoanFundClosed(false);
            		meetingSummaryService.saveMeeting(meetingSummary);
            	}
            }
            // Only the first flag that is true decides the next screen: pay-loan, then social
            // fund, then member exit list, else back.
            if (gotoPayLoanActivity) {
                startActivity(setGoBack(LoanPaymentListActivity.class));
                finish();
            } else {
                if (fromSocialFund) {
                    startActivity(setGoBack(FundPaybackListActivity.class));
                    finish();
                } else if (addedFineFromExitMemberList) {
                    startActivity(setGoBack(MemberExitList.class));
                    finish();
                } else {
                    loadBack();
                    finish();
                }

            }
        }

    }

    /**
     * Uses the same order as addFee, but the pay-loan case opens LoanPaymentActivityold rather
     * than LoanPaymentListActivity.
     */
    public void cancel(View view) {
        if (gotoPayLoanActivity) {
            startActivity(setGoBack(LoanPaymentActivityold.class));
            finish();
        }  else {
            if (fromSocialFund) {
                startActivity(setGoBack(FundPaybackListActivity.class));
                finish();
            } else if (addedFineFromExitMemberList) {
                startActivity(setGoBack(MemberExitList.class));
                finish();
            } else {
                loadBack();
                finish();
            }
        }
    }

    /**
     * Only the member-exit flag changes where Back goes; the pay-loan and social-fund flags are
     * ignored here.
     */
    @Override
    public void onBackPressed() {
        if (addedFineFromExitMemberList) {
            startActivity(setGoBack(MemberExitList.class));
            finish();
        } else {
            loadBack();
            finish();
        }
    }
}
