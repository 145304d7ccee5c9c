/*
 * Describes one tracking form in a flat record, joining form metadata with stakeholder, supervisor
 * and collector ids plus status and scheduling fields. All values, dates included, are Strings, so
 * any date ordering or comparison has to parse them first.
 */
package org.bralaza.model;

public class TrackingSettingDataModel {

   public String form_id;
   public String created_on;
   public String start_date;
   public String end_date;
   public String activity;
   public String subject;
   public String project_id;
   public String form_type;
   public String form_question_type;
   public String project_role_type;
   public String status;
   public String form_key;
   public String form_name;
   public String form_description;
   public String updated_on;
   public String stakeholder_id;
   public String stakeholder_nid;
   public String superVisorId;
   public String collector_id;
   public String form_status;
   public String inactive_based_on;
   public String missed_status;
   public String schedule_date;
   public String role;
   public String submission_date;
   public String generateId;

}
