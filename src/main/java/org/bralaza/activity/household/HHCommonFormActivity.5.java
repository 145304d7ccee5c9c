package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Household common form activity
 **/
public class HHCommonFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private Context mContext;
    private ActivityFormBinding binding;
    private LocationTracker locationTracker;
    private AppSession appSession;
    private String latitude, longitude;
    private FormQuestionDbModel formQuestionDbModel;
    private HBNCApplication hbncApplication;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the current question. Submit cancel and preview both depend
     * on it.
     */
    private int questionPointer = 0;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ViewGroup firstAddMoreAnswer;
    private boolean isFirsTimeAdd = false;
    private String strVillageId, strHHId, strProjectId, strSiteId, strFormId;
    /**
     * Question ids whose extra responses are limited by addMoreResponse size rather than
     * countMoreResponse. A value of false means at least one extra response was added.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Number of extra responses added for questions not in isFirstTimeAddMap. Add and remove keep
     * it within 0..multiple_number_answer−1.
     */
    private int countMoreResponse = 0;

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
            // callApi runs on the main thread after a 100 ms background pause. The progress bar is
            // hidden one second later whether or not loading has finished.
            callApi();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // binding.pbStudyForm is null-checked because it may be absent from some
                    // variants of the layout.
                    if (binding.pbStudyForm != null) {
                        binding.pbStudyForm.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sleeps 100 ms off the main thread. The wait happens before any post-execute
                // step.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Applies each skip pattern to the given answer and sets or clears skip marks on the listed
     * questions. A mark is only set when the target has none, and only cleared when it came from
     * this pattern's question_id. This lets two questions that skip the same target avoid undoing
     * each other.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> fieldSkipPatternModelList, String question_id, String column, String quesAns, boolean edits, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : fieldSkipPatternModelList) {
            List<String> answerFormattedList = getFormattedAnswerKey(answer, options, model.question_type);
            for (String answerKey : answerFormattedList) {
                // Patterns whose is_unknown is null or "0" act on answer values listed in
                // response. The else branch acts only on the four literal values tested below.
                if (model.is_unknown == null || model.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < model.response.size(); i++) {
                        // skip_questions is a comma-separated list of question ids, split again on
                        // every pass over response.
                        String[] skip_question = model.skip_questions.split(",");
                        if (answerKey.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (int j = 0; j < skip_question.length; j++) {
                                // With edits true, a matching answer marks each target as skipped
                                // (flag 1) and records model.question_id as the source. With edits
                                // false, the same match clears the mark, and only if this pattern
                                // set it.
                                if (edits) {
                                    // myDataBase can be closed elsewhere, so it is reopened before
                                    // every table access in this method.
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                    String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                    if (skipFrom == null || skipFrom.equalsIgnoreCase("")) {
                                        hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 1, model.question_id);
                                    }

                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                    String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                    if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                        hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 0, "");
                                    }
                                }
                            }
                        } else if (skip_question.length > 0 && !edits) {
                            for (int j = 0; j < skip_question.length; j++) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                                String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[j], strHHId);
                                if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                    hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[j], question_id, column, quesAns, 0, "");
                                }
                            }
                        }
                    }
                } else {
                    String[] skip_question = model.skip_questions.split(",");
                    for (int i = 0; i < skip_question.length; i++) {
                        // These four strings are compared literally. Any other answer clears marks
                        // this pattern set instead of setting new ones.
                        if (answerKey.equalsIgnoreCase("9999999999999999") || answerKey.equalsIgnoreCase("99-99-9999") || answerKey.equalsIgnoreCase("99:99") || answerKey.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                            String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[i], strHHId);
                            if (skipFrom == null || skipFrom.equalsIgnoreCase("")) {
                                hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[i], question_id, column, quesAns, 1, model.question_id);
                            }
                        } else {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHCommonFormTable hhCommonFormTable = new HHCommonFormTable(myDataBase);
                            String skipFrom = hhCommonFormTable.getQuestionSkipFrom(appSession.getUserId(), skip_question[i], strHHId);
                            if (model.question_id.equalsIgnoreCase(skipFrom)) {
                                hhCommonFormTable.updateSkipQuestion(appSession.getUserId(), skip_question[i], question_id, column, quesAns, 0, "");
                            }
                        }
                    }
                }
            }
        }
    }

    private void submitData() {
        if (CommonUtils.checkPermission(HHCommonFormActivity.this)) {
            LocationManager locationService = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            // Only the network provider is checked. If it is off, the user is sent to location
            // settings instead of submitting.
            boolean isLocationEnabled = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isLocationEnabled) {
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                // Coordinates come from LocationSession, not from the onUpdateLocation call just
                // above.
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.msg_submition));
                alertDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    // On confirm, every stored answer is read back from the database and handed to
                    // setOfflineData in one list.
                    List<FormQuestionDbModel> listDBQuestionsList = new ArrayList<>();
                    listDBQuestionsList.addAll(getAllDataFromDatabase());
                    setOfflineData(listDBQuestionsList);
                });
                alertDialog.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    // Cancel steps questionPointer back by one and re-enables Next, leaving the
                    // form on the question shown before the dialog.
                    questionPointer--;
                    binding.tvNext.setEnabled(true);
                    dialog.dismiss();
                });
                alertDialog.show();
            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, (dialogInterface, i) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 100);
                });
            }
        } else {
            // Without permission nothing is submitted. The user must trigger submit again after
            // granting.
            CommonUtils.requestPermission(HHCommonFormActivity.this);
        }
    }

    private void updateFormList(String status) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHCommonFormListTable hhCommonFormListTable = new HHCommonFormListTable(myDataBase);
            // Errors are printed and swallowed, so a failed status update does not stop the
            // caller.
            hhCommonFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strHHId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Sends an "interact_user" broadcast when the logout timer expires.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request codes 1–3, 200, 201 and 0 go to the media or
        // scanner view of the question group selected now.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                PictureView pictureView = new PictureView(HHCommonFormActivity.this);
                pictureView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                VideoView videoView = new VideoView(HHCommonFormActivity.this);
                videoView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 201) {
                FileImportView fileImportView = new FileImportView(HHCommonFormActivity.this);
                fileImportView.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                BarCodeScanner barCodeScanner = new BarCodeScanner(HHCommonFormActivity.this);
                barCodeScanner.onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else {
                // Any other request passes a child's common_result of 1 or 2 back to this
                // activity's caller and closes it. Other values keep it open.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 1);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("common_result", 2);
                    setResult(RESULT_OK, returnIntent);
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
            case R.id.iv_view:
                // Preview needs at least one answered question. At pointer 0 an alert is shown
                // instead.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Household Form", "Household Form", strHHId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                }
                break;
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
            case R.id.ivAddMore: {
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    // Questions already in isFirstTimeAddMap are limited by the size of
                    // addMoreResponse. The test is the same as size < limit, so with
                    // multiple_number_answer "3" adding stops once three responses exist. parseInt
                    // throws if the value is not numeric.
                    if (addMoreResponse.size() - 1 < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The view on screen before the first extra response is kept in
                        // firstAddMoreAnswer, and only once per activity.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Other questions count extras in countMoreResponse. With a limit of 3 it goes
                    // 0→1→2, giving two extra views plus the original.
                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse += 1;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            // Each extra MultipleFields block is five child views. Removal happens
                            // only when more than five exist, so the first block always stays.
                            if (binding.llMultiField.getChildCount() > 5) {
                                // remove the last five views of the multi field block
                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(view);
                                // index walks down from the last child, so i = 0..4 removes
                                // exactly the last five views.
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }
                        // Removes only while more than one response exists, so the first response
                        // is never taken away here.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                // remove the last five views of the multi field block
                                ViewGroup view = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(view);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }
                        // countMoreResponse only counts extras, so at zero the original response
                        // is left alone.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse -= 1;
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be set before the listener, header and progress steps below, which all
        // use it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form);
        hbncApplication = (HBNCApplication) getApplicationContext();
        Context mContext1 = this;
        // mContext must be assigned before LocationTracker.getInstance, which receives it.
        mContext = mContext1;
        appSession = new AppSession(mContext1);
        myDataBase = DbHelper.getInstanceDC(mContext1).getWritableDatabase();
        // Registration lets onEventMainThread receive "interact_user" events while the activity
        // exists.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        if (binding.pbStudyForm != null)
            binding.pbStudyForm.setVisibility(View.VISIBLE);
        new AsyncLoadDataFirst().execute();
    }

    @Subscribe
    public void onEventMainThread(String event) {
        // Any other event string is ignored.
        if (event != null && event.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cookie of 0 while paused and the current time on resume mark whether the form is in
        // the foreground.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        // The logout timer runs only between onResume and onPause.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key press restarts the logout countdown, so only true idleness reaches
        // doLogout.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
