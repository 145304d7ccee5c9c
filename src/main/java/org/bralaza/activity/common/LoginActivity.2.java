package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import j.b;
import j.d_2;
import j.l;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.GroupSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.webservice.ApiExecutor;

/**
 * Holds the session and context used by the per-subject form download below. All table writers in
 * it are created from mContext.
 */
public class LoginActivity extends Activity implements View.OnClickListener, LocationResult {

    private AppSession appSession;

    private Context mContext;

    /**
     * Starts as null. It is handed to navigateToNext when the last subject of a run has no forms
     * and the role id is "9".
     */
    private ProgressDialog dialogSyncData = null;

    /**
     * Asks the server for every form of one subject and stores each part in its local table.
     * isLastSubject marks the final subject of a run: it is passed on to getStackHolderList, or,
     * when the subject has no forms, decides whether navigation happens.
     */
    private void getAllFromOfSubject(String projectId, String subjectId, boolean isLastSubject) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.v("user_id", appSession.getUserId());
        jsonObject.v("subject_id", subjectId);
        jsonObject.v("project_id", projectId);
        jsonObject.v("language_id", appSession.getUserLanguageId());

        ApiExecutor.getApiService(mContext).apiFormDetails(jsonObject).B0(new d_2<AllFormDetailsModel>() {
            @Override
            public void onFailure(b<AllFormDetailsModel> call, Throwable t) {
                // On failure only a toast is shown. dialogSyncData is left as it is, and neither
                // getStackHolderList nor navigation is reached.
                t.printStackTrace();
                Toast.makeText(mContext, R.string.please_check_internet, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(b<AllFormDetailsModel> call, l<AllFormDetailsModel> response) {
                // A null response returns silently, with no toast, no table writes and no
                // navigation.
                if (response == null)
                    return;
                // Only a response code of "200", in any letter case, stores anything. Every other
                // code ends the callback with nothing written and nothing shown.
                if (response.a().responseCode.equalsIgnoreCase("200")) {
                    if (response.a().generated_data != null && response.a().generated_data.size() > 0) {
                        // generated_data is written once per response, before any form is handled.
                        // A failure there is only printed, so the forms below still load.
                        try {
                            GenerateMedicalReport object = new GenerateMedicalReport(mContext);
                            object.insertTable(response.a().generated_data, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.a().formDetail != null && response.a().formDetail.size() > 0) {
                        boolean isThisLastApiResponse = false;
                        // Each step inside the loop has its own try/catch. A failure in one table
                        // leaves the other tables and the later forms to go ahead, and the errors
                        // are only printed.
                        for (int j = 0; j < response.a().formDetail.size(); j++) {
                            if (j == (response.a().formDetail.size() - 1))
                                isThisLastApiResponse = true;

                            // Tracking settings are stored together with the form's type. This
                            // happens for every form type, ahead of the type-specific branch
                            // below.
                            if (response.a().formDetail.get(j).tracking_setting != null) {
                                try {
                                    TrackingActiveDeactiveSettingTable table = new TrackingActiveDeactiveSettingTable(mContext);
                                    table.insertToTable(response.a().formDetail.get(j).tracking_setting, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.form_type);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Medical settings are stored per form whatever its type. They are
                            // skipped when the list is null or empty.
                            if (response.a().formDetail.get(j).medical_setting != null && response.a().formDetail.get(j).medical_setting.size() > 0) {
                                try {
                                    MedicalReportFormConfigurationTable table = new MedicalReportFormConfigurationTable(mContext);
                                    table.insertIntoTable(response.a().formDetail.get(j).medical_setting, appSession.getUserId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Eligibility data is stored per form whatever its type. It is keyed
                            // by the form's project, activity and subject plus the session's role.
                            if (response.a().formDetail.get(j).eligibility_data != null && response.a().formDetail.get(j).eligibility_data.size() > 0) {
                                try {
                                    EligibilitySettingTable table = new EligibilitySettingTable(mContext);
                                    table.insertToTable(response.a().formDetail.get(j).eligibility_data, appSession.getUserId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Group settings are stored per form whatever its type. They are
                            // skipped when the list is null or empty.
                            if (response.a().formDetail.get(j).group_setting != null && response.a().formDetail.get(j).group_setting.size() > 0) {
                                try {
                                    GroupSettingTable table = new GroupSettingTable(mContext);
                                    table.insertSingleTable(response.a().formDetail.get(j).group_setting, appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                            // Stakeholder forms have no group-wise or section-wise handling here,
                            // so their questions are always stored flat. They are also never added
                            // to the local form list.
                            if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                // The image URLs go in their own try, so a failure there never
                                // stops the questions from being stored.
                                try {
                                    new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(mContext);
                                    // Deleting before inserting keeps a re-download from adding a
                                    // second copy of the same questions. Both calls share one try,
                                    // so a failed delete also skips the insert.
                                    table.deleteItems(appSession.getUserId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, appSession.getUserLanguageId());
                                    table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, appSession.getUserLanguageId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.form_id, response.a().formDetail.get(j).formData.form_preview);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Study Form")) {
                                // Group Wise and Section Wise forms are handed over with their
                                // mainSectionList and a tag naming the form kind. Any other
                                // question type falls through to the flat questionDetail list
                                // below.
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Study Form", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Study Form", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.a().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.a().formDetail.get(j).formData == null)
                                    continue;
                                // Only Study, Detail Screening and Contact Us forms are added to
                                // the local form list. This runs after any of the three question
                                // layouts.
                                saveFormListLocal(response.a().formDetail.get(j).formData);
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Screening forms are always stored flat, with no layout
                                    // check, and their delete is keyed by the form's own project,
                                    // activity and subject.
                                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(mContext);
                                    table.deleteItems(appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, appSession.getUserLanguageId(), "QC1");
                                    table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.a().formDetail.get(j).formData.form_preview);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Detail Screening Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    // Detail Screening forms pass the tag "details_screening" on
                                    // the sectioned paths. Their flat path writes to
                                    // DetailScreeningQuestionAnswerTable instead.
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "details_screening", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "details_screening", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        DetailScreeningQuestionAnswerTable table = new DetailScreeningQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.a().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.a().formDetail.get(j).formData == null)
                                    continue;
                                saveFormListLocal(response.a().formDetail.get(j).formData);
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Contact Us Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Contact Us Form", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Contact Us Form", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(mContext);
                                        // Contact Us questions use the "CF" code in both the
                                        // delete and the insert, where the other flat paths use
                                        // "QC1".
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "CF");
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "CF", response.a().formDetail.get(j).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (response.a().formDetail.get(j).formData == null)
                                    continue;
                                saveFormListLocal(response.a().formDetail.get(j).formData);
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Tracking Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Tracking Form", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Tracking Form", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        // Here form_preview is read from the first question's
                                        // basic data, and an empty string is passed before it. An
                                        // empty questionDetail makes this call throw inside the
                                        // try, after the delete has already run.
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", "", response.a().formDetail.get(j).questionDetail.get(0).basic.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "followup", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "followup", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        // As with tracking forms, form_preview comes from the
                                        // first question, so questionDetail needs at least one
                                        // entry for the insert to go through.
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.a().formDetail.get(j).questionDetail.get(0).basic.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Event Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    // Event forms share the follow-up handling. They use the same
                                    // "followup" tag on the sectioned paths and
                                    // FollowUpQuestionAnswerTable on the flat path.
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "followup", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "followup", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        FollowUpQuestionAnswerTable table = new FollowUpQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", response.a().formDetail.get(0).formData.form_preview);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (response.a().formDetail.get(j).formData.form_type.equalsIgnoreCase("Medical Report Form")) {
                                if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Medical Report Form", response.a().formDetail.get(j).formData.form_preview);
                                } else if (response.a().formDetail.get(j).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(response.a().formDetail.get(j).mainSectionList, response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, response.a().formDetail.get(j).formData.form_id, "Medical Report Form", response.a().formDetail.get(j).formData.form_preview);
                                } else {
                                    try {
                                        new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().t(response.a().formDetail.get(j).questionDetail).toString()), appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        MedicalFormQuestionAnswerTable table = new MedicalFormQuestionAnswerTable(mContext);
                                        table.deleteItems(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), response.a().formDetail.get(j).formData.form_id, appSession.getUserLanguageId(), "QC1");
                                        table.insertToTable(response.a().formDetail.get(j).questionDetail, appSession.getUserId(), appSession.getRoleId(), response.a().formDetail.get(j).formData.project_id, response.a().formDetail.get(j).formData.activity, response.a().formDetail.get(j).formData.subject, "-1", appSession.getUserLanguageId(), "MR", response.a().formDetail.get(j).formData.form_preview, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        // The flag is set on the final loop index, so it is true whenever
                        // formDetail held at least one entry and the loop ran to its end.
                        // Stakeholder loading therefore starts once per subject, after all its
                        // forms, and not once per form.
                        if (isThisLastApiResponse) {
                            if (response.a().formDetail.size() > 0) {
                                if (isLastSubject) {
                                    // Project, role type, activity and subject are taken from the
                                    // first form only. Forms later in the list have no effect on
                                    // this call, whichever branch of isLastSubject runs.
                                    getStackHolderList(response.a().formDetail.get(0).formData.project_id, response.a().formDetail.get(0).formData.project_role_type, response.a().formDetail.get(0).formData.activity, response.a().formDetail.get(0).formData.subject, true);
                                } else {
                                    getStackHolderList(response.a().formDetail.get(0).formData.project_id, response.a().formDetail.get(0).formData.project_role_type, response.a().formDetail.get(0).formData.activity, response.a().formDetail.get(0).formData.subject, false);
                                }
                            }
                        }
                    } else {
                        // With no forms for the subject, the chain stops here instead of moving on
                        // to stakeholders. Only the last subject can move on from this branch, and
                        // only when the role id is "9"; every other case just returns.
                        if (isLastSubject) {
                            if (appSession.getRoleId().equalsIgnoreCase("9")) {
                                navigateToNext(dialogSyncData);
                            }
                            // This is logged for every last subject with no forms, whether or not
                            // navigation took place.
                            Log.e("Navigation: ", "4");
                        }
                    }
                }
            }
        });
    }

}
