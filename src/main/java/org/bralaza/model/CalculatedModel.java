/*
 * Describes a calculated question: a source form and question, an operator and a value to be
 * added, all held as strings.
 */
package org.bralaza.model;

public class CalculatedModel {
    public String from_form_type;
    public String  project_id;
    public String  subject_id;
    public String   activity_id;
    public String  form_id;
    public String  question_id;
    public String  cal_question_type;
    public String  from_form_id;
    public String  value_to_be_added;
    public String  cal_question_id;
    public String  operator;
}
