package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.d_2;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
import org.bralaza.activity.collector.StudyFormActivity;
import org.bralaza.databinding.ActivityAllQuestionWiseFormBinding;
import org.bralaza.dynamic.dynamicview.GetViewOnType;
import org.bralaza.dynamic.dynamicview.ValidationOfAllView;
import org.bralaza.location.LocationResult;
import org.bralaza.location.LocationTracker;
import org.bralaza.model.FormAnswerDbModel;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.model.QuestionDetailsModel;
import org.bralaza.utils.LogOutTimerUtil;
import org.bralaza.utils.SkipQuestionListeners;
import org.bralaza.utils.ViewReturnListener;

/**
 * This screen is its own listener for location results, clicks, question skips, logout timer
 * events and returned views, so all of those callbacks arrive on this instance.
 */
public class ContactInfoAllQuestionWiseActivity extends d_2 implements LocationResult,
        View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    private Activity mContext;
    private ActivityAllQuestionWiseFormBinding binding;
    /**
     * Log output from this screen uses StudyFormActivity's simple name as its tag.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    /**
     * Request codes for started activities. The three values must stay distinct so that each
     * result can be matched to its request.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int REQUEST_CAMERA = 0;



    private LinearLayout llMultiField, llMainView, llAnswer;


    private TextView tvQuestions, tvInstruction, tvInst;
    private ImageView ivInstructionImage, ivQuestionImage;
    private ViewGroup viewAnswer;
    private ViewGroup viewGroup;
    private boolean isValid;
    private ValidationOfAllView validationOfAllView;
    private List<Boolean> isValidList;
    private GetViewOnType getViewOnType;
    private int maxQuestions;
    private String strBatchId, strFormId, strStakeHolderId, strIsFrom, strUID, strQcType;
    private int isOffline;
    private boolean isFromQC;
    private SQLiteDatabase myDataBase;
    private AppSession appSession;
    private HBNCApplication hbncApplication;

    /**
     * These lists start empty rather than null, so they can be sized or iterated before any rows
     * are loaded.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>(),
            arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();

    private FormQuestionDbModel formQuestionDbModel;
    private LocationTracker locationTracker;
    private String latitude, longitude, startDate;
    private List<Integer> questionIdList = new ArrayList<>();
    private List<Boolean> listOut = new ArrayList<>();
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private ProgressDialog progressDialogBack;

}
