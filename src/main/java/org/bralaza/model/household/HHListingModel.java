/*
 * Represents one row of a household list as Gson sees it: identifiers, location, owner and status
 * as strings, plus the household's answer entries. It also holds a nested HHIds record and two
 * nested HHAvailabilityConsentModel records, one for consent and one for screening. Each private
 * field is bound to a snake-case key by @SerializedName, and plain getters and setters expose it
 * with no checks or copying. The nested HHIds class groups the case, role and combination ids for
 * the household and, unlike the outer class, implements Serializable.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.bralaza.model.AnswerFormData;

public class HHListingModel {

    @SerializedName("header_value")
    @Expose
    private String headerValue;

    @SerializedName("hh_id")
    @Expose
    private String hhId;

    @SerializedName("form_id")
    @Expose
    private String formId;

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

    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("is_offline")
    @Expose
    private String isOffline;

    /**
     * household_details holds the household's answers as AnswerFormData entries; the field stays
     * null when the key is absent.
     */
    @SerializedName("household_details")
    @Expose
    private List<AnswerFormData> hhViewDetailsModel;

    /**
     * individual_case_id is a plain string here, distinct from the caseId held inside HHIds.
     */
    @SerializedName("individual_case_id")
    @Expose
    private String individualCaseID;

    /**
     * hh_id_data holds a nested object rather than a plain id; it repeats hh_id, site, village and
     * user, and nothing keeps these in step with the outer fields of the same names.
     */
    @SerializedName("hh_id_data")
    @Expose
    private HHIds hhIds;

    /**
     * Keeps the snake-case name in Java as well, which is why its accessors are
     * getFollowup_end_date and setFollowup_end_date.
     */
    @SerializedName("followup_end_date")
    @Expose
    private String followup_end_date;

    /**
     * household_availability_consent and household_screening share the same type, so a screening
     * object carries the consent fields too, and only the keys present in each JSON object are
     * filled.
     */
    @SerializedName("household_availability_consent")
    @Expose
    private HHAvailabilityConsentModel householdAvailabilityConsent;

    /**
     * A primitive int, so a missing is_enabled_household reads as 0, the same as an explicit 0.
     */
    @SerializedName("is_enabled_household")
    @Expose
    private int isEnabledHousehold;

    @SerializedName("household_screening")
    @Expose
    private HHAvailabilityConsentModel householdScreening;


    /**
     * Implementing Serializable lets an HHIds be written through Java object streams on its own.
     * The outer class does not implement it, so writing a whole listing row that way throws
     * NotSerializableException, while an HHIds alone can be written.
     */
    public static class HHIds implements Serializable{

        @SerializedName("case_id")
        @Expose
        private String caseId;

        @SerializedName("hh_id")
        @Expose
        private String hhId;

        @SerializedName("site_id")
        @Expose
        private String siteId;

        @SerializedName("village_id")
        @Expose
        private String villageId;

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("role_id")
        @Expose
        private String roleId;

        /**
         * The Java name combinationId maps to the combinational_id key, so a rename of the field
         * must keep the annotation's value.
         */
        @SerializedName("combinational_id")
        @Expose
        private String combinationId;

        /**
         * Uses created_on here, while the outer class binds its createdAt to created_at.
         */
        @SerializedName("created_on")
        @Expose
        private String createdOn;

        public String getCaseId() {
            return caseId;
        }

        public String getCombinationId() {
            return combinationId;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public String getHhId() {
            return hhId;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getSiteId() {
            return siteId;
        }

        public String getUserId() {
            return userId;
        }

        public String getVillageId() {
            return villageId;
        }

        public void setCaseId(String caseId) {
            this.caseId = caseId;
        }

        public void setCombinationId(String combinationId) {
            this.combinationId = combinationId;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public void setHhId(String hhId) {
            this.hhId = hhId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVillageId(String villageId) {
            this.villageId = villageId;
        }
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFollowup_end_date() {
        return followup_end_date;
    }

    public String getFormId() {
        return formId;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public String getHhId() {
        return hhId;
    }

    /**
     * May be null when hh_id_data was absent, so check it before reading caseId or roleId.
     */
    public HHIds getHhIds() {
        return hhIds;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this row.
     */
    public List<AnswerFormData> getHhViewDetailsModel() {
        return hhViewDetailsModel;
    }

    public HHAvailabilityConsentModel getHouseholdAvailabilityConsent() {
        return householdAvailabilityConsent;
    }

    /**
     * Reads the screening record, which has the same HHAvailabilityConsentModel type as the
     * consent record and may be null if its key was absent.
     */
    public HHAvailabilityConsentModel getHouseholdScreening() {
        return householdScreening;
    }

    public String getIndividualCaseID() {
        return individualCaseID;
    }

    public int getIsEnabledHousehold() {
        return isEnabledHousehold;
    }

    public String getIsOffline() {
        return isOffline;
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

    public void setFollowup_end_date(String followup_end_date) {
        this.followup_end_date = followup_end_date;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setHhIds(HHIds hhIds) {
        this.hhIds = hhIds;
    }

    public void setHhViewDetailsModel(List<AnswerFormData> hhViewDetailsModel) {
        this.hhViewDetailsModel = hhViewDetailsModel;
    }

    public void setHouseholdAvailabilityConsent(HHAvailabilityConsentModel householdAvailabilityConsent) {
        this.householdAvailabilityConsent = householdAvailabilityConsent;
    }

    public void setHouseholdScreening(HHAvailabilityConsentModel householdScreening) {
        this.householdScreening = householdScreening;
    }

    public void setIndividualCaseID(String individualCaseID) {
        this.individualCaseID = individualCaseID;
    }

    public void setIsEnabledHousehold(int isEnabledHousehold) {
        this.isEnabledHousehold = isEnabledHousehold;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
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
