/*
 * Lists the pending members of one household from local SQLite tables and routes each tap to the
 * next step: a consent dialog, sero-form generation and the sero form list, a details screen or a
 * contact dialog. Arguments from newInstance are copied into fields in onViewCreated, then setView
 * and getRecyclerView wire the buttons and the adapter. onResume and every dialog callback call
 * getFromDb, which refills the shared list, reverses it, redraws it and reports its size to the
 * CountListener. The shared database handle is reopened from DbHelper before a query whenever it
 * has been closed. getRecyclerView must run before the first getFromDb, because it creates the
 * list and the adapter that getFromDb fills.
 */
package org.bralaza.fragment.household;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHCommonFormListActivity;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHMemberRegistrationFormActivity;
import org.bralaza.activity.household.HHMemberViewDetailsActivity;
import org.bralaza.activity.household.HHSeroFormListActivity;
import org.bralaza.adapter.household.HHMemberListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.database.household.HHSeroConfigurationTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.databinding.FragmentHhPendingListingBinding;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.model.household.HHSeroConfigurationModel;
import org.bralaza.utils.AlertCallBack;
import org.bralaza.utils.ClickListenerAdapterItem;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CountListener;

public class HHPendingMemberListingFragment extends Fragment {
    private Context mContext;

    private FragmentHhPendingListingBinding mBinding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * Filled from the arguments in onViewCreated; each stays null if no arguments were set.
     */
    private String strProjectId, strSiteId, strVillageId, strHHId, strHUID;
    private LinearLayoutManager mLayoutManager;
    private HHMemberListingAdapter mAdapter;
    /**
     * getFromDb clears and refills this same instance, which was handed to the adapter, and then
     * calls notifyDataSetChanged instead of building a new list.
     */
    private List<HHMemberListingModel> hhListingList;
    /**
     * Must be non-null before getFromDb runs, since getFromDb calls getCount on it without a
     * check.
     */
    private CountListener mListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A listener passed to newInstance takes precedence; the host activity is used only when
        // none was set and it implements CountListener.
        if (mListener == null && context instanceof CountListener)
            mListener = (CountListener) context;
        this.mContext = context;
        appSession = new AppSession(mContext);
        // One writable handle is shared by every query in this fragment; later steps reopen it
        // only if it was closed in between.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    }

    /**
     * The listener is stored straight on the instance, while the five ids go into the arguments
     * under the same keys that onViewCreated reads back.
     */
    public static HHPendingMemberListingFragment newInstance(String project_id, String site_id, String village_id, String hh_id, String uid, CountListener CountListener) {
        HHPendingMemberListingFragment fragment = new HHPendingMemberListingFragment();
        fragment.mListener = CountListener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", project_id);
        bundle.putString("hh_site_id", site_id);
        bundle.putString("hh_village_id", village_id);
        bundle.putString("hh_id", hh_id);
        bundle.putString("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached to the container here, because the fragment manager adds the
        // returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_hh_pending_listing, container, false);
        return mBinding.getRoot();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list first; the checks below then decide the register and household
        // buttons, overriding whatever getFromDb set on them.
        getFromDb();

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Hides the register button once any member of this household has a taken consent and
        // shows it otherwise. getFromDb can only hide it, so only this step makes it visible
        // again.
        if (new HHMemberListingTable(myDatabase).isAnyTakenConsent(appSession.getUserId(), strVillageId, strHHId)) {
            mBinding.tvHhRegis.setVisibility(View.GONE);
        } else {
            mBinding.tvHhRegis.setVisibility(View.VISIBLE);
        }

        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        // On resume the household button depends on sero rows existing for the household, whereas
        // getFromDb uses the listing table's enabled status. Because this runs after getFromDb,
        // this rule wins on resume, and getFromDb's rule applies after dialog callbacks.
        if (new HHSeroGenerateTable(myDatabase).isExistHHID(appSession.getUserId(), strVillageId, strHHId)) {
            mBinding.tvHousehold.setVisibility(View.VISIBLE);

            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            // A red background marks a household with pending common forms; otherwise the plain
            // shadow background is used.
            if (new HHCommonFormListTable(myDatabase).isPending(appSession.getUserId(), strVillageId, strHHId)) {
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
            } else {
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow_small));
            }
        } else {
            mBinding.tvHousehold.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteId = getArguments().getString("hh_site_id");
            strVillageId = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strHUID = getArguments().getString("uid");
        }
        // setView only wires listeners, and getRecyclerView creates hhListingList and mAdapter,
        // both of which onResume needs next.
        setView();
        getRecyclerView();
    }

    @SuppressLint("RestrictedApi")
    private void setView() {
        // Search is never shown for the pending list.
        mBinding.clSearch.setVisibility(View.GONE);
        mBinding.tvHhRegis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration receives all five household ids, including uid.
                Intent mIntent = new Intent(mContext, HHMemberRegistrationFormActivity.class);
                mIntent.putExtra("project_id", strProjectId);
                mIntent.putExtra("hh_site_id", strSiteId);
                mIntent.putExtra("hh_village_id", strVillageId);
                mIntent.putExtra("hh_id", strHHId);
                mIntent.putExtra("uid", strHUID);
                startActivity(mIntent);
            }
        });
        mBinding.tvHousehold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP brings an existing form-list screen to the front instead of stacking
                // another copy; uid is not passed to this screen.
                Intent mIntent = new Intent(mContext, HHCommonFormListActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("project_id", strProjectId);
                mIntent.putExtra("hh_id", strHHId);
                mIntent.putExtra("hh_site_id", strSiteId);
                mIntent.putExtra("hh_village_id", strVillageId);
                startActivity(mIntent);
            }
        });
    }

    /**
     * Builds the adapter with three kinds of callbacks: a row tap (onClickListing), a view action
     * (onClickView) and an item click that opens contact info.
     */
    private void getRecyclerView() {

        mLayoutManager = new LinearLayoutManager(mContext);
        mBinding.rvHhListing.setLayoutManager(mLayoutManager);
        hhListingList = new ArrayList<>();
        mAdapter = new HHMemberListingAdapter(mContext, hhListingList, new HHMemberListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHMemberListingModel hhListingModel) {
                // Status "4" is handled as a revisit: the stored revisit date decides whether a
                // warning appears before the consent dialog.
                if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    String date = new HHMemberConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId(), hhListingModel.getHhIndividualId());
                    // Without a stored revisit date the tap does nothing.
                    if(date == null){
                        return;
                    }

                    // When the helper reports the revisit date is not today or earlier, the user
                    // sees the date first, and the consent dialog opens only after the alert
                    // callback, if the activity is still running.
                    if (!CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                        CommonUtils.showAlertCases(mContext, "Please check your visit date because of your visit date is " + date, new AlertCallBack() {
                            @Override
                            public void onCallBack() {
                                if (!((Activity) mContext).isFinishing()) {
                                    HHMemberConsentFormFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getFromDb();
                                        }
                                    }).show(getChildFragmentManager(), "Member Consent");
                                    ((HHMemberListingActivity) getActivity()).isResume = false;
                                }
                            }
                        });

                        return;
                    }

                    // A revisit date of today or earlier goes straight to the consent dialog; its
                    // listener reloads the list when fired.
                    if (!((Activity) mContext).isFinishing()) {
                        HHMemberConsentFormFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDb();
                            }
                        }).show(getChildFragmentManager(), "Member Consent");
                    }
                } else {
                    // A member with consent "0" gets the consent dialog, unless the host activity
                    // is finishing, in which case showing a dialog is skipped.
                    if (hhListingModel.getIsConsentCompleted().equalsIgnoreCase("0")) {
                        if (((Activity) mContext).isFinishing())
                            return;
                        HHMemberConsentFormFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDb();
                            }
                        }).show(getChildFragmentManager(), "Member Consent");
                    } else if (hhListingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                        // Sero forms for a consented member are generated only when no member of
                        // the household still has a pending consent; otherwise a toast asks the
                        // user to finish the consents.
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                        boolean count = new HHMemberListingTable(myDatabase).isPendingAnyConsent(appSession.getUserId(), strSiteId, strVillageId, strHHId);

                        if (!count) {

                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            // Every sero configuration of the project is a candidate form for this
                            // member.
                            List<HHSeroConfigurationModel> list = new HHSeroConfigurationTable(myDatabase).getAll(appSession.getUserId(), strProjectId);
                            if (list != null) {
                                if (list.size() > 0) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                            }

                            // The birth date comes from the member's stored answer under key
                            // BPDOB, and age is computed against the consent date, not today.
                            String dob = new HHMemberViewDetailsTable(myDatabase).getAnswerByQuestionKey(appSession.getUserId(), hhListingModel.getVillageId(), hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), "BPDOB");
                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            String consentDate = new HHMemberConsentTable(myDatabase).getConsentDate(appSession.getUserId(), hhListingModel.getVillageId(), hhListingModel.getHhId(), hhListingModel.getHhIndividualId());
                            long age = CommonUtils.getYearBetweenDates(CommonUtils.getDateFormat(dob), consentDate);
                            for (HHSeroConfigurationModel model : list) {

                                    // Members aged 17 or under get every configured form except
                                    // 844, and older members get every form. For example, with
                                    // configs 844 and X, a member aged 12 gets only X and a member
                                    // aged 30 gets both.
                                    if (age <= 17 && !model.formId.equalsIgnoreCase("844")) {

                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                            // The next occurrence is derived from the last
                                            // generated row for this form and member: start date =
                                            // last start + intervalDays and count = last count +
                                            // 1, so a last count of 2 with interval 30 gives count
                                            // 3 starting 30 days later.
                                            HHMemberListingModel model1 = new HHSeroGenerateTable(myDatabase).getLastGenerateData(appSession.getUserId(), strVillageId, strHHId, model.formId, hhListingModel.getHhIndividualId());
                                            // intervalDays, allowDays and noOfIteration are
                                            // strings that must hold integer text, or parseInt
                                            // throws.
                                            hhListingModel.setSeroStartDate(CommonUtils.getAddDayDate(model1.getSeroStartDate(), Integer.parseInt(model.intervalDays)));
                                            // These setters change the tapped list item itself, so
                                            // after the loop it carries the values of the last
                                            // form processed until getFromDb reloads the list.
                                            hhListingModel.setFormId(model.formId);
                                            hhListingModel.setCount((model1.getCount()) + 1);
                                            // An end date is set only when the last row had one,
                                            // and it is counted from today plus allowDays, not
                                            // from the new start date.
                                            if (model1.getSeroEndDate() != null) {
                                                String endDate = CommonUtils.getAddDayDate(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), Integer.parseInt(model.allowDays));
                                                hhListingModel.setSeroEndDate(endDate);
                                            } else {
                                                hhListingModel.setSeroEndDate(null);
                                            }
                                            hhListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                                            hhListingModel.setStatus("0");

                                            // Generation stops once the last count has reached
                                            // noOfIteration: with 3 iterations, a last count of 3
                                            // inserts nothing and a last count of 2 inserts the
                                            // third.
                                            if (model1.getCount() >= Integer.parseInt(model.noOfIteration)) {

                                            } else {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                // Skips the insert when a row with the same member,
                                                // form, start date and count already exists, so
                                                // repeated taps add no duplicates.
                                                if (new HHSeroGenerateTable(myDatabase).isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), model.formId, hhListingModel.getSeroStartDate(), hhListingModel.getCount())) {

                                                } else {
                                                    new HHSeroGenerateTable(myDatabase).insertToTable(hhListingModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                                                }
                                            }

                                            } else {
                                            if (age <= 17) {
                                            } else {
                                                // Branch for members over 17; it derives and inserts
                                                // the next occurrence exactly as the branch above.
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                                HHMemberListingModel model1 = new HHSeroGenerateTable(myDatabase).getLastGenerateData(appSession.getUserId(), strVillageId, strHHId, model.formId, hhListingModel.getHhIndividualId());
                                                hhListingModel.setSeroStartDate(CommonUtils.getAddDayDate(model1.getSeroStartDate(), Integer.parseInt(model.intervalDays)));
                                                hhListingModel.setFormId(model.formId);
                                                hhListingModel.setCount((model1.getCount()) + 1);
                                                if (model1.getSeroEndDate() != null) {
                                                    String endDate = CommonUtils.getAddDayDate(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), Integer.parseInt(model.allowDays));
                                                    hhListingModel.setSeroEndDate(endDate);
                                                } else {
                                                    hhListingModel.setSeroEndDate(null);
                                                }
                                                hhListingModel.setHhGenerateId(CommonUtils.getSeroGeneratedIdRandom(mContext));
                                                hhListingModel.setStatus("0");

                                                // The same iteration cap as above applies to adults.
                                                if (model1.getCount() >= Integer.parseInt(model.noOfIteration)) {

                                                } else {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    // The same duplicate check as above applies before
                                                    // inserting.
                                                    if (new HHSeroGenerateTable(myDatabase).isExistByDate(appSession.getUserId(), hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), model.formId, hhListingModel.getSeroStartDate(), hhListingModel.getCount())) {

                                                    } else {
                                                        new HHSeroGenerateTable(myDatabase).insertToTable(hhListingModel, appSession.getUserId(), strProjectId, strSiteId, strVillageId, 1);
                                                    }
                                                }
                                            }
                                        }
                            }



                            if (!myDatabase.isOpen())
                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                            // After generation, the sero form list opens only if the member has at
                            // least one pending generated row; otherwise a toast says there is
                            // none.
                            if (new HHSeroGenerateTable(myDatabase).isPendingData(appSession.getUserId(), strVillageId, strHHId,
                                    hhListingModel.getHhIndividualId())) {

                                // CLEAR_TOP reuses an existing form-list screen, and the extras
                                // identify the household and the member, plus the row's header
                                // value.
                                Intent i = new Intent(getContext(), HHSeroFormListActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.putExtra("project_id", strProjectId);
                                i.putExtra("hh_site_id", strSiteId);
                                i.putExtra("hh_village_id", strVillageId);
                                i.putExtra("hh_id", strHHId);
                                i.putExtra("header_value", hhListingModel.getHeaderValue());
                                i.putExtra("hh_individual_Id", hhListingModel.getHhIndividualId());
                                startActivity(i);

                            } else {
                                CommonUtils.showToast(mContext, getString(R.string.there_is_no_pending_sero_form), false);
                            }
                        } else {
                            CommonUtils.showToast(mContext, "Please complete the pending consent of members.", false);
                        }
                        return;
                    } else if (hhListingModel.getIsConsentCompleted().equalsIgnoreCase("0")) {
                        if (((Activity) mContext).isFinishing())
                            return;
                        HHMemberConsentFormFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), hhListingModel.getHhIndividualId(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDb();
                            }
                        }).show(getChildFragmentManager(), "Member Consent");
                    } else {
                        // Any other consent value leaves the tap without effect and skips the
                        // isResume update below.
                        return;
                    }
                }

                ((HHMemberListingActivity) getActivity()).isResume = false;

            }

            @Override
            public void onClickView(HHMemberListingModel hhListingModel) {
                // Uses the row's own project, site, village and uid rather than the fragment's
                // fields.
                Intent intent = new Intent(mContext, HHMemberViewDetailsActivity.class);
                intent.putExtra("project_id", hhListingModel.getProjectId());
                intent.putExtra("hh_id", hhListingModel.getHhId());
                intent.putExtra("hh_individual_Id", hhListingModel.getHhIndividualId());
                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                intent.putExtra("uid", hhListingModel.getUid());
                startActivity(intent);
            }
        }, new ClickListenerAdapterItem() {
            @Override
            public void onClickItem(View view, int position) {
                // The contact dialog is shown on the activity's fragment manager, not the child
                // one, so mContext must be a FragmentActivity; closing it through its listener
                // reloads the list.
                HHMemberListingModel hhListingModel = hhListingList.get(position);
                HHContactInformationFragment.newInstance(hhListingModel.getProjectId(),
                        hhListingModel.getSiteId(),
                        hhListingModel.getVillageId(),
                        hhListingModel.getHhId(),
                        hhListingModel.getHhIndividualId(),
                        hhListingModel.getUid(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getFromDb();
                            }
                        }).show(((FragmentActivity) mContext).getSupportFragmentManager(), "Contact Info");
            }
        });
        mBinding.rvHhListing.setAdapter(mAdapter);
    }

    @SuppressLint("RestrictedApi")
    private void getFromDb() {

        // Sets the household button from the listing table's enabled status. onResume later
        // overrides this with its own rule.
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        if (new HHListingTable(myDatabase).isEnabledHHStatus(appSession.getUserId(), strVillageId, strHHId)) {
            mBinding.tvHousehold.setVisibility(View.VISIBLE);

            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            if (new HHCommonFormListTable(myDatabase).isPending(appSession.getUserId(), strVillageId, strHHId))
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
            else
                mBinding.tvHousehold.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow_small));

        } else mBinding.tvHousehold.setVisibility(View.GONE);

        // The handle for the member query is reopened as writable if it was closed by one of the
        // checks above.
        if (!myDatabase.isOpen()) myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHMemberListingTable memberListingTable = new HHMemberListingTable(myDatabase);

        // Clears and refills the list instance the adapter holds; the final argument filters the
        // rows passed to getAllHHListing.
        if (hhListingList.size() > 0) {
            hhListingList.clear();
        }

        hhListingList.addAll(memberListingTable.getAllHHListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, strHHId, "0"));

        // Hides the register button as soon as one member has consent "1"; this loop never shows
        // it again.
        for (HHMemberListingModel listingModel : hhListingList) {
            if (listingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                mBinding.tvHhRegis.setVisibility(View.GONE);
                break;
            }
        }

        try {
            // Reverses the rows so they appear in the opposite order to the one getAllHHListing
            // returns.
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The adapter is notified only after clearing, refilling and reversing, so it redraws once
        // with the final order.
        mAdapter.notifyDataSetChanged();
        // The count goes to this instance's listener, set by newInstance or taken from the host.
        mListener.getCount("Pending", hhListingList.size());

    }
}
