/*
 * Binds the flash-news row, a UPMarqueeView flipping through NewsBean titles plus a head image
 * that jumps to a channel. Tapping a marquee entry opens QuickNewsActivity for the item at that
 * position, and stopFlipping lets the owner halt the flipping.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.event.RelocaltionEvent;
import cn.galvedex.caicube.mvp.activity.QuickNewsActivity;
import cn.galvedex.caicube.widget.UPMarqueeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*快讯*/
public class InstantMsgHolder extends BaseHolder<List<NewsBean>> {
    @BindView(R.id.uPMarqueeView)
    UPMarqueeView uPMarqueeView;
    private Context mContext;
    private List<NewsBean> mData;
    private ImageView iv;

    public InstantMsgHolder(int layoutId, ViewGroup parent, int viewType,
                            Context context) {
        super(layoutId, parent, viewType);
        // The marquee is also looked up directly, so the field is set even when no ButterKnife
        // binding runs.
        uPMarqueeView = (UPMarqueeView) itemView.findViewById(R.id.uPMarqueeView);
        iv = (ImageView) itemView.findViewById(R.id.head);
        mContext = context;
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a RelocaltionEvent for fixed channel id 7 on the default EventBus; no
                // activity is started here.
                RelocaltionEvent event = new RelocaltionEvent();
                event.setChannelID(7);//频道ID
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public void refreshData(final List<NewsBean> data, int pos) {
        uPMarqueeView.setLists(data);
        uPMarqueeView.setClickable(true);
        // position indexes the same list given to setLists; its title, recid, content and pubtime
        // (sent as put_time) go to QuickNewsActivity.
        uPMarqueeView.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                mContext.startActivity(new Intent(mContext, QuickNewsActivity.class)
                        .putExtra("title",data.get(position).getTitle())
                        .putExtra("recid",data.get(position).getRecid())
                        .putExtra("content",data.get(position).getContent())
                        .putExtra("put_time",data.get(position).getPubtime()));
            }
        });
        // The empty listener makes the whole row clickable while taps outside the marquee do
        // nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void stopFlipping() {
        uPMarqueeView.stopFlipping();
    }
}
