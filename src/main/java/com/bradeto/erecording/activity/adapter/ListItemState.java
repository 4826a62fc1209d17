/*
 * Keeps two parallel lists of per-row flags, checked and enabled, fixed at the size given to the
 * constructor. Every row starts enabled and unchecked.
 */
package com.bradeto.erecording.activity.adapter;

import java.util.ArrayList;

public class ListItemState {
    private ArrayList<Boolean> checked;
    private ArrayList<Boolean> enabled;

    public ListItemState (int sz) {

        checked = new ArrayList<Boolean>(sz);
        enabled = new ArrayList<Boolean>(sz);
        
        for (int i = 0; i < sz; i++) {
            enabled.add(true);
            checked.add(false);
        }
    }

    /**
     * After clear, both lists are empty, so any later get or set by index throws
     * IndexOutOfBoundsException.
     */
    public void clear() {
        
        checked.clear();
        enabled.clear();
    }

    /**
     * Unchecks every row and leaves the enabled flags unchanged.
     */
    public void Refresh() {
        int sz = checked.size();
        for (int i =0; i < sz; i++)
            checked.set(i, false);
    }
    
    public boolean getCheckItemAt(int idx) {
        return checked.get(idx);
    }

    public boolean getEnableItemAt(int idx) {

        return enabled.get(idx);
    }

    /**
     * The index must already exist, because set replaces and never grows the list.
     */
    public void setCheckItemAt(int idx, boolean check) {
        checked.set(idx, check);
    }

    public void setEnableItemAt(int idx, boolean enable) {
        enabled.set(idx, enable);
    }
}
