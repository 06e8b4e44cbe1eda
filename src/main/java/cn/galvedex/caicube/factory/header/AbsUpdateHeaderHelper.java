/*
 * Base for helpers that are also RecyclerView scroll listeners and that fill a top container and a
 * suspended container placed around a list. Subclasses must implement updateHeader. The data and
 * destroy hooks default to no-ops, and getNotchHeight defaults to -1. The protected title goes
 * into a saved Bundle under one key and is read back from it on restore.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;

public abstract class AbsUpdateHeaderHelper extends RecyclerView.OnScrollListener implements Serializable {

    protected String title;
    protected Activity activity;
    protected cn.galvedex.caicube.mvp.data.AbstractCommonDataLoader mDataLoader;

    public AbsUpdateHeaderHelper(){

    }

    public AbsUpdateHeaderHelper(Activity activity){
        this.activity = activity;
    }
    public void setDataLoader(cn.galvedex.caicube.mvp.data.AbstractCommonDataLoader dataLoader){
        mDataLoader = dataLoader;
    }
    /**
     * @param top       直接添加滑动view的父布局
     * @param suspended 悬浮的view
     * @param list      为保证顺畅，在Fragment中不要设置ItemAnimator 动画
     */
    public abstract void updateHeader(final FrameLayout top, final FrameLayout suspended, RecyclerView list);


    public <T> void updateHeaderData(T data){

    };

    public int getNotchHeight(){
        return -1;
    }


    public void onDestory(){


    }

    /**
     * Nothing is written while title is null, and getString returns null for a missing key, so a
     * restore then sets title back to null.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (title != null) {
            outState.putString("page_title_extra", title);
        }
    }

    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        title = savedInstanceState.getString("page_title_extra");
    }
}
