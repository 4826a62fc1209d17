/*
 * Flattens report blocks into one row list for a ListView and inflates a layout for each row
 * according to its item type. The constructor copies each block's header (when set) and then its
 * items into a single list, so the list positions are fixed at construction. getView picks the
 * layout by type, fills the left and right text from caption and value, and shows the separator
 * for flagged items.
 */
package com.bradeto.erecording.activity.report;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradeto.erecording.R;
import com.bradeto.erecording.view.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ReportBlockAdapter extends BaseAdapter {

    private List<ReportItem> items;
    private Context context;
    /**
     * Holds the item of the most recent getView call; it is overwritten on every row.
     */
    private ReportItem reportItem;
    private String TAG = ReportBlockAdapter.class.getName();
    
    private class ViewHolder {
        CustomTextView   item;
        View separator;
    }
    
    /**
     * Example: block A with a header and two items, then block B with no header and one item,
     * gives four rows: A's header at 0, A's items at 1 and 2, and B's item at 3. A null block list
     * leaves zero rows.
     */
    public ReportBlockAdapter(Context aContext,List<ReportBlock> reportBlocks){
        items = new ArrayList<ReportItem>();
        this.context = aContext;
        if(reportBlocks != null){
            for(ReportBlock reportBlock : reportBlocks){
                if(reportBlock.getHeader() != null){
                    items.add(reportBlock.getHeader());
                }
                items.addAll(reportBlock.getItems());
            }
        }
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ReportItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, since rows are never reordered after construction.
        return position;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.v(TAG, "ReportItem position:" + position);
        // Every call inflates a new row; convertView is not used.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = null;
        reportItem = items.get(position);
        switch(reportItem.getType()){
            case ReportItem.TYPE_HEADER:
                rowView = inflater.inflate(R.layout.report_header_item, parent, false);
                break;
            case ReportItem.TYPE_HEADER_ALT:
                rowView = inflater.inflate(R.layout.report_header_item_alt, parent, false);
                break;
            case ReportItem.TYPE_ITEM:
                rowView = inflater.inflate(R.layout.report_item, parent, false);
                break;
            case ReportItem.TYPE_ITEM_ALT:
                rowView = inflater.inflate(R.layout.report_item_alt, parent, false);
                break;
            case ReportItem.TYPE_ITEM_BOLD:
                rowView = inflater.inflate(R.layout.report_item_bold, parent, false);
                break;
            // Types outside the five ReportItem constants fall back to the plain item layout.
            default:
                rowView = inflater.inflate(R.layout.report_item, parent, false);
        }
        
        ViewHolder vh = new ViewHolder();
        // Each row layout used here must contain a CustomTextView with id report_item and a view
        // with id report_item_separator.
        vh.item = (CustomTextView) rowView.findViewById(R.id.report_item);
        vh.separator = rowView.findViewById(R.id.report_item_separator);
        vh.item.setLeftText(reportItem.getCaption());
        vh.item.setRightText(reportItem.getValue());
        // The separator is only ever made visible here; items without the flag keep whatever
        // visibility the layout sets.
        if(reportItem.hasBottomSeparator()){
            vh.separator.setVisibility(View.VISIBLE);
        }
        
        return rowView;
    }
}
