/*
 * Records a stakeholder's status and potential calculation answer for one form in a project,
 * activity and subject, with user and role.
 */
package org.bralaza.model;

public class EligibleStakeholderModel {
     public String formId;
     public String projectId;
     public String activityId;
     public String subjectId;
     public String stakeHolderId;
     public String userId;
     public String roleId;
     public String stakeholder_status;
     public String potential_cal_ans;
     public String createdAt;

}
