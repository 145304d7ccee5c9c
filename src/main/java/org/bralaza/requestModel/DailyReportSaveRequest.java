/*
 * Request model for saving a daily report: coordinates as strings, ids, and the answers in the
 * list Form_data.
 */
package org.bralaza.requestModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;

public class DailyReportSaveRequest {
    public String latitude;
    public String longitude;
    public String form_id;
    public String user_id;
    public String user_type;
    public List<AnswerFormData> Form_data;
    public String project_id;
    public String role_id;
}
