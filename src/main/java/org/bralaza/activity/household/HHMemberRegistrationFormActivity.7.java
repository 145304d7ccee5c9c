package org.bralaza.activity.household;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.MonthCalculationTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.SkipSettingTable;
import org.bralaza.database.household.HHMemberRegistrationTable;
import org.bralaza.database.household.MultiFieldMemberRegistrationTable;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.MonthCalculationModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.model.SkipSettingModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.CustomException;
import org.bralaza.utils.LogOutTimerUtil;

/*
 * Household member registration form: moving back through questions, applying skip and
 * eligibility rules to the answers, replacing question titles and options, and restoring
 * multi-answer values on screen.
 */
public class HHMemberRegistrationFormActivity extends d_2 implements LocationResult, View.OnClickListener, LogOutTimerUtil.LogOutListener {
  private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
  private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
  /**
   * Index into arlDBQuestionsList of the question on screen.
   */
  private int questionPointer = 0;
  private FormQuestionDbModel formQuestionDbModel;
  private ActivityFormBinding binding;
  private GetViewOnType getViewOnType;
  private int maxQuestions;
  private String strFormId, strProjectId, strSiteId, strVillageId, strHHId, individualId;
  private Context mContext;
  private SQLiteDatabase myDataBase;
  private ProgressDialog progressDialogBack;
  /**
   * Stack of entries that the back step pops from the end, one per restored choice question and
   * one per out-of-eligibility result.
   */
  private List<Boolean> listOut = new ArrayList<>();
  private List<ViewGroup> addMoreResponse = new ArrayList<>();
  private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
  /**
   * Keyed by questionId. Holds each add-more answer of that question, in display order.
   */
  private Map<String, List<String>> mapAddMore = new HashMap<>();
  private int countMoreResponse = 0;
  private AppSession appSession;
  private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

  /**
   * Runs the whole back step in onPostExecute on the UI thread. doInBackground does nothing, so
   * the task only lets the progress dialog show before the work starts. The dialog is dismissed
   * and the back button re-enabled at the end of onPostExecute.
   */
  class AsyncTaskBackQuestion extends AsyncTask<Void, Void, Void> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      progressDialogBack = ProgressDialog.show(mContext, "",
        "Please wait..");
    }

    @Override
    protected Void doInBackground(Void... params) {
      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      // Walk back to the previous question that is not skipped
      while (true) {

        questionPointer -= 1;
        if (questionPointer < 0) {
          break;
        }
        if (questionPointer >= maxQuestions) {
          break;
        }
        if (!myDataBase.isOpen()) {
          DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
          myDataBase = databaseHelper.getWritableDatabase();
        }
        // Reloads the question from the table rather than using the list entry, so the saved
        // answer and skipQuestion flag are the current ones.
        formQuestionDbModel = new HHMemberRegistrationTable(myDataBase).getNextQuestionById(appSession.getUserId(),
          arlDBQuestionsList.get(questionPointer).questionId, strFormId, appSession.getUserLanguageId(),
          "QC1", strHHId, individualId);
        if (formQuestionDbModel.skipQuestion == 1) {
          continue;
        }
        String questionType = arlDBQuestionsList.get(questionPointer).questionType.toLowerCase();
        String answer = formQuestionDbModel.answer;

        // Only these four types re-evaluate rules. The branches are an else-if chain, so only the
        // first configured rule source applies: month calculation, then dynamic eligibility, then
        // skip setting, then option in_out.
        if ((questionType.equals("integer") || questionType.equals("checkbox") || questionType.equals("radio") || questionType.equals("dropdown"))) {

          if (arlDBQuestionsList.get(questionPointer).month_calculation_status != null &&
            !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).month_calculation_status.equalsIgnoreCase("0")) {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<MonthCalculationModel> monthCalculationModels = new MonthCalculationTable(myDataBase).getMonthCalculationSetting(appSession.getUserId(),
              strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
            if (monthCalculationModels != null && monthCalculationModels.size() > 0) {

              for (MonthCalculationModel model : monthCalculationModels) {

                if (model.range_start != null && model.range_end != null) {
                  // The saved answer must be a decimal integer here, or parseInt throws
                  // NumberFormatException.
                  int stringAnswer = Integer.parseInt(answer);

                  // Both bounds are inclusive. With range 1 to 5, answers 1 and 5 both match.
                  if ((Integer.parseInt(model.range_start) <= stringAnswer) && (stringAnswer <= Integer.parseInt(model.range_end))) {
                    if (model.action_type.equalsIgnoreCase("skip_question")) {
                      String[] skiped_question = model.skiped_question.split(",");

                      for (int i = 0; i < skiped_question.length; i++) {
                        if (!myDataBase.isOpen()) {
                          DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                          myDataBase = databaseHelper.getWritableDatabase();
                        }
                        String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                          skiped_question[i], strHHId, individualId);
                        // Only questions whose skip source is the current question are released.
                        // The skip state is written back as 0 with an empty value, so moving back
                        // undoes skips this answer caused.
                        if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                          new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                            skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                        }
                      }
                    }
                  }
                }
              }
            }
          } else if (arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status != null &&
            !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).dynamic_eligibility_status.equalsIgnoreCase("0")) {

            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModels = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(),
              strProjectId, strSiteId, strVillageId, strFormId, arlDBQuestionsList.get(questionPointer).questionId);
            if (dynamicEligibilitySettingModels != null && dynamicEligibilitySettingModels.size() > 0) {

              for (DynamicEligibilitySettingModel model : dynamicEligibilitySettingModels) {

                // The view is rebuilt only to read the selected answer keys, which come back
                // joined by "§".
                ViewGroup view = null;
                try {
                  view = getViewOnType.getView(formQuestionDbModel);
                } catch (CustomException e) {
                  e.printStackTrace();
                }
                String ids[] = null;
                if ((getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)) != null)) {
                  ids = getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType, view, arlDBQuestionsList.get(questionPointer)).split("§");
                }
                if (ids != null && ids.length > 0) {
                  for (int i = 0; i < ids.length; i++) {
                    // Each selected key that appears as a whole word becomes "true". With keys 12
                    // and 15 selected, "12 || 15" becomes "true || true".
                    model.equation = model.equation.replaceAll("\\b" + ids[i] + "\\b", "true");
                  }
                }
                // Every digit still left in the equation is collected and then replaced by
                // "false", so only selected keys can count as true. This changes model.equation on
                // the setting object itself.
                List<Integer> list = new ArrayList<Integer>();
                for (int i = 0; i < model.equation.length(); i++) {
                  if (Character.isDigit(model.equation.charAt(i))) {

                    list.add(Integer.parseInt(String.valueOf(model.equation.charAt(i))));

                  }
                }

                for (Integer value : list) {
                  if (model.equation.contains(String.valueOf(value)))
                    model.equation = model.equation.replaceAll(String.valueOf(value), "false");
                }
                if (CommonUtils.getResultFinal(model.equation)) {

                  if (model.action_type.equalsIgnoreCase("eligibility")) {
                    if (model.eligibility.equalsIgnoreCase("0")) {
                      // An eligibility result of 0 drops the last entry of listOut. Here listOut
                      // must not be empty.
                      listOut.remove(listOut.size() - 1);
                    }
                  } else if (model.action_type.equalsIgnoreCase("skip_question")) {
                    String[] skiped_question = model.skiped_question.split(",");

                    for (int i = 0; i < skiped_question.length; i++) {

                      if (!myDataBase.isOpen()) {
                        DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                        myDataBase = databaseHelper.getWritableDatabase();
                      }
                      String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                        skiped_question[i], strHHId, individualId);
                      if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                        new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                          skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                      }
                    }
                  }
                }
              }
            }
          } else if (arlDBQuestionsList.get(questionPointer).skip_setting != null && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("")
            && !arlDBQuestionsList.get(questionPointer).skip_setting.equalsIgnoreCase("0")) {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            List<SkipSettingModel> skipSettingModels = new SkipSettingTable(myDataBase).getSkipSetting(appSession.getUserId(),
              strProjectId, appSession.getActivityId(), appSession.getSubjectId(), strFormId,
              arlDBQuestionsList.get(questionPointer).questionId);
            if (skipSettingModels != null && skipSettingModels.size() > 0) {

              for (SkipSettingModel model : skipSettingModels) {
                // Only range_based settings are handled. This table uses the action name
                // "question_skip", while the other two rule tables use "skip_question".
                if (model.skip_based_on != null && model.skip_based_on.equalsIgnoreCase("range_based")) {
                  if (model.start_value != null && model.end_value != null) {

                    int stringAnswer = Integer.parseInt(answer);

                    if ((Integer.parseInt(model.start_value) <= stringAnswer) &&
                      (stringAnswer <= Integer.parseInt(model.end_value))) {
                      if (model.action_type.equalsIgnoreCase("question_skip")) {
                        String[] skiped_question = model.skip_questions.split(",");

                        for (int i = 0; i < skiped_question.length; i++) {
                          if (!myDataBase.isOpen()) {
                            DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                            myDataBase = databaseHelper.getWritableDatabase();
                          }
                          String questionId = new HHMemberRegistrationTable(myDataBase).getQuestionSkipFrom(appSession.getUserId(),
                            skiped_question[i], strHHId, individualId);
                          if (questionId != null && !questionId.equalsIgnoreCase("") && arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase(questionId)) {
                            new HHMemberRegistrationTable(myDataBase).updateSkipQuestion(appSession.getUserId(),
                              skiped_question[i], strFormId, appSession.getUserLanguageId(), strHHId, individualId, 0, "");
                          }
                        }
                      }
                    }
                  }
                }
              }

            }
          } else if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {
            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
              if (model != null && model.value != null && model.in_out != null) {
                if (model.value.equalsIgnoreCase(answer)) {
                  // Only the option whose value matches the answer (ignoring case) and is marked
                  // in_out "0" drops an entry of listOut.
                  if (model.in_out.equals("0")) {
                    listOut.remove(listOut.size() - 1);
                  }
                }
              }
            }
          }
        }
        skipFields(formQuestionDbModel.answer, arlDBQuestionsList.get(questionPointer).logic.field_skip_pattern,
          arlDBQuestionsList.get(questionPointer).formId,
          appSession.getUserLanguageId(),
          individualId, false, arlDBQuestionsList.get(questionPointer).options);
        if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
          ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
          String strTempAnswer = "";
          try {
            if (!myDataBase.isOpen()) {
              DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
              myDataBase = databaseHelper.getWritableDatabase();
            }
            replacementAutoFillModel = new QuestionTitleReplacementTable(myDataBase).getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (replacementAutoFillModel != null) {
            // Other replacement form types leave strTempAnswer empty, which turns off both title
            // and option replacement below.
            if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Household Listing Form")) {
              if (!myDataBase.isOpen()) {
                DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                myDataBase = databaseHelper.getWritableDatabase();
              }
              strTempAnswer = new HHMemberRegistrationTable(myDataBase).getAnswerOfQuestionId(appSession.getUserId(),
                replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strHHId, individualId,
                appSession.getUserLanguageId());
            }
            if (formQuestionDbModel.title_replacement != null && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strTempAnswer)) {
              String questionTitle = formQuestionDbModel.questionTitle;
              // replaceAll treats replace_token as a regular expression. "$" and "\" in the
              // fetched answer are read as replacement syntax.
              formQuestionDbModel.questionTitle = questionTitle.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
            }
            if (formQuestionDbModel.option_replacement != null && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(strTempAnswer)) {
              List<OptionsModel> optionReplaceArray = new ArrayList<>();
              if (formQuestionDbModel.options.size() > 0) {
                for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
                  OptionsModel optionsModel = formQuestionDbModel.options.get(i);
                  // Options are edited in place, and both value and key get the token replaced.
                  optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
                  optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, strTempAnswer);
                  optionReplaceArray.add(optionsModel);
                }
                formQuestionDbModel.options.clear();
                formQuestionDbModel.options.addAll(optionReplaceArray);
              }
            }
          }
        }
        // A question not yet in isFirstTimeAddMap starts with no extra responses.
        if (isFirstTimeAddMap != null && !isFirstTimeAddMap.containsKey(formQuestionDbModel.questionId)) {
          countMoreResponse = 0;
          addMoreResponse.clear();
        }
        // Stored add-more answers are restored as one view per answer, after clearing the answer
        // area. Three stored answers give three views and countMoreResponse 3.
        if (mapAddMore.containsKey(formQuestionDbModel.questionId)) {
          setValueToScreen(formQuestionDbModel, false);
          binding.llAnswer.removeAllViews();

          List<String> strings = mapAddMore.get(formQuestionDbModel.questionId);
          countMoreResponse = strings.size();
          for (String strAnswer : strings) {
            formQuestionDbModel.answer = strAnswer;
            setView(formQuestionDbModel, true);
          }
          if (formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields")) {
            if (tempDBMultiAnswerList != null && tempDBMultiAnswerList.size() > 0) {

              for (int j = 0; j < tempDBMultiAnswerList.size(); j++) {
                if (formQuestionDbModel.multiple_answers.equalsIgnoreCase("1")) {
                  if (tempDBMultiAnswerList.get(j).multiFieldId.equalsIgnoreCase(formQuestionDbModel.questionId)) {

                    if (!myDataBase.isOpen()) {
                      DbHelper databaseHelper = DbHelper.getInstanceDC(mContext);
                      myDataBase = databaseHelper.getWritableDatabase();
                    }
                    String strTempAnswer = new MultiFieldMemberRegistrationTable(myDataBase).getAnswer(appSession.getUserId(), strProjectId, strSiteId, strVillageId, strFormId,
                      tempDBMultiAnswerList.get(j).questionData.questionId, strHHId, individualId);
                    // A value containing "[" is read as a JSON list. Its items fill the EditTexts
                    // of matching child views in order, with z advancing once per matching child.
                    if (strTempAnswer.contains("[")) {
                      Gson gson = new Gson();
                      List list = gson.k(strTempAnswer, ArrayList.class);
                      int z = 0;
                      for (int i = 0; i < binding.llMultiField.getChildCount(); i++) {
                        // The view id is read from arlDBMultiAnswerList with the same index j used
                        // for tempDBMultiAnswerList, so the two lists must line up. Child id 0 is
                        // never matched.
                        if (binding.llMultiField.getChildAt(i).getId() != 0 && binding.llMultiField.getChildAt(i).getId() == Integer.parseInt(arlDBMultiAnswerList.get(j).viewId)) {
                          ViewGroup childAt = (ViewGroup) binding.llMultiField.getChildAt(i);
                          if (childAt != null && childAt.getChildCount() > 0) {

                            if (childAt.getChildAt(0) instanceof EditText) {
                              ((EditText) childAt.getChildAt(0)).setText((CharSequence) list.get(z));
                            }
                            z = z + 1;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        } else {
          if (addMoreResponse.size() > 0) {
            addMoreResponse.clear();
          }
          setValueToScreen(formQuestionDbModel, true);
        }
        // After restoring, one entry of listOut is popped for each option that has a value and an
        // in_out flag, or once if there are no options. Each pop is guarded against an empty list.
        if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("integer") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("checkbox") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("radio") || arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("dropdown")) {

          if (arlDBQuestionsList.get(questionPointer).options != null && arlDBQuestionsList.get(questionPointer).options.size() > 0) {

            for (OptionsModel model : arlDBQuestionsList.get(questionPointer).options) {
              if (model != null && model.value != null && model.in_out != null) {
                if (listOut.size() > 0) {
                  listOut.remove(listOut.size() - 1);
                }
              }
            }
          } else {
            if (listOut.size() > 0) {
              listOut.remove(listOut.size() - 1);
            }
          }
        }
        if (questionPointer == 0) {
          binding.tvBackQuestion.setVisibility(View.GONE);
        }
        // Any question other than the last shows "next" again.
        if (questionPointer != maxQuestions - 1) {
          binding.tvNext.setText(getString(R.string.next));
        }
        break;
      }
      if (progressDialogBack != null) {
        progressDialogBack.dismiss();
      }
      // Lets the user start another back step.
      binding.tvBackQuestion.setEnabled(true);
    }
  }

  /**
   * Waits 100 ms off the UI thread, then calls callApi on the UI thread. The progress bar is
   * hidden one second later.
   */
  class AsyncLoadDataFirst extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
      try {
        Thread.sleep(100);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      callApi();
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          if (binding.pbStudyForm != null) {
            binding.pbStudyForm.setVisibility(View.GONE);
          }
        }
      }, 1000);
    }
  }
}
