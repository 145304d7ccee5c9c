package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.LevelModel;

public class DBOfflineSubjectDetail {

    public List<DBOfflineStakholderForm> formlist;
    public ActivitySubjectListModel subject_details;
    public List<StakeHolderListModel> stackholderList;
    public DBOfflineStakholderForm stakeholder_form;
    public List<LevelModel> level_data;
    public List<DBOfflineStakholderForm> study_form;
}
