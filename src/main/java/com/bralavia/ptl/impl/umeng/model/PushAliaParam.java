/*
 * Holds the alias and its type, which the alias add and delete calls both require to be non-empty.
 */
package com.bralavia.ptl.impl.umeng.model;

public class PushAliaParam {
    private String alia;
    private String type;

    public String getAlia() { return alia; }

    public void setAlia(String alia) { this.alia = alia; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
