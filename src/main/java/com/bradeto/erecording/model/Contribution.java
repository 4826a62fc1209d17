/*
 * Holds one member's contribution entry for a meeting in a cycle of a group. It covers savings
 * shares bought, savings balance, savings withdrawn, and the contribution and balance of the
 * social and other funds. Build it with createContribution, which sets every field including id,
 * or with the no-arg constructor followed by setters.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class Contribution extends ModelBase
{

    private long id;
    private String groupId;
    private long cycleNumber;
    private long date;
    private String memberName;
    /**
     * The Money fields have no initialisers, so after the no-arg constructor each is null until
     * set; reading code must handle that.
     */
    private Money savingsSharesPurchased;
    private Money socialFundBalance;
    private Money otherFundBalance;
    private Money savingsBalance;
    private Money socialFundContribution;
    private Money otherFundContribution;
    private long memberNumber;
    private Money savingsWithdrawn;
    private long meetingId;

    /**
     * Leaves numbers at 0 and every reference, Money amounts included, at null.
     */
    public Contribution()
    {
    }

    /**
     * The parameter order is not the field order. Savings balance comes right after shares
     * purchased, then each fund's contribution before its balance, then savingsWithdrawn,
     * memberNumber and meetingId. Keep the order in step with createContribution.
     */
    private Contribution(long id, String groupId, long cycleNumber, long date, String memberName, 
    		Money savingsSharesPurchased, Money savingsBalance, 
    		Money socialFundContribution, Money socialFundBalance, 
    		Money otherFundContribution, Money otherFundBalance,
    		Money savingsWithdrawn, long memberNumber, long meetingId)
    {
        this.id = id;
        this.groupId = groupId;
        this.cycleNumber = cycleNumber;
        this.date = date;
        this.memberName = memberName;
        this.savingsSharesPurchased = savingsSharesPurchased;
        this.socialFundBalance = socialFundBalance;
        this.otherFundBalance = otherFundBalance;
        this.savingsBalance = savingsBalance;
        this.socialFundContribution = socialFundContribution;
        this.otherFundContribution = otherFundContribution;
        this.savingsWithdrawn = savingsWithdrawn;
        this.memberNumber = memberNumber;
        this.meetingId = meetingId;
    }

    /**
     * Passes the arguments on in the same order. Several Money parameters sit side by side, so a
     * swapped pair, such as a fund's contribution and balance, compiles but stores the wrong
     * values.
     */
    public static Contribution createContribution(long id, String groupId, long cycleNumber, long date, String memberName,
    		Money savingsSharesPurchased, Money savingsBalance, 
    		Money socialFundContribution, Money socialFundBalance, 
    		Money otherFundContribution, Money otherFundBalance,
    		Money savingsWithdrawn, long memberNumber, long meetingId)
    {

        return new Contribution(id, groupId, cycleNumber, date, memberName, savingsSharesPurchased, savingsBalance, 
        		socialFundContribution, socialFundBalance, otherFundContribution, otherFundBalance, savingsWithdrawn, memberNumber, meetingId);
    }

    /**
     * The social and other fund balances are stored as given and are never summed from
     * contributions here.
     */
    public Money getSocialFundBalance()
    {
        return socialFundBalance;
    }
    
    public void setSocialFundBalance(Money value)
    {
    	socialFundBalance = value;
    }

    public Money getOtherFundBalance()
    {
        return otherFundBalance;
    }
    
    public void setOtherFundBalance(Money value)
    {
    	otherFundBalance = value;
    }

	public long getMeetingId() 
	{
		return meetingId;
	}
	
	public void setMeetingId(long value) 
	{
		meetingId = value;
	}

    /**
     * These accessors are spelled getGroupid, setGroupid, getCyclenumber and setCyclenumber,
     * unlike getGroupID or getCycleNumber in the other model classes.
     */
    public String getGroupid()
    {
        return groupId;
    }

    public void setGroupid(String val)
    {
        this.groupId = val;
    }

    public long getCyclenumber()
    {
        return cycleNumber;
    }

    public void setCyclenumber(long val)
    {
        this.cycleNumber = val;
    }

    public long getMemberNumber()
    {
        return memberNumber;
    }

    public void setMemberNumber(long val)
    {
    	memberNumber = val;
    }

    public long getDate()
    {
        return date;
    }

    public void setDate(long value)
    {
        date = value;
    }

    public String getMemberName()
    {
        return memberName;
    }

    public void setMemberName(String value)
    {
        memberName = value;
    }

    public Money getSavingssharesPurchased()
    {
        return savingsSharesPurchased;
    }

    public void setSavingssharesPurchased(Money value)
    {
        savingsSharesPurchased = value;
    }

    /**
     * Returns the savingsBalance field, which is the value passed to the factory as
     * savingsBalance.
     */
    public Money getTotalDeposit()
    {
        return savingsBalance;
    }

    public void setTotalDeposit(Money value)
    {
        savingsBalance = value;
    }

    public Money getSocialfundContribution()
    {
        return socialFundContribution;
    }

    public void setSocialfundContribution(Money value)
    {
    	socialFundContribution = value;
    }

    public Money getOtherfundContribution()
    {
        return otherFundContribution;
    }

    public void setOtherfundContribution(Money value)
    {
    	otherFundContribution = value;
    }

	/**
	 * Displaying a Contribution shows only the member name, and this returns null when no name has
	 * been set.
	 */
	@Override
	public String toString() {
		return memberName;
	}

    public long getId()
    {
        return id;
    }

    public void setId(long val)
    {
        id = val;
    }
    
    /**
     * Savings withdrawn is kept separately from savingsBalance; neither setter changes the other.
     */
    public Money getSavingsWithdrawn() 
    {
		return savingsWithdrawn;
	}
    
    public void setSavingsWithdrawn(Money value) 
    {
		savingsWithdrawn = value;
	}
}
