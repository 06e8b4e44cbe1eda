/*
 * Shows a list of news entries, all in one row layout, through a multi-item adapter. The
 * constructor registers type 4 with the row layout, and getDefItemViewType returns that type for
 * every position. For each row, convert first colours and fills the title, time and source label,
 * then sizes the thumbnail and loads the first picture. When source is 1, the source label shows
 * the entry's financial-type tag instead of its channel.
 */
package cn.galvedex.caicube.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.WealthNews;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 此类用于:财富新闻适配器
 */
public class WealthNewsAdapter extends BaseMultiItemQuickAdapter<WealthNews.NewsListBean, BaseViewHolder> {

    public static final int TYPE_INVALID = -1;//无效状态值
    private static final int TYPE_4 = 4;//1张图片

    /**
     * Only the value 1 changes binding: the source label then follows getFinancialType() instead
     * of the channel.
     */
    private int source;//来源 1 为找投资模式

    public WealthNewsAdapter(List<WealthNews.NewsListBean> data, int source) {
        super(data);
        this.source = source;
        // Every row is created from this layout, because getDefItemViewType returns TYPE_4 for
        // every position.
        addItemType(TYPE_4, R.layout.wealth_news_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, WealthNews.NewsListBean item) {
        setDefaultValut(helper, item);
        ImageView iv_news = helper.getView(R.id.iv_news);
        setDefaultOneImg(iv_news, item);
    }

    /**
     * The title colour is chosen in a fixed order: a read entry is grey even when flagged red, an
     * unread red entry is red, and any other entry is dark grey.
     */
    private void setDefaultValut(BaseViewHolder helper, WealthNews.NewsListBean item) {
        //        是否已读
        if (item.getIsRead() == 1) {
            helper.setTextColor(R.id.tv_news_title, ContextCompat.getColor(mContext, R.color.color_777777));
        } else {
            //            是否标红
            if (item.getRed() == 1) {
                helper.setTextColor(R.id.tv_news_title, ContextCompat.getColor(mContext, R.color.red));
            } else {
                helper.setTextColor(R.id.tv_news_title, ContextCompat.getColor(mContext, R.color.color_FF333333));
            }
        }
        helper.setText(R.id.tv_news_title, item.getTitle())//标题
                .setText(R.id.tv_time, DateUtils.formatNewsTime(item.getTime()));//时间
        // setGone(id, false) hides the label and true shows it; both branches set it because rows
        // are recycled.
        if (CommonUtils.isEmpty(item.getChannel())) {
            helper.setGone(R.id.tv_news_source, false);
        } else {
            helper.setText(R.id.tv_news_source, item.getChannel())
                    .setGone(R.id.tv_news_source, true);//来源
        }
        //找投资模式下应该展示该新闻属于项目/资金/空
        if (source == 1) {
            // Type 0 hides the label, 1 shows "找项目" and 2 shows "找资金", overriding the channel
            // label set above.
            if (item.getFinancialType() != 0) {
                helper.setGone(R.id.tv_news_source, true);
                if (item.getFinancialType() == 1) {
                    helper.setText(R.id.tv_news_source, "找项目");
                } else if (item.getFinancialType() == 2) {
                    helper.setText(R.id.tv_news_source, "找资金");
                }
            } else {
                helper.setGone(R.id.tv_news_source, false);
            }
        }

    }

    //    默认只展示一张图片
    private void setDefaultOneImg(ImageView imageView, WealthNews.NewsListBean item) {
        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Three thumbnails fit the screen width minus 42dp, with an 8:11 aspect ratio. For
        // example, on a 1080px-wide screen where 42dp is 126px, the width is (1080-126)/3 = 318
        // and the height is 8*318/11 = 231. Multiplying before dividing keeps the integer rounding
        // small.
        imgLayoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(42)) / 3;
        imgLayoutParams.height = 8 * imgLayoutParams.width / 11;
        imageView.setLayoutParams(imgLayoutParams);
        // Only the first picture is used; a null or empty picture list hides the image.
        if (item.getPics() != null && item.getPics().size() >= 1) {
            String url = item.getPics().get(0);
            if (!url.equals("imgs/newsImg")) {
                GlideUtils.with(mContext, url, R.drawable.zhanwei, imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {//新闻从专业板块来的虚图，就不显示了
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * The data items' own types are ignored, so every position maps to the single registered
     * layout.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return TYPE_4;
    }
}
