/*
 * Declares lookups of reference data that each need an Android Context: country info, facilitating
 * agencies and their projects, and income and expense types.
 */
package com.bradeto.erecording.service;

import android.content.Context;
import android.util.SparseArray;

import com.bradeto.erecording.model.Agency;
import com.bradeto.erecording.model.CountryInfo;

import java.util.List;
import java.util.Map;

public interface ResourceService {
    List<CountryInfo> retrieveCountryInfoItems(Context mContext);

    List<Agency> retrieveFacilitatingAgencies(Context context);

    List<String> retrieveIncomeTypes(Context context);

    /**
     * Expense types come back in a SparseArray keyed by int, while income types are a plain list.
     */
    SparseArray<String> retrieveExpenseTypes(Context context);

    Map<String, List<String>> retrieveFacilitatingAgencyProjects(Context context);
}
