package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.QuestionDetailsModel;

public class DBOfflineStakholderForm implements Serializable {

    public FormDetailModel formData;
    public List<GroupSectionWiseModel> mainSectionList;
    public List<QuestionDetailsModel> questionDetail;
    public FormDetailModel formDetail;
    public List<QuestionDetailsModel> questionList;
}
