/*
 * Declares storing and reading bank cash confirmations per group, cycle and meeting, and per-fund
 * bank balances for a cycle. Group ids appear both as String and as UUID, so callers convert
 * between them as each method requires.
 */
package com.bradeto.erecording.service;

import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;

import java.util.UUID;

public interface BankCashConfirmationService {
    boolean upsertBankCashBalance(BankCashConfirmation bankCashConfirmation);

    BankCashConfirmation getBankCashConfirmation(String groupID, long cycleNumber,
                                                 long meetingNumber);

    Money getSocialFundBankBalance(UUID groupID, long cycleNumber);

    Money getOtherFundBankBalance(UUID groupID,long cycleNumber);

    Money getLoanFundBankBalance(UUID groupID,long cycleNumber);

	/**
	 * Lets a caller replace the backing data source used by an implementation.
	 */
	void setBankCashConfirmationDataSource(BankCashConfirmationDataSource bankCashConfirmationDataSource);

    BankCashConfirmation loadConfirmation(UUID groupID, long cycleNo, long meetingNo,
                                          MeetingSummary meeting);
}
