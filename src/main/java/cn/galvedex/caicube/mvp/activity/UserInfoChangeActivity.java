/*
 * Shows and edits the signed-in user's profile. It fills the nickname, avatar and phone label from
 * the user stored in UserManager, then sends taps to a nickname screen, a phone screen or an image
 * picker. The cropped image comes back in onActivityResult, which passes its file path to
 * changeIcon. changeIcon uploads the file as multipart and, on success, passes the returned image
 * URL to handlerUpdateUserInfo, which posts it as JSON and saves it into the stored user. Both
 * requests keep their Disposables in fields so onDestroy can cancel whichever is still running.
 */
package cn.galvedex.caicube.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galvedex.caicube.R;
import cn.galvedex.caicube.bean.BaseGenericResult;
import cn.galvedex.caicube.bean.IconUploadBean;
import cn.galvedex.caicube.bean.LoginObject;
import cn.galvedex.caicube.mvp.activity.base.BaseActivity;
import cn.galvedex.caicube.pictureselector.GlideEngine;
import cn.galvedex.caicube.retrofit.RetrofitManager;
import cn.galvedex.caicube.utils.CommonUtils;
import cn.galvedex.caicube.utils.GlideUtils;
import cn.galvedex.caicube.utils.LogUtils;
import cn.galvedex.caicube.utils.NetUtils;
import cn.galvedex.caicube.utils.StatusBarUtils2;
import cn.galvedex.caicube.utils.ToastUtils;
import cn.galvedex.caicube.utils.UserManager;
import cn.galvedex.caicube.widget.FontIconView;
import cn.galvedex.caicube.widget.XKProgressDialog;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserInfoChangeActivity extends BaseActivity {

    @BindView(R.id.input_code)
    EditText inputCode;
    @BindView(R.id.commit_code)
    TextView commitCode;
    @BindView(R.id.ll_input_code)
    LinearLayout llInputCode;
    @BindView(R.id.ll_back)
    FontIconView llBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_avater_right_view)
    FontIconView ivAvaterRightView;
    @BindView(R.id.iv_avater)
    CircleImageView ivAvater;
    @BindView(R.id.rl_avatar_change)
    RelativeLayout rlAvatarChange;
    @BindView(R.id.iv_tag)
    TextView ivTag;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname_change)
    RelativeLayout rlNicknameChange;
    @BindView(R.id.iv_show_codetag)
    TextView ivShowCodetag;
    @BindView(R.id.rl_change_phone)
    RelativeLayout rlChangePhone;
    @BindView(R.id.ll_avatar_change)
    LinearLayout llAvatarChange;
    @BindView(R.id.iv_show_other_codetag)
    TextView ivShowOtherCodetag;
    @BindView(R.id.tv_show_other_code)
    TextView tvShowOtherCode;
    @BindView(R.id.rl_showothercode)
    LinearLayout rlShowothercode;
    /**
     * Request code for the nickname screen. It must differ from PictureConfig.CHOOSE_REQUEST, the
     * avatar picker's code, because onActivityResult tells the two results apart only by request
     * code.
     */
    private static final int NICKNAME_SETTING_REQUESTCODE = 0x1000;

    private String avatarLink;//头像链接

    /**
     * Subscription of the multipart upload in changeIcon, kept so onDestroy can dispose it if the
     * screen closes mid-upload.
     */
    private Disposable avatarDisposable;
    /**
     * Subscription of the JSON profile update in handlerUpdateUserInfo, disposed in onDestroy for
     * the same reason.
     */
    private Disposable updateDisposable;
    private final static String TAG = "UserInfoChangeActivity";


    /**
     * Cached copy of the stored user. It is read in initViewsAndEvents and reloaded when the
     * nickname screen returns. The avatar callbacks change it and save it back through
     * UserManager, and they skip all of that work when it is null.
     */
    LoginObject userInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_change;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    /**
     * Image URL from the last successful upload. The upload callback sets it before
     * handlerUpdateUserInfo runs, and that request's success writes it into userInfo. A response
     * with no result leaves it at its previous value, which starts out empty.
     */
    private String iconURL = "";

    /**
     * Fills the title and rows from the stored user. The avatar is loaded only when a URL is
     * stored, so an empty URL keeps the layout's own image. The phone row reads "change number"
     * when a mobile number is stored and "bind number" otherwise.
     */
    @Override
    protected void initViewsAndEvents() {
        final String mobile = UserManager.getUserInfo().getMobile();

        StatusBarUtils2.with(this).init(StatusBarUtils2.DARK_FONT);
        txtTitle.setText("编辑资料");
        userInfo = UserManager.getUserInfo();
        llBack.setVisibility(View.VISIBLE);
        if (userInfo != null) {
            tvNickname.setText(userInfo.getNickname());
            if (!TextUtils.isEmpty(userInfo.getAvatarurl())) {
                GlideUtils.with(mContext, userInfo.getAvatarurl(), ivAvater);
            }
        }
        if (!TextUtils.isEmpty(mobile)) {
            ivShowCodetag.setText("更换手机号");
        } else {
            ivShowCodetag.setText("绑定手机号");
        }

    }

    protected boolean isApplyKitKatTranslucency() {
        return true;
    }



    /**
     * One handler for every bound tap, chosen by view id. commit_code is bound to this method as
     * well but has no case, so it reaches default and does nothing.
     */
    @OnClick({R.id.ll_avatar_change, R.id.rl_change_phone, R.id.rl_nickname_change, R.id.ll_back, R.id.commit_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_avatar_change://更改头像
                // Picks a single image from the gallery, crops it to a 1:1 circle and compresses
                // it. The cropped file path comes back in onActivityResult under request code
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(UserInfoChangeActivity.this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .isEnableCrop(true)//是否开启裁剪
                        .isCompress(true)//是否压缩
                        .freeStyleCropEnabled(true)//裁剪框是否可拖拽
                        .selectionMode(PictureConfig.SINGLE)
                        .circleDimmedLayer(true)//设置为圆形裁剪
                        .showCropFrame(false)//不显示裁剪框
                        .showCropGrid(false)//不显示网格
                        .isDragFrame(true)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;

            case R.id.rl_nickname_change://更改昵称
                // Hands the nickname now shown to the editor. On RESULT_OK, onActivityResult reads
                // the new name back from UserManager, not from the returned Intent.
                Intent intent = new Intent(mContext, NicknameSettingActivity.class);
                intent.putExtra("nickname", tvNickname.getText().toString());
                startActivityForResult(intent, NICKNAME_SETTING_REQUESTCODE);
                break;
            case R.id.rl_change_phone://更改绑定手机号


                // The stored number is read again at tap time rather than taken from
                // initViewsAndEvents. With a number stored, the change flow opens; with none, the
                // binding flow opens.
                if (!TextUtils.isEmpty(UserManager.getUserInfo().getMobile())) {
                    Intent intent1 = new Intent(this, ChangePhoneActivity.class);
                    startActivity(intent1);
                } else {
                    Intent intent2 = new Intent(mContext, BindingNewPhoneActivity.class);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 调用头像更新接口
     */
    private void handlerUpdateUserInfo(String icon) {

        // Builds the one-field body {"avatarurl": icon} and sends it with a JSON content type. The
        // request runs on the io scheduler and its callbacks run on the main thread, so they can
        // update views.
        JSONObject mJsonBody = new JSONObject();
        mJsonBody.put("avatarurl", icon);
        RequestBody json = FormBody.create(MediaType.parse("application/json; charset=utf-8"), mJsonBody.toString());
        RetrofitManager.getInstance(mContext)
                .getService()
                .updateUserInfo(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseGenericResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saved so onDestroy can cancel the request.
                        updateDisposable = d;
                    }

                    @Override
                    public void onNext(BaseGenericResult response) {
                        LogUtils.d(TAG, "--11--onNext--修改昵称:" + response);
                        if (response != null) {
                            // Code 0 means success. The cached user takes iconURL, set by the
                            // upload callback just before this request, and is saved through
                            // UserManager. Any other code, or a null response, only shows a
                            // failure message.
                            if (response.getCode() == 0) {
                                if (userInfo != null) {
                                    userInfo.setAvatarurl(iconURL);
                                    UserManager.saveUserInfo(userInfo);
                                    tvNickname.setText(userInfo.getNickname());
                                }
                            } else {
                                showMsg("更换失败");
                            }
                        } else {
                            showMsg("更换失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        XKProgressDialog.hideDialog(UserInfoChangeActivity.this.mContext);
                        showMsg("更换失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Repeats the label choice from initViewsAndEvents each time the screen returns to the
     * foreground. The phone screens are started without a result, so this is what updates the
     * label after a number is bound or changed there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserManager.getUserInfo().getMobile())) {
            if (ivShowCodetag != null) {
                ivShowCodetag.setText("更换手机号");
            }
        } else {
            if (ivShowCodetag != null) {
                ivShowCodetag.setText("绑定手机号");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker or nickname screen leaves the
     * views as they were. The request code decides which flow has returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {

            if (requestCode == NICKNAME_SETTING_REQUESTCODE) {//昵称修改
                //1更改昵称
                userInfo = UserManager.getUserInfo();
                // An empty stored nickname leaves the old text on screen.
                if (!CommonUtils.isEmpty(userInfo.getNickname())) {
                    tvNickname.setText(userInfo.getNickname());
                }
            } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {//头像修改
                // The picker runs in single-selection mode, so the list has one entry. Its crop
                // path points to the 1:1 circular image set up in onClick, and only a non-empty
                // path is uploaded.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (!result.get(0).getCutPath().equals("")) {
                    changeIcon(result.get(0).getCutPath());
                }

            }
        }
    }

    /**
     * 更换头像
     */
    private void changeIcon(final String path) {

        // Both guards run before the progress dialog opens. An empty path or no network ends with
        // a toast and leaves no dialog on screen.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showShort(mContext, "图片选择失败");
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            ToastUtils.showShort(mContext, getResources().getString(R.string.net_error));
            return;
        }
        // The dialog stays up until the upload's onNext or onError hides it.
        XKProgressDialog.show(this, "更换中...");

        final File file = new File(path);
        // Sends the file as a multipart part under the form field "icon", using the file's own
        // name. The body is read from the file on the io thread when the request runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);//表单类型
        MultipartBody.Part body = MultipartBody.Part.createFormData("icon", file.getName(), requestBody);


        RetrofitManager.getInstance(mContext)
                .getService()
                .updateAvatar(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IconUploadBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        avatarDisposable = d;
                    }

                    @Override
                    public void onNext(IconUploadBean response) {
                        LogUtils.getResult(response);
                        XKProgressDialog.hideDialog(mContext);
                        if (response != null) {
                            // On code 0 the local file is shown in the avatar view at once, before
                            // the profile update is sent. If the response has no result, an empty
                            // string is passed to handlerUpdateUserInfo and iconURL keeps its old
                            // value.
                            if (response.getCode() == 0) {
                                if (userInfo != null) {
                                    avatarLink = path;
                                    Glide.with(mContext).load(path).into(ivAvater);
                                    String iconUrl = "";
                                    if (response.getResult() != null) {
                                        iconURL = response.getResult().getImgUrl();
                                        iconUrl = response.getResult().getImgUrl();
                                    }
                                    handlerUpdateUserInfo(iconUrl);
                                }
                            } else {
                                ToastUtils.showShort(mContext, "更换失败");
                            }

                        } else {
                            ToastUtils.showShort(mContext, "更换失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers network and parsing failures. It shows the toast, logs the
                        // message and closes the progress dialog.
                        ToastUtils.showShort(mContext, "更换失败");
                        LogUtils.d(TAG, "--11--更换头像error: " + e.getMessage());
                        XKProgressDialog.hideDialog(mContext);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Disposes whichever subscription is still active, so its callbacks no longer run against this
     * activity's views and dialog after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != avatarDisposable && !avatarDisposable.isDisposed()) {
            avatarDisposable.dispose();
        }
        if (null != updateDisposable && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
    }

}
