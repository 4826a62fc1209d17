/*
 * Renders a member summary with one block per member in the supplied list. Each block is headed by
 * the member's name and lists phone, national ID, next of kin and status, under a member summary
 * title and the given group name.
 */
package com.bradeto.erecording.activity.report.definition;

import android.content.Context;

import com.bradeto.erecording.R;
import com.bradeto.erecording.activity.report.ReportBlock;
import com.bradeto.erecording.activity.report.ReportData;
import com.bradeto.erecording.activity.report.ReportDefinition;
import com.bradeto.erecording.activity.report.ReportItem;
import com.bradeto.erecording.model.Member;
import com.bradeto.erecording.model.MemberStatusEnum;

import java.util.ArrayList;
import java.util.List;

public class MemberSummaryReport extends ReportDefinitionBase implements ReportDefinition {

  private Context context;
  private List memberList;
  private String group;

  public MemberSummaryReport(Context ctx, List<Member> list, String group) {
    super(ctx, list);

    context = ctx;
    memberList = list;
    this.group = group;
  }

  @Override
  public ReportData getReport() {
    ReportData data = new ReportData();
    // Copies the raw List field into a typed list of members. The constructor only accepts a
    // List<Member>.
    ArrayList<Member> members = new ArrayList<Member>(memberList);
    data.setTitle(context.getString(R.string.member_summary));
    data.setGroupName(group);
    data.setActionBarTitle(context.getString(R.string.member_summary));
    if (members != null) {
      for (Member m : members) {
        ReportBlock memberBlock = new ReportBlock();
        memberBlock.setHeader(new ReportItem(m.getName(), 1, true));
        // Empty strings for phone and next of kin, and an ID number whose string form is "0", are
        // shown as NA.
        memberBlock.addItem(new ReportItem(context.getString(R.string.phone2),
                m.getPhoneNumber().equals("") ? "NA" : m.getPhoneNumber(), 3));
        memberBlock.addItem(new ReportItem(context.getString(R.string.national_id_no2),
                String. valueOf(m.getIdNumber()).equals("0") ? "NA" : String
                .valueOf(m.getIdNumber()), 3));
        memberBlock.addItem(new ReportItem(context.getString(R.string.next_of_kin2),
                m.getNextofKin().equals("") ? "NA" : m.getNextofKin(), 3));
        // Active members get the localized active label; any other status is shown through
        // MemberStatusEnum.getValueString.
        memberBlock.addItem(new ReportItem(context.getString(R.string.member_status_label2),
                m.getMemberStatus()
                .equals(MemberStatusEnum.ACTIVE)
                ? context.getString(R.string.active)
                : MemberStatusEnum.getValueString(m.getMemberStatus()).toString(), 3));
        data.addBlock(memberBlock);
      }
    }
    return data;
  }
}
