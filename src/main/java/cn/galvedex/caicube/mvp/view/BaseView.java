/*
 * Contract a view implements to show or hide progress and to display error, success or plain
 * messages.
 */
package cn.galvedex.caicube.mvp.view;

public interface BaseView {
    void showProgress();
    void hideProgress();
    void showErrorMsg(String msg);
    void showSuccessMsg(String msg);

    void showMsg(String string);
}
