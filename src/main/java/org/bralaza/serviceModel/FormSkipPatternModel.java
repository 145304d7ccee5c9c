package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

public class FormSkipPatternModel implements Serializable {

    public String skip_forms;
    public String question_type;
    public List<String> response;
    public String action_type;
    public String question_id;
    public String formId;
    public String userId;
}
