/*
 * Converts bank cash confirmations between model and data object, swapping the group string and
 * cycle and meeting numbers for a UUID and row ids. Toward the data object it also sets the
 * expected loan, social and other fund amounts from the previous meeting summary, or zero when
 * none exists.
 */
package com.bradeto.erecording.data.adapters;

import com.bradeto.erecording.model.BankCashConfirmation;

import java.util.UUID;

public class BankCashConfirmationAdapter implements PropertyAdapter<BankCashConfirmation, com.bradeto.erecording.data.BankCashConfirmation> {

	@Override
	public com.bradeto.erecording.data.BankCashConfirmation toDataSpecific(
			com.bradeto.erecording.data.BankCashConfirmation target, BankCashConfirmation source) {
		UUID groupID = UUID.fromString(source.getGroupId()); 
		// Fetched once and reused for every lookup below.
		AdapterTranslations at = AdapterTranslations.getInstance(groupID);
		target.setGroupId(groupID); //change the ID based on the table
		//update the cycle ID and meeting ID.
		target.setCycleId(at.getCycleId(source.getCycleNumber(), groupID));
		target.setMeetingId(at.getMeetingId(source.getMeetingId(), source.getCycleNumber(), groupID));
		// Cash brought forward has different property names on each side, so the generic same-name
		// copy would miss it and it is set by hand.
		target.setExpectedCashBroughtForward(source.getExpectedCashBF());
		
		//expected fund values
		target.setExpectedLoanFundBanked(at.getExpectedLoanFundBanked(groupID, source.getCycleNumber(), source.getMeetingId()));
		target.setExpectedSocialFundBanked(at.getExpectedSocialFundBanked(groupID, source.getCycleNumber(), source.getMeetingId()));
		target.setExpectedOtherFundBanked(at.getExpectedOtherFundBanked(groupID, source.getCycleNumber(), source.getMeetingId()));
		return target;
	}

	@Override
	public BankCashConfirmation toModelSpecific(BankCashConfirmation target, com.bradeto.erecording.data.BankCashConfirmation source) {
		UUID groupID = source.getGroupId();
		target.setGroupId(groupID.toString());
		target.setCycleNumber(AdapterTranslations.getInstance(groupID).getCycleNumber(source.getCycleId(), groupID));
		target.setMeetingId(AdapterTranslations.getInstance(groupID).getMeetingNumber(source.getMeetingId(), groupID));
		target.setExpectedCashBF(source.getExpectedCashBroughtForward());
		return target; 
	}

}
