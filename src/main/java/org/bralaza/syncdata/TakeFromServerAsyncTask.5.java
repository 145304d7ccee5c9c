package org.bralaza.syncdata;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeHolderTrackingDetailsModel;
import org.bralaza.model.TrackingProjData;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.webservice.ApiResponse;

public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    private SQLiteDatabase myDataBase;
    private Context mContext;
    /**
     * These flags mark when the last stakeholder, detail or data entry has been reached. Nothing
     * in this class resets them, so they stay true for later calls on the same instance.
     */
    private boolean isSvTrackLast = false, isSvTrackDataLast = false, isSvTrackDetailsLast = false;
    private AppSession appSession;

    /**
     * Fetches the verification details for one stakeholder and subject, saves each tracking entry,
     * then writes the local questions of its form with the server answers filled in.
     */
    private void getTrackingDetailSV(boolean isCommonSV, StakeHolderListModel stakeHolderModel, TrackingProjData.SubjectData subjectData) {
        JsonObject finalJsonObj = new JsonObject();
        finalJsonObj.addProperty("user_id", appSession.getUserId());
        finalJsonObj.addProperty("role_id", appSession.getRoleId());
        finalJsonObj.addProperty("subject_id", subjectData.study_subject_id);
        finalJsonObj.addProperty("stakeholder_id", stakeHolderModel.stakeholder_id);

        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        // A null response means nothing is saved.
        String response = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Form/get_all_stakeholder_verification_detail", new Gson().toJson(finalJsonObj).toString(), "POST", false, "");

        if (response != null) {
            try {
                ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                // Gson returns null for an empty body.
                if (apiResponse == null)
                    return;

                // A null list throws and is caught below, so nothing from this response is saved.
                for (StakeHolderListModel stakeHolderListModel : apiResponse.tracking_stakeholder_sv) {

                    if (stakeHolderListModel.tracking_detail != null && stakeHolderListModel.tracking_detail.size() > 0) {

                        // One list per stakeholder, appended to for every detail entry. Each later
                        // insert also carries the questions gathered for earlier forms of that
                        // stakeholder.
                        List<QuestionDetailsModel> questionDetailsModelList = new ArrayList<>();

                        for (StakeHolderTrackingDetailsModel stakeHolderTrackingDetailsModel : stakeHolderListModel.tracking_detail) {
                            // indexOf matches by equals, so this compares the entry's first
                            // matching position with the last index.
                            if (stakeHolderListModel.tracking_detail.indexOf(stakeHolderTrackingDetailsModel) == stakeHolderListModel.tracking_detail.size() - 1)
                                isSvTrackDetailsLast = true;

                            // Each step has its own try so a failed save still lets the question
                            // load and the answer insert run.
                            try {
                                // save tracking details
                                TrackingStakeHolderModel model = new TrackingStakeHolderModel();
                                model.stakeholder_id = stakeHolderTrackingDetailsModel.stakeholder_id;
                                model.stakeholder_nid = stakeHolderTrackingDetailsModel.tracking_id;
                                model.form_id = stakeHolderTrackingDetailsModel.tracking_form_id;
                                model.subject = subjectData.study_subject_id;
                                model.project_id = subjectData.project_id;
                                model.activity = subjectData.activity_id;
                                model.form_name = stakeHolderTrackingDetailsModel.form_name;
                                model.editableStatus = stakeHolderListModel.tracking_form_status;

                                // The handle may have been closed elsewhere, so a fresh writable
                                // one is taken before use.
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                TrackingStakeHolderTable table = new TrackingStakeHolderTable(myDataBase);
                                table.insertToTable(model, appSession.getUserId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, appSession.getRoleId());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            try {

                                // to get question list
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDataBase);
                                questionDetailsModelList.addAll(table.getAllQuestion(appSession.getUserId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, stakeHolderTrackingDetailsModel.tracking_form_id, appSession.getUserLanguageId(), "-1"));

                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }

                            // Answers are only overlaid when the server sent data and the form has
                            // local questions.
                            if (stakeHolderTrackingDetailsModel.tracking_data != null && stakeHolderTrackingDetailsModel.tracking_data.size() > 0 && questionDetailsModelList.size() > 0) {

                                for (StakeHolderTrackingDetailsModel.QuestionDetails trackingQuestionModel : stakeHolderTrackingDetailsModel.tracking_data) {

                                    if (stakeHolderTrackingDetailsModel.tracking_data.indexOf(trackingQuestionModel) == stakeHolderTrackingDetailsModel.tracking_data.size() - 1)
                                        isSvTrackDataLast = true;

                                    for (QuestionDetailsModel questionDetailsModel : questionDetailsModelList) {

                                        if (questionDetailsModel != null && questionDetailsModel.basic != null && questionDetailsModel.basic.question_id != null) {

                                            // compare trackingQuestionModel.questionDetails.question_id with questionDetailsModelList.basic.question_id
                                            if (trackingQuestionModel.questionDetails != null && trackingQuestionModel.questionDetails.question_id != null && trackingQuestionModel.questionDetails.question_id.equalsIgnoreCase(questionDetailsModel.basic.question_id)) {

                                                // question_type must not be null. A null here throws
                                                // out to the outer catch and ends processing of the
                                                // whole response.
                                                if (!trackingQuestionModel.questionDetails.question_type.equalsIgnoreCase("MultipleFields")) {
                                                    questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).basic.answer = trackingQuestionModel.questionDetails.answer;
                                                } else {
                                                    try {
                                                        // The answer is a JSON array string, e.g.
                                                        // [{"question_id":"12","question_answer":"yes"}]
                                                        // sets child question 12's answer to "yes". A parse
                                                        // failure leaves this question's children unchanged.
                                                        JSONArray answerArray = new JSONArray(trackingQuestionModel.questionDetails.answer);

                                                        for (QuestionDetailsModel childQuestionDetailsModel : questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option) {

                                                            for (int i = 0; i < answerArray.length(); i++) {
                                                                // String.valueOf turns a numeric id such as 12 into
                                                                // "12" for the text comparison. A missing key
                                                                // throws, and the children not yet filled keep their
                                                                // old answers.
                                                                String question_id = String.valueOf(answerArray.getJSONObject(i).get("question_id"));
                                                                String answer = String.valueOf(answerArray.getJSONObject(i).get("question_answer"));

                                                                // If the array holds the same id twice, the later
                                                                // entry wins.
                                                                if (childQuestionDetailsModel.basic.question_id.equalsIgnoreCase(question_id)) {
                                                                    questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option.get(questionDetailsModelList.get(questionDetailsModelList.indexOf(questionDetailsModel)).multifield_option.indexOf(childQuestionDetailsModel)).basic.answer = answer;
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Both the outer and inner conditions must hold. The role "9" case
                                // is checked separately.
                                if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    if (appSession.getRoleId().equalsIgnoreCase("9")) {

                                    } else {

                                    }
                                }
                            } else {
                                // With nothing to overlay, this entry counts as its data being
                                // finished.
                                isSvTrackDataLast = true;
                                if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && isSvTrackDataLast) {
                                    if (appSession.getRoleId().equalsIgnoreCase("9")) {

                                    } else {

                                    }
                                }
                            }

                            try {
                                if (questionDetailsModelList.size() > 0) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                                    // form_preview is taken from the first question in the list.
                                    trackingQuestionAnswerTable.insertToTable(questionDetailsModelList, appSession.getUserId(), appSession.getRoleId(), subjectData.project_id, subjectData.activity_id, subjectData.study_subject_id, stakeHolderTrackingDetailsModel.stakeholder_id, appSession.getUserLanguageId(), "QC1", stakeHolderTrackingDetailsModel.tracking_id, questionDetailsModelList.get(0).basic.form_preview);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A stakeholder with no details counts as finished at both the detail and
                        // data levels.
                        isSvTrackDataLast = true;
                        isSvTrackDetailsLast = true;
                        // For role "9" the data flag is not part of this test.
                        if (isCommonSV && isSvTrackLast && isSvTrackDetailsLast && (!appSession.getRoleId().equalsIgnoreCase("9") ? isSvTrackDataLast : true)) {
                            if (appSession.getRoleId().equalsIgnoreCase("9")) {

                            } else {

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception that reaches this catch stops all remaining stakeholders.
                e.printStackTrace();
            }
        }
    }

}
