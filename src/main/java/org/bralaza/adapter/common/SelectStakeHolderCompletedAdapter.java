/*
 * Shows a list of stakeholder rows for one project, activity and subject, with per-row actions
 * that depend on the user's role and the list type. onBindViewHolder fills each row from a
 * StakeHolderListModel, takes cluster id and name from the first comma-separated location parts,
 * and sets click listeners that read the row index when tapped. The View button opens
 * ViewStakeHolderActivity. Supervisors on an eligibility list instead get Approve and Reject,
 * which post a status to the server and drop the row on success. Non-supervisors on a surveillance
 * list can create a local follow-up record through generateOfflineFollowUp, and the map pin
 * geocodes the row's location in AsyncTaskLatLng before opening a directions view.
 */
package org.bralaza.adapter.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.ViewStakeHolderActivity;
import org.bralaza.activity.common.StakeholderBaseActivity;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.model.FollowStopModel;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.requestModel.StackHolderListRequest;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * <h1>SelectStakeHolderCompletedAdapter.java</h1>
 * <p>This class is responsible for share the adapter for Stakeholder  List from Database
 * and set data to getter and setter </p>
 */

public class SelectStakeHolderCompletedAdapter extends RecyclerView.Adapter<SelectStakeHolderCompletedAdapter.ViewHolder> {

    private final String TAG = SelectStakeHolderCompletedAdapter.class.getSimpleName();
    /**
     * Shared by every View tap; a fresh Intent is assigned to it each time before it is started.
     */
    private Intent intent;
    private Context mContext;
    private List<StakeHolderListModel> arlModel;
    /**
     * Stays empty with the five-argument constructor, so neither the eligibility approve/reject
     * mode nor the surveillance follow-up button is turned on.
     */
    private String strType = "";
    private String strProjectId;
    /**
     * Built from the context in each constructor. It supplies the role, user, project role,
     * language and form id, and it also receives the form id written during binding.
     */
    private AppSession appSession;
    private String strProjectType = "";
    private String strActivityId;
    private String strSubjectId;


    /**
     * Parameterized constructor
     *
     * @param mContext       : Activity Context
     * @param arlModel       : Model list containing all the data.
     * @param strProjectId   : Project Id
     * @param strActivityId  : Activity Id
     * @param strSubjectId   : Subject Id
     */
    public SelectStakeHolderCompletedAdapter(Context mContext, List<StakeHolderListModel> arlModel,
                                             String strProjectId, String strActivityId, String strSubjectId) {

        // Stores the scope ids that every query and request below uses; strType keeps its empty
        // default.
        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        appSession = new AppSession(mContext);
    }

    /**
     * Same as the five-argument constructor, but also sets strType, which the binder compares,
     * ignoring case, with "eligibility" and "Surveillance".
     */
    public SelectStakeHolderCompletedAdapter(Context mContext, List<StakeHolderListModel> arlModel,
                                             String strProjectId, String strActivityId, String strSubjectId,
                                             String strType) {

        this.mContext = mContext;
        this.arlModel = arlModel;
        this.strProjectId = strProjectId;
        this.strActivityId = strActivityId;
        this.strSubjectId = strSubjectId;
        this.strType = strType;
        appSession = new AppSession(mContext);
    }

    /**
     * <p>This method inflates the stakeholder row and creates its view holder.</p>
     *
     * @param view : View
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup view, int viewType) {

        // Inflates with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent is still passed so the row's layout parameters are resolved.
        View itemView = LayoutInflater.from(view.getContext())
                .inflate(R.layout.row_select_skakeholder_completed, view, false);

        return new ViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        // The row count follows the list, which apiCallApprovalRejection shrinks after a
        // successful call.
        return arlModel.size();
    }

    /**
     * Binds one row in this order: role- and type-dependent buttons, then name, map pin, serial
     * number, the derived cluster fields and the id line, then the click listeners.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // A supervisor on an eligibility list sees Approve in place of View, plus a visible
        // Reject. Any other role sees View with Reject hidden. A supervisor with another list type
        // leaves both views as they are.
        if (appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID)) {
            if (strType != null && !strType.equalsIgnoreCase("") && strType.equalsIgnoreCase("eligibility")) {
                holder.tvView.setText(R.string.approve);
                holder.tvReject.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvReject.setVisibility(View.GONE);
            holder.tvView.setText(R.string.view);
        }


        if (!appSession.getRoleId().equalsIgnoreCase(AppConstant.SUPERVISOR_ID) &&
                strType.equalsIgnoreCase("Surveillance")) {

            // Only non-supervisors on a surveillance list get here. The subject's Primary
            // follow-up configuration decides the Generate Followup button, which is made visible
            // only for the "Date" setting type. If the lookup throws, the freshly built model is
            // checked instead.
            FollowUpConfigurationModel model = new FollowUpConfigurationModel();

            try {
                FollowUpConfigurationTable table = new FollowUpConfigurationTable(mContext);
                model = table.getFollowUpConfigurationDataBySubject(appSession.getUserId(),
                        strProjectId,
                        strActivityId,
                        strSubjectId,
                        "Primary");

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (model != null && model.followup_setting_type != null &&
                    model.followup_setting_type.equalsIgnoreCase("Date")) {
                holder.tvGenerateFollowup.setVisibility(View.VISIBLE);
            }

        }


        // A null or empty headerValue clears the name, so a recycled row keeps nothing from its
        // previous item.
        if (arlModel.get(position).headerValue != null &&
                arlModel.get(position).headerValue.length() > 0) {

            holder.tvName.setText(arlModel.get(position).headerValue.trim());
        } else {
            holder.tvName.setText("");
        }

        // The pin is shown on every row, and its listener resolves the location only when tapped.
        holder.ivMapPin.setVisibility(View.VISIBLE);
        // Like the other listeners, this one reads the position at click time.
        holder.ivMapPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty locationName shows an alert instead of starting the geocoding
                // task.
                if (arlModel.get(holder.getAdapterPosition()).locationName != null &&
                        !arlModel.get(holder.getAdapterPosition()).locationName.equalsIgnoreCase("")) {

                    navigateToGoogleNavigator(mContext,
                            arlModel.get(holder.getAdapterPosition()).locationName);

                } else {
                    CommonUtils.showAlert((Activity) mContext,
                            "Enable to find the location");
                }
            }
        });

        // Serial numbers are one-based: position 0 shows "1. " and position 4 shows "5. ".
        holder.tvCount.setText(String.valueOf(position + 1) + ". ");

        // Each bind that has a form_id overwrites the session form id. The session therefore holds
        // the form id of the most recently bound row that had one, and the View click falls back
        // to it for rows without their own.
        if (arlModel.get(position).form_id != null) {
            appSession.setFormId(arlModel.get(position).form_id);
        }

        if (arlModel.get(position).locationId != null &&
                arlModel.get(position).locationId.length() > 0) {

            // The first comma-separated part becomes cluster_id, so "12,40" gives "12". A string
            // of only commas, such as ",", splits into an empty array, which the length check
            // guards against.
            String[] strArray = arlModel.get(position).locationId.split(",");
            if (strArray.length > 0) {
                arlModel.get(position).cluster_id = strArray[0];
            }
        }

        if (arlModel.get(position).locationName != null &&
                arlModel.get(position).locationName.length() > 0) {

            // The name follows the same rule: "North,Block A" gives cluster_name "North".
            String[] strArray = arlModel.get(position).locationName.split(",");
            if (strArray.length > 0) {
                arlModel.get(position).cluster_name = strArray[0];
            }
        }


        // Null cluster fields become empty strings so that the id-line branches below can call
        // equalsIgnoreCase on cluster_name.
        if (arlModel.get(position).cluster_id == null) {
            arlModel.get(position).cluster_id = "";
        }


        if (arlModel.get(position).cluster_name == null) {
            arlModel.get(position).cluster_name = "";
        }

        // Builds the id line from the parts present, e.g. "SID : 7, North,\nUID: 3". Without
        // stackholder_id the line is empty.
        if (arlModel.get(position).stackholder_id != null) {
            if (!arlModel.get(position).cluster_name.equalsIgnoreCase("")) {

                // The UID part is added only when case data exists and carries a combinational_id.
                if (arlModel.get(position).stakeholder_case_data != null &&
                        arlModel.get(position).stakeholder_case_data.combinational_id != null) {

                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id +
                            ", " + arlModel.get(position).cluster_name +
                            ",\nUID: " + arlModel.get(position).stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id +
                            ", " + arlModel.get(position).cluster_name);

                }

            } else {
                if (arlModel.get(position).stakeholder_case_data != null &&
                        arlModel.get(position).stakeholder_case_data.combinational_id != null) {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id +
                            ",\nUID: " + arlModel.get(position).stakeholder_case_data.combinational_id);
                } else {
                    holder.tvStakeHolderId.setText("SID : " + arlModel.get(position).stackholder_id);

                }

            }
        } else {
            holder.tvStakeHolderId.setText("");
        }
        // Reject sends status "0" for the row at its current adapter position.
        holder.tvReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCallApprovalRejection(arlModel.get(holder.getAdapterPosition()),
                        "0", holder.getAdapterPosition());
            }
        });

        holder.tvGenerateFollowup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only stakeholders whose id text is longer than 10 characters get a follow-up.
                // Shorter ids show a toast asking for a new stakeholder first.
                if (arlModel.get(holder.getAdapterPosition()).stackholder_id.toString().length() > 10) {

                    generateOfflineFollowUp(holder.getAdapterPosition());
                } else {
                    Toast.makeText(mContext,
                            "Please generate new stakeholder first.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.tvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text picks the action: the View label opens the details
                // screen, while the Approve label set for supervisors sends status "1".
                if (holder.tvView.getText().toString().
                        equalsIgnoreCase(mContext.getString(R.string.view))) {

                    // Passes the list scope together with the row's id, details and sync flag. The
                    // uid extra is null when the row has no case data.
                    intent = new Intent(mContext, ViewStakeHolderActivity.class);
                    intent.putExtra("stakeholder_id", arlModel.get(holder.getAdapterPosition()).stackholder_id);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("action_type", "stakeholder_completed");
                    intent.putExtra("subject_name", StakeholderBaseActivity.subjectName);
                    intent.putExtra("uid", arlModel.get(holder.getAdapterPosition()).stakeholder_case_data != null ?
                            arlModel.get(holder.getAdapterPosition()).stakeholder_case_data.combinational_id : null);

                    intent.putExtra("stakeholder_array", (Serializable)
                            arlModel.get(holder.getAdapterPosition()).stackholder_detail);

                    intent.putExtra("is_synced", arlModel.get(holder.getAdapterPosition()).isOffline);

                    // The row's own form_id wins; otherwise the session value written during
                    // binding is used.
                    String form_id = arlModel.get(holder.getAdapterPosition()).form_id != null ?
                            arlModel.get(holder.getAdapterPosition()).form_id : appSession.getFormId();


                    intent.putExtra("form_id", form_id);


                    mContext.startActivity(intent);
                } else {
                    apiCallApprovalRejection(arlModel.get(holder.getAdapterPosition()),
                            "1", holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Posts an approval ("1") or a rejection ("0") for one stakeholder. adapterPosition is
     * captured at click time and is used in the callback to remove that row.
     */
    private void apiCallApprovalRejection(StakeHolderListModel stakeholderModel,
                                          String apprReject,
                                          final int adapterPosition) {

        // Shown before the request and dismissed in both callbacks, so the dialog closes whether
        // the call succeeds, returns an error body or fails.
        final ProgressDialog progressDialog = ProgressDialog.show(
                mContext, "", "Please wait..");
        StackHolderListRequest request = new StackHolderListRequest();

        // status carries the "1" or "0" chosen by the caller; the other fields identify the user,
        // their project role and the list scope.
        request.status = apprReject;
        request.user_id = appSession.getUserId();
        request.project_role_type = appSession.getProjectRoleId();
        request.project_id = strProjectId;
        request.activity_id = strActivityId;
        request.subject_id = strSubjectId;
        request.stackholder_id = stakeholderModel.stackholder_id;


        // enqueue runs the call asynchronously. Retrofit on Android delivers both callbacks on the
        // main thread, so the adapter's list can be changed directly there.
        ApiExecutor.getApiService(mContext).apiApprovalRejectionEligible(request).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,
                                   Response<ApiResponse> response) {

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                try {
                    // Only a body with responseCode "200" counts as success. Any other code, or an
                    // empty body, leaves the list unchanged and shows no message.
                    if (response != null && response.body() != null &&
                            response.body().responseCode != null &&
                            response.body().responseCode.equalsIgnoreCase("200")) {

                        // Removing by the captured index and notifying that index shifts later
                        // rows up. For example, approving index 2 of 5 leaves 4 rows, and the old
                        // index 3 is now at 2.
                        arlModel.remove(adapterPosition);
                        notifyItemRemoved(adapterPosition);
                        if (response.body().responseMessage != null) {

                            CommonUtils.showToast(mContext, response.body().responseMessage, false);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

                // A network failure only closes the dialog and logs the error; the row stays in
                // the list.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Creates a local follow-up record for the stakeholder at position. If an existing generated
     * follow-up and its form's configuration are both found, the new record continues that count.
     * Otherwise the first record is created from the subject's Primary configuration. Each path
     * writes the row only if none exists yet for the same stakeholder, form and start date.
     */
    private void generateOfflineFollowUp(int position) {

        GenerateFollowUpModel model = null;

        try {
            GenerateFollowUpTable table = new GenerateFollowUpTable(mContext);

            // The stakeholder's existing generated follow-up, if any; it decides which branch runs
            // below.
            model = table.getGenerateFollowUp(appSession.getUserId(),
                    strProjectId, strActivityId, strSubjectId,
                    arlModel.get(position).stackholder_id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        FollowStopModel model_stop_follow_up_form_setting = null;
        try {
            StopFollowUpTable stopFollowUpTable = new StopFollowUpTable(mContext);
            model_stop_follow_up_form_setting = new FollowStopModel();
            // The stop setting for this stakeholder, compared further down to block any more
            // follow-ups.
            model_stop_follow_up_form_setting =
                    stopFollowUpTable.getFollowUpFormSetting(appSession.getUserId(),
                            strProjectId, strActivityId, strSubjectId,
                            arlModel.get(position).stackholder_id);

        } catch (Exception e) {

            e.printStackTrace();
        }

        FollowUpConfigurationModel follow_up_config_model = null;

        // The configuration is looked up by the existing follow-up's form_id. Without an existing
        // follow-up it stays null, and the first-follow-up branch runs.
        if (model != null) {

            try {
                FollowUpConfigurationTable configurationTable = new FollowUpConfigurationTable(mContext);
                follow_up_config_model =
                        configurationTable.getFollowUpConfigurationData(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId,
                                model.form_id);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (follow_up_config_model != null) {

            // Only primary follow-ups are generated here.
            if (follow_up_config_model.hierarchy == null ||
                    !follow_up_config_model.hierarchy.equalsIgnoreCase("Primary"))
                return;

            // Only date-based follow-ups are generated here.
            if (follow_up_config_model.followup_setting_type == null ||
                    !follow_up_config_model.followup_setting_type.equalsIgnoreCase("Date"))
                return;

            // An empty start answer ends the method here without any message.
            String startAnswer = getAnwerForStart(follow_up_config_model);

            if (startAnswer.equalsIgnoreCase("")) {
                return;
            }

            if (model == null) {
                return;
            }

            // Counts are stored as strings and compared as integers. With count_no "3" and
            // nooffollowup "3" the limit toast is shown, while count_no "2" goes on to create
            // number 3.
            if (Integer.parseInt(model.count_no) >=
                    Integer.parseInt(follow_up_config_model.nooffollowup)) {

                if (follow_up_config_model.hierarchy.equalsIgnoreCase("Secondary")) {
                    return;
                }

                Toast.makeText(mContext, " Followup limit has been exceed.", Toast.LENGTH_SHORT).show();
                return;
            }

            // A stop setting that names this stakeholder blocks generation and shows a toast.
            if (model_stop_follow_up_form_setting.stakeholder_id != null &&
                    arlModel.get(position).stackholder_id.equalsIgnoreCase(
                            model_stop_follow_up_form_setting.stakeholder_id)) {

                Toast.makeText(mContext, "Followup stopped for this stakeholder.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Today's date, formatted by CommonUtils, is compared with the existing follow-up's
            // start_date; a match means one was already created for today.
            String strCurrentDate = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));


            if (strCurrentDate.equalsIgnoreCase(model.start_date)) {

                Toast.makeText(mContext, "Followup is already created for this day.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The new record continues the count, so count_no "2" becomes "3". It takes the start
            // answer as its date and the configuration's form, with status and passed both "0".
            GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
            generateFollowUpModel.count_no = String.valueOf(Integer.parseInt(model.count_no) + 1);
            generateFollowUpModel.status = "0";
            generateFollowUpModel.generateId = "";
            generateFollowUpModel.start_date = startAnswer;
            generateFollowUpModel.subject = strSubjectId;
            generateFollowUpModel.stakeholder_id = arlModel.get(position).stackholder_id;
            generateFollowUpModel.form_id = follow_up_config_model.form_id;
            generateFollowUpModel.passed = "0";

            try {
                GenerateFollowUpTable table = new GenerateFollowUpTable(mContext);
                // The existence check keys on stakeholder, form and start date, so a second tap
                // with the same start answer inserts nothing.
                boolean isAlreadyExisit = table.isAlreadyExistByDate(generateFollowUpModel.stakeholder_id,
                        generateFollowUpModel.form_id, generateFollowUpModel.start_date);

                if (!isAlreadyExisit) {
                    // The current time in milliseconds is passed as text, along with the user and
                    // scope ids.
                    table.insertSingleTable(generateFollowUpModel,
                            appSession.getUserId(), strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // The first-follow-up path, taken when there is no existing generated follow-up or no
            // configuration for its form.
            FollowUpConfigurationModel follow_up_config_model1 = null;

            try {
                FollowUpConfigurationTable configurationTable = new FollowUpConfigurationTable(mContext);
                follow_up_config_model1 =
                        configurationTable.getFollowUpConfigurationDataBySubject(appSession.getUserId(),
                                strProjectId, strActivityId, strSubjectId,
                                "Primary");

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing configuration or an empty start answer leads to the unavailable toast
            // below; otherwise a record with count_no "1" is built.
            String strStartDate = follow_up_config_model1 != null ? getAnwerForStart(follow_up_config_model1) : "";

            if (follow_up_config_model1 != null && !strStartDate.equalsIgnoreCase("")) {


                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                generateFollowUpModel.count_no = "1";
                generateFollowUpModel.status = "0";
                generateFollowUpModel.generateId = "";
                generateFollowUpModel.start_date = strStartDate;
                generateFollowUpModel.subject = strSubjectId;
                generateFollowUpModel.stakeholder_id = arlModel.get(position).stackholder_id;
                generateFollowUpModel.form_id = follow_up_config_model1.form_id; //Primary.
                generateFollowUpModel.passed = "0";

                try {
                    GenerateFollowUpTable table = new GenerateFollowUpTable(mContext);
                    boolean isAlreadyExisit = table.isAlreadyExistByDate(generateFollowUpModel.stakeholder_id,
                            generateFollowUpModel.form_id, generateFollowUpModel.start_date);

                    if (!isAlreadyExisit) {
                        table.insertSingleTable(generateFollowUpModel, appSession.getUserId(),
                                strProjectId, strActivityId, String.valueOf(System.currentTimeMillis()), "0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(mContext, "Follow up configuration is un-available for this stakeholder.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Reached only after one of the branches above finishes without returning early.
        Toast.makeText(mContext, "Followup form created successfully.", Toast.LENGTH_SHORT).show();

    }

    /**
     * Reads the start date as the stored answer to the configured question_id and skip_form_id.
     * The answer comes from the question table that matches start_form_type: stakeholder, study,
     * screening or reporting form. An unknown or null type, or a lookup that throws, returns the
     * empty default.
     */
    private String getAnwerForStart(FollowUpConfigurationModel model) {

        String startDate = "";

        if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Stack Holder Form")) {
            try {
                StakeHolderActivityQuestionsTable table = new StakeHolderActivityQuestionsTable(mContext);
                startDate = table.getAnswerOfQuestionId(appSession.getUserId(),
                        model.question_id, model.skip_form_id,
                        appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Study Form")) {
            try {
                FormActivityQuestionsTable table = new FormActivityQuestionsTable(mContext);
                startDate = table.getAnswerOfQuestionId(appSession.getUserId(),
                        model.question_id, model.skip_form_id,
                        appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Screening Form")) {

            try {
                ScreeningFormActivityQuetionTable table = new ScreeningFormActivityQuetionTable(mContext);
                startDate = table.getAnswerOfQuestionId(appSession.getUserId(),
                        model.question_id, model.skip_form_id,
                        appSession.getUserLanguageId());

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        if (model.start_form_type != null && model.start_form_type.equalsIgnoreCase("Reporting Form")) {

            try {
                DailyReportFormNewTable table = new DailyReportFormNewTable(mContext);
                startDate = table.getAnswerOfQuestionId(appSession.getUserId(),
                        model.question_id, model.skip_form_id, appSession.getUserLanguageId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return startDate;

    }

    /**
     * Holds the row views, looked up once per inflated row. The name, View, Generate Followup and
     * id texts get the app fonts from CommonUtils.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvReject;
        public TextView tvCount;
        public TextView tvStakeHolderId;
        public TextView tvGenerateFollowup;
        public TextView tvView;
        private ImageView ivMapPin;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvProjectName);
            tvReject = view.findViewById(R.id.tvReject);
            tvCount = view.findViewById(R.id.tv_count);
            tvView = view.findViewById(R.id.tvView);
            tvGenerateFollowup = view.findViewById(R.id.tvGenerateFollowup);
            tvStakeHolderId = view.findViewById(R.id.tv_stakeholder_id);
            ivMapPin = view.findViewById(R.id.ivMapPin);


            tvName.setTypeface(CommonUtils.setFontText(mContext));
            tvView.setTypeface(CommonUtils.setFontButton(mContext));
            tvGenerateFollowup.setTypeface(CommonUtils.setFontButton(mContext));
            tvStakeHolderId.setTypeface(CommonUtils.setFontText(mContext));

        }
    }

    /**
     * Joins the comma-separated parts in reverse order, separated by spaces, before geocoding. For
     * example, "Ward 5,North,Region" becomes " Region North Ward 5", and each part keeps its own
     * spaces.
     */
    private void navigateToGoogleNavigator(Context context, String strAddress) {
        String[] strLatLng = strAddress.split(",");
        String strLocation = "";
        for (int i = strLatLng.length - 1; i >= 0; i--) {
            strLocation += " " + strLatLng[i];
        }

        // The alerts at the pin click and in the task cast mContext to Activity, so the adapter
        // has to be built with an Activity context.
        new AsyncTaskLatLng(mContext, strLocation).execute();
    }

    /**
     * <h1>AsyncTaskLatLng</h1>
     * <p>This class is responsible for convert address to lat, lng and
     * navigate the task to google map. </p>
     */
    private class AsyncTaskLatLng extends AsyncTask<Void, Void, LatLng> {
        private ProgressDialog progressDialog;
        /**
         * The task keeps its own context and address, both set once in the constructor.
         */
        private Context mContext;
        private String strAddress;

        public AsyncTaskLatLng(Context mContext,
                               String strAddress) {
            this.mContext = mContext;
            this.strAddress = strAddress;
        }

        @Override
        protected LatLng doInBackground(Void... voids) {
            // Runs off the main thread. Up to five matches are requested and the first is used. An
            // empty result makes get(0) throw, and the catch turns that into a null result.
            Geocoder geocoder = new Geocoder(mContext);
            try {
                List<Address> addressList;
                addressList = geocoder.getFromLocationName(strAddress, 5);
                if (addressList != null) {
                    Address location = addressList.get(0);
                    return new LatLng(location.getLatitude(),
                            location.getLongitude());
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Back on the main thread, closes the dialog opened in onPreExecute. It then either opens
         * a driving-directions view to the coordinates in the maps app, named by package and
         * class, or shows the alert when geocoding returned nothing.
         */
        @Override
        protected void onPostExecute(LatLng latLng) {
            super.onPostExecute(latLng);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (latLng != null) {
                // The destination is the geocoded latitude and longitude, joined by a comma.
                String strUrl = "http://maps.google.com/maps?f=d&daddr="
                        + latLng.latitude + "," + latLng.longitude + "&dirflg=d&layer=t";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(strUrl));
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                mContext.startActivity(intent);

            } else {
                CommonUtils.showAlert((Activity) mContext, "Enable to find the location");
            }
        }

        /**
         * Shows the progress dialog before the background work starts; onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", "Please wait..");
        }
    }

}
