package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.view.View;
import android.view.ViewGroup;

import d.j.a.e_2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.databinding.ActivityFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;

public class MedicalFormActivity extends e_2 implements View.OnClickListener, LogOutTimerUtil.LogOutListener, LocationResult {

    /**
     * Request codes that tell the results of the file, video and camera requests apart. The three
     * values must stay distinct, or one result would be handled as another.
     */
    private static final int ACTION_TAKE_FILE = 201;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int REQUEST_CAMERA = 0;

    private Activity mContext;

    private AppSession appSession;
    private ActivityFormBinding binding;
    private int maxQuestions;



    private static String TAG = StudyFormActivity.class.getSimpleName();


    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private int questionPointer = 0;
    private String outputFile = null;
    private List<Boolean> listOut = new ArrayList<>();
    private List<ViewGroup> addMoreResponse = new ArrayList<>();
    private boolean isFirsTimeAdd = false;


    private Map<String, Boolean> isFirstTimeAddMap = new HashMap<>();
    private Map<String, List<String>> mapAddMore = new HashMap<>();
    private int countMoreResponse = 0;


    private List<FormAnswerDbModel> tempDBMultiAnswerList = new ArrayList<>();


    private String strStakeHolderId, strProjectId, strSubjectId,
            strFormId, strActivityId, strGenerateId;

    private ProgressDialog progressDialogBack;
    private String strBatchId;
    private String strIsFrom,strQcType;
    private String latitude;
    private String longitude;

    private  String startDate;
    private String firstString;
    private String secondString;

    private ViewGroup firstAddMoreAnswer, viewGroup;
    private HBNCApplication hbncApplication;
    private SQLiteDatabase myDataBase;
    private MediaRecorder myAudioRecorder;
    private LocationTracker locationTracker;
    private FormQuestionDbModel formQuestionDbModel;

    private GetViewOnType getViewOnType;
    private ValidationOfAllView validationOfAllView;
    private boolean isFromQC;

    /**
     * Each call builds a new GetViewOnType bound to mContext and replaces any earlier one. The
     * field already holds this new instance when checkValueOfInsertions runs.
     */
    private void callApi() {
        getViewOnType = new GetViewOnType(mContext);
        checkValueOfInsertions();
    }




}
