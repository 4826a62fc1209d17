package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Meeting and cycle statement queries plus transaction CRUD. Most totals come back as String
 * rather than Money, so callers must convert before doing arithmetic. The two statement methods
 * return Money values keyed by String. Most getters take groupId, cycleNumber, meetingId in that
 * order, but getRelatedTransactions takes relatedId first. Because these are all longs after the
 * group, a swapped argument compiles without warning.
 */
public interface FinancialDataSource {
    /**
     * Labels for statement entries. Each value equals its constant's name, so any code or stored
     * data that matches on the text depends on the two staying identical. The trailing IN or OUT
     * marks the cash direction of that entry. SOCIALFUND_PAID_BACK and the three start-of-meeting
     * balances carry no direction mark, so they should not be summed blindly into cash in or cash
     * out.
     */
    String INTEREST_CHARGED = "INTEREST_CHARGED";//                        OUT
    String SOCIALFUND_PAID_BACK = "SOCIALFUND_PAID_BACK";
    String OTHERFUND_PAID_BACK = "OTHERFUND_PAID_BACK";//                   OUT
    String TOTAL_LOAN_REPAYMENTS = "TOTAL_LOAN_REPAYMENTS";//               IN
    String TOTAL_ISSUED_LOANS = "TOTAL_ISSUED_LOANS";//                     OUT
    String TOTAL_OTHER_INCOME = "TOTAL_OTHER_INCOME";//                     IN
    String OTHER_FUND_IN = "OTHER_FUND_IN";//                               IN
    String SOCIAL_FUND_IN = "SOCIAL_FUND_IN";//                             IN
    String OTHER_FUND_OUT = "OTHER_FUND_OUT";//                             OUT
    String SOCIAL_FUND_OUT = "SOCIAL_FUND_OUT";//                           OUT
    String TOTAL_FINE_INCOME = "TOTAL_FINE_INCOME";//                       IN
    String TOTAL_CASH_IN = "TOTAL_CASH_IN";//                               IN
    String TOTAL_CASH_OUT = "TOTAL_CASH_OUT";//                             OUT
    String LOANFUND_BANKED = "LOANFUND_BANKED";//                           OUT
    String LOANFUND_FROM_BANK = "LOANFUND_FROM_BANK";//                     IN
    String LOANFUND_STARTOFMEETING = "LOANFUND_STARTOFMEETING";//
    String OTHERFUND_BANKED = "OTHERFUND_BANKED";//                         OUT
    String OTHERFUND_FROM_BANK = "OTHERFUND_FROM_BANK";//                   IN
    String OTHERFUND_STARTOFMEETING = "OTHERFUND_STARTOFMEETING";//
    String SOCIALFUND_BANKED = "SOCIALFUND_BANKED";//                       OUT
    String SOCIALFUND_FROM_BANK = "SOCIALFUND_FROM_BANK";//                 IN
    String SOCIALFUND_STARTOFMEETING = "SOCIALFUND_STARTOFMEETING";//
    String TOTAL_SAVINGS = "TOTAL_SAVINGS";//                               IN
    String TOTAL_SAVINGS_WITHDRAWN = "TOTAL_SAVINGS_WITHDRAWN";//           OUT
    String TOTAL_EXPENSES = "TOTAL_EXPENSES";//                             OUT
    String TOTAL_MEMBEREXIT_PROFIT = "TOTAL_MEMBEREXIT_PROFIT";//          OUT
    String TOTAL_SHAREOUT_EXPENSES = "TOTAL_SHAREOUT_EXPENSES";//          OUT
    String TOTAL_BANK_WITHDRAWN = "TOTAL_BANK_WITHDRAWN";//                IN
    String TOTAL_BANKED = "TOTAL_BANKED";//                                OUT
    String TOTAL_PROPERTY_EXPENSE = "TOTAL_PROPERTY_EXPENSE";//            OUT
    String TOTAL_PROPERTY_INCOME = "TOTAL_PROPERTY_INCOME";//              IN

    /***
     * Gets summary of all cash movements during this meeting
     * @param cycleNumber
     * @param groupId
     * @return
     */
    String getTotalCashIn(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets summary of all cash going out during this meeting
     * @param cycleNumber
     * @param groupId
     * @return
     */
    String getTotalCashOut(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets the toal other funds brought forward at the beginning of this meeting
     * @return
     */
    String getOtherFundAtStartOfMeeting(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets the total other fund balance in the bank for this meeting
     * @return
     */
    String getOtherFundBanked(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets the other fund brought from bank
     * @return
     */
    String getOtherFundFromBank(String groupId, long cycleNumber, long meetingId);

    /***
     * Brought forward social fund from last meeting
     * @return
     */
    String getSocialFundAtStartOfMeeting(String groupId, long cycleNumber, long meetingId);

    /***
     * Brought forward social fund banked
     * @return
     */
    String getSocialFundBanked(String groupId, long cycleNumber, long meetingId);

    /***
     * Social funds taken from bank
     * @return
     */
    String getSocialFundFromBank(String groupId, long cycleNumber, long meetingId);

    /***
     * Brought forward loan fund from last meeting
     * @return
     */
    String getLoanFundAtStartOfMeeting(String groupId, long cycleNumber, long meetingId);

    /***
     * Brought forward loan fund banked
     * @return
     */
    String getLoanFundBanked(String groupId, long cycleNumber, long meetingId);

    /***
     * Loan funds taken from bank
     * @return
     */
    String getLoanFundFromBank(String groupId, long cycleNumber, long meetingId);

    /**
     * These totals take no fund type, unlike the per-fund banked and from-bank getters above. Both
     * are scoped by group, cycle and meeting.
     */
    String getTotalBanked(String groupId, long cycleNumber, long meetingId);

    String getTotalBankWithdrawn(String groupId, long cycleNumber, long meetingId);

    /***
     * Money coming in to the group besides actual savings by members (i.e. monthly contribution)
     * @return
     */
    String getOtherFundIn(String groupId, long cycleNumber, long meetingId);

    /***
     * Any other fund money going out
     * @return
     */
    String getOtherFundOut(String groupId, long cycleNumber, long meetingId);

    /***
     * Any social fund money coming in like bank withdraw+social fund=welfare_in
     * @return
     */
    String getSocialFundIn(String groupId, long cycleNumber, long meetingId);

    /***
     * Any social fund going out
     * @return
     */
    String getSocialFundOut(String groupId, long cycleNumber, long meetingId);

    /***
     * Total Fines income during this meeting
     * @return
     */
    String getTotalFineIncome(String groupId, long cycleNumber, long meetingId);

    /***
     * Total Loan repayments received during this meeting
     * @return
     */
    String getTotalLoanRepayments(String groupId, long cycleNumber, long meetingId);

    /**
     * Total issued (paid out) loans during current meeting
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @return
     */
    String getTotalIssuedLoans(String groupId, long cycleNumber, long meetingId);

    /**
     * Scoped by the same group, cycle and meeting as the other meeting totals. Like them, the
     * result comes back as a String.
     */
    String getTotalOtherIncome(String groupId, long cycleNumber, long meetingId);

    String getTotalExpenses(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets all the cycle statement
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Map<String, Money> getCycleStatement(UUID groupId, long cycleNumber);

    /***
     * Gets all the meeting statement
     * @param groupId
     * @param cycleNumber
     * @return
     */
    Map<String, Money> getMeetingStatement(UUID groupId, long cycleNumber, long meetingId);

    /***
     * Total Member Exit Profit (i.e. total profit members take with them when they exit)
     * @param groupId group Code
     * @param cycleNumber current cycle number
     * @param meetingId id of the meeting you want this data of
     * @return
     */
    String getTotalMemberExitProfitExpense(String groupId, long cycleNumber, long meetingId);

    /***
     * Total Expenses and material cost
     * @return
     */
    String getTotalShareoutExpenses(String groupId, long cycleNumber, long meetingId);

    /**
     * Deposits and withdrawals are separate totals, named like the TOTAL_SAVINGS and
     * TOTAL_SAVINGS_WITHDRAWN labels, which are marked IN and OUT.
     */
    String getTotalSavings(String groupId, long cycleNumber, long meetingId);

    String getTotalSavingsWithdrawn(String groupId, long cycleNumber, long meetingId);


    /***
     * Gets money in from Property sale
     * @return
     */
    String getTotalPropertyIncome(String groupId, long cycleNumber, long meetingId);

    /***
     * Gets money out from property purchase
     * @return
     */
    String getTotalPropertyExpense(String groupId, long cycleNumber, long meetingId);

    /**
     * Original financial transaction model insertion
     * @param transaction
     * @return
     */
    long insertTransaction(Transaction transaction);

    /**
     * Original financial transaction model fetch single record
     * @param transactionId
     * @return
     */
    Transaction getTransaction(long transactionId, String groupId);

    /**
     * Original financial transaction model update
     * @param transaction
     * @return
     */
    int updateTransaction(Transaction transaction);

    /**
     * Original financial transaction model Delete
     * @param transactionId
     * @param groupId
     * @return
     */
    int deleteTransaction(long transactionId, TransactionType transactionType, long relatedId, String groupId);

    /**
     * Gets all transactions since project start
     * @param groupId
     * @return
     */
    ArrayList<Transaction> getTransactions(String groupId);

    /**
     * Gets all transactions in passed cycle no
     * @param groupId
     * @return
     */
    ArrayList<Transaction> getTransactions(String groupId, long cycleNumber);

    /**
     * Gets transactions by meeting no
     * @param groupId
     * @param cycleNumber
     * @return
     */
    ArrayList<Transaction> getTransactions(String groupId, long cycleNumber, long meetingNo);

    /**
     * Gets fines report for member within a cycle
     * This may be a generic thing like total loans to this member, total shared out to this member etc
     * @param cycleNumber
     * @param groupId
     * @param memberId
     * @param transactionTypes
     * @return
     */
    ArrayList<MemberFine> getFinesReport(long memberId, String groupId, long cycleNumber, long meetingId, TransactionType... transactionTypes);

    /**
     * Fines report for date period (within a meeting fe. based on member id)
     * @param memberId
     * @param groupId
     * @param cycleNumber
     * @param fromDate
     * @param toDate
     * @param transactionTypes
     * @return
     */
    ArrayList<MemberFine> getFinesReportByDate(long memberId, String groupId, long cycleNumber, long fromDate, long toDate, TransactionType... transactionTypes);

    /**
     * Parameter order starts with relatedId, then groupId, cycleNumber and meetingId, unlike most
     * getters here that start with groupId. The result is narrowed by the related id and one
     * transaction type.
     */
    ArrayList<Transaction> getRelatedTransactions(long relatedId, String groupId, long cycleNumber, long meetingId, TransactionType transactionType);

    /**
     * Get total sum of one column of the transaction table
     *
     * @param resultName    label returned beside the sum, or null for none
     * @param groupId
     * @param cycleNumber
     * @param meetingId
     * @param relatedId
     * @param transactionType
     * @return
     */
    String getTransactionSum(String resultName, String groupId, long cycleNumber, long meetingId, long relatedId, TransactionType transactionType);
}
