package org.bralaza.model;

/**
 * Links a source form question to a target one; the from_ fields name the source, to_ fields the
 * target.
 */
public class DynamicQueryModel {
    public String project_id;
    public String user_id;
    public String activity_id;
    public String subject_id;
    public String dynamic_query_function;
    public String form_id;
    public String question_id;
    // Case: Pull the form and question type to show question value in current question based on operator type e.g. +/-/*//
    public String from_form_id;
    public String from_form_type;
    public String from_question_id;
    public String to_form_id;
    public String to_form_type;
    public String to_question_id;
}
