/*
 * Lists notice messages, one favorite_item_layout row each, showing the title and the formatted
 * creation time. A single view type is forced, so every row is built the same way.
 */
package cn.galvedex.caicube.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NoticePushBean;
import cn.galvedex.caicube.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMsgAdapter extends BaseQuickAdapter<NoticePushBean.DatasBean, BaseViewHolder> {
    private static final int TYPE_1 = 1;

    public MyMsgAdapter(List<NoticePushBean.DatasBean> data) {
        super(data);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated whatever the viewType. With attachToRoot false, the parent only
        // supplies layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.favorite_item_layout, parent,false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticePushBean.DatasBean item) {
        helper.setText(R.id.tv_title,item.getTitle());
        // If formatting ctime fails, the title is already set and the time is cleared.
        try {
            helper.setText(R.id.tv_time, DateUtils.formatNewsTime(item.getCtime()));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_time, "");
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Every position reports TYPE_1, so only one kind of row is ever created.
        return TYPE_1;
    }
}
