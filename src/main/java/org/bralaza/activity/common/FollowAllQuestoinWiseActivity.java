package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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
 * Besides being a screen, this activity is its own location, click, skip-question, logout-timer
 * and view-return callback, so all of those arrive on this one instance.
 */
public class FollowAllQuestoinWiseActivity extends AppCompatActivity implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {

    /**
     * This tag takes StudyFormActivity's simple name, so log lines from this screen appear under
     * that name.
     */
    private static String TAG = StudyFormActivity.class.getSimpleName();
    String subjecname;
    private String latitude;
    private String longitude;
    private Activity mContext;
    private SQLiteDatabase myDatabase;
    private AppSession appSession;
    private HBNCApplication hbncApplication;
    private ActivityAllQuestionWiseFormBinding binding;

    private LinearLayout llAnswer;
    private LinearLayout llMultiField;
    private ViewGroup viewGroup;
    private ViewGroup viewAnswer;
    private TextView tvInst;
    private ImageView ivQuestionImage;
    private ImageView ivInstructionImage;
    private TextView tvSubmitPartially, tvInstruction;
    /**
     * The question and answer lists start empty rather than null, so they can be iterated before
     * anything is loaded.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private List<Integer> questionIdList = new ArrayList<>();
    private boolean isValid;
    private List<Boolean> listOut = new ArrayList<>();
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private boolean isAbove;
    private FormQuestionDbModel formQuestionDbModel;
    /**
     * Unlike the lists above, this one stays null until assigned.
     */
    private List<Boolean> isValidList;
    private String startDate;
    private TextView tvQuestions;
    private ProgressBar pbAllQuestion;
    private int maxQuestions;
    private ProgressDialog progressDialogBack;
    private boolean isFromQC;
    private String strQcType;
    private LocationTracker locationTracker;
    private ValidationOfAllView validationOfAllView;
    private GetViewOnType getViewOnType;
    private int isOffline;
    private String strProjectId;
    private String strFormId;
    private String strIsFrom;
    private String strSubjectId;
    private String strUID;
    private String strStakeHolderId;
    private String strActionType;
    private String strFormName;
    private String strBatchId;
    private String strGenerateId;
    private String strActivityId;
    /**
     * These request codes should stay distinct from each other so a returning result can be told
     * apart.
     */
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static final int REQUEST_CAMERA = 0;

    /**
     * Despite its name, this method only delegates to checkValueOfInsertions.
     */
    private void callApi() {
        checkValueOfInsertions();
    }

}
