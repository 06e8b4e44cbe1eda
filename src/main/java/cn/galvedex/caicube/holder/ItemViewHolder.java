/*
 * Binds a row holding a vertical list of NewsBean items through ItemNewsAdapter. Each tap first
 * records the item's recid in the greenDAO ViewRecorder table and refreshes the list, then opens a
 * detail screen picked by qtype. Scroll-state listeners tell the adapter whether the list is
 * moving, and the adapter is attached only after all listeners are set.
 */
package cn.galvedex.caicube.holder;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.ItemNewsAdapter;
import cn.galvedex.caicube.bean.NewsBean;
import cn.galvedex.caicube.greendao.ViewRecorder;
import cn.galvedex.caicube.greendao.ViewRecorderDao;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.utils.CommonUtils;

import java.util.List;

public class ItemViewHolder extends BaseHolder<List<NewsBean>> {
    private RecyclerView itemRecyclerView;
    private Context mContext;
    private List<NewsBean> data;
    private ItemNewsAdapter itemNewsAdapter;

    public ItemViewHolder(int layoutId, ViewGroup parent, int viewType,
                          Context context) {
        super(layoutId, parent, viewType);
        itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recyclerview);
        mContext = context;
    }

    @Override
    public void refreshData(List<NewsBean> datas, final int pos) {
        data = datas;
        if (itemRecyclerView != null) {
            // A new adapter per bind; the click and scroll listeners below reach it through the
            // field.
            itemNewsAdapter = new ItemNewsAdapter(mContext, data);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            itemRecyclerView.setLayoutManager(linearLayoutManager);
            itemRecyclerView.setBackgroundResource(R.color.white);
            itemNewsAdapter.setOnItemClickListener(new ItemNewsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NewsBean data) {
                    //插入浏览记录到数据库
                    ViewRecorderDao viewRecorderDao = MyApplication.getInstance().getDaoSession().getViewRecorderDao();
                    ViewRecorder viewRecorder = new ViewRecorder();
                    viewRecorder.setNewRecid(data.getRecid());
                    viewRecorderDao.insert(viewRecorder);
                    itemNewsAdapter.notifyDataSetChanged();
                    switch (data.getQtype()) {
                        case 0:
                            // The two conditions split on covertype 5 but send the same extras, so
                            // together they open the detail whenever news_url is non-empty;
                            // covertype 5 with a URL takes the second branch, and an empty URL
                            // opens nothing.
                            if (data.getCovertype() != 5 && data.getNews_url() != null && !data.getNews_url().equals(""))
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                    .putExtra("title", data.getTitle())
                                    .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                            if (data.getCovertype() == 5 && data.getQtype() == 0 && data.getNews_url() != null && !data.getNews_url().equals(""))
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                    .putExtra("title", data.getTitle())
                                    .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                            break;
                        case 1:
                            // Type 1 opens linkurl as given, with no empty check.
                            mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                .putExtra("title", data.getTitle())
                                    .putExtra("url", data.getLinkurl())
                                    .putExtra("recid", data.getRecid())
                                    .putExtra("type", data.getQtype())
                                    .putExtra("summary", data.getSummary()));
                            break;
                        case 3:
                            if (data.getNews_url() != null && !data.getNews_url().equals(""))
                                mContext.startActivity(new Intent(mContext, NewsDetailActivity.class)
                                    .putExtra("title", data.getTitle())
                                    .putExtra("url", CommonUtils.getNewURL(data.getNews_url()))
                                        .putExtra("recid", data.getRecid())
                                        .putExtra("type", data.getQtype())
                                        .putExtra("summary", data.getSummary()));
                            break;
                        case 2:
                            // Type 2 opens the topic page by recid; qtypes outside 0 to 3 only
                            // record the view.
                            Intent commonIntent = new Intent(mContext, CommonDetailActivity.class);
                            commonIntent.putExtra("recid", data.getRecid());
                            commonIntent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                            mContext.startActivity(commonIntent);
                            break;
                    }
                }
            });
            // Two listeners are added on each bind, so clearing first keeps them from piling up
            // when a recycled holder is bound again.
            itemRecyclerView.clearOnScrollListeners();
            itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // While dragging or settling the adapter is told it is scrolling; on idle the
                    // flag clears and the data set is redrawn, so rows bound mid-scroll are bound
                    // again with the flag off.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            itemNewsAdapter.setScrolling(false);
                            itemNewsAdapter.notifyDataSetChanged();
                            break;
                        default:
                            itemNewsAdapter.setScrolling(true);
                            break;
                    }
                }
            });
            // The adapter is attached last, after its click listener and the scroll listeners are
            // in place.
            itemRecyclerView.setAdapter(itemNewsAdapter);
        }
    }
}
