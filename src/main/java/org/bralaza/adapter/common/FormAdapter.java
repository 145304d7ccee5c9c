/*
 * Shows a list of forms as RecyclerView rows, each with the form's name, its status and a
 * secondary action label that either transfers the form out or reopens a completed contact form
 * for update. Tapping a row opens the matching form-filling screen, chosen from the form type
 * ("Contact Us Form" or not) and the question layout (section, group, all-question or
 * single-question). Group layouts need their data first, so one of two AsyncTasks loads the
 * groups, their questions and each question's rules from local SQLite, then starts the group
 * screen with that list. Every screen is started with startActivityForResult on the host Activity,
 * so the host's onActivityResult receives each outcome.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.activity.common.AllQuestionWiseFormActivity;
import org.bralaza.activity.common.ContactInfoAllQuestionWiseActivity;
import org.bralaza.activity.common.ContactInfoGroupWiseActivity;
import org.bralaza.activity.common.ContactInfoQuestionWiseActivity;
import org.bralaza.activity.common.ContactInfoSectionWiseActivity;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.activity.common.SectionWiseFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.MultiFieldFormActivityQuestionsTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.ViewHolder> {

    private final String TAG = FormAdapter.class.getSimpleName();
    /**
     * strTransferOut set to "0" hides the transfer action on every row except completed contact
     * forms, which still get the update action; strUID and stakeholder_id are forwarded to each
     * screen as "uid" and "stakeholder_id".
     */
    private String strUID, stakeholder_id, strTransferOut;
    /**
     * qcType is forwarded to every launched screen as "qc_type"; when it is null or empty the
     * first visibility pass in onBindViewHolder looks at the row's status and transfer flag,
     * otherwise that pass hides the action. strProjectId is only sent with the transfer-out
     * request.
     */
    private String qcType = "", strProjectId;
    /**
     * Forwarded unchanged as the "isQCasDC" extra to every form screen.
     */
    private boolean isFromQC;
    private Activity mContext;
    private List<FormListModel> arlForm;
    /**
     * Forwarded as the "is_synced" extra; the adapter itself never branches on it.
     */
    private int isOffline = 0;
    /**
     * Supplies the user, role, project, activity, subject and language ids that the background
     * tasks use in every table query.
     */
    private AppSession appSession;

    /**
     * Keeps the caller's list by reference, so later changes to it show up once the adapter is
     * notified, and the same list object is what the transfer-out request serializes.
     */
    public FormAdapter(Activity mContext, List<FormListModel> arlForm, String stakeholder_id, String qcType, String strProjectId, int isOffline, boolean isQCasDC, String transfer_out,String uid) {
        this.mContext = mContext;
        this.arlForm = arlForm;
        this.strUID = uid;
        this.stakeholder_id = stakeholder_id;
        this.strTransferOut = transfer_out;
        this.qcType = qcType;
        this.strProjectId = strProjectId;
        this.isOffline = isOffline;
        this.isFromQC = isQCasDC;
        appSession = new AppSession(mContext);
    }

    /**
     * Inflates row_select_form with attachToRoot false, because the RecyclerView attaches the row
     * itself.
     */
    @Override
    public FormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_select_form, parent, false);
        FormAdapter.ViewHolder viewHolder = new FormAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list must be non-null when the adapter is first
        // measured.
        return arlForm.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Restores the label the layout started with, since a recycled holder may still carry the
        // update text set for another row.
        holder.tvTransferOut.setText(holder.transferOutText);
        // First pass: with no QC type, the action is hidden for completed or already-transferred
        // forms and shown otherwise, and a completed contact form is switched to the update
        // action.
        if (qcType == null || qcType.length() <= 0) {
            if (arlForm.get(position).status.equalsIgnoreCase("completed") || arlForm.get(position).isTransfer == 1) {
                holder.tvTransferOut.setVisibility(View.GONE);
            } else {
                holder.tvTransferOut.setVisibility(View.VISIBLE);
            }
            if (arlForm.get(position).formDetail.form_type.equalsIgnoreCase("Contact Us Form") && arlForm.get(position).status.equalsIgnoreCase("completed")) {
                holder.tvTransferOut.setVisibility(View.VISIBLE);
                holder.tvTransferOut.setText(mContext.getResources().getString(R.string.update));
            } else if (arlForm.get(position).formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                holder.tvTransferOut.setVisibility(View.GONE);
            }
        } else {
            holder.tvTransferOut.setVisibility(View.GONE);
        }

        // Each path of this block sets the visibility again, so this block decides what the action
        // shows at the end: with "0" only completed contact forms show update; otherwise completed
        // contact forms show update, other contact forms hide it and every non-contact form shows
        // the transfer label.
        if (strTransferOut.length() > 0 && strTransferOut.equals("0")) {
            holder.tvTransferOut.setVisibility(View.GONE);
            if (arlForm.get(position).formDetail.form_type.equalsIgnoreCase("Contact Us Form") && arlForm.get(position).status.equalsIgnoreCase("completed")) {
                holder.tvTransferOut.setVisibility(View.VISIBLE);
                // The label text works as a mode flag: the click listener below compares it with
                // R.string.update to choose between reopening the form and transferring it out.
                holder.tvTransferOut.setText(mContext.getResources().getString(R.string.update));
            }
        } else {
            if (arlForm.get(position).formDetail.form_type.equalsIgnoreCase("Contact Us Form") && arlForm.get(position).status.equalsIgnoreCase("completed")) {
                holder.tvTransferOut.setVisibility(View.VISIBLE);
                holder.tvTransferOut.setText(mContext.getResources().getString(R.string.update));
            } else {
                if (arlForm.get(position).formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                    holder.tvTransferOut.setVisibility(View.GONE);
                } else {
                    holder.tvTransferOut.setVisibility(View.VISIBLE);
                }
            }
        }
        // A null form name or status is shown as an empty string rather than passed to setText.
        holder.tvProjectName.setText(arlForm.get(position).formDetail.form_name != null ? arlForm.get(position).formDetail.form_name : "");
        holder.tvProjectStatus.setText(arlForm.get(position).status != null ? arlForm.get(position).status : "");
        // A skipped form shows "Skipped" in place of its stored status, and the whole row goes
        // through the disable helper; the enable call on the other path undoes this when a holder
        // is reused for a form that is not skipped.
        if (arlForm.get(position).skipForm == 1) {
            SomaarthUtils.disableView(holder.llMain);
            holder.tvProjectStatus.setText("Skipped");
        } else {
            SomaarthUtils.enableView(holder.llMain);
        }

        // Alternates row colours by position, for example row 0 green, row 1 colorPrimaryDark, row
        // 2 green, and paints the action label the same colour so it blends into its row.
        if (position % 2 == 0) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDark));
        }

        // Reads holder.getAdapterPosition() at click time instead of the bound position, so a row
        // that moved after binding still resolves to its current form.
        holder.tvTransferOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.tvTransferOut.getText().toString().equalsIgnoreCase(mContext.getResources().getString(R.string.update))) {
                    // A null question type falls back to StudyFormActivity; otherwise "Section
                    // Wise", "Group Wise" and "All Question" each have their own contact screen,
                    // and any other value opens the question-wise contact screen. All matches
                    // ignore case.
                    if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type != null) {
                        if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            mContext.startActivityForResult(new Intent(mContext, ContactInfoSectionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                    .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("qc_type", qcType)
                                    .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID), 2);

                        } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            // Group layouts cannot be started directly; the task loads the group
                            // list first and starts ContactInfoGroupWiseActivity only if it is
                            // non-empty.
                            new AsyncTaskContactBackground(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                        } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("All Question")) {
                            mContext.startActivityForResult(new Intent(mContext, ContactInfoAllQuestionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                    .putExtra("qc_type", qcType).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name)
                                    .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID), 2);
                        } else {
                            mContext.startActivityForResult(new Intent(mContext, ContactInfoQuestionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                    .putExtra("qc_type", qcType).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name)
                                    .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID), 2);
                        }
                    } else {
                        // No "form_name" extra is passed on this path.
                        mContext.startActivityForResult(new Intent(mContext, StudyFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                .putExtra("qc_type", qcType).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id)
                                .putExtra("uid", strUID), 2);
                    }
                } else {
                    // A form not yet transferred (isTransfer 0) goes to a confirmation screen; a
                    // value of 1 only shows a toast.
                    if (arlForm.get(holder.getAdapterPosition()).isTransfer == 0) {
                        Intent intent = new Intent(mContext, AlertOkCancelActivity.class);
                        intent.putExtra("alertType", "transferOut");
                        // The whole form list rides along as "form_array"; the cast succeeds only
                        // if the runtime list object implements Serializable, otherwise it throws
                        // ClassCastException here.
                        intent.putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID).putExtra("project_id", strProjectId)
                                .putExtra("is_synced", isOffline).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                .putExtra("form_array", (Serializable) arlForm);
                        // If an AlertOkCancelActivity is already in the task, the activities above
                        // it are cleared and that instance is reused.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 6 sets the transfer-out result apart from the form screens,
                        // which all use 2.
                        mContext.startActivityForResult(intent, 6);

                    } else {
                        CommonUtils.showToast(mContext, "Form is already transferred.", true);
                    }
                }
            }
        });
        // Row taps check the current state in a fixed order: completed, then "Transfer Out", then
        // skipped; only a form that passes all three is opened.
        holder.llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap arriving after the list has been emptied.
                if (!((arlForm.size() == 0))) {
                    // The status comparisons ignore case, so "Completed" and "completed" both
                    // block reopening.
                    if (arlForm.get(holder.getAdapterPosition()).status != null && arlForm.get(holder.getAdapterPosition()).status.equalsIgnoreCase("completed")) {
                        CommonUtils.showToast(mContext, "You have already completed this form.", true);
                    } else if (arlForm.get(holder.getAdapterPosition()).status != null && arlForm.get(holder.getAdapterPosition()).status.equalsIgnoreCase("Transfer Out")) {
                        CommonUtils.showToast(mContext, "You have already Transfer Out this form.", true);
                    } else {
                        if (arlForm.get(holder.getAdapterPosition()).skipForm != 1) {
                            // Contact forms are routed to the contact-info screens and all other
                            // forms to the study screens, with the same question-type split as the
                            // update action.
                            if (arlForm.get(holder.getAdapterPosition()).formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                                if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type != null) {
                                    if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        mContext.startActivityForResult(new Intent(mContext, ContactInfoSectionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                                .putExtra("qc_type", qcType).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name)
                                                .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID), 2);
                                    } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        new AsyncTaskContactBackground(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                                    } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("All Question")) {
                                        mContext.startActivityForResult(new Intent(mContext, ContactInfoAllQuestionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                                .putExtra("qc_type", qcType).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id).putExtra("uid", strUID), 2);
                                    } else {
                                        // For contact forms an unrecognised question type opens
                                        // the question-wise contact screen.
                                        mContext.startActivityForResult(new Intent(mContext, ContactInfoQuestionWiseActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                                .putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
                                    }
                                } else {
                                    // A contact form with a null question type falls back to
                                    // StudyFormActivity with no "form_name" extra.
                                    mContext.startActivityForResult(new Intent(mContext, StudyFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                            .putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
                                }
                            } else {
                                if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type != null) {
                                    if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                        mContext.startActivityForResult(new Intent(mContext, SectionWiseFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("qc_type", qcType).putExtra("uid", strUID)
                                                .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);

                                    } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                        // Uses the non-contact task, which reads study question
                                        // tables and starts GroupWiseFormActivity.
                                        new AsyncTaskBackground(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                                    } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.equalsIgnoreCase("All Question")) {
                                        mContext.startActivityForResult(new Intent(mContext, AllQuestionWiseFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                                .putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
                                    } else {
                                        // For non-contact forms an unrecognised question type
                                        // opens StudyFormActivity, with "form_name" passed.
                                        mContext.startActivityForResult(new Intent(mContext, StudyFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                                .putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
                                    }
                                } else {
                                    // A null question type also opens StudyFormActivity, but
                                    // without "form_name".
                                    mContext.startActivityForResult(new Intent(mContext, StudyFormActivity.class).putExtra("form_id", arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                            .putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
                                }
                            }
                        } else {
                            CommonUtils.showToast(mContext, "This form is skipped for you", true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the row views once per holder and applies the button font to the name and the text
     * font to the status and action label. It is an inner class so it can reach the adapter's
     * mContext.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvProjectName, tvProjectStatus, tvTransferOut;
        public LinearLayout llMain, llForm;
        /**
         * The action label's text as inflated, captured before any bind changes it, so
         * onBindViewHolder can reset rows reused from an update state.
         */
        private final CharSequence transferOutText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProjectName = (TextView) itemView.findViewById(R.id.tv_form_name);
            tvProjectStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTransferOut = (TextView) itemView.findViewById(R.id.tv_transfer);
            transferOutText = tvTransferOut.getText();
            llMain = (LinearLayout) itemView.findViewById(R.id.llMainView);
            llForm = (LinearLayout) itemView.findViewById(R.id.ll_form);
            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
        }
    }

    /**
     * Builds the group list for a non-contact "Group Wise" form. onPreExecute shows a progress
     * dialog on the UI thread, doInBackground reads the groups and their questions from SQLite,
     * and onPostExecute closes the dialog and starts GroupWiseFormActivity. As an inner class it
     * reads the adapter's session and extras directly.
     */
    class AsyncTaskBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {
        private ProgressDialog progressDialog;
        private FormListModel formListModel;
        private Context context;

        public AsyncTaskBackground(Context context, FormListModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... params) {
            // Stays null only if an exception is thrown before the new ArrayList below is
            // assigned.
            List<GroupSectionWiseModel> sectionModelList = null;
            try {


                List<GroupSectionWiseModel> masterGroupSectionWiseModelList = new ArrayList<>();
                sectionModelList = new ArrayList<>();

                try {
                    // Looks for group rows already stored for this stakeholder; a failure is only
                    // logged and leaves the list empty.
                    masterGroupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, stakeholder_id, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // When no rows exist for the stakeholder, rows stored under "-1" are read and
                    // inserted again under the current stakeholder_id, so the next open finds them
                    // on the first query. For example a new stakeholder "S1" with no rows gets a
                    // copy of the "-1" groups.
                    if (masterGroupSectionWiseModelList.size() == 0) {
                        masterGroupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, "-1", "Group Wise"));
                        new SectionGroupWiseTable(mContext).insertToTable(masterGroupSectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, stakeholder_id, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One writable handle is shared by all table helpers below; before each use it is
                // fetched again from DbHelper if it has been closed in between.
                SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // The loop bound is read once; the master list is not changed inside the loop.
                int masterGroupSectionWiseModelSize = masterGroupSectionWiseModelList.size();
                for (int j = 0; j < masterGroupSectionWiseModelSize; j++) {
                    int jSizeFinal = masterGroupSectionWiseModelList.size() - 1;
                    GroupSectionWiseModel sectionModel = new GroupSectionWiseModel();
                    sectionModel.groupSectionQuestionList = new ArrayList<QuestionDetailsModel>();
                    // Entries with a null groupId are skipped, so the result can hold fewer groups
                    // than the master list.
                    if (masterGroupSectionWiseModelList.get(j).groupId != null) {
                        String strSectionName = "";
                        sectionModel.groupId = masterGroupSectionWiseModelList.get(j).groupId;
                        strSectionName = masterGroupSectionWiseModelList.get(j).groupName;
                        sectionModel.groupName = strSectionName;
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormActivityQuestionsTable table = new FormActivityQuestionsTable(sqLiteDatabase);
                        // Loads the questions of this one group for the current user, project,
                        // activity, subject, form and language, passing "-1" as the seventh
                        // argument.
                        sectionModel.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, appSession.getUserLanguageId(), "-1", masterGroupSectionWiseModelList.get(j).groupId));
                        List<QuestionDetailsModel> questionDetailsModelList;
                        for (int x = 0; x < sectionModel.groupSectionQuestionList.size(); x++) {
                            //For Select Multiple Question type
                            if (sectionModel.groupSectionQuestionList.get(x).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldFormActivityQuestionsTable multiFieldFormActivityQuestionsTable = new MultiFieldFormActivityQuestionsTable(sqLiteDatabase);
                                try {
                                    questionDetailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.question_id, sectionModel.groupSectionQuestionList.get(x).basic.form_id, appSession.getUserLanguageId(), "-1");
                                    if (sectionModel.groupSectionQuestionList.get(x).basic.question_id.equalsIgnoreCase(sectionModel.groupSectionQuestionList.get(x).basic.question_id)) {
                                        sectionModel.groupSectionQuestionList.get(x).multifield_option = new ArrayList<>();
                                        sectionModel.groupSectionQuestionList.get(x).multifield_option.addAll(questionDetailsModelList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            // Title-replacement and autofill settings are appended to the lists
                            // already on the question's basic model, keyed by form id and question
                            // id.
                            sectionModel.groupSectionQuestionList.get(x).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id));

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            sectionModel.groupSectionQuestionList.get(x).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id));

                            // Each question gets a fresh LogicModel holding its form skip pattern,
                            // validation conditions and field skip pattern, and it replaces any
                            // logic the question carried before.
                            LogicModel logicModel = new LogicModel();
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);
                            sectionModel.groupSectionQuestionList.get(x).logic = logicModel;
                        }
                        // A group is added even when it has no questions, so an empty group still
                        // reaches the form screen.
                        sectionModelList.add(sectionModel);
                    }
                }
                return sectionModelList;
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return sectionModelList;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // An empty result only closes the dialog; no screen is started and the user stays on
            // the list.
            if (result.size() > 0) {
                // The loaded groups travel as the "section_group_list" extra, so every model
                // inside must be serializable for the Intent to be delivered.
                mContext.startActivityForResult(new Intent(mContext, GroupWiseFormActivity.class).putExtra("form_id", formListModel.formDetail.form_id)
                        .putExtra("form_name", formListModel.formDetail.form_name).putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("section_group_list", (Serializable) result)
                        .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created before doInBackground starts, so the dialog is up for the whole database
            // load.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }
    }

    /**
     * Same flow as AsyncTaskBackground, including the "-1" group fallback and copy, but questions
     * come from ContactInfoFormQuestionAnswerTable, sub-fields from MultiFieldContactInfoTable,
     * and the result opens ContactInfoGroupWiseActivity.
     */
    class AsyncTaskContactBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {
        private ProgressDialog progressDialog;
        private FormListModel formListModel;
        private Context context;

        public AsyncTaskContactBackground(Context context, FormListModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... params) {
            List<GroupSectionWiseModel> sectionModelList = null;
            try {


                List<GroupSectionWiseModel> masterGroupSectionWiseModelList = new ArrayList<>();
                sectionModelList = new ArrayList<>();

                try {
                    // The same group table and stakeholder lookup as the study task; contact forms
                    // differ only in where their questions are read.
                    masterGroupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, stakeholder_id, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Copies the "-1" group rows to the current stakeholder when it has none yet,
                    // so the copy is made only once per stakeholder and form.
                    if (masterGroupSectionWiseModelList.size() == 0) {
                        masterGroupSectionWiseModelList.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, "-1", "Group Wise"));
                        new SectionGroupWiseTable(mContext).insertToTable(masterGroupSectionWiseModelList, appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, stakeholder_id, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shared handle, fetched again before each helper if it has been closed.
                SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                int masterGroupSectionWiseModelSize = masterGroupSectionWiseModelList.size();
                for (int j = 0; j < masterGroupSectionWiseModelSize; j++) {
                    int jSizeFinal = masterGroupSectionWiseModelList.size() - 1;
                    GroupSectionWiseModel sectionModel = new GroupSectionWiseModel();
                    sectionModel.groupSectionQuestionList = new ArrayList<QuestionDetailsModel>();
                    // Groups without an id are left out of the result.
                    if (masterGroupSectionWiseModelList.get(j).groupId != null) {
                        String strSectionName = "";
                        sectionModel.groupId = masterGroupSectionWiseModelList.get(j).groupId;
                        strSectionName = masterGroupSectionWiseModelList.get(j).groupName;
                        sectionModel.groupName = strSectionName;
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ContactInfoFormQuestionAnswerTable table = new ContactInfoFormQuestionAnswerTable(sqLiteDatabase);
                        // Questions for this group are read from the contact-info answer table
                        // instead of the study question table.
                        sectionModel.groupSectionQuestionList.addAll(table.getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), formListModel.formDetail.form_id, appSession.getUserLanguageId(), "-1", masterGroupSectionWiseModelList.get(j).groupId));
                        List<QuestionDetailsModel> questionDetailsModelList;
                        for (int x = 0; x < sectionModel.groupSectionQuestionList.size(); x++) {
                            //For Select Multiple Question type
                            if (sectionModel.groupSectionQuestionList.get(x).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldContactInfoTable multiFieldFormActivityQuestionsTable = new MultiFieldContactInfoTable(sqLiteDatabase);
                                try {
                                    questionDetailsModelList = multiFieldFormActivityQuestionsTable.getAllQuestion(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.question_id, sectionModel.groupSectionQuestionList.get(x).basic.form_id, appSession.getUserLanguageId(), "-1");
                                    if (sectionModel.groupSectionQuestionList.get(x).basic.question_id.equalsIgnoreCase(sectionModel.groupSectionQuestionList.get(x).basic.question_id)) {
                                        sectionModel.groupSectionQuestionList.get(x).multifield_option = new ArrayList<>();
                                        sectionModel.groupSectionQuestionList.get(x).multifield_option.addAll(questionDetailsModelList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            // Replacement and autofill settings come from the same tables as for
                            // study forms, keyed by form id and question id.
                            sectionModel.groupSectionQuestionList.get(x).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id));

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            sectionModel.groupSectionQuestionList.get(x).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id));

                            // Builds the question's logic from the same three rule tables the
                            // study task uses.
                            LogicModel logicModel = new LogicModel();
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), sectionModel.groupSectionQuestionList.get(x).basic.form_id, sectionModel.groupSectionQuestionList.get(x).basic.question_id);
                            sectionModel.groupSectionQuestionList.get(x).logic = logicModel;
                        }
                        // Kept even when it has no questions.
                        sectionModelList.add(sectionModel);
                    }
                }
                return sectionModelList;
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return sectionModelList;
        }


        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Nothing opens for an empty list; otherwise the groups go to
            // ContactInfoGroupWiseActivity as "section_group_list" with request code 2.
            if (result.size() > 0) {
                mContext.startActivityForResult(new Intent(mContext, ContactInfoGroupWiseActivity.class).putExtra("form_id", formListModel.formDetail.form_id)
                        .putExtra("form_name", formListModel.formDetail.form_name).putExtra("qc_type", qcType).putExtra("uid", strUID).putExtra("section_group_list", (Serializable) result)
                        .putExtra("is_synced", isOffline).putExtra("isQCasDC", isFromQC).putExtra("stakeholder_id", stakeholder_id), 2);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the background load so the user cannot interact while the contact
            // groups are read.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }
    }
}
