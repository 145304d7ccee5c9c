package org.bralaza.model.household;

/**
 * One spinner entry: the stored key and the text shown.
 */
public class CustomSpinnerData {

    private String key;
    private String value;

    public CustomSpinnerData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
