package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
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
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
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
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;

public class DetailScreeningAllQuestionActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

    private Activity mContext;

    private LocationTracker locationTracker;
    private String latitude, longitude;

    private SQLiteDatabase myDataBase;

    private AppSession appSession;
    private GetViewOnType getViewOnType;

    private String strStakeHolderId;
    private String strFormId;
    private String strQcType;
    private String strBatchId;

    private boolean isFromQC;
    private ActivityAllQuestionWiseFormBinding binding;

    /**
     * Applies one answer to the field skip patterns. A skipped question records which question
     * skipped it, and only that question may clear the skip, so two questions cannot undo each
     * other's skips.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> fieldSkipPatternModelList,
                            String strSectionId, String strFldId, String batchId, boolean isSkip, List<OptionsModel> optionsModels) {
        boolean isFind = false;
        for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
            // The answer is turned into keys per pattern, because the key format depends on that
            // pattern's question type.
            List<String> answerList = getFormattedAnswerKey(answer, optionsModels, model.question_type);
            for (String answerKey : answerList) {
                String[] skipQuestionId;
                // When is_unknown is set (anything but null or "0"), only the placeholder answers
                // below count, and the response list is not consulted.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {

                    // Each comma-separated id is handled on its own. An empty skip_questions
                    // yields a single empty id.
                    skipQuestionId = model.skip_questions.split(",");

                    for (int i = 0; i < skipQuestionId.length; i++) {
                        // Placeholder "unknown" answers skip the listed questions
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") ||
                                answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The database may have been closed elsewhere, so it is reopened
                            // before every table access in this class.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                            // Skip only when no other question already holds the skip, so the
                            // first skipper keeps ownership.
                            if (questionId == null || questionId.equalsIgnoreCase(""))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId, strSectionId, batchId, 1, model.question_id);
                        } else {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);

                            // Any other answer releases the skip, but only if this question is the
                            // one that set it.
                            if (model.question_id.equalsIgnoreCase(questionId))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId, strSectionId, batchId, 0, "");

                        }
                    }
                } else {

                    // A key that matches a listed response skips or releases the targets, as
                    // isSkip decides.
                    for (int j = 0; j < model.response.size(); j++) {
                        if (answerKey.trim().equalsIgnoreCase(model.response.get(j))) {
                            // isFind is set on the first match and is never reset inside this
                            // method, not even for later patterns.
                            if (!isFind)
                                isFind = true;

                            skipQuestionId = model.skip_questions.split(",");
                            for (int i = 0; i < skipQuestionId.length; i++) {
                                if (isSkip) {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                                    // Same ownership rule as above: never take over a skip held by
                                    // another question.
                                    if (questionId == null || questionId.equalsIgnoreCase(""))
                                        mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                                strSectionId, batchId, 1, model.question_id);
                                } else {

                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                    String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);

                                    if (model.question_id.equalsIgnoreCase(questionId))
                                        mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                                strSectionId, batchId, 0, "");
                                }
                            }
                        }
                    }

                    // No response matched, so the skips this question owns are released, which
                    // clears them after the answer changes.
                    if (!isFind) {
                        skipQuestionId = model.skip_questions.split(",");
                        for (int i = 0; i < skipQuestionId.length; i++) {

                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            DetailScreeningQuestionAnswerTable mQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            String questionId = mQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipQuestionId[i], strStakeHolderId);
                            if (model.question_id.equalsIgnoreCase(questionId))
                                mQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipQuestionId[i], strFldId,
                                        strSectionId, batchId, 0, "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks or clears whole forms (1 or 0) for every response that matches. Unlike skipFields,
     * there is no owner check here, so a later call overwrites an earlier one.
     */
    private void skipForm(String field, List<FormSkipPatternModel> pFormSkipPatternModelList,
                          String strSectionId, List<OptionsModel> mOptionsModelsList, boolean isSkipForm) {
        for (FormSkipPatternModel model : pFormSkipPatternModelList) {
            List<String> answer = model.response;
            List<String> answerFieldList = getFormattedAnswerKey(field, mOptionsModelsList, model.question_type);
            for (String fieldString : answerFieldList) {
                for (int i = 0; i < answer.size(); i++) {
                    // Both sides are trimmed and compared without case, so " Yes" matches "yes".
                    if (fieldString.trim().equalsIgnoreCase(answer.get(i).trim())) {
                        String[] skipForms = model.skip_forms.split(",");
                        for (int j = 0; j < skipForms.length; j++) {

                            if (isSkipForm) {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                mStakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strSectionId, 1);

                            } else {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);

                                mStakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipForms[j], strSectionId, 0);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Submission needs location permission and the network location provider. Without the
     * permission it only asks for it. Without the provider it only offers the settings screen.
     */
    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isNetworkEnable) {

                // The coordinates come from LocationSession right after an update is requested.
                // They are not taken from the Location object passed to gotLocation.
                locationTracker.onUpdateLocation();
                LocationSession mLocationSession = new LocationSession(mContext);
                latitude = mLocationSession.getLatitude();
                longitude = mLocationSession.getLongitude();

                boolean isWantToSkip = false;
                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    // A non-zero value sends the user to the preview screen instead of submitting.
                    int isPreviewID = detailScreeningQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                    if (isPreviewID != 0) {
                        isWantToSkip = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isWantToSkip) {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setCancelable(true);
                    String sMessage = getString(R.string.msg_preview);
                    alertDialogBuilder.setMessage(sMessage);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The extra keys must match what the preview screen reads.
                                    // is_synced is 1 only when the form was opened from QC.
                                    Intent mIntent = new Intent(mContext, PreviewQuestionStudyFormActivity.class);
                                    mIntent.putExtra("stakeholder_id", strStakeHolderId);
                                    mIntent.putExtra("form_id", strFormId);
                                    mIntent.putExtra("qc_type", strQcType);
                                    mIntent.putExtra("btach_id", strBatchId);
                                    mIntent.putExtra("is_synced", isFromQC ? 1 : 0);
                                    mContext.startActivity(mIntent);
                                    finish();
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel turns tvNext back on so the user can try submitting
                                    // again.
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });

                    alertDialogBuilder.show();
                } else {
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                    alertDialogBuilder.setCancelable(true);
                    String sMessage = getString(R.string.msg_submition);
                    alertDialogBuilder.setMessage(sMessage);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // The answers are reloaded from the database at confirm time,
                                    // so whatever is saved at that moment is submitted.
                                    List totalQueList = new ArrayList<>();
                                    totalQueList.addAll(getAllDataFromDatabase());
                                    setOfflineData(totalQueList);
                                }
                            });

                    alertDialogBuilder.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });

                    alertDialogBuilder.show();
                }
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 100 falls through to the common_result branch in
                        // onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                });
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Writes the status with flag 1 for this user, form and stakeholder. Failures are only logged.
     */
    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            StakeHolderFormListTable mStakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            mStakeHolderFormListTable.updateStatus(appSession.getUserId(),
                    strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Broadcasts "interact_user" instead of closing this screen directly.
        Intent intent = new Intent("interact_user");
        this.sendBroadcast(intent);
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Only RESULT_OK is handled. Media and scanner results go to the view group that is selected
     * at that moment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // Request codes 1 to 3 belong to PictureView, 200 to VideoView, 201 to FileImportView
            // and 0 to BarCodeScanner. Every other code is treated as a child screen result.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // A common_result of 1 or 2 is passed back to the caller and this screen finishes.
                // Any other value leaves the screen open.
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
                }
            }
        }
    }
}
