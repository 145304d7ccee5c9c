package org.bralaza.syncdata;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import org.bralaza.AppSession;
import org.bralaza.database.AllDownloadedImageTable;
import org.bralaza.database.CollectorActivitySubjectTable;
import org.bralaza.database.ContactInfoFormQuestionAnswerTable;
import org.bralaza.database.DbHelper;
import org.bralaza.database.DetailScreeningQuestionAnswerTable;
import org.bralaza.database.FollowUpQuestionAnswerTable;
import org.bralaza.database.FormActivityQuestionsTable;
import org.bralaza.database.MedicalFormQuestionAnswerTable;
import org.bralaza.database.PotentialFollowUpQuestionAnswerTable;
import org.bralaza.database.SectionGroupWiseTable;
import org.bralaza.database.StakeholderViewDetailTable;
import org.bralaza.database.TrackingQuestionAnswerTable;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.GroupSectionWiseModel;
import org.bralaza.model.HorizontalModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;

/**
 * Writes lists fetched from the server into the local SQLite tables. Every step checks myDataBase
 * first and reopens it through DbHelper.getInstanceDC if it has been closed. Every step prints its
 * exceptions and swallows them, so the caller is never told that a write failed.
 */
public class TakeFromServerAsyncTask extends AsyncTask<Object, Void, Object> {

    /**
     * Used only to reopen the database and to build the tables that take a context.
     */
    private Context mContext;
    /**
     * Can be replaced by a fresh writable handle at any step that finds it closed. Keep the isOpen
     * check in front of each table construction so that table objects are never built on a closed
     * handle.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Supplies the user, role and language ids that scope every delete and insert in this class.
     */
    private AppSession appSession;

    /**
     * Replaces the stakeholder rows for this user, study and role with stakeholderArray. The
     * delete runs before the insert, so a repeated sync does not add the same rows twice. An empty
     * list clears the rows and stores nothing.
     */
    private void setStakeholderView(List<AnswerFormData> stakeholderArray, String studyId, String menuName) {
        try {
            // Reassigning the field means later steps in this task reuse the reopened handle.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            StakeholderViewDetailTable stakeholderViewDetailTable = new StakeholderViewDetailTable(myDataBase);
            stakeholderViewDetailTable.deleteItems(appSession.getUserId(), studyId, appSession.getRoleId());
            // The delete and the insert share one try block. If the insert throws, the rows
            // deleted just above stay deleted, and the error is only printed.
            stakeholderViewDetailTable.insertToTable(stakeholderArray, appSession.getUserId(), "", studyId, menuName, "", "", appSession.getUserLanguageId(), appSession.getRoleId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a form that the server split by group. It first replaces the group and section list
     * for this scope, then handles each entry. For each entry it records the image URLs found in
     * its questions and replaces that entry's question rows in the table chosen by activityName.
     */
    private void setStudyFormGroupWise(List<GroupSectionWiseModel> groupSectionList,
                                       String studyId, String villageId, String districtId, String siteId, String activityName, int visitCount,
                                       String subjectId, String subjectSiteId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            // Clears the old group and section rows for this user, role, study, village, district,
            // site and subject before inserting, so the stored list matches the server list. With
            // an empty groupSectionList this leaves no rows at all.
            sectionGroupWiseTable.deleteFromTable(
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId);

            sectionGroupWiseTable.insertToTable(
                    groupSectionList, appSession.getUserId(),
                    appSession.getRoleId(), studyId, villageId,
                    districtId, siteId,
                    subjectId, appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entry 0 is marked selected and every other entry is not. The list is built here and only
        // its size is read below, so the loop that follows runs once for each entry of
        // groupSectionList. A null groupSectionList throws here, outside any try, and ends the
        // task.
        List<HorizontalModel> horizontalModels = new ArrayList<>();
        for (int horIndex = 0; horIndex < groupSectionList.size(); horIndex++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionList.get(horIndex).groupName;
            if (horIndex == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModels.add(horizontalModel);
        }
        // rowIndex indexes groupSectionList directly. This is correct because horizontalModels was
        // built with one item per entry.
        for (int rowIndex = 0; rowIndex < horizontalModels.size(); rowIndex++) {
            // The image step has its own try, so a failure here does not stop the answer rows for
            // this entry from being stored.
            try{
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                // The entry's question list is serialized with Gson, and extractUrls is applied to
                // that JSON text. Whatever it returns is recorded against the user id.
                new AllDownloadedImageTable(mContext, myDataBase)
                        .insertToTable(extractUrls(
                                new Gson().toJson(groupSectionList.get(rowIndex).groupSectionQuestionList)),
                                appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Matching ignores case. A name that matches no branch stores no answer rows,
                // though the image step above has already run. A null activityName throws inside
                // the try, so only this entry is skipped.
                if (activityName.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // sectionId takes precedence over groupId. When both are null nothing is
                    // deleted but the insert still runs, so rows from an earlier sync can sit
                    // beside the new ones.
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // The delete filters by siteId but this insert takes no site argument.
                    followUpQuestionAnswerTable.insertToTable(groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(), appSession.getRoleId(),
                            studyId, villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    potentialFollowUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(),
                            appSession.getRoleId(), studyId, villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    formActivityQuestionsTable.insertToTable(groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(),
                            appSession.getRoleId(),
                            studyId, villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Tracking Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // The tracking insert takes subjectSiteId before visitCount. The medical
                    // insert below takes them in the opposite order, so check the order when
                    // editing either call.
                    trackingQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", subjectSiteId, visitCount);
                } else if (activityName.equalsIgnoreCase("Medical Report Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    // This table also takes the context, unlike the other answer tables.
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // "MR" must be the same in the delete and the insert, otherwise the delete
                    // never removes what the insert wrote. The same pairing holds for "QC1", "CF"
                    // and "DS" in the other branches.
                    medicalFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "MR", visitCount, subjectSiteId);
                } else if (activityName.equalsIgnoreCase("Contact Us Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable =
                            new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(appSession.getUserId(),
                                appSession.getRoleId(),
                                studyId,
                                villageId,
                                districtId,
                                siteId,
                                appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    contactInfoFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "CF", visitCount);
                } else if (activityName.equalsIgnoreCase("details_screening")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable =
                            new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId,
                                districtId, siteId,
                                appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    detailScreeningQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "DS", visitCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same as setStudyFormGroupWise for a form that the server split by section. The
     * steps are the same and so are the delete-then-insert order and the rule that sectionId comes
     * before groupId. The only differences are the potential branch's subject argument and the
     * extra log lines.
     */
    private void setStudyFormSectionWise(List<GroupSectionWiseModel> groupSectionList,
                                         String studyId, String villageId, String districtId, String siteId, String activityName, int visitCount,
                                         String subjectId, String subjectSiteId) {
        try {
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            SectionGroupWiseTable sectionGroupWiseTable = new SectionGroupWiseTable(myDataBase);
            // Old rows for the scope are removed first, so the list stored afterwards is exactly
            // groupSectionList.
            sectionGroupWiseTable.deleteFromTable(
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId);

            sectionGroupWiseTable.insertToTable(groupSectionList,
                    appSession.getUserId(), appSession.getRoleId(), studyId,
                    villageId, districtId, siteId, subjectId,
                    appSession.getUserLanguageId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first entry is the only one marked selected. The loop below runs once per entry
        // because this list has the same size as groupSectionList.
        List<HorizontalModel> horizontalModels = new ArrayList<>();
        for (int horIndex = 0; horIndex < groupSectionList.size(); horIndex++) {
            HorizontalModel horizontalModel = new HorizontalModel();
            horizontalModel.title = groupSectionList.get(horIndex).groupName;
            if (horIndex == 0) {
                horizontalModel.selection = true;
            } else {
                horizontalModel.selection = false;
            }
            horizontalModels.add(horizontalModel);
        }

        for (int rowIndex = 0; rowIndex < horizontalModels.size(); rowIndex++) {
            // The image step is kept apart from the answer step, so an exception in one leaves the
            // other to run.
            try{
                if (!myDataBase.isOpen()) {
                    myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                }
                new AllDownloadedImageTable(mContext, myDataBase)
                        .insertToTable(extractUrls(
                                new Gson().toJson(groupSectionList.get(rowIndex).groupSectionQuestionList).toString()),
                                appSession.getUserId());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // A name that is not matched stores no answer rows for this entry. Any exception
                // skips only the current entry.
                if (activityName.equalsIgnoreCase("followup")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FollowUpQuestionAnswerTable followUpQuestionAnswerTable = new FollowUpQuestionAnswerTable(myDataBase);
                    // With neither sectionId nor groupId set, no delete runs before the insert
                    // below.
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        followUpQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        followUpQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    followUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId,
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("potential")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    PotentialFollowUpQuestionAnswerTable potentialFollowUpQuestionAnswerTable = new PotentialFollowUpQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        potentialFollowUpQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // This insert stores "-1" as the subject, while the delete above filters by
                    // subjectId. The group-wise method passes subjectId here instead.
                    potentialFollowUpQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList, appSession.getUserId(),
                            appSession.getRoleId(), studyId, villageId, districtId, "-1",
                            appSession.getUserLanguageId(), "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Study Form")) {
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    FormActivityQuestionsTable formActivityQuestionsTable = new FormActivityQuestionsTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        formActivityQuestionsTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        formActivityQuestionsTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    // The delete is scoped by siteId, but the insert has no site argument.
                    formActivityQuestionsTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", visitCount);
                } else if (activityName.equalsIgnoreCase("Tracking Form")) {
                    // Logged at error level only to trace which path ran.
                    Log.e("Tracking : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    TrackingQuestionAnswerTable trackingQuestionAnswerTable = new TrackingQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        trackingQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        trackingQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "QC1", subjectId, groupSectionList.get(rowIndex).groupId);
                    }
                    // Here subjectSiteId comes before visitCount. The medical insert below
                    // reverses that order.
                    trackingQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "QC1", subjectSiteId, visitCount);
                } else if (activityName.equalsIgnoreCase("Medical Report Form")) {
                    Log.e("Medical : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    MedicalFormQuestionAnswerTable medicalFormQuestionAnswerTable = new MedicalFormQuestionAnswerTable(myDataBase, mContext);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        medicalFormQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "MR", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    // visitCount comes before subjectSiteId in this call.
                    medicalFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "MR", visitCount, subjectSiteId);
                } else if (activityName.equalsIgnoreCase("Contact Us Form")) {
                    Log.e("Contact Us Form : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    ContactInfoFormQuestionAnswerTable contactInfoFormQuestionAnswerTable = new ContactInfoFormQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        contactInfoFormQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "CF", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    // "CF" must match the code used by the deletes above, or stale rows are not
                    // removed.
                    contactInfoFormQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "CF", visitCount);
                }else if (activityName.equalsIgnoreCase("details_screening")) {
                    Log.e("Details Screening : ", "Section Wise ");
                    if (!myDataBase.isOpen()) {
                        myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
                    }
                    DetailScreeningQuestionAnswerTable detailScreeningQuestionAnswerTable = new DetailScreeningQuestionAnswerTable(myDataBase);
                    if (groupSectionList.get(rowIndex).sectionId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsBySectionId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).sectionId);
                    } else if (groupSectionList.get(rowIndex).groupId != null) {
                        detailScreeningQuestionAnswerTable.deleteItemsByGroupId(
                                appSession.getUserId(), appSession.getRoleId(), studyId,
                                villageId, districtId,
                                siteId, appSession.getUserLanguageId(), "DS", subjectId, groupSectionList.get(rowIndex).groupId);
                    }

                    // "DS" here pairs with the "DS" deletes above. The two must be changed
                    // together.
                    detailScreeningQuestionAnswerTable.insertToTable(
                            groupSectionList.get(rowIndex).groupSectionQuestionList,
                            appSession.getUserId(), appSession.getRoleId(), studyId,
                            villageId, districtId, subjectId, appSession.getUserLanguageId(),
                            "DS", visitCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inserts the subject list for this user, study, role, village and district. Unlike the other
     * methods, no delete runs first, so whether a repeated sync duplicates rows depends on
     * CollectorActivitySubjectTable.insertToTable. Failures are printed and not rethrown.
     */
    private void setSubjectDB(List<ActivitySubjectListModel> subjectArray, String studyId, String villageId, String districtId) {
        try {
            // Reopens and stores a new handle if an earlier step or another component closed the
            // database.
            if (!myDataBase.isOpen()) {
                myDataBase = DbHelper.getInstanceDC(mContext).getWritableDatabase();
            }
            CollectorActivitySubjectTable collectorActivitySubjectTable = new CollectorActivitySubjectTable(myDataBase);
            collectorActivitySubjectTable.insertToTable(
                    subjectArray, appSession.getUserId(),
                    studyId, appSession.getRoleId(),
                    villageId, districtId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
