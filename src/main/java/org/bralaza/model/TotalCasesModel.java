/*
 * Holds per-site case tallies as Strings, split into totals and last-week and current-week
 * figures.
 */
package org.bralaza.model;

public class TotalCasesModel {
    public String siteName;
    public String identified;
    public String enrolled;
    public String crf;
    public String identifiedLastWeek;
    public String identifiedCurrentWeek;
    public String enrolledLastWeek;
    public String enrolledCurrentWeek;
}
