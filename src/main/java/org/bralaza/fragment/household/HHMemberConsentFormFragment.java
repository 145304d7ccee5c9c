/*
 * Shows a full-screen dialog that records one member's visit status, eligibility, consent outcome
 * and an optional photo, then saves them. newInstance stores five ids in the arguments, and
 * onViewCreated reads them back, wires the spinners and radio groups, and shows the member's age
 * computed from a stored answer. The radio-group listeners set the isIneligible and
 * isConsentSigned flags and show or hide sections; checkValidation reads those flags, and
 * finalSubmit reads them to build its codes. On submit the answers are validated and, for some
 * outcomes, confirmed in a dialog before finalSubmit runs. finalSubmit inserts a consent row,
 * updates the member's listing status, notifies the shared listener and makes the host activity
 * refresh. A photo is taken by checking the camera permission, sending a capture intent into a
 * temp file, and loading that file as a preview in onActivityResult.
 */
package org.bralaza.fragment.household;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.household.HHMemberListingActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHMemberConsentTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberViewDetailsTable;
import org.bralaza.databinding.FragmentIndividualCovidStudyFormBinding;
import org.bralaza.utils.CommonUtils;

/**
 * One onClick handles every registered view by switching on its id, so a new clickable view needs
 * both a setOnClickListener call and a case there.
 */
public class HHMemberConsentFormFragment extends DialogFragment implements View.OnClickListener {

    private Context mContext;
    private static View.OnClickListener mListener;
    private AppSession appSession;
    private FragmentIndividualCovidStudyFormBinding mBinding;
    /**
     * These ids are filled from the arguments in onViewCreated and used as the keys for every
     * table read and write below.
     */
    private String strProjectId, strSiteID, strVillageID, strHHId, strIndividualId;
    /**
     * strImageOne holds the path of the captured photo, set in onActivityResult and passed to
     * insertToTable; it stays null when no photo was taken.
     */
    private String strImageOne, strImageTwo;
    private boolean isTakenSignature, isLastMember;

    private SimpleDateFormat sdfStartDate, sdfConsentDate;
    /**
     * One calendar is shared by both date listeners and used as the start value of both pickers,
     * so after a visit date is chosen the consent picker opens on that same day.
     */
    private Calendar mCalender;
    private DatePickerDialog.OnDateSetListener startDate,consentDate;

    /**
     * Request code for the permission request only; the camera intent uses request code 1, and
     * onActivityResult checks for that value.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Records which image slot the pending capture belongs to, so onActivityResult can rebuild the
     * matching file name; every call in this class passes 0.
     */
    private int intImage;
    /**
     * Both flags are set only by the eligibility listener: Yes means a consent answer is required,
     * No means an ineligibility reason is required, and both are false before any choice. Clearing
     * the group reports id -1, which matches neither case, so the flags keep their last values.
     */
    private boolean isIneligible, isConsentSigned;
    /**
     * The timestamped base names are kept between takePicture and onActivityResult because the
     * result is read back from this file name, not from the returned intent.
     */
    private String imageName1, imageName2;

    public HHMemberConsentFormFragment() {
    }

    public static HHMemberConsentFormFragment newInstance(final String param1, final String param2, final String param3, final String param4, final String param5,
                                                    final View.OnClickListener listener) {
        HHMemberConsentFormFragment fragment = new HHMemberConsentFormFragment();
        // The listener lives in a static field, not in the arguments Bundle. Every instance shares
        // it, and each newInstance call replaces it. It is cleared when a dialog is destroyed, so a
        // fragment rebuilt from its arguments has no listener unless newInstance was called again.
        mListener = listener;
        // These keys must match the ones read back in onViewCreated.
        Bundle args = new Bundle();
        args.putString("project_id", param1);
        args.putString("hh_site_id", param2);
        args.putString("hh_village_id", param3);
        args.putString("hh_id", param4);
        args.putString("hh_individual_Id", param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The context is kept for database helpers, toasts and resources; it is set here, before
        // onCreateView, so setView can use it.
        mContext = context;
        // AppSession supplies the user id that is the first key in every table call.
        appSession = new AppSession(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding is the only handle to the views; every later method reaches its widgets
        // through mBinding.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_individual_covid_study_form, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The calendar must exist before setView and onClick use it; it starts at the current date
        // and time.
        mCalender = Calendar.getInstance();

        // Without arguments the ids stay null and the queries below run with null keys.
        if (getArguments() != null) {
            strProjectId = getArguments().getString("project_id");
            strSiteID = getArguments().getString("hh_site_id");
            strVillageID = getArguments().getString("hh_village_id");
            strHHId = getArguments().getString("hh_id");
            strIndividualId = getArguments().getString("hh_individual_Id");
        }
        // setView also creates the date listeners and formats that onClick and goForTimePicker
        // rely on, so it must run before any click can arrive.
        setView();

        setOnClickListeners();

        // The last-member lookup is wrapped so that a failure only logs; isLastMember then stays
        // false.
        try {
            final SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            final HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(sqLiteDatabase);
            isLastMember = hhMemberListingTable.isLastMember(appSession.getUserId(), strHHId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The database is fetched again, and reopened if the helper handed back a closed one,
        // before the date-of-birth lookup.
        SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
        }
        final HHMemberViewDetailsTable hhMemberViewDetailsTable = new HHMemberViewDetailsTable(sqLiteDatabase);
        // Age is the whole number of years CommonUtils reports between the stored BPDOB answer,
        // after getDateFormat converts it, and today's date from getDateFormatSecond. This lookup
        // is not wrapped, so a failure here propagates.
        final String strDob = hhMemberViewDetailsTable.getAnswerByQuestionKey(appSession.getUserId(), strVillageID, strHHId, strIndividualId, "BPDOB");
        final String strCurrentDate = CommonUtils.getDateFormatSecond(System.currentTimeMillis());
        final long diff = CommonUtils.getYearBetweenDates(CommonUtils.getDateFormat(strDob), strCurrentDate);
        mBinding.tvAge.setText(String.valueOf(diff));
        mBinding.llCalAge.setVisibility(View.VISIBLE);
    }

    private void setOnClickListeners() {
        mBinding.tvSubmit.setOnClickListener(this);
        mBinding.tvQS21.setOnClickListener(this);
        mBinding.tvTakePic1.setOnClickListener(this);
        mBinding.tvDateOfVisit.setOnClickListener(this);
        mBinding.tvDateConsent.setOnClickListener(this);
    }


    /**
     * The window exists by onStart, so the layout is stretched here to make the dialog fill the
     * screen.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener on destroy stops a finished dialog from keeping the
        // caller's listener alive; the next newInstance sets it again.
        mListener = null;
    }

    private void setView() {
        // The status switch below depends on this order: position 1 shows llQS2 (the eligibility
        // questions) and position 2 shows llQS11.
        final String[] reshuleData = {getString(R.string.available), getString(R.string.not_at_home_need_to_reschedule),
                getString(R.string.expired), getString(R.string.migrate_out), getString(R.string.no_contact_even_after_three_attempts)};
        mBinding.spHHStatus.setHint(getString(R.string.select_status));
        mBinding.spHHStatus.setObjects(reshuleData);

        final String[] lstIfNotConVal = mContext.getResources().getStringArray(R.array.reason_option);
        mBinding.spRescheduleReason.setHint(getString(R.string.select_reason));
        mBinding.spRescheduleReason.setObjects(lstIfNotConVal);

        mBinding.spHHStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Every status change wipes the answers that depend on it, so an eligibility,
                // consent or reason chosen under one status cannot be submitted under another.
                mBinding.rgEligibility.clearCheck();
                mBinding.rgSelectConsent.clearCheck();
                mBinding.rgIneligibilityReason.clearCheck();
                mBinding.spRescheduleReason.setSelection(0);
                switch (position) {
                    case 1:
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS2.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mBinding.llQS11.setVisibility(View.VISIBLE);
                        mBinding.llQS2.setVisibility(View.GONE);
                        break;
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                        mBinding.llQS11.setVisibility(View.GONE);
                        mBinding.llQS2.setVisibility(View.GONE);
                        break;
                    default:
                        // An unexpected position returns early and leaves the sections as they
                        // were, including llQS21 and llQS22.
                        return;
                }
                // llQS21 and llQS22 are hidden on every handled status; llQS22 comes back only
                // when Refused is chosen.
                mBinding.llQS21.setVisibility(View.GONE);
                mBinding.llQS22.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }
        });

        mBinding.rgEligibility.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Clearing rgSelectConsent fires its listener with id -1, which only resets the
                // reason spinner there, so the consent date field is hidden explicitly here.
                mBinding.rgSelectConsent.clearCheck();
                mBinding.rgIneligibilityReason.clearCheck();
                mBinding.tvDateConsent.setVisibility(View.GONE);
                mBinding.spRescheduleReason.setSelection(0);
                switch (checkedId) {
                    case R.id.rbEligibleYes:
                        mBinding.tvQS4.setVisibility(View.GONE);
                        mBinding.rgIneligibilityReason.setVisibility(View.GONE);
                        mBinding.tvQS2.setVisibility(View.VISIBLE);
                        mBinding.rgSelectConsent.setVisibility(View.VISIBLE);
                        isIneligible = false;
                        // Here isConsentSigned means a consent answer (signed or refused) is now
                        // required, not that consent was given.
                        isConsentSigned = true;
                        break;

                    case R.id.rbEligibleNo:
                        isConsentSigned = false;
                        isIneligible = true;
                        mBinding.tvQS2.setVisibility(View.GONE);
                        mBinding.tvDateConsent.setVisibility(View.GONE);
                        mBinding.rgSelectConsent.setVisibility(View.GONE);
                        mBinding.tvQS4.setVisibility(View.VISIBLE);
                        mBinding.rgIneligibilityReason.setVisibility(View.VISIBLE);
                        mBinding.llQS22.setVisibility(View.GONE);
                        break;
                }
            }
        });


        mBinding.rgSelectConsent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // The reason is reset on every consent change, so a reason picked under Refused is
                // not saved with a Signed answer.
                mBinding.spRescheduleReason.setSelection(0);
                switch (checkedId) {
                    case R.id.rbSigned:
                        mBinding.llQS21.setVisibility(View.GONE);
                        mBinding.llQS22.setVisibility(View.GONE);
                        // The consent date is shown only for Signed, matching finalSubmit, which
                        // stores the consent date text only when rbSigned is checked.
                        mBinding.tvDateConsent.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbRefused:
                        mBinding.llQS21.setVisibility(View.GONE);
                        mBinding.llQS22.setVisibility(View.VISIBLE);
                        mBinding.tvDateConsent.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // The visit date text uses an abbreviated month name and the consent date a numeric month;
        // the validation checks compare these texts with placeholder strings, not with these
        // patterns.
        sdfStartDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        sdfConsentDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        // Choosing a visit date only updates the shared calendar; the text is written after a time
        // is picked in goForTimePicker.
        startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                goForTimePicker();
            }
        };

        consentDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The consent date has no time part, so the formatted day is written straight to
                // the field.
                mBinding.tvDateConsent.setText(sdfConsentDate.format(mCalender.getTime()));
            }
        };
    }

    private void goForTimePicker() {
        // The time picker starts at the current hour and minute and runs in 24-hour mode.
        final Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        final TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSet(final TimePicker timePicker, final int selectedHour, final int selectedMinute) {
                // selectedCalendar keeps today's date with the picked hour and minute, so the
                // check below compares against today's clock, whatever day was picked.
                final Calendar selectedCalendar = Calendar.getInstance();
                final Calendar currentCalendar = Calendar.getInstance();
                selectedCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                selectedCalendar.set(Calendar.MINUTE, selectedMinute);
                // Formatting the chosen day and parsing it back drops the time, giving midnight of
                // that day. Both formats use the default locale, so the parse matches. Because the
                // date picker's minimum is today, the check below is true only for today. Example:
                // today at 09:00 picked at 10:30 now is rejected, the placeholder is restored and
                // a toast shown; any time tomorrow is accepted.
                final SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                try {
                    final Date startDate = sdf.parse(sdfStartDate.format(mCalender.getTime()));
                    final boolean isTodDate = (new Date().after(startDate));
                    if (isTodDate) {
                        if (selectedCalendar.getTimeInMillis() < currentCalendar.getTimeInMillis()) {
                            CommonUtils.showToast(mContext, getString(R.string.invalid_time), true);
                            mBinding.tvDateOfVisit.setText(R.string.select_date);
                        } else {
                            // Converts to 12-hour text: 13:05 becomes 01:05 pm, 0:30 becomes 12:30
                            // am, and 12:00 stays 12:00 pm; the field then reads the day, a comma,
                            // and this time.
                            int hour = selectedHour % 12;
                            mBinding.tvDateOfVisit.setText(("").concat(sdfStartDate.format(mCalender.getTime())).concat(", ").concat(String.format("%02d:%02d %s", hour == 0 ? 12 : hour, selectedMinute, selectedHour < 12 ? "am" : "pm")));
                        }
                    } else {
                        int hour = selectedHour % 12;
                        mBinding.tvDateOfVisit.setText(("").concat(sdfStartDate.format(mCalender.getTime())).concat(", ").concat(String.format("%02d:%02d %s", hour == 0 ? 12 : hour, selectedMinute, selectedHour < 12 ? "am" : "pm")));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle(getString(R.string.select_time));
        mTimePicker.show();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTakePic1:
                // Runtime camera permission exists from API 23; older devices hold it from
                // install, so they go straight to the capture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestCameraPermission();
                    } else {
                        Log.i("TAG", "CAMERA permission has already been granted. Displaying camera preview.");
                        selectPicture(0);
                    }
                } else {
                    selectPicture(0);
                }
                break;

            case R.id.tvSubmit: {
                if (checkValidation()) {
                    String confirmMsg = "";
                    // The confirmation text depends on the outcome: Available with Yes and Refused
                    // asks about a refusal; Available with No, Expired, Migrate out and No contact
                    // ask about ineligibility; Not at home asks about a revisit. Available with
                    // Yes and Signed has no message.
                    final String strStudyStatus = mBinding.spHHStatus.getSelectedItem().toString().trim();
                    if (strStudyStatus.equalsIgnoreCase(getString(R.string.available))) {
                        if (mBinding.rbEligibleYes.isChecked()) {
                            if (isConsentSigned) {
                                if (mBinding.rbRefused.isChecked()) {
                                    confirmMsg = getString(R.string.this_is_refusal_case_confirmation);
                                }
                            }
                        } else if (mBinding.rbEligibleNo.isChecked()) {
                            confirmMsg = getString(R.string.this_is_ineligible_case_confirmation);
                        }
                    } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.not_at_home_need_to_reschedule))) {
                        confirmMsg = getString(R.string.this_is_revisit_confirmation);
                    } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.expired)) || strStudyStatus.equalsIgnoreCase(getString(R.string.migrate_out))
                            || strStudyStatus.equalsIgnoreCase(getString(R.string.no_contact_even_after_three_attempts))) {
                        confirmMsg = getString(R.string.this_is_ineligible_case_confirmation);
                    }
                    // An empty message skips the dialog and submits at once; otherwise finalSubmit
                    // runs only from the dialog's listener, after it dismisses.
                    if (!confirmMsg.equalsIgnoreCase("")) {
                        CommonUtils.showConfirmationDialogwithBothListener(mContext, 0, confirmMsg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finalSubmit();
                            }
                        });
                    } else {
                        finalSubmit();
                    }
                }
                break;
            }

            case R.id.tvDateOfVisit: {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert, startDate, mCalender
                        .get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
                        mCalender.get(Calendar.DAY_OF_MONTH));
                // A revisit can only be scheduled from today onward; the time check in
                // goForTimePicker handles earlier times on today.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
                break;
            }
            case R.id.tvDateConsent: {
                final DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        R.style.Theme_AppCompat_Light_Dialog_Alert, consentDate, mCalender
                        .get(Calendar.YEAR), mCalender.get(Calendar.MONTH),
                        mCalender.get(Calendar.DAY_OF_MONTH));
                // The consent date cannot be later than today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
                datePickerDialog.show();
                break;
            }
        }

    }


    /**
     * Checks run in order and the first failure shows a toast and returns false. A status still on
     * the hint or empty fails. Expired and Migrate out pass with no further answers. Available
     * needs an eligibility choice, then a reason if No, or a consent choice if Yes, then a reason
     * for Refused or a date for Signed. Not at home needs a visit date. Any other status, such as
     * No contact, passes.
     */
    private boolean checkValidation() {
        if ((mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.select_status)) || mBinding.spHHStatus.getSelectedItem().equals(""))) {
            CommonUtils.showToast(mContext, getString(R.string.ple_select_status), true);
            return false;
        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.expired)) || mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.migrate_out))) {
            return true;
        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.available))) {
            if (!mBinding.rbEligibleYes.isChecked() && !mBinding.rbEligibleNo.isChecked()) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_eligible_or_not), true);
                return false;
            } else if (isIneligible && !mBinding.rbIneligibleOne.isChecked() && !mBinding.rbIneligibleTwo.isChecked()) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_ineligible_reason), true);
                return false;
            } else if (isConsentSigned && !mBinding.rbSigned.isChecked() && !mBinding.rbRefused.isChecked()) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_consent), true);
                return false;
            } else if (isConsentSigned && mBinding.rbRefused.isChecked()) {
                // For Refused the result is settled here, so the consent-date check below only
                // ever applies to Signed.
                if (mBinding.spRescheduleReason.getSelectedItem().equals(getString(R.string.select_reason))) {
                    CommonUtils.showToast(mContext, getString(R.string.ple_select_rescheduling_reason), true);
                    return false;
                } else {
                    return true;
                }
            } else if (isConsentSigned && mBinding.rbSigned.isChecked() && (mBinding.tvDateConsent.getText().toString().trim().equalsIgnoreCase("") || mBinding.tvDateConsent.getText().
                    toString().trim().equalsIgnoreCase(getString(R.string.date_of_consent)))) {
                CommonUtils.showToast(mContext, getString(R.string.ple_enter_date_consent), true);
                return false;
            }
            return true;
        } else if (mBinding.spHHStatus.getSelectedItem().equals(getString(R.string.not_at_home_need_to_reschedule))) {
            // A time rejected in goForTimePicker puts this placeholder back, so that rejection
            // also fails here.
            if (mBinding.tvDateOfVisit.getText().toString().equalsIgnoreCase(getString(R.string.select_date))) {
                CommonUtils.showToast(mContext, getString(R.string.ple_select_date_for_visit), true);
                return false;
            }
            return true;
        }
        return true;
    }

    private void finalSubmit() {
        final String strConsentObtained;
        // A reason still on its hint is saved as an empty string; so is a visit date still on its
        // placeholder.
        final String strRescheduleReason = mBinding.spRescheduleReason.getSelectedItem() != null && !mBinding.spRescheduleReason.getSelectedItem().
                toString().trim().equalsIgnoreCase(getString(R.string.select_reason)) ? mBinding.spRescheduleReason.getSelectedItem().
                toString().trim() : "";
        final String strDateOfVisit = !mBinding.tvDateOfVisit.getText().toString().trim().equalsIgnoreCase(getString(R.string.select_date)) ? mBinding.tvDateOfVisit.
                getText().toString().trim() : "";
        // Consent code: 2 for refused, 1 for signed, 0 when neither is checked, which covers every
        // status other than Available.
        if (mBinding.rbRefused.isChecked()) {
            strConsentObtained = "2";
        } else if (mBinding.rbSigned.isChecked()) {
            strConsentObtained = "1";
        } else {
            strConsentObtained = "0";
        }

        String strWillingToBePartOfStudy = "";

        // The displayed text of the checked radio button is stored, so the saved values follow the
        // current language resources.
        if (mBinding.rbEligibleYes.isChecked()) {
            strWillingToBePartOfStudy = mBinding.rbEligibleYes.getText().toString().trim();
        } else if (mBinding.rbEligibleNo.isChecked()) {
            strWillingToBePartOfStudy = mBinding.rbEligibleNo.getText().toString().trim();
        }

        String strIneligissibilityReason = "";
        if (mBinding.rbIneligibleOne.isChecked()) {
            strIneligissibilityReason = mBinding.rbIneligibleOne.getText().toString().trim();
        } else if (mBinding.rbIneligibleTwo.isChecked()) {
            strIneligissibilityReason = mBinding.rbIneligibleTwo.getText().toString().trim();
        }

        SQLiteDatabase sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        final HHMemberConsentTable hhMemberConsentTable = new HHMemberConsentTable(sqLiteDatabase);
        // strImageOne is null here when no photo was taken, and the consent date is sent only for
        // Signed.
        hhMemberConsentTable.insertToTable(appSession.getUserId(), strProjectId, strSiteID, strVillageID, strHHId, strIndividualId,
                mBinding.spHHStatus.getSelectedItem().toString().trim(), "", strDateOfVisit,
                strConsentObtained, strImageOne, strRescheduleReason, CommonUtils.getDateFormatSecond(System.currentTimeMillis()), 0,
                mBinding.rbSigned.isChecked() ? mBinding.tvDateConsent.getText().toString().trim() : "", strWillingToBePartOfStudy, strIneligissibilityReason);
        final String strStudyStatus = mBinding.spHHStatus.getSelectedItem().toString().trim();
        // Listing status code: Available with Yes and Refused gives 2, Available with No gives 1,
        // Available with Yes and Signed keeps 0, Not at home gives 4, Expired 6, Migrate out 5,
        // and No contact 1.
        String strHHStatus = "0";
        if (strStudyStatus.equalsIgnoreCase(getString(R.string.available))) {
            if (mBinding.rbEligibleYes.isChecked()) {
                if (isConsentSigned) {
                    if (mBinding.rbRefused.isChecked()) {
                        strHHStatus = "2";
                    }
                }
            } else if (mBinding.rbEligibleNo.isChecked()) {
                strHHStatus = "1";
            }
        } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.not_at_home_need_to_reschedule))) {
            strHHStatus = "4";
        } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.expired))) {
            strHHStatus = "6";
        } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.migrate_out))) {
            strHHStatus = "5";
        } else if (strStudyStatus.equalsIgnoreCase(getString(R.string.no_contact_even_after_three_attempts))) {
            strHHStatus = "1";
        }
        if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }
        final HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(sqLiteDatabase);
        hhMemberListingTable.updateStatus(appSession.getUserId(), strVillageID, strHHId, strIndividualId, strHHStatus);
        // The consent status is set to 1 whatever the outcome, once a form has been submitted.
        hhMemberListingTable.updateConsentStatus(appSession.getUserId(), strVillageID, strHHId, strIndividualId, "1");
        if (mListener != null) {
            // The caller's listener gets this dialog's root view as the clicked view.
            mListener.onClick(mBinding.getRoot());
        }
        // After dismissing, the host is cast to HHMemberListingActivity, so this dialog must only
        // be shown from that activity or the cast fails. Setting isResume and calling onResume
        // directly refreshes its list.
        dismiss();
        ((HHMemberListingActivity) getActivity()).isResume = true;
        ((HHMemberListingActivity) getActivity()).onResume();
    }

    private void requestCameraPermission() {
        Log.i("TAG", "CAMERA permission has NOT been granted. Requesting permission.");
        // The rationale check is true after an earlier denial; the Snackbar then waits, with no
        // timeout, until OK starts the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            Log.i("TAG", "Displaying camera permission rationale to provide additional mContext.");
            // Display a SnackBar with an explanation and a button to trigger the request.
            try {
                Snackbar.make(mBinding.llQS1, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The request goes through this fragment, so the result is
                                // delivered to the override below.
                                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Camera permission has not been granted yet. Request it directly.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            Log.i("TAG", "Received response for Camera permission request.");
            // Only a single granted result counts as success; on a grant the camera is opened
            // straight away, so the user need not tap again.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("TAG", "CAMERA permission has now been granted. Showing preview.");
                try {
                    Snackbar.make(mBinding.llQS1, R.string.permission_available_camera, Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectPicture(0);
            } else {
                Log.i("TAG", "CAMERA permission was NOT granted.");
                try {
                    Snackbar.make(mBinding.llQS1, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void selectPicture(int intImage) {
        if (intImage == 0) {
            this.intImage = 0;
            // The timestamp makes each capture's file name unique, so a retake writes a new file
            // rather than overwriting the last one.
            imageName1 = "picture_" + System.currentTimeMillis();
            takePicture(getActivity(), imageName1);
        } else {
            this.intImage = 1;
            imageName2 = "picture2_" + System.currentTimeMillis();
            takePicture(getActivity(), imageName2);
        }
    }


    private void takePicture(final Activity activity, String strImageName) {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The photo goes to a "temp" folder in the app's external files directory, which needs
            // no storage permission.
            final Uri outputFileUri = Uri.fromFile(new File(activity.getExternalFilesDir("temp"),
                    strImageName + ".jpg"));
            // Before Android N a file URI is handed to the camera; from N on a FileProvider
            // content URI is used instead, and its authority, the package name plus ".provider",
            // must match a provider declared for the app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            } else {
                final File outputFile = new File(activity.getExternalFilesDir("temp"),
                        strImageName + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity().getApplicationContext(),
                        getActivity().getApplicationContext().getPackageName() + ".provider", outputFile));
            }
            intent.putExtra("return-data", true);
            // The result arrives in onActivityResult with request code 1; any exception here is
            // only logged, so no camera opens.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because the camera writes to the EXTRA_OUTPUT file, the path is rebuilt from the saved
        // base name for the current slot rather than read from the intent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                isTakenSignature = true;
                String fileName = null;
                if (intImage == 0) {
                    final File f = new File(getActivity().getExternalFilesDir("temp"), imageName1 + ".jpg");
                    fileName = f.getPath();
                } else if (intImage == 1) {
                    final File f = new File(getActivity().getExternalFilesDir("temp"), imageName2 + ".jpg");
                    fileName = f.getPath();
                }
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (fileName == null) {
                    return;
                }
                final Bitmap bitmapImage = BitmapFactory.decodeFile(fileName);
                final ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                RequestCreator drawableRequestBuilder;
                if (intImage == 1) {
                    strImageTwo = fileName;
                    // Picasso loads with memory caching turned off, so a retake always shows the
                    // new file, and it shows the placeholder while loading.
                    drawableRequestBuilder = Picasso.with(mContext).load(new File(fileName));
                    drawableRequestBuilder.placeholder(R.drawable.icon12);
                    drawableRequestBuilder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                } else {
                    strImageOne = fileName;
                    drawableRequestBuilder = Picasso.with(mContext).load(new File(fileName));
                    drawableRequestBuilder.placeholder(R.drawable.icon12);
                    drawableRequestBuilder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                }
                // Both slots show their preview in ivSign1.
                drawableRequestBuilder.into(mBinding.ivSign1);

            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.getStringExtra("strValue").equalsIgnoreCase("1")) {
                    getActivity().finish();
                }
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            isTakenSignature = true;
            String fileName = null;
            if (data != null) {
                // For request code 3 the path comes from the "image-path" extra, and a missing
                // intent or extra leaves the preview unchanged.
                fileName = data.getStringExtra("image-path");
            }
            if (fileName == null) {
                return;
            }
            final Bitmap bitmapImage = BitmapFactory.decodeFile(fileName);
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            RequestCreator drawableRequestBuilder;
            if (intImage == 1) {
                strImageTwo = fileName;
                drawableRequestBuilder = Picasso.with(mContext).load(new File(fileName));
                drawableRequestBuilder.placeholder(R.drawable.icon12);
                drawableRequestBuilder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            } else {
                strImageOne = fileName;
                drawableRequestBuilder = Picasso.with(mContext).load(new File(fileName));
                drawableRequestBuilder.placeholder(R.drawable.icon12);
                drawableRequestBuilder.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            }
            drawableRequestBuilder.into(mBinding.ivSign1);
        }
    }

}
