/*
 * Joins several child adapters into one sectioned list, each section drawn as a header row
 * followed by that adapter's rows, and handles taps that select a single fund payout. Sections are
 * kept in the order addSection was called. getItem, getItemViewType and getView all walk them the
 * same way, subtracting each section's size until the position falls inside one. A tap reads the
 * payout id from the row's check box tag and records it on FundPayoutListActivity. It then toggles
 * the box and asks the activity to rebuild its option menu.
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
import com.bradeto.erecording.activity.FundPayoutListActivity;
import com.bradeto.erecording.framework.GuiceInjector;
import com.bradeto.erecording.model.Contribution;
import com.bradeto.erecording.model.FundPayoutModel;
import com.bradeto.erecording.service.PayoutService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayoutListAdapter extends BaseAdapter {
    private static final String TAG = PayoutListAdapter.class.getName();
    private List<Contribution> items;

    /**
     * The box ticked by the last tap, held so that a new selection can untick it; it is set to
     * null when a tap clears the selection.
     */
    private CheckBox selectedBox = null;

    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Insertion order is the order in which sections are shown. Putting an existing title again
     * replaces its adapter but keeps the title's first position.
     */
    private final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    /**
     * Indexed by section number in the same order as sections; it is used only to draw header rows
     * with the list_header layout.
     */
    private final ArrayAdapter<String> headers;


    private FundPayoutListActivity context;
    private PayoutService payoutService;

    public PayoutListAdapter(FundPayoutListActivity ctx) {
        context = ctx;
        headers = new ArrayAdapter<String>(ctx, R.layout.list_header);
        payoutService = GuiceInjector.getInstance(PayoutService.class);
    }

    public void addSection(String section, Adapter adapter) {
        this.headers.add(section);
        this.sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // Each section takes its item count plus one header row. Example: section A has 2
            // items and B has 3. Position 4 skips A's 3 rows, becomes 1, and maps to B's item 0.
            int size = adapter.getCount() + 1;

            if (position == 0)
                return section;

            if (position < size)
                return adapter.getItem(position - 1);

            // otherwise jump into next section
            position -= size;
        }
        // Reached only for positions at or beyond getCount().
        return null;
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
        // For the example above: 3 + 4 = 7.
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        // The total is the header type plus the type counts of every child adapter;
        // getItemViewType offsets each section's types so that no two sections clash.
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Types start at 1 because 0 is kept for headers, and each section passed over adds its
        // own type count. Example: with two single-type sections, rows of the first get type 1 and
        // rows of the second get type 2.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            // otherwise jump into next section
            position -= size;
            type += adapter.getViewTypeCount();
        }
        // Returned only for positions past the end.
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
        // Header rows cannot be tapped or selected.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View itemView;
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return headers.getView(sectionnum, convertView, parent);
            if (position < size) {
                // The child adapter may return the recycled convertView, and the listener set
                // below replaces any listener left from that view's earlier position.
                itemView = adapter.getView(position - 1, convertView, parent);
                //Add click listeners for all the list items
                itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        CheckBox selectedCheckBox = (CheckBox) view.findViewById(R.id.fund_edit_checkbox);

                        // The tag is the payout id stored by PayoutAdapter. It is set on the
                        // activity before the lookup, because getPayout is called with the
                        // activity's selected id.
                        long selectedFundID = (Long) selectedCheckBox.getTag();
                        context.setSelectedFundId(selectedFundID);

                        FundPayoutModel selectedPayout = payoutService.getPayout(context.getSelectedFundId());

                        // When no payout has this id, nothing changes except the selected id
                        // already set above.
                        if (selectedPayout != null) {
                            Log.i(TAG, ((TextView) view.findViewById(R.id.fund_member_names)).getText().toString());
                            Log.i(TAG, selectedCheckBox.isChecked() ? "true" : "false");

                            if (!selectedCheckBox.isEnabled()) {
                                Log.i(TAG, "Inactive Fine/Fee");//User is not allowed to click on inactive checkboxes

                            } else {

                                // Tapping a ticked box clears both the tick and the selection,
                                // with 0 stored to mean nothing is selected.
                                if (selectedCheckBox.isChecked()) {
                                    selectedCheckBox.setChecked(false);
                                    context.setSelectedFundId(0L);
                                    selectedBox = null;
                                } else {
                                    selectedCheckBox.setChecked(true);
                                    context.setSelectedFundId(selectedFundID);

                                    // Only one box stays ticked: the previous box is unticked
                                    // unless it is this same box.
                                    if (selectedBox != null && selectedBox != selectedCheckBox) {
                                        Log.i(TAG, "Deselect previous checkbox");
                                        selectedBox.setChecked(false);//Deselect the previous selected box
                                    }
                                    selectedBox = selectedCheckBox;
                                }

                                // Called after every toggle so that the activity's menu matches
                                // the new selection.
                                context.defineOptionMenuItems();
                                Log.i(TAG, selectedCheckBox.isChecked() ? "true" : "false");
                            }
                        }
                    }
                });
                return itemView;
            }
            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever sections are added or change size.
        return position;
    }
}
