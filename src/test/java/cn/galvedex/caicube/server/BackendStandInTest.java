package cn.galvedex.caicube.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cn.galvedex.caicube.AppRun;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;

/**
 * The test JVM reaches the backend stand-in under the app's own host names (hosts file and trust store
 * from the pom): requests in the app's form (its paths, headers and JSON bodies) get answers computed from
 * the request and the stand-in's state. The SMS code is read from the stand-in's log, as a user would.
 */
public class BackendStandInTest {

    private static final String NAPI = "https://api.newsapp.example/napi/";
    private final OkHttpClient client = new OkHttpClient();

    private JsonObject post(String path, String json, String token) throws Exception {
        Request request = new Request.Builder().url(NAPI + path)
                .header("User-Agent", ";dhclfApp")
                .header("Client-Info", "andApp_3.1.2")
                .header("Access-Token", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void smsLoginThenFavouriteChangesWhatTheUserGetsBack() throws Exception {
        String mobile = "138" + (10000000 + new Random().nextInt(90000000));
        assertEquals(0, post("tools/sendsms", "{\"mobile\":\"" + mobile + "\",\"scene\":\"login\"}", "").get("code").getAsInt());
        String code = AppRun.smsCode(mobile);
        String wrong = code.equals("000000") ? "111111" : "000000";

        JsonObject failed = post("member/login", "{\"mobile\":\"" + mobile + "\",\"smscode\":\"" + wrong + "\"}", "");
        assertNotEquals(0, failed.get("code").getAsInt());
        assertTrue(failed.get("data").isJsonObject());   // the app shows "登录失败:"+info only then
        JsonObject login = post("member/login", "{\"mobile\":\"" + mobile + "\",\"smscode\":\"" + code + "\"}", "");
        assertEquals(0, login.get("code").getAsInt());
        String token = login.getAsJsonObject("data").get("identity").getAsString();
        assertFalse(token.isEmpty());
        // the code is used up
        assertNotEquals(0, post("member/login", "{\"mobile\":\"" + mobile + "\",\"smscode\":\"" + code + "\"}", "").get("code").getAsInt());

        JsonObject me = post("member/info", "", token).getAsJsonObject("data");
        assertEquals(mobile, me.get("mobile").getAsString());
        assertEquals(401, post("member/info", "", "no-such-token").get("code").getAsInt());

        int fav = post("member/favorite/add", "{\"artid\":103,\"qtype\":0}", token).getAsJsonObject("data").get("recid").getAsInt();
        assertEquals(fav, post("news/article/detail", "{\"artid\":103,\"qtype\":0}", token).getAsJsonObject("data").get("favorite").getAsInt());
        JsonArray items = post("member/favorite/list", "{\"pno\":1,\"psize\":10}", token).getAsJsonObject("data").getAsJsonArray("items");
        assertEquals(1, items.size());
        assertEquals(103, items.get(0).getAsJsonObject().get("artid").getAsInt());
        assertEquals(fav, items.get(0).getAsJsonObject().get("recid").getAsInt());

        assertEquals(0, post("member/favorite/dele", "{\"recid\":" + fav + "}", token).get("code").getAsInt());
        assertEquals(0, post("member/favorite/list", "{\"pno\":1,\"psize\":10}", token).getAsJsonObject("data").getAsJsonArray("items").size());
        assertEquals(0, post("news/article/detail", "{\"artid\":103,\"qtype\":0}", token).getAsJsonObject("data").get("favorite").getAsInt());
    }

    @Test
    public void everyAppHostIsServed() throws Exception {
        for (String url : List.of("https://app.newsapp.example/napi/vip/v1/user/region/getregion?lat=&lng=",
                "https://app.newsportal.example/napi/vip/v1/user/region/getregion?lat=34.62&lng=112.45",
                "https://app.example/nweb/res/app/img/wxshare.png", "https://app.vendor.example/nweb/res/app/img/wxshare.png",
                "https://share.example/nweb/res/app/img/wxshare.png", "https://app.sharehost.example/nweb/res/app/img/wxshare.png",
                "https://att.newsportal.example/p/200429/f003ef9c2c8258e6d37f45b8798a3199", "http://m.map.partner.example/clf")) {
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(url, 200, response.code());
                if (url.contains("getregion")) {
                    String name = JsonParser.parseString(response.body().string()).getAsJsonObject()
                            .getAsJsonObject("data").get("name").getAsString();
                    assertEquals(url.contains("112.45") ? "洛阳" : "郑州", name);   // nearest city, default without a location
                }
            }
        }
    }
}
