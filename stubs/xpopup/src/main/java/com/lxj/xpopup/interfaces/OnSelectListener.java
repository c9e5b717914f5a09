// Stand-in for XPopup's OnSelectListener (li-xiaojun), which no registry here serves: told which
// item of a list popup was picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
