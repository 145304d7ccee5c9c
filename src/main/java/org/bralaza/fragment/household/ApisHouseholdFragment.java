/*
 * Lets a user pick one category of household-survey data and download it from the server into
 * local tables, behind a password dialog shown each time the view is built. The list rows come
 * from string resources; a tap on a row's download icon passes that label to a background task,
 * which matches it again to pick one download routine and a progress message. Each routine reads
 * the user's assigned projects from a local table, and for the list downloads also each project's
 * villages. It posts one JSON request per project or village, and on a "200" response code it
 * replaces the matching local rows. The fragment's context and session are shared by every method,
 * so onAttach must run before any of them.
 */
package org.bralaza.fragment.household;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.DashboardFirstActivity;
import org.bralaza.database.CollectorAssignedProjectTable;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHFollowUpSettingTable;
import org.bralaza.database.household.HHFollowupConfigurationTable;
import org.bralaza.database.household.HHGenerateFollowUpTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.database.household.HHUserDefineHouseholdIdTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.database.household.HHViewDetailsTable;
import org.bralaza.database.household.HHVillageTable;
import org.bralaza.databinding.FragmentLogBinding;
import org.bralaza.databinding.LayoutApisBinding;
import org.bralaza.fragment.common.DashboardFragment;
import org.bralaza.model.AllFormDetailsModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHVillageModel;
import org.bralaza.serviceModel.ProjectListModel;
import org.bralaza.servicehelperclass.WebApiConnection;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.webservice.ApiResponse;
import org.bralaza.webservice.ServiceConstant;

/**
 * These fragments facilitates data downloading
 */
public class ApisHouseholdFragment extends Fragment {

    /**
     * Binding for the fragment layout; set in onCreateView and used by setDatas to reach the title
     * views and the RecyclerView.
     */
    private FragmentLogBinding mBinding;
    /**
     * Host context saved in onAttach; used for string lookups, table constructors, network calls
     * and dialogs, and cast to Activity when the password dialog is opened.
     */
    private Context mContext;
    /**
     * Session built from the host context; supplies the user id, role id and language id that
     * every request and local delete is keyed on.
     */
    private AppSession appSession;


    /**
     * Runs before onCreateView, so mContext and appSession are already set when the list and
     * dialog are built and when any download starts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // One session object is created per attach and shared by every download method and the
        // inner task through the fragment instance.
        appSession = new AppSession(mContext);
    }

    /**
     * Inflates the layout without attaching it to the container, fills the header and list, then
     * shows the password dialog over it; the view is returned whether or not the dialog is ever
     * passed.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_log, container, false);
        // The two header columns are relabelled as a name column and a download column for this
        // screen.
        mBinding.tvName.setText(mContext.getString(R.string.name));
        mBinding.tvRecords.setText(mContext.getString(R.string.download));

        // The list must be built after mBinding is assigned, because setDatas reads the
        // RecyclerView from it.
        setDatas();
        // Casting mContext assumes the fragment is attached to an Activity; the dialog's Cancel
        // button further requires it to be a DashboardFirstActivity.
        openDialogToReEnterPass((Activity) mContext);
        return mBinding.getRoot();
    }

    /**
     * Builds the 19 download labels in display order and shows them in a vertical list whose
     * adapter starts the matching download on a tap.
     */
    private void setDatas() {
        // These labels double as the keys the adapter and AsyncTaskToGetData compare against, so a
        // label changed here must match the resource used in those comparisons or its row will do
        // nothing.
        String[] values = {
                mContext.getString(R.string.generate_followup_data),
                mContext.getString(R.string.sero_configuration),
                mContext.getString(R.string.configuration_followup_data),
                mContext.getString(R.string.generate_sero),
                mContext.getString(R.string.pending_household_list),
                mContext.getString(R.string.ineligible_household_list),
                mContext.getString(R.string.completed_household_list),
                mContext.getString(R.string.refusal_household_list),
                mContext.getString(R.string.locked_household_list),
                mContext.getString(R.string.revisit_household_list),
                mContext.getString(R.string.not_found_household_list),
                mContext.getString(R.string.pending_member_list),
                mContext.getString(R.string.ineligible_member_list),
                mContext.getString(R.string.refusal_member_list),
                mContext.getString(R.string.locked_member_list),
                mContext.getString(R.string.revisit_member_list),
                mContext.getString(R.string.hospitalized_member_list),
                mContext.getString(R.string.out_member_list),
                mContext.getString(R.string.dead_member_list)
        };

        // The loop copies a fixed 19 entries, which is exactly the array's length; adding or
        // removing a label means changing this bound too, or the copy either misses entries or
        // throws an index error.
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < 19; i++) {
            stringList.add(values[i]);
        }

        // Vertical and not reversed, so rows appear in the same order as the array.
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mBinding.rvTableRecords.setLayoutManager(linearLayoutManager);
        // The adapter receives the outer mContext, so its string lookups and task launches use the
        // same host context as the fragment.
        ApisAdapter apisAdapter = new ApisAdapter(mContext, stringList);
        mBinding.rvTableRecords.setAdapter(apisAdapter);
    }

    /**
     * Inner adapter that shows one label per row and starts a download for that label; being
     * non-static, it can create AsyncTaskToGetData instances tied to the fragment.
     */
    class ApisAdapter extends RecyclerView.Adapter<ApisAdapter.ViewHolder> {
        private Context mContext;
        private List<String> list;

        /**
         * Holds the list by reference; the adapter never changes it, so getItemCount stays at the
         * size set in setDatas.
         */
        public ApisAdapter(Context context, List<String> list) {
            this.mContext = context;
            this.list = list;

        }

        @Override
        public int getItemCount() {
            // With the list from setDatas this is 19 rows.
            return list.size();
        }

        /**
         * Sets the label and replaces the download icon's click listener on every bind, so a
         * recycled holder always acts on the label of the position it now shows.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The same string shown here is later compared against each resource label to choose
            // the download.
            holder.binding.tvTableName.setText(list.get(position));

            // A new listener is created per bind; the final position is captured so the click
            // resolves the label that was bound, not whatever the holder shows later.
            holder.binding.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch checks connectivity and, if online, starts a task with the same
                    // label it matched, otherwise shows a toast; a label that matches no branch
                    // does nothing. The comparison ignores case.
                    if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                        // Connectivity is checked on each tap, not once, so a row can succeed
                        // after the network returns without rebuilding the list.
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.generate_followup_data)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.sero_configuration))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.sero_configuration)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.configuration_followup_data)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.generate_sero))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.generate_sero)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.pending_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.pending_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.ineligible_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.ineligible_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.completed_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.completed_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.refusal_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.refusal_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.locked_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.locked_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.revisit_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.revisit_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.not_found_household_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.not_found_household_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.pending_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.pending_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.ineligible_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.ineligible_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.refusal_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.refusal_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.locked_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.locked_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.revisit_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.revisit_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.hospitalized_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.hospitalized_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.out_member_list))) {
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.out_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    } else if (list.get(position).equalsIgnoreCase(mContext.getString(R.string.dead_member_list))) {
                        // Last branch of the chain; the order of checks does not matter since each
                        // label matches only its own resource string.
                        if (CommonUtils.isOnline(mContext))
                            new AsyncTaskToGetData(mContext.getString(R.string.dead_member_list)).execute();
                        else
                            Toast.makeText(mContext, mContext.getString(R.string.please_check_internet), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Inflates one row layout without attaching it to the parent; the RecyclerView attaches it
         * itself.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_apis, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Row holder that keeps the data binding so onBindViewHolder can reach the label and icon
         * without lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private LayoutApisBinding binding;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Binds the already inflated row; this expects layout_apis to be a data-binding
                // layout, or the binding would not be created.
                binding = DataBindingUtil.bind(itemView);
            }
        }
    }

    /**
     * FUNCTION TO DOWNLOAD ALL DATA
     */

    class AsyncTaskToGetData extends AsyncTask<Object, Object, Object> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute; stays null when
         * the type matches no label, which is why the dismiss is guarded.
         */
        private ProgressDialog progressDialog = null;
        /**
         * The row label chosen by the user; both the progress message and the download routine are
         * picked by comparing it to the same resource strings.
         */
        private String type;

        /**
         * One task per tap; AsyncTask instances can run only once, so each tap creates a new one.
         */
        public AsyncTaskToGetData(String type) {
            this.type = type;
        }

        /**
         * Runs on a worker thread, so the blocking network calls and table writes in the routines
         * stay off the UI thread; it calls exactly one routine, or none if the label is unknown,
         * and always returns null because the result is unused.
         */
        @Override
        protected Object doInBackground(Object... params) {
            //generate followUP data
            if (type.equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                callApiToGetAllFollowStakeHolderList();
            }
            //sero configuration
            else if (type.equalsIgnoreCase(mContext.getString(R.string.sero_configuration))) {
                getSeroConfiguration();
            }
            //configuration followUP configuration
            else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                getFollowUpConfiguration();
            }
            //generate sero
            else if (type.equalsIgnoreCase(mContext.getString(R.string.generate_sero))) {
                getGeneratedSeroData();
            }
            //pending household list .. status code=0
            else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_household_list))) {
                // Household routines take the status code as a string, which is sent as-is in the
                // request and used to clear only that status's rows.
                getHouseholdList("0");
            }
            //ineligible household list .. status code=1
            else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_household_list))) {
                getHouseholdList("1");
            }
            //completed household list .. status code=8
            else if (type.equalsIgnoreCase(mContext.getString(R.string.completed_household_list))) {
                getHouseholdList("8");
            }
            //refusal household .. status code=2
            else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_household_list))) {
                getHouseholdList("2");
            }
            //locked household list .. status code=3
            else if (type.equalsIgnoreCase(mContext.getString(R.string.locked_household_list))) {
                getHouseholdList("3");
            }
            //revisit household list .. status code=4
            else if (type.equalsIgnoreCase(mContext.getString(R.string.revisit_household_list))) {
                getHouseholdList("4");
            }
            //not found household list .. status code=5
            else if (type.equalsIgnoreCase(mContext.getString(R.string.not_found_household_list))) {
                getHouseholdList("5");
            }

            //pending member List ..status code=0
            else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_member_list))) {
                // Member routines also take a status string; it filters the listing request and
                // the listing delete, but the details download that follows is not filtered by
                // status.
                getAllIndividualList("0");
            }
            //ineligible member List ..status code=1
            else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_member_list))) {
                getAllIndividualList("1");
            }
            //refusal member List ..status code=2
            else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_member_list))) {
                getAllIndividualList("2");
            }
            //locked member List ..status code=3
            else if (type.equalsIgnoreCase(mContext.getString(R.string.locked_member_list))) {
                getAllIndividualList("3");
            }
            //revisted member List ..status code=4
            else if (type.equalsIgnoreCase(mContext.getString(R.string.revisit_member_list))) {
                getAllIndividualList("4");
            }
            //hospitalized member List ..status code=8
            else if (type.equalsIgnoreCase(mContext.getString(R.string.hospitalized_member_list))) {
                getAllIndividualList("8");
            }

            //out member List ..status code=5
            else if (type.equalsIgnoreCase(mContext.getString(R.string.out_member_list))) {
                getAllIndividualList("5");
            }

            //dead member List ..status code=6
            else if (type.equalsIgnoreCase(mContext.getString(R.string.dead_member_list))) {
                getAllIndividualList("6");
            }

            // Nothing is passed to onPostExecute; it only needs to close the dialog.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, whether or not any request
         * succeeded, so the dialog is always closed at the end.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        /**
         * Runs on the UI thread before the background work starts and shows a progress dialog
         * whose message names the chosen download, mirroring the branch order of doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //generate followUP data
            if (type.equalsIgnoreCase(mContext.getString(R.string.generate_followup_data))) {
                // ProgressDialog.show with only a title and message creates a dialog that cannot
                // be cancelled, so it stays until onPostExecute dismisses it.
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Generated Followup Data..");
            }
            //sero configuration
            else if (type.equalsIgnoreCase(mContext.getString(R.string.sero_configuration))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Sero Configuration Data..");
            }
            //configuration followUP configuration
            else if (type.equalsIgnoreCase(mContext.getString(R.string.configuration_followup_data))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Followup Configuration Data..");
            }
            //generate sero
            else if (type.equalsIgnoreCase(mContext.getString(R.string.generate_sero))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Sero Generate Data..");
            }
            //pending household list .. status code=0
            else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Pending Household Data..");
            }
            //ineligible household list .. status code=1
            else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Ineligible Household Data..");
            }
            //completed household list .. status code=8
            else if (type.equalsIgnoreCase(mContext.getString(R.string.completed_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Completed Household Data..");
            }
            //refusal household .. status code=2
            else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Refusal Household Data..");
            }
            //locked household list .. status code=3
            else if (type.equalsIgnoreCase(mContext.getString(R.string.locked_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Locked Household Data..");
            }
            //revisit household list .. status code=4
            else if (type.equalsIgnoreCase(mContext.getString(R.string.revisit_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Revisit Household Data..");
            }
            //not found household list .. status code=5
            else if (type.equalsIgnoreCase(mContext.getString(R.string.not_found_household_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Not Found Household Data..");
            }
            //pending member List ..status code=0
            else if (type.equalsIgnoreCase(mContext.getString(R.string.pending_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Pending Member Data..");
            }
            //ineligible member List ..status code=1
            else if (type.equalsIgnoreCase(mContext.getString(R.string.ineligible_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Ineligible Member Data..");
            }
            //refusal member List ..status code=2
            else if (type.equalsIgnoreCase(mContext.getString(R.string.refusal_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Refusal Member Data..");
            }
            //locked member List ..status code=3
            else if (type.equalsIgnoreCase(mContext.getString(R.string.locked_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Locked Member Data..");
            }
            //revisted member List ..status code=4
            else if (type.equalsIgnoreCase(mContext.getString(R.string.revisit_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Revisit Member Data..");
            }
            //hospitalized member List ..status code=8
            else if (type.equalsIgnoreCase(mContext.getString(R.string.hospitalized_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Hospitalized Member Data..");
            }

            //out member List ..status code=5
            else if (type.equalsIgnoreCase(mContext.getString(R.string.out_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Out Member Data..");
            }

            //dead member List ..status code=6
            else if (type.equalsIgnoreCase(mContext.getString(R.string.dead_member_list))) {
                progressDialog = ProgressDialog.show(mContext, "", "Downloading Dead Member Data..");
            }
        }
    }

    /**
     * API TO DOWNLOAD SERO CONFIG....5
     */

    public void getSeroConfiguration() {
        // Sero configuration download: one request per assigned project, including the user's
        // language id, with local rows replaced only when the server answers "200" with non-null
        // config data.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        // The assigned projects are read from the local table for this user and role, so they must
        // already have been stored there before any download here works.
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // A null project list ends the routine without any request; an empty list simply skips the
        // loop.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel modelProject : projectIdList) {
            String url = AppConstant.BASE_URL + "api/Household/get_sero_configuration";
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", appSession.getUserId());
            jsonObject.addProperty("role_id", appSession.getRoleId());
            jsonObject.addProperty("project_id", modelProject.project_id);
            jsonObject.addProperty("language_id", appSession.getUserLanguageId());
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            // The call blocks until a response or null is returned; a null response skips this
            // project and leaves its stored rows unchanged.
            String responseFromApi = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
            if (responseFromApi != null) {
                // Any parse or table exception is printed and swallowed, so one bad project does
                // not stop the loop over the rest.
                try {
                    //responseCode:200
                    AllFormDetailsModel apiResponse = new Gson().fromJson(responseFromApi, AllFormDetailsModel.class);
                    // A null responseCode would throw inside the try and be treated like any other
                    // failure for this project.
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                        if (apiResponse.config_data != null) {
                            HHSeroConfigurationTable hhSeroConfigurationTable = new HHSeroConfigurationTable(mContext);
                            // The delete comes after the response checks, so old rows survive a
                            // failed or empty download; it is keyed by user and project, and the
                            // insert below adds the fresh rows for the same user.
                            hhSeroConfigurationTable.deleteAll(appSession.getUserId(), modelProject.project_id);
                            hhSeroConfigurationTable.insertToTable(apiResponse.config_data, appSession.getUserId());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /**
     * API TO DOWNLOAD INDIVIDUAL LIST....3
     *
     * @param status:
     *              pending member List ..status code=0
     *              ineligible member List ..status code=1
     *              refusal member List ..status code=2
     *              locked member List ..status code=3
     *              revisted member List ..status code=4
     *              hospitalized member List ..status code=8
     *              out  member List ..status code=5
     *              dead member List ..status code=6
     */


    public void getAllIndividualList(final String status) {
        // Member list download for one status: for each project and each of its locally stored
        // villages it posts a listing request, stores members and their consent and contact
        // records, then downloads paged member details for that village.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // Without assigned projects there is nothing to download or clear.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel modelProject : projectIdList) {
            //village list
            HHVillageTable hhVillageTable = new HHVillageTable(mContext);
            // Villages come from the local village table, so a project with no stored villages
            // sends no requests and clears nothing.
            List<HHVillageModel> villageList = hhVillageTable.getAllVillage(modelProject.project_id);
            // Per-project flags so the bulk deletes run once per project, not once per village;
            // later villages then append to what the first village stored.
            boolean membersCleared = false;
            boolean detailsCleared = false;

            // Example with villages A and B: A's listing replaces the project's rows for this
            // status, details are cleared, then A's detail pages are stored; B's listing and
            // detail pages are added to them.
            for (HHVillageModel villageModel : villageList) {

                String url = AppConstant.BASE_URL + "api/Household/get_individual_list";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("user_id", appSession.getUserId());
                jsonObject.addProperty("role_id", appSession.getRoleId());
                jsonObject.addProperty("project_id", modelProject.project_id);
                // The status string filters the member listing on the server; see the method's
                // parameter list for its values.
                jsonObject.addProperty("status", status);
                jsonObject.addProperty("village_id", villageModel.getVillageId());
                WebApiConnection webApiConnection = new WebApiConnection(mContext);
                String responseFromApi = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
                if (responseFromApi != null) {
                    try {
                        ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                        if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                            HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(mContext);
                            // The clear happens only after a "200" response, so if every village's
                            // request fails the existing rows for this status are kept.
                            if (!membersCleared) {
                                // Deletes are keyed by user, project and status, so other
                                // statuses' members stay untouched by this download.
                                hhMemberListingTable.deleteAll(appSession.getUserId(), modelProject.project_id, status);
                                membersCleared = true;
                            }
                            // individual_data is used without a null check; a null list would
                            // throw here and be caught, skipping this village's consent and
                            // contact records.
                            hhMemberListingTable.insertToTable(apiResponse.individual_data);

                            for (HHMemberListingModel individualModel : apiResponse.individual_data) {
                                // Consent and contact records are replaced one member at a time,
                                // keyed by user, project, household id and individual id, so a
                                // repeated download does not duplicate them.
                                if (individualModel.getHhMemberConsentModel() != null) {
                                    HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(mContext);
                                    hhMemberConsentTable.delete(appSession.getUserId(), modelProject.project_id, individualModel.getHhId(), individualModel.getHhIndividualId());
                                    hhMemberConsentTable.insertToTable(individualModel.getHhMemberConsentModel());
                                }

                                if (individualModel.getContactInfoModel() != null) {
                                    HHContactInfoTable contactInfoTable = new HHContactInfoTable(mContext);
                                    contactInfoTable.delete(appSession.getUserId(), modelProject.project_id, individualModel.getHhId(), individualModel.getHhIndividualId());
                                    // The trailing 1 is passed unchanged to the contact table's
                                    // insert.
                                    contactInfoTable.insertToTable(individualModel.getContactInfoModel(), 1);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Member details and user-defined member ids are cleared once per project before
                // its first village's details are downloaded, even when that village's listing
                // request failed.
                if (!detailsCleared) {
                    //  delete
                    try {
                        new HHMemberViewDetailsTable(mContext).delete(appSession.getUserId(), modelProject.project_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // delete
                    try {
                        new HHUserDefineMemberIdTable(mContext).delete(appSession.getUserId(), modelProject.project_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detailsCleared = true;
                }

                // Details are fetched for every village, including those whose listing request
                // failed, and the project and village ids from the loop are passed through.
                getIndividualDetails(modelProject.project_id, villageModel.getVillageId());
            }
        }
    }

    /**
     * API TO DOWNLOAD INDIVIDUAL Details....4
     */

    private void getIndividualDetails(final String projectId, final String villageId) {
        // Pages are numbered from 1, and the page count starts at 1 so that the first page is
        // always requested; the real count is only known from the first page's total.
        int pageNumber = 1;
        int numberOfPages = 1;
        // Loops page by page until the count worked out from page 1 is reached; pages after a
        // failed one are still requested.
        while (pageNumber <= numberOfPages) {
            String url = AppConstant.BASE_URL + "api/Household/get_individual_details_new";
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
            jsonObject.addProperty(ServiceConstant.PROJECT_ID, projectId);
            jsonObject.addProperty("village_id", villageId);
            jsonObject.addProperty("pageNumber", pageNumber);
            // The page size of 20 here must agree with the divisor used below to work out the
            // number of pages.
            jsonObject.addProperty("per_page", 20);
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            // The request body is the JsonObject's own string form rather than a Gson round-trip;
            // both produce the same JSON text.
            String responseFromApi = webApiConnection.getServiceResponse(url, jsonObject.toString(), "POST", false, "");

            if (responseFromApi != null) {
                try {
                    ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {

                        // The total count is read only from page 1; later pages do not change the
                        // page count.
                        if (pageNumber == 1) {
                            // Rounds total_count / 20 up. For 45 records: 2.25, truncated to 2,
                            // the remainder is non-zero, so 45 / 20 + 1 = 3 pages. For 40 records:
                            // 2.0 with no remainder gives 2 pages. For 0 records the count becomes
                            // 0 and the loop ends after page 1.
                            double count = (double) apiResponse.total_count / 20;
                            int numberOfPages1 = (int) count;
                            if ((count - numberOfPages1) == 0)
                                numberOfPages = apiResponse.total_count / 20;
                            else
                                numberOfPages = (apiResponse.total_count / 20) + 1;

                        }

                        // Each stored page feeds two tables: the member details, tagged with user,
                        // role and the response's form id, and the user-defined member ids taken
                        // from the same records.
                        if (apiResponse.individual_details != null) {
                            HHMemberViewDetailsTable table = new HHMemberViewDetailsTable(mContext);
                            // No delete happens here; the per-project clear in
                            // getAllIndividualList runs before the first village, so pages just
                            // append.
                            table.insertToTable(apiResponse.individual_details, appSession.getUserId(), appSession.getRoleId(), apiResponse.form_id);
                            //added defined user id
                            HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(mContext);
                            hhUserDefineMemberIdTable.insertToTable(apiResponse.individual_details);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The page number advances after every request, so a failed request or an exception
            // while storing this page still moves on to the next page.
            pageNumber++;
        }
    }

    /**
     * API TO DOWNLOAD HOUSEHOLD LIST...1
     *
     * @param status: pending household list .. status code=0
     *                ineligible household list .. status code=1
     *                completed household list .. status code=8
     *                refusal household .. status code=2
     *                locked household list .. status code=3
     *                revisit household list .. status code=4
     *                not found household list .. status code=5
     */
    private void getHouseholdList(final String status) {
        // Household list download for one status: per project and per stored village it posts a
        // listing request, replaces the project's household rows for that status once, and then
        // refreshes each household's consent, screening, view details and user-defined id.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // A null project list ends the routine without any request.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel modelProject : projectIdList) {
            //village list
            HHVillageTable hhVillageTable = new HHVillageTable(mContext);
            // Villages come from the local table, so households can only be downloaded for
            // villages already stored there.
            List<HHVillageModel> villageList = hhVillageTable.getAllVillage(modelProject.project_id);
            // Per-project flag so the household rows for this status are cleared once, by the
            // first village that gets a "200" response; later villages append.
            boolean householdsCleared = false;

            for (HHVillageModel villageModel : villageList) {

                String url = AppConstant.BASE_URL + "api/Household/get_household_list";
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("user_id", appSession.getUserId());
                jsonObject.addProperty("role_id", appSession.getRoleId());
                jsonObject.addProperty("project_id", modelProject.project_id);
                // The status string filters the server's household list and also selects which
                // local rows the first success clears.
                jsonObject.addProperty("status", status);
                jsonObject.addProperty("village_id", villageModel.getVillageId());
                WebApiConnection webApiConnection = new WebApiConnection(mContext);
                String responseFromApi = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
                if (responseFromApi != null) {
                    try {
                        ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                        if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                            //table for household
                            HHListingTable hhListingTable = new HHListingTable(mContext);
                            // Clearing after a successful response keeps the existing rows if
                            // every village's request fails.
                            if (!householdsCleared) {
                                hhListingTable.deleteAll(appSession.getUserId(), modelProject.project_id, status);
                                householdsCleared = true;
                            }
                            // Household is used without a null check; a null list would throw here
                            // and be caught, skipping the nested records for this village.
                            hhListingTable.insertToTable(apiResponse.Household);

                            //inside household
                            for (HHListingModel hhListingModel : apiResponse.Household) {
                                //household availability consent
                                if (hhListingModel.getHouseholdAvailabilityConsent() != null) {
                                    // The availability consent is deleted by the hhId held in the
                                    // consent record itself, while the screening and view-details
                                    // deletes below use the household's hhId.
                                    HHAvailabilityConsentTable hhAvailabilityConsentTable = new HHAvailabilityConsentTable(mContext);
                                    hhAvailabilityConsentTable.deleteConstent(appSession.getUserId(), modelProject.project_id, hhListingModel.getHouseholdAvailabilityConsent().getHhId());
                                    hhAvailabilityConsentTable.insertToTable(hhListingModel.getHouseholdAvailabilityConsent());
                                }

                                //household screening
                                if (hhListingModel.getHouseholdScreening() != null) {
                                    HHScreeningTable hhScreeningTable = new HHScreeningTable(mContext);
                                    // Each nested record is replaced by delete-then-insert keyed
                                    // by user, project and household, so repeat downloads do not
                                    // add duplicates.
                                    hhScreeningTable.delete(appSession.getUserId(), modelProject.project_id, hhListingModel.getHhId());
                                    hhScreeningTable.insertToTable(hhListingModel.getHouseholdScreening());
                                }

                                //view details household
                                if (hhListingModel.getHhViewDetailsModel() != null) {
                                    HHViewDetailsTable hhViewDetailsTable = new HHViewDetailsTable(mContext);
                                    hhViewDetailsTable.delete(appSession.getUserId(), modelProject.project_id, hhListingModel.getHhId());
                                    // The view-details insert receives the household's status,
                                    // form, project, site and village ids from the listing record,
                                    // plus the session's user and role ids.
                                    hhViewDetailsTable.insertToTable(hhListingModel.getHhViewDetailsModel(), appSession.getUserId(), hhListingModel.getStatus(), hhListingModel.getHhId(), hhListingModel.getFormId(), hhListingModel.getProjectId(), hhListingModel.getSiteId(), hhListingModel.getVillageId(), appSession.getRoleId());
                                }

                                // added user defined id
                                HHUserDefineHouseholdIdTable hhUserDefineHouseholdIdTable = new HHUserDefineHouseholdIdTable(mContext);
                                // The user-defined id is refreshed for every household, even one
                                // without nested records; the delete is keyed by the project being
                                // looped over, while the inserted values come from the record
                                // itself.
                                hhUserDefineHouseholdIdTable.delete(appSession.getUserId(), modelProject.project_id, hhListingModel.getHhId());
                                hhUserDefineHouseholdIdTable.insertToTable(appSession.getUserId(), hhListingModel.getProjectId(), hhListingModel.getSiteId(), hhListingModel.getVillageId(), hhListingModel.getUserDefinedId(), hhListingModel.getHhId());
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
     * API TO DOWNLOAD GENERATED SERO DATA ....2
     */
    private void getGeneratedSeroData() {
        // Generated sero data download: one request per assigned project, replacing that project's
        // stored rows on a "200" response.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // Without assigned projects nothing is requested or cleared.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel modelProject : projectIdList) {

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
            jsonObject.addProperty(ServiceConstant.PROJECT_ID, modelProject.project_id);
            String url = AppConstant.BASE_URL + "api/Household/get_all_sero_generate_data";
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            // The body is sent as the JsonObject's own string; a null response leaves this
            // project's rows as they were.
            String responseFromApi = webApiConnection.getServiceResponse(url, jsonObject.toString(), "POST", false, "");
            if (responseFromApi != null) {
                try {
                    ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                        HHSeroGenerateTable table = new HHSeroGenerateTable(mContext);
                        // Unlike the generated follow-up download, no emptiness check is made
                        // here, so any "200" response clears the user's rows for the project
                        // before the insert runs.
                        table.deleteAll(appSession.getUserId(), modelProject.project_id);
                        // The project id comes from the loop, not the response; the trailing 0 is
                        // passed unchanged to the table's insert.
                        table.insertToTable(apiResponse.generate_sero_data, appSession.getUserId(), modelProject.project_id, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * API TO DOWNLOAD FOLLOWUP CONFIGURATION ....3
     */
    private void getFollowUpConfiguration() {
        // Follow-up configuration download: per project, the server returns a list of
        // configuration entries, each with form configuration and optional form settings, written
        // into two tables that are cleared once per project.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // A null project list ends the routine; nothing is requested.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel projectListModel : projectIdList) {
            String url = AppConstant.BASE_URL + "api/Household/get_individual_follow_up_configuration";
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", appSession.getUserId());
            jsonObject.addProperty("role_id", appSession.getRoleId());
            jsonObject.addProperty("project_id", projectListModel.project_id);
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            // The request carries only user, role and project ids; a null response skips the
            // project and keeps its tables as they were.
            String responseFromApi = webApiConnection.getServiceResponse(url, new Gson().toJson(jsonObject).toString(), "POST", false, "");
            if (responseFromApi != null) {
                try {
                    ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {

                        // A null configuration list leaves both tables unchanged; an empty list
                        // also clears nothing, since the clears happen inside the loop.
                        if (apiResponse.individual_followup_configuration != null) {
                            // Flags keep each table's delete to the first entry of this project,
                            // so later entries append instead of wiping earlier ones.
                            boolean configurationCleared = false;
                            boolean settingCleared = false;
                            for (ApiResponse.HHFollowUpConfigurationSetting hhFollowUpConfigurationSetting : apiResponse.individual_followup_configuration) {

                                //table for configuration
                                HHFollowupConfigurationTable hhFollowupConfigurationTable = new HHFollowupConfigurationTable(mContext);
                                if (!configurationCleared) {
                                    // This delete is keyed by project only, not by user, so it
                                    // removes the project's configuration rows whoever stored
                                    // them.
                                    hhFollowupConfigurationTable.deleteAll(projectListModel.project_id);
                                    configurationCleared = true;
                                }
                                // Every entry's form configuration is inserted, with no null or
                                // size check on it.
                                hhFollowupConfigurationTable.insertIntoTable(hhFollowUpConfigurationSetting.followup_form_configuration, appSession.getUserId(), projectListModel.project_id);

                                //table for followup setting
                                if (hhFollowUpConfigurationSetting.followup_form_setting != null && hhFollowUpConfigurationSetting.followup_form_setting.size() > 0) {
                                    HHFollowUpSettingTable hhFollowUpSettingTable = new HHFollowUpSettingTable(mContext);
                                    if (!settingCleared) {
                                        hhFollowUpSettingTable.deleteAll(projectListModel.project_id);
                                        settingCleared = true;
                                    }
                                    hhFollowUpSettingTable.insertTable(hhFollowUpConfigurationSetting.followup_form_setting, appSession.getUserId(), projectListModel.project_id);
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
     * API TO DOWNLOAD GENERATED FOLLOWUP DATA.....1
     */
    private void callApiToGetAllFollowStakeHolderList() {
        // Generated follow-up data download: one request per assigned project, replacing the
        // project's stored rows only when the server returns a non-empty list.
        CollectorAssignedProjectTable collectorAssignedProjectTable = new CollectorAssignedProjectTable(mContext);
        List<ProjectListModel> projectIdList = collectorAssignedProjectTable.getCollectorProjectList(appSession.getUserId(), appSession.getRoleId());
        // A null project list ends the routine without any request.
        if (projectIdList == null) {
            return;
        }

        for (ProjectListModel modelProject : projectIdList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(ServiceConstant.USER_ID, appSession.getUserId());
            jsonObject.addProperty(ServiceConstant.ROLE_ID, appSession.getRoleId());
            jsonObject.addProperty(ServiceConstant.PROJECT_ID, modelProject.project_id);
            String url = AppConstant.BASE_URL + "api/Household/get_all_individual_followup_generate_data";
            WebApiConnection webApiConnection = new WebApiConnection(mContext);
            // The body is the JsonObject's own string; a null response skips this project.
            String responseFromApi = webApiConnection.getServiceResponse(url, jsonObject.toString(), "POST", false, "");
            if (responseFromApi != null) {
                try {
                    ApiResponse apiResponse = new Gson().fromJson(responseFromApi, ApiResponse.class);
                    if (apiResponse.responseCode.equalsIgnoreCase("200")) {
                        // A null or empty list keeps the previously stored rows, so an empty
                        // server result never clears this table.
                        if (apiResponse.generate_data != null && apiResponse.generate_data.size() > 0) {
                            HHGenerateFollowUpTable hhGenerateFollowUpTable = new HHGenerateFollowUpTable(mContext);
                            // The delete is keyed by user and project and comes right before the
                            // insert, so the table holds only the latest download for that pair.
                            hhGenerateFollowUpTable.deleteAll(appSession.getUserId(), modelProject.project_id);
                            hhGenerateFollowUpTable.insertTable(apiResponse.generate_data, appSession.getUserId(), modelProject.project_id);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Opens a dialog with an edit text to re-enter the password.
     *
     * @param activity host activity
     */
    public static void openDialogToReEnterPass(final Activity activity) {
        // Static, so it depends only on the Activity passed in; the dialog uses the platform's
        // light alert theme with its title bar removed below.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither an outside touch nor the back button closes the dialog, so the user has to use
        // Done with an accepted entry or Cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog's window becomes its parent once
        // setContentView runs.
        @SuppressLint("InflateParams") final View view = layoutInflater.inflate(
                R.layout.re_enter_password, null);
        final EditText etReEnterPass = (EditText) view.findViewById(R.id.etReEnterPass);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tv_done = (TextView) view.findViewById(R.id.tvDone);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        // Cancel is made visible so the user always has a way out of the dialog.
        tvCancel.setVisibility(View.VISIBLE);

        tv_msg.setText("Please enter the password to validate to you are right one.");
        // Done only closes the dialog; entering the right text has no other effect on the
        // fragment.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check uses the untrimmed text, so input made only of spaces passes it,
                // is trimmed to empty, and then fails the comparison below.
                if (etReEnterPass.getText().toString().isEmpty()) {
                    CommonUtils.showToast(activity, "Please enter password.", true);
                } else {
                    // The trimmed text is compared, ignoring case, with a fixed string literal;
                    // anything else shows an error toast and keeps the dialog open.
                    if (etReEnterPass.getText().toString().trim().equalsIgnoreCase("YOUR_PASSWORD_HERE")) {
                        dialog.dismiss();
                    } else {
                        CommonUtils.showToast(activity, "Please enter valid password.", true);
                    }
                }
            }
        });
        // Cancel leaves this screen: it closes the dialog, puts a DashboardFragment into
        // content_frame and resets the header texts.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The activity is cast to FragmentActivity here and to DashboardFirstActivity
                // below; a different host type would throw a ClassCastException when Cancel is
                // tapped.
                CommonUtils.setFragment(new DashboardFragment(), true, (FragmentActivity) activity, R.id.content_frame);
                ((DashboardFirstActivity) activity).binding.tvHeaderStatic.setText(R.string.home);
                ((DashboardFirstActivity) activity).binding.llHeader.tvSynData.setText(R.string.sync_data);
            }
        });
        // The content view must be set before show so the dialog opens with the password layout
        // and the listeners wired above.
        dialog.setContentView(view);

        dialog.show();
    }

}
