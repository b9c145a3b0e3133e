/*
 * Lists purchasable products in a vertical recycler view with pull refresh and load more switched
 * off, fetching through PayGoodsPresenter on resume and when the fragment becomes visible.
 * Presenter results replace the adapter contents through showProducts or showEmptyState. Tapping a
 * product opens VipPurchaseDialog with the adapter's whole product list and the integer the
 * adapter passes as the selected type.
 */
package app.keyword;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.callback.BaseMvpFragment;
import app.dialog2.VipPurchaseDialog;
import app.earn.presenter.PayGoodsPresenter;
import app.earn.view.ProductPresenter;
import app.earn.view.ProductView;
import app.ui.adapter.TimeCardAdapter2;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.util.LogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 */
public final class ProductListFragment extends BaseMvpFragment<ProductPresenter>
        implements ProductView {

    public RecyclerView productRecyclerView;
    public TimeCardAdapter2 productAdapter;
    public SmartRefreshLayout refreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.account_fragment_product_meal_list;
    }

    @Override
    public ProductPresenter createPresenter() {
        return new PayGoodsPresenter(this);
    }

    // 弹出购买弹窗
    public final void showPayDialog(int selectType) {
        final List<ProductData> dataList = productAdapter.getDataList();
        // Hands over the list the adapter currently holds; the other constructor arguments are
        // fixed values.
        new VipPurchaseDialog(0, dataList, selectType, null, 8, null).showDialog(getChildFragmentManager());
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        productRecyclerView = view.findViewById(R.id.product_meal_rv_goods);
        refreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        if (productRecyclerView != null) {
            productRecyclerView.setLayoutManager(llm);
        }
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        Context context = getContext();
        // The adapter is created only when a context is available; without one productAdapter
        // stays null.
        if (context != null) {
            productAdapter = new TimeCardAdapter2(context, true, new ArrayList<ProductData>(),
                    (productData, integer) -> {
                        // The tapped product is only logged; the dialog gets the whole list plus
                        // the integer from the adapter.
                        LogUtils.d("pay good=" + productData);
                        showPayDialog(integer);
                        return Unit.INSTANCE;
                    });
        }
        if (productRecyclerView != null) {
            productRecyclerView.setAdapter(productAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes only once the view exists, since the visibility hint can arrive before it.
        if (isViewCreated() && isVisibleToUser) {
            getPresenter().refresh();
        }
    }

    @Override
    public void showProducts(List<ProductData> products) {
        // A null result becomes an empty list, so the adapter is always handed a list.
        if (products == null) {
            products = new ArrayList<>();
        }
        productAdapter.replaceProducts(products);
    }

    @Override
    public void showEmptyState() {
        // Empties the adapter by replacing its contents with a fresh empty list.
        productAdapter.replaceProducts(new ArrayList<ProductData>());
    }
}
