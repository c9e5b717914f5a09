/*
 * An immutable label and drawable resource id, built in code rather than parsed from a reply;
 * HomePageSubjectAdapter draws one menu cell from each.
 */
package com.elvetra.xipeijiaoyu.bean;

/** One entry of the home menu: its name and icon. */
public class SubjectNameBean {
    private final String name;
    private final int iconRes;

    public SubjectNameBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
