/*
 * Lists household members and works out each row's status line while binding, by querying local
 * SQLite tables through DbHelper. The status code on the model picks the branch: "4" is a revisit
 * with a stored date, "0" is pending or complete, "3", "6", "2" and "1" are fixed labels, and any
 * other code checks whether round one is complete. The isFrom mode changes the sources: "1" reads
 * the secondary consent table and checks the session round, "2" hides the status text and always
 * shows fill, and any other value uses the primary consent table. Fill and view taps send the
 * row's model to the activity interface, and contact-info taps send the view and position to
 * ClickListenerAdapterItem.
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
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHContactInfoTable;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.database.household.HHSeroGenerateTable;
import org.bralaza.databinding.RowHhListingBinding;
import org.bralaza.model.household.HHMemberConsentModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.utils.ClickListenerAdapterItem;

public class HHMemberListingAdapter extends RecyclerView.Adapter<HHMemberListingAdapter.ViewHolder> {
    private final Context mContext;
    private final List<HHMemberListingModel> list;
    private final HHMemberListingActivity.HHListingInterface listener;
    private final AppSession appSession;
    private ClickListenerAdapterItem onClickListener;
    /**
     * Mode flag compared with equalsIgnoreCase in every bind, so it must not be null; the
     * four-argument constructor sets it to "".
     */
    private String isFrom;


    public HHMemberListingAdapter(Context mContext, List<HHMemberListingModel> list, HHMemberListingActivity.HHListingInterface household_activity,  ClickListenerAdapterItem onClickListener) {
        this.onClickListener = onClickListener;
        this.mContext = mContext;
        this.list = list;
        this.listener = household_activity;
        appSession = new AppSession(mContext);
        isFrom = "";
    }   public HHMemberListingAdapter(Context mContext, List<HHMemberListingModel> list, HHMemberListingActivity.HHListingInterface household_activity, ClickListenerAdapterItem onClickListener, String  isFrom) {
        this.onClickListener = onClickListener;
        this.mContext = mContext;
        this.list = list;
        this.listener = household_activity;
        appSession = new AppSession(mContext);
        this.isFrom = isFrom;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.row_hh_listing, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        SQLiteDatabase db ;
        HHMemberListingModel  hhMemberListingModel = list.get(i);

        // Numbering is 1-based: position 0 shows "1. ".
        viewHolder.binding.tvCount.setText((i + 1) + ". ");
        // Because "" + "UID: " binds inside the false branch, a null user-defined id drops the
        // "ID" line. Example: id "A7", uid "u1", individual "s3" gives "ID: A7\nUID: u1\nSID: s3";
        // with a null id it gives "UID: u1\nSID: s3".
        viewHolder.binding.tvStakeholderId.setText((hhMemberListingModel.getUserDefinedId()!=null ? "ID: " + hhMemberListingModel.getUserDefinedId() + "\nUID: " : "" + "UID: ") + list.get(i).getUid() + "\nSID: " + list.get(i).getHhIndividualId());
        viewHolder.binding.tvProjectName.setText(list.get(i).getHeaderValue());
        // Holders are recycled, so fill is hidden first and only the branches below that need it
        // show it again; the fixed-label branches leave it hidden.
        viewHolder.binding.tvFill.setVisibility(View.GONE);

        // getStatus is read without a null check, so every model must carry a status code.
        if (hhMemberListingModel.getStatus().equalsIgnoreCase("4") && !isFrom.equalsIgnoreCase("1")) {
            String  revisitDate = "";
            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            // The revisit date is looked up by session user, village, household and individual in
            // the primary consent table.
            revisitDate  = new HHMemberConsentTable(db).getDataRevisit(appSession.getUserId(),
                    hhMemberListingModel.getVillageId(),
                    hhMemberListingModel.getHhId(),
                    hhMemberListingModel.getHhIndividualId());
            viewHolder.binding.tvDays.setText("Status: Revisit\nDate: "+revisitDate);
            viewHolder.binding.tvFill.setVisibility(View.VISIBLE);

        }
        else if (hhMemberListingModel.getStatus().equalsIgnoreCase("4") && isFrom.equalsIgnoreCase("1")) {

            String  revisitDate = "";
            db = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                   // In mode "1" the same lookup reads the secondary consent table instead.
                   revisitDate  = new HHMemberSecondaryConsentTable(db).getDataRevisit(appSession.getUserId(),
                    hhMemberListingModel.getVillageId(),
                    hhMemberListingModel.getHhId(),
                    hhMemberListingModel.getHhIndividualId());
                        viewHolder.binding.tvDays.setText("Status: Revisit\nDate: "+revisitDate);
                        viewHolder.binding.tvFill.setVisibility(View.VISIBLE);


        }
        else if (hhMemberListingModel.getStatus().equalsIgnoreCase("0") && !isFrom.equalsIgnoreCase("1")) {
            db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            HHSeroGenerateTable hhSeroGenerateTable = new HHSeroGenerateTable(db);
            // A member with no sero-generate record yet is treated the same as one whose round one
            // is unfinished: fill is shown and the status is pending.
            if (hhSeroGenerateTable.isExist(appSession.getUserId(),
                        hhMemberListingModel.getVillageId(),
                        hhMemberListingModel.getHhId(),
                        hhMemberListingModel.getHhIndividualId())) {

                    if (hhSeroGenerateTable.isCompleteRoundOne(appSession.getUserId(),
                            hhMemberListingModel.getVillageId(),
                            hhMemberListingModel.getHhId(),
                            hhMemberListingModel.getHhIndividualId())) {
                        viewHolder.binding.tvDays.setText("Status: completed");
                        viewHolder.binding.tvFill.setVisibility(View.GONE);
                    } else {
                        viewHolder.binding.tvFill.setVisibility(View.VISIBLE);
                        // Consent counts as signed only when the flag is "1"; any other value
                        // shows "Pending".
                        if (!hhMemberListingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                            viewHolder.binding.tvDays.setText("Consent Status: Pending\nStatus: Pending");
                        } else {
                            viewHolder.binding.tvDays.setText("Consent Status: Signed\nStatus: Pending");
                        }

                    }

                } else {
                    viewHolder.binding.tvFill.setVisibility(View.VISIBLE);
                    if (!hhMemberListingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                        viewHolder.binding.tvDays.setText("Consent Status: Pending\nStatus: Pending");
                    } else {
                        viewHolder.binding.tvDays.setText("Consent Status: Signed\nStatus: Pending");
                    }

                }
            }
        else if ((hhMemberListingModel.getStatus().equalsIgnoreCase("0") && isFrom.equalsIgnoreCase("1"))) {
            String     consentStatus = "Consent Status: ";
            db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            viewHolder.binding.tvFill.setVisibility(View.VISIBLE);
            // If the shared helper's database handle has been closed, a new one is fetched before
            // the query.
            if (!db.isOpen())
                db = DbHelper.getInstanceDC(mContext).getReadableDatabase();

            HHMemberConsentModel hhMemberConsentModel = new HHMemberSecondaryConsentTable(db)
                    .getData(appSession.getUserId(), hhMemberListingModel.getVillageId(),
                            hhMemberListingModel.getHhId(), hhMemberListingModel.getHhIndividualId());

            // A status that matches the "available" string resource, ignoring case, shows
            // "Available". Any other non-null status is shown as stored, for example "Not home"
            // gives "Consent Status: Not home\n". A missing record or null status falls back to
            // "Pending".
            if (hhMemberConsentModel!=null && mContext.getResources().getString(R.string.available).equalsIgnoreCase(hhMemberConsentModel.getStatusHH())){
                consentStatus = consentStatus+"Available\n";

            }else if (hhMemberConsentModel!=null && hhMemberConsentModel.getStatusHH()!=null){
                consentStatus = consentStatus+""+hhMemberConsentModel.getStatusHH()+"\n";

            }else {

                consentStatus = consentStatus+"Pending\n";
            }

            if (!db.isOpen())
                db = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            HHSeroGenerateTable hhSeroGenerateTable = new HHSeroGenerateTable(db);

            // When the session has no round set, round "2" is checked. The row reads completed
            // only when isPendingRound returns false for that round.
            if (appSession.getUserRound()==null || appSession.getUserRound().equalsIgnoreCase("")){
                if (!hhSeroGenerateTable.isPendingRound(appSession.getUserId(),
                        hhMemberListingModel.getVillageId(),
                        hhMemberListingModel.getHhId(),
                        hhMemberListingModel.getHhIndividualId(), "2")) {
                    viewHolder.binding.tvDays.setText(consentStatus+"Status: completed");
                } else {
                    viewHolder.binding.tvDays.setText(consentStatus+"Status: Pending");
                }
            }else {
                // Otherwise the session's own round number is checked.
                if (!hhSeroGenerateTable.isPendingRound(appSession.getUserId(),
                        hhMemberListingModel.getVillageId(),
                        hhMemberListingModel.getHhId(),
                        hhMemberListingModel.getHhIndividualId(), appSession.getUserRound())) {
                    viewHolder.binding.tvDays.setText(consentStatus+"Status: completed");
                } else {
                    viewHolder.binding.tvDays.setText(consentStatus+"Status: Pending");
                }
            }

        }else if (hhMemberListingModel.getStatus().equalsIgnoreCase("3")) {
            // These fixed-label statuses need no database lookup and leave fill hidden.
            viewHolder.binding.tvDays.setText("Status: Household Locked");
        }
        else if (hhMemberListingModel.getStatus().equalsIgnoreCase("6")) {
            viewHolder.binding.tvDays.setText("Status: Dead");
        }else if (hhMemberListingModel.getStatus().equalsIgnoreCase("2")) {
            viewHolder.binding.tvDays.setText("Status: Refusal");
        }
        else if (hhMemberListingModel.getStatus().equalsIgnoreCase("1")) {
            viewHolder.binding.tvDays.setText("Status: Ineligible");
        }
        else {
            // Any status code not handled above, for example "5", falls back to the round-one
            // check: if round one is unfinished, fill is shown with the consent state, and
            // otherwise the row reads completed.
            SQLiteDatabase dbNew = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            HHSeroGenerateTable hhGenrateTable = new HHSeroGenerateTable(dbNew);
            if (!hhGenrateTable.isCompleteRoundOne(appSession.getUserId(),
                    hhMemberListingModel.getVillageId(),
                    hhMemberListingModel.getHhId(),
                    hhMemberListingModel.getHhIndividualId())) {
                viewHolder.binding.tvFill.setVisibility(View.VISIBLE);
                if (hhMemberListingModel.getIsConsentCompleted().equalsIgnoreCase("1")) {
                    viewHolder.binding.tvDays.setText("Consent Status: Signed\nStatus: Pending");
                } else {
                    viewHolder.binding.tvDays.setText("Consent Status: Pending\nStatus: Pending");
                }
            } else {
                viewHolder.binding.tvDays.setText("Status: completed");
            }

        }
        SQLiteDatabase      db2 = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        // The contact button appears only when the model's flag is exactly 1; any other value
        // hides it.
        if (hhMemberListingModel.getIsEnabledContactForm() == 1) {
            viewHolder.binding.tvContactInfo.setVisibility(View.VISIBLE);
            if (!db2.isOpen())
                db2 = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            HHContactInfoTable hhContactInfoTable = new HHContactInfoTable(db2);
            // Unlike the status lookups, this check uses the model's own user id rather than the
            // session user's.
            if (hhContactInfoTable.isExist(hhMemberListingModel.getUserId(),
                    hhMemberListingModel.getVillageId(),
                    hhMemberListingModel.getHhId(),
                    hhMemberListingModel.getHhIndividualId())) {
                // The normal shadow marks a member whose contact info is already saved, and the
                // light-red shadow marks one still missing it.
                viewHolder.binding.tvContactInfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_shadow_small));
            } else {
                viewHolder.binding.tvContactInfo.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_light_red_shadow));
            }
        } else {
            viewHolder.binding.tvContactInfo.setVisibility(View.GONE);

        }

        // Mode "2" overrides everything set above: the status text is hidden and fill is shown
        // whatever the status. Other modes set the status text visible again, because a recycled
        // holder may have been hidden by mode "2".
        if (isFrom.equalsIgnoreCase("2")) {
            viewHolder.binding.tvDays.setVisibility(View.GONE);
            viewHolder.binding.tvFill.setVisibility(View.VISIBLE);
        } else {
            viewHolder.binding.tvDays.setVisibility(View.VISIBLE);

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RowHhListingBinding binding;

        public ViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            binding.tvFill.setText(mContext.getString(R.string.fill));
            binding.tvFill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickListing(list.get(getAdapterPosition()));
                }
            });
            // Fill starts hidden at creation; onBindViewHolder decides per row whether to show it.
            binding.tvFill.setVisibility(View.GONE);
            binding.tvContactInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This listener receives the position rather than the model, so the receiver
                    // looks the member up in its own copy of the list.
                    onClickListener.onClickItem(view, getAdapterPosition());
                }
            });

            binding.tvView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickView(list.get(getAdapterPosition()));
                }
            });

        }
    }
}
