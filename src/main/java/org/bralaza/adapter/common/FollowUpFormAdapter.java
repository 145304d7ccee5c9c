/*
 * Shows one row per follow-up entry in a list, and opens a form-filling screen when the row's
 * "Fill" label is tapped. The screen is chosen from the entry's form question type. "Section
 * Wise", "All Question" and any other non-empty type start their activity at once with the row's
 * ids and the adapter's settings as extras. "Group Wise" first runs a background task that reads
 * groups, questions and their rules from the local database, then passes the built list along.
 * Every launch goes through the hosting activity with request code 2, so results come back to that
 * activity's onActivityResult.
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
import org.bralaza.activity.collector.FollowUpActivity;
import org.bralaza.activity.collector.FollowUpFormListActivity;
import org.bralaza.activity.common.FollowAllQuestoinWiseActivity;
import org.bralaza.activity.common.FollowGroupWiseActivity;
import org.bralaza.activity.common.FollowSectionWiseActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.FollowUpStackHolderModal;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.CommonUtils;

public class FollowUpFormAdapter extends RecyclerView.Adapter<FollowUpFormAdapter.ViewHolder> {

    private final String TAG = FormAdapter.class.getSimpleName();
    /**
     * Kept as an Activity rather than a plain Context because every launch here needs
     * startActivityForResult.
     */
    private Activity mContext;
    private List<FollowUpStackHolderModal> arlForm;
    private String qcType = "";
    /**
     * Passed unchanged to every launched screen as the "is_synced" extra.
     */
    private int isOffline = 0;
    /**
     * Supplies the user, role, project, activity, subject and language ids used in the database
     * queries of the group-wise task.
     */
    private AppSession appSession;
    private String strUID;
    private String strTransferOut;
    private boolean isAbove;
    private boolean isFromQC;
    private String strProjectId;
    /**
     * The adapter-wide stakeholder id. The group-wise queries use it, as does the launch for
     * unrecognised non-empty types; the other launches send the row's own stackholder_id instead.
     */
    private String stakeholder_id;
    private String actionType;

    /**
     * Only stores its arguments. The list reference is kept as given, so later changes the caller
     * makes to that list are what the adapter reads and counts.
     */
    public FollowUpFormAdapter(Activity context, List<FollowUpStackHolderModal> arrayList, String stakeholder_id, String qcType,
                               String projectId, int is_offline, boolean isFromQC,
                               String transferOut, String action_type, String uid, boolean isAbove) {
        mContext = context;
        arlForm = arrayList;
        this.stakeholder_id = stakeholder_id;
        strUID = uid;
        strTransferOut = transferOut;
        this.qcType = qcType;
        this.isAbove = isAbove;
        strProjectId = projectId;
        isOffline = is_offline;
        this.isFromQC = isFromQC;
        this.actionType = action_type;
        appSession = new AppSession(context);

    }

    // Create new views (invoked by the layout manager)
    @Override
    public FollowUpFormAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_form, parent, false);
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        FollowUpFormAdapter.ViewHolder vh = new FollowUpFormAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list shows nothing.
        return arlForm.size();
    }


    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which gives no stable ids.
        return super.getItemId(position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(FollowUpFormAdapter.ViewHolder holder, final int position) {
        // Visibility and texts are set on every bind because holders are recycled and may still
        // carry another row's state.
        holder.llMain.setVisibility(View.VISIBLE);
        holder.tvStartDate.setText(arlForm.get(position).form_start_date);
        holder.tvDueDate.setText(arlForm.get(position).form_due_date);
        holder.tvTransferOut.setVisibility(View.GONE);
        holder.tvCount.setVisibility(View.VISIBLE);
        // The count label is reused as the "Fill" button that starts the form.
        holder.tvCount.setText("Fill");

        holder.tvProjectName.setText(arlForm.get(position).form_name != null ? arlForm.get(position).form_name : "");

        // Shows the stakeholder id and follow-up number only when the row has a stakeholder id,
        // for example "SID : 12\nFollowUp No:- 3". Otherwise the text is empty.
        holder.tvProjectStatus.setText(arlForm.get(position).stackholder_id != null ? "SID : "+arlForm.get(position).stackholder_id+"\nFollowUp No:- "+arlForm.get(position).count_no : "");

        // Alternates row colours: even positions such as 0 and 2 are green, odd ones use the
        // primary colour.
        if (position % 2 == 0)
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        else
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));

        // A new listener replaces the old one on each bind. It reads holder.getAdapterPosition()
        // at click time instead of the bound position, so a row that moved after binding still
        // opens its current entry.
        holder.tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a click that arrives after the list was emptied.
                if (arlForm.size() == 0)
                    return;

                // A null or empty type skips all the type-specific screens and uses the plain
                // follow-up launch below, which also sends record_id.
                if (arlForm.get(holder.getAdapterPosition()).form_question_type != null
                        && !arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("")) {
                    // Type names are matched ignoring case, so "section wise" also selects this
                    // branch.
                    if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("Section Wise")) {
                        // The subject name comes from a static field on the list activity rather
                        // than from the row; "is_from" marks the launch as a follow-up.
                        mContext.startActivityForResult(new Intent(mContext, FollowSectionWiseActivity.class)
                                        .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                        .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).generate_id)
                                        .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                        .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity_id)
                                        .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject_id)
                                        .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)

                                        .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stackholder_id)
                                        .putExtra("subject_name", FollowUpFormListActivity.strsubjectName)

                                        .putExtra("is_from", "is_follow_up")

                                        .putExtra("is_synced", isOffline)
                                        .putExtra("uid", strUID)
                                        .putExtra("is_above", isAbove)
                                        .putExtra("action_type", actionType)
                                        .putExtra("isQCasDC", isFromQC)
                                , 2);
                    } else if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("Group Wise")) {
                        // Group-wise forms need their groups and questions loaded from the
                        // database first, so the launch is left to the task's onPostExecute.
                        new AsyncTaskBackground(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                    } else if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("All Question")) {
                        // Same extras as the section-wise launch. Any other non-empty type that
                        // follows opens FollowUpActivity with the adapter's stakeholder_id instead
                        // of the row's.
                        mContext.startActivityForResult(new Intent(mContext, FollowAllQuestoinWiseActivity.class)
                                        .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                        .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).generate_id)
                                        .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                        .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity_id)
                                        .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject_id)
                                        .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)

                                        .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stackholder_id)
                                        .putExtra("subject_name", FollowUpFormListActivity.strsubjectName)

                                        .putExtra("is_from", "is_follow_up")

                                        .putExtra("is_synced", isOffline)
                                        .putExtra("uid", strUID)
                                        .putExtra("is_above", isAbove)
                                        .putExtra("action_type", actionType)
                                        .putExtra("isQCasDC", isFromQC)
                                , 2);
                    } else
                        mContext.startActivityForResult(new Intent(mContext, FollowUpActivity.class)
                                        .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                        .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).generate_id)
                                        .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                        .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity_id)
                                        .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject_id)
                                        .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)

                                        .putExtra("stakeholder_id", stakeholder_id)
                                        .putExtra("subject_name", FollowUpFormListActivity.strsubjectName)

                                        .putExtra("is_from", "is_follow_up")

                                        .putExtra("is_synced", isOffline)
                                        .putExtra("uid", strUID)
                                        .putExtra("action_type", actionType)
                                        .putExtra("is_above", isAbove)
                                        .putExtra("isQCasDC", isFromQC)
                                , 2);
                } else {
                    // Unlike the typed launches this one sends no "is_from" extra but does send
                    // the row's record_id.
                    mContext.startActivityForResult(new Intent(mContext, FollowUpActivity.class)
                                    .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                    .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)

                                    .putExtra("uid", strUID)
                                    .putExtra("subject_name", FollowUpFormListActivity.strsubjectName)

                                    .putExtra("is_synced", isOffline)
                                    .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                    .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).generate_id)
                                    .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity_id)
                                    .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject_id)
                                    .putExtra("isQCasDC", isFromQC)
                                    .putExtra("is_above", isAbove)
                                    .putExtra("action_type", actionType)
                                    .putExtra("record_id", arlForm.get(holder.getAdapterPosition()).record_id)

                                    .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stackholder_id)

                            , 2);
                }
            }
        });
    }

    /**
     * Inner (non-static) task, so it reads the adapter's appSession, mContext, stakeholder_id and
     * launch settings directly. It shows a progress dialog, builds the group list off the UI
     * thread, and opens the group-wise screen only when at least one group was built.
     */
    class AsyncTaskBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {

        /**
         * Used only to show the progress dialog.
         */
        Context context;
        /**
         * The tapped row; its form_id drives every query and its ids fill the launch extras.
         */
        private FollowUpStackHolderModal formListModel;
        private ProgressDialog progressDialog;

        public AsyncTaskBackground(Context context, FollowUpStackHolderModal formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts and closed in onPostExecute.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... voids) {

            // Holds the raw group rows as read from the table.
            List<GroupSectionWiseModel> groupSectionWiseModelList = new ArrayList<>();
            // Holds the groups rebuilt with their questions and rules; this is what the task
            // returns.
            List<GroupSectionWiseModel> finalGroupSectionWiseModel = new ArrayList<>();

            try {
                // First looks up groups stored for the adapter's stakeholder. An exception is only
                // printed and leaves the list empty, which lets the fallback below run.
                groupSectionWiseModelList.addAll(
                        new SectionGroupWiseTable(mContext).getAllList(
                                appSession.getUserId(),
                                appSession.getRoleId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(),
                                formListModel.form_id, stakeholder_id, "Group Wise"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // fall back to the groups stored without a stakeholder and copy them for this one
                try {
                    // Entered only when the stakeholder-specific lookup found nothing.
                    if (groupSectionWiseModelList.size() == 0) {
                        groupSectionWiseModelList.addAll(
                                new SectionGroupWiseTable(mContext).getAllList(
                                        appSession.getUserId(),
                                        appSession.getRoleId(),
                                        appSession.getProjectId(),
                                        appSession.getActivityId(),
                                        appSession.getSubjectId(),
                                        formListModel.form_id, "-1", "Group Wise"));

                        // The rows just read under "-1" are passed with the current
                        // stakeholder_id, so a later tap on the same form finds them in the first
                        // lookup.
                        new SectionGroupWiseTable(mContext).insertToTable(groupSectionWiseModelList,
                                appSession.getUserId(),
                                appSession.getRoleId(),
                                appSession.getProjectId(),
                                appSession.getActivityId(),
                                appSession.getSubjectId(), formListModel.form_id, stakeholder_id, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // One writable handle is shared by all the table helpers below. Each isOpen check
                // reacquires a handle if an earlier step left it closed.
                SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Builds one output group per raw group. Groups without a groupId are skipped, so
                // the result can be shorter than the raw list.
                for (int y = 0; y < groupSectionWiseModelList.size(); y++) {

                    // A fresh model with an initialised question list, so the addAll below has a
                    // list to fill.
                    GroupSectionWiseModel sectionWiseModel = new GroupSectionWiseModel();
                    sectionWiseModel.groupSectionQuestionList = new ArrayList<>();
                    if (groupSectionWiseModelList.get(y).groupId == null)
                        continue;
                    sectionWiseModel.groupId = groupSectionWiseModelList.get(y).groupId;
                    sectionWiseModel.groupName = groupSectionWiseModelList.get(y).groupName;
                    if (!database.isOpen())
                        database = DbHelper.getInstanceDC(mContext).getWritableDatabase();


                    FollowUpQuestionAnswerTable faqObj = new FollowUpQuestionAnswerTable(database);
                    // Questions are read by form, language and group, with "-1" passed in the same
                    // argument position as the stakeholder fallback above.
                    sectionWiseModel.groupSectionQuestionList.addAll(
                            faqObj.getAllGroupQuestionList(
                                    appSession.getUserId(),
                                    appSession.getProjectId(),
                                    appSession.getActivityId(),
                                    appSession.getSubjectId(),
                                    formListModel.form_id, appSession.getUserLanguageId(), "-1", groupSectionWiseModelList.get(y).groupId));

                    // Each question gets its multifield sub-questions when needed, plus title
                    // replacements, autofill settings and its logic rules.
                    for (int i = 0; i < sectionWiseModel.groupSectionQuestionList.size(); i++) {
                        // Only "MultipleFields" questions (case ignored) carry sub-questions;
                        // other types keep multifield_option as it was.
                        if (sectionWiseModel.groupSectionQuestionList.get(i).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            if (!database.isOpen())
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            FollowUpMultifieldAnswerTable multifieldAnswerTable = new FollowUpMultifieldAnswerTable(database);
                            List<QuestionDetailsModel> questionDetailsModelList = null;
                            try {
                                // If this read throws, the exception is only printed and
                                // multifield_option is left as it was.
                                questionDetailsModelList = multifieldAnswerTable.getAllQuestion(
                                        appSession.getUserId(),
                                        sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id,
                                        sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id,
                                        appSession.getUserLanguageId(), "-1");
                                if (sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id.equalsIgnoreCase(
                                        sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id)) {
                                    // A new list replaces any earlier options, so a rebuild does
                                    // not duplicate them.
                                    sectionWiseModel.groupSectionQuestionList.get(i).multifield_option = new ArrayList<>();
                                    sectionWiseModel.groupSectionQuestionList.get(i).multifield_option.addAll(questionDetailsModelList);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (!database.isOpen())
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        QuestionTitleReplacementTable titleObj = new QuestionTitleReplacementTable(database);
                        // The title replacement settings are appended to the list the question
                        // already holds.
                        sectionWiseModel.groupSectionQuestionList.get(i).basic.replacement_setting_data.addAll(titleObj.getFormTitle(appSession.getUserId(),
                                sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id, sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id));

                        if (!database.isOpen())
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        AutoFillQuestionTable autoFillTable = new AutoFillQuestionTable(database);
                        // The autofill settings are appended in the same way, using the same form
                        // and question ids.
                        sectionWiseModel.groupSectionQuestionList.get(i).basic.autofill_setting_data.addAll(autoFillTable.getFormTitle(appSession.getUserId(),
                                sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id, sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id));

                        // Collects the three rule sets for this question and is attached to it
                        // once all three are read.
                        LogicModel logicModel = new LogicModel();

                        if (!database.isOpen())
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FormSkipPatternTable skipPatternTableSoma = new FormSkipPatternTable(database);
                        // Form-level skip pattern for this question.
                        logicModel.form_skip_pattern = skipPatternTableSoma.getFormSkipPattern(
                                appSession.getUserId(),
                                sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id, sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id);

                        if (!database.isOpen())
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(database);
                        // Validation conditions for this question.
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id, sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id);

                        if (!database.isOpen())
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        FieldSkipPatternTable fieldSkipPatternTableSectionGroup = new FieldSkipPatternTable(database);
                        // Field-level skip pattern for this question.
                        logicModel.field_skip_pattern = fieldSkipPatternTableSectionGroup.getFormSkipPattern(
                                appSession.getUserId(),
                                sectionWiseModel.groupSectionQuestionList.get(i).basic.form_id, sectionWiseModel.groupSectionQuestionList.get(i).basic.question_id);

                        // Replaces any logic the question carried before.
                        sectionWiseModel.groupSectionQuestionList.get(i).logic = logicModel;
                    }

                    // A group is added even when it has no questions.
                    finalGroupSectionWiseModel.add(sectionWiseModel);
                }
            } catch (Exception e) {
                // Any failure here stops the remaining groups. The groups built so far are still
                // returned, so a partial list can still open the screen.
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            // An empty result makes onPostExecute close the dialog without launching anything.
            return finalGroupSectionWiseModel;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> formListModel) {
            super.onPostExecute(formListModel);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Nothing opens when no group was built; the user only sees the dialog close.
            if (formListModel.size() > 0) {
                // The built list travels as a Serializable extra under "section_group_list", with
                // the row's ids and the adapter's launch settings.
                mContext.startActivityForResult(new Intent(mContext, FollowGroupWiseActivity.class)
                                .putExtra("form_id", this.formListModel.form_id)
                                .putExtra("generate_id", this.formListModel.generate_id)
                                .putExtra("project_id", this.formListModel.project_id)
                                .putExtra("activity_id", this.formListModel.activity_id)
                                .putExtra("subject_id", this.formListModel.subject_id)
                                .putExtra("form_name", this.formListModel.form_name)

                                .putExtra("is_from", "is_follow_up")
                                .putExtra("is_synced", isOffline)
                                .putExtra("action_type", actionType)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("is_above", isAbove)
                                .putExtra("uid", strUID)
                                .putExtra("section_group_list", (Serializable) formListModel)
                                .putExtra("stakeholder_id", this.formListModel.stackholder_id)

                        , 2);
            }
        }
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProjectName, tvProjectStatus, tvTransferOut, tvDueDate, tvStartDate, tvCount;
        public LinearLayout llMain, llForm, llDate;

        /**
         * Looks up each view once per holder so that binding does no view searches.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvProjectName = (TextView) itemView.findViewById(R.id.tv_form_name);
            tvProjectStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvTransferOut = (TextView) itemView.findViewById(R.id.tv_transfer);
            tvDueDate = (TextView) itemView.findViewById(R.id.tvDueDate);
            tvStartDate = (TextView) itemView.findViewById(R.id.tvStartDate);

            llMain = (LinearLayout) itemView.findViewById(R.id.llMainView);
            llForm = (LinearLayout) itemView.findViewById(R.id.ll_form);
            llDate = (LinearLayout) itemView.findViewById(R.id.llDate);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);

            // The date area is always shown, because every row displays start and due dates.
            llDate.setVisibility(View.VISIBLE);

            // The form name uses the button font; the other labels use the text font.
            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
            tvCount.setTypeface(CommonUtils.setFontText(mContext));
        }
    }
}
