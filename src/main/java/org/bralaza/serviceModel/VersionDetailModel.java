package org.bralaza.serviceModel;

import java.io.Serializable;

public class VersionDetailModel implements Serializable {

    public String id;
    public String version;
    public String date;
}
