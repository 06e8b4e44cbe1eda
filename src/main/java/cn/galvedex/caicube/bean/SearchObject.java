/*
 * Wraps a list of WealthNews.NewsListBean search results; toString gives their Gson JSON.
 */
package cn.galvedex.caicube.bean;

import com.google.gson.Gson;

import java.util.List;

public class SearchObject {
    public List<WealthNews.NewsListBean> datas;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
