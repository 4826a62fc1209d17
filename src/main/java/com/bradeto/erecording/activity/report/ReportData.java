/*
 * Result object that a report task returns: ordered blocks plus the title, subtitle, action-bar
 * title and group name that ReportActivity shows.
 */
package com.bradeto.erecording.activity.report;

import com.bradeto.erecording.model.Result;

import java.util.ArrayList;
import java.util.List;

public final class ReportData extends Result {

	private List<ReportBlock> blocks;
	private String title;
	private String subTitle;
	private String actionBarTitle;
	private String groupName;
	
	public ReportData() {
		super();
		// Starts empty so addBlock can be called at once, and the adapter receives an empty list
		// rather than null.
		blocks = new ArrayList<ReportBlock>();
	}
	
	public List<ReportBlock> getBlocks() {
		return blocks;
	}

	public String getTitle() {
		return title;
	}
	
	public String getActionBarTitle() {
		return actionBarTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setActionBarTitle(String actionBarTitle) {
		this.actionBarTitle = actionBarTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}
	
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
	/**
	 * Blocks are shown in the order they are added.
	 */
	public void addBlock(ReportBlock reportBlock){
		blocks.add(reportBlock);
	}

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
