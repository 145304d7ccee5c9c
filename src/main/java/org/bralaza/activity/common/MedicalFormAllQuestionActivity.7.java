package org.bralaza.activity.common;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicEligibilityTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.StakeHolderFormListTable;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.DynamicEligibilitySettingModel;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**Class for show the question list
 */
public class MedicalFormAllQuestionActivity extends d_2 implements LocationResult,View.OnClickListener,SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    private static String TAG = MedicalFormAllQuestionActivity.class.getSimpleName();

    private Activity mContext;
    private SQLiteDatabase myDataBase;
    private String strProjectId,strActivityId, strSubjectId, strFormId,strStakeHolderId,strGenerateId;
    private List<FormAnswerDbModel> arlDBAnswerList=new ArrayList<>();
    private ActivityAllQuestionWiseFormBinding binding;
    private AppSession appSession;
    private GetViewOnType getViewOnType;

    /**
     * Handles an answer change for one question. Dynamic eligibility rules take priority: when
     * they apply, field skip patterns for that question are not evaluated at all. A null event is
     * ignored.
     */
    @j_2
    public void onEventMainThread(JsonObject jsonObject) {
        Log.e("fdsfsdfs","12");
        if (jsonObject!=null){
            Log.e("fdsfsdfs","13");
            // Before each table access, the handle is reopened from DbHelper if it is closed, so
            // no query runs on a closed database.
            if(!myDataBase.isOpen()){
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            // The question is looked up by QuestionKey with its double quotes stripped. If no row
            // matches, the result is null and nothing further happens.
            FormQuestionDbModel formQuestionDbModel= new MedicalFormQuestionAnswerTable(myDataBase,mContext).getSingleQuestion(appSession.getUserId(), strProjectId, strActivityId, strSubjectId, strFormId, appSession.getUserLanguageId(), strStakeHolderId,jsonObject.y("QuestionKey").toString().replace("\"", ""),strGenerateId);
            // An eligibility status that is null, empty or "0" falls through to the field skip
            // patterns below. Any other value runs the rules and returns at the end of this block.
            if (formQuestionDbModel!=null && formQuestionDbModel.dynamic_eligibility_status!=null && !formQuestionDbModel.dynamic_eligibility_status.equalsIgnoreCase("") && !formQuestionDbModel.dynamic_eligibility_status.equalsIgnoreCase("0")){
                if(!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                List<DynamicEligibilitySettingModel> dynamicEligibilitySettingModelList = new DynamicEligibilityTable(myDataBase).getDynamicEligibilitySetting(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, formQuestionDbModel.questionId);
                if (dynamicEligibilitySettingModelList!=null && dynamicEligibilitySettingModelList.size()>0){
                    for (DynamicEligibilitySettingModel dynamicEligibilitySettingModel:dynamicEligibilitySettingModelList){
                        int viewId=0;
                        // This keeps the equation text as it was before it gets rewritten below.
                        // It is stored as the skip marker when a question is hidden, and compared
                        // when unhiding, so a rule only restores questions that it skipped itself.
                        String strEquationReplace=dynamicEligibilitySettingModel.equation;
                        List<FormAnswerDbModel> arlAnswerDbList=new ArrayList<>();
                        // Only the first answer row for this question supplies the view id. If
                        // there is none, viewId stays 0 and the rule is skipped without changing
                        // anything.
                        for (FormAnswerDbModel formAnswerDbModel:arlDBAnswerList){
                            if (formAnswerDbModel.questionId.equalsIgnoreCase(formQuestionDbModel.questionId)){
                                viewId=Integer.parseInt(formAnswerDbModel.viewId);
                                break;
                            }
                        }
                        if (viewId>0){
                            ViewGroup contentView=binding.llMain.findViewById(viewId);
                            String strOptionStatus=getViewOnType.getAnswerKeyByView(formQuestionDbModel.questionType,contentView,formQuestionDbModel);
                            // Selected answer keys are separated by "§". Each one becomes the word
                            // "true" wherever it appears as a whole word in the equation.
                            String[] strStatusSplit =  strOptionStatus.split("\u00a7");
                            for (int i=0;i<strStatusSplit.length;i++){
                                if (strStatusSplit[i]!=null && !strStatusSplit[i].equalsIgnoreCase("")){
                                    dynamicEligibilitySettingModel.equation=dynamicEligibilitySettingModel.equation.replaceAll("\\b"+strStatusSplit[i]+"\\b","true");
                                }
                            }
                            // Any token still starting with a digit was not selected, so it
                            // becomes "false". For example, "12 || 15" with key 12 selected
                            // becomes "true || 12"… then "true || false", which evaluates to true.
                            List<Integer> integerList=new ArrayList<>();
                            String[] strSplit =  dynamicEligibilitySettingModel.equation.split(" ");
                            for (int i=0;i<strSplit.length;i++){
                                if (strSplit[i]!=null && !strSplit[i].equalsIgnoreCase("")){
                                    if (Character.isDigit(strSplit[i].charAt(0))){
                                        integerList.add(Integer.parseInt(strSplit[i]));
                                    }
                                }
                            }
                            for (int i:integerList){
                                if (dynamicEligibilitySettingModel.equation.contains(String.valueOf(i))){
                                    dynamicEligibilitySettingModel.equation=dynamicEligibilitySettingModel.equation.replaceAll("\\b"+String.valueOf(i)+"\\b","false");
                                }
                            }
                            // A true result applies the action with flag 1 (skip). A false result
                            // reverses it with flag 0 on the same comma-separated targets.
                            boolean resultFinal = CommonUtils.getResultFinal(dynamicEligibilitySettingModel.equation);
                            if (resultFinal){
                                if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_form.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),strToSplit[i],strStakeHolderId,1);
                                    }
                                }else if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_question.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQType = medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strToSplit[i],strGenerateId);
                                        String strSkipFromQues =medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),strToSplit[i],strStakeHolderId,strGenerateId);
                                        // A question is marked skipped only if no rule has skipped
                                        // it yet. The first rule to skip it owns it, and its
                                        // original equation is stored as the marker.
                                        if(strSkipFromQues==null || strSkipFromQues.equalsIgnoreCase("")){
                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),strToSplit[i],strFormId,appSession.getUserLanguageId(),strStakeHolderId,1,strGenerateId,strEquationReplace);
                                            // Skipped question ids are also the view ids of their
                                            // field containers in llMain. Child 2 of a container
                                            // holds the answer view at its own child 0. That
                                            // answer is reset before the field is hidden, so a
                                            // hidden field keeps no stale value.
                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strToSplit[i]));
                                            if (fieldView!=null){
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQType,contentView1);
                                                }
                                                fieldView.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }else {
                                if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_form")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_form.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        new StakeHolderFormListTable(myDataBase).updateSkipForm(appSession.getUserId(),strToSplit[i],strStakeHolderId,0);
                                    }
                                }else if(dynamicEligibilitySettingModel.action_type.equalsIgnoreCase("skip_question")){
                                    String[] strToSplit = dynamicEligibilitySettingModel.skiped_question.split(",");
                                    for (int i=0;i<strToSplit.length;i++){
                                        if(!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQType = medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strToSplit[i],strGenerateId);
                                        String strSkipFromQues =medicalFormQuestionAnswerTable.getQuestionSkipFrom(appSession.getUserId(),strToSplit[i],strStakeHolderId,strGenerateId);
                                        // The question is restored only if it was skipped by this
                                        // same rule, judged by the stored marker matching the
                                        // original equation. Questions skipped by other rules stay
                                        // hidden.
                                        if(strSkipFromQues!=null && !strSkipFromQues.equalsIgnoreCase("") && strSkipFromQues.equalsIgnoreCase(strEquationReplace)){
                                            medicalFormQuestionAnswerTable.updateSkipQuestion(appSession.getUserId(),strToSplit[i],strFormId,appSession.getUserLanguageId(),strStakeHolderId,0,strGenerateId,"");
                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strToSplit[i]));
                                            if (fieldView!=null){
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQType,contentView1);
                                                }
                                                fieldView.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Returning here means field skip patterns never run for a question that has
                // dynamic eligibility set.
                return;
            }
            if (formQuestionDbModel!=null){
                LogicModel logicModel=new LogicModel();
                if(!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // Both skip pattern lists are read fresh for this question on every event and
                // attached to the model as its logic.
                logicModel.form_skip_pattern=new FormSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);
                if (!myDataBase.isOpen()){
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                logicModel.field_skip_pattern=new FieldSkipPatternTable(myDataBase).getFormSkipPattern(appSession.getUserId(),strFormId,formQuestionDbModel.questionId);

                formQuestionDbModel.logic=logicModel;

                List<String> arlStrShowHideQuestion=new ArrayList<>();
                boolean skipLevelFlag=false;
                // First pass: every question targeted by any of this question's patterns is shown
                // and its answer reset. The second pass then hides only the ones whose condition
                // matches the current answer. Targets whose condition no longer holds therefore
                // end up visible.
                for (FieldSkipPatternModel fieldSkipPatternModel:formQuestionDbModel.logic.field_skip_pattern){
                    // The flag becomes true once the last pattern is reached, so the second pass
                    // runs only when at least one pattern exists.
                    if (formQuestionDbModel.logic.field_skip_pattern.indexOf(fieldSkipPatternModel)==(formQuestionDbModel.logic.field_skip_pattern.size()-1)){
                        skipLevelFlag=true;
                    }
                    for (String strSkipQuestion:fieldSkipPatternModel.skip_questions.split(",")){
                        ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkipQuestion));
                        if (fieldView!=null){
                            fieldView.setVisibility(View.VISIBLE);
                            LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                            if (llReOrder!=null){
                                ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                getViewOnType.resetAnswerByView(formQuestionDbModel.questionType,contentView1);
                            }
                        }
                    }
                }
                if (skipLevelFlag){
                    for (int i=0;i<formQuestionDbModel.logic.field_skip_pattern.size();i++){
                        // For patterns with is_unknown set to "1", the answer value is compared
                        // with these fixed strings instead of the answer key. An empty or missing
                        // value hides nothing.
                        if (formQuestionDbModel.logic.field_skip_pattern.get(i).is_unknown!=null && formQuestionDbModel.logic.field_skip_pattern.get(i).is_unknown.equalsIgnoreCase("1")){
                            if (jsonObject.y("AnswerValue")!=null && !jsonObject.y("AnswerValue").toString().replace("\"", "").equalsIgnoreCase("")){
                                String strAnswer=jsonObject.y("AnswerValue").toString().replace("\"", "");
                                if (strAnswer.equalsIgnoreCase("99-99-9999") ||strAnswer.equalsIgnoreCase("99:99") || strAnswer.equalsIgnoreCase("99-99-9999 99:99")||strAnswer.equalsIgnoreCase("9999999999999999")){
                                    String strSkipQuestion[]=formQuestionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                    for (String strSkip:strSkipQuestion){
                                        arlStrShowHideQuestion.add(strSkip);
                                        if (!myDataBase.isOpen()){
                                            myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                        }
                                        MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable=new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                        String strQuestionType=medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strSkip,strGenerateId);
                                        ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkip));
                                        if (fieldView!=null){
                                            LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                            if (llReOrder!=null){
                                                ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                getViewOnType.resetAnswerByView(strQuestionType,contentView1);
                                            }
                                            fieldView.setVisibility(View.GONE);
                                        }
                                    }
                                    // This break leaves the whole pattern loop. No later pattern
                                    // is evaluated after the first one of this kind that matches.
                                    break;
                                }
                            }
                        }else {
                            // A response list that is empty, or whose first entry is null, is
                            // skipped. The answer key is compared case-insensitively with each
                            // response.
                            if (formQuestionDbModel.logic.field_skip_pattern.get(i).response.size()>0 && formQuestionDbModel.logic.field_skip_pattern.get(i).response.get(0)!=null){
                                for (int j=0;j<formQuestionDbModel.logic.field_skip_pattern.get(i).response.size();j++){
                                    if (jsonObject.y("AnswerKey").toString().replace("\"", "").equalsIgnoreCase(formQuestionDbModel.logic.field_skip_pattern.get(i).response.get(j))){
                                        String strSkipQuestion[]=formQuestionDbModel.logic.field_skip_pattern.get(i).skip_questions.split(",");
                                        for (String strSkip:strSkipQuestion){
                                            arlStrShowHideQuestion.add(strSkip);
                                            if (!myDataBase.isOpen()){
                                                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                                            }
                                            MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable=new MedicalFormQuestionAnswerTable(myDataBase,mContext);
                                            String strQuestionType=medicalFormQuestionAnswerTable.getQuestionType(appSession.getUserId(),strProjectId,strActivityId,strSubjectId,strFormId,appSession.getUserLanguageId(),strStakeHolderId,strSkip,strGenerateId);

                                            ViewGroup fieldView = binding.llMain.findViewById(Integer.parseInt(strSkip));
                                            if (fieldView!=null){
                                                LinearLayout llReOrder=(LinearLayout)fieldView.getChildAt(2);
                                                if (llReOrder!=null){
                                                    ViewGroup contentView1=(ViewGroup)llReOrder.getChildAt(0);
                                                    getViewOnType.resetAnswerByView(strQuestionType,contentView1);
                                                }
                                                fieldView.setVisibility(View.GONE);
                                            }
                                        }

                                        // This break only stops scanning this pattern's responses;
                                        // the remaining patterns are still checked.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }



            }
        }
    }

    @j_2
    public void onEventMainThread(String name) {
        // Only the "interact_user" event is acted on. It asks the user to re-enter the password;
        // all other strings are ignored.
        if (name!=null && name.equalsIgnoreCase("interact_user")){
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }


    /**
     * This task only pauses 100 ms off the main thread and produces no result.
     */
    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // The cookie is cleared and the logout timer stopped while the screen is not in front.
        // onResume sets the cookie to the current time and starts the timer again.
        appSession.setCookie(0);
        LogOutTimerUtil.stopLogoutTimer();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 is the camera request. A new scanner is created here to receive the
        // result, and failures in it are only printed.
        if (requestCode == 0) {//CAMERA_PERMISSION
            Log.i(TAG, "Received response for Camera permission request.");
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, preview can be displayed
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");
                try {
                    BarCodeScanner barCodeScanner=new BarCodeScanner(mContext);
                    barCodeScanner.onRequestPermissionsResult(requestCode, permissions, grantResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other request code counts as granted when its first result is granted, and then
            // checkValueOfInsertions runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", 0).s();
                checkValueOfInsertions();
            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", 0).s();
            }
        }
    }


    @Override
    protected void onResume(){
        super.onResume();
        appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each user interaction restarts the logout timer, so the countdown measures idle time.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    @Override
    public void skipQuestion(JsonObject jsonObject) {
        // Skip requests from views go through the same handler as event bus JSON events, so both
        // paths apply identical rules.
        onEventMainThread(jsonObject);
    }

}
