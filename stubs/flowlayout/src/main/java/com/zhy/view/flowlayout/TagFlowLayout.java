// Stand-in for FlowLayout (hongyang), not served by the registry: a FlowLayout of the adapter's
// views. A tap toggles the tag's selection (at most app:max_select tags, default -1 = no limit; with
// 1 a new tap moves the selection), tells the adapter, then reports the tap to the listener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private final int maxSelect;
    /**
     * Kept in tap order, but unlike hongyang's TagFlowLayout nothing exposes it: there is no
     * getSelectedList or OnSelectListener.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int max = -1;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) {
                max = attrs.getAttributeIntValue(i, -1);
            }
        }
        maxSelect = max;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        selected.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            if (tag.getParent() instanceof ViewGroup) {
                ((ViewGroup) tag.getParent()).removeView(tag);
            }
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, v);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            // The adapter's view is added as it is; hongyang's TagFlowLayout wraps each in a
            // TagView, so here getChildAt(i) is the tag itself.
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void toggle(int position, View view) {
        if (selected.remove(position)) {
            view.setSelected(false);
            adapter.unSelected(position, view);
        } else if (maxSelect == 1 && !selected.isEmpty()) {
            int previous = selected.iterator().next();
            selected.clear();
            getChildAt(previous).setSelected(false);
            adapter.unSelected(previous, getChildAt(previous));
            select(position, view);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            select(position, view);
        }
    }

    private void select(int position, View view) {
        selected.add(position);
        view.setSelected(true);
        adapter.onSelected(position, view);
    }
}
