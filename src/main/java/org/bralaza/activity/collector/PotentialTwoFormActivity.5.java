package org.bralaza.activity.collector;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.media.MediaRecorder;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Form screen that writes question and form skip states for the current stakeholder, records
 * audio, and passes media, scanner and child-screen results back to the caller.
 */
public class PotentialTwoFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private AppSession appSession;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private String latitude, longitude,strStakeHolderId,strGenerateId;

    /**
     * apply skip pattern to the question
     *
     * @param answerkey   selected answer by the user
     * @param skipModels  skip pattern list
     * @param sectionId   section id of the question
     * @param subSectionId sub section id of the question
     * @param formId      form id of the question
     * @param isReset     true to apply the skips of a matching response, false to clear them
     * @param choice      List of added choices
     */
    private void skipFields(String answerkey, List<FieldSkipPatternModel> skipModels,
                            String sectionId, String subSectionId, String formId, boolean isReset, List<OptionsModel> choice) {
        // Each answer is expanded by getFormattedAnswerKey into one or more keys, and every skip
        // model is checked against each key.
        for (FieldSkipPatternModel skipModel : skipModels) {
            List<String> questionList = getFormattedAnswerKey(answerkey, choice, skipModel.question_type);
            for (String formattedAnswerKey : questionList) {
                PotentialTwoFormQuestionAnswerTable stakeHolderQuestionAnswerTable;
                // A non-null is_unknown other than "0" makes this model act on the "unknown"
                // placeholder answers. A null or "0" value makes it match against the response
                // list. The placeholder branch ignores isReset.
                if (skipModel.is_unknown != null && !skipModel.is_unknown.equalsIgnoreCase("0")) {
                    // The split does not trim, so "12,15" gives "12" and "15", while "12, 15"
                    // gives "12" and " 15".
                    String[] questionsToBeSkip = skipModel.skip_questions.split(",");
                    for (int i = 0; i < questionsToBeSkip.length; i++) {
                        // "unknown" placeholder answers skip the listed questions
                        if (formattedAnswerKey.equalsIgnoreCase("9999999999999999")
                                || formattedAnswerKey.equalsIgnoreCase("99-99-9999")
                                || formattedAnswerKey.equalsIgnoreCase("99:99")
                                || formattedAnswerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // Reopen a writable handle if the shared one has been closed, so the
                            // table calls below do not run on a closed database.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                            String skippedFrom = stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[i],strStakeHolderId);
                            if (skippedFrom != null) {
                                // A question that already has a non-empty skip source is left as
                                // it is. A null or empty source means it is not skipped yet, and
                                // it is then marked with this question as the source. The first
                                // question to skip a target keeps it.
                                if (!skippedFrom.equalsIgnoreCase("")) {
                                    continue;
                                }
                            }
                            // Flag 1 marks the target as skipped and stores skipModel.question_id
                            // as its source, which is what the clearing branches compare against.
                            stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[i], sectionId, subSectionId, formId, 1,strGenerateId,skipModel.question_id);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                            // Clear only a skip this same question set, so skips owned by other
                            // questions survive. A null source never matches, because
                            // equalsIgnoreCase(null) is false.
                            if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[i],strStakeHolderId))) {
                                stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[i], sectionId, subSectionId, formId, 0,strGenerateId,"");
                            }
                        }
                    }
                } else {
                    // With isReset true, only a matching response sets skips. With isReset false,
                    // both a match and a non-match clear the skips this question owns.
                    for (int i = 0; i < skipModel.response.size(); i++) {
                        String[] questionsToBeSkip = skipModel.skip_questions.split(",");
                        // Only the answer is trimmed here. A response value with surrounding
                        // spaces never matches.
                        if (formattedAnswerKey.trim().equalsIgnoreCase(skipModel.response.get(i))) {
                            for (int j = 0; j < questionsToBeSkip.length; j++) {
                                if (isReset) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    String skippedFrom = stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId);
                                    if (skippedFrom != null) {
                                        if (!skippedFrom.equalsIgnoreCase("")) {
                                            continue;
                                        }
                                    }
                                    stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 1,strGenerateId,skipModel.question_id);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId))) {
                                        stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 0,strGenerateId,"");
                                    }
                                }
                            }
                        } else {
                            if (questionsToBeSkip.length > 0 && !isReset) {
                                for (int j = 0; j < questionsToBeSkip.length; j++) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    stakeHolderQuestionAnswerTable = new PotentialTwoFormQuestionAnswerTable(myDatabase);
                                    if (skipModel.question_id.equalsIgnoreCase(stakeHolderQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionsToBeSkip[j],strStakeHolderId))) {
                                        stakeHolderQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionsToBeSkip[j], sectionId, subSectionId, formId, 0,"");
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
     * apply skip pattern to the form
     *
     * @param answerkey choice selected by the user
     * @param skipModel skip pattern list
     * @param formId    form id of the question
     */

    private void skipForm(String answerkey, List<FormSkipPatternModel> skipModel, String formId, List<OptionsModel> choice, boolean isReset) {
        // Form-level skips have no ownership check. An action_type of "0" marks each listed form
        // as skipped (flag 1), and any other value unskips it (flag 0), whichever question set it.
        for (FormSkipPatternModel model : skipModel) {
            List<String> response = model.response;
            List<String> questionList = getFormattedAnswerKey(answerkey, choice, model.question_type);
            for (String formattedAnswerKey : questionList) {
                for (int i = 0; i < response.size(); i++) {
                    // Both sides are trimmed before the case-insensitive comparison.
                    if (formattedAnswerKey.trim().equalsIgnoreCase(response.get(i).trim())) {
                        String skipForms[] = model.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {
                            if (model.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], formId, 1);
                            } else {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], formId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateFormList(String formId){
    }

    private void startRecoding() {
        // Without the permission, only a request with code 1 is made. Nothing records until this
        // method is called again after the grant.
        if (AppMarshMallowPermission.checkPermission(mContext,
                AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.OutputFormat.AMR_NB);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext,
                    AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    private void startRecord() {
        try {
            // MediaRecorder must be prepared before start. Failures are only logged, so the
            // recorder field stays set even when recording never began.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            // The null check and nulling the field make a second stop call do nothing. Release
            // frees the native recorder, so the object cannot be reused.
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // This only broadcasts "interact_user". The activity itself is not finished here.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void gotLocation(Location location) {
        // Latitude and longitude stay null until the first fix and are overwritten by each later
        // fix.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Codes 1–3 go to PictureView, 200 to VideoView, 201 to FileImportView and 0 to
            // BarCodeScanner. All of them act on the view group that is currently selected.
            if (requestCode == 1) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 2) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // Any other request code needs a non-null result Intent. A common_result of 1 or 2
                // is passed on to this screen's caller before the screen finishes.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 1);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (requestCode == 6) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

}
