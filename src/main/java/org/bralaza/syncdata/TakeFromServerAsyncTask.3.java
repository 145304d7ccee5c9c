package org.bralaza.syncdata;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.GroupSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MedicalReportFormConfigurationTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;

/**
 * Background task that pulls form definitions and their settings from the server into the local
 * SQLite database. It updates a progress message on the UI thread while it works.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    /**
     * Used for the web client and the database helper, and cast to Activity to post progress text.
     */
    private Context mContext;
    /**
     * Shared handle passed to every table writer. It is replaced with a fresh writable database
     * whenever it is found closed.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Text shown by the progress runnable. It is reassigned on the background thread before each
     * post.
     */
    private String msgText = "Please wait, Syncing data...";
    private AppSession appSession;

    /**
     * msgText is read when the UI thread runs this, not when it is posted. Any assignment made
     * before it runs changes the text that appears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            progressDialog.setMessage(msgText);
        }
    };
    /**
     * Downloads every blank form for one subject and stores forms, settings, questions and image
     * links locally. It must run off the UI thread, because the request blocks; progress text goes
     * back through runOnUiThread. isFormDownload is only passed on to getStackHolderList at the
     * end.
     */
    private void getAllFromOfSubject(String projectId, String subjectId, boolean isFormDownload) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role", appSession.getRoleId());
        jsonObject.addProperty("subject_id", subjectId);
        jsonObject.addProperty("project_id", projectId);
        jsonObject.addProperty("language_id", appSession.getUserLanguageId());
        WebApiConnection stakeholderWebApi = new WebApiConnection(mContext);
        // mContext must be an Activity, because it is cast to post this message. The cast happens
        // before any try, so another kind of Context throws straight out of the method.
        msgText = "Downloading All Blank Form of Subject Data..";
        ((Activity) mContext).runOnUiThread(runnable);
        // Blocking POST whose body is the JSON of user, role, subject, project and language. A
        // null response skips all storage without any message.
        String stakeholderResponse = stakeholderWebApi.getServiceResponse(AppConstant.BASE_URL + "api/Offline/get_form_list_for_particular_project", new Gson().toJson(jsonObject).toString(), "POST", false, "");
        if (stakeholderResponse != null) {
            try {
                // The full response body is logged at error level.
                Log.e("Response: ", stakeholderResponse);
                AllFormDetailsModel allFormDetailsModel = new Gson().fromJson(stakeholderResponse, AllFormDetailsModel.class);
                // The code is compared as a string, ignoring case. Any other value, or a missing
                // one, stores nothing and raises no error.
                if (allFormDetailsModel.responseCode != null && allFormDetailsModel.responseCode.equalsIgnoreCase("200")) {
                    // generated_data is stored only when non-empty. autofill_data below is stored
                    // whenever it is non-null, even if the list is empty.
                    if (allFormDetailsModel.generated_data != null && allFormDetailsModel.generated_data.size() > 0) {
                        try {
                            // Every step checks the shared handle and reopens a writable one from
                            // DbHelper if it is closed. That way a step never runs against a
                            // closed database left by an earlier one.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateMedicalReport report_table = new GenerateMedicalReport(myDataBase);
                            report_table.insertTable(allFormDetailsModel.generated_data, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (allFormDetailsModel.autofill_data != null) {
                        // This block has no try of its own. A failure while storing autofill data
                        // falls to the outer catch and skips every form in formDetail as well as
                        // the stakeholder list request.
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDataBase);
                        autofillFormAnswerDetailsTable.insertToTable(allFormDetailsModel.autofill_data, appSession.getUserId());
                    }

                    if (allFormDetailsModel.formDetail != null && allFormDetailsModel.formDetail.size() > 0) {
                        boolean isDownloadEnd = false;
                        // isDownloadEnd turns true on the last pass, for example when e is 2 with
                        // 3 forms. The list is non-empty at this point, so the flag is true after
                        // the loop whenever no exception escaped to the outer catch.
                        for (int e = 0; e < allFormDetailsModel.formDetail.size(); e++) {
                            ///// last form Download checker
                            if (e == allFormDetailsModel.formDetail.size() - 1) {
                                isDownloadEnd = true;
                            }
                            // Per-form settings are stored before the form-type dispatch, each in
                            // its own try. A failure in one is printed and the next setting still
                            // runs.
                            if (allFormDetailsModel.formDetail.get(e).tracking_setting != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDataBase);
                                    // form_type is read inside the try here, so a null formData
                                    // only skips this setting.
                                    trackingActiveDeactiveSettingTable.insertToTable(allFormDetailsModel.formDetail.get(e).tracking_setting, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.form_type);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).medical_setting != null && allFormDetailsModel.formDetail.get(e).medical_setting.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MedicalReportFormConfigurationTable medicalReportFormConfigurationTable = new MedicalReportFormConfigurationTable(myDataBase);
                                    medicalReportFormConfigurationTable.insertIntoTable(allFormDetailsModel.formDetail.get(e).medical_setting, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).potential_data != null && allFormDetailsModel.formDetail.get(e).potential_data.size() > 0) {
                                Log.e("Potential Case:::::", "::::::");
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialCaseSettingTable potentialCaseSettingTable = new PotentialCaseSettingTable(myDataBase);
                                    // Gated on this form's potential_data, but the list handed to
                                    // the table is the one on allFormDetailsModel.
                                    potentialCaseSettingTable.insertToTable(allFormDetailsModel.potential_data, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getRoleId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).eligibility_data != null && allFormDetailsModel.formDetail.get(e).eligibility_data.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDataBase);
                                    eligibilitySettingTable.insertToTable(allFormDetailsModel.formDetail.get(e).eligibility_data, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getRoleId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            if (allFormDetailsModel.formDetail.get(e).group_setting != null && allFormDetailsModel.formDetail.get(e).group_setting.size() > 0) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GroupSettingTable groupSettingTable = new GroupSettingTable(myDataBase);
                                    groupSettingTable.insertSingleTable(allFormDetailsModel.formDetail.get(e).group_setting, appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            // The form row is written for every form that has formData, whatever
                            // its type.
                            if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllFormsTable allFormsTable = new AllFormsTable(myDataBase);
                                    allFormsTable.insertToTable(allFormDetailsModel.formDetail.get(e).formData, appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            }
                            // save form question detail in format wise


                            if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                    // The question detail is serialized back to JSON text and
                                    // handed to extractUrls as a single string. Image rows are
                                    // written in their own try, so a failure here does not stop
                                    // the question insert below.
                                    imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                    // The earlier questions for this user, project, activity and
                                    // subject are removed before the new ones go in. Both calls
                                    // share one try, so a delete that throws leaves the old rows
                                    // and stores nothing new.
                                    stakeHolderActivityQuestionsTable.deleteItems(appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject);
                                    stakeHolderActivityQuestionsTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getUserLanguageId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.form_id, allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Study Form")) {
                                // form_question_type must be non-null wherever a branch reads it,
                                // for the same reason as form_type. "Group Wise" and "Section
                                // Wise" forms are stored from mainSectionList; any other value is
                                // stored flat from questionDetail.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Study Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Study Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        // Each delete uses the same literal tags as the insert
                                        // that follows it, "QC1" and "-1" here. Keep the pair in
                                        // step when changing either one.
                                        formActivityQuestionsTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    // This insert has its own try, so it still runs when the
                                    // delete above has thrown. In the other form types the delete
                                    // and insert share one try, so a failed delete also skips the
                                    // insert.
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                        formActivityQuestionsTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                // saveFormListLocal is called only for Study, Detail Screening and
                                // Contact Us forms. The other types finish once their questions
                                // are stored.
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Detail Screening Form")) {

                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    // Detail screening forms are tagged "details_screening" for
                                    // the group and section helpers, and stored flat in
                                    // DetailScreeningQuestionAnswerTable otherwise.
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "details_screening", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "details_screening", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                        detailScreeningQuestionAnswerTable.deleteItemsByStakeHolder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        detailScreeningQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Contact Us Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Contact Us Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Contact Us Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    // Both tables here are built from mContext alone rather than
                                    // from the shared myDataBase. This branch therefore neither
                                    // checks nor reopens that handle.
                                    try {
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                                        contactInfoFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "CF", "-1");
                                        contactInfoFormQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "CF", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                                if (allFormDetailsModel.formDetail.get(e).formData != null) {
                                    saveFormListLocal(allFormDetailsModel.formDetail.get(e).formData);
                                }

                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Tracking Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Tracking Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Tracking Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                        trackingQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        // The tracking insert takes one more empty-string argument
                                        // than the other question tables, placed before
                                        // form_preview.
                                        trackingQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", "", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Medical Report Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Medical Report Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "Medical Report Form", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                        medicalFormQuestionAnswerTable.deleteItemsByStakeHolderId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "MR", "-1");
                                        // The medical table is also given mContext, and its insert
                                        // ends with an extra empty-string argument after
                                        // form_preview.
                                        medicalFormQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "MR", allFormDetailsModel.formDetail.get(e).formData.form_preview, "");
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Screening Form")) {
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                    imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                                    // Screening forms have no Group Wise or Section Wise split and
                                    // are always stored flat. Their delete is keyed on the form's
                                    // own project, activity and subject, with no form_id.
                                    screeningFormActivityQuetionTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, appSession.getUserLanguageId(), "QC1", "-1");
                                    screeningFormActivityQuetionTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                } catch (Exception io) {
                                    io.printStackTrace();
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Follow Up Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        followUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        followUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Potential Form")) {
                                // Potential forms use the "potential" tag and, when flat,
                                // PotentialFollowUpQuestionAnswerTable.
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "potential", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "potential", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                        potentialFollowUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        potentialFollowUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            } else if (allFormDetailsModel.formDetail.get(e).formData.form_type.equalsIgnoreCase("Event Form")) {
                                if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Group Wise")) {
                                    setStudyFormGroupWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else if (allFormDetailsModel.formDetail.get(e).formData.form_question_type.equalsIgnoreCase("Section Wise")) {
                                    setStudyFormSectionWise(allFormDetailsModel.formDetail.get(e).mainSectionList, allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, allFormDetailsModel.formDetail.get(e).formData.form_id, "followup", allFormDetailsModel.formDetail.get(e).formData.form_preview,"-1","");

                                } else {
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        AllDownloadedImageTable imageTable=new AllDownloadedImageTable(mContext,myDataBase);
                                        imageTable.insertToTable(extractUrls(new Gson().toJsonTree(allFormDetailsModel.formDetail.get(e).questionDetail).toString()),appSession.getUserId());
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                    try {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                                        followUpQuestionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), allFormDetailsModel.formDetail.get(e).formData.form_id, appSession.getUserLanguageId(), "QC1", "-1");
                                        followUpQuestionAnswerTable.insertToTable(allFormDetailsModel.formDetail.get(e).questionDetail, appSession.getUserId(), appSession.getRoleId(), allFormDetailsModel.formDetail.get(e).formData.project_id, allFormDetailsModel.formDetail.get(e).formData.activity, allFormDetailsModel.formDetail.get(e).formData.subject, "-1", appSession.getUserLanguageId(), "QC1", allFormDetailsModel.formDetail.get(e).formData.form_preview);
                                    } catch (Exception io) {
                                        io.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Runs once per sync, after all forms are stored. It takes the project,
                        // role type, activity and subject from the first form only, so forms for
                        // other projects in the same response trigger no request of their own. The
                        // two calls differ only in passing isFormDownload on as the last argument.
                        if (isDownloadEnd && allFormDetailsModel.formDetail.size() > 0) {
                            if (isFormDownload) {
                                getStackHolderList(allFormDetailsModel.formDetail.get(0).formData.project_id, allFormDetailsModel.formDetail.get(0).formData.project_role_type, allFormDetailsModel.formDetail.get(0).formData.activity, allFormDetailsModel.formDetail.get(0).formData.subject, true);

                            } else {
                                getStackHolderList(allFormDetailsModel.formDetail.get(0).formData.project_id, allFormDetailsModel.formDetail.get(0).formData.project_role_type, allFormDetailsModel.formDetail.get(0).formData.activity, allFormDetailsModel.formDetail.get(0).formData.subject, false);

                            }
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
