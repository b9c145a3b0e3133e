/*
 * Exercises buying membership from VipCenterActivity against the test server, where the payment
 * never completes. The first test lets the payment step fail. It then opens the orders page, which
 * shows nothing until the first status in its filter popup is chosen. The second test installs
 * PaidPayTask so the payment SDK reports success, and checks that the app still asks the server,
 * which reports the order unpaid. Both tests confirm membership stayed off in three places: the
 * stored USER_IS_MEMBER flag, the server's user info read by serverUser, and the status text on
 * the page.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import app.core.storage.MmkvHelper;
import com.alipay.sdk.app.PayTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Buying membership through the payment stand-in, and the orders list. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterActivityTest extends StubTest {
    /** The stand-in's answer for the signed-in user, as the app's user info request gets it. */
    private static JsonObject serverUser() throws Exception {
        // The cookie is read the way the app stores it, as the userInfo field of the USER_INFO
        // JSON. It is sent with the stored USER_ID so the answer gives the server's own view of
        // membership, not the app's cached flag.
        String cookie = JsonParser.parseString(MmkvHelper.defaultStore().decodeString("USER_INFO", "")).getAsJsonObject().get("userInfo").getAsString();
        okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(stub.url() + "voice_yuelu/api/v3/user/info?userId=" + MmkvHelper.defaultStore().decodeString("USER_ID", "") + "&source=2")
                .header("cookie", cookie).build()).execute();
        return JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
    }

    private static int orderCount(PayOrderActivity orders) {
        RecyclerView list = orders.findViewById(R.id.order_recycler_view);
        // Returns 0 while the list is hidden or has no adapter, so both an empty-state page and a
        // list that has not loaded yet read as no orders.
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : 0;
    }

    @Test
    public void buyingVipEndsUnpaidAndTheOrderIsListed() throws Exception {
        Application app = TestEnv.useTestServer();
        // The nanoTime suffix makes a new user on each run, so the orders list holds only the
        // order this test creates.
        TestEnv.signIn(stub, "vip" + System.nanoTime());
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class, new Intent(app, VipCenterActivity.class)).setup().get();
        RecyclerView products = vip.findViewById(R.id.resource_recyclerview_1);
        TestEnv.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        TextView price = vip.findViewById(R.id.tv_price);
        assertEquals("CNY25", price.getText().toString());
        // Each product reads its term from its name (after "·").
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Completes the fixed 1080×600 layout measured on the line above, so row 0 has a bound
        // view to read.
        products.layout(0, 0, 1080, 600);
        assertEquals("1个月", ((TextView) products.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name)).getText().toString());

        vip.findViewById(R.id.ll_buy_member_title).performClick();
        // The four conditions are checked together because the failure toast and the cleared
        // order_num can arrive in either order. The latest dialog is matched by class name and
        // text so an earlier dialog is not taken for the result.
        TestEnv.await(() -> MmkvHelper.defaultStore().decodeString("order_num", null) == null
                && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("ToastDialog")
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv)).getText().toString()
                        .equals(vip.getString(R.string.pay_failed)));
        assertFalse(MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false));
        assertFalse(serverUser().get("isMember").getAsBoolean());
        assertEquals(vip.getString(R.string.open_vip_tx), ((TextView) vip.findViewById(R.id.tv_member_status)).getText().toString());

        // The orders list shows paid orders first; the unpaid one appears under "all".
        vip.findViewById(R.id.recharge_orders_button).performClick();
        Intent next = org.robolectric.Shadows.shadowOf(vip).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PayOrderActivity> controller = Robolectric.buildActivity(PayOrderActivity.class, next).setup();
        PayOrderActivity orders = controller.get();
        TestEnv.await(() -> orders.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, orderCount(orders));
        orders.findViewById(R.id.iv_order_filter).performClick();
        View popup = orders.mOrderFilterPopup.getContentView();
        RadioGroup statuses = popup.findViewById(R.id.rg_order_status);
        assertEquals(5, statuses.getChildCount());
        // The popup has five status choices. The first is the one under which the unpaid order is
        // listed, and it takes effect only once confirm is pressed.
        statuses.getChildAt(0).performClick();
        popup.findViewById(R.id.confirm).performClick();
        TestEnv.await(() -> orderCount(orders) == 1);
        RecyclerView list = orders.findViewById(R.id.order_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        assertEquals("会员·1个月", ((TextView) row.findViewById(R.id.tv_good_name)).getText().toString());
        // The row keeps the created status, the state of an order that was never paid.
        assertEquals(orders.getString(R.string.order_created), ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }

    /** Test-only: the payment SDK answers paid ("9000"); the order check with the server still decides. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Replaces payV2 with a fixed answer holding only resultStatus 9000, which the caller
         * treats as paid, so no payment screen is involved.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * instrumentedPackages is needed because Robolectric applies shadows only to classes it
     * instruments, and the SDK's package is not among those it instruments by default.
     */
    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidAnswerIsCheckedWithTheServerWhichReportsUnpaid() throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, "paid" + System.nanoTime());
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class, new Intent(app, VipCenterActivity.class)).setup().get();
        RecyclerView products = vip.findViewById(R.id.resource_recyclerview_1);
        TestEnv.await(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 2);
        vip.findViewById(R.id.ll_buy_member_title).performClick();
        // Paid by the SDK's word, the server is asked (its wait dialog shown, then closed on its
        // answer), and the kept order number is dropped on that definite answer.
        String confirming = vip.getString(R.string.waiting_confirm_order);
        // getShownDialogs also keeps dialogs that were dismissed, so the dialog with the
        // confirming text is still found after it closes. The wait ends only once that dialog is
        // no longer showing; no such dialog yet means keep waiting.
        TestEnv.await(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                TextView t = d.findViewById(R.id.tv);
                if (t != null && t.getText().toString().equals(confirming)) return !d.isShowing();
            }
            return false;
        });
        assertNull(MmkvHelper.defaultStore().decodeString("order_num", null));
        assertFalse(MmkvHelper.defaultStore().decodeBool("USER_IS_MEMBER", false));
        assertFalse(serverUser().get("isMember").getAsBoolean());
        assertEquals(vip.getString(R.string.open_vip_tx), ((TextView) vip.findViewById(R.id.tv_member_status)).getText().toString());
    }
}
