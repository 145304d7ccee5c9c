/*
 * Holds form details and a question list; formdetail and formDetail are two separate fields.
 */
package org.bralaza.model;

import java.util.List;

public class DBOfflineDailyFormData {
    
    public FormDetailModel formdetail;
    public FormDetailModel formDetail;
    public List<QuestionDetailsModel> questionList;
}
