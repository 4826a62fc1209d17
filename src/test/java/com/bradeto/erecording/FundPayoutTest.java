/*
 * Tests for social and other fund payouts through the payout and payback screens: editing,
 * deleting, partial and full paybacks, rollover of an overdue payout and charging a fine from a
 * payback. Each test opens a fund with the FinesExpensesTest helpers, contributes money and issues
 * payouts with payout(). It then reads funds_payout, transactions and fine rows with query().
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradeto.erecording.activity.FineFeeAddActivity;
import com.bradeto.erecording.activity.FundPaybackListActivity;
import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

import static com.bradeto.erecording.FinesExpensesTest.choose;
import static com.bradeto.erecording.FinesExpensesTest.click;
import static com.bradeto.erecording.FinesExpensesTest.contribute;
import static com.bradeto.erecording.FinesExpensesTest.date;
import static com.bradeto.erecording.FinesExpensesTest.day;
import static com.bradeto.erecording.FinesExpensesTest.error;
import static com.bradeto.erecording.FinesExpensesTest.fillPayout;
import static com.bradeto.erecording.FinesExpensesTest.fund;
import static com.bradeto.erecording.FinesExpensesTest.meeting;
import static com.bradeto.erecording.FinesExpensesTest.menu;
import static com.bradeto.erecording.FinesExpensesTest.payback;
import static com.bradeto.erecording.FinesExpensesTest.query;
import static com.bradeto.erecording.FinesExpensesTest.row;
import static com.bradeto.erecording.FinesExpensesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Social and other fund payouts and their paybacks, run from the dashboard in an open meeting. */
public class FundPayoutTest extends AppTestBase {

    @Test
    public void payOutFromTheSocialFundThenEditAndDeleteAPayout() {
        Activity social = fund(meeting(), MenuItemName.socialFund);
        contribute(social, "600");
        // Member 1 gets 200 due back in 14 days, so it is payable with 200 owed. Member 2 gets 100
        // that is not paid back, so it is not payable and nothing is owed.
        Activity payouts = payout(payout(tile(social, MenuItemName.payouts), 1, "200", 14), 2, "100", 0);
        // Row 3 of the sectioned payout list is Member 2's payout, the one that later shows 150.
        row(payouts, 3);
        Activity edit = menu(payouts, R.id.fund_edit_menu);
        ((EditText) edit.findViewById(R.id.withdraw_amount)).setText("150");
        payouts = click(edit, R.string.save);
        // Editing replaces Member 2's amount and its PAYOUT_SOCIAL_FUND transaction, going from
        // 100 to 150, without adding rows.
        assertEquals("Member 1 (1),200,200,1,SocialFund;Member 2 (2),150,0,0,SocialFund;",
                query("select member_name, withdrawal_amount, balance, payable, fundtype from funds_payout order by id"));
        assertEquals("200;150;", query("select amount from transactions where transaction_type = 'PAYOUT_SOCIAL_FUND' order by id"));
        // What is left in the fund: 600 contributed - 200 - 150 = 250.
        assertEquals("250", ((TextView) payouts.findViewById(R.id.custom_bottom_right_value2)).getText().toString());

        row(payouts, 3);
        menu(payouts, R.id.fund_delete_menu);
        click(ShadowDialog.getLatestDialog(), R.string.yes);
        // Deleting after the Yes confirmation removes Member 2's payout and its transaction.
        assertEquals("Member 1 (1),200;", query("select member_name, withdrawal_amount from funds_payout"));
        assertEquals("200;", query("select amount from transactions where transaction_type = 'PAYOUT_SOCIAL_FUND'"));
    }

    @Test
    public void payBackAnOtherFundPayoutPartlyThenInFull() throws Exception {
        Activity other = fund(meeting(), MenuItemName.otherFunds);
        contribute(other, "400");
        // Member 2 takes 300 of the 400, due back in 14 days.
        payout(tile(other, MenuItemName.payoutOtherFunds), 2, "300", 14);
        Activity payback = payback(other);
        type(payback, R.id.fund_amount_paid, "100");
        click(payback, R.string.save);
        // Parses the same dd/MM/yyyy text that fillPayout typed, giving the start of that day in
        // milliseconds, which the unchanged payment_date must equal.
        long due = new SimpleDateFormat("dd/MM/yyyy").parse(day(14)).getTime();
        // A partial payment of 100 leaves 200 owed and keeps the due date.
        assertEquals("300,100,200," + due + ";", query("select withdrawal_amount, paid, balance, payment_date from funds_payout"));

        payback = payback(other);
        type(payback, R.id.fund_amount_paid, "200");
        // The rest, 200, is paid in full; the save's screen is the payback list.
        Activity list = click(payback, R.string.save);
        assertEquals("300,300,0;", query("select withdrawal_amount, paid, balance from funds_payout"));
        assertEquals("100;200;", query("select amount from transactions where transaction_type = 'OTHER_FUND_PAYMENT' order by id"));
        // A payout with nothing owed no longer appears in the payback list.
        assertEquals(0, ((android.widget.ListView) list.findViewById(R.id.listing)).getAdapter().getCount());
    }

    @Test
    public void rollOverAnOverduePayout() throws Exception {
        Activity other = fund(meeting(), MenuItemName.otherFunds);
        contribute(other, "400");
        // -5 dates the payout 20 days ago with payback already due 5 days ago.
        payout(tile(other, MenuItemName.payoutOtherFunds), 2, "300", -5);
        Activity payback = payback(other);
        payback.findViewById(R.id.fund_rollover).performClick();
        date(payback, R.id.rollover_payment_date, 10);
        // Rolling over returns to the payback list.
        assertTrue(click(payback, R.string.save) instanceof FundPaybackListActivity);

        long due = new SimpleDateFormat("dd/MM/yyyy").parse(day(10)).getTime();
        // Nothing is paid, the full 300 is still owed, and payment_date moves to the new date 10
        // days ahead.
        assertEquals("300,0,300," + due + ";", query("select withdrawal_amount, paid, balance, payment_date from funds_payout"));
    }

    @Test
    public void chargeAFineFromThePaybackScreen() {
        Activity social = fund(meeting(), MenuItemName.socialFund);
        contribute(social, "600");
        payout(tile(social, MenuItemName.payouts), 1, "200", 14);
        Activity payback = payback(social);
        // more than the 200 due is refused before the fine screen opens
        type(payback, R.id.fund_amount_paid, "250");
        payback.findViewById(R.id.charge_a_fine).performClick();
        assertEquals(payback.getString(R.string.sf_amount_paid_error), error(payback, R.id.fund_amount_paid));
        // The refused amount stores nothing, so the payout is still wholly owed.
        assertEquals("0,200;", query("select paid, balance from funds_payout"));
        type(payback, R.id.fund_amount_paid, "50");
        payback.findViewById(R.id.charge_a_fine).performClick();
        Activity add = next();
        assertTrue(add instanceof FineFeeAddActivity);
        // The fine screen opens with the payout's member already chosen at position 1, Member 1.
        assertEquals(1, ((Spinner) add.findViewById(R.id.member).findViewById(R.id.customed_spinner_spinner)).getSelectedItemPosition());
        // Fee position 5 is Late at the standard 100.
        choose(add, R.id.fee, 5);
        assertTrue(click(add, R.string.save) instanceof FundPaybackListActivity);

        // The 50 typed before charging the fine is stored as paid, leaving 200 - 50 = 150.
        assertEquals("50,150;", query("select paid, balance from funds_payout"));
        // The new fine is unpaid, so its balance is the full 100.
        assertEquals("Member 1,Late,100;", query("select member_name, description, balance from fine_charges_fees_payments"));
    }

    /** Issues a payout from the payout list and returns the list it comes back to. */
    static Activity payout(Activity payouts, int member, String amount, int paybackDays) {
        // Issues, fills in and saves the payout; a refused save returns null.
        Activity payout = menu(payouts, R.id.fund_issue_menu);
        fillPayout(payout, member, amount, paybackDays);
        return click(payout, R.string.save);
    }
}
