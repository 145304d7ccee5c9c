/*
 * Builds an Android form view that lets a person report a date in three ways, and turns that input
 * back into a date string. getReportedDerivedViewType inflates the layout, keeps its views in
 * fields and wires the listeners. A tap on the text view opens a date picker with bounds, and
 * choosing a month fills the matching day spinner for either the year row or the age row.
 * getAnswerDate later reads a given layout in a fixed order: a picked date first, then a typed
 * year, then a typed age. Any month or day left on its placeholder is filled with a random valid
 * value. resetAnswer returns every input of a layout to empty text or its placeholder.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.DynamicCalculationForFormUtil;

public class ReportedDerivedView {

    /**
     * These hold the views of the layout from the latest getReportedDerivedViewType call; the
     * picker's date listener reads llAge and llYear from here.
     */
    private TextView textView;
    private LinearLayout llYear;
    private EditText editTextYear;
    private Spinner spinnerViewMonth;
    private Spinner spinnerViewDay;
    private LinearLayout llAge;
    private EditText editTextAgeYear;
    private Spinner spinnerViewAgeMonth;
    private Spinner spinnerViewAgeDay;

    /**
     * Used to inflate the layout, build the spinner adapters, show toasts and create the picker
     * dialog.
     */
    private Context mContext;


    public ReportedDerivedView(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Opens a picker that starts at today and writes the chosen day as day-shortMonth-year, so day
     * 5 of month index 2 gives 5-Mar-<year> in an English locale. minimum and maximum are read as
     * seconds and multiplied by 1000 to get milliseconds. A value of zero or less, or one that
     * fails to parse, leaves that bound unset. A future_date of "1", in any case, replaces the
     * maximum with the current time.
     */
    private void datePickerDialog(Context context, final TextView textView, String minimum, String maximum, String future_date) {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String date = dayOfMonth + "-" + getMonth(monthOfYear + 1) + "-" + year;
                        textView.setText(date);
                        // This uses the fields, not locals, so it disables the age and year rows
                        // of the layout from the most recent getReportedDerivedViewType call.
                        llAge.setEnabled(false);
                        llYear.setEnabled(false);
                    }
                }, mYear, mMonth, mDay);
        try {
            long min = Long.parseLong(minimum);
            // The floor is moved twelve hours past the given instant, so min = 86400 gives
            // 86,400,000 + 43,200,000 = 129,600,000 ms.
            if (min > 0)
                datePickerDialog.getDatePicker().setMinDate((min * 1000) + (1000 * 60 * 60 * 12));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (future_date != null && future_date.equalsIgnoreCase("1")){
            try{
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }catch (Exception e){e.printStackTrace();}
        }else {
            try {
                // String.valueOf turns a null maximum into the text null, which fails to parse and
                // so leaves no upper bound.
                long max = Long.parseLong(String.valueOf(maximum));
                if (max > 0)
                    datePickerDialog.getDatePicker().setMaxDate(max * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * Sets the year on a calendar for the current moment and checks whether that year has 366
     * days, so February has 29 days exactly when this returns true.
     */
    public static boolean isLeapYear(int year) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        return cal.getActualMaximum(Calendar.DAY_OF_YEAR) > 365;
    }

    /**
     * Looks up the views in the layout it is given rather than using the fields, so it reads
     * whichever layout the caller passes. It returns the picked-date text untrimmed when present,
     * else a date built from the year row, else one built from the age row, else an empty string.
     * questionModel is not read.
     */
    public String getAnswerDate(ViewGroup formlayout, FormQuestionDbModel questionModel) {
        TextView textView = formlayout.findViewById(R.id.textview);
        LinearLayout llYear = formlayout.findViewById(R.id.llYear);
        EditText editTextYear = formlayout.findViewById(R.id.editTextYear);
        Spinner spinnerViewMonth = formlayout.findViewById(R.id.spinnerViewMonth);
        Spinner spinnerViewDay = formlayout.findViewById(R.id.spinnerViewDay);
        LinearLayout llAge = formlayout.findViewById(R.id.llAge);
        EditText editTextAgeYear = formlayout.findViewById(R.id.editTextAgeYear);
        Spinner spinnerViewAgeMonth = formlayout.findViewById(R.id.spinnerViewAgeMonth);
        Spinner spinnerViewAgeDay = formlayout.findViewById(R.id.spinnerViewAgeDay);
        String dateResult = "";

        if (textView != null && !TextUtils.isEmpty(textView.getText().toString().trim())){
            dateResult = textView.getText().toString();
        } else if (editTextYear != null && !TextUtils.isEmpty(editTextYear.getText().toString().trim())) {
            // The year row yields year-month-day without zero padding. For example, year 1990 with
            // the month on its placeholder and a random 2 gives 1990-2; daysInMonth then gives 28,
            // and a random day of 17 makes 1990-2-17.
            dateResult = editTextYear.getText().toString().trim();
            if (spinnerViewMonth != null && spinnerViewMonth.getSelectedItem() != null) {
                // The placeholder text must stay equal to the first entry of the month adapter, or
                // it would be appended as if it were a month.
                if (!spinnerViewMonth.getSelectedItem().toString().equalsIgnoreCase("Month")) {
                    dateResult = dateResult + "-" + spinnerViewMonth.getSelectedItem().toString();
                } else {
                    Random rand = new Random();
                    // nextInt(12) + 1 yields 1..12.
                    int n = rand.nextInt(12) + 1;    //starts with 1 not 0
                    dateResult = dateResult + "-" + String.valueOf(n);
                }
            }

            if (spinnerViewDay != null && spinnerViewDay.getSelectedItem() != null) {
                if (!spinnerViewDay.getSelectedItem().toString().equalsIgnoreCase("Day")) {
                    dateResult = dateResult + "-" + spinnerViewDay.getSelectedItem().toString();
                } else {
                    Random rand = new Random();
                    // The random day stays within the length of the year and month built so far.
                    int n = rand.nextInt(daysInMonth(dateResult)) + 1;    //starts with 1 not 0
                    dateResult = dateResult + "-" + String.valueOf(n);
                }
            }
        } else if (editTextAgeYear != null && !TextUtils.isEmpty(editTextAgeYear.getText().toString().trim())) {

            // Each pass rebuilds the date from the start, so only a random month or day can differ
            // from the last pass. The loop stops once the helper's count from the current time
            // reaches the entered age.
            do {
                // The year comes from the helper, given the current time in milliseconds and the
                // age. Passing it back through Integer.parseInt reduces it to plain digits, and it
                // throws NumberFormatException if the value, or the age text, is not an integer.
                dateResult = String.valueOf(DynamicCalculationForFormUtil.getYearBySubYearDate(String.valueOf(System.currentTimeMillis()), Integer.parseInt(editTextAgeYear.getText().toString().trim())).trim());
                dateResult = String.valueOf(Integer.parseInt(dateResult));
                String yearText = dateResult;
                if (spinnerViewAgeMonth != null && spinnerViewAgeMonth.getSelectedItem() != null) {
                    if (!spinnerViewAgeMonth.getSelectedItem().toString().equalsIgnoreCase("Month")) {
                        dateResult = dateResult + "-" + spinnerViewAgeMonth.getSelectedItem().toString();
                    } else {
                        Random rand = new Random();
                        int n = rand.nextInt(12) + 1;    //starts with 1 not 0
                        // Unlike the year row, random months and days here are zero-padded, so 7
                        // becomes 07.
                        dateResult = (n < 10) ? dateResult + "-0" + String.valueOf(n) : dateResult + "-" + String.valueOf(n);
                    }
                }

                if (spinnerViewAgeDay != null && spinnerViewAgeDay.getSelectedItem() != null) {
                    if (!spinnerViewAgeDay.getSelectedItem().toString().equalsIgnoreCase("Day")) {
                        dateResult = dateResult + "-" + spinnerViewAgeDay.getSelectedItem().toString();
                    } else {
                        Random rand = new Random();
                        int n = rand.nextInt(daysInMonth(dateResult)) + 1;    //starts with 1 not 0
                        dateResult = (n < 10) ? dateResult + "-0" + String.valueOf(n) : dateResult + "-" + String.valueOf(n);
                    }
                }
                // A month and day later in the year than today give one year less, so the same
                // month and day are moved back one year.
                if (DynamicCalculationForFormUtil.getYearCountFromCurrent(dateResult) < Integer.parseInt(editTextAgeYear.getText().toString().trim())) {
                    // Replaces only the leading year and keeps the -month-day suffix, so yearText
                    // 1990 and 1990-07-15 give 1989-07-15.
                    dateResult = (Integer.parseInt(yearText) - 1) + dateResult.substring(yearText.length());
                }
                Log.e("Count Loop::", "::::");
            } while (DynamicCalculationForFormUtil.getYearCountFromCurrent(dateResult) < Integer.parseInt(editTextAgeYear.getText().toString().trim()));

        }
        return dateResult;
    }

    /**
     * Maps a 1-based month to its short name in the default locale, so 1 gives the first entry.
     * The picker listener passes monthOfYear + 1 because the picker counts months from 0.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getShortMonths()[month - 1];
    }

    /**
     * Reads the first dash-separated part as the year and the second, if any, as a 1-based month,
     * and ignores any further parts. With no month it uses January, and clear() removes the
     * current time so only the fields set here count. For example, 1990-2 gives 28, 1990 alone
     * gives 31, and a non-numeric part gives 28.
     */
    private int daysInMonth(String yearMonth) {
        String[] parts = yearMonth.split("-");
        try {
            Calendar cal = Calendar.getInstance();
            cal.clear();
            cal.set(Integer.parseInt(parts[0].trim()), parts.length > 1 ? Integer.parseInt(parts[1].trim()) - 1 : 0, 1);
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (NumberFormatException e) {
            return 28;
        }
    }


    /**
     * This must run before the picker can open, since the picker's listener uses the fields set
     * here. The layout is inflated with no parent, so the caller attaches the returned group.
     */
    public ViewGroup getReportedDerivedViewType(final FormQuestionDbModel questionModel) {
        LayoutInflater layoutInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup formLayout = (ViewGroup) layoutInflater.inflate(R.layout.reported_derived_view, null);

        textView = (TextView) formLayout.findViewById(R.id.textview);
        llYear = (LinearLayout) formLayout.findViewById(R.id.llYear);
        editTextYear = (EditText) formLayout.findViewById(R.id.editTextYear);
        spinnerViewMonth = (Spinner) formLayout.findViewById(R.id.spinnerViewMonth);
        spinnerViewDay = (Spinner) formLayout.findViewById(R.id.spinnerViewDay);
        llAge = (LinearLayout) formLayout.findViewById(R.id.llAge);
        editTextAgeYear = (EditText) formLayout.findViewById(R.id.editTextAgeYear);
        spinnerViewAgeMonth = (Spinner) formLayout.findViewById(R.id.spinnerViewAgeMonth);
        spinnerViewAgeDay = (Spinner) formLayout.findViewById(R.id.spinnerViewAgeDay);

        // The listeners capture these locals, so they keep this layout's views even if a later
        // call reassigns the fields.
        final TextView textView = this.textView;
        final EditText editTextYear = this.editTextYear;
        final Spinner spinnerViewMonth = this.spinnerViewMonth;
        final Spinner spinnerViewDay = this.spinnerViewDay;
        final EditText editTextAgeYear = this.editTextAgeYear;
        final Spinner spinnerViewAgeMonth = this.spinnerViewAgeMonth;
        final Spinner spinnerViewAgeDay = this.spinnerViewAgeDay;

        // Position 0 holds the placeholder that getAnswerDate treats as no choice. Both month
        // spinners share this one adapter, as both day spinners share the next.
        String[] monthArray = {"Month", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_spinner_item, monthArray);
        spinnerViewMonth.setAdapter(monthAdapter);
        spinnerViewAgeMonth.setAdapter(monthAdapter);

        // Until a month is chosen, each day spinner offers only its placeholder.
        String[] dayArray = {"Day"};
        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(this.mContext, android.R.layout.simple_spinner_item, dayArray);
        spinnerViewDay.setAdapter(dayAdapter);
        spinnerViewAgeDay.setAdapter(dayAdapter);

        editTextYear.setHint("Year");
        editTextAgeYear.setHint("Age");
        editTextYear.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String pin = s.toString();
                // Once the year reaches four characters, month and day go back to their
                // placeholders, so no choice made for an earlier year stays selected.
                if (pin.length() == 4) {

                    spinnerViewMonth.setSelection(0);
                    spinnerViewDay.setSelection(0);

                }
            }
        });

        editTextAgeYear.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any change to the age, including clearing it, resets both age spinners.
                spinnerViewAgeMonth.setSelection(0);
                spinnerViewAgeDay.setSelection(0);
            }
        });

        this.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(mContext, textView, questionModel.minimum, questionModel.maximum, questionModel.future_date);
            }
        });

        spinnerViewMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and leaves the day list unchanged.
                if (position > 0) {

                    if (!TextUtils.isEmpty(editTextYear.getText().toString().trim())) {
                        List<String> items = new ArrayList<>();
                        items.add("Day");

                        // The day list is Day followed by 1..N for the month, so month 4 gives 31
                        // entries. February gets 29 only when the typed year is a leap year.
                        switch (spinnerViewMonth.getSelectedItem().toString().trim()) {
                            case "1":
                            case "3":
                            case "5":
                            case "7":
                            case "8":
                            case "10":
                            case "12":
                                items.addAll(makeSequence(1, 31));
                                break;
                            case "4":
                            case "6":
                            case "9":
                            case "11":
                                items.addAll(makeSequence(1, 30));
                                break;
                            case "2":
                                if (isLeapYear(Integer.parseInt(editTextYear.getText().toString().trim()))){
                                    items.addAll(makeSequence(1, 29));
                                } else{
                                    items.addAll(makeSequence(1, 28));
                                }
                        }

                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, items);
                        spinnerViewDay.setAdapter(spinnerAdapter);
                    } else {
                        // Without a year the day list is not rebuilt, so the day spinner keeps its
                        // previous adapter.
                        Toast.makeText(mContext, "Please enter year.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerViewAgeMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (!TextUtils.isEmpty(editTextAgeYear.getText().toString().trim())) {
                        List<String> items = new ArrayList<>();
                        items.add("Day");
                        switch (spinnerViewAgeMonth.getSelectedItem().toString().trim()) {
                            case "1":
                            case "3":
                            case "5":
                            case "7":
                            case "8":
                            case "10":
                            case "12":
                                items.addAll(makeSequence(1, 31));
                                break;
                            case "4":
                            case "6":
                            case "9":
                            case "11":
                                items.addAll(makeSequence(1, 30));
                                break;
                            case "2":
                                // For February this uses the year derived from the age and the
                                // current time, from the same helper that getAnswerDate uses for
                                // the age row.
                                if (isLeapYear(Integer.parseInt(DynamicCalculationForFormUtil.getYearBySubYearDate(String.valueOf(System.currentTimeMillis()), Integer.parseInt(editTextAgeYear.getText().toString().trim())).trim()))) {
                                    items.addAll(makeSequence(1, 29));
                                } else {
                                    items.addAll(makeSequence(1, 28));
                                }
                        }
                        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, items);
                        spinnerViewAgeDay.setAdapter(spinnerAdapter);
                    } else {
                        Toast.makeText(mContext, "Please enter year.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return formLayout;
    }

    /**
     * Returns stop - start + 1 strings from start to stop inclusive, so (1, 30) gives 1 to 30. A
     * stop below start - 1 gives a negative capacity, and ArrayList throws
     * IllegalArgumentException.
     */
    public List<String> makeSequence(int start, int stop) {
        int end = stop + 1;
        List<String> sequence = new ArrayList<>(end - start);
        for (; start < end; start++) {
            sequence.add(String.valueOf(start));
        }
        return sequence;
    }

    /**
     * The null checks let this run on a layout that lacks some views. Selection 0 puts each
     * spinner on its placeholder, while any day adapter built earlier stays in place.
     */
    public void resetAnswer(ViewGroup formlayout) {
        TextView textView = formlayout.findViewById(R.id.textview);
        LinearLayout llYear = formlayout.findViewById(R.id.llYear);
        EditText editTextYear = formlayout.findViewById(R.id.editTextYear);
        Spinner spinnerViewMonth = formlayout.findViewById(R.id.spinnerViewMonth);
        Spinner spinnerViewDay = formlayout.findViewById(R.id.spinnerViewDay);
        LinearLayout llAge = formlayout.findViewById(R.id.llAge);
        EditText editTextAgeYear = formlayout.findViewById(R.id.editTextAgeYear);
        Spinner spinnerViewAgeMonth = formlayout.findViewById(R.id.spinnerViewAgeMonth);
        Spinner spinnerViewAgeDay = formlayout.findViewById(R.id.spinnerViewAgeDay);

        if (textView != null)
            textView.setText("");

        if (editTextAgeYear != null)
            editTextAgeYear.setText("");

        // Clearing the year gives length 0, which does not trigger the four-character reset in its
        // watcher, so the year spinners are reset below.
        if (editTextYear != null)
            editTextYear.setText("");

        if (spinnerViewAgeMonth != null)
            spinnerViewAgeMonth.setSelection(0);

        if (spinnerViewMonth != null)
            spinnerViewMonth.setSelection(0);

        if (spinnerViewAgeDay != null)
            spinnerViewAgeDay.setSelection(0);

        if (spinnerViewDay != null)
            spinnerViewDay.setSelection(0);
    }
}
