/*
 * Reads and writes fee definitions and per-member fine records in SQLite, and builds summary
 * reports from the fine table. Adding or deleting a member fine also writes or removes ledger
 * transactions through the injected FinancialService, tied to the fine by its row id. Several
 * queries take the cycle and meeting from the inherited getCycleNumber and getActiveMeetingId
 * rather than from their parameters, so those must reflect the current state before the calls.
 * Amounts are stored as doubles and wrapped in Money when read.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.FineFeeDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.core.SQLiteService;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FeeFineReport;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.TransactionType;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.utilities.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class FineFeeSQLite extends DataSource implements FineFeeDataSource {
	private static final String TAG = FineFeeSQLite.class.getName();
    /**
     * Records the FINE_CHARGE transaction when a fine is inserted, and removes the charge and
     * payment transactions when it is deleted.
     */
    @Inject
    FinancialService financialService;
    @Inject
    SQLiteService sqliteService;

    /**
     * Lists every fee definition of one cycle and group in cursor order. A row that fails
     * conversion adds a null entry.
     */
    @Override
    public ArrayList<Fee> getFees(String groupID, long cycleNumber) {

        ArrayList<Fee> list = new ArrayList<Fee>();
        String strFilter = "cycle_number=" + cycleNumber
                + " and groupUUID= ?";
        Cursor cursor = getWritableDatabase().query(
                "fines_fees", Schema.FinesFeesSchema.ALL_COLUMNS,
                strFilter, new String[] {String.valueOf(groupID)}, null, null, null);
        while (cursor.moveToNext()) {

            Fee result = cursorToFees(cursor);
            list.add(result);

        }
        cursor.close();
        return list;
    }

    /**
     * Returns the group's fines with a balance above zero, ordered by member_number. The cycle
     * filter comes from getCycleNumber(), not from a parameter. An issueDate other than -1 narrows
     * the rows to issue times from issueDate through issueDate plus one day in milliseconds, with
     * both ends included by BETWEEN: 1,000 keeps 1,000 through 86,401,000.
     */
    @Override
    public ArrayList<MemberFine> getMemberFees(String groupID, long issueDate, boolean addFinePaidToday) {
        ArrayList<MemberFine> list = new ArrayList<MemberFine>();

        StringBuilder where = new StringBuilder();
        where.append("groupUUID = ?");
        where.append(" AND cycle_number = "
                + getCycleNumber());
        where.append(" AND balance > 0");

        if (issueDate != -1) {
            where.append(" AND issue_date"
                    + " between " + issueDate + " and " + (issueDate +  86400000));
        }


        Cursor cursor = getWritableDatabase().query(
                "fine_charges_fees_payments",
                Schema.MemberFeeFineSchema.ALL_COLUMNS, where.toString(),
                new String[] {String.valueOf(groupID)},
                null, null, "member_number");

        while (cursor.moveToNext()) {
            MemberFine result = cursorToMemberFines(cursor);
            list.add(result);
        }

        cursor.close();

        if (addFinePaidToday) {
            // Also include fines settled in the active meeting or paid today
            ArrayList<MemberFine> list2 = new ArrayList<MemberFine>();
            // A settled fine qualifies through the active meeting's id or through a payment_date
            // at or after the start of today as given by DateWithoutTime.
            String strFilter = "cycle_number="+getCycleNumber()
                    + " and groupUUID= ?"
                    + " and (meeting_id=" + getActiveMeetingId() + " or payment_date>="+ DateWithoutTime.get(Utils.getTime()) + " )"
                    + " and balance= 0";

            cursor = getWritableDatabase().query(
                    "fine_charges_fees_payments",
                    Schema.MemberFeeFineSchema.ALL_COLUMNS, strFilter,
                    new String[] {String.valueOf(groupID)},
                    null, null, "member_number");

            while (cursor.moveToNext()) {
                MemberFine result = cursorToMemberFines(cursor);
                list2.add(result);
            }
            cursor.close();
            list.addAll(list2);
        }
        return list;
    }
    /**
     * Converts a DB Cursor row to a Fee
     */
    private Fee cursorToFees(Cursor cursor) {
        Fee fee = null;
        // A missing column or a failed conversion is logged, and null is returned instead of a
        // partly built Fee.
        try {
            fee = Fee.getNewFee(Field.getLong(cursor,
                            "cycle_number"),
                    Field.getString(cursor,
                            "groupUUID"),
                    Field.getString(cursor,
                            "description"),
                    Field.getBoolean(cursor,
                            "applicable"),
                    new Money().set(Field.getDouble(cursor,
                            "amount")));
            fee.setId(Field.getLong(cursor, "id"));
        } catch (Exception ex) {

            Log.e(TAG, ex.getMessage());

        }
        return fee;

    }

    /**
     * Converts a DB Cursor row to a MemberFine
     */
    private MemberFine cursorToMemberFines(Cursor cursor) {
        MemberFine memberFeeFine = null;
        // Conversion errors are logged at debug level and give null. payment_date is read as epoch
        // milliseconds into a Date.
        try {
            memberFeeFine = MemberFine.getNew(
                    Field.getLong(cursor, "id"),
                    Field.getLong(cursor, "meeting_id"),
                    Field.getString(cursor, "groupUUID"),
                    Field.getLong(cursor, "cycle_number"),
                    Field.getString(cursor, "member_name"),
                    Field.getInt(cursor, "member_number"),
                    Field.getString(cursor, "description"),
                    new Date(Field.getLong(cursor, "payment_date")),
                    new Money().set(Field.getDouble(cursor, "paid")),
                    new Money().set(Field.getDouble(cursor, "balance")),
                    new Money().set(Field.getDouble(cursor, "amount")),
                    Field.getLong(cursor, "issue_date"));

        }catch (Exception e){
            Log.d(TAG,e.getMessage());
        }

        return memberFeeFine;
    }

    /**
     * Inserts the fine row unsynced, then records a FINE_CHARGE transaction for the full amount
     * that carries the new row id, and writes that id back into the passed MemberFine. If the
     * insert fails, SQLite returns -1, and that is the value the transaction and the object
     * receive.
     */
    @Override
    public long addMemberFine(MemberFine memberFeeFine) {
        ContentValues values = new ContentValues();
        values.put("meeting_id", memberFeeFine.getMeetingID());
        values.put("groupUUID", memberFeeFine.getGroupID());
        values.put("cycle_number", memberFeeFine.getCycleNumber());
        values.put("member_name", memberFeeFine.getMemberName());
        values.put("member_number", memberFeeFine.getMemberNumber());
        values.put("description", memberFeeFine.getDescription());
        values.put("payment_date", memberFeeFine.getPaymentDate().getTime());
        values.put("paid", memberFeeFine.getPaid().doubleValue());
        values.put("balance", memberFeeFine.getBalance().doubleValue());
        values.put("amount", memberFeeFine.getAmount().doubleValue());
        values.put("issue_date", memberFeeFine.getIssuedate());
        values.put("synced", 0);
        values.put("timestamp", Utils.getTime());

        long insertId = getWritableDatabase().insert(
                "fine_charges_fees_payments", null, values);

        // The transaction's meeting comes from getActiveMeetingId() and its group from
        // getGroupId(), not from the fine.
        Transaction transaction = Transaction.createTransaction(0, memberFeeFine.getAmount(),
                memberFeeFine.getDescription(),
                TransactionType.FINE_CHARGE,
                true,
                Utils.getTime(),
                getActiveMeetingId(),
                memberFeeFine.getCycleNumber(),
                getGroupId(),insertId);
        financialService.upsertTransaction(transaction);
        memberFeeFine.setId(insertId);
        return insertId;
    }

    /**
     * Rewrites every column except issue_date by row id, so the original issue date is kept, and
     * resets synced to 0. Returns the number of rows changed, which is 0 for an unknown id. No
     * transaction is touched.
     */
    @Override
    public int updateMemberFine(MemberFine memberFeeFine) {
        ContentValues values = new ContentValues();

        values.put("meeting_id", memberFeeFine.getMeetingID());
        values.put("groupUUID", memberFeeFine.getGroupID());
        values.put("cycle_number", memberFeeFine.getCycleNumber());
        values.put("member_name", memberFeeFine.getMemberName());
        values.put("member_number", memberFeeFine.getMemberNumber());
        values.put("description", memberFeeFine.getDescription());
        values.put("payment_date", memberFeeFine.getPaymentDate().getTime());
        values.put("paid", memberFeeFine.getPaid().doubleValue());
        values.put("balance", memberFeeFine.getBalance().doubleValue());
        values.put("amount", memberFeeFine.getAmount().doubleValue());
        values.put("synced", 0);
        values.put("timestamp", Utils.getTime());

        int result = getWritableDatabase().update("fine_charges_fees_payments",
                values, String.format("%s = ?", "id"),
                Utils.toStringArray(memberFeeFine.getId()));

        return result;
    }

    @Override
    public MemberFine getMemberFine(long memberFineId) {
        String strFilter = "id=" + memberFineId;
        Cursor cursor = getWritableDatabase().query(
                "fine_charges_fees_payments", Schema.MemberFeeFineSchema.ALL_COLUMNS,
                strFilter, null, null, null, null);
        MemberFine resultFine = null;
        if (cursor.moveToFirst()) {
            resultFine = cursorToMemberFines(cursor);
        }
        cursor.close();
        return resultFine;

    }

    /**
     * Deletes the row, then removes both its FINE_CHARGE and FINE_PAYMENT transactions keyed by
     * the fine id. Those deletions run whether or not a row was found, and true means exactly one
     * row was deleted.
     */
    @Override
    public boolean deleteMemberFine(long memberFineId, String groupId) {
        String strFilter = "id=" + memberFineId;
        int recAffected = getWritableDatabase().delete("fine_charges_fees_payments", strFilter, null);
        financialService.deleteTransaction(-1, TransactionType.FINE_CHARGE, memberFineId, groupId);
        financialService.deleteTransaction(-1, TransactionType.FINE_PAYMENT, memberFineId, groupId);
        return recAffected == 1;
    }

    /**
     * Returns the first fine with a balance above zero for a member at one meeting in the current
     * cycle, optionally limited to the given descriptions.
     */
    @Override
    public MemberFine getMemberFine(long memberId, long meetingId,
                                          String... finedescriptions) {
        StringBuilder where = new StringBuilder();
        where.append("member_number = " + memberId);
        where.append(" AND cycle_number = " + getCycleNumber());
        where.append(" AND meeting_id = " + meetingId);
        where.append(" AND balance> 0");

        String[] whereArgs = null;
        // Each description adds one placeholder and the trailing comma is then removed, so two
        // descriptions give " AND description IN (?,?)". With none, whereArgs stays null and the
        // description filter is left out.
        if (finedescriptions.length != 0) {
            where.append(" AND description IN (");
            whereArgs = new String[finedescriptions.length];
            for (int i = 0; i < finedescriptions.length; i++) {
                where.append("?,");
                whereArgs[i] = String.valueOf(finedescriptions[i]);
            }
            where.deleteCharAt(where.lastIndexOf(","));
            where.append(")");
        }

        Cursor cursor = getWritableDatabase().query(
                "fine_charges_fees_payments",
                Schema.MemberFeeFineSchema.ALL_COLUMNS, where.toString(), whereArgs,
                null, null, null);

        MemberFine resultFine = null;
        if (cursor.moveToFirst()) {
            resultFine = cursorToMemberFines(cursor);

        }
        cursor.close();
        return resultFine;
    }

    /**
     * Sums amount, paid and balance per description for one group and cycle. meetingId -1 covers
     * the whole cycle, and any other value limits rows to that meeting. Settled rows are included,
     * unlike in the per-member report.
     */
    @Override
    public ArrayList<FeeFineReport> getFeeFineReport(String groupId,
                                                     long cycleNumber, long meetingId) {
        ArrayList<FeeFineReport> feeFineReportList = new ArrayList<FeeFineReport>();
        String strFilter = "";
        if (meetingId == -1) {
            strFilter = "select "
                    + "groupUUID, cycle_number, description, sum(amount) as total_amount, sum(paid) as paid_amount, sum(balance) as balance"
                    + " from ["
                    + "fine_charges_fees_payments"
                    + "] where ["
                    + "groupUUID"
                    + "] = ?"
                    + " and  ["
                    + "cycle_number"
                    + "] = "
                    + cycleNumber
                    + " group by ["
                    + "description"
                    + "]";
        } else {
            strFilter = "select "
                    + "groupUUID, cycle_number, description, sum(amount) as total_amount, sum(paid) as paid_amount, sum(balance) as balance"
                    + " from ["
                    + "fine_charges_fees_payments"
                    + "] where ["
                    + "groupUUID"
                    + "] = ?"
                    + " and  ["
                    + "cycle_number"
                    + "] = "
                    + cycleNumber
                    + " and  ["
                    + "meeting_id"
                    + "] = "
                    + meetingId
                    + " group by ["
                    + "description" + "]";
        }

        Cursor cursor = getWritableDatabase().rawQuery(strFilter, new String[] {String.valueOf(groupId)});

        while (cursor.moveToNext()) {
            FeeFineReport feeFineReport = cursorToFeeFineReport(cursor);
            feeFineReportList.add(feeFineReport);
        }

        cursor.close();
        return feeFineReportList;
    }

    private FeeFineReport cursorToFeeFineReport(Cursor cursor) {

        FeeFineReport feeFineReport = null;
        // Reads the aliased sums total_amount, paid_amount and balance as Money. On failure the
        // list entry is null.
        try {
            feeFineReport = FeeFineReport.getFeeFineReport(
                    Field.getString(cursor, "groupUUID"),
                    Field.getLong(cursor, "cycle_number"),
                    Field.getString(cursor, "description"),
                    Field.getMoney(cursor, "total_amount"),
                    Field.getMoney(cursor, "paid_amount"),
                    Field.getMoney(cursor, "balance"));
        } catch (Exception e) {

            Log.d(TAG, e.getMessage());
        }
        return feeFineReport;
    }

    /**
     * Sums only rows still owing, grouped by member and description. member_Number matches the
     * member_number column because SQLite column names ignore case. member_name is taken from one
     * row of each group.
     */
    @Override
    public ArrayList<FeeFineReport> getByMemberFeeFineReport(String groupId,
                                                             long cycleNumber, long meetingId) {
        ArrayList<FeeFineReport> feeFineReportList = new ArrayList<FeeFineReport>();
        String strFilter = "";
        if (meetingId == -1) {
            strFilter = "select "
                    + "groupUUID, cycle_number, member_number, member_name, description, sum(amount) as total_amount, sum(paid) as paid_amount, sum(balance) as balance"
                    + " from ["
                    + "fine_charges_fees_payments"
                    + "] where ["
                    + "groupUUID"
                    + "] = ?"
                    + " and  ["
                    + "cycle_number"
                    + "] =  "
                    + cycleNumber
                    + " and balance > 0 "
                    + "group by ["
                    + "member_Number"
                    + "], [description]";
        } else {
            strFilter = "select "
                    + "groupUUID, cycle_number, member_number, member_name, description, sum(amount) as total_amount, sum(paid) as paid_amount, sum(balance) as balance"
                    + " from ["
                    + "fine_charges_fees_payments"
                    + "] where ["
                    + "groupUUID"
                    + "] = ?"
                    + " and  ["
                    + "cycle_number"
                    + "] =  "
                    + cycleNumber
                    + " and  ["
                    + "meeting_id"
                    + "] =  "
                    + meetingId
                    + " and balance > 0 "
                    + "group by ["
                    + "member_Number"
                    + "], [description]";
        }

        Cursor cursor = getWritableDatabase().rawQuery(strFilter, new String[] {String.valueOf(groupId)});

        while (cursor.moveToNext()) {
            FeeFineReport feeFineReport = cursorToMemberFeeFineReport(cursor);
            feeFineReportList.add(feeFineReport);
        }

        cursor.close();
        return feeFineReportList;

    }

    private FeeFineReport cursorToMemberFeeFineReport(Cursor cursor) {

        FeeFineReport feeFineReport = null;
        try {
            feeFineReport = FeeFineReport.getByMemberFeeFineReport(
                    Field.getString(cursor, "groupUUID"),
                    Field.getLong(cursor, "cycle_number"),
                    Field.getLong(cursor, "member_number"),
                    Field.getString(cursor, "member_name"),
                    Field.getString(cursor, "description"),
                    Field.getMoney(cursor, "total_amount"),
                    Field.getMoney(cursor, "paid_amount"),
                    Field.getMoney(cursor, "balance"));
        } catch (Exception e) {

            Log.d(TAG, e.getMessage());
        }
        return feeFineReport;
    }

    /**
     * Sums the balance of every fine in the cycle and reads it with getInt, which drops any
     * fraction, so balances 12.5 and 3 give 15.
     */
    @Override
    public int getTotalUnpaidFineFees(String groupId, long cycleNumber) {
        String strFilter = "select sum(balance) as balance"
                + " from ["
                + "fine_charges_fees_payments"
                + "] where ["
                + "groupUUID"
                + "] = ?"
                + " and  ["
                + "cycle_number"
                + "] = "
                + cycleNumber;
        Cursor cursor = getWritableDatabase().rawQuery(strFilter, new String[] {String.valueOf(groupId)});
        int result = 0;
        if (cursor.moveToFirst()) {

            result = cursor.getInt(0);
        }

        cursor.close();
        return result;
    }

    /**
     * Returns the distinct days on which fines still owing were issued. SQLite formats issue_date
     * milliseconds as dd/mm/yyyy in UTC, and Utils.getTime parses each day back to a time value.
     * Several fines on one day give one entry, and a day that fails to parse is skipped after its
     * stack trace is printed.
     */
    @Override
    public ArrayList<Long> getOutStandingFineDates(String groupId, long cycleNumber) {
        ArrayList<Long> list = new ArrayList<Long>();
        String qry = "select distinct strftime( '%d/%m/%Y', issue_date/1000, 'unixepoch')  from fine_charges_fees_payments where ";
        String groupClause = "groupUUID = ?";
        // The cycle comes from the cycleNumber parameter.
        String cycleClause = " AND cycle_number = " + cycleNumber;
        qry = qry + (groupClause + cycleClause + " AND balance > 0 ");
        Cursor cursor = getWritableDatabase().rawQuery(qry, new String[] {String.valueOf(groupId)});
        while (cursor.moveToNext()) {

            try {
                list.add(Utils.getTime(cursor.getString(0), false));
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
        cursor.close();

        return list;
    }

}
