/*
 * Rule applying a function to a question, either a range check or a difference between two
 * responses, and recording the resulting eligibility, potential and skip targets.
 */
package org.bralaza.model;

public class MonthCalculationModel {
    public String project_id;
    public String user_id;
    public String activity_id;
    public String subject_id;
    public String question_id;
    public String eligiblity_setting_type;
    public String applied_function; // 1 = range dependency , 2= first res - second res
    /**
     * Range bounds are strings and need parsing before comparison.
     */
    public String range_start;
    public String range_end;
    public String action_type; // 0 when range else 1 or empty
    /**
     * The first_ and second_ groups each name a form, question and form type, giving the two
     * operands of the difference function.
     */
    public String first_form_id;
    public String first_question_id;
    public String first_form_type;
    public String second_form_id;
    public String second_question_id;
    public String second_form_type;
    public String form_id;
    public String skiped_form;
    public String skiped_question;
    public String eligibility;
    public String potential;
    public String created_at;
}
