/*
 * Records one household visit outcome in a full-screen dialog. The worker picks an availability
 * status, answers screening questions when the household is available, and can pick a revisit date
 * and time or type a refusal reason. The listeners set up in setView only show or hide question
 * blocks and mark groups as answered, so nothing is stored until submit. On submit,
 * checkValidation decides whether to go on, an optional confirmation dialog may follow, and then
 * finalSubmit (or the same steps in the refusal confirm handler) inserts a consent row, rewrites
 * the household's status code in the listing table and tells the listener. A status code of "0"
 * then gives the household a form list if it has none and opens member listing; any other code
 * closes the dialog.
 */
package org.bralaza.fragment.household;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.activity.household.HHRegistrationFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHAvailabilityConsentTable;
import org.bralaza.database.household.HHCommonFormListTable;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.databinding.FragmentHhAvailabilityStatusBinding;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.model.household.HHCommonFormListModel;
import org.bralaza.utils.CommonUtils;

/**
 * The fragment is its own click listener, so the submit button and the visit-date text share one
 * onClick that dispatches on view id.
 */
public class HHAvailabilityStatusFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read back in onViewCreated from the keys newInstance writes. The ids key the saved rows, and
     * project, household, uid, site and village are passed on as extras to member listing.
     */
    private String strProjectId, strSiteID, strVillageID, strHHID, strUID, isFrom;
    /**
     * Created in onCreateView; every later step reaches the views through it.
     */
    private FragmentHhAvailabilityStatusBinding mBinding;
    /**
     * Told about a saved submission. Set only by newInstance, so a dialog the system recreates
     * after a rotation or process restart has none and tells no one.
     */
    private View.OnClickListener listener;
    /**
     * Opened writable in onViewCreated. Each save step reopens it through DbHelper if it has been
     * closed in the meantime.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Kept from onAttach and used for the database helper, the session, toasts and alert dialogs.
     */
    private Context mContext;
    /**
     * Each flag turns true on the first check change in its radio group and is never set back to
     * false, not even when the status changes. checkValidation uses them to tell answered groups
     * from untouched ones.
     */
    private boolean isRgDoesAnyMemberHasFiver, isRgDoesAnyMemberInPastMonth, isRgRecordTempNo;
    /**
     * Starts at the current time and keeps the last picked day, so the date picker reopens on that
     * day.
     */
    private Calendar mCalender;
    /**
     * Uses the default locale. It formats the date shown on screen and, in goForTimePicker, strips
     * the time of day from the chosen date.
     */
    private SimpleDateFormat sdfStartDate;
    /**
     * Built in setView and given to every DatePickerDialog the visit-date click creates.
     */
    private DatePickerDialog.OnDateSetListener startDate;
    /**
     * Supplies the user id stamped on the consent row and used in the listing and form-list
     * lookups.
     */
    private AppSession appSession;

    /**
     * Stores the ids in the arguments bundle under keys that onViewCreated must read back
     * unchanged. Passing HHRegistrationFormActivity's simple name as isFrom makes the dialog
     * non-cancelable.
     */
    public static HHAvailabilityStatusFragment newInstance(String strProjectId, String siteId, String villageId, String hhId, String uid, View.OnClickListener mListener,
                                                           String isFrom) {
        HHAvailabilityStatusFragment fragment = new HHAvailabilityStatusFragment();
        fragment.listener = mListener;
        Bundle bundle = new Bundle();
        bundle.putString("project_id", strProjectId);
        bundle.putString("hh_site_id", siteId);
        bundle.putString("hh_village_id", villageId);
        bundle.putString("hh_id", hhId);
        bundle.putString("uid", uid);
        bundle.putString("is_from", isFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context for dialogs, toasts and database access, which happen after
        // attachment.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The generic result of DataBindingUtil is cast to the binding class generated for this
        // layout, so the layout and the cast must match.
        mBinding = (FragmentHhAvailabilityStatusBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_availability_status, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the parent in both directions. This runs each time
        // the fragment starts.
        Objects.requireNonNull(getDialog().getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before setView, whose date listener and the visit-date click both read and write
        // this calendar.
        mCalender = Calendar.getInstance();
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        appSession = new AppSession(mContext);
        // Reads back exactly the keys that newInstance wrote.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHID = getArguments().getString("hh_id");
            strUID = getArguments().getString("uid");
            isFrom = getArguments().getString("is_from");
        }
        // When opened from the registration form, back press and outside touches can't dismiss the
        // dialog, so the worker has to finish the form. For any other caller, whose name is
        // compared case-insensitively, the dialog can be cancelled.
        getDialog().setCancelable(isFrom.equalsIgnoreCase(HHRegistrationFormActivity.class.getSimpleName()) ? false : true);
        // setView must run before any click can arrive, because it creates the date listener and
        // the formatter that the visit-date click and the time picker use.
        setView();
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
        mBinding.tvDateOfVisit.setOnClickListener(this);
    }

    private void setView() {
        // The switch in onItemSelected uses spinner positions, the hint being 0: 1 available, 2
        // reschedule, 3 temporarily locked, 4 permanently locked, 5 migrated/dead, 6 not found, 7
        // plans to migrate, 8 refused. Reordering or inserting entries changes which questions each status
        // shows.
        String[] hhStatuses = new String[]{getString(R.string.available), getString(R.string.reschedule_visit), getString(R.string.temperary_locked_avail),
                getString(R.string.permanent_locked_migrated_dead), getString(R.string.migrated_dead), getString(R.string.household_not_found),
                getString(R.string.hh_plans_migrate_out_next_one_year), getString(R.string.refused_to_participate)};//array of household status
        mBinding.spHHStatus.setHint(getString(R.string.select_status));
        mBinding.spHHStatus.setObjects(hhStatuses);

        // The hint "Select reason" set below is compared as a literal string on submit to store an
        // empty reason instead, so the hint and those comparisons have to change together.
        String[] reasonDate = new String[]{"HH is not available at right time", "Someone Event is occur that time", "Busy with other schedule", "Non"};
        mBinding.spRescheduleReason.setHint("Select reason");
        mBinding.spRescheduleReason.setObjects(reasonDate);

        // This listener changes visibility only. Hidden radio groups keep their checks, and the
        // validation and save steps read those checks whatever is on screen.
        mBinding.spHHStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // llQS11 is hidden in every branch, so no spinner choice shows it.
                switch (position) {
                    case 0://no status chosen
                    case 4://permanently locked
                    case 5://migrated/dead
                    case 6://household not found
                        // Hides every question block, which leaves a status that needs no further
                        // answers.
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS12.setVisibility(View.GONE);
                        mBinding.llQS13.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                        mBinding.llRecordTemp.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);

                        break;

                    case 1://available
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS12.setVisibility(View.GONE);
                        mBinding.llQS13.setVisibility(View.GONE);

                        // Only an available household shows the screening questions from the spinner.
                        // The radio listeners below can still show or hide them afterwards.
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.VISIBLE);
                        mBinding.llRecordTemp.setVisibility(View.VISIBLE);
                        mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.VISIBLE);
                        break;

                    case 2://reschedule visit
                    case 3://temporary locked
                        // it will set visibility of question for those condition
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS12.setVisibility(View.VISIBLE);
                        mBinding.llQS13.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                        mBinding.llRecordTemp.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);

                        break;


                    case 7://plans to migrate out of the area during next 1 year
                        // This gives the same layout as the hint, permanently-locked, migrated and
                        // not-found positions, with every question block hidden.
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS12.setVisibility(View.GONE);
                        mBinding.llQS13.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                        mBinding.llRecordTemp.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                        break;

                    case 8://refused to participate
                        // llQS13 appears only for a refusal. The refusal text from etWriteReason
                        // is saved for every status, though, and is empty when nothing is typed.
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS12.setVisibility(View.GONE);
                        mBinding.llQS13.setVisibility(View.VISIBLE);
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                        mBinding.llRecordTemp.setVisibility(View.GONE);
                        mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Yes hides the temperature question and No shows it again. Validation asks for the
        // temperature answer only when this group and the past-month group are both No.
        mBinding.rgDoesAnyMemberHasFiver.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isRgDoesAnyMemberHasFiver = true;
                switch (checkedId) {
                    case R.id.rbDoesAnyMemberHasFiverYes:
                        mBinding.llRecordTemp.setVisibility(View.GONE);
                        break;

                    case R.id.rbDoesAnyMemberHasFiverNo:
                        mBinding.llRecordTemp.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        mBinding.rgRecordTemp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any check in this group counts as an answer. The flag name aside, a Yes also
                // sets it.
                isRgRecordTempNo = true;

            }
        });
        // Yes hides the fever and temperature blocks, since a Yes here already makes
        // hasScreeningYes true for an available household. No brings both back, and they then need
        // answers.
        mBinding.rgDoesAnyMemberInPastMonth.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isRgDoesAnyMemberInPastMonth = true;
                switch (checkedId) {
                    case R.id.rbDoesAnyMemberInPastMonthYes:
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                        mBinding.llRecordTemp.setVisibility(View.GONE);

                        break;

                    case R.id.rbDoesAnyMemberInPastMonthNo:
                        mBinding.llDoesAnyMemberHasFever.setVisibility(View.VISIBLE);
                        mBinding.llRecordTemp.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // With this pattern the visit text starts with a day, an abbreviated month name and a
        // four-digit year, and goForTimePicker adds the time after a comma.
        sdfStartDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker passes a zero-based month, which is what Calendar.MONTH expects. The
                // time fields of mCalender are left alone, and the time chosen next is only shown
                // as text, never stored in the calendar.
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DATE, dayOfMonth);
                // The date is written to mCalender before the time is picked, so cancelling the
                // time picker still moves the day that the next date picker opens on.
                goForTimePicker();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDateOfVisit:
                // Opens on mCalender's date, which is today at first and afterwards the last
                // picked day.
                DatePickerDialog dpd = new DatePickerDialog(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert, startDate,
                        mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH));
                // Days before today can't be picked, so goForTimePicker only has to reject earlier
                // times when the chosen day is today.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());
                dpd.getDatePicker().setCalendarViewShown(false);

                dpd.show();

                break;

            case R.id.tvSubmit:
                if (checkValidation()) {
                    // The selected label is compared with the refuse_participate string. When they
                    // match, nothing is saved until the worker confirms supervisor approval in an
                    // alert.
                    if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.refuse_participate))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        // Not cancelable, so the alert closes only through Confirm or Cancel.
                        builder.setCancelable(false)
                                .setMessage("Make sure that supervisor has confirmed refusal.")
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                        // From here to the end of this handler the code repeats
                                        // finalSubmit step for step. Any change to the save,
                                        // status mapping or navigation has to be made in both
                                        // places.
                                        HHAvailabilityConsentModel model = new HHAvailabilityConsentModel();
                                        model.setUserId(appSession.getUserId());
                                        model.setProjectId(strProjectId);
                                        model.setSiteId(strSiteID);
                                        model.setVillageId(strVillageID);
                                        model.setHhId(strHHID);
                                        model.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                        model.setStatusHHAtTime(mBinding.spHHStatus.getSelectedItem().toString().trim());
                                        if (!mBinding.spRescheduleReason.getSelectedItem().toString().trim().equalsIgnoreCase("Select reason")) {
                                            model.setReasonRevisit(mBinding.spRescheduleReason.getSelectedItem().toString().trim());
                                        } else {
                                            model.setReasonRevisit("");
                                        }
                                        if (!mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("Select Date")) {
                                            model.setDateRevisit(mBinding.tvDateOfVisit.getText().toString().trim());
                                        } else {
                                            model.setDateRevisit("");
                                        }
                                        model.setReasonRefusal(mBinding.etWriteReason.getText().toString().trim());

                                        // Each screening answer is stored as "1" for Yes, "0" for
                                        // No, or an empty string when neither button in the group
                                        // is checked.
                                        if (mBinding.rbDoesAnyMemberHasFiverYes.isChecked()) {
                                            model.setAnySymptom("1");
                                        } else if (mBinding.rbDoesAnyMemberHasFiverNo.isChecked()) {
                                            model.setAnySymptom("0");
                                        } else {
                                            model.setAnySymptom("");
                                        }

                                        if (mBinding.rbRecordTempYes.isChecked()) {
                                            model.setTempAboveHundredFour("1");
                                        } else if (mBinding.rbRecordTempNo.isChecked()) {
                                            model.setTempAboveHundredFour("0");
                                        } else {
                                            model.setTempAboveHundredFour("");
                                        }
                                        if (mBinding.rbDoesAnyMemberInPastMonthYes.isChecked()) {
                                            model.setCovidPastOneMonth("1");
                                        } else if (mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                                            model.setCovidPastOneMonth("0");
                                        } else {
                                            model.setCovidPastOneMonth("");
                                        }

                                        // Any yes answer for an available household replaces the
                                        // revisit date chosen on screen with a date 21 days after
                                        // the current timestamp.
                                        if (hasScreeningYes()) {
                                            String nextVisitDate = CommonUtils.getAddDayDateSecond(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 21);
                                            model.setDateRevisit(nextVisitDate);
                                        }

                                        model.setIsSynced(0);
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        new HHAvailabilityConsentTable(myDatabase).insertToTable(model);
                                        String strStatusHHConsent = mBinding.spHHStatus.getSelectedItem().toString().trim();
                                        // If the label matches none of the statuses below, the
                                        // code stays at the default "0", which leads to the
                                        // form-list and member-listing branch.
                                        String status = "0";
                                        if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.available))) {
                                            status = "0";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.reschedule_visit)) || strStatusHHConsent.equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
                                            status = "4";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
                                            status = "3";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.migrated_dead))) {
                                            status = "1";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.household_not_found))) {
                                            status = "5";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year))) {
                                            status = "1";
                                        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.refused_to_participate))) {
                                            status = "2";
                                        }

                                        // This runs after the mapping, so an available household
                                        // with any Yes answer ends up with code "4" rather than
                                        // "0".
                                        if (hasScreeningYes()) {
                                            status = "4";
                                        }
                                        if (!myDatabase.isOpen())
                                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        new HHListingTable(myDatabase).updateStatusHH(appSession.getUserId(), strSiteID, strVillageID, strHHID, status);
                                        if (listener != null)
                                            listener.onClick(mBinding.getRoot());
                                        Toast.makeText(mContext, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
                                        // Only code "0" goes on to member listing. Every other
                                        // code closes the dialog.
                                        if (status.equalsIgnoreCase("0")) {
                                            if (!myDatabase.isOpen())
                                                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
                                            if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), strHHID)) {
                                                if (!myDatabase.isOpen())
                                                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                                                List<HHCommonFormListModel> formList = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                                                List<HHCommonFormListModel> mList = new ArrayList<>();
                                                if (formList != null) {
                                                    for (HHCommonFormListModel list : formList) {
                                                        HHCommonFormListModel formListModel = list;
                                                        formListModel.hhId = strHHID;
                                                        formListModel.siteId = strSiteID;
                                                        formListModel.villageId = strVillageID;
                                                        formListModel.formStatus = "0";
                                                        mList.add(formListModel);
                                                    }
                                                }
                                                if (mList.size() > 0) {
                                                    if (!myDatabase.isOpen())
                                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                                    new HHCommonFormListTable(myDatabase).insertToTable(mList, appSession.getUserId(), 0);
                                                }
                                            }
                                            Intent intent = new Intent(mContext, HHMemberListingActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("project_id", strProjectId);
                                            intent.putExtra("hh_id", strHHID);
                                            intent.putExtra("uid", strUID);
                                            intent.putExtra("hh_site_id", strSiteID);
                                            intent.putExtra("hh_village_id", strVillageID);
                                            startActivity(intent);
                                        } else {
                                            dismiss();
                                        }
                                    }
                                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel closes the alert and the fragment dialog too, so nothing
                                // is saved and the form has to be reopened.
                                dialogInterface.dismiss();
                                dismiss();
                            }
                        });
                        builder.show();
                    } else {


                        // An empty message means no confirmation is needed. Only "Available"
                        // without a Yes answer keeps it empty, and then the save runs at once.
                        String message = "";
                        if (!mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.available))) {
                            if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.reschedule_visit))
                                    || mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
                                message = getString(R.string.this_is_revisit_confirmation);

                            } else if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
                                message = getString(R.string.this_is_permanent_locked_confirmation);

                            } else if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.migrated_dead))) {
                                message = getString(R.string.this_is_migrate_dead_confirmation);

                            } else if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year)) ||
                                    mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.household_not_found))) {
                                message = getString(R.string.this_is_ineligible_case_confirmation);

                            } else if (mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.refused_to_participate))) {
                                message = getString(R.string.this_is_refusal_case_confirmation);
                            }
                        }

                        // A Yes screening answer switches the message to the deferred
                        // confirmation. This can only happen for "Available", which otherwise sets
                        // no message.
                        if (hasScreeningYes()) {
                            message = getString(R.string.this_is_deferred_confirmation);
                        }

                        if (!message.equalsIgnoreCase("")) {
                            // finalSubmit runs only from the positive listener passed here.
                            CommonUtils.showConfirmationDialogwithBothListener(mContext, 0, message, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    dialogInterface.dismiss();
                                    finalSubmit();
                                }
                            });
                        } else {
                            finalSubmit();
                        }
                    }
                }

                break;


        }
    }

    /**
     * Returns false and shows a toast for the first missing answer. For "Available", past-month
     * Yes is enough; past-month No needs the fever answer; and fever No with past-month No also
     * needs the temperature answer. For example, past-month No and fever Yes pass without a
     * temperature answer.
     */
    private boolean checkValidation() {
        // A selection equal to the select_status hint, or an empty one, counts as no status
        // chosen.
        if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.select_status)) || mBinding.spHHStatus.getSelectedItem().equals("")) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_ststus_for_househole), true);
            return false;
        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.available))) {
            // These checks use the answered flags, which stay set for good, so a group answered
            // under an earlier status also counts as answered here.
            if (!isRgDoesAnyMemberInPastMonth) {
                CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_in_hh_has_covid), true);
                return false;
            } else if (!isRgDoesAnyMemberHasFiver && mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_has_fiver_or_not), true);
                return false;
            } else if (!isRgRecordTempNo && mBinding.rbDoesAnyMemberHasFiverNo.isChecked() && mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_have_temp_above_100), true);
                return false;
            } else
                return true;

        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.reschedule_visit))) {

            // The visit text still reads select_date when no date and time were accepted.
            // goForTimePicker also resets it to that value after rejecting a time.
            if (mBinding.tvDateOfVisit.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_date_for_visit), true);
                return false;
            } else
                return true;

        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.temperary_locked_avail))) {
            if (mBinding.tvDateOfVisit.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_date_for_visit), true);
                return false;
            } else
                return true;
        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.refused_to_participate))) {
            // A refusal and every remaining status pass without further checks. The refusal reason
            // is not required.
            return true;
        } else
            return true;
    }


    /**
     * Builds and stores the consent row from the current widget state, maps the selected status to
     * a listing code and then either opens member listing or closes the dialog. Only the two
     * submit paths in onClick call it, after validation and any confirmation.
     */
    private void finalSubmit() {

        HHAvailabilityConsentModel model = new HHAvailabilityConsentModel();
        model.setUserId(appSession.getUserId());
        model.setProjectId(strProjectId);
        model.setSiteId(strSiteID);
        model.setVillageId(strVillageID);
        model.setHhId(strHHID);
        model.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
        model.setStatusHHAtTime(mBinding.spHHStatus.getSelectedItem().toString().trim());
        // The literal "Select reason" is the hint set in setView. When that hint is still showing,
        // the reason is stored as an empty string.
        if (!mBinding.spRescheduleReason.getSelectedItem().toString().trim().equalsIgnoreCase("Select reason")) {
            model.setReasonRevisit(mBinding.spRescheduleReason.getSelectedItem().toString().trim());
        } else {
            model.setReasonRevisit("");
        }

        // Anything other than the literal "Select Date" is stored as the revisit date text, which,
        // as shown on screen, includes the time.
        if (!mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("Select Date")) {
            model.setDateRevisit(mBinding.tvDateOfVisit.getText().toString().trim());
        } else {
            model.setDateRevisit("");
        }

        model.setReasonRefusal(mBinding.etWriteReason.getText().toString().trim());
        if (mBinding.rbDoesAnyMemberHasFiverYes.isChecked()) {
            model.setAnySymptom("1");
        } else if (mBinding.rbDoesAnyMemberHasFiverNo.isChecked()) {
            model.setAnySymptom("0");
        } else {
            model.setAnySymptom("");
        }
        if (mBinding.rbRecordTempYes.isChecked()) {
            model.setTempAboveHundredFour("1");
        } else if (mBinding.rbRecordTempNo.isChecked()) {
            model.setTempAboveHundredFour("0");
        } else {
            model.setTempAboveHundredFour("");
        }
        if (mBinding.rbDoesAnyMemberInPastMonthYes.isChecked()) {
            model.setCovidPastOneMonth("1");
        } else if (mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
            model.setCovidPastOneMonth("0");
        } else {
            model.setCovidPastOneMonth("");
        }

        // Screening takes priority: for an available household, any yes answer sets the revisit
        // date to 21 days after the creation timestamp, whatever was picked.
        if (hasScreeningYes()) {
            String nextVisitDate = CommonUtils.getAddDayDateSecond(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 21);
            model.setDateRevisit(nextVisitDate);
        }
        // Every new row is inserted with isSynced 0.
        model.setIsSynced(0);
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // The consent row is inserted before the listing status is updated, so a failure in the
        // update still leaves the consent row saved.
        new HHAvailabilityConsentTable(myDatabase).insertToTable(model);
        // The status is matched against the labels again, not the spinner position. For example,
        // "Household not found" maps to "5", while reschedule and temporarily locked share "4",
        // and migrated/dead and plans-to-migrate share "1".
        String strStatusHHConsent = mBinding.spHHStatus.getSelectedItem().toString().trim();
        String status = "0";
        if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.available))) {
            status = "0";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.reschedule_visit)) || strStatusHHConsent.equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
            status = "4";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
            status = "3";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.migrated_dead))) {
            status = "1";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.household_not_found))) {
            status = "5";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year))) {
            status = "1";
        } else if (strStatusHHConsent.equalsIgnoreCase(getString(R.string.refused_to_participate))) {
            status = "2";
        }

        // Any yes screening answer forces "4" when the status is "Available". Only
        // "Available" with no yes answers keeps "0" and goes on to member listing.
        if (hasScreeningYes()) {
            status = "4";
        }
        if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Writes the final code to the household's row in the listing table, looked up by user,
        // site, village and household.
        new HHListingTable(myDatabase).updateStatusHH(appSession.getUserId(), strSiteID, strVillageID, strHHID, status);
        // The listener, when newInstance set one, runs before the dialog closes or the next
        // activity starts.
        if (listener != null)
            listener.onClick(mBinding.getRoot());
        Toast.makeText(mContext, R.string.successfully_saved, Toast.LENGTH_SHORT).show();
        // Only code "0" reaches this point: the status is "Available" and there are no Yes
        // screening answers.
        if (status.equalsIgnoreCase("0")) {
            // The existence check runs on a readable handle when the database had been closed.
            // Later steps reopen a writable one if needed.
            if (!myDatabase.isOpen())
                myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            // A household that already has form-list rows keeps them, so saving "Available" again
            // adds no duplicates.
            if (!new HHCommonFormListTable(myDatabase).isExist(appSession.getUserId(), strHHID)) {
                if (!myDatabase.isOpen())
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                // Rows stored under "-1" for this user and project serve as a template. Each one
                // is stamped with this household's ids and formStatus "0", and the loop edits the
                // returned objects rather than copies.
                List<HHCommonFormListModel> formList = new HHCommonFormListTable(myDatabase).getAllList(appSession.getUserId(), strProjectId, "-1");
                List<HHCommonFormListModel> mList = new ArrayList<>();
                if (formList != null) {
                    for (HHCommonFormListModel list : formList) {
                        HHCommonFormListModel formListModel = list;
                        formListModel.hhId = strHHID;
                        formListModel.siteId = strSiteID;
                        formListModel.villageId = strVillageID;
                        formListModel.formStatus = "0";
                        mList.add(formListModel);
                    }
                }
                // With no template rows, a null or empty list, nothing is inserted, but member
                // listing still opens.
                if (mList.size() > 0) {
                    if (!myDatabase.isOpen())
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    new HHCommonFormListTable(myDatabase).insertToTable(mList, appSession.getUserId(), 0);
                }
            }
            Intent intent = new Intent(mContext, HHMemberListingActivity.class);
            // With CLEAR_TOP, if member listing is already in the task, the activities above it
            // are finished rather than a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("hh_id", strHHID);
            intent.putExtra("uid", strUID);
            intent.putExtra("hh_site_id", strSiteID);
            intent.putExtra("hh_village_id", strVillageID);
            startActivity(intent);
        } else {
            // Every non-"0" code closes the dialog and stays on the current screen.
            dismiss();
        }
    }

    /**
     * True only when the status is "Available" and at least one of the three Yes buttons is
     * checked. Buttons in hidden blocks still count, because hiding a group doesn't clear its
     * check.
     */
    private boolean hasScreeningYes() {
        return mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.available))
                && (mBinding.rbDoesAnyMemberHasFiverYes.isChecked() || mBinding.rbRecordTempYes.isChecked() || mBinding.rbDoesAnyMemberInPastMonthYes.isChecked());
    }

    /**
     * Shows a time picker after a date is chosen and writes the combined date and time to the
     * visit text. If the chosen day is today, a time earlier than now is rejected.
     */
    private void goForTimePicker() {
        Calendar mCurrentTime = Calendar.getInstance();
        // The picker opens at the current hour and minute.
        int hour = mCurrentTime.get(Calendar.HOUR_OF_DAY);

        int minute = mCurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // datetime is today's date with the chosen hour and minute, and c is the current
                // moment. Both lie on today, so the comparison below only makes sense for a visit
                // today.
                Calendar datetime = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    // Formatting and then parsing with the same pattern gives the chosen day at
                    // midnight.
                    Date d1 = formatter.parse(sdfStartDate.format(mCalender.getTime()));
                    // a time earlier than now is rejected when the chosen date is today
                    Date currentDate = new Date();
                    // Because past days can't be picked, now is after that midnight exactly when
                    // the chosen day is today. For example, at 10:00 today a pick of 09:30 is
                    // rejected, while any time on a later day is accepted by the else branch.
                    if (currentDate.after(d1)) {
                        if (datetime.getTimeInMillis() >= c.getTimeInMillis()) {
                            // Shown in 12-hour form: 13:05 becomes "01:05 pm", 00:30 becomes
                            // "12:30 am" and 12:00 becomes "12:00 pm".
                            mBinding.tvDateOfVisit.setText(sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (selectedHour % 12 == 0) ? 12 : selectedHour % 12, selectedMinute, selectedHour >= 12 ? "pm" : "am"));
                        } else {
                            Toast.makeText(getActivity(), "Invalid Time", Toast.LENGTH_LONG).show();
                            // Resetting to select_date makes checkValidation treat the date as not
                            // chosen.
                            mBinding.tvDateOfVisit.setText(R.string.select_date);
                        }
                    } else {
                        mBinding.tvDateOfVisit.setText(sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (selectedHour % 12 == 0) ? 12 : selectedHour % 12, selectedMinute, selectedHour >= 12 ? "pm" : "am"));
                    }
                } catch (ParseException e1) {
                    // A parse failure only logs the trace, and the visit text keeps its previous
                    // value.
                    e1.printStackTrace();
                }
            }
        }, hour, minute, true);//Yes 24 hour time
        // The picker itself uses a 24-hour layout, while the text it writes uses am/pm.
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }
}
