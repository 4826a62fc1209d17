/*
 * Implements LoanAdapterService without logic of its own. It passes each list request straight to
 * the injected LoanAdapterDataSource and the overdue check to DateWithoutTime.isDateAfterDueDate.
 */
package com.bradeto.erecording.service.adapter;

import com.google.inject.Inject;
import com.bradeto.erecording.activity.models.LoanAdapterModel;
import com.bradeto.erecording.dao.LoanAdapterDataSource;
import com.bradeto.erecording.framework.DateWithoutTime;

import java.util.List;
import java.util.UUID;

public class LoanAdapterServiceImpl implements LoanAdapterService {

    /**
     * Filled by Guice field injection. An instance built with new instead of through the injector
     * leaves this field null, so both list methods would throw a NullPointerException.
     */
    @Inject
    private LoanAdapterDataSource loanAdapterDataSource;

    @Override
    public List<LoanAdapterModel> getLoanPaymentList(UUID groupUUID, long cycleNumber) {
        return loanAdapterDataSource.getLoanPaymentDetailsModel(groupUUID, cycleNumber);
    }

    @Override
    public List<LoanAdapterModel> getLoanIssuedByMember(UUID groupUUID, long cycleNumber) {
        return loanAdapterDataSource.getLoanIssuedDetailsModel(groupUUID, cycleNumber);
    }

    @Override
    public boolean isLoanOverdueOnDate(long meetingDate, long dueDate) {
        // Arguments keep their order, meeting date first and due date second; swapping them
        // changes what is compared.
        return DateWithoutTime.isDateAfterDueDate(meetingDate, dueDate);
    }

}
