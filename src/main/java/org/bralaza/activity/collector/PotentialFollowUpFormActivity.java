package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.common.PreviewPotentialFormActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.EligibilitySettingTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseListTable;
import org.bralaza.database.PotentialCaseSettingTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.PotentialTwoFormQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.database.SyncPotentialFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.EligibilitySettingModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.model.TrackingSettingModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that steps through the questions of a potential follow-up form one at a time. It keeps
 * answers and skip state in the local database, so reopening the same record resumes where it left
 * off.
 */
public class PotentialFollowUpFormActivity extends AppCompatActivity implements View.OnClickListener,  LocationResult, LogOutTimerUtil.LogOutListener {

    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;
    private static String TAG = FollowUpActivity.class.getSimpleName();
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private MediaRecorder myAudioRecorder;
    private Activity mContext;
    private String latitude, longitude;
    private LocationTracker locationTracker;
    private String startDate = "";
    private String outputFile = null;
    private String strFormId, strRecordId, strStakeHolderId, strActionType, strFormName, strGenerateId, strQcType, strBatchId, strUID;
    private String strProjectId = "";
    private String strSubjectId = "";
    private String strActivityId = "";
    /**
     * Index into arlDBQuestionsList of the question being shown.
     */
    private int questionPointer = 0;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup;
    private ScrollView scrollView;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Set to the number of loaded questions only when that list is non-empty; otherwise it keeps
     * its previous value, 0 at first.
     */
    private int maxQuestions;
    private String firstString, secondString;
    private boolean isAbove;
    private boolean isFromQC;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private ViewGroup  firstAddMoreAnswer;
    private List<Boolean> potentialListOut = new ArrayList<>();

    /**
     * The view factory is built before checkValueOfInsertions, because that method goes on to
     * render the first question.
     */
    private void callApi() {
        getViewOnType=new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

    // Loads the stored questions of the form (creating them from the form definition when none are
    // stored yet), applies single-question skip patterns and shows the first question not skipped.
    private void checkValueOfInsertions() {
        // A failed lookup is only logged, and strFormId keeps the value it had before.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable=new PotentialFollowUpQuestionAnswerTable(myDatabase);
            strFormId  = potentialFollowUpQuestionAnswerTable.getFormId(appSession.getUserId(),strProjectId,strActivityId,strSubjectId);
        }catch (Exception e){
            e.printStackTrace();
        }
        questionPointer =0;
        try {

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
            // Stored rows are keyed by user, project, activity, subject, form, language,
            // stakeholder and generated id. Rows exist only once this record has been opened
            // before.
            arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(
                    appSession.getUserId(), appSession.getProjectId(),
                    appSession.getActivityId(), appSession.getSubjectId(), strFormId
                    , appSession.getUserLanguageId(),
                    strStakeHolderId, strGenerateId));

            // Each stored question is given its title replacements, autofill settings and logic,
            // meaning form skip, validation and field skip. Every table access first reopens the
            // database if it was closed.
            for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                        strFormId, arlDBQuestionsList.get(i).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


                LogicModel logicModelTemp = new LogicModel();
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                arlDBQuestionsList.get(i).logic = logicModelTemp;

            }


         // Nothing is stored yet for this record, so the questions are read from the form
         // definition, with "-1" passed where a stored answer set would be.
         if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0) {

             if (!myDatabase.isOpen()) {
                 myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
             }
             PotentialFollowUpQuestionAnswerTable formQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(mContext);
             listForm.addAll(formQuestionAnswerTable.getAllQuestion(appSession.getUserId(),
                     appSession.getProjectId(), appSession.getActivityId(),
                     appSession.getSubjectId(), strFormId
                     , appSession.getUserLanguageId(),
                     "-1"
             ));
             for (int i = 0; i < listForm.size(); i++) {
                 // MultipleFields questions also carry their sub-questions, read from the
                 // multifield table.
                 if (listForm.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {

                     try {
                         if (!myDatabase.isOpen()) {
                             myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                         }
                         PotentialMultifieldAnswerTable formOptionAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
                         List<QuestionDetailsModel> listOption = formOptionAnswerTable.getAllQuestion(appSession.getUserId(),
                                 listForm.get(i).basic.question_id, strFormId, appSession.getUserLanguageId(), "-1");
                         // The sub-question list is replaced rather than appended to.
                         listForm.get(i).multifield_option = new ArrayList<>();
                         listForm.get(i).multifield_option.addAll(listOption);

                     } catch (Exception e) {
                         e.printStackTrace();
                     }

                 }
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                 listForm.get(i).basic.replacement_setting_data.addAll(
                         questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                 strFormId, listForm.get(i).basic.question_id));
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                 listForm.get(i).basic.autofill_setting_data.addAll(
                         autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                 strFormId, listForm.get(i).basic.question_id));


                 LogicModel logicModelTemp = new LogicModel();
                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                 logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                 logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 if (!myDatabase.isOpen()) {
                     myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                 }
                 FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                 logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, listForm.get(i).basic.question_id);

                 listForm.get(i).logic = logicModelTemp;

             }
            }

            // listForm is filled only by the branch above, so this block writes a fresh record. If
            // the insert throws, the error is logged and the reload below still runs.
            if (listForm != null && listForm.size() > 0) {

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    // The form_preview value of the first question is stored for the whole record.
                    potentialFollowUpQuestionAnswerTable.insertToTable(listForm, appSession.getUserId(),appSession.getRoleId(),
                            appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId,
                            appSession.getUserLanguageId(), "QC1", listForm.get(0).basic.form_preview, strGenerateId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                try {

                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    // The rows just written are read back, so the screen works on stored rows in
                    // the same shape as a resumed record. The list was empty before this step.
                    arlDBQuestionsList.addAll(potentialFollowUpQuestionAnswerTable.getAllQuestionAnswerList(
                            appSession.getUserId(), appSession.getProjectId(),
                            appSession.getActivityId(), appSession.getSubjectId(), strFormId
                            , appSession.getUserLanguageId(),
                            strStakeHolderId, strGenerateId));


                    for (int i = 0; i < arlDBQuestionsList.size(); i++) {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                strFormId, arlDBQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId));


                        LogicModel logicModelTemp = new LogicModel();
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModelTemp.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModelTemp.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModelTemp.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(i).questionId);
                        arlDBQuestionsList.get(i).logic = logicModelTemp;

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            }catch (Exception e){
            e.printStackTrace();
        }



        // This runs outside the try blocks, so a failure here propagates to the caller.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialFollowUpQuestionAnswerTable formQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        // Resumes at the last question number stored for this record. For a fresh record that is
        // whatever the table reports for an empty answer set.
        questionPointer = formQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        if (arlDBQuestionsList != null && arlDBQuestionsList.size() != 0) {
            maxQuestions = arlDBQuestionsList.size();
        }

        // Walks forward until one question is shown (break) or the pointer reaches maxQuestions.
        while (questionPointer != maxQuestions) {
            // With no questions loaded, nothing is shown and the buttons are left as they are.
            if (arlDBQuestionsList == null || arlDBQuestionsList.size() <= 0) {
                return;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            try {
                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
            }catch (Exception e){
                e.printStackTrace();
            }


            // The question was already marked skipped in the stored row, so it is passed over
            // without evaluating its patterns.
            if (formQuestionDbModel.skipQuestion == 1) {
                questionPointer++;

                continue;
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            // Becomes 1 once any response of any pattern skips the current question. Later
            // patterns then leave the skip record alone.
            int skipFlag = 0;
            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
            List<FieldSkipPatternModel> listSinglePattern = new ArrayList<>();
            // Single-question patterns for the current question. Each one names a source question
            // in a stakeholder or screening form, the responses that trigger it, and the ids it
            // skips.
            listSinglePattern.addAll(fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModel.questionId));
            for (FieldSkipPatternModel fieldmodel : listSinglePattern)
            {
                FormQuestionDbModel model = null;
                // The reference type is compared to fixed text, ignoring case. Any other value
                // leaves model null, and the pattern is ignored.
                if (fieldmodel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {

                    String strFormAnswer = "";
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        SyncCreateStakeHolderTable syncCreateStakeHolderTable = new SyncCreateStakeHolderTable(myDatabase);
                        // If the stakeholder has no answer for the source question, the pattern is
                        // ignored.
                        strFormAnswer = syncCreateStakeHolderTable.getAnswerStakeholder(appSession.getUserId(), fieldmodel.question_id, strStakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The question definition is fetched only to carry the answer and options into
                    // the comparison below.
                    if (!strFormAnswer.equalsIgnoreCase("")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                            model = stakeHolderActivityQuestionsTable.getNextQuestionById(appSession.getUserId(), fieldmodel.question_id, fieldmodel.formId, appSession.getUserLanguageId());
                            if (model != null) {
                                model.answer = strFormAnswer;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else if (fieldmodel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                        // Screening answers are read per stakeholder, so the returned model
                        // already holds the answer.
                        model = screeningFormActivityQuetionTable.getNextQuestionById(appSession.getUserId(), fieldmodel.question_id, fieldmodel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (model != null) {
                    // A source question without an answer neither skips nor un-skips anything.
                    if (model.answer != null && !model.answer.equalsIgnoreCase("")) {

                        // The stored answer is turned into answer keys using the question's
                        // options and type. Each key is compared on its own, so one matching key
                        // is enough.
                        List<String> arrAnswers = getFormattedAnswerKey(model.answer, model.options, fieldmodel.question_type);
                        for (String answer : arrAnswers)

                            for (int i = 0; i < fieldmodel.response.size(); i++) {
                                // skip_questions is a comma-separated id list, for example "q5,q7"
                                // giving ["q5","q7"]. The parts are not trimmed, so "q5, q7"
                                // yields " q7", which never matches.
                                String[] skipquestion = fieldmodel.skip_questions.split(",");
                                // The answer key is trimmed but the configured response is not.
                                // The comparison ignores case.
                                if (answer.trim().equalsIgnoreCase(fieldmodel.response.get(i))) {
                                    for (int j = 0; j < skipquestion.length; j++) {
                                        // Only the current question is skipped here. Other listed
                                        // ids are handled when the walk reaches them.
                                        if (skipFlag == 0 && skipquestion[j].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                            // The skip is recorded only if no source is stored
                                            // yet, so the first pattern that skips a question
                                            // stays its source.
                                            String strSkipFrom = formSkipQuestionTable.getQuestionSkipFrom(appSession.getUserId(), skipquestion[j], strStakeHolderId);
                                            if (strSkipFrom == null || strSkipFrom.equalsIgnoreCase("")) {
                                                // The current question's own id is stored as the
                                                // source. The un-skip branch matches on that id to
                                                // clear the skip later.
                                                formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), skipquestion[j], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                            }
                                            skipFlag = 1;
                                        }
                                    }
                                } else {
                                    // For a response that did not match, every listed question
                                    // whose stored source is the current question is un-skipped.
                                    // This undoes a skip left by an earlier, since changed,
                                    // answer.
                                    if (skipquestion.length > 0) {
                                        for (int k = 0; k < skipquestion.length; k++) {
                                            if (!myDatabase.isOpen()) {
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                            String strSkipFrom = formSkipQuestionTable.getQuestionSkipFrom(appSession.getUserId(), skipquestion[k], strStakeHolderId);
                                            if (formQuestionDbModel.questionId.equalsIgnoreCase(strSkipFrom)) {
                                                formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), skipquestion[k], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                            }
                                        }
                                    }
                                }
                            }
                    }
                }
            }

            // The question was skipped on this pass, so the loop moves to the next index.
            if (skipFlag != 0) {
                questionPointer++;
            } else {

                // The first question has no back button. The start timestamp is taken only once,
                // when it is still empty, so revisiting question 0 keeps the original start time.
                if (questionPointer == 0) {
                    binding.tvBackQuestion.setVisibility(View.GONE);
                    if (startDate.equalsIgnoreCase("")) {

                        startDate = SomaarthUtils.getCTimeStamp();
                    }
                } else {
                    binding.tvBackQuestion.setVisibility(View.VISIBLE);
                }
                // The label changes only here, on the last index, for example index 9 of 10
                // questions. It is not set back to the default in this method.
                if (questionPointer == maxQuestions - 1) {
                    binding.tvNext.setText(getString(R.string.submit));
                }
                // The question is laid out first; the stored answer is then filled into those
                // views.
                settingFormQuestion(formQuestionDbModel);
                setValueToScreen(formQuestionDbModel, true);
                // Stored skip flags and sources are cleared from the shown question to the end, so
                // questions after it are judged again when the walk reaches them. The skipQuestion
                // values already in arlDBQuestionsList are not changed here.
                for (int k = questionPointer; k < arlDBQuestionsList.size(); k++) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable formSkipQuestionTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                    formSkipQuestionTable.updateSkipQuestion(appSession.getUserId(), arlDBQuestionsList.get(k).questionId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                }
                // Only one question is shown per call.
                break;
            }


        }

    }

  private List<FormQuestionDbModel> getAllDataFromDatabase() {

    // Each database method reopens the shared helper's connection if it was closed in the
    // meantime.
    if (!myDatabase.isOpen())
      myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
    List<FormQuestionDbModel> arlAnswerList = new ArrayList<>();

    try {

      List<FormQuestionDbModel> arlSaveAnswerList = potentialFollowUpQuestionAnswerTable
          .getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
              appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
      arlAnswerList.addAll(arlSaveAnswerList);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    for (int i = 0; i < arlAnswerList.size(); i++) {
      if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
        List<FormQuestionDbModel> arlDBQuestionsOfTypeList = new ArrayList<>();

        try {
          if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

          PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
          arlDBQuestionsOfTypeList = multifieldAnswerTable
              .getAllQuestionAnswerList(appSession.getUserId(), arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);

          List<String> list = new ArrayList<>();
          String strAnswer = "";
          for (int j = 0; j < arlDBQuestionsOfTypeList.size(); j++) {
            list.add(arlDBQuestionsOfTypeList.get(j).getAnswer());
            if (arlDBQuestionsOfTypeList.get(j).answer != null && !arlDBQuestionsOfTypeList.get(j).answer.equalsIgnoreCase("")) {
              if (j == 0) {
                strAnswer = arlDBQuestionsOfTypeList.get(j).answer;
              } else {
                strAnswer = strAnswer + "," + arlDBQuestionsOfTypeList.get(j).answer;
              }
            }
          }

          Gson gson = new Gson();
          // The joined answer becomes the Gson output of every sub-answer, empty or null ones
          // included, in database order.
          arlAnswerList.get(i).answer = gson.toJson(list);
        } catch (Exception ex) {
          ex.printStackTrace();

        }
      }
    }
    return arlAnswerList;
  }

  private String getAnswerForFollow(FollowUpConfigurationModel model) {
    String strAid = model.follow_up_date_question;
    String answerByQuestionId = "";
    // A config with no follow-up date question returns "" without touching the database. A failed
    // lookup also returns "".
    if (strAid == null || strAid.equalsIgnoreCase("")) {
      return "";
    } else {

      try {
        if (!myDatabase.isOpen())
          myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        answerByQuestionId = potentialFollowUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), model.follow_up_date_question, model.form_id, strStakeHolderId);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return answerByQuestionId;
    }
  }

  private void getFormVersion() {
    try {
      if (!myDatabase.isOpen())
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

      ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
      String formVersion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

      String savedVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
      // A null saved preference throws here. The exception is caught, and the footer keeps the
      // plain login text set in getIds.
      if (savedVersion.equalsIgnoreCase(formVersion)) {
        formVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
        binding.llFooter.tvLogin.setText(formVersion);
      } else {
        // The space before "(UPDATE)" is needed so that split(" ") below gives it as a token of
        // its own. "(OK)" has no such space and is never coloured.
        formVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
        Spannable WordtoSpan = new SpannableString(formVersion);
        String[] parts = formVersion.split(" ");

        // Colour the word UPDATE (without its brackets) red
        for (int j = 0; j < parts.length; j++) {
          if (parts[j].equalsIgnoreCase("(UPDATE)")) {
            // Removing the brackets leaves "UPDATE". indexOf colours the first place that text
            // appears in the footer string.
            String strDate = parts[j].split("\\(")[1];
            String[] parts1 = strDate.split("\\)");
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), formVersion.indexOf(parts1[0]), formVersion.indexOf(parts1[0]) + parts1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        binding.llFooter.tvLogin.setText(WordtoSpan);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> arlOptionsList, String strType) {
    List<String> arlKeys = new ArrayList<>();
    // Date, time and numeric types return a fixed mask key whatever the answer holds. Only the
    // option-based types look at arlOptionsList. A null strType throws here.
    switch (strType.toLowerCase()){
      case "date_and_time":
        arlKeys.add("99-99-9999 99:99");
        break;
      case "date":
        arlKeys.add("99-99-9999");
        break;
      case "dateandtime":
        arlKeys.add("99-99-9999 99:99");
        break;
      case "time":
        arlKeys.add("99:99");
        break;
      case "float":
        arlKeys.add("9999999999999999");
        break;
      case "integer":
        arlKeys.add("9999999999999999");
        break;
      case "decimal":
        arlKeys.add("9999999999999999");
        break;
      case "numericid":
        arlKeys.add("9999999999999999");
        break;
      case "multiple":
      case "checkbox":
      case "radio":
        if (answer.length() > 0) {
          // A multi-select answer holds its values joined by "§". Each part is trimmed and matched
          // against the option values without regard to case. A value that matches several options
          // adds every matching key, and a part that matches nothing adds no key.
          String[] parts = answer.split("§");
          for (int i = 0; i < parts.length; i++) {
            String strValue = parts[i];
            for (int j = 0; j < arlOptionsList.size(); j++) {
              if (strValue.trim().equalsIgnoreCase(arlOptionsList.get(j).value.trim())) {
                arlKeys.add(arlOptionsList.get(j).key);
              }
            }
          }
          // This break is inside the non-empty branch. An empty answer therefore falls through to
          // the single-value matching below.
          break;
        }
        // An empty answer is matched as a single value
      case "dropdown":
      case "boolean":
      default:
        String[] strings = new String[1];
        strings[0] = answer;
        for (int i = 0; i < strings.length; i++) {
          String strValue = strings[i];
          for (int j = 0; j < arlOptionsList.size(); j++) {
            if (strValue.trim().equalsIgnoreCase(arlOptionsList.get(j).value.trim())) {
              arlKeys.add(arlOptionsList.get(j).key);
            }
          }
        }
        break;
    }
    return arlKeys;
  }



  private void getIds() {
    binding.tvNextVisitCompleted.setVisibility(View.GONE);
    binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

    if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
      binding.llHeader.tvHeader.setText(strFormName);
    }

    binding.llFooter.tvTime.setText(appSession.getLastSync());
    // This shows the login without the form version. getFormVersion replaces this text later.
    binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    binding.tvProjectName.setText(appSession.getProjectTitle());
    // Null ids print as "null" here, because of Java string concatenation.
    binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
  }

  private void getIntentValues() {
    // A missing extra leaves the field as it was. The project, subject and activity ids then stay
    // "", while the other ids stay null.
    if (getIntent().getStringExtra("form_id") != null) {
      strFormId = getIntent().getStringExtra("form_id");
    }
    if (getIntent().getStringExtra("form_name") != null) {
      strFormName = getIntent().getStringExtra("form_name");
    }

    if (getIntent().getStringExtra("project_id") != null) {
      strProjectId = getIntent().getStringExtra("project_id");
    }

    if (getIntent().getStringExtra("uid") != null) {
      strUID = getIntent().getStringExtra("uid");
    }

    isAbove = getIntent().getBooleanExtra("is_above", false);
    if (getIntent().getStringExtra("activity_id") != null) {
      strActivityId = getIntent().getStringExtra("activity_id");
    }

    if (getIntent().getStringExtra("subject_id") != null) {
      strSubjectId = getIntent().getStringExtra("subject_id");
    }

    if (getIntent().getStringExtra("stakeholder_id") != null) {
      strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
    }


    // An empty qc_type is ignored just like a missing one.
    if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
      strQcType = getIntent().getStringExtra("qc_type");
    }

    // This key must match the one the sending screen uses, letter for letter.
    if (getIntent().getStringExtra("btach_id") != null) {
      strBatchId = getIntent().getStringExtra("btach_id");
    }

    if (getIntent().getStringExtra("record_id") != null) {
      strRecordId = getIntent().getStringExtra("record_id");
    }

    if (getIntent().getStringExtra("generate_id") != null) {
      strGenerateId = getIntent().getStringExtra("generate_id");
    }

    if (getIntent().getStringExtra("action_type") != null) {
      strActionType = getIntent().getStringExtra("action_type");
    }

    isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
  }


  private String getOutputMediaFile() {
    String name;

    // The stamp has day precision only, so every recording for the same ids on the same day gets
    // one path. For example: bckgrd_p_id_5_a_id_2_sub_id_3_stk_id_7_f_id_9_u_id_4_yyyyMMdd.3gp.
    // Only the path is built; no file is created.
    Date date = new Date();
    String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
    name = "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_" + appSession.getActivityId() +
        "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp";
    String mediaStorageDir = SomaarthUtils.getPath(1);
    File mediaFile;
    mediaFile = new File(mediaStorageDir
        + File.separator + name);

    return mediaFile.getAbsolutePath();
  }


  private void saveValueOfAnswerInDatabase(String strQuestionId, String strId, String answer, String imei) {
    if (!myDatabase.isOpen())
      myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);

    String isAnswer;
    // A whitespace-only answer counts as unanswered ("0"). A null answer throws.
    if (answer.trim().length() == 0) {
      isAnswer = "0";
    } else {
      isAnswer = "1";
    }

    // The in-memory question is updated before the database write, so questionPointer must index a
    // loaded question.
    arlDBQuestionsList.get(questionPointer).answer = answer;
    arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

    int start = 0;
    potentialFollowUpQuestionAnswerTable.submitAnswerByQuestion(strId, strQuestionId, answer, isAnswer, imei, strFormId, appSession.getUserLanguageId(), start, questionPointer, strStakeHolderId, startDate, strGenerateId);
  }

  private void setHeader() {
    binding.llHeader.tvHeader.setText(getString(R.string.form));
  }

  private void setListeners() {
    binding.tvSubmitPartially.setOnClickListener(this);
    binding.tvQuestionTitle.setOnClickListener(this);
    binding.tvNext.setOnClickListener(this);
    binding.llHeader.ivBack.setOnClickListener(this);
    binding.tvBackQuestion.setOnClickListener(this);
    binding.ivAddMore.setOnClickListener(this);
    binding.ivSubMore.setOnClickListener(this);
    binding.ivView.setOnClickListener(this);
  }
    /**
     * Save all data in database (offline), then route the case by its eligibility.
     *
     * @param dataList answered questions of the form
     * @param strEligbility eligibility result of the form
     */
    private void setOfflineData(List<FormQuestionDbModel> dataList, String strEligbility) {
        // Before each table wrapper is built, the handle is replaced with a fresh writable one if
        // it has been closed. The same check precedes every table access below, including the ones
        // inside callbacks.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        PotentialFollowUpQuestionAnswerTable syncFormtable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        // The stored answer to question "2861" for this form and stakeholder decides isAbove. When
        // that answer is null or empty, isAbove keeps its earlier value, which is false for a new
        // activity. Integer.parseInt throws NumberFormatException for a non-integer answer.
        // Nothing here catches it, so the method would end before any row is written.
        String score= syncFormtable.getAnswerById(appSession.getUserId(),"2861", strFormId, strStakeHolderId);
        if(score!=null&&!score.equalsIgnoreCase("")){
            int x= Integer.parseInt(score);
            // The bound is strict: "27" gives isAbove false and "28" gives true.
            if(x > 27){
                isAbove=true;
            }else{
                isAbove=false;
            }
        }
        // Every question yields exactly one AnswerFormData, in the order of dataList. An empty
        // dataList stores an empty answer list.
        List<AnswerFormData> lstAnswerFormData = new ArrayList<>();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = dataList.get(i).questionId;
                answerFormData.question_answer =
                        dataList.get(i).answer != null ? dataList.get(i).answer : "";
                answerFormData.question_key = dataList.get(i).questionKey;
                answerFormData.question_title = dataList.get(i).questionTitle;
                answerFormData.question_type = dataList.get(i).questionType;
                // For image, audio and signature the raw answer replaces the null-guarded value
                // from 86, so a null answer stays null here. A non-empty answer is also recorded
                // in AllAnswerImagesTable with strGenerateId and strUID. If that fails, the answer
                // becomes "".
                if (dataList.get(i).questionType.equalsIgnoreCase("image") || dataList
                        .get(i).questionType.equalsIgnoreCase("audio") || dataList
                        .get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerFormData.question_answer = dataList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData
                                .question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable =
                                    new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    strProjectId, strSubjectId, strStakeHolderId,
                                    strFormId, dataList.get(i).questionId,
                                    dataList.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("video")
                        || dataList.get(i).questionType.equalsIgnoreCase(
                        "file")) {
                    try {
                        answerFormData.question_answer = dataList.get(i).answer;
                        if (answerFormData.question_answer != null && !answerFormData.question_answer.equalsIgnoreCase("")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable =
                                    new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(),
                                    strProjectId, strSubjectId, strStakeHolderId,
                                    strFormId, dataList.get(i).questionId,
                                    dataList.get(i).answer, strGenerateId, strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerFormData.question_answer = "";
                    }
                } else if (dataList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialMultifieldAnswerTable potentialMultifieldAnswerTable =
                            new PotentialMultifieldAnswerTable(
                                    myDatabase);
                    // This lookup takes project, activity and subject ids from appSession, not
                    // from the strProjectId, strActivityId and strSubjectId fields used elsewhere.
                    List<AnswerForm> answerForm = potentialMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, dataList.get(i).questionId);
                    if (answerForm != null) {
                        for (AnswerForm multifieldModel : answerForm) {
                            answerFormData.multifield_answer.add(multifieldModel);
                        }
                        answerFormData.question_answer = new Gson().toJsonTree(answerFormData.multifield_answer).toString();
                    }
                    try {
                        // The answer must be a JSON array of JSON strings, each holding
                        // question_id, question_key, question_title, question_type and
                        // question_answer. If parsing stops partway, entries added before the
                        // failure stay in multifield_answer.
                        List<String> lstQuestion =
                                new Gson().fromJson(dataList.get(i).answer, ArrayList.class);
                        if (lstQuestion != null) {
                            for (int j = 0; j < lstQuestion.size(); j++) {
                                JsonObject jsonQuestion =
                                        new Gson().fromJson(lstQuestion.get(j), JsonObject.class);
                                AnswerForm multifieldModel = new AnswerForm();
                                multifieldModel.question_id =
                                        jsonQuestion.get("question_id").getAsString();
                                multifieldModel.question_key =
                                        jsonQuestion.get("question_key").getAsString();
                                multifieldModel.question_title =
                                        jsonQuestion.get("question_title").getAsString();
                                multifieldModel.question_type =
                                        jsonQuestion.get("question_type").getAsString();
                                if (multifieldModel.question_type
                                        .equalsIgnoreCase("image") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("audio") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("signature")) {
                                    // Inside a multifield entry, image, audio and signature fall
                                    // back to "" when reading question_answer fails. Video and
                                    // file (179) leave AnswerForm's default value instead.
                                    try {
                                        multifieldModel.question_answer =
                                                jsonQuestion.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        multifieldModel.question_answer = "";
                                    }
                                } else if (multifieldModel.question_type
                                                .equalsIgnoreCase("video") ||
                                        multifieldModel.question_type
                                                .equalsIgnoreCase("file")) {
                                    try {
                                        multifieldModel.question_answer =
                                                jsonQuestion.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    multifieldModel.question_answer =
                                            jsonQuestion.get("question_answer").getAsString();
                                }
                                answerFormData.multifield_answer.add(multifieldModel);
                            }
                        }
                        // This runs only when the whole answer string parsed without an exception.
                        Log.e("Data", dataList.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer =
                            dataList.get(i).answer != null ? dataList.get(i).answer : "";
                }
                lstAnswerFormData.add(answerFormData);
            }
        }
        // The two inserts differ only in the int argument: 0 when isFromQC is true, 1 otherwise.
        // Both store the status "completed" and use the current timestamp twice.
        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncPotentialFollowUpTable syncFormTable = new SyncPotentialFollowUpTable(myDatabase);
            syncFormTable.insertToTable(lstAnswerFormData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),"completed",
                    0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncPotentialFollowUpTable syncFormTable = new SyncPotentialFollowUpTable(myDatabase);
            syncFormTable.insertToTable(lstAnswerFormData, appSession.getUserId(),
                    appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(),
                    "completed", 1, strBatchId,
                    latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(),
                    startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
        }
        // Each step below has its own try, so one failing table does not stop the rest. The case
        // is still removed from the potential list even if the eligible insert failed. If the
        // lookup at 230 fails, EligibleListTable receives an empty list.
        if(strEligbility.equalsIgnoreCase("eligibility")){
            List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                stakeHolderListModels.addAll(stakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                eligibleListTable.insertToTable(stakeHolderListModels,appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The stakeholder details were read at 230 before this delete. Reading them after
                // the delete would pass an empty list to EligibleListTable.
                PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                stakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable =new SyncPotentialCaseStakeholderTable(myDatabase);
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("ineligible",strStakeHolderId,appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncEligibleStakeHolderTable syncEligibleStakeHolderTable=new SyncEligibleStakeHolderTable(myDatabase);
                syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),strFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

            }catch (Exception e){
                e.printStackTrace();
            }


            // The activity closes only after the alert is dismissed through its callback.
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    finish();
                }
            });
        }else if(strEligbility.equalsIgnoreCase("potential")&&!isAbove){
            List<StakeHolderListModel> listStackHolder = new ArrayList<>();
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                listStackHolder.addAll(potentialCaseStakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));
            }catch (Exception e){
                e.printStackTrace();
            }
            if (listStackHolder.size() > 0) {
                // Only the first returned row is changed, and only when its status is "" or
                // "potential". A null status is left null, and any other value is kept.
                if(listStackHolder.get(0).status!=null&&(listStackHolder.get(0).status.equalsIgnoreCase("")||listStackHolder.get(0).status.equalsIgnoreCase("potential"))) {
                    listStackHolder.get(0).status = "pending";
                }
            }
            // The pending row is written before the potential row is deleted at 313. The alert
            // callback then reads the stakeholder back from the pending table by id.
            try{
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable table = new PendingStakeHolderListTable(myDatabase);
                table.insertToTable(listStackHolder, appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, 1, appSession.getRoleId(),SomaarthUtils.getCTimeStamp());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialCaseStakeHolderListTable potentialCaseStakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                potentialCaseStakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId,
                        strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SyncPotentialCaseStakeholderTable syncPotentialCaseStakeholderTable =new SyncPotentialCaseStakeholderTable(myDatabase);
                syncPotentialCaseStakeholderTable.updateStakeHolderStatus("eligibility",strStakeHolderId,appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_eligible_case), new AlertCallBack() {
                @Override
                public void onCallBack() {
                    StakeHolderListModel pendingStakeHolder;

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // If this read fails, pendingStakeHolder is null and is still passed to
                        // both generators below.
                        pendingStakeHolder = new PendingStakeHolderListTable(myDatabase).getOnePendingStakeHoldersBy(strStakeHolderId);
                    }catch (Exception e){
                        e.printStackTrace();
                        pendingStakeHolder = null;
                    }
                    try {

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                        FollowUpConfigurationModel followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationDataByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);

                        if (followUpConfigurationModel != null) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                            // a follow-up is generated only when it was not stopped for this case
                            if (stopFollowUpTable.getStopFollowUpbyReferId(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpConfigurationModel.form_id, strFormId) == null) {
                                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDatabase);
                                generateFollowUpFormUtils.generateFollowUp(strProjectId, strActivityId, strSubjectId, pendingStakeHolder, followUpConfigurationModel);
                            }

                        }

                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
                        TrackingSettingModel trackingSettingModel = trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId);

                        if (trackingSettingModel != null) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                            generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), pendingStakeHolder, strFormId);
                        }

                        // The 500 ms delay applies whenever a follow-up or tracking configuration
                        // exists for the form, even if the stop table suppressed the follow-up.
                        // Otherwise the toast and finish happen at once.
                        if(followUpConfigurationModel==null&&trackingSettingModel==null){
                            Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }, 500);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

        }else {
            // This branch runs for any result other than "eligibility" or "potential". It also
            // runs for "potential" when isAbove is true.
            if(!isAbove){
                // No try wraps these steps, unlike the other branches, so an exception here
                // propagates and finish() is not reached.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The case goes back to PotentialCaseListTable and its stored answers are reset,
                // so the form starts empty next time. The activity closes without an alert.
                PotentialCaseListTable table =new PotentialCaseListTable(myDatabase);
                table.insertToTable(appSession.getUserId(),strStakeHolderId,strProjectId,strActivityId,strSubjectId,strFormId,"1"
                ,CommonUtils.getDateTimeFormatSecond(System.currentTimeMillis()));
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                followUpQuestionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);

                finish();
            }else{
                // The isAbove path repeats the "eligibility" branch step for step, except that it
                // leaves the SyncPotentialCaseStakeholderTable status unchanged.
                List<StakeHolderListModel> stakeHolderListModels = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                    stakeHolderListModels.addAll(stakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    EligibleListTable eligibleListTable = new EligibleListTable(myDatabase);
                    eligibleListTable.insertToTable(stakeHolderListModels,appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialCaseStakeHolderListTable stakeHolderListTable = new PotentialCaseStakeHolderListTable(myDatabase);
                    stakeHolderListTable.deleteItemStackHolderId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SyncEligibleStakeHolderTable syncEligibleStakeHolderTable=new SyncEligibleStakeHolderTable(myDatabase);
                    syncEligibleStakeHolderTable.insertToTable(appSession.getUserId(),strStakeHolderId,strActivityId,strSubjectId,appSession.getRoleId(),strFormId, SomaarthUtils.getCTimeStamp(),strProjectId);

                }catch (Exception e){
                    e.printStackTrace();
                }
                CommonUtils.showAlertCases(mContext, getString(R.string.this_case_is_not_eligible), new AlertCallBack() {
                    @Override
                    public void onCallBack() {
                        finish();
                    }
                });
            }
        }
    }


    /**
     * Fills the question header (title, image, instruction) for one question. When isAddAnswer is
     * true, it also rebuilds the answer area, replacing any existing answer views rather than
     * appending.
     */
    private void setValueToScreen(FormQuestionDbModel strQuestionData, boolean isAddAnswer) {

        binding.tvQuesKey.setVisibility(View.GONE);


        // Label questions get a different background so they stand apart from answerable
        // questions.
        if (strQuestionData.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // CommonUtils.firstString and secondString are read right after getDrawable, so this call
        // must stay before the span is built.
        if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.questionTitle) != null) {
            ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

            // The image span covers the last character of firstString. When firstString is empty,
            // it covers the first character instead.
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(imageSpan, 0, 1, 0);
            }
            binding.tvQuestionTitle.setText(spannableString);
        } else {
            // The title is plain text from the HTML, with doubled line breaks removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(strQuestionData.questionTitle)).replaceAll("\n\n", ""));
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));

        // A failed image load is only logged, so the question is still shown without its image.
        try {
            if (strQuestionData.questionImage != null && strQuestionData.questionImage.length() > 0) {

                // The shared database may have been closed elsewhere, so it is reopened before
                // every table access.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(strQuestionData.questionImage)).into(binding.ivQuestionImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no helptext at all, the instruction views keep whatever visibility the previous
        // question left them with.
        if (strQuestionData.helptext != null) {
            if (strQuestionData.helptext.instruction != null && strQuestionData.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.helptext.instruction) != null) {
                    ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, strQuestionData.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(imageSpan, 0, 1, 0);
                    }
                    binding.tvInstruction.setText(spannableString);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(strQuestionData.helptext.instruction).toString().trim());
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This check runs after the instruction-text check, so it sets tvInst's final
            // visibility. tvInst is hidden when there is no instruction file, even if instruction
            // text is shown.
            if (strQuestionData.helptext.instruction_file != null && strQuestionData.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);

                try {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                    Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(strQuestionData.helptext.instruction_file)).into(binding.ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }


        }

        // Only the value "1" enables adding and removing extra responses. Any other value hides
        // both buttons.
        if (strQuestionData.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }


        if (isAddAnswer) {
            setView(strQuestionData, false);
        }

    }

    /**
     * Builds the answer view for a question. With isAddAnswer true, the view is appended after the
     * existing ones. With false, it replaces them.
     */
    private void setView(FormQuestionDbModel strQuestionData, boolean isAddAnswer) {

        try {
            // validationOfAllView is overwritten here and again for each sub-field, so it ends up
            // tied to the last view built.
            validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, strQuestionData);
            viewGroup = getViewOnType.getView(strQuestionData);
            if (isAddAnswer) {

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 10-pixel top margin separates each appended response from the one above.
                layoutParams.setMargins(0, 10, 0, 0);
                viewGroup.setLayoutParams(layoutParams);

                addMoreResponse.add(viewGroup);
            } else {

                // Replacing rather than appending clears previous answer views first, so only one
                // copy is shown.
                binding.llAnswer.removeAllViews();
            }
            binding.llAnswer.addView(viewGroup);
            // For MultipleFields, the sub-field area is rebuilt from scratch. Any other question
            // type just empties it.
            if (strQuestionData.questionType.equalsIgnoreCase("MultipleFields")) {
                binding.llMultiField.removeAllViews();
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                PotentialMultifieldAnswerTable potentialMultifieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);

                // Cleared so sub-questions from an earlier question or call do not pile up.
                if (arlDBMultiQuestionsList.size() > 0)
                    arlDBMultiQuestionsList.clear();

                // Sub-questions are keyed by the session's user, project, activity, subject and
                // language, plus this form and stakeholder.
                arlDBMultiQuestionsList.addAll(potentialMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), strQuestionData.questionId,
                        appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId));

                if (arlDBMultiQuestionsList.size() > 0) {
                    for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        arlDBMultiQuestionsList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        arlDBMultiQuestionsList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId));

                        // Each sub-question's logic is assembled from three tables: form skip
                        // pattern, validation conditions and field skip pattern.
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, arlDBMultiQuestionsList.get(i).questionId);

                        arlDBMultiQuestionsList.get(i).logic = logicModel;

                    }
                }

                // j counts sub-fields from 1, giving view ids 1001, 1002 and so on for the first,
                // second and later sub-fields.
                int j = 0;

                for (FormQuestionDbModel formQuestionDbModel : arlDBMultiQuestionsList) {
                    j++;

                    TextView txtMultiTitle = new TextView(mContext);
                    TextView txtMultiInstruction = new TextView(mContext);

                    ImageView ivMultiImage = new ImageView(mContext);
                    ImageView ivMultiInstructionImage = new ImageView(mContext);


                    if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.questionTitle) != null) {
                        ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.questionTitle));
                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                        if (CommonUtils.firstString.length() > 0) {
                            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                        } else {
                            spannableString.setSpan(imageSpan, 0, 1, 0);
                        }
                        txtMultiTitle.setText(spannableString);
                    } else {
                        txtMultiTitle.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
                    }

                    txtMultiTitle.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.black));
                    try {
                        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.questionImage)).into(ivMultiImage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (formQuestionDbModel.helptext != null) {
                        if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {

                            if (CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.helptext.instruction) != null) {
                                ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(PotentialFollowUpFormActivity.this, formQuestionDbModel.helptext.instruction));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);

                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(imageSpan, 0, 1, 0);
                                }
                                txtMultiInstruction.setText(spannableString);
                            } else {
                                txtMultiInstruction.setText(Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                            }
                        }

                        if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {

                            try {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext, myDatabase);
                                Picasso.with(mContext).load("file://" + allDownloadedImageTable.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(ivMultiInstructionImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    validationOfAllView = new ValidationOfAllView(mContext, getViewOnType, formQuestionDbModel);
                    viewGroup = getViewOnType.getView(formQuestionDbModel);
                    viewGroup.setId(j + 1000);
                    txtMultiTitle.setTextSize(15);
                    // The same LayoutParams object, with a 15-pixel top margin, is shared by the
                    // title and the instruction.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 15, 0, 0);

                    txtMultiTitle.setLayoutParams(layoutParams);
                    txtMultiInstruction.setTextSize(15);
                    txtMultiInstruction.setLayoutParams(layoutParams);


                    // The views are added in a fixed order: title, image, instruction, instruction
                    // image, then the input view.
                    binding.llMultiField.addView(txtMultiTitle);
                    binding.llMultiField.addView(ivMultiImage);
                    binding.llMultiField.addView(txtMultiInstruction);
                    binding.llMultiField.addView(ivMultiInstructionImage);
                    binding.llMultiField.addView(viewGroup);

                    FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
                    // Any minus sign is stripped from the id. For the positive ids set above, the
                    // string is unchanged, so 1001 stays "1001".
                    formAnswerDbModel.viewId = String.valueOf(viewGroup.getId()).replace("-", "");
                    formAnswerDbModel.questionData = formQuestionDbModel;
                    formAnswerDbModel.multiFieldId = strQuestionData.questionId;
                    arlDBMultiAnswerList.add(formAnswerDbModel);


                    // Entries go into tempDBMultiAnswerList only when an extra response is being
                    // appended.
                    if (!isAddAnswer)
                        continue;

                    // Example: the temp list holds entries for questions A and B, and the current
                    // question is A. The B entry sets isAlready to false, so the new entry is
                    // added. If every entry were for A, it would be skipped.
                    boolean isAlready;

                    if (tempDBMultiAnswerList.size() > 0) {
                        isAlready = true;

                        // Not added when every stored entry already belongs to this question
                        for (FormAnswerDbModel formAnswerDbModel1 : tempDBMultiAnswerList) {
                            if (!formAnswerDbModel1.multiFieldId.equalsIgnoreCase(strQuestionData.questionId)) {
                                isAlready = false;
                            }
                        }

                        if (isAlready) {
                            continue;
                        } else {
                            tempDBMultiAnswerList.add(formAnswerDbModel);
                        }

                    } else {
                        // With an empty temp list, the first entry is always added.
                        tempDBMultiAnswerList.add(formAnswerDbModel);
                    }
                }
            } else {
                binding.llMultiField.removeAllViews();
            }
        } catch (CustomException e) {
            CommonUtils.showAlert(PotentialFollowUpFormActivity.this, e.toString());
        }
    }

    /**
     * Fills one question in place. Title and option replacement run first, then autofill, then at
     * most one branch chosen by questionType or flag. A later branch can overwrite an answer that
     * autofill set. The dynamic query, equation and relational branches only run when the type is
     * not level, integer or score.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        // Flags are stored as strings, and only "1" turns the feature on. Null, empty or any other
        // value skips it.
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                // The database can be closed elsewhere, so every table access first reopens the
                // shared writable instance. Keep this check in front of any new table access.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, the model stays the freshly built one and is not null, so
                // the block below still runs.
                replacementAutoFillModel = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                String answer = "";
                // Form type names are matched case-insensitively against the stored spelling,
                // including "Stack Holder Form". An unmatched type leaves answer empty, so nothing
                // is replaced.
                if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                }

                // Replacement needs both the title flag "1" and a non-empty answer. Otherwise the
                // title keeps its token.
                if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
                    // replaceAll reads replace_token as a regular expression, and "$" or "\" in
                    // answer act as group references in the replacement.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, answer);
                }

                // Option replacement rewrites both the shown value and the key of every option,
                // using the same token and answer as the title.
                if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
                    List<OptionsModel> list = new ArrayList<>();
                    if (formQuestionDbModel.options.size() > 0) {
                        for (int g = 0; g < formQuestionDbModel.options.size(); g++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(g);
                            // The option objects are changed in place, so every holder of these
                            // OptionsModel instances sees the new text.
                            optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, answer);
                            optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, answer);
                            list.add(optionsModel);
                        }
                        // The same list instance is cleared and refilled in the same order, so
                        // references to formQuestionDbModel.options stay valid.
                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(list);
                    }
                }
            }
        }
        // Autofill runs after replacement, so a token in the title has already been swapped before
        // the answer is set.
        if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAutoFillModel = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (replacementAutoFillModel != null) {
                String answer = "";
                if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId);
                }

                // A lookup that finds nothing keeps the existing answer instead of blanking it.
                if (!TextUtils.isEmpty(answer)) {
                    formQuestionDbModel.answer = answer;
                }
            }
        }
        // Level questions build a list for CommonUtils.getLevelCal with one "true" or "false" per
        // level rule whose source answer is non-empty. The rule's operator follows only a "true".
        // Example: rule 1 matches with operator "AND" and rule 2 does not match, giving ["true",
        // "AND", "false"].
        if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
            List<LevelModel> levelModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Level settings are keyed by the question's own formId, not strFormId.
                levelModelList.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<String> listAnswer = new ArrayList<>();
            if (levelModelList.size() > 0) {
                for (LevelModel levelModel : levelModelList) {
                    String answer = "";
                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId, appSession.getUserLanguageId());
                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(), strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId(),strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    } else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                    }

                    // Rules whose source question has no answer add nothing to the list, so they
                    // neither pass nor fail.
                    if (!TextUtils.isEmpty(answer)) {
                        // Only the stored option_answer is trimmed. The looked-up answer is
                        // compared as it stands, ignoring case.
                        if (answer.equalsIgnoreCase(levelModel.option_answer.trim())) {
                            listAnswer.add("true");
                            if (!TextUtils.isEmpty(levelModel.operator)) {
                                listAnswer.add(levelModel.operator.toString().trim());
                            }
                        } else {
                            listAnswer.add("false");
                        }
                    }
                }

                try {
                    // With no answered rules the current answer is left as it was.
                    if (listAnswer.size() > 0) {
                        if (CommonUtils.getLevelCal(listAnswer)) {
                            // The level name always comes from the first rule in the list,
                            // whichever rules matched.
                            formQuestionDbModel.answer = levelModelList.get(0).level_name;
                        } else {
                            formQuestionDbModel.answer = "No level.";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("integer")) {
            String calculation = "";
            if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
                List<MonthCalculationModel> monthCalculationModelList = new ArrayList<>();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Rules are filtered by user, project, activity, subject, form and the question at
                // questionPointer.
                monthCalculationModelList = new MonthCalculationTable(myDatabase).getMonthCalculationSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                    // Each rule overwrites calculation, so with several rules the last one
                    // processed sets the answer.
                    for (MonthCalculationModel monthCalculationModel : monthCalculationModelList) {
                        // "responce_based" is matched with the stored spelling. Any other setting
                        // type goes to the range-action branch below.
                        if (monthCalculationModel.eligiblity_setting_type != null && monthCalculationModel.eligiblity_setting_type.equalsIgnoreCase("responce_based")) {
                            String quesionAnswer = "";
                            // Only stakeholder and screening forms feed month rules. Any other
                            // first form type leaves the answer empty.
                            if (monthCalculationModel.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                quesionAnswer = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);

                            } else if (monthCalculationModel.first_form_type.equalsIgnoreCase("Screening Form")) {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                quesionAnswer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                            }

                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {

                                String quesionAnswer2 = "";
                                if (monthCalculationModel.second_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    quesionAnswer2 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, strStakeHolderId);
                                } else if (monthCalculationModel.second_form_type.equalsIgnoreCase("Screening Form")) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    quesionAnswer2 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), monthCalculationModel.second_question_id, monthCalculationModel.second_form_id, appSession.getUserLanguageId(),strStakeHolderId);
                                }

                                // "99-99-9999" is the stored value for an unknown date and counts
                                // as missing here. Both operands must be present and known to use
                                // the two-value formulas.
                                if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("") && !quesionAnswer.equalsIgnoreCase("99-99-9999") && quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                        // Arithmetic puts the second answer first. Example: first
                                        // 3, second 10 gives subtraction "7", addition "13",
                                        // multiplication "30" and devide "3" (integer division).
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) - Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) + Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) * Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                        quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) / Integer.parseInt(quesionAnswer));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, quesionAnswer2));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, quesionAnswer2));
                                    }
                                } else {
                                    // With only the first answer known, the date functions measure
                                    // from it to today's date, built from the current time.
                                    if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("") && !quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                        try {
                                        if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("subtraction")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) - Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("addition")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) + Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("multiplication")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) * Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("devide")) {
                                            quesionAnswer = String.valueOf(Integer.parseInt(quesionAnswer2) / Integer.parseInt(quesionAnswer));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getDaysBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getYearBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                            quesionAnswer = String.valueOf(CommonUtils.getMonthsBetweenDates(quesionAnswer, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                        }
                                        } catch (NumberFormatException e) {
                                            // Arithmetic functions need a numeric second answer, so no value is produced.
                                            e.printStackTrace();
                                            quesionAnswer = "";
                                        }
                                    }
                                }
                            }

                            // For the same function list, the result of the steps above becomes
                            // the answer.
                            if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("subtraction") || monthCalculationModel.applied_function.equalsIgnoreCase("addition") || monthCalculationModel.applied_function.equalsIgnoreCase("multiplication") || monthCalculationModel.applied_function.equalsIgnoreCase("devide") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Year") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Month") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year") || monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {

                                // An unknown date counts as zero
                                if (quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    calculation = "0";
                                } else {
                                    calculation = quesionAnswer;
                                }
                            } else {
                                // Other functions turn the first answer into a month total. An
                                // unknown date leaves calculation as it was.
                                if (quesionAnswer != null && !quesionAnswer.equalsIgnoreCase("99-99-9999")) {
                                    calculation = String.valueOf(CommonUtils.getTotalMonthTimestamp(quesionAnswer));
                                }
                            }
                        } else if (monthCalculationModelList != null && monthCalculationModelList.size() > 0) {
                            for (MonthCalculationModel monthCalculationModelData : monthCalculationModelList) {

                                if (monthCalculationModelData.first_form_type.equalsIgnoreCase("Stack Holder Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    calculation = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModelData.first_question_id, monthCalculationModelData.question_id, strStakeHolderId);


                                    // When the first lookup is empty, the outer rule's first
                                    // question and form are tried as a fallback.
                                    if (calculation.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculation = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else if (monthCalculationModelData.first_form_type.equalsIgnoreCase("Screening Form")) {

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    calculation = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), monthCalculationModelData.first_question_id, monthCalculationModelData.first_form_id, appSession.getUserLanguageId());


                                    // The screening fallback reads the synced screening table by
                                    // stakeholder when the plain screening lookup returns nothing.
                                    if (calculation.equalsIgnoreCase("")) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        calculation = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), monthCalculationModel.first_question_id, monthCalculationModel.first_form_id, strStakeHolderId);
                                    }
                                } else {
                                    calculation = "";
                                }

                                // Only date functions are converted here, always measured to
                                // today's date. Arithmetic functions keep the raw answer, which is
                                // then range checked as it is.
                                if (calculation != null && !calculation.equalsIgnoreCase("") && !calculation.equalsIgnoreCase("99-99-9999")) {

                                    if (monthCalculationModel.applied_function.equalsIgnoreCase("date_diff") || monthCalculationModel.applied_function.equalsIgnoreCase("Only Date")) {
                                        calculation = String.valueOf(CommonUtils.getDaysBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Month")) {
                                        calculation = String.valueOf(CommonUtils.getMonthsBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("Only Year")) {
                                        calculation = String.valueOf(CommonUtils.getYearBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_days")) {
                                        calculation = String.valueOf(CommonUtils.getDaysBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_year")) {
                                        calculation = String.valueOf(CommonUtils.getYearBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    } else if (monthCalculationModel.applied_function.equalsIgnoreCase("age_in_month")) {
                                        calculation = String.valueOf(CommonUtils.getMonthsBetweenDates(calculation, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))));
                                    }
                                }

                                // Range actions need both bounds. calculation must be an integer
                                // string at this point, because Integer.parseInt throws
                                // NumberFormatException on empty or non-numeric text.
                                if (monthCalculationModelData.range_start != null && monthCalculationModelData.range_end != null) {
                                    int mainOutput = Integer.parseInt(calculation);
                                    // Both bounds are inclusive. Example: start 0, end 12 and
                                    // output 12 counts as in range.
                                    if ((Integer.parseInt(monthCalculationModelData.range_start) <= mainOutput) && (mainOutput <= Integer.parseInt(monthCalculationModelData.range_end))) {
                                        if (monthCalculationModelData.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculationModelData.eligibility != null && monthCalculationModelData.eligibility.equalsIgnoreCase("0")) {
                                                listOut.add(true);
                                            } else {
                                                listOut.add(false);
                                            }
                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculationModelData.potential.equalsIgnoreCase("0")) {
                                                potentialListOut.add(true);
                                            } else {
                                                potentialListOut.add(false);
                                            }

                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("skip_form")) {
                                            // skiped_form is a comma-separated list of form ids
                                            // with no trimming, so "3, 4" yields " 4". Each form
                                            // is marked skipped with flag 1 for this stakeholder.
                                            String[] skipForm = monthCalculationModelData.skiped_form.split(",");
                                            for (int a = 0; a < skipForm.length; a++) {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), skipForm[a], strStakeHolderId, 1);
                                            }

                                        } else if (monthCalculationModelData.action_type.equalsIgnoreCase("skip_question")) {
                                            // skiped_question uses the same comma-separated format
                                            // as skiped_form.
                                            String[] skipQuestion = monthCalculationModelData.skiped_question.split(",");
                                            for (int a = 0; a < skipQuestion.length; a++) {
                                                String questionIdFrom = "";
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                questionIdFrom = new PotentialFollowUpQuestionAnswerTable(myDatabase).getQuestionSkipFrom(appSession.getUserId(), skipQuestion[a], strStakeHolderId);

                                                // A question is only skipped here when no other
                                                // question already skips it. The current question is
                                                // then recorded as the source of the skip.
                                                if (questionIdFrom == null || questionIdFrom.equalsIgnoreCase("")) {
                                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).updateSkipQuestion(appSession.getUserId(), skipQuestion[a], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached only when the rule list is empty, which the outer check
                            // already rules out.
                            calculation = "";
                        }
                    }
                }
            }

            // The integer branch always replaces the answer, with "" when no rule produced a
            // value.
            formQuestionDbModel.answer = String.valueOf(calculation);

        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
            // Score questions add up option scores from the answers stored in
            // PotentialTwoFormQuestionAnswerTable that share this question's score_preference.
            // Unmatched answers add 0.
            int sum = 0;
            List<FormQuestionDbModel> arlQuestionList = new ArrayList<>();

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // This lookup uses the project, activity and subject from AppSession, not
            // strProjectId, strActivityId and strSubjectId.
            arlQuestionList.addAll(new PotentialTwoFormQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference));

            // Replacement, autofill and logic data are attached to each fetched question. The sum
            // below reads only options and answers.
            for (int j = 0; j < arlQuestionList.size(); j++) {

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlQuestionList.get(j).replacement_setting_data.addAll(new QuestionTitleReplacementTable(myDatabase).getFormTitle(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId));

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                arlQuestionList.get(j).autofill_setting_data.addAll(new AutoFillQuestionTable(myDatabase).getFormTitle(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId));

                LogicModel logicModel = new LogicModel();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), arlQuestionList.get(j).formId, arlQuestionList.get(j).questionId);

                arlQuestionList.get(j).logic = logicModel;
            }

            for (FormQuestionDbModel formQuestionDbModel1 : arlQuestionList) {
                if (formQuestionDbModel1.options != null && formQuestionDbModel1.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel1.answer)) {
                    // Multi-select answers are joined with "§". Example: "a§b" where option a
                    // scores 2 and option b scores 3 adds 5.
                    String[] answer = formQuestionDbModel1.answer.split("§");
                    if (answer.length > 0) {
                        for (String s : answer) {
                            for (OptionsModel optionsModel : formQuestionDbModel1.options) {
                                // Every option whose value equals an answer part adds its score,
                                // so duplicate option values are counted more than once.
                                if (s.equalsIgnoreCase(optionsModel.value)) {
                                    if (!TextUtils.isEmpty(optionsModel.score)) {
                                        // Non-empty scores must be integer strings, or parseInt
                                        // throws.
                                        sum += Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    } else {
                        for (OptionsModel optionsModel : formQuestionDbModel1.options) {
                            if (formQuestionDbModel1.answer.equalsIgnoreCase(optionsModel.value)) {
                                if (!TextUtils.isEmpty(optionsModel.score)) {
                                    sum += Integer.parseInt(optionsModel.score);
                                }
                            }
                        }
                    }
                }
            }
            formQuestionDbModel.answer = String.valueOf(sum);
        } else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {

            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // If the lookup throws, the model stays the freshly built one.
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unmatched form types leave the operand as "".
            String quesionAnswer1 = "", quesionAnswer2 = "";
            if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(),strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId);

            }

            if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(),strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            } else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                quesionAnswer2 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId);

            }

            String answer = "";
            // Every early return below leaves the question's answer as replacement and autofill
            // left it.
            if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
                // The date difference needs both dates present and known.
                if (quesionAnswer1 != null && quesionAnswer2 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDateBetweenDates(quesionAnswer1, quesionAnswer2);
                } else {
                    return;
                }

            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    // When the second date is missing or unknown, the age is measured to the
                    // current time, passed as a millisecond string.
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
                // only_year, only_month and only_date use just the first answer.
                if (quesionAnswer1 != null &&  !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getYearFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
                if (quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
                if (quesionAnswer1 != null &&  !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDayFromDate(quesionAnswer1);
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
                if (quesionAnswer2 != null && !quesionAnswer2.equalsIgnoreCase("99-99-9999") && quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else {
                    return;
                }
            } else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
                // age_in_days falls back to the current time, in the same way as age.
                if (quesionAnswer2 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999") && !quesionAnswer2.equalsIgnoreCase("99-99-9999")) {
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(quesionAnswer1, quesionAnswer2);
                } else if(!quesionAnswer1.equalsIgnoreCase("99-99-9999")){
                    answer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(quesionAnswer1, String.valueOf(System.currentTimeMillis()));
                }else{
                    return;
                }
            } else {
                // An unknown function name leaves the answer unchanged.
                return;
            }
            formQuestionDbModel.answer = answer;
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
            List<CalculatedModel> calculatedModelList = new ArrayList<>();

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                calculatedModelList.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Date rules fold into total_date, starting from "", and all other rules fold into
            // total_age, starting from 0, in list order. An empty rule list gives "0".
            int total_age = 0;
            String total_date = "";
            for (CalculatedModel calculatedModel : calculatedModelList) {
                String quesionAnswer1 = "";
                if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // Calculated fields look answers up by question id and stakeholder only,
                    // without a form id.
                    quesionAnswer1 = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                } else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    quesionAnswer1 = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);

                }

                if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
                    // An unknown or missing date skips that rule, so total_date keeps its running
                    // value.
                    if (quesionAnswer1 != null && !quesionAnswer1.equalsIgnoreCase("99-99-9999")) {
                        total_date = DynamicCalculationForFormUtil.calculateCalendar(total_date, calculatedModel.operator, quesionAnswer1, calculatedModel.value_to_be_added);
                    }
                } else {
                    // Non-date rules are applied even when the answer is empty.
                    total_age = DynamicCalculationForFormUtil.calculateMath(total_age, calculatedModel.operator, quesionAnswer1, calculatedModel.value_to_be_added);
                }
            }

            // A non-empty date result takes priority over the numeric total.
            if (!TextUtils.isEmpty(total_date)) {
                formQuestionDbModel.answer = total_date.trim();
            } else {
                formQuestionDbModel.answer = String.valueOf(total_age);
            }
        } else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {

            String expression = formQuestionDbModel.equation;
            // Variables are "Q_" followed by word characters (letters, digits, underscore), taken
            // as one token. Example: "Q_4 * 2" with answer 3 for question 4 becomes "3 * 2".
            Pattern variablePattern = Pattern.compile("Q_\\w+");
            Matcher matcher = variablePattern.matcher(expression);

            while (matcher.find()) {
                String variable = matcher.group();

                // Question id referenced by the variable
                String value_id = variable.replace("Q_", "");

                String value = "";

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Answers are read from the potential follow-up table for strFormId and this
                // stakeholder.
                value = new PotentialFollowUpQuestionAnswerTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(), value_id, strFormId, appSession.getUserLanguageId(), strStakeHolderId);

                // If the question has an answer, substitute it in the expression
                if (value != null && !value.equalsIgnoreCase("")) {
                    expression = expression.replaceAll("\\bQ_" + value_id + "\\b", Matcher.quoteReplacement(value));
                }
            }

            String result = "";
            // The whole evaluated result replaces the answer as a string.
            result = String.valueOf(EvaluateString.evaluate(expression));
            formQuestionDbModel.answer = result;
        } else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {

            ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                replacementAutoFillModel = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String answer = "";

            if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            } else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
            }

            // The referenced question must be on the current form list. Its option whose value
            // equals the looked-up answer supplies the key.
            for (int g = 0; g < arlDBQuestionsList.size(); g++) {
                if (arlDBQuestionsList.get(g).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
                    if (arlDBQuestionsList.get(g).options != null && arlDBQuestionsList.get(g).options.size() > 0) {
                        for (OptionsModel optionsModel : arlDBQuestionsList.get(g).options) {
                            // Only the first matching option is used, and an empty answer matches
                            // only an option with an empty value.
                            if (answer.equalsIgnoreCase(optionsModel.value)) {
                                formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                break;
                            }
                        }
                    }
                    // The search stops at the first question with the referenced id, whether or
                    // not any option matched.
                    break;
                }
            }
        }
    }


    /**
     * Applies each field skip rule to every formatted answer key. A set writes flag 1 with this
     * rule's question_id as the skip source, and a clear writes flag 0. A question is only claimed
     * when it has no skip source yet, and it is only cleared by the rule that claimed it. So one
     * rule never unskips a question that another rule skipped.
     */
    private void skipFields(String formId, List<FieldSkipPatternModel> skipModels, String question_id, String question_type, String response,
                            boolean isSkipPerform, List<OptionsModel> options) {
        for (FieldSkipPatternModel model : skipModels) {
            List<String> skip_responses = getFormattedAnswerKey(formId, options, model.question_type);
            for (String response1 : skip_responses) {
                // A null or "0" is_unknown means the rule matches its listed responses. Any other
                // value means it matches the unknown placeholders, and then isSkipPerform is
                // ignored.
                if (model.is_unknown != null && !model.is_unknown.equalsIgnoreCase("0")) {
                    String skip_question_id[] = model.skip_questions.split(",");

                    for (int i = 0; i < skip_question_id.length; i++) {
                        // unknown placeholder answers skip the questions, any other answer unskips them
                        if (response1.equalsIgnoreCase("9999999999999999") || response1.equalsIgnoreCase("99-99-9999")
                                || response1.equalsIgnoreCase("99:99") || response1.equalsIgnoreCase("99-99-9999 99:99")) {
                            // The shared database may have been closed elsewhere, so it is
                            // reopened before every table access; a query on a closed
                            // SQLiteDatabase fails.
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            String previousSkipFromQuestionId = table.getQuestionSkipFrom(
                                    appSession.getUserId(), skip_question_id[i], strStakeHolderId);
                            // A null or empty skip source means no rule owns this question yet, so
                            // this rule takes it.
                            if (previousSkipFromQuestionId == null || previousSkipFromQuestionId.equalsIgnoreCase("")) {
                                table.updateSkipQuestion(appSession.getUserId(), skip_question_id[i], question_id, question_type, response,
                                        1, strGenerateId, model.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                            // The question is cleared only if this rule's question_id is its
                            // recorded skip source.
                            if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                    appSession.getUserId(), skip_question_id[i], strStakeHolderId))) {
                                table.updateSkipQuestion(appSession.getUserId(), skip_question_id[i], question_id, question_type, response,
                                        0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    for (int i = 0; i < model.response.size(); i++) {
                        String[] skip_question_ids = model.skip_questions.split(",");
                        // Only the answer is trimmed, so the rule's responses must match exactly,
                        // apart from case.
                        if (response1.trim().equalsIgnoreCase(model.response.get(i))) {
                            for (String skip_question_id : skip_question_ids) {
                                // When the answer matches, isSkipPerform chooses between skipping
                                // and unskipping the listed questions.
                                if (isSkipPerform) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    String previousSkipFromQuestionId = table.getQuestionSkipFrom(
                                            appSession.getUserId(), skip_question_id, strStakeHolderId);
                                    if (previousSkipFromQuestionId == null || previousSkipFromQuestionId.equalsIgnoreCase("")) {
                                        table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                1, strGenerateId, model.question_id);
                                    }

                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                            appSession.getUserId(), skip_question_id, strStakeHolderId))) {
                                        table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                0, strGenerateId, "");
                                    }
                                }


                            }
                        } else {
                            // This runs once per expected response that the answer does not match.
                            // So with several expected responses, a non-matching entry can clear a
                            // skip when isSkipPerform is false.
                            if (skip_question_ids.length > 0) {
                                if (!isSkipPerform) {
                                    for (String skip_question_id : skip_question_ids) {
                                        if (!myDatabase.isOpen()) {
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        PotentialFollowUpQuestionAnswerTable table = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                        if (model.question_id.equalsIgnoreCase(table.getQuestionSkipFrom(
                                                appSession.getUserId(), skip_question_id, strStakeHolderId))) {
                                            table.updateSkipQuestion(appSession.getUserId(), skip_question_id, question_id, question_type, response,
                                                    0, "");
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

    /**
     * Shows or hides other forms for this stakeholder. When a trimmed answer equals a trimmed
     * expected response, ignoring case, each listed form gets flag 1 (hidden) if action_type is
     * "0" and flag 0 (visible) otherwise. Answers that match nothing change nothing, so a hidden
     * form stays hidden until a matching rule shows it.
     */
    private void skipForm(String formId, List<FormSkipPatternModel> skipFormList, String stakeholdId, List<OptionsModel> options, boolean isFlagActivate) {
        for (FormSkipPatternModel model : skipFormList) {
            List<String> expectedresponses = model.response;
            List<String> skip_responses = getFormattedAnswerKey(formId, options, model.question_type);
            for (String response1 : skip_responses) {
                for (int i = 0; i < expectedresponses.size(); i++) {
                    if (response1.trim().equalsIgnoreCase(expectedresponses.get(i).trim())) {
                        // Form ids are split on commas only. For example "12,13" gives "12" and
                        // "13", while "12, 13" gives " 13" with its leading space.
                        String[] skip_form_ids = model.skip_forms.split(",");
                        for (String skip_form_id : skip_form_ids) {
                            if (model.action_type.equalsIgnoreCase("0")) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDatabase);
                                // for hide
                                table.updateSkipForm(appSession.getUserId(), skip_form_id, stakeholdId, 1);
                            } else {

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                StakeHolderFormListTable table = new StakeHolderFormListTable(myDatabase);
                                // for visible
                                table.updateSkipForm(appSession.getUserId(), skip_form_id, stakeholdId, 0);
                            }
                        }
                    }
                }
            }
        }
    }

    private void startRecoding() {
        // Recording starts only when the permission is already granted. Otherwise it asks for the
        // permission with request code 1 and records nothing on this call.
        if (AppMarshMallowPermission.checkPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE))) {
            outputFile = getOutputMediaFile();
            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, then output format, then output file,
            // then encoder, and all of them before prepare. Setting the encoder before the format
            // throws IllegalStateException.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setOutputFile(outputFile);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            startRecord();
        } else {
            AppMarshMallowPermission.requestPermission(mContext, AppMarshMallowPermission.getPermission(AppMarshMallowPermission.RECORD_PERMISSION_CODE), AppMarshMallowPermission.RECORD_PERMISSION_CODE);
        }
    }

    private void startRecord() {
        // prepare must come before start. A failure is only logged, so no recording is made and no
        // error reaches the caller.
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRecoding() {
        try {
            // The recorder is released and nulled so that a second stop call does nothing.
            if (myAudioRecorder != null) {
                myAudioRecorder.stop();
                myAudioRecorder.reset();
                myAudioRecorder.release();
                myAudioRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void doLogout() {
        // The action string must match the one the receiver listens for.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // Both stay null until the first location fix arrives.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

    }


    private void updateFormList(String stakeHolderId) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 1 to 3 go to the picture view, 200 to video, 201 to file import and 0 to
                // the barcode scanner. Each result is applied to the currently selected view
                // group, so that selection must still be the field that launched the request.
                case 1:
                case 2:
                case 3:
                    new PictureView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                case ACTION_TAKE_VIDEO:
                    new VideoView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;
                case ACTION_TAKE_FILE:
                    new FileImportView(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                case 0:
                    new BarCodeScanner(PotentialFollowUpFormActivity.this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                    break;

                // Any other code is a child screen. A common_result of 1 or 2 is passed up with
                // RESULT_OK and this screen finishes, so the whole chain closes. A missing extra
                // reads as 0.
                default:
                    if (data.getIntExtra("common_result", 0) == 1) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("common_result", 1);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else if (data.getIntExtra("common_result", 0) == 2) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("common_result", 2);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        switch (requestCode) {
                            // Request 6 returns result 2 even when the child set no common_result.
                            case 6:
                                Intent returnIntent = new Intent();
                                returnIntent.putExtra("common_result", 2);
                                setResult(Activity.RESULT_OK, returnIntent);
                                finish();
                                break;
                        }
                    }
            }
        }
    }

    // =========================================================
    // CLICK HANDLING
    // =========================================================
    @Override
    public void onClick(View view) {

        // Each case below acts on the question at questionPointer, held in formQuestionDbModel.
        switch (view.getId()) {
            // =========================================================
            // ⬆️ ADD MORE CLICKED
            // =========================================================
            case R.id.ivAddMore:
                // Revisit path: the question already has saved add-more answers, so the limit is
                // checked against the views in addMoreResponse rather than countMoreResponse.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);

                    // With multiple_number_answer 3, adding is allowed while addMoreResponse holds
                    // fewer than 3 views. A non-numeric limit throws NumberFormatException.
                    if (addMoreResponse.size() - 1 <
                            (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {

                        if (!isFirsTimeAdd) {
                            // Captured before setView appends a new view, so it still refers to
                            // the original answer.
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        // Passing true makes setView append another response view instead of
                        // replacing the current one.
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // First-visit path. With a limit of 3, countMoreResponse goes 0, 1, 2, giving
                    // two extra views plus the original: three responses in all.
                    if (countMoreResponse < (Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1)) {

                        countMoreResponse++;

                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, "No more answer response required.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;


            // =========================================================
            // ⬇️ REMOVE LAST ADD MORE VIEW
            // =========================================================
            case R.id.ivSubMore:
                // Nothing to remove until an extra view has been added.
                if (addMoreResponse.size() > 0) {

                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            // Removes the last five children of llMultiField, and only while more
                            // than five exist, so the first group of five always stays.
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewGroup =
                                        (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(viewGroup);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }

                        // On the revisit path at least one view stays in addMoreResponse, so the
                        // last stored response can't be removed here.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {

                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                            if (binding.llMultiField.getChildCount() > 5) {
                                ViewGroup viewGroup =
                                        (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                                int index = binding.llMultiField.indexOfChild(viewGroup);
                                for (int i = 0; i <= 4; i++) {
                                    binding.llMultiField.removeViewAt(index);
                                    index--;
                                }
                            }
                        }

                        // countMoreResponse must drop together with the removed view to keep the
                        // add limit in step.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;


            // =========================================================
            // 💾 PARTIALLY SUBMIT DATA
            // =========================================================
            case R.id.tv_partially_submit:
                // Gathers every stored answer of this form, sending a null answer as an empty
                // string. They are saved as an "incomplete" record with the location fields and
                // current timestamps.
                List<AnswerFormData> data = new ArrayList<>();
                List<FormQuestionDbModel> tmpList = new ArrayList<>();
                tmpList.addAll(getAllDataFromDatabase());
                if (tmpList.size() > 0) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        AnswerFormData dataModel = new AnswerFormData();
                        dataModel.question_id = tmpList.get(i).questionId;
                        dataModel.question_answer = (tmpList.get(i).answer != null) ? tmpList.get(i).answer : "";
                        dataModel.question_key = tmpList.get(i).questionKey;
                        dataModel.question_title = tmpList.get(i).questionTitle;
                        dataModel.question_type = tmpList.get(i).questionType;
                        data.add(dataModel);
                    }
                }
                // Reopens the writable database if it was closed. The same guard comes before
                // every table access in this class.
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                new SyncPotentialFollowUpTable(myDatabase).insertToTable(data, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "incomplete", 0, strBatchId, latitude, longitude, appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
                // No break follows, so after the toast execution falls through into iv_back and
                // the screen closes.
                Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

            case R.id.iv_back:
                finish();
                break;

            // =========================================================
            // PREVIEW ANSWERED QUESTIONS
            // =========================================================

            case R.id.iv_view:
                // The preview lists questions before the current one, so at the first question
                // there is nothing to show.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDatabase, strProjectId, strActivityId, strSubjectId, strFormId, "Potential Form", "Potential Form", strStakeHolderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert(mContext, getString(R.string.no_previous_question));
                }
                break;

            case R.id.tvBackQuestion:

                int pointer;
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Resets the current question's stored pointer to 0 before moving back, so it no
                // longer marks the resume position.
                new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, 0);

                // Steps back one position at a time, passing over questions flagged as skipped,
                // until one can be shown.
                while (true) {
                    pointer = --questionPointer;

                    // Stepping back from the first question returns here without redrawing.
                    if (pointer < 0)
                        return;

                    // Positions at or beyond maxQuestions have no list entry, so the loop stops
                    // without redrawing.
                    if (pointer >= maxQuestions) {
                        break;
                    } else {
                        formQuestionDbModel = arlDBQuestionsList.get(pointer);

                        if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }

                        // ============================
                        // SKIP QUESTION
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormQuestionDbModel formQuestionDbModelSkip = new PotentialFollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                        // Skipped questions are passed over, so Back lands on the previous
                        // question that was actually shown.
                        if (formQuestionDbModelSkip.skipQuestion == 1) {
                            continue;
                        } else {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            // Records the new position as this question's pointer, as Next does
                            // when it shows a question.
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(formQuestionDbModelSkip.questionId, strStakeHolderId, questionPointer);
                            String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                            String answer = formQuestionDbModelSkip.answer;
                            if (questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                                // Back runs the same chain in the same order as Next: month
                                // calculation, dynamic eligibility, skip settings, option flags.
                                // Only the first configured kind is reversed for the question
                                // returned to.
                                if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0") && answer != null && !answer.equalsIgnoreCase("")){
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                                    List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (MonthCalculationModel monthCalculationModel : list) {
                                            if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                                // The range is inclusive at both ends, and the
                                                // stored answer must parse as an int or parseInt
                                                // throws.
                                                int calCulateValue = Integer.parseInt(answer);
                                                if ((Integer.parseInt(monthCalculationModel.range_start) <= calCulateValue && calCulateValue <= Integer.parseInt(monthCalculationModel.range_end))) {
                                                    if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                        // Pops the last entry of listOut.
                                                        if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                            listOut.remove(listOut.size() - 1);
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                        if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                            potentialListOut.remove(potentialListOut.size() - 1);
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                        String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                        for (int s = 0; s < formNumList.length; s++) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            // Clears the form skip flag for each id in the
                                                            // comma-separated list.
                                                            new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                        }
                                                    } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                        String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                        for (int s = 0; s < questionNumList.length; s++) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                            // A question skip is cleared only when this question
                                                            // recorded it. Skips set from other questions stay
                                                            // in place.
                                                            if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom))
                                                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");

                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")){
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                                    List<DynamicEligibilitySettingModel> list = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(),
                                            strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (DynamicEligibilitySettingModel monthCalculationModel : list) {
                                            String equationString = monthCalculationModel.equation;
                                            ViewGroup viewGroup = null;
                                            try {
                                                // Answer keys are read from a view built for
                                                // formQuestionDbModel. A CustomException leaves
                                                // viewGroup null.
                                                viewGroup = getViewOnType.getView(formQuestionDbModel);
                                            } catch (CustomException e) {
                                                e.printStackTrace();
                                            }
                                            String[] allKeys = null;
                                            if (getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)) != null)
                                                allKeys = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, viewGroup, arlDBQuestionsList.get(questionPointer)).split("§");
                                            boolean result = false;
                                            if (allKeys != null && allKeys.length > 0) {
                                                for (int s = 0; s < allKeys.length; s++) {
                                                    // Each selected answer key becomes "true" as a whole
                                                    // word. The key is used as a regex, so regex
                                                    // characters in a key change the pattern.
                                                    monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b" + allKeys[s] + "\\b", "true");
                                                }
                                            }

                                            // Collect every whole number left in the equation
                                            List<Integer> falseindexes = new ArrayList<>();
                                            Matcher numberMatcher = Pattern.compile("\\b\\d+\\b").matcher(monthCalculationModel.equation);
                                            while (numberMatcher.find()) {
                                                falseindexes.add(Integer.parseInt(numberMatcher.group()));
                                            }

                                            for (int falseindex : falseindexes) {
                                                // Replace each remaining number with "false"
                                                if (monthCalculationModel.equation.contains(String.valueOf(falseindex))) {
                                                    monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b" + String.valueOf(falseindex) + "\\b", "false");
                                                }
                                            }
                                            // Evaluated once keys and leftover digits have been
                                            // turned into true and false. The equation is
                                            // rewritten in place on the model object.
                                            result = CommonUtils.getResultFinal(monthCalculationModel.equation);
                                            if (result) {
                                                if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                    if (monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                        listOut.remove(listOut.size() - 1);
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                    if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                    String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                    for (int s = 0; s < formNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                    }
                                                } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                    String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                    for (int s = 0; s < questionNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                        if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("") && questionSkipFrom.equalsIgnoreCase(equationString))
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                                    List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                                    if (list != null && list.size() > 0) {
                                        for (SkipSettingModel skipSettingModel : list) {
                                            // Only range_based skip settings are handled, here and
                                            // on Next. Other skip_based_on values change nothing.
                                            if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                                if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                                    int calCulateValue = Integer.parseInt(answer);
                                                    if ((Integer.parseInt(skipSettingModel.start_value) <= calCulateValue && calCulateValue <= Integer.parseInt(skipSettingModel.end_value))) {
                                                        if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                            // For form_skip the form ids are read from
                                                            // skip_questions.
                                                            String[] formNumList = skipSettingModel.skip_questions.split(",");
                                                            for (int s = 0; s < formNumList.length; s++) {

                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                            }
                                                        } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                            String[] questionNumList = skipSettingModel.skip_questions.split(",");
                                                            for (int s = 0; s < questionNumList.length; s++) {
                                                                if (!myDatabase.isOpen())
                                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                                String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                                if (questionSkipFrom != null && !questionSkipFrom.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionSkipFrom))
                                                                    followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                                    for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                        if (optionsModel != null) {
                                            if (optionsModel.value != null && optionsModel.in_out != null) {
                                                // Option flags are popped only for the option
                                                // matching the saved answer.
                                                if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.in_out.equals("0"))) {
                                                    listOut.remove(listOut.size() - 1);
                                                }
                                            } if (optionsModel.value != null && optionsModel.potential_in_out != null){
                                                if ((optionsModel.value.equalsIgnoreCase(answer)) && (optionsModel.potential_in_out.equals("1"))) {
                                                    // Guarded because the potential stack may already be
                                                    // empty.
                                                    if (potentialListOut.size() > 0) {
                                                        potentialListOut.remove(potentialListOut.size() - 1);
                                                    }
                                                } }
                                        }
                                    }
                                }
                            }

                            // =========================================================
                            // APPLY FIELD SKIP PATTERN
                            // =========================================================
                            if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                                // Uses the stored answer of the question returned to. Back passes
                                // false here where Next passes true.
                                skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                            } else {
                                // With no cached logic, field skip patterns are loaded from the
                                // table and cached on the question only when there is at least
                                // one.
                                LogicModel logicModel = new LogicModel();
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                logicModel.field_skip_pattern = fieldSkipPatternList;

                                if (fieldSkipPatternList != null && fieldSkipPatternList.size() > 0) {
                                    arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                    skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, false, arlDBQuestionsList.get(questionPointer).options);
                                }
                            }

                            // =========================================================
                            // APPLY FORM SKIP PATTERN IF EXISTS
                            // =========================================================
                            if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                                LogicModel logicModel = new LogicModel();
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                                logicModel.form_skip_pattern = formSkipPatternList;

                                if (formSkipPatternList != null && formSkipPatternList.size() > 0) {
                                    arlDBQuestionsList.get(questionPointer).logic = logicModel;
                                    skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                                }
                            } else {
                                skipForm(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, false);
                            }


                            // =========================================================
                            // QUESTION TITLE / OPTION REPLACEMENT (if available)
                            // =========================================================
                            if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
                                ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                    // A failed lookup leaves the empty model created above.
                                    replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (replacementAutoFillModel != null) {
                                    String replacementString = "";
                                    // replacement_form_type chooses the table that supplies the
                                    // replacement text. Follow Up Form and Event Form both read
                                    // FollowUpQuestionAnswerTable. Any other type leaves the text
                                    // empty, and nothing is replaced.
                                    if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                        replacementString = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                        replacementString = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                        replacementString = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                        replacementString = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId());

                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        replacementString = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                    } else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                        replacementString = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
                                    }

                                    if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(replacementString))
                                            formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                    }

                                    if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1")) {
                                        if (!TextUtils.isEmpty(replacementString)) {
                                            List<OptionsModel> optionsList = new ArrayList<>();
                                            if (formQuestionDbModel.options.size() > 0) {
                                                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                                                    OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                                                    // Options are edited in place; copying them into
                                                    // optionsList and back keeps the same objects.
                                                    optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                                    optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, replacementString);
                                                    optionsList.add(optionsModel);
                                                }
                                                formQuestionDbModel.options.clear();
                                                formQuestionDbModel.options.addAll(optionsList);
                                            }
                                        }
                                    }
                                }
                            }

                            // =========================================================
                            // ADD MORE / MULTI ANSWER HANDLING
                            // =========================================================
                            if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                                countMoreResponse = 0;
                                addMoreResponse.clear();
                            }

                            // Saved add-more answers are replayed. The screen is set up without an
                            // answer, the answer area is cleared, and one view is added per stored
                            // answer.
                            if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                setValueToScreen(formQuestionDbModel, false);
                                binding.llAnswer.removeAllViews();

                                List<String> list = mapAddMore.get(formQuestionDbModel.questionId);
                                // Starts the counter at the number of stored answers, so further
                                // additions count against the limit from there.
                                countMoreResponse = list.size();
                                for (String string : list) {
                                    formQuestionDbModel.answer = string;
                                    setView(formQuestionDbModel, true);
                                }

                                if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
                                    if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                            // Rows are refilled only for multiple_answers "1"
                                            // questions whose stored value contains "[". Values go
                                            // to matching rows in order, one per row.
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                                String ans = answerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                if (ans.contains("[")) {
                                                    List<String> values = new Gson().fromJson(ans, ArrayList.class);
                                                    int no = 0;
                                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                        if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText)
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(values.get(no));
                                                                    no++;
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
                                setValueToScreen(formQuestionDbModel, true);
                            }

                            // The back button is hidden at the first question.
                            if (questionPointer == 0) {
                                binding.tvBackQuestion.setVisibility(View.GONE);
                            }
                            // Every position before the last one shows "next" rather than
                            // "submit".
                            if (questionPointer != maxQuestions - 1) {
                                binding.tvNext.setText(getString(R.string.next));
                            }
                            break;
                        }
                    }
                }
                break;



            // =========================================================
            // MOVE TO NEXT QUESTION
            // =========================================================
            case R.id.tvNext:



                // With an empty question list there is nothing to validate or save.
                if (arlDBQuestionsList != null && arlDBQuestionsList.size() == 0)
                    return;

                // Validation of current view
                boolean isValidQuestion = true;
                try {
                    // Required questions are validated on their own view first.
                    if (arlDBQuestionsList.get(questionPointer).required != null && arlDBQuestionsList.get(questionPointer).required.equalsIgnoreCase("1")) {
                        isValidQuestion = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                    }

                    // MultipleFields questionType validation
                    if (isValidQuestion && arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields") && arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                        for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                            if (arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId)) {
                                if (arlDBMultiAnswerList.get(i).questionData.required != null && arlDBMultiAnswerList.get(i).questionData.required.equalsIgnoreCase("1")) {
                                    ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                    String multiview = arlDBMultiAnswerList.get(i).questionData.questionType;
                                    isValidQuestion = validationOfAllView.doValidationOnView(viewGroup, multiview, arlDBMultiAnswerList.get(i).questionData.matrixType, arlDBMultiAnswerList.get(i).questionData);
                                    if (!isValidQuestion)
                                        break;
                                }
                            }
                        }
                    }

                    if (isValidQuestion) {
                        String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        // Any answered question is validated, required or not, so format rules
                        // apply to optional answers once they are filled.
                        if (answer.length() > 0) {
                            isValidQuestion = validationOfAllView.doValidationOnView(getViewOnType.getCurrentSelectedViewGroup(), getViewOnType.getCurrentType(), arlDBQuestionsList.get(questionPointer).matrixType, formQuestionDbModel);
                        }


                        // If Date Validation exists
                        if (arlDBQuestionsList.get(questionPointer).questionType.toString().equalsIgnoreCase("Date")) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                            List<ValidationConditionModel> validationConditionModelList = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                            if (validationConditionModelList != null && validationConditionModelList.size() > 0) {
                                for (int i = 0; i < validationConditionModelList.size(); i++) {
                                    if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(validationConditionModelList.get(i).ID)) {
                                        String choice = "";
                                        String title = "";
                                        String firstQuestionID = "";
                                        String secondQuestionID = "";
                                        String firstFormType = "";
                                        // expression is JSON whose key "1" holds an array. Index 1
                                        // is the operator, 2 a form id, 3 that form's type, 4 the
                                        // question id to compare with, and 5 the message shown on
                                        // failure.
                                        JSONObject jsonObject = new JSONObject(validationConditionModelList.get(i).expression);
                                        JSONArray jsonArray = (JSONArray) jsonObject.get("1");
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            choice = (String) jsonArray.get(1);
                                            firstQuestionID = (String) jsonArray.get(2);
                                            firstFormType = (String) jsonArray.get(3);
                                            secondQuestionID = (String) jsonArray.get(4);
                                            title = (String) jsonArray.get(5);
                                        }
                                        String answer1 = "";
                                        // The stored form id is compared with this form. When they
                                        // differ, the other date comes from the stakeholder or
                                        // screening tables. Otherwise it is this form's own saved
                                        // answer to secondQuestionID.
                                        if (firstQuestionID != null && !firstQuestionID.equalsIgnoreCase(strFormId)) {
                                            if (firstFormType != null && firstFormType.equalsIgnoreCase("Stack Holder Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                    answer1 = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), secondQuestionID, firstQuestionID, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    answer1 = "";
                                                }
                                                // Falls back to the stakeholder creation table when
                                                // the detail table gives an empty answer.
                                                if (answer1.equalsIgnoreCase("")) {
                                                    try {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        SyncCreateStakeHolderTable stakeHolderActivityQuestionsTable = new SyncCreateStakeHolderTable(myDatabase);
                                                        answer1 = stakeHolderActivityQuestionsTable.getAnswerStakeholder(appSession.getUserId(), secondQuestionID, strStakeHolderId);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else if (firstFormType != null && firstFormType.equalsIgnoreCase("Screening Form")) {
                                                try {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    SyncScreeningFormTable syncScreeningFormTable = new SyncScreeningFormTable(myDatabase);
                                                    answer1 = syncScreeningFormTable.getAnswerOfQuestionIdStake(appSession.getUserId(), secondQuestionID, firstQuestionID, strStakeHolderId);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    answer1 = "";
                                                }
                                            }
                                        } else {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                FormQuestionDbModel formQuestionDbModel = new PotentialFollowUpQuestionAnswerTable(myDatabase).getNextQuestionById(appSession.getUserId(), secondQuestionID, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                                answer1 = formQuestionDbModel.answer;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                answer1 = "";
                                            }
                                        }
                                        Date firstDate = null;
                                        Date secondDate = null;
                                        // The listed placeholder answers are excluded, so a
                                        // condition is checked only when both sides hold real
                                        // dates.
                                        if (answer != null && !answer.equalsIgnoreCase("") && !answer.equalsIgnoreCase("99-99-9999") && !answer.equalsIgnoreCase("99-99-9999 99:99") && !answer.equalsIgnoreCase("99:99") && !answer.equalsIgnoreCase("9999999999999999")) {
                                            if (answer.contains("-")) {
                                                String[] dateArr = answer.split("-");
                                                // A first segment longer than two characters selects
                                                // year-first parsing (yyyy-MM-dd); otherwise
                                                // day-first (dd-MM-yyyy) is used. Answers without
                                                // "-" go through the Date(String) constructor. A
                                                // parse failure jumps to the catch below and leaves
                                                // isValidQuestion as it stood.
                                                if (dateArr[0].length() > 2) {
                                                    firstDate = new SimpleDateFormat("yyyy-MM-dd").parse(answer);
                                                } else {
                                                    firstDate = new SimpleDateFormat("dd-MM-yyyy").parse(answer);
                                                }
                                            } else {
                                                firstDate = new Date(answer);
                                            }
                                        }
                                        if (answer1 != null && !answer1.equalsIgnoreCase("") && !answer1.equalsIgnoreCase("99-99-9999") && !answer1.equalsIgnoreCase("99-99-9999 99:99") && !answer1.equalsIgnoreCase("99:99") && !answer1.equalsIgnoreCase("9999999999999999")) {
                                            if (answer1.contains("-")) {
                                                String[] dateArr = answer1.split("-");
                                                if (dateArr[0].length() > 2) {
                                                    secondDate = new SimpleDateFormat("yyyy-MM-dd").parse(answer1);
                                                } else {
                                                    secondDate = new SimpleDateFormat("dd-MM-yyyy").parse(answer1);
                                                }
                                            } else {
                                                secondDate = new Date(answer1);
                                            }
                                        }
                                        // An empty or "none" secondQuestionID disables the
                                        // comparison.
                                        if (secondQuestionID != null && !secondQuestionID.equalsIgnoreCase("") && !secondQuestionID.equalsIgnoreCase("none") && firstDate != null && secondDate != null) {
                                            // The last evaluated condition decides the result
                                            boolean validDate = isValidQuestion;
                                            // Dates parsed with these patterns fall at midnight,
                                            // so "=" and "!=" compare whole days. An unrecognised
                                            // operator keeps the earlier validation result.
                                            switch (choice) {
                                                case "<":
                                                    if (!(firstDate.before(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case ">":
                                                    if (!(firstDate.after(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "=":
                                                    if (!(firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "!=":
                                                    if ((firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case "<=":
                                                    if (!(firstDate.before(secondDate) || firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                                case ">=":
                                                    if (!(firstDate.after(secondDate) || firstDate.equals(secondDate))) {
                                                        CommonUtils.showToast(mContext, title, true);
                                                        validDate = false;
                                                    } else
                                                        validDate = true;
                                                    break;
                                            }
                                            isValidQuestion = validDate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isValidQuestion) {
                    // Get answer
                    String answer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));

                    // =========================================================
                    // SAVE PREVIOUS ANSWERS / DYNAMIC ELIGIBILITY / SKIP LOGIC
                    // =========================================================
                    //Code for monthCalculation
                    String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
                    // Only these answer types can trigger month calculation, dynamic eligibility,
                    // skip settings or option flags.
                    if (questionType.equals("score") || questionType.equals("calculated-field") || questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown")) {
                        // Only the first configured kind in this chain applies: month calculation,
                        // then dynamic eligibility, then skip settings, then option flags.
                        if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")){
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            MonthCalculationTable monthCalculationTable = new MonthCalculationTable(myDatabase);
                            List<MonthCalculationModel> list = monthCalculationTable.getMonthCalculationSetting(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (MonthCalculationModel monthCalculationModel : list) {
                                    if (monthCalculationModel.range_start != null && monthCalculationModel.range_end != null) {
                                        // The answer must parse as an int; parseInt throws on
                                        // anything else.
                                        int calCulateValue = Integer.parseInt(answer);
                                        // The range is inclusive at both ends. Start 1 and end 6
                                        // match answers 1 through 6.
                                        if ((Integer.parseInt(monthCalculationModel.range_start) <= calCulateValue && calCulateValue <= Integer.parseInt(monthCalculationModel.range_end))) {
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                                // Inside the range, eligibility "0" pushes true,
                                                // which marks the record out at submit. Any other
                                                // value pushes false.
                                                if (monthCalculationModel.eligibility != null && monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                    listOut.add(true);
                                                else
                                                    listOut.add(false);
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                                if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                    potentialListOut.add(true);
                                                else
                                                    potentialListOut.add(false);
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                for (int s = 0; s < formNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    // For each comma-separated form id, the form skip is
                                                    // set to 1 when the answer is in range and cleared
                                                    // to 0 when it is out of range.
                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 1);
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                for (int s = 0; s < questionNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                    // A question keeps the first question that skipped
                                                    // it. The skip is written only when no source is
                                                    // recorded yet, and this question becomes the
                                                    // source.
                                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                }
                                            }
                                        } else {
                                            // Out of range, skips recorded by this question, or by
                                            // no question, are cleared. Changing the answer
                                            // therefore undoes an earlier in-range skip.
                                            if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                                String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                                for (int s = 0; s < questionNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("") || formQuestionDbModel.questionId.equalsIgnoreCase(questionSkipFrom))
                                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 0, "");
                                                }
                                            } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                                String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                                for (int s = 0; s < formNumList.length; s++) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                    new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")){
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            DynamicEligibilityTable dynamicEligibilityTable = new DynamicEligibilityTable(myDatabase);
                            List<DynamicEligibilitySettingModel> list = dynamicEligibilityTable.getDynamicEligibilitySetting(appSession.getUserId(),
                                    strProjectId, strActivityId, strSubjectId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (DynamicEligibilitySettingModel monthCalculationModel : list) {
                                    String equationString = monthCalculationModel.equation;
                                    // Selected answer keys come from the current view as a
                                    // §-separated list.
                                    String[] allKeys = getViewOnType.getAnswerKeyByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer)).split("§");
                                    for (int s = 0; s < allKeys.length; s++){
                                        // Each key is replaced only as a whole word. With key "2",
                                        // the equation "2 || 12" becomes "true || 12" and 12 is
                                        // left alone. The key is inserted into a regex, so regex
                                        // characters in a key change the pattern.
                                        monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b"+allKeys[s]+"\\b", "true");
                                    }


                                    List<Integer> falseindexes = new ArrayList<>();
                                    // The equation is split on spaces. Any token starting with a
                                    // digit must be a plain integer, or parseInt throws. Leftover
                                    // numbers then become false as whole words, so "true || 12"
                                    // becomes "true || false".
                                    String[] eqArr = monthCalculationModel.equation.split(" ");

                                    for (String s : eqArr) {
                                        if (s != null && !s.equalsIgnoreCase("")) {
                                            char c = s.charAt(0); // Get the first character of the string
                                            if (Character.isDigit(c)) {
                                                falseindexes.add(Integer.parseInt(s));
                                            }
                                        }
                                    }

                                    for (int falseindex : falseindexes) {
                                        // Before calling contains, check if equationSting contains the index as a character
                                        if (monthCalculationModel.equation.contains(String.valueOf(falseindex))) {
                                            // Use replaceAll to replace the character with "false"
                                            monthCalculationModel.equation = monthCalculationModel.equation.replaceAll("\\b"+String.valueOf(falseindex)+"\\b", "false");
                                        }
                                    }
                                    // The equation has been rewritten in place on the model
                                    // object. equationString keeps the original text, and that
                                    // text is recorded as the skip source below.
                                    boolean  result = CommonUtils.getResultFinal(monthCalculationModel.equation);

                                    if (result) {
                                        if (monthCalculationModel.action_type.equalsIgnoreCase("eligibility")) {
                                            if (monthCalculationModel.eligibility.equalsIgnoreCase("0"))
                                                listOut.add(true);
                                            else
                                                listOut.add(false);
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("potential")) {
                                            if (monthCalculationModel.potential.equalsIgnoreCase("0"))
                                                potentialListOut.add(true);
                                            else
                                                potentialListOut.add(false);
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_form")) {
                                            String[] formNumList = monthCalculationModel.skiped_form.split(",");
                                            for (int s = 0; s < formNumList.length; s++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 1);
                                            }
                                        } else if (monthCalculationModel.action_type.equalsIgnoreCase("skip_question")) {
                                            String[] questionNumList = monthCalculationModel.skiped_question.split(",");
                                            for (int s = 0; s < questionNumList.length; s++) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                    followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, equationString);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("") && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            SkipSettingTable skipSettingTable = new SkipSettingTable(myDatabase);
                            List<SkipSettingModel> list = skipSettingTable.getSkipSetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);

                            if (list != null && list.size() > 0) {
                                for (SkipSettingModel skipSettingModel : list) {
                                    if (skipSettingModel.skip_based_on != null && skipSettingModel.skip_based_on.equalsIgnoreCase("range_based")) {
                                        if (skipSettingModel.start_value != null && skipSettingModel.end_value != null) {
                                            int calCulateValue = Integer.parseInt(answer);
                                            if ((Integer.parseInt(skipSettingModel.start_value) <= calCulateValue && calCulateValue <= Integer.parseInt(skipSettingModel.end_value))) {
                                                if (skipSettingModel.action_type.equalsIgnoreCase("form_skip")) {
                                                    String[] formNumList = skipSettingModel.skip_questions.split(",");
                                                    for (int s = 0; s < formNumList.length; s++) {

                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        new StakeHolderFormListTable(myDatabase).updateSkipForm(appSession.getUserId(), formNumList[s], strStakeHolderId, 1);
                                                    }
                                                } else if (skipSettingModel.action_type.equalsIgnoreCase("question_skip")) {
                                                    String[] questionNumList = skipSettingModel.skip_questions.split(",");
                                                    for (int s = 0; s < questionNumList.length; s++) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), questionNumList[s], strStakeHolderId);
                                                        if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                            followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), questionNumList[s], "", appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModel.questionId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
                            for (OptionsModel optionsModel : arlDBQuestionsList.get(questionPointer).options) {
                                if (optionsModel != null) {
                                    // Every option pushes one flag onto each stack, so a question
                                    // with four options pushes four. Only the option matching the
                                    // answer with in_out "0" pushes true.
                                    if (optionsModel.value != null && optionsModel.in_out != null) {
                                        if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.in_out.equals("0")))
                                            listOut.add(true);
                                        else
                                            listOut.add(false);
                                    } if (optionsModel.value != null && optionsModel.potential_in_out != null) {
                                        // The potential flag is true when the matching option has
                                        // potential_in_out "1". The eligibility flag above uses
                                        // in_out "0".
                                        if (optionsModel.value.equalsIgnoreCase(answer) && (optionsModel.potential_in_out.equals("1")))
                                            potentialListOut.add(true);
                                        else
                                            potentialListOut.add(false);

                                    }
                                }
                            }
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic != null && arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern != null) {
                        // Next passes true here where Back passes false.
                        skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);

                    } else {
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<FieldSkipPatternModel> fieldSkipPatternList = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.field_skip_pattern = fieldSkipPatternList;

                        // The loaded field patterns are cached and applied whenever the list is
                        // non-null, even when it is empty.
                        if (fieldSkipPatternList != null) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipFields(answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern, arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), arlDBQuestionsList.get(questionPointer).stakeHolderId, true, arlDBQuestionsList.get(questionPointer).options);
                        }
                    }

                    if (arlDBQuestionsList.get(questionPointer).logic == null || arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern == null) {
                        LogicModel logicModel = new LogicModel();

                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        List<FormSkipPatternModel> formSkipPatternList = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), strFormId, arlDBQuestionsList.get(questionPointer).questionId);
                        logicModel.form_skip_pattern = formSkipPatternList;

                        if (formSkipPatternList != null && formSkipPatternList.size() > 0) {
                            arlDBQuestionsList.get(questionPointer).logic = logicModel;
                            skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                        }
                    } else {
                        skipForm(answer, arlDBQuestionsList.get(questionPointer).logic.form_skip_pattern, strStakeHolderId, arlDBQuestionsList.get(questionPointer).options, true);
                    }


                    // Each MultipleFields row is saved as its own sub-answer. A row counts as
                    // submitted when its trimmed answer is non-empty.
                    if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            List<String> savedViewIds = new ArrayList<>();
                            for (int i = 0; i < arlDBMultiAnswerList.size(); i++) {
                                if (!arlDBMultiAnswerList.get(i).multiFieldId.equalsIgnoreCase(arlDBQuestionsList.get(questionPointer).questionId) || savedViewIds.contains(arlDBMultiAnswerList.get(i).viewId))
                                    continue;
                                savedViewIds.add(arlDBMultiAnswerList.get(i).viewId);
                                ViewGroup viewGroup = binding.llMultiField.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(i).viewId));
                                String answers = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(i).questionData.questionType, viewGroup, arlDBMultiAnswerList.get(i).questionData);
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                    PotentialMultifieldAnswerTable followUpMultiFieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                    String submitted = (answers.trim().length() != 0) ? "1" : "0";
                                    followUpMultiFieldAnswerTable.submitAnswerByQuestion(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, arlDBMultiAnswerList.get(i).questionData.questionId, answers, submitted, "1", strFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    try {
                        // With no extra responses the single answer is saved as is.
                        if (addMoreResponse.size() <= 0) {
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), answer, "1");
                        } else {
                            List<String> ansList = new ArrayList<>();
                            // The original answer comes first, followed by each added view. The
                            // list is saved in List.toString form, such as "[a, b]", and kept in
                            // mapAddMore for revisits. An empty original answer is dropped; empty
                            // added answers are kept.
                            String strFristAnswer = "";
                            if (firstAddMoreAnswer != null)
                                strFristAnswer = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), firstAddMoreAnswer, arlDBQuestionsList.get(questionPointer));
                            if (!TextUtils.isEmpty(strFristAnswer))
                                ansList.add(strFristAnswer);
                            for (ViewGroup viewGroup : addMoreResponse) {
                                String string = getViewOnType.getAnswerByView(getViewOnType.getCurrentType(), viewGroup, arlDBQuestionsList.get(questionPointer));
                                ansList.add(string);
                            }
                            mapAddMore.put(arlDBQuestionsList.get(questionPointer).questionId, ansList);
                            // Marks the question as having saved add-more answers, which switches
                            // the add and remove buttons to their revisit path.
                            isFirstTimeAddMap.put(arlDBQuestionsList.get(questionPointer).questionId, true);
                            // Reset so the next question starts with no extra responses.
                            countMoreResponse = 0;
                            addMoreResponse.clear();
                            firstAddMoreAnswer = null;
                            saveValueOfAnswerInDatabase(arlDBQuestionsList.get(questionPointer).questionId, appSession.getUserId(), ansList.toString(), "1");
                        }

                        hbncApplication.resetData();

                        if (arlDBQuestionsList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio")) {
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // =========================================================
                    // MOVE TO NEXT QUESTION (HANDLE SKIPPED / DYNAMIC LOGIC)
                    // =========================================================
                    try {
                        // The loop runs again when the question reached is hidden by an answer
                        // from another form.
                        while (true) {
                            FormQuestionDbModel formQuestionDbModelSkip = null;
                            boolean isLastReached = false;
                            // Steps forward past questions already flagged as skipped. Passing the
                            // last one sets isLastReached and leaves questionPointer at
                            // maxQuestions.
                            do {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                if (++questionPointer >= maxQuestions) {
                                    isLastReached = true;
                                    break;
                                }
                                formQuestionDbModelSkip = followUpQuestionAnswerTable.getNextQuestionById(appSession.getUserId(), arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);
                                formQuestionDbModel = arlDBQuestionsList.get(questionPointer);

                                if (formQuestionDbModel.questionType.toLowerCase().equalsIgnoreCase("audio")) {
                                }
                            } while (formQuestionDbModelSkip != null && formQuestionDbModelSkip.skipQuestion == 1);

                            if (!isLastReached) {
                                // ============================
                                // SKIP QUESTION BY ANSWERS OF OTHER FORMS
                                boolean isFoundSkipped = false;

                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                                // Looks up skip patterns from other forms that may hide the
                                // question just reached.
                                List<FieldSkipPatternModel> list = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionDbModelSkip.questionId);
                                for (FieldSkipPatternModel fieldSkipPatternModel : list) {
                                    FormQuestionDbModel formQuestionDbModelSkipResult = null;
                                    // Only Stack Holder Form and Screening Form references are
                                    // checked. Other types leave the result null and skip nothing.
                                    if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                                        String answerStakeholder;
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answerStakeholder = new SyncCreateStakeHolderTable(myDatabase).getAnswerStakeholder(appSession.getUserId(), fieldSkipPatternModel.question_id, strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerStakeholder = "";
                                        }
                                        // An empty stakeholder answer means the rule cannot apply.
                                        if (!answerStakeholder.equalsIgnoreCase("")) {
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                formQuestionDbModelSkipResult = new StakeHolderActivityQuestionsTable(myDatabase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId());
                                                if (formQuestionDbModelSkipResult != null)
                                                    formQuestionDbModelSkipResult.answer = answerStakeholder;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                formQuestionDbModelSkipResult = null;
                                            }
                                        }
                                    } else if (fieldSkipPatternModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            formQuestionDbModelSkipResult = new ScreeningFormActivityQuetionTable(myDatabase).getNextQuestionById(appSession.getUserId(), fieldSkipPatternModel.question_id, fieldSkipPatternModel.formId, appSession.getUserLanguageId(), "", strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if (formQuestionDbModelSkipResult != null && formQuestionDbModelSkipResult.answer != null && !formQuestionDbModelSkipResult.answer.equalsIgnoreCase("")) {
                                        // The stored answer is turned into keys according to the
                                        // referenced question type before responses are matched.
                                        List<String> keyList = getFormattedAnswerKey(formQuestionDbModelSkipResult.answer, formQuestionDbModelSkipResult.options, fieldSkipPatternModel.question_type);

                                        for (String key : keyList) {
                                            for (int i = 0; i < fieldSkipPatternModel.response.size(); i++) {

                                                String[] questionList = fieldSkipPatternModel.skip_questions.split(",");
                                                // Keys are trimmed and matched case-insensitively.
                                                // Any match that lists this question marks it
                                                // skipped.
                                                if (key.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(i))) {
                                                    for (int ww = 0; ww < questionList.length; ww++) {

                                                        // Once one match is found, isFoundSkipped blocks
                                                        // further writes. The skip source recorded is this
                                                        // question's own id.
                                                        if (!isFoundSkipped && questionList[ww].equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new PotentialFollowUpQuestionAnswerTable(myDatabase);

                                                            String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), questionList[ww], strStakeHolderId);
                                                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), questionList[ww], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionDbModelSkip.questionId);

                                                            // This is set even when a skip source already
                                                            // existed, so the question is passed over either
                                                            // way.
                                                            isFoundSkipped = true;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Skipped question: look for the next one
                                if (isFoundSkipped)
                                    continue;

                                // A question without saved add-more answers is set up fresh and
                                // its pointer stored. One with them is rebuilt from mapAddMore, as
                                // on Back.
                                if (!mapAddMore.containsKey(formQuestionDbModel.questionId)) {
                                    settingFormQuestion(formQuestionDbModelSkip);
                                    setValueToScreen(formQuestionDbModelSkip, true);
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).updatePointer(arlDBQuestionsList.get(questionPointer).questionId, strStakeHolderId, questionPointer);
                                } else {
                                    setValueToScreen(formQuestionDbModel, false);
                                    binding.llAnswer.removeAllViews();

                                    List<String> addMoreList = mapAddMore.get(formQuestionDbModel.questionId);
                                    countMoreResponse = addMoreList.size();
                                    for (String string : addMoreList) {
                                        formQuestionDbModel.answer = string;
                                        setView(formQuestionDbModel, true);
                                    }

                                    if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {
                                        for (int k = 0; k < tempDBMultiAnswerList.size(); k++) {
                                            if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1") && tempDBMultiAnswerList.get(k).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                PotentialMultifieldAnswerTable answerTable = new PotentialMultifieldAnswerTable(myDatabase);
                                                String ans = answerTable.getAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, tempDBMultiAnswerList.get(k).questionData.questionId, strGenerateId);
                                                if (ans.contains("[")) {
                                                    List<String> values = new Gson().fromJson(ans, ArrayList.class);
                                                    int no = 0;
                                                    for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                                                        if (binding.llMultiField.getChildAt(i).getId() != 0) {
                                                            if (binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(k).viewId)) {
                                                                ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(i);
                                                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                                                    if (viewGroup.getChildAt(0) instanceof EditText)
                                                                        ((EditText) viewGroup.getChildAt(0)).setText(values.get(no));
                                                                    no++;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The button switches to submit on the last question and the back
                                // button appears on any later one.
                                if (questionPointer == maxQuestions - 1)
                                    binding.tvNext.setText(getString(R.string.submit));
                                binding.tvBackQuestion.setVisibility(View.VISIBLE);
                            }


                            // =========================================================
                            // FINAL SUBMIT ON THE LAST QUESTION
                            // =========================================================
                            if ((questionPointer == maxQuestions && binding.tvNext.getText().toString().equalsIgnoreCase("Submit"))) {
                                boolean isSkipByEligibility = false;
                                boolean isSkippedByPotential = false;
                                // Any true flag in listOut puts the record out by eligibility, and
                                // the configured settings are then not consulted.
                                if(listOut.size() > 0) {
                                    boolean isFalseFound = false;
                                    for (int i = 0; i < listOut.size(); i++) {
                                        if (listOut.get(i)) {
                                            isFalseFound = true;
                                        }
                                    }
                                    if (isFalseFound)
                                        isSkipByEligibility = true;
                                    else
                                        isSkipByEligibility = false;
                                }

                                if(potentialListOut.size() > 0) {
                                    boolean isPotentialFound = false;
                                    for (int i = 0; i < potentialListOut.size(); i++) {
                                        if (potentialListOut.get(i)) {
                                            isPotentialFound = true;
                                        }
                                    }
                                    if (isPotentialFound)
                                        isSkippedByPotential = true;
                                    else
                                        isSkippedByPotential = false;
                                }
                                // Settings are consulted only when no answer flag has already put
                                // the record out.
                                if(!isSkipByEligibility) {
                                    List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        EligibilitySettingTable eligibilitySettingTable = new EligibilitySettingTable(myDatabase);
                                        eligibilitySettingModelList.addAll(eligibilitySettingTable.getEligibilitySetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                        // level_based: each level's answer from its source form
                                        // adds "true", followed by the level's operator if it has
                                        // one, or adds "false". For example, a match with operator
                                        // "and" followed by a miss gives ["true", "and", "false"].
                                        // Empty answers add nothing.
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {

                                            // get saved level setting
                                            List<LevelModel> levelModelList = new ArrayList<>();

                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                                                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            List<String> output = new ArrayList<>();
                                            if (levelModelList.size() > 0) {
                                                for (LevelModel levelModel : levelModelList) {
                                                    String answers = "";
                                                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
                                                        answers = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        answers = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                                        answers = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                                        answers = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }

                                                    if (!TextUtils.isEmpty(answers)) {
                                                        if (answers.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            output.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator))
                                                                output.add(levelModel.operator.toString().trim());
                                                        } else
                                                            output.add("false");
                                                    }
                                                }

                                                try {
                                                    if (output.size() > 0) {
                                                        // Only a true combined result changes
                                                        // isSkipByEligibility. If the setting's level equals
                                                        // the first level's name, in_out "1" keeps the
                                                        // record in, "0" puts it out, and no further
                                                        // settings are checked. Otherwise the opposite holds
                                                        // and the next setting is tried.
                                                        if (CommonUtils.getLevelCal(output)) {
                                                            // answer matches: decides the result
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                                    isSkipByEligibility = false;
                                                                else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                                    isSkipByEligibility = true;
                                                                break;
                                                            }

                                                            // answer does not match
                                                            else {
                                                                if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                                    isSkipByEligibility = true;
                                                                else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                                    isSkipByEligibility = false;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Any failure here leaves the record in.
                                                    isSkipByEligibility = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            // score_based uses the score_preference of
                                            // formQuestionDbModel, the question last reached.
                                            formQuestionDbModelList.addAll(new PotentialFollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));

                                            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));


                                                LogicModel logicModel = new LogicModel();
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);


                                                formQuestionDbModelList.get(i).logic = logicModel;

                                            }
                                            // Calculate the saved score

                                            int calCulateScore = 0;
                                            // The score is the sum of option scores over every
                                            // §-separated key of each answer. Keys "1§3", with
                                            // option 1 scored 2 and option 3 scored 5, give 7.
                                            // Options with no score add nothing; a non-numeric
                                            // score throws.
                                            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] allKeys = formQuestionDbModel.answer.split("§");
                                                    if (allKeys.length > 0) {
                                                        for (String key : allKeys) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                                        calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                                if (!TextUtils.isEmpty(optionsModel.score))
                                                                    calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (eligibilitySettingModel.operator != null) {

                                                // The operator compares the total score with the
                                                // setting's score. On a match, in_out "1" keeps the
                                                // record in, "0" puts it out, and the loop stops. On
                                                // a miss the opposite holds and the next setting is
                                                // tried. An unrecognised operator leaves the flag
                                                // unchanged.
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = false;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = true;
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.in_out.equalsIgnoreCase("1"))
                                                            isSkipByEligibility = true;
                                                        else if (eligibilitySettingModel.in_out.equalsIgnoreCase("0"))
                                                            isSkipByEligibility = false;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }


                                // Potential settings run only when no answer flag marked the
                                // record potential. They come from PotentialCaseSettingTable but
                                // use the same model.
                                if(!isSkippedByPotential) {
                                    List<EligibilitySettingModel> eligibilitySettingModelList = new ArrayList<>();
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        PotentialCaseSettingTable eligibilitySettingTable = new PotentialCaseSettingTable(myDatabase);
                                        eligibilitySettingModelList.addAll(eligibilitySettingTable.getPotentialCaseSetting(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    for (EligibilitySettingModel eligibilitySettingModel : eligibilitySettingModelList) {
                                        if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("level_based")) {

                                            // get saved level setting
                                            List<LevelModel> levelModelList = new ArrayList<>();

                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
                                                levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), strFormId));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            List<String> output = new ArrayList<>();
                                            if (levelModelList.size() > 0) {
                                                for (LevelModel levelModel : levelModelList) {
                                                    String answers = "";
                                                    // For potential, Stack Holder Form answers come from
                                                    // StakeHolderActivityQuestionsTable, not
                                                    // StakeholderViewDetailTable.
                                                    if (levelModel.form_type.equalsIgnoreCase("Stack Holder Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        StakeHolderActivityQuestionsTable stakeHolderActivityQuestionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                                                        answers = stakeHolderActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Study Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
                                                        answers = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Tracking Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
                                                        answers = trackingQuestionAnswerTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Screening Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
                                                        answers = screeningFormActivityQuetionTable.getAnswerOfQuestionId(appSession.getUserId(), levelModel.question_id, levelModel.form_id, appSession.getUserLanguageId());
                                                    } else if (levelModel.form_type.equalsIgnoreCase("Follow Up Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }else if (levelModel.form_type.equalsIgnoreCase("Event Form")) {
                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                                        answers = followUpQuestionAnswerTable.getAnswerById(appSession.getUserId(), levelModel.question_id, levelModel.form_id, strStakeHolderId);
                                                    }

                                                    if (!TextUtils.isEmpty(answers)) {
                                                        if (answers.equalsIgnoreCase(levelModel.option_answer.trim())) {
                                                            output.add("true");
                                                            if (!TextUtils.isEmpty(levelModel.operator))
                                                                output.add(levelModel.operator.toString().trim());
                                                        } else
                                                            output.add("false");
                                                    }
                                                }

                                                try {
                                                    if (output.size() > 0) {
                                                        // Here the sense is reversed from eligibility. On a
                                                        // match for the named level, potential_in_out "1"
                                                        // marks the record potential. On a match for another
                                                        // level, "1" clears it.
                                                        if (CommonUtils.getLevelCal(output)) {
                                                            // answer matches: decides the result
                                                            if (eligibilitySettingModel.level.equalsIgnoreCase(levelModelList.get(0).level_name)) {
                                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                                    isSkippedByPotential = true;
                                                                else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                                    isSkippedByPotential = false;
                                                                break;
                                                            }

                                                            // answer does not match
                                                            else {
                                                                if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                                    isSkippedByPotential = false;
                                                                else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                                    isSkippedByPotential = true;
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Any failure here leaves the record not potential.
                                                    isSkippedByPotential = false;
                                                }
                                            }
                                        } else if (eligibilitySettingModel.eligibility_setting_type != null && eligibilitySettingModel.eligibility_setting_type.equalsIgnoreCase("score_based")) {
                                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            formQuestionDbModelList.addAll(new PotentialFollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getUserLanguageId(), true, "score_based_setting", formQuestionDbModel.score_preference, strStakeHolderId));

                                            for (int i = 0; i < formQuestionDbModelList.size(); i++) {

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                                                formQuestionDbModelList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                                                formQuestionDbModelList.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId));


                                                LogicModel logicModel = new LogicModel();
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);

                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), formQuestionDbModelList.get(i).formId, formQuestionDbModelList.get(i).questionId);


                                                formQuestionDbModelList.get(i).logic = logicModel;

                                            }
                                            // Calculate the saved score

                                            int calCulateScore = 0;
                                            for (FormQuestionDbModel formQuestionDbModel : formQuestionDbModelList) {
                                                if (formQuestionDbModel.options != null && formQuestionDbModel.options.size() > 0 && !TextUtils.isEmpty(formQuestionDbModel.answer)) {
                                                    String[] allKeys = formQuestionDbModel.answer.split("§");
                                                    if (allKeys.length > 0) {
                                                        for (String key : allKeys) {
                                                            for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                                if (key.equalsIgnoreCase(optionsModel.value)) {
                                                                    if (!TextUtils.isEmpty(optionsModel.score))
                                                                        calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        for (OptionsModel optionsModel : formQuestionDbModel.options) {
                                                            if (formQuestionDbModel.answer.equalsIgnoreCase(optionsModel.value)) {
                                                                if (!TextUtils.isEmpty(optionsModel.score))
                                                                    calCulateScore = calCulateScore + Integer.parseInt(optionsModel.score);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (eligibilitySettingModel.operator != null) {

                                                // Same score rule, keyed on potential_in_out. A
                                                // match with "1" marks the record potential and
                                                // stops the loop. A miss with "1" clears it and the
                                                // next setting is tried.
                                                if (eligibilitySettingModel.operator.equalsIgnoreCase(">")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore > Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore < Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore == Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase(">=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore >= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    }
                                                    // score does not match
                                                    else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                } else if (eligibilitySettingModel.operator.equalsIgnoreCase("<=")) {
                                                    // score matches: decides the result
                                                    if (calCulateScore <= Integer.parseInt(eligibilitySettingModel.score.trim())) {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = true;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = false;
                                                        break;
                                                    } else {
                                                        if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("1"))
                                                            isSkippedByPotential = false;
                                                        else if (eligibilitySettingModel.potential_in_out.equalsIgnoreCase("0"))
                                                            isSkippedByPotential = true;
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }

                                int isPreview = 0;
                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    PotentialFollowUpQuestionAnswerTable followUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
                                    // A non-zero value routes submit through the preview screen. A
                                    // failed lookup leaves it 0, and the record is submitted
                                    // directly.
                                    isPreview = followUpQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Copied into locals because the anonymous dialog listeners can
                                // only capture effectively final locals.
                                boolean finalOut = isSkipByEligibility;
                                boolean finalPotentialOut = isSkippedByPotential;
                                AlertDialog.Builder builder;
                                if (isPreview != 0) {
                                    builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_preview));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // FLAG_ACTIVITY_CLEAR_TOP closes screens above an
                                                    // existing preview instance in the task instead of
                                                    // stacking a new one on them.
                                                    Intent intent = new Intent(mContext, PreviewPotentialFormActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("form_id", strFormId).putExtra("generate_id", strGenerateId).putExtra("form_name", strFormName).putExtra("project_id", strProjectId).putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId).putExtra("isQCasDC", isFromQC).putExtra("is_from", isFromQC).putExtra("is_above", isAbove).putExtra("action_type", strActionType).putExtra("stakeholder_id", strStakeHolderId);
                                                    intent.putExtra("is_synced", isFromQC ? 1 : 0);
                                                    intent.putExtra("from", "Stack Holder Form");
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Moves the pointer back from maxQuestions to the last
                                            // question, so Next can run the submit step again.
                                            questionPointer--;
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setNeutralButton(R.string.tobe_continue_without_preview, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            List<FormQuestionDbModel> tmpList = new ArrayList<>();
                                            tmpList.addAll(getAllDataFromDatabase());
                                            // Location is refreshed only with permission and the GPS or the
                                            // network provider on. Otherwise the user is sent to
                                            // settings or asked for permission, and the save below
                                            // uses whatever latitude and longitude already hold.
                                            if (CommonUtils.checkPermission(mContext)) {
                                                LocationManager Coo = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                                if (Coo.isProviderEnabled(LocationManager.GPS_PROVIDER) || Coo.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                    locationTracker.onUpdateLocation();
                                                    LocationSession locationResult1 = new LocationSession(mContext);
                                                    latitude = locationResult1.getLatitude();
                                                    longitude = locationResult1.getLongitude();
                                                } else {
                                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                            // Request code 100 marks the return from the
                                                            // location settings screen.
                                                            startActivityForResult(myIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                        }
                                                    });
                                                }
                                            } else {
                                                CommonUtils.requestPermission(mContext);
                                            }

                                            // Eligibility outranks potential, so a record out by
                                            // both is saved as "eligibility".
                                            if (finalOut)
                                                setOfflineData(tmpList, "eligibility");
                                            else if (finalPotentialOut)
                                                setOfflineData(tmpList, "potential");
                                            else
                                                setOfflineData(tmpList, "completed");
                                        }
                                    });
                                } else {
                                    builder = new AlertDialog.Builder(mContext);
                                    builder.setCancelable(false);
                                    builder.setMessage(getString(R.string.msg_submition));
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                    List<FormQuestionDbModel> tmpList = new ArrayList<>();
                                                    tmpList.addAll(getAllDataFromDatabase());
                                                    if (CommonUtils.checkPermission(mContext)) {
                                                        LocationManager Coo = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
                                                        if (Coo.isProviderEnabled(LocationManager.GPS_PROVIDER) || Coo.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                                                            locationTracker.onUpdateLocation();
                                                            LocationSession locationResult1 = new LocationSession(mContext);
                                                            latitude = locationResult1.getLatitude();
                                                            longitude = locationResult1.getLongitude();
                                                        } else {
                                                            CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                                    startActivityForResult(myIntent, AppConstant.REQUEST_CODE_LOCATION);
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        CommonUtils.requestPermission(mContext);
                                                    }

                                                    if (finalOut)
                                                        setOfflineData(tmpList, "eligibility");
                                                    else if (finalPotentialOut)
                                                        setOfflineData(tmpList, "potential");
                                                    else
                                                        setOfflineData(tmpList, "completed");
                                                }
                                            }
                                    );
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            questionPointer--;
                                            binding.tvNext.setEnabled(true);
                                            dialog.dismiss();

                                        }
                                    });
                                }

                                // Both dialog variants are non-cancelable, so the user must pick a
                                // button.
                                builder.show();
                            }
                            // The outer loop ends here unless a skip from another form sent it
                            // round again.
                            break;
                        }
                    } catch (Exception e) {
                        // A failure while moving or submitting is printed, and the click does
                        // nothing further.
                        e.printStackTrace();
                    }
                }
                break;

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up);

        hbncApplication = (HBNCApplication) getApplicationContext();

        mContext = this;
        appSession = new AppSession(this);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        locationTracker = LocationTracker.getInstance(mContext, this);

        locationTracker.onUpdateLocation();

        if (binding.pbFollowUpForm != null)
            binding.pbFollowUpForm.setVisibility(View.VISIBLE);

        new AsyncLoadDataFirst().execute();
        // This runs after execute but still before callApi, because the task's callback waits for
        // onCreate to finish.
        appSession.setStake(strStakeHolderId);
        getFormVersion();

    }

    @Subscribe
    public void onEventMainThread(String message) {
        // Only the message "interact_user", in any letter case, asks the user to re-enter the
        // password. Null and other messages are ignored.
        if (message != null && message.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // request code 0 is the camera permission request of the barcode scanner
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");
            // The grant must be a single result; an empty or multi-entry result counts as denied.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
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
            // Any other request code checks only the first result, and calls the API again when it
            // is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Granted.",
                        0).show();
                callApi();
            } else {
                Snackbar.make(binding.llHeader.tvHeader, "Permission Denied.",
                        0).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cookie holds the resume time while the screen is visible and is reset to 0 in
        // onPause. The logout timer is likewise started here and stopped there.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key restarts the logout timer, so it only fires after real inactivity.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The pause only delays the first callApi. onPostExecute runs on the main thread,
                // so it cannot run before onCreate returns, and setStake and getFormVersion have
                // always finished by then.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            callApi();
            // The progress bar hides one second after callApi is invoked, whatever state the API
            // call is in.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (binding.pbFollowUpForm != null)
                        binding.pbFollowUpForm.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

}
