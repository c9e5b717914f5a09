/*
 * Pairs a list of BalanceBean bill lines with a row type, so a BaseRecyclerViewAdapterHelper
 * multi-item adapter can pick this row's layout from getItemType.
 */
package com.elvetra.xipeijiaoyu.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** The bill row of the balance screen: the bill lines, under the item type given. */
public class ExampleBean implements MultiItemEntity {
    private final List<BalanceBean.ResultBean.MingxiBean> exampleBeanList;
    private final int itemType;

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through getExampleBeanList.
     */
    public ExampleBean(List<BalanceBean.ResultBean.MingxiBean> exampleBeanList, int itemType) {
        this.exampleBeanList = exampleBeanList;
        this.itemType = itemType;
    }

    public List<BalanceBean.ResultBean.MingxiBean> getExampleBeanList() {
        return exampleBeanList;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
