/*
 * Carries one status report for a user and project as Gson-mapped Strings. Each private field is
 * bound to a JSON key through @SerializedName, so the Java name can differ from the key; for
 * example, Total_S_PB fills targetPB and Total_R_PB fills cwPB. Three parallel groups cover the
 * same seven suffixes (PB, NI, SB, ND, LB, SGA, CM). The rest of the class is getter and setter
 * pairs with no checks or conversion.
 */
package org.bralaza.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusReportModel {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("project_id")
    private String projectId;
    @Expose
    @SerializedName("generated_date")
    private String generatedDate;
    /**
     * These keys start with a capital letter and must match exactly, because Gson compares
     * serialized names case-sensitively, so livebirth is read only from Livebirth.
     */
    @Expose
    @SerializedName("Livebirth")
    private String livebirth;
    @Expose
    @SerializedName("Foetaldeath")
    private String foetaldeath;
    /**
     * Keys Total_S_* land in fields prefixed target; renaming a Java field is harmless, but
     * changing the annotation string changes which JSON key is read and written.
     */
    @Expose
    @SerializedName("Total_S_PB")
    private String targetPB;
    @Expose
    @SerializedName("Total_S_NI")
    private String targetNI;
    @Expose
    @SerializedName("Total_S_SB")
    private String targetSB;
    @Expose
    @SerializedName("Total_S_ND")
    private String targetND;
    @Expose
    @SerializedName("Total_S_LB")
    private String targetLB;
    @Expose
    @SerializedName("Total_S_SGA")
    private String targetSGA;
    @Expose
    @SerializedName("Total_S_CM")
    private String targetCM;
    /**
     * Keys Total_R_* land in fields prefixed cw, one for each suffix in the target group and in
     * the same order.
     */
    @Expose
    @SerializedName("Total_R_PB")
    private String cwPB;
    @Expose
    @SerializedName("Total_R_NI")
    private String cwNI;
    @Expose
    @SerializedName("Total_R_SB")
    private String cwSB;
    @Expose
    @SerializedName("Total_R_ND")
    private String cwND;
    @Expose
    @SerializedName("Total_R_LB")
    private String cwLB;
    @Expose
    @SerializedName("Total_R_SGA")
    private String cwSGA;
    @Expose
    @SerializedName("Total_R_CM")
    private String cwCM;
    /**
     * These keys use mixed case, such as nPb and nSga, while the fields use upper-case suffixes,
     * so only the annotation decides the match.
     */
    @Expose
    @SerializedName("nPb")
    private String nPB;
    @Expose
    @SerializedName("nNi")
    private String nNI;
    @Expose
    @SerializedName("nSb")
    private String nSB;
    @Expose
    @SerializedName("nNd")
    private String nND;
    @Expose
    @SerializedName("nLb")
    private String nLB;
    @Expose
    @SerializedName("nSga")
    private String nSGA;
    @Expose
    @SerializedName("nCm")
    private String nCM;

    /**
     * Accessors return the stored String unchanged; a key absent from the JSON leaves its field
     * null, so callers must handle null and parse numbers themselves.
     */
    public String getLivebirth() {
        return livebirth;
    }

    public void setLivebirth(String livebirth) {
        this.livebirth = livebirth;
    }

    public String getFoetaldeath() {
        return foetaldeath;
    }

    public void setFoetaldeath(String foetaldeath) {
        this.foetaldeath = foetaldeath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getGeneratedDate() {
        return generatedDate;
    }

    public void setGeneratedDate(String generatedDate) {
        this.generatedDate = generatedDate;
    }

    /**
     * Setters store the argument as given, null included, with no trimming or format check.
     */
    public String getTargetPB() {
        return targetPB;
    }

    public void setTargetPB(String targetPB) {
        this.targetPB = targetPB;
    }

    public String getTargetNI() {
        return targetNI;
    }

    public void setTargetNI(String targetNI) {
        this.targetNI = targetNI;
    }

    public String getTargetSB() {
        return targetSB;
    }

    public void setTargetSB(String targetSB) {
        this.targetSB = targetSB;
    }

    public String getTargetND() {
        return targetND;
    }

    public void setTargetND(String targetND) {
        this.targetND = targetND;
    }

    public String getTargetLB() {
        return targetLB;
    }

    public void setTargetLB(String targetLB) {
        this.targetLB = targetLB;
    }

    public String getTargetSGA() {
        return targetSGA;
    }

    public void setTargetSGA(String targetSGA) {
        this.targetSGA = targetSGA;
    }

    public String getTargetCM() {
        return targetCM;
    }

    public void setTargetCM(String targetCM) {
        this.targetCM = targetCM;
    }

    public String getCwPB() {
        return cwPB;
    }

    public void setCwPB(String cwPB) {
        this.cwPB = cwPB;
    }

    public String getCwNI() {
        return cwNI;
    }

    public void setCwNI(String cwNI) {
        this.cwNI = cwNI;
    }

    public String getCwSB() {
        return cwSB;
    }

    public void setCwSB(String cwSB) {
        this.cwSB = cwSB;
    }

    public String getCwND() {
        return cwND;
    }

    public void setCwND(String cwND) {
        this.cwND = cwND;
    }

    public String getCwLB() {
        return cwLB;
    }

    public void setCwLB(String cwLB) {
        this.cwLB = cwLB;
    }

    public String getCwSGA() {
        return cwSGA;
    }

    public void setCwSGA(String cwSGA) {
        this.cwSGA = cwSGA;
    }

    public String getCwCM() {
        return cwCM;
    }

    public void setCwCM(String cwCM) {
        this.cwCM = cwCM;
    }

    /**
     * Accessors for the n fields keep the lower-case n, giving getnPB rather than getNPB, so
     * callers must use this exact spelling.
     */
    public String getnPB() {
        return nPB;
    }

    public void setnPB(String nPB) {
        this.nPB = nPB;
    }

    public String getnNI() {
        return nNI;
    }

    public void setnNI(String nNI) {
        this.nNI = nNI;
    }

    public String getnSB() {
        return nSB;
    }

    public void setnSB(String nSB) {
        this.nSB = nSB;
    }

    public String getnND() {
        return nND;
    }

    public void setnND(String nND) {
        this.nND = nND;
    }

    public String getnLB() {
        return nLB;
    }

    public void setnLB(String nLB) {
        this.nLB = nLB;
    }

    public String getnSGA() {
        return nSGA;
    }

    public void setnSGA(String nSGA) {
        this.nSGA = nSGA;
    }

    public String getnCM() {
        return nCM;
    }

    public void setnCM(String nCM) {
        this.nCM = nCM;
    }
}
