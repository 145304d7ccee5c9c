package org.bralaza.serviceModel;

public class ProjectActivityListModel {

    public String activity_id;
    public String activity_name;
    public String project_id;
    public String created_at;
    public String status;
    public String updated_at;
}
