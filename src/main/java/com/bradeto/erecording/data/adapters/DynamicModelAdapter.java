/*
 * Converts data-layer objects back into app-side model objects. It uses its own singleton
 * registry, separate from the one in DynamicDataAdapter but filled with the same adapter types
 * under the same data-class keys. convert finds the adapter by the runtime class of the object
 * passed in and has the inherited from build the model object. It then lets toModelSpecific
 * replace identifiers such as cycle and meeting ids with the numbers the model uses.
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

public final class DynamicModelAdapter extends DynamicAdapter {

	/**
	 * Null until the first create call; afterwards every caller shares this one instance and its
	 * registry.
	 */
	private static DynamicModelAdapter instance;
	private static final String TAG = DynamicModelAdapter.class.getName();

	private DynamicModelAdapter() {
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances; registration
	 * finishes under the lock before the instance is returned.
	 */
	public static synchronized DynamicModelAdapter create() {
		if (instance == null) {
			instance = new DynamicModelAdapter();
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
	 * Returns null, after logging, when no adapter matches. currentObject must not be null,
	 * because its getClass call comes first and would throw NullPointerException.
	 */
	public <C, D> C convert(D currentObject, Class<C> classObject) {
		C object = null;
		Map<Class<?>, PropertyAdapter<Object, Object>> map = super
				.getTransformationAdapters();
		// Looked up by currentObject's own class rather than by classObject, because the
		// registry's keys are data-layer classes; an instance of a subclass of a registered data
		// class finds no adapter. The logged name is still the target class.
		PropertyAdapter<C, D> adapter = (PropertyAdapter<C, D>) map
				.get(currentObject.getClass());
		if (adapter == null) {
			Log.e(TAG,
					"PropertyAdapter not found for "
							+ classObject.getName());

		} else {
			// Order matters: the adapter receives the object that from produced and only
			// overwrites the translated fields.
			object = super.from(currentObject, classObject);
			object = adapter.toModelSpecific(object, currentObject);
		}
		return object;
	}

}
