package org.bralaza.fragment.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import d.j.a.d_2;

import j.b;
import j.l;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.c_2;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.collector.FormConfirmationActivity;
import org.bralaza.activity.common.PreviewQuestionFollowUpActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FollowUpStackHolderListTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.requestModel.FormSubmitModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.NotSwipeableViewPager;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Shows one section or group of a follow-up form. Answers and skip state live in the local
 * database, keyed by user, stakeholder and strGenerateId. Submission goes to the server API.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {
    private ViewGroup viewGroup1;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private ViewPager vpSection;
    private NotSwipeableViewPager vpGroup;
    private Context mContext;
    private List<FormQuestionDbModel> list = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private String strFormId, strUID, strStakeHolderId, strSectionId, strGroupId, strBatchId, strProjectId;
    private String strActivityId, strSubjectId, strFormName, strQcType;
    private TextView tvNext, tvBackQuestion;
    private boolean isAbove;
    private List<QuestionDetailsModel> formQuestionDbModelList;
    private boolean isLastPage, isFirstPage, isFromQC;
    private String strIsFrom, strActionType;
    private AppSession appSession;
    private int isOffline;
    private int maxQuestions;
    private int questionPointer = 0;

    private String strGenerateId;
    private SQLiteDatabase myDatabase;

    /**
     * Applies field skip patterns for one answered question. isSkipable true marks the listed
     * target questions as skipped; false releases them. Each skip records the question that caused
     * it, so only that question can release it later.
     */
    private void skipFields(String strQuestionType, List<FieldSkipPatternModel> fieldSkipPatternModelList,
                            String strProjectId, String strSubjectId, String strActivity, boolean isSkipable, List<OptionsModel> optionsModelList) {
        // This flag is declared before all loops. After the first matching response it stays set
        // for every later row and answer, so the no-match clearing at the end of a row runs only
        // until something has matched.
        int hasValidAnswer = 0;
        for (final FieldSkipPatternModel row : fieldSkipPatternModelList) {
            for (String answer : getFormattedAnswerKey(strQuestionType, optionsModelList, row.question_type)) {
                // Rows whose is_unknown is null or "0" are matched against row.response. Any other
                // value is matched against the fixed placeholder answers listed further down.
                if (row.is_unknown == null || row.is_unknown.equalsIgnoreCase("0")) {
                    for (int i = 0; i < row.response.size(); i++) {
                        // Only the answer is trimmed here; the response value is compared as
                        // stored, ignoring case.
                        if (answer.trim().equalsIgnoreCase(row.response.get(i))) {
                            if (hasValidAnswer == 0)
                                hasValidAnswer = 1;
                            // skip_questions is a comma-separated list of question ids. An empty
                            // string still yields one empty id.
                            final String[] skipIds = row.skip_questions.split(",");
                            for (int p = 0; p < skipIds.length; p++) {
                                if (isSkipable) {//update skip
                                    // The shared database can be closed elsewhere, so it is
                                    // reopened through DbHelper before each use.
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                                    // The skip is claimed only when no question owns it yet. The
                                    // first question to skip a target keeps ownership, and other
                                    // questions cannot overwrite it.
                                    if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("")) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                                strSubjectId, strActivity, 1, strGenerateId, row.question_id);
                                    }
                                } else {//remove if already skip
                                    if (!myDatabase.isOpen()) {
                                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                                    String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                                    // The skip is released only if this row's question set it.
                                    // equalsIgnoreCase returns false for a null argument, so
                                    // targets nobody owns stay untouched.
                                    if (row.question_id.equalsIgnoreCase(questionSkipFrom)) {
                                        followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                                strSubjectId, strActivity, 0, strGenerateId, "");
                                    }
                                }
                            }
                        }
                    }
                    // Nothing has matched yet, so skips owned by this question are cleared. Stale
                    // skips from an earlier answer are undone this way.
                    if (hasValidAnswer == 0) {
                        final String[] skipIds = row.skip_questions.split(",");
                        for (int p = 0; p < skipIds.length; p++) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                            if (row.question_id.equalsIgnoreCase(questionSkipFrom)) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 0, strGenerateId, "");
                            }
                        }
                    }
                } else {
                    // Placeholder branch: each target is skipped when the answer equals one of the
                    // fixed values below, and released otherwise. Both actions use the same
                    // ownership rules as above.
                    String[] skipIds = row.skip_questions.split(",");
                    for (int p = 0; p < skipIds.length; p++) {
                        // These comparisons use the untrimmed answer.
                        if (answer.equalsIgnoreCase("9999999999999999") || answer.equalsIgnoreCase("99-99-9999") ||
                                answer.equalsIgnoreCase("99:99") || answer.equalsIgnoreCase("99-99-9999 99:99")) {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            String questionSkipFrom = followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId);
                            if (questionSkipFrom == null || questionSkipFrom.equalsIgnoreCase("")) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 1, strGenerateId, row.question_id);
                            }
                        } else {
                            if (!myDatabase.isOpen()) {
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                            if (row.question_id.equalsIgnoreCase(followUpQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(), skipIds[p], strStakeHolderId, strGenerateId))) {
                                followUpQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(), skipIds[p], strProjectId,
                                        strSubjectId, strActivity, 0, strGenerateId, "");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies form skip patterns: every form listed in skip_forms is marked (1) or unmarked (0)
     * for subject strSubId. Unlike field skips, no owner is recorded, so the last write wins. Both
     * key and response are trimmed before comparing.
     */
    private void skipForm(String questionType, List<FormSkipPatternModel> formSkipPatternModelList,
                          String strSubId, List<OptionsModel> optionsModelList, boolean isSkipable) {
        // This table opens its own connection from mContext rather than using myDatabase; it is
        // closed at the end.
        StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(mContext);

        for (final FormSkipPatternModel row : formSkipPatternModelList) {

            List<String> responseList = row.response;
            List<String> answerList = getFormattedAnswerKey(questionType, optionsModelList, row.question_type);

            for (String key : answerList) {

                for (int i = 0; i < responseList.size(); i++) {
                    // A duplicate match writes the same value again, which has no further effect.
                    if (key.trim().equalsIgnoreCase(responseList.get(i).trim())) {
                        String[] skipIds = row.skip_forms.split(",");
                        for (int p = 0; p < skipIds.length; p++) {
                            if (isSkipable) {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipIds[p], strSubId, 1);
                            } else {
                                stakeHolderFormListTable.updateSkipForm(appSession.getUserId(), skipIds[p], strSubId, 0);
                            }
                        }
                    }
                }
            }
        }

        // Reached only if no update throws; an exception skips this close.
        stakeHolderFormListTable.closeDb();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set in onAttach, which the framework calls before onCreate, so it is not
        // null here.
        appSession = new AppSession(mContext);
        if (!c_2.c().h(this))
            c_2.c().n(this);
        formQuestionDbModelList = new ArrayList<>();
        strFormId = getArguments().getString("form_id");
        strUID = getArguments().getString("uid");
        strFormName = getArguments().getString("form_name");
        strStakeHolderId = getArguments().getString("stakeholder_id");
        // The key is read exactly as "btach_id"; the sender must use the same spelling.
        strBatchId = getArguments().getString("btach_id");
        strProjectId = getArguments().getString("project_id");
        strActivityId = getArguments().getString("activity_id");
        isAbove = getArguments().getBoolean("is_above", false);
        strSubjectId = getArguments().getString("subject_id");
        strQcType = getArguments().getString("qc_type");
        latitude = getArguments().getString("latitude");
        longitude = getArguments().getString("longitude");
        isFromQC = getArguments().getBoolean("is_form_qc");
        // Defaults to 0 when the argument is absent.
        isOffline = getArguments().getInt("is_synced", 0);
        strSectionId = getArguments().getString("section_id");
        strGroupId = getArguments().getString("group_id");
        isLastPage = getArguments().getBoolean("is_last");
        isFirstPage = getArguments().getBoolean("is_first");
        strIsFrom = getArguments().getString("is_from");
        strGenerateId = getArguments().getString("generate_id");
        strActionType = getArguments().getString("action_type");
        // Replaces the empty list created above. The result is null if "form_array" was not
        // supplied.
        formQuestionDbModelList = (List<QuestionDetailsModel>) getArguments().getSerializable("form_array");
        locationTracker = LocationTracker.getInstance(mContext, this);
    }

    /**
     * Submission entry point. Without permission it only requests it and returns. If preview items
     * exist, the user must go through the preview screen. Otherwise the network location provider
     * must be on before the confirm dialog appears.
     */
    private void submitData() {
        if (CommonUtils.checkPermission((Activity) mContext)) {
            final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            AlertDialog.Builder alertDialog;
            int previewItems = 0;
            // A failed preview lookup leaves previewItems at 0, so the flow falls through to
            // direct submission.
            try {
                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                previewItems = followUpQuestionAnswerTable.isPreview(appSession.getUserId(), strFormId, appSession.getUserLanguageId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Any non-zero preview count routes the user to preview instead of submitting.
            if (previewItems != 0) {
                alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(getString(R.string.msg_preview));
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, PreviewQuestionFollowUpActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // isFromQC is sent under both "isQCasDC" and "is_from", and as 1/0 under
                        // "is_synced". The receiver relies on these keys.
                        intent.putExtra("form_id", strFormId)
                                .putExtra("generate_id", strGenerateId)
                                .putExtra("form_name", strFormName).putExtra("project_id", strProjectId)
                                .putExtra("activity_id", strActivityId).putExtra("subject_id", strSubjectId)
                                .putExtra("isQCasDC", isFromQC)
                                .putExtra("is_from", isFromQC)
                                .putExtra("action_type", strActionType)
                                .putExtra("stakeholder_id", strStakeHolderId);
                        intent.putExtra("is_synced", isFromQC ? 1 : 0);
                        intent.putExtra("from", "Stack Holder Form");
                        startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                });
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-enables Next so the user can try again after cancelling.
                        tvNext.setEnabled(true);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            } else {
                // Only the network provider is checked, despite the variable name.
                boolean gps_enabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (!gps_enabled) {
                    CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent gpsOptionsIntent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(gpsOptionsIntent, 100);
                                }
                            });
                } else {
                    // The coordinates are read from LocationSession right after requesting an
                    // update, so they may be from an earlier fix. gotLocation can later overwrite
                    // both fields.
                    locationTracker.onUpdateLocation();
                    LocationSession session = new LocationSession(mContext);
                    latitude = session.getLatitude();
                    longitude = session.getLongitude();
                    alertDialog = new AlertDialog.Builder(mContext);
                    alertDialog.setCancelable(true);
                    alertDialog.setMessage(getString(R.string.msg_submition));
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // This local list shadows the field of the same name; submission uses
                            // fresh rows from the database.
                            List<FormQuestionDbModel> formQuestionDbModelList = new ArrayList<>();
                            formQuestionDbModelList.addAll(getAllDataFromDatabase());
                            setOfflineData(formQuestionDbModelList);
                        }
                    });

                    alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Steps the pointer back only when it has passed maxQuestions, so the
                            // next press handles the last question again instead of submitting.
                            if (questionPointer > maxQuestions)
                                questionPointer--;
                            tvNext.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        } else {
            CommonUtils.requestPermission((Activity) mContext);
        }
    }

    /**
     * The project, activity and subject ids come from AppSession, not from this fragment's
     * arguments. The form, generate and stakeholder ids come from the arguments.
     */
    private void submitFormAPI(final List<AnswerFormData> answerFormDataList, final String status) {
        final ProgressDialog dialog;
        dialog = ProgressDialog.show(mContext, null, getString(R.string.please_wait));
        FormSubmitModel formSubmitModel = new FormSubmitModel();

        formSubmitModel.project_id = appSession.getProjectId();
        formSubmitModel.activity_id = appSession.getActivityId();
        formSubmitModel.subject_id = appSession.getSubjectId();
        formSubmitModel.user_id = appSession.getUserId();
        formSubmitModel.user_role = appSession.getRoleId();
        formSubmitModel.form_id = strFormId;
        formSubmitModel.generate_id = strGenerateId;
        formSubmitModel.user_type = appSession.getUserRoleName();
        formSubmitModel.stakeholder_id = strStakeHolderId;
        formSubmitModel.status = status;
        formSubmitModel.survey_detail = answerFormDataList;
        formSubmitModel.latitude = latitude;
        formSubmitModel.longitude = longitude;
        formSubmitModel.user_type = appSession.getUserRoleName();
        b<ApiResponse> call = null;
        // A non-null strIsFrom selects the follow-up endpoint; null selects the study-form
        // endpoint.
        if (strIsFrom != null) {
            call = ApiExecutor.getApiService(mContext).apiSubmitFollowUpForm(formSubmitModel);
        } else {
            call = ApiExecutor.getApiService(mContext).apiSubmitStudyForm(formSubmitModel);
        }
        System.out.println("API url ---" + (call.l()).m());
        System.out.println("API request  ---" + new Gson().t(formSubmitModel));
        call.B0(new j.d_2<ApiResponse>() {
            @Override
            public void onResponse(b<ApiResponse> call, l<ApiResponse> response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Exceptions here are caught, so the local status update below still runs.
                try {
                    if (response != null && response.a().responseCode != null && response.a().responseCode.equalsIgnoreCase("200")) {
                        // An "incomplete" status only closes the screen. A full submit clears the
                        // local follow-up list entries in the background, resets the saved
                        // answers, then shows the confirmation screen.
                        if (status.equalsIgnoreCase("incomplete")) {
                            getActivity().finish();
                        } else {
                            AsyncTask.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        new FollowUpStackHolderListTable(mContext).deleteAllExisingEntries(strStakeHolderId, strFormId);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                            followUpQuestionAnswerTable.getResetAnswer(appSession.getUserId(), strFormId, strStakeHolderId, appSession.getUserLanguageId(), strGenerateId);
                            Intent intent = new Intent(mContext, FormConfirmationActivity.class);
                            ((Activity) mContext).startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Both branches pass the status through unchanged. The local form list gets this
                // status for any server reply, including a non-200 code.
                if (status.equalsIgnoreCase("incomplete")) {
                    updateFormList("incomplete");
                } else {
                    updateFormList(status);
                }
            }

            @Override
            public void onFailure(b<ApiResponse> call, Throwable t) {
                // On failure only the dialog is dismissed; the local form status is not changed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                System.out.println("API Data Error : " + t.getMessage());
            }
        });
    }

    private void updateFormList(String status) {
        try {
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderFormListTable stakeHolderFormListTable = new StakeHolderFormListTable(myDatabase);
            // The status is stored per user, form and stakeholder.
            stakeHolderFormListTable.updateStatus(appSession.getUserId(), strFormId, status, strStakeHolderId, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void gotLocation(Location location) {
        this.latitude = String.valueOf(location.getLatitude());
        this.longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Lets the host activity forward a result together with its own context and view group.
     * viewGroup1 and getViewOnType are set only here, and the media views below write their
     * results into viewGroup1.
     */
    public void onActivityEvent(int requestCode, int resultCode, Intent data, Context mContext, ViewGroup viewGroup) {
        this.mContext = mContext;
        viewGroup1 = viewGroup;
        getViewOnType = new GetViewOnType((Activity) this.mContext);
        onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1–3 go to the picture view, 200 to video, 201 to file import and 0 to the
        // barcode scanner. Any other OK result passes common_result 1 or 2 back to the host and
        // finishes it; other values are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == 2
                    || requestCode == 3) {
                new PictureView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == 200) {
                new VideoView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == 201) {
                new FileImportView((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else if (requestCode == 0) {
                new BarCodeScanner((Activity) this.mContext).onActivityResult(requestCode, resultCode, data, viewGroup1);
            } else {
                if (data.getIntExtra("common_result", 0) == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 1);
                    ((Activity) mContext).setResult(resultCode, intent);
                    ((Activity) mContext).finish();
                } else if (data.getIntExtra("common_result", 0) == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("common_result", 2);
                    ((Activity) mContext).setResult(resultCode, intent);
                    ((Activity) mContext).finish();
                }
            }
        }
        // Request code 6 first passes through the common_result branch above, so that handling
        // runs before this finish.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 6) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Next runs in an AsyncTask. Back moves the group pager when strGroupId is set, otherwise
        // the section pager, and never goes below page 0.
        switch (v.getId()) {
            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;
            case R.id.tvBackQuestion:
                try {
                    if (strGroupId != null) {
                        if (vpGroup.getCurrentItem() > 0)
                            vpGroup.setCurrentItem(vpGroup.getCurrentItem() - 1);
                    } else {
                        if (vpSection.getCurrentItem() > 0)
                            vpSection.setCurrentItem(vpSection.getCurrentItem() - 1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.tv_partially_submit:
                new AsyncTaskPartiallySubmit().execute();
                break;
        }
    }

}
