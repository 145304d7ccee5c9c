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
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FormActivityQuestionsTable;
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

/**
 * Question-wise form screen: it loads the form's questions, writes question and form skip state to
 * the local database as answers change, and hands submission off to preview or offline storage.
 */
public class AllQuestionWiseFormActivity extends AppCompatActivity implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener,ViewReturnListener {

    private SQLiteDatabase myDataBase;
    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    private LocationTracker locationTracker;
    private String latitude, longitude, strStakeHolderId, strUID, strFormId;
    private String strBatchId,strQcType;
    private boolean isFromQC;
    private AppSession appSession;
    private ViewGroup viewGroup;
    private HBNCApplication hbncApplication;

    /**
     * Waits 100 ms on a worker thread so checkValueOfInsertions runs on the UI thread only after
     * onCreate has returned.
     */
    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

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
            // The Handler is created in onPostExecute on the main thread, so the progress bar is
            // hidden on the main thread 2000 ms after loading starts.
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
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_partially_submit:
                // Partial submit and Next both run their work as AsyncTasks and never block the
                // click handler.
                new AsyncTaskPartiallySubmit().execute();

                break;
            case R.id.tvNext:
            new AsyncTaskNextQuestion().execute();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_question_wise_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = this;
        appSession = new AppSession(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // The activity registers itself on the default EventBus as soon as it is created.
        EventBus.getDefault().register(mContext);
        // Intent values are read first because the later setup steps use the ids they set.
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext, this);
        // The progress bar stays visible until the delayed hide in AsyncLoadDataFirst.
        ProgressBar pbAllQuestion = binding.pbAllQuestion;
        if (pbAllQuestion != null) {
            pbAllQuestion.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
    }

    private void skipFields(String formId, List<FieldSkipPatternModel> listFieldSkipPattern, String response, String latitude, String longitude, boolean isChained,List<OptionsModel> listOptions) {
        // This flag is never reset inside the call, so once any answer matches any pattern, the
        // clearing block below is skipped for every later pattern and answer.
        boolean skipLogic = false;
        for (FieldSkipPatternModel fieldSkipPatternModel : listFieldSkipPattern) {
            for (String strAnswer : getFormattedAnswerKey(formId, listOptions,fieldSkipPatternModel.question_type)) {
                // A nonzero is_unknown switches this pattern to literal matching: when the answer
                // equals one of the four literal values below, every listed question is skipped;
                // any other answer clears the skips this question set.
                if (fieldSkipPatternModel.is_unknown != null && !fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {

                    // split(",") on an empty string yields one empty id, and a null skip_questions
                    // throws before any row changes.
                    String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                    for (int k = 0; k < arrSkip.length; k++) {
                        if (strAnswer.equalsIgnoreCase("9999999999999999") || strAnswer.equalsIgnoreCase("99-99-9999")
                                || strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The helper's database may have been closed elsewhere, so it is
                            // reopened before each table is built on it.
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            // A skip is recorded only when no other question already owns it, so
                            // the first question to skip a target keeps ownership and its id is
                            // stored as the source.
                            String strSkipID = formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId);
                            if (strSkipID == null || strSkipID.equalsIgnoreCase("")) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 1, fieldSkipPatternModel.question_id);
                            }

                        } else if (!strAnswer.equalsIgnoreCase("9999999999999999") && !strAnswer.equalsIgnoreCase("99-99-9999")
                                && !strAnswer.equalsIgnoreCase("99:99") && !strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            // The skip is cleared only when this question is the recorded source,
                            // so one question never clears a skip that another question set.
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                            }
                        }
                    }
                } else {
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                        if (strAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {

                            if (!skipLogic)
                                skipLogic = true;

                            String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                            for (int k = 0; k < arrSkip.length; k++) {
                                // Matching answers set the skip when chained and clear this
                                // question's own skips when not chained.
                                if (isChained) {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                                    String strSkipID = formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId);
                                    if (strSkipID == null || strSkipID.equalsIgnoreCase("")) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                        formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                                    }
                                }
                            }
                        }
                    }
                    // No answer matched so far in this call, so this question's skips are cleared.
                    if (!skipLogic) {
                        String[] arrSkip = fieldSkipPatternModel.skip_questions.split(",");
                        for (int k = 0; k < arrSkip.length; k++) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormActivityQuestionsTable formTable = new FormActivityQuestionsTable(myDataBase);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(formTable.getQuestionSkipFrom(appSession.getUserId(), arrSkip[k],strStakeHolderId))) {
                                formTable.updateSkipQuestion(appSession.getUserId(), arrSkip[k], response, latitude, longitude, 0, "");
                            }
                        }

                    }
                }

            }
        }
    }

    private void skipForm(String formId, List<FormSkipPatternModel> listFormSkipPattern, String response,List<OptionsModel> listOptions, boolean isChained) {
        for (FormSkipPatternModel formSkipPattern : listFormSkipPattern) {
            List<String> listFormSkipResponse = formSkipPattern.response;

            for (String strAnswer : getFormattedAnswerKey(formId, listOptions,formSkipPattern.question_type)) {
                for (int i = 0; i < listFormSkipResponse.size(); i++) {
                    // Both sides are trimmed here, while the field patterns above trim only the
                    // answer.
                    if (strAnswer.trim().equalsIgnoreCase(listFormSkipResponse.get(i).trim())) {
                        // Form skips have no clearing path: each matching answer writes every
                        // listed form, with flag 1 when chained and 0 otherwise.
                        String[] arrSkipForm = formSkipPattern.skip_forms.split(",");
                        for (int j = 0; j < arrSkipForm.length; j++) {
                            if (isChained) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrSkipForm[j], response, 1);

                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), arrSkipForm[j], response, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void submitData() {
        if (CommonUtils.checkPermission(mContext)) {

            LocationManager lm = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gps_enabled = false;

            // The network provider is what is tested here; when it is off, the user is sent to
            // location settings and nothing is submitted.
            gps_enabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!gps_enabled) {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 100);

                    }
                });
            } else {

                // Coordinates are read back from LocationSession, so they are whatever was last
                // stored there; gotLocation can replace them later.
                locationTracker.onUpdateLocation();
                LocationSession ls = new LocationSession(mContext);
                latitude = ls.getLatitude();
                longitude = ls.getLongitude();

                // Stays 0 if the lookup throws, which leads to the plain submit dialog instead of
                // the preview one.
                int isPreview = 0;
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formStakeHolderTable = new FormActivityQuestionsTable(myDataBase);
                    isPreview = formStakeHolderTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AlertDialog.Builder builder = null;
                if (isPreview != 0) {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_preview));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(mContext, PreviewQuestionStudyFormActivity.class);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("uid", strUID);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                            // The key is spelled "btach_id", and the receiving screen must read
                            // that exact key.
                            intent.putExtra("btach_id", strBatchId);
                            // Sent as 1 when the form was opened from QC, otherwise 0.
                            intent.putExtra("is_synced",isFromQC?1:0);
                            mContext.startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Cancelling re-enables Next so the user can try submitting again.
                            binding.tvNext.setEnabled(true);
                        }
                    });
                    // Submits straight away without opening the preview screen.
                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            setOfflineData(getAllDataFromDatabase());
                        }
                    });

                } else {
                    builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(getString(R.string.msg_submition));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            // The rows are copied into a new list before being passed to
                            // setOfflineData.
                            final List listFormQuestionDbModel = new ArrayList<>();
                            listFormQuestionDbModel.addAll(getAllDataFromDatabase());
                            setOfflineData(listFormQuestionDbModel);

                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            binding.tvNext.setEnabled(true);
                            dialogInterface.dismiss();
                        }
                    });
                }
                builder.show();
            }
        } else {
            CommonUtils.requestPermission(mContext);
        }
    }

    private void updateFormList(String isUpdated) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDataBase);
            // The trailing 1 is passed through to updateStatus with the given isUpdated value; any
            // failure is only logged.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, isUpdated, strStakeHolderId,1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Logout is signalled only through the "interact_user" broadcast; this screen is not
        // finished here.
        Intent in = new Intent("interact_user");
        sendBroadcast(in);
    }

    @Override
    public void getView(ViewGroup viewGroup) {
        // Kept so media, file and barcode results can be written into the view that launched them.
        this.viewGroup=viewGroup;
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; any other result code leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // Request codes 1 to 3 go to PictureView, 200 to VideoView, 201 to FileImportView and
            // 0 to BarCodeScanner, each a fresh helper given the stored viewGroup.
            if(requestCode==1||requestCode==2||requestCode==3) {
                PictureView pictureView = new PictureView(this);
                pictureView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if(requestCode==200)
            {
                VideoView videoView = new VideoView(this);
                videoView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if(requestCode==201)
            {
                FileImportView fileImportView = new FileImportView(this);
                fileImportView.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else if (requestCode == 0)
            {
                BarCodeScanner barCodeScanner = new BarCodeScanner(this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, viewGroup);
            }
            else {
                Intent intent;

                // A common_result of 1 or 2 is passed back to the caller and this screen finishes;
                // any other value keeps it open.
                if (data.getIntExtra("common_result", 0) == 1) {
                    intent = new Intent();
                    intent.putExtra("common_result", 1);
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    intent = new Intent();
                    intent.putExtra("common_result", 2);
                } else {
                    return;
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
