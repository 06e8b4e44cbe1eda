/*
 * Binds comments with their replies shown in a nested list. Reply and content taps on the
 * top-level comment are registered as child clicks for the host. Taps inside the reply list are
 * sent to OnChildItemListener, which is looked up at click time. Tapping a like row stores that
 * row's icon and count views in shared fields, and the Handler updates those fields' views when it
 * handles a message. The Handler therefore relies on a like row having been tapped first.
 */
package cn.galvedex.caicube.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.CommentInfo;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.DateUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.UserManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    /**
     * Shared by all rows: it holds the icon view of the most recently tapped like row.
     */
    private ImageView imageView;
    private TextView tv_zan_count;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            imageView.setImageResource(R.drawable.btn_zan_click);
            // Parses the shown count and adds one, so "5" becomes "6"; text that is not an integer
            // throws NumberFormatException.
            tv_zan_count.setText((Integer.valueOf(tv_zan_count.getText().toString()) + 1 + ""));

        }
    };

    private OnChildItemListener mOnChildItemListener;

    public CommentAdapter(List<CommentInfo> data) {
        super(R.layout.adapter_comment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommentInfo item) {
        // Comments written by the signed-in user hide the reply button; everyone else's show it.
        if (item.getUid() == UserManager.getUserId()) {
            helper.setGone(R.id.tv_reply, false);
        } else {
            helper.setGone(R.id.tv_reply, true);
        }
        // The like count shown here is the text the Handler later parses and increments.
        helper.setText(R.id.tv_comment_content, item.getContent())
                .setText(R.id.tv_comment_username, item.getUsername())
                .setText(R.id.tv_time, DateUtils.formatNewsTime(item.getCreate_time()))
                .setText(R.id.tv_zan_count, "" + item.getNum())
                .addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.tv_comment_content);

        CircleImageView avaterView = helper.getView(R.id.iv_comment_avater);
        GlideUtils.with(mContext, CommonUtils.getStringUrl(item.getAvatar_url()), R.drawable.icon_head_default, avaterView);

        // 回复列表，回复里的点击交给 OnChildItemListener
        RecyclerView rvReply = helper.getView(R.id.rv_reply);
        // A new reply adapter is built on each bind from this comment's child comments.
        final ReplyCommentAdapter replyAdapter = new ReplyCommentAdapter(item.getChildcomments());
        rvReply.setLayoutManager(new LinearLayoutManager(mContext));
        rvReply.setAdapter(replyAdapter);
        replyAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, reply taps are ignored; because the check runs at click
                // time, the listener can be set after rows are bound.
                if (mOnChildItemListener == null) {
                    return;
                }
                // The reply button gives the onReplyItemClick callback; any other child view gives
                // onContentClick, along with the tapped view.
                if (view.getId() == R.id.tv_reply) {
                    mOnChildItemListener.onReplyItemClick(replyAdapter.getItem(position));
                } else {
                    mOnChildItemListener.onContentClick(replyAdapter.getItem(position), view);
                }
            }
        });

        LinearLayout ly_zan = helper.getView(R.id.ll_dianzan);

        ly_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap overwrites the shared fields, so only the most recently tapped row's
                // views are kept.
                imageView = helper.getView(R.id.iv_icon_zan);
                tv_zan_count = helper.getView(R.id.tv_zan_count);
            }
        });
    }

    public void setOnChildItemListener(OnChildItemListener callBack) {
        this.mOnChildItemListener = callBack;
    }

    /**
     * Receives taps from inside a comment's reply list, with the tapped reply's data.
     */
    public interface OnChildItemListener {

        void onContentClick(CommentInfo.ChildcommentsBean childComment, View view);

        void onReplyItemClick(CommentInfo.ChildcommentsBean childComment);
    }
}
