/*
 * Builds SQL text for a group's financial totals, runs it against SQLite, and handles reads and
 * writes of the transactions table. Each total comes from a query builder that returns SQL rather
 * than running it: getTransactionSum and whereClause handle the transactions table, getSumColumn
 * handles bank_cash_confirmation, and a few queries are written out by hand. getMeetingStatement
 * joins every builder's query with UNION into one statement and turns the label and amount rows
 * into a map. Transaction amounts are stored unsigned, with a debit flag, and the queries put the
 * sign back. Fine reports read charge and payment rows and fold them into MemberFine entries.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.FinancialDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Every total query yields rows of two columns, a text label and a number, so that
 * getMeetingStatement can run them as one UNION and key the results by label.
 */
public class FinancialSQLite extends DataSource implements FinancialDataSource {

    private static final String TAG = FinancialSQLite.class.getName();

    @Override
    public String getTotalFineIncome(String groupUUID, long cycleNumber, long meetingId) {
        // Fine payments use the signed debit/credit sum, so debit rows add and credit rows
        // subtract.
        return getTransactionSum("TOTAL_FINE_INCOME", groupUUID, cycleNumber, meetingId, -1, TransactionType.FINE_PAYMENT);
    }

    @Override
    public String getTotalOtherIncome(String groupUUID, long cycleNumber, long meetingId) {
        // Only INCOME rows whose related_id is an other_income row with expense_property_id at or
        // below zero count here; rows above zero go to getTotalPropertyIncome, so the two totals
        // do not overlap.
        String sql = "SELECT 'TOTAL_OTHER_INCOME', SUM(amount) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'INCOME'" +
                " AND related_id IN (SELECT id FROM other_income WHERE expense_property_id <= 0)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " ";

        // A meetingId of -1 leaves the meeting filter off, so the sum covers the whole cycle.
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalExpenses(String groupUUID, long cycleNumber, long meetingId) {
        // Amounts are stored as absolute values, so negating them makes expenses come out
        // negative; expenses of 80 and 20 give -100. Unlike getTransactionSum, these hand-written
        // queries do not look at the debit flag.
        String sql = "SELECT 'TOTAL_EXPENSES', SUM(amount * -1) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'EXPENSE'" +
                " AND related_id IN (SELECT id FROM expenses WHERE expense_type == 0)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " ";
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalShareoutExpenses(String groupUUID, long cycleNumber, long meetingId) {
        // Both this query and getTotalMemberExitProfitExpense select expense_type 2; only their
        // labels differ, so the map holds each under its own key.
        String sql = "SELECT 'TOTAL_SHAREOUT_EXPENSES', SUM(amount * -1) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'EXPENSE'" +
                " AND related_id IN (SELECT id FROM expenses WHERE expense_type == 2)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " ";
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalPropertyIncome(String groupUUID, long cycleNumber, long meetingId) {
        // The expense_property_id > 0 test is the complement of the one in getTotalOtherIncome.
        String sql = "SELECT 'TOTAL_PROPERTY_INCOME', SUM(amount) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'INCOME'" +
                " AND related_id IN (SELECT id FROM other_income WHERE expense_property_id > 0)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " ";
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalPropertyExpense(String groupUUID, long cycleNumber, long meetingId) {
        String sql = "SELECT 'TOTAL_PROPERTY_EXPENSE', SUM(amount * -1) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'EXPENSE'" +
                " AND related_id IN (SELECT id FROM expenses WHERE expense_type == 1)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " " ;
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalMemberExitProfitExpense(String groupUUID, long cycleNumber, long meetingId) {
        // Same filter as the shareout query, with its own label so that UNION keeps both rows even
        // when the sums match.
        String sql = "SELECT 'TOTAL_MEMBEREXIT_PROFIT', SUM(amount * -1) AS amount" +
                " FROM transactions " +
                " WHERE transaction_type = 'EXPENSE'" +
                " AND related_id IN (SELECT id FROM expenses WHERE expense_type == 2)" +
                " AND groupUUID = '" + groupUUID + "'" +
                " AND cycle_number = " + cycleNumber + " ";
        if (meetingId != -1) {
            sql += "AND meeting_id = " + meetingId;
        }
        return sql;
    }

    @Override
    public String getTotalLoanRepayments(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("TOTAL_LOAN_REPAYMENTS", groupUUID, cycleNumber, meetingId, -1, TransactionType.LOAN_REPAYMENT);
    }

    @Override
    public String getTotalSavings(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("TOTAL_SAVINGS", groupUUID, cycleNumber, meetingId, -1, TransactionType.CONTRIBUTE_SAVINGS);
    }

    @Override
    public String getTotalSavingsWithdrawn(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("TOTAL_SAVINGS_WITHDRAWN", groupUUID, cycleNumber, meetingId, -1, TransactionType.WITHDRAWAL_SAVINGS);
    }

    @Override
    public String getTotalIssuedLoans(String groupUUID, long cycleNumber, long meetingId) {

        // Each inner getTransactionSum is called without a label, so it yields a single amount
        // column; UNION ALL stacks the two sums and the outer SUM adds them. Issues of 500 and
        // top-ups of 200 give 700, and a NULL inner sum is skipped by SUM.
        String sql = "SELECT 'TOTAL_ISSUED_LOANS', SUM(amount) AS amount FROM ( " +
                getTransactionSum(null, groupUUID, cycleNumber, meetingId, -1, TransactionType.ISSUE_LOAN) + "    UNION ALL \n" +
                getTransactionSum(null, groupUUID, cycleNumber, meetingId, -1, TransactionType.TOPUP_LOAN) + "    )";

        return sql;
    }

    @Override
    public String getSocialFundIn(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("SOCIAL_FUND_IN", groupUUID, cycleNumber, meetingId, -1, TransactionType.CONTRIBUTE_SOCIAL_FUND);
    }

    @Override
    public String getSocialFundOut(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("SOCIAL_FUND_OUT", groupUUID, cycleNumber, meetingId, -1, TransactionType.PAYOUT_SOCIAL_FUND);
    }
    @Override
    public String getOtherFundIn(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("OTHER_FUND_IN", groupUUID, cycleNumber, meetingId, -1, TransactionType.CONTRIBUTE_OTHER_FUND);
    }

    @Override
    public String getOtherFundOut(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("OTHER_FUND_OUT", groupUUID, cycleNumber, meetingId, -1, TransactionType.PAYOUT_OTHER_FUND);
    }

    @Override
    public String getTotalBanked(String groupUUID, long cycleNumber, long meetingId) {
        // Passing true negates the banked sum, so 300 banked shows as -300 in the statement.
        return getSumColumn("TOTAL_BANKED", "bank_cash_confirmation",
                "amount_banked", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, true);
    }

    @Override
    public String getTotalBankWithdrawn(String groupUUID, long cycleNumber, long meetingId) {
        // Withdrawals are summed as stored, without negation.
        return getSumColumn("TOTAL_BANK_WITHDRAWN", "bank_cash_confirmation",
                "amount_withdrawn", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, false);
    }

    @Override
    public String getTotalCashIn(String groupUUID, long cycleNumber, long meetingId) {
        // With no transaction type, whereClause keeps every debit row apart from fine charges and
        // the three fund balance types, so this is the total of all incoming debit amounts.
        return getTransactionSum("TOTAL_CASH_IN", groupUUID, cycleNumber, meetingId, -1, ReturnTotal.DEBIT);
    }

    @Override
    public String getTotalCashOut(String groupUUID, long cycleNumber, long meetingId) {
        // Credit rows come back negated, and getTransactionSum drops SHARE_OUT rows for this label
        // only; credits of 100 and 50 give -150.
        return getTransactionSum("TOTAL_CASH_OUT", groupUUID, cycleNumber, meetingId, -1, ReturnTotal.CREDIT);
    }

    /**
     * Builds a one-row SUM over any table and column, with the filter column names passed in. The
     * cycle filter is always added, while the meeting filter is left out when meetingId is -1.
     */
    private String getSumColumn(String resultName, String table, String column,
                                String groupIdCol, String cycleNumberCol, String meetingIdCol,
                                String groupUUID, long cycleNumber, long meetingId, boolean returnAsNegative) {
        String strFilter = groupIdCol + " = '" + groupUUID + "'" +
                " AND " + cycleNumberCol + " = " + cycleNumber;

        if (meetingId != -1)
            strFilter += " AND " + meetingIdCol + " = " + meetingId;

        // With no GROUP BY, the aggregate returns one row even when nothing matches, and the
        // amount is then NULL.
        String sql = "SELECT '" + resultName + "', SUM(" + column + (returnAsNegative ? " * -1" : "") + ") AS amount " +
                " FROM " + table +
                " WHERE " + strFilter;

        return sql;
    }

    /**
     * Core builder for sums over the transactions table. The inner SELECTs return debit rows as
     * positive and credit rows as negative amounts, returnTotal picks which of them are included,
     * and the outer SUM adds them up. A null resultName drops the label column so the query can be
     * nested, as in getTotalIssuedLoans.
     */
    private String getTransactionSum(String resultName, String groupUUID, long cycleNumber, long meetingId, long relatedId, TransactionType type, ReturnTotal returnTotal) {
        StringBuilder sql = new StringBuilder();
        String resultNameStr = (resultName == null ? "" : "'" + resultName + "', ");
        sql.append("SELECT " + resultNameStr + "SUM(amount) as amount FROM (");
        // Each inner row carries its id, so UNION does not merge two distinct transactions that
        // happen to have the same amount.
        String debitSql = "    SELECT id, amount AS amount FROM transactions WHERE " + whereClause(groupUUID, cycleNumber, meetingId, relatedId, true, type);
        String creditSql = "    SELECT id, (amount * -1) AS amount FROM transactions WHERE " + whereClause(groupUUID, cycleNumber, meetingId, relatedId, false, type);

        // Only the TOTAL_CASH_OUT label gets the SHARE_OUT exclusion, and it is added to the
        // credit branch alone.
        if ((resultName != null && resultName != "") && resultName.equalsIgnoreCase("TOTAL_CASH_OUT")) {
            creditSql += " AND  transaction_type !=  'SHARE_OUT'";
        }

        // DEBIT_CREDIT gives the net figure: debits of 500 and credits of 120 of the same type
        // give 380.
        if (returnTotal == ReturnTotal.DEBIT) {
            sql.append(debitSql);
        } else if (returnTotal == ReturnTotal.CREDIT) {
            sql.append(creditSql);
        } else if (returnTotal == ReturnTotal.DEBIT_CREDIT) {
            sql.append(debitSql);
            sql.append("    UNION");
            sql.append(creditSql);
        }
        sql.append(")");

        String finalSql = sql.toString();
        // Logs the full SQL at verbose level so the generated statement can be inspected.
        Log.v(TAG,finalSql);

        return finalSql;
    }

    /**
     * Builds the WHERE text shared by both branches of getTransactionSum. The debit argument
     * decides which branch the clause serves, and cycleNumber, meetingId and relatedId are each
     * left out when -1.
     */
    private String whereClause(String groupUUID, long cycleNumber, long meetingId, long relatedId, boolean debit, TransactionType type){
        StringBuilder where = new StringBuilder();
        where.append("groupUUID = '" + groupUUID + "'");

        // A null type adds no type equality, so the exclusions below decide which types are left.
        if(type != null)
            where.append(" AND transaction_type = '" + type.name() + "'");

        // exclude fine charges and fund balance rows unless that type is requested
        if ((type != TransactionType.FINE_CHARGE))
            where.append(" AND transaction_type != '" + TransactionType.FINE_CHARGE.name() +"'");

        if ((type != TransactionType.LOANFUND_BALANCE))
            where.append(" AND transaction_type != '" + TransactionType.LOANFUND_BALANCE.name() +"'");

        if ((type != TransactionType.SOCIALFUND_BALANCE))
            where.append(" AND transaction_type != '" + TransactionType.SOCIALFUND_BALANCE.name() +"'");

        if ((type != TransactionType.OTHERFUND_BALANCE))
            where.append(" AND transaction_type != '" + TransactionType.OTHERFUND_BALANCE.name() +"'");

        // A cycleNumber of -1 drops the cycle filter, unlike getSumColumn, which always filters on
        // cycle.
        if (cycleNumber != -1)
            where.append(" AND cycle_number = " + cycleNumber);

        if (meetingId != -1)
            where.append(" AND meeting_id = " + meetingId);

        if (relatedId != -1)
            where.append(" AND related_id = " + relatedId);

        where.append(" AND debit = " + (debit ? 1 : 0) );

        // The clause always ends with a debit = 1 or debit = 0 test, which is what separates the
        // two inner SELECTs.
        return where.toString();
    }

    @Override
    public String getTransactionSum(String resultName, String groupUUID, long cycleNumber, long meetingId, long relatedId, TransactionType type){
        // Public entry point: always returns the net debit-minus-credit sum for the given type.
        return getTransactionSum(resultName, groupUUID, cycleNumber, meetingId, relatedId, type, ReturnTotal.DEBIT_CREDIT);
    }

    private String getTransactionSum(String resultName, String groupUUID, long cycleNumber, long meetingId, long relatedId, ReturnTotal returnTotal){
        // Passes a null type, so only the debit/credit choice and the standard exclusions filter
        // the rows.
        return getTransactionSum(resultName, groupUUID, cycleNumber, meetingId, relatedId, null, returnTotal);
    }

    @Override
    public long insertTransaction(Transaction transaction) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = prepareTransaction(transaction);
        // insertOrThrow raises an SQLException instead of returning -1, so a failed insert never
        // reaches setId.
        long insertId = database.insertOrThrow("transactions", null, values);
        // Writes the new row id back into the caller's object, so later updateTransaction and
        // deleteTransaction calls can target it by id.
        transaction.setId(insertId);
        return insertId;
    }

    @Override
    public int updateTransaction(Transaction transaction) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = prepareTransaction(transaction);
        // Rewrites every column of the row from prepareTransaction, which also resets synced to 0
        // and refreshes timestamp.
        int updatedRows = database.update("transactions", values, "id = " + transaction.getId(), null);
        return updatedRows;
    }

    @Override
    public Transaction getTransaction(long id, String groupUUID) {

        Transaction transaction = null;
        String groupFilter = "groupUUID = '" + groupUUID + "'";
        String idFilter = " AND id=" + id;
        String[] columns = Schema.TransactionSchema.ALL_COLUMNS;
        // The row must match the group as well as the id; a matching id from another group returns
        // null.
        Cursor cursor = getWritableDatabase().query("transactions", columns, groupFilter + idFilter, null, null, null, null);

        // If more than one row matched, the loop keeps the last one; with no match the result
        // stays null.
        while (cursor.moveToNext()) {
            transaction = cursorToTransaction(cursor);
        }
        cursor.close();

        return transaction;
    }

    @Override
    public ArrayList<Transaction> getTransactions(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactions(groupUUID, cycleNumber, meetingId, -1, null);
    }

    @Override
    public ArrayList<Transaction> getTransactions(String groupUUID, long cycleNumber) {
        return getTransactions(groupUUID, cycleNumber, -1);
    }

    @Override
    public ArrayList<Transaction> getTransactions(String groupUUID) {
        return getTransactions(groupUUID, -1, -1);
    }

    @Override
    public ArrayList<Transaction> getRelatedTransactions(long relatedId, String groupUUID, long cycleNumber, long meetingId, TransactionType type) {
        return getTransactions(groupUUID, cycleNumber, meetingId, relatedId, type);
    }

    @Override
    public int deleteTransaction(long id, TransactionType type, long relatedId, String groupUUID) {
        // Builds a delete filter that always includes the group and adds the type only when it is
        // non-null.
        StringBuilder where = new StringBuilder();
        where.append("groupUUID= '" + groupUUID + "'");

        if(type != null)
            where.append(" AND transaction_type='" + type.name() + "'");

        // A relatedId of -1 deletes the single row with that id; any other relatedId ignores id
        // and deletes every row of the group, and of the type if given, linked to that related_id,
        // so one call can remove several rows.
        if(relatedId == -1){
            where.append(" AND id=" + id);
        } else {
            where.append(" AND related_id=" + relatedId);
        }

        // Returns the number of rows deleted, which is 0 when nothing matched.
        int result = getWritableDatabase().delete("transactions", where.toString(), null);
        return result;
    }

    /**
     * Shared list query behind the public overloads; each -1 or null argument drops its filter, so
     * getTransactions(groupUUID) returns every transaction of the group across all cycles and
     * meetings.
     */
    private ArrayList<Transaction> getTransactions(String groupUUID, long cycleNumber, long meetingId, long relatedId, TransactionType type) {
        ArrayList<Transaction> list = new ArrayList<Transaction>();

        StringBuilder where = new StringBuilder();
        where.append("groupUUID= '" + groupUUID + "'");

        if(cycleNumber != -1)
            where.append(" AND cycle_number=" + cycleNumber);

        if(meetingId != -1)
            where.append(" AND meeting_id=" + meetingId);

        if(relatedId != -1)
            where.append(" AND related_id=" + relatedId);

        if(type != null)
            where.append(" AND transaction_type='" + type.name() + "'");

        Log.d(TAG, where.toString());

        String[] columns = Schema.TransactionSchema.ALL_COLUMNS;
        // No order is given, so the list follows whatever order SQLite returns.
        Cursor cursor = getWritableDatabase().query("transactions", columns, where.toString(), null, null, null, null);

        while (cursor.moveToNext()) {
            Transaction transaction = cursorToTransaction(cursor);
            list.add(transaction);
        }
        cursor.close();

        return list;
    }

    /**
     * Maps one cursor row through Field readers into a Transaction. If any read or the factory
     * throws, the exception is logged and null is returned, so the lists built by callers can hold
     * null entries.
     */
    private Transaction cursorToTransaction(Cursor cursor) {
        Transaction transaction = null;
        try {
            transaction = Transaction.createTransaction(Field.getLong(cursor, "id"),
                    Field.getMoney(cursor, "amount"),
                    Field.getString(cursor, "description"),
                    Field.getTransactionType(cursor, "transaction_type"),
                    Field.getBoolean(cursor, "debit"),
                    Field.getLong(cursor, "transaction_date"),
                    Field.getLong(cursor, "meeting_id"),
                    Field.getLong(cursor, "cycle_number"),
                    Field.getString(cursor, "groupUUID"),
                    Field.getLong(cursor, "related_id")
            );
        }catch (Exception ex){
            Log.d(TAG, ex.getMessage());
        }
        return transaction;
    }

    /**
     * Builds the column values for both insert and update; the id is not included, so update keeps
     * the row's key.
     */
    private ContentValues prepareTransaction(Transaction transaction) {
        ContentValues values = new ContentValues();
        // Only the magnitude is stored, so the sign must be carried by the debit flag; an amount
        // of -250 with debit false is read back as -250 in the credit branch of getTransactionSum.
        values.put("amount", Math.abs(transaction.getAmount().doubleValue()));
        values.put("description", transaction.getDescription());
        values.put("transaction_type", transaction.getType().name());
        values.put("debit", transaction.isDebit());
        values.put("transaction_date", transaction.getDate());
        values.put("meeting_id", transaction.getMeetingId());
        values.put("cycle_number", transaction.getCycleNumber());
        values.put("groupUUID", transaction.getGroupId());
        values.put("related_id", transaction.getRelatedId());
        // Every insert and update marks the row synced = 0.
        values.put("synced", 0);
        values.put("timestamp", Utils.getTime());

        return values;
    }


    /**
     * Reads one bank_cash_confirmation row and takes the confirmed loan funds minus the amount
     * that came from the bank. This is a plain SELECT, not an aggregate, so it returns no row when
     * no confirmation exists, and the meeting filter is always applied, even for -1.
     */
    @Override
    public String getLoanFundAtStartOfMeeting(String groupUUID, long cycleNumber, long meetingId) {

        String groupFilter = " WHERE groupUUID = '" + groupUUID + "'";
        String cycleFilter = " AND cycle_number = " + cycleNumber;
        String meetingFilter = " AND meeting_id = " + meetingId;

        return "SELECT 'LOANFUND_STARTOFMEETING', " +
                "(confirmed_loan_funds - contribution_from_bank) AS amount" +
                " FROM bank_cash_confirmation" +
                groupFilter +
                cycleFilter +
                meetingFilter;
    }

    @Override
    public String getSocialFundAtStartOfMeeting(String groupUUID, long cycleNumber, long meetingId) {
        String groupFilter = " WHERE groupUUID = '" + groupUUID + "'";
        String cycleFilter = " AND cycle_number = " + cycleNumber;
        String meetingFilter = " AND meeting_id = " + meetingId;

        // Same form as the loan fund query, using the social fund columns.
        return "SELECT 'SOCIALFUND_STARTOFMEETING', " +
                "(confirmed_social_funds - socialfund_from_bank) AS amount" +
                " FROM bank_cash_confirmation" +
                groupFilter +
                cycleFilter +
                meetingFilter;
    }

    @Override
    public String getOtherFundAtStartOfMeeting(String groupUUID, long cycleNumber, long meetingId) {
        String groupFilter = " WHERE groupUUID = '" + groupUUID + "'";
        String cycleFilter = " AND cycle_number = " + cycleNumber;
        String meetingFilter = " AND meeting_id = " + meetingId;

        // Same form again, using the other-fund columns.
        return "SELECT 'OTHERFUND_STARTOFMEETING', " +
                "(confirmed_other_funds - otherfund_from_bank) AS amount" +
                " FROM bank_cash_confirmation" +
                groupFilter +
                cycleFilter +
                meetingFilter;
    }

    /**
     * Finds the ids of this member's fines for the cycle and meeting, loads their transactions of
     * the listed types, and folds them into MemberFine entries through getMemberFineReport.
     */
    @Override
    public ArrayList<MemberFine> getFinesReport(long memberNumber, String groupid, long cyclenumber, long meetingid, TransactionType... types) {

        // fines of this member in the given group, cycle and meeting
        String subquery = "(SELECT id FROM fine_charges_fees_payments WHERE " +
                "cycle_number = " + cyclenumber + " AND " +
                "groupUUID = '" + groupid + "' AND " +
                "member_number = " + memberNumber + " AND " +
                "meeting_id = " + meetingid + " )";

        // Quotes each type name and adds a trailing comma; with types FINE_CHARGE and FINE_PAYMENT
        // this gives 'FINE_CHARGE','FINE_PAYMENT', once the substring on the next line removes the
        // last comma.
        String typeList = "";
        for (TransactionType t : types){
            typeList += "'" + t.name() + "',";
        }
        typeList = StringUtils.substring(typeList, 0, typeList.lastIndexOf(","));

        StringBuilder where = new StringBuilder();
        where.append("related_id IN " + subquery);
        where.append(" AND meeting_id=" + meetingid);
        where.append(" AND transaction_type IN (" + typeList + ")");

        ArrayList<Transaction> list = new ArrayList<>();
        // The meeting filter appears both here and in the subquery, so only transactions recorded
        // in the same meeting as the fine are read.
        Cursor cursor = getWritableDatabase().query("transactions", Schema.TransactionSchema.ALL_COLUMNS, where.toString(), null, null, null, null);

        while (cursor.moveToNext()) {
            list.add(cursorToTransaction(cursor));
        }
        cursor.close();

        return getMemberFineReport(list);
    }

    /**
     * Like getFinesReport, but it selects fines by issue_date between fromDate, which passes
     * through DateWithoutTime.get, and toDate, which is used as given. No meeting filter is
     * applied to the transactions themselves.
     */
    @Override
    public ArrayList<MemberFine> getFinesReportByDate(long memberNumber, String groupid, long cyclenumber, long fromDate, long toDate, TransactionType... types) {

        // fines of this member in the given group and cycle issued within the date range
        String subquery = "(SELECT id FROM fine_charges_fees_payments WHERE " +
                "cycle_number = " + cyclenumber + " AND " +
                "groupUUID = '" + groupid + "' AND " +
                "member_number = " + memberNumber + " AND " +
                "issue_date between " + DateWithoutTime.get(fromDate) + " and "+ toDate +
                " )";

        String typeList = "";
        for (TransactionType t : types){
            typeList += "'" + t.name() + "',";
        }
        typeList = StringUtils.substring(typeList, 0, typeList.lastIndexOf(","));

        StringBuilder where = new StringBuilder();
        where.append("related_id IN " + subquery);
        where.append(" AND transaction_type IN (" + typeList + ")");

        ArrayList<Transaction> list = new ArrayList<>();
        Cursor cursor = getWritableDatabase().query("transactions", Schema.TransactionSchema.ALL_COLUMNS, where.toString(), null, null, null, null);

        while (cursor.moveToNext()) {
            list.add(cursorToTransaction(cursor));
        }
        cursor.close();

        return getMemberFineReport(list);
    }

    /**
     * Folds transactions into fine entries in list order. Each FINE_CHARGE starts a new entry from
     * its amount. Any other type updates the entry that getItem finds for its related id and
     * meeting, and if none is found it adds a stand-alone entry. The amount variable carries the
     * last charge or balance seen from one iteration to the next.
     */
    private ArrayList<MemberFine> getMemberFineReport(ArrayList<Transaction> transactions){

        ArrayList<MemberFine> finelist = new ArrayList<>();

        Money amount = new Money();

        for (Transaction t: transactions) {
            Money transactionAmount = t.getAmount();

            // The charge amount is passed twice, and the entry's date is the charge's own
            // transaction date.
            if (t.getType() == TransactionType.FINE_CHARGE){
                finelist.add(MemberFine.getNew(t.getRelatedId(),0,"",0,"",0,t.getDescription(),new Date(),new Money(), transactionAmount, transactionAmount,t.getDate()));
                amount = transactionAmount;

            } else {
                // getItem can only find an entry whose charge row was read earlier in the list, so
                // the order of rows decides whether a payment updates a charge or becomes its own
                // entry.
                MemberFine f = getItem(finelist, t.getRelatedId(), t.getMeetingId());

                if (f != null) {
                    MemberFine temp = f;
                    finelist.remove(f);
                    // The balance is worked out from the entry's amount, not from an earlier
                    // balance: a charge of 100 followed by a payment of 40 gives a balance of 60
                    // and paid 40. Removing and re-adding the entry moves it to the end of the
                    // list.
                    temp.setBalance(temp.getAmount().substract(transactionAmount));
                    temp.setPaid(transactionAmount);

                    finelist.add(temp);
                    amount = temp.getBalance();
                } else {
                    // With no matching charge, the new entry's balance is the carried amount minus
                    // this payment; after a charge of 100 and then an unmatched payment of 30, it
                    // gets 70.
                    finelist.add(MemberFine.getNew(t.getRelatedId(),0,"",0,"",0,t.getDescription(),new Date(t.getDate()),transactionAmount, amount.substract(transactionAmount), new Money(), t.getDate()));
                }
            }
        }

        return finelist;

    }

    /**
     * Linear search that returns the first entry whose id and meeting id both match, or null.
     */
    private MemberFine getItem(ArrayList<MemberFine> list, long id, long meeting_id) {

        for (MemberFine fine : list) {
            if (fine.getId() == id && meeting_id ==  fine.getMeetingID() )
                return fine;
        }

        return null;
    }

    @Override
    public String getLoanFundBanked(String groupUUID, long cycleNumber, long meetingId) {
        // The per-fund banked sums are negated like TOTAL_BANKED, while the from-bank sums below
        // are not.
        return getSumColumn("LOANFUND_BANKED", "bank_cash_confirmation",
                "loanfund_banked", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, true);
    }

    @Override
    public String getSocialFundBanked(String groupUUID, long cycleNumber, long meetingId) {
        return getSumColumn("SOCIALFUND_BANKED", "bank_cash_confirmation",
                "socialfund_banked", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, true);
    }

    @Override
    public String getOtherFundBanked(String groupUUID, long cycleNumber, long meetingId) {
        return getSumColumn("OTHERFUND_BANKED", "bank_cash_confirmation",
                "otherfund_banked", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, true);
    }

    /**
     * Sums contribution_from_bank, the same column that getLoanFundAtStartOfMeeting subtracts from
     * the confirmed loan funds.
     */
    @Override
    public String getLoanFundFromBank(String groupUUID, long cycleNumber, long meetingId) {
        return getSumColumn("LOANFUND_FROM_BANK", "bank_cash_confirmation",
                "contribution_from_bank", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, false);
    }

    @Override
    public String getSocialFundFromBank(String groupUUID, long cycleNumber, long meetingId) {
        return getSumColumn("SOCIALFUND_FROM_BANK", "bank_cash_confirmation",
                "socialfund_from_bank", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, false);
    }

    @Override
    public String getOtherFundFromBank(String groupUUID, long cycleNumber, long meetingId) {
        return getSumColumn("OTHERFUND_FROM_BANK", "bank_cash_confirmation",
                "otherfund_from_bank", "groupUUID", "cycle_number", "meeting_id",
                groupUUID,  cycleNumber,  meetingId, false);
    }

    /**
     * Builds all total queries for the group and joins them into one UNION statement, so a single
     * rawQuery returns one row per label. A meetingId of -1, as passed by getCycleStatement,
     * removes the meeting filter from every builder that checks for -1.
     */
    @Override
    public Map<String, Money> getMeetingStatement(UUID groupId, long cycleNumber, long meetingId) {
        String groupUUID = groupId.toString();

        // Every joined query has two columns, and UNION takes its column names from the first one,
        // so the missing alias in getInterestCharged does not matter.
        String union = " UNION \n";
        String totalLoanRepayments = getTotalLoanRepayments(groupUUID, cycleNumber, meetingId);
        String totalCashIn = getTotalCashIn(groupUUID, cycleNumber, meetingId);
        String totalCashOut = getTotalCashOut(groupUUID, cycleNumber, meetingId);

        String totalFineIncome = getTotalFineIncome(groupUUID, cycleNumber, meetingId);
        String totalOtherIncome = getTotalOtherIncome(groupUUID, cycleNumber, meetingId);

        String totalExpenses = getTotalExpenses(groupUUID, cycleNumber, meetingId);
        String totalShareoutExpenses = getTotalShareoutExpenses(groupUUID, cycleNumber, meetingId);

        String totalPropertyIncome = getTotalPropertyIncome(groupUUID, cycleNumber, meetingId);
        String totalPropertyExpense = getTotalPropertyExpense(groupUUID, cycleNumber, meetingId);
        String totalMemberExitProfitExpense = getTotalMemberExitProfitExpense(groupUUID, cycleNumber, meetingId);
        String totalSavings = getTotalSavings(groupUUID, cycleNumber, meetingId);
        String totalSavingsWithdrawn = getTotalSavingsWithdrawn(groupUUID, cycleNumber, meetingId);
        String totalIssuedLoans = getTotalIssuedLoans(groupUUID, cycleNumber, meetingId);
        String socialFundIn = getSocialFundIn(groupUUID, cycleNumber, meetingId);
        String socialFundOut = getSocialFundOut(groupUUID, cycleNumber, meetingId);

        String otherFundIn = getOtherFundIn(groupUUID, cycleNumber, meetingId);
        String otherFundOut = getOtherFundOut(groupUUID, cycleNumber, meetingId);

        String totalBanked = getTotalBanked(groupUUID, cycleNumber, meetingId);
        String totalBankWithdrawn = getTotalBankWithdrawn(groupUUID, cycleNumber, meetingId);

        // balances from bank confirmation
        String loanFundAtStartOfMeeting = getLoanFundAtStartOfMeeting(groupUUID, cycleNumber, meetingId);
        String socialFundAtStartOfMeeting = getSocialFundAtStartOfMeeting(groupUUID, cycleNumber, meetingId);
        String otherFundAtStartOfMeeting = getOtherFundAtStartOfMeeting(groupUUID, cycleNumber, meetingId);

        String loanFundBanked = getLoanFundBanked(groupUUID, cycleNumber, meetingId);
        String socialFundBanked = getSocialFundBanked(groupUUID, cycleNumber, meetingId);
        String otherFundBanked = getOtherFundBanked(groupUUID, cycleNumber, meetingId);

        String loanFundFromBank = getLoanFundFromBank(groupUUID, cycleNumber, meetingId);
        String socialFundFromBank = getSocialFundFromBank(groupUUID, cycleNumber, meetingId);
        String otherFundFromBank = getOtherFundFromBank(groupUUID, cycleNumber, meetingId);

        String socialFundPaidBack = getSocialFundPaidBack(groupUUID, cycleNumber, meetingId);
        String otherFundPaidBack = getOtherFundPaidBack(groupUUID, cycleNumber, meetingId);

        String interestCharged = getInterestCharged(groupUUID, cycleNumber, meetingId);

        SQLiteDatabase database = getReadableDatabase();
        // Order is not important here, because results are read by label, not by position in the
        // list.
        Cursor cursor = database.rawQuery(totalLoanRepayments + union +
                totalCashIn + union +
                totalCashOut + union +
                totalFineIncome + union +
                totalOtherIncome + union +
                totalExpenses + union +
                totalShareoutExpenses + union +
                totalPropertyIncome + union +
                totalPropertyExpense + union +
                totalMemberExitProfitExpense + union +
                totalSavings + union +
                totalSavingsWithdrawn + union +
                totalIssuedLoans + union +
                socialFundIn + union +
                socialFundOut + union +
                otherFundIn + union +
                otherFundOut + union +
                totalBanked + union +
                totalBankWithdrawn + union +
                loanFundAtStartOfMeeting + union +
                socialFundAtStartOfMeeting + union +
                otherFundAtStartOfMeeting + union +
                loanFundBanked + union +
                socialFundBanked + union +
                otherFundBanked + union +
                loanFundFromBank + union +
                socialFundFromBank + union +
                otherFundFromBank + union +
                socialFundPaidBack + union +
                otherFundPaidBack + union +
                interestCharged, null);
        // Values are read by column index: the label at 0 and the amount at 1.
        Map<String, Money> items = new HashMap<>();

        while (cursor.moveToNext()) {
            // put replaces an earlier value, so if two rows share a label, for example several
            // confirmation rows for one meeting, only the last one read is kept.
            items.put(cursor.getString(0), Money.create(cursor.getDouble(1)));
        }

        // without a bank confirmation row no start balance is returned; show a zero instead.
        if (!items.containsKey("LOANFUND_STARTOFMEETING"))
            items.put("LOANFUND_STARTOFMEETING", Money.create(0));

        if (!items.containsKey("SOCIALFUND_STARTOFMEETING"))
            items.put("SOCIALFUND_STARTOFMEETING", Money.create(0));

        if (!items.containsKey("OTHERFUND_STARTOFMEETING"))
            items.put("OTHERFUND_STARTOFMEETING", Money.create(0));

        cursor.close();
        return items;

    }

    /**
     * Net debit-minus-credit sum of SOCIAL_FUND_PAYMENT transactions, added to the statement only.
     */
    private String getSocialFundPaidBack(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("SOCIALFUND_PAID_BACK", groupUUID, cycleNumber, meetingId, -1, TransactionType.SOCIAL_FUND_PAYMENT);
    }

    private String getOtherFundPaidBack(String groupUUID, long cycleNumber, long meetingId) {
        return getTransactionSum("OTHERFUND_PAID_BACK", groupUUID, cycleNumber, meetingId, -1, TransactionType.OTHER_FUND_PAYMENT);
    }

    private String getInterestCharged(String groupUUID, long cycleNumber, long meetingId) {
        // Locale.US makes %d print ASCII digits whatever the device locale, so the cycle number
        // stays valid SQL. Interest is read from loans_issued, not from transactions.
        String sql = String.format(Locale.US, "SELECT 'INTEREST_CHARGED', SUM(%s) FROM %s WHERE %s = '%s' AND %s = %d ",
                "total_interest_due",
                "loans_issued",
                "groupUUID", groupUUID,
                "cycle_number", cycleNumber
        );

        // The meeting filter is appended after the format step, under the same -1 rule as the
        // other builders.
        if (meetingId != -1)
            sql += " AND meeting_id = " + meetingId;

        return sql;
    }

    @Override
    public Map<String, Money> getCycleStatement(UUID groupId, long cycleNumber) {
        // A cycle statement is the meeting statement with meetingId -1, so the sums cover every
        // meeting of the cycle.
        return getMeetingStatement(groupId, cycleNumber, -1);
    }

    /**
     * Selects which inner SELECT of getTransactionSum is included: debit rows as positive, credit
     * rows as negative, or both under UNION.
     */
    enum ReturnTotal{DEBIT, CREDIT, DEBIT_CREDIT}

}
