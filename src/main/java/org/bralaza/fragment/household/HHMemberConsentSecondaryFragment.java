/*
 * Shows a full-screen dialog that records one household member's availability for a follow-up
 * visit and saves it. newInstance packs the project, site, village, household and individual ids
 * into the arguments, and onViewCreated reads them back, opens the database and fills the form.
 * Choosing the out-of-home option requires a visit date and time, picked through a date picker
 * that hands off to a time picker; both share mCalender. On submit, a row goes into the secondary
 * consent table and the member's status code is updated in the member listing table. The listener
 * then receives the individual id and the dialog closes.
 */
package org.bralaza.fragment.household;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberSecondaryConsentTable;
import org.bralaza.databinding.FragmentHhSeroSurveyBinding;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.HHListingInterface;

public class HHMemberConsentSecondaryFragment extends DialogFragment implements View.OnClickListener {
    private HHListingInterface listener;
    private Context mContext;
    private FragmentHhSeroSurveyBinding mBinding;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;

    private SimpleDateFormat sdfStartDate;
    /**
     * Holds the date chosen in the date picker. It also seeds the picker's starting date each time
     * it opens, so a reopened picker starts at the last chosen day.
     */
    private Calendar mCalender;
    /**
     * Built in setView and used by onClick, so setView must run before the visit-date field can be
     * tapped.
     */
    private DatePickerDialog.OnDateSetListener startDate;
    private String strHHID, strProjectID, strSiteID, strVillageID, strIndividualID;
    private boolean isRgDoesAnyMemberHasFiver, isRgDoesAnyMemberInPastMonth, isRgRecordTempNo;

    public static HHMemberConsentSecondaryFragment newInstance(String project_id, String site_id, String village_id,
                                                               String hh_id, String individual_id, HHListingInterface mListener) {
        HHMemberConsentSecondaryFragment fragment = new HHMemberConsentSecondaryFragment();
        Bundle args = new Bundle();
        args.putString("project_id", project_id);
        args.putString("hh_site_id", site_id);
        args.putString("hh_village_id", village_id);
        args.putString("hh_id", hh_id);
        args.putString("hh_individual_Id", individual_id);
        fragment.setArguments(args);
        // The listener is kept on the instance rather than in the arguments, so a fragment the
        // system recreates has none. onClick checks for null before using it.
        fragment.listener = mListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, after the dialog and its window exist, so the window can be stretched
        // to fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = (FragmentHhSeroSurveyBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_hh_sero_survey, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments leave every id null, and those nulls are passed on as they are to the
        // labels and table calls.
        if (getArguments() != null) {
            strProjectID = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHID = getArguments().getString("hh_id");
            strIndividualID = getArguments().getString("hh_individual_Id");
        }
        mCalender = Calendar.getInstance();
        appSession = new AppSession(mContext);
        // Opened writable here and reused by setView. onClick fetches its own handle for writing.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        setView();
        setOnClickListeners();
    }

    private void setView() {
        // onItemSelected tests position 2 by the spinner's own numbering, so reordering this array
        // changes which choice opens the extra question block.
        String[] availabilityOptions = {getString(R.string.available), getString(R.string.unavailable_out_home),
                getString(R.string.hospitlize), getString(R.string.expired), getString(R.string.out_migrate), getString(R.string.refuse_participate)};
        mBinding.spParticipantAvailability.setHint("Select participant availability");
        mBinding.spParticipantAvailability.setObjects(availabilityOptions);
        mBinding.tvHouseHoldIdValue.setText(strHHID);
        mBinding.tvIndividualIdValue.setText(strIndividualID);
        // Falls back to a readable handle if the one opened in onViewCreated has since been
        // closed. The lookup below only reads.
        if(!myDatabase.isOpen()) {
            myDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        HHMemberListingTable table = new HHMemberListingTable(myDatabase);
        // Shows the stored start date for this member, looked up by user, village, household and
        // individual.
        mBinding.tvDateOfSeroSurvey.setText(table.getSeroStartDate(appSession.getUserId(),strVillageID,strHHID,strIndividualID));
        mBinding.spParticipantAvailability.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Every new selection resets the visit field to the placeholder, so a date picked
                // under one option never carries over to another.
                mBinding.tvDateOfVisit.setText(getString(R.string.select_date));
                // Position 2 shows the QS11 question block and every other position hides it. The
                // temperature row stays hidden in both branches.
                if (position == 2) {
                    mBinding.etRecordTemp.requestFocus();
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                    mBinding.tvQS11.setVisibility(View.VISIBLE);
                    mBinding.llQS11.setVisibility(View.VISIBLE);
                } else {
                    mBinding.tvQS11.setVisibility(View.GONE);
                    mBinding.llQS11.setVisibility(View.GONE);
                    mBinding.llRecordTemp.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Day, abbreviated month name and four-digit year in the device locale. goForTimePicker
        // formats and re-parses mCalender with the same pattern.
        sdfStartDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The time is asked for only after the date, so the chosen day is already in
                // mCalender when the time check runs.
                goForTimePicker();
            }
        };
    }

    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
        mBinding.tvDateOfVisit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDateOfVisit:
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert, startDate,
                        mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
                        mCalender.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked. The time of day on today's date is checked
                // later, in goForTimePicker.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
                break;
            case R.id.tvSubmit:
                // Nothing is written unless validation passes; a failed check has already shown
                // its own toast.
                if (checkValidation()) {
                    SQLiteDatabase mMasterDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    HHMemberSecondaryConsentTable table = new HHMemberSecondaryConsentTable(mMasterDatabase);
                    // The visit text is saved as displayed: the date with its 12-hour time, or the
                    // select-date placeholder when the chosen option needed no date. The blank
                    // strings and the trailing 0 are fixed values.
                    table.insertToTable(appSession.getUserId(),
                            strProjectID, strSiteID, strVillageID, strHHID, strIndividualID,
                            mBinding.spParticipantAvailability.getSelectedItem().toString().trim(),
                            "",
                            mBinding.tvDateOfVisit.getText().toString().trim(),
                            "",
                            "",
                            CommonUtils.getDateFormatSecond(System.currentTimeMillis()),// time stamp
                            0);
                    String status;
                    // Maps the chosen label back to a status code by comparing it with the same
                    // string resources that filled the spinner. A label that matches none falls
                    // back to "0".
                    String spReason = mBinding.spParticipantAvailability.getSelectedItem().toString().trim();
                    if (spReason.equalsIgnoreCase(getString(R.string.available))) {
                        status = "0";
                    } else if (spReason.equalsIgnoreCase(getString(R.string.unavailable_out_home))) {
                        status = "4";
                    } else if (spReason.equalsIgnoreCase(getString(R.string.hospitlize))) {
                        status = "8";
                    } else if (spReason.equalsIgnoreCase(getString(R.string.expired))) {
                        status = "6";
                    } else if (spReason.equalsIgnoreCase(getString(R.string.out_migrate))) {
                        status = "5";
                    } else if (spReason.equalsIgnoreCase(getString(R.string.refuse_participate))) {
                        status = "2";
                    } else
                        status = "0";
                    // 0-> Available 2->Refusal 4-> Not available 5->outmigrate 6->Expired 8-> hospitlize

                    if (!mMasterDatabase.isOpen()) {
                        mMasterDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    HHMemberListingTable table1 = new HHMemberListingTable(mMasterDatabase);
                    table1.updateStatus(appSession.getUserId(), strVillageID, strHHID, strIndividualID, status);
                    Toast.makeText(mContext, getString(R.string.successfully_saved), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        // Hands back the individual id so the caller can react to this member
                        // having been recorded.
                        listener.onClickListing(strIndividualID);
                    }

                    dismiss();
                }
                break;
        }
    }

    private boolean checkValidation() {
        // Rejects the hint text or an empty selection. Only the out-of-home choice needs a visit
        // date; every other choice passes at once.
        if (mBinding.spParticipantAvailability.getSelectedItem().equals("Select participant availability") ||
                mBinding.spParticipantAvailability.getSelectedItem().equals("")) {
            Toast.makeText(mContext, R.string.ple_select_paticipant_availability, Toast.LENGTH_SHORT).show();
        } else if (mBinding.spParticipantAvailability.getSelectedItem().equals(getString(R.string.unavailable_out_home))) {
            // The field still reading "Select Date" (ignoring case) or being empty means no date
            // and time were chosen.
            if (mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("Select Date") ||
                    mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase("")) {
                Toast.makeText(mContext, R.string.ple_select_date_for_visit, Toast.LENGTH_SHORT).show();
            } else
                return true;
        } else if (mBinding.spParticipantAvailability.getSelectedItem().equals("Available")) {
            return true;
        } else {
            return true;
        }
        // Reached only after one of the toasts above has been shown.
        return false;
    }

    private void goForTimePicker() {
        // The time picker opens at the current hour and minute in 24-hour mode.
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // c is today's date with the chosen hour and minute, and datetime is the
                        // current moment. Comparing them matters only when the chosen day is
                        // today.
                        Calendar c = Calendar.getInstance();
                        Calendar datetime = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);

                        SimpleDateFormat sdf123 = new SimpleDateFormat("dd-MMM-yyyy");
                        Date strDate = null;
                        try {
                            // Formatting and re-parsing mCalender drops the time of day, leaving
                            // midnight of the chosen day. Earlier days are blocked in the date
                            // picker, so the current time is after that midnight only when the
                            // chosen day is today.
                            strDate = sdf123.parse(sdfStartDate.format(mCalender.getTime()));

                            if (new Date().after(strDate)) {
                                // A time earlier than now on today's date is refused and the field
                                // goes back to the placeholder; for example, choosing 09:00 when
                                // it is 10:30 today.
                                if (c.getTimeInMillis() < datetime.getTimeInMillis()) {
                                    CommonUtils.showToast(mContext, getString(R.string.invalid_time), true);
                                    mBinding.tvDateOfVisit.setText(R.string.select_date);
                                    return;
                                }
                                // Converts to 12-hour form: 14:05 gives hour 2, shown as 02:05 pm,
                                // and 00:30 gives hour 0, shown as 12:30 am.
                                if (hourOfDay >= 12) {
                                    int hour = (hourOfDay % 12);
                                    mBinding.tvDateOfVisit.setText("" + sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, minute, "pm"));
                                } else {
                                    int hour = hourOfDay % 12;
                                    mBinding.tvDateOfVisit.setText("" + sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, minute, "am"));
                                }
                            } else {
                                // A later day accepts any time, formatted the same way.
                                if (hourOfDay >= 12) {
                                    int hour = (hourOfDay % 12);
                                    mBinding.tvDateOfVisit.setText("" + sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, minute, "pm"));
                                } else {
                                    int hour = hourOfDay % 12;
                                    mBinding.tvDateOfVisit.setText("" + sdfStartDate.format(mCalender.getTime()) + ", " + String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, minute, "am"));
                                }
                            }
                        } catch (ParseException e) {
                            // A parse failure leaves the visit field as it was.
                            e.printStackTrace();
                        }
                    }
                }, mHour, mMinute, true);
        timePickerDialog.setTitle(getString(R.string.select_time));
        timePickerDialog.show();

    }
}
