/*
 * Holds one skip rule as public Strings, comparison bounds start_value and end_value included,
 * with no typing.
 */
package org.bralaza.model;

public class SkipSettingModel {
   public String projectId , activityId, question_id, question_type, operator,start_value, end_value,response,score,skip_based_on;
   public String is_unknown, level,skip_questions,action_type,form_id,reference_form_id;
   public String subjectId;
}
