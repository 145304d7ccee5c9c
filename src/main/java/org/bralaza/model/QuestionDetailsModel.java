/*
 * Serializable question built from basic data, logic, options and an answer; multifield_option
 * nests child questions of the same type.
 */
package org.bralaza.model;

import java.io.Serializable;
import java.util.List;

import org.bralaza.serviceModel.BasicModel;

public class QuestionDetailsModel  implements Serializable {
	
		public BasicModel basic;
		public LogicModel logic;
		public List<OptionsModel>option;
		public List<QuestionDetailsModel>multifield_option;
		public String answer;
}
