package org.bralaza.fragment.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import d.j.a.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllAnswerImagesTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.FollowUpMultifieldAnswerTable;
import org.bralaza.database.SyncFollowUpTable;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.SomaarthUtils;

public class FollowUpSectionGroupFragment extends d_2 implements
        View.OnClickListener, LocationResult {
	private Context mContext;
	private AppSession appSession;
	private List<FormQuestionDbModel> formQuestionList;
	private int questionPointer = 0;
	private ProgressDialog progressDialogBack;
	private LinearLayout llMain;
	private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<FormAnswerDbModel>();
	private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<FormAnswerDbModel>();
	private GetViewOnType getViewOnType;

	private ViewGroup viewAnswer;
	private String strUID;

	private SQLiteDatabase myDatabase;
	private List<FormQuestionDbModel> list = new ArrayList<FormQuestionDbModel>();

	private String strFormId;
	private String strGenerateId;

	private String strSubjectId;
	private String strStakeHolderId;
	private String strBatchId;

	private String latitude, longitude;
	private String startDate;
	private String strProjectId;

	class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogBack = ProgressDialog.show(mContext, "",
					"Please wait..");
		}
	}

	/**
	 * Saves the current answers as a partial follow-up, marked "incomplete", then closes the host
	 * Activity. The progress dialog is shown in onPreExecute and dismissed at the end of
	 * onPostExecute.
	 */
	class AsyncTaskPartiallySubmit extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The background step only waits 100 ms. All reading of views and database writes
				// happen afterwards on the main thread in onPostExecute.
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String answer = "";
			// Assumes arlDBAnswerList runs parallel to formQuestionList, with the same order and
			// at least as many entries.
			for (int i = 0; i < formQuestionList.size(); i++) {
				// viewId must be a numeric string. A NumberFormatException here is not caught and
				// stops the whole save.
				viewAnswer = (ViewGroup) llMain.findViewById(Integer
						.parseInt(arlDBAnswerList.get(i).viewId));
				answer = getViewOnType.getAnswerByView(
						arlDBAnswerList.get(i).questionData.questionType,
						viewAnswer, formQuestionList.get(i));
				// Skip logic runs on the answer read from the view before that answer is stored.
				skipFields(answer, formQuestionList.get(i).logic.field_skip_pattern,
						formQuestionList.get(i).formId, appSession.getUserLanguageId(),
						formQuestionList.get(i).stakeHolderId, true,
						formQuestionList.get(i).options);
				skipForm(answer, formQuestionList.get(i).logic.form_skip_pattern,
						strStakeHolderId, formQuestionList.get(i).options,
						true);

				if (formQuestionList.get(i).questionType
						.equalsIgnoreCase("MultipleFields")) {
					if (arlDBMultiAnswerList != null
							&& arlDBMultiAnswerList.size() > 0) {
						// Every entry in arlDBMultiAnswerList is written under the parent question
						// at index i.
						for (int j = 0; j < arlDBMultiAnswerList.size(); j++) {
							ViewGroup llMain1 = (ViewGroup) llMain
									.findViewById(Integer.parseInt(arlDBMultiAnswerList
											.get(j).viewId));
							String strAnsEx = getViewOnType
									.getAnswerByView(
											arlDBMultiAnswerList
													.get(j).questionData.questionType,
											llMain1,
											arlDBMultiAnswerList
													.get(j).questionData);

							try {

								FollowUpMultifieldAnswerTable multiAnswerTableEx = new FollowUpMultifieldAnswerTable(
										mContext);
								// The flag is "1" only when the answer has non-whitespace text.
								// Blank or spaces-only answers get "0".
								String strFlag = "0";
								if (strAnsEx.trim().length() != 0) {
									strFlag = "1";
								}
	multiAnswerTableEx.submitAnswerByQuestion(
			appSession.getUserId(),
			formQuestionList.get(i).questionId,
			arlDBMultiAnswerList.get(j).questionData.questionId,
			strAnsEx,
			strFlag,
			"1",
			strFormId,
			appSession.getUserLanguageId(),
			0,
			questionPointer,
			strStakeHolderId,
			startDate, strGenerateId);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}

				}
				try {
					saveValueOfAnswerInDatabase(
							formQuestionList.get(i).questionId,
							appSession.getUserId(), answer, "1", i);
					if (formQuestionList.get(questionPointer).questionType
							.toLowerCase().equalsIgnoreCase("audio")) {

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The submitted payload is rebuilt from the database after the writes above, not from
			// the views.
			List<AnswerFormData> arlAnswers = new ArrayList<AnswerFormData>();

			List<FormQuestionDbModel> list1 = new ArrayList<FormQuestionDbModel>();
			list1.addAll(getAllDataFromDatabase());
			if (list1.size() > 0) {
				for (int i = 0; i < list1.size(); i++) {
					AnswerFormData answer1 = new AnswerFormData();
					answer1.question_id = list1.get(i).questionId;
					// A null stored answer is sent as an empty string.
					answer1.question_answer = (list1.get(i).answer != null ? list1.get(i).answer
							: "");
					answer1.question_key = list1.get(i).questionKey;
					answer1.question_title = list1.get(i).questionTitle;
					answer1.question_type = list1.get(i).questionType;
					arlAnswers.add(answer1);

					// insert media answers into the answer images table
					if (list1.get(i).questionType.equalsIgnoreCase("signature")
							|| list1.get(i).questionType.equalsIgnoreCase("video") || list1.get(i).questionType.equalsIgnoreCase("audio")
							|| list1.get(i).questionType.equalsIgnoreCase("image")) {
						// Only non-empty media answers (signature, video, audio, image) are added
						// to the images table.
						if (answer1.question_answer != null) {
							if (!answer1.question_answer.equalsIgnoreCase("")) {
								// Reopens a writable handle if the database was closed since the
								// fragment got it.
								if (!myDatabase.isOpen()) {
									myDatabase = DbHelper
											.getInstanceDC(mContext).getWritableDatabase();
								}
								AllAnswerImagesTable objTable = new AllAnswerImagesTable(
										myDatabase);
								objTable.insertToTable(appSession.getUserId(),
										strProjectId, strSubjectId,
										strStakeHolderId, strFormId,
										list1.get(i).questionId,
										list1.get(i).answer, strGenerateId,
										strUID);
							}
						}
					}
				}
			}

			// Both timestamp arguments take the current time, and the record is stored with status
			// "incomplete".
			SyncFollowUpTable syncEx = new SyncFollowUpTable(mContext);
			syncEx.insertToTable(arlAnswers, appSession.getUserId(),
					appSession.getProjectId(),
					appSession.getRoleId(), strFormId,
					strStakeHolderId, SomaarthUtils.getCTimeStamp(),
					"incomplete", 0,
					strBatchId, latitude, longitude,
					appSession.getActivityId(), appSession.getSubjectId(),
					startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);

			Toast.makeText(mContext, "Your data has been saved", Toast.LENGTH_SHORT).show();
			// mContext must be an Activity, because it is cast and finished after the dialog is
			// dismissed.
			updateFormList("incomplete");
			if (progressDialogBack != null) {
				progressDialogBack.dismiss();
			}
			((Activity) mContext).finish();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogBack = ProgressDialog.show(mContext, "",
					"Please wait..");
		}
	}

}
