/*
 * Shows a full-screen dialog listing the questions that come before a given position in a form,
 * each with its saved answer. A getInstance factory stores the database, the question list and the
 * position in static fields, and it puts the string identifiers in the argument Bundle.
 * onCreateView reads the Bundle and then calls setData. setData walks the first pos questions and
 * picks the answer tables by form type name and by whether the question is a multiple-fields
 * question. It keeps only the questions that have an answer. The kept rows go to an inner
 * RecyclerView adapter, which shows each title with its answer as text, as a joined list of
 * sub-answers, or as an image loaded from a file path.
 */
package org.bralaza.fragment.collector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.MultiFieldScreenFormQuestionTable;
import org.bralaza.database.MultiFieldStackHolderQuestionTable;
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.household.HHCommonFormTable;
import org.bralaza.database.household.HHFollowUpFormTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHRegistrationFormTable;
import org.bralaza.database.household.HHSeroFormTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.database.household.MultifieldHHCommonFormTable;
import org.bralaza.database.household.MultifieldHHFollowupTable;
import org.bralaza.database.household.MultifieldHhRegistionTable;
import org.bralaza.databinding.DialogPreviewQuesitonBinding;
import org.bralaza.databinding.RowPreviousQuestionBinding;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;

/**
 * Handles clicks itself through View.OnClickListener, and only the close icon is wired to it.
 */
public class PreviewQuestionDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach, then used to build AppSession, to reopen the database and to inflate
     * adapter rows.
     */
    private Context mContext;
    /**
     * Static, so every instance shares it, and each getInstance call overwrites it. setData may
     * replace it with a freshly opened writable database when the current one is closed.
     */
    private static SQLiteDatabase mDataBase;
    private AppSession appSession;
    /**
     * Filled from the argument Bundle by getDataArguments. A key absent from the Bundle leaves its
     * field null on a new instance. setData calls equalsIgnoreCase on strFormType, so the
     * form_type argument must be present.
     */
    private String strProjectId, strFormName, strHHID,strFormType ,strActivityId, strSubjectId, strFormId, strStakeholderId;
    /**
     * Static, unlike the other identifiers, so it keeps the value from the most recent dialog
     * whose arguments carried generate_id.
     */
    private static String strGenerateId;
    private PreviewQuestionAdapter mAdapter;
    /**
     * Number of leading questions to preview. setData reads indices 0 to pos-1, so pos must not
     * exceed questions.size(). For example, pos 3 reads questions 0, 1 and 2, and pos 0 gives an
     * empty list.
     */
    private static int pos;
    /**
     * Static question list shared by all instances and set by each getInstance call. Only its
     * first pos entries are read.
     */
    private static List<FormQuestionDbModel> questions;
    /**
     * Created in onCreateView before setData runs. setData and the click wiring both depend on it
     * being inflated first.
     */
    private DialogPreviewQuesitonBinding binding;

    /**
     * Public no-argument constructor, which the fragment framework requires to recreate the
     * dialog. Data arrives through getInstance instead.
     */
    public PreviewQuestionDialog() {
    }


    /**
     * Copies each argument into its field only when the Bundle holds a non-null value for that
     * key. A missing key therefore leaves the field unchanged: null for instance fields, or the
     * earlier value for static strGenerateId.
     */
    private void getDataArguments() {
        if (getArguments() != null) {
            if (getArguments().getString("project_id") != null)
                strProjectId = getArguments().getString("project_id");
            if (getArguments().getString("activity_id") != null)
                strActivityId = getArguments().getString("activity_id");
            if (getArguments().getString("subject_id") != null)
                strSubjectId = getArguments().getString("subject_id");
            if (getArguments().getString("stakeholder_id") != null)
                strStakeholderId = getArguments().getString("stakeholder_id");
            if (getArguments().getString("form_id") != null)
                strFormId = getArguments().getString("form_id");
            if (getArguments().getString("form_type") != null)
                strFormType = getArguments().getString("form_type");
            if (getArguments().getString("form_name") != null)
                strFormName = getArguments().getString("form_name");
            if (getArguments().getString("generate_id") != null)
                strGenerateId = getArguments().getString("generate_id");
            if (getArguments().getString("hh_id") != null)
                strHHID = getArguments().getString("hh_id");
        }
    }

    /**
     * Shortest factory. It puts neither generate_id nor hh_id in the Bundle, so strHHID stays
     * null, and strGenerateId keeps whatever value it already held.
     */
    public static PreviewQuestionDialog getInstance(SQLiteDatabase mDataBase, String strProject_id, String strActivity_id,
                                                    String strSubject_id, String mFormId, String strFormTitle,String strFormType, String strStakeholderId,
                                                    List<FormQuestionDbModel> questions, int pos) {
        // The database, position and list are kept in static fields instead of the Bundle, so the
        // latest call decides what every dialog reads in setData.
        PreviewQuestionDialog.mDataBase = mDataBase;
        PreviewQuestionDialog.pos = pos;
        PreviewQuestionDialog.questions = questions;
        PreviewQuestionDialog dialog = new PreviewQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProject_id);
        bundle.putString("activity_id", strActivity_id);
        bundle.putString("subject_id", strSubject_id);
        bundle.putString("form_id", mFormId);
        bundle.putString("form_type", strFormType);
        bundle.putString("form_name", strFormTitle);
        bundle.putString("stakeholder_id", strStakeholderId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Same as the shorter factory, but it also stores generate_id. Follow Up, Tracking, Medical
     * Report and the listing and follow-up household branches pass this value to their tables.
     */
    public static PreviewQuestionDialog getInstance(SQLiteDatabase mDataBase, String strProject_id, String strActivity_id,
                                                    String strSubject_id, String mFormId, String strFormTitle,String strFormType, String strStakeholderId,
                                                    List<FormQuestionDbModel> questions, int pos,String generateId) {
        PreviewQuestionDialog.mDataBase = mDataBase;
        PreviewQuestionDialog.pos = pos;
        PreviewQuestionDialog.questions = questions;
        PreviewQuestionDialog dialog = new PreviewQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProject_id);
        bundle.putString("activity_id", strActivity_id);
        bundle.putString("subject_id", strSubject_id);
        bundle.putString("form_id", mFormId);
        bundle.putString("form_type", strFormType);
        bundle.putString("form_name", strFormTitle);
        bundle.putString("stakeholder_id", strStakeholderId);
        bundle.putString("generate_id",generateId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Full factory that also stores hh_id. In setData, only the Sero Survey and Individual Follow
     * Up branches read strHHID.
     */
    public static PreviewQuestionDialog getInstance(SQLiteDatabase mDataBase, String strProject_id, String strActivity_id,
                                                    String strSubject_id, String mFormId, String strFormTitle,String strFormType, String strStakeholderId,
                                                    List<FormQuestionDbModel> questions, int pos,String generateId,String hhId) {
        PreviewQuestionDialog.mDataBase = mDataBase;
        PreviewQuestionDialog.pos = pos;
        PreviewQuestionDialog.questions = questions;
        PreviewQuestionDialog dialog = new PreviewQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProject_id);
        bundle.putString("activity_id", strActivity_id);
        bundle.putString("subject_id", strSubject_id);
        bundle.putString("form_id", mFormId);
        bundle.putString("form_type", strFormType);
        bundle.putString("form_name", strFormTitle);
        bundle.putString("stakeholder_id", strStakeholderId);
        bundle.putString("generate_id",generateId);
        bundle.putString("hh_id",hhId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so mContext and appSession are ready
     * when setData reads the user id and language id.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        appSession = new AppSession(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, since the dialog attaches the returned root
        // itself.
        binding = (DialogPreviewQuesitonBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_preview_quesiton, container, false);
        // The arguments must be read before setData, because every table lookup uses the
        // identifiers they fill.
        getDataArguments();
        setData();
        binding.ivClose.setOnClickListener(this);
        // Shows the form_name argument. It stays empty when that argument was null.
        binding.tvFormName.setText(strFormName);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog window exists by onStart, so its size is set here. Both dimensions are
        // MATCH_PARENT, so the preview fills the screen instead of using the default dialog size.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds one AnswerFormData per previewed question, copying its id, title and type, then fills
     * either question_answer (a single string) or multifield_answer (a list) from the tables for
     * strFormType. For example, with form type Study Form and pos 2, where question 0 is text and
     * question 1 is multiple fields, question 0 reads FormActivityQuestionsTable and question 1
     * reads MultiFieldFormActivityQuestionsTable. Only answered questions reach the adapter.
     */
    private void setData() {
        List<AnswerFormData> list = new ArrayList<>();
        for (int i=0; i<pos;i++){
            AnswerFormData mAnswerFormData = new AnswerFormData();
            mAnswerFormData.question_id = questions.get(i).questionId;
            mAnswerFormData.question_title = questions.get(i).questionTitle;
            mAnswerFormData.question_type = questions.get(i).questionType;
            // Replaces the shared database with a writable one from DbHelper.getInstanceDC when it
            // has been closed, so the table objects below get an open connection.
            if (!mDataBase.isOpen())
                mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

            // Form types are matched case-insensitively against fixed names. A type that matches
            // none of them leaves both answer fields unset, so the row fails the filter below and
            // is not shown.
            if (strFormType.equalsIgnoreCase("Stack Holder Form")) {
                // getString resolves a resource, so the fragment must be attached while this loop
                // runs, which holds inside onCreateView.
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    List<AnswerForm> mAnswerForm = new MultiFieldStackHolderQuestionTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                }else {
                    // The reopen check also runs at the top of each loop pass, before either
                    // branch. Reassigning the static field also changes
                    // the database for later iterations and for other instances.
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // Single-answer stakeholder lookup, keyed by user, question, form and the
                    // user's language id rather than by the project identifiers.
                    String answer = new StakeHolderActivityQuestionsTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId, strFormId,
                                    appSession.getUserLanguageId());
                    mAnswerFormData.question_answer = answer;
                }
            } else if (strFormType.equalsIgnoreCase("Individual Listing Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Individual Listing passes strGenerateId as the last key of the multifield
                    // lookup.
                    List<AnswerForm> multifield_answer = new MultiFieldMemberRegistrationTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId, strActivityId, strSubjectId, strStakeholderId, strGenerateId);
                    mAnswerFormData.multifield_answer = multifield_answer;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new HHMemberRegistrationTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId, strGenerateId, strStakeholderId, strFormId);
                    mAnswerFormData.question_answer = answer;
                }
            } else if (strFormType.equalsIgnoreCase("Sero Survey Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Same multifield table as Individual Listing, but strHHID goes in the last
                    // position where that branch passes strGenerateId.
                    List<AnswerForm> mAnswerForm = new MultiFieldMemberRegistrationTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId, strHHID);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // The Sero single-answer lookup uses both household id and generate id in
                    // addition to stakeholder and form ids.
                    String answer = new HHSeroFormTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId, strStakeholderId, strFormId,strHHID,strGenerateId);
                    mAnswerFormData.question_answer = answer;
                }
            } else if (strFormType.equalsIgnoreCase("Household Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Household Form keys its multifield lookup by project, activity, subject and
                    // stakeholder, without generate or household ids.
                    List<AnswerForm> mAnswerForm = new MultifieldHHCommonFormTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new HHCommonFormTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId);
                    mAnswerFormData.question_answer = answer;
                }
            } else if (strFormType.equalsIgnoreCase("Individual Follow Up")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Individual Follow Up passes both strGenerateId and strHHID to its multifield
                    // table.
                    List<AnswerForm> multifield_answer = new MultifieldHHFollowupTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId, strActivityId, strSubjectId, strStakeholderId, strGenerateId,strHHID);
                    mAnswerFormData.multifield_answer = multifield_answer;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new HHFollowUpFormTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId, strStakeholderId, strFormId,strGenerateId,strHHID);
                    mAnswerFormData.question_answer = answer;
                }
            } else if (strFormType.equalsIgnoreCase("Household Listing Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Household Listing's multifield lookup takes no stakeholder id. Its
                    // single-answer lookup below uses the language id instead.
                    List<AnswerForm> mAnswerForm = new MultifieldHhRegistionTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new HHRegistrationFormTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strFormId, appSession.getUserLanguageId());
                    mAnswerFormData.question_answer = answer;
                }
            } else if(strFormType.equalsIgnoreCase("Study Form")){
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Study Form reads the general form-activity tables, keyed by project,
                    // activity, subject and stakeholder.
                    List<AnswerForm> mAnswerForm = new MultiFieldFormActivityQuestionsTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new FormActivityQuestionsTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId);
                    mAnswerFormData.question_answer = answer;
                }
            }
            else if (strFormType.equalsIgnoreCase("Screening Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Screening Form uses the same key set as Study Form, but with its own pair of
                    // tables.
                    List<AnswerForm> mAnswerForm = new MultiFieldScreenFormQuestionTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new ScreeningFormActivityQuetionTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId);
                    mAnswerFormData.question_answer = answer;
                }
            }
            else if (strFormType.equalsIgnoreCase("Follow Up Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Follow Up Form adds strGenerateId to both its multifield and single-answer
                    // lookups.
                    List<AnswerForm> mAnswerForm = new FollowUpMultifieldAnswerTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId,strGenerateId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new FollowUpQuestionAnswerTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId,strGenerateId);
                    mAnswerFormData.question_answer = answer;
                }
            }
            else if (strFormType.equalsIgnoreCase("Potential Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Potential Form uses the same key set as Study Form, without generate id.
                    List<AnswerForm> mAnswerForm = new PotentialMultifieldAnswerTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new PotentialFollowUpQuestionAnswerTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId);
                    mAnswerFormData.question_answer = answer;
                }
            }
            else if(strFormType.equalsIgnoreCase("Tracking Form")){
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    // Tracking Form passes strGenerateId to both lookups, like Follow Up Form.
                    List<AnswerForm> mAnswerForm = new MultiFieldTrackingQuestionAnswerTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId,strGenerateId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    String answer = new TrackingQuestionAnswerTable(mDataBase).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId,strGenerateId);
                    mAnswerFormData.question_answer = answer;
                }
            }
            else if (strFormType.equalsIgnoreCase("Medical Report Form")) {
                if (mAnswerFormData.question_type.equalsIgnoreCase(getString(R.string.multiple_fields))) {
                    List<AnswerForm> mAnswerForm = new MultiFieldMedicalReportFormTable(mDataBase).getAnswerMultiple(appSession.getUserId(),
                            questions.get(i).questionId, strProjectId,
                            strActivityId, strSubjectId, strStakeholderId,strGenerateId);
                    mAnswerFormData.multifield_answer = mAnswerForm;
                } else {
                    if (!mDataBase.isOpen())
                        mDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    // The medical answer table is the only one here whose constructor takes the
                    // Context as well as the database.
                    String answer = new MedicalFormQuestionAnswerTable(mDataBase,mContext).
                            getAnswerOfQuestionNotSkipped(appSession.getUserId(), questions.get(i).questionId,
                                    strStakeholderId, strFormId,strGenerateId);
                    mAnswerFormData.question_answer = answer;
                }
            }

            // && binds tighter than ||, so a row is kept when it has a single answer, or when its
            // multifield list is non-null, non-empty and its first entry has an answer.
            // Short-circuiting keeps get(0) from running on an empty list. For example, a
            // two-entry list whose first answer is null is dropped even if the second entry is
            // answered.
            if(mAnswerFormData.question_answer!=null||
                    mAnswerFormData.multifield_answer!=null&&mAnswerFormData.multifield_answer.size()>0&&
                            mAnswerFormData.multifield_answer.get(0).question_answer!=null){
                list.add(mAnswerFormData);
            }

        }
        // Vertical and not reversed, so rows appear in the same order as the questions.
        binding.rvPreviousQuestion.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter keeps this list reference. The list is built once per onCreateView and never
        // changed afterwards.
        mAdapter = new PreviewQuestionAdapter(mContext, list);
        binding.rvPreviousQuestion.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is handled. Dismissing goes through getDialog, which is checked for
        // null because the fragment may not be showing as a dialog.
        switch (v.getId()) {
            case R.id.iv_close:
                if (getDialog() != null)
                    getDialog().dismiss();
                break;
        }
    }

    /**
     * Inner, non-static adapter that turns each kept AnswerFormData into one row. It reads the
     * list it was given and never changes it.
     */
    private class PreviewQuestionAdapter extends RecyclerView.Adapter<PreviewQuestionAdapter.ViewHolder> {
        private Context mContext;
        private List<AnswerFormData> list;

        public PreviewQuestionAdapter(Context mContext, List<AnswerFormData> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // Equals the number of questions that passed the answer filter in setData.
            return list.size();
        }

        @Override
        public void onBindViewHolder(PreviewQuestionAdapter.ViewHolder holder, int position) {
            // Html.fromHtml parses markup in the title, and String.valueOf drops the styling. Each
            // pair of consecutive newlines is then removed, so paragraph breaks from the markup do
            // not leave blank lines.
            holder.binding.tvTitle.setText(String.valueOf(Html.fromHtml(list.get(position).question_title)).replaceAll("\n\n", ""));

            // Rows are recycled, so every branch sets the visibility of both the text and the
            // image views. Otherwise a row could keep the visibility left by a previous bind. For
            // image questions, the stored answer is treated as a local path and loaded through a
            // file URI.
            if(list.get(position).question_type.equalsIgnoreCase("image")){
                holder.binding.tvAnswer.setVisibility(View.GONE);
                holder.binding.ivAnswer.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load("file:///"+list.get(position).question_answer).into(holder.binding.ivAnswer);
            }else{
                // Joins each sub-answer as title:answer. The first entry is detected by strAnswer
                // still being empty, and later entries are prefixed with a comma, a newline and
                // indentation. For example, entries (Age, 30) and (Sex, M) display as Answer:
                // Age:30, followed by an indented Sex:M on the next line.
                if (list.get(position).question_type.equalsIgnoreCase(mContext.getString(R.string.multiple_fields))) {
                    holder.binding.tvAnswer.setVisibility(View.VISIBLE);
                    holder.binding.ivAnswer.setVisibility(View.GONE);
                    String strAnswer = "";
                    // Only rows that passed setData's filter are bound here, so for
                    // multiple-fields rows the list was non-empty when it was added.
                    for (AnswerForm mAnswerForm : list.get(position).multifield_answer) {
                        if (strAnswer.equalsIgnoreCase(""))
                            strAnswer = String.valueOf(Html.fromHtml(mAnswerForm.question_title)).replaceAll("\n\n", "") + ":" + mAnswerForm.question_answer;
                        else
                            strAnswer = strAnswer + ",\n               " +
                                    String.valueOf(Html.fromHtml(mAnswerForm.question_title)).replaceAll("\n\n", "") + ":" + mAnswerForm.question_answer;
                    }
                    holder.binding.tvAnswer.setText("Answer: " + strAnswer);
                } else {
                    holder.binding.tvAnswer.setVisibility(View.VISIBLE);
                    holder.binding.ivAnswer.setVisibility(View.GONE);
                    // The single answer is parsed as HTML and each § is shown as a comma. For
                    // example, a stored A§B displays as Answer: A,B.
                    holder.binding.tvAnswer.setText("Answer: " + String.valueOf(Html.fromHtml(list.get(position).question_answer)).replaceAll("§", ","));
                }
            }


        }

        @Override
        public PreviewQuestionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row view to its parent
            // itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.row_previous_question, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private RowPreviousQuestionBinding binding;

            public ViewHolder(View itemView) {
                super(itemView);
                // Binds the already inflated row view to its generated binding class, which gives
                // access to tvTitle, tvAnswer and ivAnswer in onBindViewHolder.
                binding = (RowPreviousQuestionBinding) DataBindingUtil.bind(itemView);
            }
        }
    }
}
