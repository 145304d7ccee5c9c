/*
 * Lets a user re-download server data into local database tables by hand, one data set per row of
 * a vertical list, behind a password dialog that opens each time the view is created. onAttach
 * stores the context and an AppSession, and every later step reads both. A row's download icon
 * checks connectivity and starts AsyncTaskToGetData with that row's label, so the label string
 * itself selects the work. The task shows a progress dialog, runs one fetch method on a worker
 * thread and then dismisses the dialog. Most fetch methods loop over the user's activity-subject
 * rows from CollectorActivitySubjectTable, POST a JSON body per row, parse the reply with Gson and
 * swap local rows with a delete-then-insert. Exceptions are printed and swallowed at each step, so
 * one failed request or insert does not stop the rest.
 */
package org.bralaza.fragment.common;

import static org.bralaza.utils.CommonUtils.extractUrls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.CompletedStakeholderListTable;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.FollowUpPlanSettingTable;
import org.bralaza.database.FollowUpSettingTable;
import org.bralaza.database.GenerateFollowUpTable;
import org.bralaza.database.GenerateMedicalReport;
import org.bralaza.database.GenerateTrackingTable;
import org.bralaza.database.HouseHoldLockListTable;
import org.bralaza.database.MedicalFormTypeTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.StopFollowUpTable;
import org.bralaza.database.TotalCaseTable;
import org.bralaza.database.TrackingConfigurationTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.TrackingQuestionWiseTable;
import org.bralaza.database.TrackingStakeHolderStatusTable;
import org.bralaza.database.TrackingStakeHolderTable;
import org.bralaza.database.TransferredInStakeholderListTable;
import org.bralaza.databinding.FragmentLogBinding;
import org.bralaza.databinding.LayoutApisBinding;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.ConfigurationSettingFollowUpModel;
import org.bralaza.model.FollowupStackholderListBean;
import org.bralaza.model.GenerateFollowUpModel;
import org.bralaza.model.GenerateTrackingModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.ProjActSubModel;
import org.bralaza.model.TrackingStakeHolderModel;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.requestModel.OfflineDBRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.MedicalDataFromServerModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.Logger;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;
import org.bralaza.webservice.TrackingResponse;

/**
 * *****
 * This Class is to show download buttons for manual syncing of data
 * *****
 */
public class ApisFragment extends Fragment {

    /**
     * Set in onAttach and used by the fragment, its adapter and the background task for string
     * lookups, table construction and AppConstant.getBaseUrl. onCreateView casts it to Activity,
     * and the dialog's Cancel button casts it to FragmentActivity and DashboardFirstActivity, so
     * the host must be a DashboardFirstActivity or those casts throw ClassCastException.
     */
    private Context mContext;
    /**
     * Binding for R.layout.fragment_log; it holds the two column headings and the RecyclerView
     * that setDatas fills.
     */
    private FragmentLogBinding mBinding;
    /**
     * Gives the user, role, language and project-role ids that go into request bodies, and the
     * keys the local tables are cleared and filled under. It is built in onAttach, so nothing here
     * can run before the fragment is attached.
     */
    private AppSession appSession;


    /**
     * Runs before onCreateView in the fragment lifecycle, which is why onCreateView and setDatas
     * can read mContext and appSession without null checks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        appSession = new AppSession(context);
    }

    /**
     * Inflates the layout, labels the two columns, binds the download list, and only then opens
     * the password dialog over it. The list sits behind the dialog, but the dialog cannot be
     * dismissed by back press or outside taps, so a row stays out of reach until the password
     * matches.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentLogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);
        mBinding.tvName.setText(mContext.getString(R.string.name));
        mBinding.tvRecords.setText(mContext.getString(R.string.download));
        setDatas();
        // Called on every view creation, so going back to this screen asks for the password again.
        // The static helper takes an Activity, hence the cast of the stored context.
        openDialogToReEnterPass((Activity) mContext);

        return mBinding.getRoot();
    }

    /**
     * @article Opens dialog to check for password
     */
    public static void openDialogToReEnterPass(final Activity mContext) {

        // Uses the platform's light alert dialog theme, so the dialog looks like a system alert
        // and not like the app's own theme.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both flags are cleared, so tapping outside and pressing back do nothing. Without this
        // the user could close the dialog without a password and reach the download list behind
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Inflated with a null parent because the dialog window becomes the parent when
        // setContentView attaches it; the views are then looked up through the dialog.
        dialog.setContentView(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.re_enter_password, null));

        final EditText passwordField = (EditText) dialog.findViewById(R.id.etReEnterPass);
        TextView tv_Msg = (TextView) dialog.findViewById(R.id.tv_msg);

        TextView tvDone = (TextView) dialog.findViewById(R.id.tvDone);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
        // Cancel is forced visible so the user always has a way out of a dialog that cannot be
        // cancelled otherwise.
        tvCancel.setVisibility(View.VISIBLE);

        tv_Msg.setText("Please enter the password to validate to you are right one.");

        /**
         * @article on DONE button click check for password and close the dialog when it matches.
         */

        tvDone.setOnClickListener(new View.OnClickListener() {
            // Checks emptiness on the raw text and matching on the trimmed text, compared
            // case-insensitively. Input made only of spaces is not empty, so it skips the first
            // message and gets the "valid password" message once trimming leaves it unmatched.
            @Override
            public void onClick(View view) {
                if (passwordField.getText().toString().isEmpty()) {
                    CommonUtils.showToast(mContext, "Please enter password.", true);
                } else if (passwordField.getText().toString().trim().equalsIgnoreCase("YOUR_PASSWORD")) {

                    // Only the dialog closes; the list bound in onCreateView is already live
                    // underneath, so nothing else needs to happen here.
                    dialog.dismiss();
                } else {
                    CommonUtils.showToast(mContext, "Please enter valid password.", true);
                }

            }
        });

        // Leaves this screen entirely: dismisses the dialog, puts a new DashboardFragment into
        // R.id.content_frame through CommonUtils.setFragment, then resets the activity's header
        // title and sync label to their home texts so the header matches the dashboard.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                CommonUtils.setFragment(new DashboardFragment(), true, (FragmentActivity) mContext, R.id.content_frame);
                ((DashboardFirstActivity) mContext).binding.tvHeaderStatic.setText(R.string.home);
                ((DashboardFirstActivity) mContext).binding.llHeader.tvSynData.setText(R.string.sync_data);
            }
        });

        dialog.show();
    }

    /**
     * Builds the 16 row labels. The labels double as dispatch keys, because the adapter's click
     * handler and AsyncTaskToGetData compare the row text with these same string resources to
     * choose the action. Order here only sets display order; a new row also needs matching
     * branches in the click handler, onPreExecute and doInBackground, or its tap does nothing.
     */
    private void setDatas() {
        String[] streetArrays = {mContext.getString(R.string.generate_tracking_data),
                mContext.getString(R.string.generate_followup_data),
                mContext.getString(R.string.stop_followup_data),
                mContext.getString(R.string.configuration_followup_data),
                mContext.getString(R.string.configuration_medical_data),
                mContext.getString(R.string.report_data),
                mContext.getString(R.string.autofilled_data),
                mContext.getString(R.string.pending_stakeholder_list),
                mContext.getString(R.string.potential_stakeholder_list),
                mContext.getString(R.string.completed_stakeholder_list),
                mContext.getString(R.string.refusal_stakeholder_list),
                mContext.getString(R.string.transfer_out_stakeholder),
                mContext.getString(R.string.ineligible_stakeholder),
                mContext.getString(R.string.household_locked_stakeholder),
                mContext.getString(R.string.tracking_setting),
                mContext.getString(R.string.tracking_configuration)
        };

        // The loop bound of 16 must equal the array length: a longer array would leave its extra
        // labels out of the list, and a shorter one would throw ArrayIndexOutOfBoundsException.
        List<String> apisList = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            apisList.add(streetArrays[i]);
        }

        // A vertical, non-reversed LinearLayoutManager shows one label per line in array order.
        mBinding.rvTableRecords.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter gets the same list object; nothing in this class changes that list
        // afterwards, so positions stay fixed for the life of the view.
        ApisAdapter streetAdapter = new ApisAdapter(mContext, apisList);
        mBinding.rvTableRecords.setAdapter(streetAdapter);
    }

    /**
     * Inner (non-static) adapter, so the click handler can create AsyncTaskToGetData, which is
     * itself an inner class of the fragment. Each row shows a label and a download icon.
     */
    class ApisAdapter extends RecyclerView.Adapter<ApisAdapter.ViewHolder> {

        /**
         * Same context the fragment passes in; it shadows the fragment's field of the same name
         * inside the adapter.
         */
        private Context mContext;
        private List<String> list;

        public ApisAdapter(Context context, List<String> street) {
            this.mContext = context;
            this.list = street;
        }

        @NonNull
        @Override
        public ApisAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // attaches item views itself.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_apis, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ApisAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.binding.tvTableName.setText(list.get(position));

            // Each branch compares the row label with one string resource. If the device is online
            // it starts a task and returns; if offline it falls out of the chain to the toast
            // below. Example: tapping the first row, labelled generate_tracking_data, starts
            // AsyncTaskToGetData(generate_tracking_data) when online and shows the internet
            // message when offline.
            holder.binding.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new AsyncTask is created per tap, because an AsyncTask instance can run
                    // only once. Nothing stops a second tap while a task runs, and that queues
                    // another task.
                    if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.generate_tracking_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.generate_tracking_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.generate_followup_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.stop_followup_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.stop_followup_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.configuration_followup_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.configuration_medical_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.configuration_medical_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.report_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.report_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.autofilled_data))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.autofilled_data)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.pending_stakeholder_list))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.pending_stakeholder_list)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.potential_stakeholder_list))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.potential_stakeholder_list)).execute();
                            return;
                        }


                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.completed_stakeholder_list))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.completed_stakeholder_list)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.refusal_stakeholder_list))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.refusal_stakeholder_list)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.transfer_out_stakeholder))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.transfer_out_stakeholder)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.ineligible_stakeholder))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.ineligible_stakeholder)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.household_locked_stakeholder))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.household_locked_stakeholder)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.tracking_setting))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.tracking_setting)).execute();
                            return;
                        }

                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.tracking_configuration))) {
                        if (CommonUtils.isOnline(mContext)) {
                            new AsyncTaskToGetData(mContext.getString(R.string.tracking_configuration)).execute();
                            return;
                        }
                    } else {
                        // A label matching none of the resources ends the click silently, with no
                        // toast, because the toast below is only for offline devices.
                        return;
                    }

                    // Reached only when a label matched a branch but CommonUtils.isOnline returned
                    // false, since every online path returns before this point.
                    Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Row count is the label list's size, which is 16 after setDatas.
         */
        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the data binding for R.layout.layout_apis, giving typed access to tvTableName and
         * ivDownload.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LayoutApisBinding binding;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // bind attaches a binding to the already inflated view and does not inflate again;
                // the cast assumes layout_apis is a data-binding layout of that type.
                binding = (LayoutApisBinding) DataBindingUtil.bind(itemView);
            }
        }
    }

    /**
     * Runs one download chosen by its type string, which is a row label from setDatas.
     * onPreExecute on the UI thread picks the progress message, doInBackground on a worker thread
     * calls the matching fetch method, and onPostExecute on the UI thread closes the dialog. The
     * three branch chains must list the same labels; a label missing from the first gets no
     * progress dialog.
     */
    class AsyncTaskToGetData extends AsyncTask<Object, Object, Object> {

        /**
         * Stays null when type matches no branch in onPreExecute, which is why onPostExecute
         * null-checks it before dismissing.
         */
        private ProgressDialog progressDialog = null;

        private String type;

        public AsyncTaskToGetData(String type) {
            this.type = type;
        }

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog is up before any
         * network call starts. ProgressDialog.show with an empty title creates and shows the
         * dialog in one call.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (type.equalsIgnoreCase(mContext.getString(R.string.generate_tracking_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Generate Tracking Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Generate Followup Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.stop_followup_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Stop Followup Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading FollowUp Configuration and Setting Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_medical_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Medical Configuration Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.report_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Report Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.autofilled_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading auto filled form data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_stakeholder_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Pending Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.potential_stakeholder_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Potential Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.completed_stakeholder_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Completed Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_stakeholder_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Refusal Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.transfer_out_stakeholder))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Transfer Out Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_stakeholder))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Ineligible Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.household_locked_stakeholder))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Household Locked Stakeholder Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.tracking_setting))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Tracking Setting Data..");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.tracking_configuration))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Tracking Configuration Data..");
            }
        }

        /**
         * Runs on a worker thread, so the synchronous getServiceResponse calls and database writes
         * below stay off the main thread. Exactly one fetch method runs per task; each handles its
         * own errors, so this method always reaches return null.
         */
        @Override
        protected Object doInBackground(Object... voids) {

            if (type.equalsIgnoreCase(mContext.getString(R.string.generate_tracking_data))) {
                getGenerateTracking();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                callApiToGetAllFollowStakeHolderList();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.stop_followup_data))) {
                callApiToGetStopFollowUp();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                callApiGetFollowUpDcOffline();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_medical_data))) {
                getAllMedical();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.report_data))) {
                getTotalCaseData();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.autofilled_data))) {
                getAutoFilledMedical();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_stakeholder_list))) {
                // The seven stakeholder rows share StakeHolderAsync and differ only in the status
                // string, which goes out as "stakeholder_status" and selects the local table:
                // pending, potential, completed and refusal map to their own names, ineligible to
                // "eligibility", household locked to "household_lock", and transfer out to
                // "Transfer Out".
                StakeHolderAsync("pending");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.potential_stakeholder_list))) {
                StakeHolderAsync("potential");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.completed_stakeholder_list))) {
                StakeHolderAsync("completed");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_stakeholder_list))) {
                StakeHolderAsync("refusal");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.transfer_out_stakeholder))) {
                StakeHolderAsync("Transfer Out");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_stakeholder))) {
                StakeHolderAsync("eligibility");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.household_locked_stakeholder))) {
                StakeHolderAsync("household_lock");
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.tracking_setting))) {
                getTrackingSetting();
            } else if (type.equalsIgnoreCase(mContext.getString(R.string.tracking_configuration))) {
                getTrackingConfiguration();
            }

            // The result is ignored; onPostExecute only uses the callback to close the dialog.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether or not the download stored
         * anything, because failures are caught inside the fetch methods and never reach here.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * For each activity-subject row of the user, POSTs the user, project, activity, subject and
     * role to followupStackHolderList. On a "200" reply it clears the user's GenerateFollowUpTable
     * rows for that subject and inserts one row per returned follow-up item. A subject whose
     * request fails keeps its old rows, because the delete runs only after a good reply.
     */
    private void callApiToGetAllFollowStakeHolderList() {

        List<ActivitySubjectListModel> collectorActivitySubjectModelList = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());

        // A null or empty activity-subject list means no requests and no table changes.
        if (collectorActivitySubjectModelList != null && collectorActivitySubjectModelList.size() > 0) {
            for (final ActivitySubjectListModel activitySubjectModel : collectorActivitySubjectModelList) {

                // A new connection object is made per subject; each getServiceResponse call blocks
                // until that subject's reply arrives, so subjects are fetched one after another.
                WebApiConnection webApiConnection = new WebApiConnection(mContext);

                String url = AppConstant.getBaseUrl(mContext) + "api/Form/followupStackHolderList";

                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, activitySubjectModel.project_id);
                object.addProperty(ServiceConstant.ACTIVITY_ID, activitySubjectModel.activity);
                object.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectModel.study_subject_id);
                object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());

                // A null response skips the subject without touching its stored rows.
                String followUpResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

                if (followUpResponse != null) {
                    try {
                        Log.e("Response: ", followUpResponse);
                        ApiResponse apiResponse = new Gson().fromJson(followUpResponse, ApiResponse.class);
                        // The code is compared as the string "200", case-insensitively, so a
                        // missing responseCode or any other code leaves the table as it is.
                        if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {

                            try {
                                // Clearing first means the table ends up holding only this reply's
                                // rows for the subject; if the delete throws, the error is printed
                                // and the inserts still run.
                                new GenerateFollowUpTable(mContext).deleteAll(appSession.getUserId(), activitySubjectModel.study_subject_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            for (FollowupStackholderListBean followupStackholderListObj : apiResponse.followupStackholderList) {

                                // getting the stakeholder list and inserting into the tables
                                GenerateFollowUpModel generateFollowUpModel = new GenerateFollowUpModel();
                                generateFollowUpModel.user_id = appSession.getUserId();
                                generateFollowUpModel.role = appSession.getRoleId();
                                generateFollowUpModel.generateId = followupStackholderListObj.generate_id;
                                generateFollowUpModel.count_no = followupStackholderListObj.count_no;
                                generateFollowUpModel.stakeholder_id = followupStackholderListObj.stackholder_id;
                                generateFollowUpModel.form_id = followupStackholderListObj.followup_form_id;
                                generateFollowUpModel.subject = activitySubjectModel.study_subject_id;
                                // Start and end dates are reformatted with
                                // CommonUtils.getDateFormat before storage, so the table holds
                                // that format and not the server's raw text.
                                generateFollowUpModel.start_date = CommonUtils.getDateFormat(followupStackholderListObj.start_date);
                                generateFollowUpModel.end_date = CommonUtils.getDateFormat(followupStackholderListObj.end_date);
                                generateFollowUpModel.status = followupStackholderListObj.status;
                                generateFollowUpModel.passed = followupStackholderListObj.passed;

                                try {
                                    // Each row is inserted in its own try, so one failing row does
                                    // not stop the remaining rows from being stored.
                                    new GenerateFollowUpTable(mContext).insertSingleTable(generateFollowUpModel, appSession.getUserId(), activitySubjectModel.project_id, activitySubjectModel.activity, generateFollowUpModel.generateId, "1");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For each activity-subject row, POSTs only user_id and subject_id to
     * get_all_followup_stop_data. The subject's StopFollowUpTable rows are replaced only when
     * stop_data is non-empty, so an empty or failed reply leaves the old stop data in place. No
     * response code is checked here.
     */
    private void callApiToGetStopFollowUp() {

        List<ActivitySubjectListModel> collectorActivitySubjectModelList =
                new CollectorActivitySubjectTable(mContext)
                        .getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());

        if (collectorActivitySubjectModelList != null && collectorActivitySubjectModelList.size() > 0) {

            for (final ActivitySubjectListModel activitySubjectListModel : collectorActivitySubjectModelList) {

                WebApiConnection webApiConnection = new WebApiConnection(mContext);

                String url = AppConstant.getBaseUrl(mContext) + "api/Form/get_all_followup_stop_data";

                JsonObject object = new JsonObject();
                object.addProperty("user_id", appSession.getUserId());
                object.addProperty("subject_id", activitySubjectListModel.study_subject_id);

                String servicesResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

                if (servicesResponse != null) {
                    try {
                        Log.e("Response: ", servicesResponse);
                        ApiResponse apiResponse = new Gson().fromJson(servicesResponse, ApiResponse.class);

                        if (apiResponse != null && apiResponse.stop_data != null && apiResponse.stop_data.size() > 0) {

                            try {
                                // Clears this user's stop rows for the subject; a failure here is
                                // printed and the insert below still runs.
                                new StopFollowUpTable(mContext).deletAll(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            try {
                                // The whole stop_data list goes in with one call, tagged with the
                                // subject's project, activity and subject ids and a "1" flag.
                                new StopFollowUpTable(mContext).insertTable(apiResponse.stop_data, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity, activitySubjectListModel.study_subject_id, "1");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Called from getGenerateTracking once per tracking item. It fetches one stakeholder's
     * tracking form with its answers and stores them. Only replies with code "200", a formDetail
     * and form_type "Tracking Form" are stored. form_question_type picks the path: "Group Wise"
     * and "Section Wise" go to the matching helper, and any other value stores a flat
     * questionDetail list here.
     */
    private void callApiToGetTrackingDetailsAns(TrackingStakeHolderModel trackingStakeHolderModel, boolean last) {

        JsonObject object = new JsonObject();
        object.addProperty("stakeholder_nid", trackingStakeHolderModel.stakeholder_nid);
        object.addProperty("formID", trackingStakeHolderModel.form_id);
        object.addProperty("user_id", appSession.getUserId());

        WebApiConnection webApiConnection = new WebApiConnection(mContext);

        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/trackingFormDetail";

        String response1 = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

        if (response1 != null) {

            try {
                Log.e("Response: ", response1);
                ApiResponse apiResponse = new Gson().fromJson(response1, ApiResponse.class);

                // A reply whose code is not "200", or whose formDetail is null, ends the method
                // without writing anything.
                if (apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                    if (apiResponse.formDetail != null) {

                        // Forms of any other type are ignored here, as the helpers below are only
                        // handed "Tracking Form".
                        if (apiResponse.formDetail.form_type.equalsIgnoreCase("Tracking Form")) {

                            if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Group Wise")) {
                                setStudyFormGroupWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity,
                                        apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form",
                                        apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);
                            } else if (apiResponse.formDetail.form_question_type.equalsIgnoreCase("Section Wise")) {
                                setStudyFormSectionWise(apiResponse.mainSectionList, apiResponse.formDetail.project_id, apiResponse.formDetail.activity,
                                        apiResponse.formDetail.subject, apiResponse.formDetail.form_id, "Tracking Form",
                                        apiResponse.formDetail.form_preview, trackingStakeHolderModel.stakeholder_id, trackingStakeHolderModel.stakeholder_nid);

                            } else {
                                try {
                                    // The question list is serialised back to JSON so
                                    // CommonUtils.extractUrls can pull out every URL in it; those
                                    // are recorded in AllDownloadedImageTable under the user id.
                                    new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().toJson(apiResponse.questionDetail).toString()), appSession.getUserId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {

                                    // form answered Data inserted in table
                                    TrackingQuestionAnswerTable questionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                                    // Clears this stakeholder's stored answers for the form, under
                                    // the "QC1" tag and the user's language, before inserting, so
                                    // a re-download replaces answers and does not duplicate them.
                                    questionAnswerTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), appSession.getProjectId(),
                                            appSession.getActivityId(), appSession.getSubjectId(),
                                            apiResponse.formDetail.form_id, appSession.getUserLanguageId(), "QC1", trackingStakeHolderModel.stakeholder_id);
                                    // The insert keys rows on the reply's project, activity and
                                    // subject and on the stakeholder's id and national id, and
                                    // keeps the form_preview value with them.
                                    questionAnswerTable.insertToTable(apiResponse.questionDetail, appSession.getUserId(), appSession.getRoleId(), apiResponse.formDetail.project_id, apiResponse.formDetail.activity,
                                            apiResponse.formDetail.subject, trackingStakeHolderModel.stakeholder_id, appSession.getUserLanguageId(),
                                            "QC1", trackingStakeHolderModel.stakeholder_nid, apiResponse.formDetail.form_preview);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes one request for the user and role, flattens the nested project, report, activity and
     * subject lists into ProjActSubModel rows, and replaces the user's MedicalFormTypeTable rows
     * with them. Each row links one medical report id and name to one subject's project, activity
     * and subject ids.
     */
    private void getAllMedical() {

        String url = AppConstant.getBaseUrl(mContext) + "api/Offline/getMedicalReportData";
        WebApiConnection webApiConnection = new WebApiConnection(mContext);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("user_id", appSession.getUserId());
        jsonObject.addProperty("role_id", appSession.getRoleId());

        String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(jsonObject).toString(), "POST", false, "");

        if (response != null) {

            try {

                MedicalDataFromServerModel medicalDataFromServerModel = new Gson().fromJson(response, MedicalDataFromServerModel.class);

                // The reply must parse to a non-null model with code "200"; any exception from a
                // missing part of the nested reply is caught below and leaves the table unchanged.
                if (medicalDataFromServerModel != null && medicalDataFromServerModel.responseCode.equalsIgnoreCase("200")) {

                    if (medicalDataFromServerModel.ProjectList != null && medicalDataFromServerModel.ProjectList.size() > 0) {

                        List<ProjActSubModel> temporaryList = new ArrayList<>();

                        // Four nested loops yield one row per subject per report. Example: one
                        // project with two reports, each holding one activity with three subjects,
                        // gives 2 × 1 × 3 = 6 rows, each carrying its own report's id and name.
                        for (int i = 0; i < medicalDataFromServerModel.ProjectList.size(); i++) {
                            for (int j = 0; j < medicalDataFromServerModel.ProjectList.get(i).report_data.size(); j++) {
                                for (int k = 0; k < medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).activity_data.size(); k++) {
                                    for (int l = 0; l < medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.size(); l++) {
                                        ProjActSubModel projActSubModel = new ProjActSubModel();
                                        projActSubModel.medicalId = medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).id;
                                        projActSubModel.medicalName = medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).medical_report_name;
                                        projActSubModel.projectId = medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.project_id;
                                        projActSubModel.activityId = medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.activity;
                                        projActSubModel.subjectId = medicalDataFromServerModel.ProjectList.get(i).report_data.get(j).activity_data.get(k).subject_list.get(l).subject_details.study_subject_id;
                                        temporaryList.add(projActSubModel);
                                    }
                                }
                            }
                        }

                        // The old rows are removed only when the new reply yields at least one
                        // row, so an empty reply keeps the previous data.
                        if (temporaryList.size() > 0) {

                            try {
                                //remove previous records
                                new MedicalFormTypeTable(mContext).deleteAll(appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                //insert new records
                                new MedicalFormTypeTable(mContext).insertToTable(temporaryList, appSession.getUserId(), appSession.getRoleId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * For each activity-subject row, POSTs user, role, language, project and subject to get the
     * generated medical reports and autofill answers for that subject. The two data sets are
     * replaced independently: generated_data only when non-empty, autofill_data whenever it is
     * non-null, even if empty.
     */
    private void getAutoFilledMedical() {

        // Starts as an empty list so that if the table read throws, the loop below runs zero
        // times.
        List<ActivitySubjectListModel> modelList = new ArrayList<>();

        try {
            modelList = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (ActivitySubjectListModel activitySubjectListModel : modelList) {

            WebApiConnection webApiConnection = new WebApiConnection(mContext);

            String url = AppConstant.getBaseUrl(mContext) + "api/Offline/get_generated_medical_data_with_autofill";

            JsonObject object = new JsonObject();
            object.addProperty("user_id", appSession.getUserId());
            object.addProperty("role", appSession.getRoleId());
            object.addProperty("language_id", appSession.getUserLanguageId());
            object.addProperty("project_id", activitySubjectListModel.project_id);
            object.addProperty("subject_id", activitySubjectListModel.study_subject_id);

            // Logs the request body and the raw response before parsing, which helps when a
            // subject's download stores nothing.
            Log.e("Request: ", " " + new Gson().toJsonTree(object).toString());

            String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

            Log.e(" Response ", "" + response);
            if (response != null) {
                try {
                    Log.e("Response: ", response);
                    AllFormDetailsModel allFormDetailsModel = new Gson().fromJson(response, AllFormDetailsModel.class);
                    if (allFormDetailsModel.responseCode != null && allFormDetailsModel.responseCode.equalsIgnoreCase("200")) {

                        // download generated and auto filled details
                        if (allFormDetailsModel.generated_data != null && allFormDetailsModel.generated_data.size() > 0) {
                            try {
                                // Clears the user's generated reports for this subject only, so
                                // other subjects' rows survive this loop step.
                                new GenerateMedicalReport(mContext).delete(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            try {
                                new GenerateMedicalReport(mContext).insertTable(allFormDetailsModel.generated_data, appSession.getUserId());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        // Only a null check, so an empty autofill list still clears the subject's
                        // old autofill rows and inserts nothing.
                        if (allFormDetailsModel.autofill_data != null) {

                            try {
                                new AutofillFormAnswerDetailsTable(mContext).delete(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }

                            try {
                                new AutofillFormAnswerDetailsTable(mContext).insertToTable(allFormDetailsModel.autofill_data, appSession.getUserId());
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides the stack trace, the exception text is written through
                    // Logger.addRecordToLog, so failures here show up in the app's own log.
                    Logger.addRecordToLog("Exception Approve StackHolder " + e.toString());
                }
            }
        }
    }

    /**
     * For each activity-subject row, POSTs the user, project, activity, subject, role and project
     * role to get stakeholders with tracking data. When the reply has a trackingSetting list, it
     * clears three tracking tables for that user and subject, then for each item stores the
     * stakeholder row, a status row from tracking_node_data, a GenerateTrackingTable row, and
     * finally calls callApiToGetTrackingDetailsAns to store that stakeholder's form answers.
     */
    private void getGenerateTracking() {
        List<ActivitySubjectListModel> list1 = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());

        if (list1 != null && list1.size() > 0) {
            for (final ActivitySubjectListModel activitySubjectModel : list1) {

                WebApiConnection webApiConnection = new WebApiConnection(mContext);

                String url = AppConstant.getBaseUrl(mContext) + "api/Offline/get_all_stakeholder_with_tracking_data_new";

                JsonObject object = new JsonObject();
                object.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
                object.addProperty(ServiceConstant.PROJECT_ID, activitySubjectModel.project_id);
                object.addProperty(ServiceConstant.ACTIVITY_ID, activitySubjectModel.activity);
                object.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectModel.study_subject_id);
                object.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
                object.addProperty(ServiceConstant.PROJECT_ROLE_ID, activitySubjectModel.project_role_id);

                String followUpResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

                if (followUpResponse != null) {
                    try {
                        TrackingResponse trackingResponse = new Gson().fromJson(followUpResponse, TrackingResponse.class);
                        Log.e("Generate Tracking:: ", "Done2");

                        // No response code is checked; any reply that parses and carries
                        // trackingSetting replaces the subject's stored tracking data.
                        if (trackingResponse != null) {
                            if (trackingResponse.trackingSetting != null) {
                                try {
                                    // All three tables are cleared before the loop, so afterwards
                                    // they hold only this reply's rows for the subject; each
                                    // delete is guarded on its own, so one failure does not block
                                    // the others.
                                    new GenerateTrackingTable(mContext).deleteAll(appSession.getUserId(), activitySubjectModel.study_subject_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new TrackingStakeHolderStatusTable(mContext).deleteAll(appSession.getUserId(), activitySubjectModel.study_subject_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new TrackingStakeHolderTable(mContext).deleteAll(appSession.getUserId(), activitySubjectModel.study_subject_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Items are handled one at a time, and each item's nested answer
                                // request finishes before the next item starts.
                                for (TrackingResponse trackingResponse1 : trackingResponse.trackingSetting) {

                                    try {

                                        // An item without tracking_settings_data skips the
                                        // stakeholder row, the generate row and the answer
                                        // request, and can still add a status row.
                                        if (trackingResponse1.tracking_settings_data != null) {
                                            new TrackingStakeHolderTable(mContext).insertToTable(trackingResponse1.tracking_settings_data, appSession.getUserId(),
                                                    activitySubjectModel.project_id, activitySubjectModel.activity, activitySubjectModel.study_subject_id, appSession.getRoleId());
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (trackingResponse1.tracking_node_data != null) {

                                        // indexOf scans the list from the start, so this log line
                                        // costs one pass over trackingSetting per item.
                                        Log.e("Position::", String.valueOf(trackingResponse.trackingSetting.indexOf(trackingResponse1)));

                                        try{

                                            TrackingStakeHolderStatusTable trackingStakeHolderStatusTable = new TrackingStakeHolderStatusTable(mContext);

                                            // The status row takes most fields from
                                            // tracking_node_data but project_role_type from
                                            // tracking_settings_data; if that is null the call
                                            // throws, and the catch below only skips this status
                                            // row.
                                            trackingStakeHolderStatusTable.insertToTable(appSession.getUserId(), appSession.getRoleId(), appSession.getUserRoleName(),
                                                    trackingResponse1.tracking_node_data.project_id, trackingResponse1.tracking_node_data.activity_id,
                                                    trackingResponse1.tracking_node_data.subject_id, trackingResponse1.tracking_settings_data.project_role_type,
                                                    trackingResponse1.tracking_node_data.stake_holder_id, trackingResponse1.tracking_node_data.tracking_form_id,
                                                    trackingResponse1.tracking_node_data.tracking_form_status, trackingResponse1.tracking_node_data.start_date,
                                                    trackingResponse1.tracking_node_data.end_date, trackingResponse1.tracking_node_data.created_date,
                                                    trackingResponse1.tracking_node_data.id, "1");
                                        } catch(Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                    // getting the stakeholder list and inserting into the tables
                                    if (trackingResponse1.tracking_settings_data != null) {
                                        Log.e("Generate Tracking:: ", "Done3");

                                        GenerateTrackingModel generateTrackingModel = new GenerateTrackingModel();
                                        generateTrackingModel.generate_id = trackingResponse1.tracking_settings_data.id;
                                        generateTrackingModel.subject = trackingResponse1.tracking_settings_data.subject;
                                        generateTrackingModel.user_id = appSession.getUserId();
                                        generateTrackingModel.role_id = appSession.getRoleId();
                                        generateTrackingModel.project_id = trackingResponse1.tracking_settings_data.project_id;
                                        generateTrackingModel.activity_id = trackingResponse1.tracking_settings_data.activity;
                                        generateTrackingModel.user_type = appSession.getUserRoleName();
                                        generateTrackingModel.subject_id = trackingResponse1.tracking_settings_data.subject;
                                        generateTrackingModel.stakeholder_id = trackingResponse1.tracking_settings_data.stakeholder_id;
                                        generateTrackingModel.stakeholder_nid = trackingResponse1.tracking_settings_data.stakeholder_nid;
                                        // Downloaded rows always get an empty supervisor id.
                                        generateTrackingModel.superVisorId = "";
                                        generateTrackingModel.collector_id = trackingResponse1.tracking_settings_data.collector_id;
                                        generateTrackingModel.inactive_based_on = trackingResponse1.tracking_settings_data.inactive_based_on;
                                        generateTrackingModel.form_id = trackingResponse1.tracking_settings_data.form_id;
                                        generateTrackingModel.schedule_date = CommonUtils.getDateFormat(trackingResponse1.tracking_settings_data.schedule_date);
                                        // submission_date is optional: a null or empty value is
                                        // stored as "" and not passed to getDateFormat, while the
                                        // other dates are always reformatted.
                                        if (trackingResponse1.tracking_settings_data.submission_date != null && !trackingResponse1.tracking_settings_data.submission_date.equalsIgnoreCase("")) {
                                            generateTrackingModel.submission_date = CommonUtils.getDateFormat(trackingResponse1.tracking_settings_data.submission_date);
                                        } else {
                                            generateTrackingModel.submission_date = "";
                                        }

                                        generateTrackingModel.start_date = CommonUtils.getDateFormat(trackingResponse1.tracking_settings_data.start_date);
                                        generateTrackingModel.end_date = CommonUtils.getDateFormat(trackingResponse1.tracking_settings_data.end_date);
                                        generateTrackingModel.form_status = trackingResponse1.tracking_settings_data.form_status;
                                        generateTrackingModel.missed_status = trackingResponse1.tracking_settings_data.missed_status;
                                        generateTrackingModel.created_on = trackingResponse1.tracking_settings_data.created_on;
                                        generateTrackingModel.form_name = trackingResponse1.tracking_settings_data.form_name;
                                        generateTrackingModel.form_key = trackingResponse1.tracking_settings_data.form_key;
                                        generateTrackingModel.form_description = trackingResponse1.tracking_settings_data.form_description;
                                        generateTrackingModel.form_type = trackingResponse1.tracking_settings_data.form_type;
                                        generateTrackingModel.project_role_type = trackingResponse1.tracking_settings_data.project_role_type;
                                        generateTrackingModel.form_question_type = trackingResponse1.tracking_settings_data.form_question_type;

                                        // Maps the numeric status onto the stored word and
                                        // overwrites the raw value copied above: "1" becomes
                                        // "active", "2" becomes "completed", and anything else,
                                        // null included, becomes "deactive". Example: a
                                        // form_status of "2" is stored as "completed".
                                        if (trackingResponse1.tracking_settings_data.form_status != null && trackingResponse1.tracking_settings_data.form_status.equalsIgnoreCase("1")) {
                                            generateTrackingModel.form_status = "active";
                                        } else if (trackingResponse1.tracking_settings_data.form_status != null && trackingResponse1.tracking_settings_data.form_status.equalsIgnoreCase("2")) {
                                            generateTrackingModel.form_status = "completed";
                                        } else {
                                            generateTrackingModel.form_status = "deactive";
                                        }

                                        try {
                                            // One row per item, tagged with the subject's project
                                            // and activity ids from the local list and a "1" flag.
                                            new GenerateTrackingTable(mContext).insertSingleTable(generateTrackingModel, appSession.getUserId(),
                                                    activitySubjectModel.project_id, activitySubjectModel.activity, "1");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    try {
                                        if (trackingResponse1.tracking_settings_data != null) {
                                            // Passes true only for the item whose first index
                                            // equals the list's last index, and false for every
                                            // other item.
                                            if (trackingResponse.trackingSetting.indexOf(trackingResponse1) == trackingResponse.trackingSetting.size() - 1) {
                                                callApiToGetTrackingDetailsAns(trackingResponse1.tracking_settings_data, true);
                                            } else {
                                                callApiToGetTrackingDetailsAns(trackingResponse1.tracking_settings_data, false);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    /**
     * Makes one request with only the user id and, on a "200" reply with a non-empty
     * weekly_report_list, replaces all of the user's TotalCaseTable rows. An empty or failed reply
     * keeps the old report rows.
     */
    private void getTotalCaseData() {

        JsonObject object = new JsonObject();
        object.addProperty("user_id", appSession.getUserId());

        WebApiConnection webApiConnection = new WebApiConnection(mContext);

        String url = AppConstant.getBaseUrl(mContext) + "api/Stackholder/user_target_details_new";

        String statusResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

        if (statusResponse != null) {
            try {
                ApiResponse apiResponse = new Gson().fromJson(statusResponse, ApiResponse.class);
                // responseCode is not null-checked first; a reply without it throws here and the
                // outer catch ends the method with no change.
                if (apiResponse.responseCode.equalsIgnoreCase("200")) {

                    // replace the stored weekly report list
                    if (apiResponse.weekly_report_list != null && apiResponse.weekly_report_list.size() > 0) {
                        try {
                            new TotalCaseTable(mContext).deleteAll(appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new TotalCaseTable(mContext).insertToTable(apiResponse.weekly_report_list, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // in this method we are getting FollowUp Configuration and different Configuration
    private void callApiGetFollowUpDcOffline() {

        // Makes one request built from OfflineDBRequest with the role and user ids. For each
        // returned subject configuration it clears that subject's follow-up configuration and
        // setting rows, then walks followupConfig: it inserts each form configuration, replaces
        // plan settings under that form's id, and inserts form settings under the subject id. No
        // response code is checked.
        WebApiConnection webApiConnection = new WebApiConnection(mContext);

        String url = AppConstant.getBaseUrl(mContext) + "api/Form/get_follow_up_configuration";

        OfflineDBRequest object = new OfflineDBRequest();
        object.role_id = appSession.getRoleId();
        object.user_id = appSession.getUserId();

        String servicesResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

        if (servicesResponse != null) {
            try {
                Log.e("Response: ", servicesResponse);
                ApiResponse apiResponse = new Gson().fromJson(servicesResponse, ApiResponse.class);

                if (apiResponse != null && apiResponse.followup_configuration != null) {

                    for (ConfigurationSettingFollowUpModel configurationSettingFollowUpModel : apiResponse.followup_configuration) {
                        try {
                            // Both tables are cleared by subject id alone, not by user, before
                            // that subject's new rows go in.
                            new FollowUpConfigurationTable(mContext).deleteAll(configurationSettingFollowUpModel.subject_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new FollowUpSettingTable(mContext).deleteAll(configurationSettingFollowUpModel.subject_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (configurationSettingFollowUpModel.followupConfig != null && configurationSettingFollowUpModel.followupConfig.size() > 0) {
                            for (ConfigurationSettingFollowUpModel.FollowUpSettingConfig followUpSettingConfig : configurationSettingFollowUpModel.followupConfig) {
                                if (followUpSettingConfig.followup_form_configuration != null) {
                                    try {
                                        new FollowUpConfigurationTable(mContext).insertIntoTable(followUpSettingConfig.followup_form_configuration, appSession.getUserId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Plan settings are keyed by the form id from
                                // followup_form_configuration. Delete and insert share one try, so
                                // a failed delete also skips the insert, and a null form
                                // configuration here throws and is caught the same way.
                                if (followUpSettingConfig.plan_setting != null && followUpSettingConfig.plan_setting.size() > 0) {
                                    try {
                                        FollowUpPlanSettingTable followUpPlanSettingTable = new FollowUpPlanSettingTable(mContext);
                                        followUpPlanSettingTable.deleteAll(followUpSettingConfig.followup_form_configuration.form_id);
                                        followUpPlanSettingTable.insertTable(followUpSettingConfig.plan_setting, appSession.getUserId(), followUpSettingConfig.followup_form_configuration.form_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Settings for several follow-up configs of the same subject all
                                // accumulate, because the subject's settings were cleared once,
                                // before this loop.
                                if (followUpSettingConfig.followup_form_setting != null && followUpSettingConfig.followup_form_setting.size() > 0) {
                                    try {
                                        new FollowUpSettingTable(mContext).insertTable(followUpSettingConfig.followup_form_setting, appSession.getUserId(), configurationSettingFollowUpModel.subject_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs synchronously on the calling thread, here the task's worker thread, even though the
     * name suggests otherwise. For each activity-subject row it POSTs currentTab as
     * "stakeholder_status" with the user, project, activity, project role, subject and language.
     * On a "200" reply with a stakeholder list it replaces the matching status table for that
     * subject, stores per-stakeholder detail rows and fills StakeholderViewDetailTable.
     */
    public void StakeHolderAsync(final String currentTab) {

        // Starts empty so a failed table read leaves nothing to loop over.
        List<ActivitySubjectListModel> allActivityList = new ArrayList<>();

        try {
            allActivityList = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (final ActivitySubjectListModel activitySubjectListModel : allActivityList) {

            JsonObject object = new JsonObject();
            object.addProperty("stakeholder_status", currentTab);
            object.addProperty("user_id", appSession.getUserId());
            object.addProperty("project_id", activitySubjectListModel.project_id);
            object.addProperty("activity_id", activitySubjectListModel.activity);
            object.addProperty("project_role_type", activitySubjectListModel.project_role_id);
            object.addProperty("subject_id", activitySubjectListModel.study_subject_id);
            object.addProperty("language_id", appSession.getUserLanguageId());

            WebApiConnection webApiConnection = new WebApiConnection(mContext);

            String url = AppConstant.getBaseUrl(mContext) + "api/Stackholder/stackHolderListNew";

            String servicesResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

            if (servicesResponse != null) {
                try {
                    Log.e("Response: ", servicesResponse);
                    ApiResponse apiResponse = new Gson().fromJson(servicesResponse, ApiResponse.class);
                    if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {
                        if (apiResponse.stackholderList != null) {

                            // Only pending also records cluster counts and, like potential,
                            // fetches form lists. Statuses with no branch here, such as "Transfer
                            // Out", skip the table swap but still get the shared detail steps
                            // after the chain.
                            if (currentTab.equalsIgnoreCase("pending")) {

                                try {
                                    // The fixed 1 and the role id go into both the delete and the
                                    // insert below, so the delete removes exactly the rows this
                                    // insert re-creates.
                                    new PendingStakeHolderListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                try {
                                    new PendingStakeHolderListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId(), "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                for (StakeHolderListModel stakeHolderListModel : apiResponse.stackholderList) {

                                    // Cluster counts use only the first area entry and need a
                                    // non-null cluster id; stakeholders without one get no count
                                    // row.
                                    if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0 && stakeHolderListModel.area.get(0).clusterId != null) {

                                        try {
                                            // Clears the pair of this user, cluster and
                                            // stakeholder before inserting it again, so repeated
                                            // downloads do not duplicate cluster entries.
                                            new ClusterStackCountTable(mContext).deleteItems(appSession.getUserId(), stakeHolderListModel.area.get(0).clusterId,
                                                    stakeHolderListModel.stackholder_id);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            ClusterStackCountTable clusterStackCountTable = new ClusterStackCountTable(mContext);
                                            ClusterStackCountModel clusterStackCountModel = new ClusterStackCountModel();
                                            clusterStackCountModel.clusterId = stakeHolderListModel.area.get(0).clusterId;
                                            clusterStackCountModel.stackHolderId = stakeHolderListModel.stackholder_id;

                                            clusterStackCountTable.insertToTable(clusterStackCountModel, "pending", appSession.getUserId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Form lists use the session's project role id, while the
                                // stakeholder request above sent the subject row's own
                                // project_role_id.
                                getFormList(activitySubjectListModel.project_id, activitySubjectListModel.activity, activitySubjectListModel.study_subject_id, appSession.getProjectRoleId(), "pending");

                            } else if (currentTab.equalsIgnoreCase("transfer_in")) {

                                try {
                                    new TransferredInStakeholderListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new TransferredInStakeholderListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (currentTab.equalsIgnoreCase("potential")) {

                                try {
                                    new PotentialCaseStakeHolderListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new PotentialCaseStakeHolderListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Potential stakeholders fetch form lists with the "pending"
                                // status string, the same as the pending branch.
                                getFormList(activitySubjectListModel.project_id, activitySubjectListModel.activity, activitySubjectListModel.study_subject_id, appSession.getProjectRoleId(), "pending");

                            } else if (currentTab.equalsIgnoreCase("completed")) {

                                try {
                                    new CompletedStakeholderListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new CompletedStakeholderListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (currentTab.equalsIgnoreCase("refusal")) {

                                try {
                                    new RefusalStakeHolderListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    new RefusalStakeHolderListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId(), "");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (currentTab.equalsIgnoreCase("eligibility")) {

                                try {
                                    new EligibleListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new EligibleListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (currentTab.equalsIgnoreCase("household_lock")) {

                                try {
                                    new HouseHoldLockListTable(mContext).deleteItems(appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    new HouseHoldLockListTable(mContext).insertToTable(apiResponse.stackholderList, appSession.getUserId(), activitySubjectListModel.project_id, activitySubjectListModel.activity,
                                            activitySubjectListModel.study_subject_id, 1, appSession.getRoleId(), "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // store the details of every stakeholder with its cluster name
                            for (StakeHolderListModel stakeHolderListModel : apiResponse.stackholderList) {

                                // Each stakeholder's details are replaced under its id with the
                                // first area's cluster name, or "" when it has no area, so the
                                // delete step always runs before its insert in both branches.
                                if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0) {

                                    try {
                                        new PendingStakholderDetailsTable(mContext).deleteItems(stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        new PendingStakholderDetailsTable(mContext).insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id,
                                                stakeHolderListModel.area.get(0).clusterName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    try {
                                        new PendingStakholderDetailsTable(mContext).deleteItems(stakeHolderListModel.stackholder_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        new PendingStakholderDetailsTable(mContext).insertToTable(stakeHolderListModel.stackholder_detail, stakeHolderListModel.stackholder_id, "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Also builds StakeholderViewDetailTable rows per stakeholder, which
                            // carry the full area path and the status text.
                            for (int i = 0; i < apiResponse.stackholderList.size(); i++) {
                                setStakeholderDetail(apiResponse.stackholderList.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads form lists page by page for one project, activity and subject and replaces each
     * stakeholder's StakeHolderFormListTable rows. per_page starts at 1 so the first page is
     * always requested; after each "200" reply it becomes the page count, rounded up from count /
     * pageSize. Example: count 45 gives 45 / 20 = 2 with remainder 5, so 3 pages; count 40 gives
     * 2; count 0 gives 0 and the loop ends after page 1.
     */
    public void getFormList(String projectId, String activityId, String subjectId, String projectRoleId, String currentTab) {

        // Page size is fixed at 20 and sent as per_page in every request; the local per_page
        // variable instead holds the total page count.
        int pageSize = 20;
        int per_page = 1;

        for (int pageNumber = 1; pageNumber <= per_page; pageNumber++) {

            FormListRequest request = new FormListRequest();
            request.user_id = appSession.getUserId();
            request.role_id = appSession.getRoleId();
            request.project_role_type = projectRoleId;
            request.project_id = projectId;
            request.activity_id = activityId;
            request.subject_id = subjectId;
            request.pageNumber = pageNumber;
            request.per_page = pageSize;
            request.stakeholder_status = currentTab;

            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            String url = AppConstant.getBaseUrl(mContext) + "api/Stackholder/FormListNew";

            // A null response leaves per_page and pageNumber as they were, so the loop just moves
            // on to the next page number.
            String servicesResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(request).toString(), "POST", false, "");

            if (servicesResponse != null) {
                try {
                    Log.e("Response: ", servicesResponse);
                    ApiResponse apiResponse = new Gson().fromJson(servicesResponse, ApiResponse.class);

                    if (apiResponse != null && apiResponse.responseCode != null && apiResponse.responseCode.equalsIgnoreCase("200")) {

                        per_page = apiResponse.count % pageSize == 0 ? apiResponse.count / pageSize : apiResponse.count / pageSize + 1;

                        // The loop resumes from the page number the server reports plus one; when
                        // the server echoes the requested page, pages advance 1, 2, 3 in order.
                        pageNumber = apiResponse.pageNumber;

                        if (apiResponse.form_list_stakeholder_wise != null) {

                            for (ApiResponse.FormListStakeholder formListStakeholderNew : apiResponse.form_list_stakeholder_wise) {
                                if (formListStakeholderNew.formlist != null && formListStakeholderNew.formlist.size() > 0) {

                                    Log.e("Form List: ", new Gson().toJsonTree(formListStakeholderNew.formlist).toString());

                                    try {
                                        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);
                                        // Each stakeholder's form list is cleared and refilled in
                                        // one try, so a failed delete also skips that
                                        // stakeholder's insert.
                                        stakeHolderFormListTable.deleteItems(appSession.getUserId(), formListStakeholderNew.stakeholder_id);
                                        stakeHolderFormListTable.insertToTable(formListStakeholderNew.formlist, appSession.getUserId(), formListStakeholderNew.stakeholder_id, 1, appSession.getRoleId(), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * For each activity-subject row, POSTs only the subject id. When tracking_configuration_data
     * is non-null it replaces the user's TrackingQuestionWiseTable rows for that subject. No
     * response code is checked, and a failed or null reply keeps the old rows.
     */
    public void getTrackingConfiguration() {

        // Starts empty so a failed table read means no requests.
        List<ActivitySubjectListModel> localSubjectActivityList = new ArrayList<>();

        try {
            localSubjectActivityList = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (ActivitySubjectListModel activitySubjectListModel : localSubjectActivityList) {

            // getTracking Configuration setting
            JsonObject object = new JsonObject();
            object.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectListModel.study_subject_id);
            String url = AppConstant.getBaseUrl(mContext) + "api/Offline/get_tracking_configuration_data";
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            String response = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");
            if (response != null) {
                Log.e("Response: ", response);
                try {
                    ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);

                    if (apiResponse != null) {
                        if (apiResponse.tracking_configuration_data != null) {

                            try {
                                new TrackingQuestionWiseTable(mContext).deleteAllBySubject(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                new TrackingQuestionWiseTable(mContext).insertToTable(apiResponse.tracking_configuration_data, appSession.getUserId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * For each activity-subject row, POSTs only the subject id and, when trackingSetting is
     * non-empty, replaces the user's TrackingConfigurationTable rows for that subject. Empty, null
     * or failed replies leave the previous settings in place.
     */
    public void getTrackingSetting() {
        List<ActivitySubjectListModel> localList = new ArrayList<>();
        try {
            localList = new CollectorActivitySubjectTable(mContext).getActivitySubjectList(appSession.getUserId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (ActivitySubjectListModel activitySubjectListModel : localList) {

            JsonObject object = new JsonObject();
            object.addProperty(ServiceConstant.SUBJECT_ID, activitySubjectListModel.study_subject_id);

            WebApiConnection webApiConnection = new WebApiConnection(mContext);

            String url = AppConstant.getBaseUrl(mContext) + "api/Offline/get_subject_based_tracking_setting";

            String servicesResponse = webApiConnection.getServiceResponse(url, new Gson().toJsonTree(object).toString(), "POST", false, "");

            if (servicesResponse != null) {
                try {
                    Log.e("Response: ", servicesResponse);
                    ApiResponse apiResponse = new Gson().fromJson(servicesResponse, ApiResponse.class);

                    if (apiResponse != null && apiResponse.trackingSetting != null && apiResponse.trackingSetting.size() > 0) {

                        try {
                            new TrackingConfigurationTable(mContext).deleteAll(appSession.getUserId(), activitySubjectListModel.study_subject_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            new TrackingConfigurationTable(mContext).insertIntoTable(apiResponse.trackingSetting, appSession.getUserId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Writes one StakeholderViewDetailTable entry set per stakeholder, with the area path as
     * comma-joined ids and names and the status text as the refusal reason. The reply may spell
     * the detail list and id as stackholder_* or stakeholder_*; the first spelling wins, the
     * second is the fallback, and with neither nothing is written.
     */
    private void setStakeholderDetail(StakeHolderListModel stakeHolderListModel) {

        List<LocationModel> totalList = new ArrayList<>();
        totalList.clear();
        if (stakeHolderListModel.area != null && stakeHolderListModel.area.size() > 0)
            totalList.addAll(stakeHolderListModel.area);
        String areaId = "";
        String areaName = "";

        // Each pass overwrites both strings, so only the last area survives. Example: one area
        // with state 1, district 2, block 3, village 4 and cluster 5 gives areaId "1,2,3,4,5"; no
        // areas leave both strings "".
        for (int i = 0; i < totalList.size(); i++) {
            areaId = totalList.get(i).stateId + "," + totalList.get(i).districtId + "," + totalList.get(i).blockId + "," + totalList.get(i).villageId + "," + totalList.get(i).clusterId;
            areaName = totalList.get(i).stateName + "," + totalList.get(i).districtName + "," + totalList.get(i).blockName + "," + totalList.get(i).villageName + "," + totalList.get(i).clusterName;
        }

        // Any non-empty status is stored as the refusal reason, whatever tab the stakeholder came
        // from; otherwise "" is stored.
        String refusalReason = "";
        if (stakeHolderListModel.status != null && stakeHolderListModel.status.length() > 0) {
            refusalReason = stakeHolderListModel.status;
        }

        if (stakeHolderListModel.stackholder_detail != null && stakeHolderListModel.stackholder_detail.size() > 0) {

            try {
                // Clears this stakeholder's rows for the user and role before inserting, so a
                // re-download replaces the detail rows and does not add a second set.
                new StakeholderViewDetailTable(mContext).deleteItems(appSession.getUserId(),
                        stakeHolderListModel.stackholder_id, appSession.getRoleId());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                new StakeholderViewDetailTable(mContext).insertToTable(stakeHolderListModel.stackholder_detail, appSession.getUserId(),
                        refusalReason, stakeHolderListModel.stackholder_id, stakeHolderListModel.form_id, areaId, areaName,
                        appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (stakeHolderListModel.stakeholder_detail != null && stakeHolderListModel.stakeholder_detail.size() > 0) {
            // The fallback spelling uses stakeholder_id for both delete and insert, keeping the
            // two steps on the same key.
            try {
                new StakeholderViewDetailTable(mContext).deleteItems(appSession.getUserId(),
                        stakeHolderListModel.stakeholder_id, appSession.getRoleId());
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            try {
                new StakeholderViewDetailTable(mContext).insertToTable(stakeHolderListModel.stakeholder_detail, appSession.getUserId(),
                        refusalReason, stakeHolderListModel.stakeholder_id, stakeHolderListModel.form_id, areaId, areaName,
                        appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores a group-wise tracking form for one stakeholder: it replaces the stored section and
     * group structure, then, for each section, records image URLs from its questions and, for
     * "Tracking Form", replaces that section's answers under the "QC1" tag. Answers are cleared
     * per section or group and not for the whole form.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> mainSectionList, String projectId,
                                       String activityId, String subjectId, String formId, String formType, int formPreview,
                                       String stakeholderId, String stakeholderNId) {

        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            // Structure delete and insert share one try, so a failed delete skips the insert and
            // leaves the old structure.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            sectionGroupWiseTable.insertToTable(mainSectionList, appSession.getUserId(), appSession.getRoleId(),
                    projectId, activityId, subjectId, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One entry per section with its group name as title and only the first marked selected;
        // the loop below runs once per entry, so once per section.
        List<HorizontalModel> horizontalModelList = new ArrayList<>();

        for (int i = 0; i < mainSectionList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mainSectionList.get(i).groupName;
            if (i == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;

            horizontalModelList.add(horizontalModel);
        }

        for (int k = 0; k < horizontalModelList.size(); k++) {

            try {
                // URLs are taken from the JSON of that section's question list and recorded for
                // the user, section by section.
                new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().toJson(mainSectionList.get(k).groupSectionQuestionList)), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (formType.equalsIgnoreCase("Tracking Form")) {

                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);

                    // sectionId wins over groupId for the delete key; when both are null nothing
                    // is deleted, yet the insert still runs, so repeated downloads of such a
                    // section add rows.
                    if (mainSectionList.get(k).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(),
                                projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", stakeholderId, mainSectionList.get(k).sectionId);
                    } else if (mainSectionList.get(k).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(),
                                projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", stakeholderId, mainSectionList.get(k).groupId);
                    }

                    // Answers are stored with the stakeholder's national id and the form's preview
                    // value, alongside the same keys used for the delete.
                    trackingQuestionAnswerTable.insertToTable(mainSectionList.get(k).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), projectId, activityId,
                            subjectId, stakeholderId, appSession.getUserLanguageId(), "QC1", stakeholderNId, formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores a section-wise tracking form for one stakeholder with the same steps as
     * setStudyFormGroupWise: the structure is replaced, image URLs are recorded per section, and
     * for "Tracking Form" each section's "QC1" answers are deleted by section or group id and
     * inserted again.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> mainSectionList, String projectId,
                                         String activityId, String subjectId, String formId, String formType,
                                         int formPreview, String stakeholderId, String stakeholderNid) {

        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId);
            // Delete and insert share one try, so the structure is replaced only when the delete
            // succeeds.
            sectionGroupWiseTable.insertToTable(mainSectionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, stakeholderId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HorizontalModel> horizontalModelList = new ArrayList<>();

        for (int i = 0; i < mainSectionList.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mainSectionList.get(i).groupName;
            if (i == 0)
                horizontalModel.selection = true;
            else
                horizontalModel.selection = false;

            horizontalModelList.add(horizontalModel);
        }

        // Runs once per section, since horizontalModelList has one entry per entry of
        // mainSectionList.
        for (int k = 0; k < horizontalModelList.size(); k++) {

            try {
                new AllDownloadedImageTable(mContext).insertToTable(extractUrls(new Gson().toJson(mainSectionList.get(k).groupSectionQuestionList).toString()), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                if (formType.equalsIgnoreCase("Tracking Form")) {

                    Log.e("Tracking : ", "Section Wise ");

                    // form answered Data inserted in table
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);

                    // The delete key prefers sectionId over groupId; with neither set the old
                    // answers stay and the insert below adds the new ones.
                    if (mainSectionList.get(k).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId,
                                subjectId, formId, appSession.getUserLanguageId(), "QC1", stakeholderId, mainSectionList.get(k).sectionId);
                    } else if (mainSectionList.get(k).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId,
                                subjectId, formId, appSession.getUserLanguageId(), "QC1", stakeholderId, mainSectionList.get(k).groupId);
                    }

                    trackingQuestionAnswerTable.insertToTable(mainSectionList.get(k).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, stakeholderId, appSession.getUserLanguageId(),
                            "QC1", stakeholderNid, formPreview);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
