/*
 * Converts share-out rows to ShareOutModel and back. toObject builds the model in one call to
 * ShareOutModel.getNewShareOutModel with seventeen column values, then lets setBase add the base
 * fields. forInsert writes those seventeen columns back, with money going through
 * putContentValuesMoney and the date as a long.
 */
package com.bradeto.erecording.dao.translators;

import android.content.ContentValues;
import android.database.Cursor;

import com.bradeto.erecording.dao.core.Field;
import com.bradeto.erecording.model.ShareOutModel;

public class ShareOutTranslator extends AbstractTranslator implements
		CursorTranslator<ShareOutModel> {

	@Override
	public ShareOutModel toObject(Cursor cs) {

		// The arguments are positional and many of them are Money values, so swapping two compiles
		// but puts each total in the wrong field. The order here must follow the factory's
		// parameter list exactly.
		ShareOutModel model = ShareOutModel.getNewShareOutModel(
				Field.getLong(cs, "id"), 
				Field.getString(cs, "groupUUID"),
				Field.getLong(cs, "cycle_number"),
				Field.getDateFromLong(cs, "date"),
				Field.getMoney(cs, "total_expected_cash"),
				Field.getMoney(cs, "total_expected_bank"),
				Field.getMoney(cs, "total_cash"),
				Field.getMoney(cs, "total_bank"),
				Field.getMoney(cs, "total_social_funds"),
				Field.getMoney(cs, "total_other_funds"),
				Field.getMoney(cs, "total_loan_fund"),
				Field.getMoney(cs, "group_savings"),
				Field.getFloat(cs, "share_out_factor"),
				Field.getMoney(cs, "group_share_out_amount"),
				Field.getBoolean(cs, "is_paid_out"),
				Field.getBoolean(cs, "simulation"),
				Field.getMoney(cs, "social_fund_carried_forward"));

		this.setBase(model, cs);

		return model;
	}

	@Override
	public ContentValues forInsert(ShareOutModel obj) {

		ContentValues cv = new ContentValues();
		cv.put("id", obj.getId());
		cv.put("groupUUID", obj.getGroupId());
		cv.put("cycle_number", obj.getCycleNumber());
		// A null date leaves the date column out of the values; on read, getDateFromLong rebuilds
		// the date from the stored long.
		if (obj.getDate() != null)
			cv.put("date", obj.getDate().getTime());
		putContentValuesMoney(cv, "total_cash", obj.getTotalCash());
		putContentValuesMoney(cv, "total_bank", obj.getTotalBank());
		putContentValuesMoney(cv, "total_expected_cash", obj.getTotalExpectedCash());
		putContentValuesMoney(cv, "total_expected_bank", obj.getTotalExpectedBank());
		putContentValuesMoney(cv, "total_social_funds", obj.getTotalSocialFunds());
		putContentValuesMoney(cv, "total_other_funds", obj.getTotalOtherFunds());
		putContentValuesMoney(cv, "total_loan_fund", obj.getTotalLoanFund());
		putContentValuesMoney(cv, "group_savings", obj.getGroupSavings());
		putContentValuesMoney(cv, "group_share_out_amount", obj.getGroupShareOutAmount());
		putContentValuesMoney(cv, "social_fund_carried_forward",obj.getSocialFundCarriedForward());
		cv.put("share_out_factor", obj.getShareOutFactor());
		cv.put("is_paid_out", obj.isPaidOut());
		cv.put("simulation", obj.isSimulation());

		this.putBase(cv, obj);
		return cv;

	}
}
