/*
 * Base RecyclerView holder that inflates resId into the parent's item view and offers two empty
 * binding hooks for subclasses to override.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.bean.ArticleItem;

/**
 * RecyclerView  ViewHolder的基类
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {


    public BaseHolder(int resId, ViewGroup parent, int type) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still passed so its layout params apply.
        super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resId, parent, false));


    }

    public void refreshData(T data, int position) {

    }

    public void refreshDataHor(ArticleItem itemData) {
    }

}
