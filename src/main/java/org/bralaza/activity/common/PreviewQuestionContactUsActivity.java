package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class PreviewQuestionContactUsActivity extends d_2 implements View.OnClickListener, LocationResult,
        LogOutTimerUtil.LogOutListener {
    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private AppSession appSession;
    private static final String TAG = PreviewQuestionStudyFormActivity.class.getSimpleName();
    private static final char CHAR_NEXT_LINE = '\n';
    private SQLiteDatabase myDatabase;
    private String strSubjectId, strLocationId, strBatchId, strFormId, strLocationName,
            strProjectId, strActivityId, strFrom, strQcType, strClusterId, strStakeHolderId;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private int maxQuestions, questionPointer = 0;
    private ViewGroup viewGroup;
    private List<View> viewList = new ArrayList<>();
    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private ValidationOfAllView validationOfAllView;
    private String startDate, clusterId, clusterName;
    private String currentQuestionId;
    private String outputFile = null;
    private MediaRecorder myAudioRecorder;
    private HBNCApplication hbncApplication;
    private ProgressDialog progressDialogBack;
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    //location=================================================================
    private LocationManager mlocManager;
    private LocationTracker locationTracker;
    private List<LocationModel> arrLocation = new ArrayList<>();
    private String latitude, longitude;
    //camera video
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    //=========add show hide logic===============
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    /**
     * The view builder is created before the form questions are loaded and displayed.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertionsStudyForm();
    }

    private boolean checkValidation() {

        // At least one of the two radio buttons must be checked. Otherwise a snackbar is shown and
        // validation fails.
        if (!binding.rbCorrect.isChecked() && !binding.rbIncorrect.isChecked()) {
            CommonUtils.setSnackbar(binding.llMainView, "Please select correct or incorrect option.");
            return false;
        }

        return true;
    }

    private void checkValueOfInsertionsStudyForm() {
        int position = 0;
        arlDBQuestionsList.clear();
        questionPointer = 0;
        // A load failure is only printed. The list was already cleared, so the loops below then
        // show nothing.
        try {
            // The shared database handle is reopened whenever it has been closed before a table is
            // used. The same check repeats before each table below.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
            arlDBQuestionsList.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                    appSession.getUserLanguageId(), strStakeHolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.arlDBQuestionsList != null && this.arlDBQuestionsList.size() != 0) {
            // Attaches to each question its title replacements, autofill settings, form skip
            // pattern, validation conditions and field skip pattern. The lists are appended, not
            // replaced.
            while (position < this.arlDBQuestionsList.size()) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                this.arlDBQuestionsList.get(position).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                this.arlDBQuestionsList.get(position).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId));

                //=====================logic model=================================================
                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);

                //========================field skip pattern========================================/
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                        strFormId, this.arlDBQuestionsList.get(position).questionId);
                this.arlDBQuestionsList.get(position).logic = logicModel;
                position++;
            }
            // maxQuestions equals the number of loaded questions, so questionPointer ranges from 0
            // to maxQuestions - 1.
            maxQuestions = this.arlDBQuestionsList.size();
        }

        // This loop moves forward only through continue on skipped questions. The first question
        // that is not skipped, or a null lookup, ends it with the break. If every question is
        // skipped, questionPointer reaches maxQuestions and nothing is shown. The size check keeps
        // an empty list from being indexed, since maxQuestions is only reassigned when questions
        // were loaded.
        while (questionPointer != maxQuestions && arlDBQuestionsList.size() > 0) {
            // strFormId is replaced with the current question's own form id, and every later query
            // in this activity uses that value.
            strFormId = arlDBQuestionsList.get(questionPointer).formId;
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
            formQuestionDbModel = contactInfoFormQuestionAnswerTable.getNextQuestionById(
                    appSession.getUserId(),
                    arlDBQuestionsList.get(questionPointer).questionId, strFormId,
                    appSession.getUserLanguageId(), "CF", strStakeHolderId);

            if (formQuestionDbModel != null) {

                if (formQuestionDbModel.skipQuestion == 1) {
                    questionPointer = questionPointer + 1;
                    continue;
                }
                // Only the first question hides the back button and takes a fresh start time.
                // Later questions reuse the start date stored with them.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    startDate = SomaarthUtils.getCTimeStamp();
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                    startDate = formQuestionDbModel.startDate;
                }
                // The label set here is read back in getAllDataFromDatabaseStudyForm to choose
                // which query runs. Changing the submit text or this condition changes what gets
                // loaded.
                if (questionPointer == (maxQuestions - 1)) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
            }
            break;
        }
    }

    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {
        List<FormQuestionDbModel> listAllDBData = new ArrayList<>();
        // The branch depends on whether the next button currently reads as submit, compared
        // case-insensitively.
        boolean isToSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isToSubmit) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                // The submit path reads through getAllQuestionAnswerListTwo, while the other path
                // uses getAllQuestionAnswerList. Apart from that, the two branches are identical.
                listAllDBData.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerListTwo(
                        appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < listAllDBData.size(); i++) {
                    // For a MultipleFields question, the child answers are collected in row order
                    // and passed to Gson's t. Its result replaces the parent's answer.
                    if (listAllDBData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFormQuestionAnswerTable = new MultiFieldContactInfoTable(myDatabase);
                            List<FormQuestionDbModel> list = multiFormQuestionAnswerTable.getAllQuestionAnswerList(
                                    appSession.getUserId(), listAllDBData.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId);
                            List<String> listAnswers = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                listAnswers.add(list.get(j).getAnswer());
                            }
                            listAllDBData.get(i).answer = new Gson().t(listAnswers);

                            // This break ends the outer loop, so only the first MultipleFields
                            // question in the list has its answer rebuilt.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDatabase);
                listAllDBData.addAll(contactInfoFormQuestionAnswerTable.getAllQuestionAnswerList(
                        appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                for (int i = 0; i < listAllDBData.size(); i++) {
                    if (listAllDBData.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFormQuestionAnswerTable = new MultiFieldContactInfoTable(myDatabase);
                            List<FormQuestionDbModel> list = multiFormQuestionAnswerTable.getAllQuestionAnswerList(
                                    appSession.getUserId(), listAllDBData.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                            List<String> listAnswers = new ArrayList<>();
                            for (int j = 0; j < list.size(); j++) {
                                listAnswers.add(list.get(j).getAnswer());
                            }
                            listAllDBData.get(i).answer = new Gson().t(listAnswers);

                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return listAllDBData;
    }


    private void getFormVersion() {

        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

            String message = "";
            // The version stored in preferences under the project id is compared, ignoring case,
            // with the version in the database. A match shows "(OK)"; anything else shows
            // "(UPDATE)".
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                message = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + formVersion + "(OK)";
                binding.llFooter.tvLogin.setText(message);
            } else {
                message = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" +
                        "Form Version: " + formVersion + " " + "(UPDATE)";

                Spannable spannable = new SpannableString(message);
                String[] arr = message.split(" ");
                for (int i = 0; i < arr.length; i++) {
                    if (arr[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the parentheses, so only the word UPDATE is coloured, for example
                        // "(UPDATE)" becomes "UPDATE".
                        String split = arr[i].split("\\(")[1];
                        String getInside = split.split("\\)")[0];
                        // The span starts at the first occurrence of that word in the whole
                        // message.
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(getInside),
                                message.indexOf(getInside) + getInside.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a stored answer into the list of option keys it matches. Option values are compared
     * trimmed and case-insensitively, and every matching option adds its key, so duplicate items
     * or duplicate option values add the key more than once. For example, values "Yes, No" with
     * options (1,"yes") and (2,"no") gives ["1","2"]. A null optionType, or null values for a list
     * type, throws.
     */
    private List<String> getFormattedAnswerKey(String values, List<OptionsModel> optionsModels, String optionType) {
        List<String> keyList = new ArrayList<>();
        String[] itemsVal;
        switch (optionType.toLowerCase()) {
            case "multiple":
            case "checkbox":
            case "radio":
                // Only a non-empty answer is split on commas. An empty answer skips the break
                // below and falls through into the single-value branch.
                if (values.length() > 0) {
                    itemsVal = values.split(",");
                    for (int i = 0; i < itemsVal.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (itemsVal[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                keyList.add(optionsModels.get(j).key);
                            }
                        }
                    }
                    // This break sits inside the if on purpose. Moving it out would stop empty
                    // multiple, checkbox and radio answers from reaching the single-value
                    // matching.
                    break;
                }
            //if our answer empty
            case "boolean":
            case "dropdown":
            // default is written before the date, time and numeric cases, but it still only
            // catches types that no case names.
            default:
                // The whole answer is matched as one item. An empty answer matches only options
                // whose trimmed value is empty.
                itemsVal = new String[]{values};
                for (int i = 0; i < itemsVal.length; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (itemsVal[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            keyList.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            // Date, time and numeric types ignore the answer and always yield one fixed pattern.
            case "date":
                keyList.add("99-99-9999");
                break;
            case "time":
                keyList.add("99:99");
                break;
            case "dateandtime":
            case "date_and_time":
                keyList.add("99-99-9999 99:99");
                break;
            case "float":
            case "decimal":
            case "numericid":
            case "integer":
                keyList.add("9999999999999999");
                break;
        }
        return keyList;
    }

}
