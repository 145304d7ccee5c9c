/*
 * Holds a title with a count and a selected flag.
 */
package org.bralaza.model;

public class HorizontalModel {
	public boolean selection;
	public String title;
	public int count;
}
