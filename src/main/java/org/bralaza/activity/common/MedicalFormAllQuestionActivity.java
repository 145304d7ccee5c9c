package org.bralaza.activity.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.HBNCApplication;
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
 * Registers this screen as its own listener for location results, clicks, skipped questions, the
 * log-out timer and returned views, so all those callbacks arrive on this one instance.
 */
public class MedicalFormAllQuestionActivity extends AppCompatActivity
        implements LocationResult, View.OnClickListener, SkipQuestionListeners, LogOutTimerUtil.LogOutListener, ViewReturnListener {
    /**
     * Request codes must stay distinct, because a returned result is told apart only by its code;
     * AppCompatActivity also requires each to fit in 16 bits, which 0, 200 and 201 do.
     */
    private static final int REQUEST_CAMERA = 0;
    private static final int ACTION_TAKE_VIDEO = 200;
    private static final int ACTION_TAKE_FILE = 201;
    private static String TAG = MedicalFormAllQuestionActivity.class.getSimpleName();
    private ProgressDialog progressDialogBack;
    private ActivityAllQuestionWiseFormBinding binding;
    /**
     * These lists start empty rather than null, so they can be read or added to before any form
     * data is loaded.
     */
    private List<FormQuestionDbModel> arlDBQuestionsList = new ArrayList<>();
    private List<FormQuestionDbModel> arlDBMultiQuestionsList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBMultiAnswerList = new ArrayList<>();
    private List<FormAnswerDbModel> arlDBAnswerList = new ArrayList<>();
    private LinearLayout llMultiField;
    private SQLiteDatabase myDataBase;
    private TextView tvInstruction, tvQuestions, tvInst;

    private List<Integer> questionIdList = new ArrayList<>();
    private String strFormId;
    private String strGenerateId;
    private String strStakeHolderId;
    private String strSubjectId;
    private String strProjectId;
    private String strBatchId;
    private String strIsFrom;
    private String strQcType;
    private String strActivityId;

    private AppSession appSession;
    private Activity mContext;
    private boolean isFromQC;

    private HBNCApplication hbncApplication;

    private FormQuestionDbModel formQuestionDbModel;
    private List<Boolean> listOut = new ArrayList<>();
    private GetViewOnType getViewOnType;
    private int maxQuestions;
    private ImageView ivQuestionImage, ivInstructionImage;
    private List<QuestionDetailsModel> listForm = new ArrayList<>();
    private int isOffline;
    private LocationTracker locationTracker;
    private String latitude;
    private String longitude;
    private String startDate;
    private LinearLayout llAnswer;
    private ViewGroup viewAnswer;
    private ValidationOfAllView validationOfAllView;
    private boolean isValid;
    /**
     * Unlike the lists above, this stays null until it is assigned.
     */
    private List<Boolean> isValidList;
    private ViewGroup viewGroup;

}
