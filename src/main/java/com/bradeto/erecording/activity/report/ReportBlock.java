/*
 * One report section: an optional header item followed by ordered items, which ReportBlockAdapter
 * flattens into consecutive list rows.
 */
package com.bradeto.erecording.activity.report;

import java.util.ArrayList;
import java.util.List;

final public class ReportBlock {

	private ReportItem header;
	private List<ReportItem> items;
	
	
	public ReportBlock() {
		super();
		// Starts empty so addItem and getItems work without a null check.
		items = new ArrayList<ReportItem>();
	}
	
	public ReportItem getHeader() {
		return header;
	}
	public void setHeader(ReportItem header) {
		this.header = header;
	}
	public List<ReportItem> getItems() {
		return items;
	}
	
	public void addItem(ReportItem reportItem){
		items.add(reportItem);
	}
	
}
