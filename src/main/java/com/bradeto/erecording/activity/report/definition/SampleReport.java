/*
 * Builds a fixed two-block report from hard-coded title, subtitle, headers and items, showing how
 * ReportData, ReportBlock and ReportItem combine; it reads no stored data.
 */
package com.bradeto.erecording.activity.report.definition;

import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;

/**
 * An example of how a report can quickly be constructed.
 */
public class SampleReport implements ReportDefinition {

  @Override
  public ReportData getReport() {
    ReportData data = new ReportData();

    data.setTitle("Report Title");
    data.setSubTitle("Report Sub Title");

    ReportBlock block1 = new ReportBlock();
    block1.setHeader(new ReportItem("Block Header 1", "h val1", 1));
    block1.addItem(new ReportItem("Item 1", "Val 1", 3));
    block1.addItem(new ReportItem("Item 2", "Val 2", 4));
    // Only some items (Item 3 and Item 5) pass the extra boolean, so both ReportItem constructor
    // forms appear.
    block1.addItem(new ReportItem("Item 3", "Val 3", 5, true));

    ReportBlock block2 = new ReportBlock();
    block2.setHeader(new ReportItem("Block Header 2", "h val2", 2));
    block2.addItem(new ReportItem("Item 4", "Val 4", 3));
    block2.addItem(new ReportItem("Item 5", "Val 5", 4, true));
    block2.addItem(new ReportItem("Item 6", "Val 6", 5));

    data.addBlock(block1);
    data.addBlock(block2);

    return data;
  }
}
