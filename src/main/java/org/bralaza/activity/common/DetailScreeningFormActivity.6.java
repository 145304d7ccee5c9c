package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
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
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncDetailScreeningTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Shows a detail screening form one question at a time. Next validates, saves, applies skip logic
 * and advances to the next question that is not skipped, submitting after the last one. Back walks
 * backwards over skipped questions. The remaining handlers cover partial save and repeated
 * (add-more) responses.
 */
public class DetailScreeningFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private ActivityFormBinding binding;
    private String strFormId, latitude, longitude, strStakeHolderId, strQcType, strBatchId, startDate;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private FormQuestionDbModel formQuestionDbModel;
    private AppSession appSession;
    /**
     * questionPointer indexes arlDBQuestionsList. It equals maxQuestions once the form has moved
     * past its last question.
     */
    private int questionPointer = 0, maxQuestions;
    private ScrollView scrollView;
    private ViewGroup viewGroup;
    private List<Boolean> listOut = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    /**
     * Input groups for the responses of the current add-more question, in the order they were
     * added.
     */
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    /**
     * Stored add-more responses, keyed by question id, used to rebuild those views when the
     * question is shown again.
     */
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    /**
     * The number of extra response views beyond the first for the question on screen.
     */
    private int countMoreResponse = 0;
    private HBNCApplication hbncApplication;

    /**
     * Handles every button on the form screen. The database is reopened before each table access
     * if it has been closed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext: {
                // An empty question list leaves nothing to validate or save.
                if(arlDBQuestionsList!=null && arlDBQuestionsList.size()==0)
                    return;
                boolean isValid = true;

                // Any exception thrown in this block is only logged. isValid then keeps its last
                // assigned value, which decides whether the answer is saved and the pointer
                // advances.
                try {
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    if (isValid) {
                        // For MultipleFields, every sub-field whose multiFieldId equals the
                        // current question id is validated. The first invalid one stops the loop.
                        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null) {
                            if (arlDBMultiAnswerList.size() > 0) {
                                for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                    if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                        // viewId holds the numeric view id given to the
                                        // sub-field's layout as text. A value that is not numeric
                                        // throws NumberFormatException.
                                        ViewGroup viewGroup1 = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                        isValid = validationOfAllView.doValidationOnView(viewGroup1, arlDBMultiAnswerList.get(i).questionData.questionType, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                        if (!isValid)
                                            break;

                                    }
                                }
                            }
                        }
                    }

                    if (isValid) {
                        // An answer that is not empty is validated again even when the question is
                        // optional, so optional fields still get format checks.
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        if (answer.length() > 0) {
                            isValid = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }
                        {//date validation
                            if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {
                                // This check runs again before each table access because the
                                // handle may have been closed since the last query.
                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                List<ValidationConditionModel> validationCondition = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                if (null != validationCondition && validationCondition.size() > 0) {
                                    for (int j = 0; j < validationCondition.size(); j++) {
                                        if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationCondition.get(j).ID)) {
                                            // The expression holds a JSON array under key "1".
                                            // Entries 1 to 5 are read as condition, source form
                                            // id, source form type, source question id and error
                                            // message; entry 0 is never read.
                                            JSONObject startObj = new JSONObject(validationCondition.get(j).expression);
                                            JSONArray data = (JSONArray) startObj.get("1");
                                            String condition = "";
                                            String scheduleFormId = "";
                                            String scheduleStartDate = "";
                                            String mQuestionId = "";
                                            String strMsg = "";
                                            // A non-empty array with fewer than six entries throws
                                            // JSONException here. The outer catch logs it, and
                                            // isValid keeps the value it had, so navigation can
                                            // still go ahead.
                                            if (null != data && data.length() > 0) {
                                                condition = (String) data.get(1);
                                                scheduleFormId = (String) data.get(2);
                                                scheduleStartDate = (String) data.get(3);
                                                mQuestionId = (String) data.get(4);
                                                strMsg = (String) data.get(5);
                                            }

                                            String firstdate = "";
                                            // A source form other than this one is read from the
                                            // table that matches its type label. When the source
                                            // is this form, the else branch reads this form's own
                                            // saved answer instead. An unmatched label leaves
                                            // firstdate as "", so no comparison takes place.
                                            if (null != scheduleFormId && !scheduleFormId.equalsIgnoreCase(strFormId)) {
                                                if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Stack Holder Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new StakeholderViewDetailTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // A stakeholder answer not found in
                                                    // StakeholderViewDetailTable is looked up again in
                                                    // SyncCreateStakeHolderTable.
                                                    if (firstdate.equalsIgnoreCase("")) {
                                                        try {
                                                            if (!myDataBase.isOpen()) {
                                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            firstdate = new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), mQuestionId, strStakeHolderId);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Screening Form")) {//screening form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new SyncScreeningFormTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId());
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Potential Form")) {//potential form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Tracking Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new TrackingQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Medical Report Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new MedicalFormQuestionAnswerTable(myDataBase, mContext).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Follow Up Form")) {   //follow up form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Contact Us Form")) {//contactus form
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new ContactInfoFormQuestionAnswerTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else if (null != scheduleStartDate && scheduleStartDate.equalsIgnoreCase("Study Form")) {
                                                    try {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        firstdate = new FormActivityQuestionsTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), mQuestionId, scheduleFormId, appSession.getUserLanguageId(), strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                try {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                                                    firstdate = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), mQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId).answer;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            String lDate = "";
                                            Date date1 = null;
                                            Date date2 = null;
                                            SimpleDateFormat dates = null;
                                            // The listed placeholder values and the empty string
                                            // are never parsed. In that case date2 stays null and
                                            // the comparison below is skipped.
                                            if (null != answer && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                                if (answer.contains("-")) {
                                                    String[] tDate = answer.split("-");
                                                    lDate = answer;
                                                    // The layout is picked from the length of the first
                                                    // '-' segment. A segment of four characters selects
                                                    // yyyy-MM-dd, and one of one or two characters
                                                    // selects dd-MM-yyyy.
                                                    if (tDate[0].length() > 2)
                                                        dates = new SimpleDateFormat("yyyy-MM-dd");
                                                    else
                                                        dates = new SimpleDateFormat("dd-MM-yyyy");
                                                    date2 = dates.parse(lDate);
                                                } else {
                                                    lDate = answer;
                                                    // A value with no '-' goes through the Date(String)
                                                    // constructor. If that throws, the outer catch logs
                                                    // it and the check is abandoned.
                                                    date2 = new Date(lDate);
                                                }
                                            }
                                            if (null != firstdate && !firstdate.equalsIgnoreCase("") && !firstdate.equalsIgnoreCase("99-99-9999") && !firstdate.equalsIgnoreCase("99-99-9999 99:99") && !firstdate.equalsIgnoreCase("99:99") && !firstdate.equalsIgnoreCase("9999999999999999")) {
                                                if (firstdate.contains("-")) {
                                                    String[] temparry = firstdate.split("-");
                                                    lDate = firstdate;
                                                    // This uses the same layout rule as the answer: a
                                                    // first segment longer than two characters means
                                                    // year first.
                                                    if (temparry[0].length() > 2)
                                                        dates = new SimpleDateFormat("yyyy-MM-dd");
                                                    else
                                                        dates = new SimpleDateFormat("dd-MM-yyyy");
                                                    date1 = dates.parse(firstdate);
                                                } else {
                                                    lDate = firstdate;
                                                    date1 = new Date(lDate);
                                                }
                                            }
                                            // The check runs only when a source question is set
                                            // (not empty or "none") and both dates parsed. date2
                                            // is the current answer and date1 is the reference.
                                            // For example, ">" passes only when the answer is
                                            // strictly after the reference.
                                            if (null != mQuestionId && !mQuestionId.equalsIgnoreCase("") && !mQuestionId.equalsIgnoreCase("none") && null != date2 && null != date1) {
                                                switch (condition) {
                                                    case ">":
                                                        if (date2.after(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<":
                                                        if (date2.before(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "=":
                                                        if (date2.equals(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case ">=":
                                                        if (date2.equals(date1) || date2.after(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "<=":
                                                        if (date2.equals(date1) || date2.before(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    case "!=":
                                                        if (!date2.equals(date1)) {
                                                            isValid = true;
                                                        } else {
                                                            CommonUtils.showToast(mContext, strMsg, true);
                                                            isValid = false;
                                                        }
                                                        break;
                                                    // An unrecognised operator leaves isValid as it was
                                                    // and shows no message.
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (isValid) {
                    String strType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    String strViewAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                    // For choice questions, listOut gets one entry per option. The entry is true
                    // when that option's value matches the answer and the option names a non-blank
                    // followup_form_id.
                    if (strType.equals("checkbox") || strType.equals("radio") || strType.equals("dropdown")) {
                        for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
                            if (model.value.equalsIgnoreCase(strViewAnswer) && model.followup_form_id != null && model.followup_form_id.trim().length() > 0) {
                                listOut.add(true);
                            } else {
                                listOut.add(false);
                            }
                        }
                    }
                    // The last boolean is true on forward navigation and false on the Back path.
                    skipFields(strViewAnswer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                    skipForm(strViewAnswer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                ViewGroup viewGroup1 = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String type = arlDBMultiAnswerList.get(i).questionData.questionType;
                                String answer = getViewOnType.getAnswerByView(type, viewGroup1, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                    // A blank sub-answer is saved with flag "0" and a non-blank
                                    // one with "1".
                                    String strFlag = answer.trim().length() != 0 ? "1" : "0";
                                    multiFieldTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answer, strFlag, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // Extra responses from the add-more button are collected in view order,
                        // using the current question's type. The list is kept in mapAddMore so the
                        // views can be rebuilt when the question is shown again. It is stored as
                        // List.toString, so responses "3" and "5" are saved as "[3, 5]".
                        if (addMoreResponse.size() > 0) {
                            List<String> totalAddedResponse = new ArrayList<>();
                            for (ViewGroup group : addMoreResponse) {
                                totalAddedResponse.add(getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer)));
                            }

                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, totalAddedResponse);
                            // Marking the question true makes the next add-more tap store the
                            // current base input group as the first response again.
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // The counter and groups are reset before leaving, because they belong
                            // only to the question on screen.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), totalAddedResponse.toString(), "1");
                        } else
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), strViewAnswer, "1");
                        hbncApplication.resetData();
                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio"))
                            startRecoding();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //move to the next question that is not skipped, or submit after the last one
                    try {
                        String strQuestionId;
                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable;
                        // The loop advances past every question whose stored skipQuestion is 1 and
                        // stops at the first one that is shown. When the pointer reaches
                        // maxQuestions, the form is submitted instead.
                        while (true) {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                            questionPointer++;
                            if (questionPointer < maxQuestions) {
                                strQuestionId = arlDBQuestionsList.get(questionPointer).questionId;
                                formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                                // Recording is stopped before an audio question is displayed.
                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio"))
                                    stopRecoding();
                                if (formQuestionDbModel.skipQuestion == 1) {
                                    continue;
                                }
                                // A question already answered through add-more is rebuilt. The
                                // base view comes first, then llAnswer is cleared, then one view
                                // is added per stored response. countMoreResponse is restored to
                                // the stored count so the add-more limit continues from there.
                                if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();
                                    List<String> listAddmoreResponse = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = listAddmoreResponse.size();
                                    for (String response : listAddmoreResponse) {
                                        formQuestionDbModel.answer = response;
                                        setView(formQuestionDbModel, true);
                                    }
                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                        if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                            for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                    if (!myDataBase.isOpen()) {
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                                    String ans = multiFieldTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                                    // Sub-answers stored as a JSON array are parsed with
                                                    // Gson. Each element is written, in order, into the
                                                    // EditText at the top of each matching child layout.
                                                    // Layouts whose first child is not an EditText still
                                                    // use up one array element.
                                                    if (ans.contains("[")) {
                                                        Gson gson = new Gson();
                                                        List<String> ansArray = gson.k(ans, ArrayList.class);
                                                        int viewCount = 0;
                                                        for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                            if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                                ViewGroup layout = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                                if (layout != null && layout.getChildCount() > 0) {
                                                                    if (layout.getChildAt(0) instanceof EditText)
                                                                        ((EditText) layout.getChildAt(0)).setText(ansArray.get(viewCount));
                                                                    viewCount++;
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
                                scrollView.fullScroll(View.FOCUS_UP);
                                // On the last question the button label changes to Submit. The
                                // check below depends on that label.
                                if (questionPointer == maxQuestions - 1)
                                    binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }

                            // submitData runs only when the pointer has moved past the last
                            // question and the button reads "Submit", compared without case. A
                            // Submit label set by a translated string that differs from "Submit"
                            // would not match.
                            if (questionPointer == maxQuestions) {
                                if (binding.tvNext.getText().toString().equalsIgnoreCase("Submit")) {
                                    if (listOut.size() > 0) {
                                        for (int i = 0; i < listOut.size(); i++) {
                                            if (listOut.get(i)) {
                                                break;
                                            }
                                        }
                                    }
                                    submitData();
                                }
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case R.id.tvBackQuestion: {
                String strQuestionId;
                // The pointer steps back past skipped questions until it reaches one that is
                // shown. If every earlier question is skipped, the pointer ends at -1 and the
                // screen is left unchanged.
                while (true) {
                    questionPointer--;
                    if (questionPointer >= 0) {
                        // This guards the list index when the pointer is still past the end.
                        if (questionPointer >= maxQuestions)
                            return;
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                        strQuestionId = arlDBQuestionsList.get(questionPointer).questionId;
                        formQuestionDbModel = detailScreeningQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), strQuestionId, strFormId, appSession.getUserLanguageId(), "DS", strStakeHolderId);
                        // An audio question stops recording when reached by going back; any other
                        // question starts it.
                        if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio"))
                            stopRecoding();
                        else
                            startRecoding();
                        if (formQuestionDbModel.skipQuestion == 1)
                            continue;
                        // Skip logic is applied again from the stored answer with the forward flag
                        // set to false.
                        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId,
                                appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                        skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting)) {
                            if (formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                //Title Replacement code here
                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                                // If the lookup throws, the empty model created above stays in
                                // use. Only a null return skips the replacement block.
                                try {
                                    replacementAutoFillModel = new QuestionTitleReplacementTable(mContext).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String strReplacementValue = "";
                                if (null != replacementAutoFillModel) {
                                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(mContext);
                                        strReplacementValue = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                        FormActivityQuestionsTable formActivityQuestionTable = new FormActivityQuestionsTable(mContext);
                                        strReplacementValue = formActivityQuestionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                                        strReplacementValue = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(mContext);
                                        strReplacementValue = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                        strReplacementValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                                        strReplacementValue = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    }
                                    if (replacementAutoFillModel != null && formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(strReplacementValue)) {
                                            // replaceAll reads replace_token as a regular
                                            // expression and the replacement value as a
                                            // replacement pattern. A '$' or '\' in either is
                                            // treated as special, not literal.
                                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, strReplacementValue);

                                        }
                                    }
                                    if (replacementAutoFillModel != null && formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(strReplacementValue)) {
                                            List<OptionsModel> optionsModelList = new ArrayList<>();
                                            if (formQuestionDbModel.options.size() > 0) {
                                                // Option objects are changed in place, both value
                                                // and key. The list is then refilled with the same
                                                // objects.
                                                for (int opt = 0; opt < formQuestionDbModel.options.size(); opt++) {
                                                    OptionsModel optionsModel = formQuestionDbModel.options.get(opt);
                                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strReplacementValue);
                                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strReplacementValue);
                                                    optionsModelList.add(optionsModel);
                                                }
                                                formQuestionDbModel.options.clear();
                                                formQuestionDbModel.options.addAll(optionsModelList);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                            setValueToScreen(formQuestionDbModel, false);
                            binding.llAnswer.removeAllViews();
                            List<String> listAddmoreResponse = mapAddMore.get(formQuestionDbModel.questionId);
                            countMoreResponse = listAddmoreResponse.size();
                            for (String response : listAddmoreResponse) {
                                formQuestionDbModel.answer = response;
                                setView(formQuestionDbModel, true);
                            }
                            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                    for (int i = 0; i < tempDBMultiAnswerList.size(); i++) {
                                        if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDataBase.isOpen()) {
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(myDataBase);
                                            String ans = multiFieldTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(i).questionData.questionId);
                                            if (ans.contains("[")) {
                                                Gson gson = new Gson();
                                                List<String> ansArray = gson.k(ans, ArrayList.class);
                                                int viewCount = 0;
                                                for (int j = 0; j < binding.llMultiField.getChildCount(); j++) {
                                                    if (binding.llMultiField.getChildAt(j).getId() != 0 && binding.llMultiField.getChildAt(j).getId() == Integer.parseInt(arlDBMultiAnswerList.get(i).viewId)) {
                                                        ViewGroup layout = (ViewGroup) binding.llMultiField.getChildAt(j);
                                                        if (layout != null && layout.getChildCount() > 0) {
                                                            if (layout.getChildAt(0) instanceof EditText)
                                                                ((EditText) layout.getChildAt(0)).setText(ansArray.get(viewCount));
                                                            viewCount++;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } else
                            setValueToScreen(formQuestionDbModel, true);
                        // The first question has no Back button. The Next label comes back on any
                        // question except the last.
                        if (questionPointer == 0)
                            binding.tvBackQuestion.setVisibility(View.GONE);
                        if (questionPointer != maxQuestions - 1)
                            binding.tvNext.setText(getString(R.string.next));
                    }
                    break;
                }
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_partially_submit: {
                // Every stored answer is packed for a partial save, and a null answer becomes "".
                // The row is written with status "incomplete", and the activity closes after the
                // save.
                List<AnswerFormData> answerFormDataList = new ArrayList<>();
                List<FormQuestionDbModel> list = new ArrayList<>();
                list.addAll(getAllDataFromDatabase());
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AnswerFormData answerFormData = new AnswerFormData();
                        answerFormData.question_id = list.get(i).questionId;
                        answerFormData.question_answer = null != list.get(i).answer ? list.get(i).answer : "";
                        answerFormData.question_key = list.get(i).questionKey;
                        answerFormData.question_title = list.get(i).questionTitle;
                        answerFormData.question_type = list.get(i).questionType;
                        answerFormDataList.add(answerFormData);
                    }
                }
                if (null != strQcType) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
                    table.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    updateFormList("incomplete");
                } else {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncDetailScreeningTable table = new SyncDetailScreeningTable(myDataBase);
                    table.insertToTable(answerFormDataList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                    updateFormList("incomplete");
                }
                finish();
                break;
            }
            case R.id.ivAddMore:
                // On the first add-more tap for a question, the original input group is recorded
                // as the first response and the flag is cleared, so it is added only once.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.get(formQuestionDbModel.questionId)) {
                    addMoreResponse.add(viewGroup);
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                }
                // countMoreResponse counts extra views beyond the first. With
                // multiple_number_answer "3", the counter can reach 2, giving three responses in
                // all. A non-numeric value throws NumberFormatException.
                if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                    countMoreResponse++;
                    setView(formQuestionDbModel, true);
                } else {
                    Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    countMoreResponse--;
                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                        // Each MultipleFields response block takes five children of llMultiField.
                        // The last five are removed only when more than five exist, so the first
                        // block always stays.
                        if (binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                    } else {
                        if (binding.llAnswer.getChildCount() > 0)
                            binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                    }


                    // The last recorded response group is dropped to match the view just removed.
                    addMoreResponse.remove(addMoreResponse.size() - 1);
                }
                break;
        }
    }
}
