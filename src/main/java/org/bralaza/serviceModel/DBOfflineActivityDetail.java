package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

public class DBOfflineActivityDetail implements Serializable {

    public List<DBOfflineSubjectDetail> subject_list;
    public ProjectActivityListModel activity_detail;
}
