package org.bralaza.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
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
import org.bralaza.utils.ViewReturnListener;

public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    //variables
    private Activity mContext;
    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private String strFormId, strStakeHolderId, strBatchId, strQcType;
    private ViewGroup viewGroup;
    private HBNCApplication hbncApplication;
    private boolean isFromQC;
    private SQLiteDatabase myDataBase;
    private LocationTracker locationTracker;
    private String latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.j(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        org.greenrobot.eventbus.c_2.c().n(mContext);
        // Intent values are read before getIds and setHeader, which use the form and stakeholder
        // ids.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        // The spinner is shown before the load task starts and is hidden by that task.
        if (binding.pbAllQuestion != null) binding.pbAllQuestion.setVisibility(View.VISIBLE);
        new AsyncLoadDataFirst().execute();
    }

    @Override
    public void doLogout() {
        // Logout is only signalled here as the "interact_user" broadcast. Whoever receives that
        // action decides what to do with it.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * For each field skip pattern the answer is expanded into keys first, then one of two modes
     * applies: "unknown" mode when is_unknown is set and not "0", otherwise response matching.
     * skip_questions is a comma-separated list of question ids.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> skipPatternForeignKey, String formId,
                            String stakeHolderId, String uId, boolean isSkip, List<OptionsModel> optionsList) {

        int k = 0;

        for (FieldSkipPatternModel skiPatternModel : skipPatternForeignKey) {
            List<String> answerList = getFormattedAnswerKey(answer, optionsList, skiPatternModel.question_type);
            for (String strAnswer : answerList) {
                if (skiPatternModel.is_unknown != null && !skiPatternModel.is_unknown.equalsIgnoreCase("0")) {
                    String[] values = skiPatternModel.skip_questions.split(",");
                    for (int i = 0; i < values.length; i++) {
                        // an "unknown" answer skips the linked questions, any other answer releases them
                        if (strAnswer.equalsIgnoreCase("9999999999999999")
                                || strAnswer.equalsIgnoreCase("99-99-9999") || strAnswer.equalsIgnoreCase("99:99") ||
                                strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            // Reopen the shared handle if it has been closed since onCreate before
                            // building a table wrapper on it.
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);
                            String dbQuesId = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[i], strStakeHolderId);
                            // A question is claimed only when no other question has already
                            // skipped it, and this question is then recorded as the one that
                            // skipped it.
                            if (dbQuesId == null || dbQuesId.equalsIgnoreCase("")) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[i], formId, stakeHolderId, uId, 1, skiPatternModel.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);

                            // Releasing is limited to questions this question skipped, so a skip
                            // set by another question survives. A null lookup result compares
                            // unequal, so it releases nothing.
                            if (skiPatternModel.question_id.equalsIgnoreCase(contactInfoFormQuestionAnswerTable
                                    .getQuestionSkipFrom(appSession.getUserId(), values[i], strStakeHolderId))) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[i], formId, stakeHolderId, uId, 0, "");
                            }
                        }
                    }
                } else {
                    // Any matching response skips the listed questions when isSkip is true and
                    // releases them when it is false.
                    for (int i = 0; i < skiPatternModel.response.size(); i++) {
                        if (strAnswer.trim().equalsIgnoreCase(skiPatternModel.response.get(i))) {
                            k = 1;
                            String[] values = skiPatternModel.skip_questions.split(",");
                            for (int j = 0; j < values.length; j++) {
                                if (isSkip) {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                            ContactInfoFormQuestionAnswerTable(myDataBase);

                                    String dbQuesId = contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[j], strStakeHolderId);
                                    if (dbQuesId == null || dbQuesId.equalsIgnoreCase("")) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                values[j], formId, stakeHolderId, uId, 1, skiPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                            ContactInfoFormQuestionAnswerTable(myDataBase);

                                    if (skiPatternModel.question_id.equalsIgnoreCase(contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[j], strStakeHolderId))) {
                                        contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                                values[j], formId, stakeHolderId, uId, 0, "");
                                    }
                                }
                            }
                        }
                    }

                    // With no matching response the listed questions are released, again only
                    // where this question is recorded as the one that skipped them.
                    if (k == 0) {
                        String[] values = skiPatternModel.skip_questions.split(",");
                        for (int k1 = 0; k1 < values.length; k1++) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new
                                    ContactInfoFormQuestionAnswerTable(myDataBase);

                            if (skiPatternModel.question_id
                                    .equalsIgnoreCase(contactInfoFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), values[k1], strStakeHolderId))) {
                                contactInfoFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),
                                        values[k1], formId, stakeHolderId, uId, 0, "");
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Unlike skipFields, both sides are trimmed, only a matching answer acts, and there is no
     * record of which question skipped a form. A release therefore clears the form's flag even if
     * another answer set it.
     */
    private void skipForm(String answer, List<FormSkipPatternModel> skipPatternForeignKey, String strStakeHolderId,
                          List<OptionsModel> optionsList, boolean isSkip) {

        for (FormSkipPatternModel skiPatternModel : skipPatternForeignKey) {
            List<String> answerList2 = skiPatternModel.response;
            List<String> answerList = getFormattedAnswerKey(answer, optionsList, skiPatternModel.question_type);
            for (String strAnswer : answerList) {
                for (int i = 0; i < answerList2.size(); i++) {
                    if (strAnswer.trim().equalsIgnoreCase(answerList2.get(i).trim())) {
                        String[] values = skiPatternModel.skip_forms.split(",");
                        for (int j = 0; j < values.length; j++) {
                            if (isSkip) {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), values[j], strStakeHolderId, 1);
                            } else {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), values[j], strStakeHolderId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {
            LocationManager mGPSService = (LocationManager) mContext.getSystemService(
                    Context.LOCATION_SERVICE);
            // Only the network location provider is checked before the submit dialogs are shown.
            Boolean gps_enabled = mGPSService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gps_enabled) {
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                // These are the values the session holds at this moment. gotLocation may replace
                // them later.
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialogue;
                // This stays 0 if the preview query throws, so a failing lookup falls through to
                // the plain submission dialog.
                int isCheckPreview = 0;
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable questionAnswerTable = new
                            ContactInfoFormQuestionAnswerTable(myDataBase);
                    isCheckPreview = questionAnswerTable.isPreview(appSession.getUserId(), strFormId,
                            appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-zero preview count offers three paths. OK opens the preview and closes
                // this screen, Cancel stays here, and the neutral button submits without a
                // preview.
                if (isCheckPreview != 0) {
                    alertDialogue = new AlertDialog.Builder(mContext);
                    // The dialog cannot be dismissed without a button, so Next is re-enabled only
                    // through Cancel.
                    alertDialogue.setCancelable(false);
                    alertDialogue.setMessage(getString(R.string.msg_preview));
                    alertDialogue.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionContactUsActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                            // Extra keys must match what the preview screen reads, spelling
                            // included.
                            intent.putExtra("btach_id", strBatchId);
                            intent.putExtra("is_synced", isFromQC ? 1 : 0);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    alertDialogue.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Cancel re-enables Next so the user can try submitting again.
                            binding.tvNext.setEnabled(true);
                        }
                    });
                    alertDialogue.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The neutral path submits straight from the stored answers and skips
                            // the preview.
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });
                } else {
                    alertDialogue = new AlertDialog.Builder(mContext);
                    alertDialogue.setCancelable(false);
                    alertDialogue.setMessage(getString(R.string.msg_submition));
                    alertDialogue.setPositiveButton(getString(R.string.ok), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    List questionList = new ArrayList<>();
                                    questionList.addAll(getAllDataFromDatabase());
                                    setOfflineData(questionList);
                                }
                            });
                    alertDialogue.setNegativeButton(getString(R.string.cancel), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    binding.tvNext.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });
                }
                alertDialogue.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0,
                        R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 100 matches none of the media codes in
                                // onActivityResult, so its result goes to the common_result
                                // branch.
                                startActivityForResult(intent, 100);
                            }
                        });
            }
        } else {
            // Nothing is submitted on this pass, and the user has to tap again after granting.
            CommonUtils.requestPermission(mContext);
        }
    }

    /**
     * Stores the group that media and scan results are delivered into. It stays null until a view
     * reports itself.
     */
    @Override
    public void getView(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * Marks the pair of forms with status 1 for this stakeholder. Failures are only printed, and
     * the caller is not told.
     */
    private void updateFormList(String otherFormId) {
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            StakeHolderFormListTable stakeHolderFormListTable =
                    new StakeHolderFormListTable(myDataBase);

            stakeHolderFormListTable.updateStatus(appSession.getUserId(),
                    strFormId, otherFormId, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The 100 ms background sleep only delays checkValueOfInsertions, which runs on the UI thread,
     * until after onCreate has returned.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            checkValueOfInsertions();
            // The spinner is hidden a fixed 2000 ms after loading starts, whether or not the view
            // work has finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding.pbAllQuestion != null)
                        binding.pbAllQuestion.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }

    @Override
    public void gotLocation(Location location) {
        // A location callback overwrites whatever coordinates were last read from LocationSession.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Each request code is handed to the matching dynamic view, together with the group
            // last reported through getView.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 200) {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 201) {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else if (requestCode == 0) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, viewGroup);
            } else {
                // Only common_result 1 or 2 is passed back to the caller and closes this screen.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }
}
