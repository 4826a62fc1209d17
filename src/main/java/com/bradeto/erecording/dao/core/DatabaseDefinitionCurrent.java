/*
 * Builds the local SQLite schema as twenty-seven table definitions and installs it on a database.
 * build() asks one getter per table for a Table assembled from chained Column definitions, hands
 * all of them to a CreateScript stored in the createScript field, and returns the same instance.
 * install(SQLiteDatabase) then takes the strings from CreateScript.get() and runs each one through
 * execSQL in array order. build must run before install, because install returns false while
 * createScript is still null. Six getters are protected, and build calls them on this, so a
 * subclass that overrides one changes that table while the others stay as written.
 */
package com.bradeto.erecording.dao.core;

import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.script.Column;
import com.bradeto.erecording.dao.core.script.CreateScript;
import com.bradeto.erecording.dao.core.script.Table;

/**
 * An instance starts with no script; its only state is what build stores in createScript, and
 * getVersion returns the same constant whatever that state is.
 */
public class DatabaseDefinitionCurrent implements DatabaseDefinition {

    /**
     * Null until build runs, and install treats null as "not built" and returns false. Each build
     * call assigns a fresh CreateScript, so anything from an earlier call is dropped. It is
     * protected, so a subclass can read or replace the script between build and install.
     */
    protected CreateScript createScript;

    /**
     * Collects every table definition and stores one CreateScript for install to run. It returns
     * this so calls can chain, as in new DatabaseDefinitionCurrent().build().install(db). Calling
     * it again rebuilds all twenty-seven tables from scratch.
     */
    @Override
    public DatabaseDefinition build() {

        // Each getter returns its own new Table, and none takes another's result as input. The
        // order that reaches CreateScript is the withTable chain below, not this one. For example,
        // members is built first here but is passed in after memberExit.
        final Table members = getMembersDefinition();
        final Table appInfo = getAppInfo();
        final Table attendance = getAttendance();
        final Table bankCashConfirmation = getBankCashConfirmation();
        final Table contributions = getContributions();
        final Table cycles = getCycles();
        final Table expenses = getExpenses();
        final Table facilitatingAgencies = getFacilitatingAgencies();
        final Table finesAndFees = getFinesAndFees();
        final Table finesChargesFeesPayments = getFinesChargesFeesPayments();
        final Table fundsPayout = getFundsPayout();
        // The groups and members tables come from protected getters, like appInfo, attendance,
        // bankCashConfirmation and contributions. An override of any of them takes effect here
        // because the call is dispatched on this.
        final Table groups = getGroupsDefinition();
        final Table loanRules = getLoanRules();
        final Table loansIssued = getLoansIssued();
        final Table loanRepayments = getLoanRepayments();
        final Table meeting = getMeeting();
        final Table meetingSummary = getMeetingSummary();
        final Table memberExit = getMemberExit();
        final Table memberShareOut = getMemberShareOut();
        final Table monetaryRules = getMonetaryRules();
        final Table otherIncome = getOtherIncome();
        final Table savingRules = getSavingRules();
        final Table shareOut = getShareOut();
        final Table sharesSavingsWithdrawal = getSharesSavingsWithdrawal();
        final Table transactions = getTransactions();
        final Table appBackupCheck = getAppBackupCheck();
        final Table smsNotification = getSmsNotification();
        // Tables go to CreateScript in this order, from appInfo through smsNotification. No column
        // here declares a reference to another table, so the definitions do not depend on one
        // another. A new table must be both built above and chained here; a getter that is only
        // called above never reaches the script.
        createScript = CreateScript.create()
                .withTable(appInfo)
                .withTable(attendance)
                .withTable(bankCashConfirmation)
                .withTable(contributions)
                .withTable(cycles)
                .withTable(expenses)
                .withTable(facilitatingAgencies)
                .withTable(finesAndFees)
                .withTable(finesChargesFeesPayments)
                .withTable(fundsPayout)
                .withTable(groups)
                .withTable(loanRules)
                .withTable(loansIssued)
                .withTable(loanRepayments)
                .withTable(meeting)
                .withTable(meetingSummary)
                .withTable(memberExit)
                .withTable(members)
                .withTable(memberShareOut)
                .withTable(monetaryRules)
                .withTable(otherIncome)
                .withTable(savingRules)
                .withTable(shareOut)
                .withTable(sharesSavingsWithdrawal)
                .withTable(transactions)
                .withTable(appBackupCheck)
                .withTable(smsNotification);
        // Returning the same instance, not a copy, means the createScript just set is the one
        // install will read.
        return this;
    }

    /**
     * The data and type columns are marked required, with lengths 200 and 50. This is one of the
     * tables where synced and timestamp are both required and default to 0. In most other tables
     * those two columns only have the default.
     */
    private Table getSmsNotification() {
        // Of every table built here, this is the one whose defaults are set before setRequired on
        // the same chain. The two orders are used interchangeably across the file.
        return Table.build("sms_notification")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("data", "VARCHAR", 200).setRequired())
                .withColumn(Column.build("type", "VARCHAR", 50).setRequired())
                .withColumn(Column.build("synced", "INTEGER").withDefaultValue("0")
                        .setRequired()).withColumn(Column.build("timestamp", "INTEGER")
                        .withDefaultValue("0").setRequired());

    }

    /**
     * table_name, newrecords, cycle_number and groupUUID are marked required. backup_no,
     * syncedrecords and synctime are left nullable with no default, so a row can be written before
     * any sync figures exist.
     */
    private Table getAppBackupCheck() {
        return Table.build("appbackupcheck")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("backup_no", "INTEGER"))
                .withColumn(Column.build("table_name", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("newrecords", "INTEGER").setRequired())
                .withColumn(Column.build("syncedrecords", "INTEGER"))
                .withColumn(Column.build("synctime", "INTEGER"))
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }


    /**
     * Every column except synced and timestamp is marked required. An insert into this table must
     * therefore supply amount, description, transaction_type, debit, transaction_date, meeting_id,
     * cycle_number, groupUUID and related_id. The two VARCHAR columns here have no length given.
     */
    private Table getTransactions() {
        // amount is REAL and all dates, including transaction_date, are INTEGER. That matches the
        // convention the other tables use for money and dates, apart from meeting_summary.
        return Table.build("transactions")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("amount", "REAL").setRequired())
                .withColumn(Column.build("description", "VARCHAR").setRequired())
                .withColumn(Column.build("transaction_type", "VARCHAR").setRequired())
                .withColumn(Column.build("debit", "INTEGER").setRequired())
                .withColumn(Column.build("transaction_date", "INTEGER").setRequired())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("related_id", "INTEGER").setRequired())
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }


    /**
     * Only meeting_id, groupUUID and member_number are marked required. balance, withdrawal_date
     * and amount_quantity may be absent, so readers must allow null in those columns.
     */
    private Table getSharesSavingsWithdrawal() {
        return Table.build("shares_savings_withdrawal")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("member_name", "VARCHAR", 40))
                .withColumn(Column.build("member_number", "INTEGER").setRequired())
                .withColumn(Column.build("balance", "REAL"))
                .withColumn(Column.build("withdrawal_date", "INTEGER"))
                .withColumn(Column.build("amount_quantity", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }


    /**
     * Only groupUUID is marked required. Every total and factor is REAL and nullable, and
     * is_paid_out and simulation are INTEGER columns with no default.
     */
    private Table getShareOut() {

        // The table name is "shareout" with no separator, while the per-member counterpart is
        // "membershareout". Queries must use these exact names.
        return Table.build("shareout")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("total_expected_cash", "REAL"))
                .withColumn(Column.build("total_expected_bank", "REAL"))
                .withColumn(Column.build("total_cash", "REAL"))
                .withColumn(Column.build("total_bank", "REAL"))
                .withColumn(Column.build("total_social_funds", "REAL"))
                .withColumn(Column.build("total_other_funds", "REAL"))
                .withColumn(Column.build("total_loan_fund", "REAL"))
                .withColumn(Column.build("group_savings", "REAL"))
                .withColumn(Column.build("share_out_factor", "REAL"))
                .withColumn(Column.build("group_share_out_amount", "REAL"))
                .withColumn(Column.build("is_paid_out", "INTEGER"))
                .withColumn(Column.build("simulation", "INTEGER"))
                .withColumn(Column.build("social_fund_carried_forward", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    /**
     * groupUUID and cycle_number are both marked required and each is passed to withUnique in its
     * own call. min_savings_edit_counts defaults to 0, so a row created without it reads 0 rather
     * than null.
     */
    private Table getSavingRules() {

        return Table.build("savingrules")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("sharevalue", "REAL"))
                .withColumn(Column.build("max_shares", "REAL"))
                .withColumn(Column.build("min_saving", "REAL"))
                .withColumn(Column.build("social_fund_contri", "REAL"))
                .withColumn(Column.build("other_fund_contri", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("min_savings_edit_counts", "INTEGER").withDefaultValue("0"))
                .withUnique("groupUUID")
                .withUnique("cycle_number");

    }

    /**
     * Only meeting_id and groupUUID are marked required. expense_property_id defaults to -1 rather
     * than 0, so a row inserted without it holds -1.
     */
    private Table getOtherIncome() {
        return Table.build("other_income")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("description", "VARCHAR", 50))
                .withColumn(Column.build("amount", "REAL"))
                .withColumn(Column.build("expense_property_id", "INTEGER").withDefaultValue("-1"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    /**
     * cash_box is declared INTEGER while cash_box_bank is REAL. shareout_method, decimalise and
     * roundoff have no default, so rows written without them hold null. Unlike savingrules and
     * loanrules, this table has no withUnique call.
     */
    private Table getMonetaryRules() {
        return Table.build("monetaryrules")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("cash_box", "INTEGER"))
                .withColumn(Column.build("cash_box_bank", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("shareout_method", "INTEGER"))
                .withColumn(Column.build("decimalise", "INTEGER"))
                .withColumn(Column.build("roundoff", "INTEGER"));
    }

    /**
     * Only groupUUID is marked required. member_number, member_name and all amounts are nullable
     * here, unlike loan_repayments or funds_payout, where member_number is required.
     */
    private Table getMemberShareOut() {
        return Table.build("membershareout")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("total_loan_fund", "REAL"))
                .withColumn(Column.build("member_savings", "REAL"))
                .withColumn(Column.build("member_social_fund", "REAL"))
                .withColumn(Column.build("group_savings", "REAL"))
                .withColumn(Column.build("total_social_fund", "REAL"))
                .withColumn(Column.build("share_out_factor", "REAL"))
                .withColumn(Column.build("member_share_out_amount", "REAL"))
                .withColumn(Column.build("group_share_out_amount", "REAL"))
                .withColumn(Column.build("member_name", "VARCHAR", 50))
                .withColumn(Column.build("member_number", "INTEGER"))
                .withColumn(Column.build("futurepay", "INTEGER"))
                .withColumn(Column.build("is_paid_out", "INTEGER"))
                .withColumn(Column.build("simulation", "INTEGER"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }

    /**
     * Member columns here are spelled membername, membernumber and exitreason without underscores,
     * unlike member_name and member_number in the other tables. Queries against this table must
     * use these spellings.
     */
    private Table getMemberExit() {
        return Table.build("memberexit")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("membername", "VARCHAR", 40))
                .withColumn(Column.build("membernumber", "INTEGER"))
                .withColumn(Column.build("exitreason", "VARCHAR", 30))
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("meeting_id", "INTEGER"))
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    /**
     * Money totals here are declared INTEGER, where the other tables use REAL. Under SQLite's
     * INTEGER affinity, a value such as 12.0 is stored as 12. A value such as 12.5 keeps its
     * fraction and is stored as REAL. cycle_number and meeting_number default to 0 instead of
     * being required.
     */
    private Table getMeetingSummary() {
        // The three *_banked columns default to 0, and the three *_closed columns are BOOLEAN with
        // default 0. A summary row created with only groupUUID therefore starts with every fund
        // neither banked nor closed.
        return Table.build("meeting_summary")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("saving_contribution", "INTEGER"))
                .withColumn(Column.build("loan_repayments", "INTEGER"))
                .withColumn(Column.build("socialfund_contribution", "INTEGER"))
                .withColumn(Column.build("otherfund_contribution", "INTEGER"))
                .withColumn(Column.build("fines_fees_income", "INTEGER"))
                .withColumn(Column.build("bankbalance_atstart", "INTEGER"))
                .withColumn(Column.build("bankbalance_final", "INTEGER"))
                .withColumn(Column.build("bankamount_withdrawn", "INTEGER"))
                .withColumn(Column.build("nr_loans_issued", "INTEGER"))
                .withColumn(Column.build("amount_loans_issued", "INTEGER"))
                .withColumn(Column.build("savings_withdrawn", "INTEGER"))
                .withColumn(Column.build("socialfund_payout", "INTEGER"))
                .withColumn(Column.build("otherfund_payout", "INTEGER"))
                .withColumn(Column.build("expenses_paid", "INTEGER"))
                .withColumn(Column.build("otherincome_received", "INTEGER"))
                .withColumn(Column.build("cash_balance", "INTEGER"))
                .withColumn(Column.build("amount_to_bank", "INTEGER"))
                .withColumn(Column.build("carry_forward_amount", "INTEGER"))
                .withColumn(Column.build("meeting_open", "INTEGER"))
                .withColumn(Column.build("meeting_id", "INTEGER"))
                .withColumn(Column.build("loanfund_banked", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("socialfund_banked", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("otherfund_banked", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("loanfund_closed", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("socialfund_closed", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("otherfund_closed", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("meeting_number", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("groupUUID")
                .withUnique("cycle_number")
                .withUnique("meeting_id")
                .withUnique("meeting_number");

    }

    /**
     * meeting_id is a separate nullable column beside the autoincrement id, while meeting_date,
     * open and groupUUID are marked required. groupUUID, cycle_number and meeting_number are each
     * passed to withUnique. cycle_number and meeting_number default to 0 when omitted.
     */
    private Table getMeeting() {
        return Table.build("meeting")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER"))
                .withColumn(Column.build("meeting_date", "INTEGER").setRequired())
                .withColumn(Column.build("open", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("meeting_number", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("groupUUID")
                .withUnique("cycle_number")
                .withUnique("meeting_number");

    }

    /**
     * meeting_id, groupUUID and member_number are marked required. Loan amounts, balances and
     * interest figures are REAL, while rollover, rollover_count, loan_status, loan_number and
     * payment_no are INTEGER. loan_rating is limited to 15 characters.
     */
    private Table getLoanRepayments() {

        return Table.build("loan_repayments")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("member_number", "INTEGER").setRequired())
                .withColumn(Column.build("loan_amnt", "REAL"))
                .withColumn(Column.build("due_date", "INTEGER"))
                .withColumn(Column.build("amount_paid", "REAL"))
                .withColumn(Column.build("rollover_amount", "REAL"))
                .withColumn(Column.build("loan_balance", "REAL"))
                .withColumn(Column.build("interest_balance", "REAL"))
                .withColumn(Column.build("interest_paid", "REAL"))
                .withColumn(Column.build("rollover", "INTEGER"))
                .withColumn(Column.build("rollover_count", "INTEGER"))
                .withColumn(Column.build("loan_rating", "VARCHAR", 15))
                .withColumn(Column.build("payment_date", "INTEGER"))
                .withColumn(Column.build("loan_status", "INTEGER"))
                .withColumn(Column.build("loan_number", "INTEGER"))
                .withColumn(Column.build("payment_no", "INTEGER"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }

    /**
     * meeting_id, groupUUID and borrower_number are marked required. The borrower is identified by
     * borrower_number here rather than member_number.
     */
    private Table getLoansIssued() {

        // The column "Description" is capitalised. SQLite matches column names without regard to
        // case, so a query naming description still finds it. active is BOOLEAN with no default,
        // so it is null unless written.
        return Table.build("loans_issued")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("issue_date", "INTEGER"))
                .withColumn(Column.build("loan_number", "INTEGER"))
                .withColumn(Column.build("borrower_number", "INTEGER").setRequired())
                .withColumn(Column.build("borrower_name", "VARCHAR", 50))
                .withColumn(Column.build("loaned_amnt", "REAL"))
                .withColumn(Column.build("total_loan", "REAL"))
                .withColumn(Column.build("payment_period", "INTEGER"))
                .withColumn(Column.build("total_interest_due", "REAL"))
                .withColumn(Column.build("guarantor", "VARCHAR", 50))
                .withColumn(Column.build("active", "BOOLEAN"))
                .withColumn(Column.build("Description", "VARCHAR", 50))
                .withColumn(Column.build("payment_date", "INTEGER"))
                .withColumn(Column.build("topped_loan_amount", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }

    /**
     * Only groupUUID and cycle_number are marked required, and each goes to withUnique. All rule
     * flags, such as allow_rollover and allow_loan_topup, are INTEGER columns with no default.
     * They read null until set, so callers must decide how to treat null.
     */
    private Table getLoanRules() {

        return Table.build("loanrules")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("interest_rate", "REAL"))
                .withColumn(Column.build("max_loan", "REAL"))
                .withColumn(Column.build("max_loan_change_count", "INTEGER"))
                .withColumn(Column.build("allow_rollover", "INTEGER"))
                .withColumn(Column.build("max_rollover_allowed", "REAL"))
                .withColumn(Column.build("interest_on_rollover_amnt", "INTEGER"))
                .withColumn(Column.build("writeoff_rollovered_loan", "INTEGER"))
                .withColumn(Column.build("fine_after_exceeded_rollovers", "INTEGER"))
                .withColumn(Column.build("allow_loan_topup", "INTEGER"))
                .withColumn(Column.build("interest_on_topup_amnt_only", "INTEGER"))
                .withColumn(Column.build("interest_on_total_loan_amnt", "INTEGER"))
                .withColumn(Column.build("interest_on_partial_shareout_calculations", "INTEGER"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("groupUUID")
                .withUnique("cycle_number");

    }

    /**
     * meeting_id, groupUUID and member_number are marked required. fundtype is limited to 10
     * characters, and payable is BOOLEAN with no default.
     */
    private Table getFundsPayout() {

        return Table.build("funds_payout")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("payment_date", "INTEGER"))
                .withColumn(Column.build("withdrawal_amount", "REAL"))
                .withColumn(Column.build("withdrawal_reason", "VARCHAR", 50))
                .withColumn(Column.build("beneficiary_name", "VARCHAR", 50))
                .withColumn(Column.build("member_name", "VARCHAR", 50))
                .withColumn(Column.build("member_number", "INTEGER").setRequired())
                .withColumn(Column.build("paid", "REAL"))
                .withColumn(Column.build("balance", "REAL"))
                .withColumn(Column.build("fundtype", "VARCHAR", 10))
                .withColumn(Column.build("payable", "BOOLEAN"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }

    /**
     * The table is created as fine_charges_fees_payments. meeting_id, groupUUID, cycle_number and
     * member_number are marked required, and paid, balance and amount are nullable REAL columns.
     */
    private Table getFinesChargesFeesPayments() {

        return Table.build("fine_charges_fees_payments")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("member_name", "VARCHAR", 50))
                .withColumn(Column.build("member_number", "INTEGER").setRequired())
                .withColumn(Column.build("description", "VARCHAR", 50))
                .withColumn(Column.build("payment_date", "INTEGER"))
                .withColumn(Column.build("issue_date", "INTEGER"))
                .withColumn(Column.build("paid", "REAL"))
                .withColumn(Column.build("balance", "REAL"))
                .withColumn(Column.build("amount", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));

    }

    /**
     * Holds a description, an applicable flag and an amount per group and cycle. groupUUID and
     * cycle_number are marked required, and no withUnique call is made, so several rows may share
     * a group and cycle.
     */
    private Table getFinesAndFees() {

        return Table.build("fines_fees")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("description", "VARCHAR", 50))
                .withColumn(Column.build("applicable", "INTEGER"))
                .withColumn(Column.build("amount", "REAL"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));


    }


    /**
     * This is the one table without groupUUID or cycle_number. Its key column is _id rather than
     * id, and name and code are both marked required and each passed to withUnique. The key is
     * also marked required, as in expenses, cycles, bank_cash_confirmation and members.
     */
    private Table getFacilitatingAgencies() {
        return Table.build("facilitating_agency").withColumn(Column.build("_id", "INTEGER").setPrimary().setAutoIncrement().setRequired())
                .withColumn(Column.build("name", "VARCHAR").setRequired())
                .withColumn(Column.build("code", "VARCHAR").setRequired())
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("name").withUnique("code");
    }


    /**
     * meeting_id and groupUUID are marked required. expense_type defaults to 0 and sold is BOOLEAN
     * defaulting to 0, so a newly inserted expense reads as type 0 and not sold unless set.
     */
    private Table getExpenses() {

        return Table.build("expenses")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement().setRequired())
                .withColumn(Column.build("meeting_id", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("description", "VARCHAR", 50))
                .withColumn(Column.build("amount", "REAL"))
                .withColumn(Column.build("expense_type", "INTEGER").withDefaultValue("0"))
                .withColumn(Column.build("sold", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    /**
     * Every column other than synced and timestamp is marked required, so start date, end date and
     * status must all be given at insert. cycle_number and groupUUID are each passed to
     * withUnique.
     */
    private Table getCycles() {

        return Table.build("cycles")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement().setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("cycle_startdate", "INTEGER").setRequired())
                .withColumn(Column.build("cycle_enddate", "INTEGER").setRequired())
                .withColumn(Column.build("cycle_status", "INTEGER").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("cycle_number")
                .withUnique("groupUUID");
    }

    /**
     * Protected, so a subclass may replace this table's definition; build picks up the override.
     * Only groupUUID is marked required.
     */
    protected Table getBankCashConfirmation() {

        // Every REAL amount and BOOLEAN flag defaults to 0. A row inserted with only groupUUID
        // therefore reads zeros and all three confirmations not done, never null. groupUUID,
        // cycle_number and meeting_id are each passed to withUnique.
        return Table.build("bank_cash_confirmation")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement().setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER"))
                .withColumn(Column.build("meeting_id", "INTEGER"))
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("expected_banked", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("expected_cash_broughtforward", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("previous_bank_balance", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("amount_banked", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("amount_withdrawn", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("current_bank_balance", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("confirmed_cash_balance", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("cash_difference", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("confirmed_social_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("confirmed_other_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("current_loan_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("current_social_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("current_other_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("confirmed_loan_funds", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("contribution_from_bank", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("socialfund_from_bank", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("otherfund_from_bank", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("loanfund_banked", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("socialfund_banked", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("otherfund_banked", "REAL").withDefaultValue("0"))
                .withColumn(Column.build("loanfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("socialfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("otherfund_confirmation_done", "BOOLEAN").withDefaultValue("0"))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("groupUUID")
                .withUnique("cycle_number")
                .withUnique("meeting_id");
    }

    /**
     * Runs the stored create statements against the given database. It returns false without
     * touching the database when the database is null, when build has not run, or when the script
     * yields no statements. It returns true once every statement has run.
     */
    @Override
    public boolean install(SQLiteDatabase database) {

        // A null database and an unbuilt definition both give false here, so callers cannot tell
        // the two apart from the result.
        if (database == null || createScript == null)
            return false;

        // The strings are taken once, and the loop below runs them in exactly the order get()
        // returns them.
        String[] scripts = createScript.get();

        // An empty script counts as a failed install rather than a successful no-op, so nothing is
        // executed and false is returned.
        if (scripts.length == 0)
            return false;

        // The loop runs no transaction of its own. If execSQL throws part way, for example on the
        // third of twenty-seven statements, the first two have already run unless the caller
        // opened a transaction around install. The exception reaches the caller instead of a false
        // result.
        int x = 0;
        // x++ reads the current index before incrementing, so the indexes 0 through scripts.length
        // - 1 each run once.
        while (x < scripts.length)
            database.execSQL(scripts[x++]);
        // Reached only after every statement ran without an exception.
        return true;
    }

    /**
     * Reports a fixed schema version. It does not depend on whether build or install has run.
     */
    @Override
    public int getVersion() {
        // The same constant is returned on every call.
        return 501;
    }

    /**
     * Protected, and called through this by build, so an override changes the members table.
     * member_number, member_name, groupUUID and pin are marked required. The contact and status
     * columns are nullable VARCHAR with declared lengths between 4 and 30.
     */
    protected Table getMembersDefinition() {
        // pin is required and defaults to "NA" when omitted. An explicit null is not replaced by
        // "NA". member_number and groupUUID are each passed to withUnique. SQLite
        // does not enforce the declared lengths, so a yob longer than 4 characters is still
        // stored.
        return Table.build("members")
                .withColumn(Column.build("id", "INTEGER").setPrimary().setAutoIncrement().setRequired())
                .withColumn(Column.build("member_number", "INTEGER").setRequired())
                .withColumn(Column.build("member_name", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("id_number", "VARCHAR", 15))
                .withColumn(Column.build("phone_number", "VARCHAR", 15))
                .withColumn(Column.build("gender", "INTEGER"))
                .withColumn(Column.build("yob", "VARCHAR", 4))
                .withColumn(Column.build("next_of_kin", "VARCHAR", 15))
                .withColumn(Column.build("kin_phonenumber", "VARCHAR", 15))
                .withColumn(Column.build("official_status", "VARCHAR", 30))
                .withColumn(Column.build("data_recording_status", "INTEGER"))
                .withColumn(Column.build("member_status", "INTEGER"))
                .withColumn(Column.build("username", "VARCHAR", 15))
                .withColumn(Column.build("reset_pin", "INTEGER"))
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("pin", "VARCHAR").setRequired().withDefaultValue("NA"))
                .withColumn(Column.build("other_official_status", "VARCHAR", 30))
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"))
                .withUnique("member_number")
                .withUnique("groupUUID");
    }

    /**
     * Uses _id as its key, like facilitating_agency. phone_number, pin, groupUUID and name are
     * marked required. group_type defaults to 1 and is required, so an insert that omits it stores
     * 1.
     */
    protected Table getGroupsDefinition() {
        // latitude and longitude are declared DOUBLE, which SQLite gives REAL affinity. Several
        // VARCHAR columns here have no length, while country, currency_code and
        // facilitator_project do.
        return Table.build("groups")
                .withColumn(Column.build("_id", "INTEGER").setAutoIncrement().setPrimary())
                .withColumn(Column.build("phone_number", "VARCHAR").setRequired())
                .withColumn(Column.build("pin", "VARCHAR").setRequired())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("status", "VARCHAR"))
                .withColumn(Column.build("name", "VARCHAR").setRequired())
                .withColumn(Column.build("country", "VARCHAR", 50))
                .withColumn(Column.build("currency_code", "VARCHAR", 10))
                .withColumn(Column.build("village", "VARCHAR"))
                .withColumn(Column.build("location", "VARCHAR"))
                .withColumn(Column.build("latitude", "DOUBLE"))
                .withColumn(Column.build("longitude", "DOUBLE"))
                .withColumn(Column.build("creation_date", "INTEGER"))
                .withColumn(Column.build("facilitator", "VARCHAR"))
                .withColumn(Column.build("facilitator_project", "VARCHAR", 50))
                .withColumn(Column.build("group_type", "INTEGER").withDefaultValue("1").setRequired())
                .withColumn(Column.build("synced", "INTEGER")
                        .withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").withDefaultValue("0"));
    }

    /**
     * Every column except the key is marked required. nooftables, backup_no, synced and timestamp
     * also default to 0, so an insert must supply only groupUUID, cycle_number, version and
     * phone_info.
     */
    protected Table getAppInfo() {
        // phone_info allows up to 256 characters, the widest declared length in this schema.
        return Table.build("appinfo").withColumn(Column.build("id", "INTEGER").setAutoIncrement().setPrimary())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("version", "VARCHAR", 30).setRequired())
                .withColumn(Column.build("nooftables", "INTEGER").setRequired().withDefaultValue("0"))
                .withColumn(Column.build("phone_info", "VARCHAR", 256).setRequired())
                .withColumn(Column.build("backup_no", "INTEGER").setRequired().withDefaultValue("0"))
                .withColumn(Column.build("synced", "INTEGER").setRequired().withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").setRequired().withDefaultValue("0"));
    }

    /**
     * groupUUID, cycle_number and date are marked required. name, attendance_status, member_number
     * and meeting_id may be null, so a row can be recorded before it is tied to a member or
     * meeting.
     */
    protected Table getAttendance() {
        return Table.build("attendance")
                .withColumn(Column.build("id", "INTEGER").setAutoIncrement().setPrimary())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("date", "INTEGER").setRequired())
                .withColumn(Column.build("name", "VARCHAR", 40))
                .withColumn(Column.build("attendance_status", "INTEGER"))
                .withColumn(Column.build("member_number", "INTEGER"))
                .withColumn(Column.build("meeting_id", "INTEGER"))
                .withColumn(Column.build("synced", "INTEGER").setRequired().withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").setRequired().withDefaultValue("0"));
    }

    /**
     * groupUUID, cycle_number and member_name are marked required, while member_number is nullable
     * here. Each row carries this meeting's amounts alongside the running totals
     * total_no_shares_savings, social_fund_balance and other_fund_balance.
     */
    protected Table getContributions() {
        // meeting_id is declared REAL in this table, while every other table declares it INTEGER.
        // Under SQLite's REAL affinity an id such as 7 is stored as the floating value 7.0.
        return Table.build("contributions")
                .withColumn(Column.build("id", "INTEGER").setAutoIncrement().setPrimary())
                .withColumn(Column.build("groupUUID", "VARCHAR", 40).setRequired())
                .withColumn(Column.build("cycle_number", "INTEGER").setRequired())
                .withColumn(Column.build("date", "INTEGER"))
                .withColumn(Column.build("member_name", "VARCHAR", 50).setRequired())
                .withColumn(Column.build("savings_shares_purchased", "REAL"))
                .withColumn(Column.build("social_fund_contribution", "REAL"))
                .withColumn(Column.build("other_fund_contribution", "REAL"))
                .withColumn(Column.build("member_number", "INTEGER"))
                .withColumn(Column.build("meeting_id", "REAL"))
                .withColumn(Column.build("total_no_shares_savings", "REAL"))
                .withColumn(Column.build("social_fund_balance", "REAL"))
                .withColumn(Column.build("other_fund_balance", "REAL"))
                .withColumn(Column.build("synced", "INTEGER").setRequired().withDefaultValue("0"))
                .withColumn(Column.build("timestamp", "INTEGER").setRequired().withDefaultValue("0"));
    }
}
