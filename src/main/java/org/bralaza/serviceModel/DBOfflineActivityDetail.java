package org.bralaza.serviceModel;

import java.util.List;

public class DBOfflineActivityDetail {

    public List<DBOfflineSubjectDetail> subject_list;
    public ProjectActivityListModel activity_detail;
}
