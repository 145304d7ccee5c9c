/*
 * Serializable pair of an instruction text and an instruction file reference.
 */
package org.bralaza.model;

import java.io.Serializable;

public class HelpText implements Serializable{
	public String instruction_file;
	public String instruction;
}
