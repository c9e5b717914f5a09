/*
 * Shared base for the paper rows of several replies, which subclass it with empty classes so each
 * list keeps its own element type while rows bind alike.
 */
package com.elvetra.xipeijiaoyu.bean;

/** A paper as the paper lists show it; sum and overcount are counts kept as Strings. */
public class PaperItemBean {
    private String id;
    private String title;
    private String imgurl;
    private String kmname;
    private String sum;
    /**
     * Dividing overcount by sum after parsing, e.g. 3 of 10 gives 0.3, needs a check that sum is
     * not 0.
     */
    private String overcount;
    private String keywords;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getKmname() {
        return kmname;
    }

    public String getSum() {
        return sum;
    }

    public String getOvercount() {
        return overcount;
    }

    public String getKeywords() {
        return keywords;
    }
}
