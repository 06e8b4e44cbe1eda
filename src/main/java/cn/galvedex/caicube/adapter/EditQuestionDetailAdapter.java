/*
 * Shows a list of comment items. Every row, whatever its view type, is created as an
 * EditQueDetailCommentHolder, which does the binding.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.galvedex.caicube.bean.Pinglun;
import cn.galvedex.caicube.holder.EditQueDetailCommentHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 评论Adapter
 */

public class EditQuestionDetailAdapter extends RecyclerArrayAdapter<Pinglun.DatasBean> {
    public EditQuestionDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditQueDetailCommentHolder(parent);
    }
}
