/*
 * Describes one household member row as exchanged in JSON through Gson, combining the member's
 * identifiers and dates with three nested objects: HHMemberIds under i_id_data, an
 * HHContactInfoModel under contact_data and an HHMemberConsentModel under individual_consent. Gson
 * builds the whole tree in one pass, so a nested field is null when its key is missing or JSON
 * null, and callers must check it before reaching into it. The two int fields, count and
 * isEnabledContactForm, default to 0, and every other scalar is a String left for the caller to
 * interpret. The accessors only read and assign.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Only the nested HHMemberIds implements Serializable; this outer class does not, so Java
 * serialization of a listing instance throws NotSerializableException.
 */
public class HHMemberListingModel{

	/**
	 * Nested object under i_id_data; Gson creates it only when that key holds a JSON object and
	 * leaves it null otherwise.
	 */
	@Expose
	@SerializedName("i_id_data")
	private HHMemberIds hhMemberIdsData;
	@Expose
	@SerializedName("created_at")
	private String createdAt;
	@Expose
	@SerializedName("project_id")
	private String projectId;
	@Expose
	@SerializedName("sero_start_date")
	private String seroStartDate;
	@Expose
	@SerializedName("is_consent_completed")
	private String isConsentCompleted;
	/**
	 * The key generate_id maps to hhGenerateId, so search by the key, not the Java name, when
	 * matching server payloads.
	 */
	@Expose
	@SerializedName("generate_id")
	private String hhGenerateId;
	@Expose
	@SerializedName("village_id")
	private String villageId;
	@Expose
	@SerializedName("hh_id")
	private String hhId;
	@Expose
	@SerializedName("status")
	private String status;
	/**
	 * The key individual_id is stored as hhIndividualId; HHMemberIds and HHMemberConsentModel
	 * carry their own individual_id, and nothing here keeps the three in step.
	 */
	@Expose
	@SerializedName("individual_id")
	private String hhIndividualId;
	@Expose
	@SerializedName("user_id")
	private String userId;
	@Expose
	@SerializedName("site_id")
	private String siteId;
	/**
	 * Int fields stay 0 when the key is absent, so 0 also stands for a missing value.
	 */
	@Expose
	@SerializedName("count")
	private int count;
	@Expose
	@SerializedName("is_enabled_contact_form")
	private int isEnabledContactForm;
	/**
	 * The only field named in snake_case; its accessors getFollowup_end_date and
	 * setFollowup_end_date follow that spelling, unlike followupStartDate beside it.
	 */
	@Expose
	@SerializedName("followup_end_date")
	private String followup_end_date;
	@Expose
	@SerializedName("followup_start_date")
	private String followupStartDate;
	@Expose
	@SerializedName("contact_data")
	private HHContactInfoModel contactInfoModel;
	/**
	 * Reuses HHMemberConsentModel, so consent keys such as status and is_synced are read inside
	 * individual_consent; the outer status field at this level is separate.
	 */
	@Expose
	@SerializedName("individual_consent")
	private HHMemberConsentModel hhMemberConsentModel;
	/**
	 * Holds user_defined_individual_id, distinct from hhIndividualId, which holds individual_id.
	 */
	@Expose
	@SerializedName("user_defined_individual_id")
	private String userDefinedId;
	/**
	 * A String here, while HHMemberConsentModel keeps is_synced as an int, so each flag's type is
	 * fixed per class and is not shared between them.
	 */
	@Expose
	@SerializedName("is_offline")
	private String isOffline;
	@Expose
	@SerializedName("form_id")
	private String formId;
	@Expose
	@SerializedName("sero_end_date")
	private String seroEndDate;
	@Expose
	@SerializedName("uid")
	private String uid;
	@Expose
	@SerializedName("header_value")
	private String headerValue;

	/**
	 * Returns null when contact_data was missing or null in the JSON, so check the result before
	 * calling its methods.
	 */
	public HHContactInfoModel getContactInfoModel (){
		return contactInfoModel;
	}

	public int getCount (){
		return count;
	}

	public String getCreatedAt (){
		return createdAt;
	}

	public String getFollowupStartDate (){
		return followupStartDate;
	}

	public String getFollowup_end_date (){
		return followup_end_date;
	}

	public String getFormId (){
		return formId;
	}

	public String getHeaderValue (){
		return headerValue;
	}

	public String getHhGenerateId (){
		return hhGenerateId;
	}

	public String getHhId (){
		return hhId;
	}

	public String getHhIndividualId (){
		return hhIndividualId;
	}

	public HHMemberConsentModel getHhMemberConsentModel (){
		return hhMemberConsentModel;
	}

	public HHMemberIds getHhMemberIdsData (){
		return hhMemberIdsData;
	}

	public String getIsConsentCompleted (){
		return isConsentCompleted;
	}

	public int getIsEnabledContactForm (){
		return isEnabledContactForm;
	}

	public String getIsOffline (){
		return isOffline;
	}

	public String getProjectId (){
		return projectId;
	}

	public String getSeroEndDate (){
		return seroEndDate;
	}

	public String getSeroStartDate (){
		return seroStartDate;
	}

	public String getSiteId (){
		return siteId;
	}

	public String getStatus (){
		return status;
	}

	public String getUid (){
		return uid;
	}

	public String getUserDefinedId (){
		return userDefinedId;
	}

	public String getUserId (){
		return userId;
	}

	public String getVillageId (){
		return villageId;
	}

	public void setContactInfoModel (HHContactInfoModel contactInfoModel){
		this.contactInfoModel = contactInfoModel;
	}

	public void setCount (int count){
		this.count = count;
	}

	public void setCreatedAt (String createdAt){
		this.createdAt = createdAt;
	}

	public void setFollowupStartDate (String followupStartDate){
		this.followupStartDate = followupStartDate;
	}

	public void setFollowup_end_date (String followup_end_date){
		this.followup_end_date = followup_end_date;
	}

	public void setFormId (String formId){
		this.formId = formId;
	}

	public void setHeaderValue (String headerValue){
		this.headerValue = headerValue;
	}

	public void setHhGenerateId (String hhGenerateId){
		this.hhGenerateId = hhGenerateId;
	}

	public void setHhId (String hhId){
		this.hhId = hhId;
	}

	public void setHhIndividualId (String hhIndividualId){
		this.hhIndividualId = hhIndividualId;
	}

	public void setHhMemberConsentModel (HHMemberConsentModel hhMemberConsentModel){
		this.hhMemberConsentModel = hhMemberConsentModel;
	}

	public void setHhMemberIdsData (HHMemberIds hhMemberIdsData){
		this.hhMemberIdsData = hhMemberIdsData;
	}

	public void setIsConsentCompleted (String isConsentCompleted){
		this.isConsentCompleted = isConsentCompleted;
	}

	public void setIsEnabledContactForm (int isEnabledContactForm){
		this.isEnabledContactForm = isEnabledContactForm;
	}

	public void setIsOffline (String isOffline){
		this.isOffline = isOffline;
	}

	public void setProjectId (String projectId){
		this.projectId = projectId;
	}

	public void setSeroEndDate (String seroEndDate){
		this.seroEndDate = seroEndDate;
	}

	public void setSeroStartDate (String seroStartDate){
		this.seroStartDate = seroStartDate;
	}

	public void setSiteId (String siteId){
		this.siteId = siteId;
	}

	public void setStatus (String status){
		this.status = status;
	}

	public void setUid (String uid){
		this.uid = uid;
	}

	public void setUserDefinedId (String userDefinedId){
		this.userDefinedId = userDefinedId;
	}

	public void setUserId (String userId){
		this.userId = userId;
	}

	public void setVillageId (String villageId){
		this.villageId = villageId;
	}

	/**
	 * Identifier bundle nested under i_id_data; it implements Serializable, and because every
	 * field is a String it goes through Java serialization as is. With no serialVersionUID
	 * declared, the runtime derives one from the class shape, so adding or removing fields breaks
	 * reading copies serialized before the change.
	 */
	public static class HHMemberIds implements Serializable {

		@Expose
		@SerializedName("role_id")
		private String roleId;
		@Expose
		@SerializedName("user_id")
		private String userId;
		@Expose
		@SerializedName("created_on")
		private String createdOn;
		@Expose
		@SerializedName("case_id")
		private String caseId;
		@Expose
		@SerializedName("site_id")
		private String siteId;
		@Expose
		@SerializedName("individual_id")
		private String individualId;
		/**
		 * The key combinational_id maps to combinationId; the spellings differ, so keep the
		 * annotation when renaming the field.
		 */
		@Expose
		@SerializedName("combinational_id")
		private String combinationId;
		@Expose
		@SerializedName("hh_id")
		private String hhId;
		@Expose
		@SerializedName("village_id")
		private String villageId;

		public String getCaseId (){
			return caseId;
		}

		public String getCombinationId (){
			return combinationId;
		}

		public String getCreatedOn (){
			return createdOn;
		}

		public String getHhId (){
			return hhId;
		}

		public String getIndividualId (){
			return individualId;
		}

		public String getRoleId (){
			return roleId;
		}

		public String getSiteId (){
			return siteId;
		}

		public String getUserId (){
			return userId;
		}

		public String getVillageId (){
			return villageId;
		}

		public void setCaseId (String caseId){
			this.caseId = caseId;
		}

		public void setCombinationId (String combinationId){
			this.combinationId = combinationId;
		}

		public void setCreatedOn (String createdOn){
			this.createdOn = createdOn;
		}

		public void setHhId (String hhId){
			this.hhId = hhId;
		}

		public void setIndividualId (String individualId){
			this.individualId = individualId;
		}

		public void setRoleId (String roleId){
			this.roleId = roleId;
		}

		public void setSiteId (String siteId){
			this.siteId = siteId;
		}

		public void setUserId (String userId){
			this.userId = userId;
		}

		public void setVillageId (String villageId){
			this.villageId = villageId;
		}
	}
}
