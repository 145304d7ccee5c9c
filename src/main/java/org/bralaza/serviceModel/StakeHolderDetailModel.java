package org.bralaza.serviceModel;

import java.io.Serializable;

public class StakeHolderDetailModel implements Serializable {
}
