/*
 * Bundles a response code and message with one form's details, its questions and the setting lists
 * that go with it, all as public fields with no logic.
 */
package org.bralaza.model;

import java.util.List;

import org.bralaza.model.household.HHSeroConfigurationModel;

public class AllFormDetailsModel {

	public String responseCode;
	public String responseMessage;
	public FormDetailModel tracking_configuration_data;
	public FormDetailModel formData;
	/**
	 * Nests the same type, so one instance can carry a list of further full form bundles.
	 */
	public List<AllFormDetailsModel> formDetail;
	public List<QuestionDetailsModel> questionDetail;
	public List<HHSeroConfigurationModel> config_data;
	public List<EligibilitySettingModel> eligibility_data;
	public List<GroupSettingModel> group_setting;
	/**
	 * Uses the same element type as eligibility_data, so both lists hold records of identical
	 * shape.
	 */
	public List<EligibilitySettingModel> potential_data;
	public List<AutoFillFormAnswerModel> autofill_data;
	public List<GroupSectionWiseModel> mainSectionList;
	
	public List<GenerateFollowUpModel> generated_data;
	
	/*clinical data start*/
	public List<MedicalFormConfigurationModel>medical_setting;
	public List<TrackingSettingModel>tracking_setting;
	/*clinical data end*/
}
