/*
 * Declares storage for bank cash confirmations, read back for one group, cycle and meeting, plus a
 * per-cycle total of a named column returned as Money.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;

import java.util.UUID;

public interface BankCashConfirmationDataSource {

    boolean insertBankCashBalance(BankCashConfirmation model);

    boolean updateBankCashBalance(BankCashConfirmation model);

    boolean existsBankCashBalance(BankCashConfirmation model);

    BankCashConfirmation getBankCashConfirmation(String groupId, long cycleNumber, long meetingId);

    /**
     * The group is a UUID here but a String in getBankCashConfirmation.
     */
    Money sumBankCashSchemaColumn(String column, UUID groupId, long cycleNumber);
}
