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
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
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

public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    private Activity mContext;
    private String strStakeHolderId;
    private String strGenerateId;
    private String latitude, longitude;
    private GetViewOnType getViewOnType;


    /**
     * Applies each field skip rule to every formatted answer key. A set writes flag 1 with this
     * rule's question_id as the skip source, and a clear writes flag 0. A question is only claimed
     * when it has no skip source yet, and it is only cleared by the rule that claimed it. So one
     * rule never unskips a question that another rule skipped.
     */
    private void skipFields(String formId, List<FieldSkipPatternModel> skipModels, String question_id, String question_type, String response,
                            boolean isSkipPerform, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : skipModels) {
            List<String> skip_responses = getFormattedAnswerKey(formId, options, model.question_type);
            for (String response1 : skip_responses) {
                // A null or "0" is_unknown means the rule matches its listed responses. Any other
                // value means it matches the unknown placeholders, and then isSkipPerform is
                // ignored.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    String skip_question_id[] = model.skip_questions.split(",");

                    for (int i = 0; i < skip_question_id.length; i++) {
                        // unknown placeholder answers skip the questions, any other answer unskips them
                        if (response1.equalsIgnoreCase("9999999999999999") || response1.equalsIgnoreCase("99-99-9999")
                                || response1.equalsIgnoreCase("99:99") || response1.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared database may have been closed elsewhere, so it is
                            // reopened before every table access; a query on a closed
                            // SQLiteDatabase fails.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            String previousSkipFromQuestionId = table.getQuestionSkipFrom(
                                    appSession.getUserId(), skip_question_id[i], strStakeHolderId);
                            // A null or empty skip source means no rule owns this question yet, so
                            // this rule takes it.
                            if (previousSkipFromQuestionId == null || previousSkipFromQuestionId.equalsIgnoreCase("")) {
                                table.updateSkipQuestion(appSession.getUserId(), skip_question_id[i], question_id, question_type, response,
                                        1, strGenerateId, model.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            // The question is cleared only if this rule's question_id is its
                            // recorded skip source.
                            if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                    appSession.getUserId(), skip_question_id[i], strStakeHolderId))) {
                                table.updateSkipQuestion(appSession.getUserId(), skip_question_id[i], question_id, question_type, response,
                                        0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < model.response.size(); i++) {
                        String[] skip_question_ids = model.skip_questions.split(",");
                        // Only the answer is trimmed, so the rule's responses must match exactly,
                        // apart from case.
                        if (response1.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (String skip_question_id : skip_question_ids) {
                                // When the answer matches, isSkipPerform chooses between skipping
                                // and unskipping the listed questions.
                                if (isSkipPerform) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    String previousSkipFromQuestionId = table.getQuestionSkipFrom(
                                            appSession.getUserId(), skip_question_id, strStakeHolderId);
                                    if (previousSkipFromQuestionId == null || previousSkipFromQuestionId.equalsIgnoreCase("")) {
                                        table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                1, strGenerateId, model.question_id);
                                    }

                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                            appSession.getUserId(), skip_question_id, strStakeHolderId))) {
                                        table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                0, strGenerateId, "");
                                    }
                                }


                            }
                        } else {
                            // This runs once per expected response that the answer does not match.
                            // So with several expected responses, a non-matching entry can clear a
                            // skip when isSkipPerform is false.
                            if (skip_question_ids.length > 0) {
                                if (!isSkipPerform) {
                                    for (String skip_question_id : skip_question_ids) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                        if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                                appSession.getUserId(), skip_question_id, strStakeHolderId))) {
                                            table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                    0, "");
                                        }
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
     * Shows or hides other forms for this stakeholder. When a trimmed answer equals a trimmed
     * expected response, ignoring case, each listed form gets flag 1 (hidden) if action_type is
     * "0" and flag 0 (visible) otherwise. Answers that match nothing change nothing, so a hidden
     * form stays hidden until a matching rule shows it.
     */
    private void skipForm(String formId, List<FormSkipPatternModel> skipFormList, String stakeholdId, List<OptionsModel> options, boolean isFlagActivate) {
        for (FormSkipPatternModel model : skipFormList) {
            List<String> expectedresponses = model.response;
            List<String> skip_responses = getFormattedAnswerKey(formId, options, model.question_type);
            for (String response1 : skip_responses) {
                for (int i = 0; i < expectedresponses.size(); i++) {
                    if (response1.trim().equalsIgnoreCase(expectedresponses.get(i).trim())) {
                        // Form ids are split on commas only. For example "12,13" gives "12" and
                        // "13", while "12, 13" gives " 13" with its leading space.
                        String[] skip_form_ids = model.skip_forms.split(",");
                        for (String skip_form_id : skip_form_ids) {
                            if (model.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDatabase);
                                // for hide
                                table.updateSkipForm(appSession.getUserId(), skip_form_id, stakeholdId, 1);
                            } else {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDatabase);
                                // for visible
                                table.updateSkipForm(appSession.getUserId(), skip_form_id, stakeholdId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void startRecoding() {
        // Recording starts only when the permission is already granted. Otherwise it asks for the
        // permission with request code 1 and records nothing on this call.
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then output file,
            // then encoder, and all of them before prepare. Setting the encoder before the format
            // throws IllegalStateException.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    private void startRecord() {
        // prepare must come before start. A failure is only logged, so no recording is made and no
        // error reaches the caller.
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            // The recorder is released and nulled so that a second stop call does nothing.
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
        // The action string must match the one the receiver listens for.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // Both stay null until the first location fix arrives.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

    }


    private void updateFormList(String stakeHolderId) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 1 to 3 go to the picture view, 200 to video, 201 to file import and 0 to
                // the barcode scanner. Each result is applied to the currently selected view
                // group, so that selection must still be the field that launched the request.
                case 1:
                case 2:
                case 3:
                    new PictureView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                case 200:
                    new VideoView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case 201:
                    new FileImportView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                case 0:
                    new BarCodeScanner(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                // Any other code is a child screen. A common_result of 1 or 2 is passed up with
                // RESULT_OK and this screen finishes, so the whole chain closes. A missing extra
                // reads as 0.
                default:
                    if (data.getIntExtra("common_result", 0) == 1) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("common_result", 1);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else if (data.getIntExtra("common_result", 0) == 2) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("common_result", 2);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        switch (requestCode) {
                            // Request 6 returns result 2 even when the child set no common_result.
                            case 6:
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("common_result", 2);
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                                break;
                        }
                    }
            }
        }
    }


}
