/*
 * Carries report data as separate arrays: three description columns, summary descriptions with
 * matching values, and four value columns. Each setter stores the very array it is given, and each
 * getter returns that same reference. Changes a caller makes to an array after setting it are
 * therefore visible to later readers. No lengths are checked here, so keeping descriptions and
 * values aligned is left to whoever fills them.
 */
package com.bradeto.erecording.model;

import com.bradeto.erecording.math.Money;

public class ReportViewModel_2 { 

	private String[] reportItemDescriptions;
	private String[] reportItemDescriptionsLeft;
	private String[] reportItemDescriptionsRight;

	private String[] summaryDescriptions;
	private String[] summaryValues;

	private Money[] reportItemValues1;
	/**
	 * Unlike the other three value columns, which hold Money, this column holds plain long values.
	 */
	private long[] reportItemValues2;
	private Money[] reportItemValues3;
	private Money[] reportItemValues4;

	public void setReportItemDescriptions(String[] value) {
		this.reportItemDescriptions = value;
	}

	public String[] getReportItemDescriptions() {
		return this.reportItemDescriptions;
	}

	public void setReportItemDescriptionsLeft(String[] value) {
		this.reportItemDescriptionsLeft = value;
	}

	public String[] getReportItemDescriptionsLeft() {
		return this.reportItemDescriptionsLeft;
	}

	public void setReportItemDescriptionsRight(String[] value) {
		this.reportItemDescriptionsRight = value;
	}

	public String[] getReportItemDescriptionsRight() {
		return this.reportItemDescriptionsRight;
	}

	public void setSummaryDescriptions(String[] value) {
		this.summaryDescriptions = value;
	}

	public String[] getSummaryDescriptions() {
		return this.summaryDescriptions;
	}

	public void setSummaryValues(String[] value) {
		this.summaryValues = value;
	}

	/**
	 * Getter for the array stored by setSummaryValues, under the name getSsummaryValues.
	 */
	public String[] getSsummaryValues() {
		return this.summaryValues;
	}

	public void setReportItemValues1(Money[] value) {
		this.reportItemValues1 = value;
	}

	public Money[] getReportItemValues1() {
		return this.reportItemValues1;
	}

	public void setReportItemValues2(long[] value) {
		this.reportItemValues2 = value;
	}

	public long[] getReportItemValues2() {
		return this.reportItemValues2;
	}
	
	public void setReportItemValues3(Money[] value) {
		this.reportItemValues3 = value;
	}

	public Money[] getReportItemValues3() {
		return this.reportItemValues3;
	}
	
	public void setReportItemValues4(Money[] value) {
		this.reportItemValues4 = value;
	}

	public Money[] getReportItemValues4() {
		return this.reportItemValues4;
	}
}
