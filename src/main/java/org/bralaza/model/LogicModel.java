package org.bralaza.model;

import java.io.Serializable;
import java.util.List;

import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

/**
 * Serializable question logic; the skip and validation lists stay null until assigned, and
 * required is a string.
 */
public class LogicModel  implements Serializable{
	
  public List<FormSkipPatternModel> form_skip_pattern;
  public List<ValidationConditionModel>validation_conditions;
  public List<FieldSkipPatternModel>field_skip_pattern;
  public String required;
	
	
	

}
