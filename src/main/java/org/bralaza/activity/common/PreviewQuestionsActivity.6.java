package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import e.b.a.t;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.ClusterStackCountTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.EligibleListTable;
import org.bralaza.database.PendingStakeHolderListTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Shows form questions one at a time, and also builds the stakeholder record for a filled form and
 * stores it under the status it is given.
 */
public class PreviewQuestionsActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private ActivityPreviewQuestionsBinding binding;
    private Activity mContext;
    private String strProjectId, strSubjectId, strClusterId, strActivityId, strFormId;
    private String currentQuestionId;

    private SQLiteDatabase myDataBase;
    private AppSession appSession;

    /**
     * Builds a stakeholder model from the form answers and writes it to the tables for its status.
     * Each table write sits in its own try block, so one failed write is only logged and the later
     * writes still run; the model is returned either way.
     */
    private StakeHolderListModel setStakeholderDetail(List<AnswerFormData> stackholder_detail, String stackholder_id, String
            stackholderCode, String stackholderFirstName, String stackholderLastName) {
        List<StakeHolderListModel> mStackHolderList = new ArrayList<>();
        StakeHolderListModel mStackHolderModel = new StakeHolderListModel();
        mStackHolderModel.form_id = strFormId;
        mStackHolderModel.stackholder_id = stackholder_id;
        mStackHolderModel.stackholder_detail = stackholder_detail;
        // A null code or first name becomes "" in the model only; the view-detail insert still
        // gets the raw arguments.
        if (stackholderCode != null)
            mStackHolderModel.locationId = stackholderCode;
        else
            mStackHolderModel.locationId = "";
        if (stackholderFirstName != null)
            mStackHolderModel.locationName = stackholderFirstName;
        else
            mStackHolderModel.locationName = "";
        // The last-name argument carries the status and must not be null. Matching ignores case;
        // any value other than "eligibility" or "potential", including empty, is treated as
        // pending.
        if (stackholderLastName.equalsIgnoreCase("eligibility"))
            mStackHolderModel.status = "eligibility";
        else if (stackholderLastName.equalsIgnoreCase("potential"))
            mStackHolderModel.status = "potential";
        else
            mStackHolderModel.status = "pending";
        String startDate = "";
        // The start date is looked up only for potential cases. Otherwise it stays "", and it is
        // only passed on in the potential branch.
        if (stackholderLastName.equalsIgnoreCase("potential")) {
            try {
                // Every table access first checks the handle and replaces a closed one with a
                // writable database from DbHelper.
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                startDate = new StakeHolderActivityQuestionsTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(), "2505", appSession.getUserLanguageId());
                mStackHolderModel.potential_start_date = startDate;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mStackHolderModel.followup_start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
        String headerValue = "";
        // This edits the caller's list in place. For entries in positions 0 to 2 whose answer is
        // non-empty, any multifield answers replace question_answer. For example, (Age, 30) and
        // (Sex, M) become "Age:30,Sex:M", and the header gains the line "key : Age:30,Sex:M". The
        // edited list is what gets stored in the view-detail table below.
        for (int i = 0; i < stackholder_detail.size(); i++) {
            if (stackholder_detail.get(i).question_answer != null && stackholder_detail.get(i).question_answer.length() > 0) {
                // Only list positions 0 to 2 count, not the first three answered entries, so an
                // empty answer early in the list leaves the header with fewer lines.
                if (i < 3) {
                    if (stackholder_detail.get(i).multifield_answer != null && stackholder_detail.get(i).multifield_answer.size() > 0) {
                        stackholder_detail.get(i).question_answer = "";
                        for (AnswerForm answerForm : stackholder_detail.get(i).multifield_answer) {
                            if (stackholder_detail.get(i).question_answer.equalsIgnoreCase("")) {
                                stackholder_detail.get(i).question_answer = answerForm.question_key + ":" + answerForm.question_answer;
                            } else {
                                stackholder_detail.get(i).question_answer = stackholder_detail.get(i).question_answer + "," + answerForm.question_key + ":" + answerForm.question_answer;
                            }
                        }
                    }
                    headerValue = headerValue + stackholder_detail.get(i).question_key + " : " + stackholder_detail.get(i).question_answer + '\n';
                }
            } else {
                headerValue = headerValue + "";
            }
            // This runs once per entry, so an empty list never assigns headerValue.
            mStackHolderModel.headerValue = headerValue;
        }
        // The list insert methods take a list, so the single model is wrapped in one.
        mStackHolderList.add(mStackHolderModel);
        if (stackholderLastName.equalsIgnoreCase("eligibility")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new EligibleListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new SyncEligibleStakeHolderTable(myDataBase).insertToTable(appSession.getUserId(), stackholder_id, strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This reopen is outside any try block, so a failure to get the database reaches the
            // caller.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // Old view-detail rows for this user, stakeholder and role are deleted before the
            // insert, so only the latest detail stays. Delete and insert share one try block, so
            // if the delete throws, the insert is skipped.
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName,appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (stackholderLastName.equalsIgnoreCase("potential")) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new PotentialCaseStakeHolderListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new SyncPotentialCaseStakeholderTable(myDataBase).insertToTable(appSession.getUserId(), stackholder_id, strActivityId, strSubjectId, appSession.getRoleId(), strFormId, SomaarthUtils.getCTimeStamp(), strProjectId, startDate, "potential");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName,appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The pending insert also gets the current time in milliseconds as a string.
                new PendingStakeHolderListTable(myDataBase).insertToTable(mStackHolderList, appSession.getUserId(), strProjectId, strActivityId, strSubjectId, 1, appSession.getRoleId(), String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only pending stakeholders are counted against the cluster.
            try {
                ClusterStackCountModel clusterStackCountModel = new ClusterStackCountModel();
                clusterStackCountModel.stackHolderId = stackholder_id;
                clusterStackCountModel.clusterId = strClusterId;
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new ClusterStackCountTable(myDataBase).insertToTable(clusterStackCountModel, "pending", appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stackholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            try {
                stackholderViewDetailTable.deleteItems(appSession.getUserId(), stackholder_id, appSession.getRoleId());
                stackholderViewDetailTable.insertToTable(stackholder_detail, appSession.getUserId(), "", stackholder_id, strFormId, stackholderCode, stackholderFirstName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mStackHolderModel;
    }

    /**
     * Fills the question card. setView runs only when show is true. currentQuestionId is updated
     * even if loading the image fails.
     */
    private void setValueToScreen(FormQuestionDbModel questionList, boolean show) {

        binding.tvQuesKey.setVisibility(View.GONE);
        // Label questions get a different background from answerable ones.
        if (questionList.questionType.equalsIgnoreCase("label")) {
            binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);

        } else {
            binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
        }

        // When a drawable is found for the title, the title text is not shown. The view shows
        // firstString + secondString, and the image covers only the last character of firstString.
        // If firstString has length n, the span covers [n-1, n), so firstString must not be empty.
        if (CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.questionTitle) != null) {
            Drawable drawable = CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.questionTitle);

            ImageSpan imageSpan = new ImageSpan(drawable);
            SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);

            binding.tvQuestionTitle.setText(spannableString);
        } else {
            // The HTML is turned into plain text, which drops styling. Double newlines, such as
            // those left after paragraph tags, are removed.
            binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(questionList.questionTitle)).replaceAll("\n\n", ""));
        }

        binding.tvQuestionTitle.setTextColor(androidx.core.content.a.d(mContext, R.color.black));


        // The stored image name is mapped to a local file path before loading. A failure is only
        // logged.
        if (questionList.questionImage != null && questionList.questionImage.length() > 0) {
            try {
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                t.q(mContext)
                        .l("file://" + table.getLocalImage(questionList.questionImage)).d(binding.ivQuestionImage);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentQuestionId = questionList.questionId;

        //help text view
        if (questionList.helptext != null) {
            if (questionList.helptext.instruction != null && questionList.helptext.instruction.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.tvInstruction.setVisibility(View.VISIBLE);

                if (CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.helptext.instruction) != null) {
                    Drawable drawable = CommonUtils.getDrawable(PreviewQuestionsActivity.this, questionList.helptext.instruction);

                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
                    spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 0);
                    binding.tvInstruction.setText(spannableString);
                } else {
                    binding.tvInstruction.setText(Html.fromHtml(questionList.helptext.instruction));
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.tvInstruction.setVisibility(View.GONE);
            }

            // This block runs after the text block, so it decides tvInst's final visibility. With
            // instruction text but no file, tvInst ends up GONE.
            if (questionList.helptext.instruction_file != null && questionList.helptext.instruction_file.length() > 0) {
                binding.tvInst.setVisibility(View.VISIBLE);
                binding.ivInstructionImage.setVisibility(View.VISIBLE);
                try {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    AllDownloadedImageTable table = new AllDownloadedImageTable(mContext, myDataBase);
                    t.q(mContext)
                            .l("file://" + table.getLocalImage(questionList.helptext.instruction_file)).d(binding.ivInstructionImage);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                binding.tvInst.setVisibility(View.GONE);
                binding.ivInstructionImage.setVisibility(View.GONE);
            }
        }

        // Only the exact value "1" (case ignored) shows the add and remove controls.
        // multiple_answers must not be null.
        if (questionList.multiple_answers.equalsIgnoreCase("1")) {
            binding.ivAddMore.setVisibility(View.VISIBLE);
            binding.ivSubMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivAddMore.setVisibility(View.GONE);
            binding.ivSubMore.setVisibility(View.GONE);
        }

        if (show) {
            setView(questionList, false);
        }
    }
}
