package org.bralaza.activity.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FollowUpFormListTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.location.LocationResult;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.FollowUpFormModel;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.model.LocationModel;
import org.bralaza.requestModel.FormListRequest;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.serviceModel.StakeHolderListModel;

public class LoginActivity extends Activity implements View.OnClickListener,LocationResult {
    private AppSession appSession;
    private Context mContext;

    /**
     * This method set stakeholder data in to database
     *
     * @param mStakeholderDetail stakeholder data to store
     */
    private void setStakeholderDetail(StakeHolderListModel mStakeholderDetail) {
        // Area entries are copied into a local list so that a null area field leaves it empty
        // rather than throwing in the loop below.
        List<LocationModel> locationModelList = new ArrayList<>();
        locationModelList.clear();

        if (mStakeholderDetail.area != null && mStakeholderDetail.area.size() > 0) {
            locationModelList.addAll(mStakeholderDetail.area);
        }

        String stateIds = "";
        String stateName = "";

        // Each pass overwrites both strings, so only the last area's values are stored. With no
        // areas both stay empty.
        for (int position = 0; position < locationModelList.size(); position++) {
            // The ids are joined in the order state, district, block, village, cluster, for
            // example "3,12,40,7,2". Null parts become the text "null".
            stateIds = locationModelList.get(position).stateId + "," +
                    locationModelList.get(position).districtId + "," +
                    locationModelList.get(position).blockId + "," +
                    locationModelList.get(position).villageId + "," +
                    locationModelList.get(position).clusterId;

            // The names are joined in the same five-part order as the ids, so position k in one
            // string matches position k in the other.
            stateName = locationModelList.get(position).stateName + "," +
                    locationModelList.get(position).districtName + "," +
                    locationModelList.get(position).blockName + "," +
                    locationModelList.get(position).villageName + "," +
                    locationModelList.get(position).clusterName;
        }

        // A null or empty status is stored as an empty string, never as null.
        String status = "";
        if (mStakeholderDetail.status != null && mStakeholderDetail.status.length() > 0) {
            status = mStakeholderDetail.status;
        }

        if (mStakeholderDetail.stackholder_detail != null && mStakeholderDetail.stackholder_detail.size() > 0) {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            try {
                // The delete comes before the insert in the same try. If the delete throws, the
                // insert is skipped and the old rows stay as they were.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(),mStakeholderDetail.stackholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(mStakeholderDetail.stackholder_detail, appSession.getUserId(), status, mStakeholderDetail.stackholder_id, mStakeholderDetail.form_id, stateIds, stateName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mStakeholderDetail.stakeholder_detail != null && mStakeholderDetail.stakeholder_detail.size() > 0) {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            try {
                // This does the same as the branch above, but reads the ids and detail list from
                // the alternate field spellings.
                stakeholderViewDetailTable.deleteItems(appSession.getUserId(), mStakeholderDetail.stakeholder_id, appSession.getRoleId());
                stakeholderViewDetailTable.insertToTable(mStakeholderDetail.stakeholder_detail, appSession.getUserId(), status, mStakeholderDetail.stakeholder_id, mStakeholderDetail.form_id, stateIds, stateName, appSession.getUserLanguageId(), appSession.getRoleId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This stores stakeholder answers with no status and no location strings. The
     * delete-then-insert order matches setStakeholderDetail.
     */
    private void setStakeholderView(List<AnswerFormData> stakeholderDetail, String stakeholderId, String formId) {
        try {
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(mContext);
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), stakeholderId, appSession.getRoleId());
            stakeholderViewDetailTable.insertToTable(stakeholderDetail, appSession.getUserId(), "", stakeholderId, formId, "", "", appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This stores a form's group list, then each group's questions, in the table chosen by
     * formType. A failure in one group is caught, and the rest still go through.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> mResponse, String projectId, String activityId, String subjectId, String formId, String formType, int formOfSection) {
        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            // The same "-1" value is passed to both the delete and the insert so the two calls
            // address the same rows.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1");
            sectionGroupWiseTable.insertToTable(mResponse, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1", appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This list has one entry per group, with only the first one selected. The loop below uses
        // its size, so it visits each group exactly once.
        List<HorizontalModel> horizontalModelArrayList = new ArrayList<>();

        for (int i = 0; i < mResponse.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mResponse.get(i).groupName;

            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelArrayList.add(horizontalModel);
        }

        for (int item = 0; item < horizontalModelArrayList.size(); item++) {
            // Image URLs go in their own try, so a failure here does not block the question tables
            // below.
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Gson gson = new Gson();
                String jsonString = gson.t(mResponse.get(item).groupSectionQuestionList).toString();
                allDownloadedImageTable.insertToTable(extractUrls(jsonString), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A formType that matches none of these branches writes no questions. A null
                // formType throws, and the catch skips the rest of this group.
                if (formType.equalsIgnoreCase("followup")) {
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);

                    // sectionId takes precedence over groupId. If both are null, nothing is
                    // deleted before the insert.
                    if (mResponse.get(item).sectionId != null) {
                        // Follow-up and Study Form rows use "QC1", Tracking "TC", Medical "MR",
                        // Contact "CF" and details_screening "DS". Each delete uses the same code
                        // as its insert.
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    followUpQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    formActivityQuestionsTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "TC", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "TC", "-1", mResponse.get(item).groupId);
                    }

                    // This reads the first question's form_preview. An empty question list throws
                    // here after the delete has already run, so the group ends up with no rows.
                    trackingQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "TC", "", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).groupId);
                    }
                    // The medical insert takes an extra trailing argument, passed here as an empty
                    // string.
                    medicalFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "MR", formOfSection, "");
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "CF", formOfSection);
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).groupId);
                    }
                    detailScreeningQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "DS", formOfSection);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * This follows the same steps as setStudyFormGroupWise, but the follow-up and tracking inserts
     * differ in their arguments.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> mResponse, String projectId, String activityId, String subjectId, String formId, String formType, int formOfSection) {
        try {
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(mContext);
            // The group rows are replaced before the per-group questions. A failure here is
            // caught, and question storage still proceeds.
            sectionGroupWiseTable.deleteFromTable(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1");
            sectionGroupWiseTable.insertToTable(mResponse, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, "-1", appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HorizontalModel> horizontalModelArrayList = new ArrayList<>();

        for (int i = 0; i < mResponse.size(); i++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = mResponse.get(i).groupName;

            if (i == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModelArrayList.add(horizontalModel);
        }

        // There is one pass per group because the list above has the same size as mResponse.
        for (int item = 0; item < horizontalModelArrayList.size(); item++) {
            try {
                AllDownloadedImageTable allDownloadedImageTable = new AllDownloadedImageTable(mContext);
                Gson gson = new Gson();
                String jsonString = gson.t(mResponse.get(item).groupSectionQuestionList).toString();
                allDownloadedImageTable.insertToTable(extractUrls(jsonString), appSession.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unmatched formType values write nothing. A null formType throws inside the try,
                // and the catch skips the group.
                if (formType.equalsIgnoreCase("followup")) {
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);

                    if (mResponse.get(item).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }

                    // This follow-up insert passes the first question's form_preview where the
                    // group-wise version passes formOfSection. An empty question list throws here.
                    followUpQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Study Form")) {
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }
                    formActivityQuestionsTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", formOfSection);
                } else if (formType.equalsIgnoreCase("Tracking Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        // In this method, tracking rows use "QC1" for both the delete and the
                        // insert, where the group-wise version uses "TC".
                        trackingQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "QC1", "-1", mResponse.get(item).groupId);
                    }
                    // The first-question lookup makes an empty question list throw after the
                    // delete has run.
                    trackingQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "QC1", "", mResponse.get(item).groupSectionQuestionList.get(0).basic.form_preview);
                } else if (formType.equalsIgnoreCase("Medical Report Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "MR", "-1", mResponse.get(item).groupId);
                    }
                    medicalFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "MR", formOfSection, "");
                } else if (formType.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Tracking : ", "Section Wise ");
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "CF", "-1", mResponse.get(item).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "CF", formOfSection);
                } else if (formType.equalsIgnoreCase("details_screening")) {
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(mContext);
                    if (mResponse.get(item).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).sectionId);
                    } else if (mResponse.get(item).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, formId, appSession.getUserLanguageId(), "DS", "-1", mResponse.get(item).groupId);
                    }
                    detailScreeningQuestionAnswerTable.insertToTable(mResponse.get(item).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(), projectId, activityId, subjectId, "-1", appSession.getUserLanguageId(), "DS", formOfSection);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * This inserts subjects with no delete step first. Failures are printed and ignored.
     */
    private void setSubjectDB(List<ActivitySubjectListModel> subjectList, String formId, String activityId, String subjectId) {
        try {
            CollectorActivitySubjectTable  collectorActivitySubjectTable =new CollectorActivitySubjectTable(mContext);
            collectorActivitySubjectTable.insertToTable(subjectList,appSession.getUserId(),formId,appSession.getRoleId(),activityId,subjectId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * mData is iterated outside any try, so a null list throws to the caller. A single failing
     * entry does not stop the loop.
     */
    public void FollowUpAsyncTask(FormListRequest requestModel, List<FollowUpFormModel> mData) {
        for (FollowUpFormModel responceData : mData) {
            try {
                // Only entries that carry question details trigger any writes. Entries with null
                // details are skipped.
                if (responceData.questionDetail != null) {
                    try {
                        FollowUpFormListTable followUpFormListTable = new FollowUpFormListTable(mContext);
                        // The whole mData list is deleted and reinserted for each entry that has
                        // question details, so this repeats once per such entry.
                        followUpFormListTable.deleteFromTable(appSession.getUserId(), requestModel.project_id, appSession.getRoleId(), requestModel.activity_id, requestModel.subject_id);
                        followUpFormListTable.insertToTable(mData, appSession.getUserId(), 0, appSession.getRoleId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This is a separate try, so a failure in the form-list table does not stop
                    // the question insert. No delete comes before this insert.
                    try {
                        FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(mContext);
                        // This reads the first question's form_preview. An empty question list
                        // throws, and the inner catch absorbs it.
                        followUpQuestionAnswerTable.insertToTable(responceData.questionDetail, appSession.getUserId(), appSession.getRoleId(), requestModel.project_id, requestModel.activity_id, requestModel.subject_id, "-1", appSession.getUserLanguageId(), "QC1", responceData.questionDetail.get(0).basic.form_preview);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
