/*
 * View bound to GroupPresenter; it receives a page of group data with its total, or a load-error
 * call.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.BeanGroupData;

import app.core.callback.PresenterView;

import java.util.List;

public interface GroupView extends PresenterView<GroupPresenter> {

    void showGroups(List<BeanGroupData> dataList, int total);

    void showLoadError();
}
