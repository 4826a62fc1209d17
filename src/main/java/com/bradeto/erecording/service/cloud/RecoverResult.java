package com.bradeto.erecording.service.cloud;

import com.google.gson.JsonElement;

/**
 * A class to hold the data after the JSON result obtained from
 *   <code>SyncRestService.retrieveGroupData()</code> is converted to a 
 *   {@link RecoverResult} instance.
 * </p>
 * The returned data from the {@link ResponseModel} converted to JSON 
 * string is as follows:
 * <pre>
 * {
 *     "data": 
 *      [
 *          {
 *              "tablename": "table",
 *              "tabledata" : 
 *                     [
 *                         {...},
 *                         {...},
 *                         ...
 *                     ]
 *          }           
 *      ] 
 * }
 * </pre>
 * Using the above JSON representation, {@link #data} will contain the tables
 * and each table's <code>tabledata</code> will contain a list of rows for that
 * table. Each row is represented as another {@link JsonElement} which is
 * translated into the expected data objects.
 */
public class RecoverResult {

    /**
     * One element per table, each parsed later as a RecoverItem. An empty array restores no rows,
     * and the table stays truncated.
     */
    private JsonElement[] data;

    public JsonElement[] getData() {
        return data;
    }

    public void setData(JsonElement[] data) {
        this.data = data;
    }

}
