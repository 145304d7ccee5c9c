package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DailyReportFormNewTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerForm;
import org.bralaza.model.FollowUpConfigurationModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Shows the saved answers of a follow-up form one question at a time. The verify button restores
 * the saved answer, and the edit button clears it so it can be changed.
 */
public class PreviewQuestionFollowUpActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private Activity mContext;
    private String strFormId;
    private String strFormName;
    private String strProjectId;
    private String strBatchId;
    private String strQcType;
    private String strStakeHolderId;
    private String strSubjectId;
    private String strActivityId;
    private String strRecordId;
    private String strGenerateId;
    private String strActionType;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private ActivityPreviewQuestionsBinding binding;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private boolean isFromQC;
    private int questionPointer = 0;
    private GetViewOnType getViewOnType;
    private ViewGroup viewGroup;
    private List<View> viewMultiList = new ArrayList<>();
    private String startDate;

    private void setHeader() {
        binding.llHeader.tvHeader.setText(R.string.form);
        binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext,R.color.light_blue));
        binding.tvId.setTextColor(androidx.core.content.a.d(mContext,R.color.white));
        binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext,R.color.white));
    }

    private void getIds(){

        binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
        binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvSubmitPartially.setTypeface(CommonUtils.setFontButton(mContext));
        binding.tvQuesKey.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvQuestionTitle.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvNext.setTypeface(CommonUtils.setFontButton(mContext));
        // Partial submit is not offered on this screen.
        binding.tvSubmitPartially.setVisibility(View.GONE);
        // The login line written here is replaced by getFormVersion when the version lookup
        // succeeds.
        binding.llFooter.tvTime.setText(appSession.getLastSync());
        binding.llFooter.tvLogin.setText(getResources().getString(R.string.logged_in)+" "+appSession.getFirstName());
        binding.tvProjectName.setText(appSession.getProjectTitle());
        //Adding edit instead of incorrect
        binding.rbIncorrect.setText(getString(R.string.edit));
        //Adding verify instead of correct
        binding.rbCorrect.setText(getString(R.string.verify));
    }

    private void getIntentValues() {

        // A missing extra leaves the field as it was, which is null on first use.
        if (getIntent().getStringExtra("form_id") != null){
            strFormId = getIntent().getStringExtra("form_id");
        }

        if (getIntent().getStringExtra("form_name") != null){
            strFormName = getIntent().getStringExtra("form_name");
        }

        if (getIntent().getStringExtra("project_id") != null){
            strProjectId = getIntent().getStringExtra("project_id");
        }

        if (getIntent().getStringExtra("activity_id") != null){
            strActivityId = getIntent().getStringExtra("activity_id");
        }

        if (getIntent().getStringExtra("subject_id") != null){
            strSubjectId = getIntent().getStringExtra("subject_id");
        }

        if (getIntent().getStringExtra("stakeholder_id") != null){
            strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
        }

        // An empty qc_type is treated like a missing one and leaves strQcType unset.
        if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0){
            strQcType = getIntent().getStringExtra("qc_type");
        }

        // The extra is read under the key "btach_id", so the sender must use exactly that key.
        if (getIntent().getStringExtra("btach_id") != null){
            strBatchId = getIntent().getStringExtra("btach_id");
        }
        if (getIntent().getStringExtra("record_id") != null){
            strRecordId = getIntent().getStringExtra("record_id");
        }
        if (getIntent().getStringExtra("generate_id") != null){
            strGenerateId = getIntent().getStringExtra("generate_id");
        }
        if (getIntent().getStringExtra("action_type") != null){
            strActionType = getIntent().getStringExtra("action_type");
        }
        // isFromQC defaults to false when the extra is absent.
        isFromQC = getIntent().getBooleanExtra("isQCasDC",false);
    }



    private void setListeners() {

        binding.llHeader.tvPartiallySubmit.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        // The edit button enables the current inputs again and resets the answer. For
        // MultipleFields it only enables the field views and keeps their text.
        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until questions are loaded and a view group is selected for the
                // current question.
                if (arlDBQuestionsList.size() > 0){
                    if (getViewOnType.getCurrentSelectedViewGroup() != null){
                        try {
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            }else {
                                for (View view1 : viewMultiList){
                                    view1.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // The verify button puts back the previous answer. For MultipleFields it refills the
        // fields and then disables them so they cannot be edited.
        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arlDBQuestionsList.size() > 0){
                    if (getViewOnType.getCurrentSelectedViewGroup() != null){
                        try {
                            if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                                if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }

                                getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                            }else{
                                FormQuestionDbModel formQuestionDbModel = arlDBQuestionsList.get(questionPointer);
                                String formatted_txt_answer = formQuestionDbModel.answer;
                                Gson gson = new Gson();
                                // The stored answer of a MultipleFields question is a JSON list.
                                // Each item is parsed again as AnswerForm and written into the
                                // EditText at the same position.
                                ArrayList<AnswerForm> arrayList = gson.k(formatted_txt_answer, ArrayList.class);
                                for (int i=0;i<arrayList.size();i++){
                                    Gson gson1 = new Gson();
                                    AnswerForm answerForm = gson1.k(((AnswerForm)arrayList.get(i)).toString(),AnswerForm.class);
                                    // Answers are paired with views by index, so viewMultiList
                                    // must hold at least as many views as the list has items.
                                    // Otherwise the exception is caught and the loop below that
                                    // disables the views never runs.
                                    if (viewMultiList.get(i) instanceof EditText) {
                                        ((EditText) viewMultiList.get(i)).setText(answerForm.question_answer);
                                    }
                                }
                                for (View view1 : viewMultiList){
                                    view1.setEnabled(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    private void getFormVersion(){

        try {
            // The shared database may have been closed elsewhere, so it is reopened before use.
            // The same check comes before every table access in this class.
            if (!myDatabase.isOpen()) {
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }

            String strVersion = new ProjectFormVersionTable(myDatabase).getFormVersion(
                    appSession.getUserId(),
                    strProjectId);
            String strPreviousVersion = CommonUtils.getPreferencesString(mContext, strProjectId);

            // The version saved in preferences under the project id is compared with the version
            // in the table. A null preference throws, the catch swallows it, and the footer keeps
            // the text set in getIds.
            if (strPreviousVersion.equalsIgnoreCase(strVersion)){
                String text1 = "Form Version: "+strVersion+"(OK)";
                String text = getResources().getString(R.string.logged_in)+" "+appSession.getFirstName()+"\n"+text1;
                binding.llFooter.tvLogin.setText(text);

            }else{
                String text1 = "Form Version: "+strVersion+" (UPDATE)";
                String text = getResources().getString(R.string.logged_in)+" "+appSession.getFirstName()+"\n"+text1;

                Spannable spannable = new SpannableString(text);

                // The space before "(UPDATE)" is what makes it a separate token here. The "(OK)"
                // text has no space and is never coloured.
                String[] parts = text.split(" ");

                // Colours the word UPDATE red
                for (int i=0;i< parts.length;i++){

                    if (parts[i].equalsIgnoreCase("(UPDATE)")){
                        // For example, "Form Version: 3 (UPDATE)" yields the token "(UPDATE)" and
                        // the content "UPDATE". The red span then covers the six characters from
                        // the first index of "UPDATE" in the full text.
                        String[] bracketContent = parts[i].split("\\(")[1].split("\\)");
                        spannable.setSpan(new ForegroundColorSpan(Color.RED), text.indexOf(bracketContent[0]), text.indexOf(bracketContent[0]) + bracketContent[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                binding.llFooter.tvLogin.setText(spannable);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no follow-up date question is set or the lookup throws.
     */
    private String getAnswerForFollow(FollowUpConfigurationModel followUpConfigurationModel) {
        String answer = "";
        if (followUpConfigurationModel.follow_up_date_question != null && !followUpConfigurationModel.follow_up_date_question.equalsIgnoreCase("")) {
            try {
                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                answer = new FollowUpQuestionAnswerTable(myDatabase).getAnswerById(appSession.getUserId(),
                        followUpConfigurationModel.follow_up_date_question, followUpConfigurationModel.form_id, strStakeHolderId,strGenerateId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return answer;
    }

    /**
     * Picks the answer table by start_form_type, compared ignoring case with the exact texts
     * below. Any other type, a null model or an exception gives "".
     */
    private String getAnswerForStart(FollowUpConfigurationModel followUpConfigurationModel) {
        String answer = "";
        try {
            if (followUpConfigurationModel != null && followUpConfigurationModel.start_form_type != null && !followUpConfigurationModel.start_form_type.equalsIgnoreCase("")){
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Stack Holder Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new StakeHolderActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Study Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new FormActivityQuestionsTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Screening Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new ScreeningFormActivityQuetionTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
                if (followUpConfigurationModel.start_form_type != null && followUpConfigurationModel.start_form_type.equalsIgnoreCase("Reporting Form")){
                    if (!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    answer = new DailyReportFormNewTable(myDatabase).getAnswerOfQuestionId(
                            appSession.getUserId(),followUpConfigurationModel.question_id,followUpConfigurationModel.skip_form_id,appSession.getUserLanguageId()
                    );
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return answer;
    }

    /**
     * Writes one question's answer into the follow-up table for this form, stakeholder and
     * generated id.
     */
    private void saveValueOfAnswerInDatabase(String questionId, String quesKey, String ans, String formattedAnswer) {

        if (!myDatabase.isOpen()){
            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
        }

        int m_type = 0;
        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

        // An answer that is empty or only whitespace is stored with flag "0". Any other text gets
        // "1". A null answer throws before anything is saved.
        String answerFlag = "0";
        if (ans.trim().length() == 0){
            answerFlag = "0";
        }else{
            answerFlag = "1";
        }
        // m_type is 1 when the edit button is checked and 0 otherwise, including when verify is
        // checked.
        m_type = binding.rbIncorrect.isChecked() ? 1 : 0;
        // questionPointer is saved with the answer, so it must still point at the question being
        // saved when this runs.
        followUpQuestionAnswerTable.submitAnswerByQuestion(quesKey, questionId,ans,answerFlag, formattedAnswer, strFormId,
                appSession.getUserLanguageId(), m_type,questionPointer,strStakeHolderId,startDate,strGenerateId);
    }

    /**
     * Loads every question with its saved answer for the current subject and form. If anything
     * fails, it returns whatever was loaded before the failure, possibly an empty list.
     */
    private List<FormQuestionDbModel> getAllDataFromDatabaseStudyForm() {

        List<FormQuestionDbModel> listOfQuesForm = new ArrayList<>();

        // Which query runs depends on the label of tvNext. When it reads the submit string, the
        // "Two" query is used. Changing that label or string resource switches the query.
        boolean isDone = binding.tvNext.getText().toString().equalsIgnoreCase(getString(R.string.submit));
        try {
            if (isDone) {

                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                listOfQuesForm.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerListTwo(appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,strGenerateId));

                for (int iCount = 0; iCount < listOfQuesForm.size(); iCount++) {
                    if(listOfQuesForm.get(iCount).questionType.equalsIgnoreCase("MultipleFields")){
                        try {
                            if (!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiFieldAnswerTableList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),listOfQuesForm.get(iCount).questionId,
                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);
                            List<String> arrayListValue = new ArrayList<>();
                            for (int i=0;i<multiFieldAnswerTableList.size();i++){
                                arrayListValue.add(multiFieldAnswerTableList.get(i).getAnswer());

                            }
                            // Only the first MultipleFields question in the list gets its
                            // per-field answers packed into a JSON array in answer, because the
                            // break ends the loop there. If the lookup throws, the catch lets the
                            // loop go on to the next MultipleFields question.
                            listOfQuesForm.get(iCount).answer = new Gson().t(arrayListValue);
                            break;
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                    }
                }

            } else {
                if (!myDatabase.isOpen()){
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                listOfQuesForm.addAll(new FollowUpQuestionAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),
                        strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,strGenerateId));

                for (int iCount = 0; iCount < listOfQuesForm.size(); iCount++) {
                    if(listOfQuesForm.get(iCount).questionType.equalsIgnoreCase("MultipleFields")){
                        try {
                            if (!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            List<FormQuestionDbModel> multiFieldAnswerTableList = new FollowUpMultifieldAnswerTable(myDatabase).getAllQuestionAnswerList(appSession.getUserId(),listOfQuesForm.get(iCount).questionId,
                                    strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(),strStakeHolderId);
                            List<String> arrayListValue = new ArrayList<>();
                            for (int i=0;i<multiFieldAnswerTableList.size();i++){
                                arrayListValue.add(multiFieldAnswerTableList.get(i).getAnswer());

                            }
                            // Same rule as the submit branch: the break stops after the first
                            // MultipleFields question whose field answers were read without an
                            // exception.
                            listOfQuesForm.get(iCount).answer = new Gson().t(arrayListValue);
                            break;
                        }catch (Exception e){
                            e.printStackTrace();

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return listOfQuesForm;
    }

    /**
     * Turns an answer into option keys, or into a fixed input mask for date, time and number
     * types. An unknown type string leaves type at -1 and falls to the default branch. A null type
     * string throws.
     */
    private List<String> getFormattedAnswerKey(String answer_value, List<OptionsModel> model_list_response, String typeString) {

        List<String> arlAnswerKeyList = new ArrayList<>();
        int type = -1;
        switch (typeString.toLowerCase()){
            case "radio":
                type = 2;
                break;
            case "checkbox":
                type = 1;
                break;
            case "multiple":
                type = 0;
                break;
            case "dropdown":
                type = 3;
                break;
            case "boolean":
                type = 4;
                break;
            case "date":
                type = 5;
                break;
            case "time":
                type = 6;
                break;
            case "date_and_time":
                type = 7;
                break;
            case "dateandtime":
                type = 8;
                break;
            case "float":
                type = 9;
                break;
            case "decimal":
                type = 10;
                break;
            case "numericid":
                type = 11;
                break;
            case "integer":
                type = 12;
                break;
        }

        switch (type){
            case 0:
            case 1:
            case 2:
                // Multi-choice answers are comma separated
                if (answer_value.length() > 0) {
                    String[] arr = answer_value.split(",");
                    for (int i = 0; i < arr.length; i++) {
                        for (int j = 0; j < model_list_response.size(); j++) {
                            if (arr[i].trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                                arlAnswerKeyList.add(model_list_response.get(j).key);
                            }
                        }
                    }
                } else {
                    // With an empty answer, only options whose value is blank after trimming are
                    // matched.
                    for (int j = 0; j < model_list_response.size(); j++) {
                        if (answer_value.trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                            arlAnswerKeyList.add(model_list_response.get(j).key);
                        }
                    }
                }
                break;
            case 5:
                // Date, time and number types return only the mask and ignore the answer and the
                // options.
                arlAnswerKeyList.add("99-99-9999");
                break;
            case 6:
                arlAnswerKeyList.add("99:99");
                break;
            case 7:
            case 8:
                arlAnswerKeyList.add("99-99-9999 99:99");
                break;

            case 9:
            case 10:
            case 11:
            case 12:
                arlAnswerKeyList.add("9999999999999999");
                break;
            default:
                // Dropdown, boolean and unknown types match the whole answer as one value without
                // splitting on commas.
                String[] singleValue = new String[]{answer_value};
                for (int i = 0; i < singleValue.length; i++) {
                    for (int j = 0; j < model_list_response.size(); j++) {
                        if (singleValue[i].trim().equalsIgnoreCase(model_list_response.get(j).value.trim())) {
                            arlAnswerKeyList.add(model_list_response.get(j).key);
                        }
                    }
                }
                break;

        }
        return arlAnswerKeyList;
    }
}
