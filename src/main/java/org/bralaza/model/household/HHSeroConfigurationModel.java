/*
 * Gson mapping of a sero configuration, with public fields and no accessors. Interval, allowance
 * and iteration counts are Strings, so callers must parse them and handle null or non-numeric
 * text.
 */
package org.bralaza.model.household;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HHSeroConfigurationModel{

	@Expose
	@SerializedName("created_on")
	public String createdOn;

	@Expose
	@SerializedName("form_id")
	public String formId;

	@Expose
	@SerializedName("interval_days")
	public String intervalDays;

	@Expose
	@SerializedName("allow_days")
	public String allowDays;

	@Expose
	@SerializedName("user_id")
	public String userId;

	@Expose
	@SerializedName("project_id")
	public String projectId;

	@Expose
	@SerializedName("no_of_iteration")
	public String noOfIteration;
}
