/*
 * Contract for a fund's meeting summary screen: loading the summary, saving it from cashbox and
 * banked amounts, title text, available funds and navigation targets.
 */
package com.bradeto.erecording.meeting;

import com.bradeto.erecording.math.Money;
import com.bradeto.erecording.model.MeetingSummary;

public interface MeetingSummaryController {

    public MeetingSummary getMeetingSummary();

    public boolean saveSummary(Money cashbox, Money banked);
    public String getTitleValue();
    public String getTitleCaption();
    public Money getAvailableFunds();
    public Class<?> getReturnActivity();
    public Class<?> getContinueClass();

}
