/*
 * Builds a search-bar header that drives an enterprise search. The user types a name and presses
 * the keyboard's search action, which hands the trimmed text to the inherited data loader and
 * reloads it. A clear icon empties the field and appears only while the field has text, and the
 * cancel button closes the activity. updateHeader must run first, since it inflates the views that
 * initEditListener and the button handlers use.
 */
package cn.galvedex.caicube.factory.header;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.mvp.data.EnterprisePageSearchDataLoader;
import cn.galvedex.caicube.widget.FontIconView;

public class EnterprisePageSearchHeaderHelperHelper extends AbsUpdateHeaderHelper {

    private EditText etNickname;
    private FontIconView textClear;
    /**
     * 检索查询的内容
     */
    private String chaname;

    public EnterprisePageSearchHeaderHelperHelper(Activity activity) {
        super(activity);
    }

    public EnterprisePageSearchHeaderHelperHelper(Activity activity, String title) {
        super(activity);
        this.title = title;
    }

    @Override
    public void updateHeader(FrameLayout frameLayoutTop, FrameLayout frameLayoutSuspended, RecyclerView recyclerView) {
        // Inflated without a root and then added, so the lookups below go through frameLayoutTop.
        frameLayoutTop.addView(View.inflate(frameLayoutTop.getContext(), R.layout.item_header_enterprise_search_page, null));
        etNickname = frameLayoutTop.findViewById(R.id.et_nickname);
        textClear = frameLayoutTop.findViewById(R.id.text_clear);
        TextView txtCancel = frameLayoutTop.findViewById(R.id.txt_cancel);
        textClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickname.setText("");
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activity) {
                    activity.finish();
                }
            }
        });
        // The hint is a fixed prefix followed by the page title passed to the constructor.
        etNickname.setHint("搜索" + title);
        initEditListener();
    }

    @Override
    public int getNotchHeight() {
        return 0;
    }

    /**
     * 初始化编辑框
     */
    private void initEditListener() {
        // Focus is requested at once so the field is ready for input.
        etNickname.setFocusable(true);
        etNickname.setFocusableInTouchMode(true);
        etNickname.requestFocus();
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the current text length.
                if (s.length() > 0) {
                    textClear.setVisibility(View.VISIBLE);
                } else {
                    textClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {

                }

            }
        });

        etNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here. Returning true consumes it, while any
                // other action returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The query is trimmed, so a query of only spaces becomes empty. It is passed
                    // on only when the loader is an EnterprisePageSearchDataLoader; otherwise the
                    // action just closes the keyboard.
                    chaname = etNickname.getText().toString().trim();
                    if (mDataLoader instanceof EnterprisePageSearchDataLoader) {
                        ((EnterprisePageSearchDataLoader) mDataLoader).setChname(chaname);
                        ((EnterprisePageSearchDataLoader) mDataLoader).loadDataWithShowLoading();
                    }
                    closeKeyboard();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 关闭键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null while the window has no decor view yet, and then there is no
        // window token and the keyboard is left alone.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
