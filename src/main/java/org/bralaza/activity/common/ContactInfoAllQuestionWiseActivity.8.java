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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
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
 * Renders a contact-info form with all questions on one screen. It applies dynamic eligibility and
 * field skip patterns as answers change, and ties the logout timer to this screen's lifecycle.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult, View.OnClickListener, SkipQuestionListeners,
        LogOutTimerUtil.LogOutListener, ViewReturnListener {
    /**
     * The tag is taken from StudyFormActivity, so this class logs under that name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private SQLiteDatabase myDataBase;
    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    private AppSession appSession;
    private GetViewOnType getViewOnType;
    private String strStakeHolderId;
    private String strFormId;
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera request. Its result is forwarded to a new BarCodeScanner on
        // this activity. Any other code reruns checkValueOfInsertions once permission is granted.
        if (requestCode == 0) {
            // Request for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Exactly one result is expected for the camera request. An empty or cancelled result
            // is treated as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted, hand the result to the scanner.
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // Failures while handing the result to the scanner are logged and swallowed so
                    // the activity keeps running.
                    new BarCodeScanner(mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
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
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", Snackbar.LENGTH_LONG).s();
                checkValueOfInsertions();
            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", Snackbar.LENGTH_LONG).s();
            }
        }
    }




    /*Handle event for skip questions*/
    @j_2
    public void onEventMainThread(JsonObject jsonObject) {

        Log.e("fdsfsdfs", "12");
        // Null events are ignored.
        if (jsonObject != null) {
            Log.e("fdsfsdfs", "13");
            // The shared database may have been closed elsewhere. It is reopened before every
            // table access in this handler.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FormQuestionDbModel formQuestionDbModel1 = new ContactInfoFormQuestionAnswerTable(myDataBase).getSingleQuestion(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                    strStakeHolderId, jsonObject.y("QuestionKey").toString().replace("\"", ""));

            // Dynamic eligibility takes precedence. A status other than null, "" or "0" means the
            // field skip patterns for this question are never consulted.
            if (formQuestionDbModel1 != null && formQuestionDbModel1.dynamic_eligibility_status != null
                    && !formQuestionDbModel1.dynamic_eligibility_status.equalsIgnoreCase("") && !formQuestionDbModel1.dynamic_eligibility_status.equalsIgnoreCase("0")) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                List<DynamicEligibilitySettingModel> dynamicEligibilityList = new DynamicEligibilityTable(myDataBase)
                        .getDynamicEligibilitySetting(appSession.getUserId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                strFormId,
                                formQuestionDbModel1.questionId);

                // A null or empty settings list leaves every view and form flag untouched.
                if (dynamicEligibilityList != null && dynamicEligibilityList.size() > 0) {
                    for (DynamicEligibilitySettingModel dynamicEligibilitySetting : dynamicEligibilityList) {
                        List<Integer> questionKey = new ArrayList<>();
                        int viewId = 0;

                        for (FormAnswerDbModel formAnswerDbModel : arlDBAnswerList) {
                            if (formAnswerDbModel.questionId.equalsIgnoreCase(formQuestionDbModel1.questionId)) {
                                // The stored viewId must be numeric. parseInt throws on anything
                                // else and ends the whole handler.
                                viewId = Integer.parseInt(formAnswerDbModel.viewId);
                                break;
                            }
                        }

                        // viewId stays 0 when no stored answer row matches this question. The
                        // setting is then left unevaluated and nothing is shown, hidden or
                        // flagged.
                        if (viewId > 0) {
                            ViewGroup viewGroup = binding.llMain.findViewById(viewId);
                            String[] answerKeyArray = getViewOnType.getAnswerKeyByView(formQuestionDbModel1.questionType, viewGroup, formQuestionDbModel1).split("\u00a7");

                            // Selected answer keys evaluate to true in the equation
                            for (int i = 0; i < answerKeyArray.length; i++) {
                                if (answerKeyArray[i] != null && !answerKeyArray[i].equalsIgnoreCase("")) {
                                    // Each selected answer key is swapped for "true" in the
                                    // equation. The \b anchors keep key 12 from also rewriting
                                    // part of 123. Example: keys "12§" turn "12 || 15" into "true
                                    // || 15".
                                    dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + answerKeyArray[i] + "\\b", "true");
                                }
                            }

                            // After the swap, only the unselected option ids still start with a
                            // digit. For "true || 15" this collects [15].
                            for (String optionId : dynamicEligibilitySetting.equation.split(" ")) {
                                if (optionId != null && !optionId.equalsIgnoreCase("") && Character.isDigit(optionId.charAt(0))) {
                                    questionKey.add(Integer.parseInt(optionId));
                                }
                            }

                            // Remaining option ids were not selected
                            for (int questionIdLocal : questionKey) {
                                if (dynamicEligibilitySetting.equation.contains(String.valueOf(questionIdLocal))) {
                                    // Unselected ids become "false", so "true || 15" ends as "true
                                    // || false" before it is evaluated.
                                    dynamicEligibilitySetting.equation = dynamicEligibilitySetting.equation.replaceAll("\\b" + questionIdLocal + "\\b", "false");
                                }
                            }

                            // A true equation applies the action: forms get flag 1, and questions
                            // are reset and hidden. A false one reverses it: forms get flag 0, and
                            // questions are reset and shown again. This lets a changed answer undo
                            // an earlier skip.
                            if (CommonUtils.getResultFinal(dynamicEligibilitySetting.equation)) {
                                if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {
                                    // skiped_form is a comma-separated list of form ids. Each one
                                    // is flagged for this stakeholder.
                                    String[] questionId = dynamicEligibilitySetting.skiped_form.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), questionId[j], strStakeHolderId, 1);
                                    }
                                } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_question.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(),
                                                appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                appSession.getUserLanguageId(), strStakeHolderId, questionId[j]);
                                        // Skipped question ids double as view ids in llMain. A
                                        // non-numeric id makes parseInt throw. An id with no view
                                        // is ignored.
                                        ViewGroup questionGroup = binding.llMain.findViewById(Integer.parseInt(questionId[j]));
                                        if (questionGroup != null) {
                                            // The question container's third child holds the
                                            // generated input. Its first child is what gets reset.
                                            // If the third child is missing, the reset is skipped
                                            // but the visibility still changes.
                                            LinearLayout generatedChild = (LinearLayout) questionGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            questionGroup.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_form")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_form.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(), questionId[j], strStakeHolderId, 0);
                                    }
                                } else if (dynamicEligibilitySetting.action_type.equalsIgnoreCase("skip_question")) {
                                    String[] questionId = dynamicEligibilitySetting.skiped_question.split(",");
                                    for (int j = 0; j < questionId.length; j++) {
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                appSession.getUserLanguageId(), strStakeHolderId, questionId[j]);
                                        ViewGroup questionGroup = binding.llMain.findViewById(Integer.parseInt(questionId[j]));
                                        if (questionGroup != null) {
                                            LinearLayout generatedChild = (LinearLayout) questionGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            questionGroup.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (formQuestionDbModel1 != null) {
                LogicModel logicModel = new LogicModel();
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDataBase).getFormSkipPattern(
                        appSession.getUserId(), strFormId, formQuestionDbModel1.questionId);
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(
                        appSession.getUserId(), strFormId, formQuestionDbModel1.questionId);
                formQuestionDbModel1.logic = logicModel;
                List<String> skipQuestionListSelect = new ArrayList<>();

                boolean isLastIndexHit = false;
                // First pass: show and reset every question any pattern can skip. This clears the
                // effect of a previous answer before the current one is applied.
                for (FieldSkipPatternModel fieldSkipPatternModel : formQuestionDbModel1.logic.field_skip_pattern) {
                    // Stays false when the list is empty, so the second pass runs only if at least
                    // one pattern exists.
                    if (formQuestionDbModel1.logic.field_skip_pattern.indexOf(fieldSkipPatternModel) == (formQuestionDbModel1.logic.field_skip_pattern.size() - 1)) {
                        isLastIndexHit = true;
                    }

                    // Show and reset every question this pattern can skip

                    String[] skipQuestion = fieldSkipPatternModel.skip_questions.split(",");
                    for (String aSkipQuestion : skipQuestion) {

                        ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(aSkipQuestion));
                        if (viewGroup != null) {
                            viewGroup.setVisibility(View.VISIBLE);
                            LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                            if (generatedChild != null) {
                                viewGroup = (ViewGroup) generatedChild.getChildAt(0);
                                getViewOnType.resetAnswerByView(formQuestionDbModel1.questionType, viewGroup);
                            }
                        }
                    }
                }

                if (isLastIndexHit) {
                    for (int i = 0; i < formQuestionDbModel1.logic.field_skip_pattern.size(); i++) {
                        // Patterns flagged is_unknown fire when the answer equals one of the four
                        // fixed values below, not on an answer key.
                        if (formQuestionDbModel1.logic.field_skip_pattern.get(i).is_unknown != null &&
                                formQuestionDbModel1.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                            if (jsonObject.y("AnswerValue") != null && !jsonObject.y("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                                String answerValue = jsonObject.y("AnswerValue").toString().replace("\"", "");
                                if (answerValue.equalsIgnoreCase("99-99-9999") || answerValue.equalsIgnoreCase("99:99")
                                        || answerValue.equalsIgnoreCase("99-99-9999 99:99")
                                        || answerValue.equalsIgnoreCase("9999999999999999")) {
                                    String[] skipQuestion = formQuestionDbModel1.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                    for (int k = 0; k < skipQuestion.length; k++) {
                                        skipQuestionListSelect.add(skipQuestion[k]);
                                        if (!myDataBase.isOpen()) {
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, skipQuestion[k]);
                                        ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(skipQuestion[k]));
                                        if (viewGroup != null) {
                                            LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                                            if (generatedChild != null) {
                                                ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                getViewOnType.resetAnswerByView(questionType, childGroup);
                                            }
                                            viewGroup.setVisibility(View.GONE);
                                        }
                                    }
                                    // Returns at the first matching is_unknown pattern. Patterns
                                    // after it in the list are not applied for this answer.
                                    return;
                                }
                            }
                        } else {
                            // Other patterns compare the incoming AnswerKey with each listed
                            // response. The break below applies a pattern at most once. Later
                            // patterns are still checked, so several can hide questions together.
                            if (formQuestionDbModel1.logic.field_skip_pattern.get(i).response.size() > 0 && formQuestionDbModel1.logic.field_skip_pattern.get(i).response.get(0) != null) {
                                for (int m = 0; m < formQuestionDbModel1.logic.field_skip_pattern.get(i).response.size(); m++) {
                                    if (jsonObject.y("AnswerKey") != null && jsonObject.y("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(formQuestionDbModel1.logic.field_skip_pattern.get(i).response.get(m))) {
                                        String[] skipQuestion = formQuestionDbModel1.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                        for (int k = 0; k < skipQuestion.length; k++) {
                                            skipQuestionListSelect.add(skipQuestion[k]);
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String questionType = new ContactInfoFormQuestionAnswerTable(myDataBase).getQuestionType(appSession.getUserId(), appSession.getProjectId(),
                                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, skipQuestion[k]);

                                            ViewGroup viewGroup = binding.llMain.findViewById(Integer.parseInt(skipQuestion[k]));
                                            if (viewGroup != null) {
                                                LinearLayout generatedChild = (LinearLayout) viewGroup.getChildAt(2);
                                                if (generatedChild != null) {
                                                    ViewGroup childGroup = (ViewGroup) generatedChild.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(questionType, childGroup);
                                                }
                                                viewGroup.setVisibility(View.GONE);
                                            }
                                        }
                                        break;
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
     * Only waits 100 ms off the main thread and returns nothing. An interrupted sleep is logged,
     * not rethrown.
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
    public void  onEventMainThread(String strEvent) {
        if (strEvent != null) {
            // An "interact_user" event asks the user to re-enter the password. Other strings are
            // ignored.
            if (strEvent.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);

            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // A cookie of 0 marks the screen as not in the foreground while paused. The logout timer
        // is stopped so it cannot fire in the background.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stamps the resume time and restarts the logout timer each time the screen returns.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the timer, so logout is measured from the last interaction.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
    @Override
    public void skipQuestion(JsonObject jsonObject) {
        // Direct skip callbacks go through the same handler as posted JSON events, so both paths
        // share one set of skip rules.
        onEventMainThread(jsonObject);
    }
}
