/*
 * Holds report labels, values and headers in three static lists shared by every instance. The
 * constructor and both setters replace the lists for the whole class, so the most recently built
 * or set ReportModel decides what the static getters return. The add methods append to whichever
 * lists are current. Getters throw IndexOutOfBoundsException for an index outside a list's size.
 */
package com.bradeto.erecording.activity.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportModel implements Serializable {

	public static ArrayList<String> reportItemLabel = new ArrayList<String>();
	public static ArrayList<String> reportItemValue = new ArrayList<String>();
	public static ArrayList<String> reportHeader = new ArrayList<String>();

	public ReportModel(ArrayList<String> reportitemlabel,
			ArrayList<String> reportitemvalue, ArrayList<String> reportheader) {
        // Assigns the class-wide lists by reference, so later changes to the caller's lists show
        // up through the static getters.
        reportItemLabel = reportitemlabel;
        reportItemValue = reportitemvalue;
        reportHeader = reportheader;
	}

	public static String getReportItemLabel(int index) {
		return reportItemLabel.get(index);
	}

	public void setReportItemLabel(ArrayList<String> reportitemlabel) {
        reportItemLabel = reportitemlabel;
	}

	public static String getHeader(int index) {
		return reportHeader.get(index);
	}


	public static String getReportItemValue(int index) {
		return reportItemValue.get(index);
	}

	public void setReportItemValue(ArrayList<String> reportitemvalue) {
        reportItemValue = reportitemvalue;
	}

	/**
	 * Appends to the lists installed last; label, value and header lists grow independently, so
	 * matching indexes depend on callers adding to them in step.
	 */
	public static void addLabel(String text){
		reportItemLabel.add(text);
	}
	public static void addValue(String val){
		reportItemValue.add(val);
	}
	public static void addHeader(String hd){
		reportHeader.add(hd);
		
	}
	

}
