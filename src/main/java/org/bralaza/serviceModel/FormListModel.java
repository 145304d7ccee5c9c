package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.QuestionDetailsModel;

public class FormListModel implements Serializable {

    public FormDetailModel formDetail;
    public String status;
    public int isTransfer;
    public int skipForm;
    public List<GroupSectionWiseModel> mainSectionList;
    public List<QuestionDetailsModel> questionDetail;
}
