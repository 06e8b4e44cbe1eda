/*
 * Wraps one page of a company's articles as NewsBean items; items is null when absent.
 */
package cn.galvedex.caicube.bean;

import java.util.List;

/**
 * 某个公司的资讯列表 (news/company/article)。
 */
public class CompanyNewBean {
    private List<NewsBean> items;

    public List<NewsBean> getItems() {
        return items;
    }
}
