package org.bralaza.serviceModel;

public class VersionDetailModel {

    public String id;
    public String version;
    public String date;
}
