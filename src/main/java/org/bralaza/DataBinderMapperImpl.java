/*
 * Resolves Android layout resource ids and view tags into data binding objects for 81 layouts, and
 * also looks up a layout id from a tag string. A call to getDataBinder first turns the framework's
 * R.layout id into a dense local number from 1 to 81 through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * reads the root view's tag and passes both to one of two switch methods, chosen by blocks of 50.
 * Each switch case accepts the view only when its tag equals one exact string, and then constructs
 * the matching BindingImpl; any other tag raises IllegalArgumentException. The static tables are
 * filled once, when their class initializes, and are only read after that. For each layout, the
 * constant, the table entry, the switch case and the InnerLayoutIdLookup string must all agree.
 */
package org.bralaza;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bralaza.databinding.ActivityAlertBindingImpl;
import org.bralaza.databinding.ActivityAlertDialogBindingImpl;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBindingImpl;
import org.bralaza.databinding.ActivityApprovalRequestBindingImpl;
import org.bralaza.databinding.ActivityBaseStakeholderBindingImpl;
import org.bralaza.databinding.ActivityCollectorsBindingImpl;
import org.bralaza.databinding.ActivityConfirmStakeholderBindingImpl;
import org.bralaza.databinding.ActivityConsentFormSecondBindingImpl;
import org.bralaza.databinding.ActivityCreatestakeholderNewBindingImpl;
import org.bralaza.databinding.ActivityDailyReportNewBindingImpl;
import org.bralaza.databinding.ActivityDashboardOneBindingImpl;
import org.bralaza.databinding.ActivityFollowUpBindingImpl;
import org.bralaza.databinding.ActivityFollowUpFormBindingImpl;
import org.bralaza.databinding.ActivityFollowupStakeholderBindingImpl;
import org.bralaza.databinding.ActivityFormBaseBindingImpl;
import org.bralaza.databinding.ActivityFormBindingImpl;
import org.bralaza.databinding.ActivityFormConfirmationBindingImpl;
import org.bralaza.databinding.ActivityGroupWiseFormBindingImpl;
import org.bralaza.databinding.ActivityHhCommonFormListBindingImpl;
import org.bralaza.databinding.ActivityHhListingBindingImpl;
import org.bralaza.databinding.ActivityHhRegistrationBindingImpl;
import org.bralaza.databinding.ActivityHhSeroListBindingImpl;
import org.bralaza.databinding.ActivityHhViewDetailsBindingImpl;
import org.bralaza.databinding.ActivityHomeVisitBindingImpl;
import org.bralaza.databinding.ActivityInternetSpeedCheckBindingImpl;
import org.bralaza.databinding.ActivityLocationSettingBindingImpl;
import org.bralaza.databinding.ActivityLoginBindingImpl;
import org.bralaza.databinding.ActivityPendingForQcBindingImpl;
import org.bralaza.databinding.ActivityPreviewQuestionsBindingImpl;
import org.bralaza.databinding.ActivityProjectTypeBindingImpl;
import org.bralaza.databinding.ActivityReasonBindingImpl;
import org.bralaza.databinding.ActivityScreeningFormBindingImpl;
import org.bralaza.databinding.ActivitySectionWiseFormBindingImpl;
import org.bralaza.databinding.ActivitySelectActivityQcBindingImpl;
import org.bralaza.databinding.ActivitySelectAreaBindingImpl;
import org.bralaza.databinding.ActivitySelectFormBindingImpl;
import org.bralaza.databinding.ActivitySelectSubjectCommonBindingImpl;
import org.bralaza.databinding.ActivityServerAddressBindingImpl;
import org.bralaza.databinding.ActivitySplashBindingImpl;
import org.bralaza.databinding.ActivityStakeHolderTrackingBindingImpl;
import org.bralaza.databinding.ActivityStatusReportBindingImpl;
import org.bralaza.databinding.ActivityTrackingFormListBindingImpl;
import org.bralaza.databinding.ActivityViewStakeHolderBindingImpl;
import org.bralaza.databinding.DialogFragmentSubjectBindingImpl;
import org.bralaza.databinding.DialogPreviewQuesitonBindingImpl;
import org.bralaza.databinding.DialogSelectionSeroFollowupBindingImpl;
import org.bralaza.databinding.FragmentCollectorSelectProjectBindingImpl;
import org.bralaza.databinding.FragmentFollowupFormListBindingImpl;
import org.bralaza.databinding.FragmentGenericFormBindingImpl;
import org.bralaza.databinding.FragmentHhAvailabilityStatusBindingImpl;
import org.bralaza.databinding.FragmentHhContactInformationBindingImpl;
import org.bralaza.databinding.FragmentHhPendingListingBindingImpl;
import org.bralaza.databinding.FragmentHhScreeningBindingImpl;
import org.bralaza.databinding.FragmentHhSeroSurveyBindingImpl;
import org.bralaza.databinding.FragmentHomeVisitFormBindingImpl;
import org.bralaza.databinding.FragmentIndividualCovidStudyFormBindingImpl;
import org.bralaza.databinding.FragmentLogBindingImpl;
import org.bralaza.databinding.FragmentProjectListBindingImpl;
import org.bralaza.databinding.FragmentStatusBindingImpl;
import org.bralaza.databinding.FragmentTrackingFormListBindingImpl;
import org.bralaza.databinding.LayoutApisBindingImpl;
import org.bralaza.databinding.LayoutFooterBindingImpl;
import org.bralaza.databinding.LayoutHeaderBindingImpl;
import org.bralaza.databinding.LayoutQuestionSelectionBindingImpl;
import org.bralaza.databinding.LayoutTabFormBindingImpl;
import org.bralaza.databinding.LayoutTextviewBindingImpl;
import org.bralaza.databinding.RowCollectorsActivityBindingImpl;
import org.bralaza.databinding.RowHhCommonFormListBindingImpl;
import org.bralaza.databinding.RowHhListingBindingImpl;
import org.bralaza.databinding.RowHomeVisitBindingImpl;
import org.bralaza.databinding.RowItemBaseStakeholderBindingImpl;
import org.bralaza.databinding.RowItemHhListingBindingImpl;
import org.bralaza.databinding.RowMedicalFormTypeBindingImpl;
import org.bralaza.databinding.RowPreviousQuestionBindingImpl;
import org.bralaza.databinding.RowSelectSkakeholderCompletedBindingImpl;
import org.bralaza.databinding.RowSelectSubjectCollectorBindingImpl;
import org.bralaza.databinding.RowTotalCaseBindingImpl;
import org.bralaza.databinding.RowTotalRecordsBindingImpl;
import org.bralaza.databinding.SpinnerArrowLayout1BindingImpl;
import org.bralaza.databinding.SpinnerTextLayoutBindingImpl;
import org.bralaza.databinding.ToolbarBindingImpl;

/**
 * Every public method here answers from the static tables below and keeps no per-instance state,
 * so one instance can serve any number of calls. A result of null or 0 from these methods means
 * the layout, tag or id is not in these tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not hold,
   * so 0 must stay free to mean an unknown layout. The numbers are dense and follow the
   * alphabetical order of the layout names. Their value also picks the switch method: ids 1 to 50
   * go to internalGetViewDataBinding0 and ids 51 to 81 go to internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ACTIVITYALERT = 1;

  private static final int LAYOUT_ACTIVITYALERTDIALOG = 2;

  private static final int LAYOUT_ACTIVITYALLQUESTIONWISEFORM = 3;

  private static final int LAYOUT_ACTIVITYAPPROVALREQUEST = 4;

  private static final int LAYOUT_ACTIVITYBASESTAKEHOLDER = 5;

  private static final int LAYOUT_ACTIVITYCOLLECTORS = 6;

  private static final int LAYOUT_ACTIVITYCONFIRMSTAKEHOLDER = 7;

  private static final int LAYOUT_ACTIVITYCONSENTFORMSECOND = 8;

  /**
   * Each constant name is the layout name upper-cased with its underscores removed, so
   * activity_createstakeholder_new becomes ACTIVITYCREATESTAKEHOLDERNEW.
   */
  private static final int LAYOUT_ACTIVITYCREATESTAKEHOLDERNEW = 9;

  private static final int LAYOUT_ACTIVITYDAILYREPORTNEW = 10;

  private static final int LAYOUT_ACTIVITYDASHBOARDONE = 11;

  /**
   * Because underscores are dropped, activity_follow_up becomes ACTIVITYFOLLOWUP, while
   * activity_followup_stakeholder becomes ACTIVITYFOLLOWUPSTAKEHOLDER. A layout named
   * activity_followup would produce this same constant name, so it could not be added without a
   * rename.
   */
  private static final int LAYOUT_ACTIVITYFOLLOWUP = 12;

  private static final int LAYOUT_ACTIVITYFOLLOWUPFORM = 13;

  private static final int LAYOUT_ACTIVITYFOLLOWUPSTAKEHOLDER = 14;

  /**
   * activity_form sorts before activity_form_base, so it gets 15 and the base form gets 16. The
   * switch cases compare full tag strings, so the shared prefix never lets one layout match the
   * other.
   */
  private static final int LAYOUT_ACTIVITYFORM = 15;

  private static final int LAYOUT_ACTIVITYFORMBASE = 16;

  private static final int LAYOUT_ACTIVITYFORMCONFIRMATION = 17;

  private static final int LAYOUT_ACTIVITYGROUPWISEFORM = 18;

  private static final int LAYOUT_ACTIVITYHHCOMMONFORMLIST = 19;

  private static final int LAYOUT_ACTIVITYHHLISTING = 20;

  private static final int LAYOUT_ACTIVITYHHREGISTRATION = 21;

  private static final int LAYOUT_ACTIVITYHHSEROLIST = 22;

  private static final int LAYOUT_ACTIVITYHHVIEWDETAILS = 23;

  private static final int LAYOUT_ACTIVITYHOMEVISIT = 24;

  private static final int LAYOUT_ACTIVITYINTERNETSPEEDCHECK = 25;

  private static final int LAYOUT_ACTIVITYLOCATIONSETTING = 26;

  private static final int LAYOUT_ACTIVITYLOGIN = 27;

  private static final int LAYOUT_ACTIVITYPENDINGFORQC = 28;

  private static final int LAYOUT_ACTIVITYPREVIEWQUESTIONS = 29;

  private static final int LAYOUT_ACTIVITYPROJECTTYPE = 30;

  private static final int LAYOUT_ACTIVITYREASON = 31;

  private static final int LAYOUT_ACTIVITYSCREENINGFORM = 32;

  private static final int LAYOUT_ACTIVITYSECTIONWISEFORM = 33;

  private static final int LAYOUT_ACTIVITYSELECTACTIVITYQC = 34;

  private static final int LAYOUT_ACTIVITYSELECTAREA = 35;

  private static final int LAYOUT_ACTIVITYSELECTFORM = 36;

  private static final int LAYOUT_ACTIVITYSELECTSUBJECTCOMMON = 37;

  private static final int LAYOUT_ACTIVITYSERVERADDRESS = 38;

  private static final int LAYOUT_ACTIVITYSPLASH = 39;

  private static final int LAYOUT_ACTIVITYSTAKEHOLDERTRACKING = 40;

  private static final int LAYOUT_ACTIVITYSTATUSREPORT = 41;

  private static final int LAYOUT_ACTIVITYTRACKINGFORMLIST = 42;

  private static final int LAYOUT_ACTIVITYVIEWSTAKEHOLDER = 43;

  private static final int LAYOUT_DIALOGFRAGMENTSUBJECT = 44;

  private static final int LAYOUT_DIALOGPREVIEWQUESITON = 45;

  private static final int LAYOUT_DIALOGSELECTIONSEROFOLLOWUP = 46;

  private static final int LAYOUT_FRAGMENTCOLLECTORSELECTPROJECT = 47;

  private static final int LAYOUT_FRAGMENTFOLLOWUPFORMLIST = 48;

  private static final int LAYOUT_FRAGMENTGENERICFORM = 49;

  /**
   * 50 is the last id in the first block: (50 - 1) / 50 = 0, so fragment_hh_availability_status is
   * served by internalGetViewDataBinding0.
   */
  private static final int LAYOUT_FRAGMENTHHAVAILABILITYSTATUS = 50;

  /**
   * 51 starts the second block: (51 - 1) / 50 = 1, so this layout and every later one are served
   * by internalGetViewDataBinding1. Inserting a new layout alphabetically before this point shifts
   * the later ids by one, and the layout that crosses the boundary must then have its switch case
   * moved as well.
   */
  private static final int LAYOUT_FRAGMENTHHCONTACTINFORMATION = 51;

  private static final int LAYOUT_FRAGMENTHHPENDINGLISTING = 52;

  private static final int LAYOUT_FRAGMENTHHSCREENING = 53;

  private static final int LAYOUT_FRAGMENTHHSEROSURVEY = 54;

  private static final int LAYOUT_FRAGMENTHOMEVISITFORM = 55;

  private static final int LAYOUT_FRAGMENTINDIVIDUALCOVIDSTUDYFORM = 56;

  private static final int LAYOUT_FRAGMENTLOG = 57;

  private static final int LAYOUT_FRAGMENTPROJECTLIST = 58;

  private static final int LAYOUT_FRAGMENTSTATUS = 59;

  private static final int LAYOUT_FRAGMENTTRACKINGFORMLIST = 60;

  /**
   * Layouts whose file names already begin with layout_ get a doubled prefix, LAYOUT_LAYOUT,
   * because the constant prefix is put in front of the file name unchanged.
   */
  private static final int LAYOUT_LAYOUTAPIS = 61;

  private static final int LAYOUT_LAYOUTFOOTER = 62;

  private static final int LAYOUT_LAYOUTHEADER = 63;

  private static final int LAYOUT_LAYOUTQUESTIONSELECTION = 64;

  private static final int LAYOUT_LAYOUTTABFORM = 65;

  private static final int LAYOUT_LAYOUTTEXTVIEW = 66;

  private static final int LAYOUT_ROWCOLLECTORSACTIVITY = 67;

  private static final int LAYOUT_ROWHHCOMMONFORMLIST = 68;

  private static final int LAYOUT_ROWHHLISTING = 69;

  private static final int LAYOUT_ROWHOMEVISIT = 70;

  private static final int LAYOUT_ROWITEMBASESTAKEHOLDER = 71;

  private static final int LAYOUT_ROWITEMHHLISTING = 72;

  private static final int LAYOUT_ROWMEDICALFORMTYPE = 73;

  private static final int LAYOUT_ROWPREVIOUSQUESTION = 74;

  /**
   * The constant follows the spelling of the layout file row_select_skakeholder_completed. The tag
   * string and the R.layout field use that same spelling, so all three must change together.
   */
  private static final int LAYOUT_ROWSELECTSKAKEHOLDERCOMPLETED = 75;

  private static final int LAYOUT_ROWSELECTSUBJECTCOLLECTOR = 76;

  private static final int LAYOUT_ROWTOTALCASE = 77;

  private static final int LAYOUT_ROWTOTALRECORDS = 78;

  /**
   * The digit belongs to the layout name spinner_arrow_layout1 and appears again in its tag,
   * layout/spinner_arrow_layout1_0.
   */
  private static final int LAYOUT_SPINNERARROWLAYOUT1 = 79;

  private static final int LAYOUT_SPINNERTEXTLAYOUT = 80;

  /**
   * 81 is the highest local id and also the number of layouts. The same figure sizes both lookup
   * tables, this SparseIntArray and the HashMap in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_TOOLBAR = 81;

  /**
   * Keyed by R.layout resource id and valued by the local id above. The constructor argument is
   * only an initial capacity, so the 81 puts below do not need to grow the arrays. A lookup miss
   * returns 0, which getDataBinder treats as a layout not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(81);

  static {
    // Filled once while the class initializes, before any getDataBinder call can read it. Each
    // line pairs one resource id with one constant. A layout that has a switch case but no line
    // here is never bound, because its lookup yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert, LAYOUT_ACTIVITYALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_alert_dialog, LAYOUT_ACTIVITYALERTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_all_question_wise_form, LAYOUT_ACTIVITYALLQUESTIONWISEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_approval_request, LAYOUT_ACTIVITYAPPROVALREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_stakeholder, LAYOUT_ACTIVITYBASESTAKEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collectors, LAYOUT_ACTIVITYCOLLECTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_confirm_stakeholder, LAYOUT_ACTIVITYCONFIRMSTAKEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_consent_form_second, LAYOUT_ACTIVITYCONSENTFORMSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_createstakeholder_new, LAYOUT_ACTIVITYCREATESTAKEHOLDERNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_report_new, LAYOUT_ACTIVITYDAILYREPORTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard_one, LAYOUT_ACTIVITYDASHBOARDONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_follow_up, LAYOUT_ACTIVITYFOLLOWUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_follow_up_form, LAYOUT_ACTIVITYFOLLOWUPFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_followup_stakeholder, LAYOUT_ACTIVITYFOLLOWUPSTAKEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form, LAYOUT_ACTIVITYFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_base, LAYOUT_ACTIVITYFORMBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_form_confirmation, LAYOUT_ACTIVITYFORMCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_group_wise_form, LAYOUT_ACTIVITYGROUPWISEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hh_common_form_list, LAYOUT_ACTIVITYHHCOMMONFORMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hh_listing, LAYOUT_ACTIVITYHHLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hh_registration, LAYOUT_ACTIVITYHHREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hh_sero_list, LAYOUT_ACTIVITYHHSEROLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hh_view_details, LAYOUT_ACTIVITYHHVIEWDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_visit, LAYOUT_ACTIVITYHOMEVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_internet_speed_check, LAYOUT_ACTIVITYINTERNETSPEEDCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_setting, LAYOUT_ACTIVITYLOCATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pending_for_qc, LAYOUT_ACTIVITYPENDINGFORQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview_questions, LAYOUT_ACTIVITYPREVIEWQUESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_project_type, LAYOUT_ACTIVITYPROJECTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reason, LAYOUT_ACTIVITYREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_screening_form, LAYOUT_ACTIVITYSCREENINGFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_section_wise_form, LAYOUT_ACTIVITYSECTIONWISEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_activity_qc, LAYOUT_ACTIVITYSELECTACTIVITYQC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_area, LAYOUT_ACTIVITYSELECTAREA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_form, LAYOUT_ACTIVITYSELECTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_subject_common, LAYOUT_ACTIVITYSELECTSUBJECTCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_server_address, LAYOUT_ACTIVITYSERVERADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stake_holder_tracking, LAYOUT_ACTIVITYSTAKEHOLDERTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_status_report, LAYOUT_ACTIVITYSTATUSREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tracking_form_list, LAYOUT_ACTIVITYTRACKINGFORMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_stake_holder, LAYOUT_ACTIVITYVIEWSTAKEHOLDER);
    // Dialog layouts get ids 44 to 46, so they fall in the first block together with the activity
    // layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_subject, LAYOUT_DIALOGFRAGMENTSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_preview_quesiton, LAYOUT_DIALOGPREVIEWQUESITON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_selection_sero_followup, LAYOUT_DIALOGSELECTIONSEROFOLLOWUP);
    // Fragment ids run from 47 to 60, so this group straddles the boundary between ids 50 and 51
    // and is split across the two switch methods.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_collector_select_project, LAYOUT_FRAGMENTCOLLECTORSELECTPROJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followup_form_list, LAYOUT_FRAGMENTFOLLOWUPFORMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generic_form, LAYOUT_FRAGMENTGENERICFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_availability_status, LAYOUT_FRAGMENTHHAVAILABILITYSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_contact_information, LAYOUT_FRAGMENTHHCONTACTINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_pending_listing, LAYOUT_FRAGMENTHHPENDINGLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_screening, LAYOUT_FRAGMENTHHSCREENING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hh_sero_survey, LAYOUT_FRAGMENTHHSEROSURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_visit_form, LAYOUT_FRAGMENTHOMEVISITFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_individual_covid_study_form, LAYOUT_FRAGMENTINDIVIDUALCOVIDSTUDYFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_log, LAYOUT_FRAGMENTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_project_list, LAYOUT_FRAGMENTPROJECTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_status, LAYOUT_FRAGMENTSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tracking_form_list, LAYOUT_FRAGMENTTRACKINGFORMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_apis, LAYOUT_LAYOUTAPIS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_footer, LAYOUT_LAYOUTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_header, LAYOUT_LAYOUTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_question_selection, LAYOUT_LAYOUTQUESTIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tab_form, LAYOUT_LAYOUTTABFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_textview, LAYOUT_LAYOUTTEXTVIEW);
    // Row layouts take ids 67 to 78, so all of them are handled by the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_collectors_activity, LAYOUT_ROWCOLLECTORSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_hh_common_form_list, LAYOUT_ROWHHCOMMONFORMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_hh_listing, LAYOUT_ROWHHLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_home_visit, LAYOUT_ROWHOMEVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_base_stakeholder, LAYOUT_ROWITEMBASESTAKEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_item_hh_listing, LAYOUT_ROWITEMHHLISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_medical_form_type, LAYOUT_ROWMEDICALFORMTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_previous_question, LAYOUT_ROWPREVIOUSQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_select_skakeholder_completed, LAYOUT_ROWSELECTSKAKEHOLDERCOMPLETED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_select_subject_collector, LAYOUT_ROWSELECTSUBJECTCOLLECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_total_case, LAYOUT_ROWTOTALCASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_total_records, LAYOUT_ROWTOTALRECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_arrow_layout1, LAYOUT_SPINNERARROWLAYOUT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_text_layout, LAYOUT_SPINNERTEXTLAYOUT);
    // After this last put the table holds 81 entries, because Android gives each layout resource a
    // distinct R.layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar, LAYOUT_TOOLBAR);
  }

  /**
   * Builds the binding for local ids 1 to 50. For a given id, it accepts the view only when the
   * tag equals the single string of the form layout/<layout name>_0 for that layout, and then
   * returns a new BindingImpl built from the component and the view. For a known id with any other
   * tag it raises IllegalArgumentException, naming the layout and echoing the tag, instead of
   * returning null. An id with no case, such as 51, falls through to null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // internalId is the dense local id, not the R.layout value, which is why the case labels are
    // the small constants declared above.
    switch(internalId) {
      // Local id 1, the smallest in use. The link from R.layout.activity_alert to this value comes
      // from the static block, not from the resource id itself.
      case  LAYOUT_ACTIVITYALERT: {
        // Calling equals on the string literal means a null tag just fails the test instead of
        // throwing NullPointerException. getDataBinder already rejects null, so reaching the throw
        // here means a wrong, non-null tag. For example, a view tagged
        // layout/activity_alert_dialog_0 that arrives with the id for activity_alert fails this
        // test, because the comparison is exact.
        if ("layout/activity_alert_0".equals(tag)) {
          return new ActivityAlertBindingImpl(component, view);
        }
        // Throwing here, instead of returning null, keeps a tag mismatch from looking like an
        // unknown layout, which the caller would see as a null result. The tag is joined into the
        // message by string concatenation, so any tag object prints through its toString.
        throw new IllegalArgumentException("The tag for activity_alert is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALERTDIALOG: {
        if ("layout/activity_alert_dialog_0".equals(tag)) {
          return new ActivityAlertDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_alert_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYALLQUESTIONWISEFORM: {
        if ("layout/activity_all_question_wise_form_0".equals(tag)) {
          return new ActivityAllQuestionWiseFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_all_question_wise_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYAPPROVALREQUEST: {
        if ("layout/activity_approval_request_0".equals(tag)) {
          return new ActivityApprovalRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_approval_request is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBASESTAKEHOLDER: {
        if ("layout/activity_base_stakeholder_0".equals(tag)) {
          return new ActivityBaseStakeholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_base_stakeholder is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOLLECTORS: {
        if ("layout/activity_collectors_0".equals(tag)) {
          return new ActivityCollectorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_collectors is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONFIRMSTAKEHOLDER: {
        if ("layout/activity_confirm_stakeholder_0".equals(tag)) {
          return new ActivityConfirmStakeholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_confirm_stakeholder is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONSENTFORMSECOND: {
        if ("layout/activity_consent_form_second_0".equals(tag)) {
          return new ActivityConsentFormSecondBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_consent_form_second is invalid. Received: " + tag);
      }
      // The tag copies the layout name activity_createstakeholder_new character for character. The
      // name of the BindingImpl class is never part of the comparison.
      case  LAYOUT_ACTIVITYCREATESTAKEHOLDERNEW: {
        if ("layout/activity_createstakeholder_new_0".equals(tag)) {
          return new ActivityCreatestakeholderNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_createstakeholder_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDAILYREPORTNEW: {
        if ("layout/activity_daily_report_new_0".equals(tag)) {
          return new ActivityDailyReportNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_daily_report_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDASHBOARDONE: {
        if ("layout/activity_dashboard_one_0".equals(tag)) {
          return new ActivityDashboardOneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dashboard_one is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOLLOWUP: {
        if ("layout/activity_follow_up_0".equals(tag)) {
          return new ActivityFollowUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_follow_up is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOLLOWUPFORM: {
        if ("layout/activity_follow_up_form_0".equals(tag)) {
          return new ActivityFollowUpFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_follow_up_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFOLLOWUPSTAKEHOLDER: {
        if ("layout/activity_followup_stakeholder_0".equals(tag)) {
          return new ActivityFollowupStakeholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_followup_stakeholder is invalid. Received: " + tag);
      }
      // Exact matching in practice: a view tagged layout/activity_form_base_0 fails this case even
      // though its tag starts with activity_form, so it throws here. It binds only when the lookup
      // yields 16.
      case  LAYOUT_ACTIVITYFORM: {
        if ("layout/activity_form_0".equals(tag)) {
          return new ActivityFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORMBASE: {
        if ("layout/activity_form_base_0".equals(tag)) {
          return new ActivityFormBaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_form_base is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORMCONFIRMATION: {
        if ("layout/activity_form_confirmation_0".equals(tag)) {
          return new ActivityFormConfirmationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_form_confirmation is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGROUPWISEFORM: {
        if ("layout/activity_group_wise_form_0".equals(tag)) {
          return new ActivityGroupWiseFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_group_wise_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHHCOMMONFORMLIST: {
        if ("layout/activity_hh_common_form_list_0".equals(tag)) {
          return new ActivityHhCommonFormListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hh_common_form_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHHLISTING: {
        if ("layout/activity_hh_listing_0".equals(tag)) {
          return new ActivityHhListingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hh_listing is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHHREGISTRATION: {
        if ("layout/activity_hh_registration_0".equals(tag)) {
          return new ActivityHhRegistrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hh_registration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHHSEROLIST: {
        if ("layout/activity_hh_sero_list_0".equals(tag)) {
          return new ActivityHhSeroListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hh_sero_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHHVIEWDETAILS: {
        if ("layout/activity_hh_view_details_0".equals(tag)) {
          return new ActivityHhViewDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hh_view_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOMEVISIT: {
        if ("layout/activity_home_visit_0".equals(tag)) {
          return new ActivityHomeVisitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_visit is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINTERNETSPEEDCHECK: {
        if ("layout/activity_internet_speed_check_0".equals(tag)) {
          return new ActivityInternetSpeedCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_internet_speed_check is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOCATIONSETTING: {
        if ("layout/activity_location_setting_0".equals(tag)) {
          return new ActivityLocationSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_location_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPENDINGFORQC: {
        if ("layout/activity_pending_for_qc_0".equals(tag)) {
          return new ActivityPendingForQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pending_for_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREVIEWQUESTIONS: {
        if ("layout/activity_preview_questions_0".equals(tag)) {
          return new ActivityPreviewQuestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_preview_questions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPROJECTTYPE: {
        if ("layout/activity_project_type_0".equals(tag)) {
          return new ActivityProjectTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_project_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREASON: {
        if ("layout/activity_reason_0".equals(tag)) {
          return new ActivityReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSCREENINGFORM: {
        if ("layout/activity_screening_form_0".equals(tag)) {
          return new ActivityScreeningFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_screening_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSECTIONWISEFORM: {
        if ("layout/activity_section_wise_form_0".equals(tag)) {
          return new ActivitySectionWiseFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_section_wise_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTACTIVITYQC: {
        if ("layout/activity_select_activity_qc_0".equals(tag)) {
          return new ActivitySelectActivityQcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_activity_qc is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTAREA: {
        if ("layout/activity_select_area_0".equals(tag)) {
          return new ActivitySelectAreaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_area is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTFORM: {
        if ("layout/activity_select_form_0".equals(tag)) {
          return new ActivitySelectFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_form is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSELECTSUBJECTCOMMON: {
        if ("layout/activity_select_subject_common_0".equals(tag)) {
          return new ActivitySelectSubjectCommonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_subject_common is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERVERADDRESS: {
        if ("layout/activity_server_address_0".equals(tag)) {
          return new ActivityServerAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_server_address is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      // activity_stake_holder_tracking and activity_view_stake_holder write stake_holder with an
      // underscore, unlike activity_base_stakeholder. Each tag must follow the spelling of its own
      // layout.
      case  LAYOUT_ACTIVITYSTAKEHOLDERTRACKING: {
        if ("layout/activity_stake_holder_tracking_0".equals(tag)) {
          return new ActivityStakeHolderTrackingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_stake_holder_tracking is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSTATUSREPORT: {
        if ("layout/activity_status_report_0".equals(tag)) {
          return new ActivityStatusReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_status_report is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTRACKINGFORMLIST: {
        if ("layout/activity_tracking_form_list_0".equals(tag)) {
          return new ActivityTrackingFormListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tracking_form_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIEWSTAKEHOLDER: {
        if ("layout/activity_view_stake_holder_0".equals(tag)) {
          return new ActivityViewStakeHolderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_view_stake_holder is invalid. Received: " + tag);
      }
      // The dialog layouts, ids 44 to 46, follow the same pattern as the activities, and their
      // BindingImpl classes take the same two constructor arguments.
      case  LAYOUT_DIALOGFRAGMENTSUBJECT: {
        if ("layout/dialog_fragment_subject_0".equals(tag)) {
          return new DialogFragmentSubjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_fragment_subject is invalid. Received: " + tag);
      }
      // The tag uses the layout's own spelling, dialog_preview_quesiton. The constant, this string
      // and the InnerLayoutIdLookup key must keep that spelling so that getLayoutId and this check
      // stay consistent.
      case  LAYOUT_DIALOGPREVIEWQUESITON: {
        if ("layout/dialog_preview_quesiton_0".equals(tag)) {
          return new DialogPreviewQuesitonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_preview_quesiton is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTIONSEROFOLLOWUP: {
        if ("layout/dialog_selection_sero_followup_0".equals(tag)) {
          return new DialogSelectionSeroFollowupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_selection_sero_followup is invalid. Received: " + tag);
      }
      // Id 47, the first fragment layout. Fragments 47 to 50 are served here, and the remaining
      // fragments by internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTCOLLECTORSELECTPROJECT: {
        if ("layout/fragment_collector_select_project_0".equals(tag)) {
          return new FragmentCollectorSelectProjectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collector_select_project is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFOLLOWUPFORMLIST: {
        if ("layout/fragment_followup_form_list_0".equals(tag)) {
          return new FragmentFollowupFormListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_followup_form_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERICFORM: {
        if ("layout/fragment_generic_form_0".equals(tag)) {
          return new FragmentGenericFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generic_form is invalid. Received: " + tag);
      }
      // Last case of the first block, id 50. Any layout that sorts after this one must be placed
      // in internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTHHAVAILABILITYSTATUS: {
        if ("layout/fragment_hh_availability_status_0".equals(tag)) {
          return new FragmentHhAvailabilityStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_availability_status is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId has no case in this switch. Every listed case either returns or
    // throws, so no case falls through to here.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for local ids 51 to 81. getDataBinder routes
   * here when (localId - 1) / 50 equals 1. An id below 51 passed in directly matches no case and
   * gives null.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int internalId, Object tag) {
    switch(internalId) {
      // Id 51, the first of this block, since (51 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTHHCONTACTINFORMATION: {
        if ("layout/fragment_hh_contact_information_0".equals(tag)) {
          return new FragmentHhContactInformationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_contact_information is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHPENDINGLISTING: {
        if ("layout/fragment_hh_pending_listing_0".equals(tag)) {
          return new FragmentHhPendingListingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_pending_listing is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHSCREENING: {
        if ("layout/fragment_hh_screening_0".equals(tag)) {
          return new FragmentHhScreeningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_screening is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHHSEROSURVEY: {
        if ("layout/fragment_hh_sero_survey_0".equals(tag)) {
          return new FragmentHhSeroSurveyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hh_sero_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOMEVISITFORM: {
        if ("layout/fragment_home_visit_form_0".equals(tag)) {
          return new FragmentHomeVisitFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home_visit_form is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINDIVIDUALCOVIDSTUDYFORM: {
        if ("layout/fragment_individual_covid_study_form_0".equals(tag)) {
          return new FragmentIndividualCovidStudyFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_individual_covid_study_form is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOG: {
        if ("layout/fragment_log_0".equals(tag)) {
          return new FragmentLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_log is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROJECTLIST: {
        if ("layout/fragment_project_list_0".equals(tag)) {
          return new FragmentProjectListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_project_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSTATUS: {
        if ("layout/fragment_status_0".equals(tag)) {
          return new FragmentStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_status is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTRACKINGFORMLIST: {
        if ("layout/fragment_tracking_form_list_0".equals(tag)) {
          return new FragmentTrackingFormListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tracking_form_list is invalid. Received: " + tag);
      }
      // The layout_ layouts, ids 61 to 66, use tags that repeat the word layout, as in
      // layout/layout_apis_0. The first part is the fixed prefix and the rest is the file name.
      case  LAYOUT_LAYOUTAPIS: {
        if ("layout/layout_apis_0".equals(tag)) {
          return new LayoutApisBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_apis is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTFOOTER: {
        if ("layout/layout_footer_0".equals(tag)) {
          return new LayoutFooterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTHEADER: {
        if ("layout/layout_header_0".equals(tag)) {
          return new LayoutHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTQUESTIONSELECTION: {
        if ("layout/layout_question_selection_0".equals(tag)) {
          return new LayoutQuestionSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_question_selection is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTABFORM: {
        if ("layout/layout_tab_form_0".equals(tag)) {
          return new LayoutTabFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tab_form is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTEXTVIEW: {
        if ("layout/layout_textview_0".equals(tag)) {
          return new LayoutTextviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_textview is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWCOLLECTORSACTIVITY: {
        if ("layout/row_collectors_activity_0".equals(tag)) {
          return new RowCollectorsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_collectors_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWHHCOMMONFORMLIST: {
        if ("layout/row_hh_common_form_list_0".equals(tag)) {
          return new RowHhCommonFormListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_hh_common_form_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWHHLISTING: {
        if ("layout/row_hh_listing_0".equals(tag)) {
          return new RowHhListingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_hh_listing is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWHOMEVISIT: {
        if ("layout/row_home_visit_0".equals(tag)) {
          return new RowHomeVisitBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_home_visit is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWITEMBASESTAKEHOLDER: {
        if ("layout/row_item_base_stakeholder_0".equals(tag)) {
          return new RowItemBaseStakeholderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_item_base_stakeholder is invalid. Received: " + tag);
      }
      // row_hh_listing and row_item_hh_listing are separate layouts with separate binding classes,
      // and matching the full tag keeps them apart.
      case  LAYOUT_ROWITEMHHLISTING: {
        if ("layout/row_item_hh_listing_0".equals(tag)) {
          return new RowItemHhListingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_item_hh_listing is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWMEDICALFORMTYPE: {
        if ("layout/row_medical_form_type_0".equals(tag)) {
          return new RowMedicalFormTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_medical_form_type is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWPREVIOUSQUESTION: {
        if ("layout/row_previous_question_0".equals(tag)) {
          return new RowPreviousQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_previous_question is invalid. Received: " + tag);
      }
      // The tag keeps the layout's own spelling, row_select_skakeholder_completed. Renaming the
      // layout file without changing this string, or the reverse, would make every binding of that
      // row throw here.
      case  LAYOUT_ROWSELECTSKAKEHOLDERCOMPLETED: {
        if ("layout/row_select_skakeholder_completed_0".equals(tag)) {
          return new RowSelectSkakeholderCompletedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_select_skakeholder_completed is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWSELECTSUBJECTCOLLECTOR: {
        if ("layout/row_select_subject_collector_0".equals(tag)) {
          return new RowSelectSubjectCollectorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_select_subject_collector is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTOTALCASE: {
        if ("layout/row_total_case_0".equals(tag)) {
          return new RowTotalCaseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_total_case is invalid. Received: " + tag);
      }
      case  LAYOUT_ROWTOTALRECORDS: {
        if ("layout/row_total_records_0".equals(tag)) {
          return new RowTotalRecordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for row_total_records is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERARROWLAYOUT1: {
        if ("layout/spinner_arrow_layout1_0".equals(tag)) {
          return new SpinnerArrowLayout1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_arrow_layout1 is invalid. Received: " + tag);
      }
      case  LAYOUT_SPINNERTEXTLAYOUT: {
        if ("layout/spinner_text_layout_0".equals(tag)) {
          return new SpinnerTextLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_text_layout is invalid. Received: " + tag);
      }
      // Id 81, the highest, and (81 - 1) / 50 = 1. Later layouts would still land in this block up
      // to id 100. Id 101 gives (101 - 1) / 50 = 2, which would need a third method and a new case
      // in getDataBinder.
      case  LAYOUT_TOOLBAR: {
        if ("layout/toolbar_0".equals(tag)) {
          return new ToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
      }
    }
    // Null for an id outside 51 to 81. Every listed case returns or throws before this point.
    return null;
  }

  /**
   * Entry point for layouts with a single root view. It translates layoutId to the local id,
   * requires a tag on the root view, picks the block method, and lets that method check the tag
   * and construct the binding. Worked example: R.layout.toolbar gives 81, and the tag must be
   * non-null. Then (81 - 1) / 50 = 1 selects internalGetViewDataBinding1, which returns a
   * ToolbarBindingImpl when the tag is layout/toolbar_0.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that was never put in the static table comes back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is read only for known layouts, so an unknown id returns null without touching the
    // view.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag is a hard error, not a null result. This keeps an
      // untagged view distinct from a layout this mapper does not handle.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // layouts are split into blocks of 50 per lookup method
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked numbers: local id 50 gives (50 - 1) / 50 = 0 and local id 51 gives 1. With at most
      // 81 ids only 0 and 1 can occur, so a default case is never needed.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null here means the layout is not in INTERNAL_LAYOUT_ID_LOOKUP. A block method that matches
    // no case returns its own null from inside the switch above.
    return null;
  }

  /**
   * Overload for a root given as several views. It applies the same lookup and the same tag
   * requirement to views[0], but for every input it either throws or returns null, so no layout in
   * these tables is bound through this path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checking for null and for length zero first keeps the views[0] access below from throwing
    // NullPointerException or ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the later entries in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Uses the same message as the single-view overload, so both paths fail in the same way
        // for a known layout with an untagged root.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * Looks up the R.layout id for a tag string through InnerLayoutIdLookup. Returns 0 for a null
   * tag and for any string not stored exactly. For example, layout/toolbar_0 gives
   * R.layout.toolbar, while layout/toolbar_1 or layout/Toolbar_0 give 0, because HashMap matches
   * keys with String.equals.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here, before sKeys is touched, also means a null tag never triggers initialization
    // of the InnerLayoutIdLookup holder class.
    if (tag == null) {
      return 0;
    }
    // The ternary unboxes tmpVal only when it is non-null. Unboxing a missing entry directly would
    // throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a BR field id to its property name using InnerBrLookup. Only id 0 is registered, as
   * _all. SparseArray.get returns null for any other id, and that null is passed back unchanged,
   * so callers must accept null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one declares as dependencies. Here that is a single instance of
   * the androidx base adapters mapper, created new on each call, and the list capacity of 1
   * matches that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the BR table in a nested class means that, under Java class initialization rules, the
   * table is built only when convertBrIdToString first reads sKeys, not when the outer mapper
   * loads.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 1 fits the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is paired with the name _all, and no other BR id is known to this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * The inverse of the tag checks in the switch methods. Every key is one of the exact strings
   * those cases compare against, paired with the R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps
   * to the same local constant. As a nested class, it is initialized on the first getLayoutId call
   * with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With an initial capacity of 81, a HashMap rounds up to 128 buckets and resizes only after 96
     * entries at the default 0.75 load factor, so the 81 puts never cause a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(81);

    static {
      // Each key is layout/, then the layout file name, then _0. A key that differs from the
      // string in the matching switch case would let getLayoutId find a layout whose binding then
      // fails its tag check in getDataBinder.
      sKeys.put("layout/activity_alert_0", R.layout.activity_alert);
      sKeys.put("layout/activity_alert_dialog_0", R.layout.activity_alert_dialog);
      sKeys.put("layout/activity_all_question_wise_form_0", R.layout.activity_all_question_wise_form);
      sKeys.put("layout/activity_approval_request_0", R.layout.activity_approval_request);
      sKeys.put("layout/activity_base_stakeholder_0", R.layout.activity_base_stakeholder);
      sKeys.put("layout/activity_collectors_0", R.layout.activity_collectors);
      sKeys.put("layout/activity_confirm_stakeholder_0", R.layout.activity_confirm_stakeholder);
      sKeys.put("layout/activity_consent_form_second_0", R.layout.activity_consent_form_second);
      sKeys.put("layout/activity_createstakeholder_new_0", R.layout.activity_createstakeholder_new);
      sKeys.put("layout/activity_daily_report_new_0", R.layout.activity_daily_report_new);
      sKeys.put("layout/activity_dashboard_one_0", R.layout.activity_dashboard_one);
      sKeys.put("layout/activity_follow_up_0", R.layout.activity_follow_up);
      sKeys.put("layout/activity_follow_up_form_0", R.layout.activity_follow_up_form);
      sKeys.put("layout/activity_followup_stakeholder_0", R.layout.activity_followup_stakeholder);
      // layout/activity_form_0 and layout/activity_form_base_0 are distinct keys, so the shorter
      // name never shadows the longer one.
      sKeys.put("layout/activity_form_0", R.layout.activity_form);
      sKeys.put("layout/activity_form_base_0", R.layout.activity_form_base);
      sKeys.put("layout/activity_form_confirmation_0", R.layout.activity_form_confirmation);
      sKeys.put("layout/activity_group_wise_form_0", R.layout.activity_group_wise_form);
      sKeys.put("layout/activity_hh_common_form_list_0", R.layout.activity_hh_common_form_list);
      sKeys.put("layout/activity_hh_listing_0", R.layout.activity_hh_listing);
      sKeys.put("layout/activity_hh_registration_0", R.layout.activity_hh_registration);
      sKeys.put("layout/activity_hh_sero_list_0", R.layout.activity_hh_sero_list);
      sKeys.put("layout/activity_hh_view_details_0", R.layout.activity_hh_view_details);
      sKeys.put("layout/activity_home_visit_0", R.layout.activity_home_visit);
      sKeys.put("layout/activity_internet_speed_check_0", R.layout.activity_internet_speed_check);
      sKeys.put("layout/activity_location_setting_0", R.layout.activity_location_setting);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_pending_for_qc_0", R.layout.activity_pending_for_qc);
      sKeys.put("layout/activity_preview_questions_0", R.layout.activity_preview_questions);
      sKeys.put("layout/activity_project_type_0", R.layout.activity_project_type);
      sKeys.put("layout/activity_reason_0", R.layout.activity_reason);
      sKeys.put("layout/activity_screening_form_0", R.layout.activity_screening_form);
      sKeys.put("layout/activity_section_wise_form_0", R.layout.activity_section_wise_form);
      sKeys.put("layout/activity_select_activity_qc_0", R.layout.activity_select_activity_qc);
      sKeys.put("layout/activity_select_area_0", R.layout.activity_select_area);
      sKeys.put("layout/activity_select_form_0", R.layout.activity_select_form);
      sKeys.put("layout/activity_select_subject_common_0", R.layout.activity_select_subject_common);
      sKeys.put("layout/activity_server_address_0", R.layout.activity_server_address);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_stake_holder_tracking_0", R.layout.activity_stake_holder_tracking);
      sKeys.put("layout/activity_status_report_0", R.layout.activity_status_report);
      sKeys.put("layout/activity_tracking_form_list_0", R.layout.activity_tracking_form_list);
      sKeys.put("layout/activity_view_stake_holder_0", R.layout.activity_view_stake_holder);
      sKeys.put("layout/dialog_fragment_subject_0", R.layout.dialog_fragment_subject);
      // The key keeps the layout's own spelling, dialog_preview_quesiton, matching the string
      // tested in its switch case.
      sKeys.put("layout/dialog_preview_quesiton_0", R.layout.dialog_preview_quesiton);
      sKeys.put("layout/dialog_selection_sero_followup_0", R.layout.dialog_selection_sero_followup);
      sKeys.put("layout/fragment_collector_select_project_0", R.layout.fragment_collector_select_project);
      sKeys.put("layout/fragment_followup_form_list_0", R.layout.fragment_followup_form_list);
      sKeys.put("layout/fragment_generic_form_0", R.layout.fragment_generic_form);
      sKeys.put("layout/fragment_hh_availability_status_0", R.layout.fragment_hh_availability_status);
      // Key order has no effect in a HashMap, so this entry can follow the first-block layouts
      // freely. The split into blocks of 50 applies only to local ids, not to this table.
      sKeys.put("layout/fragment_hh_contact_information_0", R.layout.fragment_hh_contact_information);
      sKeys.put("layout/fragment_hh_pending_listing_0", R.layout.fragment_hh_pending_listing);
      sKeys.put("layout/fragment_hh_screening_0", R.layout.fragment_hh_screening);
      sKeys.put("layout/fragment_hh_sero_survey_0", R.layout.fragment_hh_sero_survey);
      sKeys.put("layout/fragment_home_visit_form_0", R.layout.fragment_home_visit_form);
      sKeys.put("layout/fragment_individual_covid_study_form_0", R.layout.fragment_individual_covid_study_form);
      sKeys.put("layout/fragment_log_0", R.layout.fragment_log);
      sKeys.put("layout/fragment_project_list_0", R.layout.fragment_project_list);
      sKeys.put("layout/fragment_status_0", R.layout.fragment_status);
      sKeys.put("layout/fragment_tracking_form_list_0", R.layout.fragment_tracking_form_list);
      sKeys.put("layout/layout_apis_0", R.layout.layout_apis);
      sKeys.put("layout/layout_footer_0", R.layout.layout_footer);
      sKeys.put("layout/layout_header_0", R.layout.layout_header);
      sKeys.put("layout/layout_question_selection_0", R.layout.layout_question_selection);
      sKeys.put("layout/layout_tab_form_0", R.layout.layout_tab_form);
      sKeys.put("layout/layout_textview_0", R.layout.layout_textview);
      sKeys.put("layout/row_collectors_activity_0", R.layout.row_collectors_activity);
      sKeys.put("layout/row_hh_common_form_list_0", R.layout.row_hh_common_form_list);
      sKeys.put("layout/row_hh_listing_0", R.layout.row_hh_listing);
      sKeys.put("layout/row_home_visit_0", R.layout.row_home_visit);
      sKeys.put("layout/row_item_base_stakeholder_0", R.layout.row_item_base_stakeholder);
      sKeys.put("layout/row_item_hh_listing_0", R.layout.row_item_hh_listing);
      sKeys.put("layout/row_medical_form_type_0", R.layout.row_medical_form_type);
      sKeys.put("layout/row_previous_question_0", R.layout.row_previous_question);
      // The key keeps the spelling row_select_skakeholder_completed, which is the same string
      // tested in internalGetViewDataBinding1.
      sKeys.put("layout/row_select_skakeholder_completed_0", R.layout.row_select_skakeholder_completed);
      sKeys.put("layout/row_select_subject_collector_0", R.layout.row_select_subject_collector);
      sKeys.put("layout/row_total_case_0", R.layout.row_total_case);
      sKeys.put("layout/row_total_records_0", R.layout.row_total_records);
      // spinner_arrow_layout1 keeps its digit before the _0 suffix, giving
      // layout/spinner_arrow_layout1_0.
      sKeys.put("layout/spinner_arrow_layout1_0", R.layout.spinner_arrow_layout1);
      sKeys.put("layout/spinner_text_layout_0", R.layout.spinner_text_layout);
      // The last of 81 entries, matching the 81 puts in INTERNAL_LAYOUT_ID_LOOKUP. A layout added
      // to one table but not the other would be bindable by id but not found by tag, or the
      // reverse.
      sKeys.put("layout/toolbar_0", R.layout.toolbar);
    }
  }
}
