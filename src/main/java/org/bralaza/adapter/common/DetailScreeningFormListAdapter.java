/*
 * Shows a list of screening forms, one row each, and opens the matching screening screen when a
 * row is tapped. The adapter keeps the form list and the stakeholder, QC type, project, offline
 * flag and transfer-out setting it was built with, and every launch passes the same extras on. A
 * tap is refused with a toast for completed, transferred-out or skipped forms. Otherwise the
 * form's question type picks one of several activities, each started for result with request code
 * 2. For group-wise forms, group rows and their questions are read from local tables before
 * launch; if the current stakeholder has none, the list stored under "-1" is used and copied to
 * that stakeholder. A nested background task builds a fuller group model with per-question logic
 * and, when it finishes, opens a group-wise form screen.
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
import org.bralaza.activity.common.DetailScreeningAllQuestionActivity;
import org.bralaza.activity.common.DetailScreeningFormActivity;
import org.bralaza.activity.common.DetailScreeningSectionWiseActivity;
import org.bralaza.activity.common.DetailsScreeningGroupWiseActivity;
import org.bralaza.activity.common.GroupWiseFormActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldDetailScreeningTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.SomaarthUtils;

/**
 * RecyclerView adapter that binds FormListModel rows to row_select_form views. The Context it
 * receives must be an Activity, because taps cast it to start activities for result.
 */
public class DetailScreeningFormListAdapter extends RecyclerView.Adapter<DetailScreeningFormListAdapter.ViewHolder> {
    /**
     * The constructor stores the caller's list as given, without copying it, so later changes by
     * the caller appear after a notify call.
     */
    private List<FormListModel> arlForm;
    private AppSession appSession;
    private Context mContext;
    /**
     * qcType and stakeholder_id go out with every launch as the "qc_type" and "stakeholder_id"
     * extras. strTransferOut must not be null, because binding calls length() on it.
     */
    private String qcType = "", stakeholder_id, strProjectId, strTransferOut;
    /**
     * isOffline is sent as the "is_synced" extra and isFromQC as "isQCasDC" on every launch.
     */
    private int isOffline = 0;
    private boolean isFromQC;

    public DetailScreeningFormListAdapter(Context mContext, List<FormListModel> arlProject, String stakeholder_id,
                                          String qcType, String strProjectId, int isOffline, boolean isFromQC,
                                          String strTransferOut) {
        this.mContext = mContext;
        this.arlForm = arlProject;
        this.stakeholder_id = stakeholder_id;
        this.strTransferOut = strTransferOut;
        this.qcType = qcType;
        this.strProjectId = strProjectId;
        this.isOffline = isOffline;
        this.isFromQC = isFromQC;
        // AppSession supplies the user, role, project, activity, subject and language ids that key
        // every table lookup in the group-wise paths.
        appSession = new AppSession(mContext);
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the backing list, so a null list would throw here.
        return arlForm.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Hides the transfer-out label in QC mode (non-empty qcType), for a status of "completed"
        // in any letter case, or when isTransfer is 1; otherwise the label is shown.
        if ((qcType != null && qcType.length() > 0) ||
                (arlForm.get(position).status != null && arlForm.get(position).status.equalsIgnoreCase("completed"))
                || arlForm.get(position).isTransfer == 1) {
            holder.tvTransferOut.setVisibility(View.GONE);
        } else {
            holder.tvTransferOut.setVisibility(View.VISIBLE);
        }

        // This check sets the label in both branches: it is hidden only when strTransferOut is
        // exactly "0" and visible for any other value, including an empty string.
        if (strTransferOut.length() > 0 && strTransferOut.equals("0")) {
            holder.tvTransferOut.setVisibility(View.GONE);
        } else {
            holder.tvTransferOut.setVisibility(View.VISIBLE);
        }

        // A null form name or status shows as empty text rather than "null". formDetail itself
        // must be non-null or binding throws.
        holder.tvProjectName.setText(arlForm.get(position).formDetail.form_name != null ?
                arlForm.get(position).formDetail.form_name : "");
        holder.tvProjectStatus.setText(arlForm.get(position).status != null ?
                arlForm.get(position).status : "");

        // skipForm 1 disables the row's main layout. Rows are recycled, so the else branch
        // re-enables a view that may have been disabled for an earlier row.
        if (arlForm.get(position).skipForm == 1) {
            SomaarthUtils.disableView(holder.llMain);
        } else {
            SomaarthUtils.enableView(holder.llMain);
        }

        // Row colours alternate: even positions (0, 2, 4…) are green and odd ones use the primary
        // colour. The row and its transfer label get the same colour so they match.
        if (position % 2 == 0) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }

        // The listener is replaced on every bind and reads holder.getAdapterPosition() at tap
        // time, so it acts on the row's current position even after items move.
        holder.llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that lands after the list was emptied.
                if (arlForm.size() == 0)
                    return;

                // Checks run in order: completed, then "Transfer Out", then skipped. The first
                // match shows its toast and nothing opens. Status comparisons ignore letter case.
                if (arlForm.get(holder.getAdapterPosition()).status != null &&
                        arlForm.get(holder.getAdapterPosition()).status.equalsIgnoreCase("completed")) {
                    CommonUtils.showToast(mContext, "You have already completed this form.", true);
                } else if (arlForm.get(holder.getAdapterPosition()).status != null &&
                        arlForm.get(holder.getAdapterPosition()).status.equalsIgnoreCase("Transfer Out")) {
                    CommonUtils.showToast(mContext, "You have already transfer out this form.", true);
                } else if (arlForm.get(holder.getAdapterPosition()).skipForm == 1) {
                    CommonUtils.showToast(mContext, "This form is skipped for you", true);
                } else {
                    // A null question type goes to the plain form activity without a form_name
                    // extra. "Section Wise", "Group Wise" and "All Question" each open their own
                    // screen. Any other non-null type goes to the plain form activity with the
                    // form name.
                    if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type != null) {

                        if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.
                                equalsIgnoreCase("Section Wise")) {
                            ((Activity) mContext).startActivityForResult(new Intent(mContext,
                                    DetailScreeningSectionWiseActivity.class).putExtra("form_id",
                                    arlForm.get(holder.getAdapterPosition()).formDetail.form_id).
                                    putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).
                                    putExtra("qc_type", qcType).
                                    putExtra("is_synced", isOffline).
                                    putExtra("isQCasDC", isFromQC).
                                    putExtra("stakeholder_id", stakeholder_id), 2);

                        } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.
                                equalsIgnoreCase("Group Wise")) {

                            // groupSectionWiseModels holds the raw group rows from the table.
                            // gsModels holds the rebuilt groups, each with its question list, and
                            // is passed as the "section_group_list" extra.
                            List<GroupSectionWiseModel> groupSectionWiseModels = new ArrayList<>();
                            List<GroupSectionWiseModel> gsModels = new ArrayList<>();
                            // The first lookup uses the current stakeholder. An exception is only
                            // logged and leaves the list empty, so the fallback below still runs.
                            try {
                                groupSectionWiseModels.addAll(new
                                        SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(),
                                        appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                                        appSession.getSubjectId(),
                                        arlForm.get(holder.getAdapterPosition()).formDetail.form_id,
                                        stakeholder_id, "Group Wise"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // fall back to the shared ("-1") group list and store it for this stakeholder
                                if (groupSectionWiseModels.size() == 0) {
                                    groupSectionWiseModels.addAll(new
                                            SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(),
                                            appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                                            appSession.getSubjectId(), arlForm.get(holder.getAdapterPosition()).formDetail.form_id,
                                            "-1", "Group Wise"));


                                    // Saves the fallback groups under the current stakeholder and
                                    // user language, so the next tap finds them in the first
                                    // lookup. If the fallback also found nothing, an empty list is
                                    // handed to insertToTable.
                                    new SectionGroupWiseTable(mContext).insertToTable(groupSectionWiseModels,
                                            appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                                            appSession.getActivityId(), appSession.getSubjectId(),
                                            arlForm.get(holder.getAdapterPosition()).formDetail.form_id, stakeholder_id,
                                            appSession.getUserLanguageId());

                                }

                            } catch (Exception r) {
                                r.printStackTrace();
                            }

                            // isLast turns true only on the loop's final index, so it stays false
                            // when there are no group rows. With 3 rows it becomes true at i = 2;
                            // with 0 rows the launch below is skipped.
                            boolean isLast = false;
                            for (int i = 0; i < groupSectionWiseModels.size(); i++) {
                                if (i == (groupSectionWiseModels.size() - 1)) {
                                    isLast = true;
                                }
                                GroupSectionWiseModel gsModel = new GroupSectionWiseModel();
                                // A new table helper is made for each group. These question
                                // lookups run on the UI thread inside the tap handler.
                                DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(mContext);

                                gsModel.groupSectionQuestionList = new ArrayList<>();
                                // Rows with a null groupId are dropped, so gsModels can be shorter
                                // than the raw list.
                                if (groupSectionWiseModels.get(i).groupId != null) {
                                    gsModel.groupId = groupSectionWiseModels.get(i).groupId;
                                    gsModel.groupName = groupSectionWiseModels.get(i).groupName;

                                    // Loads the questions for this form, group and user language,
                                    // with the fixed value "-1" passed as one of the keys.
                                    gsModel.groupSectionQuestionList.addAll(detailScreeningQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),
                                            appSession.getProjectId(), appSession.getActivityId(),
                                            appSession.getSubjectId(),
                                            arlForm.get(holder.getAdapterPosition()).formDetail.form_id,
                                            appSession.getUserLanguageId(), "-1",
                                            groupSectionWiseModels.get(i).groupId));
                                    gsModels.add(gsModel);
                                }

                            }

                            // Launches once, after all groups are built. Questions passed from
                            // this path carry only what getAllGroupQuestionList returned; no
                            // multi-field options, title replacements, autofill data or logic are
                            // attached here.
                            if (isLast) {
                                ((Activity) mContext).startActivityForResult(new Intent(mContext,
                                        DetailsScreeningGroupWiseActivity.class).putExtra("form_id",
                                        arlForm.get(holder.getAdapterPosition()).formDetail.form_id).
                                        putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).
                                        putExtra("qc_type", qcType).
                                        putExtra("section_group_list", (Serializable) gsModels)
                                        .putExtra("is_synced", isOffline)
                                        .putExtra("isQCasDC", isFromQC)
                                        .putExtra("stakeholder_id", stakeholder_id), 2);

                            }
                        } else if (arlForm.get(holder.getAdapterPosition()).formDetail.form_question_type.
                                equalsIgnoreCase("All Question")) {
                            ((Activity) mContext).startActivityForResult(new Intent(mContext,
                                    DetailScreeningAllQuestionActivity.class).putExtra("form_id",
                                    arlForm.get(holder.getAdapterPosition()).formDetail.form_id).
                                    putExtra("qc_type", qcType).
                                    putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name).
                                    putExtra("is_synced", isOffline)
                                    .putExtra("isQCasDC", isFromQC)
                                    .putExtra("stakeholder_id", stakeholder_id), 2);

                        } else {
                            ((Activity) mContext).startActivityForResult(new Intent(mContext,
                                    DetailScreeningFormActivity.class).putExtra("form_id",
                                    arlForm.get(holder.getAdapterPosition()).formDetail.form_id).putExtra("qc_type", qcType)
                                    .putExtra("form_name", arlForm.get(holder.getAdapterPosition()).formDetail.form_name)
                                    .putExtra("is_synced", isOffline)
                                    .putExtra("isQCasDC", isFromQC)
                                    .putExtra("stakeholder_id", stakeholder_id), 2);
                        }
                    } else {
                        ((Activity) mContext).startActivityForResult(new Intent(mContext,
                                DetailScreeningFormActivity.class).putExtra("form_id",
                                arlForm.get(holder.getAdapterPosition()).formDetail.form_id)
                                .putExtra("qc_type", qcType)
                                .putExtra("is_synced", isOffline)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("stakeholder_id", stakeholder_id), 2);
                    }
                }
            }
        });

    }

    /**
     * Inflates row_select_form with the parent's layout params but does not attach it, since
     * RecyclerView attaches row views itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_select_form, parent, false);
        return new ViewHolder(v);
    }

    /**
     * An inner (non-static) class, so its constructor can reach mContext to load fonts.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvProjectName;
        public TextView tvProjectStatus;
        public TextView tvTransferOut;
        public LinearLayout llForm;
        public LinearLayout llMain;

        /**
         * All five view ids must exist in row_select_form; a missing id leaves a field null and
         * the setTypeface calls below throw.
         */
        public ViewHolder(View v) {
            super(v);
            tvProjectName = v.findViewById(R.id.tv_form_name);
            tvProjectStatus = v.findViewById(R.id.tv_status);
            tvTransferOut = v.findViewById(R.id.tv_transfer);
            llMain = v.findViewById(R.id.llMainView);
            llForm = v.findViewById(R.id.ll_form);

            // The form name uses the button font; the status and transfer labels use the text
            // font.
            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
        }
    }

    /**
     * Background version of the group-wise load. It reads appSession, stakeholder_id, qcType and
     * mContext from the adapter. The context passed to it is used only for the progress dialog;
     * table access and the launch use the adapter's mContext.
     */
    class AsyncTaskBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {
        private FormListModel formListModel;
        private ProgressDialog progressDialog;
        private Context context;

        public AsyncTaskBackground(Context mContext, FormListModel formListModel) {
            this.formListModel = formListModel;
            this.context = mContext;

        }

        /**
         * Shows the progress dialog on the UI thread before the work starts. It is dismissed in
         * onPostExecute, or in doInBackground's catch after an exception.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... params) {
            // groupQuestionModel starts null and is set to a new list at the top of the try. That
            // list is returned to onPostExecute.
            List<GroupSectionWiseModel> groupSectionWiseModels;
            List<GroupSectionWiseModel> groupQuestionModel = null;
            try {
                groupSectionWiseModels = new ArrayList<>();
                groupQuestionModel = new ArrayList<>();
                // Same two-step group lookup as the tap handler: current stakeholder first, then
                // the shared "-1" list copied to this stakeholder when nothing was found.
                try {
                    groupSectionWiseModels.addAll(new
                            SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(),
                            appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                            appSession.getSubjectId(), formListModel.formDetail.form_id,
                            stakeholder_id, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (groupSectionWiseModels.size() == 0) {
                        groupSectionWiseModels.addAll(new
                                SectionGroupWiseTable(mContext).getAllList(appSession.getUserId(),
                                appSession.getRoleId(), appSession.getProjectId(), appSession.getActivityId(),
                                appSession.getSubjectId(), formListModel.formDetail.form_id,
                                "-1", "Group Wise"));


                        new SectionGroupWiseTable(mContext).insertToTable(groupSectionWiseModels,
                                appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                                appSession.getActivityId(), appSession.getSubjectId(),
                                formListModel.formDetail.form_id, stakeholder_id,
                                appSession.getUserLanguageId());

                    }
                } catch (Exception r) {
                    r.printStackTrace();
                }
                // One writable DC database handle is shared by all the table helpers below. Before
                // each helper is built, the handle is reopened if an earlier helper closed it.
                SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                for (int i = 0; i < groupSectionWiseModels.size(); i++) {
                    boolean isLast = i == (groupSectionWiseModels.size() - 1);
                    GroupSectionWiseModel gsModel = new GroupSectionWiseModel();
                    gsModel.groupSectionQuestionList = new ArrayList<>();
                    // Rows with a null groupId are skipped, as in the tap handler.
                    if (groupSectionWiseModels.get(i).groupId != null) {
                        gsModel.groupId = groupSectionWiseModels.get(i).groupId;
                        gsModel.groupName = groupSectionWiseModels.get(i).groupName;
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(sqLiteDatabase);

                        gsModel.groupSectionQuestionList.addAll(detailScreeningQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),
                                appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
                                formListModel.formDetail.form_id,
                                appSession.getUserLanguageId(), "-1",
                                groupSectionWiseModels.get(i).groupId));

                        // For each question, attaches multi-field options, title replacements,
                        // autofill settings, and a LogicModel holding the form skip pattern,
                        // validation conditions and field skip pattern.
                        for (int j = 0; j < gsModel.groupSectionQuestionList.size(); j++) {

                            // question_type must be non-null; otherwise equalsIgnoreCase throws,
                            // the outer catch ends the load, and only the groups finished so far
                            // are returned.
                            if (gsModel.groupSectionQuestionList.get(j).basic.question_type.
                                    equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldDetailScreeningTable multiFieldTable = new MultiFieldDetailScreeningTable(sqLiteDatabase);

                                try {
                                    // If reading options fails, the error is logged, that
                                    // question's multifield_option is left as it was, and the loop
                                    // continues.
                                    List<QuestionDetailsModel> optionModel = multiFieldTable.
                                            getAllQuestion(appSession.getUserId(),
                                                    gsModel.groupSectionQuestionList.get(j).basic.question_id,
                                                    gsModel.groupSectionQuestionList.get(j).basic.form_id,
                                                    appSession.getUserLanguageId(), "-1");
                                    if (gsModel.groupSectionQuestionList.get(j).basic.question_id.
                                            equalsIgnoreCase(gsModel.groupSectionQuestionList.get(j).basic.question_id)) {
                                        // Replaces any existing option list with a new one holding
                                        // exactly the loaded options.
                                        gsModel.groupSectionQuestionList.get(j).multifield_option = new ArrayList<>();
                                        gsModel.groupSectionQuestionList.get(j).multifield_option.addAll(optionModel);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            // replacement_setting_data must already be a non-null list on the
                            // basic model, because results are appended with addAll. The same
                            // applies to autofill_setting_data below.
                            gsModel.groupSectionQuestionList.get(j).basic.replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), gsModel.groupSectionQuestionList.get(j).basic.form_id, gsModel.groupSectionQuestionList.get(j).basic.question_id));


                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            gsModel.groupSectionQuestionList.get(j).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), gsModel.groupSectionQuestionList.get(j).basic.form_id, gsModel.groupSectionQuestionList.get(j).basic.question_id));

                            // A fresh LogicModel is made per question, so skip patterns and
                            // validations never carry over between questions.
                            LogicModel logicModel = new LogicModel();

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), gsModel.groupSectionQuestionList.get(j).basic.form_id, gsModel.groupSectionQuestionList.get(j).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), gsModel.groupSectionQuestionList.get(j).basic.form_id, gsModel.groupSectionQuestionList.get(j).basic.question_id);

                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), gsModel.groupSectionQuestionList.get(j).basic.form_id, gsModel.groupSectionQuestionList.get(j).basic.question_id);
                            // Attaches the assembled logic to the question, replacing any earlier
                            // value.
                            gsModel.groupSectionQuestionList.get(j).logic = logicModel;
                        }
                        // Only groups with a groupId reach the result, in the order the table
                        // returned them.
                        groupQuestionModel.add(gsModel);
                    }

                }
            } catch (Exception e) {
                // Any exception stops the remaining groups. The dialog is dismissed here, and
                // onPostExecute dismisses it again if the reference is still set.
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return groupQuestionModel;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> groupSectionWiseModels) {
            super.onPostExecute(groupSectionWiseModels);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Opens GroupWiseFormActivity only when at least one group was built. With zero groups
            // the dialog closes and nothing opens.
            if (groupSectionWiseModels.size() > 0) {
                ((Activity) mContext).startActivityForResult(new Intent(mContext,
                        GroupWiseFormActivity.class).putExtra("form_id",
                        formListModel.formDetail.form_id)
                        .putExtra("form_name", formListModel.formDetail.form_name)
                        .putExtra("qc_type", qcType).putExtra("section_group_list",
                                (Serializable) groupSectionWiseModels)
                        .putExtra("is_synced", isOffline)
                        .putExtra("isQCasDC", isFromQC)
                        .putExtra("stakeholder_id", stakeholder_id), 2);

            }


        }
    }
}
