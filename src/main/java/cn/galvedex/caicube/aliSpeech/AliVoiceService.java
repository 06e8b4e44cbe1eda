/*
 * Reads text aloud by sending it to the NlsClient speech synthesizer and streaming the returned
 * PCM into an AudioPlayer. start() closes any current reading, splits the text into 200-character
 * chunks in the static msgList, then requests a token for the first chunk. Each successful token
 * response starts synthesis of the head chunk and removes it. When that synthesis completes, the
 * callback requests a token for the next chunk, so chunks are synthesized one at a time in order.
 * Once the list is empty the player is told synthesis is done, so it drains and stops. All
 * playback state is static, so it is shared by every instance and reset only by closeVoice.
 */
package cn.galvedex.caicube.aliSpeech;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.galvedex.caicube.MyApplication;
import cn.galvedex.caicube.bean.AliToken;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.NetUtils;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechSynthesizerCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AliVoiceService extends Service {

    /**
     * Created lazily on the first chunk and reused for every later request.
     */
    static NlsClient client;
    /**
     * One player per reading: created by the first startVoice after closeVoice, and dropped again
     * by closeVoice.
     */
    private static AudioPlayer audioPlayer;
    /**
     * A new synthesizer is made for each chunk; the field keeps the latest so closeVoice can
     * cancel it.
     */
    private static SpeechSynthesizer speechSynthesizer;
    private static MyCallback callback;
    private static final String TAG = "AudioPlayer";
    /**
     * Chunks still waiting for synthesis. The head is the chunk whose token is being fetched; it
     * is removed once its synthesis has been started.
     */
    public static ArrayList<String> msgList = new ArrayList<>();
    /**
     * Cleared by closeVoice, so audio data and completion callbacks that arrive late are ignored.
     */
    private static boolean isPlaying = false;
    /**
     * The chunk count right after splitting. startVoice starts the player only while msgList still
     * has that size, which is true only for the first chunk: with 3 chunks, the first sees size 3,
     * and the next two see sizes 2 and 1.
     */
    private static int listSize = 0;

    public AliVoiceService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returns this same instance, so bound clients call start, pause and resume on it directly.
     */
    private MyBinder binder = new MyBinder();

    public class MyBinder extends Binder {
        public AliVoiceService getService() {
            return AliVoiceService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initVoice does nothing, so creating the service sets nothing up; the client, player and
        // synthesizer are built lazily in startVoice.
        initVoice();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    public void initVoice() {
    }


    /**
     * 设置朗读，按每 200 字拆分
     *
     * @param msg 要朗读的文字
     */
    private void getMesList(String msg) {
        // Splits into 200-character chunks plus a remainder. For example, 450 chars gives
        // chunkCount 2 and the chunks [0,200), [200,400), [400,450). Exactly 400 chars, or an
        // empty string, ends with an empty chunk. msg must not be null.
        int chunkCount = msg.length() / 200;
        if (chunkCount >= 0) {
            try {
                for (int i = 0; i < chunkCount; i++) {
                    msgList.add(msg.substring(i * 200, i * 200 + 200));
                }
                msgList.add(msg.substring(chunkCount * 200, msg.length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Recorded after splitting so the first startVoice can recognise itself by comparing
        // sizes.
        listSize = msgList.size();
    }

    public void start(String msg) {
        // Cancels synthesis, stops the player and clears leftover chunks, so two texts never
        // interleave.
        closeVoice();
        getMesList(msg);
        if (msgList == null) {
            return;
        }
        if (msgList.size() < 0) {
            return;
        }

        getToaken(msgList.get(0));
    }

    /**
     * With no network it returns without any callback, so nothing is read. The request runs on the
     * IO scheduler and its result is handled on the main thread. A non-zero code or an error
     * leaves the head chunk in the list and makes no further request, so reading stops there.
     */
    public static void getToaken(String msg) {
        //判断网络是否可用
        if (!NetUtils.isNetworkAvailable(MyApplication.getInstance())) {
            return;
        }
        RetrofitManager.getInstance(MyApplication.getInstance()).getService().getAliToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult<AliToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseGenericResult<AliToken> result) {
                        if (result.getCode() == 0) {  //返回成功
                            AliToken bean = result.getData();
                            // Synthesis is started before the head is removed, so the listSize
                            // check in startVoice still sees the full size for the first chunk.
                            startVoice(msg, bean.getAliVoiceBean().getId());
                            if(msgList.size() > 0){
                                msgList.remove(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getAliToken failed", e);
                        if("".equals(e.getMessage())){

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Builds one synthesis request for one chunk with the given token, reusing the shared client
     * and callback. It resets isonSynthesisCompleted so the player keeps waiting for more data
     * instead of ending between chunks.
     */
    public static void startVoice(String msg, String aliToken) {
        if (msg == null) {
            return;
        }
        try {
            if (audioPlayer == null) {
                audioPlayer = new AudioPlayer();
                Log.d(TAG, "-------------- audioPlayer = new AudioPlayer()----------------");
            }
            audioPlayer.isonSynthesisCompleted = false;
            isPlaying = true;
            if (client == null) {
                client = new NlsClient();
            }
            if (callback == null) {
                callback = new MyCallback();
            }

            speechSynthesizer = client.createSynthesizerRequest(callback);

            // The callback keeps only a weak reference to the current synthesizer, and it is
            // replaced here for every chunk.
            callback.setSynthesizer(speechSynthesizer);
            speechSynthesizer.setToken(aliToken);
            speechSynthesizer.setAppkey("YOUR_APP_KEY");
            Log.i(TAG, "Set chosen voice " + msg);
            // The 16000 sample rate and the pcm format must match the AudioPlayer's 16 kHz mono
            // 16-bit AudioTrack, because the bytes are played raw.
            speechSynthesizer.setSampleRate("16000");
            speechSynthesizer.setVoice("xiaoyun");
            speechSynthesizer.setMethod(0);
            speechSynthesizer.setSpeechRate(100);
            speechSynthesizer.setEnableSubtitle(true);

            speechSynthesizer.setText(msg);
            speechSynthesizer.setFormat("pcm");

            // A negative start result stops the request, and the player is not started.
            if (speechSynthesizer.start() < 0) {
                speechSynthesizer.stop();
            } else {
                Log.d(TAG, "speechSynthesizer start done");
                if (listSize == msgList.size()) {
                    audioPlayer.start();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //回调的类
    private static class MyCallback implements SpeechSynthesizerCallback {
        private WeakReference<SpeechSynthesizer> synthesizerWeakReference;

        public void setSynthesizer(SpeechSynthesizer speechSynthesizer) {
            synthesizerWeakReference = new WeakReference<>(speechSynthesizer);
        }

        @Override
        public void onSynthesisStarted(String taskId, int statusCode) {
            Log.d(TAG, "OnSynthesisStarted " + taskId + ": " + String.valueOf(statusCode));
        }

        @Override
        public void onBinaryReceived(byte[] data, int statusCode) {
            // Data is dropped once closeVoice has run, because the player is then null and
            // isPlaying is false.
            if (audioPlayer != null && isPlaying) {
                Log.i(TAG, "binary received length: " + data.length);
                audioPlayer.setAudioData(data);
            }
        }

        @Override
        public void onMetaInfo(String trace, int statusCode) {
            Log.d(TAG, "onMetaInfo " + trace + ": " + String.valueOf(statusCode));
        }

        @Override
        public void onSynthesisCompleted(final String taskId, int statusCode) {
            Log.d(TAG, "OnSynthesisCompleted " + taskId + ": " + String.valueOf(statusCode));
            // If chunks remain, the next is fetched only while the reading is active. For the last
            // chunk, the synthesizer is stopped and the player is marked complete, so its thread
            // exits once the queue is empty.
            if (msgList.size() > 0) {
                if (audioPlayer != null && isPlaying)
                    getToaken(msgList.get(0));
            } else {
                if (synthesizerWeakReference != null && synthesizerWeakReference.get() != null) {
                    synthesizerWeakReference.get().stop();
                }
                if (audioPlayer != null) {
                    audioPlayer.isonSynthesisCompleted = true;
                }
            }
        }

        @Override
        public void onTaskFailed(String trace, int statusCode) {
            Log.d(TAG, "OnTaskFailed " + trace + ": " + String.valueOf(statusCode));
            if (synthesizerWeakReference != null && synthesizerWeakReference.get() != null) {
                synthesizerWeakReference.get().stop();
            }
            closeVoice();
        }

        @Override
        public void onChannelClosed(String trace, int statusCode) {
            Log.d(TAG, "OnChannelClosed " + trace + ": " + String.valueOf(statusCode));
        }
    }

    /**
     * Only playback pauses; synthesis goes on and new audio keeps being queued for resumeSpeaking.
     */
    public void pauseSpeaking() {
        Log.d(TAG, "cancel pressed");
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public void resumeSpeaking() {
        if (speechSynthesizer != null) {
            audioPlayer.resume();
        }
    }

    /**
     * Cancels the synthesizer and marks the player complete before stopping it. isPlaying is
     * cleared so late callbacks neither queue audio nor request the next chunk. Clearing msgList
     * lets the next start() split fresh text.
     */
    public static void closeVoice() {
        if (callback != null) {
            callback = null;
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
            speechSynthesizer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.isonSynthesisCompleted = true;
            isPlaying = false;
            audioPlayer.stop();
            audioPlayer = null;
        }
        if (msgList != null)
            msgList.clear();
        Log.i(TAG, "-----------------closeVoice------------------ ");
    }

}
