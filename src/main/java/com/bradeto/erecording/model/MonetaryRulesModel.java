/*
 * Holds a group's money-handling rules for one cycle: two cash-box flags, a decimalise flag, a
 * rounding flag, and an int share-out method. getNew sets every field except shareOutMethod
 * through its setter. shareOutMethod therefore stays 0 until setShareOutMethod is called.
 */
package com.bradeto.erecording.model;

public class MonetaryRulesModel extends ModelBase {
	/**
	 * Read and written only through getId and setId, despite the capitalised field name.
	 */
	private long Id;
	private long cycleNumber;
	private boolean cashBox;
	private boolean cashBoxBank;
	private String groupUUID;
	private boolean decimalise;
	private boolean roundingoff;
	private int shareOutMethod;

	/**
	 * groupId comes before cycleNumber here. The cashBox and cashBoxBank booleans sit next to each
	 * other, as do decimalise and roundingoff, so positional mistakes compile silently.
	 */
	public static MonetaryRulesModel getNew(long Id, String groupId,
			long cycleNumber, boolean cashBox, boolean cashBoxBank,
			boolean decimalise, boolean roundingoff) {
		MonetaryRulesModel model = new MonetaryRulesModel();
		model.setId(Id);
		model.setCashBox(cashBox);
		model.setCashBoxBank(cashBoxBank);
		model.setCycleNumber(cycleNumber);
		model.setGroupUUID(groupId);
		model.setDecimalise(decimalise);
		model.setRoundingoff(roundingoff);
		return model;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public long getCycleNumber() {
		return cycleNumber;
	}

	public void setCycleNumber(long cycleNumber) {
		this.cycleNumber = cycleNumber;
	}

	public boolean isCashBox() {
		return cashBox;
	}

	public void setCashBox(boolean cashBox) {
		this.cashBox = cashBox;
	}

	public boolean isCashBoxBank() {
		return cashBoxBank;
	}

	public void setCashBoxBank(boolean cashBoxBank) {
		this.cashBoxBank = cashBoxBank;
	}

	public String getGroupUUID() {
		return groupUUID;
	}

	public void setGroupUUID(String groupUUID) {
		this.groupUUID = groupUUID;
	}

	public boolean isDecimalise() {
		return decimalise;
	}

	public void setDecimalise(boolean decimalise) {
		this.decimalise = decimalise;
	}

	public boolean isRoundingoff() {
		return roundingoff;
	}

	public void setRoundingoff(boolean roundingoff) {
		this.roundingoff = roundingoff;
	}

	public int getShareOutMethod() {
		return shareOutMethod;
	}

	public void setShareOutMethod(int value) {
		this.shareOutMethod = value;
	}

}
