/*
 * Mutable carrier passed into a LoanCalculator: the caller fills the entered amount, mode, group,
 * cycle and the original issue and payment records, and the calculator returns the model with the
 * total loan, loan amount, new balance and interest figures filled in. In the loan issue screen a
 * new instance is built for each calculation, routed by mode through LoanCalculatorFactory, and
 * its outputs are copied into the screen's fields.
 */
package com.bradeto.erecording.activity.loanissue;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;

public class LoanCalculationModel {


    /**
     * Output fields: they stay null until a calculator sets them, so read them only after
     * calculate has run.
     */
    private Money totalLoan;
    private Money loanAmount;
    /**
     * Input: the amount typed by the user, 0 when the field is empty.
     */
    private Money newAmount;
    private Money newLoanBalance;
    private Money newInterestDue;
    private Money newTotalInterestDue;
    /**
     * Records of the loan being edited or topped up; the top-up path reads them to combine the new
     * amount with the existing loan.
     */
    private LoanIssueModel originalLoanIssueModel;
    private LoanPaymentModel originalLoanPaymentModel;
    /**
     * Group and cycle used to look up the group's loan rules, such as the interest rate.
     */
    private String groupId;
    private long cycleNumber;
    /**
     * Selects the calculator: 3 and 4 go to the top-up calculator, every other value to the
     * new-loan calculator.
     */
    private int mode;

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
