/*
 * Shows a paged list of time cards for the request type given in the arguments, with both
 * pull-to-refresh and load-more. refreshData clears the adapter, resets pageNum to 1 and asks the
 * presenter for the first page. It runs on resume and on every pull. Each reply arrives in
 * showTimeCards, which appends to the list and toggles between the list and the empty view; a
 * failed page arrives in showTimeCardEmpty. setListeners reads the request type and builds the
 * adapter, and refreshData needs that adapter before it can run.
 */
package app.keyword;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.TimeCardBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.callback.BaseMvpFragment;
import app.ui.adapter.TimeCardAdapter;
import app.earn.view.TimeCardPresenter;
import app.earn.view.TimeCardView;
import app.earn.presenter.TimeCardListPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public final class TimeCardFragment extends BaseMvpFragment<TimeCardPresenter> implements TimeCardView, OnLoadMoreListener, OnRefreshListener {
   public static final Companion Companion = new Companion();
   /**
    * Written by Companion.newInstance and read back in setListeners.
    */
   private static final String KEY_REQUEST_TYPE = "request_type";
   public RelativeLayout emptyView;
   public TimeCardAdapter adapter;

   /**
    * Sent with every loadTimeCards call; it is 0 when the argument is absent.
    */
   public int requestType;

   public RecyclerView recyclerView;
   public SmartRefreshLayout refreshLayout;
   /**
    * A page index that starts at 1: onLoadMore raises it, showTimeCardEmpty lowers it, and
    * refreshData resets it.
    */
   public int pageNum = 1;

   @Override
   public int getLayoutResId() {
      return R.layout.fragment_time_card;
   }

   @Override
   public TimeCardPresenter createPresenter() {
      return new TimeCardListPresenter(this);
   }

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      TimeCardPresenter presenter = this.getPresenter();
      ++this.pageNum;
      presenter.loadTimeCards(this.pageNum, 10, this.requestType);
   }

   @Override
   public void showTimeCardEmpty() {
      // A failed page is asked for again on the next load-more.
      if (this.pageNum > 1) --this.pageNum;
      // Stops both spinners, because the failed request may have come from either a pull or a
      // load-more.
      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

   }

   @Override
   public void onRefresh(RefreshLayout refreshLayout) {
      this.refreshData();
   }

   @Override
   public void showTimeCards(List<TimeCardBean.TimeCard> cardList, int totalCount) {
      if (this.pageNum == 1 && (cardList == null || cardList.isEmpty())) {
         if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
         }

         if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.GONE);
         }

         if (this.refreshLayout != null) {
            this.refreshLayout.setEnableLoadMore(false);
         }
      } else {
         if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
         }

         if (this.recyclerView != null) {
            this.recyclerView.setVisibility(View.VISIBLE);
         }

         // Page 1 is appended as well, which is correct only because refreshData cleared the
         // adapter before asking for it.
         this.adapter.addCards(cardList);
         if (this.adapter.getItemCount() >= totalCount) {
            if (this.refreshLayout != null) {
               this.refreshLayout.setEnableLoadMore(false);
            }
         }
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
      }

   }

   @Override
   public void setListeners() {
      // Reads the request type from the arguments, hooks up both refresh listeners, and builds the
      // adapter only when a context is available.
      super.setListeners();
      Bundle arguments = this.getArguments();
      if (arguments != null) {
         this.requestType = arguments.getInt(KEY_REQUEST_TYPE);
      }

      LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
      layoutManager.setOrientation(RecyclerView.VERTICAL);
      if (this.recyclerView != null) {
         this.recyclerView.setLayoutManager(layoutManager);
      }

      if (this.refreshLayout != null) {
         // This fragment is both the refresh and the load-more listener.
         this.refreshLayout.setOnRefreshListener(this);
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.setOnLoadMoreListener(this);
      }

      Context context = this.getContext();
      if (context != null) {
         this.adapter = new TimeCardAdapter(new ArrayList<>(), context);
         if (this.recyclerView != null) {
            this.recyclerView.setAdapter(this.adapter);
         }
      }

   }

   @Override
   public void initView(View view) {
      super.initView(view);
      this.recyclerView = (RecyclerView)view.findViewById(R.id.rv_time_card);
      this.refreshLayout = (SmartRefreshLayout)view.findViewById(R.id.refresh_layout);
      this.emptyView = (RelativeLayout)view.findViewById(R.id.rl_empty);
   }

   @Override
   public void onResume() {
      super.onResume();
      this.refreshData();
   }

   public final void refreshData() {
      // Clearing happens before the request, so that page 1 is not appended after the old cards;
      // the adapter must already exist by this point.
      this.adapter.clearCards();
      if (this.refreshLayout != null) {
         // Undoes the setEnableLoadMore(false) set on an empty first page or after the last page.
         this.refreshLayout.setEnableLoadMore(true);
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishLoadMore();
      }

      if (this.refreshLayout != null) {
         this.refreshLayout.finishRefresh();
      }

      this.pageNum = 1;
      this.getPresenter().loadTimeCards(this.pageNum, 10, this.requestType);
   }

   /**
    * Static shortcut that forwards to the Companion factory.
    */
   public static final TimeCardFragment newInstance(int requestType) {
      return Companion.newInstance(requestType);
   }

   public static final class Companion {
      public Companion() {
      }

      public final TimeCardFragment newInstance(int requestType) {
         TimeCardFragment fragment = new TimeCardFragment();
         Bundle args = new Bundle();
         args.putInt(KEY_REQUEST_TYPE, requestType);
         fragment.setArguments(args);
         return fragment;
      }
   }
}
