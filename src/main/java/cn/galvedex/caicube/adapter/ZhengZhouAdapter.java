/*
 * Binds article items to a news row: the first company label, the first cover image, the title,
 * the formatted publish time and whether the voice button shows. Image loading uses the Context
 * passed to the constructor. Each view is set on every bind because holders are reused, except the
 * voice button for unknown qtype values.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.ArticleListBean;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.ParseException;
import java.util.List;

public class ZhengZhouAdapter extends BaseQuickAdapter<ArticleListBean.DataBean.ItemsBean.ItemDataBean, BaseViewHolder> {
    /**
     * Passed to GlideUtils when loading covers.
     */
    private Context context;

    public ZhengZhouAdapter(int layoutResId, List<ArticleListBean.DataBean.ItemsBean.ItemDataBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleListBean.DataBean.ItemsBean.ItemDataBean item) {
        RoundedImageView newsImage = helper.getView(R.id.iv_news);
        TextView tvTitle = helper.getView(R.id.tv_news_title);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvLable = helper.getView(R.id.tv_news_source);
        FontIconView fontIconView = helper.getView(R.id.btn_voice);
        List<String> covers = item.getCovers();//图片集合
        String title = item.getTitle();//标题
        List<ArticleListBean.DataBean.ItemsBean.ItemDataBean.CompanysBean> company = item.getCompanys();//标签集合
        // Only the first company's label is shown, and the label is hidden when the list is null
        // or empty.
        if (company != null && company.size() > 0) {
            tvLable.setVisibility(View.VISIBLE);
            tvLable.setText(company.get(0).getLabel());
        } else {
            tvLable.setVisibility(View.GONE);
        }
        // Only the first cover is loaded. With no covers the image view shows the placeholder.
        if (covers != null && covers.size() > 0) {
            GlideUtils.with(context, covers.get(0), newsImage);
        } else {
            newsImage.setImageResource(R.drawable.zhanwei_normal);
        }
        tvTitle.setText(title);
        // If parsing fails, the stack trace is printed and the time text is cleared.
        try {
            tvTime.setText(DateUtils.formatNewsTime(item.getPubtime()));
        } catch (ParseException e) {
            e.printStackTrace();
            tvTime.setText("");
        }
        // qtype 0 shows the voice button and 1 to 3 hide it. Any other value leaves the visibility
        // a recycled holder had from its previous item.
        int type = item.getQtype();
        switch (type) {
            case 0:
                fontIconView.setVisibility(View.VISIBLE);
                break;
            case 1:
                fontIconView.setVisibility(View.GONE);
                break;
            case 2:
                fontIconView.setVisibility(View.GONE);
                break;
            case 3:
                fontIconView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
