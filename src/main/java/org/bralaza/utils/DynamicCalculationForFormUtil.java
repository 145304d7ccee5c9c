/*
 * Static helpers that form-driven calculations call to do integer arithmetic on text field values
 * and to shift, split and compare dates held as text. Most date methods parse a "dd-MM-yyyy"
 * string into a Calendar or Date, adjust it with Calendar.add or by subtracting epoch
 * milliseconds, and format the result back to text, sometimes only its day, month or year part.
 * Parse failures are caught and printed, so in the Calendar-based methods a bad date leaves the
 * Calendar at the current moment instead of ending the call. The date methods build their own
 * formatter and Calendar on each call; the only static field is the log tag.
 */
package org.bralaza.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DynamicCalculationForFormUtil {

    /**
     * Log tag; only convertDateToTimestamp writes with it.
     */
    private static String TAG = DynamicCalculationForFormUtil.class.getSimpleName();

    /**
     * Folds value1 and then value2 into resultVal with operator. A null or empty value is skipped,
     * text that is not an integer throws NumberFormatException, and an operator other than + - * /
     * % returns resultVal unchanged.
     */
    public static int calculateMath(int resultVal, String operator, String value1, String value2) {
        int result = resultVal;
        switch (operator) {
            case "+":
                if (!TextUtils.isEmpty(value1)) {

                    // Both values are trimmed before parsing, so resultVal 2 with "3" and " 4 "
                    // gives 9.
                    result += Integer.parseInt(value1.trim());
                }
                if (!TextUtils.isEmpty(value2)) {
                    result += Integer.parseInt(value2.trim());
                }
                break;
            case "-":
                if (!TextUtils.isEmpty(value1)) {
                    // A zero running value is replaced by value1 instead of being subtracted from,
                    // so 0 with "10" and "3" becomes 10 and then 7.
                    if (result == 0) {
                        result = Integer.parseInt(value1);
                    } else {
                        // Otherwise the smaller number is taken from the larger, so the order of
                        // operands does not matter: 3 with "10" gives 7, as does 10 with "3", and
                        // equal values give 0.
                        if (result > Integer.parseInt(value1.trim())) {
                            result = result - Integer.parseInt(value1.trim());
                        } else {
                            result = Integer.parseInt(value1.trim()) - result;
                        }
                    }
                }
                // value2 follows the same larger-minus-smaller rule even when the running value is
                // 0, so 0 with "" and "5" gives 5.
                if (!TextUtils.isEmpty(value2)) {
                    if (result > Integer.parseInt(value2.trim())) {
                        result = result - Integer.parseInt(value2.trim());
                    } else {
                        result = Integer.parseInt(value2.trim()) - result;
                    }
                }
                break;
            case "*":
                if (!TextUtils.isEmpty(value1)) {
                    // Zero is treated as no value yet, so 0 with "4" and "5" gives 4 and then 20
                    // rather than 0.
                    if (result == 0) {
                        result = Integer.parseInt(value1);
                    } else {
                        result = result * Integer.parseInt(value1.trim());
                    }
                }
                if (!TextUtils.isEmpty(value2)) {
                    result = result * Integer.parseInt(value2.trim());
                }
                break;
            case "/":
                if (!TextUtils.isEmpty(value1)) {
                    // As with * and -, a zero start takes value1 as the dividend: 0 with "7" and
                    // "2" gives 7 and then 3 by integer division. A zero divisor throws
                    // ArithmeticException.
                    if (result == 0) {

                        result = Integer.parseInt(value1);
                    } else {

                        result = result / Integer.parseInt(value1.trim());
                    }
                }
                if (!TextUtils.isEmpty(value2)) {
                    result = result / Integer.parseInt(value2.trim());
                }
                break;
            case "%":
                if (!TextUtils.isEmpty(value1)) {
                    // There is no zero-start rule here, so 0 % n stays 0. 17 with "5" and "" gives
                    // 2, and a zero operand throws ArithmeticException.
                    result = result % Integer.parseInt(value1.trim());
                }
                if (!TextUtils.isEmpty(value2)) {
                    result = result % Integer.parseInt(value2.trim());
                }
                break;

        }
        return result;
    }


    /**
     * months carries the "dd-MM-yyyy" date and days carries the day offset, where an empty or
     * missing offset counts as 0 days. valueTo comes back unchanged when months is empty or the
     * operator is neither "+" nor "-".
     */
    public static String calculateCalendar(String valueTo, String operator, String months, String days) {
        String result = valueTo;
        switch (operator) {
            case "+":
                if (!TextUtils.isEmpty(months)) {
                    // The date text goes to getAddDayDate. After trimming, days must be an
                    // integer, or Integer.parseInt throws.
                    result = getAddDayDate(months, TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days.trim()));
                }
                break;
            case "-":
                if (!TextUtils.isEmpty(months)) {
                    result = getSubDayDate(months, TextUtils.isEmpty(days) ? 0 : Integer.parseInt(days.trim()));
                }
                break;
        }
        return result;
    }

    /**
     * Turns "EEE, dd MMM yyyy" text into whole seconds since the epoch, returned as a string. Day
     * and month names are read in the device locale. The unit and pattern match what getDate
     * reads. Null, empty or unparseable input gives an empty string.
     */
    public static String convertDateToTimestamp(String date) {
        String timestamp="";
        Log.e(TAG,""+date);
        if (date != null && date.length() > 0) {
            Date mDate = null;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
                mDate = dateFormat.parse(date);
                System.out.println("TimeStamp is " + mDate.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // mDate stays null when parsing fails, which keeps the result empty.
            if (mDate != null) {
                timestamp = String.valueOf(mDate.getTime() / 1000L);
            }

        }
        return timestamp;
    }

    /**
     * Parses a "dd-MM-yyyy" date, moves it by days (a negative count moves back) and formats it
     * the same way. Calendar.add carries over into month and year, so "28-02-2021" plus 1 gives
     * "01-03-2021". If parsing fails, the Calendar keeps the current time and the offset is
     * applied to today.
     */
    public static String getAddDayDate(String selectedDate, int days) {
        // SimpleDateFormat parses leniently by default, so out-of-range fields roll over and
        // "32-01-2021" reads as 1 February 2021.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, days);
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }



    /**
     * Counts whole years from date1 to date2. Both dates are "dd-MM-yyyy", except that a date2
     * with no '-' is read as epoch milliseconds. Every exception while reading them is caught, so
     * a bad date falls back to the current time.
     */
    public static String getAgeBetWeenDates(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            dob.setTime(sdf.parse(date1));
            // The dash test picks the reading: "0" becomes the epoch instant, while "01-03-2020"
            // is parsed as a date.
            today.setTime(!date2.contains("-") ? new Date(Long.parseLong(date2)) : sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        // One year is dropped when date2's month and day have not reached date1's: 10-06-2000 to
        // 01-03-2020 gives 19.
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) age--;
        return String.valueOf(age);
    }

    /**
     * Returns the parsed "dd-MM-yyyy" date at local midnight, or the current time when parsing
     * fails. Each call returns a new Calendar, so the caller may change it.
     */
    public static Calendar getCalendar(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cSchedStartCal;
    }

    /**
     * Reads s as seconds since the epoch and formats it as "EEE, dd MMM yyyy". The value is
     * multiplied by 1000 because Calendar works in milliseconds. Any failure, such as non-numeric
     * text, returns an empty string.
     */
    public static String getDate(String s) {
        try {
            long milliSeconds = Long.parseLong(s) * 1000;

            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(milliSeconds);
            return DateFormat.format("EEE, dd MMM yyyy", calendar).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Subtracts date1 from date2 and passes the difference to getDateFormate, which reads it as
     * epoch milliseconds. The text is therefore the date that lies that far after the epoch in the
     * device time zone. If either date fails to parse, millis stays 0.
     */
    public static String getDateBetweenDates(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date dob = null;
        Date today = null;
        long millis = 0;
        try {
            dob = sdf.parse(date1);
            today = sdf.parse(date2);
            millis = today.getTime() - dob.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dateString = getDateFormate(String.valueOf(millis));


        return dateString;
    }

    /**
     * Reads s as milliseconds since the epoch, not seconds as in getDate, and formats it as
     * "dd-MM-yyyy". Failures return an empty string.
     */
    public static String getDateFormate(String s) {
        try {

            long timestamp = Long.parseLong(s);

            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTimeInMillis(timestamp);
            String date = DateFormat.format("dd-MM-yyyy", calendar).toString();

            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shifts the date like getAddDayDate but returns only the two-digit day of month: "30-01-2021"
     * plus 3 gives "02".
     */
    public static String getDayByAddDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, days);
        sdf = new SimpleDateFormat("dd");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Moves the date back by days and returns the two-digit day: "02-03-2021" minus 2 gives "28".
     */
    public static String getDayBySubDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, -days);
        sdf = new SimpleDateFormat("dd");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Returns the two-digit day of a "dd-MM-yyyy" date, or of today if the date fails to parse.
     */
    public static String getDayFromDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf = new SimpleDateFormat("dd");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Returns the signed day count from date1 to date2, with date2 read as in getAgeBetWeenDates.
     * Dividing by a float day length and rounding lets a 23- or 25-hour day across a
     * daylight-saving change still count as one. Only ParseException is caught here, so a
     * non-numeric date2 without a dash throws NumberFormatException.
     */
    public static String getDaysAgeBetWeenDates(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            dob.setTime(sdf.parse(date1));
            today.setTime(!date2.contains("-") ? new Date(Long.parseLong(date2)) : sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long time = today.getTimeInMillis() - dob.getTimeInMillis();
        long days = Math.round(time / (1000 * 60 * 60 * 24f));
        return String.valueOf(days);
    }

    /**
     * Counts whole days from date1 to date2 via getUnitBetweenDates, which truncates, so any part
     * day is dropped. A date2 before date1 gives a negative count, and a parse failure returns 0.
     */
    public static long getDaysBetweenDates(String date1, String date2) {
        long days = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Date dob = myFormat.parse(date1);
            Date today = myFormat.parse(date2);
            days = getUnitBetweenDates(dob, today, TimeUnit.DAYS);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        return days;
    }

    /**
     * Counts whole years between the dates as getAgeBetWeenDates does, then multiplies by 12.
     * Months past the last full year are not added, so 10-06-2000 to 01-09-2001 gives "12".
     */
    public static String getMonthAgeBetWeenDates(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        try {
            dob.setTime(sdf.parse(date1));
            today.setTime(!date2.contains("-") ? new Date(Long.parseLong(date2)) : sdf.parse(date2));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int age = (today.get(Calendar.YEAR) - dob.get(Calendar.YEAR));
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) age--;
        return String.valueOf(age * 12);
    }

    /**
     * Returns the month of the shifted date as short text in the default locale, e.g. "Mar" in
     * English for "30-01-2021" plus 30.
     */
    public static String getMonthByAddDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, days);
        sdf = new SimpleDateFormat("MMM");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Moves the date back by days and returns the short month name: "01-03-2021" minus 1 gives
     * "Feb" in English.
     */
    public static String getMonthBySubDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, -days);
        sdf = new SimpleDateFormat("MMM");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Returns the month as a two-digit number such as "03", unlike the month-name text of the two
     * methods above.
     */
    public static String getMonthFromDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdf = new SimpleDateFormat("MM");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Moves the date back by days and formats it as "dd-MM-yyyy": "01-01-2021" minus 1 gives
     * "31-12-2020".
     */
    public static String getSubDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, -days);
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Returns the signed gap from startDate to endDate in the given unit. TimeUnit.convert
     * truncates toward zero, so 47 hours counts as 1 day.
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        long timeDiff = endDate.getTime() - startDate.getTime();
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the year of the shifted date: "31-12-2020" plus 1 gives "2021".
     */
    public static String getYearByAddDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, days);
        sdf = new SimpleDateFormat("yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Returns the year after moving back by days: "01-01-2021" minus 1 gives "2020".
     */
    public static String getYearBySubDayDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.DAY_OF_MONTH, -days);
        sdf = new SimpleDateFormat("yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Unlike the methods above, the count named days moves the date by whole years: "15-06-2020"
     * with 3 gives "2017".
     */
    public static String getYearBySubYearDate(String selectedDate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cSchedStartCal.add(Calendar.YEAR, -days);
        sdf = new SimpleDateFormat("yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }

    /**
     * Counts whole years from a "yyyy-MM-dd" date to now, dropping one year until this year's
     * month and day are reached. This pattern differs from the "dd-MM-yyyy" used by the other
     * helpers. Unparseable text returns 0.
     */
    public static int getYearCountFromCurrent(String dateOfBirth) {
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        Date birthDate = null;
        try {
            birthDate = formate.parse(dateOfBirth);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (birthDate == null) {
            return 0;
        }

        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTime(birthDate);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * Returns the four-digit year of a "dd-MM-yyyy" date, or the current year when parsing fails.
     */
    public static String getYearFromDate(String selectedDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Calendar cSchedStartCal = Calendar.getInstance();
        try {
            cSchedStartCal.setTime(sdf.parse(selectedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf = new SimpleDateFormat("yyyy");
        return sdf.format(cSchedStartCal.getTime());
    }
}
