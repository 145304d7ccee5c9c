/*
 * Holds one household's submitted form answers as Gson reads them: identifiers for household,
 * form, role, user, project, site and village, plus a single AnswerFormData under answer_data.
 * Unlike HHMemberViewDetailsModel, it has no individual id and no list of answers. The accessors
 * only read and assign, and any field missing from the JSON stays null.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.bralaza.model.AnswerFormData;

public class HHViewDetailsModel {

    /**
     * The key is hh_Id with a capital I, and Gson's key matching is case-sensitive, so a payload
     * keyed hh_id leaves hhId null; HHMemberViewDetailsModel uses household_Id for its household
     * field.
     */
    @SerializedName("hh_Id")
    @Expose
    private String hhId;
    @SerializedName("form_id")
    @Expose
    private String formId;
    @SerializedName("role_id")
    @Expose
    private String roleId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("project_id")
    @Expose
    private String projectId;
    @SerializedName("site_id")
    @Expose
    private String siteId;
    @SerializedName("village_id")
    @Expose
    private String villageId;
    /**
     * Holds a single answer object; Gson fills it when answer_data is a JSON object and leaves it
     * null when the key is absent.
     */
    @SerializedName("answer_data")
    @Expose
    private AnswerFormData answerFormData;

    public AnswerFormData getAnswerFormData() {
        return answerFormData;
    }

    public String getFormId() {
        return formId;
    }

    public String getHhId() {
        return hhId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setAnswerFormData(AnswerFormData answerFormData) {
        this.answerFormData = answerFormData;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
