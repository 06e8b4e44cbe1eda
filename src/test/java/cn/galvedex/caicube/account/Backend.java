package cn.galvedex.caicube.account;

import android.app.Activity;
import android.widget.TextView;

import cn.galvedex.caicube.AppRun;

import com.google.gson.JsonObject;

import java.util.Random;

/** What the account tests share: the stand-in's view of a session, fresh phone numbers, typing. */
final class Backend {

    private static final Random RND = new Random();

    private Backend() {
    }

    /** member/info as the backend answers it for a token: {"code","info","data"}. */
    static JsonObject info(String token) throws Exception {
        return AppRun.ask("https://api.newsapp.example/napi/member/info", token, "{}");
    }

    /** A phone number no other test uses. */
    static String mobile() {
        return "15" + (100000000 + RND.nextInt(900000000));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
