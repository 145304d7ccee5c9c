package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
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
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.utils.ViewReturnListener;

/**
 * Shows a contact-info form with its stored answers, titles, autofill settings and skip and
 * validation logic. Every read and write goes through myDataBase, which is reopened from
 * DbHelper.getInstanceDC whenever it is found closed.
 */
public class ContactInfoAllQuestionWiseActivity extends AppCompatActivity implements LocationResult
        , View.OnClickListener, SkipQuestionListeners ,
        LogOutTimerUtil.LogOutListener
        , ViewReturnListener {

    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;

    private SQLiteDatabase myDataBase;

    //*********BEGIN WORK FOR LOCAL DATABASE*********//
    private AppSession appSession;
    private String strFormId;
    private String strBatchId, strUID;
    private String strIsFrom, strQcType;

    private String startDate;

    // Boolean for checking whether the activity is opened from QC or not
    private boolean isFromQC;
    private int isOffline;

    private String strStakeHolderId;

    /**
     * Method for getting all the data
     * @return - return all the data as list of questions
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {

        List<FormQuestionDbModel> allQuestionDb = new ArrayList<>();
        // The button label decides the mode: when it reads the submit string, answers come from
        // getAllQuestionAnswerListTwo and MultipleFields answers are always JSON. Otherwise they
        // come from getAllQuestionAnswerList and an empty field list gives "". Renaming that
        // string resource changes which branch runs.
        boolean isSubmit = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));

        try {
            if (isSubmit) {

                // The handle is reassigned whenever it is found closed, so every table built after
                // this uses the reopened database. myDataBase must already be non-null, because
                // isOpen is called on it.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                allQuestionDb.addAll(formQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(),
                        appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));

                // For MultipleFields questions the answer becomes the JSON list of all their field answers
                for (int i = 0; i < allQuestionDb.size(); i++) {

                    if (allQuestionDb.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        // A failure here only skips this question's field answers; its answer
                        // keeps the value loaded above, and the loop goes on to the title,
                        // autofill and logic lookups.
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFieldTable = new MultiFieldContactInfoTable(myDataBase);
                            List<FormQuestionDbModel> all = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), allQuestionDb.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(),strStakeHolderId);


                            //We will get all the answers for the particular Question for handling multiple adding of question fields
                            List<String> answerList = new ArrayList<>();
                            for (int j = 0; j < all.size(); j++) {
                                answerList.add(all.get(j).getAnswer());
                            }
                            // Gson turns an empty answerList into "[]", never "", so a
                            // MultipleFields question with no stored fields still looks answered
                            // in submit mode.
                            allQuestionDb.get(i).answer = new Gson().toJson(answerList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    // addAll appends to the list already on the model, so each question must
                    // arrive with a non-null replacement_setting_data.
                    allQuestionDb.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable questionTable = new AutoFillQuestionTable(myDataBase);

                    allQuestionDb.get(i).autofill_setting_data.addAll(questionTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    //                        Logic

                    LogicModel   logicModel = new LogicModel();


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable conditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = conditionTable.getValidationCondition(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable=new FieldSkipPatternTable(myDataBase);

                    logicModel.field_skip_pattern= skipPatternTable.getFormSkipPattern(appSession.getUserId(),strFormId,allQuestionDb.get(i).questionId);

                    // Each question gets a fresh LogicModel holding its form skip pattern,
                    // validation conditions and field skip pattern, all looked up by user, form
                    // and question id.
                    allQuestionDb.get(i).logic = logicModel;


                }


            } else {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                allQuestionDb.addAll(formQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(),
                        appSession.getProjectId(), appSession.getActivityId(),
                        appSession.getSubjectId(), strFormId,
                        appSession.getUserLanguageId(), strStakeHolderId));


                // For MultipleFields questions the answer becomes the JSON list of all their field answers, or empty
                for (int i = 0; i < allQuestionDb.size(); i++) {

                    if (allQuestionDb.get(i).questionType.equalsIgnoreCase("MultipleFields")) {

                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldContactInfoTable multiFieldTable = new MultiFieldContactInfoTable(mContext);
                            List<FormQuestionDbModel> all = multiFieldTable.getAllQuestionAnswerList(appSession.getUserId(), allQuestionDb.get(i).questionId,
                                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                    strFormId, appSession.getUserLanguageId(),strStakeHolderId);


                            //We will get all the answers for the particular Question for handling multiple adding of question fields
                            List<String> answerList = new ArrayList<>();
                            for (int j = 0; j < all.size(); j++) {
                                answerList.add(all.get(j).getAnswer());
                            }
                            // Unlike the submit branch, no field answers leave the answer as an
                            // empty string rather than "[]".
                            allQuestionDb.get(i).answer = answerList.size() > 0 ? new Gson().toJson(answerList) : "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable titleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    allQuestionDb.get(i).replacement_setting_data.addAll(titleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));

                    if (!myDataBase.isOpen()) myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable questionTable = new AutoFillQuestionTable(myDataBase);

                    allQuestionDb.get(i).autofill_setting_data.addAll(questionTable.getFormTitle(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId));
//        Logic

                    LogicModel   logicModel = new LogicModel();


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable conditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = conditionTable.getValidationCondition(appSession.getUserId(), strFormId, allQuestionDb.get(i).questionId);


                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable skipPatternTable=new FieldSkipPatternTable(myDataBase);

                    logicModel.field_skip_pattern= skipPatternTable.getFormSkipPattern(appSession.getUserId(),strFormId,allQuestionDb.get(i).questionId);

                    allQuestionDb.get(i).logic = logicModel;
                }
            }

        } catch (Exception e) {
            // Any other failure, such as a null questionType or a null settings list on a model,
            // ends the loop. The list is returned with the questions already loaded, and later
            // ones lack their answers, settings and logic.
            e.printStackTrace();
        }
        return allQuestionDb;
    }

    /**
     * getting the version of the form
     */
    private void getFormVersion() {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDataBase);
            String versionName = projectFormVersionTable.getFormVersion(appSession.getUserId(), appSession.getProjectId());


            String formVersion = CommonUtils.getPreferencesString(mContext, appSession.getProjectId());
            // The saved version is keyed by project id. When it matches the database version the
            // footer gets plain text; any difference, including no saved value, gets the update
            // text.
            if (formVersion.equalsIgnoreCase(versionName)) {
                String temp = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + versionName + getString(R.string.ok_);

                binding.llFooter.tvLogin.setText(temp);

            } else {

                String temp = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + getString(R.string.form_version) + versionName + getString(R.string.update_);

                Spannable wordtoSpan = new SpannableString(temp);

                String spaceChar = " ";
                String cleanedString = null;
                String strippedString = null;

                // Colour the word inside "(UPDATE)" red
                String[] items = temp.split(spaceChar);
                for (int i = 0; i < items.length; i++) {
                    if (items[i].equalsIgnoreCase("(UPDATE)")) {
                        cleanedString = items[i].split("\\(")[1];
                        strippedString = cleanedString.split("\\)")[0];
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), temp.indexOf(strippedString), temp.indexOf(strippedString) + strippedString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(wordtoSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Get all the IDs of the layouts
     */
    private void getIds() {

        //*********BEGIN WORK FOR CUSTOM ACTIONBAR*********//
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        //*********END WORK FOR CUSTOM ACTIONBAR*********//
        //*********BEGIN WORK FOR FOOTER*********//
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        // The partial-submit control is always shown on this screen, and setListeners attaches
        // this activity as its click handler.
        binding.llHeader.tvPartiallySubmit.setVisibility(View.VISIBLE);

        // A missing stakeholder id or uid shows as the text "null", since string concatenation is
        // used.
        binding.tvId.setText("SID: " + strStakeHolderId + "\n" + "UID: " + strUID);
    }

    /**
     * Getting the values through intent
     */
    private void getIntentValues() {
        //*********BEGIN WORK FOR INTENT*********//
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        // An empty qc_type is ignored like a missing one, and strQcType keeps its previous value.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            strQcType = getIntent().getStringExtra("qc_type");
        }

        // The extra key is read as "btach_id"; a sender using any other spelling leaves strBatchId
        // unchanged.
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }

        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("is_from") != null) {
            strIsFrom = getIntent().getStringExtra("is_from");
        }
        isFromQC = getIntent().getBooleanExtra("isQCasDC", false);

        // The "is_synced" extra fills isOffline and defaults to 0 when absent.
        isOffline = getIntent().getIntExtra("is_synced", 0);

        // Taken once per call, this timestamp is the start time stored with every answer saved
        // afterwards.
        startDate = SomaarthUtils.getCTimeStamp();
        //*********END WORK FOR INTENT*********//
    }

    /**
     * Saving values in database for final submission
     *
     * @param answer       - Actual answer saved here
     * @param questionid   - for selecting the question
     * @param selectedText - Display answer saved here
     */
    private void saveValueOfAnswerInDatabase(String answer, String questionid, String selectedText, String reasonanswer, int sequenceID) {

        if (!myDataBase.isOpen()) {
            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        ContactInfoFormQuestionAnswerTable formQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);


        // The flag is "0" when the display text is blank after trimming and "1" otherwise. A null
        // selectedText throws here. Every save in this activity passes the same startDate.
        formQuestionAnswerTable.submitAnswerByQuestion(questionid, answer, selectedText,
                selectedText.trim().length() == 0 ? "0" : "1",reasonanswer, strFormId,
                appSession.getUserLanguageId(), 0, sequenceID,strStakeHolderId,startDate);

    }

    /**
     * set text on header
     */
    private void setHeader() {
        if (getIntent().getStringExtra("form_name") != null) {
            binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
        } else {
            binding.llHeader.tvHeader.setText(getString(R.string.form));
        }
    }

    /**
     * Buttons click listener
     */
    private void setListeners() {
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
    }


    private List<String> getFormattedAnswerKey(String selectedText, List<OptionsModel> allOptions, String questionAnswerType) {

        List<String> removeSpecialCharacter = new ArrayList<>();
        // Type names match in any case because of toLowerCase; a null type throws before any
        // branch runs.
        switch (questionAnswerType.toLowerCase()) {

            case "numericid":
            case "integer":
            case "float":
            case "decimal":
                // Each of these types returns one fixed string in place of option keys;
                // selectedText and allOptions are not read.
                removeSpecialCharacter.add("9999999999999999");
                break;
            case "date":
                removeSpecialCharacter.add("99-99-9999");
                break;
            case "time":
                removeSpecialCharacter.add("99:99");
                break;

            case "date_and_time":
            case "dateandtime":
                removeSpecialCharacter.add("99-99-9999 99:99");
                break;

            case "radio":
            case "checkbox":
            case "multiple":
                if (selectedText.length() > 0) {
                    String selectedOptions[] = selectedText.split("\u00a7");
                    for (int i = 0; i < selectedOptions.length; i++) {
                        if (allOptions != null && allOptions.size() > 0) {
                            for (int j = 0; j < allOptions.size(); j++) {
                                if (selectedOptions[i].trim().equalsIgnoreCase(allOptions.get(j).value.trim())) {
                                    removeSpecialCharacter.add(allOptions.get(j).key);
                                }
                            }
                        }
                    }
                    // This break is reached only for a non-empty selection; an empty one falls
                    // through to the single-value match below.
                    break;
                }
                // an empty selection is matched as a single value below
            case "dropdown":
            case "boolean":
            default:
                String s[] = {selectedText};
                for (int i = 0; i < s.length; i++) {
                    if (allOptions != null && allOptions.size() > 0) {
                        for (int j = 0; j < allOptions.size(); j++) {
                            if (s[i].trim().equalsIgnoreCase(allOptions.get(j).value.trim())) {
                                removeSpecialCharacter.add(allOptions.get(j).key);
                            }
                        }
                    }
                }
                break;
        }

        return removeSpecialCharacter;
    }


}
