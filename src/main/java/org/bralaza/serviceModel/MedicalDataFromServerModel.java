package org.bralaza.serviceModel;

import java.util.List;

import org.bralaza.model.AllMedicalFormTypeModel;

public class MedicalDataFromServerModel {

    public List<AllMedicalFormTypeModel> ProjectList;
    public String responseCode;
}
