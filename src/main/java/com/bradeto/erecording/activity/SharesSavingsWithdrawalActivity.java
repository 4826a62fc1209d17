/*
 * Records a member's withdrawal from group savings or shares, either as a new entry or by editing
 * one whose id arrives in the launching Intent. init finds the child views, reads the extras,
 * fills the member spinner, shows the active meeting's available loan fund as the cash balance
 * and, in edit mode, loads the stored withdrawal. Picking a member runs getBalance, which sets a
 * withdrawal limit, and an amount watcher keeps the remaining allowance on screen. save runs
 * validateForm, works out the member's savings balance after the withdrawal, then updates or saves
 * the record and returns to the withdrawal list. The amount and limit checks in validateForm use
 * amountEntered and allowedWithDrawalAmountLimit, which getBalance and the watcher keep up to
 * date.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.activity.validation.SpinnerValidator;
import com.bradeto.erecording.finance.FinancialMeetingStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectView;

public class SharesSavingsWithdrawalActivity extends ActivityBase {

    /**
     * Log tag used when memberList catches an exception.
     */
    public static final String TAG = SharesSavingsWithdrawalActivity.class.getName();

    @Inject
    private GroupService groupService;

    @Inject
    private MemberService memberService;

    @Inject
    private WithdrawalService withdrawalService;

    @Inject
    private ConstitutionService conService;

    @InjectView(R.id.withdrawal_members)
    private CustomedLabelSpinner memberSpinners;
    /**
     * Inner Spinner taken from the labelled custom view in init; it holds the adapter and the
     * current selection.
     */
    private Spinner memberSpinnersView;

    @InjectView(R.id.shares_savings_withdraw_date)
    private CustomDateField withdrawDate;

    @InjectView(R.id.shares_savings_withdraw_amount)
    private CustomEditText withdrawAmount;
    private EditText withdrawamountEditText;

    @InjectView(R.id.shares_savings_balance)
    private CustomTextView balance;
    private TextView balanceTextView;

    /**
     * Limit minus the amount typed, shown in the balance view; with a limit of 500 and 200 typed
     * it reads 300.
     */
    protected Money allowedWithDrawalAmountLeft;

    /**
     * Parallel to memberNumbers: the same index gives the display text and the member number, and
     * index 0 is the "select member" prompt.
     */
    private ArrayList<String> memberNames;
    /**
     * Index 0 holds -1 to match the prompt entry, so choosing the prompt sets memberNumber to -1.
     */
    private ArrayList<Long> memberNumbers;
    /**
     * Spinner position of the current choice; 0 means the prompt.
     */
    private int selected;
    /**
     * First view that failed the current validation pass; save makes it focusable and then clears
     * it for the next attempt.
     */
    private View invalidView;
    /**
     * -1 means no member chosen, which validateForm rejects first.
     */
    private long memberNumber = -1;
    private String memberName = null;
    private TextView memberNameError;
    private TextView withdrawamountError;

    /**
     * Parsed from the amount field by updateAllowedWithdrawalLimit and by the amount watcher.
     */
    private Money amountEntered;

    /**
     * Set only by getBalance: savings minus any active loan balance, plus the amount being edited
     * for the same member, floored at zero.
     */
    private Money allowedWithDrawalAmountLimit;
    @Inject
    private LoanPaymentService loansService;
    private Money memberFundsBalance;
    /**
     * Read from the mode extra; true means an existing withdrawal is being changed rather than a
     * new one added.
     */
    private boolean editMode;
    private int withdrawalId = 0;

    private TextView cashbalanceTextView;
    @Inject
    private FinancialService financialService;
    private FinancialMeetingStatement financialMeetingStatement;

    /**
     * Available loan fund of the active meeting; validateForm rejects any amount above it.
     */
    private Money currentCashBalance = new Money();

    private String cashBalanceText;

    @InjectView(R.id.current_cash_balance)
    private CustomTextView cashbalance;
    private Money previousAmnt = new Money();
    private WithdrawalModel withdrawalModel = null;
    /**
     * Filled only by isShareBased when the group uses shares, and used as the divisor in the
     * whole-share check.
     */
    private Money singleShareValue;

    @Inject
    private ContributionService contributionService;

    /**
     * init runs after setContentView because every view it looks up sits inside the inflated
     * layout.
     */
    @Override
    protected final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.shares_savings_withdrawal2);
        init();

    }

    public final void init() {
        invalidView = null;
        cashbalanceTextView = (TextView) cashbalance.findViewById(R.id.customRightText);
        memberSpinnersView = (Spinner) memberSpinners.findViewById(R.id.customed_spinner_spinner);
        balanceTextView = (TextView) balance.findViewById(R.id.customRightText);
        memberNameError = (TextView) memberSpinners.findViewById(R.id.customed_spinner_error);
        withdrawamountEditText = (EditText) withdrawAmount.findViewById(R.id.customed_edittext);
        withdrawamountError = (TextView) withdrawAmount.findViewById(R.id.customed_label);
        // Extras fall back to 0, null, 0 and false when the launcher leaves them out.
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
        memberName = getIntent().getStringExtra(Extra.member_name.name());
        withdrawalId = getIntent().getIntExtra(Extra.id.name(), 0);
        editMode = getIntent().getBooleanExtra(Extra.mode.name(), false);

        // The spinner must be filled before laodData, which looks the stored member up in
        // memberNumbers to pick an entry.
        populateMember();
        cashBalanceText = cashbalanceTextView.getText().toString();
        financialMeetingStatement = financialService.getActiveMeetingStatement(getGroupId(), getActiveCycleNumber(),
                getActiveMeetingId());
        currentCashBalance = financialMeetingStatement.getAvailableLoanFund();
        cashBalanceText = String.format(getString(R.string.current_cash_balance), currentCashBalance);
        // The field shows only the amount, without the formatted label text.
        cashbalanceTextView.setText("" + currentCashBalance);
        if (editMode) {
            setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
            withdrawalModel = withdrawalService.getWithdrawal(withdrawalId);
            // Kept so save can add the earlier amount back to the savings balance.
            previousAmnt = withdrawalModel.getAmountWithdrawn();
            // Selecting the stored member in the spinner fires the selection listener, which
            // recomputes the limit with the earlier amount added back.
            laodData();
        }else{
            setActionBarTitle(R.string.withdraw);
        }
        ((EditText)withdrawDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity,
	                        withdrawDate, true, false, true, R.string.date_of_withdrawal_error);
				
				 withdrawDate.getValidateDateListener().validateCustomDateField(
		                        validationRst.isValid(), validationRst.getMessage());
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
    }

    /**
     * Builds the member lists and wires the selection listener that drives balance lookup and the
     * amount watcher.
     */
    private void populateMember() {
        createMemberList();
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, memberNames);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        memberSpinnersView.setAdapter(spinnerAdapter);
        memberSpinnersView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position,
                                       long id) {
                // Entries look like "Name ( number )"; splitting at the last "(" keeps the name, so
                // "Ann ( 12 )" becomes "Ann " with a trailing space.
                selected = memberSpinnersView.getSelectedItemPosition();
                memberName = memberNames.get(selected);
                String[] mbrName = memberName.split("\\((?=[^(]*$)");
                memberName = mbrName[0];
                memberNumber = memberNumbers.get(selected);
                // The prompt entry hides the balance and leaves memberNumber at -1.
                if (selected == 0) {
                    balance.setVisibility(View.GONE);
                } else {
                    getBalance();
                    updateAllowedWithdrawalLimit();
                    memberNameError.setTextColor(Color.BLACK);
                    memberNameError.setText(R.string.payout_members_hint);
                    setTextChangeListener();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

    }

    /**
     * Example: limit 500 with 120 typed shows 380. Also called right after getBalance so the
     * display matches the new member.
     */
    protected void updateAllowedWithdrawalLimit() {
        amountEntered = Parser.toMoney(withdrawamountEditText, 0);
        allowedWithDrawalAmountLeft = allowedWithDrawalAmountLimit.substract(amountEntered);
        balance.setVisibility(View.VISIBLE);
        balanceTextView.setText(allowedWithDrawalAmountLeft.toString());

    }

    /**
     * Rebuilds both lists from the group's members, with the prompt and -1 inserted first at index
     * 0.
     */
    private void createMemberList() {
        memberNames = new ArrayList<String>();
        memberNumbers = new ArrayList<Long>();
        memberNames.add(getString(R.string.select_member));
        memberNumbers.add(Long.valueOf(-1));
        List<Member> members = memberService.getMembers(getGroupUUID(), false);
        for (Member member : members) {
            memberNames.add(member.getName() + " ( " + member.getMemberNumber() + " )");
            memberNumbers.add(member.getMemberNumber());
        }
    }

    /**
     * Fills the form from the stored withdrawal; its date is shown as dd/MM/yyyy to match the date
     * field's text.
     */
    private void laodData() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.setTime(Utils.getDate2(withdrawalModel.getWithdrawalDate()));
        ((EditText)withdrawDate.findViewById(R.id.custom_date_field)).setText((DateFormat.format("dd/MM/yyyy", calendar)).toString());
        memberList(withdrawalModel.getMemberNumber());
        withdrawamountEditText.setText(String.valueOf(withdrawalModel.getAmountWithdrawn()));

    }

    /**
     * Linear search of memberNumbers. With numbers [-1, 5, 9], member 9 stops at index 2; member 7
     * also ends at 2, but since 9 is not 7 the check resets it to 0, the prompt.
     */
    private void memberList(long mbrNo) {
        long memberNo = mbrNo;
        int index = -1;
        try {
            for (long i : memberNumbers) {
                index++;
                if (i == memberNo) {
                    break;
                }
            }
            if (index == -1 || memberNumbers.get(index) != memberNo) {
                index = 0;
            }
            memberSpinnersView.setSelection(index);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Live check on the amount: flags amounts over the member's limit as typing goes on and
     * refreshes the remaining allowance.
     */
    public void setTextChangeListener() {
        withdrawamountEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                amountEntered = Parser.toMoney(withdrawamountEditText, 0);
                // The limit is null until getBalance has run for a chosen member, so the watcher
                // does nothing before then.
                if (amountEntered != null && allowedWithDrawalAmountLimit != null) {
                    if (amountEntered.isGreaterThan(allowedWithDrawalAmountLimit)) {
                        // This error is only a hint while typing; validateForm repeats the check
                        // on save.
                        withdrawamountEditText.setError(getString(R.string.exceeded_balance));
                    } else {
                        withdrawamountEditText.setError(null);
                    }
                    updateAllowedWithdrawalLimit();
                }
            }
        });
    }

    /**
     * Checks run in order: member, mandatory amount, date, group cash, member limit, whole shares,
     * and finally the prompt position. invalidView keeps the first failure, except a bad date,
     * which replaces it and ends the check at once.
     */
    public boolean validateForm() {
        boolean validForm = true;

        if (memberNumber == -1) {
            if (invalidView == null) {
                invalidView = memberSpinners;
                memberNameError.setVisibility(View.VISIBLE);
            }
            validForm = false;
        } else {
            memberNameError.setVisibility(View.GONE);
            if (!EditTextValidator.validate(withdrawamountEditText, getString(R.string.mandatory), true, 1, -2)) {
                if (invalidView == null) {
                    invalidView = withdrawamountEditText;
                }
                validForm = false;
            }
            if(!editMode || editMode){
            CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, withdrawDate, true, false, true,
                    R.string.date_of_withdrawal_error);

            withdrawDate.getValidateDateListener().validateCustomDateField(
                    validation.isValid(), validation.getMessage());

            // A bad date returns straight away, so none of the amount checks run on this pass.
            if (!validation.isValid()) {
                invalidView = withdrawDate;
                validForm = false;
                return validForm;
            }
        }
            // Group cash is checked before the member limit: with 1000 in cash, 1200 typed and a
            // member limit of 2000, the group-balance message is shown.
            if (currentCashBalance.isSmallerThan(amountEntered)) {
                withdrawamountEditText.setError(getString(R.string.withdraw_amount_exceeds_groupbal));
                if (invalidView == null) {
                    invalidView = withdrawamountEditText;
                }
                validForm = false;
            } else if (amountEntered.isGreaterThan(allowedWithDrawalAmountLimit)) {
                withdrawamountEditText.setError(getString(R.string.withdraw_amount_exceeds_availbal));
                if (invalidView == null) {
                    invalidView = withdrawamountEditText;
                }
                validForm = false;
            } else {
               // isShareBased runs first and sets singleShareValue before the remainder is taken.
               // With a share value of 50, 120 leaves 20 and is rejected, while 150 passes.
               if (isShareBased() && ((Parser.toMoney(withdrawamountEditText,0).doubleValue())%singleShareValue.doubleValue())!=0) {
            	   withdrawamountEditText.setError(getString(R.string.whole_shares_withdraw));
                   if (invalidView == null) {
                       invalidView = withdrawamountEditText;
                   }
            	   validForm = false;
               }
                    // Position 0 is the prompt, so the form fails even though the other checks
                    // passed.
                    if (selected == 0 ) {
                        memberNameError.setTextColor(Color.RED);
                        if (!SpinnerValidator.validate(memberSpinnersView, memberNameError, getString(R.string.mandatory)) &&
                                invalidView == null) {
                            invalidView = memberSpinnersView;
                            validForm = false;
                        }
                        validForm = false;
                    } else {
                        memberNameError.setTextColor(Color.BLACK);
                        memberNameError.setText(R.string.payout_members_hint);

                    }

                }
        }

        return validForm;
    }

    /**
     * Reads the group's scheme for the active cycle; only SHARES loads a share value, and any
     * other scheme returns false.
     */
    public boolean isShareBased() {
        boolean isShares = false;
        switch (groupService.groupScheme(getGroupId(), getActiveCycleNumber())) {
            case SHARES:
                isShares = true;
                singleShareValue = conService.getSavingRules(getGroupId(), getActiveCycleNumber()).getShareValue();
                break;
            case SAVINGS:
                isShares = false;
                break;
        }
        return isShares;
    }

    public void save(View view) {
        if (validateForm()) {
        	// Fetched again at save time and reduced by the new amount; when editing the same
        	// member the earlier amount is added back. Savings of 800, 300 entered and 200
        	// previously recorded give 700.
        	memberFundsBalance = contributionService.getMemberSavingsBalance(memberNumber, getGroupUUID(), getActiveCycleNumber());
        	
        	//Balance left after this withdrawal; the savings balance already has the previously
        	//recorded amount taken off, so an edit adds it back
        	
        	memberFundsBalance = memberFundsBalance.substract(amountEntered).add(editMode && memberNumber == withdrawalModel.getMemberNumber() ? previousAmnt : new Money());
        	
            // The date field is parsed with FORMAT1 and stored as epoch milliseconds.
            Calendar dt = DateUtil.getCalender(DateUtil.getDateInFormat(withdrawDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
            long withdrawalDate = dt.getTime().getTime();
            // Editing rewrites amount, date, balance and member on the loaded model, so the
            // withdrawal can move to another member.
            if (editMode) {
                withdrawalModel.setAmountWithdrawn(amountEntered);
                withdrawalModel.setWithdrawalDate(withdrawalDate);
                withdrawalModel.setBalance(memberFundsBalance);
                withdrawalModel.setMemberName(memberName);
                withdrawalModel.setMemberNumber(memberNumber);
                withdrawalService.updateSavingsWithDrawal(withdrawalModel);
            } else {
                withdrawalService.saveSavingsWithDrawal(memberName, memberNumber, memberFundsBalance, withdrawalDate,
                        amountEntered, getGroupId(), getActiveCycleNumber(), getActiveMeetingId());
            }
            // Returns to the withdrawal list after a successful save.
            onBackPressed();
        } else {
            // Makes the first invalid view focusable so the user can go to it, and clears
            // invalidView so the next save starts fresh.
            invalidView.setFocusableInTouchMode(true);
            invalidView.setFocusable(true);
            invalidView = null;
        }
    }

    /**
     * Example: savings 1000 with an active loan of 300 gives 700; editing that member's earlier
     * 100 raises it to 800; savings 200 against a loan of 500 gives -300, which is raised to 0.
     */
    private void getBalance() {

        Money memberLoanBalance = new Money();

        memberFundsBalance = contributionService.getMemberSavingsBalance(memberNumber, getGroupUUID(), getActiveCycleNumber());
        LoanPaymentModel loanPayment = loansService.getOutStandingLoanAmountByMember(getGroupUUID().toString(), getActiveCycleNumber(),
                memberNumber);

        // Only a loan with status 1 lowers the limit; any other status leaves the loan balance at
        // zero.
        if (loanPayment != null && loanPayment.getStatus() == 1) {
            memberLoanBalance = loanPayment.getLoanBalance();
        }
        if (memberLoanBalance.aboveZero()) {
            allowedWithDrawalAmountLimit = memberFundsBalance.substract(memberLoanBalance);
        } else {
            allowedWithDrawalAmountLimit = memberFundsBalance;
        }
        // The earlier amount is added back only when the chosen member is the one already on the
        // record.
        if (editMode && memberNumber == withdrawalModel.getMemberNumber()) {
            allowedWithDrawalAmountLimit = allowedWithDrawalAmountLimit.add(withdrawalModel.getAmountWithdrawn());
        }

        if (allowedWithDrawalAmountLimit.belowZero()) {
            allowedWithDrawalAmountLimit = new Money().set(0);
        }
        updateAllowedWithdrawalLimit();
    }

    public void cancel(View view) {
        onBackPressed();
    }

    /**
     * Opens the withdrawal list directly instead of returning to the previous screen, then
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SharesSavingsWithdrawalListActivity.class));
        loadBack();
        finish();
    }
}
