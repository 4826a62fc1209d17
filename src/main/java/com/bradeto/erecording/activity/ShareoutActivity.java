/*
 * Shows the active cycle's cash, loan fund and amount to share, and enables the share-out only
 * when the service allows it. onCreate forwards straight to the member list when a share-out model
 * already exists for the cycle; otherwise initialize fills in the figures and the button states.
 * The loan, fine and expense buttons hand off to another screen with the from_shareout extra and
 * close this one. runShareOut checks the social fund carry-forward, asks for confirmation and then
 * runs ShareOutAsynctask, whose listener opens the member list when the task returns a
 * ShareOutModel.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.finance.FinancialCycleStatement;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.AsynchAction;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.tasks.AsyncTaskListener;
import com.bradeto.erecording.tasks.ShareOutAsynctask;
import com.bradeto.erecording.utilities.Parser;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import roboguice.inject.InjectView;

/**
 * Cycle-end share-out of the whole group. Open loans and fines are settled first through their
 * screens, which return here; the share-out expense is recorded through ExpenseActivity. Running
 * the share-out saves it and moves on to the member payout list.
 */
public class ShareoutActivity extends ActivityBase {

    /**
     * onCreate uses shareoutService before initialize calls any of the other services.
     */
    @Inject
    private ShareOutService shareoutService;
    @Inject
    private LoanPaymentService loanPaymentService;
    @Inject
    private FineFeeService fineFeeService;
    @Inject
    private FinancialService financialService;

    /**
     * These views are looked up by id from the shareout layout; initialize writes each figure as
     * the view's right-hand text.
     */
    @InjectView(R.id.shareout_total_cash)
    private CustomTextView totalCash;
    @InjectView(R.id.shareout_total_loan_fund)
    private CustomTextView totalLoanFund;
    @InjectView(R.id.shareout_amount_to_share)
    private CustomTextView amountToShare;
    @InjectView(R.id.shareout_social_fund)
    private CustomTextView socialFund;
    @InjectView(R.id.shareout_sf_carry_forward)
    private CustomEditText socialFundCarryForward;
    @InjectView(R.id.shareout_status)
    private TextView status;
    @InjectView(R.id.shareout_pay_loans_btn)
    private Button payLoansBtn;
    @InjectView(R.id.shareout_pay_fines_btn)
    private Button payFinesBtn;
    @InjectView(R.id.shareout_run_btn)
    private Button runBtn;

    /**
     * The group UUID as a string. It is set in onCreate before any service call and is reused by
     * every later call and by the share-out task.
     */
    private String groupId;
    /**
     * The plain EditText inside the custom carry-forward field. initialize looks it up, and
     * runShareOut reads it and puts validation errors on it.
     */
    private EditText socialFundCarryForwardEditText;
    /**
     * The statement's social fund balance. It is the upper bound for the carry-forward, and the
     * task receives this balance minus the carry-forward.
     */
    private Money availableSocialFunds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareout);
        setActionBarTitle(R.string.share_out);

        // groupId has to be set before the existing share-out lookup below, which takes it as an
        // argument.
        groupId = getGroupUUID().toString();
        // A share-out that already ran for this cycle is paid out from the member list.
        if (shareoutService.getShareOutModel(groupId, getActiveCycleNumber()) != null) {
            // openMemberList finishes this screen, and the return keeps initialize from loading
            // figures for a cycle that is already shared out.
            openMemberList();
            return;
        }
        initialize();
    }

    private void initialize() {
        long cycleNumber = getActiveCycleNumber();
        // The statement supplies both the amount to share and the social fund balance that
        // runShareOut checks against.
        FinancialCycleStatement statement = financialService.getActiveCycleStatement(groupId, cycleNumber);

        totalCash.setRightText(shareoutService.getTotalCash(groupId, cycleNumber).toString());
        totalLoanFund.setRightText(shareoutService.getTotalLoanFunds(groupId, cycleNumber).toString());
        // The amount to share is the statement's available loan fund, not the total cash shown
        // above it.
        amountToShare.setRightText(statement.getAvailableLoanFund().toString());

        availableSocialFunds = statement.getAvailableSocialFunds();
        // The lookup uses the inner id customed_edittext, because socialFundCarryForward is a
        // wrapper view.
        socialFundCarryForwardEditText = (EditText) socialFundCarryForward.findViewById(R.id.customed_edittext);
        if (useSocialFund) {
            socialFund.setRightText(availableSocialFunds.toString());
        } else {
            // Both social fund rows are hidden. availableSocialFunds is still set, but runShareOut
            // then uses a zero carry-forward without reading the field.
            showViews(false, new View[]{socialFund, socialFundCarryForward});
        }

        boolean openLoans = loanPaymentService.hasOpenLoans(groupId, cycleNumber);
        // The fines button is enabled when getOpenMemberFees returns at least one entry for the
        // group.
        boolean openFines = fineFeeService.getOpenMemberFees(groupId, -1L, false).size() > 0;
        payLoansBtn.setEnabled(openLoans);
        payFinesBtn.setEnabled(openFines);

        // The status text shows exactly when the run button is disabled, so the user sees why the
        // share-out cannot run.
        boolean canShareOut = shareoutService.groupCanShareOut(groupId, cycleNumber);
        runBtn.setEnabled(canShareOut);
        status.setVisibility(canShareOut ? View.GONE : View.VISIBLE);
    }

    /**
     * Handles every button on the screen by view id; an unknown id does nothing.
     */
    public void onClickBtn(View v) {
        switch (v.getId()) {
            case R.id.shareout_pay_loans_btn:
                settle(LoanPaymentListActivity.class);
                break;
            case R.id.shareout_pay_fines_btn:
                settle(FineListActivity.class);
                break;
            case R.id.shareout_expense_btn:
                settle(ExpenseActivity.class);
                break;
            case R.id.shareout_run_btn:
                runShareOut();
                break;
            case R.id.shareout_cancel_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The target screen starts a new share-out screen when it is done, so this one finishes.
     */
    private void settle(Class<?> cls) {
        // The from_shareout extra set to true tells the target screen it was opened from the
        // share-out.
        Intent intent = new Intent(this, cls);
        intent.putExtra(Extra.from_shareout.name(), true);
        startActivity(intent);
        loadForward();
        finish();
    }

    private void runShareOut() {
        final Money carryForward;
        if (useSocialFund) {
            // Blank or non-numeric text falls back to 0.0, so "" and "abc" both give a zero
            // carry-forward.
            carryForward = Parser.toMoney(socialFundCarryForwardEditText, 0.0);
            // The accepted range is zero up to the balance, inclusive. With 500 available, 600 or
            // -1 sets the error and stops, while 500 is accepted.
            if (carryForward.belowZero() || carryForward.isGreaterThan(availableSocialFunds)) {
                socialFundCarryForwardEditText.setError(getString(R.string.ss_sf_carry_forward_error));
                socialFundCarryForwardEditText.requestFocus();
                return;
            }
        } else {
            // Without the social fund, nothing is carried forward and the whole balance passes to
            // the task as the remainder.
            carryForward = Money.create(0);
        }

        // carryForward is final so this listener can capture it. The task only starts after the
        // user confirms.
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The remainder is computed when the user confirms. With 500 available and 200
                // carried forward, the task receives 200 and 300.
                new ShareOutAsynctask(shareOutListener, activity, groupId, getActiveCycleNumber(), false,
                        carryForward, availableSocialFunds.substract(carryForward), false).execute(false);
            }
        };
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // The dialog is kept in the dialog field so both listeners can dismiss it. Because it is
        // not cancelable, only Yes or No closes it.
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.share_out), getString(R.string.ss_run_confirm),
                R.string.yes, proceed, R.string.no, cancel, false, activity);
        dialog.show();
    }

    /**
     * Any result other than a ShareOutModel, including null, shows the failure message and leaves
     * this screen open.
     */
    private AsyncTaskListener shareOutListener = new AsyncTaskListener() {
        @Override
        public void onAsyncTaskCompleted(Object result, AsynchAction asyncAction) {
            // The task returns null when nothing was shared out.
            if (result instanceof ShareOutModel) {
                openMemberList();
            } else {
                showMessage(getString(R.string.ss_shareout_failed));
            }
        }

        @Override
        public void onExeptionEvent(Throwable exception) {
            // An exception in the task shows the generic error instead of the failure message.
            somethingWentWrong();
        }
    };

    /**
     * The screen finishes so that Back cannot return to the share-out setup for a cycle that has
     * already been shared out.
     */
    private void openMemberList() {
        startActivity(new Intent(this, ShareoutMemberListActivity.class));
        loadForward();
        finish();
    }
}
