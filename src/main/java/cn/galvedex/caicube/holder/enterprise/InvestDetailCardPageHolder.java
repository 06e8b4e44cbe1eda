/*
 * Binds an invest detail card from a CommunityNews.CommunityInvestDetailBean: its title, formatted
 * publish time and first cover image. The whole item and the voice button only show short toasts
 * when clicked. Its divider is hidden when the card is the last entry of the CommonNewsAdapter.
 */
package cn.galvedex.caicube.holder.enterprise;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.adapter.CommonNewsAdapter;
import cn.galvedex.caicube.bean.CommunityNews;
import cn.galvedex.caicube.holder.IBaseCommonHolder;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.widget.FontIconView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class InvestDetailCardPageHolder implements IBaseCommonHolder<CommunityNews.CommunityInvestDetailBean> {
    @Override
    public void convert(final BaseViewHolder helper, RecyclerView rv, final CommunityNews.CommunityInvestDetailBean item) {
        // A click shows a toast with the item's title and navigates nowhere.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort(helper.itemView.getContext(), "item 点击 " + item.getTitle());
            }
        });

        // SingelImage only groups the four looked-up views for this bind and is not kept
        // afterwards.
        SingelImage singelImage = new SingelImage();
        singelImage.ivNews = (ImageView) helper.getView(R.id.iv_news);
        singelImage.tvNewsTitle = (TextView) helper.getView(R.id.tv_news_title);
        singelImage.tvTime = (TextView) helper.getView(R.id.tv_time);
        singelImage.btnVoice = (FontIconView) helper.getView(R.id.btn_voice);
        // An exception while binding the text or cover is printed and swallowed, and the divider
        // logic after the block still runs.
        try {
            singelImage.tvNewsTitle.setText(item.getTitle());
            singelImage.tvTime.setText(DateUtils.formatNewsTime(item.getPubtime()));
            singelImage.btnVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort(helper.itemView.getContext(),"点击收听");
                }
            });
            List<String> covers = item.getCovers();
            // The cover loads only when the first entry is non-null and non-empty; otherwise the
            // image view is left as it is.
            if (covers!=null&& covers.size()>0 && covers.get(0)!=null && !covers.get(0).equals(""))
            {
                GlideUtils.with(helper.itemView.getContext(), covers.get(0), R.drawable.zhanwei, singelImage.ivNews);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, with 5 items in the adapter only position 4 hides view_divider; the cast
        // needs the RecyclerView's adapter to be a CommonNewsAdapter.
        if (helper.getAdapterPosition() == ((CommonNewsAdapter) rv.getAdapter()).getData().size() - 1) {
            helper.setVisible(R.id.view_divider, false);
        } else {
            helper.setVisible(R.id.view_divider, true);
        }

    }

    @Override
    public int getItemLayout() {
        return R.layout.item_invest_detail_card;
    }

    public class SingelImage {
        ImageView ivNews;
        TextView tvNewsTitle;
        TextView tvTime;
        FontIconView btnVoice;
    }
}
