/*
 * Records whether consent was explained and a signature taken for one stakeholder, then writes a
 * consent record and opens the next form screen. Intent extras fill the ID fields in onCreate, and
 * four check-change listeners keep each yes/no pair to one choice, toggle the reason, options and
 * signature panels, and store "1" or "0" in consentExplained and consentSigned. On submit, isValid
 * gates callApi, which picks its path by qcType. For "qc_type2" it inserts a record and opens
 * QcStudyFormActivity; otherwise it inserts a record, updates the pending QC consent status and
 * opens FormBaseActivity. Lifecycle methods stamp a session cookie and start or stop a logout
 * timer, and an EventBus subscriber asks for the password again.
 */
package org.bralaza.activity.supervisor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormBaseActivity;
import org.bralaza.database.PendingQCTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SyncConsentSignatureTable;
import org.bralaza.databinding.ActivityConsentFormSecondBinding;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class ConsentFormSupervisorActivity extends Activity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {

    private final String TAG = ConsentFormSupervisorActivity.class.getSimpleName();
    private ActivityConsentFormSecondBinding binding;
    private Context mContext;
    private AppSession appSession;
    private Intent intent;
    /**
     * Copied from intent extras in getIntentValues; each stays null when its extra is absent and
     * is forwarded as is in callApi.
     */
    private String strProjectId, strActivityId, strSubjectId, strStakeHolderId, strFormId;
    /**
     * Hold "1" for yes and "0" for no; set by the radio listeners and the initial-state blocks in
     * onCreate, then written into the consent record.
     */
    private String consentExplained, consentSigned;
    /**
     * qcType starts as an empty string, so the equalsIgnoreCase check in callApi never sees null;
     * only "qc_type2" changes the path. The other three are forwarded only to FormBaseActivity.
     */
    private String qcType = "", strTransferOut, strHouseHoldStatus, strRefusalStatus;
    private List<FormListModel> arrForm = new ArrayList<>();
    /**
     * Read from the "btach_id" extra and forwarded under that same key, only on the qc_type2 path.
     */
    private String strBatchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_consent_form_second);
        mContext = this;
        appSession = new AppSession(this);
        // Needed so onEventMainThread receives posted String events; onDestroy unregisters to
        // balance this call.
        EventBus.getDefault().register(this);
        // Must run before getFormVersion, which looks up the version by strProjectId.
        getIntentValues();
        getIds();
        setHeader();
        setListeners();
        // Runs after getIds, so its footer text replaces the plain login line that getIds set.
        getFormVersion();

        // These starting visibilities are overwritten by the initial-state blocks at the end of
        // onCreate.
        binding.llShowOptions.setVisibility(View.VISIBLE);
        binding.viewSignature.setVisibility(View.INVISIBLE);
        binding.llSignature.setVisibility(View.INVISIBLE);

        // Acts only when the button becomes checked and clears the opposite button itself, so the
        // pair behaves as one choice; it reveals the signature question and hides the reason
        // field.
        binding.rbExplanationYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consentExplained = "1";
                    binding.rbExplanationNo.setChecked(false);
                    binding.llShowOptions.setVisibility(View.VISIBLE);
                    binding.viewSignature.setVisibility(View.VISIBLE);
                    binding.llSignature.setVisibility(View.INVISIBLE);
                    binding.llReason.setVisibility(View.GONE);
                }
            }
        });

        // Choosing No for the explanation hides the whole signature section, shows the reason
        // field and clears both signature answers.
        binding.rbExplanationNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consentExplained = "0";
                    binding.rbExplanationYes.setChecked(false);
                    binding.llShowOptions.setVisibility(View.GONE);
                    binding.viewSignature.setVisibility(View.GONE);
                    binding.llSignature.setVisibility(View.GONE);
                    binding.llReason.setVisibility(View.VISIBLE);
                    // Clearing the signature buttons reaches their listeners only with isChecked
                    // false, so consentSigned is reset here directly.
                    consentSigned = "0";
                    binding.rbSignatureYes.setChecked(false);
                    binding.rbSignatureNo.setChecked(false);
                }
            }
        });

        // Signature Yes keeps llSignature INVISIBLE, so it still takes up layout space, and hides
        // the reason field.
        binding.rbSignatureYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consentSigned = "1";
                    binding.rbSignatureNo.setChecked(false);
                    binding.llSignature.setVisibility(View.INVISIBLE);
                    binding.llReason.setVisibility(View.GONE);
                }
            }
        });

        // Signature No removes the signature panel and shows the reason field, which isValid then
        // requires.
        binding.rbSignatureNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consentSigned = "0";
                    binding.rbSignatureYes.setChecked(false);
                    binding.llSignature.setVisibility(View.GONE);
                    binding.llReason.setVisibility(View.VISIBLE);
                }
            }
        });

        // The listeners fire only on later changes, so this block syncs the fields and panels with
        // whatever the layout checked at start; with nothing checked, consentExplained becomes "0"
        // and the reason field shows.
        if (binding.rbExplanationYes.isChecked()) {
            consentExplained = "1";
            binding.rbExplanationNo.setChecked(false);
            binding.llShowOptions.setVisibility(View.VISIBLE);
            binding.viewSignature.setVisibility(View.VISIBLE);
            binding.llSignature.setVisibility(View.INVISIBLE);
            binding.llReason.setVisibility(View.GONE);
        } else {
            consentExplained = "0";
            binding.rbExplanationYes.setChecked(false);
            binding.llShowOptions.setVisibility(View.GONE);
            binding.viewSignature.setVisibility(View.GONE);
            binding.llSignature.setVisibility(View.GONE);
            binding.llReason.setVisibility(View.VISIBLE);
            binding.rbSignatureYes.setChecked(false);
            binding.rbSignatureNo.setChecked(false);
        }

        // Evaluated after the explanation block, so its visibility settings win; for example,
        // explanation Yes with no signature choice ends with consentSigned "0" and llReason
        // VISIBLE.
        if (binding.rbSignatureYes.isChecked()) {
            consentSigned = "1";
            binding.rbSignatureNo.setChecked(false);
            binding.llSignature.setVisibility(View.VISIBLE);
            binding.viewSignature.setVisibility(View.VISIBLE);
            binding.llReason.setVisibility(View.GONE);
        } else {
            consentSigned = "0";
            binding.rbSignatureYes.setChecked(false);
            binding.llSignature.setVisibility(View.GONE);
            binding.llReason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets label text, fonts and the footer sync time, login line and project title from
     * AppSession.
     */
    private void getIds() {
        binding.tvExplanation.setText(getString(R.string.explanation_given));
        binding.tvSignature.setText(getString(R.string.signature_taken_collector));

        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvEnterReason.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvExplanation.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvSignature.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvRespondent.setTypeface(CommonUtils.setFontText(mContext));
        binding.etReason.setTypeface(CommonUtils.setFontText(mContext));
        binding.etRespondentName.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvSubmit.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvTakePic1.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvTakePic2.setTypeface(CommonUtils.setFontButton(mContext));

        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
    }

    /****************************************************************************/
    /*	Get Intent Values when activity is called through intent
     /***************************************************************************/
    private void getIntentValues() {
        // Each field is assigned only when its extra is non-null, so a missing extra leaves the
        // field at its default.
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
        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        // qcType also needs a non-empty value, so an empty extra keeps the "" default rather than
        // replacing it.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            qcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null && getIntent().getStringExtra("btach_id").length() > 0) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.consent_form);
        // The back icon is hidden, so the header offers no way back from this screen.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }

    private void setListeners() {
        binding.tvSubmit.setOnClickListener(this);
        binding.tvTakePic1.setOnClickListener(this);
        binding.tvTakePic2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only tvSubmit has an action; any other registered view falls to default and nothing
        // happens.
        switch (view.getId()) {
            case R.id.tvSubmit:
                if (isValid()) {
                    callApi();
                }
                break;

            default:
                break;
        }
    }

    private void callApi() {
        // The qc_type2 path stores an empty reason and passes 0 where the other paths pass 1 in
        // the second-to-last argument, and it skips the pending QC update.
        if (qcType != null && qcType.length() > 0 && qcType.equalsIgnoreCase("qc_type2")) {
            SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(mContext);
            try {
                syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                        strFormId, consentExplained, consentSigned, "", "",
                        "", appSession.getRoleId(), SomaarthUtils.getCTimeStamp(),
                        0, 0, "");
            } catch (Exception e) {
                // Insert failures are only printed, so navigation still goes ahead without a saved
                // record.
                e.printStackTrace();
            }

            // This target gets the batch id but not the transfer, household or refusal extras.
            intent = new Intent(mContext, QcStudyFormActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("stakeholder_id", strStakeHolderId);
            intent.putExtra("form_id", strFormId);
            intent.putExtra("qc_type", qcType);
            intent.putExtra("isQCasDC", true);
            intent.putExtra("btach_id", strBatchId);
        } else {
            // Taken when either No is checked; the reason stored is the trimmed text of etReason.
            if (binding.rbSignatureNo.isChecked() || binding.rbExplanationNo.isChecked()) {
                SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(mContext);
                try {
                    syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                            strFormId, consentExplained, consentSigned, "", "",
                            binding.etReason.getText().toString().trim(), appSession.getRoleId(), SomaarthUtils.getCTimeStamp(),
                            0, 1, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    PendingQCTable pendingQCTable = new PendingQCTable(mContext);
                    // Marks consent status 1 for this user, stakeholder and role; a failure here
                    // is printed and does not stop the flow.
                    pendingQCTable.updateConsentStatus(1, appSession.getUserId(), strStakeHolderId, appSession.getRoleId());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // finish() does not return from the method; control still reaches the
                // FormBaseActivity intent below and the second finish() at the end.
                finish();
            } else {
                // Taken when neither No is checked, which includes the case where nothing is
                // selected; it stores the same record with an empty reason.
                SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(mContext);
                try {
                    syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId,
                            strFormId, consentExplained, consentSigned, "", "",
                            "", appSession.getRoleId(), SomaarthUtils.getCTimeStamp(),
                            0, 1, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    PendingQCTable pendingQCTable = new PendingQCTable(mContext);
                    pendingQCTable.updateConsentStatus(1, appSession.getUserId(), strStakeHolderId, appSession.getRoleId());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Both non-qc_type2 branches arrive here; only this path forwards transfer_out,
            // household_status and refusal_status.
            intent = new Intent(mContext, FormBaseActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("stakeholder_id", strStakeHolderId);
            intent.putExtra("form_id", strFormId);
            intent.putExtra("isQCasDC", true);
            intent.putExtra("qc_type", qcType);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
        }
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of the target
        // in the task, and finish() removes this screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Requires both a respondent name and a reason when either No is checked, with explanation No
     * tested first; for example, signature No with the name "  " trims to empty, shows the name
     * snackbar and returns false. The Yes cases and no selection all reach the final return true.
     */
    private boolean isValid() {
        if (binding.rbExplanationNo.isChecked()) {
            if (binding.etRespondentName.getText().toString().trim().length() == 0) {
                CommonUtils.setSnackbar(binding.llMainView, "Please enter Respondent Name.");
                return false;
            } else if (binding.etReason.getText().toString().trim().length() == 0) {
                CommonUtils.setSnackbar(binding.llMainView, "Please enter reason.");
                return false;
            } else {
                return true;
            }
        } else if (binding.rbSignatureNo.isChecked()) {
            if (binding.etRespondentName.getText().toString().trim().length() == 0) {
                CommonUtils.setSnackbar(binding.llMainView, "Please enter Respondent Name.");
                return false;
            } else if (binding.etReason.getText().toString().trim().length() == 0) {
                CommonUtils.setSnackbar(binding.llMainView, "Please enter reason.");
                return false;
            } else {
                return true;
            }
        } else if (binding.rbExplanationYes.isChecked()) {

        } else if (binding.rbSignatureYes.isChecked()) {

        } else {

        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only for request code 1 with RESULT_OK and a "strValue" of "1",
        // matched without regard to case; data and that extra must be non-null here.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String strValue = data.getStringExtra("strValue");
            if (strValue.equalsIgnoreCase("1")) {
                finish();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String msg) {
        // Strings other than "interact_user" are ignored; that message opens the re-enter-password
        // dialog with this activity as the listener.
        if (msg != null && msg.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to balance the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zeroes the session cookie and stops the logout timer while the screen is in the
        // background; onResume restores both.
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the current time as the cookie and starts the logout timer with this activity as
        // its LogOutListener.
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Android calls this for key, touch and trackball events, so each interaction calls
        // startLogoutTimer again.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void doLogout() {
        // Sends a system broadcast with action "interact_user"; this is separate from the EventBus
        // String that onEventMainThread handles.
        sendBroadcast(new Intent("interact_user"));
    }

    // Shows the form version in the footer, highlighting "UPDATE" in red when the stored version differs
    private void getFormVersion() {
        try {
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(mContext);
            String formVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            // Compares the version saved in preferences under the project id with the table's
            // version, ignoring case; a match gives the "(OK)" suffix with no space before it.
            if (CommonUtils.getPreferencesString(mContext, strProjectId).equalsIgnoreCase(formVersion)) {
                String strMessage = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName();
                strMessage += "\nForm Version: " + formVersion;
                strMessage += "(OK)";
                binding.llFooter.tvLogin.setText(strMessage);
            } else {
                String strMessage = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName();
                strMessage += "\nForm Version: " + formVersion;
                strMessage += " (UPDATE)";
                Spannable lan = new SpannableString(strMessage);
                String stringWbColor = "(UPDATE)";
                // Splitting on spaces isolates the "(UPDATE)" token, and stripping the parentheses
                // gives "UPDATE"; for "...Form Version: 3 (UPDATE)" the red span starts at the
                // first index of "UPDATE" and covers its 6 characters.
                String[] temp = strMessage.split(" ");
                for (int i = 0; i < temp.length; i++) {
                    if (temp[i].equalsIgnoreCase(stringWbColor)) {
                        String newTarget = temp[i].split("\\(")[1];
                        String[] target = newTarget.split("\\)");
                        lan.setSpan(new ForegroundColorSpan(Color.RED),
                                strMessage.indexOf(target[0]),
                                strMessage.indexOf(target[0]) + target[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(lan);
            }
        } catch (Exception e) {
            // On any exception the footer keeps the login text that getIds set.
            e.printStackTrace();
        }
    }

}
