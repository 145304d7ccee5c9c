package org.bralaza.serviceModel;

import java.io.Serializable;
import java.util.List;

import org.bralaza.model.AllMedicalFormTypeModel;

public class MedicalDataFromServerModel implements Serializable {

    public List<AllMedicalFormTypeModel> ProjectList;
    public String responseCode;
}
