/*
 * Request model of project, user, role, language and project-role ids.
 */
package org.bralaza.requestModel;

public class DailyReportFormRequest {

    public String project_id;
    public String user_id;
    public String role_id;
    public String language_id;
    public String project_role_id;
}
