/*
 * One level rule tying a form question's option and operator to a level, nesting further
 * LevelModel entries as its setting data.
 */
package org.bralaza.model;

import java.util.List;

public class LevelModel {
	
	 public int id;
	 public String subject_id;
	 public String project_id;
	 public String activity_id;
	 public String form_id;
	 public String question_id;
	 public String level_id;
	 public String level_name;
	 public String option_answer;
	 public String option;
	 public String form_type;
	 public String operator;
	 public String created_at;
	 public String updated_at;
	 public String status;
	 public List<LevelModel> level_setting_data;

}
