/*
 * Stores and reads issued-loan records in the loans_issued table and computes loan totals for a
 * group and cycle. Lookups build a WHERE string with the group, cycle and other keys inlined and
 * map each row through one shared mapper. Saves and updates write the same column set, reset
 * synced to 0 and refresh the timestamp. Interest for an adjusted loan comes from the group's loan
 * rules fetched through the injected constitution service. Deletion and the interest adjustment
 * both act on the group and cycle reported by the inherited DataSource, not on arguments.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.LoanIssueDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.framework.DateWithoutTime;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class LoanIssueSQLite extends DataSource implements
        LoanIssueDataSource {

    private static final String TAG = LoanIssueSQLite.class.getName();

    /**
     * Injected by Guice and used by adjustLoan to look up the interest rate for the current group
     * and cycle.
     */
    @Inject
    private ConstitutionService conService;

    @Inject
    private LoanPaymentService loanpaymentService;

    @Override
    public LoanIssueModel getLoanByMemberNumber(long membernumber,
                                                String grpId, long cyclenumber) {

        LoanIssueModel loan = null;
        String strFilter = "groupUUID" + " = '" + grpId + "'" + " and "
            + "borrower_number" + " = " + membernumber +
                " AND " + "active" + " = "
            + 1 + " AND " + "cycle_number" + " = "
            + cyclenumber;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strFilter, null, null,
            null, null);
        if (cursor.moveToFirst()) {
            Log.d(TAG, "SavingSharesdepositCash found");
            loan = cursorToLoanIssueModel(cursor);
        }
        cursor.close();
        return loan;
    }

    @Override
    public LoanIssueModel getLoanByNumber(long membernumber, String grpId,
                                          long cyclenumber, long loannumber) {
        LoanIssueModel loan = null;
        String strFilter = "groupUUID" + " = '" + grpId + "'" + " and "
            + "borrower_number" + " = " + membernumber +
                " AND " + "loan_number" + " = "
            + loannumber + " AND " + "cycle_number"
            + " = " + cyclenumber;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strFilter, null, null,
            null, null);
        if (cursor.moveToFirst()) {
            Log.d(TAG, "SavingSharesdepositCash found");
            loan = cursorToLoanIssueModel(cursor);
        }

        cursor.close();
        return loan;
    }

    @Override
    public LoanIssueModel getLoanByLoanNumber(long loannumber, String grpId,
                                              long cyclenumber) {
        LoanIssueModel loan = null;
        String strFilter = "groupUUID" + " = '" + grpId + "'" + " and "
            + "loan_number" + " = " + loannumber +
                " AND " + "active" + " = "
            + 1 + " AND " + "cycle_number" + " = "
            + cyclenumber;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strFilter, null, null,
            null, null);
        if (cursor.moveToFirst()) {
            Log.d(TAG, "SavingSharesdepositCash found");
            loan = cursorToLoanIssueModel(cursor);
        }

        cursor.close();
        return loan;
    }

    @Override
    public final Money getInterestCharged(String groupUUID, long cycleNumber) {
        return getInterestCharged(groupUUID, cycleNumber, -1);
    }

    @Override
    public final Money getInterestCharged(String groupUUID, long cycleNumber, long meetingId) {
        // SUM with no GROUP BY always yields one row, so the Money.create() default is only used
        // if the cursor yields no row at all.
        String sql = String.format(Locale.US, "SELECT SUM(%s) FROM %s WHERE %s = '%s' AND %s = %d ",
            "total_interest_due",
            "loans_issued",
            "groupUUID",
            groupUUID,
            "cycle_number",
            cycleNumber
        );

        // -1 is the only meeting id that means every meeting. Any other value, 0 included,
        // restricts the sum to loans issued at exactly that meeting.
        if (meetingId != -1) {
            sql += " AND meeting_id = " + meetingId;
        }

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        Money totalInterestCharged = Money.create();

        if (cursor.moveToFirst()) {
            totalInterestCharged = Money.create(cursor.getDouble(0));
        }

        cursor.close();
        return totalInterestCharged;
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedList(String grpId,
                                                       long cyclenumber,
                                                       int statusActive,
                                                       long meetingId) {

        ArrayList<LoanIssueModel> loanList = new ArrayList<>();

        StringBuilder strbFilter = new StringBuilder();

        strbFilter.append("groupUUID");

        strbFilter.append(" = '");
        strbFilter.append(grpId);
        strbFilter.append("'");

        if (statusActive != -1) {

            strbFilter.append(" AND ");
            strbFilter.append("active");
            strbFilter.append(" = ");
            strbFilter.append(statusActive);

        }

        strbFilter.append(" AND ");
        strbFilter.append("cycle_number");
        strbFilter.append(" = ");
        strbFilter.append(cyclenumber);


        // A positive meeting id selects loans issued at that meeting or any earlier one
        // (meeting_id <= 5 for meeting 5). A zero or negative id instead needs an exact match, so
        // -1 finds only rows stored with meeting_id -1.
        if (meetingId > 0) {

            strbFilter.append(" AND ");
            strbFilter.append("meeting_id");
            strbFilter.append(" <= ");
            strbFilter.append(meetingId);

        } else {

            strbFilter.append(" AND ");
            strbFilter.append("meeting_id");
            strbFilter.append(" = ");
            strbFilter.append(meetingId);
        }

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strbFilter.toString(),
            null, null, null, "borrower_number");
        while (cursor.moveToNext()) {
            LoanIssueModel result = cursorToLoanIssueModel(cursor);
            loanList.add(result);
        }

        cursor.close();
        return loanList;
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssuedListInMeeting(String grpId, long cyclenumber, int statusActive, long meetingId) {
        ArrayList<LoanIssueModel> loanList = new ArrayList<LoanIssueModel>();

        StringBuilder strbFilter = new StringBuilder();

        strbFilter.append("groupUUID");

        strbFilter.append(" = '");
        strbFilter.append(grpId);
        strbFilter.append("'");

        if (statusActive != -1) {
            strbFilter.append(" AND ");
            strbFilter.append("active");
            strbFilter.append(" = ");
            strbFilter.append(statusActive);
        }

        strbFilter.append(" AND ");
        strbFilter.append("cycle_number");
        strbFilter.append(" = ");
        strbFilter.append(cyclenumber);

        strbFilter.append(" AND ");
        strbFilter.append("meeting_id");
        strbFilter.append(" = ");
        strbFilter.append(meetingId);

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query("loans_issued",
                Schema.LoanIssueSchema.ALL_COLUMNS,
                strbFilter.toString(),
                null,
                null,
                null,
                "borrower_number"
        );

        while (cursor.moveToNext()) {
            LoanIssueModel result = cursorToLoanIssueModel(cursor);
            loanList.add(result);
        }

        cursor.close();
        return loanList;
    }

    /**
     * Shared by every read in this class, and it expects the columns of
     * Schema.LoanIssueSchema.ALL_COLUMNS. The stored active integer becomes the model's status
     * flag, and topped_loan_amount, total_interest_due and total_loan are read as Money.
     */
    private LoanIssueModel cursorToLoanIssueModel(Cursor cursor) {

        LoanIssueModel model = new LoanIssueModel();

        model.setBorrowerName(Field.getString(cursor, "borrower_name"));

        model.setBorrowNumber(Field.getLong(cursor, "borrower_number"));

        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));

        model.setDescription(Field.getString(cursor, "Description"));

        model.setGroupId(Field.getString(cursor, "groupUUID"));

        model.setGuarantorNumber(Field.getInt(cursor, "guarantor"));

        model.setId(Field.getLong(cursor, "id"));

        model.setIssueDate(Field.getLong(cursor, "issue_date"));

        model.setLoanAmount(Field.getMoney(cursor, "loaned_amnt"));

        model.setLoanNumber(Field.getLong(cursor, "loan_number"));

        model.setMeetingId(Field.getLong(cursor, "meeting_id"));

        model.setPaymentDate(Field.getLong(cursor, "payment_date"));

        model.setPaymentPeriod(Field.getInt(cursor, "payment_period"));

        model.setStatus(Field.getBoolean(cursor, "active"));

        model.setTopUpLoanAmount(Field.getMoney(cursor, "topped_loan_amount"));

        model.setTotalInterest(Field.getMoney(cursor, "total_interest_due"));

        model.setTotalLoan(Field.getMoney(cursor, "total_loan"));

        return model;
    }

    @Override
    public long saveLoanIssuedDetails(LoanIssueModel loanIssueModel) {

        ContentValues upValues = new ContentValues();

        upValues.put("issue_date", loanIssueModel.getIssueDate());

        upValues.put("borrower_name", loanIssueModel.getBorrowerName());

        upValues.put("borrower_number", loanIssueModel.getBorrowNumber());

        upValues.put("cycle_number", loanIssueModel.getCycleNumber());

        upValues.put("groupUUID", loanIssueModel.getGroupId());

        upValues.put("guarantor", loanIssueModel.getGuarantorNumber());

        upValues.put("loaned_amnt", loanIssueModel.getLoanAmount().doubleValue());

        upValues.put("loan_number", loanIssueModel.getLoanNumber());

        upValues.put("meeting_id", loanIssueModel.getMeetingId());

        upValues.put("payment_period", loanIssueModel.getPaymentPeriod());

        upValues.put("total_loan", loanIssueModel.getTotalLoan().doubleValue());

        upValues.put("active", loanIssueModel.getStatus() ? 1 : 0);

        upValues.put("Description", loanIssueModel.getDescription());

        upValues.put("total_interest_due", loanIssueModel.getTotalInterest().doubleValue());

        upValues.put("payment_date", loanIssueModel.getPaymentDate());

        // Every save and update resets synced to 0 and stamps the current time from
        // Utils.getTime().
        upValues.put("synced", 0);

        upValues.put("timestamp", Utils.getTime());

        // A missing top-up amount is stored as 0, so the column never holds NULL from this class.
        if (loanIssueModel.getTopUpLoanAmount() != null) {

            upValues.put("topped_loan_amount", loanIssueModel.getTopUpLoanAmount().doubleValue());

        } else {

            upValues.put("topped_loan_amount", 0);
        }

        SQLiteDatabase db = getWritableDatabase();

        long retVal = db.insert("loans_issued", null,
            upValues);

        loanIssueModel.setId(retVal);

        return retVal;
    }

    @Override
    public boolean updateLoanIssuedDetails(LoanIssueModel loanIssueModel) {

        boolean updated = true;

        String strFilter = "id" + " = " + loanIssueModel.getId();

        ContentValues upValues = new ContentValues();

        upValues.put("issue_date", loanIssueModel.getIssueDate());

        upValues.put("loaned_amnt", loanIssueModel.getLoanAmount().doubleValue());

        upValues.put("payment_period", loanIssueModel.getPaymentPeriod());

        upValues.put("total_loan", loanIssueModel.getTotalLoan().doubleValue());

        upValues.put("total_interest_due", loanIssueModel.getTotalInterest().doubleValue());

        upValues.put("active", loanIssueModel.getStatus() ? 1 : 0);

        upValues.put("borrower_name", loanIssueModel.getBorrowerName());

        upValues.put("borrower_number", loanIssueModel.getBorrowNumber());

        upValues.put("guarantor", loanIssueModel.getGuarantorNumber());

        upValues.put("Description", loanIssueModel.getDescription());

        upValues.put("payment_date", loanIssueModel.getPaymentDate());

        upValues.put("synced", 0);

        upValues.put("timestamp", Utils.getTime());

        if (loanIssueModel.getTopUpLoanAmount() != null) {

            upValues.put("topped_loan_amount", loanIssueModel.getTopUpLoanAmount().doubleValue());

        } else {

            upValues.put("topped_loan_amount", 0);
        }

        SQLiteDatabase db = getWritableDatabase();

        long updatedRecord = db.update("loans_issued",
            upValues, strFilter, null);

        if (updatedRecord != 1) {
            updated = false;
        }
        return updated;
    }

    @Override
    public long[] adjustLoan(long currentamount, long adjustmentamount,
                             int paymentperiod) {
        float interestRate = conService.getLoanRules(getGroupId(),
            getCycleNumber()).getInterestRate();      // percentage, e.g. 10 for 10%
        float interest = (currentamount + adjustmentamount)       // interest = principal * (rate / 100) * period
            * (interestRate / 100.0f) * paymentperiod;
        // The float interest is cast to long, so any fraction is cut off: 12.7 becomes 12 in both
        // the interest and the total.
        long totalAmount = (long) interest + (currentamount + adjustmentamount);

        return new long[]{
            (long) interest,
            totalAmount
        };
    }

    @Override
    public boolean memberHasLoan(long membernumber, String groupuuid,
                                 long cyclenumber) {
        LoanIssueModel loan = getLoanByMemberNumber(membernumber, groupuuid,
            cyclenumber);
        return (loan != null);
    }

    @Override
    public boolean deleteLoan(long loanId, long loanNumber) {
        long ret = 0;
        SQLiteDatabase db = this.getWritableDatabase();

        String sql = String.format(Locale.US, "%s = %d",
            "id",
            loanId
        );

        ret = db.delete("loans_issued", sql, null);

        sql = String.format(Locale.US, "%s = %d AND %s='%s' AND %s=%d",
            "loan_number",
            loanNumber,
            "groupUUID",
            getGroupId(),
            "cycle_number",
            getCycleNumber()
        );

        ret += db.delete("loans_issued", sql, null);

        return ret > 0;
    }

    public ArrayList<LoanIssueModel> getAll(String group_ID,
                                            int greaterthanThisIDNumber) {

        ArrayList<LoanIssueModel> loanList = new ArrayList<LoanIssueModel>();

        String strFilter = "id" + ">"
            + greaterthanThisIDNumber
            + " and "
            + "groupUUID" + "=" + " '"
            + group_ID + "'";

        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strFilter, null, null,
            null, null);

        while (cursor.moveToNext()) {
            LoanIssueModel result = cursorToLoanIssueModel(cursor);
            loanList.add(result);
        }

        cursor.close();
        return loanList;
    }

    @Override
    public ArrayList<LoanIssueModel> getLoanIssues(String groupId,
                                                   long cycleNumber, long memberNumber, long startDate,
                                                   long endDate) {

        ArrayList<LoanIssueModel> loanList = new ArrayList<LoanIssueModel>();

        String strFilter = "groupUUID" + " = '" + groupId
            + "'" + " and "
            + "cycle_number" + "=" + cycleNumber + " and "
            + "borrower_number" + "=" + memberNumber + " and "
            + "issue_date" + " between "
            + DateWithoutTime.get(startDate) + " and " + endDate;

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query("loans_issued",
            Schema.LoanIssueSchema.ALL_COLUMNS, strFilter, null, null,
            null, "issue_date");

        while (cursor.moveToNext()) {
            LoanIssueModel result = cursorToLoanIssueModel(cursor);
            loanList.add(result);
        }

        cursor.close();
        return loanList;
    }

    @Override
    public int getNextLoanNumber(String groupUUID, long cycleNumber) {

        String sqlQuery =
            String.format(
                Locale.US,
                "SELECT MAX(%s) AS %s FROM %s WHERE %s = '%s' AND %s = %d ",
                "loan_number",
                "loan_number",
                "loans_issued",
                "groupUUID",
                groupUUID,
                "cycle_number",
                cycleNumber
            );


        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sqlQuery, null);

        int loanNumber = 0;
        if (cursor.moveToFirst()) {
            loanNumber = Field.getInt(cursor, "loan_number");
        }
        cursor.close();

        return loanNumber + 1;
    }

    @Override
    public Money getTotalUnpaidLoanIssuedAmount(String groupUUID, long cycleNumber, long meetingId) {
        // The subquery takes the newest repayment id per loan_number in the cycle and group, so
        // older repayment rows are never counted. The "> 0" condition leaves out loans that are
        // paid off or overpaid. The loans and repayments are joined on loan number, group and
        // cycle.
        String selectQuery = "SELECT SUM(loans_issued.loaned_amnt - loan_repayments.amount_paid) as total_running_balance  " +
                "FROM loans_issued, loan_repayments  " +
                "WHERE loan_repayments.id IN (  " +
                "SELECT max(id) as id  " +
                "FROM loan_repayments  " +
                "WHERE cycle_number = '" + cycleNumber + "'  " +
                "AND groupUUID = '" + groupUUID + "'  " +
                "GROUP BY loan_number  " +
                "  )  " +
                "AND loan_repayments.loan_status = 1  " +
                "AND (loans_issued.loaned_amnt - loan_repayments.amount_paid) > 0  " +
                "AND loan_repayments.cycle_number = '" + cycleNumber + "'  " +
                "AND loan_repayments.groupUUID = '" + groupUUID + "'  " +
                "AND  loans_issued.loan_number =  loan_repayments.loan_number  " +
                "AND  loan_repayments.groupUUID =  loans_issued.groupUUID  " +
                "AND  loans_issued.cycle_number = " + cycleNumber + " ";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // This default is only used if the cursor yields no row. SUM always gives one row, so the
        // result is read from the query.
        Money totalOutstandingLoanIssued = Money.create(0);

        if (cursor.moveToFirst()) {
            totalOutstandingLoanIssued = Money.create(cursor.getDouble(0));
        }

        cursor.close();

        return totalOutstandingLoanIssued;
    }
}
