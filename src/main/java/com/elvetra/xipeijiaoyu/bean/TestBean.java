/*
 * Wraps a balance string as a row of a multi-type list; getItemType always returns 0, so the
 * adapter uses the layout it registered for type 0.
 */
package com.elvetra.xipeijiaoyu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/** The balance row of the balance screen (item type 0): a is the balance. */
public class TestBean implements MultiItemEntity {
    private final String a;

    public TestBean(String balance) {
        this.a = balance;
    }

    public String getA() {
        return a;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
