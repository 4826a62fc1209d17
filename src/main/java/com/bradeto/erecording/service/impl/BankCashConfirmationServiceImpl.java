/*
 * Manages the bank and cash confirmation record for a meeting, and computes fund bank balances
 * through the injected data source. An upsert first checks whether a record exists, then updates
 * it or inserts it. Each fund balance is the cycle total of a banked column minus the cycle total
 * of a matching withdrawal column. loadConfirmation returns the stored record, or builds a new
 * unsaved one from the previous meeting summary. In both cases it then refreshes the expected
 * per-fund banked amounts from that summary.
 */
package com.bradeto.erecording.service.impl;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.utilities.Utils;

import java.util.UUID;

public class BankCashConfirmationServiceImpl implements BankCashConfirmationService {
    @Inject
    private BankCashConfirmationDataSource bankCashConfirmationDataSource;

    @Override
    public boolean upsertBankCashBalance(BankCashConfirmation bankCashConfirmation) {
        boolean retVal;
        // The existence check and the write are separate calls. The value returned is the success
        // flag of whichever write ran.
        if (bankCashConfirmationDataSource.existsBankCashBalance(bankCashConfirmation)) {
            retVal =  bankCashConfirmationDataSource.updateBankCashBalance(bankCashConfirmation);
        } else {
            retVal =  bankCashConfirmationDataSource.insertBankCashBalance(bankCashConfirmation);
        }

        return retVal;
    }

    @Override
    public final  BankCashConfirmation getBankCashConfirmation(String groupUUID, long cycleNumber, long meetingId) {
        return bankCashConfirmationDataSource.getBankCashConfirmation(groupUUID, cycleNumber, meetingId);
    }

    @Override
    public Money getLoanFundBankBalance(UUID groupUUID, long cycleNumber) {
        // Cycle-wide balance: the sum of loanfund_banked minus the sum of contribution_from_bank.
        // For example, 500 banked and 120 withdrawn gives 380.
        Money withdrawn = bankCashConfirmationDataSource.sumBankCashSchemaColumn("contribution_from_bank", groupUUID, cycleNumber);
        Money banked = bankCashConfirmationDataSource.sumBankCashSchemaColumn("loanfund_banked", groupUUID, cycleNumber);
        return banked.substract(withdrawn);
    }

    @Override
    public Money getSocialFundBankBalance(UUID groupUUID, long cycleNumber) {
        // Same pattern with the social fund columns: socialfund_banked minus socialfund_from_bank.
        Money withdrawn = bankCashConfirmationDataSource.sumBankCashSchemaColumn("socialfund_from_bank", groupUUID, cycleNumber);
        Money banked = bankCashConfirmationDataSource.sumBankCashSchemaColumn("socialfund_banked", groupUUID, cycleNumber);
        return banked.substract(withdrawn);
    }

    @Override
    public Money getOtherFundBankBalance(UUID groupUUID, long cycleNumber) {
        // Same pattern with the other fund columns: otherfund_banked minus otherfund_from_bank.
        Money withdrawn = bankCashConfirmationDataSource.sumBankCashSchemaColumn("otherfund_from_bank", groupUUID, cycleNumber);
        Money banked = bankCashConfirmationDataSource.sumBankCashSchemaColumn("otherfund_banked", groupUUID, cycleNumber);
        return banked.substract(withdrawn);
    }

    @Override
    public BankCashConfirmation loadConfirmation(UUID groupUUID, long cycleNumber, long meetingId,
                                          MeetingSummary prevMeetingSummary) {
        // The stored lookup takes the group id as a string, so the UUID is converted here.
        BankCashConfirmation model = getBankCashConfirmation(groupUUID.toString(), cycleNumber, meetingId );

        // With nothing stored, a new model is built. Expected banked and cash brought forward are
        // copied only when a previous summary exists, so with no summary they keep the model's
        // defaults.
        if (null == model) {
            model = new BankCashConfirmation();

            if (null != prevMeetingSummary) {
                model.setExpectedBanked(prevMeetingSummary.getAmountToBank());
                model.setExpectedCashBF(prevMeetingSummary.getCashCarryForward());
            }

            model.setGroupId(groupUUID.toString());
            model.setCycleNumber(cycleNumber);
            model.setMeetingId(meetingId);
            // Only a new model gets the current time. A stored record keeps its saved date.
            model.setDate(Utils.getTime());
        }

        // This runs for stored and new models alike, so the expected per-fund banked figures
        // follow the previous summary passed in, not what was saved. With a null summary they stay
        // as loaded.
        if (null != prevMeetingSummary) {
            model.setExpectedLoanFundBanked(prevMeetingSummary.getLoanfundBanked());
            model.setExpectedSocialFundBanked(prevMeetingSummary.getSocialfundBanked());
            model.setExpectedOtherFundBanked(prevMeetingSummary.getOtherfundBanked());
        }

        return model;
    }

    @Override
    public void setBankCashConfirmationDataSource(BankCashConfirmationDataSource value) {
        this.bankCashConfirmationDataSource = value;
    }
}
