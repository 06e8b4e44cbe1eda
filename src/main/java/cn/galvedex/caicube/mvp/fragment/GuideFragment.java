/*
 * Shows one full-size picture taken from a drawable resource id, one picture per fragment. The id
 * travels in the arguments Bundle under the key imageId, and onCreateView reads it back from there
 * rather than from the field.
 */
package cn.galvedex.caicube.mvp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.galvedex.caicube.widget.ResizableImageView;

public class GuideFragment extends Fragment {

    private int imageId;

    /**
     * 系统重建页面时用：图片从 arguments 里取回
     */
    public GuideFragment() {
    }

    /**
     * Writes the id into arguments as well as the field, because re-creation through the empty
     * constructor leaves the field at 0.
     */
    public GuideFragment(int imageId) {
        this.imageId = imageId;
        Bundle args = new Bundle();
        args.putInt("imageId", imageId);
        setArguments(args);
    }

    private int screenHight = 0;// 屏幕高度(px)
    private int actionBarHight = 0;// ActionBar高度(px)

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code with no layout file; container is not used.
        ResizableImageView imageView = new ResizableImageView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        imageId = getArguments().getInt("imageId");
        imageView.setImageResource(imageId);
        imageView.setLayoutParams(params);
        return imageView;
    }
}
