/*
 * Declares list reads of issued loans and of loan payments as LoanAdapterModel, for one group UUID
 * and cycle.
 */
package com.bradeto.erecording.dao;

import com.bradeto.erecording.activity.models.LoanAdapterModel;

import java.util.List;
import java.util.UUID;

public interface LoanAdapterDataSource {

    List<LoanAdapterModel> getLoanIssuedDetailsModel(UUID groupFKID, long cycleNo);

    List<LoanAdapterModel> getLoanPaymentDetailsModel(UUID groupFKID, long cycleNo);
}
