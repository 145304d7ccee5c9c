package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Screen for answering a detail screening form. It applies field and form skip patterns to the
 * stored answers, records audio, takes the location on submit and relays results from media
 * pickers and child screens.
 */
public class DetailScreeningFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private ActivityFormBinding binding;

    private Activity mContext;
    private AppSession appSession;

    private GetViewOnType getViewOnType;

    private SQLiteDatabase myDataBase;
    private String strFormId;
    private String strStakeHolderId;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;

    private LocationTracker locationTracker;
    private String latitude;
    private String longitude;


    // apply the field skip patterns for the given answer and update the skip flags of the target questions
    private void skipFields(String strFrom, List<FieldSkipPatternModel> fieldSkipPatternModelList, String strFormId, String strSessionId, String strVisitId, boolean isSetMap, List<OptionsModel> optionsModelList) {
        // Runs once per pattern and once per formatted answer, so a multi-answer question can set
        // and clear the same target in a single call.
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModelList) {// get the model for skipping fields
            List<String> answer = getFormattedAnswerKey(strFrom, optionsModelList, fieldSkipPatternModel.question_type);
            for (String answerKey : answer) {
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = null;
                // A null is_unknown counts as "0", so the answer is matched against the pattern's
                // response list. Otherwise the response list is ignored and only the default
                // values below decide.
                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) { // if not an unknow ans
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) { // get the response list for the question
                        // Only the answer is trimmed here, so the response strings must be stored
                        // without surrounding spaces.
                        if (answerKey.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) { // if user answer match with the skip response
                            // skip the question present
                            String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                            for (int i = 0; i < skipQuestion.length; i++) {
                                if (isSetMap) {
                                    // The handle can be closed elsewhere between calls, so it is
                                    // reopened and a fresh table wrapper is built on it before
                                    // each use.
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                                    String skipFrom = detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId);
                                    // The skip is only written if no other question has already
                                    // skipped the target. The first question that skips a target
                                    // becomes its owner.
                                    if ((skipFrom == null || skipFrom.equalsIgnoreCase("")))
                                        detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 1, fieldSkipPatternModel.question_id); // update the question as skiped

                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    // A revert only clears a skip owned by this same question, so
                                    // clearing one answer cannot undo a skip set by another
                                    // question.
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId))) // from the same question where it has been previously skipped
                                        detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 0, ""); // reset the skip flag

                                }
                            }
                        }
                    }
                } else {
                    String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                    // In this branch isSetMap is not checked: a default value always sets the skip
                    // and any other answer always tries to revert it.
                    for (int i = 0; i < skipQuestion.length; i++) {
                        // if no value or default date, time or datetime selected
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // skip the question present
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);

                            String skipFrom = detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId);
                            if ((skipFrom == null || skipFrom.equalsIgnoreCase("")))
                                detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 1, fieldSkipPatternModel.question_id); // update the question as skiped
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(detailScreeningQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestion[i], strStakeHolderId))) // from the same question where it has been previously skipped
                                detailScreeningQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestion[i], strFormId, strSessionId, strVisitId, 0, ""); // reset the skip flag
                        }
                    }
                }
            }
        }
    }

    // skip form
    private void skipForm(String strFrom, List<FormSkipPatternModel> formSkipPatternModelList, String strFormId, List<OptionsModel> optionsModelList, boolean isSetMap) {
        // Form skips set or clear flag 1/0 with no check of which question set it, so a revert
        // here clears the flag whatever set it.
        for (FormSkipPatternModel formSkipPatternModel : formSkipPatternModelList) {
            // get the model for skipping forms
            List<String> response = formSkipPatternModel.response;
            List<String> answers = getFormattedAnswerKey(strFrom, optionsModelList, formSkipPatternModel.question_type);
            for (String answer : answers) {
                for (int i = 0; i < response.size(); i++) { // get the list of response from service for the question
                    // Unlike field skips, both the answer and the response are trimmed before
                    // comparing.
                    if (answer.trim().equalsIgnoreCase(response.get(i).trim())) {
                        String[] skipForms = formSkipPatternModel.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {
                            // skip the form present
                            if (isSetMap) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strFormId, 1); // skip other forms
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strFormId, 0);// revert back skip flag for other forms
                            }
                        }
                    }
                }
            }
        }
    }

    private void startRecoding() {
        // check for permission
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();// get the file path to save audio
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then output file and
            // encoder. Setting them out of order throws IllegalStateException.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            // Recording does not start after the request is granted; the user has to trigger it
            // again.
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    // start recording
    private void startRecord() {
        try {
            // prepare must come before start. Failures are only logged, so the user gets no
            // notice.
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // stop recording
    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                // Stop, reset and release run in this order, and the field is nulled so a second
                // call does nothing.
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // call this method to save the form into the db
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is checked. If it is off, the user is sent to location
            // settings and nothing is saved until submit is pressed again.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps,
                        (dialog, which) -> {
                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 100 matches none of the media codes in
                            // onActivityResult, so a RESULT_OK return falls into the common_result
                            // branch.
                            startActivityForResult(myIntent, 100);
                        });
                return;
            }

            // The coordinates are read from LocationSession right away, so they hold whatever was
            // stored at this moment. gotLocation may replace them later.
            locationTracker.onUpdateLocation();
            LocationSession locationSession = new LocationSession(mContext);
            latitude = locationSession.getLatitude();
            longitude = locationSession.getLongitude();

            try {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                // Errors are only logged, so the confirmation dialog is still shown.
                detailScreeningQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.msg_submition));
            builder.setPositiveButton("Ok", (dialog, which) -> {
                dialog.dismiss();
                // Answers are read from the database only after confirmation, so the latest stored
                // answers are sent.
                List formQuestionModelList = new ArrayList<>();
                formQuestionModelList.addAll(getAllDataFromDatabase());
                setOfflineData(formQuestionModelList);
            });
            builder.setNegativeButton("Cancel", (dialog, which) -> {
                // Only the Cancel button re-enables tvNext. Dismissing the dialog through
                // setCancelable(true) does not run this listener.
                binding.tvNext.setEnabled(true);
                dialog.dismiss();
            });
            builder.show();
        } else CommonUtils.requestPermission(mContext);
    }

    // update the status of this form in the stakeholder form list
    private void updateFormList(String isCompleted) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            // The trailing 1 is always passed; only the completion status varies by caller.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, isCompleted, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Tells listeners of the "interact_user" action that the logout timer fired.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // These overwrite the values read in submitData if a fix arrives afterwards.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                // The result goes to the currently selected view group, so that group must be the
                // one that launched the request. Codes 1–3 share the picture handler.
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // data must be non-null here. Only common_result 1 or 2 is passed back to the
                // caller before finishing; any other value leaves this screen open.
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
                }

            }
        }

    }

}
