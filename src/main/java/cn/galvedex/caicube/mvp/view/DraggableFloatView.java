/*
 * A floating voice control panel with a full layout (start/stop toggle, close button, title) and a
 * compact layout. It switches to the compact one 3000 ms after creation and again after each
 * showBig. Clicks toggle the start/stop icons locally or expand the compact view, and are then
 * passed unchanged to an optional listener. The title comes from the first SetVoiceTitleEvent
 * received over EventBus on the main thread. The view registers in its constructor and unregisters
 * either in that handler or when detached; detaching also cancels the pending collapse.
 */
package cn.galvedex.caicube.mvp.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.event.SetVoiceTitleEvent;
import cn.galvedex.caicube.listener.OnFlingListener;
import cn.galvedex.caicube.widget.FontIconView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraggableFloatView extends LinearLayout implements View.OnClickListener {

    private FontIconView llStart, llStop,llClose;
    private LinearLayout llVoice,llVoiceMore;
    public String url;
    public String title;
    public int id;
    public int type;
    /**
     * Bound to the looper of the thread that builds the view; it is set to null on detach.
     */
    private Handler mHandler= new Handler();
    public DraggableFloatView(Context context,OnFlingListener mOnFlingListener) {
        super(context);
        // The check keeps EventBus from rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_floatview_freeposition, this);
        llStart = (FontIconView) findViewById(R.id.ll_voice_start);
        llStop = (FontIconView) findViewById(R.id.ll_voice_stop);
        llClose = (FontIconView) findViewById(R.id.ll_voice_close);
        llVoice =  (LinearLayout) findViewById(R.id.ll_voice);
        tvTitle = (TextView) findViewById(R.id.txt_title);
        llVoiceMore = (LinearLayout) findViewById(R.id.ll_voice_little);
        this.mOnFlingListener = mOnFlingListener;

        llVoice.setOnClickListener(this);
        llStart.setOnClickListener(this);
        llStop.setOnClickListener(this);
        llClose.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        llVoiceMore.setOnClickListener(this);
        // Schedules the first collapse to the compact layout.
        mHandler.postDelayed(showRunnable,3000);
    }

    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            showLittle();
        }
    };
    /**
     * LOG标记
     */
    private static final String TAG = "DraggableFloatView";

    private OnTouchButtonClickListener mTouchButtonClickListener;
    private Context mContext;
    private TextView tvTitle;
    private OnFlingListener mOnFlingListener;
    /**
     * 设置按钮点击事件监听器
     *
     * @param touchButtonClickListener 按钮点击事件监听器
     */
    public void setTouchButtonClickListener(OnTouchButtonClickListener touchButtonClickListener) {
        mTouchButtonClickListener = touchButtonClickListener;
    }


    @Override
    public void onClick(View v) {
        // Clicks on the close button, the title and the full panel have no local effect here and
        // only reach the listener.
        switch (v.getId()){
            case R.id.ll_voice_start:
                llStart.setVisibility(GONE);
                llStop.setVisibility(VISIBLE);
                break;
            case R.id.ll_voice_stop:
                llStart.setVisibility(VISIBLE);
                llStop.setVisibility(GONE);
                break;
            case R.id.ll_voice_little:
                showBig();
                break;
        }
        // Every click reaches the listener after the local handling above.
        if (mTouchButtonClickListener != null) {
            mTouchButtonClickListener.onClick(v);
        }
    }
    /**
     * Shows the full panel and schedules a collapse back to the compact one 3000 ms later.
     */
    public void showBig(){
        llVoice.setVisibility(VISIBLE);
        llVoiceMore.setVisibility(GONE);
        mHandler.postDelayed(showRunnable,3000);
    }
    public void showLittle(){
        llVoice.setVisibility(GONE);
        llVoiceMore.setVisibility(VISIBLE);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing the callback keeps a pending collapse from running against a detached view.
        if(mHandler!=null){
            mHandler.removeCallbacks(showRunnable);
            mHandler = null;
        }
    }
    /**
     * 点击按钮监听器
     */
    public interface OnTouchButtonClickListener {
        void onClick(View v);
    }

    /**
     * Delivered on the main thread so setText runs on the UI thread; unregistering first means
     * later title events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(SetVoiceTitleEvent event) {
        EventBus.getDefault().unregister(this);
        tvTitle.setText(event.getTitle());
    }
}
