/*
 * Holds the one shape used for most server JSON replies. Gson fills each public field whose name
 * matches a key in the reply and leaves the others at their defaults: null for objects and lists,
 * 0 for ints. Each endpoint fills its own subset, and the fields are loosely grouped by feature.
 * The nested classes give the element shapes of a few lists. The Gson built in ApiExecutor sets no
 * naming policy, so each field name must equal its JSON key exactly, including case.
 */
package org.bralaza.webservice;

import com.google.gson.JsonObject;

import java.util.List;

import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.BatchFollowUpConfigurationModel;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpFormModel;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.FormDetailModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.ProjectSvData;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StatusReportModel;
import org.bralaza.model.TotalCasesModel;
import org.bralaza.model.TrackingConfigurationModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.model.household.HHFollowUpConfigurationModel;
import org.bralaza.model.household.HHFollowUpFormSettingModel;
import org.bralaza.model.household.HHGenerateFollowUpModel;
import org.bralaza.model.household.HHHomeVisitModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHMemberViewDetailsModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.ApprovalRequestListModel;
import org.bralaza.serviceModel.AreaStateListModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.serviceModel.LanguageListModel;
import org.bralaza.serviceModel.ProjectActivityListModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.serviceModel.ProjectStatusListModel;
import org.bralaza.serviceModel.SecureCodeModel;
import org.bralaza.serviceModel.StakeHolderDetailModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.serviceModel.SupervisorStatusModel;
import org.bralaza.serviceModel.SupervisoryReportListModel;
import org.bralaza.serviceModel.UserDetailModel;
import org.bralaza.serviceModel.VersionDetailModel;

public class ApiResponse {
    /**
     * Gson also accepts a JSON number for a String field and stores its text, so a numeric code
     * still arrives here.
     */
    public String responseCode;
    public String responseMessage;
    /**
     * int fields stay 0 when their key is absent, so a real 0 cannot be told apart from a missing
     * value.
     */
    public int daily_report_id;
    public String app_version;
    /**
     * Capitalised names such as UserDetail, LanguageList, ProjectList and Household match
     * capitalised JSON keys. Renaming them to Java style would leave them null.
     */
    public UserDetailModel UserDetail;
    public List<LanguageListModel> LanguageList;
    public List<AreaStateListModel> cluster;
    public List<ProjectListModel> ProjectList;
    public int stackholder_id;
    public int stackholder_locked_id;
    public List<FormListModel> formlist;
    public List<ActivitySubjectListModel> activitySubjectList;
    public List<SupervisoryReportListModel> result;
    public FormDetailModel formDetail;
    public List<QuestionDetailsModel> questionDetail;
    public List<GroupSectionWiseModel> mainSectionList;
    /**
     * total_count, per_page, pageNumber and count carry paging figures next to whichever list the
     * reply fills.
     */
    public int total_count;
    public int per_page;
    public int pageNumber;
    public int count;
    public List<StatusReportModel> report_detail;
    /**
     * stackholderList and stakeholderList are separate keys with different element types,
     * StakeHolderListModel and ApprovalRequestListModel. Which one gets filled depends on the
     * endpoint.
     */
    public List<StakeHolderListModel> stackholderList;
    public StakeHolderDetailModel stakeholderDetail;
    public List<ApprovalRequestListModel> stakeholderList;
    public SecureCodeModel secureCode;
    public List<ProjectStatusListModel> projectListStatus;
    public List<ProjectActivityListModel> projectActivityList;
    public List<FollowupStackholderListBean> followupStackholderList;
    public List<FollowUpFormModel> formsDetails;
    /**
     * Holds the same element type as questionDetail, but under a different key.
     */
    public List<QuestionDetailsModel> questionList;
    public String form_id;
    public List<FollowStopModel> stop_data;

    // HH
    public List<TotalCasesModel> weekly_report_list;
    public List<HHMemberListingModel> generate_sero_data;
    public List<HHGenerateFollowUpModel> generate_data;
    public String generate_id;
    public AreaStateListModel facility_data;
    public List<HHListingModel> Household;
    public String household_id;
    /**
     * Each element pairs a follow-up form configuration with its list of form settings, as
     * described by HHFollowUpConfigurationSetting below.
     */
    public List<HHFollowUpConfigurationSetting> individual_followup_configuration;
    public List<HHMemberListingModel> individual_data;
    public String individual_id;
    public List<HHHomeVisitModel> home_visit_data;
    public List<HHMemberViewDetailsModel> individual_details;

    // TRACKING
    public List<ProjectSvData> projectData;
    public List<TrackingConfigurationModel> trackingSetting;
    public String generated_date;
    public List<TrackingProjData> trackingData;
    public String tracking_id;
    /**
     * The three status lists share SupervisorStatusModel and are told apart only by their keys:
     * data collection, QC and approval.
     */
    public List<SupervisorStatusModel> status_for_data_collection;
    public List<SupervisorStatusModel> status_for_qc;
    public List<SupervisorStatusModel> status_for_approval;
    public List<AreaStateListModel> state;
    public List<AreaStateListModel> districtlist;
    public List<StakeHolderListModel> tracking_stakeholder_sv;
    public List<AllFormDetailsModel> tracking_configuration_data;
    public List<ConfigurationSettingFollowUpModel> followup_configuration;
    public List<FormVersionData> form_version_data;
    public List<VersionDetailModel> server_version;
    /**
     * Answers stay as raw JsonObject trees rather than typed models, so readers pick out their
     * keys themselves.
     */
    public List<JsonObject> answer_data;
    public List<FormListStakeholder> form_list_stakeholder_wise;
    /**
     * ContactDetails carries the same form-detail, question and section trio that formDetail,
     * questionDetail and mainSectionList hold at the top level.
     */
    public ContactDetails contact_us_ans;
    public List<BatchFollowUpConfigurationModel> batch_configuration;

    // PREVENTIVE SECTION
    public FormDetailModel formdetail;
    public String form_version;

    public class HHFollowUpConfigurationSetting{
        public HHFollowUpConfigurationModel followup_form_configuration;
        public List<HHFollowUpFormSettingModel> followup_form_setting;
    }

    /**
     * Groups data per stakeholder: each element has the stakeholder id as a string, that
     * stakeholder's forms and its own contact-us answers.
     */
    public class FormListStakeholder{
        public String stakeholder_id;
        public List<FormListModel> formlist;
        public ContactDetails contact_us_ans;
    }

    /**
     * Pairs a project id with a form version, both kept as strings.
     */
    public class FormVersionData{
        public String project_id;
        public String form_version;
    }

    public class ContactDetails{
        public FormDetailModel formDetail;
        public List<QuestionDetailsModel> questionDetail;
        public List<GroupSectionWiseModel> mainSectionList;
    }
}
