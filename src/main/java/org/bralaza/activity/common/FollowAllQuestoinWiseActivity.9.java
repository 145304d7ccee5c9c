package org.bralaza.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c_2;
import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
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
 * Shows all questions of a form on one screen and applies eligibility equations and field skip
 * patterns as answers change. It also tracks location and the inactivity logout timer.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements LocationResult, View.OnClickListener,
        SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private static String TAG = StudyFormActivity.class.getSimpleName();
    private AppSession appSession;
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private String strStakeHolderId, strFormId, strProjectId,
            strSubjectId, strActivityId, strGenerateId;
    private SQLiteDatabase myDatabase;
    private GetViewOnType getViewOnType;
    private ProgressBar pbAllQuestion;
    /**
     * Links question ids to view ids for the eligibility path.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private HBNCApplication hbncApplication;
    private LocationTracker locationTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = f_2.j(this, R.layout.activity_all_question_wise_form);

        hbncApplication = (HBNCApplication) getApplicationContext();
        mContext = FollowAllQuestoinWiseActivity.this;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        c_2.c().n(mContext);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();
        getFormVersion();
        locationTracker = LocationTracker.getInstance(mContext,this);
        locationTracker.onUpdateLocation();
        if (pbAllQuestion != null) {
            // The progress bar stays visible until 2000 ms after the first load finishes.
            pbAllQuestion.setVisibility(View.VISIBLE);
        }
        new AsyncLoadDataFirst().execute();
    }

    @j_2
    public void onEventMainThread(JsonObject skipJsonObject) {
        Log.e("fdsfsdfs","12");
        // A null event does nothing.
        if (skipJsonObject == null)
            return;
        else {
            Log.e("fdsfsdfs","13");
            // The handle may have been closed elsewhere. It is reopened before each table object
            // is built, so that object always gets an open database.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FollowUpQuestionAnswerTable db = new FollowUpQuestionAnswerTable(myDatabase);
            // Surrounding quotes are removed from the QuestionKey text before it is used as a
            // question id.
            FormQuestionDbModel question = db.getSingleQuestion(
                    appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId,
                    skipJsonObject.y("QuestionKey").toString()
                            .replace("\"", ""),
                    strGenerateId);

            if (question  != null) {
                // Questions with a dynamic eligibility status other than null, empty or "0" are
                // driven by equations. All others are driven by field skip patterns.
                if (question.dynamic_eligibility_status != null
                        && !question.dynamic_eligibility_status.equalsIgnoreCase("") && !question.dynamic_eligibility_status.equalsIgnoreCase("0")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    DynamicEligibilityTable dynamicEligibilitySetting = new DynamicEligibilityTable(myDatabase);
                    List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelArrayList = dynamicEligibilitySetting.getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, question.questionId);
                    if (dynamicEligibilitySettingModelArrayList != null && dynamicEligibilitySettingModelArrayList.size() > 0) {
                        for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilitySettingModelArrayList) {

                            // eq keeps the rule's equation as loaded, before the rewrites below
                            // change the model's equation in place. The false branch compares it
                            // with each question's stored skip-from text to find the questions
                            // this rule hid.
                            String eq = dynamicEligibilitySettingModel.equation;
                            ArrayList<FormAnswerDbModel> formAnswerDbModel = new ArrayList<>();
                            int viewId = 0;
                            for (FormAnswerDbModel model : arlDBAnswerList) {
                                if (model.questionId.equalsIgnoreCase(question.questionId)) {
                                    // The question's view id comes from the loaded answer list. If
                                    // no entry matches, viewId stays 0 and the rule is not
                                    // evaluated.
                                    viewId = Integer.parseInt(model.viewId);
                                    break;
                                }
                            }
                            if (viewId > 0) {
                                ViewGroup viewType = binding.llMain.findViewById(viewId);
                                String ee = getViewOnType.getAnswerKeyByView(question.questionType, viewType,question);
                                // The selected answer keys come back joined by "§". Empty parts
                                // are ignored.
                                String[] tetstarrrr = ee.split("§");
                                // selected answer keys become "true" in the equation
                                for (int i=0;i<tetstarrrr.length;i++){
                                    if(tetstarrrr[i]!=null && !tetstarrrr[i].equalsIgnoreCase("")){
                                        // The \b anchors stop a key from matching inside a longer
                                        // number. With selected key 1, "1 || 12" becomes "true ||
                                        // 12", not "true || true2".
                                        dynamicEligibilitySettingModel.equation =   dynamicEligibilitySettingModel.equation.replaceAll("\\b"+tetstarrrr[i]+"\\b","true");
                                    }
                                }

                                // After the true pass, any token that still starts with a digit is
                                // a key the user did not pick. Example: "12 && 15" with only 12
                                // selected becomes "true && 15", then "true && false".
                                String[] dfsf = dynamicEligibilitySettingModel.equation.split(" ");

                                // remaining numeric keys were not selected and become "false"
                                ArrayList<Integer> integers = new ArrayList<>();
                                for (String aDfsf : dfsf) {
                                    if (aDfsf != null && !aDfsf.equalsIgnoreCase("") && Character.isDigit(aDfsf.charAt(0))) {
                                        integers.add(Integer.parseInt(aDfsf));
                                    }

                                }
                                for (int pn : integers) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(pn))) {
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll("\\b" + String.valueOf(pn) + "\\b", "false");
                                    }
                                }
                                // A true result skips the listed forms or hides the listed
                                // questions. A false result undoes only what this same rule did.
                                if(CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation)) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            // Flag 1 marks each listed form as skipped for this
                                            // stakeholder. The false branch writes 0 for the same
                                            // forms.
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 1);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] dfsqwe = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < dfsqwe.length; k++) {

                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable db1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String questionType = db1.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, dfsqwe[k],
                                                    strGenerateId);
                                            String DB_eq = db1.getQuestionSkipFrom(appSession.getUserId(),dfsqwe[k],strStakeHolderId,strGenerateId);
                                            // A question that already has a stored skip-from entry
                                            // is left alone. Only questions without one are reset
                                            // and hidden here.
                                            if (DB_eq == null || DB_eq.equalsIgnoreCase("")) {

                                                // Question ids double as view ids inside llMain, so
                                                // each listed id must parse as an integer or
                                                // parseInt throws.
                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(dfsqwe[k]));
                                                if (view != null) {

                                                    // Child 2 of a question row holds the answer area,
                                                    // and its child 0 is the parent that
                                                    // resetAnswerByView clears. The cast requires child
                                                    // 2 to be a LinearLayout.
                                                    ViewGroup lnrBarcodeView = (LinearLayout) view.getChildAt(2);
                                                    if (lnrBarcodeView != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) lnrBarcodeView.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.GONE);

                                                }

                                            }
                                        }
                                    }
                                }
                                else {

                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] formIds = dynamicEligibilitySettingModel.skiped_form.split(",");
                                        for (int i = 0; i < formIds.length; i++) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
                                            stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), formIds[i], strStakeHolderId, 0);
                                        }
                                    } else if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] dfsqwe = dynamicEligibilitySettingModel.skiped_question.split(",");
                                        for (int k = 0; k < dfsqwe.length; k++) {

                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable db1 = new FollowUpQuestionAnswerTable(myDatabase);
                                            String questionType = db1.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId,
                                                    appSession.getUserLanguageId(), strStakeHolderId, dfsqwe[k],
                                                    strGenerateId);
                                            String DB_eq = db1.getQuestionSkipFrom(appSession.getUserId(),dfsqwe[k],strStakeHolderId,strGenerateId);
                                            // Only questions whose stored skip-from equals this
                                            // rule's original equation are shown again, and their
                                            // skip record is cleared to 0 and "". Questions hidden
                                            // by another rule stay hidden.
                                            if (DB_eq != null && !DB_eq.equalsIgnoreCase("") &&
                                                    DB_eq.equalsIgnoreCase(eq)) {
                                                db1.updateSkipQuestion(
                                                        appSession.getUserId(),
                                                        dfsqwe[k],
                                                        strFormId,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId,
                                                        0,
                                                        strGenerateId,
                                                        "");

                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(dfsqwe[k]));
                                                if (view != null) {


                                                    ViewGroup lnrBarcodeView = (LinearLayout) view.getChildAt(2);
                                                    if (lnrBarcodeView != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) lnrBarcodeView.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.VISIBLE);

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }


                    }
                } else {
                    if (question != null) {

                        LogicModel logicModel = new LogicModel();
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable db1 = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = db1.getFormSkipPattern(
                                appSession.getUserId(), strFormId, question.questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FieldSkipPatternTable db2 = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = db2.getFormSkipPattern(
                                appSession.getUserId(), strFormId, question.questionId);
                        question.logic = logicModel;
                        List<String> resetString = new ArrayList<>();

                        String flg_last = "0";
                        // Every question named by any pattern is first shown with its answer
                        // reset. The pass below then starts from a clean state and hides only what
                        // the current answer calls for.
                        for (FieldSkipPatternModel obj : question.logic.field_skip_pattern) {

                            // flg_last turns "1" when the loop reaches the final pattern, so an
                            // empty pattern list never runs the hide pass.
                            if (question.logic.field_skip_pattern.indexOf(obj) == question.logic.field_skip_pattern.size() - 1) {
                                flg_last = "1";
                            }

                            String[] skip_array = obj.skip_questions.split(",");
                            for (String str_skip_question_id : skip_array) {

                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                if (view != null) {
                                    view.setVisibility(View.VISIBLE);

                                    ViewGroup lnrBarcodeView = (LinearLayout) view.getChildAt(2);
                                    if (lnrBarcodeView != null) {
                                        ViewGroup editAnswerParentView = (ViewGroup) lnrBarcodeView.getChildAt(0);
                                        getViewOnType.resetAnswerByView(question.questionType, editAnswerParentView);
                                    }

                                }

                            }
                        }

                        if (flg_last.equalsIgnoreCase("1")) {
                            for (int j = 0; j < question.logic.field_skip_pattern.size(); j++) {

                                if (question.logic.field_skip_pattern.get(j).is_unknown != null
                                        && question.logic.field_skip_pattern.get(j).is_unknown
                                        .equalsIgnoreCase("1")) {
                                    // Unknown-value patterns react to the placeholder values, not
                                    // to the answer key. An absent or empty AnswerValue hides
                                    // nothing.
                                    if (skipJsonObject.y("AnswerValue") != null &&
                                            !skipJsonObject.y("AnswerValue").toString().replace("\"", "")
                                                    .equalsIgnoreCase("")) {
                                        String str_answer_value = skipJsonObject.y("AnswerValue").toString().replace("\"", "");
                                        // placeholder values used for an unknown answer
                                        if (str_answer_value.equalsIgnoreCase("99-99-9999") ||
                                                str_answer_value.equalsIgnoreCase("99:99") ||
                                                str_answer_value.equalsIgnoreCase("99-99-9999 99:99")
                                                || str_answer_value.equalsIgnoreCase("9999999999999999")) {


                                            String[] skip_array_final = question.logic.field_skip_pattern.get(j).skip_questions.split(",");
                                            for (String str_skip_question_id : skip_array_final) {
                                                resetString.add(str_skip_question_id);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FollowUpQuestionAnswerTable db3 = new FollowUpQuestionAnswerTable(myDatabase);
                                                String questionType = db3.getQuestionType(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, strFormId,
                                                        appSession.getUserLanguageId(), strStakeHolderId, str_skip_question_id,
                                                        strGenerateId);
                                                ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                                if (view != null) {

                                                    ViewGroup lnrBarcodeView = (LinearLayout) view.getChildAt(2);
                                                    if (lnrBarcodeView != null) {
                                                        ViewGroup editAnswerParentView = (ViewGroup) lnrBarcodeView.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                    }
                                                    view.setVisibility(View.GONE);

                                                }

                                            }


                                            // This break leaves the loop over all patterns. Once
                                            // one unknown-value pattern hides its questions, no
                                            // later pattern is checked for this answer.
                                            break;
                                        }

                                    }


                                } else {
                                    // A response pattern fires when the AnswerKey, with quotes
                                    // removed, equals any listed response, ignoring case. A
                                    // pattern with no responses, or a null first response, is
                                    // passed over.
                                    if (question.logic.field_skip_pattern.get(j).response.size() > 0 &&
                                            question.logic.field_skip_pattern.get(j).response.get(0) != null) {
                                        for (int k = 0; k < question.logic.field_skip_pattern.get(j).response.size(); k++) {
                                            if (skipJsonObject.y("AnswerKey").toString().replace("\"", "")
                                                    .equalsIgnoreCase(question.logic.field_skip_pattern.get(j).response.get(k))) {

                                                String[] skip_array_final = question.logic.field_skip_pattern.get(j).skip_questions.split(",");

                                                for (String str_skip_question_id : skip_array_final) {
                                                    resetString.add(str_skip_question_id);

                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FollowUpQuestionAnswerTable db4 = new FollowUpQuestionAnswerTable(myDatabase);
                                                    String questionType = db4.getQuestionType(appSession.getUserId(),
                                                            strProjectId, strActivityId, strSubjectId, strFormId,
                                                            appSession.getUserLanguageId(), strStakeHolderId, str_skip_question_id,
                                                            strGenerateId);

                                                    ViewGroup view = binding.llMain.findViewById(Integer.parseInt(str_skip_question_id));
                                                    if (view != null) {
                                                        ViewGroup lnrBarcodeView = (LinearLayout) view.getChildAt(2);
                                                        if (lnrBarcodeView != null) {
                                                            ViewGroup editAnswerParentView = (ViewGroup) lnrBarcodeView.getChildAt(0);
                                                            getViewOnType.resetAnswerByView(questionType, editAnswerParentView);
                                                        }

                                                        view.setVisibility(View.GONE);

                                                    }

                                                }

                                                // This break only leaves the loop over responses.
                                                // The outer loop still checks the remaining
                                                // patterns.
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
        }
    }

    @j_2
    public void onEventMainThread(String className) {
        // Only the "interact_user" message opens the re-enter password dialog. Other strings are
        // ignored.
        if (className != null && className.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(FollowAllQuestoinWiseActivity.this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While paused, the cookie is set to 0 and the logout timer is stopped. onResume stores
        // the current time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {


        // Request code 0 is handled as the camera request. Any other code reruns
        // checkValueOfInsertions when the first permission is granted.
        if (requestCode != 0) {


            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", 0).s();
                checkValueOfInsertions();

            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", 0).s();
            }
        } else {
            // Received permission result for camera permission.
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    // The camera result is handed to a new BarCodeScanner built on this activity.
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
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every user interaction restarts the logout timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }


    @Override
    public void skipQuestion(JsonObject s) {
        // Direct callbacks go through the same handler as posted events, so both follow one rule
        // path.
        onEventMainThread(s);
    }


    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Only waits 100 ms off the main thread and does no other work.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {

                // Waits 100 ms off the main thread before the first load step runs.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so checkValueOfInsertions can touch views
            // here.
            checkValueOfInsertions();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (pbAllQuestion != null) {
                        pbAllQuestion.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }
}
