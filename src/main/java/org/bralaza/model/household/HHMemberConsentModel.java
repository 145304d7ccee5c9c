/*
 * Holds one household member's consent record as Gson reads it from or writes it to JSON, with
 * each private field tied by @SerializedName to a snake_case key. Every value except isSynced is
 * kept as a String, so dates, flags and the temperature arrive unparsed and any conversion is left
 * to the caller. The getters and setters only read and assign, with no checks.
 * HHMemberListingModel nests one instance under the individual_consent key.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHMemberConsentModel{

	@Expose
	@SerializedName("created_at")
	private String createdAt;
	@Expose
	@SerializedName("project_id")
	private String projectId;
	@Expose
	@SerializedName("village_id")
	private String villageId;
	@Expose
	@SerializedName("consent_date")
	private String consentDate;
	@Expose
	@SerializedName("hh_id")
	private String hhId;
	@Expose
	@SerializedName("site_id")
	private String siteID;
	@Expose
	@SerializedName("reason_refusal")
	private String reasonRefusal;
	/**
	 * The JSON key is status while the Java name is statusHH, so renaming the field is harmless
	 * but editing the annotation changes the wire format.
	 */
	@Expose
	@SerializedName("status")
	private String statusHH;
	@Expose
	@SerializedName("individual_id")
	private String individualId;
	@Expose
	@SerializedName("ineligible_reason")
	private String ineligibleReason;
	@Expose
	@SerializedName("user_id")
	private String userId;
	@Expose
	@SerializedName("date_revisit")
	private String dateRevisit;
	@Expose
	@SerializedName("consent_signed")
	private String consentSigned;
	@Expose
	@SerializedName("reason_revisit")
	private String reasonRevisit;
	@Expose
	@SerializedName("signed_image")
	private String signedImage;
	/**
	 * Kept as a String rather than a boolean, so callers compare text values, and a missing key
	 * leaves it null.
	 */
	@Expose
	@SerializedName("is_eligible")
	private String isEligible;
	/**
	 * The only primitive field: when the key is absent from the JSON it stays 0 rather than null,
	 * so a missing value cannot be told apart from an explicit 0.
	 */
	@Expose
	@SerializedName("is_synced")
	private int isSynced;
	@Expose
	@SerializedName("temperature")
	private String temperature;

	/**
	 * Accessors return the stored reference as is; a field whose key was missing from the JSON
	 * comes back null.
	 */
	public String getConsentDate (){
		return consentDate;
	}

	public String getConsentSigned (){
		return consentSigned;
	}

	public String getCreatedAt (){
		return createdAt;
	}

	public String getDateRevisit (){
		return dateRevisit;
	}

	public String getHhId (){
		return hhId;
	}

	public String getIndividualId (){
		return individualId;
	}

	public String getIneligibleReason (){
		return ineligibleReason;
	}

	public String getIsEligible (){
		return isEligible;
	}

	public int getIsSynced (){
		return isSynced;
	}

	public String getProjectId (){
		return projectId;
	}

	public String getReasonRefusal (){
		return reasonRefusal;
	}

	public String getReasonRevisit (){
		return reasonRevisit;
	}

	public String getSignedImage (){
		return signedImage;
	}

	public String getSiteID (){
		return siteID;
	}

	public String getStatusHH (){
		return statusHH;
	}

	public String getTemperature (){
		return temperature;
	}

	public String getUserId (){
		return userId;
	}

	public String getVillageId (){
		return villageId;
	}

	/**
	 * Setters assign without validation or trimming; a null set here is left out of Gson output
	 * unless Gson is configured to serialize nulls.
	 */
	public void setConsentDate (String consentDate){
		this.consentDate = consentDate;
	}

	public void setConsentSigned (String consentSigned){
		this.consentSigned = consentSigned;
	}

	public void setCreatedAt (String createdAt){
		this.createdAt = createdAt;
	}

	public void setDateRevisit (String dateRevisit){
		this.dateRevisit = dateRevisit;
	}

	public void setHhId (String hhId){
		this.hhId = hhId;
	}

	public void setIndividualId (String individualId){
		this.individualId = individualId;
	}

	public void setIneligibleReason (String ineligibleReason){
		this.ineligibleReason = ineligibleReason;
	}

	public void setIsEligible (String isEligible){
		this.isEligible = isEligible;
	}

	public void setIsSynced (int isSynced){
		this.isSynced = isSynced;
	}

	public void setProjectId (String projectId){
		this.projectId = projectId;
	}

	public void setReasonRefusal (String reasonRefusal){
		this.reasonRefusal = reasonRefusal;
	}

	public void setReasonRevisit (String reasonRevisit){
		this.reasonRevisit = reasonRevisit;
	}

	public void setSignedImage (String signedImage){
		this.signedImage = signedImage;
	}

	public void setSiteID (String siteID){
		this.siteID = siteID;
	}

	public void setStatusHH (String statusHH){
		this.statusHH = statusHH;
	}

	public void setTemperature (String temperature){
		this.temperature = temperature;
	}

	public void setUserId (String userId){
		this.userId = userId;
	}

	public void setVillageId (String villageId){
		this.villageId = villageId;
	}
}
