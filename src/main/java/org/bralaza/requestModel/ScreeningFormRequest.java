/*
 * Request model with project, subject, activity and language ids. Unlike its sibling models, which
 * use public fields, it keeps them in private fields behind getter and setter pairs.
 */
package org.bralaza.requestModel;

public class ScreeningFormRequest {
    private String project_id;
    private String subject_id;
    private String activity_id;
    private String language_id;

    /**
     * The accessors pass values through unchanged, so an id that was never set comes back as null
     * and nothing is trimmed or checked.
     */
    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getLanguage_id() {
        return language_id;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }
}
