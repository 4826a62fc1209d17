/*
 * Builds one of several report pages as HTML and shows it in a WebView. onCreate calls init, which
 * reads the report id, member number and date range from the intent and loads the table template.
 * It then calls displayReport, which picks a builder by report id. The builder clears and fills
 * the static ReportModel header, label and value lists, and createTableRows turns those lists into
 * HTML rows grouped under each header. The rows and titles are then substituted into the
 * template's bracketed placeholders. goBack leaves for the parameter or overview screen, carrying
 * back the filters for member reports.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.models.ReportModel;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MemberStatusEnum;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.ReportUtils;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.template.ReportLocator;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.FileUtils;
import com.bradeto.erecording.utilities.RuntimeErrorException;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import roboguice.inject.InjectView;

public class ReportView extends ActivityBase {

    @InjectView(R.id.report_webview)
    private WebView reportWebView;
    /**
     * Template text loaded by loadHtml; setUpReport and displayReport replace its placeholders in
     * place, so each placeholder is filled by the first replacement only, and the finished text is
     * what the WebView receives.
     */
    private String reportHtml;

    private long mbrNumber;
    private long startDate;
    private long endDate;
    /**
     * String resource id naming the report kind, read from the reportType extra; determineReport
     * and goBack compare it against R.string ids.
     */
    private int report;
    /**
     * Passed through unchanged as the from extra when goBack leaves this screen.
     */
    private int rptType;
    private String reportName;
    private String groupName;
    int meetingId;
    private LoanRules loanRules;
    private SavingRules savingRules;
    private boolean includeUnpaidLoansAndFines;
    private boolean isConstSummary;
    @Inject
    ReportUtils reportUtils;
    /**
     * Accumulates the report table's HTML in createTableRows; it is never reset, so it relies on
     * displayReport running once per activity instance.
     */
    private StringBuilder startRow = new StringBuilder();
    /**
     * Neither this nor columnHeaderBuilder is appended to in this class, so their placeholders are
     * replaced with empty text.
     */
    private StringBuilder summaryRow = new StringBuilder();
    private StringBuilder columnHeaderBuilder = new StringBuilder();
    @Inject
    LoanIssueService loanIssueService;
    @Inject
    FineFeeService fineFeeService;
    @Inject
    ConstitutionService constitutionService;
    @Inject
    LoanPaymentService loanPaymentService;
    @Inject
    MemberService memberService;
    @Inject
    GroupService groupService;
    @Inject
    ContributionService contributionService;
    @Inject
    MeetingService meetingService;
    @Inject
    FinancialService financeService;
    @Inject
    FinancialService financialService;
    @Inject
    ShareOutService shareoutService;
    /**
     * Checked in goBack for the share-out simulator report; the simulated share-out records are
     * removed only when it is non-null.
     */
    private ArrayList<MemberShareOutModel> shareoutList;
    @Inject
    MeetingSummaryService meetingSummaryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_activity2);

        // init must run first, because displayReport needs the template, the report id and the
        // member and date filters that init reads from the intent.
        init();
        displayReport();
    }

    private void init() {
        //enable zoom on webviewer
        reportWebView.getSettings().setSupportZoom(true);
        reportWebView.getSettings().setBuiltInZoomControls(true);

        report = getIntent().getIntExtra(Extra.reportType.name(), 0);
        rptType = getIntent().getIntExtra(Extra.from.name(), 0);
        // The group name is looked up once here and later written into the template's [GROUP.NAME]
        // placeholder.
        groupName = groupService.getGroup(getGroupId()).getName();

        meetingId = getIntent().getIntExtra(Extra.id.name(), 0);
        // The date bounds arrive as long extras and default to 0 when absent; they are passed
        // as-is to the contribution and loan queries.
        startDate = getIntent().getLongExtra(Extra.start_date.name(), 0);
        endDate = getIntent().getLongExtra(Extra.end_date.name(), 0);
        // Reads the same id extra as meetingId, here as a long; the member reports use it as the
        // member number in their queries, and goBack sends it back.
        mbrNumber = getIntent().getLongExtra(Extra.id.name(), 0);
        includeUnpaidLoansAndFines = getIntent().getBooleanExtra(Extra.mode.name(), false);

        loadHtml();
        activity = this;
    }

    public void loadHtml() {
        //grab the html from the text file
        try {
            // The template is read as a String resource located relative to ReportLocator; on a
            // RuntimeErrorException only the stack trace is printed and reportHtml keeps the value
            // it had before.
            reportHtml = FileUtils.getResource("reportTableTemplate.html", ReportLocator.class, String.class);
        } catch (RuntimeErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the group name, report name and date placeholders of the template.
     */
    public void setUpReport(String date) {

        // String.replace swaps every occurrence, so a placeholder may appear more than once in the
        // template; reportName must already be set, as each builder does before calling this.
        reportHtml = reportHtml.replace("[GROUP.NAME]", groupName);
        reportHtml = reportHtml.replace("[REPORT.NAME]", reportName);
        // Every builder passes an empty string, so the as-at placeholder is blanked.
        reportHtml = reportHtml.replace("[AS.AT]", date);

    }

    /**
     * Displays the report in html view
     */
    public void displayReport() {

        //set up the title header etc
        determineReport();
        // Order matters: determineReport fills the static ReportModel lists that createTableRows
        // reads, and both must finish before the placeholders below are replaced.
        createTableRows();

        reportHtml = reportHtml.replace("[REPORT.COLUMN.HEADERS]", columnHeaderBuilder.toString());
        reportHtml = reportHtml.replace("[REPORT.TABLE.ROWS]", startRow.toString());
        reportHtml = reportHtml.replace("[SUMMARY.TABLE.ROWS]", summaryRow.toString());

        //update the html
        reportWebView.loadData(reportHtml, "text/html", null);
    }

    public void determineReport()
    {
        // Each case calls a builder that clears ReportModel, sets reportName and the template
        // titles, then appends headers, labels and values; a report id with no case runs no
        // builder, so ReportModel is neither cleared nor filled.
        switch(report)
        {
            case R.string.member_summary:
                memberSummary();
                break;
            case R.string.member_fine:
                mbrFinesFees();
                break;
            case R.string.member_saving:
                memberSaving();
                break;
            case R.string.member_loan:
                memberLoan();
                break;
            case R.string.social_fund:
                socialFund();
                break;
            case R.string.constitution_summary_report:
                constitutionSummary();
                break;
        }
    }

    public void createTableRows()
    {

        // Rows are laid out on the assumption that every header owns the same number of
        // label/value pairs, which is why each builder adds a fixed count of pairs per header.
        int HeaderArray = ReportModel.reportHeader.size(); //gets the size of the static report header class
        int Row_Array = ReportModel.reportItemLabel.size(); //gets the size of the static report item label class

        int range, cont, end = 0;
        String header;
        String aRow;
        int start = 0;

        //check if the report header is empty
        if(HeaderArray != 0){
            // Integer division: for 3 headers and 12 labels range is 4, so header 0 gets items 0
            // to 3, header 1 items 4 to 7 and header 2 items 8 to 11; items beyond headers times
            // range are not rendered.
            range = Row_Array / HeaderArray;

            for(int count_header = 0; count_header < HeaderArray; count_header++)
            {
                header = Res.format(R.string._row2,""+Res.format(R.string._singleTitle, ReportModel.getHeader(count_header)));
                startRow.append(header);
                // end is the exclusive index where this header's items stop; it grows by range for
                // each header, while start carries over from the previous inner loop.
                end = end + range;
                Log.v("header", header);
                for(cont = start; cont < end; cont++)
                {
                    // Indexes by start rather than cont, but both advance together, so they hold
                    // the same value. Labels and values are read from separate lists at one index,
                    // so builders must add them in matching order.
                    aRow = Res.format(R.string._row2,
                            Res.format(R.string._left, ReportModel.getReportItemLabel(start))
                                    + Res.format(R.string._right, ReportModel.getReportItemValue(start)));
                    Log.v("aRow", aRow);

                    startRow.append(aRow);
                    start++;

                }

                // Separates each header's block from the next.
                startRow.append(Res.format(R.string._lineBreak, "<br/>"));

            }
        }else{
            // With no headers, for any report type, a single no-report message is shown instead of
            // the table.
            StringBuilder headerValueBuilder = new StringBuilder();
            headerValueBuilder.append(Res.format(R.string._noContent,getString(R.string.noReport)));
            startRow.append(headerValueBuilder);
        }
    }

    //member report
    private void memberSummary()
    {
        // The ReportModel lists are static and outlive this activity, so clearing them first keeps
        // entries from an earlier report out of this one.
        ClearModel();
        reportName = getString(R.string.member_summary);
        setUpReport("");


        int count = 0;
        // Each member adds one header and exactly four label/value pairs, matching the range that
        // createTableRows computes.
        ArrayList<Member> members =new ArrayList<Member>(memberService.getMembers(getGroupUUID(), true));

        if (members != null) {
            for (Member m : members) {

                //header shows the member name and number
                ReportModel.addHeader(Res.format(R.string.member_name,m.getName(),m.getMemberNumber()));
                //labels and values
                ReportModel.addLabel(getString(R.string.phone));
                // Empty strings are shown as N/A; the getters are called on directly, so their
                // values are expected to be non-null.
                ReportModel.addValue(m.getPhoneNumber().equals("") ? "N/A" : String.valueOf(m.getPhoneNumber()));

                ReportModel.addLabel(getString(R.string.national_id_no));
                // The id number goes through String.valueOf before the empty check, so it is
                // compared as text.
                ReportModel.addValue(String.valueOf(m.getIdNumber()).equals("") ? "N/A" : String.valueOf(m.getIdNumber()));

                ReportModel.addLabel(getString(R.string.next_of_kin));
                ReportModel.addValue(m.getNextofKin().equals("") ? "N/A" : String.valueOf(m.getNextofKin()));

                ReportModel.addLabel(getString(R.string.member_status_label));
                // The status is turned into display text by MemberStatusEnum and then wrapped in
                // the red-colour format.
                ReportModel.addValue(m.getMemberStatus().equals("") ? "N/A" : Res.format(R.string._redColor,MemberStatusEnum.getValueString(m.getMemberStatus())));

                count++;
            }
        }

    }

    private void memberSaving()
    {
        ClearModel();
        reportName = getString(R.string.member_saving);
        setUpReport("");

        int count = 0;
        // Filters by member number, group, active cycle and the intent's date range; each
        // contribution becomes one dated header with three pairs.
        ArrayList<Contribution> contribution = contributionService.getContribution(mbrNumber, getGroupId(), getActiveCycleNumber(), startDate, endDate);
        if (contribution != null) {
            for (Contribution contri : contribution) {
                // The title is set on every row, so it ends up showing the last contribution's
                // member; with no rows the title is left unchanged.
                setActionBarTitle(Res.format(R.string.member_name, contri.getMemberName(), contri.getMemberNumber()));
                ReportModel.addHeader(Res.format(R.string.date,Utils.getDate(contri.getDate())));
                ReportModel.addLabel(getString(R.string.amount_saved));
                ReportModel.addValue(String.valueOf(contri.getSavingssharesPurchased()));

                ReportModel.addLabel(getString(R.string.withdrawals));
                ReportModel.addValue(String.valueOf(contri.getSavingsWithdrawn()));

                ReportModel.addLabel(getString(R.string.balance));
                ReportModel.addValue(String.valueOf(contri.getTotalDeposit()));
                count++;
            }
        }
    }

    private void memberLoan()
    {
        ClearModel();
        reportName = getString(R.string.member_loan);
        setUpReport("");

        int count = 0;
        // Each payment becomes one dated header with five pairs: loan number, principal, payable,
        // paid and balance.
        ArrayList<LoanPaymentModel> loanPaymentList = loanPaymentService.getLoanDetail(getGroupId(), getActiveCycleNumber(), mbrNumber, startDate,endDate);
        if (loanPaymentList != null) {
            for (LoanPaymentModel loanPaymentModel : loanPaymentList) {

                // Looks up the member by number once per row, only to put the name in the title.
                setActionBarTitle(Res.format(R.string.member_name, memberService.getMember(loanPaymentModel.getMemberNumber(), getGroupId()).getName(), loanPaymentModel.getMemberNumber()));
                ReportModel.addHeader(Res.format(R.string.date,Utils.getDate(loanPaymentModel.getPaymentDate())));
                ReportModel.addLabel(getString(R.string.loan_number));
                ReportModel.addValue(String.valueOf(loanPaymentModel.getLoanNumber()));

                ReportModel.addLabel(getString(R.string.principal));
                // The principal comes from the issued loan, looked up with the intent's member
                // number and this payment's loan number, while payable is the amount held on the
                // payment record.
                ReportModel.addValue(String.valueOf(loanIssueService.getLoanByNumber(mbrNumber, getGroupId(), getActiveCycleNumber(), loanPaymentModel.getLoanNumber()).getLoanAmount()));

                ReportModel.addLabel(getString(R.string.payable));
                ReportModel.addValue(String.valueOf(loanPaymentModel.getLoanAmount()));

                ReportModel.addLabel(getString(R.string.loan_paid));
                ReportModel.addValue(String.valueOf(loanPaymentModel.getAmountPaid()));

                ReportModel.addLabel(getString(R.string.balance));
                ReportModel.addValue(String.valueOf(loanPaymentModel.getLoanBalance()));

                count++;
            }
        }
    }

    private void socialFund()
    {
        ClearModel();
        reportName = getString(R.string.social_fund);
        setUpReport("");

        int count = 0;
        // The saving rules are read once for the active cycle and give the per-meeting social fund
        // amount used for the outstanding balance.
        savingRules = constitutionService.getSavingRules(getGroupId(), getActiveCycleNumber());
        ArrayList<Contribution> contribution = contributionService
                .getContribution(mbrNumber, getGroupId(),
                        getActiveCycleNumber(), startDate, endDate);
        if (contribution != null) {
            for (Contribution contri : contribution) {

                setActionBarTitle(Res.format(R.string.member_name, contri.getMemberName(), contri.getMemberNumber()));
                ReportModel.addHeader(Res.format(R.string.date,Utils.getDate(contri.getDate())));
                // All three labels are added before the values; since labels and values live in
                // separate lists, only the order within each list has to match.
                ReportModel.addLabel(getString(R.string.amount_contributed));
                ReportModel.addLabel(getString(R.string.total_sf_contribution));
                ReportModel.addLabel(getString(R.string.outstanding_sf_balance));

                // Meeting count from the meeting service for this contribution's meeting, used as
                // the multiplier below.
                int meetingCount = meetingService.noOfMeetings(contri.getMeetingId());
                ReportModel.addValue(String.valueOf(contri.getSocialfundContribution()));
                ReportModel.addValue(String.valueOf(contri.getSocialFundBalance()));
                // Outstanding equals the per-meeting amount times the meeting count minus the
                // balance so far: 500 per meeting over 4 meetings with a balance of 1500 gives
                // 500. When the rule amount is not above zero the value is blank.
                ReportModel.addValue(savingRules.getSocialFundContribution().aboveZero() ? String.valueOf(savingRules.getSocialFundContribution().multiply(meetingCount).substract(contri.getSocialFundBalance())) : "");

                count++;
            }
        }
    }

    private void mbrFinesFees()
    {
        ClearModel();

        reportName = getString(R.string.member_fine);
        setUpReport("");

        // The member is fetched first because the fines query and the title both use its number
        // and name.
        Member mbr = memberService.getMember(mbrNumber, getGroupId());

        int count = 0;

        // Fines for this member in the active cycle; each one becomes a dated header with four
        // pairs.
        ArrayList<MemberFine> mbrFineTransaction = financeService
                .memberFinesReport(mbr.getMemberNumber(), getGroupId(),
                        getActiveCycleNumber(), 5L);

        if (mbrFineTransaction != null)
            for (MemberFine mbrFine : mbrFineTransaction) {
                setActionBarTitle(Res.format(R.string.member_name,mbr.getName(),mbr.getMemberNumber()));
                ReportModel.addHeader(Res.format(R.string.date,Utils.getDate(mbrFine.getIssuedate())));
                // Only when the app language is "rw" and the English fee name matches
                // case-insensitively is this replaced; otherwise it keeps the fine's own description.
                String mbrFineDesc = mbrFine.getDescription();
                Locale lc = getBaseContext().getResources().getConfiguration().locale;
                String lang = lc.getLanguage();
                String feeDescription = mbrFine.getDescription();
                // look up the Kinyarwanda name of the fee when the app runs in Kinyarwanda
                if (lang.equalsIgnoreCase("rw")) {
                    Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils
                            .feeFineHhashMap().entrySet();
                    Iterator<Map.Entry<String, StandardFeeFineDesc>> it = entryset.iterator();
                    StandardFeeFineDesc feeFine;
                    while (it.hasNext()) {
                        Map.Entry<String, StandardFeeFineDesc> ff = it.next();
                        feeFine = ff.getValue();
                        // The match ignores case and the loop stops at the first hit, so if
                        // several entries share an English name, the map's iteration order decides
                        // which translation is used.
                        if (feeDescription.equalsIgnoreCase(feeFine
                                .getFeeEnglishName())) {
                            mbrFineDesc = feeFine.getFeeKinyarwandaName();
                            break;
                        }
                    }
                }

                ReportModel.addLabel(getString(R.string.reason));
                ReportModel.addValue(mbrFineDesc);

                ReportModel.addLabel(getString(R.string.amnt));
                ReportModel.addValue(String.valueOf(mbrFine.getAmount()));

                ReportModel.addLabel(getString(R.string.amount_due_txt));
                ReportModel.addValue(String.valueOf(mbrFine.getPaid()));

                ReportModel.addLabel(getString(R.string.balance));
                ReportModel.addValue(String.valueOf(mbrFine.getBalance()));

                count++;
            }
    }

    private void constitutionSummary()
    {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void onClick(View v) {
        goBack();
    }

    public void goBack() {
        // Returns to ReportParameter with the original from value and, for recognised reports, the
        // report id, so that screen can reopen the same report.
        Intent intent = new Intent();
        intent.setClass(this, ReportParameter.class);
        intent.putExtra(Extra.from.name(), rptType);

        // For the share-out simulator, leaving removes the simulated share-out records and clears
        // the members' shared-out state for the active cycle, but only when shareoutList is set.
        if (report == R.string.shareout_simulator) {
            if (shareoutList != null) {
                shareoutService.deleteShareOutModel(getGroupId(),
                        getActiveCycleNumber(), true);
                shareoutService.clearMembersSharedOut(getGroupId(),
                        getActiveCycleNumber(), true);
            }
            intent.putExtra(Extra.reportType.name(),
                    R.string.shareout_simulator);
        } else if (report == R.string.meeting_summary) {
            intent.putExtra(Extra.reportType.name(),
                    R.string.meeting_summary);
        } else if (report == R.string.balance_sheet) {
            intent.putExtra(Extra.reportType.name(),
                    R.string.balance_sheet);
        } else if (report == R.string.unpaid_fine_fees_report) {
            intent.putExtra(Extra.reportType.name(),
                    R.string.unpaid_fine_fees_report);
        } else if (report == R.string.fine_fees_report) {
            intent.putExtra(Extra.reportType.name(),
                    R.string.fine_fees_report);
        } else if (report == R.string.late_loan_report) {
            intent.putExtra(Extra.reportType.name(),
                    R.string.late_loan_report);
        } else if (report == R.string.member_saving
                || report == R.string.member_loan
                || report == R.string.social_fund
                || report == R.string.member_fine
                || report == R.string.meeting_summary) {
            // Member reports also send back their date range and member number so the parameter
            // screen keeps the same filters.
            intent.putExtra(Extra.start_date.name(), startDate);
            intent.putExtra(Extra.end_date.name(), endDate);
            intent.putExtra(Extra.id.name(), mbrNumber);
            if (report == R.string.member_saving)
                intent.putExtra(Extra.reportType.name(),
                        R.string.member_saving);
            if (report == R.string.member_loan)
                intent.putExtra(Extra.reportType.name(),
                        R.string.member_loan);
            if (report == R.string.social_fund)
                intent.putExtra(Extra.reportType.name(),
                        R.string.social_fund);
            if (report == R.string.member_fine)
                intent.putExtra(Extra.reportType.name(),
                        R.string.member_fine);
            if (report == R.string.meeting_summary)
                intent.putExtra(Extra.reportType.name(),
                        R.string.meeting_summary);
        } else {
            // Any other report id goes to ReportOverviewActivity instead, carrying only the from
            // extra.
            intent.setClass(this, ReportOverviewActivity.class);
        }

        startActivity(intent);
        loadBack();
        // Finishing after starting the next screen takes this report off the back stack, so Back
        // never returns to it.
        this.finish();
    }

    private void ClearModel()
    {
        ReportModel.reportItemLabel.clear();
        ReportModel.reportItemValue.clear();
        ReportModel.reportHeader.clear();
    }

}
