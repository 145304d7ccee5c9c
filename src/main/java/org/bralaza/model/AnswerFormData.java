/*
 * Serializable answer record for one question, adding a generated id, a cluster name and nested
 * multi-field answers.
 */
package org.bralaza.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnswerFormData implements Serializable {
    public String question_answer;
    public String question_key;
    public String question_title;
    public String question_type;
    public String question_id;
    public String generate_Id;
    /**
     * Starts as an empty list, so callers can add answers without a null check.
     */
    public List<AnswerForm> multifield_answer  = new ArrayList<>();
    public String cluster_name;
}
