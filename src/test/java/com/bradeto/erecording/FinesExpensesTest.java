/*
 * Tests that drive the app's screens for fines, expenses, income, payouts and paybacks, then check
 * the stored rows with raw SQL through query(). Each test starts with meeting(), which stores a
 * two-member group with GroupFixture and signs in. It then calls fund(), which reconciles the
 * fund's bank and cash before reopening the fund. Each screen action calls settle() and then
 * next(), so the returned Activity is the screen the action led to, or null when a save is
 * refused. back() replays pause and resume on a screen that lies under another one. FundPayoutTest
 * reuses these static helpers by static import.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Fines and fees, expenses and other income, run from the dashboard in an open meeting. */
public class FinesExpensesTest extends AppTestBase {

    /**
     * The first fine is added from the loan fund's own menu and the second from the fines list, so
     * both ways in are covered.
     */
    @Test
    public void chargeFinesFromAMeetingScreensMenuAndFromTheFineList() {
        Activity loanFund = fund(meeting(), MenuItemName.loanFund);
        // Fee position 5 with no amount typed keeps the fee's own charge,
        // GroupFixture.standardFine of 100, which is stored as Late. An empty paid field stores 0
        // paid and 100 owed.
        fine(menu(loanFund, R.id.add_fine), 2, 5, null, "");
        Activity fines = tile(loanFund, MenuItemName.finesFees);
        // Typing 500 replaces the fee's 100. Paying 200 at once leaves 300 owed and records a
        // FINE_PAYMENT beside the charge.
        fine(menu(fines, R.id.add_fine), 1, 1, "500", "200");

        assertEquals("Member 2,Late,100,0,100;Member 1,Disturb Meeting,500,200,300;",
                query("select member_name, description, amount, paid, balance from fine_charges_fees_payments order by id"));
        // Ordered by id, the 200 payment follows both charges, so each charge is written before
        // any payment made with it.
        assertEquals("FINE_CHARGE,100;FINE_CHARGE,500;FINE_PAYMENT,200;",
                query("select transaction_type, amount from transactions where transaction_type like 'FINE%' order by id"));
        back(fines);
        // The list's first row ends with the total still owed across both fines: 100 + 300 = 400.
        assertTrue(row(fines, 0).endsWith("Balance: 400"));
    }

    @Test
    public void payAFineInTwoPartsFromTheFineList() {
        Activity fines = tile(fund(meeting(), MenuItemName.loanFund), MenuItemName.finesFees);
        fine(menu(fines, R.id.add_fine), 1, 1, "500", "");
        // Row 1 is the only fine here. After paying 300 of the 500, 200 remains owed.
        fines = payFine(back(fines), "300");
        assertEquals("500,300,200;", query("select amount, paid, balance from fine_charges_fees_payments"));
        fines = payFine(fines, "200");

        // The second payment of 200 brings the balance to exactly 0, and each part keeps its own
        // FINE_PAYMENT row.
        assertEquals("500,500,0;", query("select amount, paid, balance from fine_charges_fees_payments"));
        assertEquals("300;200;", query("select amount from transactions where transaction_type = 'FINE_PAYMENT'"));
        // With nothing owed, the list's first row reads Cleared Fines.
        assertTrue(row(fines, 0).startsWith("Cleared Fines"));
    }

    @Test
    public void cancelAnUnpaidFine() {
        Activity fines = tile(fund(meeting(), MenuItemName.loanFund), MenuItemName.finesFees);
        // Both fines are left unpaid, with an empty paid field. Member 1's fine keeps the fee's
        // 100, and member 2's is 250.
        fine(menu(fines, R.id.add_fine), 1, 5, null, "");
        fine(menu(fines, R.id.add_fine), 2, 1, "250", "");
        // Row 1 is Member 1's fine, the first one added, because the assertion shows only Member
        // 2's fine remaining.
        row(back(fines), 1);
        menu(fines, R.id.cancel_fine);
        // Cancelling asks for confirmation, and the Yes button of the latest dialog is clicked
        // through the Dialog overload of click.
        click(ShadowDialog.getLatestDialog(), R.string.yes);

        // The cancelled fine's row and its FINE_CHARGE transaction are both removed; only Member
        // 2's 250 is left.
        assertEquals("Member 2,250;", query("select member_name, amount from fine_charges_fees_payments"));
        assertEquals("250;", query("select amount from transactions where transaction_type like 'FINE%'"));
    }

    @Test
    public void addAGeneralExpenseAndAPropertyThenEditTheFirst() {
        Activity loanFund = fund(meeting(), MenuItemName.loanFund);
        // The loan fund needs money before an expense is accepted, since checksAUserCanTrip shows
        // a 50 expense refused on an empty fund.
        contribute(loanFund, "1000");
        // Type position 1 is stored as expense_type 0 and position 2 as expense_type 1, as the
        // assertion below shows. This adds a 150 general expense and a 300 property.
        Activity expenses = expense(expense(tile(loanFund, MenuItemName.expense), 1, "Stationery", "150"), 2, "Cash box", "300");
        select(expenses, 0);
        Activity edit = menu(expenses, R.id.edit_expense_menu);
        type(edit, R.id.expense_amount, "120");
        expenses = click(edit, R.string.save);

        // Editing changes the amount on the existing rows, from 150 to 120, without adding new
        // rows; neither item is sold.
        assertEquals("Stationery,120,0,0;Cash box,300,1,0;", query("select description, amount, expense_type, sold from expenses order by id"));
        assertEquals("120;300;", query("select amount from transactions where transaction_type = 'EXPENSE' order by id"));
        // The expense bar shows the total spent as negative: -(120 + 300) = -420. The loan fund
        // shows 1000 - 420 = 580.
        assertEquals("-420", bar(expenses));
        assertEquals("580", bar(back(loanFund)));
    }

    @Test
    public void deleteAnExpense() {
        Activity loanFund = fund(meeting(), MenuItemName.loanFund);
        contribute(loanFund, "1000");
        Activity expenses = expense(expense(tile(loanFund, MenuItemName.expense), 1, "Stationery", "150"), 1, "Transport", "60");
        select(expenses, 0);
        // Deleting takes effect with no confirmation dialog, unlike cancelling a fine.
        menu(expenses, R.id.delete_expense_menu);

        // Both the expense row and its EXPENSE transaction are removed.
        assertEquals("Transport;", query("select description from expenses"));
        assertEquals("60;", query("select amount from transactions where transaction_type = 'EXPENSE'"));
    }

    @Test
    public void addIncomeAndSellAPropertyThenMoveTheSaleToAnother() {
        Activity loanFund = fund(meeting(), MenuItemName.loanFund);
        contribute(loanFund, "1000");
        // Two properties are stored, Cash box and then Bicycle. Both start unsold.
        expense(expense(tile(loanFund, MenuItemName.expense), 2, "Cash box", "300"), 2, "Bicycle", "200");
        // Income type position 0 is general income with a description.
        Activity income = income(tile(back(loanFund), MenuItemName.otherIncome), 0, "Bank interest", "40");
        // Type 1 with no description picks property position 1, the first unsold one, so Cash box
        // is sold for 350.
        income = income(income, 1, null, "350");
        select(income, 1);
        Activity edit = menu(income, R.id.edit_income_menu);
        ((Spinner) edit.findViewById(R.id.select_property)).setSelection(2);
        income = click(edit, R.string.save);

        // -1 marks income tied to no property, and 2 is the expenses id of Bicycle.
        assertEquals("Bank interest,40,-1;Bicycle,350,2;", query("select description, amount, expense_property_id from other_income order by id"));
        // Moving the sale clears the sold flag on Cash box and sets it on Bicycle.
        assertEquals("Cash box,0;Bicycle,1;", query("select description, sold from expenses order by id"));
        assertEquals("40;350;", query("select amount from transactions where transaction_type = 'INCOME' order by id"));
        // The income bar adds both amounts: 40 + 350 = 390.
        assertEquals("390", bar(income));
    }

    @Test
    public void deletingASaleFreesTheProperty() {
        Activity loanFund = fund(meeting(), MenuItemName.loanFund);
        contribute(loanFund, "1000");
        expense(tile(loanFund, MenuItemName.expense), 2, "Cash box", "300");
        Activity income = income(income(tile(back(loanFund), MenuItemName.otherIncome), 1, null, "350"), 0, "Bank interest", "40");
        // Position 0 of the plain income list is the sale, added before the bank interest.
        select(income, 0);
        menu(income, R.id.delete_income_menu);

        assertEquals("Bank interest;", query("select description from other_income"));
        assertEquals("40;", query("select amount from transactions where transaction_type = 'INCOME'"));
        // Removing the sale sets the property's sold flag back to 0.
        assertEquals("0;", query("select sold from expenses"));
    }

    @Test
    public void checksAUserCanTrip() {
        Activity meeting = meeting();
        Activity loanFund = fund(meeting, MenuItemName.loanFund);
        Activity add = menu(tile(loanFund, MenuItemName.finesFees), R.id.add_fine);
        // Saving without choosing a member fails on the form's error label, not on a field error.
        choose(add, R.id.fee, 1);
        click(add, R.string.save);
        assertEquals(add.getString(R.string.select_member), ((TextView) add.findViewById(R.id.error_label)).getText().toString());
        choose(add, R.id.member, 1);
        // A payment of 150 against this fee's 100 charge is refused, with the error on the paid
        // field.
        type(add, R.id.paid_text, "150");
        click(add, R.string.save);
        assertEquals(add.getString(R.string.fill_in_paidamount), error(add, R.id.paid_text));

        // Nothing has been paid into the loan fund in this test, so even 50 exceeds its balance.
        Activity expense = menu(tile(loanFund, MenuItemName.expense), R.id.add_expense_menu);
        fillExpense(expense, 1, "Stationery", "50");
        // A refused save starts no screen, so click returns null.
        assertNull(click(expense, R.string.save));
        assertEquals(expense.getString(R.string.exceeded_balance), error(expense, R.id.expense_amount));

        Activity social = fund(meeting, MenuItemName.socialFund);
        contribute(social, "100");
        Activity payout = menu(tile(social, MenuItemName.payouts), R.id.fund_issue_menu);
        // 150 exceeds the 100 in the social fund. The amount is then lowered to 100, which is
        // accepted and due back in 14 days.
        fillPayout(payout, 1, "150", 14);
        assertNull(click(payout, R.string.save));
        assertEquals(payout.getString(R.string.exceeded_balance), ((EditText) payout.findViewById(R.id.withdraw_amount)).getError().toString());
        ((EditText) payout.findViewById(R.id.withdraw_amount)).setText("100");
        click(payout, R.string.save);
        Activity payback = payback(social);
        type(payback, R.id.fund_amount_paid, "150");
        // Paying back 150 against the 100 owed is refused.
        assertNull(click(payback, R.string.save));
        assertEquals(payback.getString(R.string.sf_amount_paid_error), error(payback, R.id.fund_amount_paid));

        // None of the refused forms stored a fine or an expense.
        assertEquals("", query("select * from fine_charges_fees_payments") + query("select * from expenses"));
        // Only the accepted payout exists, and it is still wholly owed.
        assertEquals("100,100;", query("select withdrawal_amount, balance from funds_payout"));
    }

    // --- the user's steps ---

    /** Signs in and opens a meeting from the dashboard's meeting tile. */
    static Activity meeting() {
        // Uses a two-member group with the fixture's default constitution.
        return tile(new GroupFixture().create(2).constitution().signIn(), MenuItemName.meeting);
    }

    /** Opens the fund's tile, confirms its bank and cash as expected, and opens it again. */
    static Activity fund(Activity meeting, MenuItemName fund) {
        // The inner tile opens the fund, and the outer one opens its bank and cash reconciliation.
        Activity confirm = tile(tile(meeting, fund), MenuItemName.bankCashRecon);
        // Copies the expected figures into the actual ones, with nothing withdrawn, so the two
        // agree and the save closes the screen, as asserted below.
        type(confirm, R.id.amount_banked, ((CustomTextView) confirm.findViewById(R.id.expected_fund_banked)).getRightText());
        type(confirm, R.id.amount_withdrawn, "0");
        type(confirm, R.id.actual_fund_cash_balance, ((CustomTextView) confirm.findViewById(R.id.expected_fund_cash_balance)).getRightText());
        click(confirm, R.string.save);
        assertTrue(confirm.isFinishing());
        // Reopens the fund from the meeting, so the caller works on a fresh fund menu after the
        // reconciliation.
        return tile(meeting, fund);
    }

    /** Member 1 pays this into the fund on its contribution screen; back on the fund's menu. */
    static void contribute(Activity fund, String amount) {
        ListView members = tile(fund, MenuItemName.contribution).findViewById(R.id.listing);
        // Row 0 of the contribution list is Member 1.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        settle();
        Activity pay = next();
        ((EditText) pay.findViewById(R.id.contribution_amount)).setText(amount);
        pay.findViewById(R.id.save_back_bttn).performClick();
        // Advances the main looper by 10 seconds so that tasks the save posts with a delay run
        // before the next screen is taken.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Takes the screen the save leads to and discards it, so the following next() call is not
        // handed a stale screen.
        next();
        back(fund);
    }

    /** Fills the fine form (amount null keeps the fee's own) and saves it. */
    static void fine(Activity add, int member, int fee, String amount, String paid) {
        choose(add, R.id.member, member);
        choose(add, R.id.fee, fee);
        if (amount != null) {
            type(add, R.id.fine_amount_text, amount);
        }
        // The paid field is always typed; an empty string means nothing paid now.
        type(add, R.id.paid_text, paid);
        click(add, R.string.save);
        // A finishing form means the save was accepted, and a refused fine fails here.
        assertTrue(add.isFinishing());
    }

    /**
     * Taps row 1, the first fine in the list. It pays that amount from the pay_fine menu and
     * returns the screen the pay button leads to, which the tests use as the fines list.
     */
    static Activity payFine(Activity fines, String amount) {
        row(fines, 1);
        Activity pay = menu(fines, R.id.pay_fine);
        type(pay, R.id.pay_amount_text, amount);
        return click(pay, R.string.pay_fine);
    }

    /**
     * Fills in the expense form without saving, dated today. checksAUserCanTrip saves it
     * separately so it can see the refusal.
     */
    static void fillExpense(Activity add, int type, String description, String amount) {
        choose(add, R.id.expense_type, type);
        type(add, R.id.description, description);
        type(add, R.id.expense_amount, amount);
        date(add, R.id.expense_date, 0);
    }

    /** Adds an expense from the expense list and returns the list it comes back to. */
    static Activity expense(Activity expenses, int type, String description, String amount) {
        Activity add = menu(expenses, R.id.add_expense_menu);
        fillExpense(add, type, description, amount);
        return click(add, R.string.save);
    }

    /** Adds income of the type (1 sells the first unsold property) from the income list. */
    static Activity income(Activity incomes, int type, String description, String amount) {
        Activity add = menu(incomes, R.id.add_income_menu);
        ((Spinner) add.findViewById(R.id.income_from_property_spinner)).setSelection(type);
        // Lets the type selection's callbacks run before the property spinner or the description
        // is filled in.
        settle();
        if (description == null) {
            ((Spinner) add.findViewById(R.id.select_property)).setSelection(1);
        } else {
            type(add, R.id.income_description, description);
        }
        type(add, R.id.income_amount, amount);
        date(add, R.id.income_date, 0);
        return click(add, R.string.save);
    }

    /** Fills the payout form for this member, paid back in that many days (0: not paid back). */
    static void fillPayout(Activity payout, int member, String amount, int paybackDays) {
        ((Spinner) payout.findViewById(R.id.payout_members)).setSelection(member);
        settle();
        // The payout date is today unless paybackDays is negative. Then it moves back 15 days
        // further, so the payback falls due in the past. For example, -5 dates the payout 20 days
        // ago with payback due 5 days ago.
        date(payout, R.id.payout_date, paybackDays < 0 ? paybackDays - 15 : 0);
        ((EditText) payout.findViewById(R.id.withdraw_amount)).setText(amount);
        type(payout, R.id.withdraw_reason, "Hospital");
        type(payout, R.id.fund_beneficiary, "Child");
        // With 0 the payback option is never ticked and no payback date is typed.
        if (paybackDays != 0) {
            payout.findViewById(R.id.fund_payback_option).performClick();
            date(payout, R.id.fund_payment_date, paybackDays);
        }
    }

    /** Back on the fund's menu, opens the first payout of its payback list. */
    static Activity payback(Activity fund) {
        // Picks the social or the other fund's payback tile according to whether the fund screen's
        // class name starts with Social.
        MenuItemName tag = fund.getClass().getSimpleName().startsWith("Social") ? MenuItemName.socialFundPayback : MenuItemName.otherFundPayback;
        // back(fund) is called first because the payout list may still lie above the fund menu.
        ListView list = tile(back(fund), tag).findViewById(R.id.listing);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        settle();
        return next();
    }

    // --- screen helpers ---
    /** Taps a shown options-menu item: its action view on the action bar, or the item. */
    static Activity menu(Activity a, int id) {
        // Reads the screen's private menu field by reflection. The assertion fails early if the
        // item is hidden rather than clicking it.
        Menu menu = ReflectionHelpers.getField(a, "menu");
        com.actionbarsherlock.view.MenuItem item = menu.findItem(id);
        assertTrue("menu item shown", item.isVisible());
        if (item.getActionView() != null) {
            item.getActionView().performClick();
        } else {
            ((ActivityBase) a).processMenuClick(item);
        }
        settle();
        return next();
    }

    /** Clicks the button showing this text and returns the screen it starts, if any. */
    static Activity click(Activity a, int text) {
        return click(a.getWindow(), a.getString(text));
    }

    static Activity click(Dialog d, int text) {
        // Resolves the text through the dialog's context, since a Dialog has no getString of its
        // own.
        return click(d.getWindow(), d.getContext().getString(text));
    }

    private static Activity click(Window w, String text) {
        // Looks through the whole window for a button with exactly this text, and fails with the
        // text as the message when none matches.
        Button button = find(w.getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        settle();
        return next();
    }

    /**
     * Searches depth first and returns the first matching Button in child order, or null.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        // The instanceof test in the loop condition makes leaf views end the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Taps row N of a sectioned list (headers count) and returns what the row shows. */
    static String row(Activity a, int position) {
        ListView list = a.findViewById(R.id.listing);
        // Builds a fresh row view from the adapter and clicks that row itself instead of going
        // through the list's item click. This lets header rows be tapped and read.
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
        settle();
        // Returns the row's text only when the row view is a TextView; any other row gives an
        // empty string.
        return row instanceof TextView ? ((TextView) row).getText().toString() : "";
    }

    /** Selects row N of a plain list. */
    static void select(Activity a, int position) {
        ListView list = a.findViewById(R.id.listing);
        // Passes the position as both the item position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    /** The user comes back to this screen from the one above it. */
    static Activity back(Activity a) {
        // Reaches the activity's mInstrumentation field by reflection to replay its pause and
        // resume callbacks on the same instance.
        Instrumentation instrumentation = ReflectionHelpers.getField(a, "mInstrumentation");
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnResume(a);
        settle();
        return a;
    }

    /**
     * Custom fields wrap an EditText, and the text goes into that inner field.
     */
    static void type(Activity a, int id, String value) {
        ((CustomEditText) a.findViewById(id)).getEditText().setText(value);
    }

    static String error(Activity a, int id) {
        CharSequence error = ((CustomEditText) a.findViewById(id)).getEditText().getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    static void choose(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id).findViewById(R.id.customed_spinner_spinner)).setSelection(position);
        settle();
    }

    /** Enters today's date moved by that many days, as dd/MM/yyyy. */
    static void date(Activity a, int id, int days) {
        ((CustomDateField) a.findViewById(id)).getEditText().setText(day(days));
    }

    static String day(int days) {
        // The long constant keeps days times a day's milliseconds from overflowing int. For
        // example, 14 gives 1,209,600,000 ms.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    /** The meeting figure on the screen's bar. */
    static String bar(Activity a) {
        return ((TextView) a.findViewById(R.id.custom_top_right_value)).getText().toString();
    }

    static String query(String sql) {
        StringBuilder out = new StringBuilder();
        // try-with-resources closes the cursor even when the SQL fails.
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Joins each row's columns with commas and ends every row with a semicolon, so
                    // no rows gives "" and two rows give for example "40;350;". A null column is
                    // appended as "null".
                    out.append(i == 0 ? "" : ",").append(c.getString(i));
                }
                out.append(";");
            }
        }
        return out.toString();
    }
}
