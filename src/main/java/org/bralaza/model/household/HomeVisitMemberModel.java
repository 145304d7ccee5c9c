/*
 * Holds one household member's home-visit record as Gson maps it from JSON. Each field pairs
 * @Expose with a @SerializedName key, so the JSON key and the Java name can differ. The nested
 * HHMemberIds object, read from the i_id_data key, repeats several identifiers of the outer record
 * in its own scope: hh_id, individual_id, site_id, user_id, village_id and
 * user_defined_individual_id. The member's answers arrive as a list of AnswerFormData. Getters and
 * setters only read and write fields, with no checks or conversion, so callers get back exactly
 * what the JSON held, including null for absent keys.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.bralaza.model.AnswerFormData;

/**
 * Not marked Serializable, unlike its nested HHMemberIds, so only the nested object can go through
 * Java serialization. A field whose key is missing from the JSON keeps its Java default: null for
 * the strings and the list, and 0 for count.
 */
public class HomeVisitMemberModel {

    /**
     * Stays 0 when the count key is absent, so zero cannot tell a missing value from a real zero.
     */
    @Expose
    @SerializedName("count")
    private int count;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("form_id")
    private String formId;

    @Expose
    @SerializedName("header_value")
    private String headerValue;

    @Expose
    @SerializedName("hh_id")
    private String hhId;

    /**
     * The Java name differs from its key: it is read from individual_id, the same key that the
     * nested HHMemberIds uses for individualId.
     */
    @Expose
    @SerializedName("individual_id")
    private String hhIndividualId;

    /**
     * Read from the i_id_data key and null when that key is absent, so callers must check it
     * before reading its ids.
     */
    @Expose
    @SerializedName("i_id_data")
    private HHMemberIds hhMemberIdsData;

    /**
     * Kept as text, not a boolean, so any check on it is a string comparison.
     */
    @Expose
    @SerializedName("is_offline")
    private String isOffline;

    /**
     * Holds the member's answers. The getter returns this same list object and the setter stores
     * the caller's list without copying, so a change made through either side shows in the model.
     */
    @Expose
    @SerializedName("member_detail")
    private List<AnswerFormData> memberDetail;

    @Expose
    @SerializedName("project_id")
    private String projectId;

    @Expose
    @SerializedName("site_id")
    private String siteId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("uid")
    private String uid;

    /**
     * Read from user_defined_individual_id and kept apart from hhIndividualId, which comes from
     * individual_id.
     */
    @Expose
    @SerializedName("user_defined_individual_id")
    private String userDefinedId;

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("village_id")
    private String villageId;

    /**
     * Dates and timestamps are plain strings; nothing here parses or checks their format.
     */
    @Expose
    @SerializedName("visit_date")
    private String visitDate;

    public int getCount() {
        return this.count;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public String getFormId() {
        return this.formId;
    }

    public String getHeaderValue() {
        return this.headerValue;
    }

    public String getHhId() {
        return this.hhId;
    }

    public String getHhIndividualId() {
        return this.hhIndividualId;
    }

    public HHMemberIds getHhMemberIdsData() {
        return this.hhMemberIdsData;
    }

    public String getIsOffline() {
        return this.isOffline;
    }

    public List<AnswerFormData> getMemberDetail() {
        return this.memberDetail;
    }

    public String getProjectId() {
        return this.projectId;
    }

    public String getSiteId() {
        return this.siteId;
    }

    public String getStatus() {
        return this.status;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUserDefinedId() {
        return this.userDefinedId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVillageId() {
        return this.villageId;
    }

    public String getVisitDate() {
        return this.visitDate;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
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

    public void setHhIndividualId(String hhIndividualId) {
        this.hhIndividualId = hhIndividualId;
    }

    public void setHhMemberIdsData(HHMemberIds hhMemberIdsData) {
        this.hhMemberIdsData = hhMemberIdsData;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public void setMemberDetail(List<AnswerFormData> memberDetail) {
        this.memberDetail = memberDetail;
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

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Identifiers tied to the member, read from the i_id_data object. It implements Serializable
     * and has only String fields, so it can be written through Java serialization on its own.
     */
    public static class HHMemberIds implements Serializable {

        @Expose
        @SerializedName("case_id")
        private String caseId;

        @Expose
        @SerializedName("combinational_id")
        private String combinationId;

        /**
         * Read from created_on, whereas the outer record's timestamp uses created_at.
         */
        @Expose
        @SerializedName("created_on")
        private String createdOn;

        @Expose
        @SerializedName("hh_id")
        private String hhId;

        @Expose
        @SerializedName("individual_id")
        private String individualId;

        @Expose
        @SerializedName("role_id")
        private String roleId;

        @Expose
        @SerializedName("site_id")
        private String siteId;

        @Expose
        @SerializedName("user_defined_individual_id")
        private String userDefinedId;

        @Expose
        @SerializedName("user_id")
        private String userId;

        @Expose
        @SerializedName("village_id")
        private String villageId;

        public String getCaseId() {
            return this.caseId;
        }

        public String getCombinationId() {
            return this.combinationId;
        }

        public String getCreatedOn() {
            return this.createdOn;
        }

        public String getHhId() {
            return this.hhId;
        }

        public String getIndividualId() {
            return this.individualId;
        }

        public String getRoleId() {
            return this.roleId;
        }

        public String getSiteId() {
            return this.siteId;
        }

        public String getUserDefinedId() {
            return this.userDefinedId;
        }

        public String getUserId() {
            return this.userId;
        }

        public String getVillageId() {
            return this.villageId;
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

        public void setIndividualId(String individualId) {
            this.individualId = individualId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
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
}
