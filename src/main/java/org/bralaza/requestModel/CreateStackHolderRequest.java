/*
 * Request model that holds a new stakeholder's answers and area locations as lists, plus form,
 * subject, role, user, project and activity ids.
 */
package org.bralaza.requestModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;

public class CreateStackHolderRequest {

    public String form_id;
    public String subject_id;
    public String role_id;
    public String user_id;
    public String user_type;
    public List<AnswerFormData> stackholder_detail;
    public List<LocationModel> area;
    public String project_id;
    public String activity_id;
}
