/*
 * Contract for any source that builds a ReportData to display.
 */
package com.bradeto.erecording.activity.report;

public interface ReportDefinition {

    ReportData getReport();
	
}
