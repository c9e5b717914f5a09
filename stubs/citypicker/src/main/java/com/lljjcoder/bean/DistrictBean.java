// Stand-in for CityPicker's DistrictBean (crazyandcoder citypickerview, not served): a named place.
package com.lljjcoder.bean;

public class DistrictBean {
    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
