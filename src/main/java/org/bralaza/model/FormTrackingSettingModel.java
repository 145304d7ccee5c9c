package org.bralaza.model;

/**
 * Tracking rule linking a form option to a tracking form; action codes are strings.
 */
public class FormTrackingSettingModel {

    public int id;
    public String formId;
    public String trackingFormId;
    public String questionId;
    public String optionId;
    public String noOfDate;
    public String action;//0= if no show/no tick. 1= if message is read. 2=submission
    public String createdOn;
    public String status;
}
