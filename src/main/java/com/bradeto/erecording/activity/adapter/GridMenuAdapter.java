/*
 * Shows an array of MenuItem objects as grid cells, each with an icon sized for the screen
 * density, an optional caption, and an active or inactive look. Activation is changed through
 * setItemActive, which finds an item by tag and changes the MenuItem object itself, so the change
 * shows only after the cells are drawn again. Each cell records its menu tag, its state and, when
 * inactive, an explanatory message as view tags, so click handlers can act on them.
 */
package com.bradeto.erecording.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradeto.erecording.R;

public class GridMenuAdapter extends BaseAdapter{

	/**
	 * Holds the items in display order. Active state and tooltip live on these objects, not in the
	 * adapter.
	 */
	private MenuItem[] menuItems;
	private Activity activity;
    /**
     * Set only through setGridView. getView builds its own local view of the same name and never
     * assigns this field.
     */
    private View  gridView;

    public GridMenuAdapter(Activity ctx, MenuItem[] menuItems)
	{
		this.activity = ctx;
		this.menuItems = menuItems;
	}
	
	@Override
	public int getCount() {
		return menuItems.length;
	}

	@Override
	public Object getItem(int pos) {
		return menuItems[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

    /**
     * Returns the first item whose tag is the same reference as the one given, or null when none
     * matches.
     */
    public MenuItem getItemByTag(Menus.MenuItemName tag)
    {
       for(MenuItem item: menuItems)
       {
           if(item.getTag() == tag)
                return item;
       }
        return null;
    }

	
	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView txtTitle;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call, and convertView is not reused.
		final View gridView = inflater.inflate(R.layout.menu_item, parent, false);

		txtTitle = (TextView) gridView.findViewById(R.id.icon_text);

		int caption = menuItems[position].getCaptionID();
        boolean active= menuItems[position].isActive();

		int imageID = menuItems[position].getImageID();
		
		Drawable icon = activity.getResources().getDrawable(imageID);
		
		DisplayMetrics metrics      = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int thirty = activity.getResources().getDimensionPixelSize(R.dimen.thirty);
		int fifty = activity.getResources().getDimensionPixelSize(R.dimen.fifty);
		int oneHundred = activity.getResources().getDimensionPixelSize(R.dimen.oneHundred);
		int oneTwenty = activity.getResources().getDimensionPixelSize(R.dimen.oneTwenty);
		int five = activity.getResources().getDimensionPixelSize(R.dimen.five);

		// Bounds are (left 0, top five, right size, bottom size), so the icon is size wide and
		// size minus five tall. For example, with thirty at 30px and five at 5px, it is 30 by 25.
		// Densities not listed here use the medium size.
		switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_LOW: {
				icon.setBounds(0, five, thirty, thirty);
			}break;
			case DisplayMetrics.DENSITY_MEDIUM: {
				icon.setBounds(0, five, fifty, fifty);
			}break;
			case DisplayMetrics.DENSITY_HIGH: {
				icon.setBounds(0, five, oneHundred, oneHundred);
			}break;
			case DisplayMetrics.DENSITY_XHIGH: {
				icon.setBounds(0, five, oneTwenty, oneTwenty);
				
			}break;
			default: {
				icon.setBounds(0, five, fifty, fifty);
			}break;
		}	
		
		// A caption id of -1 hides the text. The icon is then never attached to the TextView, and
		// no menu_item_tag is set on the cell.
		if (caption != -1) {
			String captionTxt = activity.getString(caption);
			txtTitle.setMinLines(2);
			txtTitle.setCompoundDrawables(null, icon, null, null);
			txtTitle.setText(captionTxt);
			txtTitle.setTypeface(Typeface.DEFAULT_BOLD);
			txtTitle.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.twelve));													
			gridView.setTag(R.string.menu_item_tag, menuItems[position].getTag());
		} else {
			txtTitle.setVisibility(TextView.GONE);
		}

        // The state tag lets click handling tell active cells from inactive ones, and inactive
        // cells also carry their message under inactive_message_tag.
        if (active) {
            icon.setColorFilter(null);
            gridView.setTag(R.string.menu_state_tag, Menus.State.active);
            gridView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent_view_for_menus));

        } else{
            // Multiplying by gray dims the icon to mark it unavailable.
            icon.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            gridView.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.inactive_state_background));
            gridView.setTag(R.string.menu_state_tag, Menus.State.inactive);
            gridView.setTag(R.string.inactive_message_tag, menuItems[position].getInactiveInformation());
        }

		return gridView;
	}
	
	/**
	 * Only swaps the array. This method does not notify the adapter's observers.
	 */
	public void setMenuItems(MenuItem[] menuItems) {
		this.menuItems = menuItems;
	}

    /**
     * Activating also clears the tooltip, setting it to null.
     */
    public void activateItem(Menus.MenuItemName tag){
       setItemActive(tag, true, null);
    }

    /**
     * Every listed item is given the same active state and the same tooltip.
     */
    public void activateItem(Menus.MenuItemName[]tags, boolean active, String tooltip){
        for(Menus.MenuItemName tag: tags)
            setItemActive(tag, active, tooltip);
    }

    /**
     * Without a tooltip, the not_available string is used as the message.
     */
    public void deactivateItem(Menus.MenuItemName tag){
        setItemActive(tag, false, activity.getString(R.string.not_available));
    }

    public void deactivateItem(Menus.MenuItemName tag, String  tooltip) {
           setItemActive(tag, false, tooltip);
    }

    /**
     * An unknown tag is ignored without notice.
     */
    private void setItemActive(Menus.MenuItemName tag, boolean val, String toolTip){
        final MenuItem item = getItemByTag(tag);
        if(item != null) {
            item.setActive(val);
            item.setInactiveInformation(toolTip);
        }
    }

    public View getGridView() {
        return gridView;
    }

    public void setGridView(View gridView) {
        this.gridView = gridView;
    }
}
