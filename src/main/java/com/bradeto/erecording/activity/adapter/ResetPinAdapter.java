/*
 * Lists members one row each with their name and member number. Both values are tagged on the row
 * so a tap handler can read which member was chosen. Rows are reused when the list passes one
 * back.
 */
package com.bradeto.erecording.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.Member;

import java.util.ArrayList;

public class ResetPinAdapter extends BaseAdapter {

    Activity activity;
    ArrayList<Member> objects;

    public ResetPinAdapter(Activity activity, ArrayList<Member> objects) {

        this.activity = activity;
        this.objects = objects;
    }

    @Override
    public int getCount() {

        // A null list counts as empty instead of failing.
        return objects == null ? 0 : objects.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed as an Integer, not the Member; the member's data
        // reaches callers through the row tags instead.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View menuItemView;

        if (convertView == null) {
            // Inflation happens only when there is no view to reuse. A reused row is refilled
            // below, so every value it shows is overwritten.
            menuItemView = activity.getLayoutInflater().inflate(R.layout.attendance_item2, null);
        } else {
            menuItemView = convertView;
        }
        //Get the data
        String memberName = objects.get(position).getName();
        long memberNumber = objects.get(position).getMemberNumber();

        TextView memberNameTxt = (TextView) menuItemView.findViewById(R.id.member_name);
        TextView memberStatusTxt = (TextView) menuItemView.findViewById(R.id.member_status);
        ImageView nextIcon = (ImageView) menuItemView.findViewById(R.id.next);

        memberNameTxt.setText(memberName);
        // The status text view shows the member number, converted to text.
        memberStatusTxt.setText(Long.toString(memberNumber));

        // Tags are keyed by string resource ids, and the number is stored as a boxed Long.
        menuItemView.setTag(R.string.tag_member_number, memberNumber);
        menuItemView.setTag(R.string.tag_member_name, memberName);

        return menuItemView;
    }

}
