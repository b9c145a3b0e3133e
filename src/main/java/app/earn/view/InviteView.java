/*
 * View bound to InvitePresenter; it receives invite data, a total count, an empty state, or a
 * hide-loading call.
 */
package app.earn.view;

import com.zenvivo.recorder.entity.InviteData;

import app.core.callback.PresenterView;

public interface InviteView extends PresenterView<InvitePresenter> {

    void showInviteEmpty();

    void showInviteInfo(InviteData data);

    void showInviteCount(int totalCount);

    void hideInviteLoading();
}
