/*
 * Backs a GridView of channel tags from its own copy of a ChannelAllInfo list, drawing each entry
 * as a TagAddView that shows the channel name. Entries whose lag is 0 count as fixed and never
 * show the icon; the others show it only while edit mode is on. Moves reported through onItemMoved
 * reorder the copy directly. onDelete maps a tapped child view back to a list position, removes
 * that entry, posts the position over EventBus and redraws. The grid is captured on the first
 * getView call, so onDelete depends on getView having run first.
 */
package cn.galvedex.caicube.mvp.handygridview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.event.ChanelOnDeleteEvent;
import cn.galvedex.caicube.mvp.handygridview.widget.TagAddView;
import cn.galvedex.caicube.mvp.handygridview.widget.TagView;
import cn.galvedex.caicube.utils.LogUtils;

import com.huxq17.handygridview.scrollrunner.OnItemMovedListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GridViewAddAdapter extends BaseAdapter implements OnItemMovedListener, TagView.OnTagDeleteListener {
    private GridView mGridView;
    /**
     * Owned list that the constructor and setData copy entries into, so later changes to the
     * caller's list are not seen here.
     */
    private List<ChannelAllInfo> mDatas = new ArrayList<>();
    private boolean inEditMode = false;
    private Context  context;
    public GridViewAddAdapter(Context context, List<ChannelAllInfo> datas) {
        this.context = context;
        mDatas.addAll(datas);
    }

    public void setData(List<ChannelAllInfo> dataList) {
        mDatas.clear();
        mDatas.addAll(dataList);
        notifyDataSetChanged();
    }


    /**
     * notifyDataSetChanged makes getView run again, which re-evaluates whether each icon is shown.
     */
    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        LogUtils.d("inEditMode",inEditMode+"");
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
        // Ids are plain positions, so an entry's id changes whenever items move or are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid is taken from the first parent passed in, and the cast assumes the adapter is
        // attached to a GridView.
        if (this.mGridView == null) {
            this.mGridView = (GridView) parent;
        }
        TagAddView dynamicTagAddView;
        // Only new views get the 40dp height and the background looked up by name; recycled views
        // keep these and just have their icon and text refreshed.
        if (convertView == null) {
            dynamicTagAddView = new TagAddView(context);
            dynamicTagAddView.setMaxLines(1);
            dynamicTagAddView.setHeight(DensityUtil.dip2px(context, 40));
            int identifier = context.getResources().getIdentifier("s_grid_item", "drawable", context.getPackageName());
            dynamicTagAddView.setBackgroundDrawable(context.getResources().getDrawable(identifier));
            dynamicTagAddView.setGravity(Gravity.CENTER);
        } else {
            dynamicTagAddView = (TagAddView) convertView;
        }
        if (!isFixed(position)) {
            dynamicTagAddView.showDeleteIcon(inEditMode);
        } else {
            dynamicTagAddView.showDeleteIcon(false);
        }
        dynamicTagAddView.setTextColor(context.getResources().getColor(R.color.share_new_blace));
        dynamicTagAddView.setTextSize(14);
        dynamicTagAddView.setText(getItem(position).getChname());
        return dynamicTagAddView;
    }

    /****
     * 更新数组
     */

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Removes the entry and inserts it at the target, e.g. [A,B,C,D] moved from 0 to 2 becomes
        // [B,C,A,D]; the grid is not notified here.
        ChannelAllInfo m = mDatas.remove(fromPosition);
        mDatas.add(toPosition, m);
    }


    @Override
    public boolean isFixed(int position) {
        return mDatas.get(position).getLag() == 0;
    }

    @Override
    public void onDelete(View view) {
        // indexOfChild counts visible children only and gives -1 for a view that is not a child,
        // so both -1 and the first visible child (0) return without deleting.
        int pos=mGridView.indexOfChild(view);
        if (pos<=0){
            return;
        }
        // Converts the child index to an adapter position, e.g. child 3 with first visible
        // position 10 gives 13.
        pos += mGridView.getFirstVisiblePosition();
        mDatas.remove(pos);
        ChanelOnDeleteEvent chanelOnDeleteEvent=new ChanelOnDeleteEvent();
        chanelOnDeleteEvent.setPosition(pos);
        // The posted position refers to the list as it was before this removal.
        EventBus.getDefault().post(chanelOnDeleteEvent);
        notifyDataSetChanged();
    }
}
