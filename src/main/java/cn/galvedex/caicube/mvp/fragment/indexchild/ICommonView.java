/*
 * Callbacks a list screen takes: show a result (appended or replacing), report an error, show
 * loading.
 */
package cn.galvedex.caicube.mvp.fragment.indexchild;

import cn.galvedex.caicube.bean.BaseGenericResult;

public interface ICommonView<T> {

    void refreshView(BaseGenericResult<T> homeCommon,boolean append);

    void onLoadError(Throwable throwable);

    void refreshLoadingView();

}
