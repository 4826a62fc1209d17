/*
 * Records one loan: its number, borrower name, issue and payment dates, amount, total, interest,
 * repayment period, topped-up amount and active flag. It links to a cycle, member and meeting by
 * numeric ids. Gson writes loanAmount as "loan_amount" and the ids as "cycleid", "memberid" and
 * "meetingid", and the rest under their Java names. No method computes anything, so totalLoan is
 * not derived from loanAmount and interest here.
 */
package com.bradeto.erecording.data;

import com.google.gson.annotations.SerializedName;
import com.bradeto.erecording.math.Money;

public class LoanIssue extends DataObject {

    /**
     * Label constants. No method or field in this class reads or assigns them, including info.
     */
    public static final String LOAN_ISSUE = "LoanIssue";
    public static final String LOAN_TOPUP = "Topup";
    public static final String ROLL_OVER = "RollOver";
    public static final String TOPPED_UP = "Topped Up";
    public static final String CLOSED = "Closed";

    private long issueDate;
    private long loanNumber;

    private String memberName;

    @SerializedName("loan_amount")
    private Money loanAmount = Money.create();
    private Money totalLoan = Money.create();
    /**
     * A plain int with no unit or range check here.
     */
    private int paymentPeriod;

    private Money interest = Money.create();
    private String info;
    private long paymentDate;
    private Money toppedUpLoanAmount = Money.create();
    /**
     * False on a new instance until setActive(true) is called.
     */
    private boolean active;

    @SerializedName("cycleid")
    private long cycleId;

    @SerializedName("memberid")
    private long memberId;

    @SerializedName("meetingid")
    private long meetingId;

    public LoanIssue()
    {
    }

    public long getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(long issueDate) {
        this.issueDate = issueDate;
    }

    public long getLoanNumber() {
        return loanNumber;
    }

    public void setLoanNumber(long loanNumber) {
        this.loanNumber = loanNumber;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Money getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(Money loanAmount) {
        this.loanAmount = loanAmount;
    }

    public Money getTotalLoan() {
        return totalLoan;
    }

    public void setTotalLoan(Money totalLoan) {
        this.totalLoan = totalLoan;
    }

    public int getPaymentPeriod() {
        return paymentPeriod;
    }

    public void setPaymentPeriod(int paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    public Money getInterest() {
        return interest;
    }

    public void setInterest(Money interest) {
        this.interest = interest;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public Money getToppedUpLoanAmount() {
        return toppedUpLoanAmount;
    }

    public void setToppedUpLoanAmount(Money toppedUpLoanAmount) {
        this.toppedUpLoanAmount = toppedUpLoanAmount;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getCycleId() {
        return cycleId;
    }

    public void setCycleId(long cycleId) {
        this.cycleId = cycleId;
    }

    /**
     * @return the memberId
     */
    public long getMemberId() {
        return memberId;
    }

    /**
     * @param memberId the memberId to set
     */
    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    /**
     * @return the meetingId
     */
    public long getMeetingId() {
        return meetingId;
    }

    /**
     * @param meetingId the meetingId to set
     */
    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }
}
