/*
 * Mirrors a nested tracking payload with one project record and one activity record. The activity
 * holds a list of subjects, and each subject carries its own list of tracking forms. Every leaf
 * value is a String.
 */
package org.bralaza.model;

import java.util.List;

public class TrackingProjData {

    public ProjectData project_data;
    public ActivityData activity_data;

    /**
     * The inner classes are non-static, so creating one directly needs an enclosing
     * TrackingProjData instance.
     */
    public class ProjectData{
        public String project_id;
        public String start_date;
        public String end_date;
        public String status;
        public String project_pi_name;
        public String funded_by;
        public String user_collection_type;
        public String project_sub_title;
        public String cluster;
        public String project_title;
        public String project_code;
        public String project_type;
        public String archive_status;
        public String tracking;
        public String project_domain_id;
        public String project_role_id;
    }

    public class ActivityData{
        public String activity_id;
        public String project_id;
        public String project_role_id;
        public String activity_name;
        public String status;
        public String created_at;
        public String updated_at;
        /**
         * This field is named subject but holds SubjectTrackingForm wrappers, not SubjectData; the
         * subject record itself sits one level down.
         */
        public List<SubjectTrackingForm> subject;
    }

    public class SubjectTrackingForm{
        public SubjectData subject;
        /**
         * Lists the forms attached to the subject record above.
         */
        public List<TrackingFormDetails> tracking_form;
    }

    public class SubjectData {
        public String study_subject_id;
        public String study_subject_name;
        public String activity_id;
        public String project_id;
        public String project_role_id;
        public String followup_form_sequence;
        public String screening_status;
        public String consent_status;
        public String house_hold_lock_status;
        public String refusel_status;
        public String out_status;
        public String potential_status;
        public String cluster_count;
        public String status;
        public String created_at;
        public String updated_at;
        public String last_case_id;
        public String expiry_date;
        public String area_filter;
        public String out;
        public String tracking;
        public String area_status;
    }

    public class TrackingFormDetails {
        public String activity;
        /**
         * Here subject is a plain String, unlike the SubjectData object of the same name in
         * SubjectTrackingForm.
         */
        public String subject;
        public String form_id;
        public String form_name;
        public String form_key;
        public String form_description;
        public String form_type;
        public String form_question_type;
        public String created_on;
        public String updated_on;
        public String audio_recording;
        public String form_preview;
        public String status;
        public String project_id;
        public String project_role_type;
        public String role;
    }
}
