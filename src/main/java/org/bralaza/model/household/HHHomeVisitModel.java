/*
 * Represents one household on a home-visit list, with its identifiers, status, location and owner,
 * and the visited members in individualData. Gson binds each private field to its snake-case key,
 * and the getters and setters only read or assign that field. Unlike the listing model, it has no
 * form id, no offline flag and no nested consent data.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HHHomeVisitModel {

    @SerializedName("hh_id")
    @Expose
    private String hhId;

    @SerializedName("header_value")
    @Expose
    private String headerValue;

    /**
     * The user_defined_household_id key sits beside hh_id, so a household has both a system id and
     * a user-facing one here; the class does not require either to be set.
     */
    @SerializedName("user_defined_household_id")
    @Expose
    private String userDefinedId;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("site_id")
    @Expose
    private String siteId;

    @SerializedName("village_id")
    @Expose
    private String villageId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    /**
     * uid is a separate key from hh_id and user_id, and nothing here relates its value to theirs.
     */
    @SerializedName("uid")
    @Expose
    private String uid;

    /**
     * Stays null when individual_data is missing from the JSON, so callers must check for null
     * before looping.
     */
    @SerializedName("individual_data")
    @Expose
    private List<HomeVisitMemberModel> individualData;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public String getHhId() {
        return hhId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's members.
     */
    public List<HomeVisitMemberModel> getIndividualData() {
        return individualData;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getUserDefinedId() {
        return userDefinedId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setIndividualData(List<HomeVisitMemberModel> individualData) {
        this.individualData = individualData;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserDefinedId(String userDefinedId) {
        this.userDefinedId = userDefinedId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
