package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item of a multi-type list: its type.
 */
public interface MultiItemEntity {
    int getItemType();
}
