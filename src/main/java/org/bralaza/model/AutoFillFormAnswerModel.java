/*
 * Stores a saved answer to one question, keyed by activity, generated id, form, project,
 * stakeholder, subject and user.
 */
package org.bralaza.model;

public class AutoFillFormAnswerModel {

    public String activity_id;
    public String generated_id;
    public String form_id;
    public String form_type;
    public String project_id;
    public String question_id;
    public String question_answer;
    public String stakeholder_id;
    public String subject_id;
    public String user_id;
}
