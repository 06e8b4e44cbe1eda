/*
 * Binds one Pinglun.DatasBean comment into a comment_item_layout row of an EasyRecyclerView list.
 * It fills the username, time, content, formatted like count, avatar and a like icon reflecting
 * the comment's status. Child views are looked up once in the constructor with BaseViewHolder's $
 * and reused on every setData call.
 */
package cn.galvedex.caicube.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.Pinglun;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.ToastUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：问题详情中评论的ViewHolder
 */

public class EditQueDetailCommentHolder extends BaseViewHolder<Pinglun.DatasBean> {

    private CircleImageView ivAvater;    //头像
    private TextView tvCommentUsername;    //昵称
    private TextView tvTime;            //时间
    private TextView tvZanCount;        //点赞数量
    private TextView tvCommentContent; //评论内容
    private ImageView ivIconZan;        //点赞Icon
    private final LinearLayout ll_dianzan;


    public EditQueDetailCommentHolder(ViewGroup parent) {
        super(parent, R.layout.comment_item_layout);
        ivAvater = $(R.id.iv_comment_avater);
        tvCommentUsername = $(R.id.tv_comment_username);
        tvTime = $(R.id.tv_time);
        tvZanCount = $(R.id.tv_zan_count);
        tvCommentContent = $(R.id.tv_comment_content);
        ivIconZan = $(R.id.iv_icon_zan);
        ll_dianzan = $(R.id.ll_dianzan);

    }

    @Override
    public void setData(final Pinglun.DatasBean data) {
        super.setData(data);
        tvCommentUsername.setText(data.getUsername());
        tvTime.setText(data.getCreateTime());
        tvCommentContent.setText(data.getContent());
        // num is turned into a String before CommonUtils.formatNum formats it for display.
        tvZanCount.setText(CommonUtils.formatNum(data.getNum() + ""));

       /* 头像*/
        GlideUtils.with(getContext(), !CommonUtils.isEmpty(data.getIconUrl())
                ? data.getIconUrl() : "", R.drawable.pic_touxiang_l, ivAvater);

        // Status 1 shows the clicked like icon; any other status shows the plain one.
        if (data.getStatus() == 1) {
            ivIconZan.setImageResource(R.drawable.btn_zan_click);
        } else {
            ivIconZan.setImageResource(R.drawable.btn_zan);
        }
        // Each bind sets a new listener over the old one, so a recycled row reacts to the comment
        // it currently shows. A status other than 0 only shows a short toast saying the comment
        // cannot be liked again.
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getStatus() != 0) {
                    ToastUtils.showShort(getContext(), "不能重复点赞哦!");
                }
            }
        });
    }

}
