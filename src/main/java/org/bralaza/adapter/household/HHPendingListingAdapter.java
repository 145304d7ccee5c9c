/*
 * Fills a RecyclerView of household listing rows, each showing a running number, the household
 * IDs, a header value, a status line and fill and view buttons. The status text, whether the fill
 * button is enabled and the row colours are all worked out in onBindViewHolder by querying the
 * local SQLite database on each bind, through HHAvailabilityConsentTable, HHScreeningTable,
 * HHSeroGenerateTable and HHMemberConsentTable. The isFrom flag picks the source: "1" switches to
 * screening and round-based queries, while any other value uses availability consent. The
 * household round is read once from UserTable in the constructor and reused for every row. Taps on
 * the buttons go back to the activity through the HHListingInterface listener and record the
 * tapped position.
 */
package org.bralaza.adapter.household;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHListingActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.UserTable;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.databinding.RowHhListingBinding;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHListingModel;
import org.bralaza.utils.CommonUtils;

/**
 * Keeps the caller's list by reference, so the caller must notify the adapter after changing it or
 * item counts and bound rows will disagree.
 */
public class HHPendingListingAdapter extends RecyclerView.Adapter<HHPendingListingAdapter.ViewHolder> {
    private final List<HHListingModel> list;
    private final Context mContext;
    private AppSession appSession;
    /**
     * Household round count read for the session user at construction; a null or empty value makes
     * the round-based queries in onBindViewHolder fall back to round "2".
     */
    private String round;
    /**
     * Adapter position of the last tapped fill or view button; 0 until the first tap.
     */
    private int position;
    /**
     * Mode flag compared case-insensitively with "1" and "2"; the empty default behaves as
     * neither, so availability consent tables are used and the fill button follows the status
     * alone.
     */
    private String isFrom = "";
    /**
     * Shared by every bind; each query in onBindViewHolder first reopens it from DbHelper if it
     * has been closed in the meantime.
     */
    private SQLiteDatabase myDatabase;
    private final HHListingActivity.HHListingInterface listener;

    /**
     * Builds the adapter for a given mode, opening the database and loading the round before any
     * row is bound, so the round stays fixed for this adapter's lifetime.
     */
    public HHPendingListingAdapter(Context context, List<HHListingModel> list, HHListingActivity.HHListingInterface listInter, String isFrom) {
        this.mContext = context;
        this.list = list;
        this.isFrom = isFrom;
        this.listener = listInter;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // A second request to DbHelper is made only when the first handle comes back closed.
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        UserTable table = new UserTable(myDatabase);
        // Runs once here rather than per row, so a round change for the user is only picked up by
        // creating a new adapter.
        round = table.getRound(appSession.getUserId()).roundCountHH;
    }

    /**
     * Same setup as the other constructor with isFrom set to empty, giving the availability
     * consent behaviour.
     */
    public HHPendingListingAdapter(Context context, List<HHListingModel> list, HHListingActivity.HHListingInterface listInter) {
        this.mContext = context;
        this.list = list;
        this.listener = listInter;
        appSession = new AppSession(mContext);
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        isFrom = "";
        if (!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        UserTable table = new UserTable(myDatabase);
        round = table.getRound(appSession.getUserId()).roundCountHH;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Returns the default from RecyclerView.Adapter, so rows carry no stable IDs.
        return super.getItemId(position);
    }

    /**
     * Lets the activity read the row tapped by a previous click; see the ViewHolder listeners for
     * when it is updated.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Decides the status label from the model's status code and isFrom, then the fill button's
     * visibility, then the row colours, in that order; later steps can override earlier ones for
     * the same view.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HHListingModel model = list.get(position);
        // Numbers rows from 1, so position 0 shows "1. ".
        holder.binding.tvCount.setText((position + 1) + ". ");
        // The HHID line is added only when a user-defined ID exists; otherwise only HSID and HUID
        // are shown.
        if (model.getUserDefinedId() != null)
            holder.binding.tvStakeholderId.setText("HHID: " + model.getUserDefinedId()
                    + "\nHSID: " + model.getHhId()
                    + "\nHUID: " + model.getUid());
        else {
            holder.binding.tvStakeholderId.setText("HSID: " + model.getHhId()
                    + "\nHUID: " + model.getUid());
        }
        holder.binding.tvProjectName.setText(model.getHeaderValue());
        // Reset on every bind because holders are reused and an earlier "completed" row may have
        // left the button disabled and red.
        holder.binding.tvFill.setEnabled(true);
        holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // Status "4" outside mode "1" reads the revisit text from availability consent data.
        if (model.getStatus().equalsIgnoreCase("4") && !isFrom.equalsIgnoreCase("1")) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            String days = new HHAvailabilityConsentTable(myDatabase).getDataRevisit(appSession.getUserId(), model.getVillageId(), model.getHhId());
            // A revisit string shorter than 12 characters is labelled Deferred, 12 or longer
            // Rescheduled; a 10-character value, for example, gives "Status: Deferred".
            if (days.length() < 12) {
                holder.binding.tvDays.setText("Status: Deferred" + "\nDate: " + days);
            } else
                holder.binding.tvDays.setText("Status: Rescheduled" + "\nDate: " + days);
        } else if (model.getStatus().equalsIgnoreCase("4") && isFrom.equalsIgnoreCase("1")) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // Mode "1" takes the revisit text from screening data instead.
            String days = new HHScreeningTable(myDatabase).getDataRevisit(appSession.getUserId(), model.getVillageId(), model.getHhId());
            // A null result skips the length test and falls to Rescheduled, and the concatenation
            // then prints "null" as the date.
            if (days != null && days.length() < 12)
                holder.binding.tvDays.setText("Status: Deferred" + "\nDate: " + days);
            else
                holder.binding.tvDays.setText("Status: Rescheduled" + "\nDate: " + days);
        } else if (model.getStatus().equalsIgnoreCase("0") && !isFrom.equalsIgnoreCase("1")) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // Status "0" outside mode "1" shows Available only when an availability record exists
            // for this household on today's date as formatted by CommonUtils.getDateFormatSecond.
            if (new HHAvailabilityConsentTable(myDatabase).isExistByDateAvail(appSession.getUserId(), model.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                holder.binding.tvDays.setText("Status: Available");
            } else {
                holder.binding.tvDays.setText("Status: Pending");
            }

        } else if (model.getStatus().equalsIgnoreCase("0") && isFrom.equalsIgnoreCase("1")) {

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // In mode "1", a screening record for today means the household was reached today, and
            // the round data then decides between Available and completed.
            if (new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), model.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                // A round of null, empty or "1" is replaced by "2" for this query, so round "3"
                // queries round "3" while round "1" queries round "2".
                if (round != null && !round.equalsIgnoreCase("") && !round.equalsIgnoreCase("1")) {
                    if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), round)) {
                        holder.binding.tvDays.setText("Status: Available");
                        holder.binding.tvFill.setEnabled(true);
                        holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        // A household with no pending data for the round is shown as completed,
                        // with a red row and a disabled, red fill button.
                        holder.binding.tvDays.setText("Status: completed");
                        holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                        holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvFill.setEnabled(false);
                        holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));

                    }
                } else {
                    if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), "2")) {
                        holder.binding.tvDays.setText("Status: Available");
                        holder.binding.tvFill.setEnabled(true);
                        holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    } else {
                        holder.binding.tvDays.setText("Status: completed");
                        holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                        holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        holder.binding.tvFill.setEnabled(false);
                        holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));

                    }
                }
            } else {
                // No screening record for today: the latest screening answer is checked first,
                // then the round data.
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHAvailabilityConsentModel consentModel = new HHScreeningTable(myDatabase).getData(appSession.getUserId(), model.getVillageId(), model.getHhId());
                // Matches the stored household state against the temperary_locked string resource,
                // so the resource text and the stored value must agree for this label to appear.
                if (consentModel != null && consentModel.getStatusHHAtTime() != null && consentModel.getStatusHHAtTime().equalsIgnoreCase(mContext.getString(R.string.temperary_locked))) {
                    holder.binding.tvDays.setText("Status: Temporary Locked");
                } else {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                    }
                    // Unlike the Available branch above, round "1" is queried as it is here; only
                    // null or empty falls back to "2".
                    if (round != null && !round.equalsIgnoreCase("")) {
                        if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), round)) {
                            holder.binding.tvDays.setText("Status: Pending");
                            holder.binding.tvFill.setEnabled(true);
                            holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        } else {
                            holder.binding.tvDays.setText("Status: completed");
                            holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                            holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvFill.setEnabled(false);
                            holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                        }
                    } else {
                        if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), "2")) {
                            holder.binding.tvDays.setText("Status: Pending");
                            holder.binding.tvFill.setEnabled(true);
                            holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        } else {
                            holder.binding.tvDays.setText("Status: completed");
                            holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                            holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                            holder.binding.tvFill.setEnabled(false);
                            holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                        }
                    }
                }
            }
        } else if (model.getStatus().equalsIgnoreCase("3")) {
            // Statuses "3", "5" and "2" just show fixed labels with no database lookup.
            holder.binding.tvDays.setText("Status: Household Locked");
        } else if (model.getStatus().equalsIgnoreCase("5")) {
            holder.binding.tvDays.setText("Status: Not Found");
        } else if (model.getStatus().equalsIgnoreCase("2")) {
            holder.binding.tvDays.setText("Status: Refusal");
        } else if (model.getStatus().equalsIgnoreCase("8") && !isFrom.equalsIgnoreCase("1")) {
            // Outside mode "1", status "8" is shown as Completed without a lookup.
            holder.binding.tvDays.setText("Status: Completed");
        } else if (model.getStatus().equalsIgnoreCase("8") && isFrom.equalsIgnoreCase("1")) {
            // Preset label, always replaced by one of the round lookups below.
            holder.binding.tvDays.setText("Status: Pending");
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            if (round != null && !round.equalsIgnoreCase("")) {
                // Same round rule as the no-screening branch: null or empty round uses "2", any
                // other value is queried as it is.
                if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), round)) {
                    holder.binding.tvDays.setText("Status: Pending");
                    holder.binding.tvFill.setEnabled(true);
                    holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.binding.tvDays.setText("Status: completed");
                    holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                    holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvFill.setEnabled(false);
                    holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));

                }
            } else {
                if (new HHSeroGenerateTable(myDatabase).isPendingHHDataRound(appSession.getUserId(), model.getVillageId(), model.getHhId(), "2")) {
                    holder.binding.tvDays.setText("Status: Pending");
                    holder.binding.tvFill.setEnabled(true);
                    holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    holder.binding.tvDays.setText("Status: completed");
                    holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                    holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvFill.setEnabled(false);
                    holder.binding.tvFill.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
            }
        } else {
            // Any status code not matched above, including empty strings, is shown as Ineligible.
            holder.binding.tvDays.setText("Status: Ineligible");
        }
        // Only deferred/rescheduled and pending/available rows show the fill button here
        if (model.getStatus().equalsIgnoreCase("4") || model.getStatus().equalsIgnoreCase("0")) {
            // Shown for these statuses and hidden for every other status.
            holder.binding.tvFill.setVisibility(View.VISIBLE);
        } else {
            // Row modes "1" and "2" override this further down, so these statuses still show the
            // button there.
            holder.binding.tvFill.setVisibility(View.GONE);
        }
        // Runs after the status branches, so the row background and text colours set here take
        // precedence over those chosen above.
        if (!isFrom.equalsIgnoreCase("1")) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // Highlights the row in the redis colour when an availability record exists on the
            // date CommonUtils.getSubDayDate gives for today's date with an offset of 1.
            if (new HHAvailabilityConsentTable(myDatabase).isExistByDate(appSession.getUserId(), model.getHhId(), CommonUtils.getSubDayDate(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 1))) {
                holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.redis));
                holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                }
                // Checks member consent in priority order: today's date in getDateFormatThird form
                // first, then CommonUtils.getDateTomorrow; the first match wins.
                HHMemberConsentTable consentTable = new HHMemberConsentTable(myDatabase);
                if (consentTable.isPendingAnyConsentByDate(appSession.getUserId(), model.getSiteId(), model.getVillageId(),
                        model.getHhId(), CommonUtils.getDateFormatThird(System.currentTimeMillis()))) {
                    // A pending consent for today gets the same redis highlight as the
                    // availability check above.
                    holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.redis));
                    holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

                } else if (consentTable.isPendingAnyConsentByDate(appSession.getUserId(), model.getSiteId(), model.getVillageId(), model.getHhId(), CommonUtils.getDateTomorrow())) {
                    // Pending consent dated tomorrow gets the lighter solid_pink colour.
                    holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.solid_pink));
                    holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    // Neither date matches: restore the plain white and black look, needed because
                    // recycled holders may still carry a highlight.
                    holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }
            }
        } else {

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            // Mode "1" highlights the row only when a screening record exists for today's date.
            if (new HHScreeningTable(myDatabase).isExistByDateAvail(appSession.getUserId(), model.getHhId(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()))) {
                holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.redis));
                holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                holder.binding.llMainView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                holder.binding.tvCount.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.binding.tvStakeholderId.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                holder.binding.tvProjectName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
        }
        // Modes "1" and "2" always show the fill button, whatever status hid it above; whether it
        // is enabled still comes from the status branches.
        if (isFrom.equalsIgnoreCase("2") || isFrom.equalsIgnoreCase("1")) {
            holder.binding.tvFill.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, as RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_hh_listing, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class so its click handlers can reach the adapter's list, listener and position field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowHhListingBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must be a data-binding layout for this cast to hold.
            binding = (RowHhListingBinding) DataBindingUtil.bind(itemView);
            // Sets up defaults once per holder: the fill label, both listeners, and hidden fill
            // and contact views that onBindViewHolder then reveals as needed.
            binding.tvFill.setText(mContext.getString(R.string.fill));
            binding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before position is stored, so during the callback
                    // getPosition still returns the previously tapped row.
                    listener.onClickListing(list.get(getAdapterPosition()));
                    position = getAdapterPosition();
                }
            });
            // Hidden until a bind decides otherwise; contact info is never shown by this adapter.
            binding.tvFill.setVisibility(View.GONE);
            binding.tvContactInfo.setVisibility(View.GONE);
            binding.tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view button is always visible and passes the model at the holder's
                    // current position.
                    listener.onViewClick(list.get(getAdapterPosition()));
                    position = getAdapterPosition();
                }
            });
        }
    }
}
