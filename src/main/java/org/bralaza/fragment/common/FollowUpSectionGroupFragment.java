/*
 * Shows one section or group of a follow-up form as a page of question cards built at run time,
 * checks and stores the answers, and on the last page queues the whole form for sync and schedules
 * or stops further follow-ups. The first time the page is visible, setUserVisibleHint loads the
 * rows and checkValueOfInsertions draws each question through settingFormQuestion,
 * setValueToScreen and setView. AsyncTaskNextQuestion validates, saves and applies skip rules,
 * then pages on or calls submitData, which leads to setOfflineData. EventBus answer events show
 * and hide skip targets live. formQuestionList and arlDBAnswerList are paired by index.
 */
package org.bralaza.fragment.common;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import com.squareup.picasso.Picasso;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.activity.common.PreviewQuestionFollowUpActivity;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.SyncCreateStakeHolderTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.database.SyncScreeningFormTable;
import org.bralaza.database.TrackingActiveDeactiveSettingTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FollowUpFormSettingModel;
import org.bralaza.model.FollowUpPlanSettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.ValidationConditionModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.EvaluateString;
import org.bralaza.utils.GenerateTrackingFormUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.NotSwipeableViewPager;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the Next, Back and partial-submit buttons, and LocationResult so
 * LocationTracker can hand location updates to gotLocation. Everything the page reads or writes is
 * keyed by the form id, stakeholder id and generate id taken from the arguments in onCreate,
 * together with the user, project, activity, subject and language ids held by AppSession.
 */
public class FollowUpSectionGroupFragment extends Fragment implements
        View.OnClickListener, LocationResult {

    /**
     * Created when the page first loads and again in onActivityEvent. It builds an answer view
     * from a question model, reads the answer or answer key back out of such a view, and resets a
     * view's answer when skip handling hides or shows a question.
     */
    private GetViewOnType getViewOnType;
    /**
     * Title and instruction widgets of the question being drawn. setValueToScreen creates new ones
     * for every question and setView adds them to that question's card, so the fields only hold
     * the widgets of the card drawn last.
     */
    private TextView tvInstruction;

    private TextView tvRight;
    private TextView tvLeft;
    private TextView tvQuestions, tvInst;
    /**
     * Next button of the page. Its label, set to Next or Submit on load, decides whether
     * AsyncTaskNextQuestion moves the pager on or calls submitData, and which query
     * getAllDataFromDatabase uses.
     */
    private TextView tvNext, tvBackQuestion;
    private ImageView ivQuestionImage;
    private ImageView ivInstructionImage;
    /**
     * Replaced for every question and sub-question that setView builds, so both async tasks
     * validate with the instance created last; they pass each view, type and question model in
     * explicitly.
     */
    private ValidationOfAllView validationOfAllView;
    /**
     * Set from getLastQuesNo when the page loads and compared with maxQuestions; equal values mean
     * no cards are drawn. AsyncTaskNextQuestion raises it by one after a valid save, its value is
     * stored with every multi-field answer, and AsyncTaskPartiallySubmit uses it as an index into
     * formQuestionList.
     */
    private int questionPointer = 0;
    /**
     * Answer view of the question being processed. Both async tasks reassign it for each index i
     * by looking up the view id stored at the same index of arlDBAnswerList.
     */
    private ViewGroup viewAnswer;
    /**
     * Answer view of the question most recently built by setView. Its id is recorded in
     * arlDBAnswerList, and for a MultipleFields question each sub-question pass resets its layout
     * parameters.
     */
    private ViewGroup viewGroup;
    /**
     * View group handed in through onActivityEvent. The picture, video, file and barcode result
     * handlers in onActivityResult write their result into it, so onActivityEvent must run before
     * those results arrive.
     */
    private ViewGroup viewGroup1;
    private Context mContext;
    /**
     * Sub-questions of the MultipleFields question that setView is building; it is cleared before
     * each such question is loaded. checkValueOfInsertions declares a local list with the same
     * name, which leaves this field alone.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * Stores all the Multi question with their corresponding answer from DB
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Stores all the questions with their corresponding answer from DB
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Opened in setUserVisibleHint and shared by every method. Each use first checks isOpen and
     * fetches a fresh writable database from DbHelper when it was closed, so the table objects
     * built from it get an open connection.
     */
    private SQLiteDatabase myDatabase;
    private View view;
    /**
     * Containers rebuilt by every setView call: llAnswer holds the answer view and llMultiField
     * the sub-question views. Skip handling finds llAnswer as child 2 of a card.
     */
    private LinearLayout llAnswer, llMultiField;
    /**
     * Number of questions on this page, taken from formQuestionList in checkValueOfInsertions. An
     * empty list leaves the value it had, which starts at 0, and submitData compares
     * questionPointer with it when the user cancels.
     */
    private int maxQuestions;
    /**
     * Column in the page layout that holds one card per question. Every lookup of a card or answer
     * view by id searches it, so a question whose card is on another page is not found.
     */
    private LinearLayout llMain;
    /**
     * Request codes routed in onActivityResult: this one goes to VideoView and the next to
     * FileImportView. Codes 1 to 3 go to PictureView and 0 to BarCodeScanner.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    /**
     * Ids of the cards setView added, in drawing order; each card id is the numeric question id.
     */
    private List<Integer> questionIdList = new ArrayList<>();
    private AppSession appSession;
    /**
     * Read from the is_synced argument, 0 when the argument is absent.
     */
    private int isOffline;
    /**
     * Pager of the host activity, found in getIds: vpGroup when a group id was passed and
     * vpSection otherwise. Back and Next move whichever one was found; the other stays null.
     */
    private NotSwipeableViewPager vpGroup;
    private ViewPager vpSection;
    /**
     * Recreated empty at the start of each validation pass in AsyncTaskNextQuestion.
     */
    private List<Boolean> isValidList;
    /**
     * Gets one true or false per option of each checkbox, radio or dropdown question on every
     * valid Next. An entry is true only for an option whose value equals the answer and which
     * names a non-blank followup_form_id.
     */
    private List<Boolean> listOut = new ArrayList<>();
    /**
     * From the is_above argument. With project id "28", a completed save also writes a stop record
     * for this form when it is set.
     */
    private boolean isAbove;
    /**
     * isFirstPage shows the left and right views and hides Back, and makes onCreateView start the
     * load itself. isLastPage labels the Next button Submit, which getAllDataFromDatabase and
     * AsyncTaskNextQuestion both test.
     */
    private boolean isFirstPage;
    private boolean isLastPage;
    /**
     * Progress dialog shared by both async tasks: each onPreExecute replaces it and the matching
     * onPostExecute dismisses it.
     */
    private ProgressDialog progressDialogBack;
    /**
     * isFromQC decides the status flag written with the sync row: 1 when set, 0 otherwise. It is the only
     * difference between the two insert branches.
     */
    private boolean isFromQC, isView, isValid;
    /**
     * Partial-submit button of the host activity, shown and wired to this fragment once the page
     * loads; onClick starts AsyncTaskPartiallySubmit for it.
     */
    private TextView tvSubmitPartially;
    /**
     * True when setUserVisibleHint found answer rows already stored for this generate id.
     * checkValueOfInsertions then keeps those rows instead of rewriting them from the arguments,
     * so answers given earlier stay in place.
     */
    private boolean isLocalDB = false;

    /**
     * Questions of this page, created in setUserVisibleHint and possibly refilled by
     * checkValueOfInsertions. Index i here pairs with index i of arlDBAnswerList, because setView
     * appends one entry per question in the same order.
     */
    private List<FormQuestionDbModel> formQuestionList;
    /**
     * Question definitions passed in as the serializable form_array argument.
     * checkValueOfInsertions writes them into the follow-up table when nothing was stored yet, and
     * setView looks up MultipleFields questions in them by question id.
     */
    private List<QuestionDetailsModel> formQuestionDbModelList;
    /**
     * Holder that checkValueOfInsertions reuses for the row it reads again before each card is
     * drawn.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * For group pages, the rows of this group for this generate id, read once after drawing;
     * section pages leave it empty.
     */
    private List<FormQuestionDbModel> listQuestion;
    /**
     * Obtained in onCreate with this fragment as the callback. submitData asks it for an update
     * before reading the coordinates stored in LocationSession.
     */
    private LocationTracker locationTracker;
    /**
     * Taken from the arguments, then replaced by LocationSession values in submitData and by each
     * gotLocation callback. Both sync writes and the API submission send whatever they hold at
     * that moment.
     */
    private String latitude, longitude;
    /**
     * Guards the one-time load in setUserVisibleHint, so the questions are read and drawn once per
     * fragment instance.
     */
    private boolean isLoaded;
    /**
     * When both strSectionId and strGroupId are set, the section id is used.
     * strGenerateId picks out the generated follow-up row this submission belongs to. Every
     * GenerateFollowUpTable lookup and update below keys on it.
     */
    private String strProjectId, strActivityId, strFormId, strBatchId, strFormName, strUID, strQcType, strSubjectId, strSectionId, strGroupId, startDate, strStakeHolderId, strIsFrom, strGenerateId;
    /**
     * All rows of the form for this stakeholder and generate id, read right after the page is
     * drawn. Next on a group page clears the skip flag of rows not on this page, and
     * setOfflineData matches its answers against follow-up settings.
     */
    private List<FormQuestionDbModel> list = new ArrayList<>();
    /**
     * Forwarded to the preview screen as the action_type extra.
     */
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
        // This read is outside any try block, so a failure here ends the whole method. Its result
        // is compared with maxQuestions further down: when the two are equal no card is drawn.
        questionPointer = followUpQuestionAnswerTable.getLastQuesNo(appSession.getUserId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
        // Runs only when setUserVisibleHint found no stored rows for this generate id. The
        // question rows are then written from the form_array argument and read back, and each one
        // gets its replacement, autofill and logic data attached.
        if (!isLocalDB) {
            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                // The section id wins when both ids are set. The old rows of this section or
                // group, tagged "QC1", are deleted first, so the insert below does not add a
                // second copy of the same questions for this stakeholder.
                if (strSectionId != null)
                    followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strSectionId);
                else if (strGroupId != null)
                    followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGroupId);

                // Every row gets the form_preview flag of the first definition in the list,
                // together with this stakeholder and generate id, so the rows read back below
                // belong to this follow-up.
                if (formQuestionDbModelList != null && formQuestionDbModelList.size() > 0)
                    followUpQuestionAnswerTable.insertToTable(formQuestionDbModelList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strStakeHolderId, appSession.getUserLanguageId(), "QC1", formQuestionDbModelList.get(0).basic.form_preview, strGenerateId);


                // The list is refilled from the table rather than from the arguments, so each
                // question model carries the stored fields that later steps read, such as skip
                // flags and answers.
                if (formQuestionList != null && formQuestionList.size() > 0)
                    formQuestionList.clear();

                if (strSectionId != null)
                    formQuestionList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId, strGenerateId));
                else if (strGroupId != null)
                    formQuestionList.addAll(followUpQuestionAnswerTable1.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId));


                for (int i = 0; i < formQuestionList.size(); i++) {


                    // Sub-answers of a MultiFields question are folded into one JSON array of
                    // strings; for example sub-answers a and b become ["a","b"]. A failure leaves
                    // the answer as it was read and the loop goes on to the logic lookup for the
                    // same question.
                    if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultiFields")) {
                        try {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                            List<FormQuestionDbModel> arlDBMultiQuestionsList = followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionList.get(i).questionId, strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                            List<String> strings = new ArrayList<>();
                            for (int j = 0; j < arlDBMultiQuestionsList.size(); j++) {
                                strings.add(arlDBMultiQuestionsList.get(j).getAnswer());
                            }
                            formQuestionList.get(i).answer = new Gson().toJson(strings);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    // Title replacement and autofill settings are appended to the lists on the
                    // model; the autofill table here is built from the context rather than from
                    // myDatabase.
                    QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);

                    formQuestionList.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), formQuestionList.get(i).formId, formQuestionList.get(i).questionId));

                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    AutoFillQuestionTable title = new AutoFillQuestionTable(mContext);

                    formQuestionList.get(i).autofill_setting_data.addAll(title.getFormTitle(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId));

                    // Form skip patterns, validation conditions and field skip patterns are read
                    // for this form and question and bundled into one LogicModel. The Next and
                    // partial-submit tasks later pass its two skip lists to skipFields and
                    // skipForm.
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

                    formQuestionList.get(i).logic = logic;


                }

            } catch (Exception e) {
                // One try block wraps the whole enrichment loop, so an exception for one question
                // leaves that question and all later ones without the data above.
                e.printStackTrace();
            }

        }

        // maxQuestions changes only for a non-empty list.
        if (formQuestionList != null && formQuestionList.size() != 0)
            maxQuestions = formQuestionList.size();

        // Example: with five questions and a stored value of 5, nothing is drawn and llMain keeps
        // whatever it held. With a stored value of 2, all five cards are drawn, not only those
        // after the second.
        if (questionPointer != maxQuestions) {
            if (formQuestionList != null && formQuestionList.size() > 0) {
                // Old cards are removed before drawing, while arlDBAnswerList is not cleared;
                // isLoaded limits this method to one run per fragment, so the two lists still pair
                // up by index.
                llMain.removeAllViews();

                for (int i = 0; i < formQuestionList.size(); i++) {


                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
                    // Field skip rules are read by this question's id. Each rule names a source
                    // question in another form, and the stored answer of that question decides
                    // whether this question starts out marked as skipped.
                    List<FieldSkipPatternModel> fieldSkipPatternModels = fieldSkipPatternTable.getSingleSkippedQuestion(appSession.getUserId(), formQuestionList.get(i).questionId);

                    if (fieldSkipPatternModels != null && fieldSkipPatternModels.size() > 0) {

                        // Once one rule has marked this question, later rules do not mark it
                        // again; clearing in the no-match branch is not limited by this flag.
                        int checkSkipQuestions = 0;

                        for (FieldSkipPatternModel fieldSkipPatternModel : fieldSkipPatternModels) {
                            FormQuestionDbModel formQuestionDbModel = null;

                            // reference_form_type selects the table that holds the source answer.
                            // For a stakeholder form the answer is read first and the question
                            // definition fetched only when that answer is non-empty; the other
                            // types fetch the question together with its stored answer in one
                            // call.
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

                                // A failed read leaves the empty string, so no question is fetched
                                // and this rule changes nothing.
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

                            // A source question that was not found, or that has no answer, leaves
                            // this question's skip flag as it is.
                            if (formQuestionDbModel != null) {


                                if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.equalsIgnoreCase("")) {

                                    // The stored answer is turned into option keys, so the rule's
                                    // responses are compared as keys. Date, time and numeric
                                    // questions yield one preset string instead of their answer.
                                    List<String> formattedAnswerKey = getFormattedAnswerKey(formQuestionDbModel.answer, formQuestionDbModel.options, fieldSkipPatternModel.question_type);

                                    for (String s : formattedAnswerKey) {

                                        for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {

                                            String[] split = fieldSkipPatternModel.skip_questions.split(",");

                                            // For each key the responses are tried in order, and
                                            // every response either marks or clears. Example:
                                            // responses [r1, r2] and key r2: at j=0 the miss
                                            // clears a mark this question made on itself, then at
                                            // j=1 the match marks it again.
                                            if (s.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {


                                                for (int k = 0; k < split.length; k++) {


                                                    // Only the entry equal to this question's id is
                                                    // marked, and only when no skip source is recorded
                                                    // for it yet, so a skip set by another question is
                                                    // kept. This question's own id is stored as the
                                                    // source.
                                                    if (checkSkipQuestions == 0) {

                                                        if (split[k].equalsIgnoreCase(formQuestionList.get(i).questionId)) {


                                                            if (!myDatabase.isOpen())
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                            String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), split[k], strStakeHolderId, strGenerateId);


                                                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase(""))
                                                                followUpQuestionAnswerTable1.updateSkipQuestion(appSession.getUserId(), split[k], strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, formQuestionList.get(i).questionId);

                                                            checkSkipQuestions = 1;

                                                        }
                                                    }


                                                }


                                            } else {

                                                // On a miss, every listed question whose recorded
                                                // skip source is this question has its flag cleared,
                                                // undoing a mark set by an earlier pass.
                                                if (split.length > 0) {

                                                    for (int k = 0; k < split.length; k++) {


                                                        if (!myDatabase.isOpen())
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                                                        String questionSkipFrom = followUpQuestionAnswerTable1.getQuestionSkipFrom(appSession.getUserId(), split[k], strStakeHolderId, strGenerateId);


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


                    // The row is read again by question id after the skip updates above, and that
                    // copy, not the list entry, is prepared and drawn, so the card reflects the
                    // stored skip state.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    try {
                        formQuestionDbModel = followUpQuestionAnswerTable1.getNextQuestionById(appSession.getUserId(), formQuestionList.get(i).questionId, strFormId, appSession.getUserLanguageId(), "QC1", strStakeHolderId, strGenerateId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // settingFormQuestion runs first because it fills computed answers and
                    // replaced titles and options, which setValueToScreen and setView then
                    // display.
                    settingFormQuestion(formQuestionDbModel);
                    setValueToScreen(formQuestionDbModel);


                }
            }
        }
    }

    /**
     * Writes the follow-up that comes after generateFollowUpModel: count_no one higher, status
     * "0", an empty generateId, the stakeholder of the source row and the form of the
     * configuration. isPassed sets passed to "1" or "0", and every caller passes false. i counts
     * intervals only for the Period type. No row is written when no start date could be set or one
     * already exists for this stakeholder, form and start date.
     */
    private void generateSingleFollowUp(GenerateFollowUpModel generateFollowUpModel, FollowUpConfigurationModel followUpConfigurationModel, boolean iscount, int i, boolean isPassed) {

        GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();

        // count_no must be numeric: "2" gives "3", and a non-numeric value throws out of this
        // method. Repeated calls for the same source row give every new row the same count_no.
        generateFollowUpModel1.count_no = (Integer.parseInt(generateFollowUpModel.count_no) + 1) + "";
        generateFollowUpModel1.status = "0";
        generateFollowUpModel1.generateId = "";


        // A Period follow-up starts i intervals (at least one) after the previous start only when
        // iscount is true; an interval of "7" gives a date seven days later per step, and Daily,
        // Weekly and Monthly count as 1, 7 and 30 days. With iscount false a Period
        // follow-up starts today, as does any type other than Date.
        if (iscount && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period"))
            generateFollowUpModel1.start_date = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, CommonUtils.getIntervalDays(followUpConfigurationModel.interval_type) * Math.max(i, 1));
        else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            // The configured date question's answer decides the start date. A null or empty answer
            // leaves start_date unset, so the row is not written below.
            String answerForFollow = getAnswerForFollow(followUpConfigurationModel);
            if (answerForFollow != null && !answerForFollow.equalsIgnoreCase("")) {
                // an answer without "-" is a day count relative to the previous start date
                if (!answerForFollow.contains("-"))
                    answerForFollow = CommonUtils.getAddDayDate(generateFollowUpModel.start_date, Integer.parseInt(answerForFollow));

                generateFollowUpModel1.start_date = answerForFollow;
            }

        } else
            generateFollowUpModel1.start_date = CommonUtils.getDateFormate(System.currentTimeMillis() + "");

        // The subject comes from the fragment, while the stakeholder comes from the source row.
        generateFollowUpModel1.subject = strSubjectId;
        generateFollowUpModel1.stakeholder_id = generateFollowUpModel.stakeholder_id;
        generateFollowUpModel1.form_id = followUpConfigurationModel.form_id;

        if (isPassed)
            generateFollowUpModel1.passed = "1";
        else
            generateFollowUpModel1.passed = "0";

        // The condition reduces to the Date type, where the end date is set only when a start date
        // exists. Every other type adds allowed_days to start_date directly; for example
        // allowed_days "3" gives an end date three days after the start. A non-numeric
        // allowed_days throws.
        if (!followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period") && followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
            if (generateFollowUpModel1.start_date != null && !generateFollowUpModel1.start_date.equalsIgnoreCase(""))
                generateFollowUpModel1.end_date = CommonUtils.getAddDayDate(generateFollowUpModel1.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        } else
            generateFollowUpModel1.end_date = CommonUtils.getAddDayDate(generateFollowUpModel1.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));

        // A row is written only with a start date, so a Date configuration whose answer is empty
        // produces nothing.
        if (generateFollowUpModel1.start_date != null && !generateFollowUpModel1.start_date.equalsIgnoreCase("")) {

            try {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);

                // The duplicate check uses the fragment's stakeholder id, while the row itself
                // carries the source row's stakeholder id.
                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUpModel1.form_id, generateFollowUpModel1.start_date))
                    generateFollowUpTable.insertSingleTable(generateFollowUpModel1, appSession.getUserId(), strProjectId, strActivityId, System.currentTimeMillis() + "", "0");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Creates the follow-ups that have fallen due since an earlier generated row, judged against
     * today's date. A null configuration does nothing. Primary configurations are capped by
     * nooffollowup, since count_no must be below it; other hierarchies add rows with no cap.
     * Within each branch the setting type, Period, Date or Plan, decides how many rows are made
     * and when they start.
     */
    private void generatedPassedSwitch(GenerateFollowUpModel generateModel, FollowUpConfigurationModel followUpConfigurationModel) {
        if (followUpConfigurationModel != null) {
            if (followUpConfigurationModel.hierarchy.equalsIgnoreCase("Primary")) {
                // Example: nooffollowup "3" with count_no "2" passes, while count_no "3" stops
                // here. Both values must be numeric.
                if (Integer.parseInt(generateModel.count_no) < Integer.parseInt(followUpConfigurationModel.nooffollowup)) {
                    if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                        // An interval type other than Daily, Weekly or Monthly matches no case, so
                        // no row is made.
                        switch (followUpConfigurationModel.interval_type) {
                            case "Daily":
                                // One follow-up per day between the old start and today, and none
                                // when the start is today. Example: a start three days ago gives i
                                // = 1, 2, 3, so the new rows start one, two and three days after
                                // the old start, and all three carry count_no one above the source
                                // row.
                                if (!CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())).equalsIgnoreCase(generateModel.start_date)) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    for (int i = 1; i <= days; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                            case "Weekly":
                                // Rows are made only from seven days after the start onward, one
                                // per whole week. Example: fifteen days gives 15 / 7 = 2 rows,
                                // starting 7 and 14 days after the old start.
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 7)))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 7)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    for (int i = 1; i <= days / 7; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                            case "Monthly":
                                // Same as Weekly with 30-day steps: sixty-five days gives 65 / 30
                                // = 2 rows, starting 30 and 60 days after the old start.
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 30)))) ||
                                        CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(CommonUtils.getAddDayDate(generateModel.start_date, 30)))) {
                                    long days = CommonUtils.getDaysBetweenDates(generateModel.start_date, CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis())));
                                    for (int i = 1; i <= days / 30; i++) {
                                        generateSingleFollowUp(generateModel, followUpConfigurationModel, true, i, false);
                                    }
                                }
                                break;
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                        // Only an answer containing "-" counts here; a bare day count is ignored.
                        // Once today reaches that date one row is made. allowed_days is passed as
                        // i, but i only matters for the Period type.
                        String date = getAnswerForFollow(followUpConfigurationModel);
                        if (!(date == null || date.equalsIgnoreCase(""))) {
                            if (date.contains("-")) {
                                if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(date))) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(date))) {
                                    generateSingleFollowUp(generateModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                                }
                            }
                        }
                    } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                        List<FollowUpPlanSettingModel> list_plan = new ArrayList<>();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            list_plan.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Only the plan entry whose follow_up_number is count_no plus one is used.
                        // Example: count_no "1" picks entry "2"; with occurance_no_of_days "10"
                        // the new row starts ten days after the old start and ends allowed_days
                        // later. It is written unless a row already exists for that date.
                        for (int i = 0; i < list_plan.size(); i++) {
                            if (list_plan.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateModel.count_no) + 1))) {
                                GenerateFollowUpModel generateFollowUp = new GenerateFollowUpModel();
                                generateFollowUp.count_no = String.valueOf(Integer.parseInt(generateModel.count_no) + 1);
                                generateFollowUp.status = "0";
                                generateFollowUp.generateId = "";
                                generateFollowUp.start_date = CommonUtils.getAddDayDate(generateModel.start_date, Integer.parseInt(list_plan.get(i).occurance_no_of_days));
                                generateFollowUp.subject = strSubjectId;
                                generateFollowUp.stakeholder_id = generateModel.stakeholder_id;
                                generateFollowUp.form_id = followUpConfigurationModel.form_id;
                                generateFollowUp.passed = "0";
                                generateFollowUp.end_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                    if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUp.form_id, generateFollowUp.start_date)) {
                                        generateFollowUpTable.insertSingleTable(generateFollowUp, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                // Without the cap, a Period configuration gets one row: i of 0 still counts as one
                // interval in generateSingleFollowUp, so the start is one interval after the old
                // one.
                if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                    generateSingleFollowUp(generateModel, followUpConfigurationModel, true, 0, false);
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                    // The date comes from the start form's answer through getAnswerForStart rather
                    // than from this form, and one row is made once today is on or after it.
                    String date = getAnswerForStart(followUpConfigurationModel);
                    if ((CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).equals(CommonUtils.getCalendar(date))) || CommonUtils.getCalendar(CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()))).after(CommonUtils.getCalendar(date))) {
                        generateSingleFollowUp(generateModel, followUpConfigurationModel, false, Integer.parseInt(followUpConfigurationModel.allowed_days), false);
                    }
                } else if (followUpConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                    List<FollowUpPlanSettingModel> list_plan = new ArrayList<>();
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        list_plan.addAll(new FollowUpPlanSettingTable(myDatabase).getFollowUpPlanSetting(appSession.getUserId(), strSubjectId, followUpConfigurationModel.form_id));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Same plan lookup as the primary branch, without the nooffollowup cap.
                    for (int i = 0; i < list_plan.size(); i++) {
                        if (list_plan.get(i).follow_up_number.equalsIgnoreCase(String.valueOf(Integer.parseInt(generateModel.count_no) + 1))) {
                            GenerateFollowUpModel generateFollowUp = new GenerateFollowUpModel();
                            generateFollowUp.count_no = String.valueOf(Integer.parseInt(generateModel.count_no) + 1);
                            generateFollowUp.status = "0";
                            generateFollowUp.generateId = "";
                            generateFollowUp.start_date = CommonUtils.getAddDayDate(generateModel.start_date, Integer.parseInt(list_plan.get(i).occurance_no_of_days));
                            generateFollowUp.subject = strSubjectId;
                            generateFollowUp.stakeholder_id = generateModel.stakeholder_id;
                            generateFollowUp.form_id = followUpConfigurationModel.form_id;
                            generateFollowUp.passed = "0";
                            generateFollowUp.end_date = CommonUtils.getAddDayDate(generateFollowUp.start_date, Integer.parseInt(followUpConfigurationModel.allowed_days));
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, generateFollowUp.form_id, generateFollowUp.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUp, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Collects every row of this form for the stakeholder and generate id. MultipleFields answers
     * are then rebuilt from the sub-answer table as a JSON array of strings, the shape
     * setOfflineData and setOnlineData parse. A failed read gives a shorter or empty list rather
     * than an exception.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        List<FormQuestionDbModel> form_model = new ArrayList<>();
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
        // When the Next button shows the localized submit label, the getAllQuestionAnswerListTwo
        // query is used, otherwise getAllQuestionAnswerList, so the choice depends on the label
        // setUserVisibleHint set.
        boolean isSubmit = tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isSubmit) {
                form_model.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            } else {
                form_model.addAll(followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < form_model.size(); i++) {
            if (form_model.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    List<FormQuestionDbModel> arrList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), form_model.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
                    List<String> answers = new ArrayList<>();
                    for (int j = 0; j < arrList.size(); j++) {
                        answers.add(arrList.get(j).getAnswer());
                    }
                    form_model.get(i).answer = new Gson().toJson(answers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return form_model;
    }

    /**
     * Returns the stored answer of the configuration's follow_up_date_question for the
     * configuration's form, this stakeholder and generate id. No question configured, or a failed
     * read, gives an empty string. Callers treat a result containing "-" as a date and anything
     * else as a number of days.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel configurationModel) {
        String date = "";
        if (configurationModel.follow_up_date_question != null && !configurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                date = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(),
                        configurationModel.follow_up_date_question, configurationModel.form_id, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Reads the configured start question's answer from the table named by start_form_type:
     * stakeholder, study, screening or reporting form, using question_id and skip_form_id. Any
     * other type, a null configuration or a failed read returns an empty string. The checks are
     * separate ifs, but at most one type can match.
     */
    private String getAnswerForStart(FollowUpConfigurationModel configurationModel) {
        String date = "";
        if (configurationModel != null) {
            if (configurationModel.start_form_type != null && !configurationModel.start_form_type.equalsIgnoreCase("")) {
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Study Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Screening Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (configurationModel.start_form_type != null && configurationModel.start_form_type.equalsIgnoreCase("Reporting Form")) {
                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        date = new DailyReportFormNewTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),
                                configurationModel.question_id, configurationModel.skip_form_id, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return date;
    }

    /**
     * Turns an answer into the option keys that skip rules compare with. Option-based types match
     * answer values to option values; time, date, date-and-time and numeric types return one
     * preset string whatever the answer. questionType must be non-null, and optionsModels must be
     * non-null for the branches that match options.
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> optionsModels, String questionType) {
        String[] strings_values = null;
        List<String> strings_key = new ArrayList<>();
        switch (questionType.toLowerCase()) {
            case "checkbox":
            case "multiple":
            case "radio":
                // Comma-separated values are matched one by one, trimmed and ignoring case.
                // Example: answer "Yes, No" with options Yes=1 and No=2 gives ["1","2"]. An option
                // value listed twice adds its key twice, and values without an option add nothing.
                if (answer.length() > 0) {
                    strings_values = answer.split(",");
                    for (int i = 0; i < strings_values.length; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                strings_key.add(optionsModels.get(j).key);
                            }
                        }
                    }
                } else {
                    // An empty answer is matched as a single value
                    strings_values = new String[]{answer};
                    for (int i = 0; i < 1; i++) {
                        for (int j = 0; j < optionsModels.size(); j++) {
                            if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                                strings_key.add(optionsModels.get(j).key);
                            }
                        }
                    }
                }
                break;
            // Time, date, date-and-time and numeric answers each reduce to one preset string, so a
            // skip rule on these types can only match a response equal to that string. skipFields
            // and the event handler compare answers with the same strings.
            case "time":
                strings_values = new String[]{"99:99"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            case "date":
                strings_values = new String[]{"99-99-9999"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            case "dateandtime":
            case "date_and_time":
                strings_values = new String[]{"99-99-9999 99:99"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;
            // Boolean, dropdown and any unlisted type match the whole answer against each option
            // value; an answer containing commas is not split here.
            case "boolean":
            case "dropdown":
                strings_values = new String[]{answer};
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            strings_key.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
            case "float":
            case "numericid":
            case "integer":
            case "decimal":
                strings_values = new String[]{"9999999999999999"};
                for (int i = 0; i < 1; i++) {
                    strings_key.add(strings_values[i]);
                }
                break;

            default:
                strings_values = new String[]{answer};
                for (int i = 0; i < 1; i++) {
                    for (int j = 0; j < optionsModels.size(); j++) {
                        if (strings_values[i].trim().equalsIgnoreCase(optionsModels.get(j).value.trim())) {
                            strings_key.add(optionsModels.get(j).key);
                        }
                    }
                }
                break;
        }
        return strings_key;
    }

    /**
     * The pagers belong to the host activity, so they are looked up there, and only the one for
     * this page kind is found. The visit-completed label in the page layout is hidden.
     */
    private void getIds() {
        llMain = view.findViewById(R.id.llMain);
        if (strGroupId != null) {
            vpGroup = getActivity().findViewById(R.id.vpGroup);
        } else {
            vpSection = getActivity().findViewById(R.id.vpSelection);
        }
        tvBackQuestion = view.findViewById(R.id.tvBackQuestion);
        tvLeft = view.findViewById(R.id.tvLeft);
        tvRight = view.findViewById(R.id.tvRight);
        tvNext = view.findViewById(R.id.tvNext);
        TextView textView = view.findViewById(R.id.tvNextVisitCompleted);
        textView.setVisibility(View.GONE);
    }

    /**
     * Writes one question's answer into the follow-up table with startDate and the generate id.
     * Both call sites pass the question id, the user id, the answer text, "1" and the loop index,
     * so the user id fills values_key, the answer fills values_title, and the answered flag is "1"
     * exactly when the trimmed answer is non-empty.
     */
    private void saveValueOfAnswerInDatabase(String question_id, String values_key, String values_title, String checkbox_other_value, int question_type) {
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        new FollowUpQuestionAnswerTable(myDatabase).submitAnswerByQuestion(values_key, question_id, values_title,
                (values_title.trim().length() != 0) ? "1" : "0", checkbox_other_value, strFormId,
                appSession.getUserLanguageId(), 0, question_type, strStakeHolderId, startDate, strGenerateId);
    }

    /**
     * Only Next and Back are wired here; the partial-submit button belongs to the activity and is
     * wired once the page has loaded.
     */
    private void setListeners() {
        tvNext.setOnClickListener(this);
        tvBackQuestion.setOnClickListener(this);
    }


    /**
     * Completes the form locally. Each row becomes an AnswerFormData, and media answers are
     * recorded in AllAnswerImagesTable. One completed sync row goes into SyncFollowUpTable, the
     * form list entry is marked completed, and follow-up stop and generate rules run; the
     * collector role also applies option-driven follow-up settings and tracking generation. It
     * ends by opening FormConfirmationActivity with request code 6.
     */
    private void setOfflineData(List<FormQuestionDbModel> list) {
        List<AnswerFormData> answerFormData = new ArrayList<>();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AnswerFormData answerForm = new AnswerFormData();
                answerForm.question_id = list.get(i).questionId;
                answerForm.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                answerForm.question_key = list.get(i).questionKey;
                answerForm.question_title = list.get(i).questionTitle;
                answerForm.question_type = list.get(i).questionType;


                // Image, audio and signature answers keep the stored value rather than an encoded
                // copy, and that value is also registered in AllAnswerImagesTable with strUID. A
                // failure blanks the answer for these types only.
                if (list.get(i).questionType.equalsIgnoreCase("image") || list.get(i).questionType.equalsIgnoreCase("audio") || list.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        answerForm.question_answer = list.get(i).answer;
                        if (!(answerForm.question_answer == null || answerForm.question_answer.equalsIgnoreCase(""))) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, list.get(i).questionId, list.get(i).answer, strGenerateId,strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        answerForm.question_answer = "";
                    }
                } else if (list.get(i).questionType.equalsIgnoreCase("video") || list.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        answerForm.question_answer = list.get(i).answer;
                        if (!(answerForm.question_answer == null || answerForm.question_answer.equalsIgnoreCase(""))) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllAnswerImagesTable allAnswerImagesTable = new AllAnswerImagesTable(myDatabase);
                            allAnswerImagesTable.insertToTable(appSession.getUserId(), strProjectId, strSubjectId, strStakeHolderId, strFormId, list.get(i).questionId, list.get(i).answer, strGenerateId,strUID);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (list.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(myDatabase);
                    List<AnswerForm> answerForms = followUpMultifieldAnswerTable.getAllAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, strStakeHolderId, list.get(i).questionId, strGenerateId);
                    if (answerForms != null) {
                        for (AnswerForm answerForm1 : answerForms) {
                            answerForm.multifield_answer.add(answerForm1);
                        }
                        answerForm.question_answer = new Gson().toJsonTree(answerForm.multifield_answer).toString();
                    }

                    try {
                        // Each array item is itself a JSON object string with question_id,
                        // question_key, question_title, question_type and question_answer. An
                        // absent field throws, the catch below takes it, and the items after it
                        // are not added.
                        List<String> arrayList = new Gson().fromJson(list.get(i).answer, ArrayList.class);
                        if (arrayList != null) {
                            for (int k = 0; k < arrayList.size(); k++) {
                                JsonObject jsonObject = new Gson().fromJson(arrayList.get(k), JsonObject.class);
                                AnswerForm answerForm1 = new AnswerForm();
                                answerForm1.question_id = jsonObject.get("question_id").getAsString();
                                answerForm1.question_key = jsonObject.get("question_key").getAsString();
                                answerForm1.question_title = jsonObject.get("question_title").getAsString();
                                answerForm1.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm1.question_type.equalsIgnoreCase("image") || answerForm1.question_type.equalsIgnoreCase("audio") || answerForm1.question_type.equalsIgnoreCase("signature")) {

                                    try {
                                        answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerForm1.question_answer = "";
                                    }
                                } else if (answerForm1.question_type.equalsIgnoreCase("video") || answerForm1.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    answerForm1.question_answer = jsonObject.get("question_answer").getAsString();
                                }

                                answerForm.multifield_answer.add(answerForm1);
                            }
                        }
                        Log.e("Data", list.get(i).answer);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerForm.question_answer = list.get(i).answer != null ? list.get(i).answer : "";
                }


                // Every row is added, including those whose media registration failed.
                answerFormData.add(answerForm);
            }
        }

        if (isFromQC) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTable = new SyncFollowUpTable(myDatabase);
            syncTable.insertToTable(answerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId, latitude, longitude,appSession.getActivityId(),appSession.getSubjectId(),startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncFollowUpTable syncTable = new SyncFollowUpTable(myDatabase);
            syncTable.insertToTable(answerFormData, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId, SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude,appSession.getActivityId(),appSession.getSubjectId(),startDate, SomaarthUtils.getCTimeStamp(),strGenerateId);
        }

        // The form is marked completed before the follow-up rules run; their failures are caught
        // and printed, so they do not change this status.
        updateFormList("completed");
        // For project id "28" with isAbove set, a stop record for this form is written for every
        // role; reference_form_id is copied from this generated row when it has one.
        if (strProjectId.equalsIgnoreCase("28")) {
            if (isAbove) {


                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();

                GenerateFollowUpModel generateFollowUpModel = null;

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                    generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (generateFollowUpModel != null) {
                    if (generateFollowUpModel.reference_form_id != null) {
                        followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                    }
                }


                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Only the collector role updates follow-up scheduling. This generated row is given status
        // "1", then the form's configuration decides whether follow-ups stop or a next one is
        // made.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                generateFollowUpTable.updateStatusGeneratedFollowUp(appSession.getUserId(), strStakeHolderId, strGenerateId, "1");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The configuration of this form; a failed read leaves the empty model created here.
            FollowUpConfigurationModel followUpConfigurationModel = new FollowUpConfigurationModel();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                followUpConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }


            GenerateFollowUpModel generateFollowUpModel = null;

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                generateFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Last follow-up of the configured count reached: stop further follow-ups
            if (generateFollowUpModel != null && generateFollowUpModel.count_no.equalsIgnoreCase(followUpConfigurationModel.nooffollowup)) {
                // Example: nooffollowup "3" with this row's count_no "3" writes a stop record,
                // while count_no "2" falls to the branch below. The comparison is on strings, so
                // "03" would not equal "3".
                FollowStopModel followStopModel = new FollowStopModel();
                followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                followStopModel.stakeholder_id = strStakeHolderId;
                followStopModel.subject_id = strSubjectId;
                followStopModel.form_id = strFormId;
                followStopModel.reference_form_id = generateFollowUpModel.reference_form_id;
                followStopModel.user_id = appSession.getUserId();
                followStopModel.role = appSession.getRoleId();

                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                    stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (followUpConfigurationModel != null) {
                // Runs only for a configuration of this same form with event_type 1. The next row
                // builds on the latest generated row from getGenerateFollowUpLast, which is not
                // filtered by stakeholder, and on the configuration of that row's form.
                if (followUpConfigurationModel.form_id.equalsIgnoreCase(strFormId)) {
                    if (followUpConfigurationModel.event_type == 1) {

                        GenerateFollowUpModel generateFollowUpModel1 = new GenerateFollowUpModel();
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                            generateFollowUpModel1 = generateFollowUpTable.getGenerateFollowUpLast(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                followUpConfigurationModel1 = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModel1.form_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // count_no is one more than the last row's count_no. For example,
                            // "4" gives "5", and an empty or null count_no starts at "1". A
                            // non-numeric value throws, the outer catch takes it, and no row is
                            // inserted.
                            GenerateFollowUpModel generateFollowUpModelS = new GenerateFollowUpModel();
                            if (generateFollowUpModel1.count_no != null && !generateFollowUpModel1.count_no.equalsIgnoreCase("")) {
                                int num = Integer.parseInt(generateFollowUpModel1.count_no);
                                int newNum = num + 1;
                                generateFollowUpModelS.count_no = String.valueOf(newNum);
                            } else {
                                generateFollowUpModelS.count_no = "1";
                            }
                            generateFollowUpModelS.status = "0";
                            generateFollowUpModelS.generateId = "";
                            // The new row starts today with status "0" and passed "0", for the
                            // form named in the configuration of the latest row.
                            generateFollowUpModelS.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                            generateFollowUpModelS.subject = strSubjectId;
                            generateFollowUpModelS.stakeholder_id = strStakeHolderId;
                            generateFollowUpModelS.form_id = followUpConfigurationModel1.form_id;
                            generateFollowUpModelS.passed = "0";


                            // Period, Date and unlisted types end allowed_days after today. Plan
                            // first moves the start by the single plan entry's
                            // occurance_no_of_days: with 14 and allowed_days 3 the row starts in
                            // 14 days and ends in 17. Without a plan entry the start stays today.
                            if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Period")) {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Date")) {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else if (followUpConfigurationModel1.followup_setting_type.equalsIgnoreCase("Plan")) {
                                FollowUpPlanSettingModel followUpPlanSettingModel = null;

                                try {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                    followUpPlanSettingModel = followUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpConfigurationModel1.form_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (followUpPlanSettingModel != null) {
                                    generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                }

                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            } else {
                                generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpConfigurationModel1.allowed_days));
                            }
                            try {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                // No row is written when one already exists for this stakeholder,
                                // form and start date; for types that start today, two saves on
                                // the same day add one row.
                                if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpConfigurationModel1.form_id, generateFollowUpModelS.start_date)) {
                                    generateFollowUpTable.insertSingleTable(generateFollowUpModelS, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }


            // Follow-up settings of this form tie an option of one of its questions to an action
            // on another form. A failed read leaves the list empty, so the loop below does
            // nothing.
            List<FollowUpFormSettingModel> followUpFormSettingModelList = new ArrayList<>();
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpSettingTable followUpSettingTable = new FollowUpSettingTable(myDatabase);
                followUpFormSettingModelList = followUpSettingTable.getFollowUpFormSetting(appSession.getUserId(), strSubjectId, strFormId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Apply the follow-up action (1 = generate, 2 = stop) configured for the chosen option
            for (FormQuestionDbModel model : list) {


                for (FollowUpFormSettingModel followUpFormSettingModel : followUpFormSettingModelList) {
                    // A setting fires when its question_id is this question, the stored answer
                    // equals an option's value ignoring case, and that option's key equals
                    // option_id. Example: answer "Yes", whose option has key "12", fires a setting
                    // with option_id "12".
                    if (followUpFormSettingModel.question_id != null && followUpFormSettingModel.question_id.equalsIgnoreCase(model.questionId)) {
                        if (model.options != null && model.options.size() > 0) {
                            for (OptionsModel optionsModel : model.options) {
                                if (model.answer != null && model.answer.equalsIgnoreCase(optionsModel.value)) {
                                    if (followUpFormSettingModel.option_id.equalsIgnoreCase(optionsModel.key)) {
                                        if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("1")) {
                                            try {
                                                // Action 1 schedules the target followup_form_id. If
                                                // a generated row with a start date already exists
                                                // for it, generatedPassedSwitch adds the rows due
                                                // since then, using the configuration of that row's
                                                // form. Otherwise a first row with count_no "1" is
                                                // built, linked back to this form and generate id.
                                                FollowUpConfigurationModel followUpFormConfigurationModel = new FollowUpConfigurationModel();
                                                FollowUpConfigurationModel followUpConfigurationModel1 = new FollowUpConfigurationModel();
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                                    followUpFormConfigurationModel = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                GenerateFollowUpModel generateFollowUpModelSingle = new GenerateFollowUpModel();
                                                try {
                                                    if (!myDatabase.isOpen()) {
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    }
                                                    GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                    generateFollowUpModelSingle = generateFollowUpTable.getGenerateFollowUpByFormId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }


                                                if (generateFollowUpModelSingle != null && generateFollowUpModelSingle.start_date != null && followUpFormConfigurationModel != null) {

                                                    try {
                                                        if (!myDatabase.isOpen()) {
                                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                        }
                                                        FollowUpConfigurationTable followUpConfigurationTable = new FollowUpConfigurationTable(myDatabase);
                                                        followUpConfigurationModel1 = followUpConfigurationTable.getFollowUpConfigurationData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, generateFollowUpModelSingle.form_id);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    generatedPassedSwitch(generateFollowUpModelSingle, followUpConfigurationModel1);
                                                } else {
                                                    GenerateFollowUpModel generateFollowUpModelS = new GenerateFollowUpModel();
                                                    generateFollowUpModelS.count_no = "1";
                                                    generateFollowUpModelS.status = "0";
                                                    generateFollowUpModelS.generateId = "";
                                                    generateFollowUpModelS.start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
                                                    generateFollowUpModelS.subject = strSubjectId;
                                                    generateFollowUpModelS.stakeholder_id = strStakeHolderId;
                                                    generateFollowUpModelS.form_id = followUpFormSettingModel.followup_form_id;
                                                    generateFollowUpModelS.passed = "0";
                                                    generateFollowUpModelS.reference_form_id = strFormId;
                                                    generateFollowUpModelS.reference_id = strGenerateId;

                                                    // A Period target starts one interval after today,
                                                    // for example seven days for Weekly; Date starts
                                                    // today; Plan adds the plan offset. Each ends
                                                    // allowed_days after its start.
                                                    if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Period")) {
                                                        generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, CommonUtils.getIntervalDays(followUpFormConfigurationModel.interval_type));
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Date")) {
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else if (followUpFormConfigurationModel.followup_setting_type.equalsIgnoreCase("Plan")) {
                                                        FollowUpPlanSettingModel followUpPlanSettingModel = null;

                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(myDatabase);
                                                            followUpPlanSettingModel = followUpPlanSettingTable.getFollowUpPlanSettingSingle(appSession.getUserId(), strSubjectId, followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        if (followUpPlanSettingModel != null) {
                                                            generateFollowUpModelS.start_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpPlanSettingModel.occurance_no_of_days));
                                                        }

                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    } else {
                                                        generateFollowUpModelS.end_date = CommonUtils.getAddDayDate(generateFollowUpModelS.start_date, Integer.parseInt(followUpFormConfigurationModel.allowed_days));
                                                    }
                                                    // The row is written only if isPastDate does not
                                                    // report its start as past. Stop records for that
                                                    // target form and stakeholder are then deleted, even
                                                    // when the insert was skipped as a duplicate.
                                                    if (!CommonUtils.isPastDate(System.currentTimeMillis(), generateFollowUpModelS.start_date)) {
                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                            if (!generateFollowUpTable.isAlreadyExistByDate(strStakeHolderId, followUpFormSettingModel.followup_form_id, generateFollowUpModelS.start_date)) {
                                                                generateFollowUpTable.insertSingleTable(generateFollowUpModelS, appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try {
                                                            if (!myDatabase.isOpen()) {
                                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                            }
                                                            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                                            stopFollowUpTable.delete(appSession.getUserId(), strSubjectId, strStakeHolderId, followUpFormSettingModel.followup_form_id);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // The break ends the option loop after the first
                                            // option that fires, for either action; the loop over
                                            // settings goes on with the next setting.
                                            break;
                                        } else if (followUpFormSettingModel.followup_action != null && followUpFormSettingModel.followup_action.equalsIgnoreCase("2")) {
                                            // Action 2 writes a stop record for this form, with
                                            // reference_form_id taken from this generated row when
                                            // present.
                                            FollowStopModel followStopModel = new FollowStopModel();
                                            followStopModel.created_on = String.valueOf(System.currentTimeMillis());
                                            followStopModel.stakeholder_id = strStakeHolderId;
                                            followStopModel.subject_id = strSubjectId;
                                            followStopModel.form_id = strFormId;
                                            followStopModel.user_id = appSession.getUserId();
                                            followStopModel.role = appSession.getRoleId();


                                            GenerateFollowUpModel referenceFollowUpModel = null;

                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                GenerateFollowUpTable generateFollowUpTable = new GenerateFollowUpTable(myDatabase);
                                                referenceFollowUpModel = generateFollowUpTable.getGenerateFollowUpByGeneratedId(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, strGenerateId);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (referenceFollowUpModel != null) {
                                                if (referenceFollowUpModel.reference_form_id != null) {
                                                    followStopModel.reference_form_id = referenceFollowUpModel.reference_form_id;
                                                }
                                            }
                                            try {
                                                if (!myDatabase.isOpen()) {
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                }
                                                StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(myDatabase);
                                                stopFollowUpTable.insertTableSingle(followStopModel, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, "0");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The stakeholder is looked up in the pending list and, when absent there, in the
            // completed list; it is passed to tracking generation, possibly as null.
            StakeHolderListModel stakeHolderListModel = null;

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                stakeHolderListModel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stakeHolderListModel == null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                CompletedStakeholderListTable completedStakeholderListTable = new CompletedStakeholderListTable(myDatabase);
                stakeHolderListModel = completedStakeholderListTable.getOneCompletedStakeHoldersById(strStakeHolderId);
            }


            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            TrackingActiveDeactiveSettingTable trackingActiveDeactiveSettingTable = new TrackingActiveDeactiveSettingTable(myDatabase);
            // Tracking forms are generated only when a tracking setting exists for this form and
            // role.
            if (trackingActiveDeactiveSettingTable.getTrackingSettingByFormId(appSession.getUserId(), appSession.getRoleId(), strFormId) != null) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                GenerateTrackingFormUtils generateTrackingFormUtils = new GenerateTrackingFormUtils(mContext, myDatabase);
                generateTrackingFormUtils.generateTracking(strProjectId, strActivityId, strSubjectId, appSession.getProjectRoleId(), stakeHolderListModel, strFormId);
            }
        }

        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
        intent.putExtra("stakeholder_id", strStakeHolderId);

        // onActivityResult finishes the host activity when this confirmation screen returns
        // RESULT_OK under request code 6.
        startActivityForResult(intent, 6);
    }

    /**
     * Builds the title, question image and instruction widgets of one question, stores them in
     * fields and then calls setView, which reads those fields to assemble the card. Fresh widgets
     * are made on every call, so each card owns its own.
     */
    private void setValueToScreen(FormQuestionDbModel formQuestionDbModel) {
        /**
         * Initialisation
         * */
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);
        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        /**
         * Design set
         * */
        tvQuestions.setTextSize(18);
        tvInst.setTextSize(18);
        tvInstruction.setTextSize(18);
        LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll1.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);

        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(ContextCompat.getColor(mContext, R.color.instruction_text_color));
        tvQuestions.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        /**
         *Data set
         * */
        if (CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle) != null) {
            ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.questionTitle));
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            if (CommonUtils.firstString.length() > 0) {
                spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            } else {
                spannableString.setSpan(is, 0, 1, 0);
            }
            tvQuestions.setText(spannableString);
        } else {
            // Otherwise the HTML title is turned into plain text and every double line break is
            // removed.
            tvQuestions.setText(String.valueOf(Html.fromHtml(formQuestionDbModel.questionTitle)).replaceAll("\n\n", ""));
        }

        // The image is loaded from the local file path that AllDownloadedImageTable records for
        // the question image; load failures are only printed.
        if (formQuestionDbModel.questionImage != null && formQuestionDbModel.questionImage.length() > 0) {
            try {
                AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                Picasso.with(mContext).load("file://" + adt.getLocalImage(formQuestionDbModel.questionImage)).into(ivQuestionImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Without helptext the instruction widgets keep their default visibility and show no text.
        if (formQuestionDbModel.helptext != null) {
            // The instruction text is prefixed by the localized instruction label and a line
            // break; the same drawable rule as for the title applies.
            if (formQuestionDbModel.helptext.instruction != null && formQuestionDbModel.helptext.instruction.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction) != null) {
                    ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel.helptext.instruction));
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    if (CommonUtils.firstString.length() > 0) {
                        spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    } else {
                        spannableString.setSpan(is, 0, 1, 0);
                    }
                    tvInstruction.setText(TextUtils.concat(getString(R.string.instruction) + "\n", spannableString));
                } else {
                    tvInstruction.setText(getString(R.string.instruction) + "\n" + Html.fromHtml(formQuestionDbModel.helptext.instruction).toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the text block, so with no instruction file tvInst is hidden
            // even when instruction text made it visible.
            if (formQuestionDbModel.helptext.instruction_file != null && formQuestionDbModel.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                    Picasso.with(mContext).load("file://" + adt.getLocalImage(formQuestionDbModel.helptext.instruction_file)).into(ivInstructionImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }


        setView(formQuestionDbModel);
    }

    /**
     * Assembles one question card and registers its answer view. The card is a vertical
     * LinearLayout holding the title, question image, answer container, sub-question container and
     * instruction widgets in that order; skip handling takes child 2 as the answer container. Only
     * CustomException is caught: its message is shown and the card is not added.
     */
    private void setView(FormQuestionDbModel formQuestionDbModel) {
        try {
            llAnswer = new LinearLayout(mContext);
            llMultiField = new LinearLayout(mContext);
            LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll1.setMargins(0, 15, 0, 0);
            llAnswer.setLayoutParams(ll1);
            LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll2.setMargins(0, 15, 0, 0);
            llMultiField.setLayoutParams(ll2);
            llMultiField.setOrientation(LinearLayout.VERTICAL);
            // Each question and sub-question replaces validationOfAllView, so the field ends up
            // holding the last one built.
            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel);
            viewGroup = getViewOnType.getView(formQuestionDbModel);
            viewGroup.setLayoutParams(ll1);
            // The long millisecond clock is cut to an int, which may be negative, and the minus
            // sign is then stripped so the id is positive. For example, a cast result of -123456
            // becomes id 123456. It is raised above the last id given out so no two views share it.
            viewGroup.setId(CommonUtils.nextViewId());
            FormAnswerDbModel formAnswerDbModel = new FormAnswerDbModel();
            formAnswerDbModel.viewId = String.valueOf(viewGroup.getId());
            formAnswerDbModel.questionData = formQuestionDbModel;
            formAnswerDbModel.questionId = formQuestionDbModel.questionId;
            // One entry per card, appended in drawing order and recording the answer view id, so
            // the async tasks can find the view for index i.
            arlDBAnswerList.add(formAnswerDbModel);
            llAnswer.addView(viewGroup);
            /**
             * Check multiple field
             * */
            if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {

                // The loop has no braces: its whole body is the if below. Sub-questions are drawn
                // only when the question id appears in the form_array definitions, so
                // formQuestionDbModelList must be non-null here.
                for (int j = 0; j < formQuestionDbModelList.size(); j++)
                    if (formQuestionDbModel.questionId.equalsIgnoreCase(formQuestionDbModelList.get(j).basic.question_id)) {
                        FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable = new FollowUpMultifieldAnswerTable(mContext);
                        /**
                         * Remove Previous data
                         * */
                        if (arlDBMultiQuestionsList.size() > 0)
                            arlDBMultiQuestionsList.clear();
                        // Stored sub-answers for this stakeholder and generate id are read first.
                        // When there are none, the sub-question definitions read with "-1" are
                        // inserted for this stakeholder and read back, so a first visit still gets
                        // a row per sub-question.
                        arlDBMultiQuestionsList.addAll(followUpMultifieldAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        if (arlDBMultiQuestionsList.size() == 0) {

                            List<QuestionDetailsModel> list = new ArrayList<>();
                            list.addAll(new FollowUpMultifieldAnswerTable(mContext).getAllQuestion(appSession.getUserId(), formQuestionDbModel.questionId, strFormId, appSession.getUserLanguageId(), "-1"));
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpMultifieldAnswerTable(myDatabase).insertToTable(list, appSession.getUserId(), formQuestionDbModel.questionId,
                                    appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, appSession.getUserLanguageId(),
                                    "QC1", strGenerateId);

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpMultifieldAnswerTable followUpMultifieldAnswerTable1 = new FollowUpMultifieldAnswerTable(myDatabase);
                            arlDBMultiQuestionsList.addAll(followUpMultifieldAnswerTable1.getAllQuestionAnswerList(appSession.getUserId(), formQuestionDbModel.questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId));
                        }

                        // Each sub-question gets its title, image, instruction and answer view in
                        // llMultiField, plus an entry in arlDBMultiAnswerList whose multiFieldId
                        // is the parent question id; both async tasks pick sub-answers by that id.
                        for (FormQuestionDbModel formQuestionDbModel1 : arlDBMultiQuestionsList) {


                            TextView tvMultiQue = new TextView(mContext);
                            TextView tvInstructionMulti = new TextView(mContext);

                            ImageView ivQuestionMultiImage = new ImageView(mContext);
                            ImageView ivQuestionMultiInstructionImage = new ImageView(mContext);

                            if (CommonUtils.getDrawable(mContext, formQuestionDbModel1.questionTitle) != null) {
                                ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel1.questionTitle));
                                SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                if (CommonUtils.firstString.length() > 0) {
                                    spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                } else {
                                    spannableString.setSpan(is, 0, 1, 0);
                                }
                                tvMultiQue.setText(spannableString);
                            } else {
                                tvMultiQue.setText(String.valueOf(Html.fromHtml(formQuestionDbModel1.questionTitle)).replaceAll("\n\n", ""));
                            }
                            tvMultiQue.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                            if (formQuestionDbModel1.questionImage != null && formQuestionDbModel1.questionImage.length() > 0) {
                                try {
                                    AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                                    Picasso.with(mContext).load("file://" + adt.getLocalImage(formQuestionDbModel1.questionImage)).into(ivQuestionMultiImage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (formQuestionDbModel1.helptext != null) {

                                if (formQuestionDbModel1.helptext.instruction != null && formQuestionDbModel1.helptext.instruction.length() > 0) {
                                    if (CommonUtils.getDrawable(mContext, formQuestionDbModel1.helptext.instruction) != null) {
                                        ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formQuestionDbModel1.helptext.instruction));
                                        SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                        if (CommonUtils.firstString.length() > 0) {
                                            spannableString.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                        } else {
                                            spannableString.setSpan(is, 0, 1, 0);
                                        }
                                        tvInstructionMulti.setText(spannableString);
                                    } else {
                                        tvInstructionMulti.setText(Html.fromHtml(formQuestionDbModel1.helptext.instruction).toString().trim());
                                    }
                                }
                                if (formQuestionDbModel1.helptext.instruction_file != null && formQuestionDbModel1.helptext.instruction_file.length() > 0) {
                                    try {
                                        AllDownloadedImageTable adt = new AllDownloadedImageTable(mContext);
                                        Picasso.with(mContext).load("file://" + adt.getLocalImage(formQuestionDbModel1.helptext.instruction_file)).into(ivQuestionMultiInstructionImage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            validationOfAllView = new ValidationOfAllView((Activity) mContext, getViewOnType, formQuestionDbModel1);
                            ViewGroup viewGroupMulti = getViewOnType.getView(formQuestionDbModel1);
                            viewGroupMulti.setLayoutParams(ll2);
                            viewGroupMulti.setId(CommonUtils.nextViewId());

                            tvMultiQue.setTextSize(18);
                            tvMultiQue.setLayoutParams(ll2);
                            tvInstructionMulti.setTextSize(18);
                            tvInstructionMulti.setLayoutParams(ll2);
                            // The parent answer view gets ll2 on every pass; ll1 and ll2 carry the
                            // same top margin, so its spacing stays the same.
                            viewGroup.setLayoutParams(ll2);
                            llMultiField.addView(tvMultiQue);
                            llMultiField.addView(ivQuestionMultiImage);
                            llMultiField.addView(tvInstructionMulti);
                            llMultiField.addView(ivQuestionMultiInstructionImage);
                            llMultiField.addView(viewGroupMulti);
                            FormAnswerDbModel formAnswerDbModel1 = new FormAnswerDbModel();
                            formAnswerDbModel1.viewId = String.valueOf(viewGroupMulti.getId());
                            formAnswerDbModel1.questionData = formQuestionDbModel1;
                            formAnswerDbModel1.multiFieldId = formQuestionDbModel.questionId;
                            arlDBMultiAnswerList.add(formAnswerDbModel1);
                        }
                    }
            }

            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(ll1);
            // Label questions get the bisque background and all others the white one.
            if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
                ll.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
            } else {

                ll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_white_grey_stroke));
            }
            ll.setOrientation(LinearLayout.VERTICAL);
            // The card id is the question id parsed as an integer. Skip handling, the event
            // handler and the delayed hide all find cards by this id, and a non-numeric id throws
            // NumberFormatException, which the catch here does not take.
            ll.setId(Integer.parseInt(formQuestionDbModel.questionId));
            ll.addView(tvQuestions);
            ll.addView(ivQuestionImage);
            ll.addView(llAnswer);
            LinearLayout.LayoutParams ll3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll3.setMargins(10, 0, 10, 10);
            // ll3 replaces ll2 on the sub-question container, giving it 10-pixel side and bottom
            // margins and no top margin.
            llMultiField.setLayoutParams(ll3);
            ll.addView(llMultiField);
            ll.addView(tvInst);
            ll.addView(tvInstruction);
            ll.addView(ivInstructionImage);
            questionIdList.add(ll.getId());
            llMain.addView(ll);
        } catch (CustomException e) {
            CommonUtils.showAlert((Activity) mContext, e.toString());
        }
    }

    /**
     * Builds the survey details for a direct API submission and posts them with status completed.
     * Image, audio and signature files are sent as Base64 when smaller than 2 * 1024 * 1024 =
     * 2,097,152 bytes, otherwise as an empty string; video and file answers are encoded when
     * larger than 2 bytes. MultipleFields answers are parsed from the stored JSON array with the
     * same size rules per sub-answer.
     */
    private void setOnlineData(List<FormQuestionDbModel> arlDBAnswerList) {
        List<AnswerFormData> survey_detail = new ArrayList<>();
        if (arlDBAnswerList.size() > 0) {
            for (int i = 0; i < arlDBAnswerList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBAnswerList.get(i).questionId;
                answerFormData.question_key = arlDBAnswerList.get(i).questionKey;
                answerFormData.question_title = arlDBAnswerList.get(i).questionTitle;
                answerFormData.question_type = arlDBAnswerList.get(i).questionType;
                if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("image") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("audio") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("signature")) {
                    try {
                        // Example: a 1,500,000-byte image is encoded, while a 3,000,000-byte one
                        // is sent empty. Any error also sends it empty.
                        if (CommonUtils.getFileSizeInBytes(arlDBAnswerList.get(i).answer) < 2 * 1024 * 1024) {
                            answerFormData.question_answer = CommonUtils.toBase64(arlDBAnswerList.get(i).answer);
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("video") || arlDBAnswerList.get(i).questionType.equalsIgnoreCase("file")) {
                    try {
                        // There is no upper size bound here, and an error leaves question_answer
                        // unassigned.
                        if (CommonUtils.getFileSizeInBytes(arlDBAnswerList.get(i).answer) > 2) {
                            answerFormData.question_answer = CommonUtils.toBase64(arlDBAnswerList.get(i).answer);
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (arlDBAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        try {
                            // A parse failure or an absent field stops the sub-answer list at that
                            // item; entries already added stay.
                            final List<String> forms = new Gson().fromJson(arlDBAnswerList.get(i).answer, ArrayList.class);
                            for (int j = 0; j < forms.size(); j++) {
                                JsonObject jsonObject = new Gson().fromJson(forms.get(j), JsonObject.class);
                                AnswerForm answerForm = new AnswerForm();
                                answerForm.question_id = jsonObject.get("question_id").getAsString();
                                answerForm.question_key = jsonObject.get("question_key").getAsString();
                                answerForm.question_title = jsonObject.get("question_title").getAsString();
                                answerForm.question_type = jsonObject.get("question_type").getAsString();
                                if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) < 2 * 1024 * 1024) {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject.get("question_answer").getAsString());
                                        } else {
                                            answerForm.question_answer = "";
                                        }
                                    } catch (Exception e) {
                                        answerForm.question_answer = "";
                                        e.printStackTrace();
                                    }
                                } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                    try {
                                        if (CommonUtils.getFileSizeInBytes(jsonObject.get("question_answer").getAsString()) > 2) {
                                            answerForm.question_answer = CommonUtils.toBase64(jsonObject.get("question_answer").getAsString());
                                        } else {
                                            answerForm.question_answer = "";
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else
                                    answerForm.question_answer = jsonObject.get("question_answer").getAsString();
                                answerFormData.multifield_answer.add(answerForm);
                            }
                            Log.e("Data", arlDBAnswerList.get(i).answer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        answerFormData.question_answer = arlDBAnswerList.get(i).answer != null ? arlDBAnswerList.get(i).answer : "";


                }
                survey_detail.add(answerFormData);
            }

        }
        submitFormAPI(survey_detail, "completed");
    }
    /**
     * Prepares one question before it is drawn. Title and option replacement and autofill run
     * first, each only when its flag is "1"; then at most one branch computes the answer: level,
     * score, dynamic query, calculated field, equation or relational field. A computed answer
     * therefore overrides one set by autofill. Source answers come from the table of the
     * referenced form type, read for this stakeholder.
     */
    private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

        if(!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel model = new ReplacementAutoFillModel();
            String strValue = "";
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                model = new QuestionTitleReplacementTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }
            // A null model from the table skips replacement entirely.
            if(model!=null){

                // Follow Up Form and Event Form both read the follow-up answer table. An unlisted
                // type leaves the value empty, and an empty value changes neither the title nor
                // the options below.
                if(model.replacement_form_type.equalsIgnoreCase("Stack Holder Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Study Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId,appSession.getUserLanguageId());
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Tracking Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Screening Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Follow Up Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }
                else if(model.replacement_form_type.equalsIgnoreCase("Event Form")){
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.replace_question_id,model.replacement_form_id,strStakeHolderId);
                }


                if(!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValue)){
                    // replaceAll treats replace_token as a regular expression. The looked-up
                    // value is quoted, so a '$' or '\' in it is inserted as plain text.
                    formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(model.replace_token,Matcher.quoteReplacement(strValue));
                }



                // Each option's value and key are rewritten in place, then the list is rebuilt
                // from the same objects. Example: token "@@" and value "5" turn option value "@@
                // days" into "5 days". replace_token is a regular expression here as well.
                if(!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strValue)){


                    List<OptionsModel> list = new ArrayList<>();
                    if(formQuestionDbModel.options.size()>0){
                        for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                            OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                            optionsModel.value = optionsModel.value.replaceAll(model.replace_token,Matcher.quoteReplacement(strValue));
                            optionsModel.key = optionsModel.key.replaceAll(model.replace_token,Matcher.quoteReplacement(strValue));
                            list.add(optionsModel);
                        }

                        formQuestionDbModel.options.clear();
                        formQuestionDbModel.options.addAll(list);
                    }

                }

            }
        }

        // Autofill takes the referenced answer when it is non-empty, and otherwise falls back to
        // AutofillFormAnswerDetailsTable for this subject and stakeholder. When both are empty the
        // stored answer is kept.
        if(!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")){
            ReplacementAutoFillModel model = new ReplacementAutoFillModel();
            String strValue = "";
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                model = new AutoFillQuestionTable(myDatabase).getAutoFillData(strFormId, formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(model!=null) {
                if (model.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(), model.reference_question_id, model.reference_form_id, strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Study Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId,appSession.getUserLanguageId());
                } else if (model.reference_form_type.equalsIgnoreCase("Tracking Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),model.reference_question_id,model.reference_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Screening Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionByStakeId(appSession.getUserId(),model.reference_question_id,model.reference_form_id,appSession.getUserLanguageId(),strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId);
                } else if (model.reference_form_type.equalsIgnoreCase("Event Form")) {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),model.reference_question_id,model.reference_form_id,strStakeHolderId);
                }


                if (!TextUtils.isEmpty(strValue)) {

                    formQuestionDbModel.answer = strValue;

                } else {

                    try {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        String strData = new AutofillFormAnswerDetailsTable(myDatabase).getAutoFillAnswer(appSession.getUserId(), strSubjectId, model.reference_form_id, model.reference_question_id, strStakeHolderId);

                        if (!TextUtils.isEmpty(strData)) {
                            formQuestionDbModel.answer = strData;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A level question's answer is built from its form's level settings. Each setting with a
        // non-empty referenced answer adds "true" and its operator when the answer equals
        // option_answer, or "false" otherwise; empty answers add nothing. CommonUtils.getLevelCal
        // evaluates the list.
        if(formQuestionDbModel.questionType.equalsIgnoreCase("level")){
            List<LevelModel> listLevelModel = new ArrayList<>();
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                listLevelModel.addAll(new LevelSettingTable(myDatabase).getLevelSetting(appSession.getUserId(),formQuestionDbModel.formId));
            }catch (Exception e){
                e.printStackTrace();
            }
            List<String> listString = new ArrayList<>();


            if(listLevelModel.size()>0){



                for (int i = 0; i < listLevelModel.size(); i++) {

                    String strValue = "";
                    LevelModel levelModel = listLevelModel.get(i);

                    if(levelModel.form_type.equalsIgnoreCase("Stack Holder Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new StakeholderViewDetailTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Study Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FormActivityQuestionsTable(myDatabase)
                                .getAnswerOfQuestionId(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId,appSession.getUserLanguageId());
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Tracking Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new TrackingQuestionAnswerTable(myDatabase)
                                .getAnswerOfQuestionIdStake(appSession.getUserId(),levelModel.question_id,levelModel.form_id,appSession.getUserLanguageId(),strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Screening Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new ScreeningFormActivityQuetionTable(myDatabase)
                                .getAnswerOfQuestionByStakeId(appSession.getUserId(),levelModel.question_id,levelModel.form_id,appSession.getUserLanguageId(),strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Follow Up Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }
                    else if(levelModel.form_type.equalsIgnoreCase("Event Form")){

                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        strValue = new FollowUpQuestionAnswerTable(myDatabase)
                                .getAnswerByIdStakeHolder(appSession.getUserId(),levelModel.question_id,levelModel.form_id,strStakeHolderId);
                    }

                    // Example: the first setting matches with operator "AND" and the second does
                    // not, giving ["true", "AND", "false"]. A setting that does not match adds no
                    // operator.
                    if(!TextUtils.isEmpty(strValue)){
                        if(strValue.equalsIgnoreCase(levelModel.option_answer.trim())){
                            listString.add("true");
                            if(!TextUtils.isEmpty(levelModel.operator))
                                listString.add(levelModel.operator.toString().trim());
                        }
                        else {
                            listString.add("false");
                        }
                    }

                }
                try {
                    if(listString.size()>0){
                        // A true result gives the first setting's level_name, whichever setting
                        // matched; false gives "No level." and an error gives an empty answer.
                        // With no non-empty source answer the answer is left as it was.
                        boolean isLogin = CommonUtils.getLevelCal(listString);
                        if(isLogin)
                            formQuestionDbModel.answer = listLevelModel.get(0).level_name;
                        else formQuestionDbModel.answer = "No level.";

                    }
                }catch (Exception e){
                    e.printStackTrace();
                    formQuestionDbModel.answer = "";
                }
            }

        }
        else if(formQuestionDbModel.questionType.equalsIgnoreCase("score")){
            // A score question sums option scores over the screening questions chosen by
            // score_preference for this stakeholder. The logic attached in the loop below is not
            // read by the summing.
            List<FormQuestionDbModel> listQuestion = new ArrayList<>();
            if(!myDatabase.isOpen()){
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            listQuestion.addAll(new ScreeningFormActivityQuetionTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(),appSession.getSubjectId(), appSession.getUserLanguageId(),true,"score_based_setting",formQuestionDbModel.score_preference,strStakeHolderId));

            for (int i = 0; i < listQuestion.size(); i++) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                listQuestion.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId));

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                listQuestion.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId));


                LogicModel logicModel = new LogicModel();

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.form_skip_pattern = new FormSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.validation_conditions = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern = new FieldSkipPatternTable(myDatabase).getFormSkipPattern(appSession.getUserId(), listQuestion.get(i).formId, listQuestion.get(i).questionId);

                listQuestion.get(i).logic = logicModel;
            }

            int intScore = 0;
            String strReturnAnswer = "";

            for (FormQuestionDbModel formQuestionDbModel1:listQuestion) {

                List<OptionsModel> listOption = formQuestionDbModel1.options;

                String[] answer;
                if(listOption!=null && listOption.size()>0 && !TextUtils.isEmpty(formQuestionDbModel1.answer)){
                    // split the stored answer into its selected values
                    answer = formQuestionDbModel1.answer.split("\u00a7");
                    // Example: answer "A§B" with option scores 2 and 3 adds 5. The else branch
                    // runs only when split leaves no parts, as for an answer made of separators
                    // alone. A non-numeric score throws out of this method.
                    if(answer.length>0){
                        // add up the score of every option whose value matches a selected value
                        for (String strValue:answer) {
                            for (OptionsModel optionsModel:formQuestionDbModel1.options) {
                                if(strValue.equalsIgnoreCase(optionsModel.value)){
                                    if(!TextUtils.isEmpty(optionsModel.score)){
                                        intScore = intScore + Integer.parseInt(optionsModel.score);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        for (OptionsModel optionsModel:formQuestionDbModel1.options) {
                            if(formQuestionDbModel1.answer.equalsIgnoreCase(optionsModel.value)){
                                if(!TextUtils.isEmpty(optionsModel.score)){
                                    intScore = intScore + Integer.parseInt(optionsModel.score);
                                }


                            }
                        }
                    }
                }
            }

            // The total is stored as text, so no matching options give "0".
            strReturnAnswer = String.valueOf(intScore);
            formQuestionDbModel.answer = strReturnAnswer;


        }
        else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")){

            // A dynamic query reads a from answer and a to answer, each from the table of its form
            // type, and applies dynamic_query_function. When a needed date equals "99-99-9999" the
            // method returns early and leaves the answer untouched, as it does for an unknown
            // function name.
            DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
            try {
                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                dynamicQueryModel = new DynamicQuerySettingTable(myDatabase).getDynamicQueryDetailsByQuestionId(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);
            }catch (Exception e){
                e.printStackTrace();
            }

            String fromAnswer = "";
            String toAnswer = "";

            if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id,
                                strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FormActivityQuestionsTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId,appSession.getUserLanguageId());
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),dynamicQueryModel.from_question_id,dynamicQueryModel.from_form_id,
                                appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId);
            }

            else if(dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                fromAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.from_question_id,
                                dynamicQueryModel.from_form_id,strStakeHolderId);
            }


            if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new StakeholderViewDetailTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id,
                                strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FormActivityQuestionsTable(myDatabase)
                        .getAnswerOfQuestionId(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId,appSession.getUserLanguageId());
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new TrackingQuestionAnswerTable(myDatabase)
                        .getAnswerOfQuestionIdStake(appSession.getUserId(),dynamicQueryModel.to_question_id,dynamicQueryModel.to_form_id,
                                appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")){

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new ScreeningFormActivityQuetionTable(myDatabase)
                        .getAnswerOfQuestionByStakeId(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,appSession.getUserLanguageId(),strStakeHolderId);
            }
            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId);
            }

            else if(dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {

                if(!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                toAnswer = new FollowUpQuestionAnswerTable(myDatabase)
                        .getAnswerByIdStakeHolder(appSession.getUserId(),dynamicQueryModel.to_question_id,
                                dynamicQueryModel.to_form_id,strStakeHolderId);
            }

            String strAnswer = "";

            // date_diff needs both answers non-null.
            if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")){
                if(fromAnswer!=null && toAnswer!=null){
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")
                            || toAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getDateBetweenDates(fromAnswer,toAnswer);
                }
                else return;

            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")){
                // age, age_in_year, age_in_month and age_in_days use the to answer when it is
                // non-null and not "99-99-9999"; otherwise they measure up to the current time in
                // milliseconds.
                if(toAnswer!=null && !fromAnswer.equalsIgnoreCase("99-99-9999") && !toAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")){
                // The only_year, only_month and only_date functions use the from answer alone.
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getYearFromDate(fromAnswer);
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")){
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getMonthFromDate(fromAnswer);
            }
            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")){
                if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                strAnswer = DynamicCalculationForFormUtil.getDayFromDate(fromAnswer);
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }
            }

            else if(dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")){
                if(toAnswer!=null && !toAnswer.equalsIgnoreCase("99-99-9999") && !fromAnswer.equalsIgnoreCase("99-99-9999")) {
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromAnswer, toAnswer);
                }
                else {
                    if(fromAnswer.equalsIgnoreCase("99-99-9999")) return;
                    strAnswer = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(fromAnswer,String.valueOf(System.currentTimeMillis()));
                }

            }
            else return;
            formQuestionDbModel.answer = strAnswer;
        }
        else {
            // A calculated field folds its steps in order: Date steps go into a running date
            // string, the others into a running integer that starts at 0. The answer is the
            // trimmed date string when any date step produced one, otherwise the integer as text.
            if(formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")){
                List<CalculatedModel> listCalculated = new ArrayList<>();

                try {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    listCalculated.addAll(new CalculatedFieldTable(myDatabase).getAllDetailsByQuestionId(appSession.getUserId(),strFormId,formQuestionDbModel.questionId));
                }catch (Exception e){
                    e.printStackTrace();
                }
                int strReturnAnswer = 0;
                String strDateCal = "";

                if(listCalculated!=null && listCalculated.size()>0){

                    for (CalculatedModel calculatedModel:listCalculated) {

                        String strValue = "";

                        if(calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new StakeholderViewDetailTable(myDatabase).getAnswerByQuestionId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Study Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new TrackingQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Screening Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfStakeQuestionId(appSession.getUserId(),calculatedModel.cal_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form"))
                        {
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }
                        else if(calculatedModel.from_form_type.equalsIgnoreCase("Event Form"))
                        {

                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeId(appSession.getUserId(),calculatedModel.cal_question_id,strStakeHolderId);
                        }

                        if(calculatedModel.cal_question_type.equalsIgnoreCase("Date")){
                            // A step whose source answer is "99-99-9999" is left out of the date
                            // result.
                            if(!strValue.equalsIgnoreCase("99-99-9999")) {
                                strDateCal = DynamicCalculationForFormUtil.calculateCalendar(strDateCal, calculatedModel.operator, strValue, calculatedModel.value_to_be_added);
                            }
                        }
                        else {
                            strReturnAnswer = DynamicCalculationForFormUtil.calculateMath(strReturnAnswer,calculatedModel.operator,strValue,calculatedModel.value_to_be_added);
                        }
                    }

                    if(!TextUtils.isEmpty(strDateCal)) strDateCal = strDateCal.trim();
                }
                if(!TextUtils.isEmpty(strDateCal)) {
                    formQuestionDbModel.answer = strDateCal;
                }
                else formQuestionDbModel.answer = String.valueOf(strReturnAnswer) ;

            }
            else if(formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")){
                String strValue = "";
                String strQuestionId = "";
                String strEquation = formQuestionDbModel.equation;

                // Each Q_ token is looked up among this form's follow-up answers for this
                // stakeholder and generate id and replaced by its value, and the resulting text is
                // evaluated by EvaluateString. \w+ takes letters, digits and underscores, so Q_12a
                // is read as question 12a.
                Pattern pattern = Pattern.compile("Q_\\w+");
                Matcher matcher = pattern.matcher(strEquation);

                while(matcher.find()){
                    strValue = "";
                    String strData = matcher.group();

                    strQuestionId = strData.replace("Q_", "");

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),strQuestionId,strFormId,strStakeHolderId,strGenerateId);

                    if(strValue!=null && !strValue.equalsIgnoreCase("")){
                        // Only the whole token is replaced, so Q_1 leaves Q_12 alone. A token with
                        // no stored answer stays in the text as "Q_..." when it is evaluated.
                        strEquation = strEquation.replaceAll("\\bQ_" + strQuestionId + "\\b", Matcher.quoteReplacement(strValue));
                    }
                }


                // Example: "Q_3 + Q_4" with answers 2 and 5 becomes "2 + 5" before evaluation.
                formQuestionDbModel.answer =  String.valueOf(EvaluateString.evaluate(strEquation));


            }else if(formQuestionDbModel.relational_field!=null && formQuestionDbModel.relational_field.equalsIgnoreCase("1")){
                // A relational field looks up the referenced question's answer and, when that
                // question is on this page, stores the key of the option whose value matches in
                // relationalDummyAnswer; the answer itself is not changed. Questions on other
                // pages are not searched.
                ReplacementAutoFillModel model = new ReplacementAutoFillModel();

                try {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    model = new RelationQuestionTable(myDatabase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                String strValue = "";

                if(model.reference_form_type.equalsIgnoreCase("Stack Holder Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new StakeholderViewDetailTable(myDatabase)
                            .getAnswerByQuestionId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Study Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FormActivityQuestionsTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),model.reference_question_id,appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Tracking Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new TrackingQuestionAnswerTable(myDatabase)
                            .getAnswerOfQuestionIdStakeId(appSession.getUserId(),model.reference_question_id,
                                    appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Screening Form")){

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new ScreeningFormActivityQuetionTable(myDatabase)
                            .getAnswerOfStakeQuestionId(appSession.getUserId(),model.reference_question_id,
                                    appSession.getUserLanguageId(),strStakeHolderId);
                }
                else if(model.reference_form_type.equalsIgnoreCase("Follow Up Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }

                else if(model.reference_form_type.equalsIgnoreCase("Event Form")) {

                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    strValue = new FollowUpQuestionAnswerTable(myDatabase)
                            .getAnswerByIdStakeId(appSession.getUserId(),model.reference_question_id,strStakeHolderId);
                }

                // Both breaks stop at the first hit: the first question with the referenced id and
                // the first option whose value matches.
                for (int i = 0; i < formQuestionList.size(); i++) {
                    if(formQuestionList.get(i).questionId.equalsIgnoreCase(model.reference_question_id)){
                        if(formQuestionList.get(i).options!=null && formQuestionList.get(i).options.size()>0){
                            for (OptionsModel optionsModel: formQuestionList.get(i).options) {
                                if(strValue.equalsIgnoreCase(optionsModel.value)){
                                    formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies field skip rules for one answered question to the follow-up table. The first
     * argument carries the answer text from both callers and is passed to getFormattedAnswerKey as
     * the answer. The callers pass the question's formId, the user language id and the question's
     * stakeHolderId as strProjectId, strSubjectId and strActivity, which go straight to
     * updateSkipQuestion. Both callers pass isSkipable true.
     */
    private void skipFields(String strQuestionType, List<FieldSkipPatternModel> fieldSkipPatternModelList,
                            String strProjectId, String strSubjectId, String strActivity, boolean isSkipable, List<OptionsModel> optionsModelList) {
        // This flag is reset for each row. After the first matching response it stays set for
        // the row's later answers, so the no-match clearing at the end of a row runs only until
        // something has matched.
        int hasValidAnswer = 0;
        for (final FieldSkipPatternModel row : fieldSkipPatternModelList) {
            hasValidAnswer = 0;
            // Rules are checked per answer key. A rule with is_unknown null or "0" compares the
            // key with its responses; any other value compares the key with the preset strings for
            // date, time and numeric types.
            for (String answer : getFormattedAnswerKey(strQuestionType, optionsModelList, row.question_type)) {
                if (row.is_unknown == null || row.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < row.response.size(); i++) {
                        if (answer.trim().equalsIgnoreCase(row.response.get(i))) {
                            if (hasValidAnswer == 0)
                                hasValidAnswer = 1;
                            final String[] skipIds = row.skip_questions.split(",");
                            for (int p = 0; p < skipIds.length; p++) {
                                // A target is marked only when it has no skip source yet, and this
                                // rule's question is recorded as the source; the other branch
                                // clears only marks that this rule's question made.
                                if (isSkipable) {//update skip
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("")) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                                strSubjectId, strActivity, 1, strGenerateId, row.question_id);
                                    }
                                } else {//remove if already skip
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                                    if (row.question_id.equalsIgnoreCase(questionSkipFrom)) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                                strSubjectId, strActivity, 0, strGenerateId, "");
                                    }
                                }
                            }
                        }
                    }
                    // Example: keys k1 then k2, where only k2 matches: after k1 the targets this
                    // rule's question marked are cleared, then k2 marks them again. Once a key has
                    // matched, later keys in the same rule do not clear.
                    if (hasValidAnswer == 0) {
                        final String[] skipIds = row.skip_questions.split(",");
                        for (int p = 0; p < skipIds.length; p++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                            if (row.question_id.equalsIgnoreCase(questionSkipFrom)) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Example for such a rule: a date question answered "99-99-9999" marks every
                    // target not yet skipped, while any other answer clears the marks this rule's
                    // question made.
                    String[] skipIds = row.skip_questions.split(",");
                    for (int p = 0; p < skipIds.length; p++) {
                        if (answer.equalsIgnoreCase("9999999999999999") || answer.equalsIgnoreCase("99-99-9999") ||
                                answer.equalsIgnoreCase("99:99") || answer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("")) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 1, strGenerateId, row.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            if (row.question_id.equalsIgnoreCase(followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId))) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 0, strGenerateId, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks forms listed by form skip rules as skipped for the subject id passed in, which both
     * callers fill with the stakeholder id. A rule acts when any answer key equals any response
     * after trimming both; the answer text arrives as questionType. A rule with no match changes
     * nothing, so a later answer does not clear an earlier form skip. The table keeps its own
     * connection, closed at the end.
     */
    private void skipForm(String questionType, List<FormSkipPatternModel> formSkipPatternModelList,
                          String strSubId, List<OptionsModel> optionsModelList, boolean isSkipable) {
        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);

        for (final FormSkipPatternModel row : formSkipPatternModelList) {

            List<String> responseList = row.response;
            List<String> answerList = getFormattedAnswerKey(questionType, optionsModelList, row.question_type);

            for (String key : answerList) {

                for (int i = 0; i < responseList.size(); i++) {
                    if (key.trim().equalsIgnoreCase(responseList.get(i).trim())) {
                        String[] skipIds = row.skip_forms.split(",");
                        for (int p = 0; p < skipIds.length; p++) {
                            if (isSkipable) {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipIds[p], strSubId, 1);
                            } else {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipIds[p], strSubId, 0);
                            }
                        }
                    }
                }
            }
        }

        stakeHolderFormListTable.closeDb();
    }

    /**
     * Reads the page's identity and flags from the arguments. mContext is already set, since
     * onAttach runs before onCreate. EventBus registration is guarded so it happens once per
     * instance, and onDestroy undoes it. The argument keys, including btach_id, must match those
     * the caller puts in the bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = new AppSession(mContext);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        formQuestionDbModelList = new ArrayList<>();
        strFormId = getArguments().getString("form_id");
        strUID = getArguments().getString("uid");
        strFormName = getArguments().getString("form_name");
        strStakeHolderId = getArguments().getString("stakeholder_id");
        strBatchId = getArguments().getString("btach_id");
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        isAbove = getArguments().getBoolean("is_above", false);
        strSubjectId = getArguments().getString("subject_id");
        strQcType = getArguments().getString("qc_type");
        latitude = getArguments().getString("latitude");
        longitude = getArguments().getString("longitude");
        isFromQC = getArguments().getBoolean("is_form_qc");
        isOffline = getArguments().getInt("is_synced", 0);
        strSectionId = getArguments().getString("section_id");
        strGroupId = getArguments().getString("group_id");
        isLastPage = getArguments().getBoolean("is_last");
        isFirstPage = getArguments().getBoolean("is_first");
        strIsFrom = getArguments().getString("is_from");
        strGenerateId = getArguments().getString("generate_id");
        strActionType = getArguments().getString("action_type");
        // form_array replaces the empty list created above; when the argument is absent the field
        // becomes null.
        formQuestionDbModelList = (List<QuestionDetailsModel>) getArguments().getSerializable("form_array");
        // The tracker gets this fragment as its LocationResult, so location updates arrive in
        // gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
    }

    /**
     * Unregisters before the fragment is destroyed so the bus keeps no reference to it.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Submission entry point. Without permission it only requests it and returns. If preview items
     * exist, the user must go through the preview screen. Otherwise the GPS or the network location provider
     * must be on before the confirm dialog appears.
     */
    private void submitData() {
        if (CommonUtils.checkPermission((Activity) mContext)) {
            final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            AlertDialog.Builder alertDialog;
            int previewItems = 0;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                // isPreview counts preview items for this form and language; any non-zero count
                // sends the user through the preview screen instead of saving here.
                previewItems = followUpQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (previewItems != 0) {
                alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.msg_preview));
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, PreviewQuestionFollowUpActivity.class);
                        // The preview screen gets the identity extras; is_from carries the boolean
                        // isFromQC and is_synced its numeric form, 1 or 0. The current activity
                        // finishes after starting it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("form_id", strFormId)
                                .putExtra("generate_id", strGenerateId)
                                .putExtra("form_name", strFormName).putExtra("project_id", strProjectId)
                                .putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("is_from", isFromQC)
                                .putExtra("action_type", strActionType)
                                .putExtra("stakeholder_id", strStakeHolderId);
                        intent.putExtra("is_synced", isFromQC ? 1 : 0);
                        intent.putExtra("from", "Stack Holder Form");
                        startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvNext.setEnabled(true);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                // Either the GPS or the network provider is enough. With both off the user is
                // offered the location settings screen and nothing is saved.
                boolean gps_enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!gps_enabled) {
                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent gpsOptionsIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(gpsOptionsIntent, AppConstant.REQUEST_CODE_LOCATION);
                                }
                            });
                } else {
                    // The coordinates stored in LocationSession are read straight after asking for
                    // an update; an update arriving later through gotLocation replaces them,
                    // before or after the save.
                    locationTracker.onUpdateLocation();
                    LocationSession session = new LocationSession(mContext);
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getString(R.string.msg_submition));
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                            // Confirming saves every row of the form through setOfflineData, not
                            // only this page's rows.
                            formQuestionDbModelList.addAll(getAllDataFromDatabase());
                            setOfflineData(formQuestionDbModelList);
                        }
                    });

                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The pointer raised by the Next task is stepped back only when it
                            // exceeds maxQuestions.
                            if (questionPointer > maxQuestions)
                                questionPointer--;
                            tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        } else {
            CommonUtils.requestPermission((Activity) mContext);
        }
    }

    /**
     * Posts the answers to the server: the follow-up endpoint when is_from was passed, otherwise
     * the study form endpoint. A progress dialog stays up until the call ends. On a 200 response
     * an incomplete submission only finishes the activity; a completed one clears this
     * stakeholder's follow-up list entries in the background, resets the stored answers for this
     * generate id and opens the confirmation screen. Failures are only printed.
     */
    private void submitFormAPI(final List<AnswerFormData> answerFormDataList, final String status) {
        final ProgressDialog dialog;
        dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();

        formSubmitModel.project_id = appSession.getProjectId();
        formSubmitModel.activity_id = appSession.getActivityId();
        formSubmitModel.subject_id = appSession.getSubjectId();
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = status;
        formSubmitModel.survey_detail = answerFormDataList;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();
        Call<ApiResponse> call = null;
        if (strIsFrom != null) {
            call = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);
        } else {
            call = ApiExecutor.getApiService(mContext).apiSubmitStudyForm(formSubmitModel);
        }
        System.out.println("API url ---" + (call.request()).url());
        System.out.println("API request  ---" + new Gson().toJson(formSubmitModel));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // A null body throws inside this try and is printed; the status update below
                    // checks the body itself.
                    if (response != null && response.body().responseCode != null && response.body().responseCode.equalsIgnoreCase("200")) {
                        if (status.equalsIgnoreCase("incomplete")) {
                            getActivity().finish();
                        } else {
                            // The list entries are deleted on a background thread; the answer
                            // reset and the screen change run in this callback without waiting for
                            // that delete.
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new FollowUpStackHolderListTable(mContext).deleteAllExisingEntries(strStakeHolderId, strFormId);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            followUpQuestionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);
                            Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                            ((Activity) mContext).startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Both branches pass the status through unchanged. The local form list gets this
                // status only when the server accepted the form with a responseCode of "200".
                if (response != null && response.body() != null && "200".equalsIgnoreCase(response.body().responseCode)) {
                    if (status.equalsIgnoreCase("incomplete")) {
                        updateFormList("incomplete");
                    } else {
                        updateFormList(status);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // There is no retry and no message to the user: the dialog closes and the error is
                // printed.
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * Sets this form's status for the stakeholder in the form list with flag 1. Errors are printed
     * and ignored, so callers carry on.
     */
    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Keeps the latest location as strings, replacing values taken from the arguments or from
     * LocationSession.
     */
    @Override
    public void gotLocation(Location location) {
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Lets the host activity forward a result together with the context and the view group that
     * started the capture. The view group is kept for the media handlers, and a new GetViewOnType
     * is made for the given context before the result is handled.
     */
    public void onActivityEvent(int requestCode, int resultCode, Intent data, Context mContext, ViewGroup viewGroup) {
        this.mContext = mContext;
        viewGroup1 = viewGroup;
        getViewOnType = new GetViewOnType((Activity) this.mContext);
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles RESULT_OK only. Codes 1 to 3 go to PictureView, 200 to VideoView, 201 to
     * FileImportView and 0 to BarCodeScanner, each writing into viewGroup1. Any other code reads
     * common_result from the data: 1 or 2 is passed back to the caller and the activity finishes.
     * Code 6 goes through that branch too and then finishes the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2
                    || requestCode == 3) {
                new PictureView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == ACTION_TAKE_VIDEO) {
                new VideoView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == ACTION_TAKE_FILE) {
                new FileImportView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == 0) {
                new BarCodeScanner((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else {
                // data must be non-null for these codes; an absent common_result reads as 0 and
                // does nothing.
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 1);
                    ((Activity) mContext).setResult(resultCode, intent);
                    ((Activity) mContext).finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    ((Activity) mContext).setResult(resultCode, intent);
                    ((Activity) mContext).finish();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6) {
                getActivity().finish();
            }
        }
    }

    /**
     * mContext is set here and used by onCreate and by every database and view call afterwards.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Next runs AsyncTaskNextQuestion, Back moves the pager one page back but not below page 0,
     * and the activity's partial-submit button runs AsyncTaskPartiallySubmit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                try {
                    // Only one pager was found in getIds, so the branch follows the same choice;
                    // an exception is printed and the page stays.
                    if (strGroupId != null) {
                        if (vpGroup.getCurrentItem() > 0)
                            vpGroup.setCurrentItem(vpGroup.getCurrentItem() - 1);
                    } else {
                        if (vpSection.getCurrentItem() > 0)
                            vpSection.setCurrentItem(vpSection.getCurrentItem() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

    /**
     * Inflates the page and wires its buttons. The load in setUserVisibleHint needs the view, so
     * the first page calls it here; other pages load when the pager first shows them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_question_selection, container, false);
        getIds();
        setListeners();

        if (isFirstPage) {
            setUserVisibleHint(true);
        }

        return view;
    }

    /**
     * Reacts to an answer event for a question on the visible page. The event carries QuestionKey,
     * AnswerKey and AnswerValue as JSON strings whose quotes are stripped. Questions without
     * dynamic eligibility run their field skip rules on screen; the others evaluate eligibility
     * equations that skip forms or questions.
     */
    @Subscribe
    public void onEventMainThread(final JsonObject mObject) {
        Log.e("fdsfsdfs", "12");
        // Only the page currently visible to the user handles the event, so other pages in the
        // pager ignore answers that are not theirs.
        if (mObject != null && getUserVisibleHint()) {
            Log.e("fdsfsdfs", "13");
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // The question is found by key within strGroupId; section pages pass a null group id.
            FormQuestionDbModel mQuestionModel = new FollowUpQuestionAnswerTable(myDatabase).getSingleQuestionDetails(appSession.getUserId(),
                    appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, mObject.get("QuestionKey").toString().replace("\"", ""), strGenerateId);

            // A status that is null, empty or "0" takes the field skip path; any other status goes
            // to the eligibility block further down.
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
                            if (mQuestionModel.logic.field_skip_pattern.indexOf(mQuestionModel.logic.field_skip_pattern.get(i)) == (mQuestionModel.logic.field_skip_pattern.size() - 1)) {
                                isLastFieldSkipPat = true;
                            }
                            // First every target of every rule is shown again and its answer
                            // reset, so changing an answer undoes earlier hiding; the pass below
                            // then hides what the current answer skips.
                            String[] strQueSkip = mQuestionModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                            for (int j = 0; j < strQueSkip.length; j++) {
                                ViewGroup viewMain = (ViewGroup) llMain.findViewById(Integer.parseInt(strQueSkip[j]));
                                if (viewMain != null) {
                                    viewMain.setVisibility(View.VISIBLE);
                                    // Child 2 of a card is llAnswer and its child 0 is the answer
                                    // view, following the order in which setView adds them.
                                    LinearLayout mainContent = (LinearLayout) viewMain.getChildAt(2);
                                    if (mainContent != null) {
                                        ViewGroup subQuestionView = (ViewGroup) mainContent.getChildAt(0);
                                        // Like the hide passes below, this pass resets each
                                        // skipped question with its own type.
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        String questionType = new FollowUpQuestionAnswerTable(myDatabase).getQuestionType(appSession.getUserId(),
                                                strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),
                                                strStakeHolderId, strQueSkip[j], strGenerateId);
                                        getViewOnType.resetAnswerByView(questionType, subQuestionView);
                                    }
                                }
                            }
                        }

                        // Once the last field skip pattern is reached, hide the questions skipped by the given answer
                        if (isLastFieldSkipPat) {
                            for (int i = 0; i < mQuestionModel.logic.field_skip_pattern.size(); i++) {
                                // For an is_unknown rule an AnswerValue equal to a preset string
                                // hides and resets every target, and the return stops the
                                // remaining rules. Example: AnswerValue "99:99" on a time question
                                // hides its targets.
                                if (mQuestionModel.logic.field_skip_pattern.get(i).is_unknown != null && mQuestionModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")) {
                                    // apply the question skip/hide logic as per the answer
                                    if (mObject.get("AnswerValue") != null && !mObject.get("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")) {
                                        String answer = mObject.get("AnswerValue").toString().replace("\"", "");
                                        if (answer.equalsIgnoreCase("99-99-9999")
                                                || answer.equalsIgnoreCase("99:99")
                                                || answer.equalsIgnoreCase("99-99-9999 99:99")
                                                || answer.equalsIgnoreCase("9999999999999999")
                                                ) {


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
                                            return;
                                        }
                                    }

                                } else {
                                    // Other rules compare AnswerKey with each response; the first
                                    // match hides and resets the rule's targets and ends that
                                    // rule's response loop.
                                    if (mQuestionModel.logic.field_skip_pattern.get(i).response.size() > 0) {
                                        if (mQuestionModel.logic.field_skip_pattern.get(i).response.get(0) != null) {
                                            for (int j = 0; j < mQuestionModel.logic.field_skip_pattern.get(i).response.size(); j++) {
                                                if (mObject.get("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(mQuestionModel.logic.field_skip_pattern.get(i).response.get(j))) {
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
                // Questions on the field skip path return here and never reach the eligibility
                // block.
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

                            // equation keeps the unchanged text, which is recorded as the skip
                            // source, while model.equation is rewritten for evaluation.
                            String equation = model.equation;
                            int selectedImageVewId = 0;
                            // The answer view id comes from arlDBAnswerList; a question without a
                            // card leaves 0 and the setting is passed over.
                            for (FormAnswerDbModel mFormAnswerDbModelDb : arlDBAnswerList) {
                                boolean conditionCheck = mFormAnswerDbModelDb.questionId.equalsIgnoreCase(mQuestionModel.questionId);
                                if (conditionCheck) {
                                    selectedImageVewId = Integer.parseInt(mFormAnswerDbModelDb.viewId);
                                    break;
                                }
                            }
                            if (selectedImageVewId > 0) {
                                ViewGroup group = (ViewGroup) llMain.findViewById(selectedImageVewId);
                                // Separator § here only. Every item having separator in string
                                String answer = getViewOnType.getAnswerKeyByView(mQuestionModel.questionType, group, mQuestionModel);
                                // Each selected key becomes "true", then every remaining
                                // space-separated token that starts with a digit becomes "false".
                                // Example: "( 12 || 15 )" with key 12 selected becomes "( true ||
                                // 15 )" and then "( true || false )". The number pass needs tokens
                                // separated by spaces, as in the example.
                                String[] strSeparatedKeys = answer.split("§");
                                for (int j = 0; j < strSeparatedKeys.length; j++) {
                                    if (strSeparatedKeys[j] != null && !strSeparatedKeys[j].equalsIgnoreCase("")) {
                                        model.equation = model.equation.replaceAll("\\b" + strSeparatedKeys[j] + "\\b", "true");
                                    }
                                }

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

                                // A true result applies the action. skip_form sets the skip flag
                                // on each listed form for this stakeholder. skip_question marks
                                // each listed question that has no skip source yet, with this
                                // equation as the source, resets its answer and hides its card.
                                if (CommonUtils.getResultFinal(model.equation)) {
                                    if (model.action_type.equalsIgnoreCase("skip_form")) {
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
                                            if(strPreviousAppliedEquation == null || strPreviousAppliedEquation.equalsIgnoreCase("")) {
                                                mQuestionDA.updateSkipQuestion(appSession.getUserId(), aStrSkipQue, strFormId, appSession.getUserLanguageId(), strStakeHolderId, 1, strGenerateId, equation);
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
                                    // A false result undoes the action: forms are unskipped, and
                                    // questions are unskipped, reset and shown only when their
                                    // recorded source is this same equation, so skips set by other
                                    // rules stay.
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

    /**
     * Loads and draws the page the first time it is shown with a view. It sets the buttons, reads
     * this page's rows for the generate id, falls back to rows read with stakeholder "-1",
     * attaches logic to each, draws through checkValueOfInsertions, reads the form-wide rows,
     * shows the partial-submit button and, one second later, hides the questions stored as
     * skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && view != null) {
            if (!isLoaded) {
                isLoaded = true;
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                getViewOnType = new GetViewOnType((Activity) mContext);

                // Group and section pages set the buttons the same way: Back is hidden only on the
                // first page, and Submit appears only on the last.
                if (strGroupId != null) {
                    if (isFirstPage) {
                        tvBackQuestion.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvBackQuestion.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    }
                    if (!isLastPage) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.submit);
                    }

                } else {
                    if (isFirstPage) {
                        tvBackQuestion.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvBackQuestion.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    }
                    if (!isLastPage) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.submit);
                    }

                }

                //Check this question entry is present in Local DB
                List<FormQuestionDbModel> list = new ArrayList<>();
                try {
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

                    // The group id is checked first here, while checkValueOfInsertions checks the
                    // section id first; the two agree whenever only one id is set.
                    if (strGroupId != null) {
                        list = followUpQuestionAnswerTable.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId);
                    } else if (strSectionId != null) {
                        list = followUpQuestionAnswerTable.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId, strGenerateId);
                    }

                    for (int i = 0; i < list.size(); i++) {

                        //Question Title Replacement Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                        //AutoFill Question Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                        LogicModel logicModel = new LogicModel();
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                        //Validation Conditions Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, list.get(i).questionId);

                        //Field Skip Pattern Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern =fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                        list.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                formQuestionList = new ArrayList<>();

                // Stored rows for this generate id mean the page was opened before, so isLocalDB
                // is set and checkValueOfInsertions keeps them; otherwise the rows read with "-1"
                // are used and written fresh.
                if (list != null && list.size() > 0) {
                    isLocalDB = true;
                    formQuestionList.addAll(list);
                } else {
                    try {
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

                        if (strGroupId != null) {
                            // These reads pass "-1" in place of the stakeholder and take no
                            // generate id.
                            list = followUpQuestionAnswerTable.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", strGroupId);
                        } else if (strSectionId != null) {
                            list = followUpQuestionAnswerTable.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", strSectionId);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            //Question Title Replacement Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                            //AutoFill Question Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(myDatabase);
                            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),strFormId, list.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable= new FormSkipPatternTable(myDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                            //Validation Conditions Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable =new ValidationConditionTable(myDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, list.get(i).questionId);

                            //Field Skip Pattern Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDatabase);
                            logicModel.field_skip_pattern =fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                            list.get(i).logic = logicModel;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (list != null && list.size() > 0) {
                        formQuestionList.addAll(list);
                    }
                }



                // startDate is taken once per load and saved with every answer and sync row.
                startDate = SomaarthUtils.getCTimeStamp();


                // Drawing needs formQuestionList filled above; it also rewrites the stored rows
                // when isLocalDB is false.
                checkValueOfInsertions();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                // this.list covers the whole form, not just this page, and is read after drawing
                // so it includes rows just inserted.
                this.list = followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);

                listQuestion = new ArrayList<>();

                if (strGroupId != null) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable formQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    listQuestion.addAll(formQuestionAnswerTable1.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId));
                }

                // The partial-submit button belongs to the activity; every page that loads sets
                // itself as its listener, so the page loaded last handles it.
                tvSubmitPartially = getActivity().findViewById(R.id.tv_partially_submit);
                tvSubmitPartially.setVisibility(View.VISIBLE);
                tvSubmitPartially.setOnClickListener(this);



                // After one second every question stored as skipped has its card hidden; cards of
                // questions on other pages are not found in llMain and are left alone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Get Form Skip Pattern List and hide the skipped questions
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        List<FormQuestionDbModel> formSkipQuestionList= followUpQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(),appSession.getProjectId(),appSession.getActivityId(),appSession.getSubjectId(),strFormId,appSession.getUserLanguageId(),strStakeHolderId,strGenerateId);

                        if(formSkipQuestionList.size()>0) {
                            for (int i = 0; i < formSkipQuestionList.size(); i++) {
                                ViewGroup rootView = (ViewGroup) llMain.findViewById(Integer.parseInt(formSkipQuestionList.get(i).questionId));
                                if (rootView != null) {
                                    rootView.setVisibility(View.GONE);
                                }
                            }
                        }


                    }
                },1000);
            }
        }

    }

    /**
     * Waits briefly in the background, then validates and saves the page on the main thread.
     */

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        /**
         * Sleeps 100 ms on a worker thread while the dialog from onPreExecute is showing.
         */
        @Override
        protected Void doInBackground(Void[] objects) {
            try {
                Thread.sleep(100);
            }
            catch(Exception e){
                    e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // An empty question list dismisses the dialog and ends the task here, before any
            // saving.
            if (formQuestionList!=null && (formQuestionList.size() == 0)) {
                if (progressDialogBack != null)
                    progressDialogBack.dismiss();
                return;
            }

            // First pass: each question is validated with the answer view at the same index of
            // arlDBAnswerList. Required questions are checked only while their card is shown, so
            // hidden, skipped questions pass.
            boolean isLast = false ;
            isValidList = new ArrayList<>();
            for (int i = 0; i < formQuestionList.size(); i++) {
                if(i==(formQuestionList.size()-1))
                    isLast = true ;
                isValid = true;
                viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    String strRequired = formQuestionList.get(i).required;
                    if (strRequired != null) {
                        if (formQuestionList.get(i).required.equalsIgnoreCase("1")) {
                            if (viewAnswer.isShown())
                                isValid = validationOfAllView.doValidationOnView(
                                        viewAnswer,
                                        arlDBAnswerList.get(i).questionData.questionType,
                                        formQuestionList.get(i).matrixType,
                                        formQuestionList.get(i));
                        }
                    }

                    if (isValid) {
                        // Required sub-questions of a MultipleFields question are validated the
                        // same way, and the first failure ends the sub-loop.
                        if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0)
                                for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                    if ((arlDBMultiAnswerList.get(j).multiFieldId).equalsIgnoreCase(formQuestionList.get(i).questionId)) {

                                        if (arlDBMultiAnswerList.get(j).questionData.required != null && arlDBMultiAnswerList.get(j).questionData.required.equalsIgnoreCase("1")) {
                                            ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                            if (viewMulti.isShown())
                                                isValid = validationOfAllView.doValidationOnView(
                                                        viewMulti,
                                                        arlDBMultiAnswerList.get(j).questionData.questionType,
                                                        arlDBMultiAnswerList.get(j).questionData.matrixType,
                                                        arlDBMultiAnswerList.get(j).questionData);
                                            if (!isValid) {
                                                break;
                                            }
                                        }

                                    }
                                }
                        }
                    }

                    if (isValid) {
                        // A non-empty answer in a shown view is validated even when the question
                        // is optional.
                        String strAnswer = getViewOnType.getAnswerByView(
                                arlDBAnswerList.get(i).questionData.questionType,
                                viewAnswer,
                                formQuestionList.get(i));
                        if (strAnswer.length() > 0)
                            if (viewAnswer.isShown())
                                isValid = validationOfAllView.doValidationOnView(
                                        viewAnswer,
                                        arlDBAnswerList.get(i).questionData.questionType,
                                        formQuestionList.get(i).matrixType,
                                        formQuestionList.get(i));

                        // Date questions may carry a comparison rule: the validation condition's
                        // JSON expression holds, under key "1", an array whose entries 1 to 5 are
                        // the operator, form id, form type, question id and message.
                        if (formQuestionList.get(i).questionType.toString().equalsIgnoreCase("Date")) {
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                            String expression = "", msg = "", key = "", key_group = "", key_field = "", key_value = "";
                            JSONArray array = null;
                            List<ValidationConditionModel> arlValidationCondition = new ValidationConditionTable(myDatabase).getValidationCondition(appSession.getUserId(), strFormId, formQuestionList.get(i).questionId);
                            if (arlValidationCondition != null && arlValidationCondition.size() > 0) {
                                for (int k = 0; k < arlValidationCondition.size(); k++) {
                                    if (formQuestionList.get(i).questionId.equalsIgnoreCase(arlValidationCondition.get(k).ID)) {
                                        expression = arlValidationCondition.get(k).expression;

                                        JSONObject obj1 = new JSONObject(expression);
                                        array = (JSONArray) obj1.get("1");
                                        break;
                                    }
                                }
                            }

                            // Date rules apply only when a validation condition exists for this question
                            if (array != null) {
                                if (array.length() > 0) {
                                    key = (String) array.get(1);
                                    key_group = (String) array.get(2);
                                    key_field = (String) array.get(3);
                                    key_value = (String) array.get(4);
                                    msg = (String) array.get(5);
                                }

                                String answerId = "";
                                // A rule pointing to another form reads the other answer from that
                                // form type's table, trying SyncCreateStakeHolderTable when the
                                // stakeholder view has none; a rule on this form reads the
                                // follow-up table.
                                if (key_group != null && !key_group.equalsIgnoreCase(strFormId)) {
                                    if (key_field != null && key_field.equalsIgnoreCase("Stack Holder Form")) {
                                        try {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            answerId = new StakeholderViewDetailTable(myDatabase)
                                                    .getAnswerByIdStakeHolder(appSession.getUserId(),
                                                            key_value, key_group,
                                                            strStakeHolderId);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerId = "";
                                        }
                                        if (answerId.equalsIgnoreCase(""))
                                            try {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new SyncCreateStakeHolderTable(myDatabase)
                                                        .getAnswerStakeholder(
                                                                appSession.getUserId(), key_value, strStakeHolderId
                                                        );
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                    } else {
                                        try {
                                            if (key_field != null && key_field.equalsIgnoreCase("Screening Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new SyncScreeningFormTable(myDatabase).getAnswerOfQuestionIdStake
                                                        (appSession.getUserId(), key_value, key_group,
                                                                strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Potential Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new PotentialFollowUpQuestionAnswerTable(myDatabase)
                                                        .getAnswerByIdStakeHolder(appSession.getUserId(),
                                                                key_value, key_group,
                                                                strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Study Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Tracking Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new TrackingQuestionAnswerTable(myDatabase)
                                                        .getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                                key_value, key_group,
                                                                appSession.getUserLanguageId(),
                                                                strStakeHolderId);
                                            } else if (key_field != null && key_field.equalsIgnoreCase("Medical Report Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new MedicalFormQuestionAnswerTable(myDatabase,
                                                        mContext
                                                ).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);

                                            } else if (key_field != null && key_field.equalsIgnoreCase("Contact Us Form")) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                answerId = new ContactInfoFormQuestionAnswerTable(myDatabase).getAnswerOfQuestionIdStake(appSession.getUserId(),
                                                        key_value, key_group,
                                                        appSession.getUserLanguageId(),
                                                        strStakeHolderId);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            answerId = "";
                                        }
                                    }
                                } else {
                                    try {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        answerId = new FollowUpQuestionAnswerTable(myDatabase).getAnswerByIdStakeHolder(appSession.getUserId(),
                                                key_value, key_group,
                                                strStakeHolderId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        answerId = "";
                                    }
                                }

                                Date dt = null;
                                Date dt1 = null;

                                // Empty answers and the preset strings give no date, so no
                                // comparison is made. A value with "-" is parsed year-first when
                                // its first part is longer than two characters, otherwise
                                // day-first; text without "-" goes to the Date string constructor.
                                // A parse failure is caught at the end of this iteration, printed,
                                // and the loop goes on.
                                if (strAnswer != null)
                                if (!strAnswer.equalsIgnoreCase("") && !strAnswer.equalsIgnoreCase("99-99-9999") &&
                                            !strAnswer.equalsIgnoreCase("99-99-9999 99:99") &&
                                            !strAnswer.equalsIgnoreCase("99:99") &&
                                            !strAnswer.equalsIgnoreCase("9999999999999999")) {
                                        if(strAnswer.contains("-")) {
                                            SimpleDateFormat newFormat;
                                            if (strAnswer.split("-")[0].length() > 2) {
                                                newFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                newFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            dt = newFormat.parse(strAnswer);
                                        } else {
                                            dt = new Date(strAnswer);
                                        }
                                }

                                if (answerId != null) {
                                    if (!answerId.equalsIgnoreCase("") && !answerId.equalsIgnoreCase("99-99-9999") &&
                                            !answerId.equalsIgnoreCase("99-99-9999 99:99") &&
                                            !answerId.equalsIgnoreCase("99:99") &&
                                            !answerId.equalsIgnoreCase("9999999999999999")) {
                                        if (answerId.contains("-")) {
                                            SimpleDateFormat newFormat;
                                            if (answerId.split("-")[0].length() > 2) {
                                                newFormat = new SimpleDateFormat("yyyy-MM-dd");
                                            } else {
                                                newFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            }
                                            dt1 = newFormat.parse(answerId);
                                        } else {
                                            dt1 = new Date(answerId);
                                        }
                                    }
                                }

                                // With no question id configured, or "none", no comparison is
                                // made; both dates must exist as well.
                                if (key_value == null || key_value.equalsIgnoreCase("") || key_value.equalsIgnoreCase("none"))
                                {
                                } else {

                                    if (dt != null && dt1 != null) {

                                    // Example: "<" passes when this date is before the other one,
                                    // and "!=" fails only on equal dates. A failure shows the
                                    // rule's message and marks the question invalid.
                                    switch (key) {
                                        case "<":
                                            if (dt.before(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case ">":
                                            if (dt.after(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case "<=":
                                            if (dt.equals(dt1) || dt.before(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;

                                            }
                                            break;
                                        case ">=":
                                            if (dt.equals(dt1) || dt.after(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }
                                            break;
                                        case "=":

                                            if (dt.equals(dt1)) {
                                                isValid = true;
                                            } else {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            }

                                            break;
                                        case "!=":

                                            if (dt.equals(dt1)) {
                                                CommonUtils.showToast(mContext, msg, true);
                                                isValid = false;
                                            } else {
                                                isValid = true;
                                            }

                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The loop stops at the first invalid question, so isValid is false after the
                    // loop when a question failed.
                    if (!isValid)
                        break;
                }catch (Exception e){e.printStackTrace();}
            }

            if (isValid) {
                // On a group page, every row of the form that is not on this page gets skip flag 0
                // before saving.
                if (strGroupId != null) {
                    for(int i=0;i<list.size();i++) {
                        try {
                            boolean isQuestionAvailable = false;
                            for (int j = 0; j < formQuestionList.size(); j++) {
                                if (list.get(i).questionId.equalsIgnoreCase(formQuestionList.get(j).questionId)) {
                                    isQuestionAvailable = true;
                                    break;
                                }
                            }
                            if (!isQuestionAvailable) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                new FollowUpQuestionAnswerTable(myDatabase)
                                        .updateSkipQuestion(appSession.getUserId(),
                                                list.get(i).questionId,
                                                strFormId,
                                                appSession.getUserLanguageId(),
                                                strStakeHolderId,
                                                0, strGenerateId);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }

                    }
                }
                boolean isLastQuestion = false ;
                // Second pass: each answer is read again, field and form skip rules are applied,
                // and sub-answers and the answer are saved.
                for (int i = 0; i < formQuestionList.size(); i++) {
                    if(i == (formQuestionList.size()-1)) {
                        isLastQuestion = true;
                    }
                    viewAnswer = llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));

                    String strAnswer = getViewOnType.getAnswerByView(
                            arlDBAnswerList.get(i).questionData.questionType,
                            viewAnswer,
                            formQuestionList.get(i));

                    String strQuestionType  = formQuestionList.get(i).questionType;
                        strQuestionType     = strQuestionType.toLowerCase();

                    if (strQuestionType.equals("checkbox") || strQuestionType.equals("radio") || strQuestionType.equals("dropdown")) {
                        for(OptionsModel optionsModel : formQuestionList.get(i).options) {
                            if (optionsModel.value.equalsIgnoreCase(strAnswer)) {
                                if(optionsModel.followup_form_id != null && optionsModel.followup_form_id.trim().length() > 0) {
                                    listOut.add(true);
                                } else {
                                    listOut.add(false);
                                }
                            } else {
                                listOut.add(false);
                            }
                        }
                    }

                    /* Field skip logic */
                        skipFields(strAnswer,
                                formQuestionList.get(i).logic.field_skip_pattern,
                                formQuestionList.get(i).formId,
                                appSession.getUserLanguageId(),
                                formQuestionList.get(i).stakeHolderId,
                                true,
                                formQuestionList.get(i).options
                        );

                    /* Form skip logic */
                    skipForm(strAnswer,
                            formQuestionList.get(i).logic.form_skip_pattern,
                            strStakeHolderId,
                            formQuestionList.get(i).options,
                            true
                    );


                    // Sub-answers are saved under their parent, flagged answered when non-blank,
                    // with questionPointer and startDate.
                    if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null && arlDBMultiAnswerList.size() > 0) {
                            for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionList.get(i).questionId)) continue;
                                ViewGroup viewMulti = llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                String strMulti = getViewOnType.getAnswerByView(
                                        arlDBMultiAnswerList.get(j).questionData.questionType,
                                        viewMulti,
                                        arlDBMultiAnswerList.get(j).questionData);

                                try {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    String strIsQuestionAnswered = "0";
                                    if (strMulti.trim().length() != 0)
                                        strIsQuestionAnswered = "1";
                                    new FollowUpMultifieldAnswerTable(myDatabase).submitAnswerByQuestion(appSession.getUserId(),
                                            formQuestionList.get(i).questionId,
                                            arlDBMultiAnswerList.get(j).questionData.questionId,
                                            strMulti,
                                            strIsQuestionAnswered, "1",
                                            strFormId,
                                            appSession.getUserLanguageId(),
                                            0,
                                            questionPointer,
                                            strStakeHolderId,
                                            startDate, strGenerateId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Save errors are printed and the loop carries on with the next question.
                    try {
                        saveValueOfAnswerInDatabase(formQuestionList.get(i).questionId,
                                appSession.getUserId(), strAnswer, "1", i);
                        if (strQuestionType.equalsIgnoreCase("audio")) {
                        }
                    }catch (Exception e){e.printStackTrace();}
                }

                // When every question passed, the pager moves one page forward unless the button
                // reads Submit, compared as literal text ignoring case.
                if (isLast && isLastQuestion) {
                    String nextText = tvNext.getText().toString();
                    if (!nextText.equalsIgnoreCase("Submit")) {
                        try {
                            if (strGroupId != null) {
                                vpGroup.setCurrentItem(vpGroup.getCurrentItem() + 1);
                            } else {
                                vpSection.setCurrentItem(vpSection.getCurrentItem() + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // On the Submit page the wait dialog closes first, then submitData shows its
                    // own dialogs.
                    questionPointer++;

                    String nextText = tvNext.getText().toString();
                    if (nextText.equalsIgnoreCase("Submit")) {

                        if (progressDialogBack != null)
                            progressDialogBack.dismiss();

                        submitData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The dialog is dismissed whenever this point is reached, whether or not validation
            // passed. The early return for an empty question list dismisses it itself.
            if (progressDialogBack != null)
                progressDialogBack.dismiss();
        }

		/**
		 * Shows the wait dialog on the main thread before the sleep starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogBack = ProgressDialog.show(mContext, "",
					"Please wait..");
		}
    }

	/**
	 * Saves the page without validation and ends the form as incomplete: each answer and
	 * sub-answer is stored and skip rules are applied, then every row of the form goes into one
	 * sync row with status incomplete, the form list is marked incomplete and the activity
	 * finishes.
	 */
	class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String answer = "";
			// Index i is paired with arlDBAnswerList exactly as in the Next task.
			for (int i = 0; i < formQuestionList.size(); i++) {
				viewAnswer = (ViewGroup) llMain.findViewById(Integer
						.parseInt(arlDBAnswerList.get(i).viewId));
				answer = getViewOnType.getAnswerByView(
						arlDBAnswerList.get(i).questionData.questionType,
						viewAnswer, formQuestionList.get(i));
				skipFields(answer, formQuestionList.get(i).logic.field_skip_pattern,
						formQuestionList.get(i).formId, appSession.getUserLanguageId(),
						formQuestionList.get(i).stakeHolderId, true,
						formQuestionList.get(i).options);
				skipForm(answer, formQuestionList.get(i).logic.form_skip_pattern,
						strStakeHolderId, formQuestionList.get(i).options,
						true);

				if (formQuestionList.get(i).questionType
						.equalsIgnoreCase("MultipleFields")) {
					if (arlDBMultiAnswerList != null
							&& arlDBMultiAnswerList.size() > 0) {
						// Only entries whose multiFieldId is the parent question at index i are
						// written under it.
						for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
							if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionList.get(i).questionId)) continue;
							ViewGroup llMain1 = (ViewGroup) llMain
									.findViewById(Integer.parseInt(arlDBMultiAnswerList
											.get(j).viewId));
							String strAnsEx = getViewOnType
									.getAnswerByView(
											arlDBMultiAnswerList
													.get(j).questionData.questionType,
											llMain1,
											arlDBMultiAnswerList
													.get(j).questionData);

							try {

								FollowUpMultifieldAnswerTable multiAnswerTableEx = new FollowUpMultifieldAnswerTable(
										mContext);
								String strFlag = "0";
								if (strAnsEx.trim().length() != 0) {
									strFlag = "1";
								}
	multiAnswerTableEx.submitAnswerByQuestion(
			appSession.getUserId(),
			formQuestionList.get(i).questionId,
			arlDBMultiAnswerList.get(j).questionData.questionId,
			strAnsEx,
			strFlag,
			"1",
			strFormId,
			appSession.getUserLanguageId(),
			0,
			questionPointer,
			strStakeHolderId,
			startDate, strGenerateId);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}
				try {
					saveValueOfAnswerInDatabase(
							formQuestionList.get(i).questionId,
							appSession.getUserId(), answer, "1", i);
					// The save runs before this lookup, so when questionPointer is not a valid
					// index the exception is caught after the answer is already stored.
					if (formQuestionList.get(questionPointer).questionType
							.toLowerCase().equalsIgnoreCase("audio")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			List<AnswerFormData> arlAnswers = new ArrayList<AnswerFormData>();

			List<FormQuestionDbModel> list1 = new ArrayList<FormQuestionDbModel>();
			list1.addAll(getAllDataFromDatabase());
			if (list1.size() > 0) {
				for (int i = 0; i < list1.size(); i++) {
					AnswerFormData answer1 = new AnswerFormData();
					answer1.question_id = list1.get(i).questionId;
					answer1.question_answer = (list1.get(i).answer != null ? list1.get(i).answer
							: "");
					answer1.question_key = list1.get(i).questionKey;
					answer1.question_title = list1.get(i).questionTitle;
					answer1.question_type = list1.get(i).questionType;
					// Signature, video, audio and image answers are registered in
					// AllAnswerImagesTable; file answers are not.
					arlAnswers.add(answer1);

					// insert media answers into the answer images table
					if (list1.get(i).questionType.equalsIgnoreCase("signature")
							|| list1.get(i).questionType.equalsIgnoreCase("video") || list1.get(i).questionType.equalsIgnoreCase("audio")
							|| list1.get(i).questionType.equalsIgnoreCase("image")) {
						if (answer1.question_answer != null) {
							if (!answer1.question_answer.equalsIgnoreCase("")) {
								if (!myDatabase.isOpen()) {
									myDatabase = DbHelper
											.getInstanceDC(mContext).getWritableDatabase();
								}
								AllAnswerImagesTable objTable = new AllAnswerImagesTable(
										myDatabase);
								objTable.insertToTable(appSession.getUserId(),
										strProjectId, strSubjectId,
										strStakeHolderId, strFormId,
										list1.get(i).questionId,
										list1.get(i).answer, strGenerateId,
										strUID);
							}
						}
					}
				}
			}

			// The flag here is 0 whether or not the page came from QC, unlike the completed save.
			SyncFollowUpTable syncEx = new SyncFollowUpTable(mContext);
			syncEx.insertToTable(arlAnswers, appSession.getUserId(),
					appSession.getProjectId(),
					appSession.getRoleId(), strFormId,
					strStakeHolderId, SomaarthUtils.getCTimeStamp(),
					"incomplete", 0,
					strBatchId, latitude, longitude,
					appSession.getActivityId(), appSession.getSubjectId(),
					startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

			Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
			// The status is set before the activity finishes; nothing waits for a sync.
			updateFormList("incomplete");
			if (progressDialogBack != null) {
				progressDialogBack.dismiss();
			}
			((Activity) mContext).finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogBack = ProgressDialog.show(mContext, "",
					"Please wait..");
		}
	}
}
