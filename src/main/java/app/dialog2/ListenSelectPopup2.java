/*
 * Shows a popup listing the user's listen entries and reports the entry that was tapped. Each
 * show() asks the ListenListPresenter to search by the session's user id. The presenter answers
 * through the ListenListView methods: showListenList fills the adapter and highlights the current
 * entry, and the message and toast methods report outcomes. The add button opens a
 * ListenNamePopupWindow, and that window's callback runs the same search again so a new entry
 * shows up in the list.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.util.DisplayUtil;

import app.core2.BaseFooterAdapter;
import app.core2.BasePopupWindow;
import app.core2.RecyclerViewHolder;
import app.core2.UserSession;
import app.model.event.SyncEvent;
import app.ui.adapter.ListenMenuAdapter;
import app.earn.presenter.ListenPresenter2;
import app.earn.view.ListenListPresenter;
import app.earn.view.ListenListView;
import app.ui.toast.ToastFactory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ListenSelectPopup2 extends BasePopupWindow implements ListenListView
{
    public final Activity activity;
    public final TbListen currentListen;
    public ListenMenuAdapter adapter;
    public final Function1<TbListen, Unit> callback;
    public ListenNamePopupWindow popupWindow;
    public ListenListPresenter presenter;

    /**
     * Relies on the base constructor to set context and the content view, because both are read
     * here before any other setup.
     */
    public ListenSelectPopup2(Activity context, View parent,
                              final TbListen currentListen, final Function1<? super TbListen, Unit> callback)
    {
        super(context, parent);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(currentListen, "currentListen");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.activity = context;
        this.currentListen = currentListen;
        this.callback = (Function1<TbListen, Unit>) callback;
        // The presenter receives this popup as its view, so its results come back through
        // showListenList and showListenMessage.
        Context ctx = this.context;
        Intrinsics.checkNotNullExpressionValue(ctx, "mContext");
        this.adapter = new ListenMenuAdapter(ctx);
        Object listenPresenter = new ListenPresenter2(this);
        this.presenter = (ListenListPresenter) listenPresenter;
        LinearLayoutManager lm = new LinearLayoutManager(this.context);
        lm.setOrientation(RecyclerView.VERTICAL);
        // The list is laid out vertically; the layout manager is attached only if the RecyclerView
        // is found.
        View contentView = this.getContentView();
        RecyclerView rvListen = (RecyclerView) contentView.findViewById(R.id.rv_listen);
        if (rvListen != null)
        {
            rvListen.setLayoutManager(lm);
        }
        contentView = this.getContentView();
        rvListen = (RecyclerView) contentView.findViewById(R.id.rv_listen);
        // This lookup has no null check, so the layout must contain rv_listen.
        rvListen.setAdapter(this.adapter);
        class ItemClickListenerImpl implements BaseFooterAdapter.OnItemClickListener<TbListen>
        {
            @Override
            public void onItemClick(RecyclerViewHolder holder, int position, TbListen item) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                // A tap on a row with no item skips the callback but still closes the popup.
                if (item != null)
                {
                    getCallback(ListenSelectPopup2.this).invoke(item);
                }
                ListenSelectPopup2.this.dismiss();
            }
               
        }
        ItemClickListenerImpl callbackImpl = new ItemClickListenerImpl();
        this.adapter.setItemClickListener(callbackImpl);
    }


    
    public static final void onCloseClick(ListenSelectPopup2 popup,View it) {
        Intrinsics.checkNotNullParameter( popup,"this$0");
        popup.dismiss();
    }

    /**
     * Each tap on add builds a new ListenNamePopupWindow and replaces the previous one in
     * popupWindow. Its callback searches again for the current user so the list picks up the new
     * entry.
     */
    public static final void onAddClick(ListenSelectPopup2 popup,View it) {
        Intrinsics.checkNotNullParameter( popup,"this$0");
        Activity activity = popup.activity;
        View parent = popup.anchorView;
        Intrinsics.checkNotNullExpressionValue(parent, "parent");
        // Extends Lambda with arity 0 to act as the no-argument function that
        // ListenNamePopupWindow calls back.
        class AddListenCallbackImpl extends Lambda implements Function0
        {
            AddListenCallbackImpl() {
                super(0);
            }

            public final void refreshList() {
                getPresenter(popup).searchListen(UserSession.Companion.getLazyInstance().getUserId());
            }

            @Override
            public Object invoke() {
                refreshList();
                return Unit.INSTANCE;
            }
               
        }

        AddListenCallbackImpl callbackImpl = new AddListenCallbackImpl();
        popup.popupWindow = new ListenNamePopupWindow(activity, parent, callbackImpl);
        if (popup.popupWindow != null)
        {
            // The popup resizes when the keyboard opens instead of being covered by it.
            popup.popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (popup.popupWindow != null)
        {
            // INPUT_METHOD_NEEDED together with focusable lets the name field get focus and bring
            // up the keyboard.
            popup.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        }
        if (popup.popupWindow != null)
        {
            popup.popupWindow.setTouchable(true);
        }
        if (popup.popupWindow != null)
        {
            popup.popupWindow.setFocusable(true);
        }
        if (popup.popupWindow != null)
        {
            // When the name popup closes, onPopupDismiss calls setWindowAlpha(0.4F) on it.
            popup.popupWindow.setOnDismissListener((PopupWindow.OnDismissListener)() -> onPopupDismiss(popup));
        }
        if (popup.popupWindow != null)
        {
            popup.popupWindow.showPopup();
        }
    }

    public static final void onPopupDismiss(ListenSelectPopup2 popup)
    {
        Intrinsics.checkNotNullParameter(popup, "this$0");
        if (popup.popupWindow != null)
        {
            popup.popupWindow.setWindowAlpha(0.4F);
        }

    }



    public static final Function1 getCallback(ListenSelectPopup2 instance) { return instance.callback; }

    public static final ListenListPresenter getPresenter(ListenSelectPopup2 instance) { return instance.presenter; }

            

    @Override
    public void showWarningDialog(String text)
    {
        Intrinsics.checkNotNullParameter(text, "text");
        ToastFactory.makeWarningToast(this.context, text).show();
    }

    @Override
    public void showErrorToast(String text)
    {
        ToastFactory.makeWarningToast(this.context, text).show();
    }

    @Override
    public void showConfirmDialog(String text)
    {
        ToastFactory.makeWarningToast(this.context, text).show();
    }

    /**
     * The popup has no loading view; the list shows when showListenList arrives.
     */
    @Override
    public void showLoading(String text)
    {
    }

    @Override
    public void dismissLoading()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.popup_listen_select;
    }

    @Override
    public int getContentHeight()
    {
        // The height is three quarters of the screen, for example 1600 * 3 / 4 = 1200 px.
        return DisplayUtil.screenHeight(this.context) * 3 / 4;
    }

    @Override
    public void initViews()
    {
        this.setContentView(this.contentView);
        View contentView =this.getContentView();
        View bind = contentView.findViewById(R.id.iv_close);
        ((ImageView) bind).setOnClickListener((View.OnClickListener) (v) -> onCloseClick(this,v));
        // Both the close view and the add view are cast without a null check, so the layout must
        // contain iv_close and tv_add_listen.
        bind = this.getContentView();
        View tvAddListen = bind.findViewById(R.id.tv_add_listen);

        ((TextView) tvAddListen).setOnClickListener((View.OnClickListener)(v) -> onAddClick(this,v));
    }

    /**
     * The window opens first, and the list is filled later when the presenter answers. The list is
     * fetched again on every show.
     */
    @Override
    public void show()
    {
        super.show();
        this.presenter.searchListen(UserSession.Companion.getLazyInstance().getUserId());
    }

    @Override
    public void showListenList(List<TbListen> list)
    {
        Intrinsics.checkNotNullParameter(list, "list");
        // Data is set before the highlight so that the selected position refers to the new list.
        this.adapter.setData(list);
        int index = 0;
        int selected = 0;
        TbListen listen = null;

        // Selects the last entry whose menu matches the current listen, else the first one.
        Iterator itt = list.iterator();
        while (itt.hasNext())
        {
             listen = (TbListen) itt.next();
             int next = index + 1;
            
            // Index grows by one per element, so it can only go negative after int overflow; in
            // that case the loop throws rather than keep a wrong index.
            if(index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // With menu ids [5, 7, 7] and a current menu id of 7, the loop ends with selected = 2.
            // With no match, selected stays 0.
            if (listen.getMenuId() == this.currentListen.getMenuId()) {
                selected = index;
            }
            index = next;
        }
        this.adapter.setSelectedPosition(selected);
    }

    @Override
    public void showListenMessage(int flag, String msg)
    {
        Intrinsics.checkNotNullParameter(msg, "msg");
        // Flag 3 posts a SyncEvent on the default EventBus and closes the popup; any other flag
        // shows msg as a warning toast.
        if (flag == 3)
        {
            EventBus.getDefault().post((new SyncEvent()));
            this.dismiss();
        }
        else
        {
            this.showWarningDialog(msg);
        }


    }
}
