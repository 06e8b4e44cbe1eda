/*
 * Binds one row of a selectable tag list, where each VipTagBean carries a choice flag, two icon
 * resources and a title. A chosen tag gets the selected background, a visible iv_tag marker and
 * icon img2. An unchosen tag gets the other background, icon img1 and an invisible marker. Only
 * the first row shows tv_left, and only the last row shows tv_line.
 */
package cn.galvedex.caicube.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.VipTagBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipTagAdapter extends BaseQuickAdapter<VipTagBean,BaseViewHolder> {

    /**
     * This is the same list handed to the base adapter; it is kept here only to find the last
     * index.
     */
    private List<VipTagBean> data;

    public VipTagAdapter(int layoutResId, @Nullable List<VipTagBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTagBean item) {
        boolean choice = item.isChoice();
        int img1 = item.getImg1();
        int img2 = item.getImg2();
        String title =item.getTitle();


        TextView tv_line = helper.getView(R.id.tv_line);
        TextView tv_left = helper.getView(R.id.tv_left);
        RelativeLayout rl_bg = helper.getView(R.id.rl_bg);
        ImageView iv_item_tag = helper.getView(R.id.iv_item_tag);
        ImageView iv_tag = helper.getView(R.id.iv_tag);
        TextView tv_title = helper.getView(R.id.tv_title);
        if (choice){//选中true   bg   iv_tag v1  v2  标题白色
            rl_bg.setBackgroundResource(R.drawable.shape_vip_tag_y);
            iv_tag.setVisibility(View.VISIBLE);
            iv_item_tag.setImageResource(img2);
            tv_title.setTextColor(Color.parseColor("#FFFFFF"));
        }else {//非选中false   bg   iv_tag v1  v2  标题蓝色
            rl_bg.setBackgroundResource(R.drawable.shape_vip_tag_n);
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between the two states.
            iv_tag.setVisibility(View.INVISIBLE);
            iv_item_tag.setImageResource(img1);
            tv_title.setTextColor(Color.parseColor("#0049A4"));
        }
        tv_title.setText(title);

        //处理是否显示末尾线
        int position = helper.getAdapterPosition();
        if (data!=null){
            if ((data.size()-1)==position){
                tv_line.setVisibility(View.VISIBLE);
            }else {
                tv_line.setVisibility(View.GONE);
            }
        }

        if (position==0){
            tv_left.setVisibility(View.VISIBLE);
        }else {
            tv_left.setVisibility(View.GONE);
        }

    }
}
