/*
 * Robolectric tests that play one or two meetings through the app's screens, then withdraw
 * savings, exit a member and share out the cycle. They check both the values on screen and the
 * rows left in the SQLite database. twoMeetings() builds the common state and leaves it in the
 * meeting and loanFund fields, which the tests and exitList() read, so it must run first unless a
 * test sets loanFund itself. Screens are driven partly by clicks and partly by calling their
 * handler methods with a null view, and each helper that starts a screen settles and returns
 * next(). rows() reads tables straight through DatabaseHelper and joins each row's columns with
 * "|".
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.bradeto.erecording.activity.ConfirmationActivity;
import com.bradeto.erecording.activity.CycleActivity;
import com.bradeto.erecording.activity.DashBoardActivity;
import com.bradeto.erecording.activity.FineFeeAddActivity;
import com.bradeto.erecording.activity.LoanFundDashBoardActivity;
import com.bradeto.erecording.activity.MemberExitList;
import com.bradeto.erecording.activity.ShareoutMemberListActivity;
import com.bradeto.erecording.activity.SharesSavingsWithdrawalActivity;
import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;
import com.bradeto.erecording.activity.loanissue.LoanIssueActivity;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.ShareOutOptionModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Savings withdrawal, member exit and the cycle-end share-out, driven through the screens after
 * two meetings with savings, social fund, a loan and a fine.
 */
public class ShareoutTest extends AppTestBase {

    /**
     * The meeting screen of the meeting in progress; twoMeetings replaces it when the second
     * meeting opens.
     */
    private Activity meeting;
    /**
     * The loan fund screen of the open meeting, where the withdrawal, exit and share-out steps
     * start.
     */
    private Activity loanFund;

    /**
     * Members 1-3. Meeting 1: savings 1000/2000/1500, social fund 50 each, a 500 loan (10%) to
     * member 1, an unpaid fine of 100 for member 2. Meeting 2 is left open after savings of 1000
     * each, on the loan fund screen.
     */
    private void twoMeetings() {
        GroupFixture f = new GroupFixture();
        // Cash only and no other fund, so only the loan and social funds are closed.
        f.usesBank = false;
        f.otherFund = Money.create(0);
        f.create(3).constitution();
        // Signs in and opens meeting 1 from the dashboard.
        meeting = tile(f.signIn(), MenuItemName.meeting);
        loanFund = fund(meeting, MenuItemName.loanFund);
        // Members 1, 2 and 3, in list order.
        contribute(loanFund, "1000", "2000", "1500");
        // Row 0 of the issue list is member 1.
        Activity issue = row(tile(loanFund, MenuItemName.issueLoans), R.id.listing, 0);
        field(issue, R.id.loan_amount_borrowed).setText("500");
        // Due 30 days from today.
        date(issue, R.id.loan_paymentdate, 30);
        ((LoanIssueActivity) issue).saveLoanIssuePayment(null);
        // Closes the screen shown after the loan is saved.
        next().finish();
        Activity add = menu(tile(loanFund, MenuItemName.finesFees), R.id.add_fine);
        // Spinner row 2 picks member 2 and row 1 the fee; the fine is 100 with nothing paid.
        spinner(add, R.id.member).setSelection(2);
        spinner(add, R.id.fee).setSelection(1);
        field(add, R.id.fine_amount_text).setText("100");
        field(add, R.id.paid_text).setText("0");
        ((FineFeeAddActivity) add).addFee(null);
        Activity social = fund(meeting, MenuItemName.socialFund);
        contribute(social, "50", "50", "50");
        // Closes the loan fund, then the social fund, then meeting 1.
        closeMeeting(loanFund, social);
        // The same tile now opens meeting 2.
        meeting = tile(meeting, MenuItemName.meeting);
        loanFund = fund(meeting, MenuItemName.loanFund);
        // Savings after meeting 2 are 2000, 3000 and 2500.
        contribute(loanFund, "1000", "1000", "1000");
    }

    @Test
    public void withdrawalIsRecordedEditedAndDeleted() {
        twoMeetings();
        // Member 2 withdraws 300 of 3000, leaving 2700.
        Activity list = withdraw(tile(loanFund, MenuItemName.sharesSavingsWithdraw), 2, "300");
        assertEquals(Arrays.asList("300|2700"), rows("select amount_quantity, balance from shares_savings_withdrawal"));

        // Selects the withdrawal; edit then opens it with its values.
        row(list, R.id.listing, 0);
        Activity edit = menu(list, R.id.edit_savings_menu);
        field(edit, R.id.shares_savings_withdraw_amount).setText("400");
        ((SharesSavingsWithdrawalActivity) edit).save(null);
        list = next();
        // member 2 saved 3000, so 2600 is left after withdrawing 400
        assertEquals(Arrays.asList("400|2600"), rows("select amount_quantity, balance from shares_savings_withdrawal"));
        // Editing replaces the amount in the existing transaction rather than adding a second one.
        assertEquals(Arrays.asList("400"), rows("select amount from transactions where transaction_type = 'WITHDRAWAL_SAVINGS'"));
        // moved to member 3 (2500 saved), member 2's 400 is not added to the limit
        row(list, R.id.listing, 0);
        edit = menu(list, R.id.edit_savings_menu);
        // Member 3 has 2500, below 2600, so the save is refused and the stored row is unchanged.
        spinner(edit, R.id.withdrawal_members).setSelection(3);
        field(edit, R.id.shares_savings_withdraw_amount).setText("2600");
        ((SharesSavingsWithdrawalActivity) edit).save(null);
        assertEquals(edit.getString(R.string.withdraw_amount_exceeds_availbal), field(edit, R.id.shares_savings_withdraw_amount).getError());
        assertEquals(Arrays.asList("400|2600"), rows("select amount_quantity, balance from shares_savings_withdrawal"));

        // A second withdrawal of 100 for member 2; row 0, the 400 one, is then deleted after Yes.
        list = withdraw(list, 2, "100");
        row(list, R.id.listing, 0);
        menu(list, R.id.delete_savings_menu);
        dialogButton(R.string.yes);
        assertEquals(Arrays.asList("100"), rows("select amount_quantity from shares_savings_withdrawal"));
        // Its transaction goes with it, leaving only the 100.
        assertEquals(Arrays.asList("100"), rows("select amount from transactions where transaction_type = 'WITHDRAWAL_SAVINGS'"));
    }

    @Test
    public void withdrawalAboveTheLimitAndExitWithALoanAreRefused() {
        twoMeetings();
        Activity list = tile(loanFund, MenuItemName.sharesSavingsWithdraw);
        // Saving with no member picked is refused, with an error on the member spinner.
        Activity w = menu(list, R.id.savings_withdrawal_menu);
        ((SharesSavingsWithdrawalActivity) w).save(null);
        TextView noMember = w.findViewById(R.id.withdrawal_members).findViewById(R.id.customed_spinner_error);
        assertEquals(View.VISIBLE, noMember.getVisibility());
        assertEquals(w.getString(R.string.lb_member_error), noMember.getText().toString());
        spinner(w, R.id.withdrawal_members).setSelection(1);
        // member 1: savings 2000 less the loan balance of 550
        assertEquals("1450", right(w, R.id.shares_savings_balance));
        date(w, R.id.shares_savings_withdraw_date, 0);
        // 1500 exceeds the 1450 available.
        field(w, R.id.shares_savings_withdraw_amount).setText("1500");
        ((SharesSavingsWithdrawalActivity) w).save(null);
        assertEquals(w.getString(R.string.withdraw_amount_exceeds_availbal), field(w, R.id.shares_savings_withdraw_amount).getError());
        // The refused save keeps the screen open and stores nothing.
        assertFalse(w.isFinishing());
        assertEquals(0, rows("select id from shares_savings_withdrawal").size());

        Activity exits = exitList();
        // Member 1 still owes the loan, so row 0 carries the unpaid-loan message.
        assertEquals(w.getString(R.string.unpaid_loans_exit_message), exitRowInfo(exits, 0));
        // Tapping that row starts no screen; a dialog repeats the message, and no exit is stored.
        assertNull(row(exits, R.id.custom_list, 0));
        assertTrue(dialogText().contains(w.getString(R.string.unpaid_loans_exit_message)));
        assertEquals(0, rows("select id from memberexit").size());
    }

    @Test
    public void memberExitsWithShareOutAndIsPaid() {
        twoMeetings();
        Activity exits = exitList();
        // Row 2, member 3, has no loan or fine and is ready to exit.
        assertEquals(exits.getString(R.string.ready_for_exited), exitRowInfo(exits, 2));
        Activity exit = row(exits, R.id.custom_list, 2);
        date(exit, R.id.member_exit_date, 0);
        exit.findViewById(R.id.shareout_on_exit).performClick();
        settle();
        // Member 3's savings: 1500 + 1000 = 2500.
        assertEquals("2500", right(exit, R.id.member_shareout));
        // the reason and date chosen after the share-out was computed are the ones stored
        spinner(exit, R.id.exit_reason).setSelection(2);
        // Yesterday.
        date(exit, R.id.member_exit_date, -1);
        exit.findViewById(R.id.exit_member_btn).performClick();
        // Confirms the exit in the dialog; the list comes back.
        dialogButton(R.string.yes);
        exits = next();
        // The exited member's number becomes -100; the reason at spinner row 2 is stored as Death,
        // with meeting 2.
        assertEquals(Arrays.asList("-100|Death|2"), rows("select membernumber, exitreason, meeting_id from memberexit"));
        // Compared by day, since the stored date is in milliseconds.
        assertEquals(DateFormat.format("dd/MM/yyyy", System.currentTimeMillis() - 86400000L).toString(),
                DateFormat.format("dd/MM/yyyy", Long.parseLong(rows("select date from memberexit").get(0))).toString());
        // Status 2 after the exit, while still unpaid.
        assertEquals(Arrays.asList("-100|2"), rows("select member_number, member_status from members where member_name = 'Member 3'"));
        assertEquals(Arrays.asList("2500|0"), rows("select member_share_out_amount, is_paid_out from membershareout"));
        // The exited member now heads the list, with the unpaid amount.
        assertEquals("Share-out of 2500 not yet paid", exitRowInfo(exits, 0));

        // Tapping the row asks for confirmation, then opens the payment screen.
        row(exits, R.id.custom_list, 0);
        dialogButton(R.string.yes);
        Activity pay = next();
        assertEquals("2500", right(pay, R.id.member_savings));
        pay.findViewById(R.id.pay_shareout_btn).performClick();
        exits = next();
        // Paying moves the status from 2 to 3 and marks the share-out paid.
        assertEquals(Arrays.asList("-100|3"), rows("select member_number, member_status from members where member_name = 'Member 3'"));
        assertEquals(Arrays.asList("1"), rows("select is_paid_out from membershareout"));
        // The payout is recorded as a savings withdrawal of 2500 under -100, along with an
        // expenses row of amount 0 and type 2.
        assertEquals(Arrays.asList("2500"), rows("select amount_quantity from shares_savings_withdrawal where member_number = -100"));
        assertEquals(Arrays.asList("0|2"), rows("select amount, expense_type from expenses"));
        assertTrue(exitRowInfo(exits, 0).endsWith(exits.getString(R.string.shareout_paid)));
    }

    @Test
    public void calendarBasedExitInTheFirstMeetingCountsItsSavingsOnce() {
        GroupFixture f = new GroupFixture();
        f.usesBank = false;
        f.shareOutMethod = ShareOutOptionModel.CALENDAR_BASED;
        f.create(3).constitution();
        // Only meeting 1 is held; loanFund is set here because exitList reads it.
        loanFund = fund(tile(f.signIn(), MenuItemName.meeting), MenuItemName.loanFund);
        contribute(loanFund, "1000", "2000", "1500");
        Activity exit = row(exitList(), R.id.custom_list, 2);
        date(exit, R.id.member_exit_date, 0);
        exit.findViewById(R.id.shareout_on_exit).performClick();
        settle();
        // Under the calendar-based method, member 3's share-out is the 1500 saved, counted once.
        assertEquals("1500", right(exit, R.id.member_shareout));
    }

    @Test
    public void cycleIsSharedOutClosedAndTheSocialFundCarriedForward() {
        twoMeetings();
        // Closes meeting 2's loan and social funds, then the meeting.
        closeMeeting(loanFund, fund(meeting, MenuItemName.socialFund));
        Activity shareOut = tile(meeting, MenuItemName.share_out);
        // Run stays disabled while the loan and the fine are unpaid.
        assertFalse(shareOut.findViewById(R.id.shareout_run_btn).isEnabled());

        // settle the loan (550) and the fine (100), then record a share-out expense of 50
        shareOut.findViewById(R.id.shareout_pay_loans_btn).performClick();
        // The pay-loans button lists the loans; row 0 is member 1's.
        Activity payLoan = row(next(), R.id.listing, 0);
        field(payLoan, R.id.amount_paid).setText("550");
        payLoan.findViewById(R.id.conti_loan_payment_btn).performClick();
        // Back from the screen shown after paying returns to the share-out screen, which next()
        // then gives.
        next().onBackPressed();
        shareOut = next();
        shareOut.findViewById(R.id.shareout_pay_fines_btn).performClick();
        Activity fines = next();
        // Row 1 of the fines list is selected before pay_fine.
        row(fines, R.id.listing, 1);
        Activity payFine = menu(fines, R.id.pay_fine);
        field(payFine, R.id.pay_amount_text).setText("100");
        payFine.findViewById(R.id.pay_fine_btn).performClick();
        next().onBackPressed();
        shareOut = next();
        shareOut.findViewById(R.id.shareout_expense_btn).performClick();
        Activity expense = next();
        // Spinner row 1 picks the expense type.
        spinner(expense, R.id.expense_type).setSelection(1);
        field(expense, R.id.description).setText("Share-out meal");
        field(expense, R.id.expense_amount).setText("50");
        date(expense, R.id.expense_date, 0);
        expense.findViewById(R.id.save_expense_btn).performClick();
        shareOut = next();

        // 7600 to share among savings of 7500; 150 social fund, 60 of it carried forward
        assertEquals("7600", right(shareOut, R.id.shareout_amount_to_share));
        assertEquals("150", right(shareOut, R.id.shareout_social_fund));
        field(shareOut, R.id.shareout_sf_carry_forward).setText("60");
        // Run asks for confirmation, then the member list opens.
        shareOut.findViewById(R.id.shareout_run_btn).performClick();
        dialogButton(R.string.yes);
        assertEquals(ShareoutMemberListActivity.class, next().getClass());
        // 7500 savings + 50 interest + 100 fine − 50 expense = 7600; 60 of the social fund is
        // kept, and nothing is paid yet.
        assertEquals(Arrays.asList("7600|60|0"), rows("select total_loan_fund, social_fund_carried_forward, is_paid_out from shareout"));
        // Each member gets savings × 7600 / 7500: 2000 gives 2026.67, shown as 2027; 3000 gives
        // 3040; 2500 gives 2533.33, shown as 2533. The 150 − 60 = 90 of social fund left gives 30
        // each.
        assertEquals(Arrays.asList("1|2027|30", "2|3040|30", "3|2533|30"),
                rows("select member_number, member_share_out_amount, member_social_fund from membershareout order by member_number"));

        // while it is unpaid, signing in again opens the member list
        GroupFixture.signIn(GroupFixture.PHONE, GroupFixture.PIN);
        Activity members = next();
        assertEquals(ShareoutMemberListActivity.class, members.getClass());
        // Finish stays disabled until every member is paid.
        assertFalse(members.findViewById(R.id.shareout_finish_btn).isEnabled());
        Activity pay = row(members, R.id.shareout_member_list, 0);
        assertEquals("2027", right(pay, R.id.pay_share_out));
        // Pay & next twice moves through members 1 and 2; the final pay button pays member 3.
        pay.findViewById(R.id.pay_n_next).performClick();
        pay.findViewById(R.id.pay_n_next).performClick();
        pay.findViewById(R.id.pay_shareout_btn).performClick();
        members = next();
        // One SHARE_OUT transaction per member, in payment order.
        assertEquals(Arrays.asList("2027", "3040", "2533"), rows("select amount from transactions where transaction_type = 'SHARE_OUT' order by id"));
        members.findViewById(R.id.shareout_finish_btn).performClick();
        dialogButton(R.string.yes);
        Activity dash = next();
        // The cycle's status and the share-out's paid flag both become 1.
        assertEquals(Arrays.asList("1|1"), rows("select c.cycle_status, s.is_paid_out from cycles c, shareout s"));

        // cycle 2 reuses the constitution; its first meeting starts with the 60 carried forward
        Activity cycle = tile(dash, MenuItemName.cycle);
        field(cycle, R.id.cycle_no).setText("2");
        // Starts today.
        date(cycle, R.id.cycle_startdate, 0);
        ((CycleActivity) cycle).createCycle(null);
        dialogButton(R.string.yes);
        // The screen started after confirming gives the new cycle's meeting, whose social fund is
        // opened for the cash check.
        Activity social = tile(tile(next(), MenuItemName.meeting), MenuItemName.socialFund);
        // The social fund's expected cash starts at the 60 carried forward.
        assertEquals("60", right(tile(social, MenuItemName.bankCashRecon), R.id.expected_fund_cash_balance));
        // The carry-forward is stored as a contributions row with member_number -1 for cycle 2.
        assertEquals(Arrays.asList("2|60"), rows("select cycle_number, social_fund_contribution from contributions where member_number = -1"));
    }

    // ---- the screens, as a user works them ----

    /** Opens the fund from the meeting dashboard and confirms its cash as expected. */
    private static Activity fund(Activity meeting, MenuItemName name) {
        // Opens the fund and then its cash confirmation.
        Activity fund = tile(meeting, name);
        Activity confirm = tile(fund, MenuItemName.bankCashRecon);
        // Copies the expected cash into the actual field, so the confirmation matches.
        field(confirm, R.id.actual_fund_cash_balance).setText(right(confirm, R.id.expected_fund_cash_balance));
        ((ConfirmationActivity) confirm).saveConfirmation(null);
        ((DashBoardActivity) fund).onResume();
        return fund;
    }

    /** Enters each member's contribution in list order, through Save & next. */
    private static void contribute(Activity fund, String... amounts) {
        // Row 0 opens the entry screen on the first member.
        Activity screen = row(tile(fund, MenuItemName.contribution), R.id.listing, 0);
        for (int i = 0; i < amounts.length; i++) {
            ((EditText) screen.findViewById(R.id.contribution_amount)).setText(amounts[i]);
            // Save & next for every amount but the last and Save & back for the last, so n amounts
            // fill the first n members in list order.
            screen.findViewById(i < amounts.length - 1 ? R.id.save_next_btn : R.id.save_back_bttn).performClick();
        }
        // Runs 4 seconds of main-looper work, so the screen started after saving exists before
        // next() is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Finishing that screen returns to the fund.
        next().finish();
    }

    /** Closes each fund with all its cash in the box, then the meeting. */
    private void closeMeeting(Activity... funds) {
        for (Activity fund : funds) {
            // The loan fund dashboard class chooses Close loan fund; any other fund gets Close
            // social fund.
            Activity summary = tile(fund, fund.getClass() == LoanFundDashBoardActivity.class
                    ? MenuItemName.closeLoanFund : MenuItemName.closeSocialFund);
            // The summary's computed total is typed into the cash and box fields, and the bank
            // field is left untouched.
            String total = ((TextView) summary.findViewById(R.id.total_cash_fund_value)).getText().toString();
            ((EditText) summary.findViewById(R.id.total_cash_fund_txt)).setText(total);
            ((EditText) summary.findViewById(R.id.total_cash_tobox_txt)).setText(total);
            summary.findViewById(R.id.end_loan_fund).performClick();
            // Finishing each fund returns to the meeting screen.
            fund.finish();
        }
        ((DashBoardActivity) meeting).onResume();
        // The meeting's close screen reuses end_loan_fund as its confirm button; onResume before
        // and after refreshes the meeting screen.
        tile(meeting, MenuItemName.closeMeeting).findViewById(R.id.end_loan_fund).performClick();
        ((DashBoardActivity) meeting).onResume();
    }

    /** Records a withdrawal of AMOUNT today for the member at spinner position MEMBER. */
    private static Activity withdraw(Activity list, int member, String amount) {
        // Opens a new withdrawal form from the list's menu.
        Activity w = menu(list, R.id.savings_withdrawal_menu);
        spinner(w, R.id.withdrawal_members).setSelection(member);
        date(w, R.id.shares_savings_withdraw_date, 0);
        field(w, R.id.shares_savings_withdraw_amount).setText(amount);
        ((SharesSavingsWithdrawalActivity) w).save(null);
        // The saved withdrawal leads back to the list, which is returned.
        return next();
    }

    /** Loan fund, Member exit, past the warning. */
    private Activity exitList() {
        // The member-exit tile shows a warning dialog instead of a screen, so tile returns null
        // until Proceed is pressed.
        assertNull(tile(loanFund, MenuItemName.memberExit));
        dialogButton(R.string.proceed);
        Activity list = next();
        assertEquals(MemberExitList.class, list.getClass());
        return list;
    }

    private static String exitRowInfo(Activity exits, int pos) {
        AdapterView<?> list = exits.findViewById(R.id.custom_list);
        // Builds the row view at POS and reads its member_info text.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.member_info)).getText().toString();
    }
    /** Taps row POS of the list LIST and returns the screen it starts, if any. */
    private static Activity row(Activity screen, int listId, int pos) {
        AdapterView<?> list = screen.findViewById(listId);
        View view = list.getAdapter().getView(pos, null, list);
        // Cells with their own listener are clicked directly; others are clicked through the list.
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            list.performItemClick(view, pos, pos);
        }
        settle();
        return next();
    }

    /** Picks the options-menu item ID and returns the screen it starts, if any. */
    private static Activity menu(Activity screen, int id) {
        // Builds a fresh menu and fills it through the screen's onCreateOptionsMenu, so the items
        // exist without the screen's own menu.
        MenuBuilder menu = new MenuBuilder(screen);
        ((ActivityBase) screen).onCreateOptionsMenu(menu);
        ((ActivityBase) screen).processMenuClick(menu.findItem(id));
        settle();
        return next();
    }

    /** Clicks the button labelled TEXT in the dialog on screen. */
    private static void dialogButton(int text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View v : views(dialog.getWindow().getDecorView())) {
            // Labels match ignoring case, so a button shown in upper case still matches its string
            // resource.
            if (v instanceof Button && ((Button) v).getText().toString().equalsIgnoreCase(dialog.getContext().getString(text))) {
                v.performClick();
                settle();
                return;
            }
        }
        // Fails the test when the dialog has no such button.
        throw new AssertionError("no button " + dialog.getContext().getString(text));
    }

    private static String dialogText() {
        StringBuilder text = new StringBuilder();
        for (View v : views(ShadowDialog.getLatestDialog().getWindow().getDecorView())) {
            // Includes buttons, since Button is a TextView, so the text also holds their labels.
            if (v instanceof TextView) {
                text.append(((TextView) v).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static List<View> views(View root) {
        // Pre-order: each view comes before its children.
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The text field inside the labelled field ID. */
    private static EditText field(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A labelled field wraps its editor under customed_edittext; a plain EditText is used as
        // it is.
        return view instanceof EditText ? (EditText) view : (EditText) view.findViewById(R.id.customed_edittext);
    }

    private static Spinner spinner(Activity screen, int id) {
        Spinner spinner = screen.findViewById(id).findViewById(R.id.customed_spinner_spinner);
        // Settles before the caller selects, so the caller's setSelection is not settled here.
        settle();
        return spinner;
    }

    /** The value shown on the right of the labelled value ID. */
    private static String right(Activity screen, int id) {
        // The value half of a labelled display.
        return ((TextView) screen.findViewById(id).findViewById(R.id.customRightText)).getText().toString();
    }

    /** Types the date DAYS from today into the date field ID. */
    private static void date(Activity screen, int id, int days) {
        ((EditText) screen.findViewById(id).findViewById(R.id.custom_date_field)).setText(
                DateFormat.format("dd/MM/yyyy", System.currentTimeMillis() + 86400000L * days).toString());
    }

    /** Each row of the query as its columns joined by "|". */
    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // try-with-resources closes the cursor; each column is read as a string, and a NULL column
        // is appended as "null".
        try (Cursor c = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // The separator goes only between columns, so a one-column row has none.
                    row.append(i > 0 ? "|" : "").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
