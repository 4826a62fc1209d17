/*
 * Restores one group's data from the cloud into the local SQLite database. recoverGroup stores the
 * group id and a writable database in fields, opens a transaction, and runs 25 table recoveries in
 * a fixed order, from groups and members through to SMS notifications. Each recovery goes through
 * the generic recover, which fetches one remote table, parses it, empties the matching local
 * table, converts each row from its data class to its model class and restores it. The transaction
 * commits only when every table succeeds. Every parsed data object is also kept in an in-memory
 * map that getRecoveredData reads afterwards.
 */
package com.bradeto.erecording.service.cloud;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.bradeto.erecording.dao.BackupDataSource;
import com.bradeto.erecording.dao.core.DatabaseHelper;
import com.bradeto.erecording.dao.translators.Translator;
import com.bradeto.erecording.data.AppInfo;
import com.bradeto.erecording.data.ChargedFee;
import com.bradeto.erecording.data.ContributionWithdrawal;
import com.bradeto.erecording.data.DataObject;
import com.bradeto.erecording.data.FeeDefinition;
import com.bradeto.erecording.data.FundPayout;
import com.bradeto.erecording.data.LoanIssue;
import com.bradeto.erecording.data.LoanPayment;
import com.bradeto.erecording.data.MemberExit;
import com.bradeto.erecording.data.MemberShareOut;
import com.bradeto.erecording.data.MonetaryRules;
import com.bradeto.erecording.data.ShareOut;
import com.bradeto.erecording.data.adapters.DynamicModelAdapter;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.gson.GsonCreator;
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
import com.bradeto.erecording.tasks.TaskPercentageReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RecoverGroupFromCloud implements RecoverService {

    private static final String TAG = RecoverGroupFromCloud.class.getName();
    
    /**
     * Divisor for the progress percentage; it equals the number of reportProgress calls made by
     * recoverGroup.
     */
    private static final double TOTAL_TABLES = 24;

    private DynamicModelAdapter modelAdapter;

    private SyncRestService syncRestService;

    /**
     * Passed unchanged to every backupDataSource.restore call.
     */
    private Translator cursorTranslator;

    /**
     * The default cloud Gson parses both the response envelope and each table row.
     */
    private Gson gson;

    /**
     * Set by recoverGroup and read by every fetch and truncate in recover, so recover must not run
     * before recoverGroup has set it.
     */
    private UUID groupId;

    /**
     * Empties and refills local tables, always through the shared database field so that the
     * writes join the open transaction.
     */
    private BackupDataSource backupDataSource;

    // WARNING: Not thread safe! Must not be statically shared! //
    private SQLiteDatabase database;

    // Recovered data objects, grouped by their data class. //
    private Map<Class<?>, List<Object>> recoveredData = new HashMap<Class<?>, List<Object>>();

    /**
     * In development mode CloudFactory returns a stub sync service, so recovery then reads stub
     * data.
     */
    public RecoverGroupFromCloud(Context ctx) {
        syncRestService = CloudFactory.getSyncRestService(ctx);
        backupDataSource = GuiceInjector.getInstance(BackupDataSource.class);
        modelAdapter = DynamicModelAdapter.create();
        cursorTranslator = Translator.create();
        gson = new GsonCreator().getDefaultCloudGson();
    }

    /**
     * The single-argument constructor still runs first and builds its own sync service and data
     * source; the two given here then replace them.
     */
    public RecoverGroupFromCloud(Context ctx, SyncRestService syncService, BackupDataSource dataSource) {
        this(ctx);
        syncRestService = syncService;
        backupDataSource = dataSource;
    }

    @Override
    public UUID checkGroupExists(String hashedPin, String phone) {
        // The lookup is handed straight to the sync service, which returns the group's UUID.
        return syncRestService.verifyGroupExistence(hashedPin, phone);
    }

    @Override
    public boolean recoverGroup(UUID group, TaskPercentageReporter reporter) {
        // Stored so that the private recover helpers, which take no group argument, can reach it.
        groupId = group;

        // WARNING: This is not thread safe! //
        database = DatabaseHelper.getInstance().getWritableDatabase();
        // Every truncate and restore below runs inside this transaction, so a failed table can
        // undo the tables restored before it.
        database.beginTransaction();

        // Counts processed tables. //
        int tableCount = 0;
        // Stays true only if every table recovers; a failure does not stop the later tables from
        // being attempted.
        boolean result = true;

        // Group //
        if (!recoverGroup()) {
            result = false;
        }
        // The first report gives (1 / 24) * 100 = 4.17, which is truncated to 4.
        reportProgress(++tableCount, reporter);

        // Member //
        if (!recoverMember()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Cycle //
        if (!recoverCycle()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // AppInfo //
        if (!recoverAppInfo()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // LoanRules //
        if (!recoverLoanRules()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // MonetaryRules //
        if (!recoverMonetaryRules()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // SavingRules //
        if (!recoverSavingRules()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // FeeDefinition //
        if (!recoverFeeDefinition()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Meeting //
        if (!recoverMeeting()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Attendance //
        if (!recoverAttendance()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // BankCashConfirmation //
        if (!recoverBankCashConfirmation()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Contribution //
        if (!recoverContribution()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // FundPayout //
        if (!recoverFundPayout()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Expense //
        if (!recoverExpense()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Income //
        if (!recoverIncome()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // LoanIssue
        if (!recoverLoanIssue()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // LoanPayment //
        if (!recoverLoanPayment()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // ChargedFee //
        if (!recoverChargedFee()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // MemberExit //
        if (!recoverMemberExit()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // Transaction //
        if (!recoverTransaction()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // ContributionWithdrawal //
        if (!recoverContributionWithdrawal()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // MeetingSummary //
        if (!recoverMeetingSummary()) {
            result = false;
        }

        // MemberShareOut //
        if (!recoverMemberShareOut()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);

        // ShareOut //
        if (!recoverShareOut()) {
            result = false;
        }
        reportProgress(++tableCount, reporter);
        
        // SmsNotification //
        if (!recoverSmsNotification()) {
            result = false;
        }
        // This is the 24th report, giving 24 / 24 = 100. The meeting summary has no report of its
        // own, so 25 tables produce 24 reports.
        reportProgress(++tableCount, reporter);

        // When any table failed, the transaction is not marked successful, so the endTransaction
        // call below discards every truncate and restore since beginTransaction.
        if (result) {
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        
        return result;
    }
    
    private void reportProgress(int tableCount, TaskPercentageReporter reporter) {
        // Example: a tableCount of 12 gives 12 / 24 * 100 = 50, and a tableCount of 5 gives 20.83,
        // which the int cast truncates to 20.
        int progressPercentage = (int) (((double)tableCount/TOTAL_TABLES) * 100);
        // The reporter is called on every step, so callers of recoverGroup must pass a non-null
        // reporter.
        reporter.reporProgress(progressPercentage);
    }

    private boolean recoverSmsNotification() {
        return recover(SmsNotification.class,
                com.bradeto.erecording.data.SmsNotification.class, "sms_notification");
    }

    private boolean recoverShareOut() {
        return recover(ShareOutModel.class, ShareOut.class, "shareout");
    }

    private boolean recoverMemberShareOut() {
        return recover(MemberShareOutModel.class, MemberShareOut.class, "membershareout");
    }

    private boolean recoverMeetingSummary() {
        return recover(MeetingSummary.class, com.bradeto.erecording.data.MeetingSummary.class,
                "meeting_summary");
    }

    private boolean recoverContributionWithdrawal() {
        // The remote table name differs from the local one here: rows are fetched from
        // shares_savings_withdrawal and written to contribution_withdrawal.
        return recover(WithdrawalModel.class, ContributionWithdrawal.class,
                "shares_savings_withdrawal", "contribution_withdrawal");
    }

    private boolean recoverTransaction() {
        return recover(Transaction.class, com.bradeto.erecording.data.Transaction.class,
                "transactions");
    }

    private boolean recoverMemberExit() {
        return recover(MemberExitModel.class, MemberExit.class, "memberexit");
    }

    private boolean recoverChargedFee() {
        return recover(MemberFine.class, ChargedFee.class, "fine_charges_fees_payments");
    }

    private boolean recoverLoanPayment() {
        return recover(LoanPaymentModel.class, LoanPayment.class, "loan_repayments");
    }

    private boolean recoverLoanIssue() {
        return recover(LoanIssueModel.class, LoanIssue.class, "loans_issued");
    }

    private boolean recoverIncome() {
        return recover(Income.class, com.bradeto.erecording.data.Income.class, "other_income");
    }

    private boolean recoverExpense() {
        return recover(Expense.class, com.bradeto.erecording.data.Expense.class, "expenses");
    }

    private boolean recoverFundPayout() {
        return recover(FundPayoutModel.class, FundPayout.class, "funds_payout");
    }

    private boolean recoverContribution() {
        return recover(Contribution.class, com.bradeto.erecording.data.Contribution.class,
                "contributions");
    }

    private boolean recoverBankCashConfirmation() {
        return recover(BankCashConfirmation.class,
                com.bradeto.erecording.data.BankCashConfirmation.class, "bank_cash_confirmation");
    }

    private boolean recoverAttendance() {
        return recover(Attendance.class, com.bradeto.erecording.data.Attendance.class,
                "attendance");
    }

    private boolean recoverMeeting() {
        return recover(Meeting.class, com.bradeto.erecording.data.Meeting.class, "meeting");
    }

    private boolean recoverFeeDefinition() {
        return recover(Fee.class, FeeDefinition.class, "fines_fees");
    }

    private boolean recoverSavingRules() {
        return recover(SavingRules.class, com.bradeto.erecording.data.SavingRules.class,
                "savingrules");
    }

    private boolean recoverMonetaryRules() {
        return recover(MonetaryRulesModel.class, MonetaryRules.class, "monetaryrules");
    }

    private boolean recoverLoanRules() {
        return recover(LoanRules.class, com.bradeto.erecording.data.LoanRules.class,
                "loanrules");
    }

    private boolean recoverAppInfo() {
        return recover(AppInfoModel.class, AppInfo.class, "appinfo");
    }

    private boolean recoverCycle() {
        return recover(Cycle.class, com.bradeto.erecording.data.Cycle.class, "cycles");
    }

    private boolean recoverMember() {
        return recover(Member.class, com.bradeto.erecording.data.Member.class, "members");
    }

    private boolean recoverGroup() {
        return recover(Group.class, com.bradeto.erecording.data.Group.class, "groups");
    }

    private <C, D> boolean recover(Class<C> classicClass, Class<D> dataClass, String tableName) {
        // Most tables use the same name locally and remotely.
        return recover(classicClass, dataClass, tableName, tableName);
    }

    private <C, D> boolean recover(Class<C> classicClass, Class<D> dataClass, String tableName,
            String remoteTableName) {
        try {
        // The fetch and the parse both happen before the truncate, so a failed request or an
        // unparsable answer throws before the local table is touched.
        ResponseModel rModel = syncRestService.retrieveGroupData(groupId, remoteTableName);
        RecoverResult rResult = gson.fromJson(rModel.getResults(), RecoverResult.class);

        // Table to recover `tableName`. //
        RecoverItem rTable = null;
        boolean result = true;

        // If the truncate fails, none of the rows are restored and the table counts as failed.
        if (!backupDataSource.truncateTable(groupId, tableName, database)) {
            Log.e(TAG, "Data truncate failed on recover: " + tableName);
            result = false;
        } else {
            // Loops through the tables. //
            for (JsonElement rTableJElem : rResult.getData()) {
                // The response may hold several table entries. Their tablename is not checked, so
                // the rows of every entry are restored into tableName.
                rTable = gson.fromJson(rTableJElem, RecoverItem.class);

                // Loops through the table records/rows. //
                for (JsonElement tableRowJElem : rTable.getTabledata()) {
                    // Each row is read into the cloud data class and then converted to the local
                    // model class that restore expects.
                    D dataModel = gson.fromJson(tableRowJElem, dataClass);
                    C classicModel = modelAdapter.convert(dataModel, classicClass);
                    
                    // Save data in case it needs to be returned to the caller
                    putRecoveredItem(dataModel, dataClass);

                    // A refused row marks the table as failed, but the remaining rows are still
                    // restored.
                    if (!backupDataSource.restore(classicModel, classicClass, tableName,
                            cursorTranslator, database)) {
                        result = false;
                    }
                }
            }
            if (!result) {
                Log.e(TAG, "Failed to recover: " + remoteTableName);
            }
        }
        return result;
        } catch (Exception e) {
            // A failed fetch, an unreadable answer or a refused row fails the table, so
            // recoverGroup rolls every table back.
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }
    
    private void putRecoveredItem(Object data, Class<?> klass) {
        // Lists are created on first use, keyed by the data class. Entries build up for the whole
        // life of the instance and are never cleared between recoveries.
        if (!recoveredData.containsKey(klass)) {
            recoveredData.put(klass, new ArrayList<Object>());
        }
        
        recoveredData.get(klass).add(data);
    }
    
    @Override
    public <D extends DataObject> List<D> getRecoveredData(Class<D> klass) {
        // An empty list is returned when nothing of this class was recovered, including when a
        // model class is passed instead of a data class.
        List<D> groupData = new ArrayList<D>();
        
        // The lookup needs the data class, such as com.bradeto.erecording.data.Member, not
        // the model class.
        List<?> data = recoveredData.get(klass);
        
        if (data != null) {
            for (Object o: data) {
                // The unchecked cast holds because putRecoveredItem filed each object under the
                // same class it was parsed into.
                groupData.add((D) o);
            }
        }
        return groupData;
    }

}
