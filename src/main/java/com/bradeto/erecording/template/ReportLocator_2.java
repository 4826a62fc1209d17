package com.bradeto.erecording.template;

/**
 * Report template elements/tags/locators
 */
public class ReportLocator_2 {

    /**
     * Report name
     */
    public static final String REPORT_NAME = "[REPORT.NAME]";

    /**
     * Report table headers
     */
    public static final String REPORT_COLUMN_HEADERS = "[REPORT.COLUMN.HEADERS]";

    /**
     * Report table rows
     */
    public static final String REPORT_TABLE_ROWS = "[REPORT.TABLE.ROWS]";

    /**
     * Value to be inserted after "As at " in the report topmost header e.g
     * "As at 10/12/2015", value to be used to fill the data tag
     */
    public static final String AS_AT = "[AS.AT]";

    /**
     * Group Name
     */
    public static final String GROUP_NAME = "[GROUP.NAME]";

    /**
     * Rows for the Summary table
     */
    public static final String SUMMARY_TABLE_ROWS = "[SUMMARY.TABLE.ROWS]";
}
