/*
 * Lists member fines as checkbox rows showing member, fee description, issue date, balance and
 * original amount. For a Kinyarwanda locale, the stored English fee name is swapped for its
 * Kinyarwanda name from FeeFineUtils. Rows for fully paid fines have their checkbox disabled and
 * text greyed out.
 */
package com.bradeto.erecording.activity.adapter;

import android.graphics.Color;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.FineListActivity;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.MemberFine;
import com.bradeto.erecording.model.StandardFeeFineDesc;
import com.bradeto.erecording.utilities.FeeFineUtils;
import com.bradeto.erecording.utilities.Utils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FineAdapter extends ArrayAdapter<MemberFine> {

	private CheckBox selectedBox = null; 

	FineAdapter adapter = this;	
	private FineListActivity activity;
	private List<MemberFine> memberFines;
	private static final String TAG = FineAdapter.class.getName();
	
	public FineAdapter(FineListActivity activity, List<MemberFine> objects) {
		super(activity, R.layout.list_item, objects);
		this.activity = activity;		
		memberFines = objects;
	}
	

	public View getView(int position, View convertView ,ViewGroup parent) {
		MemberFine memberFine = memberFines.get(position);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflates the checkbox layout afresh on each call, not the layout passed to the
		// superclass, with no parent and ignoring convertView.
		View v = inflater.inflate(R.layout.custom_list_item_with_checkbox, null);	
		

		Log.i(TAG, "Create new view");
		CheckBox selectBox =  (CheckBox)v.findViewById(R.id.fund_edit_checkbox);				
		TextView memberName = (TextView)v.findViewById(R.id.fund_member_names);
		TextView feeInfo = (TextView)v.findViewById(R.id.fund_info);
		ImageView statusIndicator = (ImageView)v.findViewById(R.id.next);

		statusIndicator.setVisibility(View.GONE);
				
		// The plain tag holds the fine ID. The position is stored later under a keyed tag, so the
		// two do not overwrite each other.
		selectBox.setTag(memberFine.getId());
        
        // Get Language Changed From Setting
        Locale lc = activity.getBaseContext().getResources().getConfiguration().locale;
        String lang = lc.getLanguage();
        String feeDescription = memberFine.getDescription();
        // Entries are compared case-insensitively on the English name, and the first match wins.
        // With no match, the stored description is shown unchanged.
        if (lang.equalsIgnoreCase("rw")) {
	        Set<Map.Entry<String, StandardFeeFineDesc>> entryset = FeeFineUtils.feeFineHhashMap().entrySet();
	        for (Map.Entry<String, StandardFeeFineDesc> ff : entryset) {
	        	StandardFeeFineDesc feeFine = ff.getValue();
	        	if (memberFine.getDescription().equalsIgnoreCase(feeFine.getFeeEnglishName())) {
	        		feeDescription = feeFine.getFeeKinyarwandaName();
	        		break;
	        	}
			}
        }
		
		// The fine_charged_on format string receives member name, member number, fee description
		// and formatted issue date, in that order.
		memberName.setText(Res.getBold(String.format(
				activity.getString(R.string.fine_charged_on),
				memberFine.getMemberName(), memberFine.getMemberNumber(),
				feeDescription,
				Utils.getDate(memberFine.getIssuedate()))));

		// The bold remaining balance is followed by the green original amount.
		Spanned balance = Res.getConcatBold(
				activity.getString(R.string.fee_info1), memberFine.getBalance().toString());
		Spanned originalAmount = Res.getConcatGreen(
                activity.getString(R.string.fee_info2), memberFine.getAmount().toString());
		feeInfo.setText(Res.getConcat(balance, originalAmount));
		selectBox.setTag(R.string.checkbox_position, position);
		// A zero balance disables and clears the checkbox and greys the text. Other rows keep the
		// inflated defaults, since each row is new.
		if (memberFine.getBalance().isZero()) {
			selectBox.setChecked(false);
			selectBox.setEnabled(false);
			memberName.setTextColor(Color.GRAY);
			feeInfo.setTextColor(Color.GRAY);
		}
		return v;
	}


}
