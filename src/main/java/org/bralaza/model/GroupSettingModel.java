/*
 * A group's setting for a project, activity and subject, holding per-question rows of form,
 * question, option and value.
 */
package org.bralaza.model;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingModel {

    public String id;
    public String study_location;
    public String project_id;
    public String activity ;
    public String group_id;
    public String group_name;
    public String subject ; //study name
    /**
     * Starts empty, so rows can be added without a null check.
     */
    public List<GroupSettingDataModel> group_setting_data = new ArrayList<>();

    /**
     * Non-static inner class, so a row is created through an enclosing GroupSettingModel instance.
     */
    public class GroupSettingDataModel {
        public String group_setting_id;
        public String form_id;
        public String question_id;
        public String group_setting_data;
        public String option;
        public String option_data;
    }
}
