/*
 * Shows one stakeholder's saved answers in a main list and a screening list, together with
 * location details and a footer that shows the form version. onCreate reads the intent extras
 * first. It then sets up the views and buttons, attaches the two adapters, reloads the answers
 * from the database and finally colours the header by action type. The two bottom buttons change
 * meaning with the "action_type" and "tracking_form_status" extras. Approve opens the
 * stakeholder's contact form in the layout its question type names, or opens
 * ReasonApprovalActivity with "accept". Disapprove opens a follow-up list, a tracking list, or
 * ReasonApprovalActivity with "reject". The lifecycle methods and an EventBus subscriber run an
 * idle logout timer and ask for the password again.
 */
package org.bralaza.activity.collector;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.ContactInfoAllQuestionWiseActivity;
import org.bralaza.activity.common.ContactInfoGroupWiseActivity;
import org.bralaza.activity.common.ContactInfoQuestionWiseActivity;
import org.bralaza.activity.common.ContactInfoSectionWiseActivity;
import org.bralaza.activity.supervisor.ReasonApprovalActivity;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MultiFieldContactInfoTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.database.ViewStakeHolderRecyclerViewAdapter;
import org.bralaza.databinding.ActivityViewStakeHolderBinding;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.LocationModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.model.StakeholderModel;
import org.bralaza.serviceModel.FormListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

public class ViewStakeHolderActivity extends AppCompatActivity implements View.OnClickListener,
        LogOutTimerUtil.LogOutListener {
    /**
     * Key of the extra holding "pending" or "completed". getIds reads it straight from the intent
     * to choose which approval buttons and reason text to show, and getIntentValues also copies it
     * into strStatus.
     */
    private static final String STATUS = "tracking_form_status";
    private static final String TAG = ViewStakeHolderActivity.class.getSimpleName();
    /**
     * Wraps arrQuesForm. It is created after getIntentValues, so it holds whichever list the
     * intent supplied. getFromDB later refills that same list object and calls
     * notifyDataSetChanged on this adapter.
     */
    private ViewStakeHolderRecyclerViewAdapter mAdapter;
    /**
     * Wraps arrQuesFormScreening. Its list comes only from the "screening_array" extra and is not
     * reloaded from the database.
     */
    private ViewStakeHolderRecyclerViewAdapter mAdapterScreening;

    private ActivityViewStakeHolderBinding binding;

    /**
     * Starts empty. It is replaced by the "stakeholder_array" extra when present, then its
     * contents are replaced in place by getFromDB whenever the database returns rows.
     */
    private List<AnswerFormData> arrQuesForm = new ArrayList<>();
    /**
     * A non-empty list makes getIds show the screening heading and list and hide the reason text.
     */
    private List<AnswerFormData> arrQuesFormScreening = new ArrayList<>();
    private Context mContext;
    private String strProjectId, strFormId, strSubjectId, strTransferOut, strLocationName,
            strReason, strAreaStatus, strActionType, strHouseHoldStatus, strRefusalStatus,
            strStakeHolderId, strUID, strActivityId, strLocationId, strStatus;
    String subjectname;
    /**
     * Read from "is_above" and passed on only when Disapprove opens the follow-up list.
     */
    private boolean isAbove;
    private final List<LocationModel> arrLocation = new ArrayList<>();
    private AppSession appSession;

    /**
     * Compares the form version stored in ProjectFormVersionTable for this user and project with
     * the preference saved under the project id. A match appends "(OK)" to the footer login text.
     * Any other value appends "(UPDATE)" with that word coloured red. Exceptions are only logged,
     * which leaves the plain login text that getIds wrote, so this must run after getIds.
     */
    private void getFormVersion() {
        try {
            String strFormVersion = new ProjectFormVersionTable(mContext)
                    .getFormVersion(appSession.getUserId(), strProjectId);
            if (CommonUtils.getPreferencesString(mContext,
                    strProjectId)
                    .equalsIgnoreCase(strFormVersion)) {
                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + "(OK)";
                binding.llFooter.tvLogin.setText(strLogin);
            } else {

                String strLogin = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + strFormVersion + " (UPDATE)";
                Spannable spannableString = new SpannableString(strLogin);

                // Splitting on spaces leaves "(UPDATE)" as its own token, because a space is
                // always written before it. For example, "... Form Version: 3 (UPDATE)" splits
                // into tokens ending "Version:", "3", "(UPDATE)".
                String[] arrString = strLogin.split(" ");

                // Colour the word "UPDATE" red
                for (int i = 0; i < arrString.length; i++) {
                    if (arrString[i].equalsIgnoreCase("(UPDATE)")) {
                        // Strips the brackets in two splits. "(UPDATE)" split on "(" gives "" and
                        // "UPDATE)", and the second part split on ")" gives "UPDATE".
                        String[] strArray1 = arrString[i].split("\\(");
                        String[] strArray2 = strArray1[1].split("\\)");
                        // The span covers the first place "UPDATE" occurs in the whole footer
                        // string, from that index to index plus 6, with exclusive ends so text
                        // typed at either edge is not coloured.
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                                strLogin.indexOf(strArray2[0]),
                                strLogin.indexOf(strArray2[0]) + strArray2[0].length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannableString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the stakeholder's rows for the session user, language and role. If any rows come back,
     * it replaces the shown answers with each row's answerFormData and builds the location label
     * from the first row. With no rows, the list from the intent stays as it is, but the adapter
     * is still notified.
     */
    private void getFromDB() {
        List<StakeholderModel> arrayList = new ArrayList<>();
        arrayList.addAll(new StakeholderViewDetailTable(mContext)
                .getStakeholderViewDetail(appSession.getUserId(), strStakeHolderId,
                        appSession.getUserLanguageId(), appSession.getRoleId()));
        if (arrayList.size() > 0) {
            // Cleared and refilled in place rather than replaced with a new list, because the
            // adapter built in onCreate was given this list object.
            arrQuesForm.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                arrQuesForm.add(arrayList.get(i).answerFormData);
            }

            List<String> arrLabel = new ArrayList<>();

            // Only the first row's location is read; the other rows are used only for their
            // answers.
            if (arrayList.get(0).locationName != null &&
                    arrayList.get(0).locationName.length() > 0) {
                binding.tvState.setVisibility(View.VISIBLE);
                // The comma-separated location becomes the parts list. String.split drops trailing
                // empty parts, so "S,D,B,V," gives 4 parts, not 5.
                Collections.addAll(arrLabel, arrayList.get(0).locationName.split(","));
            } else {
                binding.tvState.setVisibility(View.GONE);
            }

            // The part count picks the layout. With 1 part the cluster is part 0. With 3, cluster
            // is part 2 and state is part 0. With 4, district is added as part 1 and the cluster
            // is part 3. With 5, block is added as part 2 and the cluster is part 4. With 6 or 7,
            // village is added as part 3, the cluster stays part 4, and 7 parts adds subunit as
            // part 6. For example, "S,D,B,V,C" shows cluster C, state S, district D, block B.
            if (arrLabel.size() > 0) {
                StringBuilder strLabel;
                // Every pass picks the same branch, because the branch depends only on the list
                // size and fixed indices. The text is therefore set once per part, to the same
                // value each time.
                for (int k = 0; k < arrLabel.size(); k++) {
                    if (arrLabel.size() == 1 && arrLabel.get(0) != null && arrLabel.get(0).length() > 0) {
                        strLabel = new StringBuilder().append(getString(R.string.boldcluster)).append(" : ")
                                .append(arrLabel.get(0));
                    } else if (arrLabel.size() == 3 && arrLabel.get(2) != null && arrLabel.get(2).length() > 0) {
                        // Appending the Spanned from Html.fromHtml keeps only its characters, and
                        // toString drops any styling. The cluster label appears as plain text in
                        // these branches, while the one-part branch appends the resource string
                        // unparsed.
                        strLabel = new StringBuilder().append(Html.fromHtml(getString(R.string.boldcluster))).
                                append(" : ").
                                append(arrLabel.get(2)).append("\n").
                                append(getString(R.string.boldstate)).append(" : ")
                                .append(arrLabel.get(0));
                    } else if (arrLabel.size() == 4 && arrLabel.get(3) != null && arrLabel.get(3).length() > 0) {
                        strLabel = new StringBuilder().append(Html.fromHtml(getString(R.string.boldcluster))).
                                append(" : ").
                                append(arrLabel.get(3)).append("\n").
                                append(getString(R.string.boldstate)).append(" : ")
                                .append(arrLabel.get(0)).append("\n").
                                append(getString(R.string.bolddistrict)).
                                append(" : ").append(arrLabel.get(1));
                    } else if (arrLabel.size() == 5 && arrLabel.get(4) != null && arrLabel.get(4).length() > 0) {
                        strLabel = new StringBuilder().append(Html.fromHtml(getString(R.string.boldcluster))).
                                append(" : ").
                                append(arrLabel.get(4)).append("\n").
                                append(getString(R.string.boldstate)).append(" : ")
                                .append(arrLabel.get(0)).append("\n").
                                append(getString(R.string.bolddistrict)).
                                append(" : ").append(arrLabel.get(1)).append("\n").
                                append(getString(R.string.boldBlock)).
                                append(" : ").append(arrLabel.get(2));
                    } else if (arrLabel.size() == 6 && arrLabel.get(5) != null && arrLabel.get(5).length() > 0) {
                        strLabel = new StringBuilder().append(Html.fromHtml(getString(R.string.boldcluster))).
                                append(" : ").
                                append(arrLabel.get(4)).append("\n").
                                append(getString(R.string.boldstate)).append(" : ")
                                .append(arrLabel.get(0)).append("\n").
                                append(getString(R.string.bolddistrict)).
                                append(" : ").append(arrLabel.get(1)).append("\n").
                                append(getString(R.string.boldBlock)).
                                append(" : ").append(arrLabel.get(2)).append("\n").
                                append(getString(R.string.boldvillage)).
                                append(" : ").append(arrLabel.get(3));
                    } else {
                        if (arrLabel.size() == 7 && arrLabel.get(6) != null && arrLabel.get(6).length() > 0) {
                            strLabel = new StringBuilder().append(Html.fromHtml(getString(R.string.boldcluster))).
                                    append(" : ").
                                    append(arrLabel.get(4)).append("\n").
                                    append(getString(R.string.boldstate)).append(" : ")
                                    .append(arrLabel.get(0)).append("\n").
                                    append(getString(R.string.bolddistrict)).
                                    append(" : ").append(arrLabel.get(1)).append("\n").
                                    append(getString(R.string.boldBlock)).
                                    append(" : ").append(arrLabel.get(2)).append("\n").
                                    append(getString(R.string.boldvillage)).
                                    append(" : ").append(arrLabel.get(3)).append("\n").
                                    append(getString(R.string.subunit)).
                                    append(" : ").append(arrLabel.get(6));
                        } else {
                            // With 2 parts, more than 7 parts, or an empty deciding part, no text
                            // is set. tvState stays visible with its earlier text.
                            continue;
                        }
                    }
                    binding.tvState.setText(strLabel.toString());
                }
            }
        }
        // Runs even when the query returned nothing, so the adapter redraws whatever list it
        // holds.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the header, footer and click listeners, then decides what the approve, disapprove
     * and reason views show. The status extra is applied first and the action type after it, so
     * action-type rules override status rules. It reads strReason, strActionType, the screening
     * list and the ids, so getIntentValues must have run first.
     */
    private void getIds() {
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));

        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in)
                + " " + appSession.getFirstName());

        binding.llHeader.tvHeader.setText(R.string.view_stakeholder);


        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvApprove.setOnClickListener(this);
        binding.tvDisapprove.setOnClickListener(this);

        // "pending" shows both approval buttons and, when a reason was passed, "reason : <text>".
        // "completed" hides the buttons but still shows a reason. Any other status, or none, hides
        // both.
        if (getIntent().getStringExtra(STATUS) != null
                && getIntent().getStringExtra(STATUS).equalsIgnoreCase("pending")) {
            binding.llApproveDisapprove.setVisibility(View.VISIBLE);
            // The reason line appears only for a non-null, non-empty reason.
            if (strReason != null && !strReason.equalsIgnoreCase("")
                    && strReason.length() > 0) {
                binding.tvReason.setVisibility(View.VISIBLE);
                binding.tvReason.setText(new StringBuilder().
                        append(getString(R.string.reason)).
                        append(" : ").append(strReason).toString());
            }
        } else if (getIntent().getStringExtra(STATUS) != null
                && getIntent().getStringExtra(STATUS).equalsIgnoreCase("completed")) {
            binding.llApproveDisapprove.setVisibility(View.GONE);
            if (strReason != null && strReason.length() > 0 && !strReason.equalsIgnoreCase("")) {
                binding.tvReason.setVisibility(View.VISIBLE);
                binding.tvReason.setText(new StringBuilder().
                        append(getString(R.string.reason)).
                        append(" : ").append(strReason).toString());
            }
        } else {
            binding.llApproveDisapprove.setVisibility(View.GONE);
            binding.tvReason.setVisibility(View.GONE);
        }

        // Tracking and follow-up screens always show both buttons, relabelled "update contact
        // form" and "next", whatever the status extra said.
        if (strActionType != null && (strActionType.equalsIgnoreCase("tracking")
                || strActionType.equalsIgnoreCase("followup"))) {
            binding.llApproveDisapprove.setVisibility(View.VISIBLE);
            binding.tvApprove.setVisibility(View.VISIBLE);
            binding.tvApprove.setText(R.string.update_contact_form);
            binding.tvDisapprove.setVisibility(View.VISIBLE);
            binding.tvDisapprove.setText(R.string.next);
        }

        binding.lvList.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        binding.lvListScreening.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        // A non-empty screening list also hides the reason text set above. An empty one hides only
        // the heading and leaves the list's visibility as the layout sets it.
        if (arrQuesFormScreening.size() > 0) {
            binding.tvScreening.setVisibility(View.VISIBLE);
            binding.lvListScreening.setVisibility(View.VISIBLE);
            binding.tvReason.setVisibility(View.GONE);
        } else {
            binding.tvScreening.setVisibility(View.GONE);
        }

        // Turns off nested scrolling on both lists, so they do not take part in nested scrolling
        // with a scrolling parent.
        binding.lvList.setNestedScrollingEnabled(false);
        binding.lvListScreening.setNestedScrollingEnabled(false);

        binding.tvProjectName.setText(subjectname);
        // Shows "SID: <stakeholder id>" and "UID: <uid>" on two lines. A missing extra prints as
        // "null".
        binding.tvId.setText("SID: " + strStakeHolderId + "" + "\nUID: " + strUID);

        // For the three stakeholder_* action types only Approve is shown, relabelled "update
        // contact form", and Disapprove is hidden.
        if (strActionType != null
                && (strActionType.equalsIgnoreCase("stakeholder_pending")
                || strActionType.equalsIgnoreCase("stakeholder_completed") ||
                strActionType.equalsIgnoreCase("stakeholder_refusal"))) {
            binding.llApproveDisapprove.setVisibility(View.VISIBLE);
            binding.tvApprove.setVisibility(View.VISIBLE);
            binding.tvApprove.setText(R.string.update_contact_form);
            binding.tvDisapprove.setVisibility(View.GONE);
        }
    }

    /**
     * LogOutListener callback for when the logout timer fires; it sends a broadcast with the
     * action "interact_user".
     */
    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    /**
     * Passes a "common_result" of 1 up the stack: this screen returns RESULT_OK with the same
     * extra and closes. Other values and non-OK results leave the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            int intValue = data.getIntExtra("common_result", 0);
            Log.e(TAG, "intValue : " + intValue);
            if (intValue == 1) {
                Intent i = new Intent();
                i.putExtra("common_result", 1);
                setResult(RESULT_OK, i);
                finish();
            }
        }
    }

    /**
     * Handles the back arrow and the two bottom buttons, chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvApprove:
                // For these five action types, Approve opens the stakeholder's contact form. Every
                // other action type sends the user to ReasonApprovalActivity as an acceptance.
                if (strActionType != null
                        && (strActionType.equalsIgnoreCase("followup")
                        || strActionType.equalsIgnoreCase("tracking")
                        || strActionType.equalsIgnoreCase("stakeholder_pending")
                        || strActionType.equalsIgnoreCase("stakeholder_completed") ||
                        strActionType.equalsIgnoreCase("stakeholder_refusal"))) {

                    try {
                        SQLiteDatabase database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        // Looks up the form named "Contact Us Form" assigned to this user and
                        // stakeholder. When none is found, an alert is shown and the screen stays
                        // open.
                        FormListModel formListModel = new StakeHolderFormListTable(database)
                                .getFormDetailsContact(appSession.getUserId(),
                                        strStakeHolderId, "Contact Us Form");
                        if (formListModel != null) {
                            // A form without a question type does nothing at all: no screen opens
                            // and this one stays.
                            if (formListModel.formDetail.form_question_type != null) {
                                if (formListModel.formDetail.form_question_type
                                        .equalsIgnoreCase("Section Wise")) {
                                    // "Section Wise", "Group Wise" and "All Question" each open
                                    // their own screen, matched without regard to case. Any other
                                    // type opens the question-wise screen. In that screen's intent
                                    // "isQCasDC" is the boolean false; in the other branches it is
                                    // an empty string.
                                    startActivity(new Intent(mContext,
                                            ContactInfoSectionWiseActivity.class)
                                            .putExtra("form_id", formListModel.formDetail.form_id)
                                            .putExtra("uid", strUID)
                                            .putExtra("form_name", formListModel.formDetail.form_name)
                                            .putExtra("qc_type", "")
                                            .putExtra("subject_name", subjectname)
                                            .putExtra("is_synced", "")
                                            .putExtra("isQCasDC", "")
                                            .putExtra("stakeholder_id", strStakeHolderId));
                                } else if (formListModel.formDetail.form_question_type
                                        .equalsIgnoreCase("Group Wise")) {
                                    // The task opens the group wise form and finishes this screen itself
                                    new AsyncTaskContactBackground(mContext, formListModel).execute();
                                    // Returning here also skips the finish() below, so this screen
                                    // stays open until the task has built the group data.
                                    return;
                                } else if (formListModel.formDetail.form_question_type
                                        .equalsIgnoreCase("All Question")) {
                                    startActivity(new Intent(mContext,
                                            ContactInfoAllQuestionWiseActivity.class)
                                            .putExtra("form_id", formListModel.formDetail.form_id)
                                            .putExtra("qc_type", "")
                                            .putExtra("uid", strUID)
                                            .putExtra("subject_name", subjectname)
                                            .putExtra("form_name", formListModel.formDetail.form_name)
                                            .putExtra("is_synced", "")
                                            .putExtra("isQCasDC", "")
                                            .putExtra("stakeholder_id", strStakeHolderId));
                                } else {
                                    startActivity(new Intent(mContext, ContactInfoQuestionWiseActivity.class)
                                            .putExtra("form_id", formListModel.formDetail.form_id)
                                            .putExtra("qc_type", "")
                                            .putExtra("uid", strUID)
                                            .putExtra("subject_name", subjectname)
                                            .putExtra("form_name", formListModel.formDetail.form_name)
                                            .putExtra("is_synced", "")
                                            .putExtra("isQCasDC", false)
                                            .putExtra("stakeholder_id", strStakeHolderId));
                                }
                                // Closes this screen after starting any form other than the
                                // group-wise one, so going back from the form does not return
                                // here.
                                finish();
                            }
                        } else {
                            CommonUtils.showErrorAlert(mContext, "Contact Form is not assigned.");
                        }
                    } catch (Exception e) {
                        // Database or lookup failures are only logged, and the screen stays open.
                        e.printStackTrace();
                    }


                } else {
                    // Acceptance path. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
                    // ReasonApprovalActivity in the task and clears the screens above it. The
                    // activity and subject ids come from the session, not from this screen's
                    // extras.
                    Intent intentUpdate = new Intent(this, ReasonApprovalActivity.class);
                    intentUpdate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentUpdate.putExtra("stakeholder_id", strStakeHolderId);
                    intentUpdate.putExtra("uid", strUID);
                    intentUpdate.putExtra("project_id", strProjectId);
                    intentUpdate.putExtra("subject_name", subjectname);
                    intentUpdate.putExtra("activity_id", appSession.getActivityId());
                    intentUpdate.putExtra("subject_id", appSession.getSubjectId());
                    intentUpdate.putExtra("form_id", strFormId);
                    intentUpdate.putExtra("approval", "accept");
                    startActivity(intentUpdate);
                    finish();
                }
                break;
            case R.id.tvDisapprove:
                // Follow-up opens the follow-up form list, tracking opens the tracking form list,
                // and every other action type opens ReasonApprovalActivity with "reject". The ids
                // and status extras this screen received are passed on.
                if (strActionType != null && strActionType.equalsIgnoreCase("followup")) {
                    Intent intent = new Intent(mContext, FollowUpFormListActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("uid", strUID);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("area_form", strAreaStatus);
                    intent.putExtra("is_above", isAbove);
                    intent.putExtra("subject_name", subjectname);
                    intent.putExtra("transfer_out", strTransferOut);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    startActivity(intent);
                } else if (strActionType != null && strActionType.equalsIgnoreCase("tracking")) {
                    Intent intent = new Intent(mContext, TrackingFormListActivity.class);
                    intent.putExtra("project_id", strProjectId);
                    intent.putExtra("uid", strUID);
                    intent.putExtra("activity_id", strActivityId);
                    intent.putExtra("subject_id", strSubjectId);
                    intent.putExtra("area_form", strAreaStatus);
                    intent.putExtra("subject_name", subjectname);
                    intent.putExtra("transfer_out", strTransferOut);
                    intent.putExtra("subject_name", subjectname);
                    intent.putExtra("household_status", strHouseHoldStatus);
                    intent.putExtra("refusal_status", strRefusalStatus);
                    intent.putExtra("stakeholder_id", strStakeHolderId);
                    startActivity(intent);
                } else {
                    Intent intentDisapprove = new Intent(this, ReasonApprovalActivity.class);
                    intentDisapprove.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentDisapprove.putExtra("stakeholder_id", strStakeHolderId);
                    intentDisapprove.putExtra("project_id", strProjectId);
                    intentDisapprove.putExtra("uid", strUID);
                    intentDisapprove.putExtra("activity_id", appSession.getActivityId());
                    intentDisapprove.putExtra("subject_id", appSession.getSubjectId());
                    intentDisapprove.putExtra("form_id", strFormId);
                    intentDisapprove.putExtra("subject_name", subjectname);
                    intentDisapprove.putExtra("transfer_out", strTransferOut);
                    intentDisapprove.putExtra("subject_name", subjectname);
                    intentDisapprove.putExtra("household_status", strHouseHoldStatus);
                    intentDisapprove.putExtra("refusal_status", strRefusalStatus);
                    intentDisapprove.putExtra("approval", "reject");
                    startActivity(intentDisapprove);
                }
                // Runs after each of the three Disapprove branches, so this screen always closes.
                finish();
                break;
        }
    }


    /**
     * The order matters. The binding must exist before any view is touched. Intent values must be
     * read before getIds and before the adapters are built, because they can replace both lists.
     * The adapters must exist before getFromDB notifies one of them. getFormVersion overwrites the
     * footer text from getIds, and setUpBackGround overwrites the header title from getIds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_stake_holder);

        mContext = this;
        appSession = new AppSession(this);
        // Registered here and unregistered in onDestroy, so the String event subscriber below
        // receives events for this screen's whole life.
        EventBus.getDefault().register(this);
        getIntentValues();
        getIds();

        mAdapter = new ViewStakeHolderRecyclerViewAdapter(mContext, arrQuesForm);
        binding.lvList.setAdapter(mAdapter);

        mAdapterScreening = new ViewStakeHolderRecyclerViewAdapter(mContext, arrQuesFormScreening);
        binding.lvListScreening.setAdapter(mAdapterScreening);
        getFormVersion();
        getFromDB();


        setUpBackGround();
    }

    /**
     * Sets the header title and the project strip colour from the action type: "tracking" is pink,
     * "medical_reports" purple, "followup" blue, and any other value or null green. The switch is
     * case-sensitive, unlike the equalsIgnoreCase checks in getIds and onClick, so "Tracking" gets
     * the green data-collection header but the tracking buttons.
     */
    private void setUpBackGround() {
        if (strActionType != null) {
            switch (strActionType) {
                case "tracking":
                    binding.llHeader.tvHeader.setText(R.string.view_stakeholder_tracking);
                    binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.solid_pink));
                    break;
                case "medical_reports":
                    binding.llHeader.tvHeader.setText(R.string.view_stakeholder_medical_report);
                    binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_purple));
                    break;
                case "followup":
                    binding.llHeader.tvHeader.setText(R.string.view_stakeholder_followup);
                    binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_blue));
                    break;
                default:
                    binding.llHeader.tvHeader.setText(R.string.view_stakeholder_data_collection);
                    binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
                    break;
            }
        } else {
            binding.llHeader.tvHeader.setText(R.string.view_stakeholder_data_collection);
            binding.llProj.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        }
    }


    /**
     * Builds the full group-wise contact form off the main thread. It loads the groups, the
     * questions of each group and the per-question settings and logic, then opens
     * ContactInfoGroupWiseActivity with the result and closes this screen. As an inner class it
     * reads the outer session, ids and subject name, and its database calls use the outer
     * mContext.
     */
    class AsyncTaskContactBackground extends AsyncTask<Void, Void, List<GroupSectionWiseModel>> {
        private FormListModel formListModel;
        private ProgressDialog progressDialog;
        /**
         * Used only to show the progress dialog.
         */
        private Context context;

        public AsyncTaskContactBackground(Context mContext, FormListModel formListModel) {
            this.formListModel = formListModel;
            this.context = mContext;
        }

        @Override
        protected List<GroupSectionWiseModel> doInBackground(Void... voids) {
            // Groups are added one by one. If a later step throws, the groups finished so far are
            // still returned.
            List<GroupSectionWiseModel> dataList = null;
            try {
                List<GroupSectionWiseModel> arrGroup = new ArrayList<>();
                dataList = new ArrayList<>();
                try {
                    // First asks for groups stored under this stakeholder's id. A failure is only
                    // logged and leaves the list empty, which triggers the fallback below.
                    arrGroup.addAll(new SectionGroupWiseTable(mContext)
                            .getAllList(appSession.getUserId(), appSession.getRoleId(),
                                    appSession.getProjectId(), appSession.getActivityId(),
                                    appSession.getSubjectId(), formListModel.formDetail.form_id,
                                    strStakeHolderId, "Group Wise"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Fall back to the default groups and store them for this stakeholder
                try {
                    if (arrGroup.size() == 0) {
                        // The fallback reads the groups stored under "-1" and writes them again
                        // under this stakeholder's id.
                        arrGroup.addAll(new SectionGroupWiseTable(mContext)
                                .getAllList(appSession.getUserId(), appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(),
                                        appSession.getSubjectId(), formListModel.formDetail.form_id,
                                        "-1", "Group Wise"));
                        new SectionGroupWiseTable(mContext)
                                .insertToTable(arrGroup, appSession.getUserId(), appSession.getRoleId(),
                                        appSession.getProjectId(), appSession.getActivityId(),
                                        appSession.getSubjectId(), formListModel.formDetail.form_id,
                                        strStakeHolderId, appSession.getUserLanguageId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SQLiteDatabase database;

                // One writable handle serves every per-question table. Before each use it is
                // fetched again if it has been closed, so a closed handle does not stop the next
                // query.
                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();

                for (int i = 0; i < arrGroup.size(); i++) {
                    GroupSectionWiseModel groupSectionWiseModel = new GroupSectionWiseModel();
                    groupSectionWiseModel.groupSectionQuestionList = new ArrayList<>();
                    // Groups without an id are left out of the result.
                    if (arrGroup.get(i).groupId != null) {
                        groupSectionWiseModel.groupId = arrGroup.get(i).groupId;
                        groupSectionWiseModel.groupName = arrGroup.get(i).groupName;

                        if (!database.isOpen()) {
                            database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }

                        // Questions are read with "-1" as the stakeholder argument, filtered by
                        // the current group id and language.
                        groupSectionWiseModel.groupSectionQuestionList.addAll(new ContactInfoFormQuestionAnswerTable(database)
                                .getAllGroupQuestionList(appSession.getUserId(), appSession.getProjectId(),
                                        appSession.getActivityId(), appSession.getSubjectId(),
                                        formListModel.formDetail.form_id,
                                        appSession.getUserLanguageId(), "-1", arrGroup.get(i).groupId));

                        for (int k = 0; k < groupSectionWiseModel.groupSectionQuestionList.size(); k++) {
                            // Only "MultipleFields" questions get sub-fields. These are stored in
                            // a new multifield_option list, and a failed lookup is only logged.
                            if (groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_type
                                    .equalsIgnoreCase("MultipleFields")) {
                                if (!database.isOpen()) {
                                    database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                }

                                MultiFieldContactInfoTable multiFieldInfoTable = new MultiFieldContactInfoTable(database);
                                try {
                                    List<QuestionDetailsModel> arrList = multiFieldInfoTable.getAllQuestion(appSession.getUserId(),
                                            groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id,
                                            groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id,
                                            appSession.getUserLanguageId(), "-1");
                                    if (groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id
                                            .equalsIgnoreCase(groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id)) {
                                        groupSectionWiseModel.groupSectionQuestionList.get(k).multifield_option = new ArrayList<>();
                                        groupSectionWiseModel.groupSectionQuestionList.get(k).multifield_option.addAll(arrList);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (!database.isOpen()) {
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            // Title-replacement rows and then autofill rows are appended to lists
                            // the question model already holds.
                            groupSectionWiseModel.groupSectionQuestionList.get(k).basic.replacement_setting_data
                                    .addAll(new QuestionTitleReplacementTable(database)
                                            .getFormTitle(appSession.getUserId(),
                                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id,
                                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id));

                            if (!database.isOpen()) {
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            groupSectionWiseModel.groupSectionQuestionList.get(k).basic.autofill_setting_data
                                    .addAll(new AutoFillQuestionTable(database)
                                            .getFormTitle(appSession.getUserId(),
                                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id,
                                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id));
                            // A fresh LogicModel per question carries its form skip pattern,
                            // validation conditions and field skip pattern, and replaces any logic
                            // the question had.
                            LogicModel logic = new LogicModel();

                            if (!database.isOpen()) {
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logic.form_skip_pattern = new FormSkipPatternTable(database).getFormSkipPattern(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id, groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id);


                            if (!database.isOpen()) {
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logic.validation_conditions = new ValidationConditionTable(database).getValidationCondition(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id, groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id);

                            if (!database.isOpen()) {
                                database = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            logic.field_skip_pattern = new FieldSkipPatternTable(database).getFormSkipPattern(appSession.getUserId(),
                                    groupSectionWiseModel.groupSectionQuestionList.get(k).basic.form_id, groupSectionWiseModel.groupSectionQuestionList.get(k).basic.question_id);

                            groupSectionWiseModel.groupSectionQuestionList.get(k).logic = logic;
                        }

                        // Only groups that have an id reach this point, so the count can be lower
                        // than the number of groups read.
                        dataList.add(groupSectionWiseModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            return dataList;
        }

        @Override
        protected void onPostExecute(List<GroupSectionWiseModel> dataList) {
            super.onPostExecute(dataList);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // An empty result only dismisses the dialog; nothing opens and this screen stays.
            if (dataList.size() > 0) {
                startActivity(new Intent(mContext, ContactInfoGroupWiseActivity.class)
                        .putExtra("form_id", formListModel.formDetail.form_id)
                        .putExtra("form_name", formListModel.formDetail.form_name)
                        .putExtra("uid", strUID)
                        .putExtra("qc_type", "")
                        .putExtra("subject_name", subjectname)
                        .putExtra("section_group_list", (Serializable) dataList)
                        .putExtra("is_synced", "")
                        .putExtra("isQCasDC", "")
                        .putExtra("stakeholder_id", strStakeHolderId));
                // Closes this screen only after the group-wise form has been started.
                finish();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background work starts. It is dismissed when
            // the background work ends.
            progressDialog = ProgressDialog.show(context, "", "Please wait..");
        }
    }

    /**
     * Copies each string extra only when it is present, so an absent extra leaves the field null.
     * The two Serializable list extras replace the default empty lists, which is why this runs
     * before the adapters are built.
     */
    private void getIntentValues() {
        if (getIntent().getStringExtra("reason") != null) {
            strReason = getIntent().getStringExtra("reason");
        }
        if (getIntent().getStringExtra("stakeholder_id") != null) {
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }
        // A missing "is_above" extra defaults to false.
        isAbove = getIntent().getBooleanExtra("is_above", false);
        if (getIntent().getStringExtra("uid") != null) {
            strUID = getIntent().getStringExtra("uid");
        }
        if (getIntent().getStringExtra("form_id") != null) {
            strFormId = getIntent().getStringExtra("form_id");
        }
        if (getIntent().getStringExtra("project_id") != null) {
            strProjectId = getIntent().getStringExtra("project_id");
        }
        if (getIntent().getStringExtra("activity_id") != null) {
            strActivityId = getIntent().getStringExtra("activity_id");
        }
        if (getIntent().getStringExtra("subject_id") != null) {
            strSubjectId = getIntent().getStringExtra("subject_id");
        }
        if (getIntent().getStringExtra("action_type") != null) {
            strActionType = getIntent().getStringExtra("action_type");
        }
        if (getIntent().getStringExtra("transfer_out") != null) {
            strTransferOut = getIntent().getStringExtra("transfer_out");
        }
        if (getIntent().getStringExtra("area_form") != null) {
            strAreaStatus = getIntent().getStringExtra("area_form");
        }
        if (getIntent().getStringExtra("household_status") != null) {
            strHouseHoldStatus = getIntent().getStringExtra("household_status");
        }
        if (getIntent().getStringExtra("refusal_status") != null) {
            strRefusalStatus = getIntent().getStringExtra("refusal_status");
        }
        if (getIntent().getStringExtra(STATUS) != null) {
            strStatus = getIntent().getStringExtra(STATUS);
        }
        if (getIntent().getStringExtra("subject_name") != null) {
            subjectname = getIntent().getStringExtra("subject_name");
        }

        if (getIntent().getSerializableExtra("stakeholder_array") != null) {
            // This cast, unchecked, replaces the list; the replacement then becomes the main
            // adapter's backing list and the list getFromDB refills.
            arrQuesForm = (List<AnswerFormData>) getIntent().getSerializableExtra("stakeholder_array");
        }

        if (getIntent().getSerializableExtra("screening_array") != null) {
            if (arrQuesFormScreening.size() > 0) {
                arrQuesFormScreening.clear();
            }
            // Replaces the screening list with the list from the extra.
            arrQuesFormScreening = (List<AnswerFormData>) getIntent().getSerializableExtra("screening_array");
        }
    }

    /**
     * EventBus subscriber for String events. Only "interact_user" reacts, by opening the dialog
     * that asks for the password again. No thread mode is given, so EventBus uses its default of
     * the posting thread whatever the method is called.
     */
    @Subscribe
    public void onEventMainThread(String response) {
        if (response != null && response.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    /**
     * Stores the current time as the session cookie and starts the logout timer. onPause reverses
     * both, so the timer runs only while this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    /**
     * A cookie of 0 is stored and the timer stopped once the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    /**
     * Unregistering before super.onDestroy matches the register call in onCreate, so no events are
     * delivered after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Calls startLogoutTimer again on every touch or key press while the screen is shown.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
    }
}
