package org.bralaza.activity.household;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.databinding.ActivityHhRegistrationBinding;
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
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class HHRegistrationFormActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private String strProjectId;
    private String strSiteId;
    private String strVillageId;
    private ActivityHhRegistrationBinding binding;
    private Context mContext;
    private static String TAG = HHRegistrationFormActivity.class.getSimpleName();
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private String strFormId;
    private int countMoreResponse;
    private boolean isFirsTimeAdd;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private FormQuestionDbModel formQuestionDbModel;
    private AppSession appSession;
    private LocationTracker locationTracker;
    private String hhId;
    private ViewGroup firstAddMoreAnswer;
    private Map<String, Boolean> isFirstTimeAddMap;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();

    /**
     * Applies or reverts the skip rules of one answered question. A target question stays skipped
     * by whichever question skipped it first, and only that same question can clear it. A target
     * that another question already holds is left alone both ways.
     */
    private void skipFields(String keyId, List<FieldSkipPatternModel> fieldSkipList, String key, String answerText, boolean value, List<OptionsModel> associateAnswerLists) {
        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipList) {//Traversing Skip Field questions

            for (String strAnswer : getFormattedAnswerKey(keyId, associateAnswerLists, fieldSkipPatternModel.question_type)) {//Getting Formatted AnswerKey

                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {//Skip pattern
                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {

                        if (strAnswer.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {
                            String skipQuestionIds = fieldSkipPatternModel.skip_questions;
                            String[] arrSkipQuestionIds = skipQuestionIds.split(",");

                            for (int k = 0; k < arrSkipQuestionIds.length; k++) {

                                if (value) {
                                    // The shared helper's database is reopened if it has been
                                    // closed.
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                                    String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                                    if (fromQuestionId == null || fromQuestionId.equalsIgnoreCase("")) {//Only when no question skips it yet
                                        table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 1, fieldSkipPatternModel.question_id, hhId);//Here value 1 is true : means to skip
                                    }
                                } else {//False : Means no skip
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                                    String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(fromQuestionId)) {//Only revert skips set by this question
                                        table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 0, "", hhId);//Here value 0 is false : means no skip
                                    }
                                }

                            }
                        }
                    }
                } else {//Skip blank or unknown
                    String skipQuestionIds = fieldSkipPatternModel.skip_questions;
                    String[] arrSkipQuestionIds = skipQuestionIds.split(",");
                    for (int k = 0; k < arrSkipQuestionIds.length; k++) {

                        // In the blank-or-unknown branch, only these four fixed answer values set
                        // the skip. Any other answer reverts the skip, but only if this question
                        // set it.
                        if (strAnswer.equalsIgnoreCase("9999999999999999") || strAnswer.equalsIgnoreCase("99-99-9999") || strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                            String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                            if (fromQuestionId == null || fromQuestionId.equalsIgnoreCase("")) {//Only when no question skips it yet
                                table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 1, fieldSkipPatternModel.question_id, hhId);//Here value 1 is true : means to skip
                            }

                        } else {//Reverting Operation
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);

                            String fromQuestionId = table.getQuestionSkipFrom(appSession.getUserId(), arrSkipQuestionIds[k]);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(fromQuestionId)) {//Only revert skips set by this question
                                table.updateSkipQuestion(appSession.getUserId(), arrSkipQuestionIds[k], key, answerText, 0, "", hhId);//Here value 0 is false : means no skip
                            }

                        }
                    }
                }
            }
        }
    }
    private void startRecoding() {
        // Without the permission, nothing is recorded. The permission is requested and recording
        // must be started again.
        if (AppMarshMallowPermission.checkPermission((Activity) mContext, AppMarshMallowPermission.getPermission(1))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission((Activity) mContext, AppMarshMallowPermission.getPermission(1), 1);
        }
    }

    /**
     * prepare must succeed before start. On failure the exception is printed and the recorder is
     * left unstarted.
     */
    private void startRecord() {
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled after release, so a second call does nothing.
     */
    private void stopRecoding() {
        try {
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

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private int questionPointer;

    private void submitData(final String status) {
        CommonUtils.hide_keyboard((Activity) mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the user must choose OK or Cancel. Cancel is the only path that
        // restores the pointer and the Next button.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.msg_submition));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                offlineData(status);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel steps questionPointer back one and re-enables Next, which was disabled
                // when Next was tapped.
                questionPointer--;
                binding.tvNext.setEnabled(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void doLogout() {
        // Sends the "interact_user" action as a broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Each id is set only when its extra is present, so a missing extra leaves the field as it
     * was.
     */
    public void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("hh_site_id") != null) {
            strSiteId = getIntent().getStringExtra("hh_site_id");
        }
        if (getIntent().getStringExtra("hh_village_id") != null) {
            strVillageId = getIntent().getStringExtra("hh_village_id");
        }
    }

    @Override
    public void gotLocation(Location location) {
        // Only the last fix is kept, stored as strings in the session.
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        appSession.setLatitude(String.valueOf(location.getLatitude()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Media, file and barcode results are handed to the view group that is selected when
            // the result arrives. It must still be the one that launched the request.
            if (requestCode == 1 || requestCode == 2 || requestCode == 3) {
                new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 200) {
                new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());

            } else if (requestCode == 201) {
                new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 0) {
                new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
            } else if (requestCode == 103) {
                int intValue = data.getIntExtra("common_result", 0);
                Log.e(TAG, "intValue 1 : " + intValue);

                Intent intent = new Intent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            } else if (data != null && data.getIntExtra("common_result", 0) == 1) {
                int intValue = data.getIntExtra("common_result", 0);
                Log.e(TAG, "intValue 1 : " + intValue);

                Intent intent = new Intent();
                intent.putExtra("common_result", 2);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Draft rows for this household are deleted after the system back handling has started
        // finishing the activity. A failure is only logged.
        super.onBackPressed();
        try {
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
            table.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving through the back icon clears the same draft rows as system back before
                // finishing.
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                HHRegistrationFormTable table = new HHRegistrationFormTable(myDataBase);
                table.deleteItems(appSession.getUserId(), strProjectId, strSiteId, strVillageId, appSession.getUserLanguageId(), hhId);

                finish();
                break;
            case R.id.iv_view:

                // The preview opens only after at least one question has been passed.
                if (questionPointer > 0)
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Household Listing Form", "Household Listing Form", hhId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                else
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                break;
            case R.id.tvNext:
                // Disabled until the task's work is done, so repeated taps cannot start
                // overlapping tasks.
                binding.tvNext.setEnabled(false);
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.ivAddMore:
                ViewGroup parent = null;
                // Questions already in the map are switched to false before the limit check. So
                // they stay on the list-size path on every later tap.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    // Once the question is in the map, the limit is checked against the list of
                    // added views instead of the counter. For example, with multiple_number_answer
                    // "3", a fourth response is refused once the list holds three. The field must
                    // parse as an integer, or parseInt throws.
                    if (addMoreResponse.size() - 1 >= Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {// Maximum addMore is multiple answer
                        Toast.makeText(mContext, getString(R.string.no_more_ans_response_required), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    // countMoreResponse counts extra responses beyond the first one. With
                    // multiple_number_answer "3", adds are allowed at counts 0 and 1, and refused
                    // at 2, giving three responses in total.
                    if (countMoreResponse >= Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {// Maximum addMore is multiple answer
                        Toast.makeText(mContext, getString(R.string.no_more_ans_response_required), Toast.LENGTH_SHORT).show();
                        break;
                    }

                    countMoreResponse++;
                }
                // The view group that was current before the first add is remembered once, while
                // the flag is still unset.
                if (!isFirsTimeAdd) {
                    parent = getViewOnType.getCurrentSelectedViewGroup();
                    firstAddMoreAnswer = parent;
                    isFirsTimeAdd = true;
                }
                setView(formQuestionDbModel, true);
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    ViewGroup parentRemove = null;
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        // A MultipleFields response takes five children of llMultiField. This
                        // removes the last five, walking back from the final index. For example,
                        // 15 children become 10. The check for more than five children keeps the
                        // first set in place.
                        if ((formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) && binding.llMultiField.getChildCount() > 5) {
                            parentRemove = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int counter = 5;
                            int pos = binding.llMultiField.indexOfChild(parentRemove);
                            for (int i = 0; i <= counter - 1; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos = pos - 1;
                            }
                        }

                        // Keeps at least one entry in addMoreResponse, so the first response is
                        // never removed here.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }

                    } else {

                        if ((formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) && binding.llMultiField.getChildCount() > 5) {
                            parentRemove = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int counter = 5;
                            int pos = binding.llMultiField.indexOfChild(parentRemove);
                            for (int i = 0; i <= counter - 1; i++) {
                                binding.llMultiField.removeViewAt(pos);
                                pos = pos - 1;
                            }
                        }

                        // The counter keeps removal in step with the adds that bumped it, and it
                        // never drops below zero.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }

                            countMoreResponse--;
                        }
                    }

                }
                break;
            case R.id.tvBackQuestion:
                // Same guard as Next against overlapping back tasks.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            default:
                break;
        }
    }

    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The 100 ms delay runs on the background thread, so the UI is not blocked.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hh_registration);
        mContext = this;
        appSession = new AppSession(this);

        isFirstTimeAddMap = new HashMap<>();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();
        EventBus.getDefault().register(this);

        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // One household id per activity instance. Skip updates and the draft-row deletion on
        // leaving are all keyed by it.
        hhId = CommonUtils.getRandomHHId(myDataBase);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        // The form is loaded only after RECORD_AUDIO is granted. Otherwise the permission is
        // requested with request code 1.
        if (AppMarshMallowPermission.checkPermission(this, Manifest.permission.RECORD_AUDIO))
            callApi();
        else
            AppMarshMallowPermission.requestPermission(this, Manifest.permission.RECORD_AUDIO, 1);
        getFormVersion();

    }

    @Subscribe
    public void onEventMainThread(String message) {

        // The same "interact_user" text, posted on EventBus, asks the user to enter the password
        // again.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }
}
