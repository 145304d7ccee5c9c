package org.bralaza.serviceModel;

public class StakeHolderDetailModel {
}
