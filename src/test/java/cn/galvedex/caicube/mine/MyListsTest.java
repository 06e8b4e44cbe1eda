package cn.galvedex.caicube.mine;

import static cn.galvedex.caicube.AppRun.api;
import static cn.galvedex.caicube.AppRun.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.FavObject;
import cn.galvedex.caicube.bean.JiFenMingXi;
import cn.galvedex.caicube.bean.MyCommentInfo;
import cn.galvedex.caicube.bean.NoticePushBean;
import cn.galvedex.caicube.mvp.activity.IntegralDetailActivity;
import cn.galvedex.caicube.mvp.activity.MyCommentListActivity;
import cn.galvedex.caicube.mvp.activity.MyFavoriteActivity;
import cn.galvedex.caicube.mvp.activity.MyMsgActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mine → favourites, browse history, my comments, my messages, points: the user's lists kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** Opens a Mine row and waits until the list screen it starts shows rows (or its empty view). */
    private static Activity openRow(AppRun run, int row, Class<? extends Activity> screen, int listId) throws Exception {
        Mine.open(run).findViewById(row).performClick();
        Activity activity = run.follow();
        assertEquals(screen, activity.getClass());
        RecyclerView list = activity.findViewById(listId);
        run.until(() -> list.getAdapter().getItemCount() > 0, 5000);
        return activity;
    }

    private static FavObject.DatasBean[] savedFavourites() {
        return api().myFavList(json("{\"pno\":1,\"psize\":100}")).blockingFirst().getData().getItems()
                .toArray(new FavObject.DatasBean[0]);
    }

    /** Long-presses a row and picks "删除" in the dialog the screen shows. */
    private static void deleteRow(RecyclerView list, int position) {
        Views.row(list, position).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /** Favourites page by 10 with load more and refresh; a tap opens the article, a long press deletes. */
    @Test
    public void favourites() throws Exception {
        AppRun.login("13910000011");
        for (int artid = 101; artid <= 112; artid++) {
            String body = "{\"artid\":" + artid + ",\"qtype\":0}";
            api().addFav(json(body)).blockingFirst();
        }
        FavObject.DatasBean[] saved = savedFavourites();
        AppRun run = new AppRun();
        Activity screen = openRow(run, R.id.rl_fav, MyFavoriteActivity.class, R.id.my_fav_recyclerView);
        RecyclerView list = screen.findViewById(R.id.my_fav_recyclerView);
        assertEquals("我的收藏", Views.text(screen, R.id.txt_title));
        assertNotNull(Views.text(Views.row(list, 0), saved[0].getTitle()));
        assertEquals(10 + 1, list.getAdapter().getItemCount());   // first page and the load-more footer

        Views.row(list, 10);   // scrolled to the footer: the next page comes
        run.until(() -> list.getAdapter().getItemCount() >= 12 + 1, 5000);
        assertNotNull(Views.text(Views.row(list, 11), saved[11].getTitle()));
        // pulled down at the top, once no page is loading (the screen allows no pull before)
        Views.row(list, 0);
        shadowOf(Looper.getMainLooper()).idle();   // a page asked for by the footer goes out
        SwipeRefreshLayout pull = screen.findViewById(R.id.refresh_favorite);
        run.until(pull::isEnabled, 5000);
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        run.until(() -> list.getAdapter().getItemCount() == 11, 5000);

        deleteRow(list, 0);
        run.until(() -> savedFavourites().length == 11, 5000);
        assertEquals(saved[1].getArtid(), savedFavourites()[0].getArtid());
        run.until(() -> Views.text(Views.row(list, 0), saved[1].getTitle()) != null, 5000);

        Views.row(list, 0).performClick();
        Intent article = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(saved[1].getArtid(), article.getIntExtra("recid", -1));
    }

    /** An article read while logged in is in the browse history; a long press deletes it. */
    @Test
    public void browseHistory() throws Exception {
        AppRun.login("13910000012");
        // the backend records a read when the article screen asks for the article's state (NewsDetailTest)
        api().getArtMsg(json("{\"artid\":105,\"qtype\":0}")).blockingFirst();
        AppRun run = new AppRun();
        Activity screen = openRow(run, R.id.rl_history, MyFavoriteActivity.class, R.id.my_fav_recyclerView);
        RecyclerView list = screen.findViewById(R.id.my_fav_recyclerView);
        assertEquals("浏览历史", Views.text(screen, R.id.txt_title));
        FavObject.DatasBean seen = api().myBrowlist(json("{\"pno\":1,\"psize\":10}")).blockingFirst().getData().getItems().get(0);
        assertEquals(105, seen.getArtid());
        assertNotNull(Views.text(Views.row(list, 0), seen.getTitle()));

        deleteRow(list, 0);
        run.until(() -> Views.text(Views.laidOut(list), "暂无数据") != null, 5000);
        assertTrue(api().myBrowlist(json("{\"pno\":1,\"psize\":10}")).blockingFirst().getData().getItems().isEmpty());
    }

    private static List<MyCommentInfo.DateBean> savedComments() {
        return api().getMyList(json("{\"pno\":1,\"psize\":10}")).blockingFirst().getData().getItems();
    }

    /** My comments with their article; "[原文]" opens the article, the delete button asks and deletes. */
    @Test
    public void myComments() throws Exception {
        AppRun.login("13910000013");
        api().addComments(json("{\"artid\":101,\"qtype\":0,\"pid\":0,\"content\":\"第一条评论\"}")).blockingFirst();
        api().addComments(json("{\"artid\":103,\"qtype\":0,\"pid\":0,\"content\":\"第二条评论\"}")).blockingFirst();
        AppRun run = new AppRun();
        Activity screen = openRow(run, R.id.rl_publish, MyCommentListActivity.class, R.id.comment_recycle);
        RecyclerView list = screen.findViewById(R.id.comment_recycle);
        MyCommentInfo.DateBean newest = savedComments().get(0);
        View row = Views.row(list, 0);
        assertNotNull(Views.text(row, "第二条评论"));
        assertNotNull(Views.text(row, "[原文]" + newest.getArticle().getTitle()));

        Views.row(list, 0).findViewById(R.id.newstitle).performClick();
        Intent article = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(103, article.getIntExtra("recid", -1));

        Views.row(list, 0).findViewById(R.id.del_comment).performClick();
        run.run(200);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run.until(() -> savedComments().size() == 1, 5000);
        assertEquals("第一条评论", savedComments().get(0).getContent());
        run.until(() -> Views.text(Views.laidOut(list), "第二条评论") == null && Views.text(list, "第一条评论") != null, 5000);
    }

    private static List<NoticePushBean.DatasBean> messages() {
        return api().myMsgLIst(json("{\"pno\":1,\"psize\":10}")).blockingFirst().getData().getItems();
    }

    /** My messages; a tap opens the article the message is about, a long press deletes the message. */
    @Test
    public void myMessages() throws Exception {
        AppRun.login("13910000014");
        List<NoticePushBean.DatasBean> sent = messages();
        AppRun run = new AppRun();
        Activity screen = openRow(run, R.id.rl_msg, MyMsgActivity.class, R.id.my_msg_recyclerView);
        RecyclerView list = screen.findViewById(R.id.my_msg_recyclerView);
        assertEquals(sent.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < sent.size(); i++) assertNotNull(Views.text(Views.row(list, i), sent.get(i).getTitle()));

        for (int i = 0; i < sent.size(); i++) {
            Views.row(list, i).performClick();
            Intent article = AppRun.asked();
            assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
            assertEquals(sent.get(i).getArtid(), article.getIntExtra("recid", -1));
        }

        deleteRow(list, 0);
        run.until(() -> messages().size() == sent.size() - 1, 5000);
        assertEquals(sent.get(1).getRecid(), messages().get(0).getRecid());
        run.until(() -> Views.text(Views.laidOut(list), sent.get(0).getTitle()) == null, 5000);
        assertEquals(sent.size() - 1, list.getAdapter().getItemCount());
    }

    /** Points: total, level and the backend's score records (the rules page: WebPagesTest). */
    @Test
    public void points() throws Exception {
        AppRun.login("13910000015");
        api().userSign().blockingFirst();
        JiFenMingXi kept = api().getJifenMingxi(json("{\"pno\":1,\"psize\":10}")).blockingFirst().getData();
        AppRun run = new AppRun();
        Activity screen = openRow(run, R.id.rl_user_grade, IntegralDetailActivity.class, R.id.my_fav_recyclerView);
        RecyclerView list = screen.findViewById(R.id.my_fav_recyclerView);
        assertEquals(String.valueOf(kept.getAllscore()), Views.text(screen, R.id.tv_integradl_total));
        assertEquals("1", Views.text(screen, R.id.tv_integradl_level));
        View row = Views.row(list, 0);
        assertNotNull(Views.text(row, kept.getItems().get(0).getReason()));
        assertNotNull(Views.text(row, String.valueOf(kept.getItems().get(0).getScore())));
    }

    /** Offline the lists only say so; a session the backend has ended shows the backend's answer. */
    @Test
    public void listErrors() throws Exception {
        AppRun.login("13910000016");
        api().logout().blockingFirst();   // ended on the backend; the phone still holds the user
        AppRun run = new AppRun();
        Application app = RuntimeEnvironment.getApplication();
        run.start(MyFavoriteActivity.class, new Intent(app, MyFavoriteActivity.class).putExtra("type", 0));
        run.untilToast("请先登录");

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        run.start(MyMsgActivity.class, new Intent(app, MyMsgActivity.class));
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }
}
