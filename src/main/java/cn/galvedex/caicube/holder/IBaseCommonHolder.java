/*
 * Contract for a multi-type row: getItemLayout supplies the layout id, and convert binds data and
 * events onto a BaseViewHolder.
 */
package cn.galvedex.caicube.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public interface IBaseCommonHolder<T> {
    /**
     * 创建布局
     */
    int getItemLayout();

    /**
     * 初始化数据和设置事件
     */
    void convert(final BaseViewHolder helper, final RecyclerView recyclerView, T data);
}
