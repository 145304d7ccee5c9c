/*
 * Request model with a reason, answer and area lists, and form, subject, user, project and
 * activity ids; unlike CreateStackHolderRequest it has no role_id.
 */
package org.bralaza.requestModel;

import java.util.List;

import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;

public class StakeHolderHouseLockRequest {

    public String form_id;
    public String subject_id;
    public String user_id;
    public String reason;
    public String user_type;
    public List<AnswerFormData> stackholder_detail;
    public List<LocationModel> area;
    public String project_id;
    public String activity_id;
}
