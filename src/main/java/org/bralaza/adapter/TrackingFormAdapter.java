/*
 * Shows a list of tracking forms, one per stakeholder row, and opens the matching form-entry
 * activity when a row is tapped, always with request code 2 so results return to the hosting
 * activity. Binding fills each row with the form name, the stakeholder id and, for the collector
 * role, the schedule and end dates, using alternating background colours. On a tap, the QC flag
 * and the row's form_question_type choose the target activity. "All Question" and untyped rows
 * open their activity at once. "Section Wise" and "Group Wise" first run a background task that
 * builds the section or group question lists from local SQLite tables, falling back to rows stored
 * under stakeholder "-1" and copying them for the stakeholder, then pass the built list as a
 * Serializable extra. The values given to the constructor (offline flag, action type, uid, QC
 * flag) are forwarded unchanged as extras on every path.
 */
package org.bralaza.adapter;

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
import org.bralaza.activity.collector.TrackingFormActivity;
import org.bralaza.activity.common.TrackingAllQuestionWiseActivity;
import org.bralaza.activity.common.TrackingGroupWiseActivity;
import org.bralaza.activity.common.TrackingSectionWiseActivity;
import org.bralaza.activity.supervisor.TrackingSvActivity;
import org.bralaza.adapter.common.FormAdapter;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldTrackingQuestionAnswerTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

/**
 * mContext must be an Activity rather than a plain Context, because every launch goes through
 * startActivityForResult on it. The list is read both at bind time and at click time.
 */
public class TrackingFormAdapter extends RecyclerView.Adapter<TrackingFormAdapter.ViewHolder> {


    private final String TAG = FormAdapter.class.getSimpleName();

    /**
     * Serves three roles: the Context for colours, fonts and database helpers, the owner of the
     * progress dialogs, and the caller of startActivityForResult, so the opened screens report
     * back to this activity's onActivityResult.
     */
    private Activity mContext;
    /**
     * The constructor stores the caller's list itself, not a copy. The caller's later changes are
     * therefore seen here, and must be followed by the usual notify calls so that row count and
     * bindings stay in step.
     */
    private List<TrackingStakeHolderModel> arlForm;
    /**
     * Adapter-wide stakeholder id, separate from each row's own stakeholder_id. The group task
     * keys its section/group table reads and inserts by this value, and the fallback launch for
     * typed forms sends it as the extra. The other paths use the row's value.
     */
    private String stakeholder_id;
    private String qcType = "";
    /**
     * Forwarded as the "is_synced" int extra on every launch path; the adapter itself never
     * branches on it.
     */
    private int isOffline = 0;
    /**
     * When true, every tap goes to the supervisor screen whatever the form type. It is also
     * forwarded as the "isQCasDC" extra on all paths.
     */
    private boolean isFromQC;
    /**
     * Source of the user id, role id and language id used in every table query, and of the role
     * check that decides whether dates are shown.
     */
    private AppSession appSession;
    /**
     * Forwarded unchanged as the "action_type" extra on every launch.
     */
    private String actionType;
    private String strTransferOut;
    /**
     * Forwarded unchanged as the "uid" extra on every launch.
     */
    private String strUID;
    private String strProjectId;

    /**
     * Stores the arguments as given. Several neighbouring parameters are Strings, so callers must
     * keep this exact order: swapping two of them compiles without error and only sends the wrong
     * extras.
     */
    public TrackingFormAdapter(Activity mContext, List<TrackingStakeHolderModel> arlForm, String stakeholder_id, String qcType, String strProjectId, int isOffline, boolean isFromQC, String strTransferOut, String actionType, String strUID) {
        this.mContext = mContext;
        this.arlForm = arlForm;
        this.stakeholder_id = stakeholder_id;
        this.strUID = strUID;
        this.strTransferOut = strTransferOut;
        this.qcType = qcType;
        this.strProjectId = strProjectId;
        this.isOffline = isOffline;
        this.isFromQC = isFromQC;
        this.actionType = actionType;
        appSession = new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly; an empty list shows no rows and makes any
        // pending click handler return early.
        return arlForm.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Forced visible on every bind because holders are recycled and the main layout may have
        // been hidden elsewhere.
        holder.llMain.setVisibility(View.VISIBLE);
        // Dates are written only for the collector role. For other roles the date views are left
        // as the layout inflated them, although the date container itself is always made visible.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            holder.tvStartDate.setText(arlForm.get(position).schedule_date);
            holder.tvDueDate.setText(arlForm.get(position).end_date);
        }
        // The transfer label is always hidden, yet it still gets the alternating background below
        // so it matches the row if it is shown later.
        holder.tvTransferOut.setVisibility(View.GONE);
        // A null name shows as an empty string rather than the text "null".
        holder.tvProjectName.setText(arlForm.get(position).form_name != null ? arlForm.get(position).form_name : "");
        // Example: stakeholder_id "45" shows "SID : 45"; a null id leaves the view empty.
        holder.tvProjectStatus.setText(arlForm.get(position).stakeholder_id != null ? "SID : " + arlForm.get(position).stakeholder_id : "");
        // Even positions 0, 2, 4 get green and odd positions 1, 3 get colorPrimary. Both branches
        // set both views, so a recycled holder never keeps the other colour.
        if (position % 2 == 0) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        // A new listener replaces the old one on each bind. It reads holder.getAdapterPosition()
        // at click time instead of the bound position, so the item used follows inserts or moves
        // made after binding.
        holder.llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards taps that arrive after the list was cleared but before the rows were
                // re-laid out.
                if (arlForm.size() == 0) {
                    return;
                }
                // QC mode bypasses the form-type dispatch entirely and needs no background
                // preparation.
                if (isFromQC) {
                    // Both "generate_id" and "record_id" carry the row's stakeholder_nid. This
                    // path sends no "generate_schedule_id" and no "is_from".
                    mContext.startActivityForResult(new Intent(mContext, TrackingSvActivity.class)
                            .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                            .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)
                            .putExtra("is_synced", isOffline)
                            .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                            .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                            .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity)
                            .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject)
                            .putExtra("editable_status", arlForm.get(holder.getAdapterPosition()).editableStatus)
                            .putExtra("isQCasDC", isFromQC)
                            .putExtra("action_type", actionType)
                            .putExtra("record_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                            .putExtra("uid", strUID)
                            .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                } else {
                    // A null or empty type skips the dispatch and falls to the plain form screen
                    // at the final else. The comparisons below ignore case, so "section wise" also
                    // matches.
                    if (arlForm.get(holder.getAdapterPosition()).form_question_type != null && !arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("")) {
                        if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("Section Wise")) {
                            // The section screen is not started here; AsyncTaskSection starts it
                            // from onPostExecute once the lists are built, and only if it built at
                            // least one section.
                            new AsyncTaskSection(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                        } else if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("Group Wise")) {
                            // As with sections, the group screen is started by the task's
                            // onPostExecute, and only when at least one group was built.
                            new AsyncTaskBackground(mContext, arlForm.get(holder.getAdapterPosition())).execute();
                        } else if (arlForm.get(holder.getAdapterPosition()).form_question_type.equalsIgnoreCase("All Question")) {
                            // Opened directly with no lists prepared here; the schedule date is
                            // sent as "generate_schedule_id" and "is_from" marks the follow-up
                            // flow.
                            mContext.startActivityForResult(new Intent(mContext, TrackingAllQuestionWiseActivity.class)
                                    .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                    .putExtra("generate_schedule_id", arlForm.get(holder.getAdapterPosition()).schedule_date)
                                    .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                                    .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                    .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity)
                                    .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject)
                                    .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)
                                    .putExtra("is_from", "is_follow_up")
                                    .putExtra("action_type", actionType)
                                    .putExtra("uid", strUID)
                                    .putExtra("is_synced", isOffline)
                                    .putExtra("isQCasDC", isFromQC)
                                    .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                        } else {
                            // Any other non-empty type lands here. Unlike the other row paths, the
                            // "stakeholder_id" extra is the adapter-wide value, not the row's, and
                            // no "record_id" is sent.
                            mContext.startActivityForResult(new Intent(mContext, TrackingFormActivity.class)
                                    .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                    .putExtra("generate_schedule_id", arlForm.get(holder.getAdapterPosition()).schedule_date)
                                    .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                                    .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)
                                    .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                    .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity)
                                    .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject)
                                    .putExtra("is_synced", isOffline)
                                    .putExtra("isQCasDC", isFromQC)
                                    .putExtra("is_from", "is_follow_up")
                                    .putExtra("action_type", actionType)
                                    .putExtra("uid", strUID)
                                    .putExtra("stakeholder_id", stakeholder_id), 2);
                        }
                    } else {
                        // Untyped rows: sends the row's stakeholder_id and stakeholder_nid as
                        // "record_id", but no "is_from" marker, unlike the typed fallback above.
                        mContext.startActivityForResult(new Intent(mContext, TrackingFormActivity.class)
                                .putExtra("generate_schedule_id", arlForm.get(holder.getAdapterPosition()).schedule_date)
                                .putExtra("form_id", arlForm.get(holder.getAdapterPosition()).form_id)
                                .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).form_name)
                                .putExtra("is_synced", isOffline)
                                .putExtra("project_id", arlForm.get(holder.getAdapterPosition()).project_id)
                                .putExtra("generate_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                                .putExtra("activity_id", arlForm.get(holder.getAdapterPosition()).activity)
                                .putExtra("subject_id", arlForm.get(holder.getAdapterPosition()).subject)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("action_type", actionType)
                                .putExtra("uid", strUID)
                                .putExtra("record_id", arlForm.get(holder.getAdapterPosition()).stakeholder_nid)
                                .putExtra("stakeholder_id", arlForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params from the row XML apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_form, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Non-static inner class because it needs the adapter's mContext to load fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llMain, llForm, llDate;
        public TextView tvProjectName, tvProjectStatus, tvTransferOut, tvDueDate, tvStartDate;

        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder; onBindViewHolder only rewrites their contents.
            tvProjectName = (TextView) view.findViewById(R.id.tv_form_name);
            tvProjectStatus = (TextView) view.findViewById(R.id.tv_status);
            tvTransferOut = (TextView) view.findViewById(R.id.tv_transfer);
            tvDueDate = (TextView) view.findViewById(R.id.tvDueDate);
            tvStartDate = (TextView) view.findViewById(R.id.tvStartDate);
            llMain = (LinearLayout) view.findViewById(R.id.llMainView);
            llForm = (LinearLayout) view.findViewById(R.id.ll_form);
            llDate = (LinearLayout) view.findViewById(R.id.llDate);
            // The date container is shown for every role, even though dates are filled only for
            // collectors.
            llDate.setVisibility(View.VISIBLE);
            // Typefaces are set once at creation time rather than on each bind, since they do not
            // vary by row.
            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
        }
    }

    /**
     * Builds the "Group Wise" list for one row off the UI thread and then opens the group screen.
     * The section and group table is keyed by the adapter-wide stakeholder_id, while question and
     * sub-field reads use the row's stakeholder_id.
     */
    class AsyncTaskBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        private ProgressDialog progressDialog;

        /**
         * Snapshot of the tapped row, taken at click time so later list changes do not alter which
         * form is built.
         */
        private TrackingStakeHolderModel formListModel;

        /**
         * Used only to show the progress dialog; database helpers use the adapter's mContext.
         */
        private Context context;

        public AsyncTaskBackground(Context context, TrackingStakeHolderModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... params) {

            List<GroupSectionWiseModel> groupSectionData = null;
            try {
                List<GroupSectionWiseModel> groupData = new ArrayList<>();
                groupSectionData = new ArrayList<>();
                // A failed read is only logged; groupData stays empty, so the "-1" fallback below
                // still runs.
                try {
                    groupData.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id, stakeholder_id, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // No groups stored for this stakeholder yet: copy them from the "-1" entries
                    if (groupData.size() == 0) {
                        groupData.addAll(new SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(), appSession.getRoleId(), formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id, "-1", "Group Wise"));
                        // The copy is stored under the adapter-wide stakeholder_id, so the next
                        // tap finds it in the first query. If the insert fails, groupData still
                        // holds the fallback rows and the build continues with them.
                        new SectionGroupWiseTable(mContext).insertToTable(groupData, appSession.getUserId(), appSession.getRoleId(), formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id, stakeholder_id, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One writable handle is reused throughout. Before each table wrapper is made, the
                // handle is reopened if something has closed it meanwhile.
                SQLiteDatabase db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                for (int i = 0; i <= groupData.size() - 1; i++) {
                    GroupSectionWiseModel mWodel = new GroupSectionWiseModel();
                    mWodel.groupSectionQuestionList = new ArrayList<>();
                    // Rows with a null groupId are skipped and add no model. Example: 3 group
                    // rows, one with a null id, give 2 models.
                    if (groupData.get(i).groupId != null) {
                        mWodel.groupId = groupData.get(i).groupId;
                        mWodel.groupName = groupData.get(i).groupName;
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(db);
                        List<QuestionDetailsModel> groupWiseQuestions = new ArrayList<>();
                        // Questions are read for the row's stakeholder_id first. When none exist,
                        // the "-1" questions are used as they are, with no copy saved for the
                        // stakeholder.
                        groupWiseQuestions.addAll(trackingQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),
                                formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id,
                                appSession.getUserLanguageId(), formListModel.stakeholder_id, groupData.get(i).groupId));
                        if (groupWiseQuestions.size() == 0) {
                            groupWiseQuestions.addAll(trackingQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),
                                    formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id,
                                    appSession.getUserLanguageId(), "-1", groupData.get(i).groupId));
                        }

                        mWodel.groupSectionQuestionList.addAll(groupWiseQuestions);
                        // Each question is enriched in place from several tables.
                        // basic.question_type must be non-null: a null one throws, and the outer
                        // catch then returns only the groups finished before this one.
                        for (int j = 0; j < mWodel.groupSectionQuestionList.size(); j++) {
                            if (mWodel.groupSectionQuestionList.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!db.isOpen()) {
                                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(db);
                                try {
                                    List<QuestionDetailsModel> multiFieldList = new ArrayList<>();
                                    // Sub-fields stored for this stakeholder take priority; the
                                    // "-1" rows are read only when none exist.
                                    multiFieldList.addAll(multiFieldTrackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.question_id, mWodel.groupSectionQuestionList.get(j).basic.form_id, appSession.getUserLanguageId(), formListModel.stakeholder_id));
                                    if (multiFieldList.size() == 0) {
                                        multiFieldList.addAll(multiFieldTrackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.question_id, mWodel.groupSectionQuestionList.get(j).basic.form_id, appSession.getUserLanguageId(), "-1"));
                                    }
                                    if (mWodel.groupSectionQuestionList.get(j).basic.question_id.equalsIgnoreCase(mWodel.groupSectionQuestionList.get(j).basic.question_id)) {
                                        // A fresh list replaces any earlier options, so options
                                        // are never carried over from a previous build of the same
                                        // model.
                                        mWodel.groupSectionQuestionList.get(j).multifield_option = new ArrayList<>();
                                        mWodel.groupSectionQuestionList.get(j).multifield_option.addAll(multiFieldList);
                                    }
                                } catch (Exception e) {
                                    // A failure here only loses this question's sub-fields; the
                                    // remaining enrichment and questions continue.
                                    e.printStackTrace();
                                }
                            }
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(db);
                            // Appends to the question's existing replacement list, keyed by user,
                            // form and question id. The autofill read below follows the same
                            // pattern.
                            mWodel.groupSectionQuestionList.get(j).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                    mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id));
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(db);
                            mWodel.groupSectionQuestionList.get(j).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                    mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id));
                            // A new logic object per question, filled from three tables: form skip
                            // patterns, validation conditions and field skip patterns.
                            LogicModel logicModel = new LogicModel();
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(db);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(db);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(db);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                            mWodel.groupSectionQuestionList.get(j).logic = logicModel;
                        }
                        // Added even when the group has no questions, so the screen can still list
                        // an empty group.
                        groupSectionData.add(mWodel);
                    }
                }
            } catch (Exception e) {
                // Logs the error and closes the dialog early. The method still returns whatever
                // groups were added before the failure.
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }


            return groupSectionData;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (aVoid.size() > 0) {
                mContext.startActivityForResult(new Intent(mContext, TrackingGroupWiseActivity.class)
                        .putExtra("form_id", formListModel.form_id)
                        .putExtra("uid", strUID)
                        .putExtra("generate_schedule_id", formListModel.schedule_date)
                        .putExtra("generate_id", formListModel.stakeholder_nid)
                        .putExtra("project_id", formListModel.project_id)
                        .putExtra("activity_id", formListModel.activity)
                        .putExtra("subject_id", formListModel.subject)
                        .putExtra("form_name", formListModel.form_name)
                        .putExtra("is_from", "is_follow_up")
                        .putExtra("is_synced", isOffline)
                        .putExtra("action_type", actionType)
                        .putExtra("isQCasDC", isFromQC)
                        .putExtra("section_group_list", (Serializable) aVoid)
                        .putExtra("stakeholder_id", formListModel.stakeholder_id), 2);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog needs a window, so context must be an Activity. The message text is
            // fixed.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }

    }

    /**
     * Builds the "Section Wise" list for one row and then opens the section screen. Unlike the
     * group task, every read and insert here is keyed by the row's stakeholder_id, and fallback
     * questions are copied into the answer table as well as the section rows.
     */
    class AsyncTaskSection extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {

        private ProgressDialog progressDialog;

        private TrackingStakeHolderModel formListModel;

        private Context context;

        public AsyncTaskSection(Context context, TrackingStakeHolderModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... params) {
            SQLiteDatabase db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            List<GroupSectionWiseModel> sectionListData = new ArrayList<>();
            List<GroupSectionWiseModel> arlGroups = new ArrayList<>();
            try {
                SectionGroupWiseTable correctionFormTable1 = null;
                if (!db.isOpen()) {
                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                correctionFormTable1 = new SectionGroupWiseTable(db);
                // The first read asks for sections stored for the row's stakeholder. A failure is
                // logged and leaves the list empty, so the fallback below runs.
                arlGroups.addAll(correctionFormTable1.getAllList(appSession.getUserId(), appSession.getRoleId(), formListModel.project_id,
                        formListModel.activity, formListModel.subject, formListModel.form_id, formListModel.stakeholder_id, "Section Wise"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // With no stakeholder sections, the "-1" sections are read and copied under the
                // row's stakeholder_id, so the next tap finds them directly.
                if (arlGroups.size() == 0) {
                    if (!db.isOpen()) {
                        db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    arlGroups.addAll(new SectionGroupWiseTable(db).getAllList(appSession.getUserId(), appSession.getRoleId(), formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id, "-1", "Section Wise"));
                    if (!db.isOpen()) {
                        db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    new SectionGroupWiseTable(db).insertToTable(arlGroups, appSession.getUserId(), appSession.getRoleId(), formListModel.project_id, formListModel.activity, formListModel.subject, formListModel.form_id, formListModel.stakeholder_id, appSession.getUserLanguageId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // One model is added per section row, even when its sectionId is null. Such a model
            // carries no id and no questions, so the result size always equals the number of
            // section rows.
            for (int i = 0; i <= arlGroups.size() - 1; i++) {
                GroupSectionWiseModel mWodel = new GroupSectionWiseModel();
                mWodel.groupSectionQuestionList = new ArrayList<>();
                if (arlGroups.get(i).sectionId != null) {
                    mWodel.sectionId = arlGroups.get(i).sectionId;
                    mWodel.sectionName = arlGroups.get(i).sectionName;
                    if (!db.isOpen()) {
                        db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(db);
                    // Questions already stored for this stakeholder and section are used as they
                    // are; the block below runs only when there are none.
                    mWodel.groupSectionQuestionList.addAll(trackingQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(), formListModel.project_id,
                            formListModel.activity, formListModel.subject, formListModel.form_id, appSession.getUserLanguageId(),
                            formListModel.stakeholder_id, arlGroups.get(i).sectionId));
                    // Seeding step: the "-1" questions are read, enriched, and then inserted under
                    // the row's stakeholder. The list shown is not this local one but the re-read
                    // that follows.
                    if (mWodel.groupSectionQuestionList == null || mWodel.groupSectionQuestionList.size() == 0) {
                        List<QuestionDetailsModel> groupWiseQuestions = new ArrayList<>();
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable1 = new TrackingQuestionAnswerTable(db);
                        groupWiseQuestions.addAll(trackingQuestionAnswerTable1.getAllSectionQuestionList(appSession.getUserId(), formListModel.project_id,
                                formListModel.activity, formListModel.subject, formListModel.form_id, appSession.getUserLanguageId(), "-1", arlGroups.get(i).sectionId));
                        for (int j = 0; j < groupWiseQuestions.size(); j++) {
                            if (groupWiseQuestions.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!db.isOpen()) {
                                    db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(db);
                                try {
                                    List<QuestionDetailsModel> multiFieldList = new ArrayList<>();
                                    // Only the "-1" sub-fields are read while seeding, since the
                                    // stakeholder has no stored rows yet.
                                    multiFieldList.addAll(multiFieldTrackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), groupWiseQuestions.get(j).basic.question_id, groupWiseQuestions.get(j).basic.form_id, appSession.getUserLanguageId(), "-1"));
                                    if (groupWiseQuestions.get(j).basic.question_id.equalsIgnoreCase(groupWiseQuestions.get(j).basic.question_id)) {
                                        groupWiseQuestions.get(j).multifield_option = new ArrayList<>();
                                        groupWiseQuestions.get(j).multifield_option.addAll(multiFieldList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(db);
                            groupWiseQuestions.get(j).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                    groupWiseQuestions.get(j).basic.form_id, groupWiseQuestions.get(j).basic.question_id));
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(db);
                            groupWiseQuestions.get(j).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                    groupWiseQuestions.get(j).basic.form_id, groupWiseQuestions.get(j).basic.question_id));
                            LogicModel logicModel = new LogicModel();
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(db);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), groupWiseQuestions.get(j).basic.form_id, groupWiseQuestions.get(j).basic.question_id);
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(db);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), groupWiseQuestions.get(j).basic.form_id, groupWiseQuestions.get(j).basic.question_id);
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(db);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), groupWiseQuestions.get(j).basic.form_id, groupWiseQuestions.get(j).basic.question_id);
                            groupWiseQuestions.get(j).logic = logicModel;
                        }
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable2 = new TrackingQuestionAnswerTable(db);
                        // Inserts only when templates were found. The literal "QC1" and ""
                        // arguments and the first question's form_preview are passed to the table
                        // as they are.
                        if (groupWiseQuestions.size() > 0) {
                            trackingQuestionAnswerTable2.insertToTable(groupWiseQuestions, appSession.getUserId(), appSession.getRoleId(), formListModel.project_id,
                                    formListModel.activity, formListModel.subject, formListModel.stakeholder_id, appSession.getUserLanguageId(), "QC1", "",
                                    groupWiseQuestions.get(0).basic.form_preview);
                        }
                    }
                    // Re-reads the section after seeding, so the screen gets the rows now stored
                    // for the stakeholder. If there were no templates, or the insert stored
                    // nothing, the list stays empty.
                    if (mWodel.groupSectionQuestionList == null || mWodel.groupSectionQuestionList.size() == 0) {
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        TrackingQuestionAnswerTable trackingQuestionAnswerTable3 = new TrackingQuestionAnswerTable(db);
                        mWodel.groupSectionQuestionList.addAll(trackingQuestionAnswerTable3.getAllSectionQuestionList(appSession.getUserId(), formListModel.project_id,
                                formListModel.activity, formListModel.subject, formListModel.form_id, appSession.getUserLanguageId(), formListModel.stakeholder_id, arlGroups.get(i).sectionId));
                    }
                    // Enrichment of the final list, done again even for freshly seeded questions
                    // because the re-read returns new objects. Sub-fields here come only from the
                    // stakeholder's own rows, with no "-1" fallback.
                    for (int j = 0; j < mWodel.groupSectionQuestionList.size(); j++) {
                        if (mWodel.groupSectionQuestionList.get(j).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            if (!db.isOpen()) {
                                db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldTrackingQuestionAnswerTable multiFieldTrackingQuestionAnswerTable = new MultiFieldTrackingQuestionAnswerTable(db);
                            try {
                                List<QuestionDetailsModel> multiFieldList = new ArrayList<>();
                                multiFieldList.addAll(multiFieldTrackingQuestionAnswerTable.getAllQuestion(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.question_id, mWodel.groupSectionQuestionList.get(j).basic.form_id, appSession.getUserLanguageId(), formListModel.stakeholder_id));
                                if (mWodel.groupSectionQuestionList.get(j).basic.question_id.equalsIgnoreCase(mWodel.groupSectionQuestionList.get(j).basic.question_id)) {
                                    mWodel.groupSectionQuestionList.get(j).multifield_option = new ArrayList<>();
                                    mWodel.groupSectionQuestionList.get(j).multifield_option.addAll(multiFieldList);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(db);
                        mWodel.groupSectionQuestionList.get(j).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id));
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(db);
                        mWodel.groupSectionQuestionList.get(j).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id));
                        LogicModel logicModel = new LogicModel();
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(db);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(db);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                        if (!db.isOpen()) {
                            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(db);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), mWodel.groupSectionQuestionList.get(j).basic.form_id, mWodel.groupSectionQuestionList.get(j).basic.question_id);
                        mWodel.groupSectionQuestionList.get(j).logic = logicModel;
                    }
                }
                // Added whether or not the section got questions or an id.
                sectionListData.add(mWodel);

            }
            // Only the two table setup blocks and the sub-field reads are wrapped in try/catch.
            // Any other exception in the loop leaves this method unhandled.
            return sectionListData;
        }


        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (aVoid.size() > 0) {
                mContext.startActivityForResult(new Intent(mContext, TrackingSectionWiseActivity.class)
                        .putExtra("form_id", formListModel.form_id)
                        .putExtra("uid", strUID)
                        .putExtra("generate_schedule_id", formListModel.schedule_date)
                        .putExtra("generate_id", formListModel.stakeholder_nid)
                        .putExtra("project_id", formListModel.project_id)
                        .putExtra("activity_id", formListModel.activity)
                        .putExtra("subject_id", formListModel.subject)
                        .putExtra("form_name", formListModel.form_name)
                        .putExtra("is_from", "is_follow_up")
                        .putExtra("is_synced", isOffline)
                        .putExtra("action_type", actionType)
                        .putExtra("isQCasDC", isFromQC)
                        .putExtra("section_group_list", (Serializable) aVoid)
                        .putExtra("stakeholder_id", formListModel.stakeholder_id), 2);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, so the user cannot tap other
            // rows while the lists are built.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }

    }


}
