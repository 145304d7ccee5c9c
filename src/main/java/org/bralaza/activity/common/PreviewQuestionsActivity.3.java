package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.d_2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.databinding.ActivityPreviewQuestionsBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * Previews a form's questions one at a time, with questionPointer indexing arlDBQuestionsList.
 * Each answer can be marked correct, which keeps it, or incorrect, which reopens it.
 */
public class PreviewQuestionsActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private GetViewOnType getViewOnType;
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private Activity mContext;
    private FormQuestionDbModel formQuestionDbModel;
    private int questionPointer = 0;
    private ViewGroup viewGroup;
    private String strStakeHolderId;

    private List<View> viewMultiList = new ArrayList<>();
    private List<ViewGroup> viewGroupMultiList = new ArrayList<>();
    private SQLiteDatabase myDataBase;
    private AppSession appSession;


    private ActivityPreviewQuestionsBinding binding;

    /**
     * Routes the header, navigation and add/remove buttons to this activity's onClick. It also
     * gives the two correct/incorrect buttons their own handlers: incorrect unlocks the answer for
     * editing and correct locks and restores it.
     */
    private void setListeners() {
        binding.tvSubmitPartially.setOnClickListener(this);
        binding.tvQuestionTitle.setOnClickListener(this);
        binding.llHeader.ivBack.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        binding.ivAddMore.setOnClickListener(this);
        binding.ivSubMore.setOnClickListener(this);
        binding.tvBackQuestion.setOnClickListener(this);
        binding.tvInstruction.setTypeface(CommonUtils.setFontText(mContext));
        binding.tvInst.setTypeface(CommonUtils.setFontText(mContext));

        binding.rbIncorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the correct button. Any exception below, including a failed cast
                // or lookup, is printed, and the rest of this handler is skipped.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            if (viewGroup != null && viewGroup.getChildCount() > 0) {
                                viewGroup.setEnabled(true);
                                // Only the options matching an earlier answer stay enabled
                                if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase("2514")) {

                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {

                                        // Every child is cast to CheckBox. Any other child type
                                        // throws, which lands in the catch below and also skips
                                        // the answer reset.
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);

                                        // When the database is closed, the checkboxes keep
                                        // whatever enabled state they already had.
                                        if (myDataBase.isOpen()) {
                                            // The stored multi-select answer to question 2509 is
                                            // split on "§" into its chosen options. Each option
                                            // must equal the text below exactly, apart from case
                                            // and outer spaces, so rewording either side stops the
                                            // option from enabling.
                                            String[] strEnableDisableColon = new ScreeningFormActivityQuetionTable(myDataBase).getAnswerOfQuestionIdStake(appSession.getUserId(), "2509", arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strStakeHolderId).split("§");

                                            for (String strEnableDisable : strEnableDisableColon) {
                                                // A checkbox stays enabled only when some answer
                                                // token matches its paired label; the break keeps
                                                // later tokens from disabling it again. If no token
                                                // matches, the last setEnabled(false) leaves it
                                                // disabled, and an empty stored answer splits into
                                                // one empty token, so every option ends disabled.
                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of low birth weight (or synonym) or birth weight less than 2500g or ICD codes") && checkBox.getText().toString().trim().equalsIgnoreCase("Low-birth Weight")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of preterm birth prematurity (or synonym) or gestational age at delivery less than 37 weeks or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Pre-term Birth")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of bloodstream infection sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Blood-stream Infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Diagnosis of pneumonia lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                            }
                                        }

                                    }
                                } else if (formQuestionDbModel.questionId.equalsIgnoreCase("2868")) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
                                        if (myDataBase.isOpen()) {
                                            // Unlike the 2514 branch, this reads question 2863
                                            // from the potential follow-up table, without a
                                            // language id. The answer wording also differs (for
                                            // example "bloodstream infection or sepsis"), so these
                                            // strings cannot be shared with the branch above.
                                            String[] strEnableDisable = new PotentialFollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), "2863", formQuestionDbModel.formId, strStakeHolderId).split("§");
                                            for (String strEnableDisable1 : strEnableDisable) {
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }
                                                checkBox.setEnabled(false);

                                            }
                                        }
                                    }
                                } else if (formQuestionDbModel.questionId.equalsIgnoreCase("2875")) {
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
                                        if (myDataBase.isOpen()) {
                                            // Same rule as the 2868 branch, but it reads question
                                            // 2872 from the follow-up table and adds the
                                            // small-for-gestational-age option.
                                            String[] strEnableDisable = new FollowUpQuestionAnswerTable(myDataBase).getAnswerByIdStakeHolder(appSession.getUserId(), "2872", formQuestionDbModel.formId, strStakeHolderId).split("§");
                                            for (String strEnableDisable1 : strEnableDisable) {
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);
                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }

                                                checkBox.setEnabled(false);

                                                if (strEnableDisable1.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
                                                    checkBox.setEnabled(true);
                                                    break;
                                                }
                                                checkBox.setEnabled(false);

                                            }
                                        }
                                    }
                                } else {
                                    // Questions without a dependency on an earlier answer get
                                    // every option enabled again.
                                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                        viewGroup.getChildAt(i).setEnabled(true);
                                    }
                                }
                            }
                            // This runs even when viewGroup is null or empty, because it sits
                            // outside the child-count check.
                            getViewOnType.resetAnswerByView(arlDBQuestionsList.get(questionPointer).questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
                        } else {
                            // For MultipleFields every field view is re-enabled, and each group is
                            // reset with the current view type rather than the question's own
                            // type.
                            for (View childView : viewMultiList) {
                                childView.setEnabled(true);
                            }

                            for (ViewGroup group : viewGroupMultiList) {
                                getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), group, arlDBQuestionsList.get(questionPointer));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until questions are loaded and a view group is selected. A
                // questionPointer outside the list throws and is only logged.
                if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
                    try {
                        if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
                            // Marking the answer correct locks every option before the stored
                            // answer is shown again.
                            if (viewGroup != null && viewGroup.getChildCount() > 0)
                                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                    viewGroup.getChildAt(i).setEnabled(false);
                                }
                            // The previous answer is restored into the currently selected view
                            // group, not into viewGroup.
                            getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
                        } else {
                            // For MultipleFields the stored answer is a JSON array. Element i
                            // fills viewMultiList.get(i) by position, so both must share one
                            // order. A longer array throws in the outer catch, which leaves the
                            // fields from that point on enabled.
                            List<String> list = new Gson().k(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);

                            for (int i = 0; i < list.size(); i++) {
                                JsonObject object = null;
                                try {
                                    // A malformed element leaves object null and only that field
                                    // unchanged; the remaining elements are still applied.
                                    object = new Gson().k(list.get(i).toString(), JsonObject.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only EditText fields receive a value. Every double quote is
                                // stripped from the value's text form, including any quote inside
                                // the answer itself.
                                if (object != null && (viewMultiList.get(i) instanceof EditText)) {
                                    ((EditText) viewMultiList.get(i)).setText(String.valueOf(object.y("question_answer")).replace("\"", ""));
                                }
                            }

                            // The fields are locked after being filled, so a correct answer shows
                            // the stored values read-only.
                            for (View childView : viewMultiList) {
                                childView.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
