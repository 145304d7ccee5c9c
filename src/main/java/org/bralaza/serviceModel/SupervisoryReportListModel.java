package org.bralaza.serviceModel;

import java.io.Serializable;

public class SupervisoryReportListModel implements Serializable {

    public String stakeholder_complete;
    public String stakeholder_pending;
    public String stakeholder_registered;
    public String project_role_type;
    public String username;
}
