package cn.galvedex.caicube.mvp.handygridview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.event.ChanelOnDeleteEvent;
import cn.galvedex.caicube.mvp.handygridview.widget.TagView;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter of the "my channels" grid. Cells can be dragged to a new place; in edit mode every cell
 * except the fixed ones (lag 0) shows a delete badge, and a tap on it posts a ChanelOnDeleteEvent
 * with the cell's position. The activity then moves that channel to the "add" grid and calls
 * setData.
 */
public class GridViewAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {
    private GridView mGridView;
    private List<ChannelAllInfo> mDatas = new ArrayList<>();
    private boolean inEditMode = false;
    private Context context;

    public GridViewAdapter(Context context, List<ChannelAllInfo> datas) {
        this.context = context;
        // 复制一份，顺序由拖动和 setData 维护
        mDatas.addAll(datas);
    }

    public void setData(List<ChannelAllInfo> dataList) {
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ChannelAllInfo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // onDelete turns a tapped cell back into a position through the grid.
        if (this.mGridView == null) {
            this.mGridView = (GridView) parent;
        }
        TagView tagView;
        if (convertView == null) {
            tagView = new TagView(context);
            tagView.setMaxLines(1);
            tagView.setHeight(DensityUtil.dip2px(context, 40));
            int identifier = context.getResources().getIdentifier("s_grid_item", "drawable", context.getPackageName());
            tagView.setBackgroundDrawable(context.getResources().getDrawable(identifier));
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextColor(0xFF333333);
            tagView.setTextSize(14);
            tagView.setOnTagDeleteListener(this);
        } else {
            tagView = (TagView) convertView;
        }
        tagView.showDeleteIcon(inEditMode && !isFixed(position));
        tagView.setText(getItem(position).getChname());
        return tagView;
    }

    /**
     * 拖动换位：把 fromPosition 的频道移到 toPosition
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        ChannelAllInfo m = mDatas.remove(fromPosition);
        mDatas.add(toPosition, m);
    }

    @Override
    public boolean isFixed(int position) {
        return mDatas.get(position).getLag() == 0;
    }

    @Override
    public void onDelete(View view) {
        int index = mGridView.indexOfChild(view);
        if (index < 0) {
            return;
        }
        int pos = index + mGridView.getFirstVisiblePosition();
        if (pos >= mDatas.size() || isFixed(pos)) {
            return;
        }
        ChanelOnDeleteEvent chanelOnDeleteEvent = new ChanelOnDeleteEvent();
        chanelOnDeleteEvent.setPosition(pos);
        EventBus.getDefault().post(chanelOnDeleteEvent);
    }
}
