/*
 * Holds the answers from one home visit as Gson maps them to JSON, with identifiers for household,
 * individual, project, site, village and user, and the visit questions under q_-prefixed keys. The
 * q_ prefix is dropped in the Java names, so isContact reads q_is_contact and resultHomeVisit
 * reads q_result_home_visit. Only count is an int. The rest, including is_synced, are Strings,
 * unlike HHMemberConsentModel, where is_synced is an int.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeVisitFormModel{

	@Expose
	@SerializedName("created_at")
	private String createdAt;
	@Expose
	@SerializedName("q_is_contact")
	private String isContact;
	@Expose
	@SerializedName("project_id")
	private String projectId;
	@Expose
	@SerializedName("village_id")
	private String villageId;
	@Expose
	@SerializedName("hh_id")
	private String hhId;
	@Expose
	@SerializedName("site_id")
	private String siteId;
	@Expose
	@SerializedName("q_state_reason")
	private String stateReason;
	/**
	 * Stays 0 when count is missing from the JSON, so 0 covers both an absent key and an explicit
	 * zero.
	 */
	@Expose
	@SerializedName("count")
	private int count;
	@Expose
	@SerializedName("individual_id")
	private String individualId;
	@Expose
	@SerializedName("q_contact_no_reason")
	private String contactNoReason;
	@Expose
	@SerializedName("user_id")
	private String userId;
	@Expose
	@SerializedName("q_result_home_visit")
	private String resultHomeVisit;
	/**
	 * A String here, so a JSON number under is_synced is read as its text, with 1 becoming "1",
	 * and comparisons must use string equality.
	 */
	@Expose
	@SerializedName("is_synced")
	private String isSynced;
	@Expose
	@SerializedName("q_contact_established")
	private String contactEstablished;

	/**
	 * Accessors hand back fields as stored, with no parsing or defaults, so absent keys come back
	 * null.
	 */
	public String getContactEstablished (){
		return contactEstablished;
	}

	public String getContactNoReason (){
		return contactNoReason;
	}

	public int getCount (){
		return count;
	}

	public String getCreatedAt (){
		return createdAt;
	}

	public String getHhId (){
		return hhId;
	}

	public String getIndividualId (){
		return individualId;
	}

	public String getIsContact (){
		return isContact;
	}

	public String getIsSynced (){
		return isSynced;
	}

	public String getProjectId (){
		return projectId;
	}

	public String getResultHomeVisit (){
		return resultHomeVisit;
	}

	public String getSiteId (){
		return siteId;
	}

	public String getStateReason (){
		return stateReason;
	}

	public String getUserId (){
		return userId;
	}

	public String getVillageId (){
		return villageId;
	}

	public void setContactEstablished (String contactEstablished){
		this.contactEstablished = contactEstablished;
	}

	public void setContactNoReason (String contactNoReason){
		this.contactNoReason = contactNoReason;
	}

	public void setCount (int count){
		this.count = count;
	}

	public void setCreatedAt (String createdAt){
		this.createdAt = createdAt;
	}

	public void setHhId (String hhId){
		this.hhId = hhId;
	}

	public void setIndividualId (String individualId){
		this.individualId = individualId;
	}

	public void setIsContact (String isContact){
		this.isContact = isContact;
	}

	public void setIsSynced (String isSynced){
		this.isSynced = isSynced;
	}

	public void setProjectId (String projectId){
		this.projectId = projectId;
	}

	public void setResultHomeVisit (String resultHomeVisit){
		this.resultHomeVisit = resultHomeVisit;
	}

	public void setSiteId (String siteId){
		this.siteId = siteId;
	}

	public void setStateReason (String stateReason){
		this.stateReason = stateReason;
	}

	public void setUserId (String userId){
		this.userId = userId;
	}

	public void setVillageId (String villageId){
		this.villageId = villageId;
	}
}
