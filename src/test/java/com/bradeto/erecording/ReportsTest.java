/*
 * Robolectric tests that record a meeting by driving the app's own screens, then open each report
 * from the dashboard's reports tile and compare what it shows with expected text, line by line.
 * meeting() builds the shared scenario on a GroupFixture and returns the meeting screen.
 * memberReport and meetingReport then walk the report-type dialog, the parameter screen and its
 * Run button. shown flattens the resulting report into "caption: value" lines, which lines(...)
 * builds for comparison. Every helper that clicks calls settle() before reading next(), so the
 * screen a click starts is in place before it is used; the gating tests skip meeting() and check
 * that tiles are refused or Run stays disabled.
 */
package com.bradeto.erecording;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.activity.adapter.Menus.MenuItemName;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomTextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each report run from the dashboard's reports tile, over one meeting recorded through the
 * meeting, fund, fine, loan and payout screens.
 */
public class ReportsTest extends AppTestBase {

    /**
     * Milliseconds in one day, 24 × 60 × 60 × 1000; being a long, it keeps products such as 30 *
     * DAY clear of int overflow.
     */
    private static final long DAY = 86400000L;
    /**
     * Dates as DateUtil formats them, fixed once when the class loads: the cycle start 30 days
     * back and the loan's issue date 7 days back, so the loan falls inside the cycle and before
     * today.
     */
    private static final String TODAY = DateUtil.getDate(), CYCLE_START = DateUtil.getDate(System.currentTimeMillis() - 30 * DAY),
            LOAN_ISSUED = DateUtil.getDate(System.currentTimeMillis() - 7 * DAY);

    /**
     * A fresh fixture for each test, since JUnit 4 builds a new instance per test method;
     * meeting() and the gating tests create its group, constitution and sign-in.
     */
    private final GroupFixture group = new GroupFixture();

    @Test
    public void memberSavings() throws Exception {
        // Row 0 of the member dialog is Member 1, who saved 500 and withdrew nothing, so the
        // balance is 500.
        Activity report = memberReport(meeting(), MenuItemName.memberSaving, 0, CYCLE_START, TODAY);
        assertEquals(lines("MEMBER SAVINGS", "", "Date: " + TODAY, "Amount Saved: 500", "Withdrawals: 0", "Balance: 500"), shown(report));
    }

    @Test
    public void memberSocialFund() throws Exception {
        // Member 1 paid the 50 contribution in full, so nothing is outstanding; the 60 payout does
        // not appear among these rows.
        Activity report = memberReport(meeting(), MenuItemName.socialFund, 0, CYCLE_START, TODAY);
        assertEquals(lines("SOCIAL FUND", "", "Date: " + TODAY, "Amount Contributed: 50", "Total Contribution: 50",
                "Outstanding Balance: 0"), shown(report));
    }

    @Test
    public void memberLoansUpToAPastEndDate() throws Exception {
        // Ending the range on the issue date still shows the loan: 400 at 10% gives a balance of
        // 400 + 40 = 440 with nothing repaid, and the date line shows the end date.
        Activity report = memberReport(meeting(), MenuItemName.memberLoan, 0, CYCLE_START, LOAN_ISSUED);
        assertEquals(lines("MEMBER LOANS", "", "Date: " + LOAN_ISSUED, "Loan Number: 1", "Principal: 400", "Amount Paid: 0",
                "Balance: 440"), shown(report));
    }

    @Test
    public void memberFines() throws Exception {
        // Row 1 is Member 2, who holds the fine: one row charges 100 (balance 100), and the next
        // records the 40 paid, leaving 100 − 40 = 60.
        Activity report = memberReport(meeting(), MenuItemName.memberFine, 1, CYCLE_START, TODAY);
        assertEquals(lines("MEMBER FINES", "",
                "Date: " + TODAY, "Reason: Disturb Meeting", "Amount: 100", "Amount Paid: 0", "Balance: 100",
                "Date: " + TODAY, "Reason: Disturb Meeting", "Amount: 0", "Amount Paid: 40", "Balance: 60"), shown(report));
    }

    @Test
    public void memberSummary() {
        // Needs only members and a constitution, so no meeting is held; the phones and next of kin
        // are the ones GroupFixture gives members 1 and 2.
        group.create(2).constitution();
        Activity report = tile(reportGrid(group.signIn(), 0), MenuItemName.memberSummary);
        assertEquals(lines("MEMBER SUMMARY", "",
                "Member 1", "Phone: 0788000011", "National ID Number: NA", "Next of Kin: Kin 1", "Status: Active",
                "Member 2", "Phone: 0788000012", "National ID Number: NA", "Next of Kin: Kin 2", "Status: Active"), shown(report));
    }

    @Test
    public void shareOutSimulator() throws Exception {
        // Loan fund cash 440 + the 440 owed on the loan + the 60 fine still owed, shared by savings.
        Activity report = tile(reportGrid(meeting(), 1), MenuItemName.shareOutSimulator);
        // Each active member gets savings × 940 / 800 = savings × 1.175: 500 × 1.175 = 587.5 is
        // shown as 587 and 300 × 1.175 = 352.5 as 353, which add back to 940; the profit is 940 −
        // 800 = 140.
        assertEquals(lines("SHARE-OUT SIMULATOR", "", "Total Amount to Share: 940", "Value of Savings: 800", "Group Profit: 140",
                "Return on Savings Today: 0.175", "Active Members", "Member 1 (1)", "Share out: 587", "Social fund: 0",
                "Member 2 (2)", "Share out: 353", "Social fund: 0", "Exited Members Payable at End of Cycle",
                "Exited Members Yet to Be Paid", "Exited and fully paid members"), shown(report));
    }

    @Test
    public void balanceSheet() throws Exception {
        Activity report = meetingReport(meeting(), MenuItemName.balanceSheet);
        // Assets are 440 cash + 440 owed = 880; equity is savings 800 plus retained 80, the 40
        // interest and the 40 fine paid; the social fund is 100 − 60 = 40 and the other fund 20 +
        // 20 = 40.
        assertEquals(lines("FINANCIAL STATEMENT", "As at " + TODAY, "Assets", "Available Loan Fund in Cash: 440", "Property: 0",
                "Outstanding Loans: 440", "Total Assets: 880", "Equity", "Savings This Cycle: 800", "Retained Earnings: 80",
                "Total Equity: 880", "Others", "Number of Loans: 1", "Loans Issued This Cycle: 1", "Social Fund: 40",
                "Other Fund: 40"), shown(report));
    }

    @Test
    public void meetingSummary() throws Exception {
        Activity report = meetingReport(meeting(), MenuItemName.meetingSummary);
        // In: 800 + 100 + 40 + 40 = 980; out: the 400 loan + the 60 payout = 460; carried forward
        // 980 − 460 = 520, the three fund closing balances 40 + 40 + 440.
        assertEquals(lines("MEETING SUMMARY REPORT", "Meeting date: " + TODAY, "Money In", "Savings: 800", "Loan Repayments: 0",
                "Social Fund: 100", "Social Fund Repayments: 0", "Other Fund: 40", "Other Fund Repayments: 0", "Other Income: 0",
                "Property: 0", "Fines Collected: 40", "Total Money In: 980", "Money Out", "Loans Issued: -400",
                "Savings Withdrawn: 0", "Social Fund Payouts: -60", "Other Fund Payouts: 0", "Property Bought: 0", "Expenses: 0",
                "Total Money Out: -460", "Social Fund Carried Forward: 40", "Other Fund Carried Forward: 40",
                "Loan Fund Carried Forward: 440", "Amount Carried Forward: 520"), shown(report));
    }

    @Test
    public void feesAndFines() throws Exception {
        Activity report = meetingReport(meeting(), MenuItemName.fineFeesReport);
        // The fine's full 100 counts as collected here, though only 40 of it was paid.
        assertEquals(lines("FINES AND FEES REPORT", "Cycle 1", "Number of Meetings: 1", "Fines Collected This Cycle: 100",
                "Description", "Disturb Meeting: 100", "Fines Collected This Meeting: 100"), shown(report));
    }

    @Test
    public void unpaidFeesAndFines() throws Exception {
        Activity report = meetingReport(meeting(), MenuItemName.unpaidFineFeesReport);
        // Only Member 2 owes, 100 − 40 = 60.
        assertEquals(lines("UNPAID FINES AND FEES", "Cycle 1", "", "Members with Unpaid Fines: 1", "Total Unpaid Fines: 60", "",
                "Member Name", "Member 2 (2): 60", "Total: 60"), shown(report));
    }

    @Test
    public void lateLoans() throws Exception {
        Activity dash = meeting();
        // The loan screen only takes due dates from today on, so the loan falls due a week ago
        // through the service that stores its repayment row.
        LoanPaymentService loans = GroupFixture.get(LoanPaymentService.class);
        // The only outstanding loan is the 400 issued to Member 1 in meeting(), so it is row 0.
        LoanPaymentModel loan = loans.getOutStandingLoansDetails(group.groupId.toString(), 1, Long.MAX_VALUE).get(0);
        // A due date a week in the past is what makes the loan late.
        loan.setDueDate(System.currentTimeMillis() - 7 * DAY);
        // The update must succeed, or the report below would still see the original due date.
        assertTrue(loans.updateLoanDetail(loan));

        Activity report = meetingReport(dash, MenuItemName.lateLoanReport);
        // The late loan's row pairs its 440 balance with the issue date, not the due date.
        assertEquals(lines("LATE LOANS REPORT", "Date: " + TODAY, "", "Number of Late Loans: 1", "Outstanding Loan Amount: 440",
                "Member 1", "440: " + LOAN_ISSUED), shown(report));
    }

    @Test
    public void constitutionSummary() {
        group.create(2).constitution();
        Activity report = tile(reportGrid(group.signIn(), 1), MenuItemName.constitutionSummaryReport);
        assertEquals(lines("CONSTITUTION SUMMARY", "Cycle started on " + CYCLE_START, "Savings Fund", "Share Value: 0",
                "Maximum Shares / Savings: 10000", "Minimum Savings: 100", "Social Fund Contribution: 50",
                "Other Fund Contribution: 20", "Loans", "Interest Rate: 10.0", "Maximum Loan (Times Savings): 3",
                "Include Interest in Partial Share-out: false", "Allow Loan Top-up: true", "Allow Rollover: true",
                "Number of Rollovers: 2", "Interest on Rolled-over Amount: true",
                "Charge Fine After Rollovers Are Exceeded: false", "Money Handling", "Money Kept In: Cash box and bank",
                "Fines and Fees", "Disturb Meeting: 100", "Failure to save: 100", "Absent with apologies: 100",
                "Absent without apologies: 100", "Late: 100", "Member registration: 100"), shown(report));
    }

    @Test
    public void theChecksAUserCanTrip() {
        group.create(2).constitution();
        Activity dash = group.signIn();
        // No meeting has closed a fund yet, so there is no meeting to report on.
        Activity params = tile(reportGrid(dash, 1), MenuItemName.balanceSheet);
        // The tile still opens the parameter screen; only its Run button is disabled.
        assertFalse(params.findViewById(R.id.run).isEnabled());

        // An end date before the start date.
        tile(reportGrid(dash, 0), MenuItemName.memberSaving);
        // pick(0) selects Member 1 in the member dialog the tile opened.
        params = pick(0);
        date(params, R.id.start_date, TODAY);
        date(params, R.id.end_date, LOAN_ISSUED);
        press(params, R.string.lb_run_report);
        // No report screen is started when the dates are rejected.
        assertNull(next());
        // The error appears in the end-date field's own error view, looked up inside that field.
        TextView error = params.findViewById(R.id.end_date).findViewById(R.id.custom_date_field_error);
        assertEquals(params.getString(R.string.invalid_date_error), error.getText().toString());
    }

    @Test
    public void theOverviewGatesReportsOnMembersAndConstitution() {
        // Zero members and no constitution yet.
        group.create(0);
        Activity dash = group.signIn();
        Activity members = reportGrid(dash, 0);
        // null means the tile opened no screen; a toast says why.
        assertNull(tile(members, MenuItemName.memberSaving));
        assertEquals(dash.getString(R.string.member_required), ShadowToast.getTextOfLatestToast());
        Activity groups = reportGrid(dash, 1);
        assertNull(tile(groups, MenuItemName.shareOutSimulator));
        assertEquals(dash.getString(R.string.constitution_required), ShadowToast.getTextOfLatestToast());
        // The constitution summary is refused as well; its toast is not checked.
        assertNull(tile(groups, MenuItemName.constitutionSummaryReport));

        // Once the constitution is written, both open again.
        group.constitution();
        assertNotNull(tile(reportGrid(dash, 1), MenuItemName.shareOutSimulator));
        assertNotNull(tile(reportGrid(dash, 1), MenuItemName.constitutionSummaryReport));
        // with a social fund and still no members, its member report is refused as well
        int toasts = ShadowToast.shownToastCount();
        // A new sign-in gives a fresh dashboard whose member grid sees the social fund; exactly
        // one more toast appears, the member one.
        assertNull(tile(reportGrid(group.signIn(), 0), MenuItemName.socialFund));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(dash.getString(R.string.member_required), ShadowToast.getTextOfLatestToast());
    }

    /** Member grid, the report's tile, the member in row `member`, the two dates and Run. */
    static Activity memberReport(Activity dash, MenuItemName report, int member, String start, String end) {
        // The member tile opens a member dialog rather than a screen, so its result is unused and
        // pick(member) returns the parameter screen.
        tile(reportGrid(dash, 0), report);
        Activity params = pick(member);
        date(params, R.id.start_date, start);
        date(params, R.id.end_date, end);
        press(params, R.string.lb_run_report);
        return next();
    }

    /** Group grid, the report's tile, and Run on the meeting it preselects. */
    static Activity meetingReport(Activity dash, MenuItemName report) {
        // Group reports go straight to the parameter screen, whose meeting is already selected, so
        // only Run is needed.
        Activity params = tile(reportGrid(dash, 1), report);
        press(params, R.string.lb_run_report);
        return next();
    }

    /**
     * Signs in and holds one meeting through the screens (a cash-only group, two members):
     * savings 500 and 300; a 100 fine on member 2 of which 40 is paid; a 400 loan at 10% to
     * member 1, issued a week ago and due in two weeks; social fund 50 each and a 60 payout to
     * member 1; other fund 20 each. Each fund and then the meeting is closed. Returns the
     * dashboard, back on its overview menu.
     */
    Activity meeting() throws Exception {
        // Cash only, so the close screens below put everything in the box and 0 in the bank.
        group.usesBank = false;
        Activity dash = group.create(2).constitution().signIn();
        // The dashboard's meeting tile opens the meeting screen, whose tiles lead to each fund.
        Activity meeting = tile(dash, MenuItemName.meeting);

        Activity loan = tile(meeting, MenuItemName.loanFund);
        confirm(loan);
        contribute(loan, "500", "300");
        // Fines are added from the loan fund's fines screen through its add_fine menu item.
        Activity fines = tile(loan, MenuItemName.finesFees);
        Activity fine = menu(fines, R.id.add_fine);
        // Spinner row 2 for the member and row 1 for the fee give Member 2 the fine the reports
        // later show as Disturb Meeting.
        spinner(fine, R.id.member, 2);
        spinner(fine, R.id.fee, 1);
        text(fine, R.id.paid_text, "40");
        press(fine, R.string.save);
        // The add screen covered the fines list; resuming it reloads the list before Back is
        // pressed.
        resume(fines);
        press(fines, R.string.back);
        // Row 0 of the issue list is Member 1.
        Activity issue = row(tile(loan, MenuItemName.issueLoans), 0);
        text(issue, R.id.loan_amount_borrowed, "400");
        date(issue, R.id.loan_issue_date, LOAN_ISSUED);
        // Due in two weeks; lateLoans later moves this date into the past.
        date(issue, R.id.loan_paymentdate, DateUtil.getDate(System.currentTimeMillis() + 14 * DAY));
        press(issue, R.string.save);
        // Saving starts a follow-up screen; Back on it returns to the loan fund.
        press(next(), R.string.back);
        // 440 in cash = 800 saved + 40 fine paid − 400 lent.
        close(loan, MenuItemName.closeLoanFund, "440");

        Activity social = tile(meeting, MenuItemName.socialFund);
        confirm(social);
        contribute(social, "50", "50");
        // The payout form opens from the payouts screen's fund_issue_menu item.
        Activity payout = menu(tile(social, MenuItemName.payouts), R.id.fund_issue_menu);
        ((Spinner) payout.findViewById(R.id.payout_members)).setSelection(1);
        date(payout, R.id.payout_date, TODAY);
        ((EditText) payout.findViewById(R.id.withdraw_amount)).setText("60");
        text(payout, R.id.withdraw_reason, "Funeral");
        text(payout, R.id.fund_beneficiary, "Kin 1");
        press(payout, R.string.save);
        press(next(), R.string.back);
        // 50 + 50 − 60 = 40.
        close(social, MenuItemName.closeSocialFund, "40");

        Activity other = tile(meeting, MenuItemName.otherFunds);
        confirm(other);
        contribute(other, "20", "20");
        // 20 + 20 = 40.
        close(other, MenuItemName.closeOtherFund, "40");
        // Brings back the meeting screen after the fund screens that covered it.
        resume(meeting);

        // The close-meeting screen reuses the end_loan_fund id for its confirm button.
        tile(meeting, MenuItemName.closeMeeting).findViewById(R.id.end_loan_fund).performClick();
        settle();
        resume(meeting);
        return meeting;
    }

    /** The fund's cash confirmation with no cash in the box at the start. */
    static void confirm(Activity fund) {
        // Confirms the fund with 0 cash found, as nothing was carried in.
        Activity confirmation = tile(fund, MenuItemName.bankCashRecon);
        text(confirmation, R.id.actual_fund_cash_balance, "0");
        press(confirmation, R.string.save);
        // Resumes the fund screen so it reloads after the confirmation.
        resume(fund);
    }

    /** The fund's contributions of member 1 and member 2. */
    static void contribute(Activity fund, String first, String second) {
        // Row 0 opens the entry screen on Member 1; Save & next moves it on to Member 2.
        Activity entry = row(tile(fund, MenuItemName.contribution), 0);
        ((EditText) entry.findViewById(R.id.contribution_amount)).setText(first);
        entry.findViewById(R.id.save_next_btn).performClick();
        settle();
        ((EditText) entry.findViewById(R.id.contribution_amount)).setText(second);
        // Save & back stores Member 2's amount and leaves the entry screen.
        entry.findViewById(R.id.save_back_bttn).performClick();
        // Runs 4 seconds of scheduled main-looper work, so the delayed work after saving has run
        // before next() is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        press(next(), R.string.back);
        resume(fund);
    }

    /** Closes the fund with all its cash in the box, and goes back to the meeting menu. */
    static void close(Activity fund, MenuItemName item, String cash) {
        // The close item opens the fund's summary screen.
        Activity summary = tile(fund, item);
        ((EditText) summary.findViewById(R.id.total_cash_fund_txt)).setText(cash);
        ((EditText) summary.findViewById(R.id.total_cash_tobox_txt)).setText(cash);
        ((EditText) summary.findViewById(R.id.total_cash_tobank_txt)).setText("0");
        // The confirm button, which has the id end_loan_fund in each fund.
        summary.findViewById(R.id.end_loan_fund).performClick();
        settle();
        // Finishing the fund screen returns to the meeting screen.
        fund.finish();
    }
    /** The dashboard's reports tile, then row `type` of the report-type dialog and OK. */
    static Activity reportGrid(Activity dash, int type) {
        // Finds the reports tile by its tag, not by its position in the grid.
        GridView grid = dash.findViewById(R.id.menugrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).getTag() == MenuItemName.reports) {
                // Clicks by position with a freshly built cell view, which opens the report-type
                // dialog.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // Type 0 leads to member reports and type 1 to group reports, as the tests use them.
        return pick(type);
    }

    /** Picks row `row` of the open list dialog, presses OK and returns the screen it started. */
    static Activity pick(int row) {
        // Works on whichever dialog was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.customListItem);
        // The row is selected first, then OK is clicked to confirm it.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        dialog.findViewById(R.id.okay).performClick();
        settle();
        return next();
    }

    /** Comes back to a screen that another one covered, as when that one finishes. */
    static void resume(Activity screen) {
        // Drives onResume through the instrumentation, so the screen reloads data saved by the
        // screens that covered it.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        settle();
    }

    /** Taps row `row` of the screen's list and returns the screen it started. */
    static Activity row(Activity screen, int row) {
        ListView list = screen.findViewById(R.id.listing);
        View cell = list.getAdapter().getView(row, null, list);
        // Some list cells carry their own click listener, others rely on the list's item click;
        // this covers both.
        if (cell.hasOnClickListeners()) cell.performClick();
        else list.performItemClick(cell, row, row);
        settle();
        return next();
    }

    /** Clicks the options-menu item (its action view where it has one) and returns the screen it started. */
    static Activity menu(Activity screen, int id) throws Exception {
        // The options menu sits in ActivityBase's private field "menu", so it is read by
        // reflection.
        Field field = ActivityBase.class.getDeclaredField("menu");
        field.setAccessible(true);
        com.actionbarsherlock.view.MenuItem item = ((Menu) field.get(screen)).findItem(id);
        // Items with an action view react to clicks on that view; the rest go through the screen's
        // processMenuClick.
        if (item.getActionView() != null) item.getActionView().performClick();
        else ((ActivityBase) screen).processMenuClick(item);
        settle();
        return next();
    }

    /**
     * Selects row ROW of the spinner inside the labelled field and lets the selection settle.
     */
    static void spinner(Activity screen, int id, int row) {
        ((Spinner) screen.findViewById(id).findViewById(R.id.customed_spinner_spinner)).setSelection(row);
        settle();
    }

    /**
     * Sets the text of the editor inside the CustomEditText directly, without settling.
     */
    static void text(Activity screen, int id, String value) {
        ((CustomEditText) screen.findViewById(id)).getEditText().setText(value);
    }

    /**
     * Types the date as text into the field's inner date editor, so it must already be in
     * DateUtil's format.
     */
    static void date(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id).findViewById(R.id.custom_date_field)).setText(value);
    }

    /** Clicks the button that shows this label. */
    static void press(Activity screen, int label) {
        // Searches the whole window, so buttons outside the content view are found too.
        Button button = button(screen.getWindow().getDecorView(), screen.getString(label));
        // Fails the test at once instead of passing on a null button.
        if (button == null) throw new AssertionError("no button " + screen.getString(label));
        button.performClick();
        settle();
    }

    static Button button(View view, String label) {
        // Depth-first, in child order; the first button whose text equals the label wins.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The report's title, sub-title and rows as shown, one line each ("caption: value"). */
    static String shown(Activity report) {
        // The title and sub-title come first, each on its own line.
        StringBuilder text = new StringBuilder(((TextView) report.findViewById(R.id.report_title)).getText() + "\n"
                + ((TextView) report.findViewById(R.id.report_sub_title)).getText() + "\n");
        ListView list = report.findViewById(R.id.report_content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            CustomTextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.report_item);
            String caption = row.getCustomLeftTextView().getText().toString(), value = row.getCustomRightTextView().getText().toString();
            // A row with an empty value, such as a section heading, is written as its caption
            // alone; "Balance" with "500" becomes "Balance: 500".
            text.append(value.isEmpty() ? caption : caption + ": " + value).append('\n');
        }
        return text.toString();
    }

    static String lines(String... lines) {
        // Ends with a newline to match shown(), which ends every line with one.
        return String.join("\n", lines) + "\n";
    }
}
