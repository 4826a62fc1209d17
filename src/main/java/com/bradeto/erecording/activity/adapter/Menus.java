/*
 * Builds fixed menus for the app's screens: each MenuItem pairs a drawable, a string resource and
 * a MenuItemName, and the public arrays gather those items into one list per screen. The screens
 * are the main overview, a meeting, each of the three funds, the reports and a member's report.
 * Where the same entry appears on several screens, one MenuItem object is placed in more than one
 * array rather than built twice. All fields are static and are set when the class is first loaded,
 * in the order they are written.
 */
package com.bradeto.erecording.activity.adapter;

import com.bradeto.erecording.R;

public class Menus {

    /**
     * Each MenuItem takes a drawable, a string resource and a MenuItemName, in that order; the
     * items from here to backup are the ones gathered into OVERVIEW.
     */
    private static MenuItem members = new MenuItem(R.drawable.members, R.string.view_member, MenuItemName.members);
    private static MenuItem cycle = new MenuItem(R.drawable.cycle, R.string.start_cycle, MenuItemName.cycle);
    private static MenuItem constitution = new MenuItem(R.drawable.constitution, R.string.group_constitution, MenuItemName.constitution);
    private static MenuItem meeting = new MenuItem(R.drawable.meeting, R.string.start_meeting, MenuItemName.meeting);
    private static MenuItem shareout = new MenuItem(R.drawable.share_out, R.string.share_out, MenuItemName.share_out);
    private static MenuItem reports = new MenuItem(R.drawable.reports, R.string.reports, MenuItemName.reports);
    private static MenuItem resetPin = new MenuItem(R.drawable.reset_pin, R.string.reset_pin, MenuItemName.resetPin);
    private static MenuItem signout = new MenuItem(R.drawable.sign_out, R.string.sign_out, MenuItemName.signout);
    private static MenuItem backup = new MenuItem(R.drawable.backup, R.string.back_up, MenuItemName.backup);
    /**
     * The array order differs from the declaration order: reports comes before shareout. Static
     * initializers run top to bottom, and naming a static field by its simple name before its
     * declaration is a compile error, so every array must stay below all the items it lists.
     */
    public static MenuItem[] OVERVIEW = {members, cycle, constitution, meeting, reports, shareout, resetPin, signout, backup};

    /**
     * Constants used in meeting overview
     */
    private static MenuItem attendance = new MenuItem(R.drawable.attendance, R.string.attendance, MenuItemName.attendance);
    private static MenuItem loanFund = new MenuItem(R.drawable.loan_fund, R.string.loan_fund_menu, MenuItemName.loanFund);
    private static MenuItem socialFund = new MenuItem(R.drawable.social_fund, R.string.social_fund_menu, MenuItemName.socialFund);
    private static MenuItem otherFunds = new MenuItem(R.drawable.other_fund, R.string.other_fund_menu, MenuItemName.otherFunds);
    private static MenuItem closeMeeting = new MenuItem(R.drawable.close_meeting, R.string.close_meeting, MenuItemName.closeMeeting);
    /**
     * resetPin is the same object that OVERVIEW holds. socialFund is listed again in
     * MEMBER_REPORT, so a change to either shared item shows on both screens.
     */
    public static MenuItem[] MEETING = {attendance, socialFund, loanFund, otherFunds, resetPin, closeMeeting};

    /**
     * Constants used in loan fund
     */
    private static MenuItem loanFundBankCashRecon = new MenuItem(R.drawable.bankcash_recon, R.string.bank_cash_report2, MenuItemName.bankCashRecon);
    private static MenuItem finesFees = new MenuItem(R.drawable.fines_fees, R.string.fines_fees, MenuItemName.finesFees);
    private static MenuItem contribution = new MenuItem(R.drawable.contribution, R.string.contributions, MenuItemName.contribution);
    private static MenuItem payLoan = new MenuItem(R.drawable.pay_loan, R.string.pay_loan, MenuItemName.payLoan);
    private static MenuItem sharesSavingsWithdraw = new MenuItem(R.drawable.withdrawal, R.string.shares_saving_withdraw, MenuItemName.sharesSavingsWithdraw);
    private static MenuItem issueLoans = new MenuItem(R.drawable.loan_issue, R.string.issue_loan, MenuItemName.issueLoans);
    private static MenuItem expense = new MenuItem(R.drawable.expense, R.string.expense_header, MenuItemName.expense);
    private static MenuItem otherIncome = new MenuItem(R.drawable.income, R.string.other_income_header, MenuItemName.otherIncome);
    /**
     * Uses the close_meeting icon, as do closeSocialFund and closeOtherFund.
     */
    private static MenuItem closeLoanFund = new MenuItem(R.drawable.close_meeting, R.string.close_loan_fund_menu, MenuItemName.closeLoanFund);
    private static MenuItem memberExit = new MenuItem(R.drawable.exit_member, R.string.member_exit, MenuItemName.memberExit);
    /**
     * closeLoanFund is placed last, after memberExit, even though it is declared before
     * memberExit.
     */
    public static MenuItem[] LOANFUNDMENU = {loanFundBankCashRecon, finesFees, contribution, payLoan, sharesSavingsWithdraw,
            issueLoans, expense, otherIncome, memberExit, closeLoanFund};

    /**
     * Constants used in social fund
     */
    private static MenuItem socialFundBankCashRecon = new MenuItem(R.drawable.bankcash_recon, R.string.sf_bank_cash_confirmation, MenuItemName.bankCashRecon);
    private static MenuItem payouts = new MenuItem(R.drawable.payouts, R.string.social_fund_payout_menu, MenuItemName.payouts);
    private static MenuItem socialFundPayback = new MenuItem(R.drawable.pay_social_fund, R.string.social_fund_payback, MenuItemName.socialFundPayback);
    private static MenuItem closeSocialFund = new MenuItem(R.drawable.close_meeting, R.string.close_social_fund_menu, MenuItemName.closeSocialFund);
    /**
     * contribution is the single object declared for the loan fund; this menu and OTHERFUNDMENU
     * reuse it. All three fund menus therefore show the same label and give the same
     * MenuItemName.contribution.
     */
    public static MenuItem[] SOCIALFUNDMENU = {socialFundBankCashRecon, contribution, socialFundPayback, payouts, closeSocialFund};

    /**
     * Constants used in other fund
     */
    private static MenuItem otherFundBankCashRecon = new MenuItem(R.drawable.bankcash_recon, R.string.of_bank_cash_confirmation, MenuItemName.bankCashRecon);
    private static MenuItem payOtherFunds = new MenuItem(R.drawable.payouts, R.string.other_fund_payout_menu, MenuItemName.payoutOtherFunds);
    private static MenuItem otherFundPayback = new MenuItem(R.drawable.pay_social_fund, R.string.other_fund_repayment_menu, MenuItemName.otherFundPayback);
    private static MenuItem closeOtherFund = new MenuItem(R.drawable.close_meeting, R.string.close_other_fund_menu, MenuItemName.closeOtherFund);

    /**
     * This menu has the same shape as SOCIALFUNDMENU: bank/cash check, the shared contribution,
     * repayment, payout and close. Only the labels and names are specific to the other fund.
     */
    public static MenuItem[] OTHERFUNDMENU = {otherFundBankCashRecon, contribution, otherFundPayback, payOtherFunds, closeOtherFund};

    /**
     * Constant used in reports
     */
    private static MenuItem shareoutSimulator = new MenuItem(R.drawable.share_out, R.string.shareout_simulator, MenuItemName.shareOutSimulator);
    private static MenuItem balanceSheet = new MenuItem(R.drawable.income, R.string.balance_sheet, MenuItemName.balanceSheet);
    private static MenuItem meetingSummary = new MenuItem(R.drawable.meeting, R.string.meeting_summary, MenuItemName.meetingSummary);
    private static MenuItem constitutionSummaryReport = new MenuItem(R.drawable.constitution, R.string.constitution_summary_report, MenuItemName.constitutionSummaryReport);
    private static MenuItem fineFeesReport = new MenuItem(R.drawable.fines_fees, R.string.fine_fees_report, MenuItemName.fineFeesReport);
    private static MenuItem unpaidFineFeesReport = new MenuItem(R.drawable.fines_fees, R.string.unpaid_fine_fees_report, MenuItemName.unpaidFineFeesReport);
    private static MenuItem lateLoanReport = new MenuItem(R.drawable.loan_issue, R.string.late_loan_report, MenuItemName.lateLoanReport);
    private static MenuItem memberSummary = new MenuItem(R.drawable.members, R.string.member_summary, MenuItemName.memberSummary);

    /**
     * memberSummary is also listed in MEMBER_REPORT, so both report menus hold the same object.
     */
    public static MenuItem[] REPORT = {shareoutSimulator, balanceSheet, meetingSummary, constitutionSummaryReport,
            fineFeesReport, unpaidFineFeesReport, lateLoanReport, memberSummary};


    /**
     * Constant used in member report
     */
    private static MenuItem memberSaving = new MenuItem(R.drawable.contribution, R.string.member_saving, MenuItemName.memberSaving);
    private static MenuItem memberLoan = new MenuItem(R.drawable.loan_issue, R.string.member_loan, MenuItemName.memberLoan);
    private static MenuItem memberFine = new MenuItem(R.drawable.fines_fees, R.string.member_fine, MenuItemName.memberFine);


    /**
     * Mixes member report items with socialFund from the meeting menu. Choosing it here therefore
     * gives MenuItemName.socialFund, the same name the meeting menu gives.
     */
    public static MenuItem[] MEMBER_REPORT = {memberSaving, socialFund, memberLoan, memberFine, memberSummary};

    public enum State {
        active, inactive
    }

    /**
     * Several items share one constant (bankCashRecon, contribution, socialFund, resetPin,
     * memberSummary), so a name identifies an action but not the array or label it was picked
     * from.
     */
    public enum MenuItemName {
        members, cycle, constitution, meeting, share_out, reports, signout, attendance, bankCashRecon, loanFund, finesFees,
        closeMeeting, payLoan, issueLoans, payouts, socialFundPayback, sharesSavingsWithdraw,
        expense, otherIncome, resetPin, memberExit, backup, shareOutSimulator, balanceSheet, meetingSummary, constitutionSummaryReport,
        fineFeesReport, unpaidFineFeesReport, lateLoanReport, memberSaving, memberLoan, memberSummary, memberFine, socialFund,otherFunds,closeLoanFund,closeSocialFund,
        payoutOtherFunds,otherFundPayback, closeOtherFund, contribution
    }

}
