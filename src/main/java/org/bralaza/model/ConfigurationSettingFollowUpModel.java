/*
 * Groups a subject's follow-up configurations; each entry bundles one form configuration with its
 * form settings and plan settings.
 */
package org.bralaza.model;

import java.util.List;

public class ConfigurationSettingFollowUpModel {

    public String subject;
    public String subject_id;
    public List<FollowUpSettingConfig> followupConfig;

    /**
     * Non-static inner class, so an entry needs an enclosing instance to construct.
     */
    public class FollowUpSettingConfig{
        public FollowUpConfigurationModel followup_form_configuration;
        public List<FollowUpFormSettingModel> followup_form_setting;
        public List<FollowUpPlanSettingModel> plan_setting;

    }

}
