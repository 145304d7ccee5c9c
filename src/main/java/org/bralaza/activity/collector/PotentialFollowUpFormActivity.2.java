package org.bralaza.activity.collector;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import e.b.a.t;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialMultifieldAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SomaarthUtils;

/**
 * Collector screen for a potential follow-up form. It loads saved answers from the local database,
 * writes each answer back as it is given, and fills the header and footer from the intent extras
 * and the session.
 */
public class PotentialFollowUpFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

  private ActivityFollowUpBinding binding;
  private Activity mContext;
  private SQLiteDatabase myDatabase;
  private AppSession appSession;

  private String strFormName;
  private String strUID, strFormId, strBatchId, strRecordId, strGenerateId;
  private String strProjectId = "", strSubjectId = "", strActivityId = "";

  private String strStakeHolderId, strQcType, strActionType;
  private boolean isFromQC, isAbove;

  private String startDate = "";

  private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

  private int questionPointer = 0;

  private List<FormQuestionDbModel> getAllDataFromDatabase() {

    // Each database method reopens the shared helper's connection if it was closed in the
    // meantime.
    if (!myDatabase.isOpen())
      myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

    PotentialFollowUpQuestionAnswerTable contactQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
    List<FormQuestionDbModel> arlAnswerList = new ArrayList<>();

    try {

      List<FormQuestionDbModel> arlSaveAnswerList = contactQuestionAnswerTable
          .getAllQuestionAnswerListTwo(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId,
              appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);
      arlAnswerList.addAll(arlSaveAnswerList);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    for (int i = 0; i < arlAnswerList.size(); i++) {
      if (arlAnswerList.get(i).questionType.equalsIgnoreCase("MultipleFields")) {
        List<FormQuestionDbModel> arlDBQuestionsOfTypeList = new ArrayList<>();

        try {
          if (!myDatabase.isOpen())
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

          PotentialMultifieldAnswerTable multifieldAnswerTable = new PotentialMultifieldAnswerTable(myDatabase);
          arlDBQuestionsOfTypeList = multifieldAnswerTable
              .getAllQuestionAnswerList(appSession.getUserId(), arlAnswerList.get(i).questionId, appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);

          List<String> list = new ArrayList<>();
          String strAnswer = "";
          for (int j = 0; j < arlDBQuestionsOfTypeList.size(); j++) {
            list.add(arlDBQuestionsOfTypeList.get(j).getAnswer());
            if (arlDBQuestionsOfTypeList.get(j).answer != null && !arlDBQuestionsOfTypeList.get(j).answer.equalsIgnoreCase("")) {
              if (j == 0) {
                strAnswer = arlDBQuestionsOfTypeList.get(j).answer;
              } else {
                strAnswer = strAnswer + "," + arlDBQuestionsOfTypeList.get(j).answer;
              }
            }
          }

          Gson gson = new Gson();
          // The joined answer becomes the Gson output of every sub-answer, empty or null ones
          // included, in database order.
          arlAnswerList.get(i).answer = gson.t(list);
        } catch (Exception ex) {
          ex.printStackTrace();

        }
      }
    }
    return arlAnswerList;
  }

  private String getAnswerForFollow(FollowUpConfigurationModel model) {
    String strAid = model.follow_up_date_question;
    String answerByQuestionId = "";
    // A config with no follow-up date question returns "" without touching the database. A failed
    // lookup also returns "".
    if (strAid == null || strAid.equalsIgnoreCase("")) {
      return "";
    } else {

      try {
        if (!myDatabase.isOpen())
          myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        PotentialFollowUpQuestionAnswerTable contactQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);
        answerByQuestionId = contactQuestionAnswerTable.getAnswerById(appSession.getUserId(), model.follow_up_date_question, model.form_id, strStakeHolderId);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return answerByQuestionId;
    }
  }

  private void getFormVersion() {
    try {
      if (!myDatabase.isOpen())
        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

      ProjectFormVersionTable formVersionTable = new ProjectFormVersionTable(myDatabase);
      String formVersion = formVersionTable.getFormVersion(appSession.getUserId(), strProjectId);

      String savedVersion = CommonUtils.getPreferencesString(mContext, strProjectId);
      // A null saved preference throws here. The exception is caught, and the footer keeps the
      // plain login text set in getIds.
      if (savedVersion.equalsIgnoreCase(formVersion)) {
        formVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + "(OK)";
        binding.llFooter.tvLogin.setText(formVersion);
      } else {
        // The space before "(UPDATE)" is needed so that split(" ") below gives it as a token of
        // its own. "(OK)" has no such space and is never coloured.
        formVersion = getResources().getString(R.string.logged_in) + " " + appSession.getFirstName() + "\nForm Version: " + formVersion + " (UPDATE)";
        Spannable WordtoSpan = new SpannableString(formVersion);
        String[] parts = formVersion.split(" ");

        // Colour the word UPDATE (without its brackets) red
        for (int j = 0; j < parts.length; j++) {
          if (parts[j].equalsIgnoreCase("(UPDATE)")) {
            // Removing the brackets leaves "UPDATE". indexOf colours the first place that text
            // appears in the footer string.
            String strDate = parts[j].split("\\(")[1];
            String[] parts1 = strDate.split("\\)");
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), formVersion.indexOf(parts1[0]), formVersion.indexOf(parts1[0]) + parts1[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        binding.llFooter.tvLogin.setText(WordtoSpan);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private List<String> getFormattedAnswerKey(String answer, List<OptionsModel> arlOptionsList, String strType) {
    List<String> arlKeys = new ArrayList<>();
    // Date, time and numeric types return a fixed mask key whatever the answer holds. Only the
    // option-based types look at arlOptionsList. A null strType throws here.
    switch (strType.toLowerCase()){
      case "date_and_time":
        arlKeys.add("99-99-9999 99:99");
        break;
      case "date":
        arlKeys.add("99-99-9999");
        break;
      case "dateandtime":
        arlKeys.add("99-99-9999 99:99");
        break;
      case "time":
        arlKeys.add("99:99");
        break;
      case "float":
        arlKeys.add("9999999999999999");
        break;
      case "integer":
        arlKeys.add("9999999999999999");
        break;
      case "decimal":
        arlKeys.add("9999999999999999");
        break;
      case "numericid":
        arlKeys.add("9999999999999999");
        break;
      case "multiple":
      case "checkbox":
      case "radio":
        if (answer.length() > 0) {
          // A multi-select answer holds its values joined by "§". Each part is trimmed and matched
          // against the option values without regard to case. A value that matches several options
          // adds every matching key, and a part that matches nothing adds no key.
          String[] parts = answer.split("§");
          for (int i = 0; i < parts.length; i++) {
            String strValue = parts[i];
            for (int j = 0; j < arlOptionsList.size(); j++) {
              if (strValue.trim().equalsIgnoreCase(arlOptionsList.get(j).value.trim())) {
                arlKeys.add(arlOptionsList.get(j).key);
              }
            }
          }
          // This break is inside the non-empty branch. An empty answer therefore falls through to
          // the single-value matching below.
          break;
        }
        // An empty answer is matched as a single value
      case "dropdown":
      case "boolean":
      default:
        String[] strings = new String[1];
        strings[0] = answer;
        for (int i = 0; i < strings.length; i++) {
          String strValue = strings[i];
          for (int j = 0; j < arlOptionsList.size(); j++) {
            if (strValue.trim().equalsIgnoreCase(arlOptionsList.get(j).value.trim())) {
              arlKeys.add(arlOptionsList.get(j).key);
            }
          }
        }
        break;
    }
    return arlKeys;
  }



  private void getIds() {
    binding.tvNextVisitCompleted.setVisibility(View.GONE);
    binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
    binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
    binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

    if (strFormName != null && !strFormName.equalsIgnoreCase("")) {
      binding.llHeader.tvHeader.setText(strFormName);
    }

    binding.llFooter.tvTime.setText(appSession.getLastSync());
    // This shows the login without the form version. getFormVersion replaces this text later.
    binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in) + " " + appSession.getFirstName());
    binding.tvProjectName.setText(appSession.getProjectTitle());
    // Null ids print as "null" here, because of Java string concatenation.
    binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);
  }

  private void getIntentValues() {
    // A missing extra leaves the field as it was. The project, subject and activity ids then stay
    // "", while the other ids stay null.
    if (getIntent().getStringExtra("form_id") != null) {
      strFormId = getIntent().getStringExtra("form_id");
    }
    if (getIntent().getStringExtra("form_name") != null) {
      strFormName = getIntent().getStringExtra("form_name");
    }

    if (getIntent().getStringExtra("project_id") != null) {
      strProjectId = getIntent().getStringExtra("project_id");
    }

    if (getIntent().getStringExtra("uid") != null) {
      strUID = getIntent().getStringExtra("uid");
    }

    isAbove = getIntent().getBooleanExtra("is_above", false);
    if (getIntent().getStringExtra("activity_id") != null) {
      strActivityId = getIntent().getStringExtra("activity_id");
    }

    if (getIntent().getStringExtra("subject_id") != null) {
      strSubjectId = getIntent().getStringExtra("subject_id");
    }

    if (getIntent().getStringExtra("stakeholder_id") != null) {
      strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
    }


    // An empty qc_type is ignored just like a missing one.
    if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
      strQcType = getIntent().getStringExtra("qc_type");
    }

    // This key must match the one the sending screen uses, letter for letter.
    if (getIntent().getStringExtra("btach_id") != null) {
      strBatchId = getIntent().getStringExtra("btach_id");
    }

    if (getIntent().getStringExtra("record_id") != null) {
      strRecordId = getIntent().getStringExtra("record_id");
    }

    if (getIntent().getStringExtra("generate_id") != null) {
      strGenerateId = getIntent().getStringExtra("generate_id");
    }

    if (getIntent().getStringExtra("action_type") != null) {
      strActionType = getIntent().getStringExtra("action_type");
    }

    isFromQC = getIntent().getBooleanExtra("isQCasDC", false);
  }


  private String getOutputMediaFile() {
    String name;

    // The stamp has day precision only, so every recording for the same ids on the same day gets
    // one path. For example: bckgrd_p_id_5_a_id_2_sub_id_3_stk_id_7_f_id_9_u_id_4_yyyyMMdd.3gp.
    // Only the path is built; no file is created.
    Date date = new Date();
    String timeStamp = new SimpleDateFormat("_yyyyMMdd", Locale.getDefault()).format(date.getTime());
    name = "bckgrd_p_id_" + appSession.getProjectId() + "_a_id_" + appSession.getActivityId() +
        "_sub_id_" + appSession.getSubjectId() + "_stk_id_" + strStakeHolderId + "_f_id_" + strFormId + "_u_id_" + appSession.getUserId() + timeStamp + ".3gp";
    String mediaStorageDir = SomaarthUtils.getPath(1);
    File mediaFile;
    mediaFile = new File(mediaStorageDir
        + File.separator + name);

    return mediaFile.getAbsolutePath();
  }


  private void saveValueOfAnswerInDatabase(String strQuestionId, String strId, String answer, String imei) {
    if (!myDatabase.isOpen())
      myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
    PotentialFollowUpQuestionAnswerTable contactQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDatabase);

    String isAnswer;
    // A whitespace-only answer counts as unanswered ("0"). A null answer throws.
    if (answer.trim().length() == 0) {
      isAnswer = "0";
    } else {
      isAnswer = "1";
    }

    // The in-memory question is updated before the database write, so questionPointer must index a
    // loaded question.
    arlDBQuestionsList.get(questionPointer).answer = answer;
    arlDBQuestionsList.get(questionPointer).isAnswer = isAnswer;

    int start = 0;
    contactQuestionAnswerTable.submitAnswerByQuestion(strId, strQuestionId, answer, isAnswer, imei, strFormId, appSession.getUserLanguageId(), start, questionPointer, strStakeHolderId, startDate, strGenerateId);
  }

  private void setHeader() {
    binding.llHeader.tvHeader.setText(getString(R.string.form));
  }

  private void setListeners() {
    binding.tvSubmitPartially.setOnClickListener(this);
    binding.tvQuestionTitle.setOnClickListener(this);
    binding.tvNext.setOnClickListener(this);
    binding.llHeader.ivBack.setOnClickListener(this);
    binding.tvBackQuestion.setOnClickListener(this);
    binding.ivAddMore.setOnClickListener(this);
    binding.ivSubMore.setOnClickListener(this);
    binding.ivView.setOnClickListener(this);
  }
}
