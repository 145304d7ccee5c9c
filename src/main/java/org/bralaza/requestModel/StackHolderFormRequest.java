/*
 * Request model with subject, project, activity and language ids.
 */
package org.bralaza.requestModel;

public class StackHolderFormRequest {

    public String subject_id;
    public String project_id;
    public String activity_id;
    public String language_id;
}
