/*
 * Shows a three-column grid of time-card products with a price label that starts payment for the
 * selected one. Products come from the arguments Bundle, or from the presenter when that list is
 * null or empty. renderProducts builds the grid and sets selectedProduct from the stored position.
 * Each adapter tap calls showPrice, which replaces selectedProduct and the label text. A debounced
 * click on the label pays for whatever selectedProduct holds at that moment and reports the
 * outcome through onPayResult.
 */
package app.keyword

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.callback.BaseMvpFragment
import app.ui.adapter.ProductAdapter2
import app.earn.presenter.StorePresenter
import app.earn.view.VipProductPresenter
import app.earn.view.VipProductView
import app.ui.SpaceItemDecoration
import com.zenvivo.recorder.R
import com.zenvivo.recorder.entity.ProductData
import com.zenvivo.recorder.util.onClickDebounced
import com.zenvivo.recorder.util.pay.MobileSecurePayer

/**
 * Like the list, this callback is not in the Bundle; if it is null, payment outcomes are not
 * reported.
 */
class TimeCardFragment2(
    private val onPayResult: ((Boolean, ProductData?) -> Unit)? = null
) : BaseMvpFragment<VipProductPresenter>(), VipProductView {

    private var recyclerView: RecyclerView? = null
    private var priceView: TextView? = null
    /**
     * Read from arguments in setListeners before any list is rendered, so it sets the initial
     * highlight and price.
     */
    private var selectedPos = 0
    /**
     * Written only by showPrice and read by startPayment; null means no payment can start.
     */
    private var selectedProduct: ProductData? = null

    companion object TimeCardFactory {
        fun newInstance(
            selectedPos: Int,
            timeCardList: ArrayList<ProductData>?,
            onPayResult: ((Boolean, ProductData?) -> Unit)?
        ): TimeCardFragment2 {
            val fragment = TimeCardFragment2(onPayResult).apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("time_card_list", timeCardList)
                    putInt("select_pos", selectedPos)
                }
            }
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_timecard_list
    }

    override fun createPresenter(): VipProductPresenter {
        return StorePresenter(this)
    }

    override fun initView(view: View) {
        super.initView(view)
        recyclerView = view.findViewById(R.id.product_list)
        priceView = view.findViewById(R.id.price)
    }

    override fun setListeners() {
        super.setListeners()
        arguments?.run {
            selectedPos = getInt("select_pos", 0)
            val timeCardList = getParcelableArrayList<ProductData>("time_card_list")
            setProducts(timeCardList)
        }
        // onClickDebounced guards the label so rapid taps do not launch several payment requests.
        priceView?.onClickDebounced {
            startPayment()
        }
    }

    private fun startPayment() {
        // With no product selected, for example when the stored position is out of range, a click
        // does nothing.
        selectedProduct?.run {
            MobileSecurePayer(context).apply {
                setPayListener(object : MobileSecurePayer.PayListener {
                    override fun notifyPaySuccess() {
                        // report the product that was selected when the payment started
                        onPayResult?.invoke(true, this@run)
                    }

                    override fun notifyPayFailed() {
                        // A failure carries no product, only false.
                        onPayResult?.invoke(false, null)
                    }
                })
                // The order is requested with the selected product's goodsId; the listener above
                // receives the outcome.
                requestOrderInfo(goodsId)
            }
        }
    }

    private fun setProducts(timeCardList: List<ProductData>?) {
        // A null or empty list, such as one from newInstance(0, null, cb), makes the presenter
        // load products and call back into showProducts or showProductsEmpty.
        if (timeCardList.isNullOrEmpty()) {
            presenter.loadProducts()
        } else {
            renderProducts(timeCardList)
        }
    }

    override fun showProductsEmpty() {
        recyclerView?.visibility = View.GONE
    }

    override fun showProducts(productList: List<ProductData>) {
        recyclerView?.visibility = View.VISIBLE
        renderProducts(productList)
    }

    private fun renderProducts(timeCardList: List<ProductData>) {
        showProductList(timeCardList, selectedPos)
        // getOrNull turns an out-of-range position into null instead of throwing; selectPos 5 on a
        // three-item list leaves nothing to pay for until a tap.
        showPrice(timeCardList.getOrNull(selectedPos))
    }

    private fun showPrice(product: ProductData?) {
        selectedProduct = product
        context?.run {
            // The price_pay string receives currency and then price, in that order.
            priceView?.text = String.format(
                resources.getString(R.string.price_pay),
                selectedProduct?.currency,
                selectedProduct?.price
            )
        }
    }

    private fun showProductList(productList: List<ProductData>, selectedPos: Int) {
        context?.run {
            val layoutManager = GridLayoutManager(this, 3)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.item_spacing)
                )
            )
            // Each tap in the grid passes the tapped product to showPrice, so it becomes the one
            // startPayment charges.
            val adapter = ProductAdapter2(this, selectedPos) {
                showPrice(it)
            }
            recyclerView?.adapter = adapter
            adapter.setData(productList)
        }
    }
}
