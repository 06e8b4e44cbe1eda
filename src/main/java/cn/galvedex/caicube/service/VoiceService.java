/*
 * Bound Android service that keeps one iFlytek speech synthesizer and reads text aloud on request.
 * Clients bind, call MyBinder.getService(), then use startVoice, pauseSpeaking, resumeSpeaking and
 * stopVoice on the returned instance. The synthesizer is built in onCreate and rebuilt by
 * startVoice whenever it is null. A VoiceStopEvent goes out on EventBus when creation fails, when
 * a speaking session ends, or when closeVoice cuts off active speech.
 */
package cn.galvedex.caicube.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import cn.galvedex.caicube.event.VoiceStopEvent;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局语音服务
 */
public class VoiceService extends Service{
    private MyBinder binder = new MyBinder();
    public SpeechSynthesizer mTts;
    public String voicer = "xiaoyan";
    private String voiceMsg ;

    public VoiceService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initVoice();

    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run after closeVoice has already released the synthesizer.
        if(mTts!=null){
            mTts.stopSpeaking();
            mTts.destroy();
            mTts = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    //开启语音
    public void startVoice(String voiceMsg){
        this.voiceMsg = voiceMsg;
        // The field is null after closeVoice released it or creation failed, so a fresh
        // synthesizer is built before speaking.
        if(mTts==null){
            initVoice();
        }
        if(mTts!=null){
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null.
            mTts.startSpeaking(""+this.voiceMsg,mSynListener);
        }else {
            // Listeners waiting for speech to end still get a stop event when no synthesizer
            // exists.
            EventBus.getDefault().post(new VoiceStopEvent());
        }

    }
public SpeechSynthesizer getMtts(){
    return mTts;
}
    //关闭语音
    public void stopVoice(){
        closeVoice();
    }
    //暂停语音
    public void pauseSpeaking(){
        if(mTts!=null && mTts!=null) {
            mTts.pauseSpeaking();
        }
    }
    //继续播放
    public void resumeSpeaking(){
        if(mTts.isSpeaking()) {
            mTts.resumeSpeaking();
        }
    }

    /**
     * Hands out the enclosing service itself, so bound clients call its methods directly.
     */
    public class MyBinder extends Binder {
        public VoiceService getService(){
            return VoiceService.this;
        }
    }


    //合成监听
    SynthesizerListener mSynListener = new SynthesizerListener() {
        //会话结束回调接口，没有错误时，error为null
        public void onCompleted(SpeechError error) {
            // A session that ends with an error also posts a stop event here.
            if (error == null) {
                // On a clean finish, closeVoice runs after the event; it only releases the
                // synthesizer if it still reports speaking.
                EventBus.getDefault().post(new VoiceStopEvent());
                closeVoice();
            } else {
                EventBus.getDefault().post(new VoiceStopEvent());
            }
        }

        //缓冲进度回调
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        //开始播放
        public void onSpeakBegin() {

        }

        //暂停播放
        public void onSpeakPaused() {

        }

        //播放进度回调
        public void onSpeakProgress(int percent, int beginPos, int endPos) {


        }

        //恢复播放回调接口
        public void onSpeakResumed() {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

    };

    // 初始化监听。
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {

        }
    };



    //初始化语音合成
    public void initVoice(){
        // A synthesizer that is speaking is stopped and destroyed before a new one is made; an
        // idle one is kept and only gets its parameters set again.
        if(mTts!=null &&mTts.isSpeaking()){
            mTts.stopSpeaking();
            if(mTts!=null){
                mTts.destroy();
                mTts = null;
            }
        }
        if(mTts==null) {
            mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
        }

        if (mTts != null) {
            // These parameters are applied on every call, including when an existing idle
            // synthesizer is reused.
            mTts.setParameter("voice_name", "xiaoyan");
            mTts.setParameter("speed", "50");
            mTts.setParameter("volume", "80");
            mTts.setParameter("engine_type", "cloud");
        }else {
            // 初始化失败
            EventBus.getDefault().post(new VoiceStopEvent());
        }
    }
    //关闭语音
    public void  closeVoice(){
        // An idle synthesizer is left alive and no stop event is posted from here.
        if(mTts!=null && mTts.isSpeaking()) {
            mTts.stopSpeaking();
            if(mTts!=null){
                mTts.destroy();
                mTts = null;
                EventBus.getDefault().post(new VoiceStopEvent());
            }
        }
    }
}
