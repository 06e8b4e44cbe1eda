/*
 * Shows a list of score entries. Each row displays a reason, a time and the points gained, using
 * the ada_integral layout.
 */
package cn.galvedex.caicube.adapter;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.JiFenMingXi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralDetailAdapter extends BaseQuickAdapter<JiFenMingXi.DatasBean, BaseViewHolder> {
    public IntegralDetailAdapter(List<JiFenMingXi.DatasBean> data) {
        super(R.layout.ada_integral, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final JiFenMingXi.DatasBean item) {
        // The score always gets a plus sign in front, so a score of 5 shows as "+5".
        helper.setText(R.id.tv_sort, item.getReason())
                .setText(R.id.tv_time, item.getCtime())
                .setText(R.id.tv_acc, "+" + item.getScore());
    }
}
