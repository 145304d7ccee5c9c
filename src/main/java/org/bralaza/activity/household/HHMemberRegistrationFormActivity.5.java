package org.bralaza.activity.household;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.household.HHListingTable;
import org.bralaza.database.household.HHMemberIdsTable;
import org.bralaza.database.household.HHMemberListingTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.HHUserDefineMemberIdTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.fragment.household.HHMemberConsentFormFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.household.HHMemberListingModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LocationSession;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * <h1>HHMemberRegistrationFormActivity</h1>
 * <p>
 * This activity is for the HH Member Registration Form.
 */


public class HHMemberRegistrationFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    //Layout binding variable
    private ActivityFormBinding binding;
    //Class objects
    private Context mContext;
    private AppSession appSession;
    //Variables
    private String strProjectId, strSiteId, strFormId, strVillageId, strHHId, individualId;
    private LocationTracker locationTracker;
    private String latitude, longitude;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    /**
     * Index into arlDBQuestionsList of the question currently shown.
     */
    private int questionPointer = 0;
    private SQLiteDatabase myDataBase;
    private FormQuestionDbModel formQuestionDbModel;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private ViewGroup firstAddMoreAnswer;
    private boolean isFirsTimeAdd = false;
    /**
     * Marks questions whose extra responses are counted from addMoreResponse instead of
     * countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private GetViewOnType getViewOnType;
    /**
     * Number of extra responses added beyond the first, for questions not in isFirstTimeAddMap.
     */
    private int countMoreResponse = 0;
    private HHMemberConsentFormFragment hhMemberConsentFormFragment;
    //Variable to show hide HHMemberConsentFormFragment
    private boolean isShow = false;

    /**
     * method to update the skip questions on the basis of selected options in the singleSelect, multiselect, dropdown or multiple fields.
     *
     * @param strAnswer          - answer in the string format.
     * @param lstFieldSkipModels - list of field skip pattern model
     **/
    private void skipFields(String strAnswer, List<FieldSkipPatternModel> lstFieldSkipModels, String strColumnName, String strTableName, String strValueColumn, boolean isSkipped, List<OptionsModel> lstOptionsModel) {
        // Each skip pattern is checked on its own. The answer is split into keys by question type,
        // and each key is compared case-insensitively after trimming. isSkipped decides whether a
        // matching key sets skips (true) or clears them (false).
        for (FieldSkipPatternModel fieldSkipPatternModel : lstFieldSkipModels) {

            List<String> lstAnswerKey = getFormattedAnswerKey(strAnswer, lstOptionsModel, fieldSkipPatternModel.question_type);
            for (String strKey : lstAnswerKey) {
                if (fieldSkipPatternModel.is_unknown == null || fieldSkipPatternModel.is_unknown.equalsIgnoreCase("0")) {

                    for (int j = 0; j < fieldSkipPatternModel.response.size(); j++) {
                        // skip_questions is a comma-separated list of target fields, and each
                        // entry is updated separately.
                        String[] strFields = fieldSkipPatternModel.skip_questions.split(",");
                        if (strKey.trim().equalsIgnoreCase(fieldSkipPatternModel.response.get(j))) {
                            for (int k = 0; k < strFields.length; k++) {
                                if (isSkipped) {
                                    // The shared database handle may have been closed elsewhere,
                                    // so it is reopened through DbHelper before every table access
                                    // in this method.
                                    if (!myDataBase.isOpen()) {
                                        myDataBase =
                                                DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                    String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                    // A target already skipped by another question is left alone,
                                    // so the first question to skip a field owns the skip. Its
                                    // question_id is stored as the source.
                                    if (strQuestionFrom == null || strQuestionFrom.equalsIgnoreCase("")) {
                                        hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 1, fieldSkipPatternModel.question_id);
                                    }
                                } else {
                                    if (!myDataBase.isOpen()) {
                                        myDataBase =
                                                DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                    }
                                    HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                    String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                    // Unskipping clears a target only when this same question_id
                                    // set the skip. Skips set by other questions survive.
                                    if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                        hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 0, "");
                                    }
                                }
                            }
                        } else if (strFields.length > 0 && !isSkipped) {
                            for (int k = 0; k < strFields.length; k++) {
                                if (!myDataBase.isOpen()) {
                                    myDataBase =
                                            DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }
                                HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                                String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strFields[k], strHHId, individualId);
                                if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                    hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strFields[k], strColumnName, strTableName, strHHId, strValueColumn, 0, "");

                                }
                            }
                        }
                    }
                } else {
                    String[] strFields = fieldSkipPatternModel.skip_questions.split(",");
                    // When is_unknown is set, the answer keys are not matched against the
                    // responses. Only an answer equal to one of these all-nines strings skips the
                    // targets, and any other answer clears the skips that this question set.
                    if (strKey.equalsIgnoreCase("9999999999999999") || strKey.equalsIgnoreCase("99-99-9999") || strKey.equalsIgnoreCase("99:99") || strKey.equalsIgnoreCase("99-99-9999 99:99")) {
                        //skip questions
                        for (String strField : strFields) {

                            if (!myDataBase.isOpen()) {
                                myDataBase =
                                        DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                            String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strField, strHHId, individualId);
                            if (strQuestionFrom == null || strQuestionFrom.equalsIgnoreCase("")) {
                                hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strField, strColumnName, strTableName, strHHId, strValueColumn, 1, fieldSkipPatternModel.question_id);
                            }

                        }

                    } else {

                        for (String strField : strFields) {
                            if (!myDataBase.isOpen()) {
                                myDataBase =
                                        DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
                            String strQuestionFrom = hhMemberRegistrationTable.getQuestionSkipFrom(appSession.getUserId(), strField, strHHId, individualId);
                            if (fieldSkipPatternModel.question_id.equalsIgnoreCase(strQuestionFrom)) {
                                hhMemberRegistrationTable.updateSkipQuestion(appSession.getUserId(), strField, strColumnName, strTableName, strHHId, strValueColumn, 0, "");
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * method to submit the data in the database
     */
    private void submitData() {
        if (CommonUtils.checkPermission(HHMemberRegistrationFormActivity.this)) {
            LocationManager service = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            // Submission requires the network location provider to be enabled. Otherwise the user
            // is offered the location settings screen.
            boolean enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (enabled) {
                // The coordinates come from LocationSession, so they may be the last stored values
                // and not this update's fix.
                locationTracker.onUpdateLocation();
                LocationSession locationSession = new LocationSession(mContext);
                latitude = locationSession.getLatitude();
                longitude = locationSession.getLongitude();
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage(getString(R.string.msg_submition));
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                dialog.dismiss();
                                List<FormQuestionDbModel> lstFormAnswers = new ArrayList<>();
                                // The answers are read back from the database at confirmation
                                // time, not from the views.
                                lstFormAnswers.addAll(getAllDataFromDatabase());
                                setOfflineData(lstFormAnswers);
                            }
                        });

                builder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int id) {
                                // The pointer was already advanced before this dialog was shown,
                                // so cancelling steps it back and re-enables Next.
                                questionPointer--;
                                binding.tvNext.setEnabled(true);
                                dialog.dismiss();
                            }
                        });
                builder.show();

            } else {
                CommonUtils.showYesNoDialogwithBothListener(mContext, 0, R.string.activity_enable_gps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request code 100 has no case of its own and falls to the default branch
                        // in onActivityResult.
                        startActivityForResult(myIntent, 100);
                    }
                });
            }
        } else {
            // Without permission nothing is submitted. The user has to trigger submission again
            // after granting it.
            CommonUtils.requestPermission(HHMemberRegistrationFormActivity.this);
        }
    }

    /**
     * method to save the member listing, member ids and user defined member id of the submitted form.
     */
    private void updateFormList(List<AnswerFormData> lstAllFormsData) {
        HHMemberListingModel hhMemberListingModel = new HHMemberListingModel();
        hhMemberListingModel.setHhIndividualId(individualId);
        hhMemberListingModel.setHhId(strHHId);
        hhMemberListingModel.setUserId(appSession.getUserId());
        hhMemberListingModel.setProjectId(strProjectId);
        hhMemberListingModel.setSiteId(strSiteId);
        hhMemberListingModel.setVillageId(strVillageId);
        // New listings start offline, with consent not completed and status "0".
        hhMemberListingModel.setIsOffline("1");
        hhMemberListingModel.setIsConsentCompleted("0");
        hhMemberListingModel.setStatus("0");
        // The creation time is stored in whole seconds since the epoch.
        String strFormTime = String.valueOf(System.currentTimeMillis() / 1000L);
        hhMemberListingModel.setCreatedAt(strFormTime);
        String strHeaderValue = "";
        String strDefineMemberId = "";
        for (int i = 0; i < lstAllFormsData.size(); i++) {
            // The trimmed answer to question id 24719 is saved as the user-defined member id. It
            // stays empty if that question is absent.
            if (lstAllFormsData.get(i).question_id.equalsIgnoreCase("24719")) {
                strDefineMemberId = lstAllFormsData.get(i).question_answer.trim();
            }
            if (lstAllFormsData.get(i).question_answer != null && lstAllFormsData.get(i).question_answer.length() > 0) {
                // Only the first three questions build the header, one answer per line. Unanswered
                // ones among them add nothing.
                if (i < 3) {
                    // Multi-field answers are flattened into "key:answer" pairs joined by commas,
                    // for example keys a and b with answers 1 and 2 give "a:1,b:2". This
                    // overwrites question_answer in the caller's list.
                    if (lstAllFormsData.get(i).multifield_answer != null && lstAllFormsData.get(i).multifield_answer.size() > 0) {
                        lstAllFormsData.get(i).question_answer = "";
                        for (AnswerForm answerForm : lstAllFormsData.get(i).multifield_answer) {
                            if (lstAllFormsData.get(i).question_answer.equalsIgnoreCase("")) {
                                lstAllFormsData.get(i).question_answer = lstAllFormsData.get(i).question_answer + answerForm.question_key + ":" + answerForm.question_answer;
                            } else {
                                lstAllFormsData.get(i).question_answer = lstAllFormsData.get(i).question_answer + "," + answerForm.question_key + ":" + answerForm.question_answer;
                            }
                        }

                    }
                    strHeaderValue = strHeaderValue + lstAllFormsData.get(i).question_answer + "\n";
                }
            } else {
                strHeaderValue += "";
            }
            hhMemberListingModel.setHeaderValue(strHeaderValue);
        }
        String strId = "";
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHListingTable hhListingTable = new HHListingTable(myDataBase);
            strId = hhListingTable.getCaseId(appSession.getUserId(), strVillageId, strHHId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strUId = "";
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getReadableDatabase();
            }
            HHListingTable hhListingTable = new HHListingTable(myDataBase);
            strUId = hhListingTable.getUid(appSession.getUserId(), strVillageId, strHHId);
            HHMemberListingModel.HHMemberIds hhMemberIds = new HHMemberListingModel.HHMemberIds();
            if (strId != null && !strId.equalsIgnoreCase("")) {
                hhMemberIds.setCreatedOn(SomaarthUtils.getCTimeStamp());
                hhMemberIds.setUserId(appSession.getUserId());
                hhMemberIds.setRoleId(appSession.getRoleId());
                hhMemberIds.setHhId(strHHId);
                hhMemberIds.setIndividualId(individualId);
                hhMemberIds.setVillageId(strVillageId);
                // The new case id is the stored last case id plus one. For example, last id "4"
                // becomes "5", and the combination id becomes strUId + "-5". A non-numeric stored
                // id throws here, and the outer catch then skips the ids insert, the last-id
                // update and the uid on the listing.
                int strCaseId = Integer.parseInt(strId.trim());
                hhMemberIds.setCaseId(String.valueOf(strCaseId + 1));
                hhMemberIds.setCombinationId(strUId + "-" + hhMemberIds.getCaseId());
            } else {
                hhMemberIds.setCreatedOn(SomaarthUtils.getCTimeStamp());
                hhMemberIds.setUserId(appSession.getUserId());
                hhMemberIds.setRoleId(appSession.getRoleId());
                hhMemberIds.setHhId(strHHId);
                hhMemberIds.setIndividualId(individualId);
                hhMemberIds.setVillageId(strVillageId);
                // With no stored case id for this household, numbering starts at 1.
                hhMemberIds.setCaseId("1");
                hhMemberIds.setCombinationId(strUId + "-" + 1);
            }

            // The listing row carries the combination id. This has to happen before the listing
            // insert below.
            hhMemberListingModel.setUid(hhMemberIds.getCombinationId());
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                hhListingTable = new HHListingTable(myDataBase);
                // The incremented case id is written back so that the next member of the same
                // household gets the following number.
                hhListingTable.updateLastCaseId(appSession.getUserId(), strVillageId, strHHId, hhMemberIds.getCaseId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                HHMemberIdsTable hhMemberIdsTable = new HHMemberIdsTable(myDataBase);
                hhMemberIdsTable.insertToTable(hhMemberIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each insert sits in its own try block, so a failure in one still lets the remaining rows
        // be written. The member listing is inserted even when id generation failed.
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberListingTable hhMemberListingTable = new HHMemberListingTable(myDataBase);
            hhMemberListingTable.insertToTable(hhMemberListingModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHUserDefineMemberIdTable hhUserDefineMemberIdTable = new HHUserDefineMemberIdTable(myDataBase);
            hhUserDefineMemberIdTable.insertToTable(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strDefineMemberId, strHHId, individualId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogout() {
        // Auto-logout is only announced as an "interact_user" broadcast. This activity does not
        // finish itself here.
        Intent intent_logout_auto = new Intent("interact_user");
        sendBroadcast(intent_logout_auto);
    }

    @Override
    public void gotLocation(Location location) {
        // Each location callback overwrites the stored coordinates as decimal-degree strings.
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // While the consent fragment is shown, every result is forwarded to it and none is handled
        // here.
        if (isShow) {
            hhMemberConsentFormFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            // Only RESULT_OK is handled. Codes 1 to 3, 200, 201 and 0 fill the view group
            // currently selected in getViewOnType.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 1:
                    case 2:
                    case 3:
                        new PictureView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case 200:
                        new VideoView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case 201:
                        new FileImportView(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    case 0:
                        //barcode Scanner
                        new BarCodeScanner(this).onActivityResult(requestCode, resultCode, data, getViewOnType.getCurrentSelectedViewGroup());
                        break;
                    default:
                        // A child result with common_result 1 or 2 is passed on unchanged to this
                        // activity's caller, and this screen then finishes. Any other value is
                        // ignored.
                        if (data.getIntExtra("common_result", 0) == 1) {
                            Intent intentLXLPrev = new Intent();
                            intentLXLPrev.putExtra("common_result", 1);
                            setResult(RESULT_OK, intentLXLPrev);
                            finish();
                        } else if (data.getIntExtra("common_result", 0) == 2) {
                            Intent intentLXLNext = new Intent();
                            intentLXLNext.putExtra("common_result", 2);
                            setResult(RESULT_OK, intentLXLNext);
                            finish();
                        }
                        break;
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Going back discards this member's draft answers for the form, so an unfinished
        // registration is not kept.
        super.onBackPressed();
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            HHMemberRegistrationTable hhMemberRegistrationTable = new HHMemberRegistrationTable(myDataBase);
            hhMemberRegistrationTable.deleteItemsByStakeholder(appSession.getUserId(), appSession.getRoleId(), strProjectId, strSiteId, strVillageId, strFormId, appSession.getUserLanguageId(), "QC1", strHHId, individualId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.ivAddMore:
                // Questions in isFirstTimeAddMap count responses from addMoreResponse, which
                // includes the first one. Other questions count extra responses with
                // countMoreResponse. Both cap the total at multiple_number_answer, so "3" allows
                // two extra responses. A non-numeric value throws.
                if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                    isFirstTimeAddMap.put(formQuestionDbModel.questionId, false);
                    if ((addMoreResponse.size() - 1) < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        // The first response's view group is captured once, before the first extra
                        // response view is added.
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, R.string.no_more_ans_response_required, Toast.LENGTH_SHORT).show();
                    }
                } else {

                    if (countMoreResponse < Integer.parseInt(formQuestionDbModel.multiple_number_answer) - 1) {
                        countMoreResponse++;
                        if (!isFirsTimeAdd) {
                            firstAddMoreAnswer = getViewOnType.getCurrentSelectedViewGroup();
                            isFirsTimeAdd = true;
                        }
                        setView(formQuestionDbModel, true);
                    } else {
                        Toast.makeText(mContext, R.string.no_more_ans_response_required, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.ivSubMore:
                if (addMoreResponse.size() > 0) {
                    if (isFirstTimeAddMap != null && isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
                        // In MultipleFields each extra response occupies five child views of
                        // llMultiField. The last five are removed from the end, and the first set
                        // is always kept.
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                        // In this branch addMoreResponse always keeps at least one entry, the
                        // first response.
                        if (addMoreResponse.size() - 1 > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && binding.llMultiField.getChildCount() > 5) {
                            ViewGroup viewGroup = (ViewGroup) binding.llMultiField.getChildAt(binding.llMultiField.getChildCount() - 1);
                            int index = binding.llMultiField.indexOfChild(viewGroup);
                            for (int i = 0; i <= 4; i++) {
                                binding.llMultiField.removeViewAt(index);
                                index--;
                            }
                        }
                        // Removal happens only while extra responses exist, and countMoreResponse
                        // is kept in step with the views removed.
                        if (countMoreResponse > 0) {
                            addMoreResponse.remove(addMoreResponse.size() - 1);
                            if (binding.llAnswer.getChildCount() > 0) {
                                binding.llAnswer.removeViewAt(binding.llAnswer.getChildCount() - 1);
                            }
                            countMoreResponse--;
                        }
                    }
                }
                break;


            case R.id.tvNext:
                new AsyncTaskNextQuestion().execute();
                break;

            case R.id.tvBackQuestion:
                // Back is disabled before the task starts so repeated taps cannot queue several
                // steps back.
                binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute();
                break;
            case R.id.iv_view:
                // Preview is offered only once at least one question has been passed.
                if (questionPointer > 0) {
                    PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strSiteId, strVillageId, strFormId, "Individual Listing Form", "Individual Listing Form", individualId, arlDBQuestionsList, questionPointer, strHHId).show(getSupportFragmentManager(), "dialog");
                } else {
                    CommonUtils.showAlert((Activity) mContext, getString(R.string.no_previous_question));
                }
                break;
        }
    }
}
