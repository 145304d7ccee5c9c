package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class AllQuestionWiseFormActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private static String TAG = StudyFormActivity.class.getSimpleName();
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private ActivityAllQuestionWiseFormBinding binding;
    private Activity mContext;
    private LocationTracker locationTracker;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();

    private ProgressDialog progressDialogBack;
    private String strStakeHolderId;
    private String strBatchId;
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private String strUID;
    private String latitude;
    private String longitude;
    private String startDate;
    private String strFormId,strIsFrom,strQcType;
    private LinearLayout llAnswer;
    private ImageView ivQuestionImage,ivInstructionImage;
    private TextView tvQuestions,tvInst,tvInstruction;
    private ViewGroup viewGroup,viewAnswer;
    private int maxQuestions=0,isOffline;
    private boolean isValid,isFromQC;
    private List<Boolean> isValidList;
    private List<Integer> questionIdList=new ArrayList<>();
    private FormQuestionDbModel formQuestionDbModel;
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private List<Boolean> listOut=new ArrayList<>();
    private List<QuestionDetailsModel> listForm=new ArrayList<>();
    private LinearLayout llMultiField;
    private HBNCApplication hbncApplication;

    /**
     * Loads the form's questions (copying them from the form definition when none are stored yet),
     * applies the field skip rules, renders every question and then shows or hides the skipped ones.
     */
    private void checkValueOfInsertions() {
        getViewOnType=new GetViewOnType(mContext);
        try {
            // The database is reopened whenever it has been closed, and this check repeats before
            // every table access because any call may find it closed.
            if (!myDataBase.isOpen())
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
            // Stored questions with answers for this user, project, activity, subject, form,
            // language and stakeholder. An empty result triggers the copy below.
            arlDBQuestionsList.addAll(formActivityQuestionsTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

            // Each stored question gets its title replacement and autofill settings plus a
            // LogicModel holding form skip, validation and field skip rules, all keyed by user,
            // form and question id.
            for (int j = 0; j < arlDBQuestionsList.size(); j++) {

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(j).replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(j).questionId));

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(j).autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(j).questionId));

                LogicModel localLogic = new LogicModel();
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);
                arlDBQuestionsList.get(j).logic = localLogic;
            }

            // Only when nothing is stored for this stakeholder are the questions copied from the
            // form definition. The literal "-1" is passed where the stored-answer query takes
            // strStakeHolderId.
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                FormActivityQuestionsTable formActivityQuestionsTable1 = new FormActivityQuestionsTable(myDataBase);

                listForm.addAll(formActivityQuestionsTable1.getAllQuestion(appSession.getUserId(), appSession.getProjectId(),
                        appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),"-1"));

                for (int j = 0; j < listForm.size(); j++) {

                    // MultipleFields questions also carry their sub-fields. If loading them
                    // throws, the question keeps its previous multifield_option and the loop
                    // continues.
                    if (listForm.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen())
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            MultiFieldFormActivityQuestionsTable formActivityQuestionsTable2 = new MultiFieldFormActivityQuestionsTable(myDataBase);
                            List<QuestionDetailsModel> listMultiFieldOption = formActivityQuestionsTable2.getAllQuestion(appSession.getUserId(),listForm.get(j).basic.question_id,
                                    strFormId, appSession.getUserLanguageId(),"-1");
                            listForm.get(j).multifield_option = new ArrayList<>();
                            listForm.get(j).multifield_option.addAll(listMultiFieldOption);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(j).basic.replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(j).basic.question_id));

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                    listForm.get(j).basic.autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(j).basic.question_id));

                    LogicModel localLogic = new LogicModel();
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);

                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(j).basic.question_id);
                    listForm.get(j).logic = localLogic;
                }
            }

            // listForm is filled only by the branch above, so the copy runs when no stored
            // questions were found.
            if (listForm != null && listForm.size() > 0) {

                try {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable ins = new FormActivityQuestionsTable(myDataBase);
                    // All rows are tagged "QC1", and the form_preview of the first question is
                    // used for the whole form. get(0) is safe because size > 0 was checked.
                    ins.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"QC1",listForm.get(0).basic.form_preview);

                    // Sub-field rows are inserted after their parent questions. Each question's
                    // insert is caught separately, so one failure does not stop the rest.
                    for (int j = 0; j < listForm.size(); j++) {
                        if (listForm.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                MultiFieldFormActivityQuestionsTable ins1 = new MultiFieldFormActivityQuestionsTable(myDataBase);
                                ins1.insertToTable(listForm.get(j).multifield_option, appSession.getUserId(), listForm.get(j).basic.question_id, appSession.getRoleId(), appSession.getProjectId(),
                                        appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(),"QC1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The just-inserted rows are read back so arlDBQuestionsList holds the same shape
                // as the first query and can be rendered the same way.
                try {
                    /*Get data from DB Again*/
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    FormActivityQuestionsTable formActivityQuestionsTable1 = new FormActivityQuestionsTable(myDataBase);
                    arlDBQuestionsList.addAll(formActivityQuestionsTable1.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                    // Same per-question enrichment as the first pass, applied to the reloaded
                    // rows.
                    for (int j = 0; j < arlDBQuestionsList.size(); j++) {


                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable ss = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(j).replacement_setting_data.addAll(ss.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(j).questionId));

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable af = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(j).autofill_setting_data.addAll(af.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(j).questionId));

                        LogicModel localLogic = new LogicModel();
                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        localLogic.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        localLogic.validation_conditions = new ValidationConditionTable(myDataBase).getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);

                        if (!myDataBase.isOpen())
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        localLogic.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(j).questionId);
                        arlDBQuestionsList.get(j).logic = localLogic;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no questions, maxQuestions keeps its previous value.
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            // The container is cleared first so calling this again does not duplicate question
            // views.
            binding.llMain.removeAllViews();

            for (int j = 0; j < arlDBQuestionsList.size(); j++) {
                /*set for skip Question*/
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // Field skip rules that list this question among their targets. Skip flags are
                // written to the database before this question is read back for rendering.
                List<FieldSkipPatternModel> list = new FieldSkipPatternTable(myDataBase).getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(j).questionId);

                if (list != null && list.size() > 0) {
                    // Reset per question, so one question's skip never blocks another's.
                    boolean isSkipApplied=false;
                    for (FieldSkipPatternModel model : list) {
                        FormQuestionDbModel formQuestionDbModel = null;

                        String textAnswer = "";
                        // Where the referenced answer comes from depends on the rule's reference
                        // form type. For any type other than these two, formQuestionDbModel stays
                        // null and the rule has no effect.
                        if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                            try {

                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                textAnswer = (new SyncCreateStakeHolderTable(myDataBase).getAnswerStakeholder(appSession.getUserId(), model.question_id,strStakeHolderId));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the stakeholder lookup throws or finds nothing, textAnswer stays
                            // empty and this rule is skipped.
                            if (!textAnswer.equalsIgnoreCase("")) {
                                try {
                                    if (!myDataBase.isOpen())
                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    formQuestionDbModel = new StakeHolderActivityQuestionsTable(myDataBase).getNextQuestionById(appSession.getUserId(), model.question_id, model.formId, appSession.getUserLanguageId());

                                    // The question definition is read from the stakeholder
                                    // question table and paired with the synced stakeholder
                                    // answer.
                                    if (formQuestionDbModel != null) {
                                        formQuestionDbModel.answer = textAnswer;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {

                            try {
                                if (!myDataBase.isOpen())
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                formQuestionDbModel = new ScreeningFormActivityQuetionTable(myDataBase).getNextQuestionById(appSession.getUserId(),
                                        model.question_id, model.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (formQuestionDbModel != null) {

                            if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {

                                // The stored answer is turned into a list of keys, and each key is
                                // trimmed and compared case-insensitively against every entry in
                                // model.response.
                                List<String> listKeysExists = getFormattedAnswerKey(formQuestionDbModel.answer,
                                        formQuestionDbModel.options, model.question_type);

                                for (String strAns : listKeysExists) {

                                    for (int counter2 = 0; counter2 < model.response.size(); counter2++) {
                                        // skip_questions is a comma-separated id list, e.g.
                                        // "12,15" becomes ["12", "15"]. split never returns an
                                        // empty array, so the length check below is always true.
                                        String ss[] = model.skip_questions.split(",");

                                        if (strAns.trim().equalsIgnoreCase(model.response.get(counter2))) {
                                            for (int j1 = 0; j1 < ss.length; j1++) {

                                                // Only the question being rendered is marked
                                                // skipped, with flag 1 and the current question id
                                                // as its source. The write happens only when no skip
                                                // source is stored yet, so the first rule to skip a
                                                // question keeps it. isSkipApplied stops later
                                                // matching rules for this question from writing
                                                // again.
                                                if (!isSkipApplied && ss[j1].equalsIgnoreCase(arlDBQuestionsList.get(j).questionId)) {
                                                    if (!myDataBase.isOpen())
                                                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                    String fromQueD = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), ss[j1],strStakeHolderId);
                                                    if (fromQueD == null || fromQueD.equalsIgnoreCase("")) {
                                                        formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), ss[j1], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, arlDBQuestionsList.get(j).questionId);
                                                    }
                                                    isSkipApplied=true;
                                                }
                                            }
                                        } else if (ss.length > 0) {
                                            for (int j1 = 0; j1 < ss.length; j1++) {
                                                if (!myDataBase.isOpen())
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                                                String fromQueD = formActivityQuestionsTable.getQuestionSkipFrom(appSession.getUserId(), ss[j1],strStakeHolderId);
                                                if (arlDBQuestionsList.get(j).questionId.equalsIgnoreCase(fromQueD)) {
                                                    formActivityQuestionsTable.updateSkipQuestion(appSession.getUserId(), ss[j1], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            }
                                        }
                                    } // end of inner for loop
                                }
                            }
                        }
                    }//end of single skip question for loop
                }//end of skip question list

                //reset next question
                if (!myDataBase.isOpen())
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);

                // The question is read again after the skip updates so the rendered model reflects
                // the current skip flag and answer.
                try{
                    formQuestionDbModel = formActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(j).questionId, strFormId, appSession.getUserLanguageId(), "QC1",strStakeHolderId);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                }

                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            // Runs on the current thread's looper about 1000 ms after rendering and reads the skip
            // state back from the database. The local arlDBQuestionsList shadows the field and
            // holds only what getAllQuestionAnswerListSkipQuestion returns.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!myDataBase.isOpen())
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    List<FormQuestionDbModel> arlDBQuestionsList =
                            formActivityQuestionsTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getActivityId(), appSession.getSubjectId(), strFormId,
                                    appSession.getUserLanguageId(), strStakeHolderId);

                    if(arlDBQuestionsList!=null){
                        for (int j = 0; j < arlDBQuestionsList.size(); j++) {

                            // Each question's view is looked up by its question id parsed as an
                            // int, so a non-numeric questionId throws NumberFormatException here.
                            ViewGroup localViewGroup=(ViewGroup) binding.llMain.findViewById(Integer.parseInt(arlDBQuestionsList.get(j).questionId));
                            // A row's view is shown only when its answer is exactly "[]"
                            // (case-insensitive). A null, empty or any other answer hides it, and
                            // a row with no matching view is ignored.
                            if(arlDBQuestionsList.get(j).answer!=null && arlDBQuestionsList.get(j).answer.length()>0
                                    && arlDBQuestionsList.get(j).answer.equalsIgnoreCase("[]")){

                                if(localViewGroup!=null)
                                    localViewGroup.setVisibility(View.VISIBLE);
                            }
                            else {
                                if(localViewGroup!=null)
                                    localViewGroup.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            },1000);

        }
    }

}
