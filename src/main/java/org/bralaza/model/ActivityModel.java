/*
 * Plain holder pairing a name with a status, both public strings.
 */
package org.bralaza.model;

public class ActivityModel {
	
	public String name;
	public String status;
	

}
