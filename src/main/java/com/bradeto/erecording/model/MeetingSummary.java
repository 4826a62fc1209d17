/*
 * Holds one meeting's recorded figures for a group's cycle: Money amounts for fund contributions,
 * repayments, payouts, banking and cash, plus a loan count, fund-closed flags and identifiers. An
 * instance is built in one of two ways. The public constructor makes it empty and setters fill it,
 * or createMeetingSummary fills it in one call by forwarding every argument to the private
 * constructor. Nothing here computes or checks an amount; each accessor reads or writes one field.
 * The timestamp and synced accessors override those declared by ModelBase. Neither they nor the
 * three fund-closed flags are constructor parameters, so they stay zero or false until their
 * setters run.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class MeetingSummary extends ModelBase
{
    private long									id;
    private long									date;

    private String									groupUUID;
    private long									cycleNumber;
    private long									meetingId;

    private boolean									loanFundClosed;
    private boolean									socialFundClosed;
    private boolean									otherFundClosed;

    /**
     * Each Money field starts from Money.create(), so an instance made with the no-argument
     * constructor holds a value in every amount. The full constructor replaces these with whatever
     * it is passed, null included.
     */
    private Money									loanfunds					= Money.create();
    private Money									loanRepayments				= Money.create();
    private Money									socialFundContribution		= Money.create();
    private Money									otherFundContribution		= Money.create();
    private Money									finesFeesIncome				= Money.create();

    private Money									bankBalanceAtStart			= Money.create();
    private Money									bankBalanceFinal			= Money.create();
    private Money									bankAmountWithdrawn			= Money.create();

    /**
     * A plain count kept next to the Money total in amountLoansIssued; the two are set
     * independently and nothing in this class keeps them consistent.
     */
    private long									nrLoansIssued;
    private Money									amountLoansIssued			= Money.create();	

    private Money									savingsWithdrawn			= Money.create();

    private Money									socialFundPayout			= Money.create();
    private Money									otherFundPayout				= Money.create();

    private Money									expensesPaid				= Money.create();

    private Money									otherIncomeReceived			= Money.create();

    private Money									cashBalance					= Money.create();
    private Money									amountToBank				= Money.create();
    private Money									cashCarryForward			= Money.create();
    private boolean									meetingOpen;

    private Money									loanfundBanked				= Money.create();
    private Money									socialfundBanked			= Money.create();
    private Money									otherfundBanked				= Money.create();
    /**
     * meetingNumber is stored apart from meetingId; both are kept as given and neither is derived
     * from the other.
     */
    private long									meetingNumber;



    /**
     * Only way to reach the private constructor. Its 28 parameters must stay in the same order as
     * the constructor's. Twenty of them are Money and six are long, so a swapped pair still
     * compiles and silently stores values in the wrong fields.
     */
    public static MeetingSummary createMeetingSummary(long id, long date,
													String groupUUID,
													long cycleNumber,
													long meetingId,
													Money loanfunds,
													Money loanRepayments,
													Money socialFundContribution,
													Money otherFundContribution,
													Money finesFeesIncome,
													Money bankBalanceAtStart,
													Money bankBalanceFinal,
													Money bankAmountWithdrawn,
													long nrLoansIssued,
													Money amountLoansIssued,
													Money savingsWithdrawn,
													Money socialFundPayout,
													Money otherFundPayout,
													Money expensesPaid,
													Money otherIncomeReceived,
													Money cashBalance,
													Money amountToBank,
													Money cashCarryForward,
													boolean meetingOpen,
													Money loanfund_banked,
													Money socialfund_banked,
													Money otherfund_banked,
													long meeting_number)
    {
        MeetingSummary summary = new MeetingSummary(id,
													date,
													groupUUID,
													cycleNumber,
													meetingId,
													loanfunds,
													loanRepayments,
													socialFundContribution,
													otherFundContribution,
													finesFeesIncome,
													bankBalanceAtStart,
													bankBalanceFinal,
													bankAmountWithdrawn,
													nrLoansIssued,
													amountLoansIssued,
													savingsWithdrawn,
													socialFundPayout,
													otherFundPayout,
													expensesPaid,
													otherIncomeReceived,
													cashBalance,
													amountToBank,
													cashCarryForward,
													meetingOpen,
													loanfund_banked,
													socialfund_banked,
													otherfund_banked,
													meeting_number);
        return summary;
    }

    /**
     * Assigns each argument straight to its field with no null checks, so the caller's Money
     * objects are shared with this summary rather than held apart from it.
     */
    private MeetingSummary(long id, long date,
						String groupUUID,
						long cycleNumber,
						long meetingId,
						Money loanfunds,
						Money loanRepayments,
						Money socialFundContribution,
						Money otherFundContribution,
						Money finesFeesIncome,
						Money bankBalanceAtStart,
						Money bankBalanceFinal,
						Money bankAmountWithdrawn,
						long nrLoansIssued,
						Money amountLoansIssued,
						Money savingsWithdrawn,
						Money socialFundPayout,
						Money otherFundPayout,
						Money expensesPaid,
						Money otherIncomeReceived,
						Money cashBalance,
						Money amountToBank,
						Money cashCarryForward,
						boolean meetingOpen,
						Money loanfund_banked,
						Money socialfund_banked,
						Money otherfund_banked,
						long meeting_number)
    {
        this.id = id;
        this.date = date;
        this.groupUUID = groupUUID;
        this.cycleNumber = cycleNumber;
        this.meetingId = meetingId;

        this.loanfunds = loanfunds;
        this.loanRepayments = loanRepayments;
        this.socialFundContribution = socialFundContribution;
        this.otherFundContribution = otherFundContribution;
        this.finesFeesIncome = finesFeesIncome;

        this.bankBalanceAtStart = bankBalanceAtStart;
        this.bankBalanceFinal = bankBalanceFinal;
        this.bankAmountWithdrawn = bankAmountWithdrawn;

        this.nrLoansIssued = nrLoansIssued;
        this.amountLoansIssued = amountLoansIssued;

        this.savingsWithdrawn = savingsWithdrawn;

        this.socialFundPayout = socialFundPayout;
        this.otherFundPayout = otherFundPayout;

        this.expensesPaid = expensesPaid;
        this.otherIncomeReceived = otherIncomeReceived;

        this.cashBalance = cashBalance;
        this.amountToBank = amountToBank;

        this.cashCarryForward = cashCarryForward;

        this.meetingOpen = meetingOpen;

        // The underscore-named parameters feed the camel-case banked fields and meetingNumber.
        this.loanfundBanked = loanfund_banked;
        this.socialfundBanked = socialfund_banked;
        this.otherfundBanked = otherfund_banked;
        this.meetingNumber = meeting_number;
    }

    /**
     * Leaves the ids and counts at zero, groupUUID null and the flags false, while the Money
     * fields keep their Money.create() defaults. Callers then fill the rest through setters.
     */
    public MeetingSummary()
    {
    }

    /**
     * The three banked amounts are stored independently of amountToBank; nothing here checks that
     * they add up to it.
     */
    public Money getLoanfundBanked()
    {
        return this.loanfundBanked;
    }

    public void setLoanfundBanked(Money value)
    {
        this.loanfundBanked = value;
    }

    public Money getSocialfundBanked()
    {
        return this.socialfundBanked;
    }

    public void setSocialfundBanked(Money value)
    {
        this.socialfundBanked = value;
    }

    public Money getOtherfundBanked()
    {
        return this.otherfundBanked;
    }

    public void setOtherfundBanked(Money value)
    {
        this.otherfundBanked = value;
    }

    public long getId()
    {
        return this.id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getDate()
    {
        return this.date;
    }

    public void setDate(long date)
    {
        this.date = date;
    }

    /**
     * Reads and writes the groupUUID field under the GroupId name; the value stays a plain string
     * and is never parsed here.
     */
    public String getGroupId()
    {
        return this.groupUUID;
    }

    public void setGroupId(String groupId)
    {
        this.groupUUID = groupId;
    }

    public long getCycleNumber()
    {
        return this.cycleNumber;
    }

    public void setCycleNumber(long cycleNumber)
    {
        this.cycleNumber = cycleNumber;
    }

    /**
     * Still written by createMeetingSummary and the constructor, so the value is filled in even
     * though these accessors are marked deprecated.
     */
    @Deprecated
    public long getMeetingId()
    {
        return this.meetingId;
    }

    @Deprecated
    public void setMeetingId(long meetingId)
    {
        this.meetingId = meetingId;
    }

    /**
     * Accessors for the loanfunds field go by the singular LoanFund name.
     */
    public Money getLoanFund()
    {
        return this.loanfunds;
    }

    public void setLoanFund(Money value)
    {
        this.loanfunds = value;
    }

    public Money getLoanRepayments()
    {
        return this.loanRepayments;
    }

    public void setLoanRepayments(Money loanRepayments)
    {
        this.loanRepayments = loanRepayments;
    }

    public Money getSocialFundContribution()
    {
        return this.socialFundContribution;
    }

    public void setSocialFundContribution(Money value)
    {
        this.socialFundContribution = value;
    }

    public Money getOtherFundContribution()
    {
        return this.otherFundContribution;
    }

    public void setOtherFundContribution(Money value)
    {
        this.otherFundContribution = value;
    }

    public Money getFinesFeesIncome()
    {
        return this.finesFeesIncome;
    }

    public void setFinesFeesIncome(Money finesFeesIncome)
    {
        this.finesFeesIncome = finesFeesIncome;
    }

    /**
     * Like meetingId, both bank balance fields are still written by the full constructor despite
     * the deprecation.
     */
    @Deprecated
    public Money getBankBalanceAtStart()
    {
        return this.bankBalanceAtStart;
    }

    @Deprecated
    public void setBankBalanceAtStart(Money bankBalanceAtStart)
    {
        this.bankBalanceAtStart = bankBalanceAtStart;
    }

    @Deprecated
    public Money getBankBalanceFinal()
    {
        return this.bankBalanceFinal;
    }

    @Deprecated
    public void setBankBalanceFinal(Money bankBalanceFinal)
    {
        this.bankBalanceFinal = bankBalanceFinal;
    }

    public Money getBankAmountWithdrawn()
    {
        return this.bankAmountWithdrawn;
    }

    public void setBankAmountWithdrawn(Money bankAmountWithdrawn)
    {
        this.bankAmountWithdrawn = bankAmountWithdrawn;
    }

    public long getNrLoansIssued()
    {
        return this.nrLoansIssued;
    }

    public void setNrLoansIssued(long nrLoansIssued)
    {
        this.nrLoansIssued = nrLoansIssued;
    }

    public Money getAmountLoansIssued()
    {
        return this.amountLoansIssued;
    }

    public void setAmountLoansIssued(Money amountLoansIssued)
    {
        this.amountLoansIssued = amountLoansIssued;
    }

    public Money getSavingsWithdrawn()
    {
        return this.savingsWithdrawn;
    }

    public void setSavingsWithdrawn(Money savingsWithdrawn)
    {
        this.savingsWithdrawn = savingsWithdrawn;
    }

    public Money getSocialFundPayout()
    {
        return this.socialFundPayout;
    }

    public void setSocialFundPayout(Money value)
    {
        this.socialFundPayout = value;
    }

    public Money getOtherFundPayout()
    {
        return this.otherFundPayout;
    }

    public void setOtherFundPayout(Money value)
    {
        this.otherFundPayout = value;
    }

    public Money getExpensesPaid()
    {
        return this.expensesPaid;
    }

    public void setExpensesPaid(Money expensesPaid)
    {
        this.expensesPaid = expensesPaid;
    }

    public Money getOtherIncomeReceived()
    {
        return this.otherIncomeReceived;
    }

    public void setOtherIncomeReceived(Money otherIncomeReceived)
    {
        this.otherIncomeReceived = otherIncomeReceived;
    }

    public Money getCashBalance()
    {
        return this.cashBalance;
    }

    public void setCashBalance(Money cashBalance)
    {
        this.cashBalance = cashBalance;
    }

    public Money getAmountToBank()
    {
        return this.amountToBank;
    }

    public void setAmountToBank(Money amountToBank)
    {
        this.amountToBank = amountToBank;
    }

    public Money getCashCarryForward()
    {
        return this.cashCarryForward;
    }

    public void setCashCarryForward(Money cashCarryForward)
    {
        this.cashCarryForward = cashCarryForward;
    }

    /**
     * meetingOpen is also a constructor argument, so factory-built summaries carry it even though
     * its accessors are deprecated.
     */
    @Deprecated
    public boolean isMeetingOpen()
    {
        return this.meetingOpen;
    }

    @Deprecated
    public void setMeetingOpen(boolean meetingOpen)
    {
        this.meetingOpen = meetingOpen;
    }

    public long getMeetingNumber()
    {
        return this.meetingNumber;
    }

    public void setMeetingNumber(long number)
    {
        this.meetingNumber = number;
    }

    /**
     * The fund-closed flags are written only through these setters; summaries from
     * createMeetingSummary start with all three false.
     */
    public boolean isLoanFundClosed()
    {
        return this.loanFundClosed;
    }

    public void setLoanFundClosed(boolean value)
    {
        this.loanFundClosed = value;
    }

    public boolean isSocialFundClosed()
    {
        return this.socialFundClosed;
    }

    public void setSocialFundClosed(boolean value)
    {
        this.socialFundClosed = value;
    }

    public boolean isOtherFundClosed()
    {
        return this.otherFundClosed;
    }

    public void setOtherFundClosed(boolean value)
    {
        this.otherFundClosed = value;
    }

    /**
     * Starts at zero for every new instance, whichever constructor runs, until setTimestamp is
     * called.
     */
    private long									timestamp;

    @Override
    public long getTimestamp()
    {
        return this.timestamp;
    }

    @Override
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Starts false for every new instance; setSynced is its only writer in this class.
     */
    private boolean	synced;

    @Override
    public boolean isSynced()
    {
        return this.synced;
    }

    @Override
    public void setSynced(boolean synced)
    {
        this.synced = synced;
    }
}
