/*
 * Extends MonetaryRulesModel with an int share-out method, and offers two factories that set id,
 * group, cycle and method; one of them also sets the two cash box flags through inherited setters.
 */
package com.bradeto.erecording.model;

public class ShareOutOptionModel extends MonetaryRulesModel {

	public static final int CALENDAR_BASED = 1;
	/**
	 * A new instance holds 0 in shareOutMethod, which equals this constant until setShareMethod
	 * changes it.
	 */
	public static final int PROPORTIONAL_BASED = 0;
	
	private int shareOutMethod;

	public ShareOutOptionModel() {
	}

	public static ShareOutOptionModel getNew(long id, String groupID, long cycleNumber, int shareMethod) {
		ShareOutOptionModel model = new ShareOutOptionModel();
		model.setId(id);
		model.setShareMethod(shareMethod);
		model.setCycleNumber(cycleNumber);
		model.setGroupUUID(groupID);
		return model;
	}

    public static ShareOutOptionModel getNew(long id, String groupID, long cycleNumber, boolean cashbox, boolean cashboxbank, int shareMethod) {
        ShareOutOptionModel model = new ShareOutOptionModel();
        model.setId(id);
        model.setCashBox(cashbox);
        model.setCashBoxBank(cashboxbank);
        model.setCycleNumber(cycleNumber);
        model.setGroupUUID(groupID);
        model.setShareMethod(shareMethod);
        return model;
    }

	/**
	 * Overrides the parent's getter; the matching setter is named setShareMethod.
	 */
	@Override
	public int getShareOutMethod() {
		return shareOutMethod;
	}

	public void setShareMethod(int shareOutMethod) {
		this.shareOutMethod = shareOutMethod;
	}
	
}
