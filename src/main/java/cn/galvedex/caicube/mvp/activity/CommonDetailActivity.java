/*
 * Hosts a single CommonNewsFragment whose data source and header are chosen by an integer page
 * type in the launching Intent. initViewsAndEvents reads PAGE_EXTRA, builds the matching data
 * loader from the record id, title or topic subject and module extras, and pairs it with a header
 * helper. It then swaps the fragment into R.id.container. The activity's only state is that
 * fragment, which does the loading and display.
 */
package cn.galvedex.caicube.mvp.activity;

import android.os.Bundle;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.factory.header.EnterpriseDetailHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterpriseDetailMoreHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterpriseInvestDetailHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.EnterprisePageSearchHeaderHelperHelper;
import cn.galvedex.caicube.factory.header.TopicDetailHeaderHelperHelper;
import cn.galvedex.caicube.listener.BackHandleInterface;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.mvp.data.EnterpriseInvestDetailDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageDetailDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageDetailMoreDataLoader;
import cn.galvedex.caicube.mvp.data.EnterprisePageSearchDataLoader;
import cn.galvedex.caicube.mvp.data.TopicModulePageDataLoader;
import cn.galvedex.caicube.mvp.data.TopicPageDetailDataLoader;
import cn.galvedex.caicube.mvp.fragment.CommonNewsFragment;
import cn.galvedex.caicube.mvp.fragment.base.BaseFragment;
import cn.galvedex.caicube.utils.StatusBarUtils2;

/**
 * 公共详情页
 * 比如专题详情页，企业详情页
 */

public class CommonDetailActivity extends BaseActivity implements BackHandleInterface {
    /**
     * Intent keys read in initViewsAndEvents: the page type goes under PAGE_EXTRA, a numeric
     * record id under RECID_EXTRA and display text under PAGE_TITLE_EXTRA.
     */
    public static final String PAGE_EXTRA = "page_extra";
    public static final String RECID_EXTRA = "recid";
    public static final String PAGE_TITLE_EXTRA = "page_title_extra";
    /**
     * Page type codes compared against PAGE_EXTRA; each selects one loader and header pairing in
     * initViewsAndEvents.
     */
    public static final int TOPIC_PAGE_DETAIL = 1;
    public static final int ENTERPRISE_PAGE_DETAIL = 2;
    public static final int ENTERPRISE_MORE_PAGE_DETAIL = 3;
    public static final int ENTERPRISE_INVEST_PAGE_DETAIL = 4;
    public static final int TOPIC_MODULE_PAGE_DETAIL = 5;
    public static final int ENTERPRISE_SEARCH_PAGE = 6;


    /**
     * Built in initViewsAndEvents from the selected loader and header, then placed into
     * R.id.container.
     */
    private CommonNewsFragment commonNewsFragment;

    @Override
    public void onSelectedFragment(BaseFragment baseFragment) {


    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_topic_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        // When the extra is absent the page falls back to TOPIC_PAGE_DETAIL, and a missing record
        // id reaches the loader as -1.
        int type = getIntent().getIntExtra(PAGE_EXTRA, TOPIC_PAGE_DETAIL);
        if (type == TOPIC_PAGE_DETAIL) {
            TopicPageDetailDataLoader loader = new TopicPageDetailDataLoader(getApplicationContext(),
                    getIntent().getIntExtra(RECID_EXTRA, -1));
            // The third argument is true for every page type except ENTERPRISE_SEARCH_PAGE, which
            // passes false.
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new TopicDetailHeaderHelperHelper(CommonDetailActivity.this), true);
        } else if (type == ENTERPRISE_PAGE_DETAIL) {
            // This loader is given only the context; no record id or title from the Intent reaches
            // it.
            EnterprisePageDetailDataLoader loader = new EnterprisePageDetailDataLoader(getApplicationContext());
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new EnterpriseDetailHeaderHelperHelper(CommonDetailActivity.this,
                            getIntent().getStringExtra(PAGE_TITLE_EXTRA)), true);
        } else if (type == ENTERPRISE_MORE_PAGE_DETAIL) {
            // The title extra is read twice: once for this loader and once for the header helper
            // below.
            EnterprisePageDetailMoreDataLoader loader = new EnterprisePageDetailMoreDataLoader(
                    getApplicationContext(), getIntent().getIntExtra(RECID_EXTRA, -1),
                    getIntent().getStringExtra(PAGE_TITLE_EXTRA));
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new EnterpriseDetailMoreHeaderHelperHelper(CommonDetailActivity.this,
                            getIntent().getStringExtra(PAGE_TITLE_EXTRA)), true);
        } else if (type == ENTERPRISE_INVEST_PAGE_DETAIL) {
            EnterpriseInvestDetailDataLoader loader = new EnterpriseInvestDetailDataLoader(
                    getApplicationContext(), getIntent().getIntExtra(RECID_EXTRA, -1));
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new EnterpriseInvestDetailHeaderHelperHelper(CommonDetailActivity.this,
                            getIntent().getStringExtra(PAGE_TITLE_EXTRA)), true);
        } else if (type == ENTERPRISE_SEARCH_PAGE) {
            EnterprisePageSearchDataLoader loader = new EnterprisePageSearchDataLoader(getApplicationContext());
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new EnterprisePageSearchHeaderHelperHelper(CommonDetailActivity.this,
                            getIntent().getStringExtra(PAGE_TITLE_EXTRA)), false);
        } else if (type == TOPIC_MODULE_PAGE_DETAIL) {
            // The subject and module ids come from the literal keys "page_topic_subjectid" and
            // "page_topic_moduleid" rather than the constants above; each defaults to -1.
            TopicModulePageDataLoader loader = new TopicModulePageDataLoader(
                    getApplicationContext(), getIntent().getIntExtra("page_topic_subjectid", -1),
                    getIntent().getIntExtra("page_topic_moduleid", -1));
            commonNewsFragment = CommonNewsFragment.newInstance(loader,
                    new EnterpriseInvestDetailHeaderHelperHelper(CommonDetailActivity.this,
                            getIntent().getStringExtra(PAGE_TITLE_EXTRA)), true);
        }


        // replace() rather than add() keeps exactly one fragment in the container; commit()
        // schedules the transaction instead of running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, commonNewsFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
