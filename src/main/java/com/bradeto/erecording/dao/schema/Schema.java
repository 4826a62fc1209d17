/*
 * Names a database's tables and columns as string constants, with one nested class per table:
 * TABLE_NAME holds the table's own name and the other constants hold its column names. Most table
 * classes extend DEFAULT_SCHEMA and implement BackupTable. DEFAULT_SCHEMA adds the id, groupUUID,
 * synced and timestamp columns and instance methods that return them. Each class then supplies
 * only table(), so an instance of any of them can be passed around as a BackupTable that names its
 * own table. GROUP, FacilitatingAgency and AppBackupCheck stand apart: they extend nothing here,
 * implement nothing, and declare their own copies of such columns. The methods only return
 * constants, so no call order matters.
 */
package com.bradeto.erecording.dao.schema;

/**
 * Schema declares no fields or methods of its own; code reaches a column through a nested class,
 * for example Schema.MemberSchema.MEMBER_NUMBER, which yields "member_number".
 */
public final class Schema {
    
    /**
     * 
     * Columns shared by the income and expense tables below
     * 
     */
    private static class INCOME_EXPENSE_BASE extends DEFAULT_SCHEMA{
        /**
         * Because this class is private and implements nothing, only INCOME and EXPENSE use these
         * five columns, and through it they also inherit the id, groupUUID, synced and timestamp
         * columns of DEFAULT_SCHEMA.
         */
        public static final String DESCRIPTION = "description";
        public static final String AMOUNT = "amount";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
    }

    /**
     * Rows pair a member, by number and name, with a meeting and a cycle, and carry three separate
     * balance columns: balance, other_fund_balance and social_fund_balance.
     */
    public final static class ContributionSchema extends DEFAULT_SCHEMA implements BackupTable {
        public static final String TABLE_NAME = "contributions";
        public static final String MEMBER_NUMBER = "member_number";
        public static final String MEMBER_NAME = "member_name";
        public static final String TOTAL_NO_SHARES_SAVINGS = "total_no_shares_savings";
        public static final String SAVINGS_SHARES_PURCHASED = "savings_shares_purchased";
        /**
         * meeting_id, cycle_number and date are spelled the same way in most tables here, so the
         * same constant name gives the same column text across classes.
         */
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
        public static final String SOCIAL_FUND_CONTRIBUTION = "social_fund_contribution";
        public static final String OTHER_FUND_CONTRIBUTION = "other_fund_contribution";
        public static final String BALANCE = "balance";
        public static final String OTHER_FUND_BALANCE = "other_fund_balance";
        public static final String SOCIAL_FUND_BALANCE = "social_fund_balance";

        /**
         * Returning TABLE_NAME completes the BackupTable contract, since id(), groupId(),
         * timestamp() and sync() come from DEFAULT_SCHEMA; every backup table class below repeats
         * this one-line override.
         */
        @Override
        public String table() { return TABLE_NAME; }
    }

    public final static class INCOME extends INCOME_EXPENSE_BASE implements BackupTable{
        /**
         * The income table is named other_income, so table text must come from this constant and
         * not from the class name.
         */
        public static final String TABLE_NAME = "other_income";
        /**
         * Although named for an expense property, this column sits on the income table; EXPENSE
         * has no such column.
         */
        public static final String EXPENSE_PROPERTY_ID= "expense_property_id";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    /**
     * Adds expense_type and sold to the five shared columns; the income table has neither.
     */
    public final static class EXPENSE extends INCOME_EXPENSE_BASE implements BackupTable{
        public static final String TABLE_NAME = "expenses";
        public static final String EXPENSE_TYPE= "expense_type";
        public static final String SOLD= "sold";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    /**
     * Extends nothing and implements nothing, so its key column is _id rather than the id used by
     * DEFAULT_SCHEMA tables, and a GROUP cannot be used where a BackupTable is expected.
     */
    public final static class GROUP {
        public static final String TABLE_NAME = "groups";
        /**
         * A one-element array holding "*", which in an SQL select column list stands for every
         * column of the table.
         */
        public final static String[] ALL_COLUMNS = new String[] {"*"};
        public static final String GROUP_ID = "_id";
        /**
         * Holds the same text, groupUUID, as DEFAULT_SCHEMA.GROUP_UUID, which is also what every
         * BackupTable's groupId() returns.
         */
        public static final String GROUP_UUID = "groupUUID";
        public static final String GROUP_NAME = "name";
        public static final String COUNTRY = "country";
        public static final String CREATION_DATE = "creation_date";
        public static final String STATUS = "status";
        public static final String TIMESTAMP = "timestamp";
        public static final String FACILITATOR = "facilitator";
        public static final String FACILITATOR_PROJECT = "facilitator_project";
        public static final String LOCATION="location";
        public static final String VILLAGE="village";
        public static final String LONGITUDE ="longitude";
        public static final String LATITUDE="latitude";
        public static final String CURRENCY_CODE = "currency_code";
        public static final String GROUP_TYPE = "group_type";
        public static final String PIN = "pin";
        public static final String PHONE_NUMBER = "phone_number";
        /**
         * The constant is named SYNC but the column text is synced, the same as
         * DEFAULT_SCHEMA.SYNC.
         */
        public static final String SYNC= "synced";
    }
    
    /**
     * Implements BackupTable like the data tables, so it is reachable through the same five
     * methods even though it describes the application rather than group records.
     */
    public final static class AppInfoSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "appinfo";
        public static final String APP_VERSION = "version";
        public static final String PHONE_INFO = "phone_info";
        /**
         * Uses the same text, backup_no, as AppBackupCheck.BACKUP_NO.
         */
        public static final String BACKUP_NO = "backup_no";
        /**
         * The constant name speaks of data tables, but the column text is nooftables, with no
         * underscores.
         */
        public static final String NO_OF_DATATABLES = "nooftables";
        public static final String CYCLE_NUMBER = "cycle_number";
        
        @Override
        public String table() { return TABLE_NAME; }
    }

    public final static class WithdrawalSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "shares_savings_withdrawal";
        /**
         * Two table names are kept, but table() returns only TABLE_NAME,
         * shares_savings_withdrawal; code that needs contribution_withdrawal must name
         * TABLE_NAME_V2 itself, because no BackupTable method yields it.
         */
        public static final String TABLE_NAME_V2 = "contribution_withdrawal";
        public static final String MEMBER_NUMBER = "member_number";
        public static final String MEMBER_NAME = "member_name";
        /**
         * The withdrawn value lives in amount_quantity; unlike the income and expense tables, this
         * table has no plain amount column.
         */
        public static final String AMOUNT_QUANTITY = "amount_quantity";
        public static final String MEETING_ID ="meeting_id";
        public static final String CYCLE_NUMBER ="cycle_number";
        public static final String WITHDRAWAL_DATE = "withdrawal_date";
        public static final String BALANCE="balance";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class MeetingSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "meeting";
        /**
         * meeting_id and meeting_number are separate columns; MeetingSummarySchema declares both
         * with the same texts.
         */
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String MEETING_NUMBER = "meeting_number";
        /**
         * MeetingSummarySchema's similar flag column is spelled meeting_open, which is a different
         * text from this one.
         */
        public static final String OPEN = "open";
        public static final String MEETING_DATE="meeting_date";

        @Override
        public String table() { return TABLE_NAME; }

    }
    
    public static final class SavingRulesSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "savingrules";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String MIN_SAVING = "min_saving";
        public static final String MAX_SHARES = "max_shares";
        /**
         * The text is sharevalue, with no underscore, unlike most multiword columns here.
         */
        public static final String SHARE_VALUE = "sharevalue";
        /**
         * The constant name runs its words together, while the column text is
         * min_savings_edit_counts, ending in a plural.
         */
        public static final String MINSAVINGSEDITCOUNT = "min_savings_edit_counts";
        public static final String OTHER_FUND_CONTRI ="other_fund_contri";
        public static final String SOCIAL_FUND_CONTRI ="social_fund_contri";

        @Override
        public String table() { return TABLE_NAME; }    
    }
    
    public final static class CycleSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "cycles";
        /**
         * cycle_number is the text used for the cycle column in most tables here; FinesFeesSchema
         * gives the same text under the constant name CYCLENUMBER.
         */
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String CYCLE_STATUS = "cycle_status";
        /**
         * The start and end dates are spelled cycle_startdate and cycle_enddate, so code should
         * take them from these constants and not assume an underscore before date.
         */
        public static final String CYCLE_START_DATE = "cycle_startdate";
        public static final String CYCLE_END_DATE = "cycle_enddate";

        @Override
        public String table() { return TABLE_NAME; }
     
    }
    
    public final static class MemberSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "members";
        public static final String MEMBER_NAME = "member_name";
        /**
         * member_number and member_name match the contribution, withdrawal, fee and payout tables,
         * while AttendanceSchema and MemberExitSchema spell their member columns differently.
         */
        public static final String MEMBER_NUMBER = "member_number";
        public static final String USERNAME = "username";
        public static final String PIN = "pin";
        public static final String RESET_PIN = "reset_pin";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String ID_NUMBER = "id_number";
        public static final String GENDER = "gender";
        public static final String YOB = "yob";
        public static final String NEXT_OF_KIN = "next_of_kin";
        /**
         * The constant ends in PHONENUMBER, but the column text is the shorter kin_phonenumber.
         */
        public static final String NEXT_OF_KIN_PHONENUMBER = "kin_phonenumber";
        public static final String OFFICIAL_STATUS = "official_status";
        public static final String OTHER_OFFICIAL_STATUS = "other_official_status";
        public static final String DATA_RECORDING_STATUS = "data_recording_status";
        public static final String MEMBER_STATUS = "member_status";

        @Override
        public String table() { return TABLE_NAME; }
        
    }
    
    public final static class MonetaryRulesSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "monetaryrules";
        public static final String CASH_BOX = "cash_box";
        public static final String CASH_BOX_BANK = "cash_box_bank";
        /**
         * The constant has no underscore, but the column text is shareout_method.
         */
        public static final String SHAREOUTMETHOD = "shareout_method";
        public static final String CYCLE_NUMBER= "cycle_number";
        public static final String ROUNDOFF = "roundoff";
        public static final String DECIMALISE = "decimalise";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class LoanRulesSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME= "loanrules";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String INTEREST_RATE ="interest_rate";
        public static final String MAX_LOAN = "max_loan";
        /**
         * The constant says EDIT_COUNT, but the column text is max_loan_change_count.
         */
        public static final String MAX_LOAN_EDIT_COUNT = "max_loan_change_count";
        public static final String MAX_ROLLOVER_ALLOWED ="max_rollover_allowed";
        public static final String FINE_AFTER_EXCEEDED_ROLLOVERS ="fine_after_exceeded_rollovers";
        public static final String INTEREST_ON_TOTAL_LOAN_AMNT = "interest_on_total_loan_amnt";
        public static final String ALLOW_ROLLOVER = "allow_rollover";
        public static final String ALLOW_LOAN_TOPUP = "allow_loan_topup";
        public static final String INTEREST_ON_ROLLOVER_AMNT = "interest_on_rollover_amnt";
        public static final String INTEREST_ON_PARTIAL_SHAREOUT_CALCULATIONS = "interest_on_partial_shareout_calculations";
        public static final String WRITEOFF_ROLLOVERED_LOAN ="writeoff_rollovered_loan";
        public static final String INTEREST_ON_TOPUP_AMNT_ONLY ="interest_on_topup_amnt_only";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class FinesFeesSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME="fines_fees";
        public static final String DESCRIPTION= "description";
        /**
         * Named CYCLENUMBER here rather than CYCLE_NUMBER, although the text is still
         * cycle_number. FinesFeesSchema.CYCLE_NUMBER does not exist, since DEFAULT_SCHEMA declares
         * no cycle column.
         */
        public static final String CYCLENUMBER = "cycle_number";
        public static final String AMOUNT = "amount";
        public static final String APPLICABLE= "applicable";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class MeetingSummarySchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "meeting_summary";
        public static final String MEETING_ID ="meeting_id";
        public static final String MEETING_NUMBER = "meeting_number";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
        public static final String AMOUNT_LOANS_ISSUED="amount_loans_issued";
        public static final String NR_LOANS_ISSUED="nr_loans_issued";
        public static final String SAVINGS_WITHDRAWN="savings_withdrawn";
        /**
         * The constant says LOAN_FUND, but the column text is saving_contribution, so a search for
         * the column by name must use that text.
         */
        public static final String LOAN_FUND="saving_contribution";
        public static final String LOAN_REPAYMENTS="loan_repayments";
        public static final String OTHER_INCOME_RECEIVED="otherincome_received";
        public static final String BANKAMOUNT_WITHDRAWN="bankamount_withdrawn";
        public static final String AMOUNT_TO_BANK="amount_to_bank";
        public static final String EXPENSES_PAID ="expenses_paid";    
        public static final String CASH_BALANCE ="cash_balance";
        public static final String BANKBALANCE_ATSTART="bankbalance_atstart";
        public static final String BANKBALANCE_FINAL="bankbalance_final";
        public static final String CARRY_FORWARD_AMOUNT="carry_forward_amount";
        public static final String FINES_FEES_INCOME="fines_fees_income";
        public static final String SOCIALFUND_CONTRIBUTION="socialfund_contribution";
        public static final String OTHERFUND_CONTRIBUTION="otherfund_contribution";
        public static final String SOCIAL_FUND_PAYOUT="socialfund_payout";
        public static final String OTHER_FUND_PAYOUT="otherfund_payout";
        /**
         * socialfund_banked, otherfund_banked and loanfund_banked are identical to the texts of
         * the same-purpose constants in BankCashSchema.
         */
        public static final String SOCIAL_FUND_BANKED="socialfund_banked";
        public static final String OTHER_FUND_BANKED="otherfund_banked";
        public static final String LOAN_FUND_BANKED="loanfund_banked";
        /**
         * This flag is meeting_open, not the open column of MeetingSchema.
         */
        public static final String MEETING_OPEN="meeting_open";
        public static final String SOCIALFUND_CLOSED="socialfund_closed";
        public static final String OTHERFUND_CLOSED="otherfund_closed";
        public static final String LOANFUND_CLOSED="loanfund_closed";

        @Override
        public String table() { return TABLE_NAME; }
        
    }
    
    public final static class AttendanceSchema extends DEFAULT_SCHEMA implements BackupTable{
        public final static String TABLE_NAME="attendance";
        public final static String MEMBER_NUMBER = "member_number";
        /**
         * This table's member name column is plain name, not member_name as in most member tables
         * or membername as in MemberExitSchema.
         */
        public final static String MEMBER_NAME = "name";
        public final static String CYCLE_NUMBER = "cycle_number";
        public final static String DATE = "date";
        public final static String MEETING_ID = "meeting_id";
        public final static String ATTENDANCE_STATUS = "attendance_status";
        
        @Override
        public String table() { return TABLE_NAME; }
               
    }
    
    public final static class BankCashSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "bank_cash_confirmation";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
        public static final String AMOUNT_WITHDRAWN="amount_withdrawn";
        public static final String AMOUNT_BANKED = "amount_banked";
        public static final String PREVIOUS_BANK_BALANCE="previous_bank_balance";
        public static final String CURRENT_BANK_BALANCE = "current_bank_balance";
        public static final String EXPECTED_BANKED = "expected_banked";
        public static final String EXPECTED_CASH_BROUGHTFORWARD= "expected_cash_broughtforward";
        public static final String CONFIRMED_CASH_BALANCE = "confirmed_cash_balance";
        public static final String CASH_DIFFERENCE = "cash_difference";
        /**
         * The constant says LOANFUND, but the column text is contribution_from_bank, following the
         * same naming as MeetingSummarySchema.LOAN_FUND.
         */
        public static final String LOANFUND_FROM_BANK= "contribution_from_bank";
        public static final String OTHERFUND_FROM_BANK= "otherfund_from_bank";
        public static final String SOCIALFUND_FROM_BANK= "socialfund_from_bank";
        public static final String OTHERFUND_BANKED = "otherfund_banked";
        public static final String SOCIALFUND_BANKED = "socialfund_banked";
        public static final String LOANFUND_BANKED = "loanfund_banked";
        /**
         * The three current fund columns prefix current_ to their texts, so LOAN_FUNDS yields
         * current_loan_funds.
         */
        public static final String LOAN_FUNDS= "current_loan_funds";
        public static final String SOCIAL_FUNDS = "current_social_funds";
        public static final String OTHER_FUNDS = "current_other_funds";  
        public static final String LOANFUND_CONFIRMATION_DONE = "loanfund_confirmation_done";
        public static final String SOCIALFUND_CONFIRMATION_DONE = "socialfund_confirmation_done"; 
        public static final String OTHERFUND_CONFIRMATION_DONE = "otherfund_confirmation_done"; 
        public static final String CONFIRMED_SOCIAL_FUNDS = "confirmed_social_funds"; 
        public static final String CONFIRMED_OTHER_FUNDS = "confirmed_other_funds";  
        public static final String CONFIRMED_LOAN_FUNDS = "confirmed_loan_funds";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class LoanRepaymentSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME= "loan_repayments";
        public static final String MEETING_ID = "meeting_id";
        public static final String MEMBER_NUMBER = "member_number";
        /**
         * loan_number has the same text as LoanIssueSchema.LOAN_NUMBER.
         */
        public static final String LOAN_NUMBER = "loan_number";
        public static final String AMNT_PAID = "amount_paid";
        public static final String LOAN_AMNT = "loan_amnt";
        public static final String LOAN_BALANCE ="loan_balance";
        public static final String INTEREST_PAID = "interest_paid";
        public static final String INTEREST_BALANCE = "interest_balance";
        public static final String DUE_DATE = "due_date";
        public static final String PAYMENT_DATE= "payment_date";
        /**
         * The column text is the abbreviated payment_no.
         */
        public static final String PAYMENT_NUMBER ="payment_no";
        /**
         * STATUS yields loan_status here, while LoanIssueSchema.STATUS yields active, so two
         * classes' STATUS constants name different columns.
         */
        public static final String STATUS = "loan_status";
        public static final String LOAN_RATING ="loan_rating";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String ROLLOVER = "rollover";
        public static final String ROLLOVER_AMNT = "rollover_amount";
        public static final String ROLLOVER_COUNT = "rollover_count";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class LoanIssueSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "loans_issued";
        /**
         * Borrowers are recorded under borrower_number, not the member_number used by the
         * repayment and member tables.
         */
        public static final String BORROWER_NUMBER = "borrower_number";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String LOAN_AMOUNT="loaned_amnt";
        public static final String TOTAL_LOAN = "total_loan";
        public static final String LOAN_NUMBER = "loan_number";
        public static final String ISSUE_DATE = "issue_date";
        public static final String GUARANTOR_NUMBER = "guarantor";
        /**
         * The column behind STATUS is named active.
         */
        public static final String STATUS = "active";
        public static final String BORROWER_NAME = "borrower_name";
        /**
         * The text Description begins with a capital letter, unlike description in the other
         * tables.
         */
        public static final String DESC = "Description";
        public static final String PAYMENT_PERIOD = "payment_period";
        public static final String TOTAL_INTEREST_DUE = "total_interest_due";
        public static final String PAYMENT_DATE ="payment_date";
        public static final String TOPPED_LOAN_AMOUNT = "topped_loan_amount";


        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class MemberFeeFineSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "fine_charges_fees_payments";
        public static final String MEMBER_NUMBER = "member_number";
        public static final String MEMBER_NAME = "member_name";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String ISSUE_DATE = "issue_date";
        public static final String PAYMENT_DATE = "payment_date";
        public static final String AMOUNT = "amount";
        /**
         * paid_amount and paid are separate columns, alongside amount, balance and total_amount.
         */
        public static final String PAID_AMOUNT = "paid_amount";
        public static final String BALANCE = "balance";
        public static final String DESCRIPTION ="description";
        public static final String TOTAL_AMOUNT = "total_amount";
        public static final String PAID ="paid";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class FundsPayoutSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME ="funds_payout";
        public static final String MEMBER_NUMBER ="member_number";
        public static final String MEMBER_NAME="member_name";
        public static final String MEETING_ID="meeting_id";
        public static final String DATE ="date";
        /**
         * The column text is fundtype, with no underscore.
         */
        public static final String FUNDTYPE ="fundtype";
        public static final String CYCLE_NUMBER ="cycle_number";
        public static final String WITHDRAWAL_AMOUNT="withdrawal_amount";
        public static final String PAYABLE ="payable";
        public static final String PAID="paid";
        public static final String BALANCE ="balance";
        public static final String PAYMENT_DATE = "payment_date";
        public static final String WITHDRAWAL_REASON ="withdrawal_reason";
        public static final String BENEFICIARY_NAME = "beneficiary_name";

        @Override
        public String table() { return TABLE_NAME; }

    }
    
    /**
     * Shares the texts cycle_number, date, total_loan_fund, share_out_factor,
     * group_share_out_amount, group_savings, is_paid_out and simulation with ShareOutSchema.
     */
    public final static class MemberShareOutSchema extends DEFAULT_SCHEMA implements BackupTable {
        public static final String TABLE_NAME = "membershareout";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
        public static final String TOTAL_LOAN_FUND ="total_loan_fund";
        /**
         * This text is total_social_fund, singular, while ShareOutSchema uses total_social_funds.
         */
        public static final String TOTAL_SOCIAL_FUND = "total_social_fund";      
        public static final String MEMBER_NAME = "member_name";
        public static final String MEMBER_NUMBER = "member_number";
        public static final String MEMBER_SOCIAL_FUND ="member_social_fund";
        public static final String MEMBER_SAVINGS="member_savings";
        /**
         * The column text is futurepay, with no underscore.
         */
        public static final String FUTURE_PAY = "futurepay";
        public static final String IS_PAID_OUT="is_paid_out";
        public static final String SHARE_OUT_FACTOR= "share_out_factor";
        public static final String GROUP_SHARE_OUT_AMOUNT="group_share_out_amount";
        public static final String MEMBER_SHARE_OUT_AMOUNT="member_share_out_amount";
        public static final String GROUP_SAVINGS="group_savings";
        public static final String SIMULATION = "simulation";
        
        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class TransactionSchema extends DEFAULT_SCHEMA implements BackupTable {
        public static final String TABLE_NAME = "transactions";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        /**
         * DATE and TYPE use the prefixed texts transaction_date and transaction_type, so
         * TransactionSchema.DATE does not name the date column of other tables.
         */
        public static final String DATE = "transaction_date";
        public static final String DESCRIPTION = "description";
        public static final String AMOUNT = "amount";
        public static final String TYPE = "transaction_type";
        /**
         * related_id is the only column here with that text.
         */
        public static final String RELATED_ID = "related_id";
        public static final String DEBIT = "debit";

        @Override
        public String table() { return TABLE_NAME; }
    }
    
    public final static class ShareOutSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "shareout";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
        public static final String GROUP_SAVINGS="group_savings";
        public static final String TOTAL_BANK="total_bank";
        public static final String TOTAL_EXPECTED_BANK="total_expected_bank";
        public static final String TOTAL_CASH="total_cash";
        public static final String TOTAL_EXPECTED_CASH="total_expected_cash";
        public static final String TOTAL_LOAN_FUND ="total_loan_fund";
        /**
         * The text ends in s, total_social_funds, unlike the singular column in
         * MemberShareOutSchema.
         */
        public static final String TOTAL_SOCIAL_FUNDS="total_social_funds";
        public static final String TOTAL_OTHER_FUNDS ="total_other_funds";
        public static final String GROUP_SHARE_OUT_AMOUNT="group_share_out_amount";
        public static final String SHARE_OUT_FACTOR= "share_out_factor";
        public static final String IS_PAID_OUT="is_paid_out";
        public static final String SOCIAL_FUND_CARRIED_FORWARD="social_fund_carried_forward";
        public static final String SIMULATION = "simulation";

        @Override
        public String table() { return TABLE_NAME; }
     
    }
    
    public final static class MemberExitSchema extends DEFAULT_SCHEMA implements BackupTable{
        public static final String TABLE_NAME = "memberexit";
        /**
         * membername and membernumber carry no underscore, unlike member_name and member_number in
         * the other member tables.
         */
        public static final String MEMBER_NAME = "membername";
        public static final String MEMBER_NUMBER = "membernumber";
        public static final String EXIT_REASON = "exitreason";
        public static final String MEETING_ID = "meeting_id";
        public static final String CYCLE_NUMBER = "cycle_number";
        public static final String DATE = "date";
     
        @Override
        public String table() { return TABLE_NAME; }

    }
    
    public final static class SMS_NOTIFICATION extends DEFAULT_SCHEMA implements BackupTable {
        public static final String TABLE_NAME = "sms_notification";

        /**
         * Apart from the columns inherited from DEFAULT_SCHEMA, rows hold only a type and a data
         * column.
         */
        public static final String TYPE = "type";
        public static final String DATA = "data";

        @Override
        public String table() {
            return TABLE_NAME;
        }
    }
    
    /**
     * Like GROUP, this class keys on _id and stands outside DEFAULT_SCHEMA and BackupTable, so it
     * has no groupUUID constant and no table() method.
     */
    public final static class FacilitatingAgency {
        public final static String[] ALL_COLUMNS = new String[] {"*"};
        public static final String TABLE_NAME = "facilitating_agency";
        public final static String ID = "_id";
        public static final String NAME = "name";
        public static final String CODE = "code";
        public static final String TIMESTAMP = "timestamp";
        public static final String SYNC = "synced";

    }
    
    /**
     * Being abstract, it cannot be created directly, although it has no abstract methods;
     * subclasses receive its four column texts as static fields and its four instance methods.
     */
    public abstract static class DEFAULT_SCHEMA {
        /**
         * Subclasses inherit this static field rather than copying it, so MemberSchema.ALL_COLUMNS
         * and the same field named through any other subclass refer to this one array.
         */
        public final static String[] ALL_COLUMNS = new String[] {"*"};
        public final static String ID = "id";
        public final static String GROUP_UUID = "groupUUID";
        public final static String SYNC = "synced";
        public final static String TIMESTAMP = "timestamp";

        /**
         * These methods read DEFAULT_SCHEMA's own static fields, which are bound when compiled. If
         * a subclass declared its own ID, the new field would be visible through that class name,
         * but id() would still return id. A table with a different key column would have to
         * override id() itself.
         */
        public String id() { return ID; }
        public String groupId() { return GROUP_UUID; }
        public String sync() { return SYNC; }
        public String timestamp() { return TIMESTAMP; }
    }

    /**
     * Interface used to handle all the tables that have to be backed up
     */
    public interface BackupTable {
        /**
         * Each implementer here returns its TABLE_NAME from table() and inherits the other four
         * methods from DEFAULT_SCHEMA. As a result, id(), groupId(), timestamp() and sync() give
         * id, groupUUID, timestamp and synced for every table, and only table() varies.
         */
        String table();
        String id();
        String groupId();
        String timestamp();
        String sync();
    }
    
    /**
     * Declares ALL_COLUMNS, ID, GROUP_UUID, SYNC and TIMESTAMP itself, with the same texts as
     * DEFAULT_SCHEMA, but without extending it. It therefore has no instance methods and is not a
     * BackupTable.
     */
    public final static class AppBackupCheck {
        public static final String TABLE_NAME = "appbackupcheck";
        /**
         * TABLE_NAME names this table, appbackupcheck, while TABLE_NAME_COL names a column inside
         * it whose text is table_name.
         */
        public static final String TABLE_NAME_COL = "table_name";
        public static final String BACKUP_NO = "backup_no";
        /**
         * newrecords and syncedrecords run their words together with no underscore.
         */
        public static final String NEW_RECORDS = "newrecords";
        public static final String SYNCED_RECORDS = "syncedrecords";
        public static final String CYCLE_NUMBER = "cycle_number";
        /**
         * The column text is synctime, which is distinct from the timestamp column declared below.
         */
        public static final String SYNC_TIME = "synctime";
        public final static String[] ALL_COLUMNS = new String[] {"*"};
        public final static String ID = "id";
        public final static String GROUP_UUID = "groupUUID";
        public final static String SYNC = "synced";
        public final static String TIMESTAMP = "timestamp";
    }

}
