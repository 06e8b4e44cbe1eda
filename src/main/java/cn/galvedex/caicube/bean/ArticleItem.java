/*
 * One section of the news list. Server fields are read-only, while itemType and loading have
 * setters so the client can build its own rows, such as the footer, and change their state.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 资讯列表中的一个分组, itemType 即列表的 view type (见 RecyclerViewAdapter);
 * 底部加载条等行由客户端自己创建。
 */
public class ArticleItem {
    private int itemType;
    private String itemTitle;
    private String itemEnTitle;
    private String itemIcon;
    private int itemMore;//"更多"对应的频道 id, -1 表示没有更多
    private List<NewsBean> itemData;
    private boolean loading;//仅客户端使用: 底部加载条是否正在加载

    public int getItemType() {
        return itemType;
    }

    /**
     * Lets client-made rows take a view type the server does not send.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemEnTitle() {
        return itemEnTitle;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public int getItemMore() {
        return itemMore;
    }

    public List<NewsBean> getItemData() {
        return itemData;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Set by the client while the footer fetches the next page; a new object starts as false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
