/*
 * Configures replacement for a question: the question and token to replace, reference and
 * replacement forms, and flags choosing title or option replacement.
 */
package org.bralaza.model;

public class ReplacementAutoFillModel {
    public String project_id;
    public String user_id;
    public String activity_id;
    public String subject_id;
    public String dynamic_query_function;
    public String replace_question_id;
    public String replace_token;
    public String form_id;
    public String question_id;
    public String option_replacement; // 0 = no, 1 = yes
    public String reference_form_id;
    public String reference_form_type;
    public String reference_question_id;
    public String replacement_form_id;
    public String replacement_form_type;
    public String title_replacement; // 0 = no, 1 = yes
}
