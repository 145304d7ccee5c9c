/*
 * Records a respondent's consent for one stakeholder: whether the form was explained, whether it
 * was signed, up to two photos of the signature, a consent date, or a refusal reason. onCreate
 * reads the launching intent's extras, wires four yes/no radio buttons that uncheck each other and
 * show or hide the photo and reason sections, and fills the footer with the form version status.
 * The photo buttons go through a camera permission check into a capture whose file path comes back
 * in onActivityResult and is kept in strImageOne or strImageTwo. On submit, isValid gates
 * setOffline, which writes the consent row, updates the local stakeholder tables, and then opens
 * the next screen or just closes.
 */
package org.bralaza.activity.collector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.supervisor.QcStudyFormActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpConfigurationTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.RefusalStakeHolderListTable;
import org.bralaza.database.SyncConsentSignatureTable;
import org.bralaza.databinding.ActivityConsentFormSecondBinding;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.AppConstant;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.GenerateFollowUpFormUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.cropimage.CropImage;

import static org.bralaza.utils.CommonUtils.datePickerDialog;
import static org.bralaza.utils.CommonUtils.setFontButton;
import static org.bralaza.utils.CommonUtils.setFontText;
import static org.bralaza.utils.CommonUtils.setSnackbar;
import static org.bralaza.utils.SomaarthUtils.getCTimeStamp;

/**
 * Serves as its own click listener for the submit button and both photo buttons, and as the logout
 * listener that LogOutTimerUtil calls back through doLogout.
 */
public class ConsentFormSecondActivity extends AppCompatActivity implements View.OnClickListener, LogOutTimerUtil.LogOutListener {
    /**
     * Title shown in tvProjectName, read from the subject_name extra and left null when that extra
     * is absent.
     */
    String subjectname;
    private final String TAG = ConsentFormSecondActivity.class.getSimpleName();
    private Context mContext;
    private ActivityConsentFormSecondBinding binding;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    /**
     * consentExplained and consentSigned hold "1" or "0" as set by the radio logic and are written
     * as strings into the consent row. strImageOne and strImageTwo hold the file paths of the two
     * photos and are reset to empty when a No option is chosen. The remaining str fields are
     * intent extras, null when the extra was missing, and are forwarded to the next screen.
     */
    private String consentSigned, consentExplained, strProjectId, strActivityId, strSubjectId, strStakeHolderId, strFormId, strUID, strBatchId, strTransferOut, strHouseHoldStatus, strRefusalStatus, strDetailScreening, strImageOne, strImageTwo;
    private Intent intent;
    /**
     * Base names, without the .jpg extension, of the latest capture for each photo slot;
     * onActivityResult rebuilds the file path from them because the camera result carries no path.
     */
    private String imageName1, imageName2;
    /**
     * Photo slot that the pending capture or permission request belongs to: 0 for the first image
     * view, 1 for the second. It must be set before a permission request so the grant callback
     * starts the capture for the right slot.
     */
    private int intImage;
    /**
     * Request code used only for the camera permission request; activity results use 1 for the
     * camera and 3 for cropping, so the codes never collide.
     */
    private static final int REQUEST_CAMERA = 0;
    /**
     * Copied from the is_synced extra, 0 when absent, and passed on unchanged in every outgoing
     * intent.
     */
    private int isOffline = 0;
    /**
     * Empty by default so the checks in setOffline need no null value from the intent; only
     * qc_type2 selects the QC save path.
     */
    private String qcType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_consent_form_second);
        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives string
        // events for the whole life of this screen.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // One writable handle shared by every table helper in this class; each later use first
        // reopens it if it has been closed.
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        // Intent values must be read before getIds, which puts subjectname into the title, and
        // before getFormVersion, which needs strProjectId.
        getIntentValues();
        getIds();
        setHeader();
        setListeners();

        // Default section visibility; the initial-state block further down overwrites it from the
        // radios' checked state.
        binding.llShowOptions.setVisibility(View.VISIBLE);
        binding.viewSignature.setVisibility(View.VISIBLE);
        binding.llSignature.setVisibility(View.INVISIBLE);

        // The four radios are kept mutually exclusive by hand: each listener acts only when its
        // own button becomes checked and then unchecks its partner, and because the partner's
        // listener ignores unchecking, no second round of UI changes runs.
        binding.rbExplanationYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    consentExplained = "1";
                    binding.rbExplanationNo.setChecked(false);
                    binding.llShowOptions.setVisibility(View.VISIBLE);
                    binding.viewSignature.setVisibility(View.VISIBLE);
                    // The signature section stays INVISIBLE rather than GONE until signature Yes
                    // is chosen, so it keeps its space in the layout.
                    binding.llSignature.setVisibility(View.INVISIBLE);
                    binding.llReason.setVisibility(View.GONE);
                }
            }
        });
        binding.rbExplanationNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Choosing No for explanation also resets the whole signature question: both
                // signature radios are unchecked and any photo paths discarded, so a refusal never
                // carries images.
                if (b) {
                    consentExplained = "0";
                    consentSigned = "0";
                    strImageOne = "";
                    strImageTwo = "";
                    binding.rbExplanationYes.setChecked(false);
                    binding.llShowOptions.setVisibility(View.GONE);
                    binding.viewSignature.setVisibility(View.GONE);
                    binding.llSignature.setVisibility(View.GONE);
                    binding.llReason.setVisibility(View.VISIBLE);
                    binding.rbSignatureYes.setChecked(false);
                    binding.rbSignatureNo.setChecked(false);
                }
            }
        });

        binding.rbSignatureYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    consentSigned = "1";
                    binding.rbSignatureNo.setChecked(false);
                    binding.llSignature.setVisibility(View.VISIBLE);
                    binding.viewSignature.setVisibility(View.VISIBLE);
                    binding.llReason.setVisibility(View.GONE);
                }
            }
        });
        binding.rbSignatureNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Declining the signature discards both stored photo paths; the image views
                    // are only hidden, not cleared.
                    strImageOne = "";
                    strImageTwo = "";
                    consentSigned = "0";
                    binding.rbSignatureYes.setChecked(false);
                    binding.llSignature.setVisibility(View.GONE);
                    binding.llReason.setVisibility(View.VISIBLE);
                }
            }
        });


        // Syncs the fields and visibility with whatever the layout checks at start, since the
        // listeners only fire on later changes. With nothing checked, both else branches run,
        // leaving consentExplained and consentSigned at "0", the signature sections hidden and the
        // reason section visible.
        if (binding.rbExplanationYes.isChecked()) {
            consentExplained = "1";
            binding.rbExplanationNo.setChecked(false);
            binding.llShowOptions.setVisibility(View.VISIBLE);
            binding.viewSignature.setVisibility(View.VISIBLE);
            binding.llSignature.setVisibility(View.INVISIBLE);
            binding.llReason.setVisibility(View.GONE);
        } else {
            consentExplained = "0";
            strImageOne = "";
            strImageTwo = "";
            binding.rbExplanationYes.setChecked(false);
            binding.llShowOptions.setVisibility(View.GONE);
            binding.viewSignature.setVisibility(View.GONE);
            binding.llSignature.setVisibility(View.GONE);
            binding.llReason.setVisibility(View.VISIBLE);
            binding.rbSignatureYes.setChecked(false);
            binding.rbSignatureNo.setChecked(false);
        }
        if (binding.rbSignatureYes.isChecked()) {
            consentSigned = "1";
            binding.rbSignatureNo.setChecked(false);
            binding.llSignature.setVisibility(View.VISIBLE);
            binding.viewSignature.setVisibility(View.VISIBLE);
            binding.llReason.setVisibility(View.GONE);
        } else {
            strImageOne = "";
            strImageTwo = "";
            consentSigned = "0";
            binding.rbSignatureYes.setChecked(false);
            binding.llSignature.setVisibility(View.GONE);
            binding.llReason.setVisibility(View.VISIBLE);
        }

        // Tapping the date field opens a date picker that writes the chosen date back into
        // tvConsentDate; isValid later requires this text to be non-empty on some Yes paths.
        binding.tvConsentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(mContext, binding.tvConsentDate);
            }
        });


        // Runs last so its footer text replaces the plain logged-in text set in getIds.
        getFormVersion();

    }

    /**
     * Compares the form version stored in the local table for this user and project with the value
     * saved in preferences under the project id. A case-insensitive match appends (OK); anything
     * else appends (UPDATE) with the word UPDATE coloured red. Any exception is logged and leaves
     * the footer with the text from getIds.
     */
    private void getFormVersion() {
        try {
            // Reopens the shared handle if it was closed; the same guard comes before every
            // database use in this class.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            ProjectFormVersionTable projectFormVersionTable = new ProjectFormVersionTable(myDatabase);
            String strFormVersion = projectFormVersionTable.getFormVersion(appSession.getUserId(), strProjectId);
            String strGetSyncId = CommonUtils.getPreferencesString(mContext, strProjectId);

            if (strGetSyncId.equalsIgnoreCase(strFormVersion)) {
                String strForm = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strForm);

            } else {
                String strForm = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " " + "(UPDATE)";

                Spannable spanText = new SpannableString(strForm);
                // Worked example: for a text ending in Form Version: 3 (UPDATE), the space split
                // yields the token (UPDATE); splitting it at the opening parenthesis gives
                // UPDATE), splitting that at the closing one gives UPDATE, and the red span starts
                // at the first index of UPDATE and covers its six characters.
                String[] Msg = (strForm.split(" "));
                for (int k = 0; k < Msg.length; k++) {
                    if (Msg[k].equalsIgnoreCase("(UPDATE)")) {
                        String word = Msg[k];
                        String[] mLabel = word.split("\\(");
                        String[] mValue = mLabel[1].split("\\)");

                        spanText.setSpan(new ForegroundColorSpan(Color.RED), strForm.indexOf(mValue[0]), strForm.indexOf(mValue[0]) + mValue[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spanText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Applies the button font to the header, submit and photo buttons and the text font to labels
     * and inputs, then fills the footer with the last sync time and logged-in name and the title
     * with subjectname.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(setFontButton(mContext));
        binding.tvSignatureTaken1.setTypeface(setFontText(mContext));
        binding.tvSignatureTaken2.setTypeface(setFontText(mContext));
        binding.tvEnterReason.setTypeface(setFontText(mContext));
        binding.tvExplanation.setTypeface(setFontText(mContext));
        binding.tvSignature.setTypeface(setFontText(mContext));
        binding.tvRespondent.setTypeface(setFontText(mContext));
        binding.etReason.setTypeface(setFontText(mContext));
        binding.etRespondentName.setTypeface(setFontText(mContext));
        binding.tvSubmit.setTypeface(setFontButton(mContext));
        binding.tvTakePic1.setTypeface(setFontButton(mContext));
        binding.tvTakePic2.setTypeface(setFontButton(mContext));


        binding.tvProjectName.setTypeface(setFontButton(mContext));
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());


        binding.tvProjectName.setText(subjectname);

    }

    /**
     * Fields keep their defaults when an extra is missing. The first group accepts any non-null
     * value, even an empty string, while qc_type, btach_id, transfer_out, household_status,
     * refusal_status and detail_screening_action are taken only when non-empty.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("project_id") != null)
            strProjectId = getIntent().getStringExtra("project_id");
        if (getIntent().getStringExtra("activity_id") != null)
            strActivityId = getIntent().getStringExtra("activity_id");
        if (getIntent().getStringExtra("subject_id") != null)
            strSubjectId = getIntent().getStringExtra("subject_id");
        if (getIntent().getStringExtra("subject_name") != null)
            subjectname=getIntent().getStringExtra("subject_name");
        if (getIntent().getStringExtra("stakeholder_id") != null)
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        if (getIntent().getStringExtra("uid") != null)
            strUID = getIntent().getStringExtra("uid");
        if (getIntent().getStringExtra("form_id") != null)
            strFormId = getIntent().getStringExtra("form_id");
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
            qcType = getIntent().getStringExtra("qc_type");
        }
        if (getIntent().getStringExtra("btach_id") != null && getIntent().getStringExtra("btach_id").length() > 0) {
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("transfer_out") != null && getIntent().getStringExtra("transfer_out").length() > 0) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("household_status") != null && getIntent().getStringExtra("household_status").length() > 0) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null && getIntent().getStringExtra("refusal_status").length() > 0) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        if (getIntent().getStringExtra("detail_screening_action") != null && getIntent().getStringExtra("detail_screening_action").length() > 0) {
            strDetailScreening = getIntent().getStringExtra("detail_screening_action");
        }
        isOffline = getIntent().getIntExtra("is_synced", 0);


    }

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.consent_form);
        // The header back arrow is hidden on this screen.
        binding.llHeader.ivBack.setVisibility(View.GONE);
    }


    private void setListeners() {
        binding.tvSubmit.setOnClickListener(this);
        binding.tvTakePic1.setOnClickListener(this);
        binding.tvTakePic2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Submit writes only after isValid passes. Each photo button, on API 23 and above, checks
        // the runtime camera permission first; when it is missing, the slot number is stored in
        // intImage and the capture waits for onRequestPermissionsResult. Below API 23 the
        // permission is granted at install, so the capture starts at once.
        switch (view.getId()) {
            case R.id.tvSubmit:
                if (isValid()) {
                    setOffline();
                }
                break;
            case R.id.tvTakePic1:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Check if the Camera permission has not been granted
                    int permission = androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        intImage = 0;
                        requestCameraPermission();
                    } else {
                        Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
                        selectPicture(0);
                    }
                } else {
                    selectPicture(0);
                }
                break;
            case R.id.tvTakePic2:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Check if the Camera permission has not been granted
                    int permission = androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        intImage = 1;
                        requestCameraPermission();
                    } else {
                        Log.i(TAG, "CAMERA permission has already been granted. Displaying camera preview.");
                        selectPicture(1);
                    }
                } else {
                    selectPicture(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses one of three save paths, tested in order: QC mode, refusal when either No radio is
     * checked, or consent given. Every path ends in finish(), and the two paths that open another
     * screen add FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void setOffline() {
        if (qcType != null && qcType.length() > 0 && qcType.equalsIgnoreCase("qc_type2")) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(myDatabase);
            try {
                // The QC path stores an empty reason and passes 0 in the first of the two trailing
                // flags where the other paths pass 1, and it leaves the stakeholder tables
                // untouched.
                syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId, strFormId, consentExplained, consentSigned, strImageOne, strImageTwo, "", appSession.getRoleId(), getCTimeStamp(), 0, 0, binding.tvConsentDate.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The QC screen receives the ids, statuses, qc_type, is_synced and btach_id, but not
            // transfer_out or detail_screening_action.
            intent = new Intent(mContext, QcStudyFormActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("stakeholder_id", strStakeHolderId);
            intent.putExtra("form_id", strFormId);
            intent.putExtra("uid", strUID);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("qc_type", qcType);
            intent.putExtra("is_synced", isOffline);
            intent.putExtra("btach_id", strBatchId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (binding.rbSignatureNo.isChecked() || binding.rbExplanationNo.isChecked()) {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(myDatabase);
            try {
                // If this insert throws, the outer catch skips every stakeholder step below. Each
                // later step has its own catch, so a failed read still lets the refusal insert run
                // with whatever the list holds.
                syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId, strFormId, consentExplained, consentSigned, strImageOne, strImageTwo, binding.etReason.getText().toString().trim(), appSession.getRoleId(), getCTimeStamp(), 1, 0, binding.tvConsentDate.getText().toString().trim());
                ArrayList<StakeHolderListModel> stakeholderList = new ArrayList<>();
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                    // Reads the detail rows of this one stakeholder from the pending table so they
                    // can be copied into the refusal table.
                    stakeholderList.addAll(pendingStakeHolderListTable.getStakeholderDetail(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, appSession.getRoleId(), strStakeHolderId));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    RefusalStakeHolderListTable refusalStakeHolderListTable = new RefusalStakeHolderListTable(myDatabase);
                    refusalStakeHolderListTable.insertToTable(stakeholderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                    // Sets the is_refusal column of this stakeholder's pending row to 1.
                    pendingStakeHolderListTable.updateColumn(appSession.getUserId(), appSession.getRoleId(), strStakeHolderId, 1, "is_refusal");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SyncConsentSignatureTable syncConsentSignatureTable = new SyncConsentSignatureTable(myDatabase);
            try {
                // Consent path: the row keeps an empty reason, since the reason field is only
                // shown for No answers.
                syncConsentSignatureTable.insertToTable(appSession.getUserId(), strStakeHolderId, strFormId, consentExplained, consentSigned, strImageOne, strImageTwo, "", appSession.getRoleId(), getCTimeStamp(), 1, 0, binding.tvConsentDate.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                // Marks consent as given, with the value 1, for this stakeholder in the pending
                // table.
                pendingStakeHolderListTable.updateConsent(appSession.getUserId(), appSession.getRoleId(), strProjectId, strActivityId, strSubjectId, strStakeHolderId, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            StakeHolderListModel stakeholdermodel = null;
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                PendingStakeHolderListTable pendingStakeHolderListTable = new PendingStakeHolderListTable(myDatabase);
                // Stays null if the lookup throws, and is then passed on as null to the follow-up
                // generator.
                stakeholdermodel = pendingStakeHolderListTable.getOnePendingStakeHoldersBy(strStakeHolderId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            FollowUpConfigurationTable followuptable = new FollowUpConfigurationTable(myDatabase);
            // A follow-up consent form is generated only when a follow-up configuration exists for
            // this user, project, activity and subject.
            FollowUpConfigurationModel formModel = followuptable.getFollowUpConfigurationConsentData(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
            if (formModel != null) {
                GenerateFollowUpFormUtils generateFollowUpFormUtils = new GenerateFollowUpFormUtils(mContext, myDatabase);
                generateFollowUpFormUtils.generateFollowUpConsent(strProjectId, strActivityId, strSubjectId, stakeholdermodel, formModel, binding.tvConsentDate.getText().toString());
            }
            // A detail_screening_action of before or after, in any letter case, routes to
            // DetailScreeningOrStudyActivity; a null or any other value goes to FormBaseActivity.
            // equalsIgnoreCase is called on the literal, so a null extra simply fails the test.
            intent = new Intent(mContext, "before".equalsIgnoreCase(strDetailScreening) || "after".equalsIgnoreCase(strDetailScreening) ? DetailScreeningOrStudyActivity.class : FormBaseActivity.class);
            intent.putExtra("project_id", strProjectId);
            intent.putExtra("activity_id", strActivityId);
            intent.putExtra("subject_id", strSubjectId);
            intent.putExtra("stakeholder_id", strStakeHolderId);
            intent.putExtra("uid", strUID);
            intent.putExtra("form_id", strFormId);
            intent.putExtra("household_status", strHouseHoldStatus);
            intent.putExtra("refusal_status", strRefusalStatus);
            intent.putExtra("transfer_out", strTransferOut);
            intent.putExtra("detail_screening_action", strDetailScreening);
            intent.putExtra("qc_type", qcType);
            intent.putExtra("is_synced", isOffline);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }


        // Closes this screen on every path, including a refusal, which opens nothing else.
        finish();
    }

    /**
     * Branches are tried in a fixed order: explanation No, signature No, explanation Yes,
     * signature Yes. Both No cases need a respondent name and a reason. Explanation Yes needs a
     * date and at least one photo path longer than one character only for the collector role;
     * other roles pass at once. Signature Yes is reached only when explanation Yes is unchecked
     * and then needs a date and the first photo. With nothing checked, the form is accepted.
     */
    private boolean isValid() {
        if (binding.rbExplanationNo.isChecked()) {
            if (binding.etRespondentName.getText().toString().trim().length() == 0) {
                setSnackbar(binding.llMainView, "Please enter Respondent Name.");
                return false;
            } else if (binding.etReason.getText().toString().trim().length() == 0) {
                setSnackbar(binding.llMainView, "Please enter reason.");
                return false;
            } else {
                return true;
            }
        } else if (binding.rbSignatureNo.isChecked()) {
            if (binding.etRespondentName.getText().toString().trim().length() == 0) {
                setSnackbar(binding.llMainView, "Please enter Respondent Name.");
                return false;
            } else if (binding.etReason.getText().toString().trim().length() == 0) {
                setSnackbar(binding.llMainView, "Please enter reason.");
                return false;
            } else {
                return true;
            }
        } else if (binding.rbExplanationYes.isChecked()) {
            if (appSession.getRoleId().equalsIgnoreCase(AppConstant.COLLECTOR_ID)) {
                if (binding.tvConsentDate.getText().toString().equalsIgnoreCase("")) {
                    setSnackbar(binding.llMainView, "Please select date of consent.");
                    return false;
                } else if (strImageOne != null && strImageOne.length() > 1) {
                    return true;
                } else if (strImageTwo != null && strImageTwo.length() > 1) {
                    return true;
                } else {
                    setSnackbar(binding.llMainView, "Please select one image.");
                    return false;
                }
            } else {
                return true;
            }
        } else if (binding.rbSignatureYes.isChecked()) {
            if (binding.tvConsentDate.getText().toString().equalsIgnoreCase("")) {
                setSnackbar(binding.llMainView, "Please select date of consent.");
                return false;
            } else if (strImageOne != null && strImageOne.length() > 1) {
                return true;
            } else {
                setSnackbar(binding.llMainView, "Please select one image.");
                return false;
            }
        } else {
            return true;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results under code 1 carry no path, so the path is rebuilt from the slot's stored
        // name in the same temp folder and .jpg form that takePicture used; crop results under
        // code 3 carry it in the image-path extra. Either way the path is saved for the slot in
        // intImage and the photo shown in ivSign1 or ivSign2.
        super.onActivityResult(requestCode, resultCode, data);
        String picturePath = null;
        if (requestCode == 1) {


            if (resultCode == RESULT_OK) {
                if (intImage == 0) {
                    picturePath = new File(getExternalFilesDir("temp"), imageName1 + ".jpg").getPath();
                } else if (intImage == 1) {
                    picturePath = new File(getExternalFilesDir("temp"), imageName2 + ".jpg").getPath();
                }
            }
            // A cancelled or failed capture leaves the stored paths and image views unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (picturePath == null) {
                return;
            }
            Bitmap bmp = BitmapFactory.decodeFile(picturePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Slot 1 fills the second path and view; any other slot value falls through to the
            // first.
            if (intImage == 1) {
                strImageTwo = picturePath;
                RequestCreator requestCreator = Picasso.with(mContext).load(new File(picturePath));

                requestCreator.placeholder(R.drawable.icon12);
                // Skipping Picasso's memory cache for both reading and writing makes the view load
                // the file from disk each time.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.into(binding.ivSign2);
            } else {
                strImageOne = picturePath;
                RequestCreator requestCreator = Picasso.with(mContext).load(new File(picturePath));

                requestCreator.placeholder(R.drawable.icon12);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                requestCreator.into(binding.ivSign1);
            }

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra("strValue").equalsIgnoreCase("1")) {
                    finish();
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    picturePath = data.getStringExtra("image-path");
                }
                if (picturePath == null) {
                    return;
                }
                Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                if (intImage == 1) {
                    strImageTwo = picturePath;
                    RequestCreator requestCreator = Picasso.with(mContext).load(new File(picturePath));

                    requestCreator.placeholder(R.drawable.icon12);
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    requestCreator.into(binding.ivSign2);
                } else {
                    strImageOne = picturePath;
                    RequestCreator requestCreator = Picasso.with(mContext).load(new File(picturePath));

                    requestCreator.placeholder(R.drawable.icon12);
                    requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    requestCreator.into(binding.ivSign1);
                }


            }
        }
    }

    /**
     * Requests the Camera permission. If the permission has been denied previously, a
     * SnackBar will prompt the user to grant the permission, otherwise it is requested
     * directly.
     */
    private void requestCameraPermission() {
        Log.i(TAG, "CAMERA permission has NOT been granted. Requesting permission.");
        // The rationale check is true when the user has denied the permission before without
        // choosing not to be asked again; in that case the request waits for a tap on the Snackbar
        // action.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            Log.i(TAG, "Displaying camera permission rationale to provide additional mContext.");

            try {
                // Display a SnackBar with an explanation and a button to trigger the request.
                Snackbar snackbar = Snackbar.make(binding.llMainView, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        androidx.core.app.ActivityCompat.requestPermissions(ConsentFormSecondActivity.this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                    }
                });
                snackbar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Camera permission has not been granted yet. Request it directly.
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Only the camera request code is handled here. A grant needs exactly one result equal to
        // PERMISSION_GRANTED; a denial only shows a message and leaves intImage as it was.
        if (requestCode == REQUEST_CAMERA) {
            Log.i(TAG, "Received response for Camera permission request.");

            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    Snackbar.make(binding.llMainView, R.string.permission_available_camera, Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A grant starts a capture for the photo slot that asked for the permission.
                selectPicture(intImage);
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Snackbar.make(binding.llMainView, R.string.permissions_not_granted, Snackbar.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Each capture gets a new name from the current time in milliseconds with a per-slot prefix,
     * so a retake writes a new file instead of overwriting the last one. intImage is set here too
     * because direct calls skip the permission branch that would otherwise set it.
     */
    private void selectPicture(int intSelection) {
        if (intSelection == 0) {
            intImage = 0;
            imageName1 = "picture_" + System.currentTimeMillis();
            takePicture(ConsentFormSecondActivity.this, imageName1);
        } else {
            intImage = 1;
            imageName2 = "picture2_" + System.currentTimeMillis();
            takePicture(ConsentFormSecondActivity.this, imageName2);
        }
    }

    /**
     * Asks a camera app to write the photo into the app's external temp folder and starts it with
     * request code 1. From API 24 a file URI handed to another app throws, so a FileProvider
     * content URI under the package name plus .provider is used; the plain file URI is built every
     * time but used only below 24. Any failure, such as no camera app, is logged and nothing
     * starts.
     */
    private void takePicture(Activity context, String imagename) {

        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri uri = Uri.fromFile(new File(context.getExternalFilesDir("temp"), imagename + ".jpg"));
            if (Build.VERSION.SDK_INT < 24) {
                in.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                File imagePath = new File(context.getExternalFilesDir("temp"), imagename + ".jpg");
                Uri mImageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", imagePath);
                in.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            }
            in.putExtra("return-data", true);
            startActivityForResult(in, 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens CropImage for a file in the temp folder with a 1:1 aspect and a 200 by 200 output
     * size; its result comes back under request code 3, read from the image-path extra.
     */
    private void startCropImage(Activity context, String imagename) {

        Intent intent = new Intent(context, CropImage.class);
        intent.putExtra("image-path", new File(context.getExternalFilesDir("temp"), imagename).getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        startActivityForResult(intent, 3);

    }

    /**
     * EventBus delivers posted String events here; only interact_user has an effect, opening the
     * dialog that asks the user to re-enter the password.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equalsIgnoreCase("interact_user")) {
                CommonUtils.openDialogToReEnterPass(this, this);
            }
        }
    }

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    protected void onResume() {
        // Stamps the session with the resume time and starts the inactivity timer; onPause sets
        // the stamp back to 0 and stops the timer, so the timer runs only while this screen is in
        // the foreground.
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInteraction() {
        // Every touch or key event calls startLogoutTimer again, just as onResume does.
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
