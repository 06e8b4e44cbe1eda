/*
 * Lets the user arrange channels between a top grid and an add grid, keeps both lists in shared
 * preferences, and hands a chosen channel id back to the calling screen. On start it registers
 * with EventBus and requests every channel; a successful response is filtered to visible entries,
 * then sortChanel sorts it and merges it with the cached lists, and only after that does initView
 * build the grids. The edit button switches both adapters in and out of edit mode and saves the
 * order when leaving it. While editing, a click in the add grid moves a channel up, and a delete
 * event from GridViewAddAdapter moves one down. Tapping a top channel, the close icon or the back
 * key sets result code 100 with a "channelid" extra and finishes.
 */
package cn.galvedex.caicube.mvp.handygridview;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseListGenericResult;
import cn.galvedex.caicube.bean.ChannelAllInfo;
import cn.galvedex.caicube.event.ChanelOnDeleteEvent;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.SystemUtil;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huxq17.handygridview.HandyGridView;
import com.huxq17.handygridview.HandyGridView.MODE;
import com.huxq17.handygridview.listener.IDrawer;
import com.huxq17.handygridview.listener.OnItemCapturedListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @功能描述: 分类编辑
 **/
public class GirlActivity extends BaseActivity{

    private HandyGridView mGridView;
    private HandyGridView mAddGridView;
    private ViewGroup outLayout;
    private List<ChannelAllInfo> tempList;        //暂存去重的数据
    private List<ChannelAllInfo> chanelList;      //总数据
    private List<ChannelAllInfo> spTopList;       //本地存储顶部数据
    private List<ChannelAllInfo> spAddList;       //本地存储添加数据
    /**
     * Set to true when the request fails or the response code is non-zero, and back to false after
     * a successful fill.
     */
    private boolean isNetError = false;
    @BindView(R.id.icon_close)
    FontIconView iconClose;

    /**
     * Both adapters are created only in initView, so they stay null until the first successful
     * channel response; the edit button handler checks for that.
     */
    private GridViewAdapter adapter;
    private GridViewAddAdapter addAdapter;

    @BindView(R.id.btn_grid_edit)
    TextView btnGridEdit;
    /**
     * The registration check keeps a repeated call from registering twice, which EventBus would
     * reject with an exception.
     */
    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // 接收 GridViewAddAdapter 发出的 ChanelOnDeleteEvent
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //网络获取所有频道数据
        getChannelAll();

    }

    /**
     * Must run after sortChanel, since the adapters are built from spTopList and spAddList as they
     * stand at that point; later changes reach the grids through setData.
     */
    private void initView() {
        outLayout = (ViewGroup) findViewById(R.id.out_layout);
        mGridView = (HandyGridView) findViewById(R.id.grid_tips);
        mAddGridView = (HandyGridView) findViewById(R.id.add_grid_tips);

        adapter = new GridViewAdapter(this, spTopList);
        addAdapter = new GridViewAddAdapter(this, spAddList);


        mGridView.setAdapter(adapter);
        mAddGridView.setAdapter(addAdapter);

        mGridView.setMode(MODE.LONG_PRESS);
        // The two constants differ, so the comparison is false and both grids start out of edit
        // mode, needing a long press to drag.
        adapter.setInEditMode(MODE.LONG_PRESS == MODE.TOUCH);
        mAddGridView.setMode(MODE.LONG_PRESS);
        addAdapter.setInEditMode(MODE.LONG_PRESS == MODE.TOUCH);

        mGridView.setAutoOptimize(false);
        mAddGridView.setAutoOptimize(false);

        mGridView.setScrollSpeed(750);
        mAddGridView.setScrollSpeed(750);

        // The captured item is taken out of spTopList and put back at the release position, so the
        // list order follows the dragged grid; the field carries the item between the two
        // callbacks.
        mGridView.setOnItemCapturedListener(new OnItemCapturedListener() {
            ChannelAllInfo ChannelAllInfo;

            @Override
            public void onItemCaptured(View view, int position) {
                ChannelAllInfo = spTopList.get(position);
                spTopList.remove(position);
            }

            @Override
            public void onItemReleased(View view, int position) {
                spTopList.add(position, ChannelAllInfo);
            }
        });

        //添加频道
        mAddGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button text doubles as the edit flag, because "完成" is shown only while
                // editing; outside edit mode the click only shows a hint.
                if(btnGridEdit.getText().equals("完成")){
                    // The clicked channel is appended to the end of the top list, and both
                    // adapters are refreshed with the changed lists.
                    spTopList.add(spAddList.get(position));
                    spAddList.remove(position);
                    adapter.setData(spTopList);
                    addAdapter.setData(spAddList);
                }else {
                    ToastUtils.showShort(GirlActivity.this,"请点击编辑按钮");
                }

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped top channel's recid goes back to the caller under "channelid" with
                // result code 100.
                bundle.putString("channelid", spTopList.get(position).getRecid());
                setResult(100, intent.putExtras(bundle));
                finish();
            }
        });
        mGridView.setDrawer(new IDrawer() {
            @Override
            public void onDraw(Canvas canvas, int childCount, int column) {
                if (!mGridView.isNoneMode()) {
                    int offsetX = DensityUtil.dip2px(GirlActivity.this, 10);
                    int offsetY = DensityUtil.dip2px(GirlActivity.this, 10);
                }
            }
        }, false);

    }

    /**
     * Runs on the main thread and moves the top channel at the event's position to the end of the
     * add list. Because the check needs a position above 0, the first top channel cannot be moved
     * this way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelete(ChanelOnDeleteEvent messageEvent) {
        int position = messageEvent.getPosition();
        if(position > 0 &&position <= chanelList.size()){
            spAddList.add(spTopList.get(position));
            spTopList.remove(position);
            adapter.setData(spTopList);
            addAdapter.setData(spAddList);
        }
    }

    private void log(String content) {
        Log.e(getClass().getCanonicalName(), content);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_girl;
    }

    /**
     * Sends the app version as a JSON body. The request runs on the io scheduler and its result is
     * handled on the main thread, where fillXmList builds views.
     */
    private void getChannelAll(){
        JSONObject object = new JSONObject();
        object.put("version", SystemUtil.getVersionName(this));

        RequestBody applyRequestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        RetrofitManager.getInstance(mContext).getService().getChannelAll(applyRequestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseListGenericResult<ChannelAllInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseListGenericResult<ChannelAllInfo> result) {
                        LogUtils.getResult(result);
                        fillXmList(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d("onError" + e.getMessage());
                        ToastUtils.showShort(GirlActivity.this,"网络加载错误");
                        isNetError = true;

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * A code of 0 counts as success. All three lists are created fresh on each call, so a repeated
     * response replaces the data rather than adding to it, and entries whose visible is not 0 are
     * dropped before sorting.
     */
    private void fillXmList(BaseListGenericResult<ChannelAllInfo> result) {
        if (result.getCode() == 0) {
            List<ChannelAllInfo> channelInfos = result.getData();
            LogUtils.d("channelInfos"+ (channelInfos == null ? 0 : channelInfos.size()));
            chanelList = new ArrayList<>();
            spAddList = new ArrayList<>();
            spTopList = new ArrayList<>();
            spTopList.clear();
            spAddList.clear();
            chanelList.clear();
            if (null != channelInfos   && channelInfos.size() > 0) {
                for (int j = 0;j<channelInfos.size();j++){
                    if(channelInfos.get(j).getVisible() == 0){
                        chanelList.add(channelInfos.get(j));
                    }
                }
            }
            // The grids can only be built after sortChanel has filled spTopList and spAddList.
            sortChanel();
            initView();
            isNetError = false;
        } else {
            isNetError = true;
            ToastUtils.showShort(this,"网络加载错误");
        }


    }

    /**
     * Builds spTopList and spAddList: chanelList is sorted by seqno, the cached top and add lists
     * are restored, server channels missing from the cache are added on top, cached channels the
     * server no longer sends are dropped, and the result is saved. Any exception falls back to
     * putting all visible server channels on top.
     */
    private void sortChanel() {
        try {
            /**
             * 对总数据进行整理，缓存中没有的频道加到顶部
             */
            List<ChannelAllInfo> ChannelAllInfos = new ArrayList<>();

            //首先对数据进行排序，根据服务器返回的信息，按照“seqno”顺序排
            for(int i=0;i< chanelList.size()-1;i++){//計算遍歷輪數
                // Bubble sort, ascending by seqno: each pass moves the largest remaining value to
                // the end, so pass i skips the last i items, and the strict comparison keeps equal
                // seqnos in server order. Example: 3,1,2 becomes 1,3,2 and then 1,2,3 in the first
                // pass. An empty or one-item list does no passes.
                for(int j=0;j<chanelList.size()-i-1;j++){//對所有元素，不包含已經排好序的元素
                    int  seqno=  chanelList.get(j).getSeqno();
                    if(seqno> chanelList.get(j+1).getSeqno()){//如果当前元素比后一个大，则两者交换位置，升序排列
                        ChannelAllInfo t =  chanelList.get(j);
                        chanelList.set(j,  chanelList.get(j+1));
                        chanelList.set(j+1,t);
                    }
                }
            }

            //如果缓存中有数据就进行重新排序，没有就直接赋值
            String tops = SPUtils.getInstance().getString("chanel_top_position");
            String adds = SPUtils.getInstance().getString("chanel_add_position");
            // A missing or empty cached top string means there is no saved order. When both cached
            // strings are empty, ChannelAllInfos stays empty and the else branch below is taken.
            if (tops != null&& !tops.equals("")) {
                //借助缓存中的数据恢复顺序
                Gson gson = new Gson();
                List<ChannelAllInfo> channelInfos = new ArrayList<>();
                // Cached entries are filtered by visible again, and spTopList starts out in the
                // cached order.
                channelInfos = gson.fromJson(tops, new TypeToken<List<ChannelAllInfo>>() {
                }.getType());
                for (int j = 0;j<channelInfos.size();j++){
                    //visible为0则代表显示，1为不显示
                    if(channelInfos.get(j).getVisible() ==0){
                        spTopList.add(channelInfos.get(j));
                    }
                }
                ChannelAllInfos.addAll(spTopList);
            }
            if (adds != null&& !adds.equals("")) {


                //借助缓存中的数据恢复顺序
                Gson gson = new Gson();
                List<ChannelAllInfo> channelInfos = new ArrayList<>();
                channelInfos = gson.fromJson(adds, new TypeToken<List<ChannelAllInfo>>() {
                }.getType());
                for (int j = 0;j<channelInfos.size();j++){
                    //visible为0则代表显示，1为不显示
                    if(channelInfos.get(j).getVisible() ==0){
                        spAddList.add(channelInfos.get(j));
                    }
                }
                // Entries restored from both caches are collected in ChannelAllInfos for the name
                // comparisons below.
                ChannelAllInfos.addAll(spAddList);
            }

            //3、集合拼接之后去重 ，当接口中的数据移除是保证缓存中也是不存在的
            if(ChannelAllInfos.size() >0){
                // Channels are matched by chname. A server channel whose name is in neither cached
                // list is appended to spTopList, so a new channel appears at the end of the top
                // grid.
                for(int i = 0;i<chanelList.size();i++){
                    boolean isRepeat = false;
                    for (int j = 0; j < ChannelAllInfos.size(); j++) {
                        if (chanelList.get(i).getChname().equals(ChannelAllInfos.get(j).getChname())) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if(!isRepeat){
                        spTopList.add(chanelList.get(i));
                        LogUtils.d("chanelList","add + " + chanelList.get(i).getChname());
                    }
                }
                // A cached channel whose name the server no longer sends is removed by name from
                // both the top and the add list.
                for(int i = 0;i<ChannelAllInfos.size();i++){
                    boolean isRepeat = false;
                    for (int j = 0; j < chanelList.size(); j++) {
                        if (ChannelAllInfos.get(i).getChname().equals(chanelList.get(j).getChname())) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if(!isRepeat){
                        for(int k = 0;k < spTopList.size();k++){
                            if(ChannelAllInfos.get(i).getChname().equals(spTopList.get(k).getChname())){
                                spTopList.remove(k);
                                LogUtils.d("chanelList","del + " + ChannelAllInfos.get(i).getChname());
                            }
                        }
                        for(int k = 0;k < spAddList.size();k++){
                            if(ChannelAllInfos.get(i).getChname().equals(spAddList.get(k).getChname())){
                                spAddList.remove(k);
                                LogUtils.d("chanelList","del + " + ChannelAllInfos.get(i).getChname());
                            }
                        }
                    }
                }


                // tempList starts with the server channels whose lag is 0, in seqno order, and
                // then takes the remaining top channels not already present by recid. Example:
                // lag-0 server channels A,B and a top list C,A give A,B,C.
                tempList = new ArrayList<>();
                for (int k = 0; k < chanelList.size(); k++) {
                    if(chanelList.get(k).getLag() == 0){
                        tempList.add(chanelList.get(k));
                    }
                }
                for (int k = 0; k < spTopList.size(); k++) {
                    boolean isRepeat = false;
                    for (int j = 0; j < tempList.size(); j++) {
                        if (spTopList.get(k).getRecid().equals(tempList.get(j).getRecid())) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        tempList.add(spTopList.get(k));
                    }
                }


                // The top list is replaced by tempList only when it is non-empty; an empty top
                // list is left as it is.
                if (null != spTopList &&  spTopList.size() > 0) {
                    spTopList.clear();
                    spTopList =  null;
                    spTopList =  new ArrayList<>();
                    spTopList =  tempList;
                }

            }else {
                // With no cache at all, every visible server channel goes on top and the add list
                // stays empty.
                for (int i = 0; i < chanelList.size(); i++) {
                    if(chanelList.get(i).getVisible() == 0){
                        spTopList.add(chanelList.get(i));
                    }
                }
            }
            // Saving here makes the merged order the cache that the next load reads.
            savePosition();
        } catch (Exception e) {
            e.printStackTrace();
            spTopList.clear();
            for (int i = 0; i < chanelList.size(); i++) {
                if(chanelList.get(i).getVisible() == 0){
                    spTopList.add(chanelList.get(i));
                }
            }
            spAddList.clear();
            // Saving an empty add list writes an empty string, so the next load sees no cached add
            // list.
            savePosition();
        }

    }

    private void getSysList() {

    }

    /**
     * Unregisters the subscriber registered in initViewsAndEvents, so EventBus no longer holds
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds btnGridEdit and iconClose and wires the OnClick handlers; the item listeners and
        // the edit handler read btnGridEdit later.
        ButterKnife.bind(this);
    }

    /**
     * Chooses the mode from the button's own text. Entering edit mode puts the top grid in TOUCH
     * mode, so items drag without a long press; leaving it returns to LONG_PRESS and saves both
     * lists.
     */
    @OnClick({R.id.btn_grid_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_grid_edit:
                if(btnGridEdit.getText().equals("编辑")){

                    if (adapter != null) {
                        adapter.setInEditMode(true);
                        mGridView.setMode(MODE.TOUCH);
                        adapter.setInEditMode(MODE.TOUCH == MODE.TOUCH);
                        addAdapter.setInEditMode(true);
                        btnGridEdit.setText("完成");
                    }
                }else {
                    if (adapter != null) {
                        adapter.setInEditMode(false);
                        mGridView.setMode(MODE.LONG_PRESS);
                        adapter.setInEditMode(MODE.LONG_PRESS == MODE.TOUCH);
                        addAdapter.setInEditMode(false);
                        btnGridEdit.setText("编辑");
                        savePosition();
                    }
                }
                break;
        }

    }

    /**
     * An empty top list is not written, so the previous cached top order remains. An empty add
     * list is written as an empty string, which sortChanel treats as no cache.
     */
    private void savePosition() {
        if (spTopList != null && spTopList.size() > 0) {
            String maplistString = new Gson().toJson(spTopList);
            SPUtils.getInstance().put("chanel_top_position", maplistString);
        }

        if (spAddList != null && spAddList.size() > 0) {
            String maplistString2 = new Gson().toJson(spAddList);
            SPUtils.getInstance().put("chanel_add_position", maplistString2);

        }else {
            SPUtils.getInstance().put("chanel_add_position", "");

        }
    }


    /**
     * Returns the first top channel's recid. If the list is null or empty, the exception is caught
     * and the activity finishes without setting a result.
     */
    @OnClick(R.id.icon_close)
    public void onViewClicked() {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("channelid", spTopList.get(0).getRecid());
            setResult(100, intent.putExtras(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first down event of a back press, so key repeats and the up event do
        // not finish the activity again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("channelid", spTopList.get(0).getRecid());
                setResult(100, intent.putExtras(bundle));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

        // The event is still passed to the superclass after the result has been set.
        return super.dispatchKeyEvent(event);
    }
}
