/*
 * Binds a channel section that shows NewsBean items in a horizontal RecyclerView under a header
 * with a title, a secondary title and a "more" link. refreshData builds the list and sends each
 * item tap to a detail screen chosen by qtype. refreshDataHor fills the header and wires "more".
 * That link reads a channel list stored as JSON through SPUtils to decide whether to post a
 * relocation event or open a channel list screen.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.HorizontalTextAdapter;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.event.RelocaltionEvent;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsListActivity;
import cn.galvedex.caicube.utils.CommonUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 横向滚动切换
 */
public class HorizontalTextViewHolder extends BaseHolder<List<NewsBean>> {

    private RecyclerView hor_recyclerview;
    private List<NewsBean> data;
    private HorizontalTextAdapter horizontalAdapter;
    private Context mContext;
    /**
     * Scroll offset of the list; saveStateWhenDestory moves it into HORIZONTAL_VIEW_X and resets
     * it to 0.
     */
    private int scrollX;
    private boolean isLoadLastState = false;
    private int HORIZONTAL_VIEW_X = 0;
    private TextView tvTitle, tv_itemEnTitle;
    private LinearLayout llMore;
    private int viewType;

    /**
     * viewType is kept so refreshData can hand it to HorizontalTextAdapter, and the Context given
     * here is the one every tap uses to start activities.
     */
    public HorizontalTextViewHolder(int layoutId, ViewGroup parent, int viewType,
                                    Context context) {
        super(layoutId, parent, viewType);
        mContext = context;
        this.viewType = viewType;
        hor_recyclerview = (RecyclerView) itemView.findViewById(R.id.item_hor_recyclerview);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        llMore = (LinearLayout) itemView.findViewById(R.id.ll_more);
        tv_itemEnTitle = (TextView) itemView.findViewById(R.id.tv_itemEnTitle);
    }

    @Override
    public void refreshData(final List<NewsBean> entity, int pos) {
        data = entity;
        if (hor_recyclerview != null) {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            hor_recyclerview.setLayoutManager(linearLayoutManager);
            hor_recyclerview.setBackgroundResource(R.color.white);
            horizontalAdapter = new HorizontalTextAdapter(mContext, data, viewType);
            hor_recyclerview.setAdapter(horizontalAdapter);

            horizontalAdapter.setOnItemClickListener(new HorizontalTextAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NewsBean data) {

                    // qtype picks the target: 0 and 3 open NewsDetailActivity with news_url passed
                    // through CommonUtils.getNewURL, 1 opens it with linkurl as is, 2 opens the
                    // topic page of CommonDetailActivity by recid, and any other value ignores the
                    // tap.
                    switch (data.getQtype()) {
                        case 0:
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                .putExtra("recid", data.getRecid()).putExtra("type", data.getQtype()).putExtra("summary", data.getSummary()));
                            break;
                        case 1:
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", data.getLinkurl())
                                .putExtra("recid", data.getRecid())
                                .putExtra("type", data.getQtype()).putExtra("summary", data.getSummary()));
                            break;
                        case 3:
                            // Type 3 needs a non-empty news_url, otherwise the tap does nothing;
                            // unlike types 0 and 1 no summary extra is sent.
                            if (data.getNews_url() != null && !data.getNews_url().equals("")) {
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                    .putExtra("title", data.getTitle())
                                    .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                    .putExtra("recid", data.getRecid())
                                    .putExtra("type", data.getQtype()));
                            }
                            break;
                        case 2:
                            Intent commonIntent = new Intent(mContext, CommonDetailActivity.class);
                            commonIntent.putExtra("recid", data.getRecid());
                            commonIntent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                            mContext.startActivity(commonIntent);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void refreshDataHor(ArticleItem data) {
        if(tvTitle!=null) {
            // The title gets a trailing slash, so "Markets" shows as "Markets/"; a null title
            // leaves the earlier text in place.
            if(data.getItemTitle()!=null) tvTitle.setText(data.getItemTitle()+"/");
        }
        tv_itemEnTitle.setText(data.getItemEnTitle());
        // An itemMore of -1 means the section has no more link, so the row is hidden and no
        // listener is set; any other value is the channel id the link leads to.
        if (data.getItemMore() == -1) {
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean isJump = false;
                        List<ChannelAllInfo> dataSaveAll = new ArrayList<>();
                        // The stored value is a JSON array of ChannelAllInfo; when it is missing
                        // or empty the list stays empty and the click below does nothing at all.
                        String chanel_top_position = SPUtils.getInstance().getString("chanel_top_position");
                        if (chanel_top_position != null && !chanel_top_position.equals("")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<ChannelAllInfo>>() {
                            }.getType();
                            dataSaveAll = gson.fromJson(chanel_top_position, type);
                        }
                        if (dataSaveAll != null && dataSaveAll.size() > 0){
                            // Each entry's recid string is parsed as an int, and a non-numeric one
                            // throws into the catch below, ending the click. The loop does not
                            // stop at a match, so two entries with the same recid trigger two
                            // actions.
                            for (int j = 0; j < dataSaveAll.size(); j++) {
                                int recid = Integer.parseInt(dataSaveAll.get(j).getRecid());
                                if (data.getItemMore() == recid) {
                                    int visible = dataSaveAll.get(j).getVisible();
                                    // With visible 0 a RelocaltionEvent is posted instead of
                                    // opening a screen: itemMore 12 matching a stored recid "12"
                                    // posts channel 12. Any other visible value opens
                                    // NewsListActivity with the id and section title.
                                    if (visible == 0) {
                                        RelocaltionEvent event = new RelocaltionEvent();
                                        event.setChannelID(recid);
                                        EventBus.getDefault().post(event);
                                    } else {
                                        mContext.startActivity(new Intent(mContext, NewsListActivity.class).putExtra("channelid", data.getItemMore()).putExtra("title", data.getItemTitle()));
                                    }
                                    isJump = true;
                                }
                            }
                            // No stored entry matched itemMore, so the channel list screen opens
                            // directly.
                            if (!isJump) {
                                mContext.startActivity(new Intent(mContext, NewsListActivity.class).putExtra("channelid", data.getItemMore()).putExtra("title", data.getItemTitle()));
                            }
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Keeps the current offset in HORIZONTAL_VIEW_X and resets the live offset and the last-state
     * flag, so a later bind starts from 0.
     */
    public void saveStateWhenDestory(){
        HORIZONTAL_VIEW_X = scrollX;
        isLoadLastState = false;
        scrollX = 0;
    }
}
