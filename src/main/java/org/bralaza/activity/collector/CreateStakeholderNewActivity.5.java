package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.d_2;
import androidx.databinding.f_2;

import com.google.android.material.snackbar.Snackbar;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.j_2;
import org.bralaza.AppSession;
import org.bralaza.R;
import org.bralaza.activity.common.AlertOkCancelActivity;
import org.bralaza.activity.common.PreviewQuestionsActivity;
import org.bralaza.database.DbHelper;
import org.bralaza.database.StakeHolderActivityQuestionsTable;
import org.bralaza.databinding.ActivityCreatestakeholderNewBinding;
import org.bralaza.dynamic.dynamicview.BarCodeScanner;
import org.bralaza.dynamic.dynamicview.FileImportView;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.PictureView;
import org.bralaza.dynamic.dynamicview.VideoView;
import org.bralaza.fragment.collector.PreviewQuestionDialog;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.LocationModel;
import org.bralaza.utils.AppMarshMallowPermission;
import org.bralaza.utils.CommonUtils;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * This screen collects a stakeholder form one question at a time. It handles repeatable answers,
 * returns from media and scanner screens, location updates and an inactivity logout.
 */
public class CreateStakeholderNewActivity extends d_2 implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {
    private static String TAG = CreateStakeholderNewActivity.class.getSimpleName();

    private ActivityCreatestakeholderNewBinding binding;

    private Context mContext;

    private LocationTracker locationTracker;

    private SQLiteDatabase myDataBase;
    private FormQuestionDbModel formQuestionDbModel;

    private GetViewOnType getViewOnType;

    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();

    private List<LocationModel> arrLocation = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();

    private String strProjectId;
    private String strStudyId;
    private String strActivityId;
    private String strClusterId;
    private String strSubjectId;
    private String stakeholderId;
    private String strFormId;

    /**
     * This map is keyed by question id. When a question has an entry, add-more limits use the size
     * of addMoreResponse instead of countMoreResponse.
     */
    private Map<String, Boolean> isFirstTimeAddMap;
    private boolean isFirsTimeAdd = false;
    private ViewGroup firstAddMoreAnswer;

    private int countMoreResponse = 0;
    private AppSession appSession;

    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int questionPointer;

    @Override
    public void doLogout() {
        sendBroadcast(new Intent("interact_user"));
    }

    @Override
    public void gotLocation(Location location) {
        // Coordinates are kept in the session as strings.
        appSession.setLongitude(String.valueOf(location.getLongitude()));
        appSession.setLatitude(String.valueOf(location.getLatitude()));

    }

    protected void onActivityResult(int i, int i2, Intent intent) {
        // i3 is used only as the common_result sent back in the last branch.
        int i3 = 2;
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK. Any other result code does nothing. The request codes below are 1 to 3
        // for pictures, 200 for video, 201 for file import and 0 for the barcode scanner; each
        // goes to the view group selected now.
        if (i2 != -1) {
        } else if (i == 1 || i == 2 || i == 3) {
            new PictureView(this).onActivityResult(i, i2, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (i == 200) {
            new VideoView(this).onActivityResult(i, i2, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (i == 201) {
            new FileImportView(this).onActivityResult(i, i2, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (i == 0) {
            new BarCodeScanner(this).onActivityResult(i, i2, intent, this.getViewOnType.getCurrentSelectedViewGroup());
        } else if (i == 103) {
            int intExtra = intent.getIntExtra("common_result", 0);
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("intValue 1 : ");
            sb.append(intExtra);
            Log.e(str, sb.toString());
            Intent intent2 = new Intent();
            intent2.putExtra("common_result", 2);
            setResult(-1, intent2);
            finish();
        } else if (intent != null && intent.getIntExtra("common_result", 0) == 1) {
            int intExtra2 = intent.getIntExtra("common_result", 0);
            String str2 = TAG;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("intValue 1 : ");
            sb2.append(intExtra2);
            Log.e(str2, sb2.toString());
            Intent intent3 = new Intent();
            intent3.putExtra("common_result", i3);
            setResult(-1, intent3);
            finish();
        }
    }

    public void onClick(View view) {
        int i = 0;
        switch (view.getId()) {
            case R.id.ivAddMore:
                if (this.isFirstTimeAddMap != null && this.isFirstTimeAddMap.containsKey(this.formQuestionDbModel.questionId)) {
                    // Once a question has been through add-more, its map entry is set to false but
                    // kept. The branch above keeps choosing the list-size path for that question.
                    this.isFirstTimeAddMap.put(this.formQuestionDbModel.questionId, Boolean.valueOf(false));
                    // Both limits are the same: with multiple_number_answer "3", this passes while
                    // addMoreResponse holds 0, 1 or 2 groups, so at most three answer sets exist.
                    // The value must parse as a decimal integer, or Integer.parseInt throws
                    // NumberFormatException.
                    if (this.addMoreResponse.size() - 1 < Integer.parseInt(this.formQuestionDbModel.multiple_number_answer) - 1) {
                        // The current view group is captured only before the first extra set is
                        // added, so firstAddMoreAnswer keeps pointing at the original answer
                        // group.
                        if (!this.isFirsTimeAdd) {
                            this.firstAddMoreAnswer = this.getViewOnType.getCurrentSelectedViewGroup();
                            this.isFirsTimeAdd = true;
                        }
                        setView(this.formQuestionDbModel, true);
                    } else {
                        Toast.makeText(this.mContext, "No more answer response required.", 0).show();
                    }
                } else if (this.countMoreResponse < Integer.parseInt(this.formQuestionDbModel.multiple_number_answer) - 1) {
                    this.countMoreResponse++;
                    if (!this.isFirsTimeAdd) {
                        this.firstAddMoreAnswer = this.getViewOnType.getCurrentSelectedViewGroup();
                        this.isFirsTimeAdd = true;
                    }
                    setView(this.formQuestionDbModel, true);
                } else {
                    Toast.makeText(this.mContext, "No more answer response required.", 0).show();
                }
                return;
            case R.id.ivSubMore:
                if (this.addMoreResponse.size() > 0) {
                    if (this.isFirstTimeAddMap != null && this.isFirstTimeAddMap.containsKey(this.formQuestionDbModel.questionId)) {
                        ViewGroup viewGroup = null;
                        int childCount = 0;
                        // A MultipleFields response takes five children in llMultiField, so
                        // removal takes the last five from the end backwards. The "> 5" check
                        // leaves the first set in place. Example: 15 children removes indices 14
                        // down to 10 and leaves 10.
                        if (this.formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && this.binding.llMultiField.getChildCount() > 5) {
                            LinearLayout linearLayout = this.binding.llMultiField;
                            viewGroup = (ViewGroup) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                            childCount = this.binding.llMultiField.indexOfChild(viewGroup);
                            while (i <= 4) {
                                this.binding.llMultiField.removeViewAt(childCount);
                                childCount--;
                                i++;
                            }
                        }
                        // The "size - 1 > 0" test always leaves the first group in
                        // addMoreResponse, so the original answer view can't be removed here.
                        if (this.addMoreResponse.size() - 1 > 0) {
                            List<ViewGroup> list = this.addMoreResponse;
                            list.remove(list.size() - 1);
                            if (this.binding.llAnswer.getChildCount() > 0) {
                                LinearLayout linearLayout2 = this.binding.llAnswer;
                                linearLayout2.removeViewAt(linearLayout2.getChildCount() - 1);
                            }
                        }
                    } else {
                        if (this.formQuestionDbModel.questionType.equalsIgnoreCase("MultipleFields") && this.binding.llMultiField.getChildCount() > 5) {
                            LinearLayout linearLayout3 = this.binding.llMultiField;
                            ViewGroup viewGroup2 = (ViewGroup) linearLayout3.getChildAt(linearLayout3.getChildCount() - 1);
                            int childCount2 = this.binding.llMultiField.indexOfChild(viewGroup2);

                            for (int i2 = 0; i2 <= 4; i2++) {
                                this.binding.llMultiField.removeViewAt(childCount2);
                                childCount2--;
                            }
                        }
                        // The counter and the list shrink together, so countMoreResponse keeps
                        // matching the number of extra groups still shown.
                        if (this.countMoreResponse > 0) {
                            List<ViewGroup> list2 = this.addMoreResponse;
                            list2.remove(list2.size() - 1);
                            if (this.binding.llAnswer.getChildCount() > 0) {
                                LinearLayout linearLayout4 = this.binding.llAnswer;
                                linearLayout4.removeViewAt(linearLayout4.getChildCount() - 1);
                            }
                            this.countMoreResponse--;
                        }
                    }
                    return;
                }
                return;
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_view:
                // Preview needs at least one question already passed.
                if (this.questionPointer <= 0) {
                    CommonUtils.showAlert((Activity) this.mContext, getString(R.string.no_previous_question));
                    return;
                }
                PreviewQuestionDialog.getInstance(myDataBase, strProjectId, strActivityId, strSubjectId, strFormId, "Registration Form", "Stack Holder Form", stakeholderId, arlDBQuestionsList, questionPointer).show(getSupportFragmentManager(), "dialog");
                return;
            case R.id.tvBackQuestion:
                this.binding.tvBackQuestion.setEnabled(false);
                new AsyncTaskBackQuestion().execute(new Void[0]);
                return;
            case R.id.tvHouseHold:
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                try {
                    // If reading the saved answers throws, the list stays empty and the "Form is
                    // blank" snackbar is shown instead.
                    arrayList2.addAll(getAllDataFromDatabase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (arrayList2.size() > 0) {
                    for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                        AnswerFormData answerFormData = new AnswerFormData();
                        answerFormData.question_id = ((FormQuestionDbModel) arrayList2.get(i3)).questionId;
                        answerFormData.question_answer = ((FormQuestionDbModel) arrayList2.get(i3)).answer;
                        answerFormData.question_key = ((FormQuestionDbModel) arrayList2.get(i3)).questionKey;
                        answerFormData.question_title = ((FormQuestionDbModel) arrayList2.get(i3)).questionTitle;
                        answerFormData.question_type = ((FormQuestionDbModel) arrayList2.get(i3)).questionType;
                        arrayList.add(answerFormData);
                    }
                    Intent intent = new Intent(this.mContext, AlertOkCancelActivity.class);
                    intent.putExtra("alertType", "household_lock");
                    intent.putExtra("project_id", this.strProjectId);
                    intent.putExtra("activity_id", this.strActivityId);
                    intent.putExtra("subject_id", this.strSubjectId);
                    intent.putExtra("form_id", this.strFormId);
                    intent.putExtra("Tag", "createStakeHolder");
                    intent.putExtra("stakeholder_array", arrayList);
                    intent.putExtra("location_array", (Serializable) this.arrLocation);
                    // Request code 6 comes back through the last branch of onActivityResult.
                    startActivityForResult(intent, 6);
                    return;
                }
                CommonUtils.setSnackbar(this.binding.llMainView, "Form is blank.!");
                return;
            case R.id.tvNext:
                // Next stays off while the task runs, so repeated taps can't start a second task.
                // The Cancel buttons in submitData turn it back on.
                this.binding.tvNext.setEnabled(false);
                new AsyncTaskNextQuestion().execute(new Void[0]);
                return;
            default:
                return;
        }
    }

    /**
     * If the preview lookup throws, isPreview stays 0 and the plain submit dialog is shown.
     */
    private void submitData(final String str) {
        CommonUtils.hide_keyboard((Activity) this.mContext);

        int isPreview = 0;
        try {
            // The shared database may have been closed since onCreate, so it is reopened before
            // the lookup.
            if (!this.myDataBase.isOpen()) {
                this.myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeHolderActivityQuestionsTable hourHoldActivityQuestionsTable = new StakeHolderActivityQuestionsTable(this.myDataBase);
            isPreview = hourHoldActivityQuestionsTable.isPreview(appSession.getUserId(), strProjectId, strActivityId, strSubjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder;

        // A non-zero preview flag offers three ways out: open the preview, cancel, or submit
        // without preview. Both dialogs can't be cancelled by touching outside, so a button must
        // be pressed.
        if (isPreview != 0) {
            builder = new AlertDialog.Builder(this.mContext);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.msg_preview));
            builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(CreateStakeholderNewActivity.this.mContext, PreviewQuestionsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("stakeholder_id", CreateStakeholderNewActivity.this.stakeholderId);
                    intent.putExtra("project_id", CreateStakeholderNewActivity.this.strProjectId);
                    intent.putExtra("study_id", CreateStakeholderNewActivity.this.strStudyId);
                    intent.putExtra("activity_id", CreateStakeholderNewActivity.this.strActivityId);
                    intent.putExtra("subject_id", CreateStakeholderNewActivity.this.strSubjectId);
                    intent.putExtra("cluster_id", CreateStakeholderNewActivity.this.strClusterId);
                    intent.putExtra("common_result", 2);
                    intent.putExtra("location_array", (Serializable) CreateStakeholderNewActivity.this.arrLocation);
                    intent.putExtra("addMoreResponse", (Serializable) CreateStakeholderNewActivity.this.addMoreResponse);
                    intent.putExtra("isFirstTimeAddMap", (Serializable) CreateStakeholderNewActivity.this.isFirstTimeAddMap);
                    intent.putExtra("mapAddMore", (Serializable) CreateStakeholderNewActivity.this.mapAddMore);
                    intent.putExtra("from", "Stack Holder Form");
                    CreateStakeholderNewActivity.this.startActivityForResult(intent, 103);
                }
            });
            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel steps questionPointer back one and turns Next on again, since it was
                    // turned off when the tap started.
                    questionPointer = questionPointer - 1;
                    binding.tvNext.setEnabled(true);
                    dialogInterface.dismiss();
                }
            });
            builder.setNeutralButton(R.string.tobe_continue_without_preview,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            offlineData(str);
                        }
                    });
        } else {
            builder = new AlertDialog.Builder(this.mContext);
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.msg_submition));
            builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    offlineData(str);

                }
            });
            builder.setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    questionPointer -= 1;
                    binding.tvNext.setEnabled(true);
                    dialogInterface.dismiss();
                }
            });
        }
        builder.show();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = (ActivityCreatestakeholderNewBinding) f_2.j(this, R.layout.activity_createstakeholder_new);
        mContext = this;
        appSession = new AppSession(this);
        isFirstTimeAddMap = new HashMap();
        locationTracker = LocationTracker.getInstance(mContext, this);
        locationTracker.onUpdateLocation();

        org.greenrobot.eventbus.c_2.c().n(this);
        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();

        // A new stakeholder id is made on every onCreate, so a recreated activity starts with a
        // different id.
        stakeholderId = CommonUtils.getRandomInt(mContext);

        getIntentValues();
        getIds();
        setListeners();
        setHeader();

        // The form loads only once RECORD_AUDIO is granted, here or in onRequestPermissionsResult
        // with code 1. getFormVersion runs either way.
        if (AppMarshMallowPermission.checkPermission(this, android.Manifest.permission.RECORD_AUDIO)) {
            callApi();
        } else {
            AppMarshMallowPermission.requestPermission(this, android.Manifest.permission.RECORD_AUDIO, 1);
        }
        getFormVersion();

    }

    @j_2
    public void onEventMainThread(String str) {
        // Only the "interact_user" event opens the re-enter-password dialog. Null and other
        // strings are ignored.
        if (str != null && str.equalsIgnoreCase("interact_user")) {
            CommonUtils.openDialogToReEnterPass(this, this);
        }
    }

    protected void onPause() {
        super.onPause();
        // The session cookie is 0 while the screen is paused and holds the resume time while it is
        // visible. The logout timer runs only in that visible span.
        this.appSession.setCookie(0L);
        LogOutTimerUtil.stopLogoutTimer();
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Request code 0 is the camera permission for barcode scanning and is passed on to
        // BarCodeScanner. 0 in iArr is PERMISSION_GRANTED.
        if (i == 0) {
            Log.i(TAG, "Received response for Camera permission request.");
            if (iArr.length == 1 && iArr[0] == 0) {
                Log.i(TAG, "CAMERA permission has now been granted. Showing preview.");

                try {
                    new BarCodeScanner((Activity) mContext).onRequestPermissionsResult(i, strArr, iArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(TAG, "CAMERA permission was NOT granted.");
                try {
                    Toast.makeText(this.mContext, R.string.permissions_not_granted, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // An empty result array, as when the request is interrupted, counts as denied. Only
            // code 1, the RECORD_AUDIO request from onCreate, goes on to load the form after a
            // grant.
            if (iArr.length <= 0 || iArr[0] != 0) {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Denied.", 0).s();
            } else {
                Snackbar.x(binding.llHeader.tvHeader, "Permission Granted.", 0).s();
                if (i == 1) {
                    callApi();
                }
            }
            super.onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    protected void onResume() {
        super.onResume();
        this.appSession.setCookie(System.currentTimeMillis());
        LogOutTimerUtil.startLogoutTimer(this, this);

    }

    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch restarts the inactivity timer.
        LogOutTimerUtil.startLogoutTimer(this, this);
    }

    class AsyncTaskNextQuestion extends AsyncTask<Void, Void, Void> {
        /**
         * The background step only waits 100 ms.
         */
        protected Void doInBackground(Void... voidArr) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
