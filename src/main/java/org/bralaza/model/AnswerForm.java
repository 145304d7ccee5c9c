/*
 * Holds one question's answer with its key, title, type and id.
 */
package org.bralaza.model;

public class AnswerForm {
    public String question_answer;
    public String question_key;
    public String question_title;
    public String question_type;
    public String question_id;
}
