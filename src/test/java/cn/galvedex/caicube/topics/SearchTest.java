/*
 * Exercises SearchActivity through the keyboard action, the hot-word grid, the history chips and
 * refresh. It checks the result list, the hot-word and result panels that take turns showing, and
 * the stored history. The history is read straight from SPUtils under search_history, as keywords
 * each followed by a comma, oldest first: two searches give 企业,稳增长,. Searching again for a kept
 * keyword moves it to the end rather than adding it twice, and ll_his_delete empties the string.
 */
package cn.galvedex.caicube.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.galvedex.caicube.AppRun;
import cn.galvedex.caicube.R;
import cn.galvedex.caicube.Views;
import cn.galvedex.caicube.bean.SearchCommentObject;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.mvp.activity.SearchActivity;

import com.blankj.utilcode.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * News search: hot words, history, keyword search with paging and refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private final AppRun run = new AppRun();

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /**
     * Reads the stored keyword history, so the tests check what was saved and not only the chips
     * on screen.
     */
    private static String history() {
        return SPUtils.getInstance().getString("search_history");
    }

    /** From Home's search icon: keyword, pages, refresh, a result, hot word, history chip, clear history. */
    @Test
    public void searchNews() throws Exception {
        Activity main = run.main();
        // The search icon is tapped only once Home's channels have loaded, shown by the 专题 label.
        run.until(() -> Views.textIs(Ui.root(main), "专题") != null, 10000);
        Views.tap(main.findViewById(R.id.btn_search));
        // Search opens as a new activity, so run.front is polled until SearchActivity is on top.
        run.until(() -> run.front() instanceof SearchActivity, 5000);
        SearchActivity search = (SearchActivity) run.front();
        EditText box = search.findViewById(R.id.et_nickname);
        // Without channel extras the hint is the general one; emptyKeywordAndOffline shows the
        // channel form.
        assertEquals("输入您要搜索的内容", box.getHint().toString());
        GridView hot = search.findViewById(R.id.grid_hot);
        // Hot words arrive after the screen opens, so the grid is awaited before searching.
        run.until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0, 10000);

        // a keyword from the keyboard: ten a page, the next page on scrolling to the end
        box.setText("企业");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView rv = search.findViewById(R.id.search_recyclerView);
        run.until(() -> Views.items(rv).size() == 10, 10000);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot).getVisibility());
        // The keyword is saved as soon as it is searched, with its trailing comma.
        assertEquals("企业,", history());
        // Asking for row 10, one past the ten shown, reaches the end of the list; the next page
        // adds four more, 10 + 4 = 14.
        Views.row(rv, 10);
        run.until(() -> Views.items(rv).size() == 14, 10000);
        ((SwipeRefreshLayout.OnRefreshListener) search).onRefresh();
        // A refresh reloads page one alone, so the count drops from 14 back to 10.
        run.until(() -> Views.items(rv).size() == 10, 10000);

        // a result opens its article
        SearchCommentObject.DatasBean found = (SearchCommentObject.DatasBean) Views.items(rv).get(0);
        View first = Views.row(rv, 0);
        // The row shows the bean's own title; the tap then asks for NewsDetailActivity with that
        // bean's recid.
        assertNotNull(Views.textIs(first, found.getTitle()));
        first.performClick();
        Intent asked = AppRun.asked();
        assertEquals(NewsDetailActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(found.getRecid(), asked.getIntExtra("recid", 0));

        // clearing the box brings back hot words and history; a hot word searches
        Views.tap(search.findViewById(R.id.text_clear));
        // Clearing the box hides the results and brings the hot-word panel back.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_hot).getVisibility());
        run.run(50);
        // The hot word is looked up by value in the adapter rather than by a fixed position in the
        // grid.
        int word = 0;
        while (!"稳增长".equals(hot.getAdapter().getItem(word))) word++;
        hot.performItemClick(hot.getChildAt(word), word, word);
        // 稳增长 yields one result; the word fills the box and is appended after 企业 in the history.
        run.until(() -> Views.items(rv).size() == 1, 10000);
        assertEquals("稳增长", box.getText().toString());
        assertEquals("企业,稳增长,", history());

        // a history chip searches again and moves to the end
        Views.tap(search.findViewById(R.id.text_clear));
        ViewGroup chips = search.findViewById(R.id.mShowBtnLayout);
        // Tapping the 企业 chip searches it again and moves it from first to last: 企业,稳增长, becomes
        // 稳增长,企业,.
        Views.tap(Views.textIs(chips, "企业"));
        run.until(() -> Views.items(rv).size() == 10, 10000);
        assertEquals("稳增长,企业,", history());

        // Deleting the history removes every chip and leaves the stored string empty.
        Views.tap(search.findViewById(R.id.ll_his_delete));
        assertEquals(0, chips.getChildCount());
        assertEquals("", history());
    }

    /** A keyword that ends an earlier one ("增长" after "稳增长"): the history keeps both. */
    @Test
    public void historyKeepsBothKeywords() throws Exception {
        SearchActivity search = run.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        EditText box = search.findViewById(R.id.et_nickname);
        RecyclerView rv = search.findViewById(R.id.search_recyclerView);
        box.setText("稳增长");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        run.until(() -> Views.items(rv).size() == 1, 10000);
        box.setText("增长");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Checked right after the second action with no wait, so the keyword is saved on the
        // search action itself; 增长 is stored as its own entry although it ends 稳增长.
        assertEquals("稳增长,增长,", history());

        Views.tap(search.findViewById(R.id.text_clear));
        ViewGroup chips = search.findViewById(R.id.mShowBtnLayout);
        // Two chips, one for each stored keyword.
        assertEquals(2, chips.getChildCount());
        assertNotNull(Views.textIs(chips, "稳增长"));
        assertNotNull(Views.textIs(chips, "增长"));
    }

    /** From a channel list: an empty keyword sends nothing; offline only toasts, after keeping the history. */
    @Test
    public void emptyKeywordAndOffline() throws Exception {
        SearchActivity search = run.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class).putExtra("channelid", 29).putExtra("channelName", "投融库"));
        EditText box = search.findViewById(R.id.et_nickname);
        assertEquals("搜索投融库", box.getHint().toString());

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With the box empty, the search action leaves refresh disabled, shows no result panel and
        // saves no history.
        assertFalse(search.findViewById(R.id.refresh_favorite).isEnabled());
        assertEquals(View.GONE, search.findViewById(R.id.ll_result).getVisibility());
        assertEquals("", history());

        ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next search finds no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        box.setText("基金");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // The offline search only toasts, but the keyword is already saved and its chip comes
        // first in the layout.
        assertEquals("基金,", history());
        ViewGroup chips = search.findViewById(R.id.mShowBtnLayout);
        assertEquals("基金", ((TextView) chips.getChildAt(0)).getText().toString());
    }
}
