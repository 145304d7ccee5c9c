/*
 * Lists follow-up forms and, on a tap, opens the screen that fills in the chosen form, always with
 * request code 2. Each row's form_type picks one of four screens. For section-wise and group-wise
 * forms, an AsyncTask first builds the section or group list from local SQLite tables, attaching
 * to each question its sub-questions, title-replacement, autofill, skip and validation data, and
 * passes that list to the screen as a Serializable extra. When the row's stakeholder has no stored
 * rows yet, both tasks copy the rows stored under stakeholder "-1" to that stakeholder before
 * reading. Taps do nothing when the adapter was built in QC mode.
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
import org.bralaza.activity.common.MedicalFormActivity;
import org.bralaza.activity.common.MedicalFormAllQuestionActivity;
import org.bralaza.activity.common.MedicalFormGroupWiseActivity;
import org.bralaza.activity.common.MedicalFormSectionWiseActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.MultiFieldMedicalReportFormTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;

/**
 * Binds each GenerateFollowUpModel to a row_select_form row. The project id, activity id and QC
 * flag given at construction apply to every row. The form, subject, stakeholder and generate ids
 * come from each list item when the row is tapped.
 */
public class MedicalReportFormAdapter extends RecyclerView.Adapter<MedicalReportFormAdapter.ViewHolder> {

    /**
     * The caller's list is held by reference, not copied. Binding and the click handler both index
     * into it, so its size and order must match what the RecyclerView was last notified of.
     */
    private List<GenerateFollowUpModel> arrForm;
    /**
     * Typed as Activity because the click handler and both tasks call startActivityForResult on
     * it. The constructor cast throws ClassCastException if a non-Activity Context is passed.
     */
    private Activity mContext;
    /**
     * Project and activity ids are forwarded unchanged in every intent this adapter starts and key
     * every table query in the tasks.
     */
    private String strSubjectId, strActivityId, strProjectId;
    /**
     * When true, row taps are ignored entirely. Because of that, wherever it is sent as the
     * isQCasDC extra its value is always false.
     */
    private boolean isFromQC;
    /**
     * Read fresh on each use. The role id decides whether dates are written, and the user id, role
     * id and language id key every query and insert in both tasks.
     */
    private AppSession appSession;

    /**
     * Only stores references and builds a session. No table is touched until a section-wise or
     * group-wise row is tapped.
     */
    public MedicalReportFormAdapter(Context context, List<GenerateFollowUpModel> arrForm, String strProjectId, String strActivityId, String strSubjectId, boolean isFromQC) {
        this.mContext = (Activity) context;
        this.arrForm = arrForm;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.isFromQC = isFromQC;
        appSession = new AppSession(context);
    }

    @Override
    public int getItemCount() {
        return arrForm.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Visibility is reset on every bind because holders are recycled. Only the collector role
        // gets the start and due dates written; other roles leave those two views as they are.
        holder.llMain.setVisibility(View.VISIBLE);
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
            holder.tvStartDate.setText(arrForm.get(position).start_date);
            holder.tvDueDate.setText(arrForm.get(position).end_date);
        }
        // The transfer label is always hidden in this list, though its background is still
        // coloured below so it matches the row.
        holder.tvTransferOut.setVisibility(View.GONE);
        // A null form name or stakeholder id shows an empty string. A non-null stakeholder id is
        // prefixed, so "42" is shown as "SID : 42".
        holder.tvProjectName.setText(arrForm.get(position).form_name != null ? arrForm.get(position).form_name : "");
        holder.tvProjectStatus.setText(arrForm.get(position).stakeholder_id != null ? "SID : " + arrForm.get(position).stakeholder_id : "");
        // Row colours alternate by bound position: rows 0, 2 and 4 are green, and rows 1, 3 and 5
        // use colorPrimary.
        if (position % 2 == 0) {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
        } else {
            holder.llMain.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            holder.tvTransferOut.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        }
        // A new listener is attached on every bind. It reads holder.getAdapterPosition() at tap
        // time, so the item opened is the one currently in that slot rather than the one captured
        // when the row was bound.
        holder.llForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early if the tap arrives after the list has been emptied, before any
                // index lookup.
                if (arrForm.size() == 0)
                    return;
                if (!isFromQC) {
                    // form_type is compared case-insensitively and chooses the screen. A null or
                    // empty type and any unrecognised type both open MedicalFormActivity. Only the
                    // null/empty branch sends isQCasDC, and only the fallback sends is_from.
                    if (arrForm.get(holder.getAdapterPosition()).form_type == null || arrForm.get(holder.getAdapterPosition()).form_type.equalsIgnoreCase("")) {
                        // Plain form with no preparation: the screen starts at once, with the
                        // row's generate_id sent as medical_generate_id.
                        mContext.startActivityForResult(new Intent(mContext, MedicalFormActivity.class)
                                .putExtra("form_id", arrForm.get(holder.getAdapterPosition()).form_id)
                                .putExtra("form_name", arrForm.get(holder.getAdapterPosition()).form_name)
                                .putExtra("medical_generate_id", arrForm.get(holder.getAdapterPosition()).generate_id)
                                .putExtra("project_id", strProjectId)
                                .putExtra("activity_id", strActivityId)
                                .putExtra("subject_id", arrForm.get(holder.getAdapterPosition()).subject)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("stakeholder_id", arrForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                    } else if (arrForm.get(holder.getAdapterPosition()).form_type.equalsIgnoreCase("Section Wise")) {
                        // Section-wise forms need their sections and questions assembled from the
                        // database first. The task shows a progress dialog, does the reads off the
                        // UI thread, and starts the screen itself when it finishes.
                        new AsyncTaskSection(mContext, arrForm.get(holder.getAdapterPosition())).execute();
                    } else if (arrForm.get(holder.getAdapterPosition()).form_type.equalsIgnoreCase("Group Wise")) {
                        // Group-wise forms go through the same kind of preparation in
                        // AsyncTaskBackground, which opens MedicalFormGroupWiseActivity when at
                        // least one group was built.
                        new AsyncTaskBackground(mContext, arrForm.get(holder.getAdapterPosition())).execute();
                    } else if (arrForm.get(holder.getAdapterPosition()).form_type.equalsIgnoreCase("All Question")) {
                        // All-question forms open directly. This branch sends is_from but not
                        // isQCasDC.
                        mContext.startActivityForResult(new Intent(mContext, MedicalFormAllQuestionActivity.class)
                                .putExtra("form_id", arrForm.get(holder.getAdapterPosition()).form_id)
                                .putExtra("project_id", strProjectId)
                                .putExtra("medical_generate_id", arrForm.get(holder.getAdapterPosition()).generate_id)
                                .putExtra("activity_id", strActivityId)
                                .putExtra("subject_id", arrForm.get(holder.getAdapterPosition()).subject)
                                .putExtra("form_name", arrForm.get(holder.getAdapterPosition()).form_name)
                                .putExtra("is_from", "is_follow_up")
                                .putExtra("stakeholder_id", arrForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                    } else {
                        // Any other non-empty form_type lands here, so an unexpected spelling
                        // still opens the plain form screen rather than doing nothing.
                        mContext.startActivityForResult(new Intent(mContext, MedicalFormActivity.class)
                                .putExtra("form_id", arrForm.get(holder.getAdapterPosition()).form_id)
                                .putExtra("form_name", arrForm.get(holder.getAdapterPosition()).form_name)
                                .putExtra("medical_generate_id", arrForm.get(holder.getAdapterPosition()).generate_id)
                                .putExtra("project_id", strProjectId)
                                .putExtra("activity_id", strActivityId)
                                .putExtra("subject_id", arrForm.get(holder.getAdapterPosition()).subject)
                                .putExtra("is_from", "is_follow_up")
                                .putExtra("stakeholder_id", arrForm.get(holder.getAdapterPosition()).stakeholder_id), 2);
                    }
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the item view
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_form, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * An inner class rather than a static one, so its constructor can reach mContext for the
     * typefaces.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvProjectName, tvProjectStatus, tvTransferOut, tvDueDate, tvStartDate;
        public LinearLayout llForm, llMain, llDate;

        /**
         * Looks up every view once, so onBindViewHolder only sets text, colours and the listener.
         */
        public ViewHolder(View view) {
            super(view);
            tvProjectName = (TextView) view.findViewById(R.id.tv_form_name);
            tvProjectStatus = (TextView) view.findViewById(R.id.tv_status);
            tvTransferOut = (TextView) view.findViewById(R.id.tv_transfer);
            tvDueDate = view.findViewById(R.id.tvDueDate);
            tvStartDate = view.findViewById(R.id.tvStartDate);
            llMain = (LinearLayout) view.findViewById(R.id.llMainView);
            llForm = (LinearLayout) view.findViewById(R.id.ll_form);
            llDate = view.findViewById(R.id.llDate);
            // The date container is always made visible. The dates inside it are filled only for
            // the collector role at bind time.
            llDate.setVisibility(View.VISIBLE);
            // Fonts are applied once per holder rather than per bind, since they do not depend on
            // the item.
            tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
            tvProjectStatus.setTypeface(CommonUtils.setFontText(mContext));
            tvTransferOut.setTypeface(CommonUtils.setFontText(mContext));
        }
    }

    /**
     * Builds the section-wise structure for one form in the background: the sections for the row's
     * stakeholder, each holding its questions with their attached settings. It then opens
     * MedicalFormSectionWiseActivity with the result. One instance is created per tap and executed
     * once.
     */
    class AsyncTaskSection extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {

        /**
         * Used only to show the progress dialog. Database access and the final intent go through
         * the outer mContext.
         */
        private Context context;
        private ProgressDialog progressDialog;
        /**
         * The row captured at tap time. Every id used for queries, inserts and extras is read from
         * it.
         */
        private GenerateFollowUpModel formListModel;

        public AsyncTaskSection(Context context, GenerateFollowUpModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... voids) {
            // One writable handle from DbHelper.getInstanceDC is reused throughout. Before each
            // table object is built, the handle is fetched again if it has been closed, because
            // running a query on a closed SQLiteDatabase throws.
            SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // finalList is what the screen receives. list holds the raw section rows that drive
            // the loop.
            List<GroupSectionWiseModel> finalList = new ArrayList<>();
            List<GroupSectionWiseModel> list = new ArrayList<>();
            try {
                if (!sqLiteDatabase.isOpen()) {
                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(sqLiteDatabase);
                // First read: the sections already stored for this user, role, project, activity,
                // subject, form and stakeholder. A failure is printed and swallowed, which leaves
                // list empty and triggers the copy step below.
                list.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(),
                        strProjectId, strActivityId, formListModel.subject, formListModel.form_id,
                        formListModel.stakeholder_id, "Section Wise"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Copy step. When the stakeholder has no sections, read the ones stored under
                // stakeholder "-1" and insert them under the row's stakeholder_id, so the next
                // open finds them directly. For example, stakeholder "7" with no rows reads the
                // "-1" sections, writes them as "7" rows, and continues with that in-memory list.
                // If "-1" also has none, list stays empty and no screen opens.
                if (list.size() == 0) {
                    if (!sqLiteDatabase.isOpen()) {
                        sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(sqLiteDatabase);
                    list.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(),
                            strProjectId, strActivityId, formListModel.subject,
                            formListModel.form_id, "-1", "Section Wise"));
                    if (!sqLiteDatabase.isOpen()) {
                        sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    sectionGroupWiseTable = new SectionGroupWiseTable(sqLiteDatabase);
                    // The insert carries the user's language id along with the stakeholder_id, so
                    // the copied rows are keyed to both.
                    sectionGroupWiseTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                            strActivityId, formListModel.subject, formListModel.form_id,
                            formListModel.stakeholder_id, appSession.getUserLanguageId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds one output model per section row, in the same order. A row whose sectionId is
            // null still produces an empty model, so finalList always has as many entries as list.
            for (int iSection = 0; iSection < list.size(); iSection++) {
                GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
                groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
                if (list.get(iSection).sectionId != null) {
                    groupSectionWiseModel.sectionId = list.get(iSection).sectionId;
                    groupSectionWiseModel.sectionName = list.get(iSection).sectionName;
                    if (!sqLiteDatabase.isOpen()) {
                        sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                    // Questions already saved for this stakeholder, section and generate_id,
                    // appended to the new empty list.
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),
                            strProjectId, strActivityId, formListModel.subject, formListModel.form_id, appSession.getUserLanguageId(),
                            formListModel.stakeholder_id, list.get(iSection).sectionId, formListModel.generate_id));
                    // The list was created just above, so it is never null here. An empty result
                    // means the section has no questions stored for this stakeholder and
                    // follow-up, so they are copied from the "-1" question rows.
                    if (groupSectionWiseModel.groupSectionQuestionList == null || groupSectionWiseModel.groupSectionQuestionList.size() == 0) {
                        List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        // This read of the "-1" rows passes no generate_id, unlike the
                        // per-stakeholder read above.
                        questionDetailsModels.addAll(medicalFormQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),
                                strProjectId, strActivityId, formListModel.subject,
                                formListModel.form_id, appSession.getUserLanguageId(),
                                "-1", list.get(iSection).sectionId));
                        // Each copied question gets its sub-questions, title replacements,
                        // autofill settings and a LogicModel before insertToTable writes the whole
                        // batch under this stakeholder.
                        for (int iquestion = 0; iquestion < questionDetailsModels.size(); iquestion++) {
                            // Only questions of type "MultipleFields", matched case-insensitively,
                            // carry sub-questions. They are read with stakeholder "-1" because
                            // these are the "-1" rows.
                            if (questionDetailsModels.get(iquestion).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(sqLiteDatabase);
                                // If loading the sub-questions fails, the error is printed and the
                                // question keeps whatever multifield_option it already had.
                                try {
                                    List<QuestionDetailsModel> multifield_questions = multiFieldMedicalReportFormTable.getAllQuestion(
                                            appSession.getUserId(), questionDetailsModels.get(iquestion).basic.question_id,
                                            questionDetailsModels.get(iquestion).basic.form_id, appSession.getUserLanguageId(),
                                            "-1");
                                    if (questionDetailsModels.get(iquestion).basic.question_id.equalsIgnoreCase(questionDetailsModels.get(iquestion).basic.question_id)) {
                                        questionDetailsModels.get(iquestion).multifield_option = new ArrayList<>();
                                        questionDetailsModels.get(iquestion).multifield_option.addAll(multifield_questions);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            // Results are appended to each question's existing
                            // replacement_setting_data list, which must therefore be non-null on
                            // every model the table returns.
                            questionDetailsModels.get(iquestion).basic.replacement_setting_data.addAll(
                                    questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                            questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id));
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            // Autofill settings are looked up by user, form and question id and
                            // appended the same way as title replacements.
                            questionDetailsModels.get(iquestion).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id));
                            // A fresh LogicModel per question gathers three lookups: the form skip
                            // pattern, the validation conditions and the field skip pattern, all
                            // keyed by user, form and question id.
                            LogicModel logicModel = new LogicModel();
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            questionDetailsModels.get(iquestion).logic = logicModel;
                        }
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable answerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        // The batch is inserted only when at least one question was read. The size
                        // check must come first, because the form_preview of the first question is
                        // used for the whole batch and get(0) on an empty list would throw. The
                        // constant "MR" and the row's generate_id are passed as given.
                        if (questionDetailsModels.size() > 0) {
                            answerTable.insertToTable(questionDetailsModels, appSession.getUserId(),
                                    appSession.getRoleId(), strProjectId,
                                    strActivityId, formListModel.subject,
                                    formListModel.stakeholder_id, appSession.getUserLanguageId(),
                                    "MR", questionDetailsModels.get(0).basic.form_preview,
                                    formListModel.generate_id);
                        }
                    }
                    // The same per-stakeholder read is repeated, so rows written by the copy step
                    // are picked up. If nothing was copied, the section stays empty.
                    if (groupSectionWiseModel.groupSectionQuestionList == null || groupSectionWiseModel.groupSectionQuestionList.size() == 0) {
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        groupSectionWiseModel.groupSectionQuestionList.addAll(medicalFormQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),
                                strProjectId, strActivityId, formListModel.subject, formListModel.form_id,
                                appSession.getUserLanguageId(), formListModel.stakeholder_id,
                                list.get(iSection).sectionId, formListModel.generate_id));
                    }
                    // Every question loaded from the per-stakeholder rows gets the same in-memory
                    // additions as the copied ones, before the list is handed to the screen.
                    for (int iquestion = 0; iquestion < groupSectionWiseModel.groupSectionQuestionList.size(); iquestion++) {
                        if (groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(sqLiteDatabase);
                            try {
                                // Here the sub-questions are read with the real stakeholder_id and
                                // the generate_id, whereas the earlier read passed "-1".
                                List<QuestionDetailsModel> questionDetailsModels = multiFieldMedicalReportFormTable.getAllQuestion(
                                        appSession.getUserId(), groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id,
                                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id, appSession.getUserLanguageId(),
                                        formListModel.stakeholder_id, formListModel.generate_id);
                                if (groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id.equalsIgnoreCase(groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id)) {
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).multifield_option = new ArrayList<>();
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).multifield_option.addAll(questionDetailsModels);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.
                                replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id));
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.
                                autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id));
                        // The LogicModel is rebuilt from the rule tables on each run, replacing
                        // whatever logic the loaded question carried.
                        LogicModel logicModel = new LogicModel();
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                        logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                        // Each question ends up with its own LogicModel instance; none are shared
                        // across questions.
                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).logic = logicModel;
                    }
                }
                // Added even when sectionId is null, which keeps the section order and count
                // aligned with list.
                finalList.add(groupSectionWiseModel);
            }
            // Never null. It is empty when no sections were found or the first read failed.
            return finalList;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> list) {
            // Runs on the UI thread and dismisses the dialog before deciding whether to navigate.
            super.onPostExecute(list);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // With an empty result the dialog closes and no screen opens, and nothing else is
            // shown to the user.
            if (list.size() > 0) {
                // The whole list is sent as a Serializable extra under section_group_list.
                // ArrayList is Serializable, and every model it holds must be too for the Intent
                // to be written. It uses the same request code 2 as the direct launches.
                mContext.startActivityForResult(new Intent(mContext, MedicalFormSectionWiseActivity.class)
                        .putExtra("form_id", formListModel.form_id)
                        .putExtra("medical_generate_id", formListModel.generate_id)
                        .putExtra("project_id", strProjectId)
                        .putExtra("activity_id", strActivityId)
                        .putExtra("subject_id", formListModel.subject)
                        .putExtra("form_name", formListModel.form_name)
                        .putExtra("is_from", "is_follow_up")
                        .putExtra("isQCasDC", isFromQC)
                        .putExtra("section_group_list", (Serializable) list)
                        .putExtra("stakeholder_id", formListModel.stakeholder_id), 2);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts, with an empty title. It is
            // dismissed only in onPostExecute.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }
    }

    /**
     * Group-wise counterpart of AsyncTaskSection. It builds one model per group that has a
     * non-null groupId and then opens MedicalFormGroupWiseActivity.
     */
    class AsyncTaskBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {

        private Context context;
        private ProgressDialog progressDialog;
        /**
         * The row captured at tap time, the source of every id used by the task.
         */
        private GenerateFollowUpModel formListModel;

        public AsyncTaskBackground(Context context, GenerateFollowUpModel formListModel) {
            this.formListModel = formListModel;
            this.context = context;
        }


        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... voids) {
            // Stays null only if the ArrayList construction itself fails. Otherwise the outer
            // catch still returns the groups that were completed before the failure.
            List<GroupSectionWiseModel> finallist = null;
            try {
                List<GroupSectionWiseModel> list = new ArrayList<>();
                finallist = new ArrayList<>();
                try {
                    // Unlike the section task, these table objects are built from the Context
                    // instead of a shared handle, and the database handle is fetched only after
                    // the group rows are settled.
                    SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                    list.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(),
                            strProjectId, strActivityId, formListModel.subject, formListModel.form_id,
                            formListModel.stakeholder_id, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Same copy step as for sections: when the stakeholder has no groups, read the
                    // groups stored under "-1" and insert them under stakeholder_id. The in-memory
                    // "-1" list drives the loop.
                    if (list.size() == 0) {
                        SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                        list.addAll(sectionGroupWiseTable.getAllList(appSession.getUserId(), appSession.getRoleId(),
                                strProjectId, strActivityId, formListModel.subject, formListModel.form_id, "-1", "Group Wise"));
                        sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
                        sectionGroupWiseTable.insertToTable(list, appSession.getUserId(), appSession.getRoleId(), strProjectId,
                                strActivityId, formListModel.subject, formListModel.form_id,
                                formListModel.stakeholder_id, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // For each group, questions are first read, and copied if absent, using the
                // section-style query keyed by groupId. This happens before the null check on
                // groupId below, so it runs for every group row.
                for (int i = 0; i < list.size(); i++) {
                    GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
                    groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
                    if (!sqLiteDatabase.isOpen()) {
                        sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable formQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                    // Passes groupId in the section-id position of getAllSectionQuestionList.
                    groupSectionWiseModel.groupSectionQuestionList.addAll(formQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),
                            strProjectId, strActivityId, formListModel.subject, formListModel.form_id, appSession.getUserLanguageId(),
                            formListModel.stakeholder_id, list.get(i).groupId, formListModel.generate_id));
                    // An empty result means no saved questions for this stakeholder and group. The
                    // "-1" question rows are then filled out and inserted under the stakeholder,
                    // exactly as in the section task.
                    if (groupSectionWiseModel.groupSectionQuestionList == null || groupSectionWiseModel.groupSectionQuestionList.size() == 0) {
                        List<QuestionDetailsModel> questionDetailsModels = new ArrayList<>();
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        questionDetailsModels.addAll(medicalFormQuestionAnswerTable.getAllSectionQuestionList(appSession.getUserId(),
                                strProjectId, strActivityId, formListModel.subject,
                                formListModel.form_id, appSession.getUserLanguageId(),
                                "-1", list.get(i).groupId));
                        for (int iquestion = 0; iquestion < questionDetailsModels.size(); iquestion++) {
                            // As with sections, only "MultipleFields" questions load sub-questions
                            // here, and they are read under stakeholder "-1".
                            if (questionDetailsModels.get(iquestion).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(sqLiteDatabase);
                                try {
                                    List<QuestionDetailsModel> answermodels = multiFieldMedicalReportFormTable.getAllQuestion(
                                            appSession.getUserId(), questionDetailsModels.get(iquestion).basic.question_id,
                                            questionDetailsModels.get(iquestion).basic.form_id, appSession.getUserLanguageId(),
                                            "-1");
                                    if (questionDetailsModels.get(iquestion).basic.question_id.equalsIgnoreCase(questionDetailsModels.get(iquestion).basic.question_id)) {
                                        questionDetailsModels.get(iquestion).multifield_option = new ArrayList<>();
                                        questionDetailsModels.get(iquestion).multifield_option.addAll(answermodels);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            questionDetailsModels.get(iquestion).basic.replacement_setting_data.addAll(
                                    questionTitleReplacementTable.getFormTitle(appSession.getUserId(),
                                            questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id));
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            questionDetailsModels.get(iquestion).basic.autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id));
                            LogicModel logicModel = new LogicModel();
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    questionDetailsModels.get(iquestion).basic.form_id, questionDetailsModels.get(iquestion).basic.question_id);
                            questionDetailsModels.get(iquestion).logic = logicModel;
                        }
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable answerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        // The size check guards get(0), whose form_preview is used for the whole
                        // inserted batch.
                        if (questionDetailsModels.size() > 0) {
                            answerTable.insertToTable(questionDetailsModels, appSession.getUserId(),
                                    appSession.getRoleId(), strProjectId,
                                    strActivityId, formListModel.subject,
                                    formListModel.stakeholder_id, appSession.getUserLanguageId(),
                                    "MR", questionDetailsModels.get(0).basic.form_preview,
                                    formListModel.generate_id);
                        }
                    }
                    // Groups without a groupId are skipped entirely, so finallist can be shorter
                    // than list.
                    if (list.get(i).groupId != null) {
                        groupSectionWiseModel.groupId = list.get(i).groupId;
                        groupSectionWiseModel.groupName = list.get(i).groupName;
                        if (!sqLiteDatabase.isOpen()) {
                            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(sqLiteDatabase, mContext);
                        // Group questions are appended to whatever the earlier per-group read
                        // already placed in the list. There is no separate re-read after the copy
                        // step here, so copied rows reach the screen through this group query.
                        groupSectionWiseModel.groupSectionQuestionList.addAll(medicalFormQuestionAnswerTable.getAllGroupQuestionList(appSession.getUserId(),
                                strProjectId, strActivityId, formListModel.subject, formListModel.form_id,
                                appSession.getUserLanguageId(), formListModel.stakeholder_id,
                                list.get(i).groupId, formListModel.generate_id));
                        // Every question in the combined list gets its additions: sub-questions
                        // for MultipleFields read with stakeholder and generate_id, then title
                        // replacements, autofill settings and a new LogicModel.
                        for (int iquestion = 0; iquestion < groupSectionWiseModel.groupSectionQuestionList.size(); iquestion++) {
                            if (groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_type.equalsIgnoreCase("MultipleFields")) {
                                if (!sqLiteDatabase.isOpen()) {
                                    sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                MultiFieldMedicalReportFormTable multiFieldMedicalReportFormTable = new MultiFieldMedicalReportFormTable(sqLiteDatabase);
                                try {
                                    // If loading the sub-questions fails, the error is printed and
                                    // the remaining additions for this question still run.
                                    List<QuestionDetailsModel> questionDetailsModels = multiFieldMedicalReportFormTable.getAllQuestion(
                                            appSession.getUserId(), groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id,
                                            groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id, appSession.getUserLanguageId(),
                                            formListModel.stakeholder_id, formListModel.generate_id);
                                    if (groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id.equalsIgnoreCase(groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id)) {
                                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).multifield_option = new ArrayList<>();
                                        groupSectionWiseModel.groupSectionQuestionList.get(iquestion).multifield_option.addAll(questionDetailsModels);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(sqLiteDatabase);
                            groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.
                                    replacement_setting_data.addAll(questionTitleReplacementTable.
                                    getFormTitle(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id));
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(sqLiteDatabase);
                            groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.
                                    autofill_setting_data.addAll(autoFillQuestionTable.
                                    getFormTitle(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id));
                            LogicModel logicModel = new LogicModel();
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(sqLiteDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(
                                    appSession.getUserId(), groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable = new ValidationConditionTable(sqLiteDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                            if (!sqLiteDatabase.isOpen()) {
                                sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(sqLiteDatabase);
                            logicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.form_id,
                                    groupSectionWiseModel.groupSectionQuestionList.get(iquestion).basic.question_id);
                            groupSectionWiseModel.groupSectionQuestionList.get(iquestion).logic = logicModel;
                        }

                        // Added only after all of its questions have their additions, which
                        // preserves the group order.
                        finallist.add(groupSectionWiseModel);
                    }
                }
            } catch (Exception e) {
                // Any exception that escapes the inner try blocks lands here. The dialog is
                // dismissed at this point as well as in onPostExecute, and the partial finallist
                // is still returned.
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            // Holds each group with a groupId that was completed, in list order.
            return finallist;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> list) {
            super.onPostExecute(list);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // An empty list opens nothing. A partial list after a failure still opens the screen,
            // with only the groups that were finished.
            if (list.size() > 0) {
                // Same extras as the section screen, with the groups sent under the same
                // section_group_list key.
                mContext.startActivityForResult(new Intent(mContext, MedicalFormGroupWiseActivity.class)
                        .putExtra("form_id", formListModel.form_id)
                        .putExtra("medical_generate_id", formListModel.generate_id)
                        .putExtra("project_id", strProjectId)
                        .putExtra("activity_id", strActivityId)
                        .putExtra("subject_id", formListModel.subject)
                        .putExtra("form_name", formListModel.form_name)
                        .putExtra("is_from", "is_follow_up")
                        .putExtra("isQCasDC", isFromQC)
                        .putExtra("section_group_list", (Serializable) list)
                        .putExtra("stakeholder_id", formListModel.stakeholder_id), 2);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work begins. It is dismissed in
            // onPostExecute, and also in the background catch if a failure occurs.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }
    }
}
