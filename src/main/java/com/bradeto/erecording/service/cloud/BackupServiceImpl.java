/*
 * Backs up a group's local data to the cloud one table at a time. runBackup first verifies the
 * group and initializes the backup through SyncService. It then calls one wrapper per table in a
 * fixed order, and each wrapper goes through the generic backup method. That method has
 * BackupDataSource prepare the rows with the Translator and DynamicDataAdapter, uploads them with
 * SyncRestService and, on success, records the count through SyncService. The counters,
 * failed-table names and progress reporter are instance fields shared by these calls and reset at
 * each run, so one instance should not run two backups at once.
 */
package com.bradeto.erecording.service.cloud;

import android.content.Context;
import android.text.TextUtils;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.ProgressReporter;
import com.bradeto.erecording.dao.BackupDataSource;
import com.bradeto.erecording.dao.translators.Translator;
import com.bradeto.erecording.data.AppInfo;
import com.bradeto.erecording.data.Backup;
import com.bradeto.erecording.data.BackupData;
import com.bradeto.erecording.data.ChargedFee;
import com.bradeto.erecording.data.ContributionWithdrawal;
import com.bradeto.erecording.data.FeeDefinition;
import com.bradeto.erecording.data.FundPayout;
import com.bradeto.erecording.data.LoanIssue;
import com.bradeto.erecording.data.LoanPayment;
import com.bradeto.erecording.data.MemberExit;
import com.bradeto.erecording.data.MemberShareOut;
import com.bradeto.erecording.data.MonetaryRules;
import com.bradeto.erecording.data.ShareOut;
import com.bradeto.erecording.data.adapters.DynamicDataAdapter;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.AppInfoModel;
import com.bradeto.erecording.model.Attendance;
import com.bradeto.erecording.model.BankCashConfirmation;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.Cycle;
import com.bradeto.erecording.model.Expense;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.Income;
import com.bradeto.erecording.model.LoanIssueModel;
import com.bradeto.erecording.model.LoanPaymentModel;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.Meeting;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberExitModel;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.MemberShareOutModel;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutModel;
import com.bradeto.erecording.model.SmsNotification;
import com.bradeto.erecording.model.Transaction;
import com.bradeto.erecording.model.WithdrawalModel;
import com.bradeto.erecording.service.SyncService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BackupServiceImpl implements BackupService {

    /**
     * Equals the 24 table calls in runBackup and is the divisor for the table percentage, so it
     * must change whenever a table is added or removed.
     */
    private static final int TOTAL_TABLES = 24;
    /**
     * Full scale for both values passed to the reporter.
     */
    private static final int PROGRESS_MAX = 100;
    /**
     * (int)(100 * 0.5) = 50, reported as the stage value just before a table is uploaded.
     */
    private static final int PROGRESS_HALFWAY = (int) (PROGRESS_MAX * 0.5D);
    /**
     * (int)(100 * 0.75) = 75, reported only after a table uploads successfully.
     */
    private static final int PROGRESS_THREEQUARTER = (int) (PROGRESS_MAX * 0.75D);
    private SyncService syncService;
    private GroupRestService groupRestService;
    private SyncRestService syncRestService;
    private BackupDataSource backupDataSource;
    private Context context;
    /**
     * Tables whose upload returned false in the current run.
     */
    private int failCount;
    /**
     * Names of the tables that failed in the current run, joined into the failure message; cleared
     * at the start of runBackup.
     */
    private final List<String> failedTables = new ArrayList<>();
    /**
     * Index of the table in progress. backup reads it for mid-table progress, and runBackup
     * increments it after each table.
     */
    private int backupTableCount;
    /**
     * Tables uploaded in the current run. Once verification and initialization pass, failCount
     * plus updateCount is 24 when the run ends.
     */
    private int updateCount;
    /**
     * The translator and data adapter are created once per instance and reused for every table of
     * every run.
     */
    private Translator translator;
    private DynamicDataAdapter dataAdapter;
    /**
     * Held as a field so the private backup method can report mid-table progress without it being
     * passed in.
     */
    private ProgressReporter progressReporter;

    /**
     * Gets the REST services from CloudFactory and SyncService from the Guice injector, then
     * delegates to the full constructor.
     */
    public BackupServiceImpl(Context context) {
        this(context, CloudFactory.getGroupRestServiceContract(context),
                CloudFactory.getSyncRestService(context),
                GuiceInjector.getInstance(SyncService.class));

    }

    /**
     * Takes the three collaborators directly, so callers can substitute them. BackupDataSource,
     * Translator and DynamicDataAdapter are still created here.
     */
    public BackupServiceImpl(Context context, GroupRestService groupRestService,
                             SyncRestService syncRestService, SyncService syncService) {
        this.context = context;
        this.groupRestService = groupRestService;
        this.syncRestService = syncRestService;
        this.syncService = syncService;
        // BackupDataSource always comes from the injector, even when the other collaborators are
        // passed in.
        this.backupDataSource = GuiceInjector.getInstance(BackupDataSource.class);
        this.translator = Translator.create();
        this.dataAdapter = DynamicDataAdapter.create();
    }

    @Override
    public Response<String> runBackup(Group group, ProgressReporter progressReporter) {
        // Counters and the failed list are reset here because the instance keeps them between
        // runs. getFailCount and getUpdateCount then read the latest run's values.
        failCount = 0;
        failedTables.clear();
        updateCount = 0;
        this.progressReporter = progressReporter;
        Response<String> backupResponse;
        // Verification comes first. If it fails, no table is sent and both counters stay 0.
        boolean verified = groupRestService.verifyGroup(group);

        if (!verified) {
            // A first Response argument of true is used on every failure path, and false only on
            // full success.
            backupResponse = new Response<>(true, context.getString(R.string.group_verification_failed), null);
        } else {
            // The backup must be initialized before any table is sent. A false result ends the run
            // with the unknown-failure message.
            boolean initializeBackup = syncService.initializeBackup(group.getGroupUUID());
            if (!initializeBackup) {
                backupResponse = new Response<>(true,
                        context.getString(R.string.backup_failed_unknown), null);
            } else {
                UUID groupUUID = group.getGroupUUID();
                // Reset so the first table reports index 0.
                backupTableCount = 0;
                // Each table is followed by a progress report with its index, post-incremented.
                // After members the index is 0, giving (int)(0 / 24.0 * 100) = 0%. After cycles it
                // is 1, giving 4%. After the last table it is 23, giving 95%.
                backupMember(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupCycle(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupAppInfo(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupLoanRules(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupMonetaryRules(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupSavingRules(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupFeeDefinition(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupMeeting(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupAttendance(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupBankCashConfirmation(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupContribution(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupFundPayout(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupExpense(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupIncome(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupLoanIssue(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupLoanPayment(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupChargedFee(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupMemberExit(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupContributionWithdrawal(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupTransaction(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupMeetingSummary(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupShareOut(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupMemberShareOut(groupUUID);
                reportProgress(backupTableCount++, progressReporter);
                backupSmsNotification(groupUUID);
                // The count is now 24, and every table has been attempted whether or not earlier
                // ones failed.
                reportProgress(backupTableCount++, progressReporter);

                // A failed table does not stop the run. Every table is still attempted, and
                // failures are only counted and named here.
                if (failCount > 0) {
                    // The fail-count template is formatted with failCount, followed by the failed
                    // names. For example, failures in members and expenses append "members,
                    // expenses".
                    backupResponse = new Response<>(true, String.format(context.getString(R.string.backup_failed_failcount), failCount)
                            + " " + TextUtils.join(", ", failedTables), null);
                } else {
                    // The only path that returns false as the first Response argument.
                    backupResponse = new Response<>(false, context.getString(R.string.backup_successful), null);
                }
            }
        }
        return backupResponse;
    }

    /**
     * Reports a stage value (50, 75 or 100) with the table index as a share of TOTAL_TABLES. For
     * index 12 that is (int)(12 / 24.0 * 100) = 50. The cast to double is needed because integer
     * division would give 0 for every index below 24.
     */
    private void reportProgress(int backupProgress, int tableProgress, ProgressReporter progressReporter) {
        int tableProgressPercentage = (int) (tableProgress / (double) TOTAL_TABLES * PROGRESS_MAX);
        progressReporter.reportProgress(backupProgress, tableProgressPercentage);
    }

    /**
     * After a table finishes, reports the full stage value 100 with that table's percentage.
     */
    private void reportProgress(int taskProgress, ProgressReporter progressReporter) {
        reportProgress(PROGRESS_MAX, taskProgress, progressReporter);
    }

    /**
     * Backs up one table: prepares its rows from the model class into the upload class, uploads
     * them, and counts the outcome. A false upload result is counted, not thrown, so runBackup
     * goes on to the next table.
     */
    private <C, D> void backup(String tableName, UUID groupUUID, Class<C> classicType, Class<D> dynamicType) {
        Backup<D> dynamicBackup = backupDataSource.prepare(tableName, groupUUID, classicType, dynamicType, translator, dataAdapter);

        // The local table shares_savings_withdrawal is sent under the name
        // contribution_withdrawal. Each prepared entry is renamed before upload, while the sync
        // records and failed list keep the local name.
        if (tableName.equals("shares_savings_withdrawal")) {
            for (BackupData<D> data : dynamicBackup.getData()) {
                data.setTableName("contribution_withdrawal");
            }
        }
        // Mid-table progress: stage 50 with the current table index.
        reportProgress(PROGRESS_HALFWAY, backupTableCount, progressReporter);
        // The boolean result alone decides which counter moves; no retry is made.
        boolean uploaded = syncRestService.sendBackup(dynamicBackup);

        if (uploaded) {
            int tableRecordCount = 0;
            // The record count is taken only when the backup holds exactly one data entry. One
            // entry of 30 rows records 30; zero or two entries record 0.
            if (dynamicBackup.getData().size() == 1) {
                tableRecordCount = dynamicBackup.getData().get(0).getTableData().size();
            }

            // Sync records are updated only after a successful upload and are keyed by the local
            // table name.
            syncService.updateSyncRecords(groupUUID, tableName, tableRecordCount);
            reportProgress(PROGRESS_THREEQUARTER, backupTableCount, progressReporter);
            updateCount++;
        } else {
            failCount++;
            failedTables.add(tableName);
        }
    }

    /**
     * Each wrapper pairs a local table name with its model class and its upload data class.
     * runBackup calls them in its own order, not the order they are written here.
     */
    private void backupAppInfo(UUID groupUUID) {
        backup("appinfo", groupUUID, AppInfoModel.class, AppInfo.class);
    }

    private void backupSmsNotification(UUID groupUUID) {
        backup("sms_notification", groupUUID, SmsNotification.class, com.bradeto.erecording.data.SmsNotification.class);
    }

    private void backupContributionWithdrawal(UUID groupUUID) {
        // This table name triggers the rename to contribution_withdrawal inside backup.
        backup("shares_savings_withdrawal", groupUUID, WithdrawalModel.class, ContributionWithdrawal.class);
    }

    private void backupTransaction(UUID groupUUID) {
        backup("transactions", groupUUID, Transaction.class, com.bradeto.erecording.data.Transaction.class);
    }

    private void backupShareOut(UUID groupUUID) {
        backup("shareout", groupUUID, ShareOutModel.class, ShareOut.class);
    }

    private void backupSavingRules(UUID groupUUID) {
        backup("savingrules", groupUUID, SavingRules.class, com.bradeto.erecording.data.SavingRules.class);
    }

    private void backupMonetaryRules(UUID groupUUID) {
        backup("monetaryrules", groupUUID, MonetaryRulesModel.class, MonetaryRules.class);
    }

    private void backupMemberShareOut(UUID groupUUID) {
        backup("membershareout", groupUUID, MemberShareOutModel.class, MemberShareOut.class);
    }

    private void backupMember(UUID groupUUID) {
        backup("members", groupUUID, Member.class, com.bradeto.erecording.data.Member.class);
    }

    private void backupChargedFee(UUID groupUUID) {
        backup("fine_charges_fees_payments", groupUUID, MemberFine.class, ChargedFee.class);
    }

    private void backupMemberExit(UUID groupUUID) {
        backup("memberexit", groupUUID, MemberExitModel.class, MemberExit.class);
    }

    private void backupMeetingSummary(UUID groupUUID) {
        backup("meeting_summary", groupUUID, MeetingSummary.class, com.bradeto.erecording.data.MeetingSummary.class);
    }

    private void backupMeeting(UUID groupUUID) {
        backup("meeting", groupUUID, Meeting.class, com.bradeto.erecording.data.Meeting.class);
    }

    private void backupLoanPayment(UUID groupUUID) {
        backup("loan_repayments", groupUUID, LoanPaymentModel.class, LoanPayment.class);
    }

    private void backupLoanIssue(UUID groupUUID) {
        backup("loans_issued", groupUUID, LoanIssueModel.class, LoanIssue.class);
    }

    private void backupIncome(UUID groupUUID) {
        backup("other_income", groupUUID, Income.class, com.bradeto.erecording.data.Income.class);
    }

    private void backupExpense(UUID groupUUID) {
        backup("expenses", groupUUID, Expense.class, com.bradeto.erecording.data.Expense.class);
    }

    private void backupFundPayout(UUID groupUUID) {
        backup("funds_payout", groupUUID, FundPayoutModel.class, FundPayout.class);
    }

    private void backupFeeDefinition(UUID groupUUID) {
        backup("fines_fees", groupUUID, Fee.class, FeeDefinition.class);
    }

    private void backupContribution(UUID groupUUID) {
        backup("contributions", groupUUID, Contribution.class, com.bradeto.erecording.data.Contribution.class);
    }

    private void backupAttendance(UUID groupUUID) {
        backup("attendance", groupUUID, Attendance.class, com.bradeto.erecording.data.Attendance.class);
    }

    private void backupBankCashConfirmation(UUID groupUUID) {
        backup("bank_cash_confirmation", groupUUID, BankCashConfirmation.class, com.bradeto.erecording.data.BankCashConfirmation.class);
    }

    private void backupLoanRules(UUID groupUUID) {
        backup("loanrules", groupUUID, LoanRules.class, com.bradeto.erecording.data.LoanRules.class);
    }

    private void backupCycle(UUID groupUUID) {
        backup("cycles", groupUUID, Cycle.class, com.bradeto.erecording.data.Cycle.class);
    }

    /**
     * These setters replace the fields that runBackup and backup read, and the change applies from
     * their next use.
     */
    public void setGroupRestService(GroupRestService groupRestService) {
        this.groupRestService = groupRestService;
    }

    public void setSyncRestService(SyncRestService syncRestService) {
        this.syncRestService = syncRestService;
    }

    public void setSyncService(SyncService syncService) {
        this.syncService = syncService;
    }

    /**
     * Failed tables from the latest runBackup. It is 0 when verification or initialization failed,
     * since no table was attempted.
     */
    public int getFailCount() {
        return failCount;
    }

    /**
     * Tables uploaded successfully in the latest runBackup; 0 if the run stopped before any table
     * was sent.
     */
    public int getUpdateCount() {
        return updateCount;
    }
}
