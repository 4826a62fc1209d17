/*
 * Declares the loan lists for a group cycle, covering payments and loans issued per member, plus a
 * check of whether a loan is overdue on a meeting date.
 */
package com.bradeto.erecording.service.adapter;

import com.bradeto.erecording.activity.models.LoanAdapterModel;

import java.util.List;
import java.util.UUID;

public interface LoanAdapterService {


    List<LoanAdapterModel> getLoanPaymentList(UUID groupUUID, long cycleNumber);

    List<LoanAdapterModel> getLoanIssuedByMember(UUID groupUUID, long cycleNumber);

    /**
     * Both dates are plain long values.
     */
    boolean isLoanOverdueOnDate(long meetingDate, long dueDate);
}
