/*
 * Shows a grid of report tiles, either the member-report set or the group-report set depending on
 * the "from" extra, and routes each tap to the matching report screen. initialize reads the extras
 * and prepares the member menu list and the constitution service. loadIconMenu then builds the
 * adapter, applies setIconActivations and attaches the click handler, so it must run after
 * initialize. A tap on an inactive tile shows its stored reason. An active tile opens
 * ReportActivity directly, opens ReportParameter to choose a meeting, or first shows a member
 * picker whose choice is forwarded to ReportParameter as a member number.
 */
package com.bradeto.erecording.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.adapter.GridMenuAdapter;
import com.bradeto.erecording.activity.adapter.MenuItem;
import com.bradeto.erecording.activity.adapter.Menus;
import com.bradeto.erecording.activity.adapter.ReportAdapter;
import com.bradeto.erecording.activity.report.ReportActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.framework.Res;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.ShareOutOptionModel;
import com.bradeto.erecording.service.ConstitutionService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportOverviewActivity extends DashBoardActivity {
	
	private GridMenuAdapter menuAdapter;
	private ConstitutionService constitutionService;
    /**
     * Set in loadIconMenu to the first entry of the report_type integer array, the value that
     * marks the member-report menu.
     */
    private int rptType;
    private ReportOverviewActivity  activity;
    /**
     * Picker labels. Index i matches member i in the list returned by getMembers, and the OK
     * handlers map a chosen row back to a member through this array.
     */
    private String[] members;
    /**
     * Write index into members. Both pickers share it, so it must be 0 when a fill loop starts or
     * the loop writes past the new array.
     */
    private int count=0;
	/**
	 * Integer from the launching intent that selects the member or group menu. It is passed on in
	 * every outgoing intent so ReportParameter can send the user back to the same menu.
	 */
	private int from;
	
	@Override
	public void initialize() {
        setActionBarTitle(R.string.member_report_header);
		// Defaults to 0 when the extra is missing.
		from = getIntent().getIntExtra(Extra.from.name(),0);
        dashBoardGrid.setNumColumns(2);
        // Copies Menus.MEMBER_REPORT into a resizable list so loadIconMenu can filter it without
        // changing the shared array.
        menuArrayList = new ArrayList<MenuItem>(Arrays.asList(Menus.MEMBER_REPORT));
		constitutionService = GuiceInjector.getInstance(ConstitutionService.class);
		activity = this;
	}

	/**
	 * Enables or disables grid items from group state. Without an open cycle or a constitution,
	 * both the simulator and the constitution summary are off. With share-out method 1 and no
	 * previous meeting (ID 0), the simulator is off; otherwise it is on.
	 */
	public void setIconActivations() {
		if (cycleService.getOpenCycle(getGroupUUID().toString()) == null) {
			menuAdapter.deactivateItem(Menus.MenuItemName.shareOutSimulator, getString(R.string.need_active_cycle));
			menuAdapter.deactivateItem(Menus.MenuItemName.constitutionSummaryReport, getString(R.string.need_active_cycle));
		} else if (!constitutionService.hasConstitution(getGroupUUID().toString(), getActiveCycleNumber())) {
			menuAdapter.deactivateItem(Menus.MenuItemName.constitutionSummaryReport, getString(R.string.constitution_required));
			menuAdapter.deactivateItem(Menus.MenuItemName.shareOutSimulator, getString(R.string.constitution_required));
		} else {
			menuAdapter.activateItem(Menus.MenuItemName.shareOutSimulator);
			if (constitutionService.getShareOutMethod(this.getGroupUUID().toString(),this.getActiveCycleNumber()).getShareOutMethod() == ShareOutOptionModel.CALENDAR_BASED) {
				if (meetingService.getPreviousMeetingID(getGroupUUID().toString(), getActiveCycleNumber()) == 0) {
					menuAdapter.deactivateItem(Menus.MenuItemName.shareOutSimulator, getString(R.string.nothing_to_shareout));
				}
				else
					menuAdapter.activateItem(Menus.MenuItemName.shareOutSimulator);
			}	
			menuAdapter.activateItem(Menus.MenuItemName.constitutionSummaryReport);
		}
		if (memberService.memberCount(getGroupUUID().toString()) <= 0) {
			menuAdapter.deactivateItem(Menus.MenuItemName.memberFine, getString(R.string.member_required));
			menuAdapter.deactivateItem(Menus.MenuItemName.memberLoan, getString(R.string.member_required));
			menuAdapter.deactivateItem(Menus.MenuItemName.memberSaving, getString(R.string.member_required));
			menuAdapter.deactivateItem(Menus.MenuItemName.socialFund, getString(R.string.member_required));
		} else {
			menuAdapter.activateItem(Menus.MenuItemName.memberFine);
			menuAdapter.activateItem(Menus.MenuItemName.memberLoan);
			menuAdapter.activateItem(Menus.MenuItemName.memberSaving);
			menuAdapter.activateItem(Menus.MenuItemName.socialFund);
		}
	}

	@Override
	public void loadIconMenu() {		
        rptType = this.getResources().getIntArray(R.array.report_type)[0]; // Individual member
        // The member menu appears only when from equals the first report_type value. Any other
        // value, including the default 0 when it differs from that entry, gives the group menu and
        // title.
        if(from == rptType){
    		MenuItem[] mn = null;
        	 ArrayList<MenuItem> mnList = new ArrayList<MenuItem>();
    	     // Drops the socialFund tile, matched by its tag, when the group does not use a social
    	     // fund.
    	     if(!useSocialFund){
    	       for(MenuItem mnItem:menuArrayList){
    	    	  if(!mnItem.getTag().equals(Menus.MenuItemName.socialFund))
    	             mnList.add(mnItem);
    		   }
    	     }else{
    	    	 mnList.addAll(menuArrayList);
    	     }
    	     // toArray fills the one-slot array only when the list is empty, leaving its single
    	     // element null. Otherwise it returns a new array sized to the list.
    	     mn = mnList.toArray(new MenuItem[1]);
        	menuAdapter = new GridMenuAdapter(ReportOverviewActivity.this, mn);
    	}else{
    		menuAdapter = new GridMenuAdapter(ReportOverviewActivity.this, Menus.REPORT);
    		this.setActionBarTitle(R.string.group_report_header);
    	}
      	// Must follow the adapter assignment above, because setIconActivations changes items on
      	// menuAdapter.
      	setIconActivations();
      	dashBoardGrid.setAdapter(menuAdapter);
      	dashBoardGrid.setOnItemClickListener(this);
	}
	
	private void selectMember(final int repotyType) {
		// Member order here fixes the row order in the picker.
		List<Member> member  = memberService.getMembers(getGroupUUID(), false);
		members = new String[member.size()];
		for(Member contri:member){
			// The OK handler reads the member number back out of this label. The formatted label
			// must therefore keep that number between its last "(" and last ")".
			members[count] = Res.format(R.string.member_name, contri.getName(),contri.getMemberNumber());
			count++;
		}
   		new AlertDialog.Builder(this)
       	.setTitle(R.string.select_member)
       	.setSingleChoiceItems(members, 0, null)
       	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int whichButton) {
       			dialog.dismiss();
    			int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
				Intent intent = new Intent(activity,ReportParameter.class);
		   		String mbrName = members[selectedPosition];
				intent.putExtra(Extra.reportType.name(),repotyType);
				intent.putExtra(Extra.from.name(),from);
				// The member number is the text between the last "(" and the last ")" in the
				// label. For example, "A (12)" gives 12.
				intent.putExtra(Extra.id.name(),Long.valueOf(mbrName.substring(mbrName.lastIndexOf('(') + 1, mbrName.lastIndexOf(')'))));
		   		startActivity(intent);
				// finish removes this menu from the stack. ReportParameter rebuilds it with the
				// same from value when the user goes back.
				loadForward();
				finish();
         	}
       	})
       	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
       		public void onClick(DialogInterface dialog, int whichButton) {
       			dialog.dismiss();
       			// Resets the shared index so the next picker fills members from slot 0.
       			count = 0;
         	}
       	})
       	.show();
	}
	/**
	 * report is the numeric code ReportActivity reads from the "REPORT" extra. reportType is a
	 * string resource id naming the report.
	 */
	private void startReportActivity(int reportType, int report) {
		Intent intent = new Intent(activity, ReportActivity.class);
		intent.putExtra(Extra.from.name(),from);
		intent.putExtra(Extra.reportType.name(),reportType);
		intent.putExtra("REPORT",report);
		startActivity(intent);
		loadForward();
		finish();
	}

	/**
	 * Used for reports that still need a meeting chosen. ReportParameter uses the reportType
	 * resource id to decide which inputs to show.
	 */
	private void startReportParameterActivity(int reportType) {
		Intent intent = new Intent(activity, ReportParameter.class);
		intent.putExtra(Extra.from.name(),from);
		intent.putExtra(Extra.reportType.name(),reportType);
		startActivity(intent);
		loadForward();
		finish();
	}
	
	@Override
	public void onBackPressed(){
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Tile name, state and inactive reason are read from tags stored on each grid view.
    	Menus.MenuItemName tag  = (Menus.MenuItemName)(view.getTag(R.string.menu_item_tag));
    	Menus.State state  = (Menus.State)(view.getTag(R.string.menu_state_tag));
    	final String message = (String)(view.getTag(R.string.inactive_message_tag));
    	
    	// An inactive tile only shows the reason text stored on it, such as the need for an open
    	// cycle or a member.
    	if(state==Menus.State.inactive)
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		else
			switch(tag) {
			case bankCashRecon:
				// Reports that need no parameters go straight to ReportActivity with a fixed
				// numeric code.
				startReportActivity(R.string.bank_cash_report,5);
				break;
			case shareOutSimulator:
				startReportActivity(R.string.shareout_simulator,6);
				break;
			case balanceSheet:
				startReportParameterActivity(R.string.balance_sheet);
				break;
			case meetingSummary:
				startReportParameterActivity(R.string.meeting_summary);
				break;
			case constitutionSummaryReport:
				startReportActivity(R.string.constitution_summary_report,9);
				break;
			case fineFeesReport:
				startReportParameterActivity(R.string.fine_fees_report);
				break;
			case unpaidFineFeesReport:
				startReportParameterActivity(R.string.unpaid_fine_fees_report);
				break;
			case lateLoanReport:
				startReportParameterActivity(R.string.late_loan_report);
				break;
			case memberSaving:
				// Member reports first ask which member the report is for.
				selectMember2(R.string.member_saving);
				break;
			case memberLoan:
				selectMember2(R.string.member_loan);
				break;
			case socialFund:
				selectMember2(R.string.social_fund);
				break;
			case memberFine:
				selectMember2(R.string.member_fine);
				break;
			case memberSummary:
				startReportActivity(R.string.member_summary,5);
				break;
			}
	}
	
	/**
	 * Same member picker as selectMember, but built on a custom dialog and list so the list can be
	 * sized to its content.
	 */
	private void selectMember2(final int repotyType) {
		final Dialog dialog = new Dialog(activity,R.style.CustomDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_list_dialog);
		TextView customTitle = (TextView)dialog.findViewById(R.id.title);
		customTitle.setText(R.string.select_member);
	
		List<Member> member  = memberService.getMembers(getGroupUUID(), false);
		members = new String[member.size()];
		// Reset here, unlike in selectMember, so the fill below always starts at slot 0.
		count = 0;
		for(Member contri:member){
			members[count] = Res.format(R.string.member_name, contri.getName(),contri.getMemberNumber());
			count++;
		}
        // ReportAdapter takes a List, so the label array is copied in the same order.
        List<String> reports = new ArrayList<String>();
        for(int i = 0; i < members.length; i++) {
            reports.add(members[i]);
        }
		final ReportAdapter adapter = new ReportAdapter(this, reports);
	    ListView customList = (ListView)dialog.findViewById(R.id.customListItem);
		customList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		customList.setAdapter(adapter);
		
		// Size the list to fit all its items
		int totalHeight = 0;
    	// Measures each row unconstrained and sums the heights. With 3 rows of 48 px and a 1 px
    	// divider, the list height becomes 144 + 1 × 2 = 146 px.
    	for (int i = 0; i < adapter.getCount(); i++) {
    	    View listItem = adapter.getView(i, null, customList);
    	    listItem.measure(0,0);
    	    totalHeight += listItem.getMeasuredHeight();
    	}
    	ViewGroup.LayoutParams params = customList.getLayoutParams();
     	params.height = totalHeight + (customList.getDividerHeight() * (adapter.getCount() - 1));
    	customList.setLayoutParams(params);
    	customList.requestLayout();
	
	    customList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Records the tapped row in selectedPosition, which the OK handler uses to index
				// members.
				selectedPosition =position; 
	            Log.v("selectedPosition", ""+selectedPosition);
			}
	    });	
		
		Button okButton = (Button)dialog.findViewById(R.id.okay);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.v("selectedPosition", ""+selectedPosition);
				Intent intent = new Intent(activity,ReportParameter.class);
		   		String mbrName = members[selectedPosition];
				intent.putExtra(Extra.reportType.name(),repotyType);
				intent.putExtra(Extra.from.name(),from);
				// Same label parsing as selectMember: the number comes from between the last "(" and ")".
				intent.putExtra(Extra.id.name(),Long.valueOf(mbrName.substring(mbrName.lastIndexOf('(') + 1, mbrName.lastIndexOf(')'))));
		   		startActivity(intent);
				// The dialog closes, but this activity is not finished, unlike the other paths
				// that open a report screen.
				dialog.dismiss();
				loadForward();
			}
		});	
				
		Button cancelButton = (Button)dialog.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});	
		dialog.show();
	}
	
}
