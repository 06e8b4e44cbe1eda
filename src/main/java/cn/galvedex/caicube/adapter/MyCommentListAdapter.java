/*
 * Binds the user's own comments into ada_comments_message rows, each with the comment text, the
 * source article title prefixed with "[原文]", a delete button and the comment time. Delete clicks
 * go through BaseQuickAdapter's child click mechanism. A click on the title is handled here and
 * opens the article, with the screen chosen by the article's qtype.
 */
package cn.galvedex.caicube.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.MyCommentInfo;
import cn.galvedex.caicube.mvp.activity.CommonDetailActivity;
import cn.galvedex.caicube.mvp.activity.NewsDetailActivity;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.util.List;

public class MyCommentListAdapter extends BaseQuickAdapter<MyCommentInfo.DateBean, BaseViewHolder> {
    public MyCommentListAdapter(List<MyCommentInfo.DateBean> data) {
        super(R.layout.ada_comments_message, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  final MyCommentInfo.DateBean item) {
        try {
            // The time is formatted last, so if formatNewsTime throws, only the time is cleared;
            // the content, title, delete button and title click listener are already set.
            helper.setText(R.id.tv_comment_content, item.getContent())
            .setText(R.id.newstitle, "[原文]" + item.getArticle().getTitle())
            .setGone(R.id.del_comment,true)
                    .addOnClickListener(R.id.del_comment);   // 点击删除评论
                    ((TextView) helper.getView(R.id.newstitle)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only qtype 0 (news detail) and 2 (topic detail) open a screen, and
                            // any other value does nothing on click.
                            switch (item.getArticle().getQtype()) {
                                case 0:
                                    // 跳转到新闻详情页
                                    mContext.startActivity(new Intent(mContext, NewsDetailActivity.class).putExtra("title", item.getArticle().getTitle()).putExtra("url", CommonUtils.getNewURL(item.getArticle().getNews_url())).putExtra("recid", item.getArticle().getRecid()).putExtra("type", item.getArticle().getQtype()));
                                    // NewsDetailActivity (标题,路劲,id,类型)
                                    break;
                                case 2:
                                    Intent intent = new Intent(mContext, CommonDetailActivity.class);
                                    intent.putExtra("recid", item.getArticle().getRecid());
                                    // page_extra makes CommonDetailActivity show its topic detail
                                    // page for this recid.
                                    intent.putExtra("page_extra", CommonDetailActivity.TOPIC_PAGE_DETAIL);
                                    mContext.startActivity(intent);
                                    break;
                            }
                        }
                    });
            helper.setText(R.id.tv_time, DateUtils.formatNewsTime(item.getCtime()));
        } catch (ParseException e) {
            helper.setText(R.id.tv_time, "");
            e.printStackTrace();
        }
    }
}
