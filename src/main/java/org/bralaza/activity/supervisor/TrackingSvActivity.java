package org.bralaza.activity.supervisor;

import android.content.Intent;

import java.util.List;
import org.bralaza.activity.collector.TrackingFormActivity;
import org.bralaza.database.SyncTrackingFormTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FormQuestionDbModel;
import org.bralaza.utils.SomaarthUtils;

/**
 * The supervisor's quality check of a tracking form, opened from TrackingFormAdapter in QC mode:
 * the tracking screen on the rows of the QC type (falling back to a copy of the form definition),
 * and the answers go for sync marked as QC (qc_type 1).
 */
public class TrackingSvActivity extends TrackingFormActivity {

    @Override
    protected List<FormQuestionDbModel> getStoredQuestions() {
        List<FormQuestionDbModel> list = new TrackingQuestionAnswerTable(db()).getAllQCQuestionAnswerList(appSession.getUserId(), strStakeHolderId,
                appSession.getUserLanguageId(), strQcType != null ? strQcType : "QC1", strFormId);
        return list.size() > 0 ? list : super.getStoredQuestions();
    }

    @Override
    protected void insertSyncRow(List<AnswerFormData> answers, String fillStatus) {
        new SyncTrackingFormTable(db()).insertToTable(answers, appSession.getUserId(), strProjectId, appSession.getRoleId(), strFormId, strStakeHolderId,
                SomaarthUtils.getCTimeStamp(), fillStatus, 1, strBatchId, latitude, longitude, strActivityId, strSubjectId, startDate, SomaarthUtils.getCTimeStamp(), strGenerateId);
    }

    /** This form has no preview screen. */
    @Override
    protected Intent getPreviewIntent() {
        return null;
    }
}
