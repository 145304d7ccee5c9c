package org.bralaza.serviceModel;

public class SupervisoryReportListModel {

    public String stakeholder_complete;
    public String stakeholder_pending;
    public String stakeholder_registered;
    public String project_role_type;
    public String username;
}
