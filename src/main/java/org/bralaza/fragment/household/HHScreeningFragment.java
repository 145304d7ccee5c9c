/*
 * Records one household screening visit in a full-screen dialog. The surveyor picks the
 * household's status, then either answers health questions or picks a revisit date and time, and
 * submits. On submit the form is validated and may ask for confirmation. It then writes one
 * screening row through HHScreeningTable, maps the chosen status to a numeric code stored on the
 * household's listing row through HHListingTable, and passes that code to the listener given to
 * newInstance. Arguments are read in onViewCreated, after onCreateView has inflated the binding
 * that every other method reads, and finalSubmit opens the member listing screen when the code is
 * "0".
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
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHRoundMemberListingActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHScreeningTable;
import org.bralaza.databinding.FragmentHhScreeningBinding;
import org.bralaza.model.household.HHAvailabilityConsentModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;

/**
 * Implements View.OnClickListener so that clicks on the submit and date-of-visit views both arrive
 * in onClick, which tells them apart by view id.
 */
public class HHScreeningFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so newInstance sets it for the class rather than for the instance it returns: the
     * last call wins for every instance. It is not restored from the arguments bundle when the
     * fragment is recreated. It receives the numeric status code after each save.
     */
    private static HHListingInterface listener;
    /**
     * These identifiers come from the arguments bundle. They are copied into every saved model,
     * used as the key for the listing row update, and forwarded to the member listing screen.
     */
    private String strProjectId;
    private String strSiteID;
    private String strVillageID;
    /**
     * Only forwarded as the "is_from" extra when the member listing screen is opened; nothing here
     * branches on it.
     */
    private String isFrom;
    private String strHHID;
    /**
     * Holds the day chosen in the date picker. It seeds the picker's initial date on each opening
     * and is formatted into the visit text by goForTimePicker.
     */
    private Calendar mCalender;
    private Context mContext;
    private AppSession appSession;

    private FragmentHhScreeningBinding mBinding;
    /**
     * Each flag becomes true the first time any button in its radio group is checked and is never
     * reset. checkValidation uses them to tell whether a question was answered at all, not which
     * answer was given.
     */
    private boolean isRgDoesAnyMemberHasFiver = false;
    /**
     * Despite the name, this is set on any change in rgRecordTemp, Yes or No.
     */
    private boolean isRgRecordTempNo = false;
    private boolean isRgDoesAnyMemberInPastMonth = false;
    /**
     * Day, abbreviated month and year in the device's default locale. It produces the date part of
     * the visit text, and goForTimePicker parses its output back.
     */
    private SimpleDateFormat sdfStartDate;
    /**
     * Built in setView and handed to each DatePickerDialog created in onClick.
     */
    private DatePickerDialog.OnDateSetListener startDate;



    /**
     * The context and AppSession are kept for the dialogs, toasts, database helper and user id
     * used on submit.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        appSession = new AppSession(context);

    }
    /**
     * The dialog's window exists by this point, so stretching it here makes the dialog fill the
     * screen instead of wrapping its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are null when the fragment is created without newInstance; the identifier
        // fields then stay null.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHID = getArguments().getString("hh_id");
            isFrom = getArguments().getString("is_from");
        }
        // Must be created before setView, because the date listener built there writes into it and
        // onClick reads it to seed the picker.
        mCalender = Calendar.getInstance();

        setView();
        setOnClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned root becomes the dialog's
        // content.
        mBinding = (FragmentHhScreeningBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_hh_screening, container, false);
        return mBinding.getRoot();
    }

    /**
     * Only these two views route to onClick. The spinners and radio groups get their own listeners
     * in setView.
     */
    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
        mBinding.tvDateOfVisit.setOnClickListener(this);
    }

    /**
     * Fills both spinners and wires the listeners that show or hide question blocks as answers
     * change.
     */
    private void setView() {
        // The selection listener below works by position index, not text, so the order of this
        // array decides which blocks each status shows.
        String[] statusHHArr = {
                getString(R.string.available),
                getString(R.string.reschedule_visit),
                getString(R.string.temperary_locked_avail),
                getString(R.string.permanent_locked_migrated_dead),
                getString(R.string.migrated_dead),
                getString(R.string.hh_plans_migrate_out_next_one_year),
                getString(R.string.refused_to_participate)
        };
        mBinding.spHHStatus.setHint(getString(R.string.select_status));
        mBinding.spHHStatus.setObjects(statusHHArr);
        mBinding.tvHouseHoldIdValue.setText(strHHID);

        // "Select reason" is also the literal text that both save paths test to store an empty
        // revisit reason, so the hint and those checks must stay in step.
        String[] rescheduleReasonArr = {
                "HH is not available at right time",
                "Someone Event is occur that time",
                "Busy with other schedule",
                "Non"
        };
        mBinding.spRescheduleReason.setHint("Select reason");
        mBinding.spRescheduleReason.setObjects(rescheduleReasonArr);



        // Only visibility changes here; no branch clears a radio answer. An answer given before
        // the status changes stays checked and is still read on save.
        mBinding.spHHStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0, 4 and 5 hide all six blocks. This if stands alone, so the else-if
                // chain below is still evaluated, but none of its positions overlap with these.
                if (position == 0 || position == 4 || position == 5) {
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llQS12.setVisibility(View.GONE);
                    mBinding.llQS13.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                }
                // Position 1 shows the three health-question blocks, 2 and 3 show only llQS12, 6
                // hides everything, and 7 shows only llQS13.
                if (position == 1) {
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llQS12.setVisibility(View.GONE);
                    mBinding.llQS13.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberHasFever.setVisibility(View.VISIBLE);
                    mBinding.llRecordTemp.setVisibility(View.VISIBLE);
                    mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.VISIBLE);
                }

                else if (position == 2 || position == 3) {
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llQS12.setVisibility(View.VISIBLE);
                    mBinding.llQS13.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                }


                else if (position == 6) {
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llQS12.setVisibility(View.GONE);
                    mBinding.llQS13.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                }

                else if (position == 7) {
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llQS12.setVisibility(View.GONE);
                    mBinding.llQS13.setVisibility(View.VISIBLE);
                    mBinding.llDoesAnyMemberHasFever.setVisibility(View.GONE);
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                    mBinding.llDoesAnyMemberInPastMonth.setVisibility(View.GONE);
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Yes hides the temperature block and No shows it. The answered flag is set for either
        // choice.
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
                isRgRecordTempNo = true;
            }
        });

        // Yes hides both the fever and the temperature blocks, and No brings both back. This
        // matches checkValidation, which only demands those answers after a No here.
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



        sdfStartDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // DatePicker reports the month zero-based, the same base as Calendar.MONTH, so it is
        // stored unchanged. The visit text is not written here; it is written only after
        // goForTimePicker accepts a time.
        startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                goForTimePicker();

            }

        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                // On failure checkValidation has already shown a toast, so nothing else happens.
                if (checkValidation()) {
                    // When the selection matches R.string.refuse_participate, a non-cancellable
                    // alert must be confirmed before anything is saved. Confirm repeats
                    // finalSubmit's save steps inline but never opens the member listing screen.
                    if(mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.refuse_participate))){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setCancelable(false)
                                .setMessage("Make sure that supervisor has confirmed refusal.")
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The model is built from the widgets' state at the moment
                                        // Confirm is tapped.
                                        HHAvailabilityConsentModel mModel = new HHAvailabilityConsentModel();

                                        mModel.setUserId(appSession.getUserId());
                                        mModel.setProjectId(strProjectId);
                                        mModel.setSiteId(strSiteID);
                                        mModel.setVillageId(strVillageID);
                                        mModel.setHhId(strHHID);
                                        mModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                                        // The status is stored as its displayed text, not as the
                                        // numeric code computed below.
                                        mModel.setStatusHHAtTime(mBinding.spHHStatus.getSelectedItem().toString().trim());
                                        if(!mBinding.spRescheduleReason.getSelectedItem().toString().trim().equalsIgnoreCase("Select reason")) {
                                            mModel.setReasonRevisit(mBinding.spRescheduleReason.getSelectedItem().toString().trim());
                                        } else {
                                            mModel.setReasonRevisit("");
                                        }

                                        if(!mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("Select Date")) {
                                            mModel.setDateRevisit(mBinding.tvDateOfVisit.getText().toString().trim());
                                        } else {
                                            mModel.setDateRevisit("");
                                        }
                                        mModel.setReasonRefusal(mBinding.etWriteReason.getText().toString().trim());
                                        if(mBinding.rbDoesAnyMemberHasFiverYes.isChecked()) {
                                            mModel.setAnySymptom("1");
                                        } else if(mBinding.rbDoesAnyMemberHasFiverNo.isChecked()) {
                                            mModel.setAnySymptom("0");
                                        } else {
                                            mModel.setAnySymptom("");
                                        }
                                        if(mBinding.rbRecordTempYes.isChecked()) {
                                            mModel.setTempAboveHundredFour("1");
                                        } else if(mBinding.rbRecordTempNo.isChecked()) {
                                            mModel.setTempAboveHundredFour("0");
                                        } else {
                                            mModel.setTempAboveHundredFour("");
                                        }

                                        if(mBinding.rbDoesAnyMemberInPastMonthYes.isChecked()) {
                                            mModel.setCovidPastOneMonth("1");
                                        } else if(mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                                            mModel.setCovidPastOneMonth("0");
                                        } else {
                                            mModel.setCovidPastOneMonth("");
                                        }

                                        //Any symptom reported: revisit date is set 21 days ahead
                                        if(hasScreeningYes()) {
                                            mModel.setDateRevisit(CommonUtils.getAddDayDateSecond(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 21));
                                        }


                                        // Each new row starts with its sync flag at 0.
                                        mModel.setIsSynced(0);

                                        SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        HHScreeningTable mTable = new HHScreeningTable(database);
                                        mTable.insertToTable(mModel);




                                        // The status text maps to a code: Available to "0",
                                        // reschedule or temporarily locked to "4", permanently
                                        // locked to "3", migrated/dead or plans to migrate to "1",
                                        // refused to "2". Text outside the chain keeps the default
                                        // "0".
                                        String updatedStatus = "0";
                                        String strSelHHStatus = mBinding.spHHStatus.getSelectedItem().toString().trim();
                                        if(strSelHHStatus.equalsIgnoreCase(getString(R.string.available))) {
                                            updatedStatus = "0";
                                        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.reschedule_visit)) || strSelHHStatus.equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
                                            updatedStatus = "4";
                                        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
                                            updatedStatus = "3";
                                        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.migrated_dead)) || strSelHHStatus.equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year))) {
                                            updatedStatus = "1";
                                        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.refused_to_participate))) {
                                            updatedStatus = "2";
                                        }
                                        if (hasScreeningYes()) {
                                            updatedStatus = "4";
                                        }

                                        // The database is reopened if it is no longer open after
                                        // the screening insert, so the listing update below has an
                                        // open handle.
                                        if (!database.isOpen()) {
                                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        HHListingTable table = new HHListingTable(database);
                                        // The row is located by user, site, village and household
                                        // id, and its status is replaced with the code.
                                        table.updateStatusHH(appSession.getUserId(), strSiteID, strVillageID, strHHID, updatedStatus);
                                        if (listener != null) {
                                            listener.onClickListing(updatedStatus);
                                        }
                                        Toast.makeText(mContext, "This case is " + mModel.getStatusHHAtTime() , Toast.LENGTH_SHORT).show();

                                        dismiss();

                                    }

                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    // Cancel closes both the alert and the screening dialog, so
                                    // nothing is saved and the form's answers are lost.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        dismiss();
                                    }
                                });
                        builder.show();


                    } else {

                        // For every other status, the text picks a confirmation message. An empty
                        // message means the form is saved without a prompt.
                        String strSelHHStatus = mBinding.spHHStatus.getSelectedItem().toString().trim();
                        String strConfirmationMessage = "";




                        // Available, and any text not matched in this chain, leave the message
                        // empty.
                        if (strSelHHStatus.equalsIgnoreCase(getString(R.string.available))) {
                            strConfirmationMessage = "";
                        } else if (strSelHHStatus.equalsIgnoreCase(getString(R.string.reschedule_visit)) || strSelHHStatus.equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
                            strConfirmationMessage = getString(R.string.this_is_revisit_confirmation);
                        } else if (strSelHHStatus.equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
                            strConfirmationMessage = getString(R.string.this_is_permanent_locked_confirmation);
                        } else if (strSelHHStatus.equalsIgnoreCase(getString(R.string.migrated_dead))) {
                            strConfirmationMessage = getString(R.string.this_is_migrate_dead_confirmation);
                        } else if (strSelHHStatus.equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year))) {
                            strConfirmationMessage = getString(R.string.this_is_ineligible_case_confirmation);
                        } else if (strSelHHStatus.equalsIgnoreCase(getString(R.string.refused_to_participate))) {
                            strConfirmationMessage = getString(R.string.this_is_refusal_case_confirmation);
                        }

                        // For Available, a Yes health answer replaces the message with the deferred one,
                        // matching the status 4 override applied on save.
                        if (hasScreeningYes()) {
                            strConfirmationMessage = getString(R.string.this_is_deferred_confirmation);
                        }


                        // Only a positive listener is supplied here, so finalSubmit runs only
                        // after the user confirms.
                        if (!strConfirmationMessage.equalsIgnoreCase("")) {
                            CommonUtils.showConfirmationDialogwithBothListener(mContext, 0, strConfirmationMessage,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            //Final Submit to database
                                            finalSubmit();

                                        }
                                    });
                        } else {
                            finalSubmit();
                        }

                    }

                }




                break;

            // The picker opens on mCalender's date, so reopening it shows the last chosen day. Its
            // minimum date is the current time, so earlier days cannot be picked.
            case R.id.tvDateOfVisit:
                DatePickerDialog dialog = new DatePickerDialog(getContext(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert,
                        startDate, mCalender.get(Calendar.YEAR),
                        mCalender.get(Calendar.MONTH),
                        mCalender.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                // Hides the picker's calendar view.
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.show();

                break;
        }
    }

    /**
     * Builds and saves the screening model from the current widget state, updates the listing
     * row's status, notifies the listener, and then either opens the member listing or just
     * closes.
     */
    private void finalSubmit() {
        HHAvailabilityConsentModel mModel = new HHAvailabilityConsentModel();

        mModel.setUserId(appSession.getUserId());
        mModel.setProjectId(strProjectId);
        mModel.setSiteId(strSiteID);
        mModel.setVillageId(strVillageID);
        mModel.setHhId(strHHID);
        mModel.setCreatedAt(CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
        mModel.setStatusHHAtTime(mBinding.spHHStatus.getSelectedItem().toString().trim());
        // Any selection other than the hint is saved as the reason; the hint itself becomes an
        // empty string.
        if(!mBinding.spRescheduleReason.getSelectedItem().toString().trim().equalsIgnoreCase("Select reason")) {
            mModel.setReasonRevisit(mBinding.spRescheduleReason.getSelectedItem().toString().trim());
        } else {
            mModel.setReasonRevisit("");
        }

        // Any text other than the literal "Select Date" is taken as the date and time written by
        // goForTimePicker.
        if(!mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("Select Date")) {
            mModel.setDateRevisit(mBinding.tvDateOfVisit.getText().toString().trim());
        } else {
            mModel.setDateRevisit("");
        }
        // The refusal text is saved for every status, so it may be empty.
        mModel.setReasonRefusal(mBinding.etWriteReason.getText().toString().trim());
        // Each radio pair maps to "1" for Yes, "0" for No, and "" when neither is checked, for
        // example when the question stayed hidden.
        if(mBinding.rbDoesAnyMemberHasFiverYes.isChecked()) {
            mModel.setAnySymptom("1");
        } else if(mBinding.rbDoesAnyMemberHasFiverNo.isChecked()) {
            mModel.setAnySymptom("0");
        } else {
            mModel.setAnySymptom("");
        }
        if(mBinding.rbRecordTempYes.isChecked()) {
            mModel.setTempAboveHundredFour("1");
        } else if(mBinding.rbRecordTempNo.isChecked()) {
            mModel.setTempAboveHundredFour("0");
        } else {
            mModel.setTempAboveHundredFour("");
        }

        if(mBinding.rbDoesAnyMemberInPastMonthYes.isChecked()) {
            mModel.setCovidPastOneMonth("1");
        } else if(mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
            mModel.setCovidPastOneMonth("0");
        } else {
            mModel.setCovidPastOneMonth("");
        }

        //Any symptom reported: revisit date is set 21 days ahead
        if(hasScreeningYes()) {
            // This replaces any date and time the user picked with the helper's result computed
            // from now.
            mModel.setDateRevisit(CommonUtils.getAddDayDateSecond(CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 21));
        }


        mModel.setIsSynced(0);

        SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        HHScreeningTable mTable = new HHScreeningTable(database);
        // The screening row is inserted before the listing status changes, so a visit row exists
        // even for statuses that keep the code "0".
        mTable.insertToTable(mModel);




        // Example: "Temporarily locked" maps to "4", "Permanently locked" to "3", and "Available"
        // with no Yes answer to "0".
        String updatedStatus = "0";
        String strSelHHStatus = mBinding.spHHStatus.getSelectedItem().toString().trim();
        if(strSelHHStatus.equalsIgnoreCase(getString(R.string.available))) {
            updatedStatus = "0";
        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.reschedule_visit)) || strSelHHStatus.equalsIgnoreCase(getString(R.string.temperary_locked_avail))) {
            updatedStatus = "4";
        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.permanent_locked_migrated_dead))) {
            updatedStatus = "3";
        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.migrated_dead)) || strSelHHStatus.equalsIgnoreCase(getString(R.string.hh_plans_migrate_out_next_one_year))) {
            updatedStatus = "1";
        } else if(strSelHHStatus.equalsIgnoreCase(getString(R.string.refused_to_participate))) {
            updatedStatus = "2";
        }
        // For Available, any Yes health answer overrides the status to 4, the same code a
        // rescheduled visit gets.
        if (hasScreeningYes()) {
            updatedStatus = "4";
        }

        // The database is reopened if it is no longer open after the insert, so the listing update
        // has an open handle.
        if (!database.isOpen()) {
            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        HHListingTable table = new HHListingTable(database);
        table.updateStatusHH(appSession.getUserId(), strSiteID, strVillageID, strHHID, updatedStatus);
        // The listener is static and may be null when no listener was passed to newInstance; the
        // save itself does not depend on it.
        if (listener != null) {
            listener.onClickListing(updatedStatus);
        }
        Toast.makeText(mContext, "This case is " + mModel.getStatusHHAtTime() , Toast.LENGTH_SHORT).show();



        // Only code "0" continues to the member list, that is Available with no Yes health answer.
        // CLEAR_TOP brings an existing instance of that activity to the front instead of stacking
        // another, and it receives the same identifiers this fragment got.
        if(updatedStatus.equalsIgnoreCase("0")) {
            Intent intent = new Intent(getContext(), HHRoundMemberListingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("hh_id", strHHID);
            intent.putExtra("hh_site_id", strSiteID);
            intent.putExtra("hh_village_id", strVillageID);
            intent.putExtra("is_from", isFrom);
            startActivity(intent);
        }

         // Dismisses after starting the activity so the dialog does not stay over the next screen.
         dismiss();
    }

    /**
     * Reads checked state whether or not the question is visible. Example: Available with
     * rbRecordTempYes checked returns true; Reschedule visit with fever Yes still checked from an
     * earlier choice returns false, because the status must be Available.
     */
    private boolean hasScreeningYes() {
        return mBinding.spHHStatus.getSelectedItem().toString().trim().equalsIgnoreCase(getString(R.string.available))
                && (mBinding.rbDoesAnyMemberHasFiverYes.isChecked() || mBinding.rbRecordTempYes.isChecked() || mBinding.rbDoesAnyMemberInPastMonthYes.isChecked());
    }

    /**
     * The arguments bundle carries the identifiers, so they survive recreation, but the listener
     * goes into the static field.
     */
    public static HHScreeningFragment newInstance(String strProjectId, String strSiteID, String strVillageID,
                                                  String strHHID, HHListingInterface mListing, String isFrom) {
        HHScreeningFragment mFragment = new HHScreeningFragment();
        Bundle arguments = new Bundle();
        arguments.putString("project_id", strProjectId);
        arguments.putString("hh_site_id", strSiteID);
        arguments.putString("hh_village_id", strVillageID);
        arguments.putString("hh_id", strHHID);
        arguments.putString("is_from", isFrom);
        mFragment.setArguments(arguments);
        listener = mListing;
        return mFragment;
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast and returns false.
     * Every status except Available passes, unless it needs a revisit date that has not been
     * picked.
     */
    private boolean checkValidation() {
        // Nothing counts as chosen while the spinner still reports the select-status hint or an
        // empty item.
        if(mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.select_status)) || mBinding.spHHStatus.getSelectedItem().equals("")) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_ststus_for_househole), true);
            return false;
        } else {
            // Reschedule visit and temporarily locked need the visit text changed from
            // R.string.select_date. goForTimePicker resets it to that text after a rejected time,
            // so a rejected time also fails here.
            if(!mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.available))) {

                if(mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.reschedule_visit))) {
                    if(mBinding.tvDateOfVisit.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                        CommonUtils.showToast(mContext, getString(R.string.ple_select_date_for_visit), true);
                        return false;
                    } else {
                        return true;
                    }
                } else if(mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.temperary_locked_avail))) {
                    if(mBinding.tvDateOfVisit.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                        CommonUtils.showToast(mContext, getString(R.string.ple_select_date_for_visit), true);
                        return false;
                    } else {
                        return true;
                    }
                } else if(mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.refused_to_participate))) {
                    return true;
                }  else {
                    return true;
                }

            } else {
               // For Available, the past-month question is always required. The fever question is
               // required only after a past-month No, and the temperature question only after No
               // to both. Example: past-month Yes passes at once, with nothing else asked.
               if (!isRgDoesAnyMemberInPastMonth) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_in_hh_has_covid), true);
                    return false;
                } else if (!isRgDoesAnyMemberHasFiver && mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_has_fiver_or_not), true);
                    return false;
                } else if (!(isRgRecordTempNo) && mBinding.rbDoesAnyMemberHasFiverNo.isChecked()
                        && mBinding.rbDoesAnyMemberInPastMonthNo.isChecked()) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_choose_member_have_temp_above_100), true);
                    return false;
                } else {
                    return true;
                }
            }
        }
}



    /**
     * Opens a 24-hour time picker set to the current hour and minute. An accepted time is appended
     * to the chosen day in 12-hour form and shown as the visit text.
     */
    private void goForTimePicker() {
        final Calendar cldr = Calendar.getInstance();
        int hour = cldr.get(Calendar.HOUR_OF_DAY);
        int minutes = cldr.get(Calendar.MINUTE);
        TimePickerDialog picker = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {


                        // Both calendars start at the current moment, and only the chosen hour and
                        // minute are set on one of them. The comparison below therefore weighs
                        // today's chosen time of day against now.
                        Calendar calendar = Calendar.getInstance();
                        Calendar current = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, sHour);
                        calendar.set(Calendar.MINUTE, sMinute);

                        SimpleDateFormat formattert = new SimpleDateFormat("dd-MMM-yyyy");

                        Date datet = null;

                        try {
                            // Formatting and parsing back through the same pattern drops the time
                            // of day, giving midnight of the chosen day.
                            datet = formattert.parse(sdfStartDate.format(mCalender.getTime()));
                            Date currentDate = new Date();
                            // Earlier days are blocked by the picker, so now is after that
                            // midnight only when the chosen day is today. A time earlier than now
                            // is then rejected and the visit text goes back to
                            // R.string.select_date; later days accept any time.
                            if (currentDate.after(datet) == true) {

                                if (calendar.getTimeInMillis() < current.getTimeInMillis()) {
                                    Toast.makeText(getActivity(), "Invalid Time", Toast.LENGTH_LONG).show();
                                    mBinding.tvDateOfVisit.setText(R.string.select_date);
                                } else {
                                    String result = "" + sdfStartDate.format(mCalender.getTime()) + ", ";

                                    // The 24-hour values are shown in 12-hour form: sHour 0 gives
                                    // "12:mm am", 12 gives "12:mm pm", and 14 with sMinute 5 gives
                                    // "02:05 pm".
                                    result = result + String.format("%02d:%02d %s", sHour % 12 == 0 ? 12 : sHour % 12, sMinute, sHour >= 12 ? "pm" : "am");
                                    mBinding.tvDateOfVisit.setText(result);
                                }

                            } else {
                                String result = "" + sdfStartDate.format(mCalender.getTime()) + ", ";

                                result = result + String.format("%02d:%02d %s", sHour % 12 == 0 ? 12 : sHour % 12, sMinute, sHour >= 12 ? "pm" : "am");
                                mBinding.tvDateOfVisit.setText(result);
                            }
                        } catch (ParseException e) {
                            // A parse failure is only logged; the visit text keeps its previous
                            // value.
                            e.printStackTrace();
                        }



                    }
                }, hour, minutes, true);
        picker.setTitle("Select Time");
        picker.show();

    }

}
