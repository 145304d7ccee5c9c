package org.bralaza.serviceModel;

import java.io.Serializable;

public class SecureCodeModel implements Serializable {
}
