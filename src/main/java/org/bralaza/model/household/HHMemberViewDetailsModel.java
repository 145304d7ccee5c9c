/*
 * Carries a household member's submitted form answers as Gson reads them from JSON: identifying
 * strings for household, form, individual, role, user, project, site and village, plus answers
 * held as AnswerFormData. The answers can come either as one object under answer_data or as a list
 * under details. The two are mapped independently, so either, both or neither may be filled, and
 * callers need to check each for null. The methods only read and assign.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.bralaza.model.AnswerFormData;

public class HHMemberViewDetailsModel {

    /**
     * Gson matches keys case-sensitively, so only a key spelled exactly household_Id fills hhId; a
     * payload using hh_id leaves it null.
     */
    @SerializedName("household_Id")
    @Expose
    private String hhId;
    @SerializedName("form_id")
    @Expose
    private String formId;
    @SerializedName("individual_id")
    @Expose
    private String individualId;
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
     * Holds user_defined_individual_id, separate from individualId; its getter and setter use the
     * name userDefineID.
     */
    @SerializedName("user_defined_individual_id")
    @Expose
    private String userDefineID;
    @SerializedName("answer_data")
    @Expose
    private AnswerFormData answerFormData;

    /**
     * Gson fills this from a JSON array under details; it stays null, not an empty list, when the
     * key is absent.
     */
    @SerializedName("details")
    @Expose
    private List<AnswerFormData> details;

    public AnswerFormData getAnswerFormData() {
        return answerFormData;
    }

    /**
     * Returns the list itself, so changes a caller makes to it show up in this object.
     */
    public List<AnswerFormData> getDetails() {
        return details;
    }

    public String getFormId() {
        return formId;
    }

    public String getHhId() {
        return hhId;
    }

    public String getIndividualId() {
        return individualId;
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

    public String getUserDefineID() {
        return userDefineID;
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

    /**
     * Stores the given list reference without copying it.
     */
    public void setDetails(List<AnswerFormData> details) {
        this.details = details;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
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

    public void setUserDefineID(String userDefineID) {
        this.userDefineID = userDefineID;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
