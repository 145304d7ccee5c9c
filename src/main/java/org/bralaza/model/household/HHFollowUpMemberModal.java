/*
 * Lists one member's scheduled follow-up form, with its start, due and end dates, counts and ids
 * held in public string fields; any date or number handling falls to the caller, since nothing
 * here parses or validates them.
 */
package org.bralaza.model.household;

public class HHFollowUpMemberModal {

    public String form_id;

    public String form_name;

    public String user_id;

    public String end_date;

    public String project_id;

    public String is_offline;

    public String form_question_type;

    public String start_date;

    public String form_due_date;

    public String form_start_date;

    public String household_id;

    public String individual_id;

    public String count_no;

    public String generate_id;

    public String is_transfer;

    public String question_form_id;

    public String record_id;

    public String repeatition_type;
}
