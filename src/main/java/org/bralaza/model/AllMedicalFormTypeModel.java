/*
 * Groups medical report entries, each with its activity list, under a project's details, and can
 * nest further instances as a project list.
 */
package org.bralaza.model;

import java.util.List;

import org.bralaza.serviceModel.DBOfflineActivityDetail;
import org.bralaza.serviceModel.ProjectListModel;

public class AllMedicalFormTypeModel {
	public String responseCode;
	public String responseMessage;
	public ProjectListModel project_detail;
	public List<SubMedicalFormType>report_data;

	/**
	 * Non-static inner class, so creating one needs an enclosing AllMedicalFormTypeModel instance.
	 */
	public class SubMedicalFormType {
		public String id;
		public String medical_report_name;
		public List<DBOfflineActivityDetail>activity_data;
	}
	public List<AllMedicalFormTypeModel> ProjectList;

}
