/*
 * Builds SQL queries against a readable SQLite database, scoped to one group UUID and cycle number
 * and optionally narrowed to a meeting and a member. It turns the cursor rows into share-out value
 * objects or Money totals. The constructors fix the filter values, and whereClause reads them back
 * through the getters. The meeting and member filters are added only when a caller passes their
 * column names. A meeting or member id of 0 means that filter is unset: methods that need it log
 * an error and return null instead of querying. Each query method reads its cursor to the end and
 * closes it before returning.
 */
package com.bradeto.erecording.shareout.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradeto.erecording.dao.core.DatabaseAdapter;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.TransactionType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * DataLoader takes DB data filtered by various criteria
 */
public class DataLoader extends DatabaseAdapter {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataLoader.class.getName());

    /**
     * 0 means no member filter; getContribution and getWithdrawal return null while it is 0.
     */
    private long memberId;
    /**
     * 0 means no meeting filter; every getter that adds a meeting_id condition returns null while
     * it is 0.
     */
    private long meetingId;
    private long cycleId;
    private UUID groupId;
    /**
     * Opened once in the constructor and shared by every query this loader runs.
     */
    private final SQLiteDatabase database;

    /**
     * All filters specified
     */
    public DataLoader(UUID groupId, long cycleId, long meetingId, long memberId) {
        this.memberId = memberId;
        this.meetingId = meetingId;
        this.cycleId = cycleId;
        this.groupId = groupId;
        this.database = getReadableDatabase();
    }

    /**
     * Filter without member
     */
    public DataLoader(UUID groupId, long cycleId, long meetingId) {
        this.memberId = 0;
        this.meetingId = meetingId;
        this.cycleId = cycleId;
        this.groupId = groupId;
        this.database = getReadableDatabase();
    }

    /**
     * Filter without member or meeting
     */
    public DataLoader(UUID groupId, long cycleId) {
        this.memberId = 0;
        this.meetingId = 0;
        this.cycleId = cycleId;
        this.groupId = groupId;
        this.database = getReadableDatabase();
    }

    public long getMemberId() {
        return memberId;
    }

    public long getMeetingId() {
        return meetingId;
    }

    public long getCycleId() {
        return cycleId;
    }

    public UUID getGroupId() {
        return groupId;
    }

    /**
     * Returns the meeting_number of each meeting row in the group and cycle, in the order SQLite
     * yields them, or an empty list when there are none.
     */
    public List<Long> getAllMeetings() {
        final String query = "SELECT meeting_number FROM meeting " +
                whereClause("groupUUID", "cycle_number");
        LOGGER.d(query);
        Cursor c = database.rawQuery(query, null);

        List<Long> meetings = new ArrayList<>();
        while (c.moveToNext()) {
            meetings.add(Field.getLong(c, "meeting_number"));
        }
        c.close();

        return meetings;
    }

    /**
     * Lists the group's members that have at least one attendance row in this cycle. Because of
     * the IN subquery, a member with several attendance rows is still returned once per members
     * row.
     */
    public List<Long> getAllMembers() {
        final String query = "SELECT member_number FROM members " +
                " WHERE groupUUID = '" + groupId.toString() + "' " +
                "AND member_number IN " +
                " (SELECT member_number FROM attendance" +
                " WHERE groupUUID = '" + groupId.toString() + "'" +
                " AND cycle_number = " + cycleId + ")";
        LOGGER.d(query);
        Cursor c = database.rawQuery(query, null);

        List<Long> members = new ArrayList<>();
        while (c.moveToNext()) {
            members.add(Field.getLong(c, "member_number"));
        }
        c.close();

        return members;
    }

    /**
     * Sums savings_shares_purchased for one member at one meeting. An aggregate always returns one
     * row, so with no matching contributions the amount is read from a NULL sum.
     */
    public ShareOutContribution getContribution() {
        ShareOutContribution shareOutContribution = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getContribution()");
        } else if (memberId == 0) {
            LOGGER.e("Member ID needed for getContribution()");
        } else {
            String query = "SELECT SUM(savings_shares_purchased) AS savings_shares_purchased FROM contributions "
                    + whereClause("groupUUID", "cycle_number", "meeting_id", "member_number");
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            shareOutContribution = new ShareOutContribution();
            if (c.moveToFirst()) {
                shareOutContribution.setAmount(Field.getMoney(c, "savings_shares_purchased"));
            }
            c.close();
        }

        return shareOutContribution;
    }

    /**
     * Adds one item per expense row of the meeting, keeping each row's type. If no rows match, the
     * expense is empty and totals zero.
     */
    public ShareOutExpense getExpense() {
        ShareOutExpense expense = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getExpense()");
        } else {
            String query = "SELECT amount, expense_type" +
                    " FROM expenses " + whereClause("groupUUID", "cycle_number", "meeting_id");
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            expense = new ShareOutExpense();
            while (c.moveToNext()) {
                expense.addItem(Field.getMoney(c, "amount"), Field.getInt(c, "expense_type"));
            }
            c.close();
        }

        return expense;
    }

    /**
     * Collects each other_income amount of the meeting. If nothing matches, the income is empty
     * rather than null.
     */
    public ShareOutIncome getIncome() {
        ShareOutIncome income = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getIncome()");
        } else {
            String query = "SELECT amount " +
                    " FROM other_income " + whereClause("groupUUID", "cycle_number", "meeting_id");
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            income = new ShareOutIncome();
            while (c.moveToNext()) {
                income.add(Field.getMoney(c, "amount"));
            }
            c.close();
        }

        return income;
    }

    /**
     * Only transactions whose transaction_type equals the enum name of ISSUE_LOAN or TOPUP_LOAN
     * are read, so the column must hold those names exactly.
     */
    public ShareOutLoanIssue getLoanIssue() {
        ShareOutLoanIssue issue = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getLoanIssue()");
        } else {
            String query = "SELECT amount, meeting_id" +
                    " FROM transactions " + whereClause("groupUUID", "cycle_number", "meeting_id") +
                    " AND transaction_type IN ('" + TransactionType.ISSUE_LOAN.name() +
                    "', '" + TransactionType.TOPUP_LOAN.name() + "')";
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            issue = new ShareOutLoanIssue();
            while (c.moveToNext()) {
                issue.addItem(Field.getMoney(c, "amount"), Field.getLong(c, "meeting_id"));
            }
            c.close();
        }

        return issue;
    }

    /**
     * Reads the meeting's repayment rows, leaving out those whose payment_no is 0.
     */
    public ShareOutLoanRepayment getLoanRepayments() {
        ShareOutLoanRepayment repayment = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getLoanRepayments()");
        } else {
            String query = "SELECT amount_paid, interest_paid, "
                    + "interest_balance, loan_number, meeting_id" +
                    " FROM loan_repayments " + whereClause("groupUUID", "cycle_number", "meeting_id") +
                    " AND payment_no <> 0";
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            repayment = new ShareOutLoanRepayment();
            while (c.moveToNext()) {
                repayment.addItem(Field.getMoney(c, "amount_paid"), Field.getMoney(c, "interest_paid"),
                        Field.getMoney(c, "interest_balance"), Field.getLong(c, "loan_number"),
                        Field.getLong(c, "meeting_id"));
            }
            c.close();
        }

        return repayment;
    }

    /**
     * Keeps, for each loan of the group and cycle, only its latest repayment row (highest id),
     * joined to loans_issued. Loans described 'Topped Up' are excluded, and only rows with
     * loan_status 1 are kept. The amount paid is total_loan minus the balance, after the balance
     * is lowered by rollover_amount times the loanrules interest_rate divided by 100.
     * principal_left is loaned_amnt minus that paid amount when it is smaller, otherwise 0.
     * Example: loaned 1000, total 1100, balance 600, rollover 200, rate 10: paid = 1100 - (600 -
     * 20) = 520, so 480 is summed.
     */
    public Money getOutstandingLoanPrincipal() {
        final String query = " SELECT li.loaned_amnt, lr.[loan_balance],\n" +
                " CASE WHEN (li.[total_loan] -\n" +
                " (lr.[loan_balance] - sum((lr.rollover_amount * (select  interest_rate from loanrules where [groupUUID] = '" + groupId.toString() + "'\n" +
                "    and  [cycle_number] = " + cycleId + ")/100)))) < li.[loaned_amnt]\n" +
                "    THEN\n" +
                "       li.[loaned_amnt] - (li.total_loan - (lr.[loan_balance] - sum((lr.rollover_amount * (select  interest_rate from loanrules where [groupUUID] = '" + groupId.toString() + "'\n" +
                "    and  [cycle_number] = " + cycleId + ")/100))))\n" +
                "    ELSE\n" +
                "       0 -- li.loaned_amnt - lr.[loan_balance]\n" +
                " END\n" +
                " AS principal_left,\n" +
                " (li.[total_loan] - lr.[loan_balance])  as paid\n" +
                " FROM [loans_issued] li\n" +
                " INNER JOIN [loan_repayments] lr\n" +
                " ON li.[loan_number] = lr.[loan_number]\n" +
                " WHERE lr.id IN(\n" +
                "    select max(id) from loan_repayments\n" +
                "    where [groupUUID] = '" + groupId.toString() + "'\n" +
                "    and  [cycle_number] =  "+cycleId+"\n" +
                "    AND lr.[groupUUID] = '" + groupId.toString() + "'\n" +
                "    AND lr.[cycle_number] =  "+cycleId+" AND li.[groupUUID] = '" + groupId.toString() + "'\n" +
                "    AND li.[cycle_number] =  "+cycleId+"\n" +
                "    AND  li.Description <> 'Topped Up'\n" +
                "    group by loan_number  having loan_status = 1)\n" +
                " group by lr.loan_number  having loan_status = 1";

        Cursor c = database.rawQuery(query, null);

        Money outstanding = Money.create();
        while (c.moveToNext()) {
            outstanding = outstanding.add(Field.getMoney(c, "principal_left" ));
        }
        c.close();
        return outstanding;
    }

    /**
     * Uses the same latest-repayment-per-loan selection as getOutstandingLoanPrincipal, without
     * the rollover adjustment. It adds loan_balance from each row to a Money that starts at zero.
     */
    public Money getOutstandingLoan() {
        final String query = "SELECT li.loaned_amnt, lr.[loan_balance], \n" +
                "CASE WHEN (li.[total_loan] - lr.[loan_balance]) < li.[loaned_amnt] \n" +
                "    THEN\n" +
                "        li.[loaned_amnt] - (li.total_loan - lr.[loan_balance]) \n" +
                "    ELSE\n" +
                "        0 -- li.loaned_amnt - lr.[loan_balance]\n" +
                "    END\n" +
                "AS principal_left\n" +
                ", (li.[total_loan] - lr.[loan_balance])  as paid \n" +
                "\n" +
                "FROM [loans_issued] li\n" +
                "INNER JOIN [loan_repayments] lr\n" +
                "ON li.[loan_number] = lr.[loan_number]\n" +
                "WHERE lr.id IN \n" +
                "(select max(id) from loan_repayments \n" +
                "where [groupUUID] = '" + groupId.toString() + "' and  [cycle_number] = "+cycleId+" \n" +
                "AND lr.[groupUUID] = '" + groupId.toString() + "' AND lr.[cycle_number] = "+cycleId+" \n" +
                "AND li.[groupUUID] = '" + groupId.toString() + "' AND li.[cycle_number] = "+cycleId+" \n" +
                "AND  li.Description <> 'Topped Up' \n" +
                " group by loan_number having loan_status = 1)";

        Cursor c = database.rawQuery(query, null);

        Money outstanding = Money.create();
        while (c.moveToNext()) {
            outstanding = outstanding.add(Field.getMoney(c, "loan_balance"));
        }
        c.close();
        return outstanding;
    }

    /**
     * Each item reuses ShareOutLoanRepaymentItem by position. getAmountPaid returns the loan
     * balance, getInterestPaid returns the interest balance, and getInterestBalance returns a zero
     * Money. The latest repayment row (highest id) per loan is used.
     */
    public List<ShareOutLoanRepaymentItem> getRemainingLoanPayments() {
        final String query = "SELECT li.[loan_number], lr.[loan_balance], lr.[interest_balance], lr.[amount_paid], lr.[meeting_id]\n" +
                "FROM [loans_issued] li\n" +
                "INNER JOIN [loan_repayments] lr\n" +
                "ON li.[loan_number] = lr.[loan_number]\n" +
                "WHERE lr.id IN \n" +
                "(select max(id) from loan_repayments \n" +
                "where [groupUUID] = '" + groupId.toString() + "' and  [cycle_number] = "+cycleId+" \n" +
                "AND  li.Description <> 'Topped Up' \n" +
                " group by loan_number having loan_status = 1)\n" +
                "AND lr.[groupUUID] = '" + groupId.toString() + "' AND lr.[cycle_number] = "+cycleId+" \n" +
                "AND li.[groupUUID] = '" + groupId.toString() + "' AND li.[cycle_number] = "+cycleId+" \n" +
                "\n";
        Cursor c = database.rawQuery(query, null);

        List<ShareOutLoanRepaymentItem> items = new ArrayList<>();
        while (c.moveToNext()) {
            ShareOutLoanRepaymentItem item = new ShareOutLoanRepaymentItem(
                    Field.getMoney(c, "loan_balance"),
                    Field.getMoney(c, "interest_balance"),
                    Money.create(),
                    Field.getLong(c, "loan_number"),
                    Field.getLong(c, "meeting_id"));
            items.add(item);
        }
        c.close();
        return items;
    }


    /**
     * Sums balance over every fine_charges_fees_payments row of the group and cycle, ignoring
     * meeting and member. Because the aggregate always yields one row, the zero default is
     * replaced by the column value, even when that value is NULL.
     */
    public Money getFinesOutstanding() {
        final String query =
                "SELECT 'balance' as 'type', SUM(balance)  AS balance \n" +
                "FROM fine_charges_fees_payments \n" + whereClause("groupUUID", "cycle_number");
        LOGGER.d(query);

        Cursor c = database.rawQuery(query, null);

        Money finesOutstanding = Money.create();
        if (c.moveToFirst()) {
            finesOutstanding = Field.getMoney(c, "balance");
        }
        c.close();
        return finesOutstanding;
    }

    /**
     * Sums the FINE_PAYMENT transactions of the meeting into a single paid-fine entry; the entry
     * is added even when the sum is NULL.
     */
    public ShareOutPaidFines getPaidFines() {
        ShareOutPaidFines paidFines = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getPaidFines()");
        } else {
            final String query = "SELECT 'paid' as 'type', SUM(amount) AS amount"
                    + " FROM transactions \n" + whereClause("groupUUID", "cycle_number", "meeting_id")
                    + " AND transaction_type = " + "'" + TransactionType.FINE_PAYMENT.name() + "'";
            LOGGER.d(query);

            Cursor c = database.rawQuery(query, null);

            paidFines = new ShareOutPaidFines();
            if(c.moveToFirst()) {
                    paidFines.addPaidFine(Field.getMoney(c, "amount"));
            }
            c.close();
        }


        return paidFines;
    }

    /**
     * Sums amount_quantity withdrawn by one member at one meeting. It needs both ids to be
     * non-zero and, like getContribution, reads a NULL sum when nothing matches.
     */
    public ShareOutWithdrawal getWithdrawal() {
        ShareOutWithdrawal shareOutWithdrawal = null;

        if (meetingId == 0) {
            LOGGER.e("Meeting ID needed for getWithdrawal()");
        } else if (memberId == 0) {
            LOGGER.e("Member ID needed for getWithdrawal()");
        } else {
            String query = "SELECT SUM(amount_quantity) AS amount_quantity FROM shares_savings_withdrawal "
            + whereClause("groupUUID", "cycle_number", "meeting_id", "member_number");
            LOGGER.d(query);
            Cursor c = database.rawQuery(query, null);

            shareOutWithdrawal = new ShareOutWithdrawal();
            if (c.moveToFirst()) {
                shareOutWithdrawal.setAmount(Field.getMoney(c, "amount_quantity"));
            }
            c.close();
        }

        return shareOutWithdrawal;
    }

    /**
     * Group and cycle filter only; used by tables queried for a whole cycle.
     */
    private String whereClause(String groupCol, String cycleCol) {
        return whereClause(groupCol, cycleCol, null, null);
    }

    /**
     * Adds the meeting filter on the given column, which every per-meeting getter here names
     * meeting_id.
     */
    private String whereClause(String groupCol, String cycleCol, String meetingCol) {
        return whereClause(groupCol, cycleCol, meetingCol, null);
    }

    /**
     * Column names are passed in so each table's own names can be used, and a null column skips
     * its filter. The clause starts and ends with a space so callers can append further conditions
     * directly. Example: with cycle 3, meeting 7 and columns groupUUID, cycle_number, meeting_id,
     * it yields " WHERE groupUUID = '<group>'  AND cycle_number = 3  AND meeting_id = 7 ".
     */
    private String whereClause(String groupCol, String cycleCol, String meetingCol, String memberCol) {
        StringBuilder where = new StringBuilder();

        where.append(" WHERE " + groupCol + " = '" + getGroupId().toString() + "' ");
        where.append(" AND " + cycleCol + " = " + getCycleId() + " ");
        if (meetingCol != null) {
            where.append(" AND " + meetingCol + " = " + getMeetingId() + " ");
        }
        if (memberCol != null) {
            where.append(" AND " + memberCol + " = " + getMemberId() + " ");
        }

        return where.toString();
    }
}
