/*
 * Holds one stakeholder's follow-up form instance: form and record ids, start, end and due dates,
 * offline and transfer flags, repetition type and a count, all as strings.
 */
package org.bralaza.model;

public class FollowUpStackHolderModal {

    public String form_name;
    public String end_date;
    public String start_date;
    public String project_id;
    public String stackholder_id;
    public String subject_id;
    public String activity_id;
    public String form_id;
    public String generate_id;
    public String form_due_date;
    public String form_start_date;
    public String record_id;
    public String user_id;
    public String is_offline;
    public String repeatition_type;
    public String form_question_type;
    public String is_transfer;
    public String question_form_id;
    public String count_no;




}
