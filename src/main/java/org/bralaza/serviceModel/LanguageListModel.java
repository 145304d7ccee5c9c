package org.bralaza.serviceModel;

import java.io.Serializable;

public class LanguageListModel implements Serializable {

    public String id;
    public boolean selected;
    public String name;
    public String created_at;
}
