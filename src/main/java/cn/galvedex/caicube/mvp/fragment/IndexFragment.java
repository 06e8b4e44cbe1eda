/*
 * Builds the home screen's channel tabs from the server's channel list. On setup it pads the
 * header below the notch or status bar, registers with EventBus and posts the app version to the
 * channel service. On the main thread the reply is merged with the channel order saved in
 * SharedPreferences (sortChanel), which yields a tab strip (MagicIndicator) bound to a ViewPager
 * of child fragments. Later, the channel-editor result and EventBus events call relocation to
 * rebuild the pages from the last loaded list and reselect a channel by id. A failed request or
 * non-zero code swaps the pager for an error view whose reconnect button reloads.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import anet.channel.util.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.BottomNavigatorAdapter;
import cn.galvedex.caicube.adapter.MyFragmentPagerAdapter;
import cn.galvedex.caicube.bean.BaseListGenericResult;
import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.event.IndexEvent;
import cn.galvedex.caicube.event.RelocaltionEvent;
import cn.galvedex.caicube.event.RelocationIndextEvent;
import cn.galvedex.caicube.factory.header.TopicPageHelper;
import cn.galvedex.caicube.mvp.activity.SearchActivity;
import cn.galvedex.caicube.mvp.data.TopicPageDataLoader;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.mvp.fragment.indexchild.Times7x24Fragment;
import cn.galvedex.caicube.mvp.fragment.indexchild.WealthNewsFragment;
import cn.galvedex.caicube.mvp.handygridview.GirlActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NotchUtils;
import cn.galvedex.caicube.utils.SpUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.widget.CustomViewPager;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 */
public class IndexFragment extends BaseFragment {


    private static final String TAG = "IndexFragment";
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.ll_index)
    LinearLayout llMine;

    @BindView(R.id.ll_netError)
    LinearLayout llNetError;

    @BindView(R.id.reconnectNet)
    FontIconView reconnectNet;
    /**
     * Each of these holds the last fragment of its kind made by addFragment; a later channel of
     * the same kind overwrites the reference, and the fragment itself stays in fragments.
     */
    CommunityFragment_Index communityFragment;
    CommonNewsFragment commonNewsFragment;//资讯列表
    WealthNewsFragment wealthNewsFragment;//分类列表
    Times7x24Fragment times7x24Fragment;//快讯
    private boolean isNetError = false;
    /**
     * Kept so onDestroy can cancel an in-flight channel request.
     */
    private Disposable channelDisposable;
    private ArgbEvaluator mArgbEvaluator;
    /**
     * Channel id to reselect after relocation; set from the channel editor's result or from
     * events.
     */
    private String indexChanelID;
    @BindView(R.id.btn_more_chanel)
    ImageView btnMoreChanel;
    /**
     * Server channel list from the last successful load, sorted in place by seqno; relocation
     * reuses it without a new request.
     */
    private List<ChannelAllInfo> chanelList;
    /**
     * Ordered channels backing the tabs, persisted as JSON under "chanel_top_position"; it can
     * hold entries that get no page, so its index is not the pager index (see getPagedChannel).
     */
    private List<ChannelAllInfo> spTopList;
    /**
     * Visible channels read from "chanel_add_position"; written back as an empty string when
     * empty.
     */
    private List<ChannelAllInfo> spAddList;
    private List<ChannelAllInfo> tempList;
    /**
     * fragments and titleList are filled together and stay index-aligned, one title per page.
     */
    private List<Fragment> fragments;
    private List<String> titleList;
    /**
     * Static, so newInstance on any instance changes it for all; after a load, a value other than
     * -1 is the page to open.
     */
    private static int relocationIndex = -1;
    /**
     * Updated by the pager listener on every page selection.
     */
    private int channelIndex = 0;

    /**
     * Title used for the qtype 5 tab instead of the server name; replaced by IndexEvent.
     */
    private String name;//默认的表头数据
    private boolean isCity = false;
    private ZhengZhouFragment zhengZhouFragment;
    /**
     * Read from preferences with the default "186".
     */
    private String idName; //城市的id

    public IndexFragment() {
    }

    /**
     * The position goes into the static relocationIndex, not into the new instance's arguments.
     */
    public static IndexFragment newInstance(int position) {
        IndexFragment fragment = new IndexFragment();
        relocationIndex = position;
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_index;
    }

    @Override
    public void initInjector() {

    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Notch height is used when positive, otherwise the status-bar height, so the header starts
     * below whichever cuts into the screen.
     */
    @Override
    protected void initViewsAndEvents() {
        //名字默认是城市
        name = SpUtils.getString(getContext(), "Name", "郑州");
        idName = SpUtils.getString(getContext(), "IdName", "186");
        StatusBarUtils2.with(getActivity()).init(StatusBarUtils2.DARK_FONT);
        int notchHeight = NotchUtils.getNotchHeight(MyApplication.getInstance(), getActivity());
        int statusBarHeight = 0;

        if (notchHeight > 0) {
            statusBarHeight = notchHeight;
        } else {
            statusBarHeight = StatusBarUtils2.getStatusBarHeight(getActivity());
        }

        llMine.setPadding(0, statusBarHeight, 0, 0);

        // The guard stops a second registration when the view is rebuilt, since EventBus throws on
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getChannelAll();
    }

    /**
     * Sends {"version": app version name} as a JSON body; the request runs on the IO scheduler and
     * results arrive on the main thread, so fillXmList and netError can touch views.
     */
    private void getChannelAll() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", SystemUtil.getVersionName(getContext()));
        RequestBody jsonBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        RetrofitManager
                .getInstance(mContext)
                .getService()
                .getChannelAll(jsonBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseListGenericResult<ChannelAllInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        channelDisposable = d;

                    }

                    @Override
                    public void onNext(BaseListGenericResult<ChannelAllInfo> result) {
                        LogUtils.getResult(result);
                        fillXmList(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("onError" + e.getMessage());
                        isNetError = true;
                        netError(isNetError);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 填充数据
     *
     * @param result
     */
    private void fillXmList(BaseListGenericResult<ChannelAllInfo> result) {
        try {
            fragments = new ArrayList<>();
            titleList = new ArrayList<>();
            if (result.getCode() == 0) {
                chanelList = new ArrayList<>();
                spAddList = new ArrayList<>();
                spTopList = new ArrayList<>();
                chanelList = result.getData();
                sortChanel();
                setTitleAndFragmentValue();
                initMagicIndicator7();
                setViewPager(titleList, fragments);
                // Opens the page requested via newInstance or RelocationIndextEvent once the pages
                // exist.
                if (relocationIndex != -1) {
                    viewPager.setCurrentItem(relocationIndex);
                }
                isNetError = false;
                netError(isNetError);
            } else {
                isNetError = true;
                netError(isNetError);
            }
        } catch (Exception e) {
            e.printStackTrace();
            isNetError = true;
            netError(isNetError);
        }
    }


    /**
     * 重新排序
     */
    private void relocation() {
        try {
            fragments.clear();
            spTopList.clear();
            spAddList.clear();
            fragments = new ArrayList<>();
            titleList = new ArrayList<>();
            sortChanel();//channel排序
            // Walks backwards so removing an entry doesn't shift the next one out of the loop;
            // drops entries with visible 1.
            for (int i = spTopList.size() - 1; i >= 0; i--) {
                if (spTopList.get(i).getVisible() == 1) {
                    spTopList.remove(i);
                }
            }
            setTitleAndFragmentValue();
            initMagicIndicator7();
            setViewPager(titleList, fragments);
            if(spTopList != null && spTopList.size()>0) {
                // No break, so if several entries share indexChanelID the last match is selected.
                for (int i = 0; i < spTopList.size(); i++) {
                    Log.i("changlemv", i + "");
                    if (spTopList.get(i).getRecid().equals(indexChanelID)) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
            isCity = false;
        } catch (Exception e) {
            // On any failure it falls back to the first page instead of the error view.
            e.printStackTrace();
            Log.i("changlemv", e.getMessage().toString());
            viewPager.setCurrentItem(0);
        }
    }


    /**
     * 设置标题和内容
     */
    private void setTitleAndFragmentValue() {
        for (int i = 0; i < spTopList.size(); i++) {
            ChannelAllInfo info = spTopList.get(i);
            if (info.getVisible() == 0 && info.getQtype() != 2) {
                //表头本地化
                if (info.getQtype() == 5) {
                    titleList.add(name);
                } else {
                    titleList.add(info.getChname());
                }
                // Passes the spTopList index, not the page index, to the new fragment.
                addFragment(spTopList.get(i).getQtype(), i);
            }

        }
    }

    /**
     * Chooses the fragment class by qtype: 1 the 7x24 feed, 3 a community page with the channel's
     * link, 4 a topic news list, 5 the city channel, anything else a news list by recid. Qtype 2
     * adds nothing, matching the filter in setTitleAndFragmentValue.
     */
    private void addFragment(int qType, int i) {
        switch (qType) {
            case 1://7*24快讯
                times7x24Fragment = Times7x24Fragment.newInstance(i);
                fragments.add(times7x24Fragment);
                break;
            case 2:
                break;
            case 3:
                communityFragment = CommunityFragment_Index.newInstance(0, spTopList.get(i).getLinkurl());
                fragments.add(communityFragment);
                break;
            case 4:
                commonNewsFragment = CommonNewsFragment.newInstance(new TopicPageDataLoader(getContext()), new TopicPageHelper(), false);
                fragments.add(commonNewsFragment);
                break;
            case 5://城市频道
                // Integer.parseInt throws on a non-numeric recid; the callers' try blocks catch
                // it.
                zhengZhouFragment = ZhengZhouFragment.newInstance(Integer.parseInt(spTopList.get(i).getRecid()), i);
                fragments.add(zhengZhouFragment);
                break;
            default://分类列表
                wealthNewsFragment = WealthNewsFragment.newInstance(Integer.parseInt(spTopList.get(i).getRecid()), i);
                //图片的展示
                if (StringUtils.isNotBlank(spTopList.get(i).getImgurl()))
                wealthNewsFragment.SetImgUrl(spTopList.get(i).getImgurl(), spTopList.get(i).getLinkurl());
                fragments.add(wealthNewsFragment);
                break;
        }

    }

    /**
     * Merges the server list with the saved order. Matching across lists uses chname, the final
     * de-duplication uses recid, and the result is saved back. Example: server [A(lag 0), B, C],
     * saved top [C, B, D]: A is new and is appended, D is gone from the server and is removed,
     * giving [C, B, A]. The rebuild then puts lag-0 A first, giving [A, C, B].
     */
    private void sortChanel() {
        try {
            List<ChannelAllInfo> topAllAddList = new ArrayList<>();
            String topListJson = SPUtils.getInstance().getString("chanel_top_position");
            String addListJson = SPUtils.getInstance().getString("chanel_add_position");
            //总体排序
           channelBubbleSort();
            if (StringUtils.isNotBlank(topListJson)) {
                Gson gson = new Gson();
                List<ChannelAllInfo> topList = gson.fromJson(topListJson, new TypeToken<List<ChannelAllInfo>>() {
                }.getType());
                for (int k = 0; k < topList.size(); k++) {
                    if (topList.get(k).getVisible() == 0) {
                        spTopList.add(topList.get(k));
                    }
                }
                topAllAddList.addAll(spTopList);
            }

            if (StringUtils.isNotBlank(addListJson)) {
                Gson gson = new Gson();
                List<ChannelAllInfo> addList = gson.fromJson(addListJson, new TypeToken<List<ChannelAllInfo>>() {
                }.getType());
                for (int k = 0; k < addList.size(); k++) {
                    if (addList.get(k).getVisible() == 0) {
                        spAddList.add(addList.get(k));
                    }
                }
                topAllAddList.addAll(spAddList);
            }

            // An empty union means nothing visible was saved (first run, blank strings or all
            // hidden), so the server's visible channels are used in seqno order.
            if (topAllAddList.size() > 0) {
                //判断添加进去的频道
                for (int i = 0; i < chanelList.size(); i++) {
                    boolean existFlag = false;
                    for (int j = 0; j < topAllAddList.size(); j++) {
                        if (chanelList.get(i).getChname().equals(topAllAddList.get(j).getChname())) {
                            existFlag = true;
                            break;
                        }
                    }
                    if (!existFlag) {
                        spTopList.add(chanelList.get(i));
                    }
                }

                //判断删除栏目
                for (int i = 0; i < topAllAddList.size(); i++) {
                    boolean delFlag = false;
                    for (int j = 0; j < chanelList.size(); j++) {
                        if (topAllAddList.get(i).getChname().equals(chanelList.get(j).getChname())) {
                            delFlag = true;
                            break;
                        }
                    }
                    if (!delFlag) {
                        for (int k = 0; k < spTopList.size(); k++) {
                            if (topAllAddList.get(i).getChname().equals(spTopList.get(k).getChname())) {
                                spTopList.remove(k);
                            }
                        }
                        for (int k = 0; k < spAddList.size(); k++) {
                            if (topAllAddList.get(i).getChname().equals(spAddList.get(k).getChname())) {
                                spAddList.remove(k);
                            }
                        }
                    }
                }
                //先加入lag为0的频道
                tempList = new ArrayList<>();
                // Lag-0 server channels always lead, in seqno order, before the saved order.
                for (int a = 0; a < chanelList.size(); a++) {
                    if (chanelList.get(a).getLag() == 0) {
                        tempList.add(chanelList.get(a));
                    }
                }

                //再加入其余已选频道
                for (int b = 0; b < spTopList.size(); b++) {
                    boolean addflag = false;
                    for (int c = 0; c < tempList.size(); c++) {
                        if (spTopList.get(b).getRecid().equals(tempList.get(c).getRecid())) {
                            addflag = true;
                            break;
                        }
                    }
                    if (!addflag) {
                        tempList.add(spTopList.get(b));
                    }
                }


                // tempList replaces spTopList only when spTopList is non-empty; otherwise
                // spTopList stays empty.
                if (spTopList != null && spTopList.size() > 0) {
                    spTopList.clear();
                    spTopList = null;
                    spTopList = new ArrayList<>();
                    spTopList = tempList;
                }

            } else {
                for (int i = 0; i < chanelList.size(); i++) {
                    if (chanelList.get(i).getVisible() == 0) {
                        spTopList.add(chanelList.get(i));
                    }
                }
            }
            //重新保存到本地
            savePosition();
        } catch (Exception e) {
            e.printStackTrace();
            spTopList.clear();
            for (int i = 0; i < chanelList.size(); i++) {
                if (chanelList.get(i).getVisible() == 0) {
                    spTopList.add(chanelList.get(i));
                }
            }
            spAddList.clear();
            //重新保存到本地
            savePosition();
        }
    }


    /**
     * The top list is written only when non-empty, so an empty result keeps the earlier stored
     * order. An empty added list is stored as "", which sortChanel's isNotBlank check treats as
     * nothing saved.
     */
    private void savePosition() {
        //全部频道的展示
        if (spTopList != null && spTopList.size() > 0) {
            Gson gson = new Gson();
            String topListJson = gson.toJson(spTopList);
            SPUtils.getInstance().put("chanel_top_position", topListJson);//SharedPreferences存储
        }
        if (spAddList != null && spAddList.size() > 0) {
            Gson gson = new Gson();
            String add = gson.toJson(spAddList);
            SPUtils.getInstance().put("chanel_add_position", add);
        } else {
            SPUtils.getInstance().put("chanel_add_position", "");
        }
    }

    /**
     * Sorts chanelList by ascending seqno in place. Equal seqnos never swap, so server order is
     * kept among ties. Each pass ends at the last swap position, and the loop stops after a pass
     * with no swap (sorted stays true). Example: seqnos [3,1,2] become [1,2,3] after one pass,
     * and the second pass makes no swap.
     */
    private void channelBubbleSort() {
        boolean sorted;
        // With an empty list the outer condition 0 < -1 fails at once and nothing is touched.
        int last = chanelList.size() - 1;
        int limit = 0;
        for (int i = 0; i < chanelList.size() - 1; i++) {
            sorted = true;
            for (int j = 0; j < last; j++) {
                if (chanelList.get(j).getSeqno() > chanelList.get(j + 1).getSeqno()) {
                    ChannelAllInfo temp = chanelList.get(j);
                    chanelList.set(j, chanelList.get(j + 1));
                    chanelList.set(j + 1, temp);
                    limit = j;
                    sorted = false;
                }
            }
            last = limit;
            if (sorted) {
                break;
            }
        }
    }

    /**
     * Each call sets a new adapter and adds one more page listener. The offscreen limit equals the
     * page count, so every page's fragment stays alive while off screen.
     */
    private void setViewPager(List<String> titleList, List<Fragment> fragments) {
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(
                getChildFragmentManager(), titleList, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(true);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(fragments.size());
        mArgbEvaluator = new ArgbEvaluator();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tracks the selected page as the user swipes or taps a tab.
                channelIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Tabs keep their own widths and scroll (adjust mode off); pivot scroll keeps the selected tab
     * near 15% of the strip's width. It needs titleList and fragments filled first, and
     * ViewPagerHelper.bind feeds the pager's scroll and selection to the indicator.
     */
    private void initMagicIndicator7() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(false);
        commonNavigator.setEnablePivotScroll(true);
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new BottomNavigatorAdapter(fragments != null ? fragments.size() : 0, titleList, viewPager));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Maps a pager position back to its spTopList entry by counting only entries that got a page,
     * the same filter as setTitleAndFragmentValue. Example: [A(qtype 2), B, C] maps position 0 to
     * B and 1 to C. Positions past the last page return null.
     */
    private ChannelAllInfo getPagedChannel(int position) {
        int page = 0;
        for (ChannelAllInfo info : spTopList) {
            if (info.getVisible() == 0 && info.getQtype() != 2) {
                if (page == position) {
                    return info;
                }
                page++;
            }
        }
        return null;
    }

    //网络错误的处理
    private void netError(boolean netError) {
        // The pager, indicator and error layout switch together; nothing changes when viewPager
        // isn't bound.
        if (netError) {
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
                magicIndicator.setVisibility(View.GONE);
                llNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
                magicIndicator.setVisibility(View.VISIBLE);
                llNetError.setVisibility(View.GONE);
            }
        }
    }


    @OnClick({R.id.btn_search, R.id.btn_more_chanel, R.id.reconnectNet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Passes the channel name of the spTopList entry shown at the current pager position to search.
                if (spTopList != null && spTopList.size() > 0) {
                    startActivity(new Intent(mContext, SearchActivity.class).putExtra("channelName", getPagedChannel(viewPager.getCurrentItem()).getChname()));
                }
                break;
            case R.id.btn_more_chanel:
                //全部频道
                startActivityForResult(new Intent(getActivity(), GirlActivity.class), 100);
                break;
            case R.id.reconnectNet:
                // Retries the channel request; on success fillXmList restores the pager.
                getChannelAll();
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent (editor closed without a result) leaves the pages as they are.
        if (requestCode == 100 && data != null) {
            indexChanelID = data.getStringExtra("channelid");
            relocation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RelocaltionEvent event) {
        // Converts the event's channel id to a string to compare with recid during relocation.
        indexChanelID = "" + event.getChannelID();
        relocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndexEvent(IndexEvent event) {
        // The new title is read by setTitleAndFragmentValue during the relocation that follows, so
        // the qtype 5 tab shows it.
        name = event.title;
        indexChanelID = event.indexChanelID;
        isCity = event.isCity;
        relocation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvents(RelocationIndextEvent event) {
        // Also stores the position in the static field, so a later load opens the same page.
        relocationIndex = event.getPosition();
        viewPager.setCurrentItem(event.getPosition());
    }


    @Override
    public void onDestroy() {
        // Disposes the pending request and unregisters so no callback or event reaches this
        // fragment after destruction.
        super.onDestroy();
        if (channelDisposable != null) {
            channelDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
