package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener,
        ViewReturnListener {

    private ActivityAllQuestionWiseFormBinding binding;

    private int maxQuestions;

    private String strProjectId, strActivityId, strStakeHolderId, strSubjectId,
            strFormId, strGenerateId;
    private AppSession appSession;
    private SQLiteDatabase myDataBase;

    private FormQuestionDbModel formQuestionDbModel;
    private Activity mContext;
    private GetViewOnType getViewOnType;


    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private List<QuestionDetailsModel> listForm = new ArrayList<>();

    private void checkValueOfInsertions() {
        getViewOnType = new GetViewOnType(mContext);
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
            arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }

                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                        arlDBQuestionsList.get(i).formId, arlDBQuestionsList.get(i).questionId));


                LogicModel logicModel = new LogicModel();
                /*-------------set value in form skip pattern--------------------*/
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                /*----------set value in validation condition---------*/
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModel;
            }

            /*-------------no saved answers yet: load the form questions--------------*/
            if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable1 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                listForm.addAll(medicalFormQuestionAnswerTable1.getAllQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
                        appSession.getUserLanguageId(), "-1"));

                for (int i = 0; i < listForm.size(); i++) {

                    if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<QuestionDetailsModel> listChieldForm = new MultiFieldMedicalReportFormTable(myDataBase).getAllQuestion(appSession.getUserId(), listForm.get(i).basic.question_id,
                                    strFormId, appSession.getUserLanguageId(), "-1");
                            listForm.get(i).multifield_option = new ArrayList<>();
                            listForm.get(i).multifield_option.addAll(listChieldForm);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                    listForm.get(i).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(i).basic.question_id));

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                    listForm.get(i).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                            strFormId, listForm.get(i).basic.question_id));


                    LogicModel logicModel = new LogicModel();
                    /*-------------set value in form skip pattern--------------------*/
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                    logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    /*----------set value in validation condition---------*/
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                    logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                    logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);
                    listForm.get(i).logic = logicModel;
                }
            }
            if (listForm != null && listForm.size() > 0) {
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable2 = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    medicalFormQuestionAnswerTable2.insertToTable(listForm, appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId,
                            strStakeHolderId, appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    arlDBQuestionsList.addAll(medicalFormQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));

                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDataBase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDataBase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));


                        LogicModel logicModel = new LogicModel();
                        /*-------------set value in form skip pattern--------------------*/
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDataBase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        /*----------set value in validation condition---------*/
                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDataBase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDataBase.isOpen()) {
                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        arlDBQuestionsList.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }


        if (arlDBQuestionsList != null && arlDBQuestionsList.size() > 0) {
            binding.llMain.removeAllViews();
            for (int counter = 0; counter < arlDBQuestionsList.size(); counter++) {

                /*-----------------get all skip array list here--------------------*/
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDataBase);
                List<FieldSkipPatternModel> skipArray = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), arlDBQuestionsList.get(counter).questionId);

                boolean isSkip = false;
                for (FieldSkipPatternModel model : skipArray) {

                    // question of the referenced form whose answer drives the skip
                    FormQuestionDbModel referenceModel = null;
                    if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                        String answer = "";
                        try {
                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDataBase);
                            answer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), model.question_id, strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!answer.equalsIgnoreCase("")) {
                            try {

                                if (!myDataBase.isOpen()) {
                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDataBase);
                                referenceModel = stakeHolderActivityQuestionsTable
                                        .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                                appSession.getUserLanguageId());
                                if (referenceModel != null) {
                                    referenceModel.answer = answer;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
                            referenceModel = screeningFormActivityQuetionTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Study Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                            referenceModel = formActivityQuestionsTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                            referenceModel = followUpQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                            referenceModel = trackingQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (model.reference_form_type.equalsIgnoreCase("Contact Us Form")) {
                        try {

                            if (!myDataBase.isOpen()) {
                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }

                            ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                            referenceModel = contactInfoFormQuestionAnswerTable
                                    .getNextQuestionById(appSession.getUserId(), model.question_id, model.formId,
                                            appSession.getUserLanguageId(), "", strStakeHolderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (referenceModel != null) {
                        if (referenceModel.answer != null && !referenceModel.answer.equalsIgnoreCase("")) {
                            /*-------------get answer key--------------------*/
                            List<String> strMultiSelect = getFormattedAnswerKey(referenceModel.answer, referenceModel.options, model.question_type);

                            /*------------compare from response--------------------*/
                            for (String val : strMultiSelect) {
                                for (int i = 0; i < model.response.size(); i++) {
                                    String[] strSkip = model.skip_questions.split(",");
                                    if (val.trim().equalsIgnoreCase(model.response.get(i))) {
                                        if (strSkip.length > 0) {
                                            for (int j = 0; j < strSkip.length; j++) {
                                                if (!isSkip) {
                                                    if (strSkip[j].equalsIgnoreCase(arlDBQuestionsList.get(counter).questionId)) {
                                                        if (!myDataBase.isOpen()) {
                                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                        String strSkipFrom = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkip[j], strStakeHolderId, strGenerateId);
                                                        if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkip[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, arlDBQuestionsList.get(counter).questionId);
                                                        }
                                                        isSkip = true;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (strSkip.length > 0) {
                                            for (int j = 0; j < strSkip.length; j++) {
                                                if (!myDataBase.isOpen()) {
                                                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                                                String questionId = medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), strSkip[j], strStakeHolderId, strGenerateId);
                                                if (arlDBQuestionsList.get(counter).questionId.equalsIgnoreCase(questionId)) {
                                                    medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), strSkip[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, strGenerateId, "");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                try {
                    formQuestionDbModel = medicalFormQuestionAnswerTable
                            .getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(counter).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel);
            }

            /*-------hide skipped questions once the views are built-------------*/

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }

                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    List<FormQuestionDbModel> listSkipFormQuestion = medicalFormQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(), strProjectId,
                            strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    if (listSkipFormQuestion.size() > 0) {
                        for (int i = 0; i < listSkipFormQuestion.size(); i++) {
                            ViewGroup mainView = (ViewGroup) binding.llMain.findViewById(Integer.parseInt(listSkipFormQuestion.get(i).questionId));
                            if (mainView != null) {
                                mainView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, 1000);
        }
    }

}
