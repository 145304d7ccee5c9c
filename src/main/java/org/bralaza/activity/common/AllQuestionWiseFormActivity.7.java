package org.bralaza.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * Form screen that applies dynamic eligibility rules and field skip patterns whenever a question's
 * answer changes, and keeps the inactivity logout timer running while it is in front.
 */
public class AllQuestionWiseFormActivity extends d_2 implements LocationResult, View.OnClickListener , 
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    /**
     * Log lines from this class appear under the StudyFormActivity tag.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private Activity mContext;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private SQLiteDatabase myDataBase;
    private String strFormId, strStakeHolderId;
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private ActivityAllQuestionWiseFormBinding binding;

    /**
     * The background step only pauses for 100 ms. An interruption is printed and the task still
     * completes.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @j_2
    public void onEventMainThread(JsonObject jsonObject) {
        Log.e("fdsfsdfs","12");
        if (jsonObject != null) {
            Log.e("fdsfsdfs","13");
            // The database may have been closed elsewhere, so every table access here is preceded
            // by a reopen check.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // All double quotes are removed from the text of the key so it compares as a bare
            // question id.
            FormQuestionDbModel questionDbModel = new FormActivityQuestionsTable(myDataBase).getSingleQuestion(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, jsonObject.y("QuestionKey").toString().replace("\"", ""));
            if (questionDbModel != null) {

                if (questionDbModel.dynamic_eligibility_status != null && !questionDbModel.dynamic_eligibility_status.equalsIgnoreCase("") && !questionDbModel.dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    List<DynamicEligibilitySettingModel> model = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, questionDbModel.questionId);

                    if (model != null && model.size() > 0) {
                        for (DynamicEligibilitySettingModel singleModel : model) {
                            // The untouched equation is kept because singleModel.equation is
                            // rewritten below. This original text is stored as a question's skip
                            // source and later compared when the skip is released.
                            String equation = singleModel.equation;
                            // Starts as "[]" and is only used after the view's answer key replaces
                            // it.
                            String key = new ArrayList<String>().toString();
                            int questionAtViewId = 0;
                            // Finds the view id of the answered question; the first matching saved
                            // answer wins, and its viewId must parse as an int.
                            for (FormAnswerDbModel answerModel : arlDBAnswerList) {
                                if (answerModel.questionId.equalsIgnoreCase(questionDbModel.questionId)) {
                                    questionAtViewId = Integer.parseInt(answerModel.viewId);
                                    break;
                                }
                            }
                            // With no saved answer (id stays 0) the rule is neither applied nor
                            // reverted.
                            if (questionAtViewId > 0) {

                                ViewGroup llQuestion = binding.llMain.findViewById(questionAtViewId);
                                key = getViewOnType.getAnswerKeyByView(questionDbModel.questionType, llQuestion, questionDbModel);

                                String[] values = key.split("\u00a7");

                                // Selected answer keys become "true", every other numeric key becomes "false"
                                for (int i = 0; i < values.length; i++) {

                                    // Word boundaries keep key 3 from matching inside 13. For
                                    // example, "3 || 4" with key 3 becomes "true || 4".
                                    if (values[i] != null && !values[i].equalsIgnoreCase(""))
                                        singleModel.equation = singleModel.equation.replaceAll("\\b" + values[i] + "\\b", "true");
                                }

                                List<Integer> integer = new ArrayList<>();
                                // Each token starting with a digit is parsed whole, so numbers in
                                // the equation must be separated from other symbols by single
                                // spaces.
                                for (String s : singleModel.equation.split(" ")) {
                                    if (s != null && !s.equalsIgnoreCase(""))
                                        if (Character.isDigit(s.charAt(0))) {
                                            integer.add(Integer.parseInt(s));
                                        }

                                }

                                // Only unselected keys are still numeric here, so "true || 4"
                                // becomes "true || false".
                                for (int i : integer) {

                                    if (singleModel.equation.contains(String.valueOf(i)))
                                        singleModel.equation = singleModel.equation.replaceAll("\\b" + String.valueOf(i) + "\\b", "false");
                                }

                                // A true result applies the action and a false result reverts it.
                                // This lets the same rule undo itself when the answer changes.
                                if (CommonUtils.getResultFinal(singleModel.equation)) {

                                    if (singleModel.action_type.equalsIgnoreCase("skip_form")) {

                                        // Comma-separated form ids; flag 1 marks each form as
                                        // skipped for this stakeholder.
                                        String[] split = singleModel.skiped_form.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),
                                                    split[i], strStakeHolderId, 1);
                                        }
                                    } else if (singleModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] split = singleModel.skiped_question.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                                            String skipQuestion_type = formActivityQuestionsTable.getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, split[i]);

                                            String skipQuestion_skipFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(),
                                                    split[i], strStakeHolderId);

                                            // A question is skipped only if no rule has skipped it
                                            // yet. This equation is recorded as the source of the
                                            // skip.
                                            if (skipQuestion_skipFrom == null || skipQuestion_skipFrom.equalsIgnoreCase("")) {
                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(),
                                                        split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equation);

                                                // Question containers use the numeric question id as
                                                // their view id. Child 2 is the answer layout, and
                                                // its first child is the input that is cleared
                                                // before the question is hidden.
                                                ViewGroup llQuestion1 = binding.llMain.findViewById(Integer.parseInt(split[i]));
                                                if (llQuestion1 != null) {
                                                    LinearLayout llAnswer = (LinearLayout) llQuestion1.getChildAt(2);
                                                    if (llAnswer != null) {
                                                        ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(skipQuestion_type, viewGroup);
                                                    }
                                                    llQuestion1.setVisibility(View.GONE);
                                                }

                                            }

                                        }
                                    }
                                } else {

                                    if (singleModel.action_type.equalsIgnoreCase("skip_form")) {

                                        // Flag 0 clears the skip on each listed form.
                                        String[] split = singleModel.skiped_form.split(",");
                                        for (int i = 0; i < split.length; i++) {

                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),
                                                    split[i], strStakeHolderId, 0);
                                        }
                                    } else if (singleModel.action_type.equalsIgnoreCase("skip_question")) {

                                        String[] split = singleModel.skiped_question.split(",");
                                        for (int i = 0; i < split.length; i++) {
                                            if (!myDataBase.isOpen())
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                                            String skipQuestion_type = formActivityQuestionsTable.getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, split[i]);

                                            String skipQuestion_skipFrom = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(),
                                                    split[i], strStakeHolderId);

                                            // Only a skip recorded by this same equation is
                                            // released, so a question hidden by another rule stays
                                            // hidden.
                                            if (skipQuestion_skipFrom != null && !skipQuestion_skipFrom.equalsIgnoreCase("") && skipQuestion_skipFrom.equalsIgnoreCase(equation)) {
                                                formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(),
                                                        split[i], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                ViewGroup llQuestion1 = binding.llMain.findViewById(Integer.parseInt(split[i]));
                                                if (llQuestion1 != null) {
                                                    LinearLayout llAnswer = (LinearLayout) llQuestion1.getChildAt(2);
                                                    if (llAnswer != null) {
                                                        ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(skipQuestion_type, viewGroup);
                                                    }
                                                    llQuestion1.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // Questions with dynamic eligibility never reach the field skip patterns
                    // below.
                    return;
                }
            }
            // Loads this question's form and field skip patterns and attaches them to the model
            // before evaluating them.
            if (questionDbModel != null) {
                LogicModel model = new LogicModel();

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                model.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, questionDbModel.questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                model.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, questionDbModel.questionId);


                questionDbModel.logic = model;
                List<String> arrlVisibleQuestions = new ArrayList<>();

                // Show every question this field can skip before re-applying the patterns
                for (FieldSkipPatternModel f : questionDbModel.logic.field_skip_pattern) {
                    int pos = questionDbModel.logic.field_skip_pattern.indexOf(f);
                    int lastAnswer = questionDbModel.logic.field_skip_pattern.size() - 1;

                    String[] split = f.skip_questions.split(",");
                    List<String> arrListQuestions = new ArrayList<>();
                    for (String questionId : split) {
                        ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(questionId));
                        if (llQuestion != null) {
                            LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                            if (llAnswer != null) {
                                ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                getViewOnType.resetAnswerByView(questionDbModel.questionType, viewGroup);
                            }
                            llQuestion.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Patterns are checked in order. A matching "unknown" pattern ends all further
                // checks. A matching response only ends the checks for that pattern's remaining
                // responses.
                for (int i = 0; i < questionDbModel.logic.field_skip_pattern.size(); i++) {
                    if (questionDbModel.logic.field_skip_pattern.get(i).is_unknown != null && questionDbModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                        // An empty answer never triggers an unknown pattern. Only the exact date,
                        // time, date-time and long-number sentinels below do.
                        if (jsonObject.y("AnswerValue") != null && !jsonObject.y("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                            String answerValue = jsonObject.y("AnswerValue").toString().replace("\"", "");
                            // Values made of 9s mark an "unknown" answer
                            if (answerValue.equalsIgnoreCase("99-99-9999") || answerValue.equalsIgnoreCase("99:99") || answerValue.equalsIgnoreCase("99-99-9999 99:99") || answerValue.equalsIgnoreCase("9999999999999999")) {

                                // Each question listed by the pattern has its input cleared and
                                // its container hidden.
                                String[] split = questionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");

                                for (String skipQuestionId : split) {
                                    arrlVisibleQuestions.add(skipQuestionId);
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    String type = new FormActivityQuestionsTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, skipQuestionId);

                                    ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(skipQuestionId));
                                    if (llQuestion != null) {
                                        LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                                        if (llAnswer != null) {
                                            ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                            getViewOnType.resetAnswerByView(type, viewGroup);
                                        }
                                        llQuestion.setVisibility(View.GONE);
                                    }
                                }
                                // Leaves the pattern loop, so later patterns are not applied.
                                break;
                            }
                        }
                    } else {
                        // A pattern with no responses or a null first response is ignored.
                        if (questionDbModel.logic.field_skip_pattern.get(i).response.size() > 0 && questionDbModel.logic.field_skip_pattern.get(i).response.get(0) != null) {
                            for (int j = 0; j < questionDbModel.logic.field_skip_pattern.get(i).response.size(); j++) {
                                // The answer key is compared case-insensitively after its quotes
                                // are removed.
                                if (jsonObject.y("AnswerKey") != null && jsonObject.y("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(questionDbModel.logic.field_skip_pattern.get(i).response.get(j))) {
                                    String[] split = questionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");

                                    for (String selectedAnswerKey : split) {
                                        arrlVisibleQuestions.add(selectedAnswerKey);
                                        if (!myDataBase.isOpen())
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        String type = new FormActivityQuestionsTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, selectedAnswerKey);

                                        ViewGroup llQuestion = binding.llMain.findViewById(Integer.parseInt(selectedAnswerKey));
                                        if (llQuestion != null) {
                                            LinearLayout llAnswer = (LinearLayout) llQuestion.getChildAt(2);
                                            if (llAnswer != null) {
                                                ViewGroup viewGroup = (ViewGroup) llAnswer.getChildAt(0);
                                                getViewOnType.resetAnswerByView(type, viewGroup);
                                            }
                                            llQuestion.setVisibility(View.GONE);
                                        }
                                    }
                                    // Ends only this pattern's response loop; the next pattern is
                                    // still checked.
                                    break;
                                }

                            }
                        }
                    }
                }
            }
        }
    }


    @j_2
    public void onEventMainThread(String str) {
        // Only "interact_user" opens the password re-entry dialog; other strings are ignored.
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    /**
     * Sets the session timestamp to 0 and stops the timer, so no logout fires while the screen is
     * in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Request code 0 is the camera request. Its result is passed to a new scanner instance,
        // and failures there are only printed.
        if (requestCode == 0) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Exactly one granted result is required; anything else is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");

                try {
                    BarCodeScanner barCodeScanner = new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // For any other request code only the first result is checked. A grant reruns
            // checkValueOfInsertions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Snackbar.x(binding.llHeader.tvHeader, getString(R.string.permission_granted), Snackbar.LENGTH_LONG).s();
                checkValueOfInsertions();
            } else
                Snackbar.x(binding.llHeader.tvHeader, getString(R.string.permission_denied), Snackbar.LENGTH_LONG).s();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records the resume time and restarts the logout timer that onPause stopped.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the timer, so logout happens only after a stretch of inactivity.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        onEventMainThread(jsonObject);
    }

}
