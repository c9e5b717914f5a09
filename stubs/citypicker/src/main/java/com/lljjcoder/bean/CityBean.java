// Stand-in for CityPicker's CityBean (crazyandcoder citypickerview, not served): a named place.
package com.lljjcoder.bean;

public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
