/*
 * Lets the user pick one of eight form kinds, then downloads the definition of every locally known
 * form of that kind and writes its questions and image URLs into local SQLite tables. A tap in the
 * adapter starts AsyncTaskToGetData. Its background step calls getFormDetails, which reads the
 * form ids from AllFormsTable and calls apiFormDetails once per id. apiFormDetails posts to the
 * form-detail endpoint and routes the reply by the server's form type: either to a flat
 * per-question store, or, for grouped and sectioned replies, to setStudyFormGroupWise or
 * setStudyFormSectionWise. All of these share the fragment's one writable database handle, which
 * is reopened before database work whenever it has been closed, and its one progress dialog, which
 * the task shows before the work and dismisses after it.
 */
package org.bralaza.fragment.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AllFormsTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.databinding.FragmentLogBinding;
import org.bralaza.databinding.LayoutApisBinding;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;

/**
 * Fragment screen for refreshing form definitions. Its fields are set in onAttach and onCreateView
 * and are then read directly by the inner adapter, the inner task and the storage methods below.
 */
public class UpdateFormsFragment extends Fragment {

    /**
     * Binding for fragment_log. tvName and tvRecords serve as the two column headers, and
     * rvTableRecords holds the form list.
     */
    private FragmentLogBinding mBinding;

    /**
     * Supplies the user id, role id and language id. These are sent with each request and written
     * into the stored rows.
     */
    private AppSession appSession;

    /**
     * Context captured in onAttach. It is used for strings, toasts, the dialog, the network helper
     * and the database helper, so every member below needs the fragment to be attached first.
     */
    private Context mContext;

    /**
     * Shared writable database. It is opened in onAttach and reopened through DbHelper wherever
     * isOpen reports false. Each table helper is constructed around whatever handle this field
     * holds at that moment.
     */
    private SQLiteDatabase myDatabase = null;

    /**
     * Dialog of the most recently started task. A second task started before the first finishes
     * overwrites this reference, and every dismissal acts on whatever it holds at that time.
     */
    private ProgressDialog progressDialog = null;

    @Override
    public void onAttach(Context context) {
        // Runs before onCreateView, so mContext, appSession and the database are ready by the time
        // the list and its click handlers exist.
        super.onAttach(context);
        mContext = context;

        appSession = new AppSession(mContext);

        // The null check lets a reattach of the same fragment instance keep the handle it already
        // has. A handle that was closed is caught later by the isOpen checks rather than here.
        if (myDatabase == null) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with data binding and not attached to the container, since the fragment manager
        // attaches the returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);
        // The header views are relabelled from string resources as the name and download columns
        // of the list below.
        mBinding.tvName.setText(mContext.getString(R.string.name));
        mBinding.tvRecords.setText(mContext.getString(R.string.download));

        // Must run after mBinding is assigned, because setDatas reaches rvTableRecords through it.
        setDatas();
        return mBinding.getRoot();
    }

    /**
     * Builds the fixed row labels and attaches the adapter. The labels double as keys: the click
     * handler, the task's dialog text and its background step all compare against them. Renaming
     * one here therefore needs the same change in those three places.
     */
    private void setDatas() {
        String[] strArray = new String[8];
        strArray[0] = "Stakeholder Form";
        strArray[1] = "Screening Form";
        strArray[2] = "Study Form";
        strArray[3] = "Follow Up Form";
        strArray[4] = "Tracking Form";
        strArray[5] = "Potential Form";
        strArray[6] = "Medical Report Form";
        strArray[7] = "Contact Us Form";

        List<String> tableNames = new ArrayList<>();

        // The bound 8 matches the array length. Adding a ninth label needs both the array size and
        // this bound changed, or the new label is dropped or an index goes out of range.
        for (int i = 0; i < 8; i++) {
            tableNames.add(strArray[i]);
        }

        // Vertical, non-reversed list with one row per label, in the order the array gives.
        mBinding.rvTableRecords.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ApisAdapter adapter = new ApisAdapter(mContext, tableNames);
        mBinding.rvTableRecords.setAdapter(adapter);
    }

    /**
     * Adapter that shows each label with a download icon and turns a tap into a download of that
     * form kind. It keeps its own context and the label list it was given, and never changes that
     * list.
     */
    class ApisAdapter extends RecyclerView.Adapter<ApisAdapter.ViewHolder> {
        private Context mContext;

        private List<String> list;

        public ApisAdapter(Context mContext, List<String> list) {
            this.mContext = mContext;
            this.list = list;
        }

        /**
         * Holds the layout_apis binding found on the row view, so onBindViewHolder can set the
         * label and the click listener without view lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LayoutApisBinding binding;

            public ViewHolder(View itemView) {
                super(itemView);
                // DataBindingUtil.bind attaches a binding to a view that was inflated by plain
                // LayoutInflater in onCreateViewHolder.
                binding = DataBindingUtil.bind(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, as RecyclerView attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_apis, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Sets the row label, then replaces the click listener each time the row is bound, so
            // a recycled view acts for the label it now shows.
            holder.binding.tvTableName.setText(list.get(position));

            holder.binding.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chain matches the label case-insensitively. In each branch, if the
                    // device is online, a task starts with that label and the handler returns
                    // early. When offline, the branch ends without a return and control falls to
                    // the internet toast below. A label matching none of the eight returns
                    // silently. Example: tapping "Tracking Form" offline shows the check-internet
                    // toast; online, it starts AsyncTaskToGetData("Tracking Form").
                    if (list.get(position).equalsIgnoreCase("Stakeholder Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            // Executed with no arguments; the task reads everything it needs from
                            // its type field and the fragment's fields.
                            AsyncTaskToGetData asyncTaskToGetData = new AsyncTaskToGetData("Stakeholder Form");
                            asyncTaskToGetData.execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Screening Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Screening Form").execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Study Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Study Form").execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Follow Up Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Follow Up Form").execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Tracking Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Tracking Form").execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Potential Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Potential Form").execute();
                            return;
                        }
                    } else if (list.get(position).equalsIgnoreCase("Medical Report Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Medical Report Form").execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase("Contact Us Form")) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData("Contact Us Form").execute();
                            return;
                        }
                    } else {
                        // An unknown label neither downloads nor shows the offline message.
                        return;
                    }

                    // Reached only when the matching branch found the device offline.
                    Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per label, so eight rows for the list built in setDatas.
            return list.size();
        }
    }

    /**
     * Runs one download for a row label. It shows a dialog on the UI thread, then fetches and
     * stores every form of that kind on a worker thread. It returns the number of form ids found,
     * so onPostExecute can decide how to close the dialog and whether to show a toast.
     */
    class AsyncTaskToGetData extends AsyncTask<Object, Object, Object> {
        /**
         * The on-screen row label, compared case-insensitively in all three steps. It is not
         * always the stored form type; see doInBackground.
         */
        private String type;

        public AsyncTaskToGetData(String type) {
            this.type = type;
        }

        /**
         * Picks the dialog message from the label and stores the dialog in the fragment field. A
         * label outside the eight shows no dialog and leaves progressDialog holding whatever it
         * held before.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (type.equalsIgnoreCase("Stakeholder Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Stakeholder Form Data..");
            } else if (type.equalsIgnoreCase("Screening Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Screening Form Data..");
            } else if (type.equalsIgnoreCase("Study Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Study Form Data..");
            } else if (type.equalsIgnoreCase("Follow Up Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Followup Form Data..");
            } else if (type.equalsIgnoreCase("Tracking Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Tracking Form Data..");
            } else if (type.equalsIgnoreCase("Potential Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Potential Form Data..");
            } else if (type.equalsIgnoreCase("Medical Report Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Medical Form Data..");
            } else if (type.equalsIgnoreCase("Contact Us Form")) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Contact Us Form Data..");
            }
        }

        /**
         * Maps the label to the stored form type and runs the whole download synchronously on the
         * worker thread, so every network call and table write is finished when this returns. The
         * result is the count of form ids: 0 when the label matches nothing or when no ids are
         * stored for it.
         */
        protected Object doInBackground(Object... objectArr) {
            int formIdCount = 0;
            if (type.equalsIgnoreCase("Stakeholder Form")) {
                // The stakeholder row is stored under the type "Stack Holder Form", which differs
                // from its label. The other seven labels are passed through with the same wording.
                formIdCount = getFormDetails("Stack Holder Form");
            } else if (type.equalsIgnoreCase("Screening Form")) {
                formIdCount = getFormDetails("Screening Form");
            } else if (type.equalsIgnoreCase("Study Form")) {
                formIdCount = getFormDetails("Study Form");
            } else if (type.equalsIgnoreCase("Follow Up Form")) {
                formIdCount = getFormDetails("Follow Up Form");
            } else if (type.equalsIgnoreCase("Tracking Form")) {
                formIdCount = getFormDetails("Tracking Form");
            } else if (type.equalsIgnoreCase("Potential Form")) {
                formIdCount = getFormDetails("Potential Form");
            } else if (type.equalsIgnoreCase("Medical Report Form")) {
                formIdCount = getFormDetails("Medical Report Form");
            } else if (type.equalsIgnoreCase("Contact Us Form")) {
                formIdCount = getFormDetails("Contact Us Form");
            }
            // Autoboxed to Integer, which onPostExecute casts back and unboxes.
            return formIdCount;
        }

        /**
         * Runs on the UI thread after all storage work is done. A non-zero count keeps the dialog
         * up for count times 2000 ms before dismissing it. Zero dismisses at once and tells the
         * user there was nothing to download.
         */
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // doInBackground always returns a boxed int, so this check passes on every run that
            // reaches here.
            if (result != null) {
                int intValue = ((Integer) result).intValue();
                if (intValue != 0) {
                    // A Handler created with no looper binds to the current thread's looper, which
                    // is the main one here, so the delayed dismissal also runs on the UI thread.
                    // Example: 3 form ids gives 3 * 2000 = 6000 ms, a six-second delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked because the field may still be null when no dialog was ever
                            // shown.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    }, (long) (intValue * 2000));
                    // Skips the immediate dismissal and the toast that are meant only for the
                    // empty case.
                    return;
                }
                // The empty case closes the dialog straight away, since there is nothing to wait
                // for.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // Built from the row label, e.g. "There is no Potential Form.".
                Toast.makeText(mContext, "There is no " + type + ".", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the ids of the user's stored forms of formType, downloads and stores each one in list
     * order, and returns how many ids there were. It runs only on the worker thread, because
     * apiFormDetails makes blocking network calls.
     */
    private int getFormDetails(String formType) {
        // Reopens the shared handle if it was closed after onAttach, before AllFormsTable reads
        // from it.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        // The ids come from AllFormsTable filtered by the session user id and the stored form
        // type. The download therefore covers only forms this user already has recorded locally.
        List<String> allFormList = new AllFormsTable(myDatabase).getAllFormId(appSession.getUserId(), formType);

        // Ids are fetched one after another. A failure for one id is caught inside apiFormDetails
        // and does not stop the loop.
        if (allFormList != null && allFormList.size() > 0) {
            for (String formId : allFormList) {
                apiFormDetails(formId);
            }
        } else {
            // A null result becomes an empty list, so the size below is 0 instead of throwing.
            allFormList = new ArrayList<>();
        }

        // The count includes every id that was attempted, whether or not its download stored
        // anything.
        return allFormList.size();
    }

    /**
     * Downloads one form's definition and stores it. The reply's form_type, not the tapped row,
     * picks the storage branch. Stakeholder and Screening replies always use the flat
     * questionDetail list; the other six kinds first check form_question_type and hand grouped or
     * sectioned replies to the helper methods. Errors are caught and printed, so nothing is
     * returned or thrown to the caller.
     */
    private void apiFormDetails(final String formId) {
        // The request body carries the form id and the session language id, and is serialized to
        // JSON by Gson in the call below.
        GetStudyFormRequest request = new GetStudyFormRequest();
        request.formID = formId;
        request.language_id = appSession.getUserLanguageId();
        WebApiConnection webApiConnection = new WebApiConnection(mContext);
        // Blocking POST to the form-detail path on the base URL. The result is the raw reply text,
        // and a null result makes the whole method do nothing.
        String result = webApiConnection.getServiceResponse(AppConstant.BASE_URL + "api/Form/formDetail",
                new Gson().toJson(request).toString(), "POST",
                false, "");
        if (result != null) {
            try {
                Log.e("Response: ", result);
                // Parsed into ApiResponse, whose formDetail, questionDetail and mainSectionList
                // fields feed the branches below.
                ApiResponse response = new Gson().fromJson(result, ApiResponse.class);
                // Only a responseCode of "200" stores anything. Any other code, or a missing one,
                // falls to the message branch, and does nothing at all if there is also no
                // message.
                if (response.responseCode != null && response.responseCode.equalsIgnoreCase("200")) {
                    // Compared with the stored type name, the same name getFormDetails queried
                    // with for the stakeholder row.
                    if (response.formDetail.form_type.equalsIgnoreCase("Stack Holder Form")) {
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            // The URLs found anywhere in the serialized question list are recorded
                            // against the session user id.
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Stakeholder questions are replaced wholesale. Rows for this user,
                        // project, activity, subject and language are deleted, then the full list
                        // is inserted with role, form id and preview flag. Deleting first keeps
                        // questions the server no longer sends from lingering.
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            StakeHolderActivityQuestionsTable questionsTable = new StakeHolderActivityQuestionsTable(myDatabase);
                            // The delete must run before the insert; reversing the two would wipe
                            // the rows just written.
                            questionsTable.deleteItems(appSession.getUserId(), response.formDetail.project_id, response.formDetail.activity,
                                    response.formDetail.subject, appSession.getUserLanguageId());

                            questionsTable.insertToTable(response.questionDetail, appSession.getUserId(),
                                    response.formDetail.project_id, response.formDetail.activity,
                                    response.formDetail.subject,
                                    appSession.getUserLanguageId(), appSession.getRoleId(), response.formDetail.form_id, response.formDetail.form_preview);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Screening Form")) {
                        // Same image step as the stakeholder branch, over this reply's flat
                        // question list.
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Per-question upsert: a question whose id already exists is updated
                            // in place, and any other is inserted. Unlike the stakeholder branch,
                            // questions the server stopped sending are not removed. An exception
                            // on one question ends the loop for the rest of this form, but
                            // questions already written stay.
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // A new table helper is created for each call around the current
                                // handle, so a handle just reopened by the isOpen check is the one
                                // used.
                                if (new ScreeningFormActivityQuetionTable(myDatabase).isExist(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Existing questions are updated with "QC1", the preview flag,
                                    // the session ids and the form's project, activity and
                                    // subject.
                                    new ScreeningFormActivityQuetionTable(myDatabase).updateQuestionById(question, "QC1",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // New questions are inserted with the literal "-1" and "QC1",
                                    // the same values the grouped and sectioned helpers use when
                                    // inserting a new question into this family of tables.
                                    new ScreeningFormActivityQuetionTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "QC1", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Study Form")) {
                        // Grouped and sectioned replies carry their questions in mainSectionList
                        // and are stored entirely by a helper. The helper call is followed by a
                        // return, so the flat path is skipped. Any other form_question_type value
                        // falls through to the flat questionDetail path below. "-1" is passed as
                        // checkScore, and "Study Form" selects the helper's
                        // FormActivityQuestionsTable branch.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Study Form", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Study Form", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        // Reached only for a study form that is neither group nor section wise;
                        // its image URLs come from questionDetail.
                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Same upsert pattern as screening, against
                            // FormActivityQuestionsTable, which checks existence with isExist.
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                if (new FormActivityQuestionsTable(myDatabase).isExist(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new FormActivityQuestionsTable(myDatabase).updateQuestionById(question, "QC1",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new FormActivityQuestionsTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "QC1", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Follow Up Form")) {
                        // Follow-up forms pass "followup" rather than their form type to the
                        // helpers, because the helpers match that shorter key for
                        // FollowUpQuestionAnswerTable.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "followup", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "followup", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Flat follow-up upsert, writing "QC1" on both the update and the insert
                        // path.
                        try {
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // This table's existence check is isExistQuestion; otherwise the
                                // upsert is the same as in the study branch.
                                if (new FollowUpQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new FollowUpQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity,
                                            response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new FollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "QC1", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Tracking Form")) {
                        // Tracking grouped and sectioned replies reach the helpers under their
                        // full type name.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Tracking Form", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Tracking Form", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail).toString()), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Flat tracking upsert against TrackingQuestionAnswerTable, by
                            // question id.
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                if (new TrackingQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new TrackingQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Tracking's insert takes one more argument than most other
                                    // tables: an empty string placed before the preview flag.
                                    new TrackingQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id, response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "QC1", "", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Potential Form")) {
                        // Potential forms use the key "potential" for the helpers, matched
                        // case-insensitively there.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "potential", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "potential", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                // Flat potential upsert against
                                // PotentialFollowUpQuestionAnswerTable, with "QC1" on both paths.
                                if (new PotentialFollowUpQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    new PotentialFollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "QC1", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Medical Report Form")) {
                        // Medical forms reach the helpers under their full type name.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Medical Report Form", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Medical Report Form", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)),
                                    appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Flat medical upsert; this table helper is constructed with both the
                            // handle and the context.
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                if (new MedicalFormQuestionAnswerTable(myDatabase, mContext).isExistQuestion(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Medical rows are written with "MR" instead of "QC1".
                                    new MedicalFormQuestionAnswerTable(myDatabase, mContext).updateQuestionById(question, "MR",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // The medical insert also ends with an extra empty string
                                    // after the preview flag, matching the helper paths.
                                    new MedicalFormQuestionAnswerTable(myDatabase, mContext).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "MR", response.formDetail.form_preview, "");
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else if (response.formDetail.form_type.equalsIgnoreCase("Contact Us Form")) {
                        // Contact Us grouped and sectioned replies reach the helpers under their
                        // full type name.
                        if (response.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                            setStudyFormGroupWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Contact Us Form", response.formDetail.form_preview, "-1", "");
                            return;
                        } else if (response.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                            setStudyFormSectionWise(response.mainSectionList, response.formDetail.project_id,
                                    response.formDetail.activity, response.formDetail.subject,
                                    response.formDetail.form_id, "Contact Us Form", response.formDetail.form_preview, "-1", "");
                            return;
                        }

                        try {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                            imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(response.questionDetail)), appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Flat Contact Us upsert against ContactInfoFormQuestionAnswerTable,
                            // by question id.
                            for (QuestionDetailsModel question : response.questionDetail) {
                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                if (new ContactInfoFormQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // Existing Contact Us questions are updated with "CF", as on
                                    // the group-wise and section-wise paths.
                                    new ContactInfoFormQuestionAnswerTable(myDatabase).updateQuestionById(question, "CF",
                                            response.formDetail.form_preview, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject);
                                } else {
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    // New Contact Us questions are inserted with "CF" as well.
                                    new ContactInfoFormQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(),
                                            appSession.getRoleId(), response.formDetail.project_id,
                                            response.formDetail.activity, response.formDetail.subject,
                                            "-1", appSession.getUserLanguageId(), "CF", response.formDetail.form_preview);
                                }
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                } else if (response.responseMessage != null) {
                    // Shows the server's message for a reply without a "200" code.
                    CommonUtils.showToast(mContext, response.responseMessage, false);
                }
            } catch (Exception e) {
                // Covers JSON parse errors and missing fields, such as a null formDetail,
                // form_type or question list. The form is then skipped without any message to the
                // user.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a form whose questions come in groups. First the group rows for this user, role,
     * project, activity, subject, form and checkScore are deleted and the whole list is
     * reinserted. Then, for each group, its image URLs are saved and its questions are written to
     * the table that formType selects. Each group has its own try blocks, so a failure in one
     * group does not stop the next.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> groupSectionWiseModels, String projectId,
                                       String activity, String subject, String formId,
                                       String formType, int formPreview, String checkScore, String returnHome) {
        // This structure rewrite has its own try block; if it fails, the per-group question writes
        // below still run.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable groupWiseTable = new SectionGroupWiseTable(myDatabase);
            // Deleting before inserting makes the stored groups match the latest reply instead of
            // piling up beside older ones.
            groupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, checkScore);
            // The full list is inserted in one call, carrying the session language id alongside
            // the keys used for the delete.
            groupWiseTable.insertToTable(groupSectionWiseModels, appSession.getUserId(),
                    appSession.getRoleId(), projectId,
                    activity, subject, formId, checkScore, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Builds one HorizontalModel per group, titled with the group name, with only the first
        // marked selected. The loop below runs over this list's size, which equals the number of
        // groups.
        List<HorizontalModel> groupList = new ArrayList<>();
        for (int i = 0; i < groupSectionWiseModels.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionWiseModels.get(i).groupName;
            // Example: groups A, B and C give selection true, false, false.
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }

            groupList.add(horizontalModel);
        }

        // i indexes both lists; they have the same length, so groupSectionWiseModels.get(i) is
        // valid for every i.
        for (int i = 0; i < groupList.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Saves the image URLs of this group's questions only, with HTML escaping off as
                // in apiFormDetails.
                AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionWiseModels.get(i).groupSectionQuestionList)),
                        appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // formType selects the question table. The keys matched are "followup",
                // "potential", "Study Form", "Tracking Form", "Medical Report Form", "Contact Us
                // Form" and "details_screening", all case-insensitively. A key that matches none
                // writes no questions, though the group and image rows above are still stored.
                if (formType.equalsIgnoreCase("followup")) {
                    // Upserts each question of this group by question id, as on the flat follow-up
                    // path, with "QC1".
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        // The handle is checked again before each table call because any earlier
                        // step may have left it closed.
                        if (new FollowUpQuestionAnswerTable(myDatabase).isExistQuestion(groupSectionQuestionList.basic.question_id)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpQuestionAnswerTable(myDatabase).updateQuestionById(groupSectionQuestionList, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("potential")) {
                    // Potential questions of this group are upserted by id with "QC1".
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new PotentialFollowUpQuestionAnswerTable(myDatabase).isExistQuestion(groupSectionQuestionList.basic.question_id)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).updateQuestionById(groupSectionQuestionList, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    // Study questions of this group go to FormActivityQuestionsTable, whose
                    // existence check is isExist rather than isExistQuestion.
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new FormActivityQuestionsTable(myDatabase).isExist(groupSectionQuestionList.basic.question_id)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FormActivityQuestionsTable(myDatabase).updateQuestionById(groupSectionQuestionList, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FormActivityQuestionsTable(myDatabase).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    // Tracking questions of this group are upserted by id.
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new TrackingQuestionAnswerTable(myDatabase).isExistQuestion(groupSectionQuestionList.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateQuestionById(groupSectionQuestionList, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // As on the flat path, tracking's insert carries an extra empty string
                            // before formPreview.
                            new TrackingQuestionAnswerTable(myDatabase).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", "", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    // Medical questions of this group are upserted by id through the
                    // context-taking table helper.
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new MedicalFormQuestionAnswerTable(myDatabase, mContext).isExistQuestion(groupSectionQuestionList.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new MedicalFormQuestionAnswerTable(myDatabase, mContext).updateQuestionById(groupSectionQuestionList, "MR",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Medical rows use "MR" and a trailing empty string, as on the flat
                            // path.
                            new MedicalFormQuestionAnswerTable(myDatabase, mContext).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "MR", formPreview, "");
                        }
                    }
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    // Contact Us questions of this group are upserted by id, with "CF" on update
                    // and insert alike.
                    for (QuestionDetailsModel groupSectionQuestionList : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new ContactInfoFormQuestionAnswerTable(myDatabase).isExistQuestion(groupSectionQuestionList.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new ContactInfoFormQuestionAnswerTable(myDatabase).updateQuestionById(groupSectionQuestionList, "CF",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new ContactInfoFormQuestionAnswerTable(myDatabase).insertSingleToTable(groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "CF", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    // Detail-screening rows are replaced per group rather than upserted. Existing
                    // rows for this group's section id are deleted, or for its group id if it has
                    // no section id. The group's whole question list is then inserted with "DS"
                    // and checkScore. If both ids are null, nothing is deleted before the insert.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable questionAnswerTable = new DetailScreeningQuestionAnswerTable(myDatabase);
                    if (groupSectionWiseModels.get(i).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject,
                                formId, appSession.getUserLanguageId(), "DS", checkScore, groupSectionWiseModels.get(i).sectionId);
                    } else if (groupSectionWiseModels.get(i).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject,
                                formId, appSession.getUserLanguageId(), "DS", checkScore, groupSectionWiseModels.get(i).groupId);
                    }
                    // A bulk insert of the group's list, unlike the per-question upserts of the
                    // other keys.
                    questionAnswerTable.insertToTable(groupSectionWiseModels.get(i).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(),
                            projectId, activity, subject, checkScore, appSession.getUserLanguageId(), "DS", formPreview);
                }
            } catch (Exception e) {
                // Catches errors for this group only, so the loop continues with the next group.
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a form whose questions come in sections. Its steps match setStudyFormGroupWise: the
     * same structure rewrite in SectionGroupWiseTable, a per-section image save, and per-section
     * question writes chosen by formType.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> groupSectionWiseModels, String projectId,
                                         String activity, String subject, String formId, String formType, int formPreview,
                                         String checkScore, String returnHome) {

        // Replaces the stored sections for this user, role, project, activity, subject, form and
        // checkScore before any question is written. A failure here is printed and the section
        // loop still runs.
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable groupWiseTable = new SectionGroupWiseTable(myDatabase);
            groupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject, formId, checkScore);
            groupWiseTable.insertToTable(groupSectionWiseModels, appSession.getUserId(),
                    appSession.getRoleId(), projectId, activity, subject, formId, checkScore, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Built like the group-wise list; its size sets how many sections the loop below visits.
        List<HorizontalModel> groupList = new ArrayList<>();
        for (int i = 0; i < groupSectionWiseModels.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionWiseModels.get(i).groupName;
            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }

            groupList.add(horizontalModel);
        }

        // Each section's image save and question writes have separate try blocks, so an error in
        // one leaves the others to be processed.
        for (int i = 0; i < groupList.size(); i++) {
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable imageTable = new AllDownloadedImageTable(mContext, myDatabase);
                // Only this section's questions are serialized for URL extraction, with HTML
                // escaping off.
                imageTable.insertToTable(extractUrls(new GsonBuilder().disableHtmlEscaping().create().toJson(groupSectionWiseModels.get(i).groupSectionQuestionList).toString()),
                        appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same keys as the group-wise helper. An unmatched formType stores no questions
                // for the section.
                if (formType.equalsIgnoreCase("followup")) {
                    // Follow-up questions of this section are upserted by id with "QC1".
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new FollowUpQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("potential")) {
                    // Potential questions of this section are upserted by id with "QC1".
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new PotentialFollowUpQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1", formPreview,
                                    appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new PotentialFollowUpQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    // Study questions of this section go to FormActivityQuestionsTable via
                    // isExist, then update or insert.
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new FormActivityQuestionsTable(myDatabase).isExist(question.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FormActivityQuestionsTable(myDatabase).updateQuestionById(question, "QC1",
                                    formPreview, appSession.getUserId(),
                                    appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new FormActivityQuestionsTable(myDatabase).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    // Logs the branch taken, at error level, before the tracking writes.
                    Log.e("Tracking : ","Section Wise ");
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new TrackingQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new TrackingQuestionAnswerTable(myDatabase).updateQuestionById(question, "QC1", formPreview,
                                    appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Tracking insert with the extra empty string before formPreview, as
                            // on the other tracking paths.
                            new TrackingQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "QC1", "", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    // Logs the branch taken, at error level, before the medical writes.
                    Log.e("Medical : ","Section Wise ");
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new MedicalFormQuestionAnswerTable(myDatabase, mContext).isExistQuestion(question.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new MedicalFormQuestionAnswerTable(myDatabase, mContext).updateQuestionById(question, "MR", formPreview,
                                    appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Medical insert with "MR" and a trailing empty string, as on the
                            // other medical paths.
                            new MedicalFormQuestionAnswerTable(myDatabase, mContext).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "MR", formPreview, "");
                        }
                    }
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    // Logs the branch taken, at error level, before the Contact Us writes.
                    Log.e("Contact Us Form : ","Section Wise ");
                    for (QuestionDetailsModel question : groupSectionWiseModels.get(i).groupSectionQuestionList) {
                        if (!myDatabase.isOpen()) {
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        if (new ContactInfoFormQuestionAnswerTable(myDatabase).isExistQuestion(question.basic.question_id)) {

                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Contact Us update with "CF", the same value its insert below uses.
                            new ContactInfoFormQuestionAnswerTable(myDatabase).updateQuestionById(question, "CF", formPreview,
                                    appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject);
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            new ContactInfoFormQuestionAnswerTable(myDatabase).insertSingleToTable(question, appSession.getUserId(), appSession.getRoleId(),
                                    projectId, activity, subject, "-1", appSession.getUserLanguageId(), "CF", formPreview);
                        }
                    }
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    // Logs the branch taken, at error level, before the detail-screening rewrite.
                    Log.e("Details Screening : ","Section Wise ");
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable questionAnswerTable = new DetailScreeningQuestionAnswerTable(myDatabase);
                    // Same replace rule as the group-wise helper: delete by section id when
                    // present, otherwise by group id, then bulk insert the section's list with
                    // "DS" and checkScore.
                    if (groupSectionWiseModels.get(i).sectionId != null) {
                        questionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject,
                                formId, appSession.getUserLanguageId(), "DS", checkScore, groupSectionWiseModels.get(i).sectionId);
                    } else if (groupSectionWiseModels.get(i).groupId != null) {
                        questionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activity, subject,
                                formId, appSession.getUserLanguageId(), "DS", checkScore, groupSectionWiseModels.get(i).groupId);
                    }
                    questionAnswerTable.insertToTable(groupSectionWiseModels.get(i).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(),
                            projectId, activity, subject, checkScore, appSession.getUserLanguageId(), "DS", formPreview);
                }
            } catch (Exception e) {
                // One section's failure is printed, and the next section is still processed.
                e.printStackTrace();
            }

        }
    }
}
