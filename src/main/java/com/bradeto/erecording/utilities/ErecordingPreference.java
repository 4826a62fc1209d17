/*
 * Stores app settings in Android SharedPreferences files: a voice flag, a recorded timestamp,
 * per-screen loan rules and a sync URL. Loan rules are saved in a preferences file named after the
 * calling class. mergeLoanRules reads the two constitution screens' files back and copies their
 * fields into one LoanRules object. Writes use commit, so each save finishes before the method
 * returns.
 */
package com.bradeto.erecording.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.ConstitutionLoaninterestActivity;
import com.bradeto.erecording.activity.ConstitutionLoansRolloverActivity;
import com.bradeto.erecording.model.LoanRules;

import org.apache.commons.lang3.StringUtils;

public class ErecordingPreference {

	private static final String TAG = ErecordingPreference.class.getName();
	/**
	 * Key for the host URL, shared by getUrl and setUrl.
	 */
	private static final String SYNC_URL = "syncurl";

	/**
	 * Shared variables between activities 
	 * @param context
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSessionStorage(Context context){
		SharedPreferences preferences = context.getSharedPreferences("SESSION_STORAGE", Context.MODE_PRIVATE);
		return preferences;
	}

	public static boolean useVoice(Context context)
	{
		boolean use_voice = false;
		SharedPreferences preferences = context.getSharedPreferences("sync_path", Context.MODE_PRIVATE);
		// The first call writes false so later calls find the key; in that case the returned value
		// is false as well.
		if(!preferences.contains("USE_VOICE"))
			setUseVoice(context, false);
		else
			use_voice = preferences.getBoolean("USE_VOICE", false);

		return use_voice;
	}

	public static void setUseVoice(Context context, boolean use_voice)
	{
		SharedPreferences preferences = context.getSharedPreferences("sync_path", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("USE_VOICE", use_voice);
		editor.commit();
	}


	public static void recordDate(Context context)
	{
		String date_path = "datetime-00";
		// Same file name and key that getDate reads.
		SharedPreferences preferences = context.getSharedPreferences(date_path, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putLong("datetime", Utils.getTime());
		editor.commit();
	}

	public static long getDate(Context context)
	{
		long secs = 0;
		String date_path = "datetime-00";
		SharedPreferences preferences = context.getSharedPreferences(date_path, Context.MODE_PRIVATE);
		// When nothing has been recorded yet, the current time is stored and returned, so the
		// first call seeds the value that later calls read back.
		if(!preferences.contains("datetime"))
		{
			recordDate(context);
			secs = Utils.getTime();
		}else
			secs	=	preferences.getLong("datetime", 0);
		return secs;
	}
	/**
	 * This is used to store loan rules that are accessed (volatile)
	 *
	 * @param className
	 * @param context
	 * @param loanRules
	 */
	public static void saveLoanRules(String className, Context context, LoanRules loanRules){

		// One preferences file per class name keeps each screen's rules separate; the keys here
		// must match those read in LoadLoanRules.
		SharedPreferences preferences = context.getSharedPreferences(className, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();

		editor.putString("groupID", loanRules.getGroupID());
		editor.putLong("cycleNumber", loanRules.getCycleNumber());

		editor.putFloat("interest_rate", loanRules.getInterestRate());
		editor.putInt("max_loan", loanRules.getMaxLoanIndex());
		editor.putInt("max_loan_edit_count", loanRules.getMaxLoanIndexEditCount());		
		editor.putBoolean("allow_rollover", loanRules.getAllowRollover());
		editor.putInt("max_rollover_allowed", loanRules.getMaxRolloverAllowed());
		editor.putBoolean("interest_on_rollover_amnt", loanRules.getInterestonRolloverAmnt());
		editor.putBoolean("writeoff_rollovered_loan", loanRules.getWriteoffRolloveredLoan());
		editor.putBoolean("fine_after_exceeded_rollovers", loanRules.getFineAfterExceededRollovers());		
		editor.putBoolean("allow_loan_topup", loanRules.getAllowLoanTopup());
		editor.putBoolean("interest_on_topup_amnt_only", loanRules.getInterestOnTopupAmntOnly());
		editor.putBoolean("interest_on_total_loan_amnt", loanRules.getInterestonTotalLoanAmnt());
		editor.putBoolean("interest_on_partial_shareout", loanRules.getInterestOnPartialShareout());

		editor.commit();
	}

	/**
	 * Used to load loan rules
	 * @param className
	 * @param context
	 * @return
	 */
	public static LoanRules LoadLoanRules(String className, Context context)

	{
		SharedPreferences preferences = context.getSharedPreferences(className, Context.MODE_PRIVATE); 
		// groupID marks a saved set; without it, null is returned instead of a LoanRules built
		// from defaults.
		if(!preferences.contains("groupID"))
			return null;
		
		// Arguments follow getNewLoanRules' parameter order, with max_loan_edit_count last, unlike
		// the save order; missing keys fall back to zero or false.
		return LoanRules.getNewLoanRules(preferences.getString("groupID", null),
				preferences.getLong("cycleNumber", 0),
				preferences.getFloat("interest_rate", 0.0f),
				preferences.getInt("max_loan", 0),

				preferences.getBoolean("allow_rollover", false),
				preferences.getInt("max_rollover_allowed", 0),

				preferences.getBoolean("interest_on_rollover_amnt", false),
				preferences.getBoolean("writeoff_rollovered_loan", false),
				preferences.getBoolean("fine_after_exceeded_rollovers", false),

				preferences.getBoolean("allow_loan_topup", false),
				preferences.getBoolean("interest_on_topup_amnt_only", false),
				preferences.getBoolean("interest_on_total_loan_amnt", false),
				preferences.getBoolean("interest_on_partial_shareout", false),
				preferences.getInt("max_loan_edit_count", 0));
	}

	public static boolean clear(String className, Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(className, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.clear();
		// Returns commit's result, which is false if the write to storage failed.
		return editor.commit();
	}

	/**
	 * Merges loanrules from {@link ConstitutionLoaninterestActivity} and {@link ConstitutionLoansRolloverActivity}
	 * 
	 * @param context
	 * @param loanRules
	 * @return
	 */
	public static LoanRules mergeLoanRules(Context context, LoanRules loanRules)
	{
		// Either file may be missing and give null; then the matching fields of loanRules keep the
		// values passed in.
		LoanRules _loanRules1 = ErecordingPreference.LoadLoanRules(ConstitutionLoaninterestActivity.class.getName(), context);
		LoanRules _loanRules2 =  ErecordingPreference.LoadLoanRules(ConstitutionLoansRolloverActivity.class.getName(), context);
		
		// The interest screen supplies the loan limit, its edit count, the rate and the
		// partial-shareout flag.
		if(_loanRules1!=null)
		{
			loanRules.setMaxLoanIndex( _loanRules1.getMaxLoanIndex());
			loanRules.setMaxLoanIndexEditCount(_loanRules1.getMaxLoanIndexEditCount());
			loanRules.setInterestRate(_loanRules1.getInterestRate());

			loanRules.setInterestOnPartialShareout(_loanRules1.getInterestOnPartialShareout());
		}

		// The rollover screen supplies the rollover flags and limit; top-up fields, group and
		// cycle are not touched by either branch.
		if(_loanRules2!=null)
		{
			loanRules.setAllowRollover(_loanRules2.getAllowRollover());
			loanRules.setMaxRolloverAllowed(_loanRules2.getMaxRolloverAllowed());
			loanRules.setInterestonRolloverAmnt(_loanRules2.getInterestonRolloverAmnt());

			loanRules.setWriteoffRolloveredLoan(_loanRules2.getWriteoffRolloveredLoan());
			loanRules.setFineAfterExceededRollovers(_loanRules2.getFineAfterExceededRollovers());

		}
		// The argument itself is changed and returned.
		return loanRules;

	}


	/**
	 * Get the host URL
	 * @param className
	 * @param context
	 * @return
	 */
	public static String getUrl(String className, Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences preferences = context.getSharedPreferences (className, 0);
		String IPurl =context.getString(R.string.service_url);
		String IpAuto =context.getString(R.string.service_ip);
		String IP = preferences.getString(SYNC_URL, IPurl);

		// A stored value containing the service_ip resource string is replaced by the service_url
		// resource, which is also the default when nothing is stored. StringUtils.contains returns
		// false on null instead of throwing.
		if (StringUtils.contains(IP, IpAuto)) {

			IP = IPurl;

		}
		return IP;
	}


	/**
	 * Set the host URL
	 * @param className
	 * @param context
	 * @param value
	 */
	public static void setUrl(String className, Context context, String value)

	{
		SharedPreferences preferences = context.getSharedPreferences(className, 0);
		Editor editor = preferences.edit();
		// Stored in the class-named file, so getUrl must be called with the same class name to
		// read it back.
		editor.putString(SYNC_URL, value);

		editor.commit();
	}
}
