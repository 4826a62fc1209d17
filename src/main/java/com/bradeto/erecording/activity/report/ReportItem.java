/*
 * One report row: caption, optional text value, row type and whether a separator line follows it.
 * Money values are turned into text with toString when the item is built.
 */
package com.bradeto.erecording.activity.report;

import com.bradeto.erecording.math.Money;

public final class ReportItem {

	/**
	 * Row types that ReportBlockAdapter maps to layouts; any other value is shown with the plain
	 * item layout.
	 */
	public static final int TYPE_HEADER = 1;
	public static final int TYPE_HEADER_ALT = 2;
	public static final int TYPE_ITEM = 3;
	public static final int TYPE_ITEM_ALT = 4;
	public static final int TYPE_ITEM_BOLD = 5;
	
	private String caption;
	private String value;
	private int type;
	private boolean bottomSeparator; 

	public ReportItem() {
		
	}

	/**
	 * Caption-only rows keep a null value, so the right-hand text is empty.
	 */
	public ReportItem(String caption, int type, boolean hasSepearator) {
		this.caption = caption;
		this.value = null;
		this.type = type;
		this.bottomSeparator = hasSepearator;
	}

	public ReportItem(String caption, int type) {
		this.caption = caption;
		this.value = null;
		this.type = type;
		this.bottomSeparator = false;
	}

	public ReportItem(String caption, String value, int type, boolean hasSepearator) {
		this.caption = caption;
		this.value = value;
		this.type = type;
		this.bottomSeparator = hasSepearator;
	}

	/**
	 * Calls toString on value, so a null Money throws NullPointerException.
	 */
	public ReportItem(String caption, Money value, int type, boolean hasSepearator) {
		this.caption = caption;
		this.value = value.toString();
		this.type = type;
		this.bottomSeparator = hasSepearator;
	}

	public ReportItem(String caption, String value, int type) {
		this.caption = caption;
		this.value = value;
		this.type = type;
		this.bottomSeparator = false;
	}

	/**
	 * Same as the four-argument Money form but without a separator.
	 */
	public ReportItem(String caption, Money value, int type) {
		this.caption = caption;
		this.value = value.toString();
		this.type = type;
		this.bottomSeparator = false;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public boolean hasBottomSeparator() {
		return bottomSeparator;
	}
	
	public void setBottomSeparator(boolean bottomSeparator) {
		this.bottomSeparator = bottomSeparator;
	}

	
	
}
