package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One village of a household-study cluster, as listed under a user area's village_location;
 * the user, project and cluster are set by the app after download.
 */
public class HHVillageModel {

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    @SerializedName("site_id")
    @Expose
    private String siteId;

    @SerializedName("case_id")
    @Expose
    private String caseId;

    @SerializedName("cluster_id")
    @Expose
    private String clusterId;

    @SerializedName("country_id")
    @Expose
    private String countryId;

    @SerializedName("state_id")
    @Expose
    private String stateId;

    @SerializedName("district_id")
    @Expose
    private String districtId;

    @SerializedName("block_id")
    @Expose
    private String blockId;

    @SerializedName("village_id")
    @Expose
    private String villageId;

    @SerializedName("village_name")
    @Expose
    private String villageName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
