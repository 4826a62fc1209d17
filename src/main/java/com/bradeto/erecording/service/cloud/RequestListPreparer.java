/*
 * Splits a list of row requests into the batches ListHelper.chopped makes for uploadSize, wraps
 * each batch in a RequestList, and returns the lists as an array in the same order.
 */
package com.bradeto.erecording.service.cloud;

import com.bradeto.erecording.utilities.ListHelper;

import java.util.ArrayList;
import java.util.List;

public class RequestListPreparer {

    public RequestList[] prepare(List<RequestModel> requestModels, int uploadSize) {
        List<List<RequestModel>> chunkedStatements = ListHelper.chopped(requestModels, uploadSize);
        List<RequestList> result = new ArrayList<>();

        for(List<RequestModel> model : chunkedStatements) {
            RequestList upLoadList = new RequestList();
            upLoadList.addAll(model);
            result.add(upLoadList);
        }

        // The array is sized to the result count, so toArray fills it and returns it without
        // allocating another.
        RequestList[] prepared = new RequestList[result.size()];
        return result.toArray(prepared);
    }
}
