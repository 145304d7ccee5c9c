package org.bralaza.serviceModel;

public class SecureCodeModel {
}
