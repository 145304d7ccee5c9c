/*
 * Holds batch follow-up settings for a project, subject and activity; every value is kept as a
 * string, including counts, percentage and period.
 */
package org.bralaza.model;

public class BatchFollowUpConfigurationModel {
    public String project_id;
    public String subject_id;
    public String activity_id;
    public String status;
    public String created;
    public String updated;

    /**
     * These numeric values are strings and must be parsed before any arithmetic.
     */
    public String batch_allocation_type;
    public String percentage;
    public String no_of_questions;
    public String no_of_stakeholder;
    public String period;
    public String create_batch;
    public String move_project_to_production;
    public String batch_type;
}
