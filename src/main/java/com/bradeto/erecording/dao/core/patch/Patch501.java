/*
 * Migrates the schema from version 498 to 501 and then repairs existing data. apply rebuilds
 * groups through alterTable, adds columns to groups and to loan, savings, fund and meeting tables,
 * creates sms_notification, and returns the statements from AlterScript.get(). fixData then runs
 * four repair steps on the open database in a fixed order and stops at the first one that reports
 * failure. The steps fix repayment loan amounts, fix amounts paid, clean up fund payouts, and
 * clear the synced flag across the data tables.
 */
package com.bradeto.erecording.dao.core.patch;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradeto.erecording.dao.core.script.AlterScript;
import com.bradeto.erecording.dao.core.script.Column;
import com.bradeto.erecording.dao.core.script.Patch;
import com.bradeto.erecording.dao.core.script.Table;

import java.util.ArrayList;

public class Patch501 implements Patch {

    private static final String TAG = Patch501.class.getName();

    /**
     * Steps from 498, the version Patch498 produces, to 501. This class returns literals where the
     * other patches use constant fields.
     */
    @Override
    public int patchForVersion() {
        return 498;
    }

    @Override
    public int databaseVersion() {
        return 501;
    }

    @Override
    public String[] apply() {
        // Full definition passed to alterTable below. phone_number, pin, groupUUID and name are
        // required, and synced and timestamp default to 0.
        Table groups = Table.build("groups")
                .withColumn(Column.build("_id", "INTEGER").setAutoIncrement().setPrimary())
                .withColumn(Column.build("phone_number", "VARCHAR").setRequired())
                .withColumn(Column.build("pin", "VARCHAR").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("status", "VARCHAR"))
                .withColumn(Column.build("name", "VARCHAR").setRequired())
                .withColumn(Column.build("village", "VARCHAR"))
                .withColumn(Column.build("location", "VARCHAR"))
                .withColumn(Column.build("latitude", "DOUBLE"))
                .withColumn(Column.build("longitude", "DOUBLE"))
                .withColumn(Column.build("creation_date", "INTEGER"))
                .withColumn(Column.build("facilitator", "VARCHAR"))
                .withColumn(Column.build("synced", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

        // New table for SMS notifications. Unlike most columns here, synced and timestamp are both
        // required and also default to 0.
        Table smsNotification = Table.build("sms_notification")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("data", "VARCHAR", 200).setRequired())
                .withColumn(Column.build("type", "VARCHAR", 50).setRequired())
                .withColumn(Column.build("synced", "INTEGER").withDefaultValue("0").setRequired())
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0").setRequired());

        // country, currency_code, group_type and facilitator_project are added to groups through
        // separate addColumn calls after alterTable, not as part of the groups definition.
        // group_type is required with a default of 1. other_income.expense_property_id defaults to
        // -1, while the other defaulted fund columns start at 0.
        AlterScript patchScript = AlterScript.create()
                .alterTable("groups", groups)
                .addColumn("groups", Column.build("country", "VARCHAR", 50))
                .addColumn("groups", Column.build("currency_code", "VARCHAR", 10))
                .addColumn("groups", Column.build("group_type", "INTEGER").withDefaultValue("1").setRequired())
                .addColumn("groups", Column.build("facilitator_project", "VARCHAR", 50))
                .addColumn("loanrules", Column.build("max_loan_change_count", "INTEGER"))
                .addColumn("savingrules", Column.build("min_savings_edit_counts", "INTEGER"))
                .addColumn("monetaryrules", Column.build("shareout_method", "INTEGER"))
                .addColumn("loans_issued", Column.build("topped_loan_amount", "REAL"))
                .addColumn("loan_repayments", Column.build("interest_paid", "REAL"))
                .addColumn("loan_repayments", Column.build("interest_balance", "REAL"))
                .addColumn("bank_cash_confirmation", Column.build("loanfund_banked", "REAL").withDefaultValue("0"))
                .addColumn("bank_cash_confirmation", Column.build("socialfund_banked", "REAL").withDefaultValue("0"))
                .addColumn("bank_cash_confirmation", Column.build("otherfund_banked", "REAL").withDefaultValue("0"))
                .addColumn("bank_cash_confirmation", Column.build("loanfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .addColumn("bank_cash_confirmation", Column.build("socialfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .addColumn("bank_cash_confirmation", Column.build("otherfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .addColumn("meeting_summary", Column.build("loanfund_closed", "BOOLEAN").withDefaultValue("0"))
                .addColumn("meeting_summary", Column.build("socialfund_closed", "BOOLEAN").withDefaultValue("0"))
                .addColumn("meeting_summary", Column.build("otherfund_closed", "BOOLEAN").withDefaultValue("0"))
                .addColumn("expenses", Column.build("expense_type", "INTEGER").withDefaultValue("0"))
                .addColumn("expenses", Column.build("sold", "BOOLEAN").withDefaultValue("0"))
                .addColumn("other_income", Column.build("expense_property_id", "INTEGER").withDefaultValue("-1"))
                .addColumn("shareout", Column.build("social_fund_carried_forward", "REAL"))
                .addTable(smsNotification);

        return patchScript.get();
    }

    /**
     * Each step runs only if every earlier step returned true, so the first failure skips the rest
     * and false is returned. Steps that already ran are not undone here. Example: if
     * updateAmountPaid fails, payoutDataFix and resetSynchedStatus never run.
     */
    @Override
    public boolean fixData(SQLiteDatabase sqLiteDatabase) {
        android.util.Log.d(TAG, "Data fx call");
        boolean success = updateLoanAmount(sqLiteDatabase);

        if (success) {
            success = updateAmountPaid(sqLiteDatabase);
        }

        Log.d(TAG, "Delete Fund Payback From Contribution");
        if (success) {
            success = payoutDataFix(sqLiteDatabase);
        }

        if (success) {
            success = resetSynchedStatus(sqLiteDatabase);
        }
        return success;
    }

    /**
     * Sets loan_amnt on each loan_repayments row to the loaned_amnt of the loans_issued row with
     * the highest id for the same loan_number. Example: loan 7 has loans_issued ids 3 (loaned 100)
     * and 9 (loaned 150), so every repayment of loan 7 gets 150. A repayment with no matching
     * loans_issued row gets NULL, because the scalar subquery returns no row. An SQLException is
     * logged and turned into false.
     */
    public boolean updateLoanAmount(SQLiteDatabase sqLiteDatabase) {
        boolean success;
        final String sqlUpdateLoanAmount = "update loan_repayments set loan_amnt = (select la from (select loan_repayments.id as lid, loan_repayments.loan_number as ln, loans_issued.loaned_amnt as la from loan_repayments, loans_issued where loan_repayments.loan_number = loans_issued.loan_number and loans_issued.id in (select max(id) from loans_issued group by loans_issued.loan_number) )where loan_repayments.id  = lid)";
        try {
            sqLiteDatabase.execSQL(sqlUpdateLoanAmount);
            success = true;
        } catch (SQLException e) {
            android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
            success = false;
        }
        return success;
    }

    public boolean updateAmountPaid(SQLiteDatabase sqLiteDatabase) {
        boolean success;
        // The string holds two statements. The first repeats the latest-loan lookup of
        // updateLoanAmount. The second writes amount_paid as total_loan minus loan_balance (e.g.
        // 500 - 200 = 300) on the lowest-id repayment with loan_status 1 of each loan_number that
        // has a 'Topup' row in loans_issued.
        final String sqlAmountPaid = "UPDATE loan_repayments\n" +
                "SET loan_amnt = (\n" +
                "  SELECT la\n" +
                "  FROM (\n" +
                "   SELECT loan_repayments.id AS lid\n" +
                "    ,loan_repayments.loan_number AS ln\n" +
                "    ,loans_issued.loaned_amnt AS la\n" +
                "   FROM loan_repayments\n" +
                "    ,loans_issued\n" +
                "   WHERE loan_repayments.loan_number = loans_issued.loan_number\n" +
                "    AND loans_issued.id IN (\n" +
                "     SELECT max(id)\n" +
                "     FROM loans_issued\n" +
                "     GROUP BY loans_issued.loan_number\n" +
                "     )\n" +
                "   )\n" +
                "  WHERE loan_repayments.id = lid\n" +
                "  );\n" +
                "\n" +
                "UPDATE loan_repayments\n" +
                "SET amount_paid = (\n" +
                "  SELECT tl - lb\n" +
                "  FROM (\n" +
                "   SELECT loans_issued.total_loan AS tl\n" +
                "    ,loan_repayments.loan_balance AS lb\n" +
                "   FROM loan_repayments AS lr\n" +
                "    ,loans_issued AS li\n" +
                "   WHERE loan_repayments.loan_number IN (\n" +
                "     SELECT DISTINCT loan_number\n" +
                "     FROM loans_issued\n" +
                "     WHERE loans_issued.Description = 'Topup'\n" +
                "     )\n" +
                "\n" +
                "    AND lr.loan_number = li.loan_number\n" +
                "    AND lr.id IN (\n" +
                "      SELECT MAX(id)\n" +
                "      FROM loan_repayments\n" +
                "      GROUP BY loan_number\n" +
                "    )\n" +
                "\n" +
                "   )\n" +
                "  )\n" +
                "WHERE loan_repayments.id IN (\n" +
                "  SELECT min(loan_repayments.id)\n" +
                "  FROM loan_repayments\n" +
                "   ,loans_issued\n" +
                "  WHERE loan_repayments.loan_number IN (\n" +
                "    SELECT DISTINCT loan_number\n" +
                "    FROM loans_issued\n" +
                "    )\n" +
                "   AND loan_repayments.loan_number = loans_issued.loan_number\n" +
                "   AND loan_repayments.loan_status = 1\n" +
                "   AND loans_issued.Description = 'Topup'\n" +
                "  GROUP BY loan_repayments.loan_number\n" +
                "  );";
        // Failure is printed, logged and returned as false, so fixData stops before payoutDataFix.
        try {
            sqLiteDatabase.execSQL(sqlAmountPaid);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
            android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
            success = false;
        }
        return success;
    }

    /**
     * Runs four cleanup statements in order inside one try block. The first SQLException skips the
     * remaining statements and yields false, and no transaction is opened here to roll back the
     * statements that already ran.
     */
    public boolean payoutDataFix(SQLiteDatabase sqLiteDatabase) {
        boolean success = true;
        // Removes contributions rows with meeting_id -1 and member_number 0 that bought no shares
        // and have a positive combined social and other fund contribution.
        final String deleteFundPaybackFromContribution = "delete from contributions where meeting_id = -1  and savings_shares_purchased = 0  and  (social_fund_contribution + other_fund_contribution) > 0  and member_number = 0";
        // Sets payable = 1 on every funds_payout row except one row per member_number among rows
        // with paid 0 and balance 0. SQLite takes the bare id in that GROUP BY from one row of
        // each group.
        final String updatePaybleSocialFund = "update funds_payout set payable = 1 where id in ( select id from [funds_payout] where id not in (  select id from [funds_payout]  where [paid] == 0 and [balance] == 0 group by [member_number]  )     ) ";
        // LIKE with a leading % matches descriptions that end in SOCIAL_FUND_PAYMENT or
        // OTHER_FUND_PAYMENT, and those transactions get related_id 0.
        final String updateTransactionFundPayment = "update [transactions] set [related_id] = 0  where description like '%SOCIAL_FUND_PAYMENT' or description like '%OTHER_FUND_PAYMENT'";

        // There is no WHERE clause, so every funds_payout row is rewritten. Only the exact value
        // 'Social' becomes 'SocialFund', and every other value, 'SocialFund' and NULL included,
        // becomes 'OtherFund'.
        final String updateFundTypeName = "UPDATE funds_payout\n" +
                "SET fundtype = (\n" +
                "    CASE fundtype\n" +
                "        WHEN 'Social' THEN 'SocialFund'\n" +
                "        else 'OtherFund'\n" +
                "    END\n" +
                ");";
        try {
            Log.d(TAG, "Delete Fund Payback From Contribution");
            sqLiteDatabase.execSQL(deleteFundPaybackFromContribution);

            Log.d(TAG, "Update Payble Social Fund");
            sqLiteDatabase.execSQL(updatePaybleSocialFund);

            Log.d(TAG, "Update Transaction Fund Payment");
            sqLiteDatabase.execSQL(updateTransactionFundPayment);

            Log.d(TAG, "Update  Fund Type Name");
            sqLiteDatabase.execSQL(updateFundTypeName);

        } catch (SQLException e) {
            success = false;
            e.printStackTrace();
            android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
        }
        return success;
    }

    /**
     * Sets synced to 0 on every row of each listed table. Unlike the other steps, a failing table
     * does not stop the loop: the remaining tables are still updated and the method returns false
     * at the end.
     */
    public boolean resetSynchedStatus(SQLiteDatabase sqLiteDatabase) {
        boolean success = true;
        // Each name must be a table with a synced column. The list includes sms_notification,
        // created by apply above, and appbackupcheck, created by Patch492.
        ArrayList<String> tableNames = new ArrayList<>();
        tableNames.add("appbackupcheck");
        tableNames.add("appinfo");
        tableNames.add("attendance");
        tableNames.add("bank_cash_confirmation");
        tableNames.add("contributions");
        tableNames.add("cycles");
        tableNames.add("expenses");
        tableNames.add("facilitating_agency");
        tableNames.add("fine_charges_fees_payments");
        tableNames.add("fines_fees");
        tableNames.add("funds_payout");
        tableNames.add("groups");
        tableNames.add("members");
        tableNames.add("loans_issued");
        tableNames.add("loan_repayments");
        tableNames.add("loanrules");
        tableNames.add("meeting");
        tableNames.add("meeting_summary");
        tableNames.add("memberexit");
        tableNames.add("other_income");
        tableNames.add("savingrules");
        tableNames.add("sms_notification");
        tableNames.add("transactions");
        tableNames.add("shareout");
        tableNames.add("membershareout");
        tableNames.add("monetaryrules");
        tableNames.add("shares_savings_withdrawal");

        for (String table : tableNames) {
            // Names come only from the fixed list above and are wrapped in square brackets, which
            // SQLite accepts as identifier quoting.
            String qry = "update [" + table + "] SET [synced] = 0";
            try {
                sqLiteDatabase.execSQL(qry);
                // Logged after execSQL, so only tables that were updated appear as Resetting.
                android.util.Log.d(TAG, "Resetting " + table);
            } catch (SQLException e) {
                e.printStackTrace();
                android.util.Log.e(TAG, android.util.Log.getStackTraceString(e));
                success = false;
            }
        }

        return success;

    }
}
