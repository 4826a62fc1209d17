/*
 * Shared controller state for one member's loan payment within a group and cycle. The constructor
 * pulls its services from GuiceInjector, since a controller is built with new rather than
 * injected. getLoanPayment finds the member's issued loan, then fetches the payment detail for
 * that loan number. When no loan issue exists, it returns a freshly created empty model instead.
 * Subclasses supply the remaining interface methods.
 */
package com.bradeto.erecording.activity.loanpayment;

import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;

/**
 * A base controller for loan payment
 */
public abstract class LoanPaymentControllerBase implements LoanPaymentController {
    private String groupUUID;
    private long cycleNumber;
    private long memberNumber;
    protected LoanIssueService loanIssueService;
    protected LoanPaymentService loanPaymentService;
    private IncomeExpenseService incomeExpenseService;
    private ConstitutionService constitutionService;

    public LoanPaymentControllerBase(String groupId, long cycleNo, long mbrNumber) {
        groupUUID = groupId;
        cycleNumber = cycleNo;
        memberNumber = mbrNumber;
        loanIssueService = GuiceInjector.getInstance(LoanIssueService.class);
        loanPaymentService = GuiceInjector.getInstance(LoanPaymentService.class);
        incomeExpenseService = GuiceInjector.getInstance(IncomeExpenseService.class);
        constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
    }

    @Override
    public LoanPayment getLoanPayment() {
        LoanIssueModel originalLoanIssueModel = loanIssueService.getLoanByMemberNumber(memberNumber,
                groupUUID, cycleNumber);
        // This empty model is what callers get when the member has no issued loan.
        LoanPaymentModel loanPaymentDetail = new LoanPaymentModel();
        if (originalLoanIssueModel != null) {
            // The loan number comes from the issue record, so a payment detail is only fetched for
            // an issued loan.
            loanPaymentDetail = loanPaymentService.getLoanPaymentDetail(memberNumber,
                    groupUUID, cycleNumber, originalLoanIssueModel.getLoanNumber(),
                    1L);
        }
        return loanPaymentDetail;
    }
}
