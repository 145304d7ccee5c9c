/*
 * A full-screen dialog that records the outcome of a household home visit and saves it as one
 * unsynced row in the home visit form table. Arguments from newInstance are read in onViewCreated,
 * after onAttach has stored the context used for the database and the session. Three spinners are
 * filled from string resources, and the selection in each of the first two shows or hides the next
 * question. checkValidation depends on that visibility through isShown. On a valid submit the row
 * is inserted, the static listener is told the individual id, and the dialog closes.
 */
package org.bralaza.fragment.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HomeVisitFormTable;
import org.bralaza.databinding.FragmentHomeVisitFormBinding;
import org.bralaza.model.household.HomeVisitFormModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;

public class HHHomeVisitFormFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it and it holds whatever the most recent newInstance call
     * passed. It is not kept in the arguments.
     */
    private static HHListingInterface listener;
    private String strProjectId, strVillageID, strSiteID, strHHID, strIndividualID;
    private Context mContext;
    private FragmentHomeVisitFormBinding mBinding;
    private SQLiteDatabase myDatabase;
    /**
     * Passed from newInstance straight through to the saved model. It defaults to 0 when the
     * argument is absent.
     */
    private int mCount;
    private AppSession appSession;

    public HHHomeVisitFormFragment() {
        // Required empty public constructor
    }

    /**
     * Besides building the argument bundle, this assigns the shared static listener before the
     * fragment instance exists.
     */
    public static HHHomeVisitFormFragment newInstance(String strProjectId, String strSiteID,
                                                      String strVillageId, String strHHID,
                                                      int count, String hh_individual_id, HHListingInterface eventListener) {
        listener = eventListener;
        HHHomeVisitFormFragment fragment = new HHHomeVisitFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", strSiteID);
        bundle.putString("hh_village_id", strVillageId);
        bundle.putString("hh_id", strHHID);
        bundle.putString("hh_individual_Id", hh_individual_id);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_home_visit_form, container,
                false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart because the dialog's window exists by then. Without this call the dialog
        // keeps its default size instead of filling the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on onAttach having already stored mContext, which the lifecycle guarantees before
        // onViewCreated.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        appSession = new AppSession(mContext);

        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHID = getArguments().getString("hh_id");
            strIndividualID = getArguments().getString("hh_individual_Id");
            mCount = getArguments().getInt("count", 0);
        }

        // setView must run before the user can submit, since checkValidation reads the spinner
        // selections it populates.
        setView();
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    private void setView() {

        // The order matters because the listener below works by index. Position 0 is Select, 1 is
        // contact established, and 2 to 4 are refused, migrated and locked.
        String[] resultHomeVisit = new String[]{getString(R.string.select),
                getString(R.string.contact_established_option), getString(R.string.hh_refuse_respond),
                getString(R.string.household_migrated), getString(R.string.household_locked)
        };
        mBinding.spResultHomeVisit.setObjects(resultHomeVisit);

        String[] contactEstablished = new String[]{getString(R.string.select),
                getString(R.string.contact_number_changed),
                getString(R.string.missed_the_calls_on_all_previous_calls),
                getString(R.string.out_of_station),
                getString(R.string.does_not_want_to_participate),
        };
        mBinding.spContactEstablished.setObjects(contactEstablished);

        String[] reasonRefusal = new String[]{getString(R.string.select),
                getString(R.string.not_interested_in_study),
                getString(R.string.not_willing_to_undergo_blood_sampling),
                getString(R.string.not_willing_to_undergo_phone_based_surveillance),
                getString(R.string.Plans_relocate_from_study_area_within_year),
                getString(R.string.others),
        };
        mBinding.spReasonRefusal.setObjects(reasonRefusal);

        // Example: choosing migrated (position 3) hides the contact-established question, while
        // Select (0) or contact established (1) shows it.
        mBinding.spResultHomeVisit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0 && i > 1) {
                    mBinding.tvIfContactEstablished.setVisibility(View.GONE);
                    mBinding.spContactEstablished.setVisibility(View.GONE);
                } else {
                    mBinding.tvIfContactEstablished.setVisibility(View.VISIBLE);
                    mBinding.spContactEstablished.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Positions 1 to 3 (number changed, missed calls, out of station) hide the refusal reason.
        // Select (0) and does not want to participate (4) show it. This listener acts
        // independently, so when the contact spinner is hidden, the refusal question keeps the
        // visibility its last selection set.
        mBinding.spContactEstablished.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0 && i < 4) {
                    mBinding.tvReasonRefusal.setVisibility(View.GONE);
                    mBinding.spReasonRefusal.setVisibility(View.GONE);
                } else {
                    mBinding.tvReasonRefusal.setVisibility(View.VISIBLE);
                    mBinding.spReasonRefusal.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                if (checkValidation()) {
                    HomeVisitFormModel model = new HomeVisitFormModel();
                    model.setUserId(appSession.getUserId());
                    model.setProjectId(strProjectId);
                    model.setVillageId(strVillageID);
                    model.setSiteId(strSiteID);
                    model.setHhId(strHHID);
                    model.setIndividualId(strIndividualID);

                    // Only the Yes button is tested here, because validation has already required
                    // that one of the two buttons be checked.
                    if (mBinding.rbAttemptedContactIndividualYes.isChecked())
                        model.setIsContact("1");
                    else
                        model.setIsContact("0");

                    model.setContactNoReason(mBinding.etWriteReason.getText().toString().trim());
                    // Spinners hidden by the visibility rules are still read, so their current
                    // text, which may be Select, is stored as well.
                    model.setContactEstablished(mBinding.spContactEstablished.getSelectedItem().toString().trim());
                    model.setResultHomeVisit(mBinding.spResultHomeVisit.getSelectedItem().toString().trim());
                    model.setStateReason(mBinding.spReasonRefusal.getSelectedItem().toString());
                    // Marks the row as not yet sent. The count and a timestamp of the current
                    // time, formatted by CommonUtils, are stored with it.
                    model.setIsSynced("0");
                    model.setCount(mCount);
                    model.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    // Reopens the database through DbHelper if the handle opened in onViewCreated
                    // has since been closed.
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                    HomeVisitFormTable table = new HomeVisitFormTable(myDatabase);
                    table.insertToTable(model);

                    // The listener is notified only after the insert has run, and the dialog
                    // closes afterwards.
                    listener.onClickListing(strIndividualID);
                    dismiss();
                }
                break;
        }
    }

    private boolean checkValidation() {

        // Checks run in order and stop at the first failure, which shows a toast and returns
        // false.
        if (!mBinding.rbAttemptedContactIndividualYes.isChecked() &&
                !mBinding.rbAttemptedContactIndividualNo.isChecked()) {
            CommonUtils.showToast(mContext, "Please confirm, Was Home visit attempted?", true);
            return false;
        } else if (mBinding.rbAttemptedContactIndividualNo.isChecked()
                && mBinding.etWriteReason.getText().toString().trim().equalsIgnoreCase("")) {
            CommonUtils.showToast(mContext, "Please enter state reason.", true);
            return false;
        } else if (mBinding.spResultHomeVisit.isShown()
                && mBinding.spResultHomeVisit.getSelectedItem().toString().equalsIgnoreCase
                (getString(R.string.select))) {
            CommonUtils.showToast(mContext, "Please select result of home visit.", true);
            return false;
        } else if (mBinding.spContactEstablished.isShown()
                && mBinding.spContactEstablished.getSelectedItem().toString().trim().equalsIgnoreCase
                (getString(R.string.select))) {
            CommonUtils.showToast(mContext, "Please select contact established.", true);
            return false;
        } else if (mBinding.spReasonRefusal.isShown()
                && mBinding.spReasonRefusal.getSelectedItem().toString().trim().equalsIgnoreCase
                (getString(R.string.select))) {
            CommonUtils.showToast(mContext, "Please select reason for refusal.", true);
            return false;
        }
        // Reached only when the attempt question is answered and every visible spinner has a
        // choice other than Select.
        return true;
    }

}
