/*
 * Lets a user enter or change one member's loan in the active meeting. It reads the member and the
 * mode flags from the launching intent, then loads the group's interest rate and loan index, the
 * member's deposits and the meeting's available loan fund. In edit and top-up modes it also loads
 * the member's existing loan and its payment record. Each change to the amount updates the shown
 * cash balance and asks the loan issue service, through a LoanAmountCalculator carrying the
 * inputs, for the total loan, balance and interest to display. Saving recomputes those figures,
 * validates the amount, dates and interest, and builds the issue and repayment models from them.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import java.util.Calendar;

import roboguice.inject.InjectView;

public class LoanIssueActivityold extends ActivityBase {

    private static final int PERCENTAGE = 100;
    /**
     * Percentage rate from the group's loan rules for the active cycle; in this class it is only
     * shown next to the interest label.
     */
    private float interestRate;
    /**
     * Multiplier on the member's total deposit that gives the highest loan allowed; initialize
     * replaces the default 1 with the value from the cycle's loan rules.
     */
    private int loanIndex = 1;

    @InjectView(R.id.total_loan)
    private CustomTextView totalAmount;
    @InjectView(R.id.loan_amount_borrowed)
    private CustomEditText amountBorrowed;
    @InjectView(R.id.current_cash_balance)
    private CustomTextView cashbalance;
    @InjectView(R.id.loan_issue_date)
    private CustomDateField loanIssueDate;
    @InjectView(R.id.loan_paymentdate)
    private CustomDateField loanpaymentDate;
    @InjectView(R.id.outstanding_amount)
    private CustomTextView oustandingAmount;
    @InjectView(R.id.total_interest_label)
    private CustomTextView totalInterestlabel;
    @InjectView(R.id.total_interest_due)
    private CustomTextView totalInterest;
    @InjectView(R.id.loan_number)
    private CustomTextView customLoanNumber;
    @InjectView(R.id.payment_period)
    private CustomEditText paymentPeriod;

    /**
     * Inner widgets taken out of the custom compound views in initializeScreenComponents; they are
     * null until that runs, so nothing may touch them earlier.
     */
    private EditText amountBorrowedET;
    private EditText paymentPeriodET;
    private TextView cashbalanceAmountTV;
    private TextView totalInterestlabelTV;
    private TextView totalInterestlabelRateTV;
    private TextView amountToBorrowedLabelTV;
    private TextView oustandingAmountRightTV;
    private TextView totalAmountRightTV;
    private TextView totalInterestRightTV;
    private TextView loanNumberValue;

    @Inject
    private MemberService memberService;
    @Inject
    private GroupService groupService;
    @Inject
    private FinancialService financialService;
    @Inject
    private MeetingService thisMeetingService;
    @Inject
    private MeetingSummaryService meetingService;
    @Inject
    private ConstitutionService conService;
    @Inject
    private ContributionService contributionsService;
    @Inject
    private LoanIssueService loanIssueService;
    @Inject
    private LoanPaymentService loanPaymentService;
    @Inject
    private WithdrawalService withdrawService;
    /**
     * Mode flags from the intent. When several are set, initialize gives topUpLoan precedence,
     * then editMode, then editTopUp, though the existing loan is loaded for any of them.
     */
    private boolean editMode = false;
    private long memberNumber;
    private String memberName;
    private boolean topUpLoan;
    private boolean editTopUp;
    private Money totalLoan = Money.create();
    private Money newInterestDue = Money.create();
    /**
     * Member's total deposit this meeting, or zero when no contribution record exists; with zero
     * the limit in validateForm is zero and every positive amount is rejected.
     */
    private Money savedAmount = Money.create();
    /**
     * First view that failed in the latest validateForm; save focuses it and then clears it.
     */
    private View invalidView = null;
    /**
     * Cash available for lending and the upper bound for the amount; it starts as the meeting's
     * available loan fund and is raised in the edit modes to count the existing loan.
     */
    private Money curCashBalance = Money.create();
    private int issueMode;
    /**
     * Results of the latest getLoanAmounts call, copied from the service's calculator and used by
     * save to build the models.
     */
    private Money loanAmount = Money.create();
    private Money newLoanBalance;
    private Money newTotalInterestDue;
    private LoanIssueModel loanIssueModel;
    private LoanPaymentModel loanPaymentModel;
    private LoanAmountCalculator loanAmountCalculator;
    /**
     * Member's existing loan and its payment record, loaded only in the edit and top-up modes;
     * otherwise they stay null and are passed to the calculator as null.
     */
    private LoanIssueModel originalLoanIssueModel;
    private LoanPaymentModel originalLoanPaymentModel;
    private Money newAmount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_issue_2);
        // Missing extras fall back to member number 0, no name, false flags and issue mode 0.
        memberNumber = getIntent().getLongExtra("memberNumber", 0);
        memberName = getIntent().getStringExtra("memberName");
        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));

        editMode = getIntent().getBooleanExtra("editloan", false);
        topUpLoan = getIntent().getBooleanExtra("topUpLoan", false);
        editTopUp = getIntent().getBooleanExtra("editTopUp", false);
        issueMode = getIntent().getIntExtra("issueMode", 0);
        // Runs after setContentView, which inflates the layout whose inner widgets initialize
        // looks up.
        initialize();
    }

    private void initialize() {
        initializeScreenComponents();
        // The payment period is fixed at one and cannot be edited.
        paymentPeriodET.setText(String.valueOf(1));
        paymentPeriodET.setEnabled(false);
        interestRate = conService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getInterestRate();
        // The label keeps its text and gains the rate_equals string in brackets, while the rate
        // goes to the right-hand text; a rate of 5 shows as " 5.0%" because a float prints with
        // one decimal.
        totalInterestlabelTV.setText(totalInterestlabelTV.getText() + " (" + getString(R.string.rate_equals) + ")");
        totalInterestlabelRateTV.setText(" " + String.valueOf(interestRate) + "%");
        loanIndex = conService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber()).getMaxLoanIndex();
        // For a new loan the number shown is the one the service gives for the cycle; the edit
        // modes overwrite it with the existing loan's number.
        loanNumberValue.setText(String.valueOf(loanIssueService.getLoanNumber(getGroupUUID().toString(), getActiveCycleNumber())));
        Log.v("LOAN NUMBER", "" + loanIssueService.getLoanNumber(getGroupUUID().toString(), getActiveCycleNumber()));

        final Contribution contribution = contributionsService.getContribution(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
        if (contribution != null)
            savedAmount = contribution.getTotalDeposit();
        curCashBalance = financialService.getActiveMeetingStatement(getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId()).getAvailableLoanFund();

        cashbalanceAmountTV.setText(curCashBalance.toString());
        // The existing loan must be loaded before the branches below, which read
        // originalLoanPaymentModel and originalLoanIssueModel.
        if (topUpLoan || editMode || editTopUp) {
            intializeLoanEditingBasic();
        }
        if (topUpLoan) {
            amountToBorrowedLabelTV.setText(getString(R.string.amount_to_top_up_hint).toUpperCase());
            amountBorrowedET.setHint(R.string.amount_to_top_up_hint);
            oustandingAmountRightTV.setText(originalLoanPaymentModel.getLoanBalance().toString());
            oustandingAmount.setVisibility(View.VISIBLE);
        } else if (editMode) {
            amountToBorrowedLabelTV.setText(getString(R.string.edit_loan_hint).toUpperCase());
            amountBorrowedET.setHint(R.string.edit_loan_hint);
            // The loan under edit already drew on the fund, so its amount is added back: a fund of
            // 1000 with an existing loan of 300 gives a limit and display of 1300.
            curCashBalance = curCashBalance.add(originalLoanIssueModel.getLoanAmount());
            cashbalanceAmountTV.setText(curCashBalance.toString());

        } else if (editTopUp) {
            initTopUpEdit();
        }
        // Watchers are attached last, so the text written above while filling the form fires no
        // validation or recalculation.
        setChangeListeners();
    }

    /**
     * Each custom view wraps its label, value or edit widget under shared ids, so every lookup is
     * scoped to its enclosing view to reach the right widget.
     */
    private void initializeScreenComponents() {
        amountBorrowedET = (EditText) amountBorrowed.findViewById(R.id.customed_edittext);
        amountToBorrowedLabelTV = (TextView) amountBorrowed.findViewById(R.id.customed_label);
        cashbalanceAmountTV = (TextView) cashbalance.findViewById(R.id.customRightText);
        totalInterestlabelTV = (TextView) totalInterestlabel.findViewById(R.id.customLeftText);
        totalInterestlabelRateTV = (TextView) totalInterestlabel.findViewById(R.id.customRightText);
        totalInterestRightTV = (TextView) totalInterest.findViewById(R.id.customRightText);
        loanNumberValue = (TextView) customLoanNumber.findViewById(R.id.customRightText);
        oustandingAmountRightTV = (TextView) oustandingAmount.findViewById(R.id.customRightText);
        totalAmountRightTV = (TextView) totalAmount.findViewById(R.id.customRightText);
        paymentPeriodET = (EditText) paymentPeriod.findViewById(R.id.customed_edittext);

    }

    /**
     * Loads the member's loan for the active cycle and the payment detail for that loan number,
     * then shows the loan number and its issue and payment dates as dd/MM/yyyy. One Calendar
     * serves both dates, reset by setTime before each format.
     */
    public void intializeLoanEditingBasic() {

        originalLoanIssueModel = loanIssueService.getLoanByMemberNumber(memberNumber, getGroupUUID().toString(), getActiveCycleNumber());
        originalLoanPaymentModel = loanPaymentService.getLoanPaymentDetail(memberNumber, getGroupUUID().toString(), getActiveCycleNumber(), originalLoanIssueModel.getLoanNumber(), 1L);
        Log.v("LOAN NUMBER", "" + originalLoanIssueModel.getLoanNumber());
        loanNumberValue.setText(String.valueOf(originalLoanIssueModel.getLoanNumber()));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Utils.getDate2(originalLoanIssueModel.getIssueDate()));
        ((EditText) loanIssueDate.findViewById(R.id.custom_date_field)).setText(DateFormat.format("dd/MM/yyyy", calendar).toString());
        calendar.setTime(Utils.getDate2(originalLoanIssueModel.getPaymentDate()));
        ((EditText) loanpaymentDate.findViewById(R.id.custom_date_field)).setText(DateFormat.format("dd/MM/yyyy", calendar).toString());

    }

    /**
     * Acts only when the active meeting holds a top-up transaction tied to the existing loan. The
     * balance then gets the loan amount back less the top-up part, for example 1000 + 500 - 200 =
     * 1300. The outstanding row shows the top-up amount, and the issue date is set to today.
     */
    private void initTopUpEdit() {
        Transaction transaction = financialService.getRelatedOrNull(originalLoanIssueModel.getId(), getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId(), TransactionType.TOPUP_LOAN);
        if (transaction != null) {
            curCashBalance = curCashBalance.add(originalLoanIssueModel.getLoanAmount()).substract(originalLoanIssueModel.getTopUpLoanAmount());
            cashbalanceAmountTV.setText(curCashBalance.toString());
            oustandingAmountRightTV.setText(originalLoanIssueModel.getTopUpLoanAmount().toString());
            oustandingAmount.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            ((EditText) loanIssueDate.findViewById(R.id.custom_date_field)).setText(DateFormat.format("dd/MM/yyyy", calendar).toString());
        }

    }

    /**
     * The date watchers revalidate on every keystroke and pass the result to the field's own
     * listener; the amount watcher refreshes the balance and the loan figures.
     */
    private void setChangeListeners() {

        ((EditText) loanIssueDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // The issue date is validated on its own, with the creation_date error hint.
                CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, loanIssueDate, true, true, false, R.string.creation_date_errorhint);
                loanIssueDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        ((EditText) loanpaymentDate.findViewById(R.id.custom_date_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                // The payment date is validated against the current issue date field, with the
                // payment_date error hint.
                CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validateComparedDate(activity, true, loanpaymentDate, loanIssueDate, true, R.string.payment_date_errorhint);
                loanpaymentDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
        amountBorrowedET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Text that does not parse counts as 0 and curCashBalance itself never changes,
                // only the display. With 1300 available, typing 250 shows 1050 and clearing the
                // field shows 1300 again.
                double amount = Utils.parseDouble(amountBorrowedET.getText().toString(), 0);
                cashbalanceAmountTV.setText(curCashBalance.substract(amount).toString());
                getLoanAmounts();
            }
        });

    }

    /**
     * Builds a fresh calculator from the typed amount (0 when it does not parse), the issue mode,
     * group, cycle and original loan records. It hands the calculator to the loan issue service
     * and copies back the total loan, loan amount, new balance and interest figures.
     * roundOffNearestFive is called on the total loan before it is displayed; the total interest
     * due is shown as returned.
     */
    public void getLoanAmounts() {
        loanAmountCalculator = new LoanAmountCalculator();
        newAmount = Parser.toMoney(amountBorrowedET, 0.0d);
        loanAmountCalculator.setNewAmount(newAmount);
        loanAmountCalculator.setMode(issueMode);
        loanAmountCalculator.setGroupId(getGroupUUID().toString());
        loanAmountCalculator.setCycleNumber(getActiveCycleNumber());
        loanAmountCalculator.setOriginalLoanIssueModel(originalLoanIssueModel);
        loanAmountCalculator.setOriginalLoanPaymentModel(originalLoanPaymentModel);

        LoanAmountCalculator loanCalculator = loanIssueService.loanCalculator(loanAmountCalculator);
        totalLoan = loanCalculator.getTotalLoan();
        loanAmount = loanCalculator.getLoanAmount();
        newLoanBalance = loanCalculator.getNewLoanBalance();
        newInterestDue = loanCalculator.getNewInterestDue();
        newTotalInterestDue = loanCalculator.getNewTotalInterestDue();
        totalLoan.roundOffNearestFive();
        totalAmountRightTV.setText(totalLoan.toString());
        totalInterestRightTV.setText(newTotalInterestDue.toString());
    }

    /**
     * Runs every check rather than stopping at the first, so all errors show together. isValid
     * only ever moves to false, and invalidView keeps the first failing view in check order.
     */
    public boolean validateForm() {

        boolean isValid = true;
        if (!EditTextValidator.mandatory(amountBorrowedET, getString(R.string.mandatory))) {
            isValid &= false;
            if (null == invalidView) {
                invalidView = amountBorrowedET;
            }
        }
        if (!EditTextValidator.mandatory(paymentPeriodET, getString(R.string.mandatory))) {
            isValid &= false;
            if (null == invalidView) {
                invalidView = paymentPeriodET;
            }
        }
        // The payment date is compared only once the issue date passes; otherwise the form fails
        // on the issue date alone.
        CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, loanIssueDate, true, true, false, R.string.creation_date_errorhint);
        loanIssueDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
        if (validation.isValid()) {

            validation = CustomDateFieldValidator.validateComparedDate(this, true, loanpaymentDate,
                    loanIssueDate, true, R.string.payment_date_errorhint);
            loanpaymentDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
            if (!validation.isValid()) {
                isValid &= false;
            }
        }
        else
            isValid &= false;
        // An empty interest value fails as mandatory; the view kept for focus is the interest row
        // rather than its text.
        if (!EditTextValidator.mandatory(totalInterestRightTV, getString(R.string.mandatory))) {
            isValid &= false;
            if (null == invalidView) {
                invalidView = totalInterest;
            }
        }
        // Parsed the same way as in getLoanAmounts, 0 when not a number. Several checks below call
        // setError on the same field, and the message from the last failing check is the one that
        // stays.
        final Money amout = Parser.toMoney(amountBorrowedET, 0.0d);
        if (amout.isGreaterThan(curCashBalance)) {
            amountBorrowedET.setError(getString(R.string.bal_limit_error) + " (" + curCashBalance + ")");
            isValid &= false;
            if (null == invalidView) {
                invalidView = amountBorrowed;
            }
        }

        // The limit is deposits times the loan index: deposits of 200 with an index of 3 allow
        // 600, so 700 fails and the message shows 600.
        Money maxLoanAmount = savedAmount.multiply(loanIndex);
        if (amout.isGreaterThan(maxLoanAmount)) {
            amountBorrowedET.setError(Res.format(R.string.loan_limit_error, maxLoanAmount));
            isValid &= false;
            if (null == invalidView) {
                invalidView = amountBorrowedET;
            }

        }
        if (amout.isGreaterThan(curCashBalance)) {
            amountBorrowedET.setError(Res.format(R.string.bal_limit_error, curCashBalance));
            isValid &= false;
            if (null == invalidView) {
                invalidView = amountBorrowedET;
            }
        }
        // Zero and negative amounts fail here, and so does text that parses to 0.
        if (!amout.aboveZero()) {
            amountBorrowedET.setError(getString(R.string.loan_amount_error));
            isValid &= false;
            if (null == invalidView) {
                invalidView = amountBorrowedET;
            }

        }
        return isValid;
    }

    /**
     * Recomputes the loan figures first, so the models use the current amount even if no text
     * change fired. On failure the first invalid view is made focusable and focused, and
     * invalidView is cleared so the next attempt records from scratch.
     */
    public boolean save() {
        boolean success = false;
        getLoanAmounts();
        if (!validateForm()) {
            if (null != invalidView) {
                invalidView.setFocusableInTouchMode(true);
                invalidView.setFocusable(true);
                invalidView.requestFocus();
                invalidView = null;

            }
            success = false;
        } else {
            // Both dates are read from their fields in DateUtil.FORMAT1 and turned into epoch
            // milliseconds.
            Calendar calender = DateUtil.getCalender(DateUtil.getDateInFormat(loanIssueDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
            final long issueDate = calender.getTime().getTime();

            final long paymentDate = DateUtil.getCalender(DateUtil.getDateInFormat(loanpaymentDate, DateUtil.FORMAT1), DateUtil.FORMAT1).getTime().getTime();
            long loanId = 0;
            // The edit modes reuse the existing payment and issue record ids and the loan number;
            // otherwise the ids stay 0 and the number comes from the service.
            if (editMode || editTopUp) {
                loanId = originalLoanPaymentModel.getId();
            }
            long id = 0;
            if (editMode || editTopUp) {
                id = originalLoanIssueModel.getId();
            }
            long loanNbr = 0;
            if (editMode || editTopUp) {
                loanNbr = originalLoanIssueModel.getLoanNumber();
            } else {
                loanNbr = loanIssueService.getLoanNumber(getGroupUUID().toString(), getActiveCycleNumber());
            }

            // The repayment record carries the computed loan amount and new balance; the issue
            // record is built with zero money amounts.
            loanPaymentModel = LoanPaymentModel.getNewLoanRepayment(loanId, memberNumber, loanAmount, paymentDate, Money.create(), Money.create(), newLoanBalance, false, 0, true, issueDate, 1, loanNbr, 0,
                    getGroupUUID().toString(), getActiveCycleNumber(), getActiveMeetingId());
            loanIssueModel = LoanIssueModel.getNewLoanIssueModel(id, getActiveMeetingId(), getGroupUUID().toString(), getActiveCycleNumber(), issueDate, loanNbr, memberNumber, memberName, Money.create(0), Money
                    .create(0), 1, Money.create(0),
                    -1, true, null, paymentDate, Money.create(0));
            if (issueMode != 1 && issueMode == 2) {
            }
        }
        return success;
    }

    /**
     * Goes to the loan list only when save reports success; otherwise the form stays open with its
     * errors shown.
     */
    public void saveLoanIssuePayment(final View view) {
        if (save()) {
            startLoanlistActivity();
        }
    }

    public void cancelDepositPayment(final View view) {
        onBackPressed();
    }

    /**
     * Back opens the loan list and finishes this screen, rather than only finishing it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoanissuelistActivity.class));
        finish();
    }

    private void startLoanlistActivity() {
        startActivity(new Intent(this, LoanissuelistActivity.class));
        finish();
    }

    public void cancel(View view) {
        startLoanlistActivity();
    }

    /**
     * Carrier passed to LoanIssueService.loanCalculator. getLoanAmounts fills in the new amount,
     * mode, group, cycle and original records, then reads the total loan, loan amount, new balance
     * and interest figures from the calculator the service returns.
     */
    public static class LoanAmountCalculator {
        private Money newAmount;
        private Money newInterestDue;
        private Money totalLoan;
        private Money loanAmount;
        private Money newLoanBalance;
        private Money newTotalInterestDue;
        /**
         * Copied from the activity's issueMode, which comes from the intent extra and is 0 when
         * absent.
         */
        private int mode;
        private String groupId;
        private long cycleNumber;
        private LoanIssueModel originalLoanIssueModel;
        private LoanPaymentModel originalLoanPaymentModel;

        public Money getNewAmount() {
            return newAmount;
        }

        public void setNewAmount(Money newAmount) {
            this.newAmount = newAmount;
        }

        public Money getNewInterestDue() {
            return newInterestDue;
        }

        public void setNewInterestDue(Money newInterestDue) {
            this.newInterestDue = newInterestDue;
        }

        public Money getTotalLoan() {
            return totalLoan;
        }

        public void setTotalLoan(Money totalLoan) {
            this.totalLoan = totalLoan;
        }

        public Money getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(Money loanAmount) {
            this.loanAmount = loanAmount;
        }

        public Money getNewLoanBalance() {
            return newLoanBalance;
        }

        public void setNewLoanBalance(Money newLoanBalance) {
            this.newLoanBalance = newLoanBalance;
        }

        public Money getNewTotalInterestDue() {
            return newTotalInterestDue;
        }

        public void setNewTotalInterestDue(Money newTotalInterestDue) {
            this.newTotalInterestDue = newTotalInterestDue;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public long getCycleNumber() {
            return cycleNumber;
        }

        public void setCycleNumber(long cycleNumber) {
            this.cycleNumber = cycleNumber;
        }

        public LoanIssueModel getOriginalLoanIssueModel() {
            return originalLoanIssueModel;
        }

        public void setOriginalLoanIssueModel(LoanIssueModel originalLoanIssueModel) {
            this.originalLoanIssueModel = originalLoanIssueModel;
        }

        public LoanPaymentModel getOriginalLoanPaymentModel() {
            return originalLoanPaymentModel;
        }

        public void setOriginalLoanPaymentModel(LoanPaymentModel originalLoanPaymentModel) {
            this.originalLoanPaymentModel = originalLoanPaymentModel;
        }
    }
}
