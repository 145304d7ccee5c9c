package org.bralaza.fragment.common;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.google.gson.JsonObject;

import d.j.a.d_2;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.CommonUtils;

/**
 * Follow-up form section group. Answer events arriving through onEventMainThread show, hide and
 * reset question views. This uses either the question's field skip patterns or its dynamic
 * eligibility rules, never both for one event.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {
    private String strActivityId;
    private String strProjectId;
    private String strSubjectId;
    private String strFormId;
    private String strGroupId;
    private String strGenerateId;
    private String strStakeHolderId;
    private Context mContext;
    private LinearLayout llMain;
    private AppSession appSession;
    private View view;
    private SQLiteDatabase myDatabase;

    /**
     * Searched by question id in the dynamic eligibility pass to find the view id of the answered
     * question. A question with no entry here never applies its eligibility rules.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<FormQuestionDbModel> list = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private boolean isFirstPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_question_selection, container, false);
        getIds();
        setListeners();

        // onEventMainThread ignores events unless getUserVisibleHint() is true, so the first page
        // sets the hint itself to react to answers.
        if (isFirstPage) {
            setUserVisibleHint(true);
        }

        return view;
    }

    @j_2
    public void onEventMainThread(final JsonObject mObject) {
        Log.e("fdsfsdfs", "12");
        // Events are handled only while this fragment is the visible one, so other pages of the
        // same form don't act on the same answer.
        if (mObject != null && getUserVisibleHint()) {
            Log.e("fdsfsdfs", "13");
            // The database handle is reopened whenever it is found closed. The same check comes
            // before every table access below, so keep it when adding new queries.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // Double quotes are removed from the key text, so a quoted value like "12" becomes 12
            // before the lookup. A null result skips all handling.
            FormQuestionDbModel mQuestionModel = new FollowUpQuestionAnswerTable(myDatabase).getSingleQuestionDetails(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, mObject.y("QuestionKey").toString().replace("\"", ""), strGenerateId);

            // A dynamic eligibility status of null, empty or "0" selects the field skip path. That
            // path always returns, so the eligibility rules further down run only for other status
            // values.
            if (mQuestionModel != null
                    && (mQuestionModel.dynamic_eligibility_status == null || mQuestionModel.dynamic_eligibility_status.equalsIgnoreCase("") || mQuestionModel.dynamic_eligibility_status.equalsIgnoreCase("0"))) {

                if (mQuestionModel != null) {
                    LogicModel mLogic = new LogicModel();
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    mLogic.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId,
                            mQuestionModel.questionId);
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    mLogic.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, mQuestionModel.questionId);
                    mQuestionModel.logic = mLogic;
                    ArrayList<String> list_values = new ArrayList<String>();
                    boolean isLastFieldSkipPat = false;
                    if (mQuestionModel.logic != null) {
                        // Iterate field skip
                        for (int i = 0; i < mQuestionModel.logic.field_skip_pattern.size(); i++) {
                            // Set when the loop reaches the entry whose first index is the last
                            // position. With an empty pattern list it stays false, and the hide
                            // pass is skipped.
                            if (mQuestionModel.logic.field_skip_pattern.indexOf(mQuestionModel.logic.field_skip_pattern.get(i)) == (mQuestionModel.logic.field_skip_pattern.size() - 1)) {
                                isLastFieldSkipPat = true;
                            }
                            // First pass: every question named by any pattern is made visible and
                            // reset. The hide pass therefore starts from a clean state whenever
                            // the answer changes. Ids are comma-separated view ids.
                            // Integer.parseInt throws on an entry with spaces or non-digits, such
                            // as " 12".
                            String[] strQueSkip = mQuestionModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                            for (int j = 0; j < strQueSkip.length; j++) {
                                ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(strQueSkip[j]));
                                if (viewMain != null) {
                                    viewMain.setVisibility(View.VISIBLE);
                                    // Layout rule: child 2 of a question container holds the
                                    // answer content, and its first child is the view passed to
                                    // the reset.
                                    LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                    if (mainContent != null) {
                                        ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                        // This pass resets with the triggering question's type.
                                        // The hide passes below look up each skipped question's
                                        // own type instead.
                                        getViewOnType.resetAnswerByView(mQuestionModel.questionType, subQuestionView);
                                    }
                                }
                            }
                        }

                        // Once the last field skip pattern is reached, hide the questions skipped by the given answer
                        if (isLastFieldSkipPat) {
                            for (int i = 0; i < mQuestionModel.logic.field_skip_pattern.size(); i++) {
                                // Patterns flagged is_unknown "1" fire only on one of the four
                                // literal answers below, not on response keys.
                                if (mQuestionModel.logic.field_skip_pattern.get(i).is_unknown != null && mQuestionModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                                    // apply the question skip/hide logic as per the answer
                                    if (mObject.y("AnswerValue") != null && !mObject.y("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                                        String answer = mObject.y("AnswerValue").toString().replace("\"", "");
                                        if (answer.equalsIgnoreCase("99-99-9999")
                                                || answer.equalsIgnoreCase("99:99")
                                                || answer.equalsIgnoreCase("99-99-9999 99:99")
                                                || answer.equalsIgnoreCase("9999999999999999")
                                                ) {


                                            // Every question listed by the matching pattern is
                                            // reset and hidden.
                                            for (String aStrQueSkip : mQuestionModel.logic.field_skip_pattern.get(i).skip_questions.split(",")) {
                                                list_values.add(aStrQueSkip);
                                                if(! myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FollowUpQuestionAnswerTable mQuestionDA = new FollowUpQuestionAnswerTable(myDatabase);

                                                String questionType = mQuestionDA.getQuestionType(appSession.getUserId(),
                                                        strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                                        strStakeHolderId, aStrQueSkip, strGenerateId);

                                                ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(aStrQueSkip));
                                                if (viewMain != null) {

                                                    LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                                    if (mainContent != null) {
                                                        ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, subQuestionView);
                                                    }
                                                    viewMain.setVisibility(View.GONE);
                                                }
                                            }
                                            // Returns after the first matching unknown pattern, so
                                            // later patterns are not evaluated for this answer.
                                            return;
                                        }
                                    }

                                } else {
                                    // Only the first response entry is checked for null. The
                                    // answer key is compared case-insensitively against each
                                    // response.
                                    if (mQuestionModel.logic.field_skip_pattern.get(i).response.size() > 0) {
                                        if (mQuestionModel.logic.field_skip_pattern.get(i).response.get(0) != null) {
                                            for (int j = 0; j < mQuestionModel.logic.field_skip_pattern.get(i).response.size(); j++) {
                                                if (mObject.y("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(mQuestionModel.logic.field_skip_pattern.get(i).response.get(j))) {
                                                    for (String strQue : mQuestionModel.logic.field_skip_pattern.get(i).skip_questions.split(",")) {
                                                        list_values.add(strQue);
                                                        if(! myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable mQuestionDA = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String questionType = mQuestionDA.getQuestionType(appSession.getUserId(),
                                                                appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),
                                                                strStakeHolderId, strQue, strGenerateId);

                                                        ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(strQue));
                                                        if (viewMain != null) {

                                                            LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                                            if (mainContent != null) {
                                                                ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                                                getViewOnType.resetAnswerByView(questionType, subQuestionView);
                                                            }
                                                            viewMain.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    // Stops after the first matching response of this
                                                    // pattern. Later patterns are still checked and may
                                                    // hide more questions.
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
                return;
            }
            if (mQuestionModel != null) {
                String strDynamicQuestionApplied = mQuestionModel.dynamic_eligibility_status;
                if (strDynamicQuestionApplied != null && !strDynamicQuestionApplied.equalsIgnoreCase("") && !strDynamicQuestionApplied.equalsIgnoreCase("0")) {
                    if(! myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDatabase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, mQuestionModel.questionId);
                    if (dynamicEligibilitySettingModelList != null && dynamicEligibilitySettingModelList.size() > 0) {
                        for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModelList) {

                            // Keeps the rule text before model.equation is rewritten below. This
                            // text is stored with a hidden question and compared again when
                            // deciding whether to show it.
                            String equation = model.equation;
                            List<String> lst_values = new ArrayList<>();
                            int selectedImageVewId = 0;
                            for (FormAnswerDbModel mFormAnswerDbModelDb : arlDBAnswerList) {
                                boolean conditionCheck = mFormAnswerDbModelDb.questionId.equalsIgnoreCase(mQuestionModel.questionId);
                                if (conditionCheck) {
                                    // Integer.parseInt throws if the stored view id is not
                                    // numeric. If no answer matches, the id stays 0 and the rule
                                    // is skipped.
                                    selectedImageVewId = Integer.parseInt(mFormAnswerDbModelDb.viewId);
                                    break;
                                }
                            }
                            if (selectedImageVewId > 0) {
                                ViewGroup group = (ViewGroup) llMain.findViewById(selectedImageVewId);
                                // Separator § here only. Every item having separator in string
                                String answer = getViewOnType.getAnswerKeyByView(mQuestionModel.questionType, group, mQuestionModel);
                                // Answer keys arrive joined by "§". Each non-empty key is replaced
                                // by "true" as a whole word. Each key is used as a regular
                                // expression, so characters like "." or "(" keep their regex
                                // meaning.
                                String[] strSeparatedKeys = answer.split("§");
                                for (int j = 0; j < strSeparatedKeys.length; j++) {
                                    if (strSeparatedKeys[j] != null && !strSeparatedKeys[j].equalsIgnoreCase("")) {
                                        model.equation = model.equation.replaceAll("\\b" + strSeparatedKeys[j] + "\\b", "true");
                                    }
                                }

                                // Runs after the "true" replacement, so only keys that were not
                                // selected are left as numbers to turn into "false". Example: "3
                                // || 5" with answer key 3 becomes "true || 5", then "true ||
                                // false". A token like "5)" starts with a digit, so
                                // Integer.parseInt throws on it.
                                List<Integer> intValues = new ArrayList<>();
                                String[] strValuesEquation = model.equation.split(" ");
                                for (int i = 0; i < strValuesEquation.length; i++) {
                                    if (strValuesEquation[i] != null && !strValuesEquation[i].equalsIgnoreCase("") && Character.isDigit(strValuesEquation[i].charAt(0))) {
                                        intValues.add(Integer.parseInt(strValuesEquation[i]));
                                    }
                                }
                                for (int intValue : intValues) {
                                    if (model.equation.contains(String.valueOf(intValue))) {
                                        model.equation = model.equation.replaceAll("\\b" + String.valueOf(intValue) + "\\b", "false");
                                    }
                                }

                                // A true result applies the rule's action. A false result undoes
                                // it: forms get flag 0 instead of 1, and questions this rule hid
                                // are shown again.
                                if (CommonUtils.getResultFinal(model.equation)) {
                                    if (model.action_type.equalsIgnoreCase("skip_form")) {
                                        // Form ids are split on "," without trimming.
                                        String[] strSkipForm = model.skiped_form.split(",");
                                        for (String aStrSkipForm : strSkipForm) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), aStrSkipForm, strStakeHolderId, 1);

                                        }

                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] strSkipQue = model.skiped_question.split(",");

                                        for (String aStrSkipQue : strSkipQue) {

                                            if(! myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable mQuestionDA = new FollowUpQuestionAnswerTable(myDatabase);
                                            String questionType = mQuestionDA.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                                    strStakeHolderId, aStrSkipQue, strGenerateId);

                                            String strPreviousAppliedEquation = mQuestionDA.getQuestionSkipFrom(appSession.getUserId(),
                                                    aStrSkipQue, strStakeHolderId, strGenerateId);
                                            // Hides a question only if no rule has recorded an
                                            // equation for it yet. The first rule to hide a
                                            // question owns it, and its original equation is
                                            // stored alongside.
                                            if(strPreviousAppliedEquation == null || strPreviousAppliedEquation.equalsIgnoreCase("")) {
                                                mQuestionDA.updateSkipQuestion(appSession.getUserId(), aStrSkipQue, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, equation);
                                                // The hidden question's answer view is reset before
                                                // the view is set to GONE.
                                                ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(aStrSkipQue));
                                                if (viewMain != null) {
                                                    LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                                    if (mainContent != null) {
                                                        ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, subQuestionView);
                                                    }
                                                    viewMain.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    if (model.action_type.equalsIgnoreCase("skip_form")) {
                                        String[] strSkipForm = model.skiped_form.split(",");
                                        for (String aStrSkipForm : strSkipForm) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), aStrSkipForm, strStakeHolderId, 0);

                                        }

                                    } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                                        String[] strSkipQue = model.skiped_question.split(",");
                                        for (String aStrSkipQue : strSkipQue) {
                                            if(! myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            FollowUpQuestionAnswerTable mQuestionDA = new FollowUpQuestionAnswerTable(myDatabase);
                                            // Show the questions that were hidden previously
                                            String questionType = mQuestionDA.getQuestionType(appSession.getUserId(),
                                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                                    strStakeHolderId, aStrSkipQue, strGenerateId);

                                            String strPreviousAppliedEquation = mQuestionDA.getQuestionSkipFrom(appSession.getUserId(),
                                                    aStrSkipQue, strStakeHolderId, strGenerateId);
                                            // Shows a question again only if the recorded equation
                                            // equals this rule's original text. A question hidden
                                            // by another rule stays hidden. The record is cleared
                                            // with an empty equation.
                                            if(strPreviousAppliedEquation != null && !strPreviousAppliedEquation.equalsIgnoreCase("") && strPreviousAppliedEquation.equalsIgnoreCase(equation)) {
                                                mQuestionDA.updateSkipQuestion(appSession.getUserId(), aStrSkipQue, strFormId, appSession.getUserLanguageId(), strStakeHolderId,
                                                        0, strGenerateId, "");

                                                ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(aStrSkipQue));
                                                if (viewMain != null) {
                                                    LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                                    if (mainContent != null) {
                                                        ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                                        getViewOnType.resetAnswerByView(questionType, subQuestionView);
                                                    }
                                                    // The answer is reset before the question becomes
                                                    // visible, so it reappears without its earlier
                                                    // input.
                                                    viewMain.setVisibility(View.VISIBLE);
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
    }

}
