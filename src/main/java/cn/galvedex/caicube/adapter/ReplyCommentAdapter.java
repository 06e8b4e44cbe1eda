/*
 * Binds replies under a comment: the text, the replier, the user replied to, the time and the like
 * count. A click on ll_dianzan stores that row's like icon and count view in adapter fields. When
 * the Handler handles a message, it marks the stored icon as liked and adds one to the stored
 * count.
 */
package cn.galvedex.caicube.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReplyCommentAdapter extends BaseQuickAdapter<CommentInfo.ChildcommentsBean, BaseViewHolder> {
    /**
     * Set by the most recent ll_dianzan click, and handleMessage works on whichever row they point
     * at.
     */
    private ImageView imageView;
    private TextView tv_zan_count;

    public ReplyCommentAdapter(List<CommentInfo.ChildcommentsBean> data) {
        super(R.layout.reply_comment_item_layout, data);
    }

    Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            imageView.setImageResource(R.drawable.btn_zan_click);
            // The count text is parsed and increased by one, so "7" becomes 8 and is written back
            // as "8".
            tv_zan_count.setText(Integer.valueOf(tv_zan_count.getText().toString())+1+"");
        }
    };

    @Override
    protected void convert(final BaseViewHolder helper, final CommentInfo.ChildcommentsBean item) {
        // The reply button is GONE on the current user's own replies and VISIBLE on everyone
        // else's.
        if(item.getUid() == UserManager.getUserId()){     // 我的uid 和 评论的uid 相同
            helper.setGone(R.id.tv_reply,false);
        }else{
            helper.setGone(R.id.tv_reply,true);
        }
        helper.setText(R.id.tv_comment_content, item.getContent())
                .setText(R.id.reply_user, item.getUsername())
                .setText(R.id.by_return_user, item.getPusername())
                .setText(R.id.tv_time, DateUtils.formatNewsTime(item.getCreate_time()))
                .setText(R.id.tv_zan_count, item.getNum() + "")
                .addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.tv_comment_content);
        ((LinearLayout)helper.getView(R.id.ll_dianzan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageView = helper.getView(R.id.iv_icon_zan);
                tv_zan_count = helper.getView(R.id.tv_zan_count);
            }
        });

    }
}
