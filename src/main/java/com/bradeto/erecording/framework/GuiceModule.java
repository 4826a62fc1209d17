package com.bradeto.erecording.framework;

import com.google.inject.AbstractModule;
import com.bradeto.erecording.dao.AppInfoDataSource;
import com.bradeto.erecording.dao.AttendanceDataSource;
import com.bradeto.erecording.dao.BackupDataSource;
import com.bradeto.erecording.dao.BankCashConfirmationDataSource;
import com.bradeto.erecording.dao.ConstitutionDataSource;
import com.bradeto.erecording.dao.ContributionsDataSource;
import com.bradeto.erecording.dao.CycleDataSource;
import com.bradeto.erecording.dao.FinancialDataSource;
import com.bradeto.erecording.dao.FineFeeDataSource;
import com.bradeto.erecording.dao.FundsPayoutDataSource;
import com.bradeto.erecording.dao.GroupDataSource;
import com.bradeto.erecording.dao.IncomeExpenseDataSource;
import com.bradeto.erecording.dao.LoanAdapterDataSource;
import com.bradeto.erecording.dao.LoanIssueDataSource;
import com.bradeto.erecording.dao.LoanPaymentsDataSource;
import com.bradeto.erecording.dao.MeetingDataSource;
import com.bradeto.erecording.dao.MeetingSummaryDataSource;
import com.bradeto.erecording.dao.MemberDataSource;
import com.bradeto.erecording.dao.MemberExitDataSource;
import com.bradeto.erecording.dao.SchemaDataSource;
import com.bradeto.erecording.dao.ShareOutDataSource;
import com.bradeto.erecording.dao.ShareWithdrawalDataSource;
import com.bradeto.erecording.dao.SmsNotificationDataSource;
import com.bradeto.erecording.dao.SyncDataSource;
import com.bradeto.erecording.dao.WithdrawalDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.SQLiteService;
import com.bradeto.erecording.dao.impl.AppInfoSQLite;
import com.bradeto.erecording.dao.impl.AttendanceSQLite;
import com.bradeto.erecording.dao.impl.BackupSQLite;
import com.bradeto.erecording.dao.impl.BankCashConfirmationSQLite;
import com.bradeto.erecording.dao.impl.ConstitutionSQLite;
import com.bradeto.erecording.dao.impl.ContributionsSQLite;
import com.bradeto.erecording.dao.impl.CycleSQLite;
import com.bradeto.erecording.dao.impl.FinancialSQLite;
import com.bradeto.erecording.dao.impl.FineFeeSQLite;
import com.bradeto.erecording.dao.impl.FundsPayoutSQLite;
import com.bradeto.erecording.dao.impl.GroupSQLite;
import com.bradeto.erecording.dao.impl.IncomeExpenseSQLite;
import com.bradeto.erecording.dao.impl.LoanAdapterSQLite;
import com.bradeto.erecording.dao.impl.LoanIssueSQLite;
import com.bradeto.erecording.dao.impl.LoanPaymentsSQLite;
import com.bradeto.erecording.dao.impl.MeetingSQLite;
import com.bradeto.erecording.dao.impl.MeetingSummarySQLite;
import com.bradeto.erecording.dao.impl.MemberExitSQLite;
import com.bradeto.erecording.dao.impl.MemberSQLite;
import com.bradeto.erecording.dao.impl.SchemaDataSourceImpl;
import com.bradeto.erecording.dao.impl.ShareOutSQLite;
import com.bradeto.erecording.dao.impl.ShareWithdrawalSQLite;
import com.bradeto.erecording.dao.impl.SmsNotificationDataSourceImpl;
import com.bradeto.erecording.dao.impl.SyncSQLite;
import com.bradeto.erecording.dao.impl.WithdrawalsSQLite;
import com.bradeto.erecording.data.adapters.AdapterTranslationDaoImpl;
import com.bradeto.erecording.data.adapters.AdapterTranslationDataSource;
import com.bradeto.erecording.google.PlayStore;
import com.bradeto.erecording.google.PlayStoreImpl;
import com.bradeto.erecording.selector.ContributionSelector;
import com.bradeto.erecording.selector.DefaultContributionSelector;
import com.bradeto.erecording.selector.DefaultStringSelector;
import com.bradeto.erecording.selector.StringSelector;
import com.bradeto.erecording.service.AppInfoService;
import com.bradeto.erecording.service.AttendanceService;
import com.bradeto.erecording.service.BankCashConfirmationService;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.ContributionService;
import com.bradeto.erecording.service.CycleService;
import com.bradeto.erecording.service.FinancialService;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.IncomeExpenseService;
import com.bradeto.erecording.service.LoanIssueService;
import com.bradeto.erecording.service.LoanPaymentService;
import com.bradeto.erecording.service.MeetingService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.service.MemberExitService;
import com.bradeto.erecording.service.MemberService;
import com.bradeto.erecording.service.PayoutService;
import com.bradeto.erecording.service.RegisterGroupCloudService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.ReportUtils;
import com.bradeto.erecording.service.ResourceService;
import com.bradeto.erecording.service.ShareOutService;
import com.bradeto.erecording.service.SignInService;
import com.bradeto.erecording.service.SmsNotificationService;
import com.bradeto.erecording.service.SocialFundService;
import com.bradeto.erecording.service.SyncService;
import com.bradeto.erecording.service.WithdrawalService;
import com.bradeto.erecording.service.adapter.LoanAdapterService;
import com.bradeto.erecording.service.adapter.LoanAdapterServiceImpl;
import com.bradeto.erecording.service.adapter.ShareWithdrawalService;
import com.bradeto.erecording.service.adapter.ShareWithdrawalServiceImpl;
import com.bradeto.erecording.service.cloud.UpdateService;
import com.bradeto.erecording.service.impl.AppInfoServiceImpl;
import com.bradeto.erecording.service.impl.AttendanceServiceImpl;
import com.bradeto.erecording.service.impl.BankCashConfirmationServiceImpl;
import com.bradeto.erecording.service.impl.ConstitutionServiceImpl;
import com.bradeto.erecording.service.impl.ContributionsImpl;
import com.bradeto.erecording.service.impl.CycleServiceImpl;
import com.bradeto.erecording.service.impl.FinancialServiceImpl;
import com.bradeto.erecording.service.impl.FineFeeServiceImpl;
import com.bradeto.erecording.service.impl.FundsPayoutsImpl;
import com.bradeto.erecording.service.impl.GroupServiceImpl;
import com.bradeto.erecording.service.impl.IncomeExpenseImpl;
import com.bradeto.erecording.service.impl.LoanIssueServiceImpl;
import com.bradeto.erecording.service.impl.LoanPaymentsImpl;
import com.bradeto.erecording.service.impl.MeetingServiceImpl;
import com.bradeto.erecording.service.impl.MeetingSummaryImpl;
import com.bradeto.erecording.service.impl.MemberExitServiceImpl;
import com.bradeto.erecording.service.impl.MemberServiceImpl;
import com.bradeto.erecording.service.impl.ReportUtilsImpl;
import com.bradeto.erecording.service.impl.ResourceServiceImpl;
import com.bradeto.erecording.service.impl.ShareOutServiceImpl;
import com.bradeto.erecording.service.impl.SignInServiceImpl;
import com.bradeto.erecording.service.impl.SmsNotificationServiceImpl;
import com.bradeto.erecording.service.impl.SocialFundServiceImpl;
import com.bradeto.erecording.service.impl.SyncServiceImpl;
import com.bradeto.erecording.service.impl.UpdateServiceImpl;
import com.bradeto.erecording.service.impl.WithdrawalImpl;
import com.bradeto.erecording.shareout.Calculator;
import com.bradeto.erecording.shareout.CalculatorImpl;

/**
 * Declares the default Guice bindings that map each application interface, covering data access,
 * domain services, adapter services, selectors, the share-out calculator and store access, to the
 * concrete class GuiceInjector builds when code asks for that interface. GuiceInjector layers
 * GuiceOverride entries or a setModule class on top through Modules.override, so any key bound
 * here can be swapped for tests without editing this file. No scope is set on these bindings, so
 * whether one instance is shared depends only on annotations on the bound classes.
 */
public class GuiceModule extends AbstractModule {

    /**
     * Guice runs this once per injector creation, so after GuiceInjector.reset the bindings are
     * read again; a binding here only reaches callers that obtain the type through GuiceInjector
     * or through Guice injection.
     */
    @Override
    protected void configure() {
        //dao
        bind(SQLiteService.class).to(DataSource.class);
        // Group records go through the SQLite class; tests can redirect every group lookup with
        // GuiceOverride.inject(GroupDataSource.class, ...) followed by GuiceInjector.reset.
        bind(GroupDataSource.class).to(GroupSQLite.class);

        //service
        bind(GroupService.class).to(GroupServiceImpl.class);
        // Every caller of GuiceInjector.getInstance(SignInService.class) receives
        // SignInServiceImpl.
        bind(SignInService.class).to(SignInServiceImpl.class);
        // Registration resolves to a class from the service package itself rather than the impl
        // package, so searching the impl package will not find the class that handles
        // RegisterGroupService.
        bind(RegisterGroupService.class).to(RegisterGroupCloudService.class);
        bind(MemberService.class).to(MemberServiceImpl.class);
        // The cycle service and the cycle data source bound just below are separate keys, so
        // either can be overridden without touching the other.
        bind(CycleService.class).to(CycleServiceImpl.class);

        //model data sources and services
        bind(MemberDataSource.class).to(MemberSQLite.class);
        // From here on each model area is bound as a pair, a data source interface to its SQLite
        // class and a service interface to its implementation, so storage can be replaced
        // independently of the service class.
        bind(CycleDataSource.class).to(CycleSQLite.class);
        bind(ConstitutionDataSource.class).to(ConstitutionSQLite.class);
        bind(ConstitutionService.class).to(ConstitutionServiceImpl.class);
        bind(MeetingDataSource.class).to(MeetingSQLite.class);
        bind(MeetingService.class).to(MeetingServiceImpl.class);
        bind(FineFeeService.class).to(FineFeeServiceImpl.class);
        bind(FineFeeDataSource.class).to(FineFeeSQLite.class);
        bind(BankCashConfirmationService.class).to(BankCashConfirmationServiceImpl.class);
        bind(BankCashConfirmationDataSource.class).to(BankCashConfirmationSQLite.class);
        bind(AttendanceService.class).to(AttendanceServiceImpl.class);
        bind(AttendanceDataSource.class).to(AttendanceSQLite.class);
        // Class names here drop the usual ServiceImpl suffix, so ContributionService resolves to
        // ContributionsImpl; look up the interface rather than guessing the class name.
        bind(ContributionService.class).to(ContributionsImpl.class);
        bind(ContributionsDataSource.class).to(ContributionsSQLite.class);
        bind(IncomeExpenseService.class).to(IncomeExpenseImpl.class);
        bind(IncomeExpenseDataSource.class).to(IncomeExpenseSQLite.class);
        bind(LoanIssueService.class).to(LoanIssueServiceImpl.class);
        bind(LoanIssueDataSource.class).to(LoanIssueSQLite.class);
        bind(LoanPaymentService.class).to(LoanPaymentsImpl.class);
        bind(LoanPaymentsDataSource.class).to(LoanPaymentsSQLite.class);
        bind(MeetingSummaryService.class).to(MeetingSummaryImpl.class);
        bind(MeetingSummaryDataSource.class).to(MeetingSummarySQLite.class);
        // Payouts pair PayoutService with FundsPayoutsImpl and FundsPayoutDataSource with
        // FundsPayoutSQLite, names that differ from the service interface.
        bind(PayoutService.class).to(FundsPayoutsImpl.class);
        bind(FundsPayoutDataSource.class).to(FundsPayoutSQLite.class);
        bind(PayoutService.class).to(FundsPayoutsImpl.class);
        // Withdrawal interfaces map to WithdrawalImpl and WithdrawalsSQLite, with the plural only
        // on the SQLite class.
        bind(WithdrawalService.class).to(WithdrawalImpl.class);
        bind(WithdrawalDataSource.class).to(WithdrawalsSQLite.class);
        bind(ShareOutService.class).to(ShareOutServiceImpl.class);
        bind(ShareOutDataSource.class).to(ShareOutSQLite.class);
        bind(FinancialService.class).to(FinancialServiceImpl.class);
        bind(FinancialDataSource.class).to(FinancialSQLite.class);
        // Member exit binds its data source before its service; the order of bind calls inside
        // configure does not change which class Guice returns.
        bind(MemberExitDataSource.class).to(MemberExitSQLite.class);
        bind(MemberExitService.class).to(MemberExitServiceImpl.class);
        bind(SyncDataSource.class).to(SyncSQLite.class);
        bind(SyncService.class).to(SyncServiceImpl.class);
        // ReportUtils is an interface key too, so report helpers can be swapped through
        // GuiceOverride like any service.
        bind(ReportUtils.class).to(ReportUtilsImpl.class);
        bind(AppInfoDataSource.class).to(AppInfoSQLite.class);
        bind(ResourceService.class).to(ResourceServiceImpl.class);
        // Schema and SMS notification data sources use Impl-suffixed classes instead of the SQLite
        // naming used by the other data sources.
        bind(SchemaDataSource.class).to(SchemaDataSourceImpl.class);
        bind(SmsNotificationDataSource.class).to(SmsNotificationDataSourceImpl.class);
        bind(SmsNotificationService.class).to(SmsNotificationServiceImpl.class);
        // UpdateService comes from the cloud service package but binds to a class in the impl
        // package like the other services.
        bind(UpdateService.class).to(UpdateServiceImpl.class);
        // Both selector interfaces default to their Default classes; a different selector can be
        // registered through GuiceOverride without changing this list.
        bind(ContributionSelector.class).to(DefaultContributionSelector.class);
        bind(StringSelector.class).to(DefaultStringSelector.class);
        bind(SocialFundService.class).to(SocialFundServiceImpl.class);

        //Adapter services
        bind(LoanAdapterDataSource.class).to(LoanAdapterSQLite.class);
        // Adapter-level services for loans and share withdrawals bind to classes in the
        // service.adapter package, alongside their own SQLite data sources.
        bind(LoanAdapterService.class).to(LoanAdapterServiceImpl.class);
        bind(ShareWithdrawalDataSource.class).to(ShareWithdrawalSQLite.class);
        bind(ShareWithdrawalService.class).to(ShareWithdrawalServiceImpl.class);
        // The translation data source lives in the data.adapters package and binds to a
        // DAO-suffixed class.
        bind(AdapterTranslationDataSource.class).to(AdapterTranslationDaoImpl.class);
        // Backup storage has only a data source binding; no backup service interface is bound in
        // this module.
        bind(BackupDataSource.class).to(BackupSQLite.class);

        //Misc  service
        bind(AppInfoService.class).to(AppInfoServiceImpl.class);

        //Play Store
        bind(PlayStore.class).to(PlayStoreImpl.class);

        //Share-out calculator
        bind(Calculator.class).to(CalculatorImpl.class);

    }

}
