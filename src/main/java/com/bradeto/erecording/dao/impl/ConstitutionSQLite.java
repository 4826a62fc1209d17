/*
 * Stores and reads a savings group's per-cycle constitution in SQLite: saving rules, loan rules,
 * fines and fees, and monetary rules together with the share-out option kept in the same
 * monetaryrules row. Insert methods write new rows with synced set to 0 (saveFees leaves it to the
 * table default) and a fresh timestamp. Update methods rewrite the row matched by group and cycle,
 * or by id for fees, and report success only when exactly one row changed. Getters take the first
 * matching row through private cursor mappers and return null when none match. cloneConstitution
 * chains these reads and writes to carry a previous cycle's rules into a new cycle.
 */
package com.bradeto.erecording.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.inject.Inject;
import com.bradeto.erecording.dao.ConstitutionDataSource;
import com.bradeto.erecording.dao.core.DataSource;
import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.dao.schema.Schema;
import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.Fee;
import com.bradeto.erecording.model.LoanRules;
import com.bradeto.erecording.model.MonetaryRulesModel;
import com.bradeto.erecording.model.SavingRules;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.FineFeeService;
import com.bradeto.erecording.utilities.Utils;

import java.util.ArrayList;

/**
 * SQLite-backed ConstitutionDataSource; every method opens the writable database from DataSource,
 * reads included, and runs one statement per table with no transaction around them.
 */
public class ConstitutionSQLite extends DataSource implements
		ConstitutionDataSource {
    private static final String TAG = ConstitutionSQLite.class.getName();
	
    /**
     * Injected fee service, used only by cloneConstitution to list the previous cycle's fees.
     */
    @Inject
    private FineFeeService feeService;

	/**
	 * Money fields are stored as doubles; cycle and group are written here and never changed by
	 * UpdateSavingRules, so they act as the row's key.
	 */
	@Override
	public boolean saveSavingRules(SavingRules rules) {

		boolean result = false;
		SQLiteDatabase database = getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("cycle_number", rules.getCycleNumber());
		initialValues.put("max_shares", rules.getMaxShares().doubleValue());	
		initialValues.put("other_fund_contri", rules.getOtherFundContribution().doubleValue());
		initialValues.put("groupUUID", rules.getGroupID());
		initialValues.put("sharevalue", rules.getShareValue().doubleValue());
		initialValues.put("min_saving", rules.getMinSaving().doubleValue());
		initialValues.put("social_fund_contri", rules.getSocialFundContribution().doubleValue());
		initialValues.put("min_savings_edit_counts", rules.getMinSavingEditCount());
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so only a
		// positive id counts as success.
		long insert = database.insert("savingrules", null, initialValues);
		if (insert > 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Same insert pattern as saveSavingRules, but any exception thrown by insert is logged and
	 * leaves insert at 0, so the caller gets false instead of a crash.
	 */
	@Override
	public boolean saveLoanRules(LoanRules rules) {
		
		boolean result = false;
		SQLiteDatabase database = getWritableDatabase();
		 
		ContentValues initialValues = new ContentValues();
		initialValues.put("cycle_number", rules.getCycleNumber());
		initialValues.put("allow_loan_topup", rules.getAllowLoanTopup());
		initialValues.put("allow_rollover", rules.getAllowRollover());
		initialValues.put("groupUUID", rules.getGroupID());
		initialValues.put("fine_after_exceeded_rollovers", rules.getFineAfterExceededRollovers());
		initialValues.put("interest_on_partial_shareout_calculations", rules.getInterestOnPartialShareout());
		initialValues.put("interest_on_topup_amnt_only", rules.getInterestOnTopupAmntOnly());
		initialValues.put("interest_on_rollover_amnt", rules.getInterestonRolloverAmnt());
		initialValues.put("interest_on_total_loan_amnt", rules.getInterestonTotalLoanAmnt());
		initialValues.put("writeoff_rollovered_loan", rules.getWriteoffRolloveredLoan());
		initialValues.put("interest_rate", rules.getInterestRate());
		initialValues.put("max_loan", rules.getMaxLoanIndex());
		initialValues.put("max_loan_change_count", rules.getMaxLoanIndexEditCount());
		initialValues.put("max_rollover_allowed", rules.getMaxRolloverAllowed());
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		long insert = 0;
		try {
			insert = database.insert("loanrules", null, initialValues);
		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}
		if (insert > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Inserts one fine or fee row for the fee's own cycle and group; true only for a positive row
	 * id.
	 */
	@Override
	public boolean saveFee(Fee fees) {

		SQLiteDatabase database = getWritableDatabase();

		ContentValues initialValues = new ContentValues();
		initialValues.put("cycle_number", fees.getCycleNumber());
		initialValues.put("amount", fees.getAmount().doubleValue());
		initialValues.put("applicable", fees.getApplicable());
		initialValues.put("groupUUID", fees.getGroupID());
		initialValues.put("description", fees.getDescription());
		initialValues.put("synced", 0);
		initialValues.put("timestamp", Utils.getTime());

		long insert = database.insert("fines_fees", null, initialValues);
		return insert > 0;
	}

	/**
	 * Maps the current cursor row to SavingRules by column name, so the query's projection must
	 * include every column read here; synced and timestamp are not carried over.
	 */
	@Deprecated
	private SavingRules cursorToSavingRules(Cursor cursor) {
        SavingRules savingRules=new SavingRules();
        savingRules.setCycleNumber(Field.getLong(cursor, "cycle_number"));        
        savingRules.setGroupID(Field.getString(cursor, "groupUUID"));
        savingRules.setShareValue(Field.getMoney(cursor, "sharevalue"));
        savingRules.setMaxShares(Field.getMoney(cursor, "max_shares"));
        savingRules.setSocialFundContribution(Field.getMoney(cursor, "social_fund_contri"));
        savingRules.setOtherFundContribution(Field.getMoney(cursor, "other_fund_contri"));
        savingRules.setMinSaving(Field.getMoney(cursor, "min_saving"));
        savingRules.setMinSavingEditCount(Field.getInt(cursor, "min_savings_edit_counts"));
        return savingRules;
    }

	
	
	/**
	 * The numeric cycle is concatenated into the filter while the group is bound as an argument,
	 * e.g. cycle 3 gives "cycle_number=3 and groupUUID= ?". Only the first matching row is mapped,
	 * and null is returned when none match.
	 */
	@Override
	public SavingRules getSavingRules(String groupUUID, long cycleNumber) {
		SQLiteDatabase database = getWritableDatabase();	        
		String strFilter = "cycle_number=" + cycleNumber +" and groupUUID= ?";
		Cursor cursor = database.query("savingrules",
				Schema.SavingRulesSchema.ALL_COLUMNS, strFilter, new String[] { String.valueOf(groupUUID) }, null, null,null);
		SavingRules result = null;
		if (cursor.moveToFirst()) {
			result = cursorToSavingRules(cursor);
		}
		cursor.close();
		return result;
	}
	
    /**
     * Boolean rule flags come back through Field.getBoolean from the values stored by
     * saveLoanRules and UpdateLoanRules; the projection must contain all these columns.
     */
    private LoanRules cursorToLoanRules(Cursor cursor) {
        LoanRules loanRules=new LoanRules();
        loanRules.setGroupID(Field.getString(cursor, "groupUUID"));
        loanRules.setCycleNumber(Field.getLong(cursor, "cycle_number"));
        loanRules.setInterestRate(Field.getFloat(cursor, "interest_rate"));
        loanRules.setMaxLoanIndex(Field.getInt(cursor, "max_loan"));
        loanRules.setAllowRollover(Field.getBoolean(cursor, "allow_rollover"));
        loanRules.setMaxRolloverAllowed(Field.getInt(cursor, "max_rollover_allowed"));
        loanRules.setInterestonRolloverAmnt(Field.getBoolean(cursor, "interest_on_rollover_amnt"));
        loanRules.setWriteoffRolloveredLoan(Field.getBoolean(cursor, "writeoff_rollovered_loan"));
        loanRules.setFineAfterExceededRollovers(Field.getBoolean(cursor, "fine_after_exceeded_rollovers"));
        loanRules.setAllowLoanTopup(Field.getBoolean(cursor, "allow_loan_topup"));
        loanRules.setInterestOnTopupAmntOnly(Field.getBoolean(cursor, "interest_on_topup_amnt_only"));        
        loanRules.setInterestonTotalLoanAmnt(Field.getBoolean(cursor, "interest_on_total_loan_amnt"));
        loanRules.setInterestOnPartialShareout(Field.getBoolean(cursor, "interest_on_partial_shareout_calculations"));
        loanRules.setMaxLoanIndexEditCount(Field.getInt(cursor, "max_loan_change_count"));  
        return loanRules;
    }
	
	/**
	 * Returns the first loanrules row for the group and cycle, or null; hasConstitution relies on
	 * this null to mean "no constitution".
	 */
	@Override
	public LoanRules getLoanRules(String groupUUID,long cycleNumber) {
		SQLiteDatabase database = getWritableDatabase();
		String strFilter = "cycle_number="+cycleNumber + " and groupUUID= ?";
		Cursor cursor = database.query("loanrules",
				Schema.LoanRulesSchema.ALL_COLUMNS, strFilter, new String[] { String.valueOf(groupUUID) }, null, null,null);
		LoanRules result = null;
		if (cursor.moveToFirst()) {
			result = cursorToLoanRules(cursor);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Cycle and group are not among the new values, so they keep identifying the row. Zero
	 * matching rows, meaning no rules saved yet, returns false; so do duplicate rows, although
	 * every one of them is still rewritten.
	 */
	@Override
	public boolean UpdateSavingRules(SavingRules rules) {
	    SQLiteDatabase database = getWritableDatabase();      
	    ContentValues upValues = new ContentValues();
	    upValues.put("max_shares", rules.getMaxShares().doubleValue());
	    upValues.put("other_fund_contri", rules.getOtherFundContribution().doubleValue());
	    upValues.put("sharevalue", rules.getShareValue().doubleValue());
		upValues.put("min_saving", rules.getMinSaving().doubleValue());
		upValues.put("social_fund_contri", rules.getSocialFundContribution().doubleValue());
		upValues.put("min_savings_edit_counts", rules.getMinSavingEditCount());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
			
		String strFilter = "groupUUID = ? and cycle_number = " + rules.getCycleNumber();
		int result = database.update("savingrules", upValues, strFilter, new String[] { String.valueOf(rules.getGroupID()) });
		return result == 1;
	}
	
	
	/**
	 * Same contract as UpdateSavingRules: all loan settings are rewritten and success means
	 * exactly one row changed.
	 */
	@Override
	public boolean UpdateLoanRules(LoanRules rules) {
	    SQLiteDatabase database = getWritableDatabase();      
	    ContentValues upValues = new ContentValues();
	    upValues.put("allow_loan_topup", rules.getAllowLoanTopup());
	    upValues.put("allow_rollover", rules.getAllowRollover());
		upValues.put("fine_after_exceeded_rollovers", rules.getFineAfterExceededRollovers());
		upValues.put("interest_on_partial_shareout_calculations", rules.getInterestOnPartialShareout());
		upValues.put("interest_on_topup_amnt_only", rules.getInterestOnTopupAmntOnly());
		upValues.put("interest_on_total_loan_amnt", rules.getInterestonTotalLoanAmnt());
		upValues.put("interest_on_rollover_amnt", rules.getInterestonRolloverAmnt());
		upValues.put("interest_rate", rules.getInterestRate());
		upValues.put("max_loan", rules.getMaxLoanIndex());
		upValues.put("max_loan_change_count",rules.getMaxLoanIndexEditCount());
		upValues.put("max_rollover_allowed", rules.getMaxRolloverAllowed());
		upValues.put("writeoff_rollovered_loan", rules.getWriteoffRolloveredLoan());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
			
		String strFilter = "groupUUID = ? and cycle_number = "+ rules.getCycleNumber();
		int result = database.update("loanrules", upValues, strFilter, new String[] { String.valueOf(rules.getGroupID()) });
		return result == 1;
	}

	/**
	 * Fees are matched by row id within the group, not by cycle, so a fee's cycle_number is never
	 * changed here.
	 */
	@Override
	public boolean UpdateFee(Fee fee) {
	    SQLiteDatabase database = getWritableDatabase();      
	    ContentValues upValues = new ContentValues();
	    upValues.put("description", fee.getDescription());
	    upValues.put("amount", fee.getAmount().doubleValue());
		upValues.put("applicable", fee.getApplicable());	
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
			
		String strFilter = "groupUUID = ? and id = "+ fee.getId();
		int result = database.update("fines_fees", upValues, strFilter, new String[] { String.valueOf(fee.getGroupID()) });
		return result == 1;
	}
	
	/**
	 * Matches by description alone within the group, so a fee with that description is removed
	 * from every cycle, not just the current one; nothing is reported back.
	 */
	@Override
	public void DeleteFee(String groupID, String feeDescription){
		SQLiteDatabase database = getWritableDatabase();    
		String strFilter = "groupUUID= ? and description = ?";
		database.delete("fines_fees", strFilter,
				new String[] { String.valueOf(groupID), String.valueOf(feeDescription) });
	}
	
	/**
	 * Builds the row from loose values instead of a Fee; synced is not written, so that column
	 * takes whatever default the table defines.
	 */
	@Override
	public boolean saveFees(long cycle_number,String localgroupid, String description, boolean applicable, Money amount) {
		SQLiteDatabase database = getWritableDatabase();
		 
		ContentValues initialValues = new ContentValues();		
        initialValues.put("cycle_number", cycle_number);
	    initialValues.put("amount", amount.doubleValue());
		initialValues.put("applicable", applicable);	
		initialValues.put("groupUUID", localgroupid);
		initialValues.put("description", description);	
		initialValues.put("timestamp", Utils.getTime());
		long insert = database.insert("fines_fees", null, initialValues);
		if (insert > 0) {
			return true;
		}else{
		    return false;	
		}
	}

	/**
	 * The same filter and arguments are applied to all four tables, so the monetary rules and
	 * share-out option go with the rest. Here the cycle number is wrapped in quotes, unlike the
	 * other filters in this class.
	 */
	@Override
	public void DeleteConstitution(long cycleNumber, String groupId) {	
		SQLiteDatabase database = getWritableDatabase();      
		String strFilter = "groupUUID = ? and cycle_number = '"+cycleNumber + "'";
		String[] filterArgs = new String[] { String.valueOf(groupId) };
		database.delete("fines_fees", strFilter, filterArgs);
		database.delete("loanrules", strFilter, filterArgs);
		database.delete("savingrules", strFilter, filterArgs);
		database.delete("monetaryrules", strFilter, filterArgs);
	}

	/**
	 * Only loan rules are checked, so a cycle with saving rules but no loan rules reports false.
	 */
	@Override
	public boolean hasConstitution(String group_id,long cycle_number) {
		LoanRules lr=getLoanRules(group_id,cycle_number);
		Log.d(TAG, "LoanRules esists:"+(lr!=null));
		Log.d(TAG, "hasConstitution esists:"+(lr!=null));
		return (lr!=null);		
	}

	/**
	 * Precondition: the previous cycle must have saving, loan and monetary rules, since a missing
	 * one leaves a null whose setter call below throws before anything further is saved.
	 */
	@Override
	public void cloneConstitution(String groupUUID, long precycleNumber,
			long curcycleNumber) {
		SavingRules srules=getSavingRules(groupUUID, precycleNumber);
		LoanRules lrules=getLoanRules(groupUUID, precycleNumber);
		MonetaryRulesModel model=getMonetaryRules(groupUUID, precycleNumber);
		ShareOutOptionModel shareOutOptionModel=getShareOutMethod(groupUUID, precycleNumber);
		ArrayList<Fee> feelist= feeService.getFees(groupUUID, precycleNumber);
		
		
		// The edit counters restart at 0 so the new cycle's limits on changing minimum saving and
		// maximum loan start fresh.
		srules.setCycleNumber(curcycleNumber);
		srules.setMinSavingEditCount(0);
		saveSavingRules(srules);
		lrules.setCycleNumber(curcycleNumber);
		lrules.setMaxLoanIndexEditCount(0);
		saveLoanRules(lrules);
		// saveMonetaryRules must run first: it inserts the new cycle's monetaryrules row, and
		// updateShareOutMethod can only update an existing row. In reverse order the update would
		// match zero rows and the share-out method would be lost.
		model.setCycleNumber(curcycleNumber);
		saveMonetaryRules(model);
		shareOutOptionModel.setCycleNumber(curcycleNumber);
		updateShareOutMethod(shareOutOptionModel);
		// Each fee is re-inserted under the new cycle, e.g. cloning cycle 2 into cycle 3 copies
		// every cycle-2 fee with cycle_number 3 and the same description, applicability and
		// amount.
		for (Fee f : feelist) {			
			saveFees(curcycleNumber, f.getGroupID(), f.getDescription(), f.getApplicable(), f.getAmount());
		}
	}
	
	/**
	 * Leaves shareout_method unset; cloneConstitution fills it afterwards through
	 * updateShareOutMethod on the row inserted here.
	 */
	@Override
	public boolean saveMonetaryRules(MonetaryRulesModel model) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues initialValues=new ContentValues();
		initialValues.put("cycle_number",model.getCycleNumber());
        initialValues.put("groupUUID", model.getGroupUUID());
        initialValues.put("cash_box", model.isCashBox());
        initialValues.put("cash_box_bank",model.isCashBoxBank());        
        initialValues.put("decimalise", model.isDecimalise());
        initialValues.put("roundoff", model.isRoundingoff());
        initialValues.put("synced",0);
        initialValues.put("timestamp",Utils.getTime());
		// The long row id is narrowed to int before the sign check; -1 on failure still gives
		// false.
		int result = (int) database.insert("monetaryrules", null, initialValues);
		if(result>0){
		    return true; 
		}
		return false;
	}
	
	/**
	 * Returns the first monetaryrules row for the group and cycle, or null.
	 */
	@Override
	public MonetaryRulesModel getMonetaryRules(String groupId, long cycleNumber) {
		SQLiteDatabase database = getWritableDatabase();	        
		String strFilter = "cycle_number=" + cycleNumber +" and groupUUID= ?";
		Cursor cursor = database.query("monetaryrules",
				Schema.MonetaryRulesSchema.ALL_COLUMNS, strFilter, new String[] { String.valueOf(groupId) }, null, null,null);
		MonetaryRulesModel result = null;
		
		if (cursor.moveToFirst()) {
			result = cursorToMonetaryRules(cursor);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Unlike the other mappers this one also reads the row id and builds the model through the
	 * MonetaryRulesModel.getNew factory.
	 */
	private MonetaryRulesModel cursorToMonetaryRules(Cursor cursor){
		    return  MonetaryRulesModel.getNew(Field.getLong(cursor, "id"), Field.getString(cursor,"groupUUID"), Field.getLong(cursor,"cycle_number"),
		    		Field.getBoolean(cursor, "cash_box"), Field.getBoolean(cursor, "cash_box_bank"), Field.getBoolean(cursor, "decimalise"), Field.getBoolean(cursor, "roundoff"));
	}
	
	/**
	 * Rewrites only the cash-box, decimalise and round-off flags, so the share-out method column
	 * stays untouched.
	 */
	@Override
	public boolean updateMonetaryRules(MonetaryRulesModel model) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues upValues=new ContentValues();
		upValues.put("cash_box", model.isCashBox());
		upValues.put("cash_box_bank", model.isCashBoxBank());
		upValues.put("decimalise", model.isDecimalise());
		upValues.put("roundoff", model.isRoundingoff());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
		
		String strFilter = "groupUUID= ? and cycle_number = " + model.getCycleNumber();
		int result = database.update("monetaryrules", upValues, strFilter, new String[] { String.valueOf(model.getGroupUUID()) });
		return result == 1;
	}

	/**
	 * Reads the same monetaryrules table as getMonetaryRules, so the projection must also include
	 * shareout_method for the mapper below.
	 */
	@Override
	public ShareOutOptionModel getShareOutMethod(String groupUUID,long cycleNumber) {
		SQLiteDatabase database = getWritableDatabase();	        
		String strFilter = "cycle_number=" + cycleNumber +" and groupUUID= ?";
		Cursor cursor = database.query("monetaryrules",
				Schema.MonetaryRulesSchema.ALL_COLUMNS, strFilter, new String[] { String.valueOf(groupUUID) }, null, null,null);
		ShareOutOptionModel result = null;
		
		if (cursor.moveToFirst()) {
			result = cursorToShareOutOption(cursor);
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Maps the cash-box flags and the integer shareout_method stored in the current monetaryrules
	 * row.
	 */
	private ShareOutOptionModel cursorToShareOutOption(Cursor cursor){
	    return  ShareOutOptionModel.getNew(Field.getLong(cursor, "id"), Field.getString(cursor,"groupUUID"), Field.getLong(cursor,"cycle_number"),
	    		Field.getBoolean(cursor, "cash_box"), Field.getBoolean(cursor, "cash_box_bank"), Field.getInt(cursor, "shareout_method"));
	}
	
	/**
	 * Also writes cash_box and cash_box_bank, the same columns updateMonetaryRules writes, so
	 * whichever update runs last decides those two flags. Returns true only when exactly one row
	 * for the group and cycle changed.
	 */
	@Override
	public boolean updateShareOutMethod(ShareOutOptionModel model) {
		SQLiteDatabase database = getWritableDatabase();
		ContentValues upValues=new ContentValues();
		upValues.put("cash_box", model.isCashBox());
		upValues.put("cash_box_bank", model.isCashBoxBank());
		upValues.put("shareout_method", model.getShareOutMethod());
		upValues.put("synced", 0);
		upValues.put("timestamp", Utils.getTime());
		
		String strFilter = "groupUUID= ? and cycle_number = " + model.getCycleNumber();
		int result = database.update("monetaryrules", upValues, strFilter, new String[] { String.valueOf(model.getGroupUUID()) });
		return result == 1;
	}
}
