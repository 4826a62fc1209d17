/*
 * Stores and queries loan repayment rows in the SQLite table loan_repayments, with a few lookups
 * and deletes on loans_issued. Each repayment is kept as a new row, so the current state of a loan
 * is the row with the highest id for that loan, member or meeting. Most reads follow that rule
 * through a max(id) subquery, then map rows back to LoanPaymentModel objects through
 * cursorToLoanRepayment. Totals are returned as Money, built from the database sum. The group id
 * is always bound as a query argument, while the numeric filters are written into the SQL text.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.LoanPaymentsDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.dao.translators.LoanPaymentTranslator;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Data access for loan repayments, reached through the LoanPaymentsDataSource interface.
 */
public class LoanPaymentsSQLite extends DataSource implements LoanPaymentsDataSource {

    @Inject
    private LoanIssueService loanIssueService;

    /**
     * Returns the newest row for one member, loan status and cycle, or null when no row matches.
     * Passing -1 as loanNumber drops the loan_number filter, so any of the member's loans can
     * match. For example, member 5, status 1, cycle 2 and loan -1 gives the member's latest open
     * row in cycle 2.
     */
    @Override
    public LoanPaymentModel getLoanDetail(long membernumber, String groupId, long cycleNumber, long loanNumber,
                                          long loanStatus) {
        //status 0 closed loan, status 1 open loan;
        LoanPaymentModel model = null;
        String strFilter;
        // The ORDER BY and LIMIT are appended to the selection text, so the query yields at most
        // one row, the one with the highest id.
        if (loanNumber != -1) {
            strFilter = "groupUUID = ? and "
                    + "member_number"
                    + " = " + membernumber + " and "
                    + "loan_status = " + loanStatus + " and "
                    + "cycle_number = " + cycleNumber + " and "
                    + "loan_number = " + loanNumber + " ORDER BY "
                    + "id DESC LIMIT 1";

        } else {
            strFilter = "groupUUID = ? and "
                    + "member_number"
                    + " = " + membernumber + " and "
                    + "loan_status = " + loanStatus + " and "
                    + "cycle_number"
                    + " = " + cycleNumber + " ORDER BY "
                    + "id DESC LIMIT 1";
        }
        Cursor cursor = getWritableDatabase()
                .query("loan_repayments",
                        Schema.LoanRepaymentSchema.ALL_COLUMNS,
                        strFilter, new String[]{String.valueOf(groupId)}, null, null, null);
        // With LIMIT 1 this loop runs once at most; model stays null if the cursor is empty.
        while (cursor.moveToNext()) {
            model = this.cursorToLoanRepayment(cursor);
        }
        cursor.close();
        return model;
    }

    /**
     * Maps the current cursor row to a model by column name, so it works for any query that
     * selects all repayment columns.
     */
    private LoanPaymentModel cursorToLoanRepayment(Cursor cursor) {
        LoanPaymentModel loanRepayment = LoanPaymentModel.getNewLoanRepayment(
                Field.getInt(cursor, "id"),
                Field.getLong(cursor, "member_number"),
                Field.getMoney(cursor, "loan_amnt"),
                Field.getLong(cursor, "due_date"),
                Field.getMoney(cursor, "amount_paid"),
                Field.getMoney(cursor, "rollover_amount"),
                Field.getMoney(cursor, "loan_balance"),
                Field.getBoolean(cursor, "rollover"),
                Field.getInt(cursor, "rollover_count"),
                Field.getBoolean(cursor, "loan_rating"),
                Field.getLong(cursor, "payment_date"),
                Field.getInt(cursor, "loan_status"),
                Field.getLong(cursor, "loan_number"),
                Field.getInt(cursor, "payment_no"),
                Field.getString(cursor, "groupUUID"),
                Field.getLong(cursor, "cycle_number"),
                Field.getLong(cursor, "meeting_id"));
        // The interest fields are not constructor arguments and are set afterwards.
        loanRepayment.setInterestBalance(Field.getMoney(cursor, "interest_balance"));
        loanRepayment.setInterestPaid(Field.getMoney(cursor, "interest_paid"));
        return loanRepayment;
    }

    /**
     * Inserts a new repayment row rather than changing an existing one, which keeps earlier rows
     * as history. Returns false when the insert reports -1.
     */
    @Override
    public boolean saveLoanPaymentDetails(LoanPaymentModel loanRepaymentModel) {

        ContentValues upValues = buildPaymentValues(loanRepaymentModel);
        upValues.put("rollover", loanRepaymentModel.isRolledOver());
        upValues.put("rollover_count", loanRepaymentModel.getRolloverCount());
        upValues.put("payment_date", loanRepaymentModel.getPaymentDate());
        upValues.put("rollover_amount", loanRepaymentModel.getRolloverAmount().doubleValue());
        upValues.put("loan_status", loanRepaymentModel.getStatus());
        upValues.put("loan_number", loanRepaymentModel.getLoanNumber());
        upValues.put("payment_no", loanRepaymentModel.getPaymentNo());
        upValues.put("interest_balance", loanRepaymentModel.getInterestBalance().doubleValue());
        upValues.put("interest_paid", loanRepaymentModel.getInterestPaid().doubleValue());
        // New rows start with synced = 0.
        upValues.put("synced", 0);
        upValues.put("timestamp", Utils.getTime());
        return getWritableDatabase().insert("loan_repayments", null,
                upValues) != -1;
    }

    /**
     * Fills the columns shared by a new repayment row; saveLoanPaymentDetails adds the rollover,
     * status, numbering and interest columns.
     */
    private ContentValues buildPaymentValues(LoanPaymentModel loanRepaymentModel) {
        ContentValues upValues = new ContentValues();
        upValues.put("amount_paid", loanRepaymentModel.getAmountPaid().doubleValue());
        upValues.put("due_date", loanRepaymentModel.getDueDate());
        upValues.put("cycle_number", loanRepaymentModel.getCycleNumber());
        upValues.put("groupUUID", loanRepaymentModel.getGroupId());
        upValues.put("loan_amnt", loanRepaymentModel.getLoanAmount().doubleValue());
        upValues.put("loan_balance", loanRepaymentModel.getLoanBalance().doubleValue());
        upValues.put("loan_rating", loanRepaymentModel.getLoanRating());
        upValues.put("meeting_id", loanRepaymentModel.getMeetingId());
        upValues.put("member_number", loanRepaymentModel.getMemberNumber());
        upValues.put("timestamp", Utils.getTime());
        return upValues;
    }

    /**
     * Overwrites every stored column of the row whose id matches the model, except synced. Returns
     * true only when exactly one row changed, so a model with an unknown id gives false.
     */
    @Override
    public boolean updateLoanDetail(LoanPaymentModel repaymentModel) {
        String strFilter = "id = " + repaymentModel.getId();
        ContentValues upValues = new ContentValues();
        upValues.put("amount_paid", repaymentModel.getAmountPaid().doubleValue());
        upValues.put("loan_balance", repaymentModel.getLoanBalance().doubleValue());
        upValues.put("loan_rating", repaymentModel.getLoanRating());
        upValues.put("rollover", repaymentModel.isRolledOver());
        upValues.put("rollover_amount", repaymentModel.getRolloverAmount().doubleValue());
        upValues.put("rollover_count", repaymentModel.getRolloverCount());
        upValues.put("due_date", repaymentModel.getDueDate());
        upValues.put("loan_amnt", repaymentModel.getLoanAmount().doubleValue());
        upValues.put("payment_date", repaymentModel.getPaymentDate());
        upValues.put("loan_number", repaymentModel.getLoanNumber());
        upValues.put("payment_no", repaymentModel.getPaymentNo());
        upValues.put("cycle_number", repaymentModel.getCycleNumber());
        upValues.put("groupUUID", repaymentModel.getGroupId().toString());
        upValues.put("meeting_id", repaymentModel.getMeetingId());
        upValues.put("member_number", repaymentModel.getMemberNumber());
        upValues.put("loan_status", repaymentModel.getStatus());
        upValues.put("interest_balance", repaymentModel.getInterestBalance().doubleValue());
        upValues.put("interest_paid", repaymentModel.getInterestPaid().doubleValue());
        upValues.put("timestamp", Utils.getTime());
        return getWritableDatabase().update("loan_repayments", upValues, strFilter, null) == 1;
    }

    /**
     * Checks loans_issued, not the repayment rows, for any active loan in the group and cycle.
     * Only the id column is read, because only the row count is needed.
     */
    @Override
    public boolean hasOpenLoans(String groupId, long cycleNumber) {
        String groupFilter = "groupUUID = ?";
        String cycleFilter = " AND cycle_number = " + cycleNumber;

        Cursor cursor = getWritableDatabase().query(
                "loans_issued",
                new String[]{"id"},
                groupFilter + cycleFilter + " AND active = 1",
                new String[]{String.valueOf(groupId)}, null, null, null
        );
        int res = cursor.getCount();
        cursor.close();
        return res > 0;
    }

    /**
     * Counts repayment rows for one loan whose payment_no is above zero. A loan that has only rows
     * with payment_no 0 reports no payments.
     */
    @Override
    public boolean hasPayments(long loannumber, String groupId, long cycleNumber) {
        // Locale.US keeps the formatted SQL free of locale-specific characters.
        String sql = String.format(
                Locale.US,
                "SELECT COUNT(%s) FROM %s WHERE %s AND %s AND %s AND %s",
                "id",
                "loan_repayments",
                "groupUUID = ?",
                "cycle_number = " + cycleNumber,
                "loan_number = " + loannumber,
                "payment_no > 0"
        );
        Cursor cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count > 0;
    }

    /**
     * Returns the group's rows whose id is greater than position. No ORDER BY is given, so the
     * list order is whatever SQLite returns.
     */
    private ArrayList<LoanPaymentModel> getAll(String groupId, int position) {
        ArrayList<LoanPaymentModel> sharesentries = new ArrayList<LoanPaymentModel>();
        String strFilter = "id>" + position
                + " and groupUUID= ?";
        Cursor cursor = getWritableDatabase()
                .query("loan_repayments",
                        Schema.LoanRepaymentSchema.ALL_COLUMNS,
                        strFilter, new String[]{String.valueOf(groupId)}, null, null, null);
        LoanPaymentModel sharesentry;
        while (cursor.moveToNext()) {
            sharesentry = this.cursorToLoanRepayment(cursor);
            sharesentries.add(sharesentry);
        }
        cursor.close();
        return sharesentries;
    }

    /**
     * Sums the balances of the open loans in a cycle. The subquery takes the highest id for each
     * loan_number. In SQLite the bare loan_status in HAVING is read from that max(id) row, so a
     * loan counts only when its latest row is open. For example, if loan 7 has rows 10 (balance
     * 100) and 14 (balance 40), both open, it adds 40.
     */
    @Override
    public Money totalUnPaidLoanBalance(String groupId, long cycleNumber) {
        Money amount;
        String strFilter = "select sum(loan_balance) from loan_repayments "
                + "where id in  (select max(id) from loan_repayments  "
                + " where [groupUUID] = ? and  [cycle_number] = " + cycleNumber
                + " group by  loan_number having loan_status = 1)";
        Cursor cursor = getWritableDatabase().rawQuery(strFilter, new String[]{String.valueOf(groupId)});
        amount = Money.create();
        // An aggregate query always returns one row, so Money.create() is kept only when the
        // cursor cannot move to it.
        if (cursor.moveToFirst()) {
            amount = Money.create(cursor.getDouble(0));
        }
        cursor.close();
        return amount;
    }

    /**
     * Lists one member's rows in a cycle whose payment_date falls in the range, sorted by
     * payment_date ascending. BETWEEN includes both ends. The start date is first passed through
     * DateWithoutTime.get, while the end date is used exactly as given.
     */
    @Override
    public ArrayList<LoanPaymentModel> getLoanDetail(String groupId, long cycleNumber, long memberNumber,
                                                     long startDate, long endDate) {
        ArrayList<LoanPaymentModel> loanRepaymentModels = new ArrayList<LoanPaymentModel>();

        String strFilter = "groupUUID = ? and "
                + "cycle_number = " + cycleNumber + " and "
                + "member_number = " + memberNumber + " and "
                + "payment_date between " + DateWithoutTime.get(startDate) + " and " + endDate;
        Cursor cursor = getWritableDatabase()
                .query("loan_repayments",
                        Schema.LoanRepaymentSchema.ALL_COLUMNS,
                        strFilter, new String[]{String.valueOf(groupId)}, null, null, "payment_date");
        while (cursor.moveToNext()) {
            LoanPaymentModel sharesentry = this.cursorToLoanRepayment(cursor);
            loanRepaymentModels.add(sharesentry);
        }
        cursor.close();
        return loanRepaymentModels;
    }

    /**
     * The meeting_id <= filter rebuilds the open loans as they stood at the given meeting. Later
     * rows are ignored, so a loan closed after that meeting still appears.
     */
    @Override
    public ArrayList<LoanPaymentModel> getOutStandingLoansDetails(String groupId, long cycleNumber, long meetingId) {
        ArrayList<LoanPaymentModel> loanPaymentModels = new ArrayList<LoanPaymentModel>();
        //latest repayment entry of each loan that is still open.
        String sql = "select * from  loan_repayments where id in (select max(id) from loan_repayments where "
                + "meeting_id <= " + meetingId + " and "
                + "cycle_number = " + cycleNumber + " and "
                + "groupUUID = ? group by loan_number  having loan_status = 1)";

        Cursor cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(groupId)});
        while (cursor.moveToNext()) {
            LoanPaymentModel loanPaymentModel = cursorToLoanRepayment(cursor);
            loanPaymentModels.add(loanPaymentModel);
        }
        cursor.close();
        return loanPaymentModels;
    }

    /**
     * Sums loan_balance over the latest row of each member, not each loan, up to the given
     * meeting. No status filter is applied, so closed loans add their balance, usually 0. For
     * example, if member 3's latest balance is 200 and member 4's is 0, the result is 200. The
     * group id is bound twice, once for the outer query and once for the subquery.
     */
    @Override
    public Money getOutStandingLoanAmnt(String groupId, long cycleNumber, long meetingId) {
        Money amntBorrowed;
        String sql = "SELECT   sum(loan_balance)" + "\n"
                + "FROM loan_repayments" + "\n"
                + "WHERE groupUUID = ?" + "\n"
                + "AND cycle_number = " + cycleNumber + "\n"
                + "AND id in (" + "\n"
                + "  select MAX(id)" + "\n"
                + "  from   loan_repayments" + "\n"
                + "  WHERE groupUUID = ?"
                + "\n" + "  AND cycle_number = " + cycleNumber + "\n"
                + "  AND meeting_id <= " + meetingId + "\n"
                + "  GROUP BY MEMBER_NUMBER)";
        Cursor cursor = getWritableDatabase().rawQuery(sql,
                new String[]{String.valueOf(groupId), String.valueOf(groupId)});
        amntBorrowed = Money.create();
        if (cursor.moveToFirst()) {
            amntBorrowed = Money.create(cursor.getDouble(0));
        }
        cursor.close();
        return amntBorrowed;
    }

    /**
     * Returns the member's row with the highest id in the cycle, whatever its status, or null if
     * the member has no rows. The = subquery yields one id, so the loop runs at most once.
     */
    @Override
    public LoanPaymentModel getOutStandingLoanAmountByMember(String groupId, long cycleNumber, long memberNumber) {
        LoanPaymentModel model = null;
        //get the member's most recent repayment entry
        String sql = "SELECT   * " + "\n"
                + "FROM loan_repayments" + "\n"
                + "WHERE groupUUID = ?"
                + "\n" + "AND cycle_number = " + cycleNumber + "\n"
                + "AND id =  (select MAX(id)" + "\n"
                + "  from   loan_repayments" + "\n"
                + "  WHERE groupUUID = ?"
                + "\n" + "  AND cycle_number = " + cycleNumber + "\n"
                + " AND member_number = " + memberNumber + "\n )";
        Cursor cursor = getWritableDatabase().rawQuery(sql,
                new String[]{String.valueOf(groupId), String.valueOf(groupId)});

        while (cursor.moveToNext()) {
            // Rows are mapped with LoanPaymentTranslator here instead of cursorToLoanRepayment.
            model = new LoanPaymentTranslator().toObject(cursor);
        }

        cursor.close();
        return model;
    }

    /**
     * The interest comes from loans_issued.total_interest_due, not from the repayment rows'
     * interest columns. Only loans settled at exactly this meeting are counted.
     */
    @Override
    public Money getLoanInterestEarnedThisMeeting(String groupUUID, long cycleNumber, long meetingId) {

        Money amount;
        // Adds total_interest_due for loans whose repayment row at this meeting shows a zero
        // balance and status 0. Loans are joined to loans_issued on loan_number, group and cycle.
        String sql = "select sum(loans_issued.[total_interest_due]) from loans_issued, loan_repayments where loan_repayments.loan_balance = 0 "
                + "and loan_repayments.loan_status = 0 "
                + " and loan_repayments.loan_number = loans_issued.loan_number "
                + " and loan_repayments.groupUUID = loans_issued.groupUUID "
                + " and loan_repayments.cycle_number = loans_issued.cycle_number "
                + " and  loan_repayments.meeting_id = " + meetingId + " "
                + "and loan_repayments.groupUUID = ? "
                + "and loan_repayments.cycle_number = " + cycleNumber;

        Cursor cursor = getWritableDatabase().rawQuery(sql, new String[]{String.valueOf(groupUUID)});

        // Money.create() is the fallback; the sum replaces it when the aggregate row can be read.
        amount = Money.create();
        if (cursor.moveToFirst()) {
            amount = Money.create(cursor.getDouble(0));
        }
        cursor.close();

        return amount;

    }

    /**
     * Counts members whose latest row up to the given meeting still has a balance above zero. Both
     * placeholders take the group id.
     */
    @Override
    public int getNoOfOutStandingLoan(String groupId, long cycleNumber, long meetingId) {
        String sql = "SELECT   count(*)" + "\n"
                + "FROM loan_repayments" + "\n"
                + "WHERE groupUUID = ?" + "\n"
                + "AND cycle_number = " + cycleNumber + "\n"
                + "AND id in (" + "\n"
                + "  select MAX(id)" + "\n"
                + "  from   loan_repayments" + "\n"
                + "  WHERE groupUUID = +?"
                + "\n" + "  AND cycle_number = " + cycleNumber + "\n"
                + "  AND meeting_id <= " + meetingId + "\n"
                + "  GROUP BY MEMBER_NUMBER)" + "\n" + "AND " + "Loan_balance > 0";
        Cursor cursor = getWritableDatabase().rawQuery(sql,
                new String[]{String.valueOf(groupId), String.valueOf(groupId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Deletes in two steps. First it removes the single repayment row by id. Then it removes the
     * loans_issued rows with the same loan number, group and cycle. The return value reflects only
     * the second delete: it is true when at least one loans_issued row was removed.
     */
    @Override
    public boolean deleteLoanPayment(LoanPaymentModel loanRepaymentModel) {
        boolean result = false;
        String sql = String.format(Locale.US,
                "%s = %d",
                "id", loanRepaymentModel.getId());
        long deleted = getWritableDatabase().delete("loan_repayments", sql, null);
        sql = String.format(
                Locale.US,
                "%s = %d AND %s=? AND %s=%d",
                "loan_number",
                loanRepaymentModel.getLoanNumber(),
                "groupUUID",
                "cycle_number",
                loanRepaymentModel.getCycleNumber()
        );
        deleted = getWritableDatabase().delete("loans_issued", sql,
                new String[]{String.valueOf(loanRepaymentModel.getGroupId())});
        if (deleted > 0) {
            result = true;
        }
        return result;
    }

}
