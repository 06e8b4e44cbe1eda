/*
 * Shows hot search words in an AdapterView, one single-line TextView per word. A recycled view
 * keeps its styling and only gets new text.
 */
package cn.galvedex.caicube.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galvedex.caicube.mvp.handygridview.DensityUtil;

import java.util.List;

/**
 * 热门搜索：每格一个热词
 */
public class HotAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public HotAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the view shows nothing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The direct cast holds because every view this adapter returns is a TextView it built
        // itself.
        TextView textView = (TextView) convertView;
        // Styling is applied only when a new view is made; recycled views already carry it.
        if (textView == null) {
            textView = new TextView(context);
            int pad = DensityUtil.dip2px(context, 8);
            // The padding is vertical only, so left and right stay 0 and the text starts at the
            // cell edge.
            textView.setPadding(0, pad, 0, pad);
            // The one-argument setTextSize uses sp units, so the size follows the user's font
            // scale.
            textView.setTextSize(14);
            textView.setTextColor(0xFF333333);
            textView.setSingleLine(true);
            // A long word is cut to one line with an ellipsis at its end.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
        }
        textView.setText(getItem(position));
        return textView;
    }
}
