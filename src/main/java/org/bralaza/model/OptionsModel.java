/*
 * Serializable answer option: key and value with score, in/out flags, a follow-up form id and a
 * reference value.
 */
package org.bralaza.model;

import java.io.Serializable;

public class OptionsModel implements Serializable{

	public String key;
	public String value;
	public String score;
	public String in_out;
    public String followup_form_id;
	public String potential_in_out;
	public String reference_value;

}
