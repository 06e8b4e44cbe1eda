package cn.galvedex.caicube.mvp.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Lazy-loading fragment base. The page counts as visible to the user while it is resumed and its
 * user-visible hint is set (ViewPager tabs change the hint). The first time it becomes visible
 * onFirstUserVisible runs, later times onUserVisible, and onUserInvisible when it stops being
 * visible (another tab selected, or the activity paused). Only pages a pager shows (it sets the
 * hint) load lazily; a fragment an activity adds by itself gets none of these calls.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;

    private boolean isFirstVisible = true;
    private boolean mUserVisible = false;
    private boolean mPaged = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getContentViewLayoutID(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initViewsAndEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPaged && getUserVisibleHint()) {
            changeUserVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        changeUserVisible(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mPaged = true;
        // 还没显示出来时只记下，等 onResume 再处理
        if (isResumed()) {
            changeUserVisible(isVisibleToUser);
        }
    }

    private void changeUserVisible(boolean visible) {
        if (visible == mUserVisible) {
            return;
        }
        mUserVisible = visible;
        if (!visible) {
            onUserInvisible();
        } else if (isFirstVisible) {
            isFirstVisible = false;
            onFirstUserVisible();
        } else {
            onUserVisible();
        }
    }

    /**
     * 布局
     */
    protected abstract int getContentViewLayoutID();

    /**
     * 视图绑定之后初始化
     */
    protected abstract void initViewsAndEvents();

    /**
     * 第一次对用户可见，懒加载数据
     */
    protected abstract void onFirstUserVisible();

    /**
     * 再次对用户可见
     */
    protected abstract void onUserVisible();

    /**
     * 对用户不可见
     */
    protected abstract void onUserInvisible();
}
