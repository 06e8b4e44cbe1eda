package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 资讯列表接口 (news/article/list) 的 data: 一页由若干分组 (ArticleItem) 组成。
 */
public class ArticleNews {
    private List<ArticleItem> items;

    public List<ArticleItem> getItems() {
        return items;
    }
}
