package org.bralaza.activity.household;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class HHCommonFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private ActivityFormBinding binding;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private ProgressDialog progressDialogBack;
    private ViewGroup firstAddMoreAnswer;

    private int maxQuestions;
    private String strFormId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private Context mContext;
    private int questionPointer = 0;
    private FormQuestionDbModel formQuestionDbModel;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String,Boolean> isFirstTimeAddMap = new HashMap<>();

    private String strProjectId,strSiteId,strVillageId;
    private Map<String,List<String>> mapAddMore = new HashMap<>();

    private String startDate;
    private String strHHId;

    private int countMoreResponse = 0;

    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * Its background step only sleeps for 100 ms and returns.
     */
    class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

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

    /**
     * Moves forward one question. All the work happens in onPostExecute on the UI thread, after an
     * empty background step. The order is: validate, apply skip rules, save the answer, then
     * advance to the next question that is not skipped.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Nothing is validated when there are no questions or when the pointer is already past
            // the last one.
            if (arlDBQuestionsList!=null && arlDBQuestionsList.size() == 0) {
                return;
            }
            if (questionPointer == maxQuestions) {
                return;
            }

            boolean validation = true;
            try {
                // Full view validation runs first only when required is exactly "1", compared
                // ignoring case. Any other value makes the question optional here.
                if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                    validation = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(),getViewOnType.getCurrentType(),arlDBQuestionsList.get(questionPointer).matrixType,formQuestionDbModel);
                }

                // for multifield validation
                if (validation) {
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {

                            for (int k=0;k<arlDBMultiAnswerList.size();k++) {
                                // Only sub-fields belonging to the current MultipleFields question
                                // are checked, and of those only the required ones. The first
                                // failing sub-field ends the loop with validation false.
                                if (arlDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                    if (arlDBMultiAnswerList.get(k).questionData.required != null && arlDBMultiAnswerList.get(k).questionData.required.equalsIgnoreCase("1")) {
                                        // viewId holds the numeric Android view id of the
                                        // sub-field inside llMultiField. It must parse as an int.
                                        ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                                        validation = validationOfAllView.doValidationOnView(viewGroup,arlDBMultiAnswerList.get(k).questionData.questionType,arlDBMultiAnswerList.get(k).questionData.matrixType,arlDBMultiAnswerList.get(k).questionData);
                                        if (!validation) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // end

                if (validation) {
                    String _ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // a given answer is validated again, also when the question is optional
                    if (_ans.length() > 0) {
                        validation = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }
                    // check validation condition from database
                    try {
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                            try {
                                // The shared database handle may have been closed elsewhere. It is
                                // reopened before every table access in this class.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> alValidationConditionModelList = new ArrayList<>();
                                alValidationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (alValidationConditionModelList != null) {
                                    if (alValidationConditionModelList.size() > 0) {
                                        for (int i = 0; i < alValidationConditionModelList.size(); i++) {
                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(alValidationConditionModelList.get(i).ID)) {
                                                // The expression is a JSON object whose key "1"
                                                // holds an array. Index 1 is the operator, index 2
                                                // the reference form id, index 3 the form name,
                                                // index 4 the reference question id and index 5 the
                                                // error message. Index 0 is not read.
                                                JSONObject jsonObject = new JSONObject(alValidationConditionModelList.get(i).expression);
                                                JSONArray jsonArray = jsonObject.getJSONArray("1");
                                                String condition = "", errorMessage = "", formName = "", referenceQuestionId = "", referenceFormId = "";
                                                // If the array is empty, every field stays "". An
                                                // empty operator matches no case below, so
                                                // validation keeps its earlier value.
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    condition = (String) jsonArray.get(1);
                                                    referenceFormId = (String) jsonArray.get(2);
                                                    formName = (String) jsonArray.get(3);
                                                    referenceQuestionId = (String) jsonArray.get(4);
                                                    errorMessage = (String) jsonArray.get(5);
                                                }
                                                String _ansRef = "";
                                                if (referenceFormId != null && !referenceFormId.equalsIgnoreCase(strFormId)) {
                                                    //getAnswerOfQuestionId from respective table; other forms are not looked up
                                                    if (formName != null && formName.equalsIgnoreCase("Household Listing Form")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            // The reference answer comes from the Household
                                                            // Listing answers of the same household, strHHId.
                                                            _ansRef = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),strHHId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        // get Answer by referenceQuestionId
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        // A reference in the same form is read from this
                                                        // form's own answers for the current household.
                                                        _ansRef = new HHCommonFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),"QC1",strHHId).answer;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                try {
                                                    Date ansDate = null;
                                                    if (_ans != null) {
                                                        // These literal strings, like the empty answer, give
                                                        // no date. With no date, the comparison below is
                                                        // skipped and the question passes this check.
                                                        if (_ans.equalsIgnoreCase("") || _ans.equalsIgnoreCase("99-99-9999") || _ans.equalsIgnoreCase("99-99-9999 99:99") || _ans.equalsIgnoreCase("99:99") || _ans.equalsIgnoreCase("9999999999999999")) {
                                                            ansDate = null;
                                                        } else {
                                                            if (_ans.contains("-")) {
                                                                String[] arr = _ans.split("-");

                                                                SimpleDateFormat smg = null;
                                                                // A first hyphen-separated part longer than two
                                                                // characters is read as a year-first date
                                                                // (yyyy-MM-dd). Otherwise the answer is read
                                                                // day-first (dd-MM-yyyy).
                                                                if (arr[0].length() > 2) {
                                                                    smg = new SimpleDateFormat("yyyy-MM-dd");
                                                                } else {
                                                                    smg = new SimpleDateFormat("dd-MM-yyyy");
                                                                }
                                                                ansDate = smg.parse(_ans);

                                                            } else {
                                                                // Answers without a hyphen go to the Date(String)
                                                                // constructor. It throws on text it cannot parse,
                                                                // and the catch below handles that.
                                                                ansDate = new Date(_ans);
                                                            }

                                                        }

                                                    }
                                                    Date refAnsDate = null;
                                                    if (_ansRef != null && !_ansRef.equalsIgnoreCase("") && !_ansRef.equalsIgnoreCase("99-99-9999") && !_ansRef.equalsIgnoreCase("99-99-9999 99:99") && !_ansRef.equalsIgnoreCase("99:99") && !_ansRef.equalsIgnoreCase("9999999999999999")) {
                                                        if (_ansRef.contains("-")) {
                                                            String[] arr = _ansRef.split("-");

                                                            SimpleDateFormat smg = null;
                                                            if (arr[0].length() > 2) {
                                                                smg = new SimpleDateFormat("yyyy-MM-dd");
                                                            } else {
                                                                smg = new SimpleDateFormat("dd-MM-yyyy");
                                                            }
                                                            refAnsDate = smg.parse(_ansRef);
                                                        } else {
                                                            refAnsDate = new Date(_ansRef);
                                                        }

                                                    }
                                                    // No comparison is made when the reference question
                                                    // id is empty or "none", in any case.
                                                    if (referenceQuestionId != null && !referenceQuestionId.equalsIgnoreCase("") && !referenceQuestionId.equalsIgnoreCase("none")) {
                                                        // Both dates must be present. If either is missing,
                                                        // validation is left as it was.
                                                        if (ansDate != null && refAnsDate != null) {

                                                            // non-optional Dates
                                                            switch (condition) {
                                                                case "<":
                                                                    if (ansDate.before(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case ">":
                                                                    if (ansDate.after(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case "=":
                                                                    // Dates parsed from these patterns carry no time of
                                                                    // day, so two answers for the same day compare equal
                                                                    // here.
                                                                    if (ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case "!=":
                                                                    if (ansDate.equals(refAnsDate)) {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    } else {
                                                                        validation = true;
                                                                    }
                                                                    break;
                                                                case "<=":
                                                                    if (ansDate.before(refAnsDate) || ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                                case ">=":
                                                                    if (ansDate.after(refAnsDate) || ansDate.equals(refAnsDate)) {
                                                                        validation = true;
                                                                    } else {
                                                                        validation = false;
                                                                        CommonUtils.showToast(mContext, errorMessage, true);
                                                                    }
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Integer")) {
                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                                List<ValidationConditionModel> alValidationConditionModelList = new ArrayList<>();
                                alValidationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (alValidationConditionModelList != null) {
                                    if (alValidationConditionModelList.size() > 0) {
                                        for (int i = 0; i < alValidationConditionModelList.size(); i++) {
                                            if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(alValidationConditionModelList.get(i).ID)) {
                                                JSONObject jsonObject = new JSONObject(alValidationConditionModelList.get(i).expression);
                                                JSONArray jsonArray = jsonObject.getJSONArray("1");
                                                String condition = "", errorMessage = "", formName = "", referenceQuestionId = "", referenceFormId = "";
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    condition = (String) jsonArray.get(1);
                                                    referenceFormId = (String) jsonArray.get(2);
                                                    formName = (String) jsonArray.get(3);
                                                    referenceQuestionId = (String) jsonArray.get(4);
                                                    errorMessage = (String) jsonArray.get(5);
                                                }
                                                String _ansRef = "";
                                                if (referenceFormId != null && !referenceFormId.equalsIgnoreCase(strFormId)) {
                                                    //getAnswerOfQuestionId from respective table; other forms are not looked up
                                                    if (formName != null && formName.equalsIgnoreCase("Household Listing Form")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            _ansRef = new HHRegistrationFormTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),strHHId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    try {
                                                        // get Answer by referenceQuestionId
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        _ansRef = new HHCommonFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), referenceQuestionId, strFormId, appSession.getUserLanguageId(),"QC1",strHHId).answer;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                // Empty answers count as 0 in the comparison. For
                                                // example, with operator ">" and a blank reference,
                                                // an answer of 5 passes because 5 > 0.
                                                int iAns = 0, iAnsRef = 0;
                                                if (_ans != null && !_ans.equalsIgnoreCase("")) {
                                                    // Non-numeric text throws NumberFormatException
                                                    // here. The catch at the end of this branch skips
                                                    // the remaining conditions.
                                                    iAns = Integer.parseInt(_ans);
                                                }
                                                if (_ansRef != null && !_ansRef.equalsIgnoreCase("")) {
                                                    iAnsRef = Integer.parseInt(_ansRef);
                                                }
                                                if (referenceQuestionId != null && !referenceQuestionId.equalsIgnoreCase("") && !referenceQuestionId.equalsIgnoreCase("none")) {
                                                    switch (condition) {
                                                        case "<":
                                                            if (iAns < iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case ">":
                                                            if (iAns > iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case "=":
                                                            if (iAns == iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case "!=":
                                                            if (iAns == iAnsRef) {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            } else {
                                                                validation = true;
                                                            }
                                                            break;
                                                        case "<=":
                                                            if (iAns <= iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                        case ">=":
                                                            if (iAns >= iAnsRef) {
                                                                validation = true;
                                                            } else {
                                                                validation = false;
                                                                CommonUtils.showToast(mContext, errorMessage, true);
                                                            }
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (validation) {

                // Rule-based skipping below applies only to these answer types, which are compared
                // lowercase.
                String _type = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                String _ans = "";
                // get currentAnswer()
                _ans = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                if (_type.equals("decimal") || _type.equals("equation_based") || _type.equals("float") || _type.equals("calculated-field") || _type.equals("score") || _type.equals("integer") || _type.equals("checkbox") || _type.equals("radio") || _type.equals("dropdown")) {

                    // Only one of the three rule kinds runs for a question. Month calculation wins
                    // over dynamic eligibility, and dynamic eligibility wins over skip settings.
                    // They are tested in that order and only the first one with a status other
                    // than empty or "0" is used.
                    if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDataBase);
                        List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();
                        monthCalculationModelList = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                                if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                    // The answer must be numeric for range checks. This applies to
                                    // radio, checkbox and dropdown too.
                                    int _answer = Integer.parseInt(_ans);

                                    // The range is inclusive at both ends. With start 3 and end 6,
                                    // answers 3 through 6 trigger the action and 7 does not.
                                    if (Integer.parseInt(monthCalculationModel.range_start) <= _answer && _answer <= Integer.parseInt(monthCalculationModel.range_end)) {
                                        // Month calculation and dynamic eligibility use the action
                                        // name "skip_question". The skip-setting table uses
                                        // "question_skip". Each branch checks only its own
                                        // literal.
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String data = monthCalculationModel.skiped_question;
                                            String[] _skipArr = data.split(",");
                                            for (int kl = 0; kl < _skipArr.length; kl++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                // A question is marked skipped only when no source
                                                // is recorded for it yet. The first question that
                                                // skipped it stays its source, and later rules do
                                                // not overwrite that source.
                                                String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                                if (base == null || base.equalsIgnoreCase("")) {
                                                    // The skip flag is set to 1 and the current
                                                    // question's id is stored as the source of the skip.
                                                    new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DynamicEligibilityTable monthCalculationTable = new DynamicEligibilityTable(myDataBase);
                        List<DynamicEligibilitySettingModel> dynamicEligibilityModelList = new ArrayList<>();
                        dynamicEligibilityModelList = monthCalculationTable.getDynamicEligibilitySetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (dynamicEligibilityModelList != null && dynamicEligibilityModelList.size() > 0) {
                            for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel : dynamicEligibilityModelList) {
                                String _ansq = "";
                                _ansq = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                                String[] _ansKeyArr = null;
                                if (_ansq != null) {
                                    // Checkbox answers can hold several keys joined by "§". Each
                                    // key is replaced separately in the equation.
                                    _ansKeyArr = _ansq.split("§");
                                }
                                // need to replace all answer keys with true
                                if (_ansKeyArr != null && _ansKeyArr.length > 0) {
                                    for (int k = 0; k < _ansKeyArr.length; k++) {
                                        // The word boundaries keep a key from matching inside a
                                        // longer number. For example, key "1" replaces the "1" in
                                        // "1 || 13" but not the "1" inside "13".
                                        String checkAgainst = "\\b" + _ansKeyArr[k] + "\\b";
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(checkAgainst, "true");
                                    }
                                }
                                // need to replace all numberic value with false

                                List<Integer> arrList = new ArrayList<>();
                                // Each digit left in the equation after the key replacement
                                // becomes "false". Digits are gathered one character at a time.
                                // Example: equation "(2 || 5)" with selected key "2" becomes
                                // "(true || 5)" and then "(true || false)". The word "true" has no
                                // digits, so it survives this pass.
                                for (int i = 0; i < dynamicEligibilitySettingModel.equation.length(); i++) {
                                    if (Character.isDigit(dynamicEligibilitySettingModel.equation.charAt(i))) {
                                        arrList.add(Integer.parseInt(String.valueOf(dynamicEligibilitySettingModel.equation.charAt(i))));
                                    }
                                }
                                for (int i : arrList) {
                                    if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i))) {
                                        String checkAgainst = String.valueOf(i);
                                        dynamicEligibilitySettingModel.equation = dynamicEligibilitySettingModel.equation.replaceAll(checkAgainst, "false");
                                    }
                                }

                                // The equation decides eligibility only after every token has
                                // become true or false. The model's equation field is overwritten
                                // in place, so this rewrite is applied to that object.
                                boolean resultFinal = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                                if (resultFinal) {
                                    if (dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")) {
                                        String data = dynamicEligibilitySettingModel.skiped_question;
                                        String[] _skipArr = data.split(",");
                                        for (int kl = 0; kl < _skipArr.length; kl++) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                            if (base == null || base.equalsIgnoreCase("")) {
                                                new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0") && !_ans.equalsIgnoreCase("9999999999999999")) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        SkipSettingTable skipSettingTable = new SkipSettingTable(myDataBase);
                        List<SkipSettingModel> skipSettingModelList = new ArrayList<>();
                        skipSettingModelList = skipSettingTable.getSkipSetting(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        if (skipSettingModelList != null && skipSettingModelList.size() > 0) {
                            for (SkipSettingModel skipSettingModel : skipSettingModelList) {
                                // Only "range_based" settings are evaluated. Other values of
                                // skip_based_on are ignored here.
                                if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                    if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                        int _answer = Integer.parseInt(_ans);

                                        if (Integer.parseInt(skipSettingModel.start_value) <= _answer && _answer <= Integer.parseInt(skipSettingModel.end_value)) {
                                            if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                String data = skipSettingModel.skip_questions;
                                                String[] _skipArr = data.split(",");
                                                for (int kl = 0; kl < _skipArr.length; kl++) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    String base = new HHCommonFormTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(), _skipArr[kl],strHHId);
                                                    if (base == null || base.equalsIgnoreCase("")) {
                                                        new HHCommonFormTable(myDataBase).updateSkipQuestion(appSession.getUserId(), _skipArr[kl], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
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

                // general skip settings
                if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern == null) {
                    // Skip patterns are loaded from the table the first time and cached on the
                    // question's logic. Later visits reuse the cached list and do not query again.
                    LogicModel logicModel = new LogicModel();
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FieldSkipPatternModel> arlField = new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                    if (arlField != null) {
                        logicModel.field_skip_pattern = arlField;
                        arlDBQuestionsList.get(questionPointer).logic = logicModel;
                    }
                }
                // no skipping when no skip pattern was found
                if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                    skipFields(_ans, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                }

                // for multiple answer
                if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int k=0;k<arlDBMultiAnswerList.size();k++) {

                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(k).viewId));
                            String multiAns = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(k).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(k).questionData);

                            try {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultifieldHHCommonFormTable multifieldCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);

                                String _status;
                                String _againstView = "";
                                // Each sub-field is saved with status "1" when its trimmed answer
                                // is non-empty and "0" otherwise. The against-view flag is always
                                // "1".
                                if (multiAns.trim().length() != 0) {
                                    _status = "1";
                                } else {
                                    _status = "0";
                                }
                                _againstView = "1";
                                // The sub-answer is stored under both the parent question id and
                                // its own question id, together with the current question
                                // position.
                                multifieldCommonFormTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(k).questionData.questionId, multiAns, _status, _againstView, strFormId, appSession.getUserLanguageId(), 0, questionPointer, strHHId, startDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // end

                try {
                    // A question that has extra add-more responses is saved as one combined list
                    // instead of a single answer.
                    if (addMoreResponse.size() > 0) {
                        List<String> answerCombine = new ArrayList();
                        //get first answer
                        String _answer = "";
                        // The first response is taken from firstAddMoreAnswer and added only if it
                        // is not empty. The extra responses that follow are added even when empty.
                        if (firstAddMoreAnswer != null) {
                            _answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                        }
                        if (!TextUtils.isEmpty(_answer))
                            answerCombine.add(_answer);

                        //get remain add more answer
                        for (ViewGroup viewGroup : addMoreResponse) {
                            String answer1 = "";
                            answer1 = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                            answerCombine.add(answer1);
                        }

                        // The list is kept per question id so the responses can be rebuilt if this
                        // question is shown again.
                        mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, answerCombine);
                        isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                        //reset all data
                        countMoreResponse = 0;
                        addMoreResponse.clear();
                        firstAddMoreAnswer = null;

                        //save data
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answerCombine.toString(), "1");
                    } else {
                        //save data
                        saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), _ans, "1");
                    }

                    hbncApplication.resetData();
                    if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // This loop advances past skipped questions until it finds one to show or
                    // reaches the end. Every path leaves through the break at the bottom or
                    // through continue.
                    while (true) {
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        HHCommonFormTable hbNCCommonFormTable = new HHCommonFormTable(myDataBase);

                        questionPointer++;
                        if (questionPointer < maxQuestions) {
                            formQuestionDbModel = hbNCCommonFormTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strHHId);
                            // A question already flagged as skipped in this household's answers is
                            // passed over without being shown.
                            if (formQuestionDbModel.skipQuestion == 1) {
                                // skipped
                                continue;
                            } else {
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Skip patterns that target this question from another form are
                                // checked here. Only Household Listing Form references are looked
                                // up. Patterns from other form types never skip.
                                List<FieldSkipPatternModel> arlFieldPattern = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId);
                                boolean skippedQuestionById = false;
                                for (FieldSkipPatternModel fieldSkipPatternModel : arlFieldPattern) {
                                    FormQuestionDbModel nextQuestionById = null;
                                    // get answer
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Household Listing Form")) {
                                        //getAnswerOfQuestionId from respective table

                                        try {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            nextQuestionById = new HHRegistrationFormTable(myDataBase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(),strHHId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (nextQuestionById != null && nextQuestionById.answer != null && !nextQuestionById.answer.equalsIgnoreCase("")) {
                                        String answer = nextQuestionById.answer;
                                        List<String> arlAnswer = new ArrayList<>();
                                        // The stored answer is turned into option keys so they can
                                        // be compared with the pattern's responses.
                                        arlAnswer = getFormattedAnswerKey(answer, nextQuestionById.options, fieldSkipPatternModel.question_type);

                                        // check the answer keys against the skip responses
                                        for (String str : arlAnswer) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {
                                                String[] strArr = fieldSkipPatternModel.skip_questions.split(",");
                                                if (str.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int k = 0; k < strArr.length; k++) {
                                                        // Once this question is marked skipped, further
                                                        // matches do not update it again.
                                                        if (!skippedQuestionById) {
                                                            if (strArr[k].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                                if (!myDataBase.isOpen()) {
                                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                }
                                                                HHCommonFormTable hbNCCommonFormTable1 = new HHCommonFormTable(myDataBase);
                                                                String skipNot = hbNCCommonFormTable1.getQuestionSkipFrom(appSession.getUserId(), strArr[k],strHHId);
                                                                // The skip is recorded only if no earlier question
                                                                // is already the source.
                                                                if (skipNot == null || skipNot.equalsIgnoreCase("")) {
                                                                    hbNCCommonFormTable1.updateSkipQuestion(appSession.getUserId(), strArr[k], strFormId, appSession.getUserLanguageId(),strHHId, 1, formQuestionDbModel.questionId);
                                                                }
                                                                skippedQuestionById = true;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                                if (skippedQuestionById) {
                                    // skipped
                                    continue;
                                }

                                // for subquestion
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {

                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> answerList = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = answerList.size();
                                    for (String answer: answerList ) {
                                        formQuestionDbModel.answer = answer;
                                        setView(formQuestionDbModel, true);
                                    }
                                    // for multifield
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int p=0;p<tempDBMultiAnswerList.size();p++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                                                    if (tempDBMultiAnswerList.get(p).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MultifieldHHCommonFormTable multifieldCommonFormTable = new MultifieldHHCommonFormTable(myDataBase);
                                                        String _multiAns = multifieldCommonFormTable.getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId, tempDBMultiAnswerList.get(p).questionData.questionId);
                                                        // Multi-answers stored as a JSON array are spread
                                                        // over the sub-field views in order. Only a first
                                                        // child that is an EditText gets text, but pointer
                                                        // advances for every matching non-empty group.
                                                        if (_multiAns.contains("[")) {
                                                            Gson gson = new Gson();
                                                            int pointer = 0;
                                                            List<String> arlMulAns = gson.fromJson(_multiAns, ArrayList.class);
                                                            for (int k = 0; k < binding.llMultiField.getChildCount(); k++) {
                                                                if (binding.llMultiField.getChildAt(k).getId() != 0) {
                                                                    if (binding.llMultiField.getChildAt(k).getId() == Integer.parseInt(arlDBMultiAnswerList.get(p).viewId)) {
                                                                        ViewGroup rl = (ViewGroup) binding.llMultiField.getChildAt(k);
                                                                        if (rl != null && rl.getChildCount() > 0) {
                                                                            if (rl.getChildAt(0) instanceof EditText) {
                                                                                ((EditText) rl.getChildAt(0)).setText(arlMulAns.get(pointer));
                                                                            }
                                                                            pointer++;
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
                                } else {
                                    settingFormQuestion(formQuestionDbModel);
                                    setValueToScreen(formQuestionDbModel, true);
                                }
                            }
                            binding.scrollView.fullScroll(View.FOCUS_UP);
                            // On the last question the Next button turns into Submit. The Back
                            // button is shown for every question after the first.
                            if (questionPointer == (maxQuestions - 1)) {
                                binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }
                        }
                        // Submission happens only after moving past the last question while the
                        // button text equals "Submit", ignoring case. This compares the literal,
                        // not R.string.submit, so the resource text must match it.
                        if (questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                            if (progressDialogBack != null) {
                                progressDialogBack.dismiss();
                            }
                            submitData();
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog from onPreExecute is dismissed whether or not validation passed, so a
            // failed check leaves the user on the same question.
            if (progressDialogBack != null) {
                progressDialogBack.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is stored in a field so the submit path and the end of onPostExecute can
            // dismiss it.
            progressDialogBack = ProgressDialog.show(mContext, "", "Please wait..");
        }

        @Override
        protected Void doInBackground(Void... voids) {

            return null;
        }
    }
}
