/*
 * Completes registration of a group already stored on the device. onCreate loads the group by the
 * "LocalID" extra, fills the country, currency, facilitator and project spinners from
 * ResourceService, and adds listeners that keep the currency and project choices matched to
 * country and facilitator. registerGroup validates the form and copies the fields into the group.
 * It then either shows the no-location form or starts RegisterGroupTask, which posts the group
 * through GroupRestService off the UI thread. finalizeGroupRegistration stores the returned UUID,
 * or wipes the local group on error. Location callbacks fill in coordinates, and the search-view
 * callbacks filter spinner options.
 */
package com.bradeto.erecording.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.actionbarsherlock.widget.SearchView;
import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.location.LocationActivity;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.activity.validation.EditTextValidator;
import com.bradeto.erecording.activity.validation.SpinnerValidator;
import com.bradeto.erecording.enums.ResultCode;
import com.bradeto.erecording.framework.ErApplication;
import com.bradeto.erecording.log.Logger;
import com.bradeto.erecording.log.LoggerFactory;
import com.bradeto.erecording.model.Agency;
import com.bradeto.erecording.model.CountryInfo;
import com.bradeto.erecording.model.Group;
import com.bradeto.erecording.model.GroupStatus;
import com.bradeto.erecording.selector.StringSelector;
import com.bradeto.erecording.service.GroupService;
import com.bradeto.erecording.service.RegisterGroupService;
import com.bradeto.erecording.service.ResourceService;
import com.bradeto.erecording.service.cloud.CloudFactory;
import com.bradeto.erecording.service.cloud.GroupRestService;
import com.bradeto.erecording.service.cloud.Response;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.NetworkUtils;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomEditText;
import com.bradeto.erecording.view.CustomedLabelSpinner;
import com.bradeto.erecording.view.SpinnerSearchView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.springframework.web.client.HttpClientErrorException;

import roboguice.inject.InjectView;

public class GroupFullRegistration extends LocationActivity implements
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = GroupFullRegistration.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Set to this in onCreate; the anonymous listeners and RegisterGroupTask use it as their
     * Context.
     */
    private GroupFullRegistration activityRef;

    private  List<String> countryNames;
    private List<CountryInfo> countryItems;
	/**
	 * Built in retrieveContent and then replaced by a sorted list of distinct currency names, so
	 * its indices do not line up with countryItems or countryNames.
	 */
	private List<String> currencyNames;
    private Set<String> currencyNamesSet;

    private List<Agency> agencyItems;
    /**
     * faNames and faCodes are filled in the same loop, so position i in the facilitator spinner
     * (built from faNames) maps to faCodes.get(i).
     */
    private List<String> faNames;
    private List<String> faCodes;
    /**
     * Maps an agency code to its project names; a code with no entry falls back to a single
     * default project in populateFacilitatingAgencySpinner.
     */
    private Map<String, List<String>> faProjects;

    @Inject private StringSelector stringSelector ;
    private Group group;

    @InjectView(R.id.group_registration_form)
    private LinearLayout groupRegistrationForm;
    @InjectView(R.id.no_location_form)
    private LinearLayout noLocationForm;

    private GroupRestService groupRestService;
    private ProgressDialog registerGroupDialog;

    @Inject
    private GroupService groupService ;
    @Inject
    private ResourceService resourceService ;
    @Inject
    private RegisterGroupService registerGroupService ;

    @InjectView(R.id.creation_date)
    private CustomDateField creationDate ;

    /**
     * One task per activity; because runRegisterGroup only executes it while PENDING, the group is
     * posted at most once for this screen.
     */
    private RegisterGroupTask registerGroupTask;

    @InjectView(R.id.group_country) private CustomedLabelSpinner groupCountrySpinner;
	@InjectView(R.id.group_currency) private CustomedLabelSpinner groupCurrencySpinner;

    @InjectView(R.id.facilitator) private CustomedLabelSpinner facilitatorSpinner;
    @InjectView(R.id.facilitator_project) private CustomedLabelSpinner facilitatorProjectSpinner;

    @InjectView(R.id.group_location) private CustomEditText location;
    @InjectView(R.id.village) private CustomEditText village;
    @InjectView(R.id.location_progress) private ProgressBar locationProgress ;
    /**
     * Stays 0 if the intent has no "LocalID" long, since getLong returns 0 for a missing key.
     */
    private long localId = 0;
    private Dialog dialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so it already holds false while the base class's onCreate
        // runs.
        requiresSignIn = false ;
    	super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        groupRestService = CloudFactory.getGroupRestServiceContract(this);
        registerGroupTask = new RegisterGroupTask(groupRestService);

        activityRef = this ;

        // Set the layout
        setContentView(R.layout.group_full_registration_2);
        setActionBarTitle(R.string.group_registration); 
        // The screen starts on the main form; the no-location form is shown only from
        // registerGroup.
        groupRegistrationForm.setVisibility(View.VISIBLE);
        noLocationForm.setVisibility(View.GONE);
        // retrieveContent must run before populateSpinners, because the adapters are built from
        // the lists it fills.
        retrieveContent();
        populateSpinners();
        initializeEventListeners();
        localId = getIntent().getExtras().getLong("LocalID");
        group = groupService.select(localId);
        // Without a stored group the error dialog appears, and its OK button wipes localId and
        // returns to the splash screen.
        if(group == null){
            somethingWentWrong();
        }
        Log.d(TAG, "Looking for group location");
        // The progress bar is hidden only in setGpsLocation, and only while the no-location form
        // is visible.
        locationProgress.setVisibility(View.VISIBLE);

    }

    @Override
    protected void reportLocation(double latitude, double longitude, String provider) {
        LOGGER.d("Location found, Provider: " + provider + ", latitude: " + latitude + ", longitude: " + longitude);
    }
    
    
	@Override
	protected void onResume() {
	    super.onResume();
	}

	@Override
	protected void onPause() {
	    super.onPause();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
    protected int getOptionsMenuId() {
        return -1;
    }

    /**
     * Show something wrong dialog
     */
    @Override
    protected void somethingWentWrong() {
        // Not cancellable, so the only way out is OK, which wipes the local group and leaves the
        // screen.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.something_wrong_title)
                .setMessage(R.string.create_group_went_wrong)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        cleanUpAndCancel() ;
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Unlike cancelRegistration, going back returns to the splash screen without wiping the
        // local group.
        startActivity(new Intent(this, SplashScreenActivity.class));
        loadBack();
        finish();
    }
    
    public void cancelRegistration(View view){  
        cleanUpAndCancel() ;
    }
    
    /**
     * Click handler shared by the main register button and the continue_no_location button; the
     * clicked view's id decides whether a missing location blocks registration. Example: with no
     * fix, the main button swaps to the no-location form, while continue_no_location posts the
     * group straight away.
     */
    public void registerGroup(View view) {
        boolean validForm = validateForm();
        if (validForm) {
            // Fields are copied before the location check, so a later location callback that calls
            // runRegisterGroup posts an already filled group.
            storeFieldsInGroup();
            boolean continueWithoutLocation = view.getId() == R.id.continue_no_location;
            if((!isLocationFound()) && (!continueWithoutLocation)){
                groupRegistrationForm.setVisibility(View.GONE);
                noLocationForm.setVisibility(View.VISIBLE);
            }
            else{
                runRegisterGroup();
            }
        }
    }
    
    public void runRegisterGroup(){
        // A RUNNING or FINISHED task is ignored, so repeated taps and the location callback cannot
        // post the group twice.
        if(registerGroupTask.getStatus() == AsyncTask.Status.PENDING){
            if(NetworkUtils.isOnline(this)){
                registerGroupTask.execute();
            }
            else{
                // When offline the task stays PENDING, so the user can try again once connected.
                Utils.showMessage(R.string.connection, R.string.no_internet_error, this);
            }
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all invalid fields show their errors
     * together; the result is false if any check fails.
     */
    public boolean validateForm(){
    	
        boolean validForm = true;

        // Validate Country
        if (!SpinnerValidator.isRequired(groupCountrySpinner.getInner(), groupCountrySpinner.getErrorLabel())){
            validForm = false;        	
        }
  
        // Validate Currency
        if (!SpinnerValidator.isRequired(groupCurrencySpinner.getInner(), groupCurrencySpinner.getErrorLabel())){
            validForm = false; 
        }

        if (!EditTextValidator.validate(location.getEditText(), getString(R.string.location_errorhint), true, 1, 100)) {
            validForm = false;
        }
        if (!EditTextValidator.validate(village.getEditText(), getString(R.string.village_errorhint), true, 1, 100)) {
            validForm = false;
        }

        // Validate creationDate
        CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, creationDate, true, true, false, R.string.creation_date_errorhint);
        // The validation result is pushed to the date field's listener so its error display
        // matches the outcome.
        creationDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
        if (!validation.isValid()) {
            validForm = false;
        }

        // Validate Facilitator
        if (!SpinnerValidator.validate(facilitatorSpinner.getInner(), facilitatorSpinner.getErrorLabel(),
                getString(R.string.facilitator_errorhint))){
            validForm = false;
        }


        return validForm;
    }
    

    /**
     * Returns false and changes nothing when no group was loaded; otherwise it writes every form
     * value into the group and returns true.
     */
    public boolean storeFieldsInGroup(){
        boolean result = false;
        if (group != null) {
            group.setLocation(location.getEditText().getText().toString());
            group.setVillage(village.getEditText().getText().toString());

            //creation date
            Calendar cal = DateUtil.getCalender(DateUtil.getDateInFormat(creationDate, DateUtil.FORMAT1), DateUtil.FORMAT1);
            group.setCreationDate(cal.getTime().getTime());

            //facilitator
            group.setFacilitator(faCodes.get(facilitatorSpinner.getInner().getSelectedItemPosition()));

            group.setStatus(GroupStatus.ACTIVE);
            group.setCountry((String) groupCountrySpinner.getInner().getSelectedItem());
            // The selected currency name is matched against every country. Because currencyNames
            // holds each name once, several countries can match, and the last match in
            // countryItems sets the code.
            for (CountryInfo ci : countryItems) {
                if (ci.getCurrencyName().equals(currencyNames.get(groupCurrencySpinner.getInner().getSelectedItemPosition()))) {
                    group.setCurrencyCode(ci.getCurrencyCode());
                }
            }
            // facilitator project
            group.setFacilitatorProject((String) facilitatorProjectSpinner.getInner().getSelectedItem());
            
            result = true;
        }
        return result;
    }
    
    /**
     * Runs on the UI thread from onPostExecute. results is non-null unless postGroup itself
     * returned null, and in that case the catch below shows the error dialog.
     */
    public void finalizeGroupRegistration(Response<UUID> results){

        Log.d(TAG, "finalizeGroupRegistration.");
        Response<UUID> results1 = results;
        try {
            // If post was unsuccessful show error and wipe the group
            if (results1.isError()) {
                Log.d(TAG, "Error registering group, wipe group.");
                Utils.showMessage(getString(R.string.Error), results.getMessage(), activityRef);
                groupService.wipeGroup(localId);
            } else {
                Log.d(TAG, "Registered group, update group information.");
                // The local id and server UUID are set on the group before
                // registerGroupService.updateGroup stores it.
                group.setLocalId(localId);
                group.setGroupUUID(results.getContent());
                if (registerGroupService.updateGroup(group)) {
                    // setGroupId and the add-members prompt happen only after the local update
                    // succeeds; a failed update shows the error dialog instead.
                    setGroupId(group.getGroupUUID());
                    addMemberDialogPrompt().show();
                } else {
                    somethingWentWrong();
                }
            }
        }
        catch(Exception e) {
            somethingWentWrong();
        }
    }
    
    /**
     * A fix with latitude or longitude exactly 0.0 is not counted as found and its coordinates are
     * not stored. Example: latitude 0.0 and longitude 36.8 leave the group without coordinates,
     * yet registration still starts if the no-location form is showing.
     */
    private void setGpsLocation(Location gpsLocation) {
        Log.d(TAG, "Group location found");
        if(gpsLocation != null){
            if((gpsLocation.getLatitude() != 0.0) && (gpsLocation.getLongitude() != 0.0)){
                setLocationFound(true);
                if(group != null) {
                    group.setLatitude(gpsLocation.getLatitude());
                    group.setLongitude(gpsLocation.getLongitude());
                }
            }
            if(noLocationForm.getVisibility() == View.VISIBLE){
                // The user is waiting on the no-location form, so the first fix that arrives
                // starts registration without another tap.
                runRegisterGroup();
                locationProgress.setVisibility(View.GONE);
            }
        }
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.d(TAG, "LocationService onLocationChanged");
        setGpsLocation(loc);
    }

    @Override
    public void onStatusChanged(String prov, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String prov) {

    }

    @Override
    public void onProviderDisabled(String prov) {

    }
    
    /**
     * onPreExecute and onPostExecute run on the UI thread; only doInBackground runs off it, so the
     * dialog and finalizeGroupRegistration touch views safely.
     */
    private final class RegisterGroupTask extends AsyncTask<Void, String, Response<UUID>> {
        private GroupRestService groupRestService;

        private RegisterGroupTask(GroupRestService grs) {
            groupRestService = grs;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog cannot be cancelled and is indeterminate; it uses the same
            // string resource for title and message.
            registerGroupDialog = new ProgressDialog(activityRef);
            registerGroupDialog.setTitle(R.string.phone_number_verification_title);
            registerGroupDialog.setMessage(getString(R.string.phone_number_verification_title));
            registerGroupDialog.setCancelable(false);
            registerGroupDialog.setIndeterminate(true);
            registerGroupDialog.show();
        }


        @Override
        protected Response<UUID> doInBackground(Void... params) {
            Response<UUID> postGroupResponse = null;
            int timeout = 0;
            try {
                // Any exception becomes an error Response. An IOException or
                // HttpClientErrorException gives the connection-problem message, and any other
                // exception gives the generic registration error.
                postGroupResponse = groupRestService.postGroup(group);
            }
            catch (Exception ex) {
                if (timeout == 0) {
                    String errorMessage = getString(R.string.group_registration_error);
                    if (ex instanceof IOException || ex instanceof HttpClientErrorException) {
                        errorMessage = getString(R.string.connection_problem);
                    }
                    postGroupResponse = new Response<UUID>(true, errorMessage, null);
                }
            }
            return postGroupResponse;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Response<UUID> results) {
            try {
            	 // Failures while dismissing are swallowed so that finalizeGroupRegistration
            	 // always runs.
            	 registerGroupDialog.dismiss();
                 registerGroupDialog = null;
               
            } catch (Exception ex) {
                // nothing to do here
            }
            finalizeGroupRegistration(results);
        }
    }

    /**
     * Loads countries and agencies. countryNames keeps the order and duplicates of countryItems,
     * while currency names are reduced to a sorted set.
     */
    private void retrieveContent() {

        // Retrieve Countries
        countryItems = resourceService.retrieveCountryInfoItems(this);

        countryNames = new ArrayList<String>();
        currencyNames = new ArrayList<String>();
        currencyNamesSet = new HashSet<String>();

        for (CountryInfo item : countryItems) {
            countryNames.add(item.getName());
            currencyNames.add(item.getCurrencyName());
            currencyNamesSet.add(item.getCurrencyName());
        }
        // Replaces the list built in the loop with one sorted entry per distinct name; for
        // example, three countries sharing two currencies give two entries.
        currencyNames=stringSelector.sort(currencyNamesSet);


        faProjects = resourceService.retrieveFacilitatingAgencyProjects(this);

        // Retrieve Facilitators
        agencyItems = resourceService.retrieveFacilitatingAgencies(this);
        // faNames and faCodes are filled in the same order so their indices stay parallel.
        faNames = new ArrayList<String>();
        faCodes = new ArrayList<String>();
        for (Agency agency : agencyItems) {
            faNames.add(agency.getName());
            faCodes.add(agency.getCode());
        }
    }

    /**
     * The dialog is stored in the field so both click handlers can dismiss it. Yes records
     * REGISTRATION_MODE in the session and opens member registration; No opens the dashboard. Both
     * finish this activity.
     */
    public Dialog addMemberDialogPrompt(){

	    // Display modal dialog
        View.OnClickListener proceed = new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent memberRegActivity = new Intent(activityRef, MemberRegistrationActivity.class);
                ErApplication.session().addResultCode(ResultCode.REGISTRATION_MODE);
                startActivity(memberRegActivity);
                loadForward();
                finish();
                dialog.dismiss();
            }

        };
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // go to the dashboard
                startActivity(new Intent(activityRef, DashBoardActivity.class));
                loadForward();
                finish();
                dialog.dismiss();
            }

        };
        dialog = Utils.showCustomModalAlertDialog(getString(R.string.Add_members_prompt), getString(R.string.Add_members_message),
                R.string.yes,
                proceed,
                R.string.no,
                cancel, false, activity);
        return dialog;
	  }

    /**
     * A failure while wiping is logged and ignored, so navigation back to the splash screen still
     * happens.
     */
    private void cleanUpAndCancel() {
        try {
            groupService.wipeGroup(localId);
        }
        catch (Exception ex){
            Log.d(TAG, "Exception", ex);
        }

        startActivity(new Intent(this, SplashScreenActivity.class));
        loadBack();
        finish();
    }

    private void populateSpinners() {

        // Populate the Country Spinner Control
        SpinnerAdapter countryAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, countryNames);
        countryAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        groupCountrySpinner.setAdapter(countryAdapter);
        // "Kenya" is preselected by looking up its position in the country adapter.
        groupCountrySpinner.setSelection(countryAdapter.getPosition("Kenya"));
        // Attaches a search view to the spinner, with this activity as its query and close
        // listener; the callbacks at the end of the class filter the options.
        SpinnerSearchView.performSearch(getString(R.string.search_country), this, countryNames, countryAdapter, groupCountrySpinner.getInner(), this, this);

        // Populate the Currency Spinner Control
        SpinnerAdapter currencyAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, currencyNames);
        currencyAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        groupCurrencySpinner.setAdapter(currencyAdapter);
        SpinnerSearchView.performSearch(getString(R.string.search_currency), this, currencyNames, currencyAdapter, groupCurrencySpinner.getInner(), this, this);

        // Populate the Facilitator Spinner Control
        SpinnerAdapter facilitatorsAdapter = new SpinnerAdapter(activity, R.layout.custom_spinner_list, faNames);
        facilitatorsAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        facilitatorSpinner.setAdapter(facilitatorsAdapter);
        // The first facilitator is selected so its code can pick the initial project list.
        facilitatorSpinner.setSelection(0);

        // Populate the Facilitating Agency Project Spinner Control
        String agencyCode = null;
        // When a facilitator position is available, its code picks the project list; otherwise the
        // project spinner is disabled.
        if (facilitatorSpinner.getSelectedItemPosition() >= 0) {
            agencyCode = faCodes.get(facilitatorSpinner.getSelectedItemPosition());
        }
        if (agencyCode != null) {
            populateFacilitatingAgencySpinner(agencyCode);
        }
        else {
            facilitatorProjectSpinner.setEnabled(false);
        }
    }
    
    /**
     * Re-enables the spinner, since onNothingSelected or populateSpinners may have disabled it,
     * then shows the agency's projects or the single default project.
     */
    private void populateFacilitatingAgencySpinner(String agencyCode){
        facilitatorProjectSpinner.setEnabled(true);
        List<String> projectItems = faProjects.get(agencyCode);
        if (projectItems == null) {
            projectItems = Arrays.asList(getResources().getString(R.string.default_fa_project));
        }
        SpinnerAdapter projectAdapter = new SpinnerAdapter(this.activity, R.layout.custom_spinner_list, projectItems);
        projectAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
        facilitatorProjectSpinner.setAdapter(projectAdapter);
    }

    private void initializeEventListeners() {

        // Add a listener to the country spinner,
        // when the country is changed the currency is automatically set based on the corresponding country
        groupCountrySpinner.getInner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item != null) {
                    String selCountry = parent.getItemAtPosition(position).toString();
                    for (CountryInfo ci : countryItems) {
                        if (ci.getName().equals(selCountry)) {
                            // Unchecked cast; it relies on the currency spinner's adapter being an
                            // ArrayAdapter of strings.
                            ArrayAdapter<String> myAdap = (ArrayAdapter<String>) activityRef.groupCurrencySpinner.getInner().getAdapter(); //cast to an ArrayAdapter
                            int spinnerPosition = myAdap.getPosition(ci.getCurrencyName());
                            activityRef.groupCurrencySpinner.setSelection(spinnerPosition);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Add a listener to the facilitator spinner,
        // when the facilitator is changed the selected facilitating agency project is displayed based on the corresponding facilitator
        facilitatorSpinner.getInner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected position indexes faCodes, which stays parallel to the facilitator
                // adapter built from faNames.
                Object item = faCodes.get(position);
                if (item != null) {
                    populateFacilitatingAgencySpinner((String)item);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                facilitatorProjectSpinner.setEnabled(false);
            }
        });

        // The date is revalidated on every text change, so the error display updates while the
        // user types.
        EditText cst = (EditText) creationDate.findViewById(R.id.custom_date_field);
        cst.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // check ValidationResult
                CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, creationDate, true, true, false, R.string.creation_date_errorhint);
                creationDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

    }

    /**
     * An empty or null query restores the full option list from SpinnerSearchView. Otherwise it
     * keeps the values that contain the query in a case-insensitive substring match; for example
     * "ke" keeps both "Kenya" and "Turkey".
     */
    public void refreshList(List<String> valueList, ArrayAdapter<String> arrayAdapter, String s){
        ArrayList<String> newList = new ArrayList<String>();
        String value;

        if (s == null || s.isEmpty()) {
            arrayAdapter.clear();
            String[] l = SpinnerSearchView.getSelectedOption();
            for (String item : l) {
                arrayAdapter.add(item);
            }
            arrayAdapter.notifyDataSetChanged();
        }
        else {
            for (Iterator<String> iterator = valueList.iterator(); iterator.hasNext(); ) {
                value = iterator.next();
                // Both sides are upper-cased in the default locale before the contains check.
                String v = value.toUpperCase();
                String ss = s.toUpperCase();
                if (v.contains(ss)) {
                    newList.add(value);
                }
            }
            arrayAdapter.clear();
            for (Iterator<String> iterator = newList.iterator(); iterator.hasNext(); ) {
                String item = iterator.next();
                arrayAdapter.add(item);
            }
            arrayAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onQueryTextChange(String s) {
        // A non-empty query filters a copy of the full option list; an empty query refills the
        // adapter with every option.
        if (!s.isEmpty()) {
            refreshList(new ArrayList<String>(Arrays.asList(SpinnerSearchView.getSelectedOption())),
                    SpinnerSearchView.getSearchArrayAdapter(), s);
        }
        else {
            SpinnerSearchView.getSearchArrayAdapter().clear();
            String[] l = SpinnerSearchView.getSelectedOption();
            for (String item : l) {
                SpinnerSearchView.getSearchArrayAdapter().add(item);
            }
            SpinnerSearchView.getSearchArrayAdapter().notifyDataSetChanged();
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the default submit handling to the SearchView.
        return false;
    }

    @Override
    public boolean onClose() {

        // Closing the search refills the adapter with every option; returning false lets the
        // SearchView carry on with its default close behaviour.
        SpinnerSearchView.getSearchArrayAdapter().clear();
        String[] l = SpinnerSearchView.getSelectedOption();
        for (String item : l) {
            SpinnerSearchView.getSearchArrayAdapter().add(item);
        }
        SpinnerSearchView.getSearchArrayAdapter().notifyDataSetChanged();
        return false;
    }
}
