/*
 * Collects the inputs a chosen report needs and launches ReportActivity with them. init reads the
 * report's string resource id, the menu origin and any member number, then setParameter shows only
 * the widgets that report uses. Meeting-based reports get a meeting spinner. The share-out
 * simulator under the proportional method gets an include-unpaid checkbox. Member reports get
 * validated start and end date fields. runReport, which takes a View as a click handler, maps the
 * report id to a ReportActivity code, adds the matching parameters and launches only when they are
 * valid. Going back rebuilds ReportOverviewActivity with the same origin value.
 */
package com.bradeto.erecording.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.inject.Inject;
import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.SpinnerAdapter;
import com.bradeto.erecording.activity.report.ReportActivity;
import com.bradeto.erecording.activity.validation.CustomDateFieldValidator;
import com.bradeto.erecording.framework.ActivityBase;
import com.bradeto.erecording.model.MeetingSummary;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;
import com.bradeto.erecording.service.MeetingSummaryService;
import com.bradeto.erecording.utilities.DateUtil;
import com.bradeto.erecording.utilities.Utils;
import com.bradeto.erecording.view.CustomDateField;
import com.bradeto.erecording.view.CustomedLabelSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import roboguice.inject.InjectView;

public class ReportParameter extends ActivityBase{
    
	@InjectView(R.id.run)
	Button run;
	
	@InjectView(R.id.layout2)
	LinearLayout includeUnpaidLoansFinesLayout;

	@InjectView(R.id.meeting_label)
	TextView meetingLabel;
	
	@InjectView(R.id.meeting_number_label)
	TextView meetingNumberLabel;

	@InjectView(R.id.select_meeting_date)
	CustomedLabelSpinner customSelectMeetingDate;

    /**
     * Not injected: init finds it inside the custom labelled spinner, and it must be found before
     * populateMeetingDate runs.
     */
    Spinner selectMeetingDate;
    
	@InjectView(R.id.select_meeting_number)
	Spinner selectMeetingNumber;
	
    @InjectView (R.id.include_unpaid_lf)
    CheckBox includeUnpaidLoansFines;
    
    @InjectView(R.id.start_date)
    CustomDateField startDate;
    
    @InjectView(R.id.end_date)
    CustomDateField endDate;
    
    /**
     * The field has the same name as its type, so ConstitutionService.getMonetaryRules below calls
     * this injected instance, not a static method.
     */
    @Inject
    ConstitutionService ConstitutionService;
	
    @Inject MeetingSummaryService meetingSummaryService;
    
    /**
     * A string resource id naming the report. It is used as the title and as the key for every
     * branch in this class.
     */
    private int report;
    /**
     * The origin value from ReportOverviewActivity, returned unchanged by goBack and in the report
     * extras.
     */
    private int rptType;
    /**
     * Member number chosen in the picker, 0 when the intent carries none.
     */
    private long mbrNumber;
    /**
     * Parallel to the spinner rows. Each slot holds that row's meeting number.
     */
    private long[] meetingIDs = null;
    /**
     * After populateMeetingDate it holds the date of the last meeting listed.
     */
    long mtgDate;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_parameter2_2);
		init();
	}

	private void init(){
		report = this.getIntent().getIntExtra(Extra.reportType.name(),0);
	    rptType = this.getIntent().getIntExtra(Extra.from.name(),0);
	    mbrNumber = this.getIntent().getLongExtra(Extra.id.name(),0L);
		// Must come before setParameter, which fills this spinner for meeting-based reports.
		selectMeetingDate = (Spinner)customSelectMeetingDate.findViewById(R.id.customed_spinner_spinner);
		setActionBarTitle(report);
		setParameter();
	}	
	
	private void setParameter(){
		if(report == R.string.meeting_summary ||
		   report == R.string.balance_sheet || 
		   report == R.string.unpaid_fine_fees_report ||
		   report == R.string.fine_fees_report ||
		   report == R.string.late_loan_report){
     		customSelectMeetingDate.setVisibility(View.VISIBLE);
			populateMeetingDate();
		}
		if(report==R.string.shareout_simulator){
			// Only under the proportional share-out method can the user choose whether unpaid
			// loans and fines are included.
			int shareOutMethod = ConstitutionService.getMonetaryRules(getGroupUUID().toString(), getActiveCycleNumber()).getShareOutMethod();
        	if(shareOutMethod == ShareOutOptionModel.PROPORTIONAL_BASED){
    	        includeUnpaidLoansFinesLayout.setVisibility(View.VISIBLE);
		    }
		}
		if(report == R.string.member_saving ||
		   report == R.string.member_loan || 
		   report == R.string.social_fund ||
		   report == R.string.member_fine){
			endDate.setVisibility(View.VISIBLE);
			final EditText custDF_text2 = (EditText)endDate.findViewById(R.id.custom_date_field);
			custDF_text2.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Revalidates on each keystroke so the field's error state follows the typed
					// text.
					CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, endDate, true, true, false, R.string.invalid_date_error);
					endDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());			
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
			});
			
			startDate.setVisibility(View.VISIBLE);
			EditText custDF_text = (EditText)startDate.findViewById(R.id.custom_date_field);
			custDF_text.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					CustomDateFieldValidator.ValidationResult validationRst = CustomDateFieldValidator.validate(activity, startDate, true, true, false, R.string.invalid_date_error);
					startDate.getValidateDateListener().validateCustomDateField(validationRst.isValid(), validationRst.getMessage());			
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				public void afterTextChanged(Editable s) {}
			});
		}
	}

	public void populateMeetingDate() {
		ArrayList<MeetingSummary> meetingSummary = meetingSummaryService.getAllMeetingSummary(getGroupId(), getActiveCycleNumber());
		ArrayList<String> meetingDate = new ArrayList<String>();
		int size = meetingSummary.size();
		meetingIDs = new long[size];
		int count = -1;

		// Sorts by meeting number ascending. For example, meetings 3, 1, 2 become rows 1, 2, 3.
		Collections.sort(meetingSummary, new Comparator<MeetingSummary>() {
			public int compare(MeetingSummary o1, MeetingSummary o2) {
				return (int) (o1.getMeetingNumber() - o2.getMeetingNumber());
			}
		});
		
        for (MeetingSummary ms : meetingSummary) {	
        	// count ends as the index of the last row, or stays -1 when there are no meetings.
        	count++;
        	mtgDate = ms.getDate();
            meetingDate.add(getString(R.string.meeting_number)+ms.getMeetingNumber()+"("+getString(R.string.held_on)+Utils.getDate(ms.getDate())+")");
            meetingIDs[count] =  ms.getMeetingNumber();
        }
    
		SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this.activity, R.layout.custom_spinner_list, meetingDate);	                                 
		spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_list);
		selectMeetingDate.setAdapter(spinnerAdapter);
		// With no meetings there is nothing to report on, so Run is disabled. Otherwise the last
		// row, the highest meeting number, is preselected, as index 2 for meeting 3 in the example
		// above.
		if(count<0){
			run.setEnabled(false);
		}else{
			selectMeetingDate.setSelection(count);
		}
    }

	public long getSelectedMeetingID() {
	    String DateData = (String) selectMeetingDate.getSelectedItem();
	    String[] parts = DateData.split(":");
	    String[] subParts2 = parts[1].split("\\(");
	    parts[0] = subParts2[0];
	    // The result comes from meetingIDs at the spinner position, so it is the meeting number of
	    // the chosen row.
	    int index = selectMeetingDate.getSelectedItemPosition();
	    int mtgID = (int)meetingIDs[index];
	    return mtgID;
	}
	
	private void startReportActivity(Intent intent) {
		startActivity(intent);
		loadForward();
		finish();
	}

	public void runReport(View view){
        Intent intent = new Intent(this, ReportActivity.class);
        Bundle extras = new Bundle();
	    // Maps the report's resource id to the numeric code ReportActivity reads from "REPORT". An
	    // unknown id triggers somethingWentWrong, and the method then carries on.
	    switch(report) {
	    case R.string.member_saving:
    		extras.putInt("REPORT",ReportActivity.MEMBER_SAVINGS);
    		break;
	    case R.string.social_fund:
    		extras.putInt("REPORT",ReportActivity.MEMBER_SOCIAL_FUND);
    		break;
	    case R.string.member_loan:
    		extras.putInt("REPORT",ReportActivity.MEMBER_LOAN);
            break;
	    case R.string.member_fine:
    		extras.putInt("REPORT",ReportActivity.MEMBER_FINE);
            break;
		case R.string.shareout_simulator:
    		extras.putInt("REPORT",ReportActivity.SHAREOUT_SIMULATOR);
			break;
		case R.string.balance_sheet:
    		extras.putInt("REPORT",ReportActivity.BALANCE_SHEET);
            break;
		case R.string.meeting_summary:
    		extras.putInt("REPORT",ReportActivity.MEETING_SUMMARY);
            break;
		case R.string.constitution_summary_report:
    		extras.putInt("REPORT",ReportActivity.CONSTITUTION_SUMMARY);
            break;
		case R.string.fine_fees_report:
    		extras.putInt("REPORT",ReportActivity.FEES_FINES);
            break;
		case R.string.unpaid_fine_fees_report:
    		extras.putInt("REPORT",ReportActivity.UNPAID_FEES_AND_FINES);
            break;
		case R.string.late_loan_report:
    		extras.putInt("REPORT",ReportActivity.LATE_LOAN);
            break;
		default: 
			somethingWentWrong();
	    }
	    // Always sent so ReportActivity can return to the right menu.
	    extras.putInt(Extra.from.name(),rptType);
		if(report==R.string.shareout_simulator){
			// The checkbox value travels as the mode extra.
			extras.putBoolean(Extra.mode.name(), includeUnpaidLoansFines.isChecked());
			extras.putInt(Extra.reportType.name(),report);
		}
		if(report == R.string.meeting_summary ||
				   report == R.string.balance_sheet || 
				   report == R.string.unpaid_fine_fees_report ||
				   report == R.string.fine_fees_report ||
				   report == R.string.late_loan_report){
			// Meeting-based reports receive the chosen meeting number in the id extra.
			extras.putLong(Extra.id.name(), getSelectedMeetingID());
			extras.putInt(Extra.reportType.name(),report);
		}
	    boolean isValid = true;
	    if(report == R.string.member_saving ||
			   report == R.string.member_loan || 
			   report == R.string.social_fund ||
			   report == R.string.member_fine){
		    // Start is checked first. End is checked only against a valid start, and a failure in
		    // either keeps isValid false.
		    CustomDateFieldValidator.ValidationResult validation = CustomDateFieldValidator.validate(this, startDate, true, true, false, R.string.creation_date_errorhint);
			startDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
            if(validation.isValid()){
                // The start field is turned into a FORMAT1 string and then a date, which serves as
                // the lower bound for the end date.
                validation = CustomDateFieldValidator.validateComparedToDate(this, true, endDate, DateUtil.getDate(DateUtil.getDateInFormat(startDate, DateUtil.FORMAT1)), false, R.string.invalid_date_error);
    			endDate.getValidateDateListener().validateCustomDateField(validation.isValid(), validation.getMessage());
                if (!validation.isValid())
                    isValid = false;
            }else{
                isValid=false;
            }
    		Calendar.getInstance();
		    if(isValid){
		    	// Both dates are sent as epoch milliseconds. Start is the start of its day and end
		    	// the last second of its day.
		    	long startDt = DateUtil.getCalender(DateUtil.getDateInFormat(startDate, DateUtil.FORMAT1), DateUtil.FORMAT1).getTime().getTime();
		    	long endDt = DateUtil.getCalender(DateUtil.getDateInFormat(endDate, DateUtil.FORMAT1) + " 23:59:59", DateUtil.FORMAT3).getTime().getTime();
    	        // The member number from the picker travels as the id extra, with the date range.
    	        extras.putLong(Extra.id.name(),mbrNumber);
    	        extras.putLong(Extra.start_date.name(), startDt);
    	        extras.putLong(Extra.end_date.name(), endDt);
    			extras.putInt(Extra.reportType.name(),report);
    	}
	    }	
	    // When validation fails nothing is launched. The user stays here with the field errors
	    // already shown by the listeners.
	    if(isValid){
	    	intent.putExtras(extras);
	    	startReportActivity(intent);
	    }
	}

	@Override
	public void onBackPressed(){
		goBack();
	}

	public void onClick(View v){
		goBack();
	}
	
	public void goBack(){
	    Intent intent = new Intent(this, ReportOverviewActivity.class);
   		// Passing the original origin value back makes the overview rebuild the same member or
   		// group menu.
   		intent.putExtra(Extra.from.name(),rptType);
        startActivity(intent);
		loadBack();
		this.finish();
	}
	
}
