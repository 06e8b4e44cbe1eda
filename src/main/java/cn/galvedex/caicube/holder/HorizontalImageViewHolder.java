/*
 * Renders one home-page section as a header plus a horizontal RecyclerView of NewsBean cards.
 * refreshDataHor binds the header from an ArticleItem and stores it, and refreshData reads that
 * stored item's title to choose an adapter. So refreshDataHor has to run before refreshData for
 * each bind. Card clicks open a detail screen chosen by qtype. The more link looks up the
 * section's channel in a channel list saved in preferences, then either posts a RelocaltionEvent
 * or opens NewsListActivity.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.AboutItAdapter;
import cn.galvedex.caicube.adapter.HorizontalAdapter;
import cn.galvedex.caicube.adapter.ManagementAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页水平滚动条目描述
 */
public class HorizontalImageViewHolder extends BaseHolder<List<NewsBean>> {

    private HorizontalAdapter horizontalAdapter;
    private ManagementAdapter managementAdapter;
    private RecyclerView hor_recyclerview;
    private LinearLayout llMore;
    private TextView tvTitle;
    private TextView tv_itemEnTitle;
    private Context mContext;
    private List<NewsBean> data;
    private boolean isLoadLastState = false;
    private int HORIZONTAL_VIEW_X = 0;
    /**
     * Set only by refreshDataHor; refreshData dereferences it, so refreshData throws a
     * NullPointerException until refreshDataHor has run once.
     */
    private ArticleItem articleItem;
    private int scrollX;//水平滚动偏移量的几个值
    private ImageView imageView;

    public HorizontalImageViewHolder(int resId, ViewGroup parent, int type, Context context) {
        super(resId, parent, type);
        hor_recyclerview = ((RecyclerView) itemView.findViewById(R.id.item_hor_recyclerview));
        tvTitle = ((TextView) itemView.findViewById(R.id.tv_title));
        llMore = ((LinearLayout) itemView.findViewById(R.id.ll_more));
        tv_itemEnTitle = ((TextView) itemView.findViewById(R.id.tv_itemEnTitle));
        mContext = context;
    }

    @Override
    public void refreshData(List<NewsBean> data, int position) {
        this.data = data;
        if (hor_recyclerview != null) {
            // A new LinearLayoutManager and adapter are made on every bind, so a recycled holder
            // starts at the first card of the new section's list.
            hor_recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayout.HORIZONTAL, false));
            hor_recyclerview.setBackgroundResource(R.color.white);

            // Exact comparison against one fixed section title: a match gets AboutItAdapter,
            // anything else ManagementAdapter. A null item title throws here.
            if (articleItem.getItemTitle().equals("立方大家谈")) {
                AboutItAdapter aboutItAdapter = new AboutItAdapter(mContext, data);
                hor_recyclerview.setAdapter(aboutItAdapter);
                aboutItAdapter.setOnItemClickListener(new AboutItAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, NewsBean data) {
                        // qtype 0 opens NewsDetailActivity with a URL from CommonUtils.getNewURL,
                        // and 1 opens the same screen with the raw linkurl. 2 opens
                        // CommonDetailActivity's topic page. 3 opens NewsDetailActivity without a
                        // summary, and only when news_url is non-empty. Any other value does
                        // nothing.
                        switch (data.getQtype()) {
                            case 0://普通列表文章
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", data.getTitle())
                                        .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                                break;
                            case 1://外部连接
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", data.getTitle())
                                        .putExtra("url", data.getLinkurl())
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                                break;
                            case 2://问答
                                Intent intent = new Intent(mContext, CommonDetailActivity.class);
                                intent.putExtra("recid", data.getRecid());
                                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                                mContext.startActivity(intent);
                                break;
                            case 3://文章组合
                                if (data.getNews_url() != null && !data.getNews_url().equals("")) {//路径不为空
                                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                            .putExtra("title", data.getTitle())
                                            .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                            .putExtra("recid", data.getRecid())
                                            .putExtra("type", data.getQtype()));
                                }
                                break;
                        }
                    }
                });

            } else {
                // The qtype dispatch below matches the AboutItAdapter one above; only the adapter
                // differs, and this one is kept in a field while the other is local.
                managementAdapter = new ManagementAdapter(mContext, data);
                hor_recyclerview.setAdapter(managementAdapter);
                managementAdapter.setOnItemClickListener(new ManagementAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, NewsBean data) {
                        switch (data.getQtype()) {
                            case 0://普通列表文章
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", data.getTitle())
                                        .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                                break;
                            case 1://外部连接
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                        .putExtra("title", data.getTitle())
                                        .putExtra("url", data.getLinkurl())
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                                break;
                            case 2://问答
                                Intent intent = new Intent(mContext, CommonDetailActivity.class);
                                intent.putExtra("recid", data.getRecid());
                                intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                                mContext.startActivity(intent);
                                break;
                            case 3://文章组合
                                if (data.getNews_url() != null && !data.getNews_url().equals("")) {//路径不为空
                                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                            .putExtra("title", data.getTitle())
                                            .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                            .putExtra("recid", data.getRecid())
                                            .putExtra("type", data.getQtype()));
                                }
                                break;
                        }
                    }
                });
            }
        }
    }


    @Override
    public void refreshDataHor(final ArticleItem itemData) {
        // The "/" separator is added only when a title exists, while tv_itemEnTitle is set even
        // when its text is null.
        if (tvTitle != null) {
            if (itemData.getItemTitle() != null) {
                tvTitle.setText(itemData.getItemTitle() + "/");
            }
        }
        tv_itemEnTitle.setText(itemData.getItemEnTitle());
        // Kept for refreshData, which reads its title to pick the adapter.
        articleItem = itemData;
        if (itemData.getItemMore() == -1) {//没有更多的栏目就隐藏掉
            llMore.setVisibility(View.GONE);
        } else {
            llMore.setVisibility(View.VISIBLE);
            // itemMore doubles as the channel id: a section with itemMore 12 opens
            // NewsListActivity with channelid 12 or posts an event for channel 12.
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starts empty, so a missing or empty "chanel_top_position" preference
                        // fails the size check below and the click does nothing.
                        List<ChannelAllInfo> channelAllInfo = new ArrayList<ChannelAllInfo>();
                        String mChanelInfo = SPUtils.getInstance().getString("chanel_top_position");
                        if (mChanelInfo != null && !mChanelInfo.equals("")) {
                            // The preference holds a JSON array of ChannelAllInfo; the TypeToken
                            // carries the List element type that Gson needs.
                            channelAllInfo = new Gson().fromJson(mChanelInfo, new TypeToken<List<ChannelAllInfo>>() {
                            }.getType());
                        }
                        if (channelAllInfo != null && channelAllInfo.size() > 0) {
                            boolean isSame = false;
                            for (int i = 0; i < channelAllInfo.size(); i++) {
                                // recid is a String. A non-numeric value makes parseInt throw
                                // NumberFormatException, which the catch below turns into a
                                // printed stack trace, ending the click.
                                int ChannID = Integer.parseInt(channelAllInfo.get(i).getRecid());
                                if (itemData.getItemMore() == ChannID) {
                                    // A visible value of 0 posts a RelocaltionEvent carrying the
                                    // channel id for EventBus subscribers; any other value opens
                                    // NewsListActivity directly.
                                    if (channelAllInfo.get(i).getVisible() == 0) {//是否是可见的
                                        RelocaltionEvent event = new RelocaltionEvent();
                                        event.setChannelID(ChannID);
                                        EventBus.getDefault().post(event);
                                    } else {
                                        mContext.startActivity(new Intent(mContext, NewsListActivity.class)
                                                .putExtra("channelid", itemData.getItemMore())
                                                .putExtra("title", itemData.getItemTitle()));
                                    }
                                    // The loop does not break, so if the saved list holds the same
                                    // id twice, the action runs once per match.
                                    isSame = true;
                                }
                            }
                            // The saved list has entries but none matches this section, so the
                            // channel's list screen opens directly.
                            if (!isSame) {
                                mContext.startActivity(new Intent(mContext, NewsListActivity.class)
                                        .putExtra("channelid", itemData.getItemMore())
                                        .putExtra("title", itemData.getItemTitle()));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void saveStateWhenDestory() {
        // HORIZONTAL_VIEW_X keeps the last horizontal offset, and scrollX and isLoadLastState are
        // reset for the holder's next use.
        HORIZONTAL_VIEW_X = scrollX;
        isLoadLastState = false;
        scrollX = 0;
    }
}
