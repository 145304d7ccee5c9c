/*
 * Stores a household's contact details for up to three contacts, each split into a name, a mobile
 * and a landline string. It also keeps the respondent, the owning site, village, project and user,
 * and a sync flag. Gson binds every private field to the snake-case key given in @SerializedName,
 * and plain getters and setters give access with no checks or conversion. The instance has no
 * behaviour of its own, so the order in which setters are called does not matter.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHContactInfoModel {

    /**
     * Mapped to the created_on key, while updatedAt below uses updated_at, so the two timestamps
     * come from differently styled keys.
     */
    @SerializedName("created_on")
    @Expose
    private String createdAt;

    @SerializedName("site_id")
    @Expose
    private String siteId;

    @SerializedName("village_id")
    @Expose
    private String villageId;

    @SerializedName("record_id")
    @Expose
    private String recordId;

    @SerializedName("household_id")
    @Expose
    private String hhId;

    /**
     * Holds the individual the record refers to, alongside the household id; the class does not
     * require either one to be present.
     */
    @SerializedName("individual_id")
    @Expose
    private String individualId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    /**
     * The contact keys carry a c infix (primary_cland, primary_cmobile, primary_cname) that the
     * Java names drop, so a change to a key must be made in the annotation, not in the field name.
     */
    @SerializedName("primary_cland")
    @Expose
    private String primaryLand;

    @SerializedName("primary_cmobile")
    @Expose
    private String primaryMobile;

    @SerializedName("primary_cname")
    @Expose
    private String primaryName;

    /**
     * person_name is a separate key from the three contact names and from respondent_name; nothing
     * here links their values.
     */
    @SerializedName("person_name")
    @Expose
    private String personName;

    /**
     * The secondary and tertiary slots follow the same key pattern as the primary one, and each
     * slot's three values may be null independently.
     */
    @SerializedName("secondary_cland")
    @Expose
    private String secondaryLand;

    @SerializedName("secondary_cmobile")
    @Expose
    private String secondaryMobile;

    @SerializedName("secondary_cname")
    @Expose
    private String secondaryName;

    @SerializedName("tertiary_cland")
    @Expose
    private String tertiaryLand;

    @SerializedName("tertiary_cmobile")
    @Expose
    private String tertiaryMobile;

    @SerializedName("tertiary_cname")
    @Expose
    private String tertiaryName;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    /**
     * The respondent's name and relation describe who answered and are kept apart from the three
     * contact slots.
     */
    @SerializedName("respondent_name")
    @Expose
    private String respondentName;

    @SerializedName("respondent_relation")
    @Expose
    private String respondentRelation;

    /**
     * A primitive int, so it is 0 both for a new object and for JSON that omits is_synced.
     */
    @SerializedName("is_synced")
    @Expose
    private int isSynced;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getHhId() {
        return hhId;
    }

    public String getIndividualId() {
        return individualId;
    }

    public int getIsSynced() {
        return isSynced;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPrimaryLand() {
        return primaryLand;
    }

    /**
     * Phone numbers are strings, which keeps leading zeros and symbols that a numeric type would
     * lose.
     */
    public String getPrimaryMobile() {
        return primaryMobile;
    }

    public String getPrimaryName() {
        return primaryName;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRespondentName() {
        return respondentName;
    }

    public String getRespondentRelation() {
        return respondentRelation;
    }

    public String getSecondaryLand() {
        return secondaryLand;
    }

    public String getSecondaryMobile() {
        return secondaryMobile;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getTertiaryLand() {
        return tertiaryLand;
    }

    public String getTertiaryMobile() {
        return tertiaryMobile;
    }

    public String getTertiaryName() {
        return tertiaryName;
    }

    public String getUpdatedAt() {
        return updatedAt;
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

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPrimaryLand(String primaryLand) {
        this.primaryLand = primaryLand;
    }

    public void setPrimaryMobile(String primaryMobile) {
        this.primaryMobile = primaryMobile;
    }

    public void setPrimaryName(String primaryName) {
        this.primaryName = primaryName;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRespondentName(String respondentName) {
        this.respondentName = respondentName;
    }

    public void setRespondentRelation(String respondentRelation) {
        this.respondentRelation = respondentRelation;
    }

    public void setSecondaryLand(String secondaryLand) {
        this.secondaryLand = secondaryLand;
    }

    public void setSecondaryMobile(String secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setTertiaryLand(String tertiaryLand) {
        this.tertiaryLand = tertiaryLand;
    }

    public void setTertiaryMobile(String tertiaryMobile) {
        this.tertiaryMobile = tertiaryMobile;
    }

    public void setTertiaryName(String tertiaryName) {
        this.tertiaryName = tertiaryName;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
