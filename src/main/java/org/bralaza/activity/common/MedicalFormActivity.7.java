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
import android.view.View;

import d.j.a.e_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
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

public class MedicalFormActivity extends e_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private AppSession appSession;
    private LocationTracker locationTracker;

    private String strGenerateId;
    private String latitude, longitude;
    private MediaRecorder myAudioRecorder;
    private String outputFile = null;
    private boolean isFromQC;
    private SQLiteDatabase myDataBase;
    private String strBatchId, strQcType;

    private ActivityFormBinding binding;
    private GetViewOnType getViewOnType;
    private String strFormId;

    private String strProjectId;
    private String strActivityId;
    private String strSubjectId;
    private String strStakeHolderId;


    /**
     * Keeps the coordinates as strings; location must not be null.
     */
    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Applies field skip rules for one answer. A question is skipped with flag 1 and owned by the
     * question that set it, and only that owner may release it with flag 0, so two rules aiming at
     * the same target do not undo each other.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> skipFieldForm, String strFormId, String strStakeHolderId, String strGenerateId, boolean isFromIntialization, List<OptionsModel> options) {
        for (FieldSkipPatternModel skipFieldModel : skipFieldForm) {
            for (String answerItem : getFormattedAnswerKey(answer, options, skipFieldModel.question_type)) {
                // "Unknown" sentinel answers skip the listed questions; any other answer releases them
                if (skipFieldModel.is_unknown != null && !skipFieldModel.is_unknown.equalsIgnoreCase("0")) {
                    // For example, skip_questions "q4,q7" gives the two targets q4 and q7.
                    String[] skipFields = skipFieldModel.skip_questions.split(",");
                    for (int k = 0; k < skipFields.length; k++) {
                        if (answerItem.equalsIgnoreCase("9999999999999999") ||
                                answerItem.equalsIgnoreCase("99-99-9999") || answerItem.equalsIgnoreCase("99:99") ||
                                answerItem.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared handle may have been closed elsewhere, so it is reopened
                            // as writable before each table is built; myDataBase itself must not
                            // be null.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            // Returns the id of the question that currently skips this target;
                            // null or empty means no question owns it yet.
                            String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[k], this.strStakeHolderId, this.strGenerateId);
                            if (fromQuestion == null || fromQuestion.equalsIgnoreCase("")) {
                                // Only an unowned target is claimed, so a skip set first by
                                // another question keeps that question as its owner.
                                formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[k], strFormId, strStakeHolderId, strGenerateId, 1, this.strGenerateId, skipFieldModel.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                            String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[k], this.strStakeHolderId, this.strGenerateId);
                            // Releasing is limited to targets this rule's question skipped,
                            // leaving targets owned by other questions skipped.
                            if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[k], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
                            }
                        }
                    }
                    // Rules marked unknown only react to the sentinel values and never reach the
                    // response matching below.
                    continue;
                }
                for (int i = 0; i < skipFieldModel.response.size(); i++) {
                    String[] skipFields = skipFieldModel.skip_questions.split(",");
                    // Only the answer is trimmed here, so a response stored with spaces around it
                    // never matches.
                    if (answerItem.trim().equalsIgnoreCase(skipFieldModel.response.get(i))) {
                        for (int j = 0; j < skipFields.length; j++) {
                            // With isFromIntialization a matching response claims its targets;
                            // otherwise it releases those this question owns.
                            if (isFromIntialization) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                if (fromQuestion == null || fromQuestion.equalsIgnoreCase("")) {
                                    formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 1, this.strGenerateId, skipFieldModel.question_id);
                                }
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                    formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
                                }
                            }
                        }
                    } else {
                        // A response that does not match releases owned targets only outside
                        // initialization, so initialization never clears a skip.
                        if (skipFields.length > 0) {
                            if (!isFromIntialization) {
                                for (int j = 0; j < skipFields.length; j++) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MedicalFormQuestionAnswerTable formFetchingTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                    String fromQuestion = formFetchingTable.getQuestionSkipFrom(appSession.getUserId(), skipFields[j], this.strStakeHolderId, this.strGenerateId);
                                    if (skipFieldModel.question_id.equalsIgnoreCase(fromQuestion)) {
                                        formFetchingTable.updateSkipQuestion(appSession.getUserId(), skipFields[j], strFormId, strStakeHolderId, strGenerateId, 0, this.strGenerateId, "");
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
     * Applies form-level skip rules. A matching response sets each listed form's flag to 1 during
     * initialization and to 0 otherwise, and non-matching answers leave form flags unchanged.
     * Unlike field skips, there is no owner check.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> skipForms, String studyId, List<OptionsModel> options, boolean isFromIntialization) {
        for (FormSkipPatternModel skipFormModel : skipForms) {
            List<String> skipResponses = skipFormModel.response;
            for (String answerItem : getFormattedAnswerKey(answer, options, skipFormModel.question_type)) {
                for (int i = 0; i < skipResponses.size(); i++) {
                    // Both sides are trimmed, so " Yes " matches "yes".
                    if (answerItem.trim().equalsIgnoreCase(skipResponses.get(i).trim())) {
                        String[] skipForm = skipFormModel.skip_forms.split(",");
                        for (int j = 0; j < skipForm.length; j++) {
                            if (isFromIntialization) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                formListTable.updateSkipForm(appSession.getUserId(), skipForm[j], studyId, 1);
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
                                formListTable.updateSkipForm(appSession.getUserId(), skipForm[j], studyId, 0);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Without the permission, recording does not start here; the request uses request code 1, and
     * the user must start recording again after granting it.
     */
    private void startRecoding() {
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires this order: audio source, then output format, then output
            // file and encoder, then prepare and start.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    /**
     * prepare() must come before start(). A failure in either is only logged, so the recorder can
     * be left not recording.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                // Clearing the reference after release makes a second stop call a no-op.
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before asking to submit, this requires the permission from CommonUtils and an enabled
     * network location provider; otherwise it requests the permission or offers the location
     * settings screen.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                // These values replace any coordinates stored by gotLocation with those held in
                // LocationSession.
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                // If the preview lookup throws, isPreview stays 0 and the plain submit dialog is
                // shown.
                int isPreview = 0;
                try {
                    isPreview = new MedicalFormQuestionAnswerTable(mContext).isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder;
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    // This dialog cannot be cancelled, so the user must choose preview, cancel or
                    // continue without preview.
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionMedicalActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("medical_generate_id", strGenerateId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("qc_type", strQcType);
                            intent.putExtra("btach_id", strBatchId);
                            // Sends 1 when this screen was opened from QC, else 0.
                            intent.putExtra("is_synced", isFromQC ? 1 : 0);
                            mContext.startActivity(intent);
                            // This screen closes once the preview screen is started, so it does
                            // not stay in the back stack.
                            finish();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-enables Next so the user can try submitting again after backing
                            // out.
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(true);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Copies the rows into a new list before passing them to
                            // setOfflineData.
                            List tempData = new ArrayList<>();
                            tempData.addAll(getAllDataFromDatabase());
                            setOfflineData(tempData);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                }
                builder.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 100 is not one of the media codes, so its result reaches
                        // the common_result branch of onActivityResult.
                        startActivityForResult(gpsOptionsIntent, 100);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Marks this form with the given status for the current stakeholder; database errors are only
     * logged.
     */
    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable formListTable = new StakeHolderFormListTable(myDataBase);
            formListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                // Request codes 1 to 3 are picture results. A new handler is built each time, and
                // the result goes to the view group that is currently selected.
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                Intent resultIntent;
                if (data.getIntExtra("common_result", 0) == 1) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 1);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    resultIntent = new Intent();
                    resultIntent.putExtra("common_result", 2);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }


    @Override
    public void doLogout() {
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

}
