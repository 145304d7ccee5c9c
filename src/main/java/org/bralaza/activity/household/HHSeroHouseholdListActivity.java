/*
 * Shows the signed-in user's households for one project, site and village, in one of two modes
 * chosen by the "is_from" extra. Mode "1" loads sero listings in three status groups for the
 * user's household round. Mode "2" loads follow-up listings. onCreate binds the layout, opens the
 * database and reads the extras. Each onResume then builds a new list and adapter, fills them from
 * the database and re-attaches the search listener. Tapping a row either opens
 * HHScreeningFragment, whose result callback removes or updates that row, or starts
 * HHSeroMemberListActivity. Typing in the search box swaps in an adapter over the query results,
 * and clearing it swaps back to the full list.
 */
package org.bralaza.activity.household;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.household.HHPendingListingAdapter;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.databinding.ActivityHhSeroListBinding;
import org.bralaza.fragment.household.HHScreeningFragment;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;

/**
 * The fields below are shared by the lifecycle methods, the search listener and every click and
 * screening callback, so a change to one of them is seen by all of those paths.
 */
public class HHSeroHouseholdListActivity extends AppCompatActivity {
    /**
     * Set to the activity in onCreate. Callbacks use it to reopen the database, show toasts and
     * build intents.
     */
    private Context mContext;
    /**
     * Opened writable in onCreate. Every query path checks isOpen first and gets a fresh handle
     * through DbHelper.getInstanceDC, so a closed handle is replaced rather than queried.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Backing list of the main adapter. It is recreated in setRecyclerView and filled in
     * getFromDB. Screening callbacks on the main adapter remove rows from it or change a row's
     * status in place.
     */
    private List<HHListingModel> hhListingList;
    /**
     * Replaced whenever search text changes. Callbacks read mAdapter.getPosition() when they fire,
     * so they use whichever adapter is current at that moment.
     */
    private HHPendingListingAdapter mAdapter;
    private ActivityHhSeroListBinding mBinding;
    private AppSession appSession;
    /**
     * The three ids and isFrom come from the launching intent. round is only assigned in
     * getFromDB's mode "1" branch, and the search listener reuses whatever value it holds.
     */
    private String strProjectId, strSiteId, strVillageId, round, isFrom;

    /**
     * Rebuilds hhListingList from the database for the current mode. It then reverses the list and
     * notifies the adapter, which holds this same list object, so the RecyclerView redraws without
     * being given a new adapter.
     */
    private void getFromDB() {
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        HHListingTable hhListingTable = new HHListingTable(myDatabase);
        // Emptying the list first means that calling this method again replaces the rows instead
        // of appending a second copy of them.
        if (hhListingList.size() > 0) hhListingList.clear();
        if (isFrom.equalsIgnoreCase("1")) {
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
            UserTable userTable = new UserTable(myDatabase);
            // Looks up the user's household round count. A null result makes the queries below use
            // "2" as the round instead.
            round = userTable.getRound(appSession.getUserId()).roundCountHH;
            if (round != null) {
                // Three queries with status "8", "4" and "0", appended in that order. The reversal
                // below puts the "0" group first. For example, [A8, B8] + [C4] + [D0, E0] becomes
                // [E0, D0, C4, B8, A8], so the order within each group is also flipped.
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", round));
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", round));
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", round));
            } else {
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", "2"));
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", "2"));
                hhListingList.addAll(hhListingTable.getAllHHSeroListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", "2"));
            }
        } else if (isFrom.equalsIgnoreCase("2")) {
            hhListingList.addAll(hhListingTable.getAllHHFollowupListing(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0"));
        }
        try {
            Collections.reverse(hhListingList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The list was changed in place, so notifying the existing adapter is enough to redraw it.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the four extras into fields. A missing extra leaves its field null. isFrom is
     * dereferenced by setUpView and by every click handler, so the launching intent is expected to
     * carry "is_from".
     */
    private void getIntentData() {
        if (getIntent() != null) {
            strProjectId = getIntent().getStringExtra("project_id");
            strSiteId = getIntent().getStringExtra("hh_site_id");
            strVillageId = getIntent().getStringExtra("hh_village_id");
            isFrom = getIntent().getStringExtra("is_from");
        }
    }

    /**
     * Creates a fresh list and adapter on each onResume and attaches them to the RecyclerView. The
     * row-click handler picks the next screen from the household's stored screening record and
     * from whether an availability entry exists for today.
     */
    private void setRecyclerView() {
        mBinding.rvList.setLayoutManager(new LinearLayoutManager(HHSeroHouseholdListActivity.this));
        hhListingList = new ArrayList<>();
        mAdapter = new HHPendingListingAdapter(this, hhListingList, new HHListingActivity.HHListingInterface() {
            @Override
            public void onClickListing(HHListingModel hhListingModel) {
                // Any mode other than "2" looks at the screening state before going further. Mode
                // "2" skips straight to the member list in the else branch at the end.
                if (!isFrom.equalsIgnoreCase("2")) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(HHSeroHouseholdListActivity.this).getWritableDatabase();
                    // Loads the stored availability or consent record for this user, village and
                    // household. It may be null when the household has never been screened.
                    HHAvailabilityConsentModel hhAvailabilityConsentModel = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());

                    // Reopens the handle, read-only this time, in case it was closed between the
                    // two queries.
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // Asks whether an availability entry exists for this user and household on
                    // today's date, formatted by CommonUtils.getDateFormatSecond from the current
                    // time.
                    boolean isExist = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                    // First case: the stored status equals the temporarily-locked string resource,
                    // or the listing row itself has status "4". Either one reopens the screening
                    // dialog, so the household can be screened again.
                    if ((hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || hhListingModel.getStatus().equalsIgnoreCase("4")) {
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object o) {
                                // The dialog reports the new status as a String. Statuses "1", "2"
                                // and "3" drop the row at the adapter's current position. Any
                                // other value is written into that row, so it stays in the list
                                // with its new status.
                                String status = (String) o;
                                if (status.equalsIgnoreCase("3")
                                        || status.equalsIgnoreCase("1")
                                        || status.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object o) {

                            }
                        }, isFrom).show(getSupportFragmentManager(), "Screening");

                    } else if (hhAvailabilityConsentModel != null && !isExist) {
                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                            @Override
                            public void onClickListing(Object o) {
                                String status = (String) o;
                                if (status.equalsIgnoreCase("3")
                                        || status.equalsIgnoreCase("1")
                                        || status.equalsIgnoreCase("2")) {
                                    hhListingList.remove(mAdapter.getPosition());
                                } else {
                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                }
                                mAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onViewClickListing(Object o) {

                            }
                        }, isFrom).show(getSupportFragmentManager(), "Screening");
                    } else {
                        // Remaining case: a record whose status equals the available string
                        // resource goes to the member list. No record, or any other status, opens
                        // screening.
                        if (hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {
                            Intent i = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                            // FLAG_ACTIVITY_CLEAR_TOP means that if HHSeroMemberListActivity is
                            // already in the task, the activities above it are cleared and it is
                            // reused, rather than stacking a second copy.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("project_id", strProjectId);
                            i.putExtra("hh_id", hhListingModel.getHhId());
                            i.putExtra("hh_site_id", strSiteId);
                            i.putExtra("hh_village_id", strVillageId);
                            i.putExtra("is_from", isFrom);
                            startActivity(i);

                        } else {
                            HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                @Override
                                public void onClickListing(Object o) {
                                    String status = (String) o;
                                    if (status.equalsIgnoreCase("3")
                                            || status.equalsIgnoreCase("1")
                                            || status.equalsIgnoreCase("2")
                                            ) {
                                        hhListingList.remove(mAdapter.getPosition());
                                        // Unlike the two dialogs above, this branch also shows a
                                        // toast with the raw status code when the row is removed,
                                        // for example "This case is 3".
                                        Toast.makeText(HHSeroHouseholdListActivity.this, "This case is " + status, Toast.LENGTH_SHORT).show();
                                    } else {
                                        hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onViewClickListing(Object o) {

                                }
                            }, isFrom).show(getSupportFragmentManager(), "Screening");

                        }
                    }
                } else {
                    // Follow-up mode goes straight to the member list with the same five extras,
                    // with no screening lookup.
                    Intent memberListIntent = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                    memberListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    memberListIntent.putExtra("project_id", strProjectId);
                    memberListIntent.putExtra("hh_id", hhListingModel.getHhId());
                    memberListIntent.putExtra("hh_site_id", strSiteId);
                    memberListIntent.putExtra("hh_village_id", strVillageId);
                    memberListIntent.putExtra("is_from", isFrom);

                    startActivity(memberListIntent);
                }
            }

            @Override
            public void onViewClick(HHListingModel hhListingModel) {

                // The details screen takes the row's own project, site and village ids rather than
                // this screen's extras, and adds the row's uid.
                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                intent.putExtra("project_id", hhListingModel.getProjectId());
                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                intent.putExtra("hh_id", hhListingModel.getHhId());
                intent.putExtra("uid", hhListingModel.getUid());
                startActivity(intent);
            }
        }, isFrom);

        // Attaching here replaces any search-result adapter left from before the activity was
        // paused.
        mBinding.rvList.setAdapter(mAdapter);
    }

    /**
     * Runs a database search on every change to the query text and swaps in a new adapter built
     * over the results. Clearing the text puts back an adapter over the full hhListingList.
     */
    private void setUpSearchView() {
        mBinding.ivSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling. Filtering
                // happens entirely in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any non-empty text triggers a search. Empty text falls through to the else
                // branch, which restores the full list without querying again.
                if (!newText.equalsIgnoreCase("")) {

                    // A fresh list on each keystroke keeps search results separate from
                    // hhListingList, so the full list is untouched while a search is showing.
                    List<HHListingModel> hhListingListUpdated = new ArrayList<>();

                    try {
                        if (!myDatabase.isOpen())
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                        HHListingTable table = new HHListingTable(myDatabase);
                        // Uses the same status groups and round rule as getFromDB, with the round
                        // taken from the last getFromDB call. The results are not reversed, so
                        // here they stay in "8", "4", "0" order.
                        if (isFrom.equalsIgnoreCase("1")) {
                            if (round != null) {
                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, round));
                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", newText, round));

                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, round));
                            } else {
                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "8", newText, "2"));
                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "4", newText, "2"));

                                hhListingListUpdated.addAll(table.getAllHHSeroListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText, "2"));
                            }

                        } else if (isFrom.equalsIgnoreCase("2")) {
                            // Follow-up search mirrors getFromDB's mode "2" query, with the text
                            // added as a filter.
                            hhListingListUpdated.addAll(table.getAllHHFollowupListingBySearch(strProjectId, appSession.getUserId(), strSiteId, strVillageId, "0", newText));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // At least one match shows the RecyclerView and hides the no-data text.
                    if (hhListingListUpdated.size() > 0) {
                        mBinding.tvNoDataFound.setVisibility(View.GONE);
                        mBinding.rvList.setVisibility(View.VISIBLE);
                        // The new adapter wraps the search results, and its screening callbacks
                        // remove or update rows in hhListingListUpdated, not in the full list.
                        mAdapter = new HHPendingListingAdapter(mContext, hhListingListUpdated, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {
                                if (!isFrom.equalsIgnoreCase("2")) {
                                    if (!myDatabase.isOpen())
                                        myDatabase = DbHelper.getInstanceDC(HHSeroHouseholdListActivity.this).getWritableDatabase();
                                    HHAvailabilityConsentModel hhAvailabilityConsentModel = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());

                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                    }
                                    boolean isExist = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                    // Same three-way decision as the main adapter's click handler:
                                    // locked or status "4" first, then no availability entry for
                                    // today, then available versus everything else.
                                    if ((hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || hhListingModel.getStatus().equalsIgnoreCase("4")) {

                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object o) {
                                                String status = (String) o;
                                                if (status.equalsIgnoreCase("3")
                                                        || status.equalsIgnoreCase("1")
                                                        || status.equalsIgnoreCase("2")

                                                    ) {
                                                    // Removing from the result list by the adapter's
                                                    // current position keeps the visible rows and the
                                                    // adapter's data in step.
                                                    hhListingListUpdated.remove(mAdapter.getPosition());
                                                } else {
                                                    hhListingListUpdated.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object o) {

                                            }
                                        }, isFrom).show(getSupportFragmentManager(), "Screening");

                                    } else if (hhAvailabilityConsentModel != null && !isExist) {

                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object o) {
                                                String status = (String) o;
                                                if (status.equalsIgnoreCase("3")
                                                        || status.equalsIgnoreCase("1")
                                                        || status.equalsIgnoreCase("2")

                                                    ) {
                                                    hhListingListUpdated.remove(mAdapter.getPosition());
                                                } else {
                                                    hhListingListUpdated.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object o) {

                                            }
                                        }, isFrom).show(getSupportFragmentManager(), "Screening");

                                    } else {
                                        // Only a stored status equal to the available string
                                        // resource opens the member list. Every other outcome
                                        // reopens screening.
                                        if (hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {

                                            Intent i = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            i.putExtra("project_id", strProjectId);
                                            i.putExtra("hh_id", hhListingModel.getHhId());
                                            i.putExtra("hh_site_id", strSiteId);
                                            i.putExtra("hh_village_id", strVillageId);
                                            i.putExtra("is_from", isFrom);
                                            startActivity(i);

                                        } else {

                                            HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                                @Override
                                                public void onClickListing(Object o) {
                                                    String status = (String) o;
                                                    if (status.equalsIgnoreCase("3")
                                                            || status.equalsIgnoreCase("1")
                                                            || status.equalsIgnoreCase("2")

                                                        ) {
                                                        hhListingListUpdated.remove(mAdapter.getPosition());
                                                    } else {
                                                        hhListingListUpdated.get(mAdapter.getPosition()).setStatus(status);
                                                    }
                                                    mAdapter.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onViewClickListing(Object o) {

                                                }
                                            }, isFrom).show(getSupportFragmentManager(), "Screening");
                                        }
                                    }
                                } else {
                                    Intent memberListIntent = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                                    memberListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    memberListIntent.putExtra("project_id", strProjectId);
                                    memberListIntent.putExtra("hh_id", hhListingModel.getHhId());
                                    memberListIntent.putExtra("hh_site_id", strSiteId);
                                    memberListIntent.putExtra("hh_village_id", strVillageId);
                                    memberListIntent.putExtra("is_from", isFrom);

                                    startActivity(memberListIntent);
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {

                                // Same details launch as the main adapter, using the row's own ids
                                // and uid.
                                Intent intent = new Intent(HHSeroHouseholdListActivity.this, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhListingModel.getProjectId());
                                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                startActivity(intent);
                            }
                        }, isFrom);
                    } else {
                        // With no matches, the no-data text is shown and the list hidden. An
                        // adapter over the empty result is still built and attached.
                        mBinding.tvNoDataFound.setVisibility(View.VISIBLE);
                        mBinding.rvList.setVisibility(View.GONE);
                        mAdapter = new HHPendingListingAdapter(mContext, hhListingListUpdated, new HHListingActivity.HHListingInterface() {
                            @Override
                            public void onClickListing(HHListingModel hhListingModel) {

                                if (!isFrom.equalsIgnoreCase("2")) {
                                    // This handler only acts on status "4" rows, and only in modes
                                    // other than "2". A row with any other status does nothing.
                                    if (hhListingModel.getStatus().equalsIgnoreCase("4")) {
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                        // Reads the stored revisit date for this household. A null
                                        // date ends the click with no screen and no message.
                                        String date = new HHScreeningTable(myDatabase).getDataRevisit(appSession.getUserId(), strVillageId, hhListingModel.getHhId());

                                        if (date != null) {
                                            // Screening is allowed only once the revisit date is
                                            // today or earlier, as judged by
                                            // CommonUtils.isEqualOrPastCurrentDateHH. A later date
                                            // shows it in a toast instead.
                                            if (CommonUtils.isEqualOrPastCurrentDateHH(date)) {
                                                HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                                    @Override
                                                    public void onClickListing(Object o) {
                                                        String status = (String) o;
                                                        if (status.equalsIgnoreCase("3")
                                                                || status.equalsIgnoreCase("1")
                                                                || status.equalsIgnoreCase("2")

                                                            ) {
                                                            // This callback updates hhListingList, the full
                                                            // list, at the current adapter position, and not the
                                                            // empty search result.
                                                            hhListingList.remove(mAdapter.getPosition());
                                                        } else {
                                                            hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                                        }
                                                        mAdapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onViewClickListing(Object o) {

                                                    }
                                                }, isFrom).show(getSupportFragmentManager(), "Screening");

                                            } else {
                                                CommonUtils.showToast(mContext, "Please check your visit date because of your visit date is " + date, false);
                                            }
                                        }
                                    }

                                } else {
                                    Intent memberListIntent = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                                    memberListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    memberListIntent.putExtra("project_id", strProjectId);
                                    memberListIntent.putExtra("hh_id", hhListingModel.getHhId());
                                    memberListIntent.putExtra("hh_site_id", strSiteId);
                                    memberListIntent.putExtra("hh_village_id", strVillageId);
                                    memberListIntent.putExtra("is_from", isFrom);

                                    startActivity(memberListIntent);
                                }
                            }

                            @Override
                            public void onViewClick(HHListingModel hhListingModel) {
                                Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                                intent.putExtra("project_id", hhListingModel.getProjectId());
                                intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                                intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                                intent.putExtra("hh_id", hhListingModel.getHhId());
                                intent.putExtra("uid", hhListingModel.getUid());
                                startActivity(intent);
                            }
                        }, isFrom);

                    }

                    // Attaches whichever adapter the match or no-match branch just built.
                    mBinding.rvList.setAdapter(mAdapter);

                } else {
                    // Cleared text rebuilds the adapter over hhListingList as it now stands, with
                    // no new query. Status changes made through earlier callbacks therefore remain
                    // visible.
                    mAdapter = new HHPendingListingAdapter(HHSeroHouseholdListActivity.this, hhListingList, new HHListingActivity.HHListingInterface() {
                        @Override
                        public void onClickListing(HHListingModel hhListingModel) {
                            if (!isFrom.equalsIgnoreCase("2")) {
                                if (!myDatabase.isOpen())
                                    myDatabase = DbHelper.getInstanceDC(HHSeroHouseholdListActivity.this).getWritableDatabase();
                                HHAvailabilityConsentModel hhAvailabilityConsentModel = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), strVillageId, hhListingModel.getHhId());

                                if (!myDatabase.isOpen()) {
                                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                }
                                boolean isExist = new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), hhListingModel.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));

                                // Same decision tree as setRecyclerView's handler, because this
                                // adapter is also backed by hhListingList.
                                if ((hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.temperary_locked))) || hhListingModel.getStatus().equalsIgnoreCase("4")) {

                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object o) {
                                            String status = (String) o;
                                            if (status.equalsIgnoreCase("3")
                                                    || status.equalsIgnoreCase("1")
                                                    || status.equalsIgnoreCase("2")

                                                ) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object o) {

                                        }
                                    }, isFrom).show(getSupportFragmentManager(), "Screening");

                                } else if (hhAvailabilityConsentModel != null && !isExist) {

                                    HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                        @Override
                                        public void onClickListing(Object o) {
                                            String status = (String) o;
                                            if (status.equalsIgnoreCase("3")
                                                    || status.equalsIgnoreCase("1")
                                                    || status.equalsIgnoreCase("2")

                                                ) {
                                                hhListingList.remove(mAdapter.getPosition());
                                            } else {
                                                hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onViewClickListing(Object o) {

                                        }
                                    }, isFrom).show(getSupportFragmentManager(), "Screening");

                                } else {
                                    if (hhAvailabilityConsentModel != null && hhAvailabilityConsentModel.getStatusHHAtTime() != null && hhAvailabilityConsentModel.getStatusHHAtTime().equalsIgnoreCase(getString(R.string.available))) {

                                        Intent i = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("project_id", strProjectId);
                                        i.putExtra("hh_id", hhListingModel.getHhId());
                                        i.putExtra("hh_site_id", strSiteId);
                                        i.putExtra("hh_village_id", strVillageId);
                                        i.putExtra("is_from", isFrom);
                                        startActivity(i);

                                    } else {
                                        HHScreeningFragment.newInstance(strProjectId, strSiteId, strVillageId, hhListingModel.getHhId(), new HHListingInterface() {
                                            @Override
                                            public void onClickListing(Object o) {
                                                String status = (String) o;
                                                if (status.equalsIgnoreCase("3")
                                                        || status.equalsIgnoreCase("1")
                                                        || status.equalsIgnoreCase("2")

                                                    ) {
                                                    hhListingList.remove(mAdapter.getPosition());
                                                } else {
                                                    hhListingList.get(mAdapter.getPosition()).setStatus(status);
                                                }
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onViewClickListing(Object o) {

                                            }
                                        }, isFrom).show(getSupportFragmentManager(), "Screening");
                                    }
                                }
                            } else {
                                Intent memberListIntent = new Intent(HHSeroHouseholdListActivity.this, HHSeroMemberListActivity.class);
                                memberListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                memberListIntent.putExtra("project_id", strProjectId);
                                memberListIntent.putExtra("hh_id", hhListingModel.getHhId());
                                memberListIntent.putExtra("hh_site_id", strSiteId);
                                memberListIntent.putExtra("hh_village_id", strVillageId);
                                memberListIntent.putExtra("is_from", isFrom);
                                startActivity(memberListIntent);
                            }
                        }

                        @Override
                        public void onViewClick(HHListingModel hhListingModel) {
                            Intent intent = new Intent(mContext, HHViewDetailsActivity.class);
                            intent.putExtra("project_id", hhListingModel.getProjectId());
                            intent.putExtra("hh_site_id", hhListingModel.getSiteId());
                            intent.putExtra("hh_village_id", hhListingModel.getVillageId());
                            intent.putExtra("hh_id", hhListingModel.getHhId());
                            intent.putExtra("uid", hhListingModel.getUid());
                            startActivity(intent);
                        }
                    }, isFrom);
                    // Making the list visible and hiding the no-data text undoes the no-match
                    // state a previous keystroke may have left.
                    mBinding.rvList.setAdapter(mAdapter);
                    mBinding.rvList.setVisibility(View.VISIBLE);
                    mBinding.tvNoDataFound.setVisibility(View.GONE);
                }
                // Returning false lets the SearchView carry on with its default behaviour of
                // showing suggestions. The filtering above has already been applied.
                return false;
            }
        });
    }

    /**
     * Sets up the header: back arrow shown, partial-submit button and project name hidden. The
     * title depends on the mode, and any isFrom other than "1" or "2" keeps the layout's own
     * header text.
     */
    private void setUpView() {
        mBinding.llHeader.ivBack.setVisibility(View.VISIBLE);

        mBinding.llHeader.tvPartiallySubmit.setVisibility(View.GONE);
        mBinding.tvProjectName.setVisibility(View.GONE);
        mBinding.llHeader.tvHeader.setVisibility(View.VISIBLE);
        if (isFrom.equalsIgnoreCase("1")) {
            mBinding.llHeader.tvHeader.setText(getString(R.string.hh_sero_list));
        } else if (isFrom.equalsIgnoreCase("2")) {
            mBinding.llHeader.tvHeader.setText(getString(R.string.hh_followup_list));
        }
        mBinding.llHeader.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply closes this activity. Nothing in this class holds unsaved state.
                finish();
            }
        });
    }
    /**
     * Order matters here. The binding must exist before setUpView touches its views, and
     * getIntentData must run before setUpView because the title depends on isFrom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(HHSeroHouseholdListActivity.this, R.layout.activity_hh_sero_list);
        appSession = new AppSession(this);
        mContext = this;
        myDatabase = DbHelper.getInstanceDC(this).getWritableDatabase();
        getIntentData();
        setUpView();
    }

    /**
     * Runs on first start and on every return to this screen, for example after the member list or
     * the details screen closes. Any search adapter is dropped and the rows are reloaded from the
     * database.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Must come before getFromDB, which fills hhListingList and notifies mAdapter, both of
        // which are created here.
        setRecyclerView();
        getFromDB();
        // The listener is attached again on each resume. Its closures read the fields, so they
        // pick up the newly created list and adapter.
        setUpSearchView();
    }
}
