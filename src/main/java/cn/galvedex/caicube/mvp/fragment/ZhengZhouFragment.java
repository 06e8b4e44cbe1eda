/*
 * Shows a paged list of articles for a chosen city in a RecyclerView and lets the user switch city
 * through a CityPicker dialog. Each list request is a JSON POST built from shared fields
 * (channelid, pno, psize, startID, idName); its Gson-parsed reply either replaces or appends rows.
 * Load-more, pull-to-refresh and a city pick change pno and startID before calling loadDates, and
 * a failed load-more rolls pno back. The header's address row goes through getRegion, getregion
 * and getcityregions (or setCity), and SpUtils caches server replies so later taps skip those
 * requests. A pick also saves the city and posts an IndexEvent.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.ZhengZhouAdapter;
import cn.galvedex.caicube.bean.ArticleItem;
import cn.galvedex.caicube.bean.ArticleListBean;
import cn.galvedex.caicube.bean.ArticleNews;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.GetRegionBean;
import cn.galvedex.caicube.event.IndexEvent;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.SpUtils;
import cn.galvedex.caicube.widget.NewLoadMoreView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

/**
 * @function:郑州-本地
 */
public class ZhengZhouFragment extends BaseFragment {
    /**
     * The seven view fields below are assigned by ZhengZhouFragment_ViewBinding from the inflated
     * layout and set back to null by its unbind.
     */
    @BindView(R.id.fl_container_top)
    FrameLayout flContainerTop;
    @BindView(R.id.common_news_recyclerView)
    RecyclerView commonNewsRecyclerView;
    @BindView(R.id.loading)
    GifImageView loading;
    @BindView(R.id.comment_refresh)
    SwipeRefreshLayout commentRefresh;
    @BindView(R.id.fl_container_suspended)
    FrameLayout flContainerSuspended;
    @BindView(R.id.ll_community)
    LinearLayout llCommunity;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;

    private ZhengZhouAdapter zhengZhouAdapter;
    private List<ArticleItem> newsList = new ArrayList<>();
    /**
     * Sent as startid: 0 for the first request, otherwise the recid of the last row of the most
     * recent non-empty page.
     */
    private int startID = 0;
    /**
     * Starts at 1, and loadDates treats any value above 1 as a load-more request. Load-more adds
     * one before the request, and a failure subtracts it again.
     */
    private int pno = 1;
    /**
     * Sent unchanged as psize with every list request.
     */
    private int psize = 20;
    private int channelid = -1;
    /**
     * Holds the last ItemsBean whose item data was non-empty; load-more reads its last row to pick
     * the next startID.
     */
    private ArticleListBean.DataBean.ItemsBean itemsBean;
    /**
     * Overwritten by every list reply that has at least one items entry, even when the new item
     * data is empty.
     */
    private List<ArticleListBean.DataBean.ItemsBean.ItemDataBean> itemData;
    /**
     * Sent as cityid and as the third LocatedCity argument. It defaults to "186" when nothing is
     * saved, and a pick replaces it with City.getProvince().
     */
    private String idName;
    private String name;
    /**
     * Read back from SpUtils as plain objects; getRegion sends their toString() value, or an empty
     * string when null.
     */
    private Object latitude;
    private Object longitude;
    private int channelIndex;

    /**
     * Both ints go into the arguments Bundle under the same keys that initViewsAndEvents reads
     * back, so the two must stay in step.
     */
    public static ZhengZhouFragment newInstance(int channelid, int channelIndex) {
        ZhengZhouFragment fragment = new ZhengZhouFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("channelid", channelid);
        bundle.putInt("channelIndex", channelIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_zhengzhou;
    }

    @Override
    public void initInjector() {
    }

    /**
     * Reads the saved location and city, builds the list with one header view, wires the click,
     * load-more and refresh listeners, and then loads the first page with pno 1 and startID 0.
     */
    @Override
    protected void initViewsAndEvents() {
        latitude = SpUtils.getObject(getContext(), "Latitude");
        longitude = SpUtils.getObject(getContext(), "Longitude");
        name = SpUtils.getString(getContext(), "Name", "郑州");
        idName = SpUtils.getString(getContext(), "IdName", "186");
        channelid = getArguments().getInt("channelid");
        channelIndex = getArguments().getInt("channelIndex");
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        commonNewsRecyclerView.setLayoutManager(manager);

        // The adapter starts with no data; rows only appear after loadDates calls setNewData or
        // addData.
        zhengZhouAdapter = new ZhengZhouAdapter(R.layout.item_zhengzhou, null, getContext());
        commonNewsRecyclerView.setAdapter(zhengZhouAdapter);

        View view = View.inflate(getContext(), R.layout.view_head, null);
        LinearLayout llAddress = view.findViewById(R.id.ll_address);

        // Clearing headers first keeps exactly one header even if this setup runs again on the
        // same adapter.
        zhengZhouAdapter.removeAllHeaderView();
        zhengZhouAdapter.addHeaderView(view);

        zhengZhouAdapter.setLoadMoreView(new NewLoadMoreView());

        zhengZhouAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast only holds because loadDates fills the adapter with ItemDataBean rows.
                ArticleListBean.DataBean.ItemsBean.ItemDataBean itemBean = (ArticleListBean.DataBean.ItemsBean.ItemDataBean) zhengZhouAdapter.getData().get(position);

                Intent intent = null;
                intent = new Intent(getContext(), NewsDetailActivity.class);
                intent.putExtra("title", itemBean.getTitle());
                intent.putExtra("url", CommonUtils.getNewURL(itemBean.getNews_url()));
                intent.putExtra("recid", itemBean.getRecid());
                intent.putExtra("type", itemBean.getQtype());

                startActivity(intent);
            }
        });

        // 点击地址：优先使用缓存的地区信息，否则按经纬度请求
        llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Holds the raw reply body of an earlier getRegion success; when present, no
                // location request is made.
                String record_city = SpUtils.getString(getContext(), "getregion", "");
                if (!TextUtils.isEmpty(record_city)) {
                    getregion(record_city);
                } else {
                    getRegion(latitude, longitude);
                }
            }
        });

        // 加载更多：以上一页最后一条的 recid 作为起始 id
        zhengZhouAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Any missing or empty itemsBean data ends paging. Example: if the last row has
                // recid 5021 and pno is 1, the next request goes out with startID 5021 and pno 2.
                if (itemsBean != null) {
                    List<ArticleListBean.DataBean.ItemsBean.ItemDataBean> itemData = itemsBean.getItemData();
                    if (itemData != null) {
                        if (itemData.size() > 0) {
                            ArticleListBean.DataBean.ItemsBean.ItemDataBean itemDataBean = itemData.get(itemData.size() - 1);

                            startID = itemDataBean.getRecid();
                            pno = pno + 1;
                            loadDates();
                        } else {
                            zhengZhouAdapter.loadMoreEnd();
                        }
                    } else {
                        zhengZhouAdapter.loadMoreEnd();
                    }
                } else {
                    zhengZhouAdapter.loadMoreEnd();
                }
            }
        });
        commentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After one second the reload only runs if the spinner is still shown. The spinner
                // is hidden as soon as the request is sent, not when the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (commentRefresh.isRefreshing()) {
                            // Resetting both values makes loadDates treat the reply as a first
                            // page, so it replaces the list instead of appending.
                            pno = 1;
                            startID = 0;
                            loadDates();
                            commentRefresh.setRefreshing(false);
                        }
                    }
                }, 1000);
            }
        });
        loadDates();
    }

    /**
     * 通过经纬度获取当前地址信息
     * @param latitude
     * @param longitude
     */
    private void getRegion(Object latitude, Object longitude) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();

        OkGo.<String>get("https://app.newsportal.example/napi/vip/v1/user/region/getregion")
                .headers(headers)
                .params("lat", latitude != null ? latitude.toString() : "") // 纬度
                .params("lng", longitude != null ? longitude.toString() : "") // 经度
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        SpUtils.putString(getContext(), "getregion", body);
                        getregion(body);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Parses a region reply and takes the region name and numeric id from its data. If the city
     * list is already cached the picker opens right away; otherwise it is fetched first. A null
     * bean or null data opens nothing.
     */
    private void getregion(String body) {
        GetRegionBean getRegionBean = new Gson().fromJson(body, GetRegionBean.class);
        if (getRegionBean != null) {
            GetRegionBean.DataBean data = getRegionBean.getData();
            if (data != null) {
                String name = data.getName();
                int id = data.getId();
                String cityregions = SpUtils.getString(getContext(), "getcityregions", "");
                if (!TextUtils.isEmpty(cityregions)) {
                    setCity(cityregions, name, id + "");
                } else {
                    getcityregions(name, id + "");
                }
            }
        }
    }

    /**
     * Fetches the full city list and stores the body under both "allCities" and "getcityregions";
     * only the latter is read back here. The picker it then opens repeats setCity's setup, so
     * changes to one belong in the other.
     */
    private void getcityregions(String name, String id) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");
        headers.toJSONString();
        OkGo.<String>get("https://app.newsportal.example/napi/vip/v1/user/region/getcityregions")
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        SpUtils.putObject(getContext(), "allCities", body);
                        SpUtils.putString(getContext(), "getcityregions", body);
                        CityPicker.from(getActivity())
                                .setAllCity(body)
                                .enableAnimation(false)
                                .setLocatedCity(new LocatedCity(name, id + "", idName + ""))
                                .setOnPickListener(new OnPickListener() {
                                    @Override
                                    public void onPick(int position, City data) {
                                        data.getSection();
                                        // Paging is reset before the reload so the new city's
                                        // first page replaces the old rows.
                                        pno = 1;
                                        startID = 0;

                                        String name = data.getName();
                                        idName = data.getProvince();
                                        // Saving Name and IdName means the next initViewsAndEvents
                                        // starts on the picked city.
                                        SpUtils.putString(getContext(), "Name", name);
                                        SpUtils.putString(getContext(), "IdName", idName + "");
                                        loadDates();

                                        // 通知首页地址切换、刷新数据
                                        EventBus.getDefault().post(new IndexEvent(channelid + "", name, true));
                                    }

                                    @Override
                                    public void onLocate() {
                                        //开始定位，这里模拟一下定位
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        }, 3000);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                })
                                .show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Opens the picker from an already cached city list, with the same pick behaviour as the one
     * in getcityregions: reset paging, save the city, reload and post an IndexEvent.
     */
    private void setCity(String cityregions, String name, String id) {
        CityPicker.from(getActivity())
                .setAllCity(cityregions)
                .enableAnimation(false)
                .setLocatedCity(new LocatedCity(name, id + "", idName + ""))
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        pno = 1;
                        startID = 0;
                        String name = data.getName();
                        idName = data.getProvince();
                        SpUtils.putString(getContext(), "Name", name);
                        SpUtils.putString(getContext(), "IdName", idName + "");
                        loadDates();

                        // 通知首页地址切换、刷新数据
                        EventBus.getDefault().post(new IndexEvent(channelid + "", name, true));
                    }

                    @Override
                    public void onLocate() {
                        //开始定位，这里模拟一下定位
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, 3000);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * 请求当前城市的文章列表
     */
    public void loadDates() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showMsg(mContext.getResources().getString(R.string.net_error));
            commentRefresh.setRefreshing(false); // 关闭刷新动画
            if (pno > 1) {
                pno = pno - 1;
                zhengZhouAdapter.loadMoreFail();
            }
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("channelid", channelid);
        jsonObject.put("pno", pno);
        jsonObject.put("psize", psize);
        jsonObject.put("startid", startID);
        // idName goes out as the cityid string, for example "186" by default.
        jsonObject.put("cityid", idName);
        String record_city = jsonObject.toString();

        HttpHeaders headers = new HttpHeaders();
        headers.put("Access-Token", SPUtils.getInstance().getString("identity"));
        headers.put("content-type", "application/json");

        OkGo.<String>post("https://app.newsportal.example/napi/news/article/list")
                .headers(headers)
                .upJson(record_city)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String body = response.body();
                        ArticleListBean articleListBean = new Gson().fromJson(body, ArticleListBean.class);
                        // Any null bean, data or items leaves the list and the load-more state
                        // untouched.
                        if (articleListBean != null) {
                            ArticleListBean.DataBean data = articleListBean.getData();
                            if (data != null) {
                                List<ArticleListBean.DataBean.ItemsBean> items = data.getItems();
                                if (items != null) {
                                    if (items.size() > 0) {
                                        // Only the first items entry is used, and it replaces the
                                        // previous page's entry when it has item data.
                                        ArticleListBean.DataBean.ItemsBean firstItems = items.get(0);
                                        itemData = firstItems.getItemData();

                                        // With rows, page 1 replaces the list and later pages
                                        // append. A first page with an items entry but no rows
                                        // changes nothing on screen.
                                        if (itemData != null && itemData.size() > 0) {
                                            itemsBean = firstItems;
                                            if (llNoData != null) {
                                                llNoData.setVisibility(View.GONE);
                                            }

                                            if (pno == 1) {
                                                zhengZhouAdapter.setNewData(itemData);
                                            } else {
                                                zhengZhouAdapter.addData(itemData);
                                                zhengZhouAdapter.loadMoreComplete();
                                            }
                                        } else if (pno > 1) {
                                            zhengZhouAdapter.loadMoreEnd();
                                        }

                                    } else {
                                        // No items entries at all: for a load-more, paging ends;
                                        // for a first page, the list is emptied and the no-data
                                        // view is shown.
                                        if (pno > 1) {
                                            if (llNoData != null) {
                                                llNoData.setVisibility(View.GONE);
                                            }
                                            zhengZhouAdapter.loadMoreEnd();
                                        } else {
                                            if (llNoData != null) {
                                                llNoData.setVisibility(View.VISIBLE);
                                            }
                                            zhengZhouAdapter.getData().clear();
                                            zhengZhouAdapter.notifyDataSetChanged();
                                            zhengZhouAdapter.loadMoreComplete();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a failed load-more is rolled back; a failed first page keeps the
                        // rows already shown.
                        if (pno > 1) {
                            pno = pno - 1;
                            zhengZhouAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Makes the list visible and enables pull-to-refresh again; if the list view is not bound, it
     * only stops the refresh spinner.
     */
    private void fillAD(BaseGenericResult<ArticleNews> list) {
        if (commonNewsRecyclerView == null) {
            commentRefresh.setRefreshing(false);
            return;
        }

        commonNewsRecyclerView.setVisibility(View.VISIBLE);

        commentRefresh.setEnabled(true);
    }


    @Override
    protected void onUserInvisible() {
    }
}
