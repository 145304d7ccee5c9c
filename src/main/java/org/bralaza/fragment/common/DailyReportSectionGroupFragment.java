/*
 * Shows one page of a paged daily report form and saves its answers. It stores the question
 * definitions passed in the arguments in a local question table, reads back the questions of its
 * section or group, and adds each question's title, images, instructions and answer widget to
 * llMain. Pressing Next validates every question on the page, saves the answers and multi-field
 * child answers, applies field and form skip patterns, and moves the ViewPager forward when all
 * are valid. On the last page, once location permission and a provider are available, it gathers
 * every stored answer. It then posts them to the API or writes them to the sync table, resets
 * stored answers and opens the confirmation screen.
 */
package org.bralaza.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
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

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.MultiFieldDailyReportFormNewTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.SyncStudyFormTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.SomaarthUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Fragment for a single form page. It receives its own Next and Back clicks, and acts as the
 * LocationTracker callback, so location fixes arrive through gotLocation and update latitude and
 * longitude.
 */
public class DailyReportSectionGroupFragment extends Fragment implements View.OnClickListener, LocationResult {
    private Context mContext;
    private View view;
    /**
     * Whichever of these is non-null picks the query that loads the page's questions. The section
     * id wins when both are set.
     */
    private String strSectionId, strGroupId;
    /**
     * llMain comes from the inflated layout and holds every question of the page. llAnswer and
     * llMultiField are created again for each question in setView.
     */
    private LinearLayout llMain, llAnswer, llMultiField, llWiseAnswer, llWiseMultiField;
    /**
     * Looked up in the host activity's layout, not in this fragment's view. Next moves it forward
     * one page.
     */
    private ViewPager vpSection;
    /**
     * Answer widget of the most recently built top-level question.
     */
    private ViewGroup viewGroup;
    /**
     * Reassigned for every question in setValueToScreen, so after the page is built these fields
     * point at the last question's views.
     */
    private TextView tvBackQuestion, tvLeft, tvRight, tvInst, tvInstruction, tvQuestions, tvWiseQuestionTitle, tvWiseQuesKey, tvWiseInst, tvWiseInstruction, tvNext;
    private ImageView ivQuestionImage, ivInstructionImage, ivWiseQuestionImage, ivWiseInstructionImage;
    /**
     * Questions shown on this page, in display order. In onClick, index i here is paired with
     * index i of arlDBAnswerList.
     */
    private List<FormQuestionDbModel> formQuestionList = new ArrayList<>();
    /**
     * Full question row last fetched by id in checkValueOfInsertions, then passed to
     * setValueToScreen.
     */
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Starts at 0. It is raised once for each question saved in onClick and lowered once before
     * the final submit. checkValueOfInsertions compares it with maxQuestions.
     */
    private int questionPointer = 0;
    /**
     * One entry per top-level answer widget, holding the widget's view id as a string and the
     * question it belongs to. It is filled in setView and read in onClick.
     */
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    /**
     * Child questions of the multi-field question currently being built. It is cleared before each
     * reload.
     */
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    /**
     * One entry per child answer widget. multiFieldId holds the parent question id, so onClick
     * saves only the children of the parent being processed.
     */
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    /**
     * Most of these come from the fragment arguments. latitude and longitude are overwritten by
     * gotLocation and again from LocationSession before submit, and startDate is set in setData.
     */
    private String strFormId, strStakeHolderId, strBatchId, strQcType, latitude, longitude, startDate;
    /**
     * Number of questions on the page. It stays 0 when the query returns nothing.
     */
    private int maxQuestions;
    private AppSession appSession;
    /**
     * Question definitions passed under "form_array". They are inserted into the local table in
     * setData and searched by basic.question_id for multi-field parents in setView.
     */
    private List<QuestionDetailsModel> formQuestionDbModelList;
    private LocationTracker locationTracker;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    /**
     * Chooses the 1 or 0 flag written with the offline sync record.
     */
    private boolean isFromQC;
    /**
     * A value of 1 forces the offline path at submit even when the device is online.
     */
    private int isOffline;

    /**
     * Switches the button label to Submit and enables the final submit in onClick.
     */
    private boolean isLastPage;

    /**
     * Copies the launch arguments into fields. getArguments() must return a bundle, since every
     * read dereferences it. mContext is already set here because onAttach runs before onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appSession = new AppSession(mContext);
        formQuestionDbModelList = new ArrayList<>();
        strFormId = getArguments().getString("form_id");
        strStakeHolderId = getArguments().getString("stakeholder_id");
        strBatchId = getArguments().getString("btach_id");
        strQcType = getArguments().getString("qc_type");
        latitude = getArguments().getString("latitude");
        longitude = getArguments().getString("longitude");
        isFromQC = getArguments().getBoolean("is_form_qc");
        // Defaults to 0 when the key is absent, so only an explicit 1 forces offline saving.
        isOffline = getArguments().getInt("is_synced", 0);



        strSectionId = getArguments().getString("section_id");
        strGroupId = getArguments().getString("group_id");
        isLastPage = getArguments().getBoolean("is_last");
        // Unchecked cast that replaces the empty list created above. The caller must store a List
        // of QuestionDetailsModel under this key, because setData and setView iterate it.
        formQuestionDbModelList = ((List<QuestionDetailsModel>) getArguments().getSerializable("form_array"));

        // Registers this fragment as the receiver of location results, which arrive in
        // gotLocation.
        locationTracker = LocationTracker.getInstance(mContext, this);
    }

    /**
     * getIds must run before setData, because setData writes into tvNext and llMain. Listeners are
     * attached last, once the views exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(org.bralaza.R.layout.layout_question_selection, container, false);
        getIds();
        setData();
        setListeners();
        return view;
    }

    /**
     * To get view IDs
     */

    private void getIds() {
        llMain = view.findViewById(org.bralaza.R.id.llMain);
        // Found through getActivity(), so the host activity's layout must contain vpSelection for
        // Next to move the pager.
        vpSection = getActivity().findViewById(org.bralaza.R.id.vpSelection);
        tvBackQuestion = view.findViewById(org.bralaza.R.id.tvBackQuestion);
        tvLeft = view.findViewById(org.bralaza.R.id.tvLeft);
        tvRight = view.findViewById(org.bralaza.R.id.tvRight);
        tvNext = view.findViewById(org.bralaza.R.id.tvNext);
    }

    /**
     * To set data at screen
     */


    private void setData() {
        // The cast requires the attached context to be an Activity. Each answer widget on the page
        // is built through this single instance.
        getViewOnType = new GetViewOnType(((Activity) mContext));
        // getAllDataFromDatabase later compares this label with the submit string to choose its
        // query, so the label also decides which answers are gathered.
        tvNext.setText((isLastPage ? org.bralaza.R.string.submit : org.bralaza.R.string.next));
        try {
            // The definitions are inserted before checkValueOfInsertions queries the same table. A
            // failure is only printed, and the page is then built from whatever rows already
            // exist.
            DailyReportFormNewTable formTable = new DailyReportFormNewTable(mContext);
            formTable.insertToTable(formQuestionDbModelList, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId(), strFormId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records when the page was set up. setOfflineData stores it as the start time of the
        // record.
        startDate = SomaarthUtils.getCTimeStamp();
        checkValueOfInsertions();

    }

    /**
     * Check and get value from database
     */
    private void checkValueOfInsertions() {
        // All three lists are cleared so that a repeated call rebuilds the page instead of
        // appending to it.
        formQuestionList.clear();
        arlDBAnswerList.clear();
        arlDBMultiAnswerList.clear();
        try {
            // When both ids are null no query runs, the list stays empty and nothing is drawn.
            if (strSectionId != null) {
                formQuestionList.addAll(new DailyReportFormNewTable(mContext).getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(),
                        appSession.getUserLanguageId(), strSectionId));
            } else if (strGroupId != null) {
                formQuestionList.addAll(new DailyReportFormNewTable(mContext).getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(),
                        appSession.getUserLanguageId(), strGroupId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (formQuestionList != null && formQuestionList.size() != 0) {
            maxQuestions = formQuestionList.size();
        }
        // On a fresh fragment questionPointer is 0, so views are built whenever the query returned
        // something. For example, 5 questions give 0 != 5. With an empty result both values are 0
        // and the block is skipped.
        if (questionPointer != maxQuestions) {
            if (formQuestionList != null && formQuestionList.size() > 0) {
                // Clears earlier views so a rebuild does not show questions twice.
                llMain.removeAllViews();
                for (int i = 0; i < formQuestionList.size(); i++) {
                    DailyReportFormNewTable questionTable = new DailyReportFormNewTable(mContext);
                    try {
                        // The row from the section or group query supplies only the question id.
                        // The full question, with options, help text and logic, is loaded here by
                        // that id and form.
                        formQuestionDbModel = questionTable.getNextQuestionById(appSession.getUserId(), formQuestionList.get(i).questionId, strFormId, appSession.getUserLanguageId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each call appends this question's views to the bottom of llMain, so the
                    // screen follows the list order.
                    setValueToScreen(formQuestionDbModel);
                }
            }
        }
    }

    /**
     * TO set value to screen
     */
    private void setValueToScreen(FormQuestionDbModel formData) {
        // New views for each question. Only the last question's views stay referenced by these
        // fields afterwards.
        tvQuestions = new TextView(mContext);
        tvInst = new TextView(mContext);
        tvInstruction = new TextView(mContext);

        ivQuestionImage = new ImageView(mContext);
        ivInstructionImage = new ImageView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 0);
        tvInstruction.setPadding(15, 5, 15, 10);
        tvQuestions.setPadding(15, 10, 15, 10);
        tvInstruction.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvInstruction.setTextColor(ContextCompat.getColor(mContext, org.bralaza.R.color.instruction_text_color));
        tvQuestions.setTextColor(ContextCompat.getColor(mContext, org.bralaza.R.color.black));

        // A non-null drawable means the title text maps to an image. The span covers the last
        // character of firstString, so that character is drawn as the image and secondString
        // follows as text.
        if (CommonUtils.getDrawable(mContext, formData.questionTitle) != null) {

            //If question contains image
            ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formData.questionTitle));
            SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            spannable.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
            tvQuestions.setText(spannable);
        } else {
            //If question contains normal text
            tvQuestions.setText((String.valueOf(Html.fromHtml(formData.questionTitle))).replaceAll("\n\n", ""));

        }


        // Picasso loads the image asynchronously. With no URL the empty ImageView is still added
        // to llMain.
        if (formData.questionImage != null && formData.questionImage.length() > 0) {
            Picasso.with(mContext).load(formData.questionImage).into(ivQuestionImage);
        }

        // When helptext is null both instruction views keep their default visibility and hold no
        // text.
        if (formData.helptext != null) {
            if (formData.helptext.instruction != null && formData.helptext.instruction.length() > 0) {

                tvInst.setVisibility(View.VISIBLE);
                tvInstruction.setVisibility(View.VISIBLE);
                if (CommonUtils.getDrawable(mContext, formData.helptext.instruction) != null) {

                    //If instruction contains image
                    ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, formData.helptext.instruction));
                    SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannable.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    tvInstruction.setText(spannable);
                } else {
                    //If instruction contains normal text
                    SpannableString spannable1 = new SpannableString(Html.fromHtml(formData.helptext.instruction));
                    tvInstruction.setText(spannable1.toString().trim());
                }
            } else {
                tvInst.setVisibility(View.GONE);
                tvInstruction.setVisibility(View.GONE);
            }

            // This check runs after the text check and sets tvInst again, so tvInst is shown only
            // when an instruction file exists. For example, instruction text with no file leaves
            // tvInstruction visible but tvInst gone.
            if (formData.helptext.instruction_file != null && formData.helptext.instruction_file.length() > 0) {
                tvInst.setVisibility(View.VISIBLE);
                ivInstructionImage.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(formData.helptext.instruction_file).into(ivInstructionImage);
            } else {
                tvInst.setVisibility(View.GONE);
                ivInstructionImage.setVisibility(View.GONE);
            }
        }


        /*Here is where we set the view*/
        setView(formData);

    }

    /**
     * To build the answer views of a question and add them to the screen
     */

    private void setView(FormQuestionDbModel questionData) {
        // Adding dynamic Layout
        llAnswer = new LinearLayout(mContext);
        llMultiField = new LinearLayout(mContext);

        // Both containers fill the width, wrap their content and sit 15 pixels below the view
        // above.
        final LinearLayout.LayoutParams lpWise1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpWise1.setMargins(0, 15, 0, 0);
        llAnswer.setLayoutParams(lpWise1);
        final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.setMargins(0, 15, 0, 0);
        llMultiField.setLayoutParams(params1);
        llMultiField.setOrientation(LinearLayout.VERTICAL);

        try {

            // Replaced for every question and every child. onClick validates the whole page with
            // whichever instance was created last.
            validationOfAllView = new ValidationOfAllView(((Activity) mContext), getViewOnType, questionData);
            // Builds the answer widget for the question's type. A CustomException jumps to the
            // catch below, so none of this question's views, including its title, are added.
            viewGroup = getViewOnType.getView(questionData);
            viewGroup.setLayoutParams(lpWise1);
            // The int cast keeps only the low 32 bits of the clock value, and removing "-" makes
            // the id non-negative. For example, -123456 becomes 123456. It is raised above the
            // last id given out so no two views share it.
            int id1 = CommonUtils.nextViewId();
            viewGroup.setId(id1);

            // Links the widget's id to its question. onClick parses viewId back to an int to find
            // the widget in llMain.
            FormAnswerDbModel answerModel = new FormAnswerDbModel();
            answerModel.viewId = String.valueOf(viewGroup.getId());
            answerModel.questionData = questionData;
            answerModel.questionId = questionData.questionId;
            arlDBAnswerList.add(answerModel);
            llAnswer.addView(viewGroup);
            // For a multi-field parent, the argument list is scanned for entries with the same
            // question id. Each match loads the parent's children from the multi-field table and
            // builds a stacked block for each child.
            if (questionData.questionType.equalsIgnoreCase("MultipleFields")) {
                for (int i = 0; i < formQuestionDbModelList.size(); i++) {
                    if (questionData.questionId.equalsIgnoreCase(formQuestionDbModelList.get(i).basic.question_id)) {
                        MultiFieldDailyReportFormNewTable multiTable = new MultiFieldDailyReportFormNewTable(mContext);
                        // Cleared so the list holds only the children of this parent.
                        if (arlDBMultiQuestionsList.size() > 0) {
                            arlDBMultiQuestionsList.clear();
                        }
                        arlDBMultiQuestionsList.addAll(multiTable.getAllQuestionAnswerList(appSession.getUserId(), questionData.questionId, appSession.getProjectId(),
                                appSession.getRoleId(), appSession.getUserLanguageId()));
                        for (FormQuestionDbModel childQuestion : arlDBMultiQuestionsList) {
                            // These locals shadow the fields of the same names, so the fields keep
                            // pointing at the parent question's views.
                            TextView tvQuestions = new TextView(mContext);
                            TextView tvInstruction = new TextView(mContext);
                            ImageView ivQuestionImage = new ImageView(mContext);
                            ImageView ivInstructionImage = new ImageView(mContext);
                            if (CommonUtils.getDrawable(mContext, childQuestion.questionTitle) != null) {

                                //If question contains image
                                ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, childQuestion.questionTitle));
                                SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                spannable.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                tvQuestions.setText(spannable);
                            } else {
                                //If question contains normal text
                                tvQuestions.setText((String.valueOf(Html.fromHtml(childQuestion.questionTitle))).replaceAll("\n\n", ""));
                            }

                            tvQuestions.setTextColor(ContextCompat.getColor(mContext, org.bralaza.R.color.black));
                        /*
                          If Question image
                         */
                            if (childQuestion.questionImage != null && childQuestion.questionImage.length() > 0) {

                                Picasso.with(mContext).load(childQuestion.questionImage).into(ivQuestionImage);
                            }

                        /*
                        If question contains instruction
                         */
                            if (childQuestion.helptext != null) {
                                if (childQuestion.helptext.instruction != null && childQuestion.helptext.instruction.length() > 0) {
                                    if (CommonUtils.getDrawable(mContext, childQuestion.helptext.instruction) != null) {

                                        //If instruction contains image
                                        ImageSpan is = new ImageSpan(CommonUtils.getDrawable(mContext, childQuestion.helptext.instruction));
                                        SpannableString spannable = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                                        spannable.setSpan(is, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                                        tvInstruction.setText(spannable);
                                    } else {
                                        //If instruction contains normal text
                                        SpannableString spannable1 = new SpannableString(Html.fromHtml(childQuestion.helptext.instruction));
                                        tvInstruction.setText(spannable1.toString().trim());
                                    }
                                }

                                if (childQuestion.helptext.instruction_file != null && childQuestion.helptext.instruction_file.length() > 0) {

                                    Picasso.with(mContext).load(childQuestion.helptext.instruction_file).into(ivInstructionImage);
                                }
                            }

                            /*
                             Answer View
                             */
                            validationOfAllView = new ValidationOfAllView(((Activity) mContext), getViewOnType, childQuestion);
                            ViewGroup viewGrp = getViewOnType.getView(childQuestion);
                            viewGrp.setLayoutParams(params1);
                            int id = CommonUtils.nextViewId();
                            viewGrp.setId(id);
                            tvQuestions.setTextSize(15);
                            tvQuestions.setLayoutParams(params1);
                            tvInstruction.setTextSize(15);
                            tvInstruction.setLayoutParams(params1);
                            viewGroup.setLayoutParams(params1);
                            // Each child appears as title, image, instruction, instruction image
                            // and then its answer widget, in a vertical stack.
                            llMultiField.addView(tvQuestions);
                            llMultiField.addView(ivQuestionImage);
                            llMultiField.addView(tvInstruction);
                            llMultiField.addView(ivInstructionImage);
                            llMultiField.addView(viewGrp);

                            //Adding to model list
                            FormAnswerDbModel answerModel1 = new FormAnswerDbModel();
                            answerModel1.viewId = String.valueOf(viewGrp.getId());
                            answerModel1.questionData = childQuestion;
                            // Tags the child with its parent's id. onClick uses the tag to save
                            // only the children of the parent question it is processing.
                            answerModel1.multiFieldId = questionData.questionId;
                            arlDBMultiAnswerList.add(answerModel1);
                        }

                    }
                }
            }

            // llMain order for a question: title, image, answer widget, multi-field children, then
            // the instruction label, text and image below the answer.
            llMain.addView(tvQuestions);
            llMain.addView(ivQuestionImage);
            llMain.addView(llAnswer);
            llMain.addView(llMultiField);
            llMain.addView(tvInst);
            llMain.addView(tvInstruction);
            llMain.addView(ivInstructionImage);

        } catch (CustomException e) {
            CommonUtils.showAlert(((Activity) mContext), e.toString());
        }

    }

    /**
     * To save value in database with respect to the selected view
     */
    private void saveValueOfAnswerInDatabase(String questionId1, String userId, String answer,
                                             String currentScore, int pos) {
        // The flag is "1" when the trimmed answer is non-empty and "0" otherwise. For example, "
        // " saves "0" and "5" saves "1". The flag goes to submitAnswerByQuestion along with the
        // score and the form and language ids.
        DailyReportFormNewTable questionTable = new DailyReportFormNewTable(mContext);
        String strVisiteValid = "";
        if (answer.trim().length() != 0) {
            strVisiteValid = "1";
        } else {
            strVisiteValid = "0";
        }
        questionTable.submitAnswerByQuestion(userId, questionId1, answer, strVisiteValid, currentScore, strFormId, appSession.getUserLanguageId());
    }


    /**
     * To set click listeners
     */

    private void setListeners() {
        // Both views send clicks to onClick, which acts only on tvNext.
        tvNext.setOnClickListener(this);
        tvBackQuestion.setOnClickListener(this);
    }

    /**
     * onClick Listener
     */
    @Override
    public void onClick(View v) {
        // Next validates and saves each question in turn, applies skip patterns, and advances the
        // pager when the whole page is valid. On the last page it also submits the form.
        if (v.getId() == org.bralaza.R.id.tvNext) {
            // An empty page returns at once, so the pager does not advance.
            if (formQuestionList != null && formQuestionList.size() == 0) {
                return;
            }
            boolean allValid = true;
            // Relies on arlDBAnswerList holding one entry per question in the same order as
            // formQuestionList.
            for (int i = 0; i < formQuestionList.size(); i++) {
                boolean flag = false;
                ViewGroup viewGroup = (ViewGroup) llMain.findViewById(Integer.parseInt(arlDBAnswerList.get(i).viewId));
                try {
                    // A required question ("1") is always validated. An optional one is validated
                    // only when its widget holds an answer, so an optional question left blank
                    // passes with flag true.
                    if (formQuestionList.get(i).required != null && formQuestionList.get(i).required.equalsIgnoreCase("1")) {
                        flag = validationOfAllView.doValidationOnView(viewGroup, arlDBAnswerList.get(i).questionData.questionType, formQuestionList.get(i).matrixType, arlDBAnswerList.get(i).questionData);
                        viewGroup.requestFocus();
                    } else {
                        flag = true;
                        if (getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewGroup, formQuestionList.get(i)).length() > 0) {
                            flag = validationOfAllView.doValidationOnView(viewGroup, arlDBAnswerList.get(i).questionData.questionType, formQuestionList.get(i).matrixType, arlDBAnswerList.get(i).questionData);
                            viewGroup.requestFocus();
                        } else {
                            flag = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // One invalid question does not stop later valid ones from being saved. It only
                // stops the pager from moving and the final submit from running.
                allValid = allValid && flag;
                if (flag) {
                    String answer = getViewOnType.getAnswerByView(arlDBAnswerList.get(i).questionData.questionType, viewGroup, formQuestionList.get(i));
                    // Skip patterns use the fresh answer with flag true, so matching fields and
                    // forms are marked as skipped. The question's logic object must be non-null.
                    skipFields(answer, formQuestionList.get(i).logic.field_skip_pattern, formQuestionList.get(i).formId, appSession.getUserLanguageId(), formQuestionList.get(i).stakeHolderId, true, formQuestionList.get(i).options);
                    skipForm(answer, formQuestionList.get(i).logic.form_skip_pattern, strStakeHolderId, formQuestionList.get(i).options, true);


                    //write for multi-field
                    if (formQuestionList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
                        if (arlDBMultiAnswerList != null) {
                            if (arlDBMultiAnswerList.size() > 0) {
                                for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
                                    if (!arlDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionList.get(i).questionId)) continue;
                                    ViewGroup viewGroup1 = (ViewGroup) llMain.findViewById(Integer.parseInt(arlDBMultiAnswerList.get(j).viewId));
                                    String strResultan1 = getViewOnType.getAnswerByView(arlDBMultiAnswerList.get(j).questionData.questionType, viewGroup1, arlDBMultiAnswerList.get(j).questionData);
                                    MultiFieldDailyReportFormNewTable questionTable1 = null;
                                    try {

                                        questionTable1 = new MultiFieldDailyReportFormNewTable(mContext);
                                        String flagVal = "";
                                        if (strResultan1.trim().length() != 0) {
                                            flagVal = "1";
                                        } else {
                                            flagVal = "0";
                                        }
                                        questionTable1.submitAnswerByQuestion(appSession.getUserId(), formQuestionList.get(i).questionId, arlDBMultiAnswerList.get(j).questionData.questionId, strResultan1, flagVal, "1", strFormId, appSession.getUserLanguageId());
                                    } catch (
                                            Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }


                    try {
                        // Every valid top-level answer is saved with score "1". The pos argument
                        // receives the question's index.
                        saveValueOfAnswerInDatabase(formQuestionList.get(i).questionId, appSession.getUserId(), answer, "1", i);
                        formQuestionList.get(questionPointer).questionType.toLowerCase().equalsIgnoreCase("audio");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        DailyReportFormNewTable questionTable = new DailyReportFormNewTable(mContext);

                        // Counts saved questions. The final submit below lowers it again by one.
                        questionPointer++;
                        // The last page is submitted once, after its last question, and only when
                        // every question of the page passed validation.
                        if (isLastPage && allValid && i == formQuestionList.size() - 1) {
                            // Check location Permission
                            if (CommonUtils.checkPermission(((Activity) mContext))) {
                                // Check GPS or network location provider enabled or not
                                LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                                // Submitting needs both the location permission and the GPS or the network
                                // location provider. Without the provider, the user is sent to the
                                // location settings screen (request code 100) and nothing is
                                // submitted.
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                                    // The coordinates saved with the form are whatever
                                    // LocationSession holds right after this update request.
                                    locationTracker.onUpdateLocation();
                                    LocationSession mLocSession = new LocationSession(mContext);
                                    latitude = mLocSession.getLatitude();
                                    longitude = mLocSession.getLongitude();

                                    // Undoes the increment made just above for this final
                                    // question.
                                    questionPointer--;
                                    List<FormQuestionDbModel> allDataArrayList = new ArrayList<>();
                                    // Reached only on the last page, where the label reads Submit,
                                    // so getAllDataFromDatabase uses its Submit query.
                                    allDataArrayList.addAll(getAllDataFromDatabase());
                                    // Posting needs both a connection and no forced-offline
                                    // argument. Otherwise the answers are written to the local
                                    // sync table.
                                    if (CommonUtils.isOnline(mContext) && isOffline != 1) {
                                        setOnlineData(allDataArrayList);
                                    } else {
                                        setOfflineData(allDataArrayList);
                                    }
                                } else {
                                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0,
                                            org.bralaza.R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // redirect to settings
                                                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), AppConstant.REQUEST_CODE_LOCATION);
                                                }
                                            });
                                }
                            } else {
                                // Only asks for the permission. Nothing is submitted, so the user
                                // has to press Submit again once it is granted.
                                CommonUtils.requestPermission(((Activity) mContext));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            // The pager moves forward one page once every question of the page passed validation.
            // A failure here is logged and does not undo the saved answers.
            if (allValid) {
                try {
                    // Runs on the last page too, right after the submit has started.
                    vpSection.setCurrentItem(vpSection.getCurrentItem() + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * The parameter shadows the field of the same name. Each stored question becomes an
     * AnswerFormData entry, with a null answer saved as "". The entries are written as one
     * completed record.
     */
    private void setOfflineData(List<FormQuestionDbModel> arlDBMultiQuestionsList) {
        List<AnswerFormData> surveyDetails = new ArrayList<>();
        if (arlDBMultiQuestionsList.size() > 0) {
            for (int i = 0; i < arlDBMultiQuestionsList.size(); i++) {
                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arlDBMultiQuestionsList.get(i).questionId;
                answerFormData.question_answer = (arlDBMultiQuestionsList.get(i).answer != null ? arlDBMultiQuestionsList.get(i).answer : "");
                answerFormData.question_key = arlDBMultiQuestionsList.get(i).questionKey;
                answerFormData.question_title = arlDBMultiQuestionsList.get(i).questionTitle;
                answerFormData.question_type = arlDBMultiQuestionsList.get(i).questionType;

                surveyDetails.add(answerFormData);
            }
        }

        // Both branches pass the same values except the QC flag, 1 or 0. The first and last
        // timestamps are taken when the record is written, and startDate is when the page was set
        // up.
        if (isFromQC) {
            new SyncStudyFormTable(mContext).insertToTable(surveyDetails, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 1, strBatchId, latitude, longitude,
                    appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        } else {
            new SyncStudyFormTable(mContext).insertToTable(surveyDetails, appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), strFormId, strStakeHolderId,
                    SomaarthUtils.getCTimeStamp(), "completed", 0, strBatchId, latitude, longitude,
                    appSession.getActivityId(), appSession.getSubjectId(), startDate, SomaarthUtils.getCTimeStamp());
        }
        // Marks the form completed in the stakeholder form list, then clears the stored answers so
        // the next fill starts blank.
        updateFormList("completed");
        try {
            new DailyReportFormNewTable(mContext).resetAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId(), strFormId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, FormConfirmationActivity.class);
        // Opens the confirmation screen with request code 6.
        this.startActivityForResult(intent, 6);
    }

    /**
     * For skip form based on the answer
     */
    private void skipForm(String answer, List<FormSkipPatternModel> formSkipPattern,
                          String stakeId, List<OptionsModel> options, boolean flag) {
        // For each form skip pattern, the answer is turned into option keys using that pattern's
        // question type and compared with the pattern's responses, trimmed and ignoring case. Each
        // match updates every form in the comma-separated skip_forms with 1 when flag is true, or
        // 0 otherwise.
        List<String> arlResponse = new ArrayList<>();
        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
        for (FormSkipPatternModel skipModel : formSkipPattern) {
            arlResponse = skipModel.response;
            List<String> arlAnswer = getFormattedAnswerKey(answer, options, skipModel.question_type);
            for (int i = 0; i < arlAnswer.size(); i++) {
                for (int j = 0; j < arlResponse.size(); j++) {
                    // Example: answer "Yes", an option valued "Yes" with key "1", and responses
                    // ["1"] match. With skip_forms "12,15", both forms 12 and 15 are updated. A
                    // repeated match updates the same forms again.
                    if (arlAnswer.get(i).trim().equalsIgnoreCase(arlResponse.get(j).trim())) {
                        String[] skipFormArr = skipModel.skip_forms.split(",");
                        for (int k = 0; k < skipFormArr.length; k++) {
                            if (flag) {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipFormArr[k], stakeId, 1);
                            } else {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipFormArr[k], stakeId, 0);
                            }
                        }
                    }
                }
            }
        }
        // The table is closed once, after all patterns are processed.
        stakeHolderFormListTable.closeDb();
    }

    /**
     * To get List of answer according to type of the answer
     */
    private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> options, String questionType) {
        List<String> arlAnswerKey = new ArrayList<>();
        // Maps answer text to option keys. The type is lowercased first, so a null type throws
        // here.
        switch (questionType.toLowerCase()) {

            case "radio":
            case "checkbox":
            case "multiple":
                // Multi-value types split on commas and match each trimmed part against the option
                // values. For example, "Red, Blue" gives "Red" and "Blue", and adds each matching
                // option's key.
                if (answer.length() > 0) {
                    String[] strArray = answer.split(",");
                    for (int i = 0; i < strArray.length; i++) {
                        for (int j = 0; j < options.size(); j++) {
                            if (strArray[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                                arlAnswerKey.add(options.get(j).key);
                            }
                        }
                    }
                    // The break sits inside the if, so an empty answer falls through to the
                    // single-value path below.
                    break;
                }
            case "dropdown":
            case "boolean":
            default:

                // The whole answer is compared as one value. In this path "A,B" matches only an
                // option whose value is "A,B". An option valued "" matches an empty answer.
                String[] strArray1 = {answer};
                for (int i = 0; i < strArray1.length; i++) {
                    for (int j = 0; j < options.size(); j++) {
                        if (strArray1[i].trim().equalsIgnoreCase(options.get(j).value.trim())) {
                            arlAnswerKey.add(options.get(j).key);
                        }
                    }
                }
                break;
        }
        return arlAnswerKey;
    }

    /**
     * For skip field based on the answer of form.
     */
    private void skipFields(String answer, List<FieldSkipPatternModel> fieldSkipPattern,
                            String strFormId, String userLanguageId, String stakeId, boolean flag, List<OptionsModel> optionsModels) {
        // Works like skipForm, but for questions in this form. The parameters strFormId and
        // userLanguageId shadow or repeat the fragment's values, and each matched question in
        // skip_questions is marked with 1 or 0 through updateSkipQuestion.
        List<String> arlResponse = new ArrayList<>();
        DailyReportFormNewTable dailyReportFormNewTable = new DailyReportFormNewTable(mContext);
        for (FieldSkipPatternModel fieldModel : fieldSkipPattern) {
            arlResponse = fieldModel.response;
            List<String> arlAnswer = getFormattedAnswerKey(answer, optionsModels, fieldModel.question_type);
            for (int i = 0; i < arlAnswer.size(); i++) {
                for (int j = 0; j < arlResponse.size(); j++) {
                    if (arlAnswer.get(i).trim().equalsIgnoreCase(arlResponse.get(j))) {
                        String[] skipQArr = fieldModel.skip_questions.split(",");
                        for (int k = 0; k < skipQArr.length; k++) {
                            if (flag) {
                                dailyReportFormNewTable.updateSkipQuestion(appSession.getUserId(), skipQArr[k], strFormId, userLanguageId, 1);
                            } else {
                                dailyReportFormNewTable.updateSkipQuestion(appSession.getUserId(), skipQArr[k], strFormId, userLanguageId, 0);
                            }
                        }
                    }
                }
            }
        }
        // Closes the table after all patterns are applied.
        dailyReportFormNewTable.closeDB();
    }


    /**
     * Set Online data ,This method is called when internet connection is available
     *
     * @param arraylist
     */
    private void setOnlineData(List<FormQuestionDbModel> arraylist) {

        // Builds the request payload. Media answers are read from their stored file paths and sent
        // as base64, and all other answers are sent as stored text, with null becoming "".
        List<AnswerFormData> arlbasicList = new ArrayList<>();
        if (arraylist.size() > 0) {
            for (int k = 0; k < arraylist.size(); k++) {

                AnswerFormData answerFormData = new AnswerFormData();
                answerFormData.question_id = arraylist.get(k).questionId;
                answerFormData.question_key = arraylist.get(k).questionKey;
                answerFormData.question_title = arraylist.get(k).questionTitle;
                answerFormData.question_type = arraylist.get(k).questionType;
                // Image, audio and signature files under 2097152 bytes (2 × 1024 × 1024) are
                // encoded. Larger files, or a read failure, send "".
                if (arraylist.get(k).questionType.equalsIgnoreCase("image") || arraylist.get(k).questionType.equalsIgnoreCase("audio") || arraylist.get(k).questionType.equalsIgnoreCase("signature")) {
                    try {
                        if (CommonUtils.getFileSizeInBytes(arraylist.get(k).answer) < 2097152) {
                            String imageFile = CommonUtils.toBase64(arraylist.get(k).answer);
                            answerFormData.question_answer = imageFile;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        answerFormData.question_answer = "";
                        e.printStackTrace();
                    }
                } else if (arraylist.get(k).questionType.equalsIgnoreCase("video") || arraylist.get(k).questionType.equalsIgnoreCase("file")) {
                    try {
                        if (CommonUtils.getFileSizeInBytes(arraylist.get(k).answer) > 2) {
                            String imageFile = CommonUtils.toBase64(arraylist.get(k).answer);
                            answerFormData.question_answer = imageFile;
                        } else {
                            answerFormData.question_answer = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (arraylist.get(k).questionType.equalsIgnoreCase("MultipleFields")) {


                    try {

                        // A MultipleFields answer is stored as a JSON array of JSON object
                        // strings. Each object supplies the child's id, key, title, type and
                        // answer, and media children follow the same size rules as above.
                        List<String> arrMultiData = new Gson().fromJson(arraylist.get(k).answer, ArrayList.class);
                        for (int m = 0; m < arrMultiData.size(); m++) {
                            JsonObject multiObj = new Gson().fromJson(arrMultiData.get(m), JsonObject.class);

                            AnswerForm answerForm = new AnswerForm();
                            answerForm.question_id = multiObj.get("question_id").getAsString();
                            answerForm.question_key = multiObj.get("question_key").getAsString();
                            answerForm.question_title = multiObj.get("question_title").getAsString();
                            answerForm.question_type = multiObj.get("question_type").getAsString();
                            if (answerForm.question_type.equalsIgnoreCase("image") || answerForm.question_type.equalsIgnoreCase("audio") || answerForm.question_type.equalsIgnoreCase("signature")) {
                                try {
                                    if (CommonUtils.getFileSizeInBytes(multiObj.get("question_answer").getAsString()) < 2097152) {
                                        String imageFile = CommonUtils.toBase64(multiObj.get("question_answer").getAsString());
                                        answerForm.question_answer = imageFile;
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    answerForm.question_answer = "";
                                    e.printStackTrace();
                                }
                            } else if (answerForm.question_type.equalsIgnoreCase("video") || answerForm.question_type.equalsIgnoreCase("file")) {
                                try {
                                    if (CommonUtils.getFileSizeInBytes(multiObj.get("question_answer").getAsString()) > 2) {
                                        String imageFile = CommonUtils.toBase64(multiObj.get("question_answer").getAsString());
                                        answerForm.question_answer = imageFile;
                                    } else {
                                        answerForm.question_answer = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                answerForm.question_answer = multiObj.get("question_answer").getAsString();
                            }
                            answerFormData.multifield_answer.add(answerForm);
                        }
                        Log.e("Data", arraylist.get(k).answer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    answerFormData.question_answer = (arraylist.get(k).answer != null ? arraylist.get(k).answer : "");
                }
                arlbasicList.add(answerFormData);
            }
        }
        // This path always submits with status "completed".
        submitFormAPI(arlbasicList, "completed");
    }

    /**
     * On Submit button press for API --
     *
     * @param arrayList
     */
    private void submitFormAPI(List<AnswerFormData> arrayList, final String status) {
        // The progress dialog stays up until the request succeeds or fails, and both callbacks
        // dismiss it.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(org.bralaza.R.string.please_wait));
        final FormSubmitModel formSubmitModel = new FormSubmitModel();
        formSubmitModel.project_id = appSession.getProjectId();
        formSubmitModel.activity_id = appSession.getActivityId();
        formSubmitModel.subject_id = appSession.getSubjectId();
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stackholder_id = strStakeHolderId;
        formSubmitModel.status = status;
        formSubmitModel.survey_detail = arrayList;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();
        // enqueue runs the request in the background, and Retrofit on Android delivers the
        // callbacks on the main thread.
        Call<ApiResponse> call = ApiExecutor.getApiService(mContext).apiSubmitStudyForm(formSubmitModel);
        System.out.println("API" + " " + "url ---" + call.request().url());
        System.out.println("API" + " " + "request  ---" + new Gson().toJson(formSubmitModel));
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    // Only a "200" responseCode acts on the result. For "incomplete" the activity
                    // just finishes. Otherwise stored answers are reset, the confirmation screen
                    // opens and the activity finishes.
                    if (response != null && response.body().responseCode != null) {
                        if (response.body().responseCode.equalsIgnoreCase("200")) {

                            if (status.equalsIgnoreCase("incomplete")) {
                                getActivity().finish();
                            } else {
                                DailyReportFormNewTable sTable = new DailyReportFormNewTable(mContext);
                                sTable.resetAnswer(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId(), strFormId);

                                Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The form list status is updated only when the server accepted the form with a
                // responseCode of "200". After any other reply, as on failure, it is not updated,
                // so the form and its stored answers stay for another submit.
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
                // A failed request only dismisses the dialog and logs the message. The form status
                // and stored answers stay unchanged, so the user can submit again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("API" + " " + "Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * TO update form list
     *
     * @param status
     */
    private void updateFormList(String status) {
        // Sets the form's status for this stakeholder in the local form list. A failure is only
        // printed.
        try {
            new StakeHolderFormListTable(mContext).updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers every stored question with its answer for the final submit. The query depends on the
     * button label, and both queries run for the current user, project, role and language.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabase() {
        DailyReportFormNewTable newTable = new DailyReportFormNewTable(mContext);
        List<FormQuestionDbModel> arlData = new ArrayList<>();
        // Both strings come from the same resources, so the label matches exactly when setData set
        // it to Submit on the last page.
        boolean isDataSaved = tvNext.getText().toString().equalsIgnoreCase((getString(org.bralaza.R.string.submit)));
        try {
            if (isDataSaved) {
                arlData.addAll(newTable.getAllQuestionAnswerListTwo(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId()));
            } else {
                arlData.addAll(newTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getRoleId(), appSession.getUserLanguageId()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return arlData;
    }

    /**
     * Attach context to fragment
     */

    @Override
    public void onAttach(Context context) {
        // Every other method reads mContext, and it is set here before onCreate runs.
        super.onAttach(context);
        mContext = context;
    }


    @Override
    public void gotLocation(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());


    }


}
