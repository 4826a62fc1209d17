/*
 * Builds the standard fee and fine descriptions, each keyed by a string id and holding two labels
 * and an amount from Money.create().
 */
package com.bradeto.erecording.utilities;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.StandardFeeFineDesc;

import java.util.HashMap;

public class FeeFineUtils {

	public static HashMap<String, StandardFeeFineDesc> feeFineHhashMap()
	{
		// A fresh map is built on each call, so callers can change entries without affecting later
		// calls; it holds six entries with distinct keys.
		HashMap<String, StandardFeeFineDesc> feeFineHhashMap2 = new HashMap<String, StandardFeeFineDesc>();

		feeFineHhashMap2.put("txtdisturbmeetingfine",new StandardFeeFineDesc("Disturb Meeting","Gutera akaduruvayo mu nama", Money.create()));
		feeFineHhashMap2.put("txtabsentwithapologies",new StandardFeeFineDesc("Absent with apologies","Kutitabira wisobanuye", Money.create()));
		feeFineHhashMap2.put("txtfailuretosavefine",new StandardFeeFineDesc("Failure to save","Kutabasha kuzigama", Money.create()));
		feeFineHhashMap2.put("txtlatefine",new StandardFeeFineDesc("Late","Gukererwa", Money.create()));
		feeFineHhashMap2.put("txtabsentwithoutapologies",new StandardFeeFineDesc("Absent without apologies","Kutitabira utisobanuye", Money.create()));
		feeFineHhashMap2.put("txtmemberregistrationfee",new StandardFeeFineDesc("Member registration","Kwandika umunyamuryango", Money.create()));

		return feeFineHhashMap2;
	}


}
