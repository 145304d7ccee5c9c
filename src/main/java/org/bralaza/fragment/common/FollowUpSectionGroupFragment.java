package org.bralaza.fragment.common;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import d.j.a.d_2;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.NotSwipeableViewPager;

/**
 * Fragment that shows one section or group of a follow-up form, backed by the follow-up
 * question-answer tables.
 */
public class FollowUpSectionGroupFragment extends d_2 implements
        View.OnClickListener, LocationResult {

    private GetViewOnType getViewOnType;
    private TextView tvInstruction;

    private TextView tvRight;
    private TextView tvLeft;
    private TextView tvQuestions, tvInst;
    private TextView tvNext, tvBackQuestion;
    private ImageView ivQuestionImage;
    private ImageView ivInstructionImage;
    private ValidationOfAllView validationOfAllView;
    /**
     * Last stored question number, compared with maxQuestions to decide whether the questions are
     * rendered.
     */
    private int questionPointer = 0;
    private ViewGroup viewAnswer;
    private ViewGroup viewGroup;
    private ViewGroup viewGroup1;
    private Context mContext;
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Stores all the Multi question with their corresponding answer from DB
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Stores all the questions with their corresponding answer from DB
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private SQLiteDatabase myDatabase;
    private View view;
    private LinearLayout llAnswer, llMultiField;
    private int maxQuestions;
    private LinearLayout llMain;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private List<Integer> questionIdList = new ArrayList<>();
    private AppSession appSession;
    private int isOffline;
    private NotSwipeableViewPager vpGroup;
    private ViewPager vpSection;
    private List<Boolean> isValidList;
    private List<Boolean> listOut = new ArrayList<>();
    private boolean isAbove;
    private boolean isFirstPage;
    private boolean isLastPage;
    private ProgressDialog progressDialogBack;
    private boolean isFromQC, isView, isValid;
    private TextView tvSubmitPartially;
    /**
     * When true, checkValueOfInsertions renders formQuestionList without reloading it from the
     * database.
     */
    private boolean isLocalDB = false;

    private List<FormQuestionDbModel> formQuestionList;
    private List<QuestionDetailsModel> formQuestionDbModelList;
    private List<FormQuestionDbModel> listQuestion;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private boolean isLoaded;
    /**
     * When both strSectionId and strGroupId are set, the section id is used.
     */
    private String strProjectId, strActivityId, strFormId, strBatchId, strFormName, strUID, strQcType, strSubjectId, strSectionId, strGroupId, startDate, strStakeHolderId, strIsFrom, strGenerateId;
    private List<FormQuestionDbModel> list = new ArrayList<>();
    private String strActionType;

    /**
     * Reloads the questions of the current section or group into the follow-up table,
     * applies the field skip patterns and shows every question on screen.
     */
    private void checkValueOfInsertions() {
        questionPointer = 0;
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        // Holds the last question number stored for this user, form, language, stakeholder and
        // generated follow-up. The questions are rendered below only while it differs from
        // maxQuestions.
        questionPointer = followUpQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // With isLocalDB set, nothing is reloaded and formQuestionList is shown as it already is.
        if (!isLocalDB) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                // The section id takes precedence over the group id. Old rows for that section or
                // group are deleted before the fresh insert, so repeated loads do not duplicate
                // them.
                if (strSectionId != null)
                    followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strSectionId);
                else if (strGroupId != null)
                    followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGroupId);

                // form_preview is read from the first entry only and applied to the whole list.
                // The size check keeps get(0) from failing on an empty list.
                if (formQuestionDbModelList != null && formQuestionDbModelList.size() > 0)
                    followUpQuestionAnswerTable.insertToTable(formQuestionDbModelList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "QC1", formQuestionDbModelList.get(0).basic.form_preview, strGenerateId);


                // Clearing before addAll keeps a reload from appending a second copy.
                // formQuestionList must already be non-null, since a null list throws at addAll
                // and the outer catch then ends the reload.
                if (formQuestionList != null && formQuestionList.size() > 0)
                    formQuestionList.clear();

                if (strSectionId != null)
                    formQuestionList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId, strGenerateId));
                else if (strGroupId != null)
                    formQuestionList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId));


                for (int i = 0; i < formQuestionList.size(); i++) {


                    // A MultiFields answer is replaced by the serialized list of its sub-field
                    // answers, in table order. If that lookup fails, the stored answer is kept.
                    if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultiFields")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                            List<FormQuestionDbModel> arlDBMultiQuestionsList = followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), list.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                            List<String> strings = new ArrayList<>();
                            for (int j = 0; j < arlDBMultiQuestionsList.size(); j++) {
                                strings.add(arlDBMultiQuestionsList.get(j).getAnswer());
                            }
                            formQuestionList.get(i).answer = new Gson().t(strings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // The handle is re-checked before each table. A closed handle is replaced with
                    // a writable one from DbHelper.getInstanceDC.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);

                    formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionList.get(i).formId, formQuestionList.get(i).questionId));

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // This table is built from the context, not from myDatabase, so the open check
                    // above does not apply to it.
                    AutoFillQuestionTable title = new AutoFillQuestionTable(mContext);

                    formQuestionList.get(i).autofill_setting_data.addAll(title.getFormTitle(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId));

                    LogicModel logic = new LogicModel();

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FormSkipPatternTable skipPatternTable = new FormSkipPatternTable(myDatabase);
                    logic.form_skip_pattern = skipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    ValidationConditionTable conditionTable = new ValidationConditionTable(myDatabase);
                    logic.validation_conditions = conditionTable.getValidationCondition(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId);

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    logic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId);

                    // The form skip pattern, validation conditions and field skip pattern of each
                    // question are gathered into one LogicModel.
                    formQuestionList.get(i).logic = logic;


                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // maxQuestions is updated only from a non-empty list. An empty or null list keeps the
        // earlier value.
        if (formQuestionList != null && formQuestionList.size() != 0)
            maxQuestions = formQuestionList.size();

        // When the stored last question number equals the question count, the screen is left as it
        // is.
        if (questionPointer != maxQuestions) {
            if (formQuestionList != null && formQuestionList.size() > 0) {
                // Old question views are removed first so each question appears only once.
                llMain.removeAllViews();

                for (int i = 0; i < formQuestionList.size(); i++) {


                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionList.get(i).questionId);

                    if (fieldSkipPatternModels != null && fieldSkipPatternModels.size() > 0) {

                        // Becomes 1 after the first rule that marks this question, so later
                        // matching rules for the same question write nothing more. The clearing
                        // branch does not check it.
                        int checkSkipQuestions = 0;

                        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModels) {
                            FormQuestionDbModel formQuestionDbModel = null;

                            // Reference form types are matched case-insensitively against fixed
                            // names. Any other type leaves formQuestionDbModel null, and the rule
                            // is ignored.
                            if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                String answerStakeholder = "";
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                                    SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                                    answerStakeholder = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The stakeholder answer starts as "", so a failed lookup or an
                                // empty answer means the rule cannot match. For the other form
                                // types the answer comes from the returned question model itself.
                                if (!answerStakeholder.equalsIgnoreCase("")) {


                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                        StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(myDatabase);
                                        formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId());
                                        if (formQuestionDbModel != null)
                                            formQuestionDbModel.answer = answerStakeholder;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {


                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(myDatabase);
                                    formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Study Form")) {


                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    FormActivityQuestionsTable table = new FormActivityQuestionsTable(myDatabase);
                                    formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Potential Form")) {


                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {


                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    TrackingQuestionAnswerTable table = new TrackingQuestionAnswerTable(myDatabase);
                                    formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(myDatabase);
                                    formQuestionDbModel = table.getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            if (formQuestionDbModel != null) {


                                // A referenced question without an answer never marks or clears a
                                // skip.
                                if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {

                                    List<String> formattedAnswerKey = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, fieldSkipPatternModel.question_type);

                                    for (String s : formattedAnswerKey) {

                                        for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {

                                            // skip_questions is split on "," without trimming, and
                                            // the ids are compared as they are. "12,15" gives "12"
                                            // and "15", but "12, 15" gives " 15", which never
                                            // equals a question id in the comparisons below.
                                            String[] split = fieldSkipPatternModel.skip_questions.split(",");

                                            // Only the answer key is trimmed, so each configured
                                            // response must already be free of surrounding spaces
                                            // to match.
                                            if (s.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {


                                                for (int k = 0; k < split.length; k++) {


                                                    if (checkSkipQuestions == 0) {

                                                        // Only the question currently being rendered is
                                                        // marked here. The other ids in the list are marked
                                                        // when the outer loop reaches them.
                                                        if (split[k].equalsIgnoreCase(formQuestionList.get(i).questionId)) {


                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                            String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), split[k], strStakeHolderId, strGenerateId);


                                                            // An existing skip source is kept. The question is
                                                            // marked with flag 1 and this question as its source
                                                            // only when no source is stored yet.
                                                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), split[k], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionList.get(i).questionId);

                                                            checkSkipQuestions = 1;

                                                        }
                                                    }


                                                }


                                            } else {

                                                if (split.length > 0) {

                                                    for (int k = 0; k < split.length; k++) {


                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), split[k], strStakeHolderId, strGenerateId);


                                                        // A non-matching response clears the skip (flag 0,
                                                        // empty source) only on questions whose stored
                                                        // source is the current question. Skips recorded
                                                        // from any other source stay in place.
                                                        if (formQuestionList.get(i).questionId.equalsIgnoreCase(questionSkipFrom))
                                                            followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), split[k], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

                                                    }
                                                }
                                            }


                                        }

                                    }

                                }

                            }

                        }
                    }


                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    try {
                        // Re-read after the skip updates so the shown model carries the current
                        // skip flag.
                        formQuestionDbModel = followUpQuestionAnswerTable1.getNextQuestionById(appSession.getUserId(), formQuestionList.get(i).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The model is set as the current form question before its view is built.
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel);


                }
            }
        }
    }

    /**
     * Creates the follow-up after generateFollowUpModel for the same stakeholder, with count_no
     * one higher, status "0" and no generateId yet. It is stored unless a record already exists
     * for that stakeholder, form and start date. Nothing is stored without a start date.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel, boolean iscount, int i, boolean isPassed) {

        GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();

        // count_no must parse as an int, so "3" becomes "4". A non-numeric value throws before
        // anything is stored.
        generateFollowUpModel1.count_no = (Integer.parseInt(generateFollowUpModel.count_no) + 1) + "";
        generateFollowUpModel1.status = "0";
        generateFollowUpModel1.generateId = "";


        // A Period follow-up starts interval_type days after the previous start only when iscount
        // is true; a start plus "7" gives a date seven days later. With iscount false a Period
        // follow-up starts today, as does any type other than Date.
        if (iscount && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period"))
            generateFollowUpModel1.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(followUpConfigurationModel.interval_type));
        else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            // For a Date follow-up with no answer the start date is left unset, so no record is
            // inserted.
            String answerForFollow = getAnswerForFollow(followUpConfigurationModel);
            if (answerForFollow != null && !answerForFollow.equalsIgnoreCase("")) {
                // an answer without "-" is a day count relative to the previous start date
                if (!answerForFollow.contains("-"))
                    answerForFollow = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(answerForFollow));

                // An answer containing "-" is used as the start date unchanged.
                generateFollowUpModel1.start_date = answerForFollow;
            }

        } else
            generateFollowUpModel1.start_date = CommonUtils.getDateFormate(System.currentTimeMillis() + "");

        // The subject comes from this fragment, and the stakeholder from the previous follow-up.
        generateFollowUpModel1.subject = strSubjectId;
        generateFollowUpModel1.stakeholder_id = generateFollowUpModel.stakeholder_id;
        generateFollowUpModel1.form_id = followUpConfigurationModel.form_id;

        // passed is stored as the string "1" or "0".
        if (isPassed)
            generateFollowUpModel1.passed = "1";
        else
            generateFollowUpModel1.passed = "0";

        // This condition holds exactly when the type is Date. In that case end_date is set only if
        // a start date was found.
        if (!followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period") && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (generateFollowUpModel1.start_date != null && !generateFollowUpModel1.start_date.equalsIgnoreCase(""))
                generateFollowUpModel1.end_date = CommonUtils.getAddDayDate(generateFollowUpModel1.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        } else
            generateFollowUpModel1.end_date = CommonUtils.getAddDayDate(generateFollowUpModel1.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        if (generateFollowUpModel1.start_date != null && !generateFollowUpModel1.start_date.equalsIgnoreCase("")) {

            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);

                // Duplicates are checked by stakeholder, form and start date, so a second call for
                // the same date adds no row.
                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUpModel1.form_id, generateFollowUpModel1.start_date))
                    generateFollowUpTable.insertSingleTable(generateFollowUpModel1, appSession.getUserId(), strProjectId, strActivityId, System.currentTimeMillis() + "", "0");


            } catch (Exception e) {
                // A database failure is only printed, and the caller gets no sign that nothing was
                // stored.
                e.printStackTrace();
            }

        }
    }

}
