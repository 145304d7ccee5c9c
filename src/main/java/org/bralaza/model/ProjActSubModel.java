/*
 * Bundles project, activity and subject ids with a medical name and id.
 */
package org.bralaza.model;

public class ProjActSubModel {
    public String projectId;
    public String activityId;
    public String subjectId;
    public String medicalName;
    public String medicalId;
}
