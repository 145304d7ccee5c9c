/*
 * Shows a supervisor the stored details of one stakeholder to confirm before moving on to a form.
 * Extras from the launching intent fill the id and status fields. A local table then supplies
 * detail rows for the session user, stakeholder, language and role: their answer data fills the
 * list, and the first row's location is shown as labelled lines. The Next button routes by
 * supervisor consent status and QC type and then closes the screen, while the not-tracked button
 * opens a confirmation whose result can also close it. Resume and every user interaction start a
 * logout timer, which pause stops.
 */
package org.bralaza.activity.supervisor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.adapter.supervisor.ConfirmStakeholderAdapter;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.databinding.ActivityConfirmStakeholderBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.LocationModel;
import org.bralaza.model.StakeholderModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Serves as the click listener for its own buttons and is handed to LogOutTimerUtil as the
 * LogOutListener, so both callbacks come back to this instance.
 */
public class ConfirmStakeholderActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener{

    private static String TAG = ConfirmStakeholderActivity.class.getSimpleName();
    ActivityConfirmStakeholderBinding binding;
    private AppSession appSession;
    private Context mContext;
    private String strSubjectId, strStakeHolderId, strProjectId, strActivityId, strFormId;
    private String strLocationName, strLocationId;
    private List<AnswerFormData> arrQuesForm = new ArrayList<>();
    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<FormListModel> arrForm = new ArrayList<>();
    private ConfirmStakeholderAdapter mAdapter;
    private ListView lvList;
    /**
     * Shared by the Next branches in onClick; each branch builds a new Intent here before starting
     * it.
     */
    Intent intent;
    private String strQcType, strBatchId, strTransferOut;
    private String strHouseHoldStatus;
    private String strRefusalStatus;
    /**
     * Both stay 0 when their extras are absent. Only intConsentSupervisor is read in this class,
     * and it decides the Next route.
     */
    private int intConsentCollector=0,intConsentSupervisor=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_confirm_stakeholder);
        mContext = this;
        appSession = new AppSession(this);
        // Registration lets onEventMainThread receive posted strings; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The intent values must be read first, because getFormVersion and getFromDB query by the
        // project and stakeholder ids they set. getIds binds lvList and writes a plain login
        // footer, which getFormVersion then replaces.
        getIntentValues();
        getIds();
        getFormVersion();
        // The adapter wraps arrQuesForm itself, so getFromDB refills that same list and only needs
        // notifyDataSetChanged. The adapter must therefore exist before getFromDB runs.
        mAdapter = new ConfirmStakeholderAdapter(mContext, arrQuesForm);
        lvList.setAdapter(mAdapter);
        getFromDB();
    }

    /**
     * Compares the version stored in preferences under the project id with the one the table
     * returns for this user and project. A match appends "(OK)"; anything else appends "(UPDATE)".
     * Any exception is printed and leaves the footer as getIds set it.
     */
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String strValue = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(strValue)) {
                binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strValue + "(OK)");
            } else {
                // Stored version differs: show the footer with "UPDATE" highlighted in red
                String strUpdate = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strValue + " (UPDATE)";
                Spannable spannable = new SpannableString(strUpdate);
                // Worked example: splitting on spaces yields the token "(UPDATE)". Splitting that
                // on "(" gives "" and "UPDATE)", and splitting the second part on ")" gives
                // "UPDATE". The red span therefore covers the 6 characters from the first index of
                // "UPDATE", leaving the parentheses uncoloured.
                String strArr[] = strUpdate.split(" ");

                for (int i = 0; i < strArr.length; i++) {
                    if (strArr[i].equalsIgnoreCase("(UPDATE)")) {
                        String strValueUpdate = strArr[i];
                        String strInesurity[] = strValueUpdate.split("\\(");
                        String strInesurity1[] = strInesurity[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), strUpdate.indexOf(strInesurity1[0]), strUpdate.indexOf(strInesurity1[0]) + strInesurity1[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

                binding.llFooter.tvLogin.setText(spannable);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces arrQuesForm with one AnswerFormData per detail row, in table order. When the table
     * returns no rows, the list and tvState keep their initial state and the adapter is not
     * notified.
     */
    private void getFromDB() {
        List<StakeholderModel> subjectsList = new ArrayList<>();
        StakeholderViewDetailTable table = new StakeholderViewDetailTable(mContext);
        subjectsList.addAll(table.getStakeholderViewDetail(appSession.getUserId(), strStakeHolderId,appSession.getUserLanguageId(),appSession.getRoleId()));
        if (subjectsList.size() > 0) {
            arrQuesForm.clear();
            for (int i = 0; i < subjectsList.size(); i++) {
                arrQuesForm.add(subjectsList.get(i).answerFormData);
            }
            List<String> arrState = new ArrayList<>();
            // Only the first row's locationName is used; a null or empty name hides tvState
            // entirely.
            if (subjectsList.get(0).locationName != null && subjectsList.get(0).locationName.length() > 0) {
                binding.tvState.setVisibility(View.VISIBLE);
                // Comma-separated parts map in order to state, district, block, village and
                // subunit. For example, "A,B,C" gives three lines: State A, District B, Block C.
                // String.split drops trailing empty parts, so "A,B," counts as two parts.
                String[] token = subjectsList.get(0).locationName.split(",");
                Collections.addAll(arrState, token);
            } else {
                binding.tvState.setVisibility(View.GONE);
            }

            if (arrState.size() > 0) {
                // The text chosen depends only on the number of parts, so every pass of this loop
                // sets the same text. A name with more than five parts matches no branch, so no
                // text is set here.
                for (int i = 0; i < arrState.size(); i++) {
                    if (arrState.size() == 1 && arrState.get(0) != null && arrState.get(0).length() > 0) {
                        binding.tvState.setText(getString(R.string.state) + " : " + arrState.get(0));
                    } else if (arrState.size() == 2 && arrState.get(1) != null && arrState.get(1).length() > 0) {
                        binding.tvState.setText(getString(R.string.state) + " : " + arrState.get(0) + "\n" + getString(R.string.district) + " : " + arrState.get(1));
                    } else if (arrState.size() == 3 && arrState.get(2) != null && arrState.get(2).length() > 0) {
                        binding.tvState.setText(getString(R.string.state) + " : " + arrState.get(0) + "\n" + getString(R.string.district) + " : " + arrState.get(1) + "\n" + getString(R.string.block) + " : " + arrState.get(2));
                    } else if (arrState.size() == 4 && arrState.get(3) != null && arrState.get(3).length() > 0) {
                        binding.tvState.setText(getString(R.string.state) + " : " + arrState.get(0) + "\n" + getString(R.string.district) + " : " + arrState.get(1) + "\n" + getString(R.string.block) + " : " + arrState.get(2) + "\n" + getString(R.string.village) + " : " + arrState.get(3));
                    } else if (arrState.size() == 5 && arrState.get(4) != null && arrState.get(4).length() > 0) {
                        binding.tvState.setText(getString(R.string.state) + " : " + arrState.get(0) + "\n" + getString(R.string.district) + " : " + arrState.get(1) + "\n" + getString(R.string.block) + " : " + arrState.get(2) + "\n" + getString(R.string.village) + " : " + arrState.get(3) + "\n" + getString(R.string.subunit) + " : " + arrState.get(4));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds lvList and applies the button font to three views. It fills the header and the footer
     * (last sync time and first name) and registers this activity as the click listener for Next,
     * back and not-tracked.
     */
    private void getIds() {
        lvList = binding.lvList;
        binding.tvSubjectNotTracked.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.llHeader.tvHeader.setText(R.string.confirm_stakeholder);
        binding.tvNext.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvSubjectNotTracked.setOnClickListener(this);
    }

    /**
     * Each string extra overwrites its field only when present, so a missing extra leaves its
     * field null, or 0 for the two consent ints. The batch id is read, and forwarded in onClick,
     * under the key "btach_id" exactly as written. The consent extras arrive as strings parsed
     * with Integer.parseInt, so a non-numeric value throws NumberFormatException out of onCreate.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        if (getIntent().getStringExtra("form_id") != null) {

            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("qc_type") != null) {
            strQcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        if (getIntent().getStringExtra("consent_status") != null) {

            intConsentCollector = Integer.parseInt(getIntent().getStringExtra("consent_status"));
        }
        if (getIntent().getStringExtra("supervisor_consent_form_status") != null) {

            intConsentSupervisor = Integer.parseInt(getIntent().getStringExtra("supervisor_consent_form_status"));
        }

    }

    /**
     * Callback of LogOutListener. It only broadcasts the "interact_user" action and does not clear
     * the session itself.
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6, the not-tracked alert, is handled here. A common_result of 1 closes
        // this screen; any other value, a missing extra or a cancelled result keeps it open.
        if (resultCode == RESULT_OK && data != null && requestCode == 6) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvNext:
                // Only a supervisor consent status of exactly 1 goes straight to a form. A 0 (the
                // default when the extra is absent) or any other value sends the user to
                // ConsentFormSupervisorActivity with the same ids and statuses.
                if (intConsentSupervisor==1) {
                    // QC types are matched ignoring case. "qc_type2" opens QcStudyFormActivity
                    // without the household, refusal or transfer-out statuses. "qc_type1" opens
                    // FormBaseActivity for result with request code 1 and includes them.
                    if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type2")) {
                        intent = new Intent(mContext, QcStudyFormActivity.class);
                        intent.putExtra("project_id", strProjectId);
                        intent.putExtra("activity_id", strActivityId);
                        intent.putExtra("subject_id", strSubjectId);
                        intent.putExtra("stakeholder_id", strStakeHolderId);
                        intent.putExtra("form_id", strFormId);
                        intent.putExtra("qc_type", strQcType);
                        intent.putExtra("btach_id", strBatchId);
                        intent.putExtra("isQCasDC", true);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
                        // task, the activities above it are removed and that instance gets the
                        // intent rather than a new copy being stacked.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type1")) {
                        if (strQcType != null && strQcType.length() > 0 && strQcType.equalsIgnoreCase("qc_type1")) {
                            intent = new Intent(mContext, FormBaseActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                            intent.putExtra("isQCasDC", true);
                            intent.putExtra("btach_id", strBatchId);
                        } else {
                            intent = new Intent(mContext, FormBaseActivity.class);
                            intent.putExtra("project_id", strProjectId);
                            intent.putExtra("activity_id", strActivityId);
                            intent.putExtra("subject_id", strSubjectId);
                            intent.putExtra("stakeholder_id", strStakeHolderId);
                            intent.putExtra("form_id", strFormId);
                            intent.putExtra("qc_type", strQcType);
                        }
                        intent.putExtra("household_status", strHouseHoldStatus);
                        intent.putExtra("refusal_status", strRefusalStatus);
                        intent.putExtra("transfer_out", strTransferOut);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent, 1);
                    } else {
                        // Unknown QC type: stay on this screen
                        return;
                    }
                }
                else
                {
                    intent = new Intent(mContext, ConsentFormSupervisorActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    intent.putExtra("form_id", strFormId);
                    intent.putExtra("qc_type", strQcType);
                    intent.putExtra("isQCasDC", true);
                    intent.putExtra("btach_id", strBatchId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    intent.putExtra("transfer_out", strTransferOut);
                    mContext.startActivity(intent);
                }
                // Runs after any of the three launches, so pressing back on the next screen does
                // not return here. The early return for an unrecognised QC type skips it.
                finish();
                break;

            case R.id.tvSubjectNotTracked:
                // A local variable here hides the field within this case. The alert gets the
                // "subjectNotTracked" type and the ids, and its answer comes back through
                // onActivityResult under request code 6.
                Intent intent = new Intent(this, AlertOkCancelActivity.class);
                intent.putExtra("alertType", "subjectNotTracked");
                intent.putExtra("project_id", strProjectId);
                intent.putExtra("activity_id", strActivityId);
                intent.putExtra("subject_id", strSubjectId);
                intent.putExtra("form_id", strFormId);
                intent.putExtra("stakeholder_id", strStakeHolderId);
                startActivityForResult(intent, 6);
                break;

        }

    }

    /**
     * With no thread mode given, EventBus delivers this on the thread that posted the string.
     */
    @Subscribe
    public void onEventMainThread(String value) {
        // Any string other than "interact_user" (compared ignoring case) is ignored. A match opens
        // CommonUtils' re-enter-password dialog with this activity as both context and listener.
        if (value != null && value.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register call in onCreate, so no
        // further events reach this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause stores 0 as the session cookie and stops the logout timer. Resume stores the
        // current time and starts the timer again, so the timer runs only while this screen is in
        // front.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Android calls this for key, touch and trackball events sent to the activity, so
        // startLogoutTimer is called again on each interaction, not only on resume.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
