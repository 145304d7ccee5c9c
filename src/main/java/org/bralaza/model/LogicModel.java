/*
 * Serializable logic for one question: form skip patterns, field skip patterns, validation
 * conditions and a required flag.
 */
package org.bralaza.model;

import java.io.Serializable;
import java.util.List;

import org.bralaza.serviceModel.FieldSkipPatternModel;
import org.bralaza.serviceModel.FormSkipPatternModel;

public class LogicModel  implements Serializable{
	
  public List<FormSkipPatternModel> form_skip_pattern;
  public List<ValidationConditionModel>validation_conditions;
  public List<FieldSkipPatternModel>field_skip_pattern;
  /**
   * required is held as a string, not a boolean, and has no setter.
   */
  public String required;

  /**
   * Each setter stores the given list reference as is; the fields are also public, so direct
   * assignment bypasses these setters.
   */
  public void setForm_skip_pattern(List<FormSkipPatternModel> form_skip_pattern) {
    this.form_skip_pattern = form_skip_pattern;
  }

  public void setValidation_conditions(List<ValidationConditionModel> validation_conditions) {
    this.validation_conditions = validation_conditions;
  }

  public void setField_skip_pattern(List<FieldSkipPatternModel> field_skip_pattern) {
    this.field_skip_pattern = field_skip_pattern;
  }
	
	
	

}
