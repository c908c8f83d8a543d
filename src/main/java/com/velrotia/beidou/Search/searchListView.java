/*
 * A list view for the home search history or results that takes all its measuring and drawing from
 * filtersearchListView unchanged.
 */
package com.velrotia.beidou.Search;

import android.content.Context;
import android.util.AttributeSet;

import com.velrotia.beidou.Fliter.search.filtersearchListView;

//首页搜索的历史/结果列表：与过滤界面的列表相同，按内容高度全部展开
public class searchListView extends filtersearchListView {

    public searchListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
