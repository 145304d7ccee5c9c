package org.bralaza.model;

public class FollowUpBasedOnTrackingModel {
    /**
     * Primitive int fields here read 0 when unset, unlike the string fields, which read null.
     */
    public int id;
    public String userId;
    public String projectId;
    public String subjectId;
    public String ActivityId;
    public String trackingSettingId;
    public String action; // "0" = record response in current question, "1" = record response in current question + show next available form, "2" = switch to completely different form
    public String answer;
    public String answerKey;
    public String question;
    public String switchToSelectForm;
    public int noOfDaysSwitch;
}
