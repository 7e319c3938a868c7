package com.rendalix.ammit.app.data.model;

/**
 * A spinner entry: its index in the string array and the text shown.
 */
public class GenericSpinnerModel {
    private int id;
    private String value;

    public GenericSpinnerModel(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An ArrayAdapter shows toString(), so this returns the value.
     */
    @Override
    public String toString() {
        return value;
    }
}
