package org.bralaza.activity.collector;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.appcompat.app.d_2;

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
import org.bralaza.database.PendingStakholderDetailsTable;
import org.bralaza.database.PotentialCaseStakeHolderListTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.SyncEligibleStakeHolderTable;
import org.bralaza.database.SyncPotentialCaseStakeholderTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.ClusterStackCountModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.serviceModel.StakeHolderListModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

public class CreateStakeholderNewActivity extends d_2
implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
  private Context mContext;
  private ActivityCreatestakeholderNewBinding binding;
  private SQLiteDatabase myDataBase;
  private AppSession appSession;
  private String strFormId;
  private String stakeholderId;
  private String strProjectId;
  private String strActivityId;
  private String strSubjectId;
  private String strClusterId;

  /**
   * Stores an answer for one question in the current form. The answered flag is "1" only when the
   * answer has non-whitespace text, so "  " is stored with "0".
   */
  private void saveValueOfAnswerInDatabase(String question_id, String language_Id, String answer_value, String valueOfAnswer, FormQuestionDbModel formQuestionDbModel) {
    // The shared handle may have been closed elsewhere, so a writable one is reopened before use.
    if (!this.myDataBase.isOpen()) {
      this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
    }
    new StakeHolderActivityQuestionsTable(this.myDataBase).submitAnswerByQuestion(language_Id, question_id, answer_value, answer_value.trim().length() != 0 ? "1" : "0", valueOfAnswer, strFormId, appSession.getUserLanguageId());
  }

  private void setHeader() {
    binding.llHeader.tvHeader.setText(R.string.create_stakeholder);
    binding.tvProjectName.setTextColor(androidx.core.content.a.d(this.mContext, R.color.white));
    binding.llProj.setBackgroundColor(androidx.core.content.a.d(this.mContext, R.color.light_green));
  }

  private void setListeners() {
    binding.tvQuestionTitle.setOnClickListener(this);
    binding.tvNext.setOnClickListener(this);
    binding.llHeader.ivBack.setOnClickListener(this);
    binding.tvBackQuestion.setOnClickListener(this);
    binding.tvHouseHold.setOnClickListener(this);
    binding.ivAddMore.setOnClickListener(this);
    binding.ivSubMore.setOnClickListener(this);
    binding.ivView.setOnClickListener(this);
  }

  /**
   * Builds one stakeholder record from the answered form and files it by type: "eligibility" or
   * "potential" (any case), and anything else is treated as "pending". Each insert step has its
   * own try block, so one failed write does not stop the later ones. Returns the built record.
   */
  private StakeHolderListModel setStakeholderDetail(List<AnswerFormData> list, String stakeholderId, String locationId, String locationName, String type) {
    ArrayList<StakeHolderListModel> stackholderList = new ArrayList<StakeHolderListModel>();
    StakeHolderListModel stackholder = new StakeHolderListModel();
    stackholder.form_id = strFormId;
    stackholder.stackholder_id = stakeholderId;
    stackholder.stackholder_detail = list;
    // Null locations become "" so the later split(",")[0] still yields a value: "" gives "", and
    // "A,B" gives "A".
    stackholder.locationId = locationId != null ? locationId : "";
    stackholder.locationName = locationName != null ? locationName : "";
    if (type.equalsIgnoreCase("eligibility")) {
      stackholder.status = "eligibility";
    } else if (type.equalsIgnoreCase("potential")) {
      stackholder.status = "potential";
    } else {
      stackholder.status = "pending";
    }
    String SOURCE_CALL = "";
    if (type.equalsIgnoreCase("potential")) {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // Only potential cases read the stored answer to question "2505". It becomes the potential
        // start date and is also passed on to the sync table. If the read throws, it stays "".
        SOURCE_CALL = new StakeHolderActivityQuestionsTable(this.myDataBase).getAnswerOfQuestionId(this.appSession.getUserId(), "2505", this.appSession.getUserLanguageId());
        stackholder.potential_start_date = SOURCE_CALL;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    stackholder.followup_start_date = CommonUtils.getDateFormate(String.valueOf(System.currentTimeMillis()));
    String nameString = "";
    int i = 0;
    // Only list positions 0 to 2 feed the header, counted by index rather than by answered
    // entries. Unanswered entries leave the header unchanged, so with no answers headerValue is
    // never set.
    while (i < list.size()) {
      if (list.get(i).question_answer != null && list.get(i).question_answer.length() > 0) {
        if (i < 3) {
          // Multi-field answers are flattened into question_answer in place, e.g. "k1:a,k2:b". The
          // same list is stored in the detail tables below, so they get the flattened text.
          if (list.get(i).multifield_answer != null && list.get(i).multifield_answer.size() > 0) {
            list.get(i).question_answer = "";
            for (AnswerForm model : list.get(i).multifield_answer) {
              // The first pair gets no leading comma; each later pair is appended after ",".
              list.get(i).question_answer = list.get(i).question_answer.equalsIgnoreCase("") ? list.get(i).question_answer + model.question_key + ":" + model.question_answer : list.get(i).question_answer + "," + model.question_key + ":" + model.question_answer;
            }
          }
          // Each header line reads "key : answer" and ends in a newline, e.g. "Q1 : A\nQ2 : B\n".
          nameString = nameString + list.get(i).question_key + " : " + list.get(i).question_answer + '\n';
          stackholder.headerValue = nameString;
        }
      } else {
        nameString = nameString + "";
        stackholder.headerValue = nameString;
      }
      ++i;
    }
    // The list-table inserts take a list, so the single record is wrapped in one.
    stackholderList.add(stackholder);

    if (type.equalsIgnoreCase("eligibility")) {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new EligibleListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId());
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new SyncEligibleStakeHolderTable(this.myDataBase).insertToTable(this.appSession.getUserId(), this.stakeholderId, this.strActivityId, this.strSubjectId, this.appSession.getRoleId(), this.strFormId, SomaarthUtils.getCTimeStamp(), this.strProjectId);
      }
      catch (Exception e) {
        e.printStackTrace();
      }


      // The database handle is checked again before each table helper, since any step may find it
      // closed. Each helper wraps whatever handle is current at that moment.
      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        // Existing view rows for this user, stakeholder and role are deleted before inserting, so
        // saving again replaces the detail instead of duplicating it.
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }


    /*for potential cases*/
    else if (type.equalsIgnoreCase("potential")) {

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PotentialCaseStakeHolderListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId());
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new SyncPotentialCaseStakeholderTable(this.myDataBase).insertToTable(this.appSession.getUserId(), this.stakeholderId, this.strActivityId, this.strSubjectId, this.appSession.getRoleId(), this.strFormId, SomaarthUtils.getCTimeStamp(), this.strProjectId, SOURCE_CALL, "potential");
      }
      catch (Exception e) {
        e.printStackTrace();
      }




      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }

    /*for Pending Cases*/
    else {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        // Unlike the other two lists, the pending list also stores the current time in
        // milliseconds.
        new PendingStakeHolderListTable(this.myDataBase).insertToTable(stackholderList, this.appSession.getUserId(), this.strProjectId, this.strActivityId, this.strSubjectId, 1, this.appSession.getRoleId(), String.valueOf(System.currentTimeMillis()));
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new PendingStakholderDetailsTable(this.myDataBase).insertToTable(stackholder.stackholder_detail, stackholder.stackholder_id, stackholder.locationName.split(",")[0]);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // Only pending stakeholders are counted against the current cluster.
        ClusterStackCountModel model = new ClusterStackCountModel();
        model.stackHolderId = stakeholderId;
        model.clusterId = strClusterId;

        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        new ClusterStackCountTable(this.myDataBase).insertToTable(model, "pending", appSession.getUserId());
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      if (!this.myDataBase.isOpen()) {
        this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
      }
      StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(this.myDataBase);
      try {
        stakeholderViewDetailTable.deleteItems(this.appSession.getUserId(), stakeholderId, this.appSession.getRoleId());
        stakeholderViewDetailTable.insertToTable(list, this.appSession.getUserId(), "", stakeholderId, this.strFormId, locationId, locationName, this.appSession.getUserLanguageId(), this.appSession.getRoleId());
      }
      catch (Exception error) {
        error.printStackTrace();
      }
    }

    return stackholder;
  }

  /**
   * Renders one question: title, optional image, help text and image, and the add/remove controls
   * for repeatable answers. When showView is true, it then calls setView with false.
   */
  private void setValueToScreen(FormQuestionDbModel model, boolean showView) {
    // Visibility 8 is View.GONE and 0 is View.VISIBLE, here and below.
    this.binding.tvQuesKey.setVisibility(8);
    if (model.questionType.equalsIgnoreCase("label")) {
      this.binding.llBg.setBackgroundResource(R.drawable.bg_bisque_grey_stroke);
    } else {
      this.binding.llBg.setBackgroundResource(R.drawable.bg_white_grey_stroke);
    }
    // For question "3065", the word before "?" in a token equal to "mother?" (any case) is drawn
    // red and bold. The span starts at the first indexOf match of that word in the whole title.
    if (model.questionId.equalsIgnoreCase("3065")) {
      // Html.fromHtml can leave paragraph breaks as blank lines; those are removed before display.
      String formattedString = String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", "");
      SpannableString wordToSpan = new SpannableString(formattedString);
      String[] strArray = formattedString.split(" ");
      for (int i = 0; i < strArray.length; ++i) {
        if (!strArray[i].equalsIgnoreCase("mother?")) continue;
        String[] secondString = strArray[i].split("\\?");
        // -65536 is 0xFFFF0000, opaque red. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        wordToSpan.setSpan(new ForegroundColorSpan(-65536), formattedString.indexOf(secondString[0]), formattedString.indexOf(secondString[0]) + secondString[0].length(), 33);
        // StyleSpan(1) is Typeface.BOLD.
        wordToSpan.setSpan(new StyleSpan(1), formattedString.indexOf(secondString[0]), formattedString.indexOf(secondString[0]) + secondString[0].length(), 33);
      }
      this.binding.tvQuestionTitle.setText(wordToSpan);
    } else if (CommonUtils.getDrawable(this, model.questionTitle) != null) {
      ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.questionTitle));
      SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
      if (CommonUtils.firstString.length() > 0) {
        // The image span covers the last character of CommonUtils.firstString, or the first
        // character of the text when firstString is empty. Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE.
        spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 17);
      } else {
        spannableString.setSpan(imageSpan, 0, 1, 17);
      }
      this.binding.tvQuestionTitle.setText(spannableString.toString().trim());
    } else {
      this.binding.tvQuestionTitle.setText(String.valueOf(Html.fromHtml(model.questionTitle)).replaceAll("\n\n", ""));
    }
    if (model.questionImage != null && model.questionImage.length() > 0) {
      try {
        if (!this.myDataBase.isOpen()) {
          this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
        }
        AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(this.mContext, this.myDataBase);
        t.q(this.mContext).l("file://" + allDownloadedImageTable.getLocalImage(model.questionImage)).d(this.binding.ivQuestionImage);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (model.helptext != null) {
      if (model.helptext.instruction == null || model.helptext.instruction.length() <= 0) {
        this.binding.tvInst.setVisibility(8);
        this.binding.tvInstruction.setVisibility(8);
      } else {
        this.binding.tvInst.setVisibility(0);
        this.binding.tvInstruction.setVisibility(0);
        if (CommonUtils.getDrawable(this, model.helptext.instruction) != null) {
          ImageSpan imageSpan = new ImageSpan(CommonUtils.getDrawable(this, model.helptext.instruction));
          SpannableString spannableString = new SpannableString(CommonUtils.firstString + CommonUtils.secondString);
          if (CommonUtils.firstString.length() > 0) {
            spannableString.setSpan(imageSpan, CommonUtils.firstString.length() - 1, CommonUtils.firstString.length(), 17);
          } else {
            spannableString.setSpan(imageSpan, 0, 1, 17);
          }
          this.binding.tvInstruction.setText(spannableString.toString().trim());
        } else {
          this.binding.tvInstruction.setText(Html.fromHtml(model.helptext.instruction).toString().trim());
        }
      }
      // This block runs after the instruction text block, so tvInst's final visibility follows
      // instruction_file alone.
      if (model.helptext.instruction_file == null || model.helptext.instruction_file.length() <= 0) {
        this.binding.tvInst.setVisibility(8);
        this.binding.ivInstructionImage.setVisibility(8);
      } else {
        this.binding.tvInst.setVisibility(0);
        this.binding.ivInstructionImage.setVisibility(0);
        try {
          if (!this.myDataBase.isOpen()) {
            this.myDataBase = DbHelper.getInstanceDC(this.mContext).getWritableDatabase();
          }
          AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(this.mContext, this.myDataBase);
          t.q(this.mContext).l("file://" + allDownloadedImageTable.getLocalImage(model.helptext.instruction_file)).d(this.binding.ivInstructionImage);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // Only the value "1" enables adding and removing repeated answers; any other value hides both
    // controls.
    if (model.multiple_answers.equalsIgnoreCase("1")) {
      this.binding.ivAddMore.setVisibility(0);
      this.binding.ivSubMore.setVisibility(0);
    } else {
      this.binding.ivAddMore.setVisibility(8);
      this.binding.ivSubMore.setVisibility(8);
    }
    if (showView) {
      this.setView(model, false);
    }
  }
}
