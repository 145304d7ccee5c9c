package org.bralaza.fragment.common;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import d.j.a.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LogicModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * One page of a follow-up form, chosen by strGroupId or, failing that, strSectionId. It builds its
 * questions lazily the first time it becomes visible, not when it is created.
 */
public class FollowUpSectionGroupFragment extends d_2 implements View.OnClickListener, LocationResult {


    private LinearLayout llMain;
    private boolean isLoaded;
    private GetViewOnType getViewOnType;
    private AppSession appSession;
    private SQLiteDatabase myDatabase;
    private String strGroupId, strGenerateId, strFormId, strSectionId, strStakeHolderId;
    private TextView tvBackQuestion, tvLeft, tvRight, tvNext, tvSubmitPartially;
    private boolean isLocalDB = false;
    private List<FormQuestionDbModel> list = new ArrayList<>();


    private boolean isFirstPage;
    private boolean isLastPage;
    private Context mContext;
    private View view;
    private String startDate;
    private List<FormQuestionDbModel> formQuestionList;
    private List<FormQuestionDbModel> listQuestion;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This needs both visibility and a created view. A visibility call that comes before the
        // view exists loads nothing and leaves isLoaded false, so a later call can still load.
        if (isVisibleToUser && view != null) {
            if (!isLoaded) {
                // The flag is set before any loading, so repeated visibility changes never load
                // this page twice, even if loading below fails.
                isLoaded = true;
                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                // mContext is cast to Activity, so it must be the host activity and not some other
                // Context.
                getViewOnType = new GetViewOnType((Activity) mContext);

                if (strGroupId != null) {
                    // The first page shows tvLeft and tvRight in place of the back button. The
                    // last page relabels tvNext as submit.
                    if (isFirstPage) {
                        tvBackQuestion.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvBackQuestion.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    }
                    if (!isLastPage) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.submit);
                    }

                } else {
                    if (isFirstPage) {
                        tvBackQuestion.setVisibility(View.GONE);
                        tvLeft.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.VISIBLE);
                    } else {
                        tvBackQuestion.setVisibility(View.VISIBLE);
                        tvLeft.setVisibility(View.GONE);
                        tvRight.setVisibility(View.GONE);
                    }
                    if (!isLastPage) {
                        tvNext.setText(R.string.next);
                    } else {
                        tvNext.setText(R.string.submit);
                    }

                }

                //Check this question entry is present in Local DB
                List<FormQuestionDbModel> list = new ArrayList<>();
                try {
                    // The shared database can be found closed between uses. Every table wrapper
                    // below is built only after reopening it through DbHelper.
                    if(!myDatabase.isOpen()){
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

                    // A group id takes precedence over a section id. If both are null, no query
                    // runs and the list stays empty, which leads to the fallback query.
                    if (strGroupId != null) {
                        list = followUpQuestionAnswerTable.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId);
                    } else if (strSectionId != null) {
                        list = followUpQuestionAnswerTable.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strSectionId, strGenerateId);
                    }

                    // Each question gets its title replacements, autofill settings, form and field
                    // skip patterns and validation conditions attached before any view is built
                    // from it.
                    for (int i = 0; i < list.size(); i++) {

                        //Question Title Replacement Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                        list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                        //AutoFill Question Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
                        list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                        LogicModel logicModel = new LogicModel();
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);
                        logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                        //Validation Conditions Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
                        logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, list.get(i).questionId);

                        //Field Skip Pattern Data
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDatabase);
                        logicModel.field_skip_pattern =fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                        list.get(i).logic = logicModel;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                formQuestionList = new ArrayList<>();

                // A non-empty result means saved answers exist for this stakeholder and generate
                // id, so isLocalDB is set. Otherwise the questions are read again without those
                // answers.
                if (list != null && list.size() > 0) {
                    isLocalDB = true;
                    formQuestionList.addAll(list);
                } else {
                    try {
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);

                        if (strGroupId != null) {
                            // The fallback passes "-1" in place of strStakeHolderId and drops
                            // strGenerateId.
                            list = followUpQuestionAnswerTable.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", strGroupId);
                        } else if (strSectionId != null) {
                            list = followUpQuestionAnswerTable.getAllQuestionAnswerListThree(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), "-1", strSectionId);
                        }

                        for (int i = 0; i < list.size(); i++) {
                            //Question Title Replacement Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
                            list.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), strFormId, list.get(i).questionId));

                            //AutoFill Question Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            AutoFillQuestionTable autoFillQuestionTable= new AutoFillQuestionTable(myDatabase);
                            list.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),strFormId, list.get(i).questionId));

                            LogicModel logicModel = new LogicModel();
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FormSkipPatternTable formSkipPatternTable= new FormSkipPatternTable(myDatabase);
                            logicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                            //Validation Conditions Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            ValidationConditionTable validationConditionTable =new ValidationConditionTable(myDatabase);
                            logicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), strFormId, list.get(i).questionId);

                            //Field Skip Pattern Data
                            if(!myDatabase.isOpen()){
                                myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                            }
                            FieldSkipPatternTable fieldSkipPatternTable=new FieldSkipPatternTable(myDatabase);
                            logicModel.field_skip_pattern =fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), strFormId, list.get(i).questionId);

                            list.get(i).logic = logicModel;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // On the fallback path isLocalDB stays false, and formQuestionList may still
                    // be empty if both queries return nothing.
                    if (list != null && list.size() > 0) {
                        formQuestionList.addAll(list);
                    }
                }



                // The page's start time is stamped after its questions are loaded.
                startDate = SomaarthUtils.getCTimeStamp();


                checkValueOfInsertions();

                if (!myDatabase.isOpen()) {
                    myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                // This sets the field this.list, not the local list above, which shadows it. It
                // holds answers for the whole form, not just this group or section.
                this.list = followUpQuestionAnswerTable.getAllQuestionAnswerList(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGenerateId);

                listQuestion = new ArrayList<>();

                // listQuestion is filled only for group pages. For section pages it stays empty.
                if (strGroupId != null) {
                    if (!myDatabase.isOpen()) {
                        myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable formQuestionAnswerTable1 = new FollowUpQuestionAnswerTable(myDatabase);
                    listQuestion.addAll(formQuestionAnswerTable1.getAllQuestionAnswerListFourth(appSession.getUserId(), appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(), strStakeHolderId, strGroupId, strGenerateId));
                }

                // The partial-submit button belongs to the host activity's layout, so
                // getActivity() must be non-null here. Each page that loads sets itself as the
                // listener, so the last page loaded receives the click.
                tvSubmitPartially = getActivity().findViewById(R.id.tv_partially_submit);
                tvSubmitPartially.setVisibility(View.VISIBLE);
                tvSubmitPartially.setOnClickListener(this);



                // This runs one second later on the looper of the thread that called
                // setUserVisibleHint. Only questions whose views are in llMain by then can be
                // hidden.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Get Form Skip Pattern List and hide the skipped questions
                        if(!myDatabase.isOpen()){
                            myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                        }
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
                        List<FormQuestionDbModel> formSkipQuestionList= followUpQuestionAnswerTable.getAllQuestionAnswerListSkipQuestion(appSession.getUserId(),appSession.getProjectId(),appSession.getActivityId(),appSession.getSubjectId(),strFormId,appSession.getUserLanguageId(),strStakeHolderId,strGenerateId);

                        if(formSkipQuestionList.size()>0) {
                            for (int i = 0; i < formSkipQuestionList.size(); i++) {
                                // View ids are the question ids, so each questionId must parse as
                                // an int. A non-numeric id throws NumberFormatException, which
                                // nothing in this Runnable catches. Ids with no matching view are
                                // skipped.
                                ViewGroup rootView = (ViewGroup) llMain.findViewById(Integer.parseInt(formSkipQuestionList.get(i).questionId));
                                if (rootView != null) {
                                    rootView.setVisibility(View.GONE);
                                }
                            }
                        }


                    }
                },1000);
            }
        }

    }

    /**
     * Waits briefly in the background.
     */

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void[] objects) {
            try {
                // The pause is 100 ms. An interruption is only printed, and the task still returns
                // null.
                Thread.sleep(100);
            }
            catch(Exception e){
                    e.printStackTrace();
            }
            return null;
        }
    }
}
