/*
 * Converts a per-meeting financial summary between a Cursor row and a MeetingSummary model, and
 * into ContentValues for an insert. The row holds the meeting's money totals for loans,
 * repayments, savings, social and other funds, bank withdrawals and balances, plus flags for
 * whether the meeting and each fund are open or closed. toObject reads thirty-one named columns
 * and forInsert writes that same set back, with base fields handled last by setBase and putBase.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.MeetingSummary;

public class MeetingSummaryTranslator extends AbstractTranslator implements
	CursorTranslator<MeetingSummary>{

	@Override
	public MeetingSummary toObject(Cursor cursor) {
		MeetingSummary ms = new MeetingSummary();
		ms.setAmountLoansIssued(Field.getMoney(cursor, "amount_loans_issued"));
		ms.setAmountToBank(Field.getMoney(cursor, "amount_to_bank"));
		ms.setBankAmountWithdrawn(Field.getMoney(cursor, "bankamount_withdrawn"));
		ms.setBankBalanceAtStart(Field.getMoney(cursor, "bankbalance_atstart"));
		ms.setBankBalanceFinal(Field.getMoney(cursor, "bankbalance_final"));
		ms.setCashBalance(Field.getMoney(cursor, "cash_balance"));
		ms.setCashCarryForward(Field.getMoney(cursor, "carry_forward_amount"));
		ms.setCycleNumber(Field.getLong(cursor, "cycle_number"));
		ms.setDate(Field.getLong(cursor, "date"));
		ms.setExpensesPaid(Field.getMoney(cursor, "expenses_paid"));
		ms.setFinesFeesIncome(Field.getMoney(cursor, "fines_fees_income"));
		ms.setGroupId(Field.getString(cursor, "groupUUID"));
		ms.setId(Field.getLong(cursor, "id"));
		
		// The loan fund lives in the saving_contribution column, and forInsert writes getLoanFund
		// back to it, so the model name and the column name must change together.
		ms.setLoanFund(Field.getMoney(cursor, "saving_contribution"));
		ms.setLoanfundBanked(Field.getMoney(cursor, "loanfund_banked"));
		// Each fund carries an amount banked and a closed flag; the three closed flags are
		// Booleans stored by SQLite as 1 or 0.
		ms.setLoanFundClosed(Field.getBoolean(cursor, "loanfund_closed"));
		
		ms.setLoanRepayments(Field.getMoney(cursor, "loan_repayments"));
		ms.setMeetingId(Field.getLong(cursor, "meeting_id"));
		ms.setMeetingNumber(Field.getLong(cursor, "meeting_number"));
		ms.setMeetingOpen(Field.getBoolean(cursor, "meeting_open"));
		ms.setNrLoansIssued(Field.getLong(cursor, "nr_loans_issued"));
		ms.setOtherfundBanked(Field.getMoney(cursor, "otherfund_banked"));
		ms.setOtherFundClosed(Field.getBoolean(cursor, "otherfund_closed"));
		ms.setOtherFundContribution(Field.getMoney(cursor, "otherfund_contribution"));
		ms.setOtherFundPayout(Field.getMoney(cursor, "otherfund_payout"));
		ms.setOtherIncomeReceived(Field.getMoney(cursor, "otherincome_received"));
		ms.setSavingsWithdrawn(Field.getMoney(cursor, "savings_withdrawn"));
		ms.setSocialfundBanked(Field.getMoney(cursor, "socialfund_banked"));
		ms.setSocialFundClosed(Field.getBoolean(cursor, "socialfund_closed"));
		
		ms.setSocialFundContribution(Field.getMoney(cursor, "socialfund_contribution"));
		ms.setSocialFundPayout(Field.getMoney(cursor, "socialfund_payout"));
		
		setBase(ms, cursor);
		return ms;
	}

	@Override
	public ContentValues forInsert(MeetingSummary model) {
		ContentValues cv = new ContentValues();
		cv.put("id", model.getId());
		cv.put("date", model.getDate());
		// Money is written as plain doubles rather than through putContentValuesMoney, so every
		// money getter must return a non-null value or this method throws a NullPointerException;
		// an amount to bank of 1200 is stored as 1200.0.
		cv.put("amount_to_bank", model.getAmountToBank().doubleValue());
		cv.put("carry_forward_amount", model.getCashCarryForward().doubleValue());
		cv.put("bankamount_withdrawn", model.getBankAmountWithdrawn().doubleValue());
		cv.put("meeting_open", model.isMeetingOpen());
		cv.put("cycle_number", model.getCycleNumber());
		// Putting "date" a second time replaces the earlier entry with the same value, since
		// ContentValues keeps one value per key.
		cv.put("date", model.getDate());
		cv.put("expenses_paid", model.getExpensesPaid().doubleValue());
		cv.put("groupUUID", model.getGroupId());		
		cv.put("meeting_id", model.getMeetingId());
		cv.put("otherincome_received", model.getOtherIncomeReceived().doubleValue());
		cv.put("savings_withdrawn", model.getSavingsWithdrawn().doubleValue());
		cv.put("socialfund_payout", model.getSocialFundPayout().doubleValue());
		cv.put("otherfund_payout", model.getOtherFundPayout().doubleValue());
		cv.put("cash_balance", model.getCashBalance().doubleValue());
		cv.put("fines_fees_income", model.getFinesFeesIncome().doubleValue());
		cv.put("loan_repayments", model.getLoanRepayments().doubleValue());
		// nr_loans_issued is a count rather than money, so it is put as a long instead of through
		// doubleValue.
		cv.put("nr_loans_issued", model.getNrLoansIssued());
		cv.put("amount_loans_issued", model.getAmountLoansIssued().doubleValue());
		cv.put("otherfund_contribution", model.getOtherFundContribution().doubleValue());
		
		cv.put("saving_contribution", model.getLoanFund().doubleValue());
		cv.put("socialfund_contribution", model.getSocialFundContribution().doubleValue());
		
		cv.put("bankbalance_atstart", model.getBankBalanceAtStart().doubleValue());
		cv.put("bankbalance_final", model.getBankBalanceFinal().doubleValue());
		
		cv.put("loanfund_banked", model.getLoanfundBanked().doubleValue());
		cv.put("socialfund_banked", model.getSocialfundBanked().doubleValue());
		cv.put("otherfund_banked", model.getOtherfundBanked().doubleValue());
		
		// meeting_number is stored alongside meeting_id, and toObject reads the two into separate
		// fields.
		cv.put("meeting_number", model.getMeetingNumber());
		
		cv.put("loanfund_closed", model.isLoanFundClosed());
		cv.put("socialfund_closed", model.isSocialFundClosed());
		cv.put("otherfund_closed", model.isOtherFundClosed());
        putBase(cv, model);
		return cv;
	}

}
