/*
 * Builds and services form fields shown as one text view: plain labels, plus date, time and
 * date-and-time questions whose value is picked from dialogs. getTextLabelView inflates the field,
 * fills it from the stored answer or the current time, and on tap opens the date picker, then the
 * time picker. The pickers write their text straight into the view. getAnswer, isValid,
 * resetAnswer and setPreviousAnswer later read or overwrite that text by finding R.id.textview
 * under each child of the returned group. An optional unknown checkbox replaces the value with
 * fixed 9-filled text, locks the field and posts the question key and value on the default
 * EventBus. Stored timestamps are Unix seconds, which getFormatAnswer and getTimestampAnswer
 * convert to and from the text patterns the pickers produce.
 */
package org.bralaza.dynamic.dynamicview;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.bralaza.R;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;

public class TextLabelView {
    private final String TAG = TextLabelView.class.getSimpleName();
    private final Context context;

    public TextLabelView(Context context) {
        this.context = context;
    }

    /**
     * Opens on today's date. minDate and maxDate are Unix seconds given as strings. When
     * futureDate is "1" the picker is capped at now and maxDate is ignored. With isTimeToShow set,
     * the chosen date is handed on to the time picker instead of being written.
     */
    private void datePickerDialog(Context context, final TextView view, final boolean isTimeToShow, String minDate, String maxDate, String futureDate) {
        final Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DATE);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                String dateToShow;
                // The picker's month is zero-based, so it is shifted to 1-12 before padding.
                monthOfYear += 1;
                // Day and month are padded to two digits to give dd-MM-yyyy; for example, day 5
                // with month index 2 gives "05-03-" followed by the year.
                if (dayOfMonth < 10) {
                    if (monthOfYear < 10) {
                        dateToShow = "0" + dayOfMonth + "-0" + String.valueOf(monthOfYear) + '-' + year;
                    } else {
                        dateToShow = "0" + dayOfMonth + "-" + String.valueOf(monthOfYear) + '-' + year;
                    }
                } else {
                    if (monthOfYear < 10) {
                        dateToShow = dayOfMonth + "-0" + String.valueOf(monthOfYear) + '-' + year;
                    } else {
                        dateToShow = dayOfMonth + "-" + String.valueOf(monthOfYear) + '-' + year;
                    }
                }
                if (isTimeToShow) {
                    timePickerDialog(context, view, dateToShow);
                } else {
                    view.setText(dateToShow);
                }
            }
        }, year, month, date);

        try {
            // A null, blank or non-numeric minDate throws NumberFormatException here, which is
            // caught and leaves no lower limit.
            long offset = Long.parseLong(minDate);
            // Only a positive value sets a limit. Seconds become milliseconds plus 43,200,000 ms
            // (12 hours), so "1000" gives 1,000,000 + 43,200,000 = 44,200,000 ms.
            if (offset > 0)
                datePickerDialog.getDatePicker().setMinDate(offset * 1000 + (60 * 60 * 12 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (futureDate != null && futureDate.equalsIgnoreCase("1")) {
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
            } else {
                // maxDate is parsed only when futureDate is not "1". A bad or non-positive value
                // leaves no upper limit, and a positive one is seconds times 1000 with no added
                // offset.
                long offset = Long.parseLong(maxDate);
                if (offset > 0) {
                    datePickerDialog.getDatePicker().setMaxDate(offset * 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tapping outside cancels without writing, so the field stays as the click handler left
        // it: empty.
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * Turns a Unix-seconds string into display text by question type: time as hh:mm a, date as
     * dd-MM-yyyy, and date-and-time as both, in the default locale and time zone. For example,
     * "60" as a time in a UTC zone gives "12:01 AM". Non-numeric input gives "" for these types,
     * while label and any other type return the input unchanged.
     */
    private String getFormatAnswer(String answer, FormQuestionDbModel formQuestionDbModel) {
        Date date;
        SimpleDateFormat sdf;
        // questionType is matched in lowercase, so "DATE" and "date" behave the same.
        switch (formQuestionDbModel.questionType.toLowerCase()) {
            case "label":
                break;
            case "time":
                try {
                    long timestamp = Long.parseLong(answer);
                    date = new Date(timestamp * 1000);
                    sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    return sdf.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            case "date":
                try {
                    long timestamp = Long.parseLong(answer);
                    date = new Date(timestamp * 1000);
                    sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    return sdf.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }

            case "date_and_time":
            case "dateandtime":
                try {
                    long timestamp = Long.parseLong(answer);
                    date = new Date(timestamp * 1000);
                    sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                    return sdf.format(date);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
        }
        return answer;
    }

    /**
     * Reverses getFormatAnswer: it parses display text in the same pattern and default locale back
     * to whole Unix seconds, dropping milliseconds by integer division. Text that does not match
     * gives "". A time-only value parses onto the epoch's first day, so it carries no date of its
     * own.
     */
    private String getTimestampAnswer(String answer, FormQuestionDbModel formQuestionDbModel) {
        Date date;
        SimpleDateFormat sdf;
        switch (formQuestionDbModel.questionType.toLowerCase()) {
            case "label":
                break;
            case "time":
                try {
                    sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    date = sdf.parse(answer);
                    Log.e(TAG, "answer " + answer);
                    Log.e(TAG, "date " + sdf.parse(answer));
                    Log.e(TAG, "timestamp " + String.valueOf(date.getTime() / 1000));
                    return String.valueOf(date.getTime() / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }
            case "date":
                try {
                    sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    date = sdf.parse(answer);
                    return String.valueOf(date.getTime() / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }
            case "date_and_time":
            case "dateandtime":
                try {
                    sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                    date = sdf.parse(answer);
                    return String.valueOf(date.getTime() / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return "";
                }
        }
        return answer;
    }

    /**
     * Starts at 00:00 in a 24-hour picker, but the result is always formatted as hh:mm a in the US
     * locale. For example, hour 14 and minute 5 become "02:05 PM", which is appended after the
     * date passed in from the date picker.
     */
    private void timePickerDialog(Context context, final TextView view, final String date) {
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                cal.set(Calendar.MINUTE, selectedMinute);
                String time = sdf.format(cal.getTime());
                String str = date;
                // A null date, as sent for time-only questions, becomes "", so the text starts
                // with a space, as in " 02:05 PM".
                if (str == null)
                    str = "";
                view.setText(str + " " + time);
                Log.e(TAG, "Time Set : " + str + " " + time);
            }
        }, 0, 0, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Reads the text of each child's R.id.textview; when more than one child has one, the last one
     * wins. A null or empty group gives "".
     */
    public String getAnswer(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        String answer = "";
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TextView textView = viewGroup.getChildAt(i).findViewById(R.id.textview);
                if (textView != null) {
                    answer = textView.getText().toString();
                }
            }
        }
        return answer;
    }

    /**
     * month is 1-based: 1 gives the default locale's first short name, such as "Jan" in English.
     * 13 returns the trailing empty entry of the 13-element array, and anything outside 1 to 13
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getMonth(int month) {
        String[] months = new DateFormatSymbols().getShortMonths();
        return months[month - 1];
    }

    public ViewGroup getTextLabelView(final FormQuestionDbModel formQuestionDbModel) {
        final ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_text_label, null);
        final TextView textView = viewGroup.findViewById(R.id.textview);
        CheckBox cbUnknown = viewGroup.findViewById(R.id.cbUnknown);
        // A blank stored answer leaves the layout's initial text in place.
        if (formQuestionDbModel.answer != null && formQuestionDbModel.answer.trim().length() > 0) {
            textView.setText(formQuestionDbModel.answer);
        }
        if (formQuestionDbModel.questionType.equalsIgnoreCase("label")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        if (formQuestionDbModel.questionType.equalsIgnoreCase("date_and_time") || formQuestionDbModel.questionType.equalsIgnoreCase("dateandtime") || formQuestionDbModel.questionType.equalsIgnoreCase("time") || formQuestionDbModel.questionType.equalsIgnoreCase("date")) {
            // This runs after the stored answer is set, so "1" replaces any saved value with the
            // current time, formatted for the question type.
            if (formQuestionDbModel.current_date_time != null && formQuestionDbModel.current_date_time.equalsIgnoreCase("1")) {
                //if current date_time is enabled, show the current time in the question type's format
                textView.setText(getFormatAnswer(String.valueOf(System.currentTimeMillis() / 1000), formQuestionDbModel));
            }
            if (formQuestionDbModel.unknown != null && formQuestionDbModel.unknown.equalsIgnoreCase("1")) {
                cbUnknown.setVisibility(View.VISIBLE);
            } else {
                cbUnknown.setVisibility(View.GONE);
            }
            // The 9-filled texts are the sentinels the checkbox writes below, and a stored
            // sentinel restores the ticked state. These setChecked calls run before the change
            // listener is attached, so restoring posts no EventBus event.
            if (formQuestionDbModel.answer != null && !formQuestionDbModel.answer.isEmpty() && (formQuestionDbModel.answer.equalsIgnoreCase("99-99-9999") || formQuestionDbModel.answer.equalsIgnoreCase("99:99") || formQuestionDbModel.answer.equalsIgnoreCase("99-99-9999 99:99"))) {
                cbUnknown.setChecked(true);
                // Locked as a tick locks it, unless no box is shown to untick.
                textView.setEnabled(cbUnknown.getVisibility() != View.VISIBLE);
            } else {
                cbUnknown.setChecked(false);
            }
        } else {
            // Non-date types never show the unknown box.
            cbUnknown.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker branch clears the text before opening its dialog, so cancelling
                // leaves it empty. Label and other types do nothing on tap.
                switch (formQuestionDbModel.questionType.toLowerCase()) {
                    case "time":
                        textView.setText("");
                        // Passing null makes the written value time-only.
                        timePickerDialog(context, textView, null);
                        break;
                    case "date":
                        textView.setText("");
                        datePickerDialog(context, textView, false, formQuestionDbModel.minimum, formQuestionDbModel.maximum, formQuestionDbModel.future_date);
                        break;
                    case "date_and_time":
                    case "dateandtime":
                        textView.setText("");
                        datePickerDialog(context, textView, true, formQuestionDbModel.minimum, formQuestionDbModel.maximum, formQuestionDbModel.future_date);
                        break;
                }
            }
        });

        cbUnknown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                JsonObject jsonObject = new JsonObject();
                // Every toggle posts this object: ticking sends the sentinel text as AnswerValue,
                // and unticking sends "none".
                jsonObject.addProperty("QuestionKey", formQuestionDbModel.questionId);
                if (isChecked) {
                    // A type not listed here still gets its field disabled, but the posted object
                    // then has no AnswerValue.
                    switch (formQuestionDbModel.questionType.toLowerCase()) {
                        case "date":
                            textView.setText("99-99-9999");
                            jsonObject.addProperty("AnswerValue", "99-99-9999");
                            break;
                        case "time":
                            textView.setText("99:99");
                            jsonObject.addProperty("AnswerValue", "99:99");
                            break;
                        case "date_and_time":
                        case "dateandtime":
                            textView.setText("99-99-9999 99:99");
                            jsonObject.addProperty("AnswerValue", "99-99-9999 99:99");
                            break;
                    }
                    textView.setEnabled(false);
                } else {
                    jsonObject.addProperty("AnswerValue", "none");
                    // Unticking empties and re-enables the field, so a new value must be picked.
                    textView.setText("");
                    textView.setEnabled(true);
                }
                EventBus.getDefault().post(jsonObject);
            }
        });
        return viewGroup;
    }

    /**
     * Fails on the first child whose R.id.textview text is blank after trimming, showing a toast
     * with the question title stripped of HTML and focusing the field. For question id "25555" the
     * first non-blank child decides the result: it passes only when
     * CommonUtils.getDaysBetweenDates, given that text and today's formatted date, returns more
     * than 21. A group with no children passes.
     */
    public boolean isValid(ViewGroup viewGroup, FormQuestionDbModel formQuestionDbModel) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = viewGroup.getChildAt(i).findViewById(R.id.textview);
            if (textView != null && textView.getText().toString().trim().length() == 0) {
                CommonUtils.showToast(context, "Field should not be empty, Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
                if (textView != null) {
                    textView.requestFocus();
                }
                return false;
            } else if (formQuestionDbModel.questionId.equalsIgnoreCase("25555")) {
                long diff = CommonUtils.getDaysBetweenDates(textView.getText().toString().trim(), CommonUtils.getDateFormatSecond(System.currentTimeMillis()));
                if (diff > 21) {
                    return true;
                } else {
                    CommonUtils.showToast(context, "Date should be before 21 days., Question: " + Html.fromHtml(formQuestionDbModel.questionTitle).toString().trim(), true);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-enables and empties each child's field and unticks its box. Unticking a ticked box also
     * fires the change listener, which posts "none" on the EventBus.
     */
    public void resetAnswer(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = viewGroup.getChildAt(i).findViewById(R.id.textview);
            if (textView != null) {
                textView.setEnabled(true);
                textView.setText("");
            }
            CheckBox cbUnknown = viewGroup.getChildAt(i).findViewById(R.id.cbUnknown);
            if (cbUnknown != null) {
                cbUnknown.setChecked(false);
            }
        }
    }

    /**
     * Shows the given answer as is, without reformatting, and locks each child's field against
     * editing.
     */
    public void setPreviousAnswer(ViewGroup viewGroup, String answer) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            TextView textView = viewGroup.getChildAt(i).findViewById(R.id.textview);
            textView.setText(answer);
            textView.setEnabled(false);
        }
    }
}
