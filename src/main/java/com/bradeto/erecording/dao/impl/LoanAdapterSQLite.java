/*
 * Builds the rows behind the loan screens by joining issued loans with their repayment records for
 * one group and cycle. Each public query builds its SQL text with the group UUID and cycle number
 * inlined, runs it on the SQLite database, and turns every cursor row into a model through a
 * matching private mapper. The mapper only reads columns by name, so it must be kept in step with
 * the aliases its query selects. The payment query lists only members who have an active loan,
 * while the issued query lists every member in the group.
 */
package com.bradeto.erecording.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.activity.models.LoanAdapterModelBase;
import com.bradeto.erecording.dao.LoanAdapterDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LoanAdapterSQLite extends DataSource implements
        LoanAdapterDataSource {

    private static final String TAG = FinancialSQLite.class.getName();

    @Override
    public List<LoanAdapterModel> getLoanPaymentDetailsModel(UUID groupUUID, long cycleNumber) {
        List<LoanAdapterModel> modelList = new ArrayList<>();

        SQLiteDatabase database = getWritableDatabase();

        // The subquery takes MAX(id) per member_number, so only the latest repayment row counts.
        // For example, with status-1 rows 10 and 15 for member 4, only row 15 is joined. Because
        // it groups by member rather than by loan, a member with two loans in the cycle still
        // yields at most one row. The INNER JOIN drops members with no matching active loan.
        String query = "SELECT li.[cycle_number], li.[groupUUID], li.[issue_date], li.[borrower_name], li.[borrower_number], " +
                "li.[payment_date], li.[total_interest_due], li.[total_loan], " +
                "lr.[due_date], lr.[loan_balance], lr.[loan_amnt], lr.[loan_number], lr.[meeting_id], lr.[rollover] " +
                "FROM [loan_repayments] AS lr " +
                "INNER JOIN [loans_issued] AS li " +
                "ON lr.[loan_number] = li.[loan_number] " +
                "AND lr.[groupUUID] = li.[groupUUID] " +
                "AND lr.[cycle_number] = li.[cycle_number] " +
                "AND lr.[member_number] = li.[borrower_number] " +
                "AND li.[active] = 1 " +
                "AND lr.[id] IN (SELECT MAX(id) " +
                "                FROM  loan_repayments " +
                "                WHERE [groupUUID]='" + groupUUID.toString() + "' " +
                "                 AND [cycle_number]= " + cycleNumber + " " +
                "                AND [loan_status] = 1 " +
                "                GROUP BY member_number) " +
                "WHERE lr.[groupUUID]='" + groupUUID.toString() + "' " +
                "      AND lr.[cycle_number]= " + cycleNumber + " " +
                "      AND lr.[loan_status]=1 " +
                "      ORDER BY li.[borrower_number] ";

        Cursor cursor = database.rawQuery(query, null);

        // Rows arrive already sorted by borrower number, and the list keeps that order. An empty
        // result gives an empty list, never null.
        while (cursor.moveToNext()) {
            modelList.add(this.cursorToLoanAdapterModel(cursor));
        }

        cursor.close();

        return modelList;
    }

    /**
     * Reads columns by their bare names, which SQLite reports without the li/lr prefixes. Any
     * renamed or added column in the SELECT must be changed here as well.
     */
    private LoanAdapterModel cursorToLoanAdapterModel(Cursor cursor){
        LoanAdapterModel model = new LoanAdapterModelBase();

        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setGroupUUID(Field.getString(cursor, "groupUUID"));
        model.setIssueDate(Field.getLong(cursor, "issue_date"));
        model.setMemberName(Field.getString(cursor, "borrower_name"));
        model.setMemberNumber(Field.getLong(cursor, "borrower_number"));
        model.setPaymentDate(Field.getLong(cursor, "payment_date"));
        model.setTotalInterestDue(Field.getMoney(cursor, "total_interest_due"));
        model.setTotalLoan(Field.getMoney(cursor, "total_loan"));
        model.setDueDate(Field.getLong(cursor, "due_date"));
        model.setLoanBalance(Field.getMoney(cursor, "loan_balance"));
        model.setLoanedAmount(Field.getMoney(cursor, "loan_amnt"));
        model.setLoanNumber(Field.getLong(cursor, "loan_number"));
        model.setMeetingID(Field.getLong(cursor, "meeting_id"));
        model.setRolledOver(Field.getBoolean(cursor, "rollover"));

        return model;
    }

    @Override
    public List<LoanAdapterModel> getLoanIssuedDetailsModel(UUID groupUUID, long cycleNumber) {
        List<LoanAdapterModel> modelList = new ArrayList<>();

        SQLiteDatabase database = getWritableDatabase();

        // Both joins are LEFT JOINs and all loan conditions sit in the ON clauses, so members
        // without a loan are kept with NULL loan columns instead of being dropped. Moving any of
        // these conditions into WHERE would remove those members. Name, number and group come from
        // the members table, so they are present even when no loan exists.
        String query = "SELECT m.[id], m.[member_name], m.[member_number], m.[groupUUID], " +
                "li.[cycle_number], li.[issue_date], li.[payment_date], li.[total_interest_due], li.[total_loan], " +
                "lr.[due_date], lr.[loan_balance], lr.[loan_amnt], lr.[loan_number], lr.[meeting_id], lr.[rollover] " +
                "FROM [members] AS m " +
                "LEFT JOIN [loans_issued] AS li " +
                "     ON m.member_number = li.[borrower_number] " +
                "     AND m.[groupUUID] = li.[groupUUID] " +
                "     AND li.[cycle_number] = " + cycleNumber + " " +
                "     AND li.[active] = 1 " +
                "LEFT JOIN [loan_repayments] AS lr " +
                "      ON m.member_number = lr.[member_number] " +
                "      AND lr.[loan_number] = li.[loan_number] " +
                "        AND lr.[groupUUID] = li.[groupUUID] " +
                "      AND lr.[cycle_number] = li.[cycle_number] " +
                "      AND lr.[member_number] = li.[borrower_number] " +
                "       AND lr.[groupUUID]= '" + groupUUID.toString() + "' " +
                "      AND lr.[cycle_number]= " + cycleNumber + " " +
                "      AND lr.[loan_status]= 1 " +
                "      AND lr.[id] IN (SELECT MAX(id) " +
                "                FROM  loan_repayments " +
                "                WHERE [groupUUID]='" + groupUUID.toString() + "' " +
                "                 AND [cycle_number]= " + cycleNumber + " " +
                "                AND [loan_status] = 1 " +
                "                GROUP BY member_number) " +
                "WHERE m.[member_status] = 0 AND m.[groupUUID]= '" + groupUUID.toString() + "' ORDER BY m.[member_number]  ";

        Cursor cursor = database.rawQuery(query, null);

        while (cursor.moveToNext()) {
            modelList.add(this.cursorToLoanIssuedAdapter(cursor));
        }

        cursor.close();

        return modelList;
    }

    /**
     * Unlike the payment mapper, this one takes the member name and number from the members
     * columns rather than the borrower columns.
     */
    private LoanAdapterModel cursorToLoanIssuedAdapter(Cursor cursor){
        LoanAdapterModel model = new LoanAdapterModelBase();

        model.setGroupUUID(Field.getString(cursor, "groupUUID"));
        model.setMemberName(Field.getString(cursor, "member_name"));
        model.setMemberNumber(Field.getLong(cursor, "member_number"));
        model.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        model.setIssueDate(Field.getLong(cursor, "issue_date"));
        model.setPaymentDate(Field.getLong(cursor, "payment_date"));
        model.setTotalInterestDue(Field.getMoney(cursor, "total_interest_due"));
        model.setTotalLoan(Field.getMoney(cursor, "total_loan"));
        model.setDueDate(Field.getLong(cursor, "due_date"));
        model.setLoanBalance(Field.getMoney(cursor, "loan_balance"));
        model.setLoanedAmount(Field.getMoney(cursor, "loan_amnt"));
        model.setLoanNumber(Field.getLong(cursor, "loan_number"));
        model.setMeetingID(Field.getLong(cursor, "meeting_id"));
        model.setRolledOver(Field.getBoolean(cursor, "rollover"));

        return model;
    }
}
