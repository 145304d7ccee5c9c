/*
 * Gson mapping of one entry in a household's sero form list. All fields are public Strings with no
 * methods, so callers read and write them directly, and order, status and sync flags are text that
 * callers must parse or compare.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHSeroFormListModel{

	/**
	 * Stored as text, so sorting on it directly compares strings: "10" sorts before "9" unless the
	 * values are parsed to numbers first.
	 */
	@Expose
	@SerializedName("form_order")
	public String formOrder;

	@Expose
	@SerializedName("form_type")
	public String formType;

	@Expose
	@SerializedName("is_sync")
	public String isSync;

	@Expose
	@SerializedName("hh_individual_id")
	public String hhIndividualId;

	@Expose
	@SerializedName("form_status")
	public String formStatus;

	@Expose
	@SerializedName("skip_form_status")
	public String skipFormStatus;

	@Expose
	@SerializedName("hh_id")
	public String hhId;

	@Expose
	@SerializedName("updated_at")
	public String updatedAt;

	@Expose
	@SerializedName("hh_generate_id")
	public String hhGenerateId;

	@Expose
	@SerializedName("form_key")
	public String formKey;

	/**
	 * Keys with an hh_ prefix, such as hh_village_id and hh_site_id, map to the unprefixed names
	 * villageId and siteId, so the Java name does not show the wire key.
	 */
	@Expose
	@SerializedName("hh_village_id")
	public String villageId;

	@Expose
	@SerializedName("project_id")
	public String projectId;

	@Expose
	@SerializedName("hh_sero_start_date")
	public String hhSeroStartDate;

	@Expose
	@SerializedName("created_at")
	public String createdAt;

	@Expose
	@SerializedName("user_id")
	public String userId;

	@Expose
	@SerializedName("form_description")
	public String formDescription;

	@Expose
	@SerializedName("hh_sero_end_date")
	public String hhSeroEndDate;

	@Expose
	@SerializedName("hh_site_id")
	public String siteId;

	@Expose
	@SerializedName("is_offline")
	public String isOffline;

	@Expose
	@SerializedName("form_id")
	public String formId;

	@Expose
	@SerializedName("form_question_type")
	public String formQuestionType;

	@Expose
	@SerializedName("form_name")
	public String formName;
}
