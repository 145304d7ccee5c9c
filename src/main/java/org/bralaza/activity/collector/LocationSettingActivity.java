/*
 * Lets the user pick one location filter type from a resource list and hands the choice to
 * LocationFilterActivity. On each resume the radio group is rebuilt from the string array, with
 * the position saved in AppSession checked again. Checking a button saves its index, turns the
 * filter on and starts the filter screen for a result. The isAllClear flag tells user choices
 * apart from clearCheck calls made by the All Clear button or after a cancelled filter screen, so
 * that clearing never starts the filter screen. The footer shows the user, the last sync time and
 * the form-version state, and an idle logout timer runs while the screen is in front.
 */
package org.bralaza.activity.collector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityLocationSettingBinding;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class LocationSettingActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, LogOutTimerUtil.LogOutListener {
    private ActivityLocationSettingBinding binding;
    private Context mContext;
    private AppSession appSession;
    private String strProjectId, strActivityId, strSubjectId;
    /**
     * Labels from the facility_based array; a button's index here is also its view id and the
     * position saved in AppSession.
     */
    private String[] strLocation;
    /**
     * True while a programmatic clear is under way; onCheckedChanged then skips navigation and
     * resets the flag once it sees checkedId -1.
     */
    private boolean isAllClear = false;

    /**
     * Compares the version stored in preferences under the project id with the one in
     * ProjectFormVersionTable for this user: equal values show (OK), anything else shows (UPDATE).
     * An exception is only logged, and the footer keeps the text setIds wrote.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable mDb = new ProjectFormVersionTable(mContext);
            String strFormVersion = mDb.getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strFormVersion)) {
                String strOk = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strOk);
            } else {
                String strUpdate = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\n" + "Form Version: " + strFormVersion + " (UPDATE)";
                // highlight the word UPDATE in red
                Spannable spannable = new SpannableString(strUpdate);
                String[] words = strUpdate.split(" ");
                for (int i = 0; i < words.length; i++) {
                    // Only the word (UPDATE) matches; stripping its parentheses leaves UPDATE, and
                    // the first index of that text bounds the red span, so the parentheses stay
                    // uncoloured.
                    if (words[i].equalsIgnoreCase("(UPDATE)")) {
                        String[] strArr = words[i].split("\\(")[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strUpdate.indexOf(strArr[0]), strUpdate.indexOf(strArr[0]) + strArr[0].length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentValue() {
        // Each field is set only when its extra is present; a missing extra leaves the field null.
        if (getIntent() != null && getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent() != null && getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent() != null && getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
    }

    private void setFilteration() {
        // The listener is removed while the buttons are rebuilt, so re-checking the saved button
        // cannot start the filter screen; it is attached again at the end.
        binding.rgLocation.setOnCheckedChangeListener(null);
        if (binding.rgLocation.getChildCount() > 0) {
            binding.rgLocation.removeAllViews();
        }
        strLocation = mContext.getResources().getStringArray(R.array.facility_based);
        for (int i = 0; i < strLocation.length; i++) {
            RadioButton rdLocation = new RadioButton(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            rdLocation.setLayoutParams(params);

            // A missing or empty saved position leaves every button unchecked; otherwise the
            // button whose index matches is checked, so a saved "2" checks the third label.
            if (appSession.getLocationSettingPosition() != null && !appSession.getLocationSettingPosition().equalsIgnoreCase("") && Integer.parseInt(appSession.getLocationSettingPosition()) == i) {
                rdLocation.setChecked(true);
            }
            // Using the index as the id lets onCheckedChanged store checkedId directly as the
            // saved position.
            rdLocation.setId(i);
            rdLocation.setText(strLocation[i]);
            binding.rgLocation.addView(rdLocation);

        }
        binding.rgLocation.setOnCheckedChangeListener(this);
        binding.btnAllClear.setOnClickListener(this);
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.select_filter_location);
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    private void setIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.btnAllClear.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
    }

    @Override
    public void doLogout() {
        // Logout callback handed to LogOutTimerUtil; it only sends an interact_user broadcast.
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the filter screen; a confirmed filter closes this screen as well.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
        // A cancel from any request clears the group; raising the flag first keeps clearCheck from
        // relaunching the filter screen, while the saved position in AppSession is left as it was.
        if (resultCode == RESULT_CANCELED) {
            isAllClear = true;
            binding.rgLocation.clearCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location_setting);
        mContext = this;
        appSession = new AppSession(this);
        // Unregistered in onDestroy, so String events arrive at onEventMainThread for the whole
        // life of the activity, including while it is paused.
        EventBus.getDefault().register(this);
        setIds();
        getIntentValue();
        setHeader();
        // Runs after setIds, so its footer text replaces the plain logged-in line.
        getFormVersion();
    }

    @Subscribe
    public void onEventMainThread(String strField) {
        if (strField != null && strField.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the screen is paused the cookie is zero and the timer is stopped; onResume stamps
        // the current time and restarts the timer.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the checked button follows the saved position after
        // returning from the filter screen.
        setFilteration();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch or key event restarts the idle timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!isAllClear) {
            // Saves the index and turns the filter on before the filter screen starts.
            appSession.setLocationSettingPosition(String.valueOf(checkedId));
            appSession.setFilter(true);
            RadioButton radioButton = group.findViewById(checkedId);
            Intent intent = new Intent(this, LocationFilterActivity.class);
            intent.putExtra("project_id", strProjectId);
            if (radioButton != null && radioButton.getText() != null && !radioButton.getText().toString().equalsIgnoreCase(""))
                intent.putExtra("location_hiererchy", radioButton.getText().toString());
            // base_type is facility_based only when the label reads Facility, ignoring case; any
            // other label, or no button found, sends location_based.
            intent.putExtra("base_type", radioButton != null && radioButton.getText().toString().equalsIgnoreCase("Facility") ? "facility_based" : "location_based");
            startActivityForResult(intent, 100);
        } else {
            // A clear reports checkedId -1, which ends the programmatic clear and lets later user
            // choices through.
            if (checkedId == -1) {
                isAllClear = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClear:
                // Empties the saved position and turns the filter off, then clears the group with
                // isAllClear raised so that no filter screen opens.
                appSession.setLocationSettingPosition("");
                appSession.setFilter(false);
                isAllClear = true;
                binding.rgLocation.clearCheck();
                Toast.makeText(mContext, getResources().getString(R.string.reset_filter_setting), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
