// Stands in for zaaach's city.
package com.zaaach.citypicker.model;

public class City {

    private final String name;

    public City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
