/*
 * Stand-in for the country picker library (com.mukesh.countrypicker), which no registry serves:
 * the members the app calls, written from its callers. A country offered by CountryPicker.
 */
package com.mukesh.countrypicker;

public class Country {

    private final String name;

    Country(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
