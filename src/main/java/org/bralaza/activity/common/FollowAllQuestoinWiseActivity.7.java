package org.bralaza.activity.common;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AutoFillQuestionTable;
import org.bralaza.database.AutofillFormAnswerDetailsTable;
import org.bralaza.database.CalculatedFieldTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DynamicQuerySettingTable;
import org.bralaza.database.FieldSkipPatternTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.FormSkipPatternTable;
import org.bralaza.database.LevelSettingTable;
import org.bralaza.database.QuestionTitleReplacementTable;
import org.bralaza.database.RelationQuestionTable;
import org.bralaza.database.ScreeningFormActivityQuetionTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.database.ValidationConditionTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.CalculatedModel;
import org.bralaza.model.DynamicQueryModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LevelModel;
import org.bralaza.model.LogicModel;
import org.bralaza.model.OptionsModel;
import org.bralaza.model.ReplacementAutoFillModel;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.DynamicCalculationForFormUtil;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * This screen works out derived answers for follow-up questions from answers already stored for
 * the same stakeholder. Replacement, autofill, levels, scores, dynamic dates, calculated fields
 * and relational options are all computed here.
 */
public class FollowAllQuestoinWiseActivity extends d_2 implements
		LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

	private Activity mContext;

	/**
	 * This handle is reassigned whenever it is found closed, so callers should always read the
	 * field again, never a cached copy of it.
	 */
	private SQLiteDatabase myDatabase;


	private AppSession appSession;

	/**
	 * This is passed to every Follow Up Form and Event Form lookup except the level rules.
	 */
	private String strGenerateId;

	private String strStakeHolderId;

	/**
	 * These are the question models of the form being filled. Relational fields look up their
	 * referenced question's options here.
	 */
	private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

	private String strFormId;

	private String strSubjectId;

	// Works out the replacement, autofill, level, score, dynamic query, calculated and relational values for one question
	private void settingFormQuestion(FormQuestionDbModel formQuestionDbModel) {

		//getting Replacement data
		if (!TextUtils.isEmpty(formQuestionDbModel.replacement_setting) && formQuestionDbModel.replacement_setting.equalsIgnoreCase("1")) {
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				// Every table access first checks that the handle is still open and reopens it
				// through DbHelper if not, because the database can be closed between steps of
				// this method.
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
				replacementAutoFillModel = questionTitleReplacementTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null model from the lookup skips replacement. If the lookup throws, the freshly
			// built model stays in place and is used instead.
			if (replacementAutoFillModel != null) {
				String answer = "";
				// The form type is matched case-insensitively against fixed names. An unrecognised
				// type leaves answer empty, so nothing is replaced.
				if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, appSession.getUserLanguageId());
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					// Follow Up Form and Event Form both read from FollowUpQuestionAnswerTable,
					// and for this lookup they are also scoped by strGenerateId.
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, strGenerateId);
				} else if (replacementAutoFillModel.replacement_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.replace_question_id, replacementAutoFillModel.replacement_form_id, strStakeHolderId, strGenerateId);
				}
				// String.replaceAll reads replace_token as a regular expression and answer as a
				// replacement pattern. Any '$' or '\' in either string is interpreted, not copied
				// literally. The title is changed only when the flag is "1" and a non-empty answer
				// was found.
				if (!TextUtils.isEmpty(formQuestionDbModel.title_replacement) && formQuestionDbModel.title_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
					formQuestionDbModel.questionTitle = formQuestionDbModel.questionTitle.replaceAll(replacementAutoFillModel.replace_token, answer);
				}
				if (!TextUtils.isEmpty(formQuestionDbModel.option_replacement) && formQuestionDbModel.option_replacement.equalsIgnoreCase("1") && !TextUtils.isEmpty(answer)) {
					List<OptionsModel> arlModels = new ArrayList<>();
					if (formQuestionDbModel.options.size() > 0) {
						for (int i = 0; i < formQuestionDbModel.options.size(); i++) {
							OptionsModel optionsModel = formQuestionDbModel.options.get(i);
							// Both the shown value and the key of every option get the same token
							// replacement. The same option objects are collected and put back into
							// the same list instance, so any other holder of that list sees the
							// change.
							optionsModel.value = optionsModel.value.replaceAll(replacementAutoFillModel.replace_token, answer);
							optionsModel.key = optionsModel.key.replaceAll(replacementAutoFillModel.replace_token, answer);
							arlModels.add(optionsModel);
						}
						formQuestionDbModel.options.clear();
						formQuestionDbModel.options.addAll(arlModels);
					}
				}
			}
		}
		//getting AutoFill data
		if (!TextUtils.isEmpty(formQuestionDbModel.autofill_setting) && formQuestionDbModel.autofill_setting.equalsIgnoreCase("1")) {
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
				replacementAutoFillModel = autoFillQuestionTable.getAutoFillData(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (replacementAutoFillModel != null) {
				String answer = "";
				// Autofill is keyed by the reference_* fields, while the replacement block above
				// is keyed by the replacement_* fields of the same model type.
				if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id,
							replacementAutoFillModel.reference_form_id, strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, appSession.getUserLanguageId());
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, strGenerateId);
				} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), replacementAutoFillModel.reference_question_id, replacementAutoFillModel.reference_form_id, strStakeHolderId, strGenerateId);
				}
				//setting Autofilled data (Answer only)
				if (!TextUtils.isEmpty(answer)) {
					formQuestionDbModel.answer = answer;
				} else {
					try {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						AutofillFormAnswerDetailsTable autofillFormAnswerDetailsTable = new AutofillFormAnswerDetailsTable(myDatabase);
						String answerFromAutoFill = autofillFormAnswerDetailsTable.getAutoFillAnswer(appSession.getUserId(), strSubjectId, replacementAutoFillModel.reference_form_id, replacementAutoFillModel.reference_question_id, strStakeHolderId);
						// The fallback lookup is scoped by the subject id, unlike the
						// reference-form lookups above.
						if (!TextUtils.isEmpty(answerFromAutoFill))
							formQuestionDbModel.answer = answerFromAutoFill;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}

		//Getting Level Data
		if (formQuestionDbModel.questionType.equalsIgnoreCase("level")) {
			List<LevelModel> levelModelList = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				LevelSettingTable levelSettingTable = new LevelSettingTable(myDatabase);
				// The rules are read by formQuestionDbModel.formId, while the other lookups in
				// this method use strFormId.
				levelModelList.addAll(levelSettingTable.getLevelSetting(appSession.getUserId(), formQuestionDbModel.formId));
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<String> stringList = new ArrayList<>();
			if (levelModelList.size() > 0) {
				for (LevelModel model : levelModelList) {
					String answer = "";
					if (model.form_type.equalsIgnoreCase("Stack Holder Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
						answer = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id,
								model.form_id, strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Study Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
						answer = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId, appSession.getUserLanguageId());
					} else if (model.form_type.equalsIgnoreCase("Tracking Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
						answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), model.question_id, model.form_id, appSession.getUserLanguageId(), strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Screening Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
						answer = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), model.question_id, model.form_id, appSession.getUserLanguageId(), strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Follow Up Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
						// Unlike the replacement, autofill and dynamic query lookups, this level
						// lookup uses the overload without strGenerateId.
						answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId);
					} else if (model.form_type.equalsIgnoreCase("Event Form")) {
						if (!myDatabase.isOpen())
							myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
						FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
						answer = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), model.question_id, model.form_id, strStakeHolderId);
					}

					// The level rules are flattened into a token list for CommonUtils.getLevelCal.
					// A matched rule adds "true" and then its operator, an unmatched rule adds
					// only "false", and a rule with an empty answer adds nothing. For example,
					// rule A matching with operator "AND" and rule B not matching gives ["true",
					// "AND", "false"].
					if (!TextUtils.isEmpty(answer)) {
						if (answer.equalsIgnoreCase(model.option_answer.trim())) {
							stringList.add("true");
							if (!TextUtils.isEmpty(model.operator)) {
								stringList.add(model.operator.toString().trim());
							}
						} else {
							stringList.add("false");
						}
					}
				}
				try {
					if (stringList.size() > 0) {
						// When the combined result is true, the first rule's level_name becomes
						// the answer, so the order of the rows from LevelSettingTable matters.
						// When every rule had an empty answer, the list stays empty and the
						// question keeps its previous answer.
						if (CommonUtils.getLevelCal(stringList)) {
							formQuestionDbModel.answer = levelModelList.get(0).level_name;
						} else {
							formQuestionDbModel.answer = "No level.";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// If the level evaluation throws, the answer is cleared to "" instead of being
					// left at its earlier value.
					formQuestionDbModel.answer = "";
				}
			}
		}// end Level Setting


		//getting score
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("score")) {
			// The score is summed over every score_based_setting question for the session's
			// project, activity and subject that shares this question's score_preference and
			// stakeholder.
			List<FormQuestionDbModel> arlDBQuestions = new ArrayList<>();
			if (!myDatabase.isOpen())
				myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
			ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
			arlDBQuestions.addAll(screeningFormActivityQuetionTable.getAllQuestionAnswerList(appSession.getUserId(),
					appSession.getProjectId(), appSession.getActivityId(), appSession.getSubjectId(),
					appSession.getUserLanguageId(), true, "score_based_setting",
					formQuestionDbModel.score_preference, strStakeHolderId));

			// Replacement, autofill and skip/validation logic are attached to each scored question
			// before totalling. The total itself reads only the options and the answer.
			for (int i = 0; i < arlDBQuestions.size(); i++) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				QuestionTitleReplacementTable questionTitleReplacementTable = new QuestionTitleReplacementTable(myDatabase);
				arlDBQuestions.get(i).replacement_setting_data.addAll(questionTitleReplacementTable.getFormTitle(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId));
				//get autofill data
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				AutoFillQuestionTable autoFillQuestionTable = new AutoFillQuestionTable(myDatabase);
				arlDBQuestions.get(i).autofill_setting_data.addAll(autoFillQuestionTable.getFormTitle(appSession.getUserId(),
						arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId));


				/////////////Get Logic & Validation in Question list//////////////
				LogicModel mLogicModel = new LogicModel();
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormSkipPatternTable formSkipPatternTable = new FormSkipPatternTable(myDatabase);

				mLogicModel.form_skip_pattern = formSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ValidationConditionTable validationConditionTable = new ValidationConditionTable(myDatabase);
				mLogicModel.validation_conditions = validationConditionTable.getValidationCondition(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);

				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FieldSkipPatternTable fieldSkipPatternTable = new FieldSkipPatternTable(myDatabase);
				mLogicModel.field_skip_pattern = fieldSkipPatternTable.getFormSkipPattern(appSession.getUserId(), arlDBQuestions.get(i).formId, arlDBQuestions.get(i).questionId);
				/////////////end Logic & validtion in Question list//////////////
				arlDBQuestions.get(i).logic = mLogicModel;
			}

			int totalSocre = 0;
			for (FormQuestionDbModel model : arlDBQuestions) {
				// Questions without options contribute nothing, whatever their answer.
				if (model.options != null && model.options.size() > 0) {
					if (!TextUtils.isEmpty(model.answer)) {
						String[] multipleAnswer = model.answer.split("§");
						// Multi-select answers are stored joined by "§", and each part is scored
						// on its own. For example, "Yes§Often" with option scores 2 and 3 adds 5.
						// If two options share the same value, both scores are added.
						if (multipleAnswer.length > 0) {
							for (String str : multipleAnswer) {
								for (OptionsModel optionsModel : model.options) {
									if (str.equalsIgnoreCase(optionsModel.value)) {
										if (!TextUtils.isEmpty(optionsModel.score)){
											// Integer.parseInt throws NumberFormatException on a
											// non-numeric score, and nothing in this method
											// catches it. A blank score is skipped instead of
											// counted as zero.
											totalSocre = totalSocre + Integer.parseInt(optionsModel.score);
										}
									}
								}
							}
						} else {
							// This branch is reached only when the answer contains nothing but
							// separators, such as "§", because split drops trailing empty strings
							// and returns an empty array. The whole raw answer is then compared
							// against the option values.
							for (OptionsModel optionsModel : model.options) {
								if (model.answer.equalsIgnoreCase(optionsModel.value)) {
									if (!TextUtils.isEmpty(optionsModel.score))
										totalSocre = totalSocre + Integer.parseInt(optionsModel.score);
								}
							}
						}
					}
				}
			}
			// The total is stored as text, and it is "0" when nothing matched.
			formQuestionDbModel.answer = String.valueOf(totalSocre);
		}
		//dynamic query setting
		else if (!TextUtils.isEmpty(formQuestionDbModel.dynamic_query) && formQuestionDbModel.dynamic_query.equalsIgnoreCase("1")) {
			DynamicQueryModel dynamicQueryModel = new DynamicQueryModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				DynamicQuerySettingTable dynamicQuerySettingTable = new DynamicQuerySettingTable(myDatabase);
				dynamicQueryModel = dynamicQuerySettingTable.getDynamicQueryDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Both dates start as "" and stay "" when the form type is not recognised. The
			// functions below then receive the empty string, not null.
			String from_value = "";
			String to_value = "";
			//from
			if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				from_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id,
						dynamicQueryModel.from_form_id, strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				from_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, appSession.getUserLanguageId());
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				from_value = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				from_value = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				from_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, strGenerateId);
			} else if (dynamicQueryModel.from_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				from_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.from_question_id, dynamicQueryModel.from_form_id, strStakeHolderId, strGenerateId);
			}
			//to
			if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				to_value = stakeholderViewDetailTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id,
						dynamicQueryModel.to_form_id, strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				to_value = formActivityQuestionsTable.getAnswerOfQuestionId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, appSession.getUserLanguageId());
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				to_value = trackingQuestionAnswerTable.getAnswerOfQuestionIdStake(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				to_value = screeningFormActivityQuetionTable.getAnswerOfQuestionByStakeId(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				to_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, strGenerateId);
			} else if (dynamicQueryModel.to_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				to_value = followUpQuestionAnswerTable.getAnswerByIdStakeHolder(appSession.getUserId(), dynamicQueryModel.to_question_id, dynamicQueryModel.to_form_id, strStakeHolderId, strGenerateId);
			}
			String finalValue = "";
			// The string "99-99-9999" is treated as no usable date. In that case the method
			// returns early and the question's answer is not changed. An unknown function name
			// also returns without changing it.
			if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("date_diff")) {
				if (from_value != null && to_value != null && !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDateBetweenDates(from_value, to_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age")) {
				// When to_value is the "99-99-9999" string, the age is measured from from_value to
				// now. Now is passed as epoch milliseconds in text form, not in the date format
				// the form answers use.
				if (to_value != null &&  from_value.equalsIgnoreCase("99-99-9999") == false &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_year")) {
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getYearFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_month")) {
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("only_date")) {
				if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDayFromDate(from_value);
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_month")) {
				// age_in_month falls back to now in the same way as age when to_value is missing
				// or is "99-99-9999".
				if (to_value != null && !to_value.equalsIgnoreCase("99-99-9999") &&
						!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(from_value, to_value);
				} else if (!from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getMonthAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_year")) {
				if (to_value != null &&  !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else if (dynamicQueryModel.dynamic_query_function.equalsIgnoreCase("age_in_days")) {
				if (to_value != null &&  !from_value.equalsIgnoreCase("99-99-9999") &&
						!to_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(from_value, to_value);
				} else if (from_value != null && !from_value.equalsIgnoreCase("99-99-9999")) {
					finalValue = DynamicCalculationForFormUtil.getDaysAgeBetWeenDates(from_value, String.valueOf(System.currentTimeMillis()));
				} else {
					return;
				}
			} else {
				return;
			}
			// This branch is reached only when the question is not of type level or score. Any
			// result, including an empty string returned by the util, replaces the answer.
			formQuestionDbModel.answer = finalValue;
		}
		// calculate field setting
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("calculated-field")) {
			List<CalculatedModel> calculatedModels = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
				calculatedModels.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Numeric rows fold into resultMath, starting from 0. Date rows fold into mathAnswer,
			// starting from "". Rows are applied in the order the table returns them, and each row
			// feeds the previous result to the next, so reordering rows can change the answer.
			int resultMath = 0;
			String  mathAnswer = "";
			for (CalculatedModel calculatedModel : calculatedModels) {
				String answerCalculate = "";
				if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					// Calculated and relational lookups pass only the question id and the
					// stakeholder, not a form id.
					answerCalculate = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answerCalculate = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answerCalculate = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answerCalculate = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				}

				if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
					// A date answer equal to "99-99-9999" is skipped entirely, so the calendar
					// result carries over unchanged to the next row.
					if (answerCalculate != null && !answerCalculate.equalsIgnoreCase("99-99-9999")) {
						mathAnswer = DynamicCalculationForFormUtil.calculateCalendar(mathAnswer, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
					}
				} else {
					resultMath = DynamicCalculationForFormUtil.calculateMath(resultMath, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
				}
			}
			String finalAnswer = "";
			// If any date row produced text, that text is the answer and the numeric total is
			// ignored. The answer is "0" when there are no rows at all.
			if (TextUtils.isEmpty(mathAnswer)) {
				finalAnswer = String.valueOf(resultMath);
			} else {
				finalAnswer = mathAnswer.trim();
			}
			formQuestionDbModel.answer = finalAnswer;
		}
		// equation field setting
		else if (formQuestionDbModel.questionType.equalsIgnoreCase("equation_based")) {
			List<CalculatedModel> calculatedModels = new ArrayList<>();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				CalculatedFieldTable calculatedFieldTable = new CalculatedFieldTable(myDatabase);
				calculatedModels.addAll(calculatedFieldTable.getAllDetailsByQuestionId(appSession.getUserId(), strFormId, formQuestionDbModel.questionId));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int resultMath = 0;
			String  mathAnswer = "";
			for (CalculatedModel calculatedModel : calculatedModels) {
				String answerCalculate = "";
				if (calculatedModel.from_form_type.equalsIgnoreCase("Stack Holder Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
					answerCalculate = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Study Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
					answerCalculate = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Tracking Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
					answerCalculate = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Screening Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
					answerCalculate = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), calculatedModel.cal_question_id, appSession.getUserLanguageId(), strStakeHolderId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Follow Up Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				} else if (calculatedModel.from_form_type.equalsIgnoreCase("Event Form")) {
					if (!myDatabase.isOpen())
						myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
					FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
					answerCalculate = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), calculatedModel.cal_question_id, strStakeHolderId, strGenerateId);
				}

				if (calculatedModel.cal_question_type.equalsIgnoreCase("Date")) {
					if (answerCalculate != null && !answerCalculate.equalsIgnoreCase("99-99-9999")) {
						mathAnswer = DynamicCalculationForFormUtil.calculateCalendar(mathAnswer, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
					}
				} else {
					resultMath = DynamicCalculationForFormUtil.calculateMath(resultMath, calculatedModel.operator, answerCalculate, calculatedModel.value_to_be_added);
				}
			}
			String finalAnswer = "";
			if (TextUtils.isEmpty(mathAnswer)) {
				finalAnswer = String.valueOf(resultMath);
			} else {
				finalAnswer = mathAnswer.trim();
			}
			formQuestionDbModel.answer = finalAnswer;
		} else if (!TextUtils.isEmpty(formQuestionDbModel.relational_field) && formQuestionDbModel.relational_field.equalsIgnoreCase("1")) {
			ReplacementAutoFillModel replacementAutoFillModel = new ReplacementAutoFillModel();
			try {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				RelationQuestionTable relationQuestionTable = new RelationQuestionTable(myDatabase);
				replacementAutoFillModel = relationQuestionTable.getTitleReplaceMentDetails(strFormId, formQuestionDbModel.questionId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String answer = "";
			// If the relation lookup throws, the freshly built model is used as it is.
			if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Stack Holder Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDatabase);
				answer = stakeholderViewDetailTable.getAnswerByQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Study Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDatabase);
				answer = formActivityQuestionsTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Tracking Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDatabase);
				answer = trackingQuestionAnswerTable.getAnswerOfQuestionIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Screening Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				ScreeningFormActivityQuetionTable screeningFormActivityQuetionTable = new ScreeningFormActivityQuetionTable(myDatabase);
				answer = screeningFormActivityQuetionTable.getAnswerOfStakeQuestionId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, appSession.getUserLanguageId(), strStakeHolderId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Follow Up Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				answer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId, strGenerateId);
			} else if (replacementAutoFillModel.reference_form_type.equalsIgnoreCase("Event Form")) {
				if (!myDatabase.isOpen())
					myDatabase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
				FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDatabase);
				answer = followUpQuestionAnswerTable.getAnswerByIdStakeId(appSession.getUserId(), replacementAutoFillModel.reference_question_id, strStakeHolderId, strGenerateId);
			}

			// map the referenced answer to the matching option key of the referenced question
			for (int i = 0; i < arlDBQuestionsList.size(); i++) {
				if (arlDBQuestionsList.get(i).questionId.equalsIgnoreCase(replacementAutoFillModel.reference_question_id)) {
					if (arlDBQuestionsList.get(i).options != null && arlDBQuestionsList.get(i).options.size() > 0) {
						for (OptionsModel optionsModel : arlDBQuestionsList.get(i).options) {
							if (answer.equalsIgnoreCase(optionsModel.value)) {
								// The matched option's key is stored in relationalDummyAnswer, not
								// in answer. If the referenced question is not in
								// arlDBQuestionsList, or no option value matches, the field keeps
								// its previous value. Only the first matching question and the
								// first matching option are used.
								formQuestionDbModel.relationalDummyAnswer = optionsModel.key;
								break;
							}
						}
					}
					break;
				}
			}
		}
	}

}
