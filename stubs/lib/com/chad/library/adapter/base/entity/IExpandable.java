// Stands in for BaseRecyclerViewAdapterHelper 2.9 IExpandable: an item whose sub items the adapter can show and hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
