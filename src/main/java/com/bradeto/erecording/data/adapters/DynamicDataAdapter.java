/*
 * Converts app-side model objects into their data-layer counterparts through one lazily built
 * registry of per-type property adapters, keyed by data class. create builds the instance once and
 * registers every adapter before returning it. convert picks the adapter for the requested target
 * class and lets the inherited from produce the target object from the model. It then hands that
 * object to the adapter's toDataSpecific, which fills in the fields that need translating, such as
 * group, cycle and meeting identifiers.
 */
package com.bradeto.erecording.data.adapters;

import android.util.Log;

import com.bradeto.erecording.data.AppInfo;
import com.bradeto.erecording.data.Attendance;
import com.bradeto.erecording.data.BankCashConfirmation;
import com.bradeto.erecording.data.ChargedFee;
import com.bradeto.erecording.data.Contribution;
import com.bradeto.erecording.data.ContributionWithdrawal;
import com.bradeto.erecording.data.Cycle;
import com.bradeto.erecording.data.Expense;
import com.bradeto.erecording.data.FeeDefinition;
import com.bradeto.erecording.data.FundPayout;
import com.bradeto.erecording.data.Group;
import com.bradeto.erecording.data.Income;
import com.bradeto.erecording.data.LoanIssue;
import com.bradeto.erecording.data.LoanPayment;
import com.bradeto.erecording.data.LoanRules;
import com.bradeto.erecording.data.Meeting;
import com.bradeto.erecording.data.MeetingSummary;
import com.bradeto.erecording.data.Member;
import com.bradeto.erecording.data.MemberExit;
import com.bradeto.erecording.data.MemberShareOut;
import com.bradeto.erecording.data.MonetaryRules;
import com.bradeto.erecording.data.SavingRules;
import com.bradeto.erecording.data.ShareOut;
import com.bradeto.erecording.data.SmsNotification;
import com.bradeto.erecording.data.Transaction;

import java.util.Map;

public final class DynamicDataAdapter extends DynamicAdapter {

	/**
	 * Holds the one shared instance; it stays null until the first create call and is never
	 * replaced afterwards.
	 */
	private static DynamicDataAdapter instance;
	private static final String TAG = DynamicDataAdapter.class.getName();

	private DynamicDataAdapter() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see a null instance. All
	 * registration runs inside the lock, so every caller receives an instance whose registry is
	 * already filled.
	 */
	public static synchronized DynamicDataAdapter create() {
		if (instance == null) {
			instance = new DynamicDataAdapter();
			// Each key is a data-layer class, which is what convert looks up by; a target class
			// without an entry makes convert log an error and return null.
			instance.registerAdapter(AppInfo.class, new AppInfoAdapter());
			instance.registerAdapter(Attendance.class,
					new AttendanceAdapter());
			instance.registerAdapter(Group.class, new GroupAdapter());
			instance.registerAdapter(Cycle.class, new CycleAdapter());
			instance.registerAdapter(BankCashConfirmation.class,
					new BankCashConfirmationAdapter());
			instance.registerAdapter(ChargedFee.class,
					new ChargedFeeAdapter());
			instance.registerAdapter(Contribution.class,
					new ContributionAdapter());
			instance.registerAdapter(ContributionWithdrawal.class,
					new ContributionWithdrawalAdapter());
			instance.registerAdapter(Expense.class, new ExpenseAdapter());
			instance.registerAdapter(FeeDefinition.class,
					new FeeDefinitionAdapter());
			instance.registerAdapter(FundPayout.class,
					new FundPayoutAdapter());
			instance.registerAdapter(Income.class, new IncomeAdapter());
			instance.registerAdapter(LoanIssue.class,
					new LoanIssueAdapter());
			instance.registerAdapter(LoanPayment.class,
					new LoanPaymentAdapter());
			instance.registerAdapter(LoanRules.class,
					new LoanRulesAdapter());
			instance.registerAdapter(Meeting.class, new MeetingAdapter());
			instance.registerAdapter(MeetingSummary.class,
					new MeetingSummaryAdapter());
			instance.registerAdapter(Member.class, new MemberAdapter());
			instance.registerAdapter(MemberExit.class,
					new MemberExitAdapter());
			instance.registerAdapter(MemberShareOut.class,
					new MemberShareOutAdapter());
			instance.registerAdapter(MonetaryRules.class,
					new MonetaryRulesAdapter());
			instance.registerAdapter(ShareOut.class, new ShareOutAdapter());
			instance.registerAdapter(SavingRules.class,
					new SavingRulesAdapter());
			instance.registerAdapter(SmsNotification.class,
					new SmsNotificationAdapter());
			instance.registerAdapter(Transaction.class,
					new TransactionAdapter());
		}
		return instance;
	}

	/**
	 * Returns null, after logging, when no adapter is registered for transferObjectClass. The
	 * lookup is by exact class object, so a subclass of a registered data class finds nothing.
	 */
	public <C, D> D convert(C model, Class<D> transferObjectClass) {
		D object = null;
		Map<Class<?>, PropertyAdapter<Object, Object>> map = super
				.getTransformationAdapters();
		// The registry stores adapters typed Object to Object, so this unchecked cast depends on
		// each data class having been registered with the adapter for its matching model type.
		PropertyAdapter<C, D> adapter = (PropertyAdapter<C, D>) map
				.get(transferObjectClass);
		if (adapter == null) {
			Log.e(TAG,
					"PropertyAdapter not found for "
							+ transferObjectClass.getName());
		} else {
			// The generic copy must come first: toDataSpecific receives this object and overwrites
			// only its translated fields, leaving the rest as from produced them.
			object = super.from(model, transferObjectClass);
			object = adapter.toDataSpecific(object, model);
		}
		return object;
	}
}
