package app.core.callback;

/**
 * Messages a presenter's view can show; T ties the view to a presenter type.
 */
public interface PresenterView<T extends BasePresenter> {

    /**
     * 显示 Error Toast 提示
     */
    void showErrorToast(final String msg);

    /**
     * 显示 Warning Dialog 提示
     */
    void showWarningDialog(final String msg);

    /**
     * 显示 Confirm Dialog 提示
     */
    void showConfirmDialog(final String msg);

    /**
     * 显示 Loading
     */
    void showLoading(String msg);


    /**
     * 隐藏 Loading
     */
    void dismissLoading();
}
