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
import org.bralaza.R;
import org.bralaza.database.DbHelper;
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
 * Preview of stored form answers, shown one question at a time, where the user marks each answer
 * correct or incorrect.
 */
public class PreviewPotentialFormActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

	private AppSession appSession;
	private SQLiteDatabase myDataBase;
	private Activity mContext;
	private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
	private FormQuestionDbModel formQuestionDbModel;
	private ViewGroup viewGroup;
	/**
	 * Views and groups of a MultipleFields question, kept in the same order as its stored answer
	 * array.
	 */
	private List<View> viewMultiList = new ArrayList<>();
	private List<ViewGroup> viewGroupMultiList = new ArrayList<>();

	/**
	 * Index into arlDBQuestionsList of the question on screen. It is also saved with each answer.
	 */
	private int questionPointer = 0;
	private ActivityPreviewQuestionsBinding binding;
	private String strGenerateId;
	private String strStakeHolderId;
	private GetViewOnType getViewOnType;
	private String strFrom;
	private String strChildFormId;

	/**
	 * Passed with every saved answer. It is an empty string by default.
	 */
	private String startDate = "";

	private void saveValueOfAnswerInDatabase(String questionId, String userId, String answer, String strEnum) {
		// This reopens the connection if it was closed, and the table wrapper below is bound to
		// whichever instance is now current.
		if (!myDataBase.isOpen())
			myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
		PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
		String strIsAnswer = "0";
		// The flag is "1" only when the answer has non-whitespace text. For example, "  " is saved
		// with "0". A null answer throws here.
		if (answer.trim().length() != 0) {
			strIsAnswer = "1";
		}
		// questionPointer is stored with the answer, which ties the answer to the question's
		// position in the list.
		potentialFollowUpQuestionAnswerTable.submitAnswerByQuestion(userId, questionId, answer, strIsAnswer, strEnum, strChildFormId, appSession.getUserLanguageId(), 0, questionPointer, strStakeHolderId, startDate, strGenerateId);
	}

	private void setHeader() {
		// Only "Stack Holder Form", in any letter case, gets the stakeholder title. Null or any
		// other value gets the screening title.
		if (strFrom != null && strFrom.equalsIgnoreCase("Stack Holder Form"))
			binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + getString(R.string.stakeholder_form));
		else
			binding.llHeader.tvHeader.setText(getString(R.string.preview) + " " + "Screening Form");
		binding.llProj.setBackgroundColor(androidx.core.content.a.d(mContext, R.color.light_green));
		binding.tvId.setTextColor(androidx.core.content.a.d(mContext, R.color.white));
		binding.tvProjectName.setTextColor(androidx.core.content.a.d(mContext, R.color.white));

	}

	/**
	 * The shared click handler covers navigation and the add/remove controls. The two review
	 * buttons get their own handlers below.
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
			public void onClick(View view) {
				// With no questions loaded or no selected view group, the click does nothing.
				// questionPointer must index an existing entry. Any exception is only printed,
				// which can leave fields partly updated.
				if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
					try {
						if (arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
							// Incorrect reopens every field and clears each group so the user can
							// answer again.
							for (View view1 : viewMultiList) {
								view1.setEnabled(true);
							}
							for (ViewGroup viewGroup1 : viewGroupMultiList) {
								getViewOnType.resetAnswerByView(getViewOnType.getCurrentType(), viewGroup1, arlDBQuestionsList.get(questionPointer));
							}
						} else {
							if (viewGroup != null && viewGroup.getChildCount() > 0) {
								viewGroup.setEnabled(true);
								// Only the options whose diagnosis was given in the earlier answer are enabled
								if (arlDBQuestionsList.get(questionPointer).questionId.equalsIgnoreCase("2514")) {
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										// If the database is closed, this box keeps whatever
										// enabled state it already had, because enabling the
										// parent group does not change its children.
										if (myDataBase.isOpen()) {
											ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDataBase);
											String answer = screeningFormActivityQuetionTable.getAnswerOfQuestionIdStake(appSession.getUserId(), "2509", arlDBQuestionsList.get(questionPointer).formId, appSession.getUserLanguageId(), strStakeHolderId);
											// Multi-select answers are stored as one string joined
											// by "§". An answer with no "§" gives a single
											// segment.
											String strAns[] = answer.split("§");
											for (String strAnd : strAns) {
												// Each answer segment is checked against every label
												// pair in turn. A miss disables the box, and the
												// first hit enables it and stops the scan. A box
												// therefore stays enabled only if some segment of
												// the earlier answer names its pair. For example,
												// the answer "Death or ICD code" enables only
												// "Neonatal Death". Matching ignores case and
												// surrounding spaces.
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of low birth weight (or synonym) or birth weight less than 2500g or ICD codes") && checkBox.getText().toString().trim().equalsIgnoreCase("Low-birth Weight")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of preterm birth prematurity (or synonym) or gestational age at delivery less than 37 weeks or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Pre-term Birth")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}

												if (strAnd.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Blood-stream Infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Respiratory Infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else if (formQuestionDbModel.questionId.equalsIgnoreCase("2868")) {
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										if (myDataBase.isOpen()) {
											PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
											String answer = potentialFollowUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2863", formQuestionDbModel.formId, strStakeHolderId);
											String strAns[] = answer.split("§");
											for (String strAnd : strAns) {
												// This works like question 2514 but reads question
												// 2863 from the potential follow-up table. The
												// labels here differ in case, which does not matter
												// because matching ignores case.
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else if (formQuestionDbModel.questionId.equalsIgnoreCase("2875")) {
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										CheckBox checkBox = (CheckBox) viewGroup.getChildAt(i);
										if (myDataBase.isOpen()) {
											FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
											String answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), "2872", formQuestionDbModel.formId, strStakeHolderId);
											String strAns[] = answer.split("§");
											for (String strAnd : strAns) {
												// This works the same way, reading question 2872
												// from the follow-up answer table.
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of microcephaly or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Congenital Microcephaly")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of small for gestational age or small for date baby or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Small for Gestational Age")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of bloodstream infection or sepsis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal blood-stream infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of meningitis or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal meningitis")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Diagnosis of pneumonia or lower respiratory tract infection or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal respiratory infection")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
												if (strAnd.trim().equalsIgnoreCase("Death or ICD code") && checkBox.getText().toString().trim().equalsIgnoreCase("Neonatal Death")) {
													checkBox.setEnabled(true);
													break;
												} else {
													checkBox.setEnabled(false);
												}
											}
										}
									}
								} else {
									for (int i = 0; i < viewGroup.getChildCount(); i++) {
										viewGroup.getChildAt(i).setEnabled(true);
									}
								}
							}
							// This clears the answer even when viewGroup is null or has no
							// children. For MultipleFields the per-group reset above does this
							// instead.
							getViewOnType.resetAnswerByView(arlDBQuestionsList.get(questionPointer).questionType, viewGroup, arlDBQuestionsList.get(questionPointer));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		binding.rbCorrect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (arlDBQuestionsList.size() > 0 && getViewOnType.getCurrentSelectedViewGroup() != null) {
					try {
						if (!arlDBQuestionsList.get(questionPointer).questionType.equalsIgnoreCase("MultipleFields")) {
							if (viewGroup != null && viewGroup.getChildCount() > 0) {
								for (int i = 0; i < viewGroup.getChildCount(); i++) {
									viewGroup.getChildAt(i).setEnabled(false);
								}
							}
							// The fields are disabled first and then refilled with the stored
							// answer, so Correct shows the saved value read-only.
							getViewOnType.setPreviousAnswerAnswerByView(getViewOnType.getCurrentType(), getViewOnType.getCurrentSelectedViewGroup(), arlDBQuestionsList.get(questionPointer));
						} else {
							Gson gson = new Gson();
							ArrayList<String> strAns = gson.k(arlDBQuestionsList.get(questionPointer).answer, ArrayList.class);
							// Entry i fills viewMultiList entry i, so the view list must be at
							// least as long as the stored array. If it is shorter, the outer catch
							// ends the loop before the fields below are disabled.
							for (int i = 0; i < strAns.size(); i++) {
								JsonObject jsonObject = null;
								try {
									// An entry that fails to parse is skipped, and its field keeps
									// its current text.
									jsonObject = new Gson().k(strAns.get(i).toString(), JsonObject.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (jsonObject != null) {
									if (viewMultiList.get(i) instanceof EditText)
										((EditText) viewMultiList.get(i)).setText((String.valueOf(jsonObject.y("question_answer")).replace("\"", "")));
								}
							}
							for (View view1 : viewMultiList) {
								view1.setEnabled(false);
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
