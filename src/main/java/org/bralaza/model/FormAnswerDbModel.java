/*
 * Links an answer id to its question, view and multi-field ids and the question's data.
 */
package org.bralaza.model;

public class FormAnswerDbModel {
    public String id;
    public String questionId;
    public String viewId;
    public String multiFieldId;
    public FormQuestionDbModel questionData;
}
