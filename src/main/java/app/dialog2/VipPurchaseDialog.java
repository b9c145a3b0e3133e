/*
 * Presents a bottom-sheet purchase dialog whose ViewPager pages depend on mode: 0 shows only the
 * product page, 1 shows only the VIP page, and any other value shows both behind tabs. bindData
 * calls setupPager after findViews has filled the view fields. Each page gets a callback that
 * dismisses the dialog and forwards the boolean result to onPurchased. A successful product
 * purchase also posts a ClearEvent and opens a GiftDialog whose duration in seconds comes from
 * matching labels in the goods name.
 */
package app.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.ProductData;
import com.zenvivo.recorder.ui.fragment.BuyVipFragment;
import com.zenvivo.recorder.util.DisplayUtil;

import app.core.storage.MmkvHelper;
import app.dialog.GiftDialog;
import app.keyword.TimeCardFragment2;
import app.model.event.ClearEvent;
import app.tracking.CbasTracker;
import app.ui.TabPagerAdapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购买会员充值弹框
 */
public final class VipPurchaseDialog extends BaseBottomDialog {

    /**
     * Companion holds only constructors, so this instance carries no behaviour.
     */
    public static final Companion COMPANION = new Companion(null);

    public final int mode;
    public final List<ProductData> products;
    public final int productType;
    public final Function1<Boolean, Unit> onPurchased;

    public TextView closeButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public TextView vipHintView;

    public VipPurchaseDialog(int mode) {
        // Mask 8 replaces onPurchased with null and leaves mode as passed. products is already
        // null and productType already 0 here.
        this(mode, null, 0, null, 8, null);
    }

    public VipPurchaseDialog(int mode, Function1<? super Boolean, Unit> onPurchased) {
        this(mode, null, 0, onPurchased);
    }

    // 带默认参数掩码的构造方法
    public VipPurchaseDialog(int mode, List products, int productType, Function1 onPurchased, int defaultsMask, DefaultConstructorMarker marker) {
        // Each mask bit swaps one argument for its default: 1 sets mode to 0, 2 sets products to
        // null, 4 sets productType to 0 and 8 sets onPurchased to null.
        this((defaultsMask & 1) != 0 ? 0 : mode,
                (defaultsMask & 2) != 0 ? null : products,
                (defaultsMask & 4) != 0 ? 0 : productType,
                (defaultsMask & 8) != 0 ? null : onPurchased);
    }

    public VipPurchaseDialog(int mode, List<ProductData> products, int productType, Function1<? super Boolean, Unit> onPurchased) {
        this.mode = mode;
        this.products = products;
        this.productType = productType;
        // The unchecked cast holds in practice because both callbacks only ever invoke it with a
        // Boolean.
        this.onPurchased = (Function1<Boolean, Unit>) onPurchased;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_vip_purchase;
    }

    @Override
    public int getDialogHeight() {
        // Multiplying before dividing keeps integer precision, so a 2000px screen gives 1750px.
        return DisplayUtil.getScreenHeight(getContext()) * 7 / 8;
    }

    @Override
    public void findViews(View view) {
        closeButton = (TextView) view.findViewById(R.id.btn_close);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        vipHintView = (TextView) view.findViewById(R.id.tx_msg);
    }

    @Override
    public void bindData() {
        if (closeButton != null) {
            // Closing this way does not invoke onPurchased.
            closeButton.setOnClickListener(v -> dismissDialog());
        }

        setupPager();
    }

    // 设置ViewPager
    public final void setupPager() {
        Context context = getContext();

        if (context != null) {
            ArrayList<Fragment> fragments = new ArrayList<>();
            // Both fragments are built whatever the mode, but only those added to the list below
            // are shown.
            Fragment productFragment = createProductFragment(context);
            Fragment vipFragment = createVipFragment();
            // The titles follow the page order used by the two-page mode, with VIP first and
            // product second.
            String[] titles = new String[]{context.getString(R.string.purchase_vip), context.getString(R.string.purchase_product)};

            switch(mode) {
                case 0:
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                    }

                    if (vipHintView != null) {
                        vipHintView.setText(context.getString(R.string.purchase_product));
                    }

                    fragments.add(productFragment);
                    break;
                case 1:
                    CbasTracker.INSTANCE.trackShow("voiceclub_idyun_buypop_buypop_vippop");
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.VISIBLE);
                    }

                    if (vipHintView != null) {
                        vipHintView.setText(context.getString(R.string.purchase_vip));
                    }

                    fragments.add(vipFragment);
                    break;
                default:
                    CbasTracker.INSTANCE.trackShow("voiceclub_idyun_buypop_buypop_viptimepop");
                    if (vipHintView != null) {
                        vipHintView.setVisibility(View.GONE);
                    }

                    fragments.add(vipFragment);
                    fragments.add(productFragment);
            }

            if (viewPager != null) {
                viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
            }

            // Tabs are wired only in mode 2; modes 0 and 1 hold a single page.
            if (mode == 2) {
                if (tabLayout != null) {
                    tabLayout.setupWithViewPager(viewPager);
                }

                if (tabLayout != null) {
                    // Tab 0 is the VIP page in the two-page layout, and it alone gets the icon.
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null) {
                        tab.setIcon(R.drawable.ic_vip_pop);
                    }
                }

                selectDefaultTab();
            }
        }
    }

    // 刚打开默认选中哪个TAB
    public final void selectDefaultTab() {
        // The member flag comes from the default MMKV store and is false when unset. Members open
        // on the product page (index 1), and everyone else opens on the VIP page (index 0).
        boolean isVip = MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false);
        if (isVip) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1);
            }
        } else {
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    public final Fragment createProductFragment(Context context) {
        int type = productType;
        // products must be an ArrayList or null for this cast. A null list, as supplied by the
        // defaulting constructors, passes through unchanged.
        ArrayList list = (ArrayList) products;
        // The local class adapts the result handler to Kotlin's two-argument Function2; super(2)
        // declares that arity.
        final class ProductPurchaseCallback extends Lambda implements Function2 {
            public final void onResult(boolean success, ProductData data) {
                // Here the dialog is dismissed before onPurchased runs, the reverse of the order
                // in the VIP callback.
                dismissDialog();
                Function1 callback = onPurchased;
                if (callback != null) {
                    callback.invoke(success);
                }

                if (success) {
                    EventBus.getDefault().post(new ClearEvent());

                    if (data != null) {
                        // The context captured from createProductFragment is used, not whatever
                        // getContext returns when the callback fires.
                        Context dialogContext = context;
                        VipPurchaseDialog dialog = VipPurchaseDialog.this;
                        new GiftDialog(dialogContext, dialog.getDurationSeconds(data), 1, 1).show();
                    }
                }
            }

            @Override
            public Object invoke(Object o, Object o1) {
                onResult((Boolean) o, (ProductData) o1);
                return Unit.INSTANCE;
            }

            public ProductPurchaseCallback() {
                super(2);
            }
        }
        return TimeCardFragment2.TimeCardFactory.newInstance(type, list, new ProductPurchaseCallback());
    }


    /**
     * Labels are tested in a fixed order and the first contained one wins. Thirty minutes maps to
     * 1800 seconds, one hour to 3600 and ten hours to 36000. A null name or one with no label
     * gives 0. The match is case-sensitive because ignoreCase is false.
     */
    public final int getDurationSeconds(ProductData product) {
        int duration = 0;
        String goodsName = product.getGoodsName();
            boolean matched = false;
            if (goodsName != null) {
                String name = goodsName;
                String label = "30分钟";
                if (StringsKt.contains(name, label, false)) {
                    duration = 1800;
                } else {
                    name = goodsName;
                    label = "1小时";
                    if (StringsKt.contains(name, label, false)) {
                        duration = 3600;
                    } else {
                        name = goodsName;
                        label = "2小时";

                        if (StringsKt.contains(name, label, false)) {
                            duration = 7200;
                        } else {
                            name = goodsName;
                            label = "3小时";
                            if (StringsKt.contains(name, label, false)) {
                                duration = 10800;
                            } else {
                                name = goodsName;
                                label = "5小时";
                                if (StringsKt.contains(name, label, false)) {
                                    duration = 18000;
                                } else {
                                    name = goodsName;
                                    label = "10小时";
                                    if (StringsKt.contains(name, label, false)) {
                                        matched = true;
                                    }

                                    // matched is only set by the last label, so it affects only
                                    // the 36000 case.
                                    if (matched) {
                                        duration = 36000;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        return duration;
    }

    public final Fragment createVipFragment() {
        final class VipPurchaseCallback extends Lambda implements Function1 {
            /**
             * Unlike the product callback, a VIP purchase posts no event and shows no gift dialog.
             */
            public final void onResult(boolean success) {
                Function1 callback = onPurchased;
                if (callback != null) {
                    callback.invoke(success);
                }

                dismissDialog();
            }

            @Override
            public Object invoke(Object o) {
                onResult((Boolean) o);
                return Unit.INSTANCE;
            }

            public VipPurchaseCallback() {
                super(1);
            }
        }
        return new BuyVipFragment(false, new VipPurchaseCallback());
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
