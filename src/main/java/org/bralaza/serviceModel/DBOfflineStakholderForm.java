package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.QuestionDetailsModel;

public class DBOfflineStakholderForm {

    public FormDetailModel formData;
    public List<GroupSectionWiseModel> mainSectionList;
    public List<QuestionDetailsModel> questionDetail;
    public FormDetailModel formDetail;
    public List<QuestionDetailsModel> questionList;
}
