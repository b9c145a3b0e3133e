/*
 * Fragment base that turns lifecycle, hidden-state and user-visible-hint changes into one pair of
 * visible and invisible events. onResume, onHiddenChanged and setUserVisibleHint call
 * dispatchVisible or dispatchInvisible, and onPause calls dispatchInvisible. The isVisibleShown
 * flag makes repeated triggers deliver each transition once. A visible transition calls
 * onVisibleStart, then onFirstVisible the first time and onReVisible after that, and then passes
 * on to child fragments of the same kind, which are shown only while their parent counts as shown.
 */
package app.core2;

import androidx.fragment.app.Fragment;

import com.zenvivo.recorder.util.LogUtils;

/**
 * 分发可见状态的 Fragment 基类
 */
public class VisibilityFragment extends Fragment implements VisibilityCallbacks {

    /**
     * True between a delivered visible event and the matching invisible one; isShownToUser returns
     * it.
     */
    public boolean isVisibleShown;

    /**
     * Cleared by the first visible event and never set back.
     */
    public boolean isFirstVisit = true;

    public VisibilityFragment() {
        this(0);
    }

    public VisibilityFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * 即将可见回调（可能会回调多次）
     */
    public void onVisibleStart() {
        VisibilityCallbacks.DefaultImpls.dispatchVisibleStart(this);
    }

    /**
     * 再次显示回调（会回调多次）
     */
    public void onReVisible() {
        VisibilityCallbacks.DefaultImpls.dispatchReVisible(this);
    }

    /**
     * 首次可见回调（只回调一次）
     */
    public void onFirstVisible() {
        VisibilityCallbacks.DefaultImpls.dispatchFirstVisible(this);
    }

    /**
     * 不可见回调
     */
    public void onInvisible() {
        VisibilityCallbacks.DefaultImpls.dispatchInvisible(this);
    }

    /**
     * 分发不可见事件给子 Fragment
     */
    public final void dispatchInvisibleToChildren() {
        // Only children that extend VisibilityFragment take part; others are skipped.
        for (Fragment childFragment : getChildFragmentManager().getFragments()) {
            if (childFragment instanceof VisibilityFragment) {
                ((VisibilityFragment) childFragment).dispatchInvisible();
            }
        }
    }

    /**
     * 分发可见事件给子 Fragment
     */
    public final void dispatchVisibleToChildren() {
        for (Fragment childFragment : getChildFragmentManager().getFragments()) {
            if (childFragment instanceof VisibilityFragment) {
                ((VisibilityFragment) childFragment).dispatchVisible();
            }
        }
    }

    /**
     * 分发不可见事件
     */
    public final void dispatchInvisible() {
        // This guard means that, for example, onPause followed by onHiddenChanged(true) calls
        // onInvisible only once.
        if (isVisibleShown) {
            isVisibleShown = false;
            onInvisible();
            // Children are hidden after this fragment's own callback has run.
            dispatchInvisibleToChildren();
        }
    }

    /**
     * 分发可见事件
     */
    public final void dispatchVisible() {
        Fragment parentFragment = getParentFragment();
        // A child whose parent is not yet shown stays silent; the parent's own
        // dispatchVisibleToChildren reaches it later.
        if (parentFragment != null && parentFragment instanceof VisibilityFragment) {
            if (!((VisibilityFragment) parentFragment).isShownToUser()) {
                return;
            }
        }

        // All four conditions must hold: for example, a resumed fragment whose hint is false gets
        // nothing until setUserVisibleHint(true) arrives.
        if (isResumed() && !isHidden() && getUserVisibleHint() && !isVisibleShown) {
            isVisibleShown = true;
            onVisibleStart();
            // Sequence example: the first resume calls onFirstVisible, a pause calls onInvisible,
            // and the next resume calls onReVisible.
            if (isFirstVisit) {
                isFirstVisit = false;
                onFirstVisible();
            } else {
                onReVisible();
            }
            // Children are dispatched only after this fragment is marked shown, so their parent
            // check passes.
            dispatchVisibleToChildren();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("VisibilityFragment" + getClass().getSimpleName()+ "onHiddenChanged hidden=" + hidden);
        if (hidden) {
            dispatchInvisible();
        } else {
            dispatchVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("VisibilityFragment" + getClass().getSimpleName() + "onPause");
        dispatchInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("VisibilityFragment"  + getClass().getSimpleName()+ "onResume");
        dispatchVisible();
    }

    public boolean isShownToUser() {
        return this.isVisibleShown;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d("VisibilityFragment" + getClass().getSimpleName()+ "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        if (isVisibleToUser) {
            dispatchVisible();
        } else {
            dispatchInvisible();
        }
    }
}
