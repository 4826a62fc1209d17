/*
 * Defines a member's official role, each with a display string and a numeric order from 0 for
 * MEMBER to 6. get finds a role by that string.
 */
package com.bradeto.erecording.member;

public enum OfficialStatus {
	MEMBER("Member", 0), 
	CHAIRPERSON("Chairperson", 1), 
	RECORDER("Recorder", 2), 
	TREASURER("Treasurer", 3), 
	MONEYCOUNTER1("MoneyCounter1", 4), 
	MONEYCOUNTER2("MoneyCounter2", 5), 
	DISCIPLINEMASTER("DisciplineMaster", 6);
	
	private final String val;
	private final int order;
	private OfficialStatus(String va, int order) {
		val = va;
		this.order = order;
	}
	public String val() {
		return val;
	}
	public int order() {
		return order;
	}
	/**
	 * This is an instance method, so it must be called on some constant. The match is exact and
	 * case-sensitive, and it returns null when nothing matches, including for a null argument.
	 */
	public OfficialStatus get(String va) {
		for(OfficialStatus stati : OfficialStatus.values()){
			if(stati.val.equals(va))
				return stati;
		}
		return null;
	}


}
