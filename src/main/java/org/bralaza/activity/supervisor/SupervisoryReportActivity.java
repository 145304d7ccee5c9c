/*
 * An Android screen that lets a supervisor request a field report for one project, either for a
 * weekday chosen in a spinner or for a start–end date range picked in two date dialogs. onCreate
 * binds the views and right away sends a first report request with whatever filters are empty at
 * that point; each later request is sent from the search button once checkValidation passes. A
 * Retrofit callback fills the shared list that the RecyclerView adapter displays and hands the
 * adapter the summed stakeholder counts. Picking a day clears both date fields, and setting either
 * date clears the day, so only one filter is filled in after the user's last choice. Lifecycle
 * hooks pair EventBus registration and the logout timer with the session cookie.
 */
package org.bralaza.activity.supervisor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.adapter.supervisor.SupervisorReportAdapter;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.requestModel.SupervisoryReportRequest;
import org.bralaza.serviceModel.SupervisoryReportListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SpinnerWithHint;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

public class SupervisoryReportActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private ImageView ivBack;
    private TextView tvDaily,tvHeader,tvSearch,tvLastSync,tvLogin,tvTime,tvFrom,tvTo;
    private Context mContext;
    private AppSession appSession;
    private LinearLayout llMainView;
    private SimpleDateFormat sdfStartDate;
    /**
     * Both date listeners write into this one calendar, so each picker opens on the last date
     * chosen in either dialog.
     */
    private Calendar mCalender;
    /**
     * Listeners for the start and end pickers; both are created in onCreate before any click can
     * open a dialog.
     */
    private DatePickerDialog.OnDateSetListener startDate, endDate;
    private TextView tvStartDate,tvEndDate;
    private SpinnerWithHint spDays;
    private String[] arlDays = {"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
    private String strProjectId;
    private RecyclerView rvReport;
    private LinearLayoutManager mLayoutManager;
    private SupervisorReportAdapter mAdapter;
    private List<SupervisoryReportListModel> arrSupervisory = new ArrayList<>();
    private String TAG = SupervisoryReportActivity.class.getSimpleName();
    /**
     * Day sent as the daily filter; empty means no day filter. It is cleared whenever a valid date
     * is set, and replaced when a spinner item is picked.
     */
    private String weekDays = "";
    /**
     * All three counters start at 0 as int fields and are reset before each response is summed.
     */
    private int subintCompleted,subintPending,subintRegistered = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_report);
        mContext = this;
        mCalender = Calendar.getInstance();
        appSession = new AppSession(mContext);
        // Registered here and unregistered in onDestroy, so the subscriber below gets events only
        // while the activity exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        // getIds must run first because the later calls use the views it looks up; getFormVersion
        // then overwrites the login text that getIds set.
        getIds();
        getRecyclerView();
        setHeader();
        getFormVersion();
        // The listener subtracts one from the position, so position 1 maps to arlDays[0],
        // "Sunday", and position 7 to "Saturday".
        spDays.setHint("Please select day");
        spDays.setObjects(arlDays);
        // The same pattern is used in isDateAfter, so text written with this format can be parsed
        // back there for comparison.
        sdfStartDate = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.getDefault());
        startDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setStartDate();
            }
        };
        endDate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                mCalender.set(Calendar.YEAR, year);
                mCalender.set(Calendar.MONTH, monthOfYear);
                mCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setEndDate();
            }
        };

        spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a day empties both date fields, so the request uses only the day, and
                // checkValidation's first check sees empty fields with a non-empty day and passes.
                weekDays = arlDays[i - 1];
                tvStartDate.setText("");
                tvEndDate.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Subscribe
    public void onEventMainThread(final String response) {
        // Only the exact string "interact_user" (case ignored) opens the password re-entry dialog;
        // any other String event is ignored.
        if (response != null && response.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    private void getIds(){
        rvReport = (RecyclerView) findViewById(R.id.rvReport);
        tvEndDate = (TextView) findViewById(R.id.tvEndDate);
        tvStartDate = (TextView) findViewById(R.id.tvStartDate);
        spDays = (SpinnerWithHint) findViewById(R.id.spDays);
        tvHeader = (TextView)findViewById(R.id.tv_header);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        tvDaily = (TextView)findViewById(R.id.tvDaily);
        tvFrom = (TextView)findViewById(R.id.tvFrom);
        tvTo = (TextView)findViewById(R.id.tvTo);
        tvLogin = (TextView)findViewById(R.id.tvLogin);
        tvLastSync = (TextView)findViewById(R.id.tvLastSync);
        tvTime = (TextView)findViewById(R.id.tvTime);
        tvSearch = (TextView)findViewById(R.id.tv_search);
        llMainView = (LinearLayout)findViewById(R.id.llMainView);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        tvDaily.setTypeface(CommonUtils.setFontText(mContext));
        tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        tvFrom.setTypeface(CommonUtils.setFontText(mContext));
        tvTo.setTypeface(CommonUtils.setFontText(mContext));
        tvFrom.setTypeface(CommonUtils.setFontText(mContext));
        tvStartDate.setTypeface(CommonUtils.setFontButton(mContext));
        tvEndDate.setTypeface(CommonUtils.setFontButton(mContext));
        // The login text set here is replaced by getFormVersion when no exception is thrown there.
        tvTime.setText(appSession.getLastSync());
        tvLogin.setText(getResources().getString(R.string.logged_in) +" "+appSession.getFirstName());
    }

    private void getRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext);
        rvReport.setLayoutManager(mLayoutManager);
        mLayoutManager.setItemPrefetchEnabled(false);
        mLayoutManager.setItemPrefetchEnabled(true);
        mAdapter = new SupervisorReportAdapter(mContext, arrSupervisory);
        rvReport.setAdapter(mAdapter);
        // The first request runs during onCreate with no day and empty date fields, so it sends
        // empty filters without going through checkValidation.
        if(CommonUtils.isOnline(mContext)) {
            supervisoryListService();
        }else {
            CommonUtils.showToast(mContext, mContext.getString(R.string.please_check_internet),true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvStartDate:
                // The dialog opens on the date currently held in mCalender, which is today unless
                // a date was already picked.
                DatePickerDialog datePickerDialogFrom = new DatePickerDialog(this, R.style.DialogTheme, startDate, mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH));
                datePickerDialogFrom.show();
                break;
            case R.id.tvEndDate:
                DatePickerDialog datePickerDialogTo = new DatePickerDialog(this, R.style.DialogTheme, endDate, mCalender.get(Calendar.YEAR), mCalender.get(Calendar.MONTH), mCalender.get(Calendar.DAY_OF_MONTH));
                datePickerDialogTo.show();
                break;
            case R.id.tv_search:
                // A request is sent only when validation passes and the device is online;
                // otherwise a snackbar or toast is the only result.
                if (checkValidation()) {
                    if(CommonUtils.isOnline(mContext)) {
                        supervisoryListService();
                    }else {
                        CommonUtils.showToast(mContext, mContext.getString(R.string.please_check_internet),true);
                    }
                }
                break;
        }
    }

    /**
     * Returns true when the end date is the same day as the start or later. Any parse failure,
     * such as the placeholder text, is caught and yields false.
     */
    private static boolean isDateAfter(String startDate, String endDate) {
        boolean flag = false;
        try {
            String myFormatString = "EEE, dd MMM yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString, Locale.getDefault());
            Date date1 = df.parse(endDate);
            Date startingDate = df.parse(startDate);
            df.setTimeZone(TimeZone.getDefault());
            if (date1.after(startingDate) || date1.equals(startingDate)) {
                flag = true;
            }

        } catch (Exception e) {

        }
        return flag;
    }

    private void setStartDate() {
        // A picked start date drops the weekday filter so the request uses the range.
        weekDays = "";
        tvStartDate.setText(sdfStartDate.format(mCalender.getTime()));
        // The order is only checked when the end field is not empty and no longer reads "End Date"
        // (case ignored). An end date earlier than the new start is reset to the placeholder.
        if(tvEndDate.getText().toString().trim().length() > 0 && !tvEndDate.getText().toString().trim().equalsIgnoreCase("End Date")) {
            if (!isDateAfter(tvStartDate.getText().toString().trim(), tvEndDate.getText().toString().trim())) {
                Toast.makeText(mContext, "Please select valid end date.", Toast.LENGTH_SHORT).show();
                tvEndDate.setText(getString(R.string.end_date));
            }
        }
    }

    private void setEndDate() {
        // Unlike setStartDate, this compares against "Start date" and does not check for an empty
        // start field.
        if (tvStartDate.getText().toString().trim().equalsIgnoreCase("Start date")) {
            Toast.makeText(mContext, "Please select start date.", Toast.LENGTH_SHORT).show();
        } else {
            // The new end date is formatted first so both sides go through the same format before
            // parsing; picking the same day as the start is accepted because equality counts as
            // valid.
            if (isDateAfter(tvStartDate.getText().toString().trim(), sdfStartDate.format(mCalender.getTime())))
            {
                weekDays = "";
                tvEndDate.setText(sdfStartDate.format(mCalender.getTime()));
            } else {
                // An end date before the start is not kept; the field goes back to the end-date
                // placeholder.
                tvEndDate.setText(getString(R.string.end_date));
                Toast.makeText(mContext, "Please select valid end date.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with action "interact_user" when the logout timer fires; the
        // EventBus subscriber above listens for the same word, but it receives String events
        // posted to EventBus.
        Intent intent = new Intent("interact_user");
        sendBroadcast(intent);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the logout countdown.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cookie 0 while paused and the current time in onResume; the timer is stopped and started
        // in step with it.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    private void setHeader() {
        tvHeader.setText(R.string.field_report_online);
        // The back arrow is hidden on this screen.
        ivBack.setVisibility(View.GONE);
    }

    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            // The form version stored in the local table for this user and project is compared
            // with the preference saved under the project id; a match shows "(OK)", anything else
            // shows " (UPDATE)".
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion
                        + "(OK)";
                tvLogin.setText(text);
            } else {
                String text = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName()
                        + "\nForm Version: " + formVersion
                        + " (UPDATE)";
                Spannable word = new SpannableString(text);
                String textSpan[] = text.split(" ");
                // colour the word UPDATE red inside the login text
                for (int i = 0; i < textSpan.length; i++) {
                    if (textSpan[i].equalsIgnoreCase("(UPDATE)")) {
                        String textSpan1 = textSpan[i].split("\\(")[1];
                        String textSpan2 = textSpan1.split("\\)")[0];
                        // For the token "(UPDATE)" the two splits leave "UPDATE", six characters;
                        // the span covers its first occurrence in the text, so only those six
                        // letters turn red.
                        word.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(textSpan2), text.indexOf(textSpan2) + textSpan2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tvLogin.setText(word);
            }

        } catch (Exception e) {
            // On any exception the login line keeps the text set in getIds.
            e.printStackTrace();
        }
    }

    private void supervisoryListService() {
        // The progress dialog is dismissed in both onResponse and onFailure, so it closes whether
        // the call succeeds or fails.
        final ProgressDialog dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        SupervisoryReportRequest mSupervisoryRequest = new SupervisoryReportRequest();
        mSupervisoryRequest.user_id = appSession.getUserId();
        mSupervisoryRequest.project_id = strProjectId;
        mSupervisoryRequest.role_id = appSession.getRoleId();
        // The day and both date strings are sent as they stand: an empty day when a range is used,
        // and date text converted by convertDateToTimestamp.
        mSupervisoryRequest.daily = weekDays;
        mSupervisoryRequest.from = CommonUtils.convertDateToTimestamp(tvStartDate.getText().toString().trim());
        mSupervisoryRequest.to = CommonUtils.convertDateToTimestamp(tvEndDate.getText().toString().trim());
        Call<ApiResponse> callSupervisory = ApiExecutor.getApiService(mContext).apiSupervisoryReport(mSupervisoryRequest);
        System.out.println("API url ---" + callSupervisory.request().url());
        System.out.println("API request  ---" + new Gson().toJson(mSupervisoryRequest));
        // enqueue runs the call off the main thread, and Retrofit delivers these callbacks on the
        // main thread on Android, so they can touch the views directly.
        callSupervisory.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> reply) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The list is emptied before the body is checked, so an empty result set or a
                // failed response leaves no rows from the last search in the list.
                arrSupervisory.clear();
                // totals are computed from this response only
                subintRegistered = 0;
                subintPending = 0;
                subintCompleted = 0;
                System.out.println("API Data" + new Gson().toJson(reply.body()));
                if (reply.body() != null) {
                    if (reply.body().responseCode != null && reply.body().responseCode.equalsIgnoreCase("200")) {
                        if (reply.body().result != null && reply.body().result.size() > 0) {
                            arrSupervisory.addAll(reply.body().result);
                            for (int finIndex = 0 ; finIndex < arrSupervisory.size();finIndex++){
                                // Null or empty count strings are skipped; for example rows with
                                // registered values "3", "" and "5" sum to 8.
                                if(arrSupervisory.get(finIndex).stakeholder_registered  != null && (arrSupervisory.get(finIndex).stakeholder_registered.length()>0)) {
                                    subintRegistered += Integer.parseInt(arrSupervisory.get(finIndex).stakeholder_registered);
                                }
                                if(arrSupervisory.get(finIndex).stakeholder_pending  != null && (arrSupervisory.get(finIndex).stakeholder_pending.length()>0)) {
                                    subintPending += Integer.parseInt(arrSupervisory.get(finIndex).stakeholder_pending);
                                }
                                if(arrSupervisory.get(finIndex).stakeholder_complete  != null && (arrSupervisory.get(finIndex).stakeholder_complete.length()>0)) {
                                    subintCompleted += Integer.parseInt(arrSupervisory.get(finIndex).stakeholder_complete);
                                }
                            }
                            // refresh is called only when the result has rows; with an empty
                            // result the adapter is just told the list changed.
                            mAdapter.refresh(subintRegistered,subintPending,subintCompleted);
                        }
                       mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-200 code shows the server message only if one is present;
                        // otherwise nothing is shown.
                        if (reply.body().responseMessage != null) {
                            CommonUtils.setSnackbar(llMainView, reply.body().responseMessage);
                        }
                    }
                } else {
                    // A null body, such as an HTTP error reply, shows the generic
                    // server-not-responding message.
                    CommonUtils.setSnackbar(llMainView, getString(R.string.server_not_responding));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network failure is only printed to standard output; no message reaches the
                // user.
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    /**
     * Fails when no day is chosen and both fields are empty. It also fails when the start is set but the end is empty
     * or still reads "End Date" (case ignored). An empty start with a non-empty end passes.
     */
    private boolean checkValidation() {
        // The first check also passes when a day is chosen, so a day search needs no dates.
        boolean flag = true;
        if (weekDays.length() == 0 && (tvStartDate.getText().toString().length() == 0) && (tvEndDate.getText().toString().length() == 0)) {
            Snackbar.make(tvStartDate, "Select start date", Snackbar.LENGTH_SHORT).show();
            flag = false;
        } else if ((tvStartDate.getText().toString().trim().length() > 0) && ((tvEndDate.getText().toString().trim().length() == 0) || (tvEndDate.getText().toString().trim().equalsIgnoreCase("End Date")))) {
            Snackbar.make(tvEndDate, "Select end date", Snackbar.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

}
