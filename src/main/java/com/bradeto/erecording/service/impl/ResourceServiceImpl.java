/*
 * Reads lists from Android string-array resources and parses each item into model objects, maps or
 * lists. Items are split on a fixed separator: the literal }}{{ in most cases, and a hyphen for
 * agencies. Items that do not split into the expected number of parts are logged as warnings and
 * skipped, so the rest of the list still loads. Only the agency-project array is kept in a field
 * after its first load; every other method reads its resource afresh on each call.
 */
package com.bradeto.erecording.service.impl;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.Agency;
import com.bradeto.erecording.model.CountryInfo;
import com.bradeto.erecording.service.ResourceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ResourceServiceImpl implements ResourceService {

    private static final String TAG = ResourceServiceImpl.class.getName();
    /**
     * Raw agency-project items, loaded on the first call to retrieveFacilitatingAgencyProjects and
     * reused after that, even when a later call passes another Context.
     */
    private String[] facilitatingAgencyProjects;

    /**
     * Groups items of the form key}}{{value by key, keeping the values in resource order; for
     * X}}{{A, Y}}{{B and X}}{{C it returns X mapped to [A, C] and Y to [B]. A new map is built on
     * each call.
     */
    @Override
    public Map<String, List<String>> retrieveFacilitatingAgencyProjects(Context context) {
        Map<String, List<String>> facilitatingAgencyMapProject = new HashMap<>();

        String splitRegex = Pattern.quote("}}{{"); // Not a regex so we escape, incase the matching string has java regex special characters
        if(facilitatingAgencyProjects==null){
        	 facilitatingAgencyProjects = context.getResources().getStringArray(R.array.facilitating_agency_projects);
        }
        

        for (String projectItem : facilitatingAgencyProjects) {
            // String.split drops trailing empty parts, so an item such as X}}{{ gives one token
            // and is skipped like any other malformed item.
            String [] splitToken = projectItem.split(splitRegex);

            if(splitToken.length==2){
                if(facilitatingAgencyMapProject.containsKey(splitToken[0])){
                    facilitatingAgencyMapProject.get(splitToken[0]).add(splitToken[1]);
                }else{
                    List<String> projectList = new ArrayList<>();
                    projectList.add(splitToken[1]);
                    facilitatingAgencyMapProject.put(splitToken[0], projectList);
                }
            }else{
                Log.w(TAG, "Error in [R.array.facilitating_agency_projects], should contain items in form: key}}{{value");
            }

        }


        return facilitatingAgencyMapProject;
    }

    @Override
    public List<Agency> retrieveFacilitatingAgencies(Context context) {
        List<Agency> result = new ArrayList<>();

        String[] facilitatingAgencyCodeToNames = context.getResources().getStringArray(R.array.facilitating_agency);

        // each item in the array has two parts separated by '-'
        for (String packed : facilitatingAgencyCodeToNames) {
            // A hyphen inside either part gives more than two pieces, so that item is skipped.
            String[] split = packed.split("-");

            if (split.length == 2) {
                // The part after the hyphen is passed first and the part before it second.
                result.add(new Agency(split[1], split[0]));
            } else {
                Log.w(TAG, "R.array.facilitating_agency CONTAINS ITEM WHICH CANNOT BE SPLIT CORRECTLY: " + packed);
            }
        }

        return result;
    }

    @Override
    public List<CountryInfo> retrieveCountryInfoItems(Context context) {
        List<CountryInfo> result = new ArrayList<>();

        String splitRegex = Pattern.quote("}}{{"); // Not a regex so we escape, incase the matching string has java regex special characters

        String[] countriesArray = context.getResources().getStringArray(R.array.countries);

        for (String country : countriesArray) {
            String[] split = country.split(splitRegex);

            // Each item needs exactly three parts, passed to CountryInfo in the same order.
            if (split.length == 3) {
                result.add(new CountryInfo(split[0], split[1], split[2]));
            } else {
                Log.w(TAG, "R.array.countries CONTAINS ITEM WHICH CANNOT BE SPLIT CORRECTLY: " + country);
            }
        }

        return result;
    }

	@Override
	public android.util.SparseArray<String> retrieveExpenseTypes(Context context) {
		// codes are converted to int for the spinners, plus there is the built in -1 code for "Select" here
		android.util.SparseArray<String> types = new android.util.SparseArray<String>();
        // Index -1 is filled first, so a resource item whose code parses to -1 replaces it;
        // likewise, a repeated code keeps only its last name.
        types.put(-1, context.getString(R.string.select));

        String[] expenseTypes = context.getResources().getStringArray(R.array.expense_types);
        String splitRegex = Pattern.quote("}}{{"); // Not a regex so we escape, incase the matching string has java regex special characters

        for (String expenseType : expenseTypes) {
            try {
                // A code that is not an integer, or an item without a second part, throws here,
                // and only that item is skipped.
                String[] splitTokens = expenseType.split(splitRegex);
                // code, name
                types.put(Integer.parseInt(splitTokens[0]), splitTokens[1]);
            } catch (Exception e) {
                Log.w(TAG, "R.array.expense_types CONTAINS ITEM WHICH CANNOT BE SPLIT CORRECTLY: " + expenseType);
            }
        }

        return types;
	}

	/**
	 * Returns the income-type strings unparsed, in resource order.
	 */
	@Override
	public List<String> retrieveIncomeTypes(Context context) {
		List<String> incomeTypes = new ArrayList<>();

        String[] incomeTypesArray = context.getResources().getStringArray(R.array.income_types);

        for (String incomeType : incomeTypesArray) {
            try {
                incomeTypes.add(incomeType);
            } catch (Exception e) {
                Log.w(TAG, "R.array.income_types CONTAINS ITEM WHICH CANNOT BE ADDED TO THE LIST: " + incomeType);
            }
        }

        return incomeTypes;
	}
}
