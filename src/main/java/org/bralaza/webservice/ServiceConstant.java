/*
 * Holds two kinds of string constants: relative web-service paths, each starting with "api/" and
 * having no leading slash, and the key names used to label fields in requests and replies. There
 * is no logic, so the text of each value is the whole contract. Anything that needs a path or key
 * reads it from these static fields. Some fields are final and some are not, and that difference
 * controls how a change to a value reaches the code that reads it.
 */
package org.bralaza.webservice;

/**
 * Every member is static and no instance is ever needed, so no state exists beyond these
 * class-level fields, which are shared by every caller in the process.
 */
public class ServiceConstant {

    /**
     * These URL fields are public and not final, so any code can reassign them at runtime. Every
     * reader sees the current value, not necessarily the literal written here.
     */
    public static String URL_CREATE_STAKEHOLDER = "api/Stackholder/createStackholder";
    public static String URL_SUBMIT_TRACKING = "api/form/formSaveTracking";
    /**
     * Each "New" path sits beside its older counterpart. Which constant a caller picks decides
     * which endpoint it reaches, and changing one of them leaves the other untouched.
     */
    public static String URL_SUBMIT_TRACKING_NEW = "api/Form/formSaveTrackingNew";
    public static String URL_SUBMIT_STUDY_REPORT = "api/Form/formSave";
    public static String URL_SUBMIT_STUDY_REPORT_NEW = "api/Form/formSaveNew";
    public static String URL_SUBMIT_MEDICAL_REPORT = "api/Form/formSaveMedical";
    public static String URL_SUBMIT_DETAIL_SCREENING = "api/Form/detailScreeningFormSave";
    public static String URL_SUBMIT_DAILY_REPORT = "api/Report/submit_dailyreport";
    public static String URL_SUBMIT_FOLLOWUP = "api/Form/followupFormSave";
    public static String URL_SUBMIT_FOLLOWUP_NEW = "api/Form/followupFormSaveNew";
    public static String URL_SUBMIT_CONTACT_FORM = "api/Form/formSaveContact";
    public static String URL_HOUSEHOLD_STAKEHOLDER = "api/Stackholder/stakeholder_household_lock";
    public static String URL_SUBJECT_NOT_TRACKED = "api/Qc/subject_not_tracked";
    public static String URL_QC_TYPE2 = "api/Qc/save_qc2";
    public static String URL_SKIP_FORMS = "api/Form/form_skip_completed";
    public static String URL_SKIP_FORMS_NEW = "api/Form/form_skip_completed_new";
    public static String URL_STAKEHOLDER_ACTION = "api/Stackholder/stakeholder_action";
    public static String URL_CONSENT_FORM = "api/Stackholder/consent_form_create";
    public static String URL_APPROVE_STAKEHOLDER = "api/Project/approve_stakeholder";
    /**
     * URL paths are case-sensitive, so "api/form" here and "api/Form" in the neighbouring
     * constants are different strings. Keep each value exactly as written rather than normalising
     * the case.
     */
    public static String POTENTIAL_FORM_SAVE = "api/form/potentialFormSave";
    public static String SCREENING_FORM_SAVE = "api/form/screeningFormSave";
    public static String URL_FORM_POTENTIAL = "api/Offline/update_potential_status";
    public static String URL_FORM_ELIGIBLE = "api/Offline/update_eligibility_status";
    public static String URL_FORM_TRANSFER_OUT = "api/Form/form_transfer_out";
    public static String URL_UPDATE_LANGUAGE = "api/User/update_user_language";


    /**
     * Final fields initialised with literals are compile-time constants, so the Java compiler
     * copies their text into every class that reads them. After changing one, recompile those
     * classes, or they keep the old value.
     */
    public static final String URL_CREATE_HOUSEHOLD = "api/Household/createHousehold";
    public static final String URL_UPDATE_HOUSEHOLD = "api/Household/update_household_status";


    public static final String URL_CREATE_INDIVIDUAL = "api/Household/createIndividual";
    public static final String URL_SAVE_HOUSEHOLD_SCREENING = "api/Household/save_household_screening";
    public static final String URL_SAVE_HOUSEHOLD_AVAILABILITY = "api/Household/save_household_availability_consent";
    public static final String URL_SAVE_INDIVIDUAL_AVAILABILITY = "api/Household/save_individual_availability";
    public static final String URL_SAVE_INDIVIDUAL_CONSENT = "api/Household/save_individual_consent";
    public static final String URL_SAVE_HOUSEHOLD_DETAILS = "api/Household/saveHouseholdDetail";
    public static final String URL_UPDATE_INDIVIDUAL = "api/Household/update_individual_status";
    public static final String URL_SAVE_FOLLOWUP_FORM = "api/Household/save_individual_followup_data";
    /**
     * Unlike the paths around it, this one is under the "Qc" segment, not "Household", even though
     * it sits in this group.
     */
    public static final String URL_GET_BATCH_FOLLOW_UP_CONFIG ="api/Qc/get_batch_configuration_for_subject";
    public static final String URL_GET_FOLLOWUP_DATA = "api/Household/get_all_individual_followup_generate_data";
    public static final String URL_SAVE_FOLLOWUP_GENERATED = "api/Household/add_generate_id_for_individual_followup";


    public static final String URL_GET_SERO_DATA = "api/Household/get_all_sero_generate_data";
    public static final String URL_SAVE_SERO_FORM = "api/Household/save_sero_survey";
    public static final String URL_SAVE_SERO_GENERATED = "api/Household/add_generate_id_for_sero_survey";
    public static final String URL_SAVE_CONTACT_INFO = "api/Household/save_contact_data";
    public static final String URL_HOME_VISIT_DATE = "api/Household/get_home_visit_data";
    public static final String URL_GET_FOLLOW_UP_STAKEHOLDER = "api/Qc/qcfollowupStackHolderList";
    public static final String URL_GET_INDIVIDUAL_DETAILS = "api/Household/get_individual_details_new";

    /**
     * The GET_ prefix marks these differently from the URL_ constants, but they are still plain
     * relative paths like every other value above.
     */
    public static final String GET_HH_INDIVIDUAL_LIST_DATA = "api/Household/get_individual_list";
    public static final String GET_HH_LIST_DATA = "api/Household/get_household_list";
    public static final String GET_HH_PROJECT_DATA = "api/Household/get_project_data";
    public static final String GET_HH_FOLLOWUP_CONFIG = "api/Household/get_individual_follow_up_configuration";
    public static final String GET_HH_FORMS_DATA = "api/Household/get_form_list";
    public static final String GET_HH_SERO_CONFIG = "api/Household/get_sero_configuration";


    public static String USER_TYPE = "user_type";

    /**
     * From here on the values are key names, not paths. The literal string, not the field name, is
     * what appears in the data.
     */
    public static final String INDIVIDUAL_ID = "individual_id";

   // PARAMETERS
    public static final String SIGNED_IMAGE = "signed_image";

    public static String START_TIME = "start_time";
    public static String END_TIME = "end_time";
    public static String AREA = "area";
    public static final String START_DATE = "start_date";
    public static final String FORM_STATUS = "form_status";
    public static final String END_DATE = "end_date";
    public static final String CREATED_ON = "created_on";

    public static final String CREATED_DATE = "created_date";
    public static final String UPDATED_ON = "updated_on";
    public static String ROLE_ID = "role_id";
    public static final String PERSON_NAME = "person_name";
    public static final String SITE_ID = "site_id";
    public static final String VILLAGE_ID = "village_id";
    public static final String REFERENCE_FORM_ID = "reference_form_id";
    public static final String REFERENCE_QUESTION_ID = "reference_question_id";
    /**
     * The value "potential_cal_ans" does not follow the field name. Any code matching on this key
     * must use the literal.
     */
    public static final String POTENTIAL_INIT_ANS = "potential_cal_ans";
    public static final String IS_ENABLED_HOUSEHOLD = "is_enabled_household";
    public static final String IS_ENABLED_CONTACT_FORM = "is_enabled_contact_form";
    public static final String LAND_PARCEL_ID = "land_parcel_id";
    public static final String BLOCK_ID = "block_id";
    public static final String HH_ID = "hh_id";
    public static final String STATE_ID = "state_id";
    public static final String DISTRICT_ID = "district_id";
    public static final String ANY_SYMPTOM = "any_symptom";
    public static final String VERSION = "version";
    /**
     * The key sent or read through this field is exactly "btach_id", because only the value
     * matters. Being non-final, it can also be reassigned at runtime.
     */
    public static String BATCH_ID = "btach_id";
    public static final String TIMEZONE = "timezone";
    public static final String IS_ELIGIBLE = "is_eligible";
    public static final String INELIGIBLE_REASON = "ineligible_reason";
    public static final String INDIVIDUAL_DETAIL = "individual_detail";
    public static final String SERO_DETAIL = "sero_detail";
    public static final String COUNTRY_ID = "country_id";


    public static final String PER_PAGE = "per_page";
    /**
     * This value is camel-cased, unlike most keys here, which are snake_case. Copy it character
     * for character wherever it must match.
     */
    public static final String PAGE_NO = "pageNumber";
    public static final String USER_ROLE = "user_role";
    /**
     * The value keeps the "stack" spelling used in the "Stackholder" URL segments, not the
     * spelling of the field name.
     */
    public static String STAKEHOLDER_DETAIL = "stackholder_detail";
    public static String STATUS = "status";
    public static String FORM_ID = "form_id";
    public static String SUBJECT_ID = "subject_id";
    public static final String HOUSEHOLD_DETAIL = "household_detail";
    public static final String HOUSEHOLD_ID = "household_id";
    /**
     * The value "sid_tab_id" differs from the field name, so search by value when tracing where
     * this key is used.
     */
    public static final String STAB_ID = "sid_tab_id";
    public static String PROJECT_ID = "project_id";
    public static final String IS_OFFLINE = "is_offline";
    public static final String FOLLOWUP_DETAIL = "followup_detail";
    public static final String SERO_START_DATE = "sero_start_date";
    public static final String SERO_END_DATE = "sero_end_date";
    public static final String HOUSEHOLD_CASE_DATA  = "household_case_data";
    /**
     * Java string comparison is case-sensitive, so "Form_data" with its leading capital does not
     * match "form_data".
     */
    public static String FORM_DATA  = "Form_data";
    public static final String PRIMARY_CNAME = "primary_cname";
    public static final String PRIMARY_CMOBILE = "primary_cmobile";
    public static final String SECONDARY_CNAME = "secondary_cname";
    public static final String SECONDARY_CMOBILE = "secondary_cmobile";
    public static final String TERTIARY_CNAME = "tertiary_cname";
    public static final String TERTIARY_CMOBILE = "tertiary_cmobile";
    public static final String PRIMARY_CLAND = "primary_cland";


    public static String USER_ID = "user_id";
    public static final String HEADER_VALUE = "header_value";


    /* followup form questions variable*/
    public static final String Q_IS_CONTACT = "q_is_contact";
   /**
    * These question keys are final, so readers receive inlined copies of the text.
    */
   public static final String  Q_CONTACT_ESTABLISHED = "q_contact_established";
    public static final String  Q_RESULT_HOME_VISIT= "q_result_home_visit";
    public static final String  Q_STATE_REASON= "q_state_reason";

    public static final String  Q_CONTACT_NO_REASON= "q_contact_no_reason";



public static final String RESPONDENT_NAME ="respondent_name";
public static final String RESPONDENT_RELATION ="respondent_relation";
public static final String CONSENT_DATE ="consent_date";
/**
 * The value "team_above_hundred_four" does not mirror the field name. Matching depends on this
 * exact text.
 */
public static final String TEMP_ABOVE_HUNDRED_FOUR ="team_above_hundred_four";
public static final String COVID_PAST_ONE_MONTH ="covid_past_one_month";
public static final String REASON_REFUSAL ="reason_refusal";
public static final String REASON_REVISIT ="reason_revisit";
public static final String DATE_REVISIT ="date_revisit";
public static final String IS_CONSENT_COMPLETED ="is_consent_completed";
    public static final String CONSENT_SIGNED ="consent_signed";


  public static final String STAKEHOLDER_CASE_DATA  = "stakeholder_case_data";
  public static final String STAKEHOLDER_STATUS   = "stakeholder_status";
  /**
   * "created_at", "created_on" and "created_date" are three separate keys. Using the wrong
   * constant yields a different key, not a synonym.
   */
  public static String CREATED_AT  = "created_at";
  public static final String COUNT= "count";
  public static final String COUNT_NO= "count_no";
  public static String TRACKING_DETAILS  = "tracking_detail";
  public static final String MEMBER_CASE_DATA  = "individual_case_data";
  public static String MEDICAL_DETAIL  = "medical_detail";
   public static String GENERATE_ID  = "generate_id";
   /**
    * Three fields in this class, STAKE_HOLDER_ID, STACKEHOLDER_ID and STAKEHOLDER_ID, all start as
    * "stakeholder_id". None is final, so reassigning one leaves the other two unchanged.
    */
   public static String STAKE_HOLDER_ID  = "stakeholder_id";
 /**
  * The value "survey_detail" does not follow the field name's spelling.
  */
 public static String SURVERY_DETAILS  = "survey_detail";


  public static String ACTIVITY_ID  = "activity_id";
    public static String REASON  = "reason";
    public static String APPROVED_STATUS  = "approved_status";


    public static String TRACKING_ID  = "tracking_id";
    public static String TRACKING_FORM_STATUS  = "tracking_form_status";

    /**
     * These are only the key names. The coordinate values and their format come from whoever fills
     * these fields.
     */
    public static String LATITUDE  = "latitude";
    public static String LONGITUDE  = "longitude";

    public static String LANGUAGE  = "language";
    public static String LANGUAGE_ID  = "language_id";
    public static String PROJECT_ROLE_ID  = "project_role_id";
    public static String DATA_STATUS = "data_status";


    public static String TYPE  = "type";
    /**
     * This starts with the same value as STAKE_HOLDER_ID and STAKEHOLDER_ID.
     */
    public static String STACKEHOLDER_ID ="stakeholder_id";


    public static String STAKEHOLDER_ID="stakeholder_id";
}
