/*
 * Copies a bank and cash confirmation between a Cursor row and ContentValues. Every money amount
 * travels as a double column, the three confirmation-done flags as booleans, and the date,
 * meeting, cycle and group keys as plain values. toObject reads each column through Field and then
 * applies setBase, while forInsert writes the same columns and finishes with putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.BankCashConfirmation;

public class BankCashConfirmationTranslator  extends AbstractTranslator implements CursorTranslator<BankCashConfirmation> {
    @Override
    public BankCashConfirmation toObject(Cursor cursor) {
        BankCashConfirmation bcc = new BankCashConfirmation();

        // Setter names and column names do not match one to one: current_bank_balance feeds
        // setCurrentBalance, expected_cash_broughtforward feeds setExpectedCashBF and
        // current_social_funds feeds setSocialFunds, so check both methods when renaming either
        // side.
        bcc.setId(Field.getLong(cursor, "id"));
        bcc.setExpectedBanked(Field.getMoney(cursor, "expected_banked"));
        bcc.setExpectedCashBF(Field.getMoney(cursor, "expected_cash_broughtforward"));
        bcc.setPreviousBankBalance(Field.getMoney(cursor, "previous_bank_balance"));
        bcc.setAmountBanked(Field.getMoney(cursor, "amount_banked"));
        bcc.setAmountWithdrawn(Field.getMoney(cursor, "amount_withdrawn"));
        bcc.setCurrentBalance(Field.getMoney(cursor, "current_bank_balance"));
        bcc.setConfirmedCashBalance(Field.getMoney(cursor, "confirmed_cash_balance"));
        bcc.setSocialFunds(Field.getMoney(cursor, "current_social_funds"));
        bcc.setOtherFunds(Field.getMoney(cursor, "current_other_funds"));
        bcc.setLoanFunds(Field.getMoney(cursor, "current_loan_funds"));
        bcc.setConfirmedSocialFund(Field.getMoney(cursor, "confirmed_social_funds"));
        bcc.setConfirmedOtherFund(Field.getMoney(cursor, "confirmed_other_funds"));
        bcc.setConfirmedLoanFund(Field.getMoney(cursor, "confirmed_loan_funds"));
        bcc.setContributionFromBank(Field.getMoney(cursor, "contribution_from_bank"));
        bcc.setSocialfundFromBank(Field.getMoney(cursor, "socialfund_from_bank"));
        bcc.setOtherfundFromBank(Field.getMoney(cursor, "otherfund_from_bank"));
        bcc.setLoanFundBanked(Field.getMoney(cursor, "loanfund_banked"));
        bcc.setSocialFundBanked(Field.getMoney(cursor, "socialfund_banked"));
        bcc.setOtherFundBanked(Field.getMoney(cursor, "otherfund_banked"));
        bcc.setSocialFundConfirmationDone(Field.getBoolean(cursor, "socialfund_confirmation_done"));
        bcc.setOtherFundConfirmationDone(Field.getBoolean(cursor, "otherfund_confirmation_done"));
        bcc.setLoanFundConfirmationDone(Field.getBoolean(cursor, "loanfund_confirmation_done"));
        // Date, meeting id and cycle number are longs, while the group id stays a plain string
        // here rather than a UUID.
        bcc.setDate(Field.getLong(cursor, "date"));
        bcc.setMeetingId(Field.getLong(cursor, "meeting_id"));
        bcc.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        bcc.setGroupId(Field.getString(cursor, "groupUUID"));
        setBase(bcc, cursor);
        return bcc;
    }

    @Override
    public ContentValues forInsert(BankCashConfirmation obj) {
        ContentValues cv = new ContentValues();

        cv.put("id", obj.getId());
        cv.put("date", obj.getDate());
        // Every Money getter below must return a non-null value, because doubleValue is called
        // directly rather than through putContentValuesMoney, which would store NULL instead.
        cv.put("amount_banked", obj.getAmountBanked().doubleValue());
        cv.put("current_bank_balance", obj.getCurrentBalance().doubleValue());
        // getPrevBankBalance is the write-side partner of setPreviousBankBalance; both use the
        // previous_bank_balance column.
        cv.put("previous_bank_balance", obj.getPrevBankBalance().doubleValue());
        cv.put("expected_banked", obj.getExpectedBanked().doubleValue());
        cv.put("amount_withdrawn", obj.getAmountWithdrawn().doubleValue());
        cv.put("confirmed_cash_balance", obj.getConfirmedCashBalance().doubleValue());
        cv.put("expected_cash_broughtforward", obj.getExpectedCashBF().doubleValue());
        cv.put("current_social_funds", obj.getSocialFunds().doubleValue());
        cv.put("current_other_funds", obj.getOtherFunds().doubleValue());
        cv.put("current_loan_funds", obj.getLoanFunds().doubleValue());
        cv.put("confirmed_social_funds", obj.getConfirmedSocialFund().doubleValue());
        cv.put("confirmed_other_funds", obj.getConfirmedOtherFund().doubleValue());
        cv.put("confirmed_loan_funds", obj.getConfirmedLoanFund().doubleValue());
        cv.put("cycle_number", obj.getCycleNumber());
        cv.put("groupUUID", obj.getGroupId());
        cv.put("meeting_id", obj.getMeetingId());
        cv.put("socialfund_from_bank", obj.getSocialfundFromBank().doubleValue());
        cv.put("otherfund_from_bank", obj.getOtherfundFromBank().doubleValue());
        cv.put("contribution_from_bank", obj.getContributionFromBank().doubleValue());
        cv.put("socialfund_banked", obj.getSocialFundBanked().doubleValue());
        cv.put("otherfund_banked", obj.getOtherFundBanked().doubleValue());
        cv.put("loanfund_banked", obj.getLoanFundBanked().doubleValue());
        // The three flags are written as Boolean values and read back with Field.getBoolean, so a
        // row keeps its confirmation state across a round trip.
        cv.put("socialfund_confirmation_done", obj.isSocialFundConfirmationDone());
        cv.put("otherfund_confirmation_done", obj.isOtherFundConfirmationDone());
        cv.put("loanfund_confirmation_done", obj.isLoanFundConfirmationDone());
        cv.put("synced", 0);

        // putBase runs last and writes synced and timestamp from the model. ContentValues keeps
        // the latest value for a key, so the model's synced flag replaces the 0 put just above.
        putBase(cv, obj);

        return cv;
    }
}
