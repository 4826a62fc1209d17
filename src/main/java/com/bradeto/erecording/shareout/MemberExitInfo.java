/*
 * Holds one meeting's totals for exited members' share-outs. For members who were paid out, it
 * holds the savings withdrawn and the share-out expense; for members not yet paid, it holds the
 * saving and interest corrections. Each of the four Money totals starts from Money.create(), and
 * its setter replaces it with a new value.
 */
package com.bradeto.erecording.shareout;

import com.bradeto.erecording.math.Money;

public class MemberExitInfo {

	private long meetingId;
	private Money withdrawn = Money.create();
	private Money shareOutExpense = Money.create();
	private Money savingCorrection = Money.create();
	private Money interestCorrection = Money.create();

	public long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(long m) {
		meetingId = m;
	}

	public Money getWithdrawn() {
		return withdrawn;
	}

	public void setWithdrawn(Money w) {
		withdrawn = w;
	}

	public Money getShareOutExpense() {
		return shareOutExpense;
	}

	public void setShareOutExpense(Money s) {
		shareOutExpense = s;
	}

	public Money getSavingCorrection() {
		return savingCorrection;
	}

	public void setSavingCorrection(Money s) {
		savingCorrection = s;
	}

	public Money getInterestCorrection() {
		return interestCorrection;
	}

	public void setInterestCorrection(Money i) {
		interestCorrection = i;
	}
}
