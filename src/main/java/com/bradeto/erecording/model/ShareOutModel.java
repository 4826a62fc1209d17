/*
 * Holds one group's share-out figures for a cycle: expected and counted cash and bank totals,
 * social, other and loan funds, savings, a float factor and the amount to share, with paid-out and
 * simulation flags. The no-argument constructor fills nine Money fields from Money.create(). Both
 * static factories start from that constructor and then write through the setters, so any field a
 * factory does not set keeps its starting value. The full factory sets every field except
 * socialFundToShareout, and the short one sets only identity, date and paid-out. Accessors store
 * and return references as given, with no checks.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

import java.util.Date;

public class ShareOutModel extends Result {

	private long id;
	private String groupId;
	private long cycleNumber;
	private Date date;
	
	private Money totalExpectedCash;
	private Money totalExpectedBank;
	private Money totalCash;
	private Money totalBank;
    private Money totalSocialFunds;
    private Money totalOtherFunds;
	private Money totalLoanFund;
	private Money groupSavings;
	/**
	 * Stays 0.0f unless set; the short factory never sets it.
	 */
	private float shareOutFactor;
	private Money groupShareOutAmount;
	private boolean isPaidOut;

    /**
     * Plain boolean, false until set, so a model from the short factory is not marked as a
     * simulation.
     */
    private boolean simulation;

    /**
     * Not given a starting value in the constructor, so it is null until a setter or the full
     * factory supplies one.
     */
    private Money socialFundCarriedForward;

    /**
     * Also null on a new instance, and neither factory sets it; only setSocialFundToShareout gives
     * it a value.
     */
    private Money socialFundToShareout;

	/**
	 * Starts the nine Money totals from Money.create() so code reading them from a partly filled
	 * model, such as one from the short factory, does not meet null there; the two social fund
	 * fields are left out.
	 */
	public ShareOutModel(){
        totalExpectedCash = Money.create();
        totalExpectedBank = Money.create();
        totalCash = Money.create();
        totalBank = Money.create();
        totalSocialFunds = Money.create();
        totalOtherFunds = Money.create();
        totalLoanFund = Money.create();
        groupSavings = Money.create();
        groupShareOutAmount = Money.create();
    }

    /**
     * Copies each argument through its setter in turn. A null Money argument replaces the value
     * the constructor put there, and socialFundToShareout is not among the parameters, so it stays
     * null.
     */
    public static ShareOutModel getNewShareOutModel(long id, String groupId, long cycleNumber, Date date,
                                                    Money totalExpectedCash, Money totalExpectedBank, Money totalCash, Money totalBank,
                                                    Money totalSocialFunds, Money totalOtherFunds, Money totalLoanFund, Money groupSavings,
                                                    float shareOutFactor, Money groupShareOutAmount, boolean isPaidOut, boolean simulation, Money socialFundCarriedForward) {
		ShareOutModel shareOutModel = new ShareOutModel();
		
		shareOutModel.setId(id);
		shareOutModel.setGroupId(groupId);
		shareOutModel.setCycleNumber(cycleNumber);
		shareOutModel.setDate(date);
		shareOutModel.setTotalExpectedCash(totalExpectedCash);
		shareOutModel.setTotalExpectedBank(totalExpectedBank);
		shareOutModel.setTotalCash(totalCash);
		shareOutModel.setTotalBank(totalBank);
        shareOutModel.setTotalSocialFunds(totalSocialFunds);
        shareOutModel.setTotalOtherFunds(totalOtherFunds);
		shareOutModel.setTotalLoanFund(totalLoanFund);
		shareOutModel.setGroupSavings(groupSavings);
		shareOutModel.setShareOutFactor(shareOutFactor);
		shareOutModel.setGroupShareOutAmount(groupShareOutAmount);
		shareOutModel.setPaidOut(isPaidOut);
        shareOutModel.setSimulation(simulation);
        shareOutModel.setSocialFundCarriedForward(socialFundCarriedForward);
		
		return shareOutModel;
	}
	
	/**
	 * Its name differs from the full factory only by the case of one letter. Money totals keep
	 * their Money.create() values, shareOutFactor is 0.0f, simulation is false and
	 * socialFundCarriedForward is null until the setters are called.
	 */
	public static ShareOutModel getNewShareoutModel(String groupId, long newCycleNumber,
			Date date) {
		ShareOutModel shareoutModel = new ShareOutModel();
		
		shareoutModel.setId(0);		//we use the default value = 0
		shareoutModel.setGroupId(groupId);
		shareoutModel.setCycleNumber(newCycleNumber);
		shareoutModel.setDate(date);
		// Explicit here, though false is already the default for the field.
		shareoutModel.setPaidOut(false);
		//all the other values will need to be set later view the setter methods below if required
		
		return shareoutModel;
	}

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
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
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Money getTotalExpectedCash() {
		return totalExpectedCash;
	}
	public void setTotalExpectedCash(Money totalExpectedCash) {
		this.totalExpectedCash = totalExpectedCash;
	}
	public Money getTotalExpectedBank() {
		return totalExpectedBank;
	}
	public void setTotalExpectedBank(Money totalExpectedBank) {
		this.totalExpectedBank = totalExpectedBank;
	}
	public Money getTotalCash() {
		return totalCash;
	}
	public void setTotalCash(Money totalCash) {
		this.totalCash = totalCash;
	}
	public Money getTotalBank() {
		return totalBank;
	}
	public void setTotalBank(Money totalBank) {
		this.totalBank = totalBank;
	}
	public Money getTotalLoanFund() {
		return totalLoanFund;
	}
	public void setTotalLoanFund(Money totalLoanFund) {
		this.totalLoanFund = totalLoanFund;
	}
	public Money getGroupSavings() {
		return groupSavings;
	}
	public void setGroupSavings(Money groupSavings) {
		this.groupSavings = groupSavings;
	}
	public float getShareOutFactor() {
		return shareOutFactor;
	}
	public void setShareOutFactor(float shareOutFactor) {
		this.shareOutFactor = shareOutFactor;
	}
	public Money getGroupShareOutAmount() {
		return groupShareOutAmount;
	}
	public void setGroupShareOutAmount(Money groupShareOutAmount) {
		this.groupShareOutAmount = groupShareOutAmount;
	}
	public boolean isPaidOut() {
		return isPaidOut;
	}
	public void setPaidOut(boolean isPaidOut) {
		this.isPaidOut = isPaidOut;
	}

    public boolean isSimulation() {
        return simulation;
    }

    public void setSimulation(boolean isSimulation) {
        this.simulation = isSimulation;
    }

    public Money getTotalOtherFunds() {
        return totalOtherFunds;
    }

    public void setTotalOtherFunds(Money totalOtherFunds) {
        this.totalOtherFunds = totalOtherFunds;
    }

    public Money getTotalSocialFunds() {
        return totalSocialFunds;
    }

    public void setTotalSocialFunds(Money totalSocialFunds) {
        this.totalSocialFunds = totalSocialFunds;
    }

    public Money getSocialFundCarriedForward() {
        return socialFundCarriedForward;
    }

    public void setSocialFundCarriedForward(Money socialFundCarriedForward) {
        this.socialFundCarriedForward = socialFundCarriedForward;
    }

    public Money getSocialFundToShareout() {
        return socialFundToShareout;
    }

    public void setSocialFundToShareout(Money socialFundToShareout) {
        this.socialFundToShareout = socialFundToShareout;
    }
}
