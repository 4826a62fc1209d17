/*
 * Screen for issuing a new member loan, editing one, or topping one up, with behaviour selected by
 * the issueMode intent extra. initialize reads the member and mode, runs the base setup, then sets
 * labels, dates, loan number and the available cash balance for that mode. getLoanAmounts packs
 * the entered amount and the original records into a LoanCalculationModel, runs it through
 * LoanCalculatorFactory and keeps the totals and new balance. save validates the form, builds
 * payment and issue records from those kept values and hands them with the calculation model to
 * the loan issue service; modes 1 and 2 go to the normal issue path and all other modes to the
 * top-up path. Saving, cancelling and going back all open the loan list and finish this screen.
 */
package com.bradeto.erecording.activity.loanissue;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.LoanissuelistActivity;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;

import java.util.Calendar;

/**
 * Loan
 */
public class LoanIssueActivity extends LoanIssueBaseActivity {

    private Money totalLoan = Money.create();
    /**
     * Null until getLoanAmounts runs; save and the interest helpers read it, so a calculation must
     * have happened first.
     */
    private LoanCalculationModel loanAmountCalculator;
    private Money newAmount;
    private Money newLoanBalance;
    private Money newInterestDue = Money.create();
    private Money newTotalInterestDue;
    private EditText loanIssueDateET;
    private EditText loanPaymentDateET;
    private View invalidView = null;
    private int issueMode;
    private Money loanAmount = Money.create();
    private LoanIssueModel loanIssueModel;
    private LoanPaymentModel loanPaymentModel;
    /**
     * Zero ids are used for a new loan; modes 2 and 4 replace them with the original records' ids
     * in save.
     */
    private long paymentId = 0;
    private long loanIssueId = 0;
    /**
     * Copied from nextLoanNumber in initialize before the mode branches overwrite nextLoanNumber,
     * so mode 3 saves under this copied number while modes 2 and 4 switch to the original loan's
     * number in save.
     */
    private long loanNumber;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initialize();
    }

    @Override
    public void initialize() {
        // Intent Values
        memberNumber = getIntent().getLongExtra("memberNumber", 0);
        memberName = getIntent().getStringExtra("memberName");

        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
        //Value that determines whether or not this is a loan or another issue
        issueMode = getIntent().getIntExtra("issueMode", 0);

        // memberNumber and issueMode are set before the base setup runs; the base fields used
        // below (views, interestRate, original records, curCashBalance) are read only after it.
        super.initialize();
        totalInterestlabelTV.setText(getString(R.string.total_interest_with_rate).toUpperCase());
        totalInterestlabelRateTV.setText(" " + String.valueOf(interestRate) + "%");
        Calendar issueDateCalendar = Calendar.getInstance();
        Calendar paymentDateCalendar = Calendar.getInstance();
        loanIssueDateET = (EditText) loanIssueDate.findViewById(R.id.custom_date_field);//get the text field from the date picker view
        loanPaymentDateET = (EditText) loanpaymentDate.findViewById(R.id.custom_date_field);//get the text field from the date picker view
        loanNumber = nextLoanNumber;

        if (issueMode == 3) {
            //loan top up
            amountToBorrowedLabelTV.setText(getString(R.string.amount_to_top_up_hint).toUpperCase());//set the label for the amount borrowed field
            amountBorrowedET.setHint(R.string.amount_to_top_up_hint);

            oustandingAmountRightTV.setText(originalLoanPaymentModel.getLoanBalance().toString());
            nextLoanNumber = originalLoanIssueModel.getLoanNumber();
            // A top-up keeps today's issue date but keeps the original loan's payment date.
            paymentDateCalendar.setTime(Utils.getDate2(originalLoanIssueModel.getPaymentDate()));
            totalInterestLeftTV.setText(getString(R.string.interest_on_topup).toUpperCase());


        } else if (issueMode == 2) {
            //loan edit
            amountToBorrowedLabelTV.setText(getString(R.string.edit_loan_hint).toUpperCase());
            amountBorrowedET.setHint(R.string.edit_loan_hint);


            // The original loan amount is added back so the re-entered amount is checked against
            // the cash held before this loan, e.g. a 1,000 balance and an original 400 loan allow
            // up to 1,400.
            curCashBalance = curCashBalance.add(originalLoanIssueModel.getLoanAmount());

            oustandingAmountLeftTV.setText("Current outstanding loan amount");
            oustandingAmountRightTV.setText(originalLoanPaymentModel.getLoanBalance().toString());

            issueDateCalendar.setTime(Utils.getDate2(originalLoanIssueModel.getIssueDate()));
            paymentDateCalendar.setTime(Utils.getDate2(originalLoanIssueModel.getPaymentDate()));
            nextLoanNumber = originalLoanIssueModel.getLoanNumber();
        } else if (issueMode == 4) {

            oustandingAmount.setVisibility(View.VISIBLE);
            //Add loan amount to cash balance so that user can get to start with that figure.
            curCashBalance = curCashBalance.add(originalLoanIssueModel.getLoanAmount()).substract(originalLoanIssueModel.getTopUpLoanAmount());

            oustandingAmountLeftTV.setText("Topped up amount");
            oustandingAmountRightTV.setText(originalLoanIssueModel.getTopUpLoanAmount().toString());
            nextLoanNumber = originalLoanIssueModel.getLoanNumber();
            issueDateCalendar.setTime(Utils.getDate2(originalLoanIssueModel.getIssueDate()));
            paymentDateCalendar.setTime(Utils.getDate2(originalLoanIssueModel.getPaymentDate()));
            totalInterestLeftTV.setText(getString(R.string.interest_on_topup).toUpperCase());
        } else {
            // Any mode other than 2, 3 or 4 is treated as a new loan, so there is no outstanding
            // amount to show.
            oustandingAmount.setVisibility(View.GONE);
        }


        // In modes 2, 3 and 4 this shows the original loan's number; otherwise it shows the next
        // free number.
        loanNumberTV.setText(String.valueOf(nextLoanNumber));
        loanIssueDateET.setText(DateFormat.format("dd/MM/yyyy", issueDateCalendar).toString());
        loanPaymentDateET.setText(DateFormat.format("dd/MM/yyyy", paymentDateCalendar).toString());
        // In every mode the totals start from the original record, then the interest label is
        // reset to zero by topUpLabelChange just below.
        totalAmountRightTV.setText(originalLoanIssueModel.getTotalLoan().toString());
        totalInterestRightTV.setText(originalLoanIssueModel.getTotalInterest().toString());
        cashbalanceAmountTV.setText(curCashBalance.toString());
        // With isZero true only the label is zeroed and the model argument is not read, so the
        // still-null loanAmountCalculator is not a problem here.
        topUpLabelChange(loanAmountCalculator, newAmount, true);
        setChangeListeners();
    }

    @Override
    public void getLoanAmounts() {
        loanAmountCalculator = new LoanCalculationModel();
        // An empty or unparsable amount falls back to 0.0.
        newAmount = Parser.toMoney(amountBorrowedET, 0.0);
        loanAmountCalculator.setNewAmount(newAmount);
        loanAmountCalculator.setMode(issueMode);
        loanAmountCalculator.setGroupId(getGroupUUID().toString());
        loanAmountCalculator.setCycleNumber(getActiveCycleNumber());
        loanAmountCalculator.setOriginalLoanIssueModel(originalLoanIssueModel);
        loanAmountCalculator.setOriginalLoanPaymentModel(originalLoanPaymentModel);

        //Get LoanCalculator to use based on mode of payment
        LoanCalculatorFactory loanCalculatorFactory = new LoanCalculatorFactory(loanAmountCalculator);

        //Return loan calculation model
        LoanCalculationModel loanCalculator = loanCalculatorFactory.calculate();

        // Kept in fields because save builds the payment record from loanAmount and
        // newLoanBalance.
        totalLoan = loanCalculator.getTotalLoan();
        loanAmount = loanCalculator.getLoanAmount();
        newLoanBalance = loanCalculator.getNewLoanBalance();
        newInterestDue = loanCalculator.getNewInterestDue();
        newTotalInterestDue = loanCalculator.getNewTotalInterestDue();

        totalLoan.roundOffNearestFive();
        totalAmountRightTV.setText(totalLoan.toString());
        totalInterestRightTV.setText(newTotalInterestDue.toString());


        // In top-up modes this replaces the total interest just shown with the interest on the
        // entered amount alone.
        topUpLabelChange(loanAmountCalculator, newAmount, false);
    }

    /**
     * isZero forces the interest label to 0; otherwise only modes 3 and 4 change it, showing
     * interest on the new amount, and modes 1 and 2 keep the value set by the caller.
     */
    public void topUpLabelChange(LoanCalculationModel loanAmountCalculator, Money newAmount, boolean isZero) {
        if (isZero) {
            totalInterestRightTV.setText(Money.create(0).toString());
        } else if (loanAmountCalculator.getMode() == 3 || loanAmountCalculator.getMode() == 4) {
            Money newInterestOnly = newInterestDue(newAmount);
            totalInterestRightTV.setText(newInterestOnly.toString());
            totalInterestLeftTV.setText(getString(R.string.interest_on_topup).toUpperCase());
        }
    }

    /*
     * Returns the amount borrowed plus the interest on it.
     */
    public Money totalLoan(Money amountBorrowed) {

        Money loanLimit = Money.create(0);
        Money newLoan = Money.create(0);

        float interestRate = conService.getLoanRules(loanAmountCalculator.getGroupId(), loanAmountCalculator.getCycleNumber()).getInterestRate();
        Money newInterestDue = loanIssueService.interest(amountBorrowed, interestRate, 1);
        newLoan = amountBorrowed.add(newInterestDue);

        return newLoan;
    }

    /**
     * Uses the group and cycle stored in loanAmountCalculator, so it can only run after
     * getLoanAmounts has built that model.
     */
    public Money newInterestDue(Money amount) {
        Money newInterestDue = Money.create(0);
        float interestRate = conService.getLoanRules(loanAmountCalculator.getGroupId(), loanAmountCalculator.getCycleNumber()).getInterestRate();
        newInterestDue = loanIssueService.interest(amount, interestRate, 1);
        return newInterestDue;
    }

    /**
     * Every check runs and can only clear the result, so all errors show at once; invalidView
     * keeps the first failing view for save to focus.
     */
    public boolean validateForm() {

        boolean validate = true;


        if (!EditTextValidator.mandatory(amountBorrowedET, getString(R.string.mandatory))) {
            if (invalidView == null) {

                invalidView = amountBorrowedET;
            }
            validate = false;
        }

        // The payment date is compared with the issue date only when the issue date itself is
        // valid; an invalid issue date fails the form without checking the payment date.
        CustomDateFieldValidator.ValidationResult validationResult = CustomDateFieldValidator.validate(this, loanIssueDate, true, true, false, R.string.creation_date_errorhint);
        loanIssueDate.getValidateDateListener().validateCustomDateField(validationResult.isValid(), validationResult.getMessage());
        if (validationResult.isValid()) {
            validationResult = CustomDateFieldValidator.validateComparedDate(this, true, loanpaymentDate, loanIssueDate, true, R.string.payment_date_errorhint);
            loanpaymentDate.getValidateDateListener().validateCustomDateField(validationResult.isValid(), validationResult.getMessage());
            if (!validationResult.isValid()) {
                validate = false;
            }
        } else {
            validate = false;
        }

        if (!EditTextValidator.mandatory(totalInterestRightTV, getString(R.string.mandatory))) {
            if (invalidView == null) {

                invalidView = totalInterest;
            }
            validate = false;
        }

        // Parsed again from the text field, so the limits below use what is on screen rather than
        // the last calculation.
        Money amountBorrowed = Parser.toMoney(amountBorrowedET, 0.0);
        if (amountBorrowed.isGreaterThan(curCashBalance)) {
            amountBorrowedET.setError(getString(R.string.bal_limit_error) + " (" + curCashBalance + ")");
            if (invalidView == null) {

                invalidView = this.amountBorrowed;
            }
            validate = false;
        }

        // Loan limit is member savings times the loan index, e.g. 1,000 saved with an index of 3
        // allows 3,000.
        Money maxLoanAmount = memberSavings.multiply(loanIndex);
        if (amountBorrowed.isGreaterThan(maxLoanAmount)) {
            amountBorrowedET.setError(Res.format(R.string.loan_limit_error, maxLoanAmount));
            if (invalidView == null) {

                invalidView = amountBorrowedET;
            }
            validate = false;
        }
        if (amountBorrowed.isGreaterThan(curCashBalance)) {
            amountBorrowedET.setError(Res.format(R.string.bal_limit_error, curCashBalance));
            if (invalidView == null) {
                invalidView = amountBorrowedET;
            }
            validate = false;
        }
        // Modes other than 4 need a positive amount. Mode 4 may be zero. In modes 3 and 4 the amount plus the
        // current loan balance must stay within the limit, e.g. 500 entered plus a 2,000 balance
        // against 3,000 passes.
        if (issueMode != 4) {
            if (!amountBorrowed.aboveZero()) {
                amountBorrowedET.setError(getString(R.string.loan_amount_error));
                if (invalidView == null) {
                    invalidView = amountBorrowedET;
                }
                validate = false;
            }
        }
        if (issueMode == 4 || issueMode == 3) {
            Money topupAmount = amountBorrowed.add(originalLoanPaymentModel.getLoanBalance());

            if (topupAmount.isGreaterThan(maxLoanAmount)) {
                amountBorrowedET.setError(Res.format(R.string.loan_limit_error, maxLoanAmount));
                if (invalidView == null) {

                    invalidView = amountBorrowedET;
                }
                validate = false;
            }
        }
        return validate;
    }

    public boolean save() {

        boolean isSaved = false;
        boolean validate = validateForm();

        if (!validate) {
            if (invalidView != null) {
                invalidView.setFocusableInTouchMode(true);
                invalidView.setFocusable(true);
                invalidView.requestFocus();
                invalidView = null;
            }
        } else {

            // Both dates are read through FORMAT1 and stored as epoch milliseconds.
            Calendar issueDate = DateUtil.getCalender(DateUtil.getDateInFormat(loanIssueDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
            long loanIssueDate = issueDate.getTime().getTime();
            long loanpaymentDate = DateUtil.getCalender(DateUtil.getDateInFormat(this.loanpaymentDate, DateUtil.FORMAT1), DateUtil.FORMAT1).getTime().getTime();
            // Edits of a loan or a top-up carry the original ids and loan number; modes 1 and 3
            // keep ids 0 and the loan number set in initialize.
            if (issueMode == 2 || issueMode == 4) {
                paymentId = originalLoanPaymentModel.getId();
                loanIssueId = originalLoanIssueModel.getId();
                loanNumber = originalLoanIssueModel.getLoanNumber();
            }

            // The loan amount and new balance come from the last getLoanAmounts call, not from the
            // amount field.
            loanPaymentModel = LoanPaymentModel.getNewLoanRepayment(
                    paymentId,
                    memberNumber,
                    loanAmount,
                    loanpaymentDate,
                    Money.create(),
                    Money.create(),
                    newLoanBalance,
                    false,
                    0,
                    true,
                    loanIssueDate,
                    1,
                    loanNumber,
                    0,
                    getGroupUUID().toString(),
                    getActiveCycleNumber(),
                getActiveMeetingId());

            // The money arguments here are zero; the computed figures go to the service in
            // loanAmountCalculator, passed alongside.
            loanIssueModel = LoanIssueModel.getNewLoanIssueModel(
                    loanIssueId,
                    getActiveMeetingId(),
                    getGroupUUID().toString(),
                    getActiveCycleNumber(),
                    loanIssueDate,
                    loanNumber,
                    memberNumber,
                    memberName,
                    Money.create(0),
                    Money.create(0),
                    1,
                    Money.create(0),
                    -1,
                    true,
                    null,
                    loanpaymentDate,
                    Money.create(0)
            );

            // Only modes 1 and 2 take the normal path; 3, 4 and any other value go to the top-up
            // path.
            if (issueMode == 1 || issueMode == 2) {

                isSaved = loanIssueService.processNormalLoanIssue(loanIssueModel, loanPaymentModel, loanAmountCalculator);

            } else {


                isSaved = loanIssueService.processTopUp(loanIssueModel, loanPaymentModel, loanAmountCalculator);
            }

        }
        return isSaved;
    }



    public void saveLoanIssuePayment(View v) {

        // Leaves the screen only when save reports success; on failure the user stays with the
        // errors shown.
        boolean canbesaved = save();

        if (canbesaved) {
            startLoanlistActivity();
        }

    }

    public void cancelDepositPayment(View v) {
        onBackPressed();
    }

    /**
     * Back always opens the loan list and finishes this screen instead of returning to whatever
     * came before.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, LoanissuelistActivity.class);
        startActivity(i);
        finish();
    }

    private void startLoanlistActivity() {
        Intent intent = new Intent(this, LoanissuelistActivity.class);
        startActivity(intent);
        finish();

    }


    public void cancel(View v) {
        startLoanlistActivity();

    }


}
