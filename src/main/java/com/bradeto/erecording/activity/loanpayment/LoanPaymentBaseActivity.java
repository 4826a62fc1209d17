/*
 * Abstract screen for paying a member's loan, sharing its fields with the subclass that fills
 * them. onCreate picks a layout from getPaymentMode, then binds the right-hand text views in
 * initializeComponents, then loads the loan rules and the latest payment record in
 * initializeScreenComponents. A subclass must assign originalLoanPaymentModel and
 * loanPaymentController before that second step runs, or the no-loan dialog appears. The balance,
 * outstanding amount, payment number and rollover rules set here are what the subclass reads when
 * it builds the new repayment. Back navigation always goes to the controller's return activity.
 */
package com.bradeto.erecording.activity.loanpayment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.Extra;
import com.bradeto.erecording.activity.LoanPaymentListActivity;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

/**
 * Base loan payment activity
 */

public abstract class LoanPaymentBaseActivity extends ActivityBase {
    private static final String TAG = LoanPaymentBaseActivity.class.getName();

    @InjectView(R.id.amount_due)
    protected CustomTextView customAmountDue;
    @InjectView(R.id.loan_amount)
    protected CustomTextView customloanAmount;
    @InjectView(R.id.cancel_loan_pay)
    protected Button cancelLoanPay;
    @InjectView(R.id.conti_loan_payment_btn)
    protected Button contiLoanPaymentBtn;
    @Inject
    protected LoanIssueService loanIssueService;

    @Inject
    protected ConstitutionService constitutionService;
    @Inject
    protected LoanPaymentService loanPaymentService;
    @Inject
    protected IncomeExpenseService incomeExpenseService;
    protected String memberName;
    protected Money loanAmount = Money.create();
    protected TextView loanAmountTV;
    protected int rollOverCount = 0;
    protected boolean isRolloverAllowed, interestOnRolloverAmnt, writeoffRolloveredLoan,
            fineAfterExceededRollovers;
    protected long memberNumber, loanNumber = 0L;
    protected int rollOverlimit;
    protected Money loanOutstanding = Money.create(), balance = Money.create();
    protected TextView amountDue;
    protected int paymentNo = 0;
    protected Money amountEntered = Money.create();
    protected Money prevAmountoutStanding = Money.create();
    protected LoanIssueModel originalLoanIssueModel;
    protected LoanPaymentModel originalLoanPaymentModel = null;
    protected LoanPaymentController loanPaymentController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 1 gives the normal layout and mode 2 the payment options layout; any other value
        // sets no layout here.
        switch (getPaymentMode()) {
            case 1:
                setContentView(R.layout.pay_loan2_normal_layout);
                break;
            case 2:
                setContentView(R.layout.pay_loan2_payment_options_layout);
                break;
        }

        // Views must be bound first, because initializeScreenComponents writes into loanAmountTV
        // and amountDue.
        initializeComponents();
        initializeScreenComponents();

        // Runs after initializeScreenComponents, because memberName and memberNumber are only read
        // from the intent there.
        setActionBarTitle(Res.format(R.string.member_name, memberName, memberNumber));
    }

    /**
     * Delegates unchanged, so a subclass can override it to force one layout whatever mode was
     * chosen.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    public void initializeComponents() {

        // The displayed value sits in the customRightText child of each custom text view.
        loanAmountTV = (TextView) customloanAmount
                .findViewById(R.id.customRightText);
        amountDue = (TextView) customAmountDue.findViewById(R.id.customRightText);
    }

    /**
     * Loads the loan rules and the member's loan details into the screen
     */
    public void initializeScreenComponents() {

        // Uses whatever memberNumber holds at this point; the normal subclass reads it from the
        // intent before calling this method.
        originalLoanIssueModel = loanIssueService.getLoanByMemberNumber(memberNumber,
                getGroupUUID().toString(), getActiveCycleNumber());

        // Rules are looked up per group and active cycle.
        LoanRules loanRules = constitutionService.getLoanRules(getGroupUUID().toString(), getActiveCycleNumber());

        interestOnRolloverAmnt = loanRules.getInterestonRolloverAmnt();
        isRolloverAllowed = loanRules.getAllowRollover();
        // The subclass compares rollOverCount + 1 against this limit to decide whether to show its
        // warning.
        rollOverlimit = loanRules.getMaxRolloverAllowed();
        writeoffRolloveredLoan = loanRules.getWriteoffRolloveredLoan();
        fineAfterExceededRollovers = loanRules.getFineAfterExceededRollovers();
        memberNumber = getIntent().getLongExtra(Extra.member_number.name(), 0);
        memberName = getIntent().getStringExtra(Extra.member_name.name());

        // originalLoanPaymentModel is null unless a subclass assigned it before calling this
        // method, and null leads to the no-loan dialog.
        if (originalLoanPaymentModel != null) {

            // The count is copied only when the rules allow rollover; otherwise it stays 0.
            if (isRolloverAllowed) {
                rollOverCount = originalLoanPaymentModel.getRolloverCount();
            }

            balance = loanOutstanding;
            paymentNo = originalLoanPaymentModel.getPaymentNo();
            loanNumber = originalLoanPaymentModel.getLoanNumber();
            loanAmountTV.setText(originalLoanIssueModel.getLoanAmount().toString());
            amountDue.setText(originalLoanPaymentModel.getLoanBalance().toString());
            // loanOutstanding and balance both start from the latest recorded balance, and the
            // subclass's amount watcher subtracts the entered amount from loanOutstanding.
            loanOutstanding = originalLoanPaymentModel.getLoanBalance();
            balance = originalLoanPaymentModel.getLoanBalance();
        } else { // no loan record for the given member
            abortPrompt();
        }

    }

    /**
     * Create dialog telling that the member has no loan
     */
    public Dialog abortPrompt() {

        // OK opens the loan payment list; Cancel only closes the dialog and leaves this screen
        // showing.
        View.OnClickListener proceed = new View.OnClickListener() {
            public void onClick(View v) {

                startActivity(new Intent(LoanPaymentBaseActivity.this, LoanPaymentListActivity.class));
                dialog.dismiss();
            }

        };
        View.OnClickListener cancel = new View.OnClickListener() {

            public void onClick(View v) {
                dialog.dismiss();
            }

        };

        // dialog is an inherited field, and the listeners read it only when clicked, after this
        // assignment.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.loan_payment),
                getString(R.string.member_has_no_loan), R.string.ok, proceed, R.string.cancel, cancel,
                true, activity);
        return dialog;

    }

    /**
     * Go back to the controller's return activity
     */
    public void goBack() {

        // Passes on the from_shareout flag, which defaults to false when the intent lacks it.
        startActivity(new Intent(this, loanPaymentController.getReturnActivity())
                .putExtra(Extra.from_shareout.name(), getIntent().getBooleanExtra(Extra.from_shareout.name(), false)));

        loadBack();
        // Finishing removes this screen, so returning to it needs a fresh start.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back never pops the stack the default way; it always goes through goBack.
        goBack();
    }

    /**
     * Returns the payment mode
     */
    public abstract int getPaymentMode();

    /**
     * Validates form
     *
     * @return true if the form is valid
     */
    public abstract boolean validateForm();
}
