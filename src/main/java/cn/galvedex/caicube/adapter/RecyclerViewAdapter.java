/*
 * Drives a mixed feed. Each ArticleItem's itemType picks a holder class in onCreateViewHolder, and
 * onBindViewHolder passes that holder the item or its item data. A FOOTER_LOADING item is kept as
 * the last element while more pages can load; setNewsList, addNewsList and loadFinish remove it or
 * move it to the tail, then refresh the whole list. addChannelImg appends a row whose holder is
 * given the adapter-level channelImgDetails instead of row data.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ChannelImgDetails;
import cn.galvedex.caicube.holder.BannerHolder;
import cn.galvedex.caicube.holder.BaseHolder;
import cn.galvedex.caicube.holder.FooterLoadingHolder;
import cn.galvedex.caicube.holder.HorizontalImageViewHolder;
import cn.galvedex.caicube.holder.HorizontalTextViewHolder;
import cn.galvedex.caicube.holder.InstantMsgHolder;
import cn.galvedex.caicube.holder.ItemADHolder;
import cn.galvedex.caicube.holder.ItemChannelBannerHolder;
import cn.galvedex.caicube.holder.ItemViewHolder;
import cn.galvedex.caicube.holder.TopBannerHolder;
import cn.galvedex.caicube.listener.IDataLoader;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Kept by reference. setNewsList replaces it, while addNewsList, loadFinish and addChannelImg
     * change it in place.
     */
    private List<ArticleItem> mArticleItemList;
    private Context mContext;
    private IDataLoader mDataLoader;

    private int screenWidth;
    /**
     * These values are the ArticleItem itemType values that getItemViewType returns.
     */
    private static final int BANNER_TYPE = 0;
    public static final int INSTANT_NEWS = 1;
    public static final int SINGEL_NEWS = 2;
    public static final int Hummingbird_GROUP = 3;
    public static final int IMAGE_GROUP = 4;
    public static final int BIG_IMAGE_TOP = 5;
    public static final int AD_TYPE = 6;
    public static final int TEXT_GROUP=8;
    public static final int FOOTER_LOADING = 10;
    public static final int FOOTER_NO_LOADING = 11;
    public static final int CHANNEL_IMG = 12;

    /**
     * Shared by every CHANNEL_IMG row and set only through addChannelImg.
     */
    private ChannelImgDetails channelImgDetails = null;

    public RecyclerViewAdapter(List<ArticleItem> articleItemList, Context context, int screenWidth, IDataLoader listener) {
        mArticleItemList = articleItemList;
        mDataLoader = listener;
        mContext = context;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Hummingbird_GROUP and TEXT_GROUP build the same holder and layout. SINGEL_NEWS and
        // AD_TYPE share item_ver_recyclerview but use different holder classes.
        switch (viewType) {
            case BANNER_TYPE: {
                return new BannerHolder(R.layout.banner_layout, parent, viewType, mContext);
            }
            case INSTANT_NEWS: {
                return new InstantMsgHolder(R.layout.item_instant, parent, viewType, mContext);
            }
            case SINGEL_NEWS: {
                return new ItemViewHolder(R.layout.item_ver_recyclerview, parent, viewType, mContext);
            }
            case AD_TYPE: {
                return new ItemADHolder(R.layout.item_ver_recyclerview, parent, viewType, mContext);
            }
            case Hummingbird_GROUP: {
                return new HorizontalTextViewHolder(R.layout.item_home_top_rv, parent, viewType, mContext);
            }
            case IMAGE_GROUP: {
                return new HorizontalImageViewHolder(R.layout.item_home_top_rv, parent, viewType, mContext);
            }
            case TEXT_GROUP: {
                return new HorizontalTextViewHolder(R.layout.item_home_top_rv, parent, viewType, mContext);
            }
            case BIG_IMAGE_TOP: {
                return new TopBannerHolder(R.layout.item_top_recyclerview, parent, viewType, mContext);
            }
            case FOOTER_LOADING: {
                // The footer holder receives the data loader instead of the context.
                FooterLoadingHolder footerLoadingHolder = new FooterLoadingHolder(R.layout.view_more, parent, viewType, mDataLoader);
                return footerLoadingHolder;
            }
            case CHANNEL_IMG:
                return new ItemChannelBannerHolder(R.layout.banner_layout, parent, viewType, mContext);
            case FOOTER_NO_LOADING:
            default: {
                return null;
            }


        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {

        // The first matching branch wins. The horizontal and top banner holders also get the whole
        // ArticleItem through refreshDataHor before they get its item data.
        if (holder instanceof HorizontalImageViewHolder) {
            holder.refreshDataHor(mArticleItemList.get(position));
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof TopBannerHolder) {
            holder.refreshDataHor(mArticleItemList.get(position));
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof ItemViewHolder) {
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof InstantMsgHolder) {
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof HorizontalTextViewHolder) {
            holder.refreshDataHor(mArticleItemList.get(position));
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof BannerHolder) {
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof ItemADHolder) {
            holder.refreshData(mArticleItemList.get(position).getItemData(), position);
        } else if (holder instanceof FooterLoadingHolder) {
            // The footer holder gets the ArticleItem itself rather than its item data.
            holder.refreshData(mArticleItemList.get(position), position);
        }
        // This is a separate if, not part of the chain above, and the holder binds the shared
        // channelImgDetails instead of the row's own item.
        if(holder instanceof ItemChannelBannerHolder){
            holder.refreshData(channelImgDetails, position);
        }
    }

    public void setNewsList(List<ArticleItem> articleItemList, boolean isLoadMore) {
        if (articleItemList == null) return;
        // The list is replaced before updateFooterLoading runs. Footer removal therefore checks
        // the new list, and when isLoadMore is true the footer is appended to that list.
        mArticleItemList = articleItemList;
        updateFooterLoading(articleItemList, isLoadMore);
        notifyDataSetChanged();
    }

    public void addNewsList(List<ArticleItem> articleItemList, boolean isLoadMore) {
        if (articleItemList == null) return;
        // The footer is removed from the current list and appended to the incoming batch before
        // addAll, so it ends at the tail. For example, [a, b, footer] plus [c] with isLoadMore
        // true becomes [a, b, c, footer].
        updateFooterLoading(articleItemList, isLoadMore);
        this.mArticleItemList.addAll(articleItemList);
        notifyDataSetChanged();
    }

    private void updateFooterLoading(List<ArticleItem> articleItemList, boolean isLoadMore) {
        removeFooterLoading();
        if (isLoadMore) {
            ArticleItem articleItem = new ArticleItem();
            articleItem.setItemType(FOOTER_LOADING);
            // This adds to the caller's list object, not to a copy.
            articleItemList.add(articleItem);
        }
    }

    private void removeFooterLoading() {
        // Only the last element is checked, so at most one footer is removed per call.
        if (mArticleItemList != null && !mArticleItemList.isEmpty()) {
            ArticleItem articleItem = mArticleItemList.get(mArticleItemList.size() - 1);
            if (articleItem.getItemType() == FOOTER_LOADING) {
                mArticleItemList.remove(articleItem);
            }
        }
    }


    /**
     * 加载结束时移除底部的加载更多项
     */
    public void loadFinish(){
        // Does the same removal as removeFooterLoading, then refreshes the whole list so the
        // footer row disappears.
        if (mArticleItemList != null && !mArticleItemList.isEmpty()) {
            ArticleItem articleItem = mArticleItemList.get(mArticleItemList.size() - 1);
            if (articleItem.getItemType() == FOOTER_LOADING) {
                mArticleItemList.remove(articleItem);
            }
        }

        notifyDataSetChanged();
    }



    @Override
    public void onViewAttachedToWindow(BaseHolder holder) {
        Log.i("devlog", "onViewAttachedToWindow:" + holder.getClass().toString());
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        Log.i("devlog", "onViewDetachedFromWindow:" + holder.getClass().toString());
        // Horizontal image rows save their state when they are detached from the window.
        if (holder instanceof HorizontalImageViewHolder) {
            ((HorizontalImageViewHolder) holder).saveStateWhenDestory();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes footer and channel-image rows, since they live in the same list.
        return mArticleItemList.size();
    }

    @Override
    public int getItemViewType(int position) {

        return mArticleItemList.get(position).getItemType();
    }
    /**
     * 添加频道的顶部推荐位图片
     * @param details
     */
    public void addChannelImg(ChannelImgDetails details){
        channelImgDetails = details;
        ArticleItem articleItem = new ArticleItem();
        articleItem.setItemType(CHANNEL_IMG);
        // The row is appended at the end of the list without a notify call, so it appears at the
        // next notifyDataSetChanged. Each call adds another row that shares the same details.
        mArticleItemList.add(articleItem);
    }
}
