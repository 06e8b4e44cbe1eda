package cn.galvedex.caicube.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** What the account tests share: the stand-in's view of a session, fresh phone numbers, typing. */
final class Backend {

    private static final Random RND = new Random();

    private Backend() {
    }

    /** member/info as the backend answers it for a token: {"code","info","data"}. */
    static JsonObject info(String token) throws Exception {
        Request request = new Request.Builder().url("https://api.newsapp.example/napi/member/info")
                .header("Access-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A phone number no other test uses. */
    static String mobile() {
        return "15" + (100000000 + RND.nextInt(900000000));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The host hands a finished screen's result back to the one that started it for a result. */
    static void deliver(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
