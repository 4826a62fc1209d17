/*
 * Merges several child adapters into one sectioned list, in which each section shows a header row
 * followed by its adapter's rows, in the order the sections were added. getCount, getItem,
 * getItemViewType and getView all walk the sections in that order, subtracting each section's size
 * (its rows plus one header) to turn a flat position into a header or a row inside one section.
 * getView also makes each row clickable so that at most one row's checkbox is checked at a time.
 * The chosen fine id goes to FineListActivity, which is then asked to rebuild its menu items.
 * listItemState is rebuilt on every addSection, so it is sized to the last section added.
 */
package com.bradeto.erecording.activity.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.FineListActivity;
import com.bradeto.erecording.model.Contribution;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FineListAdapter extends BaseAdapter {

    /**
     * Keyed by header text. Insertion order is kept, so the nth key lines up with the nth entry in
     * headers, which getView relies on through sectionnum.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    /**
     * Gets one entry per addSection call. A repeated section name adds a second header here but
     * replaces the existing map entry, so the two stop lining up.
     */
    public final ArrayAdapter<String> headers;
    public final static int TYPE_SECTION_HEADER = 0;
    private final static String TAG = FineListAdapter.class.getName();
    private ListItemState listItemState;
    /**
     * The checkbox of the currently checked row, or null when nothing is checked; used to uncheck
     * the earlier row when another is picked.
     */
    private CheckBox selectedBox = null;
    List<Contribution> objects;

    FineListAdapter fineAdapterList = this;
    FineListActivity context;

    public FineListAdapter(FineListActivity context) {
        this.context = context;
        headers = new ArrayAdapter<String>(context, R.layout.list_header);
    }

    public void addSection(String section, Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
        listItemState = new ListItemState(adapter.getCount());
    }

    /**
     * Example with section A of 2 rows and section B of 3: position 0 returns "A", positions 1 and
     * 2 return A's rows 0 and 1, position 3 becomes 0 after subtracting 3 and returns "B", and 4
     * returns B's row 0. Positions past the end return null.
     */
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    /**
     * Each section adds one for its header, so sections of 2 and 3 rows give 7.
     */
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for headers, and each child adapter's types are given their own range
        // after it.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Child types are shifted by 1 plus the type counts of earlier sections. If A has one type
        // and B has two, A's rows get type 1 and B's rows get 2 or 3. Out-of-range positions
        // return -1.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);
            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            final Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // The nth header view comes from the header adapter at index sectionnum, which matches
            // the section's place in the map.
            if (position == 0) return headers.getView(sectionnum, convertView, parent);
            if (position < size) {
                View itemView = adapter.getView(position - 1, convertView, parent);
                CheckBox cbChooseFoundToPayout = (CheckBox) itemView.findViewById(R.id.fund_edit_checkbox);
                // The click handler needs the child adapter's row to hold an Integer under
                // R.string.checkbox_position and a Long as the checkbox's plain tag, because both
                // are cast without checks.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBox cbChooseFoundToPayout = (CheckBox) v.findViewById(R.id.fund_edit_checkbox);
                        final int clickedItemPosition = (Integer) cbChooseFoundToPayout.getTag(R.string.checkbox_position);

                        long selectedMemberFineId = (Long) cbChooseFoundToPayout.getTag();
                        // Only an active row records its id; an inactive row leaves the selection.
                        if (cbChooseFoundToPayout.isEnabled()) {
                            context.setSelectedMemberFineId(selectedMemberFineId);
                        }

                        TextView memberName = (TextView) v.findViewById(R.id.fund_member_names);
                        Log.i(TAG, memberName.getText().toString());
                        Log.i(TAG, cbChooseFoundToPayout.isChecked() ? "true" : "false");

                        if (cbChooseFoundToPayout.isEnabled() == false) {

                            Log.i(TAG, "Inactive Fine/Fee");

                        } else {

                            // Clicking a checked row unchecks it and reports -1 as the selected
                            // id.
                            if (cbChooseFoundToPayout.isChecked()) {

                                cbChooseFoundToPayout.setChecked(false);
                                context.setSelectedMemberFineId(-1);
                                selectedBox = null;

                            } else {

                                // Clicking an unchecked row checks it, then clears any earlier
                                // selection, so only one box stays checked.
                                cbChooseFoundToPayout.setChecked(true);
                                context.setSelectedMemberFineId(selectedMemberFineId);

                                if (selectedBox != null) {

                                    // Refresh resets the shared checked flags, and the child
                                    // adapter is told to redraw before the earlier box is
                                    // unchecked directly.
                                    listItemState.Refresh();
                                    ((FineAdapter) adapter).notifyDataSetChanged();

                                    Log.i(TAG, "Deselect previous checkbox");
                                    selectedBox.setChecked(false);
                                }

                                selectedBox = cbChooseFoundToPayout;
                            }

                            // The activity rebuilds its menu after every change on an active row.
                            context.defineOptionMenuItems();
                            Log.i(TAG, cbChooseFoundToPayout.isChecked() ? "true" : "false");
                        }
                    }

                });
                return itemView;
            }
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position, which also counts header rows.
        return position;
    }
}
