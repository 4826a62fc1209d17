/*
 * Turns an array of AttendanceListItem into list rows. Each row shows the member's name and ID
 * plus a status label and coloured arrow chosen from the status ID. The status, ID and name are
 * stored as keyed tags on the row view.
 */
package com.bradeto.erecording.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.property.AttendanceStatus;
import com.bradeto.erecording.framework.Res;

public class AttendanceListAdapter extends BaseAdapter
{

    private Activity activity;
    private AttendanceListItem[] items;
    
    public AttendanceListAdapter(Activity activity, AttendanceListItem[] items)
    {
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        // A null array counts as an empty list rather than failing.
        return (items == null) ? 0 : items.length;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, not the item, so callers get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent)
    {
    	// An entry whose member ID is -1 produces an empty view.
    	if (items[position].getMemberID() == -1)
    		return new View(activity);
    	
        // A recycled row may be the bare placeholder returned for a -1 entry. It has no R.id.next,
        // so the check below inflates a proper row in its place.
        View v = row;

        // A recycled attendance row is reused. Otherwise a new one is inflated with no parent.
        if (v == null || v.findViewById(R.id.next) == null)
            v = activity.getLayoutInflater().inflate(R.layout.attendance_item2, null);
        
        String memberName = items[position].getMemberName();
        int memberStatusID = items[position].getMemberStatusID();
        
        String memberStatus;
        
    	ImageView nextIndicator = (ImageView) v.findViewById(R.id.next);    
        
        // Unknown status IDs fall back to the present label and green arrow. For example, status 7
        // is drawn as present, but the tag below still stores 7.
        switch (memberStatusID)
        {
            case AttendanceStatus.PRESENT: 
                memberStatus = activity.getString(R.string.meeting_att_present);
                nextIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.arrow_green));
                break;
            case AttendanceStatus.ABSENT_WITH_APOLOGY: 
                memberStatus = activity.getString(R.string.meeting_att_absent_with_apologies);
                nextIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.arrow_orange));
                break;
            case AttendanceStatus.ABSENT_WITHOUT_APOLOGY: 
                memberStatus = activity.getString(R.string.meeting_att_absent_without_apologies);
                nextIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.arrow_red));
                break;
            case AttendanceStatus.LATE: 
                memberStatus = activity.getString(R.string.meeting_att_late);
                nextIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.arrow_yellow));
                break;
            default: 
                memberStatus = activity.getString(R.string.meeting_att_present);
                nextIndicator.setImageDrawable(activity.getResources().getDrawable(R.drawable.arrow_green));
                break;
        }
        
        long memberID = items[position].getMemberID();
        
        TextView memberNameTxt = (TextView) v.findViewById(R.id.member_name);
        TextView memberStatusTxt = (TextView) v.findViewById(R.id.member_status);
        
        // Name and ID are both bold and joined with no space, so name "A" with ID 12 reads
        // "A(12)".
        memberNameTxt.setText(Res.getConcat(Res.getBold(memberName), Res.getBold("(" + memberID + ")")));
        if (memberStatus != null)
            memberStatusTxt.setText(memberStatus.toUpperCase());
        
        // Tag member status, ID and name on the row
        v.setTag(R.string.tag_member_status, memberStatusID);
        // The tag keys are string resource IDs used only as unique keys. The member ID is stored
        // boxed as a long.
        v.setTag(R.string.tag_member_id, memberID);
        v.setTag(R.string.tag_member_name, memberName);
        
        return v;
    }

}
