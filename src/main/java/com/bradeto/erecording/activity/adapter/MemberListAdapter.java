package com.bradeto.erecording.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;

import java.util.List;

/**
 * Adapter class that extends the array adapter which in turn extends the baseAdapter and implements Filterable
 * An Adapter object acts as a bridge between an AdapterView and the underlying data for that view. The Adapter provides access to the data items. The Adapter is also responsible for making a View for each item in the data set.
 */
public class MemberListAdapter extends ArrayAdapter<Member> {
	Context context;
	List<?> objects;

	/**
	 * Constructor which sets the context and objects instance variables
	 * @param context
	 * @param objects
	 */
	public MemberListAdapter(Context context, List<Member> objects) {
		super(context, R.layout.list_item, objects);
		this.context = context;
		this.objects = objects;
	}


	/**
	 * Builds a row of the form "Name (7)", with " - " and a localized status label appended for
	 * inactive, suspended and exited members.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list field is untyped, so each entry is cast back to Member.
		Member memberInfo = (Member) objects.get(position);
		View rowView=null;
		if(memberInfo.getMemberNumber()!=-1) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			rowView = inflater.inflate(R.layout.list_item, parent, false);
			CheckBox checkBox = (CheckBox) rowView
					.findViewById(R.id.edit_checkbox);
			// The member number sits on the checkbox so a check handler can tell which member it
			// belongs to without the row position.
			checkBox.setTag(memberInfo.getMemberNumber());
			String memberInformation;
			// Only these three statuses get a suffix. Any other status, active included, shows the
			// plain name and number.
			if (memberInfo.getMemberStatus() == MemberStatusEnum.INACTIVE) {
				memberInformation = memberInfo.getName() + " ("
						+ memberInfo.getMemberNumber() + ") - "+context.getString(R.string.inactive);

			}else if(memberInfo.getMemberStatus() == MemberStatusEnum.SUSPENDED){
				memberInformation = memberInfo.getName() + " ("
						+ memberInfo.getMemberNumber() + ") - "+context.getString(R.string.Suspended);

			}else if(memberInfo.getMemberStatus() == MemberStatusEnum.EXITED){
				memberInformation = memberInfo.getName() + " ("
						+ memberInfo.getMemberNumber() + ") - "+context.getString(R.string.Exited);

			}else{
			 memberInformation = memberInfo.getName() + " ("
					+ memberInfo.getMemberNumber() + ")";
			}
			TextView memberInformationTxt = (TextView) rowView
					.findViewById(R.id.member_names);
			memberInformationTxt.setText(memberInformation);
		}
		return rowView != null ? rowView : new View(context);
	}

}
