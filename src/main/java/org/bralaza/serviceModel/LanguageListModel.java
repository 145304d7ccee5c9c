package org.bralaza.serviceModel;

public class LanguageListModel {

    public String id;
    public boolean selected;
    public String name;
    public String created_at;
}
