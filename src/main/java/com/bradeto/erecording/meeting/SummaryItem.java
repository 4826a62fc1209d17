/*
 * Holds one caption and value pair of display strings, both settable after construction, with no
 * formatting or checks applied.
 */
package com.bradeto.erecording.meeting;

public class SummaryItem {
    private String caption;
    private String value;

    public SummaryItem(String caption, String value){
        this.caption = caption;
        this.value = value;
    }

    public String getCaption(){
        return caption;
    }

    public void setCaption(String caption){
        this.caption = caption;
    }

    public String getValue(){
        return value;
    }

    public void setValue(String value){
        this.value = value;
    }
}
