package app.core2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import app.ui.toast.ToastDialog;
import app.ui.toast.ToastFactory;

/**
 * Fragment 基类。Hooks run in this order: initArguments, initParams (onCreate); createView with
 * getLayoutResId (onCreateView); initView, setListeners, onViewCreated(View), afterInitView,
 * initData (onViewCreated); onActivityCreated(). Visibility comes from VisibilityFragment, with
 * onVisibleEnd following every onInvisible.
 */
public abstract class BaseFragment extends VisibilityFragment {

    private ToastDialog loadingDialog;

    /**
     * True from onViewCreated until onDestroyView.
     */
    private boolean viewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView(view);
        setListeners();
        onViewCreated(view);
        afterInitView();
        initData();
        // Registered once the view is set up, because sticky events are delivered at once and
        // handlers look up views. EventBus refuses a class without @Subscribe methods, so only
        // subscribers register.
        if (hasSubscriberMethods(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityCreated();
    }

    @Override
    public void onDestroyView() {
        viewCreated = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoading();
        super.onDestroyView();
    }


    /**
     * 读取 arguments（onCreate 中最先调用）
     */
    public void initArguments() {
    }

    /**
     * 初始化参数（initArguments 之后）
     */
    public void initParams() {
    }

    /**
     * Layout of the page. Subclasses override either this or getLayoutResId.
     */
    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Inflates getLayoutResId(); subclasses that bind data override it.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public void initView(View view) {
    }

    public void setListeners() {
    }

    /**
     * Runs after initView and setListeners, with the same view.
     */
    public void onViewCreated(View view) {
    }

    public void afterInitView() {
    }

    public void initData() {
    }

    /**
     * Runs once the host activity has been created.
     */
    public void onActivityCreated() {
    }

    /**
     * Page name for analytics; empty by default.
     */
    public String getPageName() {
        return "";
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        onVisibleEnd();
    }

    /**
     * 不可见回调（每次 onInvisible 之后）
     */
    public void onVisibleEnd() {
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * True while the view exists, so views may be looked up.
     */
    public boolean isViewReady() {
        return viewCreated && getView() != null;
    }

    /**
     * Null once the fragment is detached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void showErrorToast(String msg) {
        if (getContext() != null) {
            ToastFactory.makeShortToast(getContext(), msg).show();
        }
    }

    public void showTip(String msg) {
        if (getContext() != null) {
            ToastFactory.makeShortToast(getContext(), msg).show();
        }
    }

    public void showWarningDialog(String msg) {
        if (getContext() != null) {
            ToastFactory.makeWarningToast(getContext(), msg).show();
        }
    }

    public void showConfirmDialog(String msg) {
        if (getContext() != null) {
            ToastFactory.makeWarningToast(getContext(), msg).show();
        }
    }

    /**
     * Only one loading dialog is kept, so the previous one is dismissed first.
     */
    public void showLoading(String msg) {
        dismissLoading();
        if (getContext() != null) {
            loadingDialog = ToastFactory.makeProgressToast(getContext(), msg);
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    static boolean hasSubscriberMethods(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
