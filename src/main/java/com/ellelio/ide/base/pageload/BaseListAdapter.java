/*
 * Gives list adapters a common base that combines BaseQuickAdapter's item binding with
 * LoadMoreModule. Subclasses get load-more support by passing only a layout resource and the
 * initial data.
 */
package com.ellelio.ide.base.pageload;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseListAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> implements LoadMoreModule {

    public BaseListAdapter(int resId, List<T> data) {
        super(resId, data);
    }
}
