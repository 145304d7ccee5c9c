/*
 * Holds one household's availability and consent record as a plain data holder that Gson fills
 * from or writes to JSON. Each private field is bound to a snake-case key by @SerializedName and
 * is reached through a getter and setter pair. No method does more than read or assign its own
 * field, so there is no shared state and no call order to respect. The listing model reuses this
 * type for two separate nested objects, one for consent and one for screening.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHAvailabilityConsentModel {

    /**
     * The JSON key is created_on while the Java name says createdAt, so code that reads the raw
     * JSON must use the key, not the field name; the value stays an unparsed string.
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

    /**
     * Bound to household_id here, whereas the listing and form-list models bind the same Java name
     * hhId to hh_id, so each type only matches its own payload.
     */
    @SerializedName("household_id")
    @Expose
    private String hhId;

    @SerializedName("user_id")
    @Expose
    private String userId;

    @SerializedName("project_id")
    @Expose
    private String projectId;

    /**
     * The revisit date and both reasons are kept as raw strings; nothing here checks their format
     * or whether they are set together.
     */
    @SerializedName("date_revisit")
    @Expose
    private String dateRevisit;

    @SerializedName("reason_revisit")
    @Expose
    private String reasonRevisit;

    @SerializedName("reason_refusal")
    @Expose
    private String reasonRefusal;

    @SerializedName("status_hh_at_time")
    @Expose
    private String statusHHAtTime;

    /**
     * A primitive int, so when the key is missing from the JSON, Gson leaves it at 0 rather than
     * null, and an absent flag cannot be told apart from an explicit 0.
     */
    @SerializedName("is_synced")
    @Expose
    private int isSynced;

    @SerializedName("record_id")
    @Expose
    private String recordId;

    /**
     * These screening answers are strings, so any yes/no or numeric meaning is decided by the code
     * that reads them, not by this class.
     */
    @SerializedName("temp_above_hundred_four")
    @Expose
    private String tempAboveHundredFour;

    @SerializedName("covid_past_one_month")
    @Expose
    private String covidPastOneMonth;

    @SerializedName("any_symptom")
    @Expose
    private String anySymptom;

    public String getAnySymptom() {
        return anySymptom;
    }

    public String getCovidPastOneMonth() {
        return covidPastOneMonth;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDateRevisit() {
        return dateRevisit;
    }

    public String getHhId() {
        return hhId;
    }

    /**
     * Returns the primitive sync flag; 0 is also what a new instance holds before any setter or
     * JSON has set it.
     */
    public int getIsSynced() {
        return isSynced;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getReasonRefusal() {
        return reasonRefusal;
    }

    public String getReasonRevisit() {
        return reasonRevisit;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getStatusHHAtTime() {
        return statusHHAtTime;
    }

    public String getTempAboveHundredFour() {
        return tempAboveHundredFour;
    }

    public String getUserId() {
        return userId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setAnySymptom(String anySymptom) {
        this.anySymptom = anySymptom;
    }

    public void setCovidPastOneMonth(String covidPastOneMonth) {
        this.covidPastOneMonth = covidPastOneMonth;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDateRevisit(String dateRevisit) {
        this.dateRevisit = dateRevisit;
    }

    public void setHhId(String hhId) {
        this.hhId = hhId;
    }

    public void setIsSynced(int isSynced) {
        this.isSynced = isSynced;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setReasonRefusal(String reasonRefusal) {
        this.reasonRefusal = reasonRefusal;
    }

    public void setReasonRevisit(String reasonRevisit) {
        this.reasonRevisit = reasonRevisit;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setStatusHHAtTime(String statusHHAtTime) {
        this.statusHHAtTime = statusHHAtTime;
    }

    public void setTempAboveHundredFour(String tempAboveHundredFour) {
        this.tempAboveHundredFour = tempAboveHundredFour;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }
}
