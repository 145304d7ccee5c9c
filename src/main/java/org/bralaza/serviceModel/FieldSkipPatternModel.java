package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

public class FieldSkipPatternModel implements Serializable {

    public String question_id;
    public List<String> response;
    public String skip_questions;
    public String reference_form_type;
    public String formId;
    public String is_unknown;
    public String question_type;
    public String reference_form_id;
    public String userId;
}
