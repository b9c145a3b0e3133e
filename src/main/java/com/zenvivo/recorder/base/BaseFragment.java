package com.zenvivo.recorder.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.toast.ToastDialog;
import app.ui.toast.ToastFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Fragment 基类。Hooks run as initBefore (onCreate), getLayoutId (onCreateView), then initView and
 * initData once the view exists (onViewCreated).
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set once initView and initData have run; setUserVisibleHint may come earlier.
     */
    private boolean prepared;
    private long openTime;

    private ToastDialog toastDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openTime = System.currentTimeMillis();
        initBefore();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        prepared = true;
        // Registered once the view is set up, because sticky events are delivered at once and
        // handlers look up views. EventBus refuses a class without @Subscribe methods, so only
        // subscribers register.
        if (hasSubscriberMethods(getClass()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        prepared = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelToastDialog();
        super.onDestroyView();
    }

    public void initBefore() {
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initData() {
    }

    public String getPageName() {
        return "";
    }

    /**
     * True between onViewCreated and onDestroyView.
     */
    public boolean isPrepare() {
        return prepared;
    }

    /**
     * Shows a waiting dialog the user cannot cancel; it stays until cancelToastDialog. Only one
     * is kept, so the previous one is dismissed first.
     */
    public void showToastDialog(String text) {
        cancelToastDialog();
        if (getContext() == null) {
            return;
        }
        toastDialog = ToastFactory.makeLoadingToast(getContext(), text);
        toastDialog.show();
    }

    /**
     * Safe to call when no dialog is shown.
     */
    public void cancelToastDialog() {
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
        toastDialog = null;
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

    public long getOpenTime() {
        return openTime;
    }
}
