package org.bralaza.model;

/**
 * Follow-up form configuration; the codes noted below are held as strings, so compare them with
 * string values such as "1".
 */
public class FollowUpConfigurationModel {

    public String id; //        serial no.
    public String subject;
    public String nooffollowup; //how many times follow up this form need to generate
    public String custom_days; // add day in which form should generated for each followup
    public String form_name;
    public String interval_type; //Fixed Date Follow Up = "Fixed Date Follow Up" , Interval based Follow Up = "Interval Based Follow up"
    public String hierarchy; //if supervisor has to manage follow up of stakeholder then it should true otherwise otherwise
    public String form_id;
    public String form_type;
    public String form_key;
    public String question_id;
    public String form_question_type;
    public String allowed_days; // Allow stakeholder to fill followup from date to no. of days from stakeholder role screen, from eligibility/screening
    public String form_description;
    public String start_form_type; // on project assign = 1 , on subject assign = 2, Any darft or submitted form= 3,  Any specific form screen submitted = 4
    public String start_date; // follow up start from date
    public String switch_form_type;//NDFU = 1 , IBFU = 2
    public String created_on;
    /**
     * Primitive int: an unset value reads 0, which matches none of the listed event types, so
     * readers must allow for it.
     */
    public int event_type; // Switch form from today i.e two days later = 1, Switch from calling date i.e two days later = 2, Next Month starts with count (sync from serial number)** = 3
    public String role;
    public String project_id;
    public String activity_id;
    public String skip_form_id;
    public String minimum_days_for_nearest_cal;
    // always day = 0, nearest day = 1
    public String nearest_day_calculation;
    public String follow_up_date_question;

    public String followup_setting_type ; // 1 = following configuration for simple followup form
                                        // 2= following configuration for set of followup form linking with dropdown- option eligibility
    public String created_date;

}
