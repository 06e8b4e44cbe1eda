package cn.galvedex.caicube.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.galvedex.caicube.retrofit.CustomeGsonFactory;
import cn.galvedex.caicube.retrofit.RetrofitInterface;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * Answers in the backend's documented shapes (shared/spec/server-api.md) go through the app's
 * RetrofitInterface and CustomeGsonFactory, set up as RetrofitManager does, into the beans the
 * screens read. The HTTP layer is an interceptor that answers by path.
 */
public class ResponseShapesTest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, String> answers = new HashMap<>();
    private String lastPath;
    private RetrofitInterface service;

    @Before
    public void setUp() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            lastPath = chain.request().url().encodedPath();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(JSON, answers.get(lastPath))).build();
        }).build();
        Gson gson = new GsonBuilder().serializeNulls().create();
        service = new Retrofit.Builder().baseUrl("https://api.newsapp.example/napi/")
                .addConverterFactory(CustomeGsonFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(client).build().create(RetrofitInterface.class);
    }

    private static RequestBody body(String json) {
        return RequestBody.create(JSON, json);
    }

    @Test
    public void articleFeedParsesIntoGroupsOfNewsCards() {
        answers.put("/napi/news/article/list", "{\"code\":0,\"info\":\"\",\"data\":{\"items\":[{\"itemType\":2,"
                + "\"itemTitle\":null,\"itemMore\":-1,\"itemData\":[{\"recid\":41,\"qtype\":0,\"title\":\"t\","
                + "\"covers\":[\"https://x/a.jpg\"],\"companys\":[{\"key\":3,\"label\":\"L\"}],"
                + "\"videos\":[{\"srcurl\":\"https://x/v.mp4\",\"poster\":\"p\",\"duration\":30}]}]}]}}");
        BaseGenericResult<ArticleNews> result = service.getNewCaiWenNewsIndex(body("{}")).blockingFirst();

        assertEquals(0, result.getCode());
        ArticleItem group = result.getData().getItems().get(0);
        assertEquals(2, group.getItemType());
        assertEquals(-1, group.getItemMore());
        NewsBean card = group.getItemData().get(0);
        assertEquals(41, card.getRecid());
        assertEquals("L", ((NewsBean.Company) card.getCompanys().get(0)).getLabel());
        assertEquals(30, ((VideoBean) card.getVideos().get(0)).getDuration());
    }

    @Test
    public void articleStateAndPraiseGoToTheirPaths() {
        answers.put("/napi/news/article/detail", "{\"code\":0,\"info\":\"\",\"data\":{\"content\":\"正文\","
                + "\"favorite\":0,\"praise\":7,\"statistics\":{\"praise\":3,\"discuss\":2}}}");
        ArtMsg artMsg = service.getArtMsg(body("{\"artid\":41,\"qtype\":0}")).blockingFirst().getData();
        assertEquals(7, artMsg.getPraise());
        assertEquals(0, artMsg.getFavorite());
        assertEquals(2, artMsg.getStatistics().getDiscuss());

        answers.put("/napi/member/praise/dele", "{\"code\":0,\"info\":\"已取消\",\"data\":null}");
        BaseGenericResult result = service.delPride(body("{\"recid\":7}")).blockingFirst();
        assertEquals("/napi/member/praise/dele", lastPath);
        assertEquals(0, result.getCode());
    }

    @Test
    public void errorAnswerKeepsCodeAndInfoForTheScreen() {
        answers.put("/napi/member/login", "{\"code\":1,\"info\":\"验证码错误\",\"data\":{}}");
        BaseGenericResult<LoginObject> result = service.login(body("{}")).blockingFirst();
        assertEquals(1, result.getCode());
        assertEquals("验证码错误", result.getInfo());
        assertEquals(0, result.getData().getRecid());
    }

    @Test
    public void uploadAnswerHasResultNotData() {
        answers.put("/napi/upload", "{\"code\":0,\"result\":{\"imgUrl\":\"https://x/avatar.jpg\"}}");
        MultipartBody.Part part = MultipartBody.Part.createFormData("icon", "a.jpg", RequestBody.create(JSON, "x"));
        IconUploadBean upload = service.updateAvatar(part).blockingFirst();
        assertEquals(0, upload.getCode());
        assertEquals("https://x/avatar.jpg", upload.getResult().getImgUrl());
    }

    @Test
    public void vipReportPageUsesCode200AndContentBlock() {
        // The VIP screens parse the OkGo body string with plain Gson.
        ReportPageBean page = new Gson().fromJson("{\"code\":200,\"info\":\"\",\"data\":{\"total\":1,\"data\":[{"
                + "\"id\":9,\"content_type\":1,\"is_collect\":false,\"content\":{\"images\":[{\"image_url\":\"u\","
                + "\"height\":120}]},\"share\":{\"title\":\"s\"},\"annotations\":[{\"nick_name\":\"n\"}]}]}}",
                ReportPageBean.class);
        assertEquals(200, page.getCode());
        ReportPageBean.DataBeanX.DataBean report = page.getData().getData().get(0);
        assertEquals(9, report.getId());
        assertFalse(report.isIs_collect());
        assertEquals(120, report.getContent().getImages().get(0).getHeight());
        assertEquals("s", report.getShare().getTitle());
        assertEquals("n", report.getAnnotations().get(0).getNick_name());

        ReportDetailBean detail = new Gson().fromJson("{\"code\":200,\"data\":{\"is_collect\":true,"
                + "\"detail\":{\"name\":\"r.pdf\",\"document_type\":1}}}", ReportDetailBean.class);
        assertTrue(detail.getData().isIs_collect());
        assertEquals("r.pdf", detail.getData().getDetail().getName());
    }
}
