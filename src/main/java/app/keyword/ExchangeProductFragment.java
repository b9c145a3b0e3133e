/*
 * Shows a paged list of products that can be bought with coins, and runs the exchange flow for the
 * product the user taps. A tap on a list item opens a CoinExchangeDialog. Confirming it sends the
 * exchange request through the presenter. The presenter answers through showExchangeResult,
 * showExchangeEmpty, showExchangeProducts or hideLoading. pageNum is shared by onLoadMore,
 * hideLoading and refreshData, so each request and its reply agree on which page is current. The
 * coin balance comes from the arguments written by Companion.newInstance and is read back in
 * setListeners, which relies on the views found in initView.
 */
package app.keyword;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ExchangeProductData;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.callback.BaseMvpFragment;
import app.ui.adapter.TimeCardAdapter2;
import app.earn.view.ExchangePresenter;
import app.earn.view.ExchangeView;
import app.dialog.CoinExchangeDialog;
import app.dialog.GiftDialog;
import app.earn.presenter.ProductListPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.List;

public final class ExchangeProductFragment extends BaseMvpFragment<ExchangePresenter> implements ExchangeView, OnLoadMoreListener {
   /**
    * Holds the newInstance factory, which callers use instead of the constructor so that the coin
    * balance travels in the arguments.
    */
   public static final Companion Companion = new Companion();

   /**
    * The same key is written by Companion.newInstance and read by setListeners.
    */
   private static final String KEY_EXCHANGE_COIN_NUM = "coin_num";
   /**
    * The confirm dialog currently open; it is replaced on each tap and dismissed on a result, an
    * empty reply or destroy.
    */
   public CoinExchangeDialog dialog;
   public GiftDialog exchangeDialog;
   /**
    * The balance passed into each new confirm dialog; it comes from the arguments, or from
    * setCoinNum when called later.
    */
   public int coinNum;
   /**
    * A page index that starts at 1: onLoadMore raises it, hideLoading lowers it again, and
    * refreshData resets it.
    */
   public int pageNum = 1;
   public SmartRefreshLayout refreshLayout;
   public RecyclerView recyclerView;
   public TimeCardAdapter2 adapter;
   /**
    * Run after the reward dialog closes; while it is null, closing that dialog does nothing more.
    */
   public Function0<Unit> dismissCallback;

   /**
    * Lets the anonymous dialog callback reach the presenter through the fragment instance.
    */
   public static final ExchangePresenter getPresenter(ExchangeProductFragment fragment) {
      return fragment.getPresenter();
   }

   /**
    * Bridge used by the adapter's item-click callback to open the confirm dialog.
    */
   public static final void showProductDialog(ExchangeProductFragment fragment, Context context, ProductData data) {
      fragment.showExchangeConfirm(context, data);
   }

   /**
    * Dismiss listener of the reward dialog, which forwards to dismissCallback only when one has
    * been set.
    */
   public static final void onExchangeDismiss(ExchangeProductFragment fragment, DialogInterface dialogInterface) {
      Function0<Unit> callback = fragment.dismissCallback;
      if (callback != null) {
         callback.invoke();
      }

   }

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_exchange_product;
   }

   @Override
   public ExchangePresenter createPresenter() {
      // The presenter keeps this fragment as its view, so its replies come back through the show
      // methods below.
      return new ProductListPresenter(this);
   }

   public final void setCoinNum(int coinNum) {
      this.coinNum = coinNum;
   }

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      ExchangePresenter presenter = this.getPresenter();
      ++this.pageNum;
      presenter.getProductList(this.pageNum, 10);
   }

   public final void setDismissCallback(Function0<Unit> callback) {
      this.dismissCallback = callback;
   }

   /**
    * The previous dialog is dismissed first, so that at most one confirm dialog stays open.
    */
   public final void showExchangeConfirm(final Context context, final ProductData data) {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      // The dialog hands back a quantity and a coin count, and these are what reach
      // exchangeProduct; the lambda's coinNum hides the field of the same name.
      this.dialog = new CoinExchangeDialog(context, this.coinNum, data, new Function2<Integer, Integer, Unit>() {
         @Override
         public Unit invoke(Integer num, Integer coinNum) {
            LogUtils.d("exchange num=" + num + ",coinNum=" + coinNum);
            data.getGoodsId();
            ExchangePresenter presenter = ExchangeProductFragment.getPresenter(ExchangeProductFragment.this);
            presenter.exchangeProduct(coinNum, data.getGoodsId(), num);
            return Unit.INSTANCE;
         }
      });
      if (this.dialog != null) {
         this.dialog.show();
      }

   }

   @Override
   public void showExchangeResult(ExchangeProductData data) {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      Context context = this.getContext();
      if (context != null) {
         // mask 16 lets the fifth argument take its default value
         this.exchangeDialog = new GiftDialog(context, data.getSignRewardNumber() == null ? 0 : data.getSignRewardNumber(), data.getSignRewardType() == null ? 0 : data.getSignRewardType(), data.getExchangeAmount() == null ? 0 : data.getExchangeAmount(), false, 16, null);
         if (this.exchangeDialog != null) {
            // Closing the reward dialog is what triggers dismissCallback.
            this.exchangeDialog.setOnDismissListener(dialogInterface -> onExchangeDismiss(this, dialogInterface));
         }

         if (this.exchangeDialog != null) {
            this.exchangeDialog.show();
         }
      }

   }

   @Override
   public void showExchangeEmpty() {
      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      String message = this.getString(R.string.speech_text_exchange_failed);
      this.showWarningDialog(message);
   }

   @Override
   public void showExchangeProducts(List<ProductData> list, int totalCount) {
      int listEmpty;
      // A null or empty page leaves the adapter untouched, but finishLoadMore() below still runs.
      if (list != null && !list.isEmpty()) {
         listEmpty = 0;
      } else {
         listEmpty = 1;
      }

      if (listEmpty == 0) {
         if (this.pageNum != 1) {
            this.adapter.addProducts(list);
         } else {
            this.adapter.replaceProducts(list);
         }

         if (this.adapter.getDataList().size() >= totalCount) {
            if (this.refreshLayout != null) {
               this.refreshLayout.setEnableLoadMore(false);
            }
         }
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

   }

   @Override
   public void setListeners() {
      super.setListeners();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.coinNum = arguments.getInt(KEY_EXCHANGE_COIN_NUM);
      }

      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      if (this.recyclerView != null) {
         this.recyclerView.setLayoutManager(layoutManager);
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setEnableRefresh(false);
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setOnLoadMoreListener(this);
      }

      Context hostContext = this.getContext();
      if (hostContext != null) {
         // The adapter is built only when a context exists. Each item click opens the confirm
         // dialog for that product.
         this.adapter = new TimeCardAdapter2(hostContext, false, new ArrayList<>(), new Function2<ProductData, Integer, Unit>() {
            @Override
            public Unit invoke(ProductData data, Integer position) {
               LogUtils.d("exchange good=" + data);
               ExchangeProductFragment.showProductDialog(ExchangeProductFragment.this, hostContext, data);
               return Unit.INSTANCE;
            }
         });
      }

      if (this.recyclerView != null) {
         this.recyclerView.setAdapter(this.adapter);
      }

   }

   @Override
   public void hideLoading() {
      // A failed page is asked for again on the next load-more.
      if (this.pageNum > 1) --this.pageNum;
      // Ends the load-more state so that the next scroll can request a page again.
      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

   }

   @Override
   public void initView(View view) {
      super.initView(view);
      this.recyclerView = (RecyclerView)view.findViewById(R.id.rv_exchange_product);
      this.refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (this.dialog != null) {
         this.dialog.dismiss();
      }

      if (this.exchangeDialog != null) {
         this.exchangeDialog.dismiss();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      this.refreshData();
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      if (this.isViewCreated() && isVisibleToUser) {
         this.refreshData();
      }

   }

   public final void refreshData() {
      if (this.refreshLayout != null) {
         // Undoes the setEnableLoadMore(false) set once the last page was reached, so paging can continue after a
         // reload.
         this.refreshLayout.setEnableLoadMore(true);
      }

      // Clears any pending load-more before the request restarts at page 1. The reply for page 1
      // then replaces the whole list in showExchangeProducts.
      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

      this.pageNum = 1;
      this.getPresenter().getProductList(this.pageNum, 10);
   }

   public static final class Companion {
      public Companion() {
      }

      /**
       * A null balance is stored as 0.
       */
      public final ExchangeProductFragment newInstance(Integer coinNum) {
         ExchangeProductFragment fragment = new ExchangeProductFragment();
         Bundle args = new Bundle();
         args.putInt(KEY_EXCHANGE_COIN_NUM, coinNum == null ? 0 : coinNum);
         fragment.setArguments(args);
         return fragment;
      }
   }
}
