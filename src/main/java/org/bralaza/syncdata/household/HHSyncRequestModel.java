/*
 * Holds one sync request's values as public strings: answers, start and end dates, household,
 * individual, form, question, project, site and village ids, reason, creation time, question title
 * and type.
 */
package org.bralaza.syncdata.household;

public class HHSyncRequestModel {


    public String answers;

    public String endDate;

    public String startDate;

    public String individualId;

    public String hhId;

    public String formId;

    public String reason;

    public String question_id;

    public String projectId;

    public String site_id;

    public String village_id;

    public String createdAt;

    public String questionTitle;

    public String questionType;
}
