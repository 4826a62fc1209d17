/*
 * Drives issuing, editing, deleting, repaying, topping up and rolling over loans, and charging
 * fines, by tapping tiles, list rows, option-menu items and captioned buttons on the app's
 * screens. It then checks the loan, repayment, fine and transaction tables with SQL. Every test
 * calls scene first, because each helper opens its screen afresh from the meeting screen that
 * scene stores. Query results are compared as single strings built by rows, so an expected value
 * such as "1|1000;2|1500" lists whole rows in table order.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.ActivityBase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The loan jobs, each driven through the real screens from the meeting menu. */
public class LoanJobsTest extends AppTestBase {

    /**
     * Set by scene and used by fund as the start of every loan-fund tap, so helpers only work
     * after scene has run.
     */
    private Activity meeting;

    @Test
    public void issuesLoansToTwoMembers() {
        scene(new GroupFixture());
        Activity list = issue(0, "1000");
        issue(1, "1500");
        // Interest here is 10% of the amount lent: 1000 gives 1100 owed with 100 interest, and
        // 1500 gives 1650 with 150.
        assertEquals("1|1000|1100|100|LoanIssue;2|1500|1650|150|LoanIssue", rows("select borrower_number, loaned_amnt, total_loan, total_interest_due, Description from loans_issued"));
        assertEquals("1|1100|100;2|1650|150", rows("select member_number, loan_balance, interest_balance from loan_repayments"));
        assertEquals("ISSUE_LOAN|1000;ISSUE_LOAN|1500", rows("select transaction_type, amount from transactions where transaction_type like '%LOAN%'"));
        // Read from the list kept from the first issue, when 1000 had been lent in total.
        assertEquals("-1000", ((TextView) list.findViewById(R.id.custom_top_right_value)).getText().toString());
    }

    @Test
    public void editsALoanInItsMeeting() throws Exception {
        scene(new GroupFixture());
        issue(0, "1000");
        Activity list = fund(MenuItemName.issueLoans);
        row(list, 0);
        Activity form = menu(list, R.id.edit_loan_menu);
        // The due date typed by issue as in(30) is read back, in the same dd/MM/yyyy form, on the
        // edit form.
        assertEquals(in(30), edit(form, R.id.loan_paymentdate).getText().toString());
        type(form, R.id.loan_amount_borrowed, "1200");
        press(form, R.string.save);
        // Raising 1000 to 1200 recomputes everything at 10%: 120 interest, 1320 owed, and the
        // issue transaction follows to 1200.
        assertEquals("1200|1320|120", rows("select loaned_amnt, total_loan, total_interest_due from loans_issued"));
        assertEquals("1320|120", rows("select loan_balance, interest_balance from loan_repayments"));
        assertEquals("1200", rows("select amount from transactions where transaction_type = 'ISSUE_LOAN'"));
    }

    @Test
    public void deletesALoan() throws Exception {
        scene(new GroupFixture());
        issue(0, "1000");
        issue(1, "1500");
        Activity list = fund(MenuItemName.issueLoans);
        // Row 1 is the second member's 1500 loan, so only member 1's rows and the 1000 transaction
        // should remain.
        row(list, 1);
        menu(list, R.id.delete_loan_menu);
        assertEquals("1", rows("select borrower_number from loans_issued"));
        assertEquals("1", rows("select member_number from loan_repayments"));
        assertEquals("1000", rows("select amount from transactions where transaction_type = 'ISSUE_LOAN'"));
    }

    @Test
    public void paysPartlyThenTheRestClosesTheLoan() {
        scene(new GroupFixture());
        issue(0, "1000");
        pay(0, "300");
        // Of the 300 paid, 100 settles the interest first, so 1100 − 300 leaves 800 owed and no
        // interest.
        assertEquals("300|800|100|0", rows("select amount_paid, loan_balance, interest_paid, interest_balance from loan_repayments where payment_no = 1"));
        // 800 is exactly what remains, so the loan goes inactive and is described as Closed.
        pay(0, "800");
        assertEquals("0|Closed", rows("select active, Description from loans_issued"));
        assertEquals("LOAN_REPAYMENT|300;LOAN_REPAYMENT|800", rows("select transaction_type, amount from transactions where transaction_type like '%LOAN%' and transaction_type <> 'ISSUE_LOAN'"));
        ListView open = (ListView) fund(MenuItemName.payLoan).findViewById(R.id.listing);
        // With its only loan closed, the pay list has no adapter at all rather than an empty one.
        assertNull(open.getAdapter());
    }

    @Test
    public void topsUpALoanAndEditsTheTopUp() throws Exception {
        scene(new GroupFixture());
        issue(0, "1000");
        pay(0, "300");
        // A 500 top-up on the loan with 800 left sets the old record inactive as Topped up and
        // adds a new one lending 1000 + 500 = 1500, with 1650 owed.
        topUp(R.id.top_up_loan_menu, "500");
        assertEquals("0|Topped up;1|Topup", rows("select active, Description from loans_issued"));
        assertEquals("1500|1650|150|500", rows("select loaned_amnt, total_loan, total_interest_due, topped_loan_amount from loans_issued where active = 1"));
        // New balance 1350 = 800 still owed + 500 + 50 interest on the top-up amount alone.
        assertEquals("1350|50", rows("select loan_balance, interest_balance from loan_repayments where loan_status = 1 and loan_number = 2"));
        assertEquals("500", rows("select amount from transactions where transaction_type = 'TOPUP_LOAN'"));

        // Editing the top-up to 200 recomputes it from the same 800: 800 + 200 + 20 = 1020, with
        // the loan now 1200.
        topUp(R.id.top_up_loan_edit_menu, "200");
        assertEquals("1200|1320|120|200", rows("select loaned_amnt, total_loan, total_interest_due, topped_loan_amount from loans_issued where active = 1"));
        assertEquals("1020|20", rows("select loan_balance, interest_balance from loan_repayments where loan_status = 1 and loan_number = 2"));
        assertEquals("200", rows("select amount from transactions where transaction_type = 'TOPUP_LOAN'"));
    }

    @Test
    public void aTopUpAsLargeAsTheLoanCountsInTheIssuedTotal() throws Exception {
        scene(new GroupFixture());
        issue(0, "500");
        topUp(R.id.top_up_loan_menu, "500");
        View bar = fund(MenuItemName.issueLoans).findViewById(R.id.cummulative_bar);
        // The 500 issued plus the 500 top-up give -1000 on the bar.
        assertEquals("-1000", ((TextView) bar.findViewById(R.id.custom_bottom_right_value)).getText().toString());
    }

    @Test
    public void rolloverInterestOnTheBalanceTakesItsInterestOutBeforeRounding() {
        GroupFixture group = new GroupFixture();
        // The flag is changed before scene, because scene is where the fixture creates the group.
        group.interestOnRolloverAmount = false;
        scene(group);
        issue(0, "1000");
        // 700 left after paying 400; 700 / 1.1 = 636.36, so 64 interest (not 10% of 600)
        payAndRollOver("400");
        assertEquals("764|64", rows("select loan_balance, interest_balance from loan_repayments where rollover = 1"));
    }

    @Test
    public void paysAnOverdueLoanInFull() {
        scene(new GroupFixture());
        issue(0, "1000");
        // After this, tapping a loan in the pay list opens the screen offering pay in full,
        // rollover and charge fine, not the plain payment screen.
        overdue();
        Activity options = row(fund(MenuItemName.payLoan), 0);
        options.findViewById(R.id.pay_in_full).performClick();
        options.findViewById(R.id.conti_loan_payment_btn).performClick();
        // Paying in full takes the whole 1100, of which 100 is interest.
        assertEquals("1100|0|100", rows("select amount_paid, loan_balance, interest_paid from loan_repayments where payment_no = 1"));
        assertEquals("0|Closed", rows("select active, Description from loans_issued"));
        assertEquals("1100", rows("select amount from transactions where transaction_type = 'LOAN_REPAYMENT'"));
    }

    @Test
    public void rollsLoansOverFromThePaymentAndTheOptionsScreens() {
        scene(new GroupFixture());
        issue(0, "1000");
        issue(1, "1500");
        // Member 1: pays 400 (interest 100 first) and rolls the other 700 over at 10%.
        payAndRollOver("400");
        // Member 2, overdue: rolls the whole 1650 over from the options screen.
        overdue();
        Activity options = row(fund(MenuItemName.payLoan), 1);
        options.findViewById(R.id.rollover).performClick();
        options.findViewById(R.id.conti_loan_payment_btn).performClick();
        // Choosing rollover on the options screen leads on to a further screen that asks for the
        // new due date.
        Activity roll = next();
        type(roll, R.id.rollover_date, in(20));
        roll.findViewById(R.id.conti_loan_payment_btn).performClick();
        // Member 1: 1100 − 400 = 700 rolled at 10% gives 770 with 70 interest. Member 2: 1650
        // rolled gives 1815, and its interest 315 is the 150 already due plus 165.
        assertEquals("1|770|70|1|700;2|1815|315|1|1650", rows("select member_number, loan_balance, interest_balance, rollover_count, rollover_amount from loan_repayments where rollover = 1"));
        assertEquals("1170|RollOver;1815|RollOver", rows("select total_loan, Description from loans_issued"));
        // Only member 1's 400 is a repayment transaction, and rolling over records none.
        assertEquals("400", rows("select amount from transactions where transaction_type = 'LOAN_REPAYMENT'"));
    }

    @Test
    public void chargesAFineFromAnOverdueLoan() {
        scene(new GroupFixture());
        issue(1, "1500");
        overdue();
        Activity options = row(fund(MenuItemName.payLoan), 0);
        options.findViewById(R.id.charge_fine).performClick();
        options.findViewById(R.id.conti_loan_payment_btn).performClick();
        Activity fine = next();
        ((Spinner) fine.findViewById(R.id.fee).findViewById(R.id.customed_spinner_spinner)).setSelection(1);
        settle();
        press(fine, R.string.save);
        // Saving closes only the fine screen, leaving the options screen below it open.
        assertTrue(fine.isFinishing());
        assertFalse(options.isFinishing());
        assertEquals("2|100|100", rows("select member_number, amount, balance from fine_charges_fees_payments"));
        assertEquals("FINE_CHARGE|100", rows("select transaction_type, amount from transactions where transaction_type like 'FINE%'"));
    }

    @Test
    public void refusesWhatTheRulesForbid() throws Exception {
        GroupFixture group = new GroupFixture();
        // With maxLoanIndex 1, the limit shown is 1000, the same as the 1000 the first member
        // saved in scene.
        group.maxLoanIndex = 1;
        scene(group);
        Activity form = row(fund(MenuItemName.issueLoans), 0);
        type(form, R.id.loan_amount_borrowed, "1500");
        press(form, R.string.save);
        assertEquals(form.getString(R.string.loan_limit_error, "1000"), edit(form, R.id.loan_amount_borrowed).getError().toString());
        type(form, R.id.loan_amount_borrowed, "0");
        press(form, R.string.save);
        // Zero is refused with a different message from the limit error.
        assertEquals(form.getString(R.string.loan_amount_error), edit(form, R.id.loan_amount_borrowed).getError().toString());
        type(form, R.id.loan_amount_borrowed, "1000");
        type(form, R.id.loan_issue_date, in(-1));
        type(form, R.id.loan_paymentdate, in(-2));
        press(form, R.string.save);
        // A payment date before the issue date is reported through the date field's own error
        // label, not through setError.
        assertEquals(form.getString(R.string.payment_date_errorhint), ((TextView) form.findViewById(R.id.loan_paymentdate).findViewById(R.id.custom_date_field_error)).getText().toString());
        // None of the three refused attempts saved a loan.
        assertEquals("", rows("select id from loans_issued"));

        // A top-up may not take the balance past the limit either: 1000 still owed + 500 > 1000.
        type(form, R.id.loan_issue_date, in(0));
        type(form, R.id.loan_paymentdate, in(30));
        // With valid dates and 1000 still typed, this save goes through.
        press(form, R.string.save);
        // Because 0 is refused, pay returns the payment screen still open.
        Activity pay = pay(0, "0");
        assertEquals(form.getString(R.string.zero_not_allowed), edit(pay, R.id.amount_paid).getError().toString());
        type(pay, R.id.amount_paid, "1200");
        // 1200 is over the 1100 owed, and the error appears as soon as it is typed, before any
        // click.
        assertEquals(form.getString(R.string.amount_paid_error), edit(pay, R.id.amount_paid).getError().toString());
        pay.findViewById(R.id.conti_loan_payment_btn).performClick();
        // Clicking while the error is shown records no repayment.
        assertEquals("", rows("select id from transactions where transaction_type = 'LOAN_REPAYMENT'"));
        type(pay, R.id.amount_paid, "100");
        pay.findViewById(R.id.conti_loan_payment_btn).performClick();
        assertEquals("100", rows("select amount from transactions where transaction_type = 'LOAN_REPAYMENT'"));
        Activity list = fund(MenuItemName.issueLoans);
        row(list, 0);
        Activity topUp = menu(list, R.id.top_up_loan_menu);
        type(topUp, R.id.loan_amount_borrowed, "500");
        press(topUp, R.string.save);
        // The top-up is refused with the same 1000 limit message.
        assertEquals(form.getString(R.string.loan_limit_error, "1000"), edit(topUp, R.id.loan_amount_borrowed).getError().toString());
        assertEquals("", rows("select id from transactions where transaction_type = 'TOPUP_LOAN'"));
    }

    /** Signs in, starts a meeting, confirms the loan fund and saves 1000 and 2000 for the two members. */
    private void scene(GroupFixture group) {
        // The fixture creates two members and the constitution, then signs in, and the meeting
        // screen started from the dashboard is kept for fund.
        meeting = tile(group.create(2).constitution().signIn(), MenuItemName.meeting);
        // The bank/cash confirmation comes first because contributions are refused until the
        // fund's balances are confirmed.
        Activity confirm = fund(MenuItemName.bankCashRecon);
        type(confirm, R.id.amount_banked, "0");
        type(confirm, R.id.amount_withdrawn, "0");
        type(confirm, R.id.actual_fund_cash_balance, "0");
        press(confirm, R.string.save);
        // Row 0 opens the form for the first member. Save-next keeps the same screen for the
        // second member, and save-back saves and leaves.
        Activity save = row(fund(MenuItemName.contribution), 0);
        type(save, R.id.contribution_amount, "1000");
        save.findViewById(R.id.save_next_btn).performClick();
        type(save, R.id.contribution_amount, "2000");
        save.findViewById(R.id.save_back_bttn).performClick();
        // Advances the main looper's clock four seconds so that work posted with a delay after
        // save-back has run before the next screen is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        next();
    }

    /** Issues a loan due in 30 days to the member in this row of the issue list; returns the list shown after. */
    private Activity issue(int position, String amount) {
        Activity form = row(fund(MenuItemName.issueLoans), position);
        type(form, R.id.loan_amount_borrowed, amount);
        type(form, R.id.loan_paymentdate, in(30));
        press(form, R.string.save);
        // Returns the screen started after saving, which is the loan list that
        // issuesLoansToTwoMembers reads.
        return next();
    }

    /** Pays this amount on the (not overdue) loan in this row of the pay list; returns the payment screen. */
    private Activity pay(int position, String amount) {
        Activity pay = row(fund(MenuItemName.payLoan), position);
        type(pay, R.id.amount_paid, amount);
        pay.findViewById(R.id.conti_loan_payment_btn).performClick();
        settle();
        // The screen only finishes when the payment was accepted, and then the screen it started
        // is consumed. A refused amount leaves it open, and it is returned so the caller can read
        // the error and retype, as refusesWhatTheRulesForbid does.
        if (pay.isFinishing()) {
            next();
        }
        return pay;
    }

    /**
     * Selects the first row of the issue list, runs the given option-menu item (top_up_loan_menu
     * for a new top-up, top_up_loan_edit_menu to change one) and saves the amount. It always acts
     * on row 0.
     */
    private void topUp(int item, String amount) throws Exception {
        Activity list = fund(MenuItemName.issueLoans);
        row(list, 0);
        Activity form = menu(list, item);
        type(form, R.id.loan_amount_borrowed, amount);
        press(form, R.string.save);
        next();
    }

    /** Pays AMOUNT of the first listed loan and rolls the rest over, due in 20 days. */
    private void payAndRollOver(String amount) {
        Activity pay = row(fund(MenuItemName.payLoan), 0);
        type(pay, R.id.amount_paid, amount);
        // Rollover is chosen on the payment screen itself, together with the part payment, and no
        // next() follows the click.
        pay.findViewById(R.id.rollover).performClick();
        type(pay, R.id.rollover_date, in(20));
        pay.findViewById(R.id.conti_loan_payment_btn).performClick();
    }

    /** Lets the due dates of the open loans pass: they fall ten days back. */
    private static void overdue() {
        // 86400000 ms is one day, so past is ten days before now.
        long past = System.currentTimeMillis() - 10 * 86400000L;
        // There is no where clause, so every repayment row gets this due date, including rows of
        // closed loans.
        DatabaseHelper.getInstance().getWritableDatabase().execSQL("update loan_repayments set due_date = " + past);
    }

    /** Opens the loan fund from the meeting menu and clicks one of its tiles. */
    private Activity fund(MenuItemName name) {
        // Two taps each time: the loan fund tile on the meeting screen, then the named tile on the
        // loan fund screen it starts.
        return tile(tile(meeting, MenuItemName.loanFund), name);
    }

    /** Taps a row of the screen's list and returns the screen it starts, if any. */
    private static Activity row(Activity screen, int position) {
        ListView list = (ListView) screen.findViewById(R.id.listing);
        // getView with a null convert view builds a fresh row view to pass to the click.
        View row = list.getAdapter().getView(position, null, list);
        // performItemClick returns false when no item listener handled it, and some lists react to
        // a click on the row view itself instead.
        if (!list.performItemClick(row, position, position)) {
            row.performClick();
        }
        settle();
        return next();
    }

    /** Clicks an item of the screen's options menu as the menu's listener does. */
    private static Activity menu(Activity screen, int id) throws Exception {
        // The options menu lives in a private field of ActivityBase, so it is read by reflection
        // and the item is passed to processMenuClick as a real tap would be.
        Field menu = ActivityBase.class.getDeclaredField("menu");
        menu.setAccessible(true);
        ((ActivityBase) screen).processMenuClick(((com.actionbarsherlock.view.Menu) menu.get(screen)).findItem(id));
        settle();
        return next();
    }

    private static EditText edit(Activity screen, int id) {
        View view = screen.findViewById(id);
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Custom widgets wrap their text field: a plain field under customed_edittext, a date
        // field under custom_date_field. An id that is itself an EditText is returned as it is.
        View inner = view.findViewById(R.id.customed_edittext);
        return (EditText) (inner != null ? inner : view.findViewById(R.id.custom_date_field));
    }

    private static void type(Activity screen, int id, String text) {
        edit(screen, id).setText(text);
    }

    private static void press(Activity screen, int text) {
        // Searches the whole window from the decor view. If no button has this caption, find
        // returns null and the click throws a NullPointerException.
        find(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Matches a Button whose whole text equals the caption, ignoring case. Children are
        // searched depth first in order, and the first match wins.
        if (view instanceof Button && text.equalsIgnoreCase(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String in(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // dd/MM/yyyy is the form the date fields show, so in(30) is thirty days from today and
        // in(-1) is yesterday.
        return DateFormat.format("dd/MM/yyyy", day).toString();
    }

    /** The rows of a query, columns joined by | and rows by ;. */
    private static String rows(String sql) {
        StringBuilder text = new StringBuilder();
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // The separator goes before every row but the first, and a query with no rows
                // gives "", which the tests use to show that nothing was saved.
                text.append(text.length() > 0 ? ";" : "");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    text.append(i > 0 ? "|" : "").append(c.getString(i));
                }
            }
        }
        return text.toString();
    }
}
