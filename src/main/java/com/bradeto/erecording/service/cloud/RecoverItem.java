package com.bradeto.erecording.service.cloud;

import com.google.gson.JsonElement;

/**
 * A class for holding the <code>tablename</code> and the <code>tabledata</code> for the 
 * each JSON data returned from the server, used for recovery.<br /><br />
 * Example JSON response:<br />
 * {<br />
 *      &quot;tablename&quot;: &quot;groups&quot;,<br />
 *      &quot;tabledata&quot;: [{<br />
 *          &quot;groupid&quot;: 0,<br />
 *          &quot;groupidnsn&quot;: 0,<br />
 *          &quot;groupname&quot;: &quot;&quot;,<br />
 *          &quot;addresslocation&quot;: &quot;&quot;,<br />
 *          &quot;ap&quot;: &quot;&quot;,<br />
 *          &quot;dp&quot;: &quot;&quot;,<br />
 *          &quot;district&quot;: &quot;&quot;,<br />
 *          &quot;pin&quot;: &quot;&quot;,<br />
 *          &quot;mno&quot;: &quot;&quot;,<br />
 *          &quot;created&quot;: &quot;&quot;,<br />
 *          &quot;isactive&quot;: 0,	<br />			
 *          &quot;isdeleted&quot; : &quot; &quot;,<br />			
 *          &quot;timestamp&quot; : &quot; &quot;,<br />
 *          &quot;recordstatus&quot; : &quot; &quot;	<br />				
 *      }]<br />
 * }
 *
 */
public class RecoverItem {

    /**
     * The table name as sent by the server. The recovery loop reads only tabledata.
     */
    private String tablename;
    /**
     * One element per row. Each is parsed into the data class of the table being recovered, then
     * stored.
     */
    private JsonElement[] tabledata;

    public String getTablename() {
        return tablename;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public JsonElement[] getTabledata() {
        return tabledata;
    }

    public void setTabledata(JsonElement[] tabledata) {
        this.tabledata = tabledata;
    }
}
