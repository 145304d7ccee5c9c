package org.bralaza.activity.collector;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.databinding.ActivityFollowUpBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;

/**
 * This activity is itself the click listener, the location result callback and the logout timer
 * listener, so all three kinds of callback arrive on this instance.
 */
public class FollowUpActivity extends AppCompatActivity implements View.OnClickListener, LocationResult, LogOutTimerUtil.LogOutListener {

    private static String TAG = FollowUpActivity.class.getSimpleName();
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDatabase;
    private ActivityFollowUpBinding binding;
    private LocationTracker locationTracker;
    private MediaRecorder myAudioRecorder;
    /**
     * Only startDate starts as an empty string; the other identifiers on this line stay null until
     * assigned.
     */
    private String startDate = "", strRecordId, strStakeHolderId, strFormName, strFormId, strUID, strGenerateId, strActionType;
    private ValidationOfAllView validationOfAllView;
    private ViewGroup viewGroup, firstAddMoreAnswer;
    String subjectname;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private Activity mContext;
    /**
     * questionPointer starts at index 0, the first question.
     */
    private int maxQuestions, questionPointer = 0;
    private String outputFile = null;

    private GetViewOnType getViewOnType;
    private AppSession appSession;
    /**
     * The project, subject and activity ids start as empty strings, while the coordinates and
     * batch id stay null until set.
     */
    private String latitude, longitude, strBatchId, strProjectId = "", strSubjectId = "", strActivityId = "";
    private ProgressDialog progressDialogBack;
    private String firstString, secondString;
    private boolean isAbove, isFromQC;
    private String strQcType;
    private FormQuestionDbModel formQuestionDbModel;
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;
    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;
    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();

    /**
     * These request codes must stay distinct so each returned result can be matched to the request
     * that started it.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;

    private void callApi() {
        // A new GetViewOnType is built on every call, using whatever mContext holds at that
        // moment, before the insertion check runs.
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }

}
