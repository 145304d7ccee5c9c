package org.bralaza.serviceModel;

import java.io.Serializable;

public class ProjectStatusListModel implements Serializable {

    public String pending_stakeholder_for_upload;
    public String pending_stakeholders;
    public String incomplete_stakeholders;
    public String project_id;
    public String project_name;
}
