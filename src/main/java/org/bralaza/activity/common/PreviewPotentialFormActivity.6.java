package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Activity that previews a potential form. It applies field-level and form-level skip rules
 * to the stored answers and handles the results returned from media pickers, as well as
 * logout and location callbacks.
 */
public class PreviewPotentialFormActivity extends d_2 implements
        View.OnClickListener,
        LocationResult,
        LogOutTimerUtil.LogOutListener {
    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private String strStakeHolderId, strGenerateId;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private String latitude, longitude;

    /**
     * Applies each field skip rule to the saved answers. With isSkipFirstTime true, matching
     * answers mark target questions as skipped (flag 1). With it false, the same matches clear the
     * flag (0), and only for targets this rule's question marked.
     */
    private void skipFields(String strFormId, List<FieldSkipPatternModel> listFieldSkipModel, String strStakeHolderKey, String strSectionId, String strGenerateKey, boolean isSkipFirstTime, List<OptionsModel> strSavedAnswerValue) {
        for (FieldSkipPatternModel model : listFieldSkipModel) {
            List<String> finalAnswer = getFormattedAnswerKey(strFormId, strSavedAnswerValue, model.question_type);
            for (String strAnswer : finalAnswer) {
                // A rule with is_unknown set to anything but "0" reacts only to the unknown
                // placeholders below. Any other answer clears its skips instead of being compared
                // with model.response.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    String[] splitSkipQuestion = model.skip_questions.split(",");
                    for (int p = 0; p < splitSkipQuestion.length; p++) {
                        // Placeholder answers that stand for an "unknown" value
                        if (strAnswer.equalsIgnoreCase("9999999999999999")
                                || strAnswer.equalsIgnoreCase("99-99-9999")
                                || strAnswer.equalsIgnoreCase("99:99")
                                || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // before every table access in this loop.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            String strResult = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitSkipQuestion[p], strStakeHolderId);

                            // A target is marked only when no question has marked it yet. The
                            // first question to skip a target owns that skip, and its id is stored
                            // as the source.
                            if (strResult == null || strResult.equalsIgnoreCase("")) {
                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        splitSkipQuestion[p], strStakeHolderKey, strSectionId, strGenerateKey, 1, strGenerateId, model.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                            // Unskips only when this rule's question is the recorded source, so
                            // one question cannot clear a skip set by another.
                            if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                    (appSession.getUserId(), splitSkipQuestion[p], strStakeHolderId))) {
                                potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        splitSkipQuestion[p], strStakeHolderKey, strSectionId, strGenerateKey, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < model.response.size(); i++) {
                        String[] splitSkipQuestion = model.skip_questions.split(",");
                        // The saved answer is trimmed but the expected response is not, and the
                        // comparison ignores case. A response with stray spaces never matches
                        // here.
                        if (strAnswer.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (int k = 0; k < splitSkipQuestion.length; k++) {
                                if (isSkipFirstTime) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    String strResult = potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId);
                                    if (strResult == null || strResult.equalsIgnoreCase("")) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 1, strGenerateId, model.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                            (appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId))) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 0, strGenerateId, "");

                                    }
                                }
                            }
                        } else {
                            // A non-matching answer clears this rule's own skips when
                            // re-evaluating. This runs once per non-matching response entry, so a
                            // list of three responses can trigger the clear up to three times for
                            // one answer.
                            if (splitSkipQuestion.length > 0 && !isSkipFirstTime) {
                                for (int k = 0; k < splitSkipQuestion.length; k++) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                                    if (model.question_id.equalsIgnoreCase(potentialFollowUpQuestionAnswerTable.getQuestionSkipFrom
                                            (appSession.getUserId(), splitSkipQuestion[k], strStakeHolderId))) {
                                        potentialFollowUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                splitSkipQuestion[k], strStakeHolderKey, strSectionId, strGenerateKey, 0, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies form-level skip rules for one stakeholder. A null or empty rule list changes
     * nothing. A match sets the skip flag to 1 on the first pass and 0 otherwise.
     */
    private void skipForm(String strFormId, List<FormSkipPatternModel> listFormSkipModel, String strStakeHolderKey, List<OptionsModel> strSavedAnswerValue, boolean isSkipFirstTime) {
        if (listFormSkipModel != null && listFormSkipModel.size() > 0) {
            for (FormSkipPatternModel model : listFormSkipModel) {
                List<String> response = model.response;
                List<String> finalAnswer = getFormattedAnswerKey(strFormId, strSavedAnswerValue, model.question_type);
                for (String strAnswer : finalAnswer) {
                    for (int r = 0; r < response.size(); r++) {
                        // Both sides are trimmed and compared case-insensitively, so " Yes"
                        // matches "yes".
                        if (strAnswer.trim().equalsIgnoreCase(response.get(r).trim())) {
                            String[] splitSkipForm = model.skip_forms.split(",");
                            for (int k = 0; k < splitSkipForm.length; k++) {
                                if (isSkipFirstTime) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                    // Unlike field skips, form skips record no source question. A
                                    // later pass can clear a form that another rule skipped.
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitSkipForm[k], strStakeHolderKey, 1);
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }

                                    StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                    stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), splitSkipForm[k], strStakeHolderKey, 0);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void doLogout() {
        // Logout is signalled by broadcasting the "interact_user" action rather than by finishing
        // this activity here.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(final Location location) {
        // Coordinates are kept as strings from String.valueOf, for example 28.6139 becomes
        // "28.6139".
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * The empty body without a super call means the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are dropped before any view is touched.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Request codes map to pickers: 200 is video, 201 is file import, and 1 to 3 are picture
        // sources. Any other code is ignored.
        switch (requestCode) {
            case 200:
                // A new view instance handles the result and applies it to whichever view group is
                // currently selected in getViewOnType, so that selection must still be set when
                // the picker returns.
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
            case 201:
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
            case 1:
            case 2:
            case 3:
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data,
                        getViewOnType.getCurrentSelectedViewGroup());
                break;
        }
    }

}
