/*
 * Shows one follow-up form as a row of section or group tabs over a ViewPager with one
 * FollowUpSectionGroupFragment per entry. onCreate reads intent extras, sets up the views and then
 * calls getfromDB, which loads this stakeholder's sections and questions from the local tables. If
 * none exist yet, it first copies the template rows stored under stakeholder "-1". mainList and
 * horizontalList are kept parallel by index, so tab i, page i and section i always describe the
 * same entry. getStudyForms can refresh the "-1" template rows from the server and then reloads
 * through getfromDB.
 */
package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.R;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.adapter.common.HorizontalAdapter;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.ProjectFormVersionTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.databinding.ActivitySectionWiseFormBinding;
import org.bralaza.fragment.common.FollowUpSectionGroupFragment;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.requestModel.GetStudyFormRequest;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.RecyclerItemClickListener;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;
import org.bralaza.webservice.ApiExecutor;
import org.bralaza.webservice.ApiResponse;

/**
 * Implements location, click, view-return, skip-question and logout-timer callbacks. The EventBus
 * subscriptions below need the register and unregister calls in onCreate and onDestroy.
 */
public class FollowSectionWiseActivity extends FragmentActivity implements LocationResult,
		View.OnClickListener , ViewReturnListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener {

	private static String TAG = StudyFormActivity.class.getSimpleName();
	private ActivitySectionWiseFormBinding binding;
	private Activity mContext;
	private HBNCApplication hbncApplication;
	private AppSession appSession;

	private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
	private int maxQuestions;
	private int questionPointer = 0;

	String subjectname;

	private ViewGroup viewGroup;
	private List<Boolean> listOut = new ArrayList<>();

	//form Parameter
	private String strFormId, strStakeHolderId, strBatchId, strProjectId, strActivityId, strSubjectId,
			strQcType, strUID, strIsFrom,strGenerateId;

	private boolean isFromQC;

	/**
	 * Copied from the int extra "is_synced", 0 when absent, and passed unchanged to every page
	 * fragment under that key.
	 */
	private int isOffline;
	private RecyclerView rvSelection;
	private HorizontalAdapter formAdapter;
	private List<HorizontalModel> horizontalList;
	private ViewPagerAdapter pagerAdapter;

	/**
	 * Sections or groups in display order. Entry i backs tab i in horizontalList and page i in
	 * pagerAdapter.
	 */
	private List<GroupSectionWiseModel> mainList;
	/**
	 * isAbove comes from the intent and goes to each fragment. isBegin is set by getfromDB when no
	 * rows exist yet for this stakeholder, which switches question loading to the template rows.
	 */
	private boolean isAbove,isBegin;
	private LocationTracker locationTracker;

	/**
	 * Filled by gotLocation and null until the first fix arrives. Only latitude is handed to
	 * fragments, using whatever value it holds when the pager is built.
	 */
	private String latitude, longitude;

	private String strActionType, startDate;

	/**
	 * Writes the signed-in name and form version into the footer, comparing the table's version
	 * with the one saved in preferences under the project id. Any exception is printed and leaves
	 * the footer text as it was.
	 */
	private void getFormVersion() {
		try {
			ProjectFormVersionTable tableFormVersion = new ProjectFormVersionTable(mContext);
			String serverVersionTxt = tableFormVersion.getFormVersion(appSession.getUserId(), strProjectId);
			String savedVersionTxt = CommonUtils.getPreferencesString(mContext, strProjectId);

			// The comparison ignores case, so a version that differs only in letter case still
			// counts as matching and shows "(OK)".
			if (savedVersionTxt.equalsIgnoreCase(serverVersionTxt)){
				String textOriginal = getResources().getString(R.string.logged_in) + " "
						+ appSession.getFirstName() + "\nForm Version: " + serverVersionTxt +"(OK)";
				binding.llFooter.tvLogin.setText(textOriginal);
			}
			else {
				// The space before "(UPDATE)" matters because the loop below splits on spaces.
				// That is what makes "(UPDATE)" a token of its own.
				String textOriginal = getResources().getString(R.string.logged_in) + " "
						+ appSession.getFirstName() + "\nForm Version: " + serverVersionTxt+" (UPDATE)";
				Spannable spanTxt = new SpannableString(textOriginal);
				String arr[]=textOriginal.split(" ");

				for (int i=0;i<arr.length;i++){

					if (arr[i].equalsIgnoreCase("(UPDATE)")){
						// For the token "(UPDATE)", splitting on "(" gives ["", "UPDATE)"], and
						// splitting the second part on ")" gives ["UPDATE"]. The span then covers
						// the six characters starting where "UPDATE" first occurs in the text.
						String separatedStr[]=arr[i].split("\\(");
						String separatedupdatestr[]=separatedStr[1].split("\\)");
						//This will highlight only the word UPDATE
						spanTxt.setSpan(new ForegroundColorSpan(Color.RED), textOriginal.indexOf(separatedupdatestr[0]), textOriginal.indexOf(separatedupdatestr[0])
								+ separatedupdatestr[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// Shows the word UPDATE in red in the footer.
				binding.llFooter.tvLogin.setText(spanTxt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after getIntentValues and after horizontalList is created. The adapter wraps that
	 * same list object, so getfromDB later updates it in place and calls notifyDataSetChanged.
	 */
	private void getIds() {

		binding.llHeader.tvHeader.setTypeface(CommonUtils.setFontButton(mContext));
		binding.tvProjectName.setTypeface(CommonUtils.setFontButton(mContext));
		binding.llFooter.tvTime.setText(appSession.getLastSync());

		binding.tvProjectName.setText(subjectname);

		formAdapter=new HorizontalAdapter(mContext, horizontalList,true);
		rvSelection = (RecyclerView) findViewById(R.id.rvSelection);
		rvSelection.setLayoutManager(new LinearLayoutManager(mContext,
				LinearLayoutManager.HORIZONTAL, false));
		rvSelection.setAdapter(formAdapter);


		binding.tvId.setText("SID: " + strStakeHolderId + "\nUID: " + strUID);

	}

	/**
	 * A string field stays null when its extra is missing, and later code passes those nulls
	 * straight into the fragment bundles.
	 */
	private void getIntentValues() {
		if (getIntent().getStringExtra("form_id") != null) {
			strFormId = getIntent().getStringExtra("form_id");
		}
		if (getIntent().getStringExtra("stakeholder_id") != null) {
			strStakeHolderId = getIntent().getStringExtra("stakeholder_id");
		}
		isAbove = getIntent().getBooleanExtra("is_above", false);

		if (getIntent().getStringExtra("project_id") != null) {
			strProjectId = getIntent().getStringExtra("project_id");
		}

		if (getIntent().getStringExtra("uid") != null) {
			strUID = getIntent().getStringExtra("uid");
		}

		if (getIntent().getStringExtra("activity_id") != null) {
			strActivityId = getIntent().getStringExtra("activity_id");
		}
		if (getIntent().getStringExtra("subject_id") != null) {
			strSubjectId = getIntent().getStringExtra("subject_id");
		}

		// qc_type is only taken when it is non-empty, so an empty extra leaves strQcType null
		// rather than "".
		if (getIntent().getStringExtra("qc_type") != null && getIntent().getStringExtra("qc_type").length() > 0) {
			strQcType = getIntent().getStringExtra("qc_type");
		}
		// The key "btach_id" is read here and written again into each fragment bundle. Both places
		// must use the same spelling.
		if (getIntent().getStringExtra("btach_id") != null ) {
			strBatchId = getIntent().getStringExtra("btach_id");
		}
		if (getIntent().getStringExtra("is_from") != null) {
			strIsFrom = getIntent().getStringExtra("is_from");
		}
		if (getIntent().getStringExtra("generate_id") != null) {
			strGenerateId = getIntent().getStringExtra("generate_id");
		}
		if (getIntent().getStringExtra("action_type") != null) {
			strActionType = getIntent().getStringExtra("action_type");
		}
		if (getIntent().getStringExtra("subject_name") != null) {
			subjectname = getIntent().getStringExtra("subject_name");
		}
		isFromQC = getIntent().getBooleanExtra("isQCasDC",false);
		isOffline = getIntent().getIntExtra("is_synced",0);
	}

	/**
	 * Fetches the form structure for strFormId in the user's language while a progress dialog
	 * shows. Both callbacks dismiss the dialog before doing anything else.
	 */
	private void getStudyForms() {
		ProgressDialog dialog = ProgressDialog.show(mContext, null,
				getString(R.string.please_wait));
		GetStudyFormRequest RequestObj=new GetStudyFormRequest();
		RequestObj.formID=strFormId;
		RequestObj.language_id=appSession.getUserLanguageId();
		retrofit2.Call<ApiResponse> call;
		call = ApiExecutor.getApiService(mContext).apiGetStudyForm(RequestObj);
		System.out.println("API url ---" + call.request().url());
		System.out.println("API request  ---" + new Gson().toJson(RequestObj));
		call.enqueue(new Callback<ApiResponse>() {

			@Override
			public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {

				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				System.out.println("API Data Error : " + t.getMessage());

			}

			@Override
			public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Log.e(TAG, "Response : " + new Gson().toJson(response.body()));

				// Nothing happens for a null body. A body whose code is not "200" only shows its
				// message, and only if one is present.
				if (response.body() != null) {

			  	   if (response.body().responseCode != null
						&& response.body().responseCode.equalsIgnoreCase("200")) {

					//Get QuestionList
					if (response.body().mainSectionList != null
							&& response.body().mainSectionList.size() > 0) {

						// The server list replaces mainList. The template rows stored under
						// stakeholder "-1" are then deleted and rewritten, so the table matches
						// this response.
						mainList.clear();
						mainList.addAll(response.body().mainSectionList);

						try {
							SectionGroupWiseTable tableSectionGroup = new SectionGroupWiseTable(mContext);
							tableSectionGroup.deleteFromTable(appSession.getUserId(),
									appSession.getRoleId(), appSession.getProjectId(),
									appSession.getActivityId(), appSession.getSubjectId(),
									strFormId,"-1");

							//Insert form data to DB
							tableSectionGroup.insertToTable(mainList, appSession.getUserId(),
									appSession.getRoleId(), appSession.getProjectId(),
									appSession.getActivityId(), appSession.getSubjectId(),
									strFormId,"-1",appSession.getUserLanguageId());
						} catch (Exception e){
							e.printStackTrace();
						}


						// Appends one tab per section, selecting only the first. Because getfromDB
						// clears horizontalList before rebuilding it, these entries are replaced
						// by the reload at the end.
						for (int i = 0; i < mainList.size(); i++) {
							HorizontalModel horizontalModel = new HorizontalModel();
							horizontalModel.title = mainList.get(i).groupName;
							if (i == 0) {
								horizontalModel.selection = true;
							} else {
								horizontalModel.selection = false;
							}

							horizontalList.add(horizontalModel);
						}
						// For each entry by position, deletes the old "QC1" template questions by
						// sectionId, or by groupId if there is no sectionId, and inserts the new
						// ones. An entry with an empty question list throws at get(0). The catch
						// then skips only that entry.
						for (int i = 0; i < horizontalList.size(); i++) {
							try {
								FollowUpQuestionAnswerTable tableSectionGroupQuestion = new FollowUpQuestionAnswerTable(mContext);
								if (mainList.get(i).sectionId != null){
									tableSectionGroupQuestion.deleteItemsBySectionId(appSession.getUserId(),
											appSession.getRoleId(),appSession.getProjectId(),
											appSession.getActivityId(),appSession.getSubjectId(),strFormId,
											appSession.getUserLanguageId(),"QC1","-1",mainList.get(i).sectionId);
								}
								else if (mainList.get(i).groupId != null){
									tableSectionGroupQuestion.deleteItemsByGroupId(appSession.getUserId(),
											appSession.getRoleId(),appSession.getProjectId(),
											appSession.getActivityId(),appSession.getSubjectId(),strFormId,
											appSession.getUserLanguageId(),"QC1","-1",mainList.get(i).groupId);
								}

								//Insert form data to DB
								tableSectionGroupQuestion.insertToTable(mainList.get(i).groupSectionQuestionList,
										appSession.getUserId(),appSession.getRoleId(),
										appSession.getProjectId(),appSession.getActivityId(),
										appSession.getSubjectId(),"-1",appSession.getUserLanguageId(),
										"QC1",mainList.get(i).
												groupSectionQuestionList.get(0).basic.form_preview);
							} catch (Exception e){
								e.printStackTrace();
							}
						}
						// Rebuilds the tabs and pages from the tables just written, rather than
						// directly from the response.
						getfromDB();
					}
				  }else {
					 if (response.body().responseMessage != null) {
						CommonUtils.setSnackbar(binding.llMainView, response.body().responseMessage);
					 }
				  }
				}
			}
		});
	}

	/**
	 * Rebuilds mainList, horizontalList and the pager from the database. mainList is replaced
	 * before the read, so if the first query throws, the method returns with mainList empty and
	 * the old pager left in place.
	 */
	private void getfromDB(){
		mainList = new ArrayList<>();
		List<GroupSectionWiseModel> tempList = new ArrayList<>();

		try {
			SectionGroupWiseTable tableSectionGroup = new SectionGroupWiseTable(mContext);
			tempList.addAll(tableSectionGroup.getAllList(appSession.getUserId(),appSession.getRoleId(),
					appSession.getProjectId(),appSession.getActivityId(),
					appSession.getSubjectId(),strFormId,strStakeHolderId,"Section Wise"));
		} catch (Exception e){
			e.printStackTrace();
			return;
		}

		// Nothing stored for this stakeholder yet: copy the template sections (stakeholder "-1")
		try {
			// Example: for a new stakeholder the first query returns 0 rows. The "-1" rows are
			// read, isBegin is set, and the same rows are saved under strStakeHolderId, so the
			// next call finds them.
			if (tempList.size() == 0) {

				isBegin=true;
				SectionGroupWiseTable tableSectionGroup = new SectionGroupWiseTable(mContext);
				tempList.addAll(tableSectionGroup.getAllList(appSession.getUserId(), appSession.getRoleId(),
						appSession.getProjectId(), appSession.getActivityId(),
						appSession.getSubjectId(), strFormId, "-1", "Section Wise"));

				//Insert form data to DB
				tableSectionGroup.insertToTable(tempList, appSession.getUserId(),
						appSession.getRoleId(), appSession.getProjectId(),
						appSession.getActivityId(), appSession.getSubjectId(),
						strFormId, strStakeHolderId, appSession.getUserLanguageId());
			}
		} catch (Exception e){
			e.printStackTrace();
		}

		// Copies each entry's id and name and loads its questions. An entry with neither sectionId
		// nor groupId becomes a model with an empty question list and no title.
		for (int i = 0; i<tempList.size(); i++){
			GroupSectionWiseModel model = new GroupSectionWiseModel();
			FollowUpQuestionAnswerTable tableSectionGroupQuestion = new FollowUpQuestionAnswerTable(mContext);

			model.groupSectionQuestionList = new ArrayList<>();

			if (tempList.get(i).sectionId != null) {
				model.sectionId = tempList.get(i).sectionId;
				model.sectionName = tempList.get(i).sectionName;

				// While isBegin is set, questions are read from the template rows ("-1").
				// Otherwise they come from this stakeholder's saved rows.
				if (!isBegin){
					model.groupSectionQuestionList.addAll(tableSectionGroupQuestion.getAllSectionQuestionList(appSession.getUserId(),
							appSession.getProjectId(), appSession.getActivityId(),
							appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId,
							tempList.get(i).sectionId));
				}else {
					model.groupSectionQuestionList.addAll(tableSectionGroupQuestion.getAllSectionQuestionList(appSession.getUserId(),
							appSession.getProjectId(), appSession.getActivityId(),
							appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),"-1",
							tempList.get(i).sectionId));
				}



			}else if (tempList.get(i).groupId != null){
				model.groupId = tempList.get(i).groupId;
				model.groupName = tempList.get(i).groupName;

				if (!isBegin){
					model.groupSectionQuestionList.addAll(tableSectionGroupQuestion.getAllGroupQuestionList(appSession.getUserId(),
							appSession.getProjectId(), appSession.getActivityId(),
							appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),strStakeHolderId,
							tempList.get(i).groupId));
				}else {
					model.groupSectionQuestionList.addAll(tableSectionGroupQuestion.getAllGroupQuestionList(appSession.getUserId(),
							appSession.getProjectId(), appSession.getActivityId(),
							appSession.getSubjectId(), strFormId, appSession.getUserLanguageId(),"-1",
							tempList.get(i).groupId));
				}

			}

			mainList.add(model);
		}

		// Cleared in place rather than replaced, because formAdapter holds this exact list.
		if (horizontalList!=null && horizontalList.size()>0){
			horizontalList.clear();
		}


		for (int i = 0; i < mainList.size(); i++) {
			HorizontalModel horizontalModel = new HorizontalModel();
			// Titles come from sectionName, or from groupName for group entries.
			horizontalModel.title = mainList.get(i).sectionName != null ? mainList.get(i).sectionName : mainList.get(i).groupName;
			if (i == 0) {
				horizontalModel.selection = true;
			} else {
				horizontalModel.selection = false;
			}

			horizontalList.add(horizontalModel);
		}

		formAdapter.notifyDataSetChanged();


		// A new adapter with fresh fragments is built on every call. Each fragment receives its
		// section's questions and the form identifiers through its arguments.
		pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		for (int i = 0; i < horizontalList.size(); i++) {
			androidx.fragment.app.Fragment fragment = new FollowUpSectionGroupFragment();
			Bundle bundle = new Bundle();
			bundle.putString("form_id", strFormId);
			bundle.putString("uid", strUID);
			bundle.putString("stakeholder_id", strStakeHolderId);
			bundle.putString("generate_id", strGenerateId);
			bundle.putString("project_id", strProjectId);
			bundle.putString("activity_id", strActivityId);
			bundle.putString("subject_id", strSubjectId);
			bundle.putString("btach_id", strBatchId);
			bundle.putBoolean("is_above", isAbove);
			bundle.putString("qc_type", strQcType);
			bundle.putString("latitude",latitude);
			bundle.putString("action_type",strActionType);
			bundle.putBoolean("is_form_qc",isFromQC);
			bundle.putInt("is_synced",isOffline);
			if (strIsFrom != null) {
				bundle.putString("is_from", strIsFrom);
			}
			// is_first and is_last let a page know its position. With a single entry, both are
			// true.
			if (i == 0) {
				bundle.putBoolean("is_first", true);
			} else {
				bundle.putBoolean("is_first", false);
			}
			if (i == horizontalList.size() - 1) {
				bundle.putBoolean("is_last", true);
			} else {
				bundle.putBoolean("is_last", false);
			}
			// For group entries sectionId is null, so section_id is stored as null.
			bundle.putString("section_id", mainList.get(i).sectionId);

			//QuestionList Data
			bundle.putSerializable("form_array", (Serializable) mainList.get(i).groupSectionQuestionList);
			fragment.setArguments(bundle);
			pagerAdapter.addFragment(fragment);

		}

		// Keeps every page within that many positions of the current one alive, which with this
		// count covers all pages. ViewPager raises values below 1 to 1, so an empty form still
		// works.
		binding.vpSelection.setOffscreenPageLimit(horizontalList.size());
		binding.vpSelection.setAdapter(pagerAdapter);

	}

	/**
	 * Serves the prebuilt fragments in insertion order. Page titles are just the position, for
	 * example "0" and "1".
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<androidx.fragment.app.Fragment> fragmentList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		void addFragment(androidx.fragment.app.Fragment fragment) {
			fragmentList.add(fragment);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public androidx.fragment.app.Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "" + position;
		}
	}

	/**
	 * Uses the "form_name" extra as the header, falling back to the generic form string.
	 */
	private void setHeader() {
		if (getIntent().getStringExtra("form_name") != null) {
			binding.llHeader.tvHeader.setText(getIntent().getStringExtra("form_name"));
		} else {
			binding.llHeader.tvHeader.setText(getString(R.string.form));
		}

		binding.llProj.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.light_blue));
		binding.tvId.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
		binding.tvProjectName.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.white));
	}

	private void setListeners() {
		binding.llHeader.ivBack.setOnClickListener(this);
		binding.vpSelection.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position,
									   float positionOffset,
									   int positionOffsetPixels) {

			}

			// Keeps the tab row in step with the pager. All tabs are unselected, then the current
			// one is selected and scrolled into view. The catch covers a position with no matching
			// tab.
			@Override
			public void onPageSelected(int position) {
				if (horizontalList!=null && horizontalList.size()>0){
					for (int i=0;i<horizontalList.size();i++){
						horizontalList.get(i).selection=false;
					}

				}
				try {
					horizontalList.get(position).selection=true;
				}catch (Exception e){
					e.printStackTrace();
				}
				formAdapter.notifyDataSetChanged();
				rvSelection.scrollToPosition(position);
			}

		});

	}


	/**
	 * Only RESULT_OK results are forwarded. They go to a newly created
	 * FollowUpSectionGroupFragment together with the last ViewGroup received through EventBus or
	 * getView.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			FollowUpSectionGroupFragment obj = new FollowUpSectionGroupFragment();
			obj.onActivityEvent(requestCode, resultCode, data, this, viewGroup);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_section_wise_form);
		hbncApplication = (HBNCApplication) getApplicationContext();
		mContext = this;
		appSession = new AppSession(this);
		horizontalList=new ArrayList<>();
		mainList=new ArrayList<>();
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		getIntentValues();
		getIds();
		setListeners();
		setHeader();
		getFormVersion();

		// Location updates start here, but getfromDB runs right after, so the first pages usually
		// get a null latitude.
		locationTracker = LocationTracker.getInstance(mContext, this);
		locationTracker.onUpdateLocation();

		// Tapping a tab marks it selected and moves the pager. setCurrentItem then fires
		// onPageSelected, which repeats the marking and scrolls the tab row.
		rvSelection.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				if (horizontalList!=null && horizontalList.size()>0){
					for (int i=0;i<horizontalList.size();i++){
						horizontalList.get(i).selection=false;
					}
					try {
						horizontalList.get(position).selection=true;
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				formAdapter.notifyDataSetChanged();
				binding.vpSelection.setCurrentItem(position);
			}
		}));


		getfromDB();

	}

	/**
	 * Keeps the most recent non-null ViewGroup posted on the event bus, for use in
	 * onActivityResult.
	 */
	@Subscribe
	public void onEventMainThread(ViewGroup viewGroup) {
		if (viewGroup != null) {
			this.viewGroup = viewGroup;
		}
	}
	@Override
	public void gotLocation(Location location) {
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
	}
	@Override
	public void getView(ViewGroup viewGroup) {
		if (viewGroup != null) {
			this.viewGroup = viewGroup;
		}
	}
	@Override
	public void doLogout() {
		Intent logout_intent = new Intent("interact_user");
		sendBroadcast(logout_intent);
	}
	@Subscribe
	public void onEventMainThread(String type) {
		if (type != null) {
			if (type.equalsIgnoreCase("interact_user")) {
				CommonUtils.openDialogToReEnterPass(this,this);
			}
		}
	}

	@Override
	public void skipQuestion(JsonObject jsonObject) {

		try {
			FollowUpSectionGroupFragment fragment = new FollowUpSectionGroupFragment();
			fragment.onEventMainThread(jsonObject);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		appSession.setCookie(System.currentTimeMillis());
		LogOutTimerUtil.startLogoutTimer(this, this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		appSession.setCookie(0L);
		LogOutTimerUtil.stopLogoutTimer();
	}
	@Override
	protected void onDestroy() {
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		LogOutTimerUtil.startLogoutTimer(this, this);
	}
}
