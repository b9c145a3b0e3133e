/*
 * Drives the time card screens against the test server as a newly signed-in user: the owned-card
 * list, the detail page a row opens, and the purchase dialog. Robolectric only records an activity
 * a click starts, so the detail page is built by hand from the recorded intent. Buying goes
 * through the purchase dialog's child fragment and ends in a payment-failed toast. Afterwards the
 * card count and the total duration are checked against the values read before the buy button was
 * pressed, so that total must be captured first.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.VipPurchaseDialog;

/** Time cards: the owned cards, one card's detail, and buying a card (which stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class TimeCardActivityTest extends StubTest {
    /**
     * Forces one measure and layout pass at an exact 1080×1920 size so the RecyclerView binds its
     * rows; before this, findViewByPosition can return null for a row the adapter already counts.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void listsTheCardOpensItsDetailAndBuyingLeavesItAlone() throws Exception {
        Application app = TestEnv.useTestServer();
        // The nanoTime suffix makes the user name differ on each run, so the account is newly
        // created rather than reused from an earlier sign-in.
        TestEnv.signIn(stub, "card" + System.nanoTime());
        TimeCardActivity activity = Robolectric.buildActivity(TimeCardActivity.class, new Intent(app, TimeCardActivity.class)).setup().get();
        TextView total = activity.findViewById(R.id.total_duration);
        Fragment inUse = activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView cards = inUse.getView().findViewById(R.id.rv_time_card);
        // The adapter, its one row and the total text can arrive at different times, so all three
        // are awaited before the total is captured for the comparison at the end.
        TestEnv.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 1 && !total.getText().toString().isEmpty());
        String before = total.getText().toString();

        layout(cards);
        View row = cards.getLayoutManager().findViewByPosition(0);
        assertEquals("新人时长卡", ((TextView) row.findViewById(R.id.card_name)).getText().toString());
        row.findViewById(R.id.detail_layout).performClick();
        // The click only records the intent; building the detail activity from that same intent
        // lets it read the cardNumber extra the list passed in, which the assertion below compares
        // with the shown number.
        Intent detailIntent = Shadows.shadowOf(activity).getNextStartedActivity();
        TimeCardDetailActivity detail = Robolectric.buildActivity(TimeCardDetailActivity.class, detailIntent).setup().get();
        TextView name = detail.findViewById(R.id.card_name);
        TestEnv.await(() -> "新人时长卡".equals(name.getText().toString()));
        assertEquals(detailIntent.getStringExtra("cardNumber"), ((TextView) detail.findViewById(R.id.card_number)).getText().toString());

        activity.findViewById(R.id.buy_card_button).performClick();
        VipPurchaseDialog dialog = (VipPurchaseDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VipPurchaseDialog).findFirst().get();
        TestEnv.await(() -> dialog.getChildFragmentManager().getFragments().size() == 1
                && ((RecyclerView) dialog.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.product_list)).getAdapter() != null);
        View buy = dialog.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(2, ((RecyclerView) buy.findViewById(R.id.product_list)).getAdapter().getItemCount());
        buy.findViewById(R.id.price).performClick();
        String failed = activity.getString(R.string.pay_failed);
        TestEnv.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.tv) != null
                && failed.equals(((TextView) d.findViewById(R.id.tv)).getText().toString())));
        dialog.dismiss();
        TestEnv.await(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(before, total.getText().toString());
    }
}
