/*
 * Robolectric tests of MainActivity's reward tab against the test server. Each test signs in a new
 * user, opens the third page and dismisses the startup dialogs. It then drives the daily sign-in,
 * the store's card list or gift-code redemption. TestEnv.await is used to wait for asynchronous
 * loads and dialogs.
 */
package app.keyword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.GiftDialog;
import app.dialog.InputDialog;
import app.dialog.SignInDialog;
import app.dialog.queue.DialogQueue;
import app.ui.toast.ToastDialog;

/** The reward tab: the daily sign-in, the gift code and the store's cards, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardCenterFragmentTest extends StubTest {
    /**
     * Returns the reward page's root once the coin balance has loaded and the dialogs shown so far
     * are dismissed.
     */
    private View openRewardTab() throws Exception {
        TestEnv.useTestServer();
        // nanoTime makes the user name unique, so each test gets a fresh account with no earlier
        // sign-in or redeemed code.
        TestEnv.signIn(stub, "reward" + System.nanoTime());
        TestEnv.bindPlayService();
        // The app-wide dialog queue outlives the previous test's activity.
        DialogQueue.companion.getInstance().clearAll();
        // currentTask is reset as well as clearAll, leaving the queue with neither pending nor
        // current work.
        DialogQueue.companion.getInstance().currentTask = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 2 is the reward page in both the pager and the fragment list.
        main.viewPager.setCurrentItem(2);
        View root = main.fragments.get(2).getView();
        TextView coins = root.findViewById(R.id.text_coin_num);
        // The coin text is empty or "--" before the balance arrives, so any other value means the
        // account data has loaded.
        TestEnv.await(() -> !coins.getText().toString().isEmpty() && !coins.getText().toString().equals("--"));
        TestEnv.closeWelcomeDialogs(); // and whatever follows them:
        // Ten rounds of waiting and then dismissing every visible dialog catch dialogs the queue
        // shows one after another.
        for (int i = 0; i < 10; i++) {
            TestEnv.await(() -> true);
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) d.dismiss();
        }
        return root;
    }

    /** The newest dialog of this type that is showing (the home tab queues its own dialogs too). */
    private static <T extends Dialog> T showing(Class<T> type) {
        T found = null;
        // Later matches overwrite found, so the last one in shown order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        return found;
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) throws InterruptedException {
        TestEnv.await(() -> showing(type) != null);
        return showing(type);
    }

    @Test
    public void signingInAddsCoinsAndTheDialogShowsTheDay() throws Exception {
        View root = openRewardTab();
        TextView coins = root.findViewById(R.id.text_coin_num);
        // A fresh account starts with 0 coins.
        assertEquals("0", coins.getText().toString());

        root.findViewById(R.id.layout_sign_in).performClick();
        SignInDialog dialog = awaitDialog(SignInDialog.class);
        TextView title = dialog.findViewById(R.id.title_before_view);
        // Before the first sign-in, the title holds the day count 0 between spaces. The title is
        // the assertion message, so a failure shows it.
        assertTrue(title.getText().toString(), title.getText().toString().contains(" 0 "));
        dialog.findViewById(R.id.sign_button).performClick();

        // Signing in opens a gift dialog, which must be closed before the totals reload.
        GiftDialog gift = awaitDialog(GiftDialog.class);
        gift.dismiss();
        // Closing the gift reloads the totals and the day's sign-in state; a tap while that loads is ignored.
        TextView days = root.findViewById(R.id.text_sign_days);
        // One sign-in gives 10 coins and a day count of 1.
        TestEnv.await(() -> coins.getText().toString().equals("10") && days.getText().toString().equals("1"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the tap debouncer

        root.findViewById(R.id.layout_sign_in).performClick();
        SignInDialog again = awaitDialog(SignInDialog.class);
        TextView title2 = again.findViewById(R.id.title_before_view);
        // The second dialog shows day 1 and a button that is not clickable, so the same day cannot
        // be signed twice.
        assertTrue(title2.getText().toString(), title2.getText().toString().contains(" 1 "));
        TextView button = again.findViewById(R.id.sign_button);
        assertEquals(again.getContext().getString(R.string.sign_in_today), button.getText().toString());
        assertFalse(button.isClickable());
    }

    @Test
    public void theStoresCardsReadTheirHoursAndMonths() throws Exception {
        View root = openRewardTab();
        RecyclerView cards = root.findViewById(R.id.product_meal_rv_goods);
        // The adapter fills asynchronously, and the test server's store has two cards.
        TestEnv.await(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        // Measuring and laying out at 1080 by 1920 binds the rows. Without a layout pass,
        // findViewByPosition returns null.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        View row = cards.getLayoutManager().findViewByPosition(1);
        // Position 1 is the second card. Its value reads 5 and its validity text ends with three
        // months.
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_time_card_value)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_effective_time)).getText().toString().endsWith("3个月"));
    }

    @Test
    public void aGiftCodeIsRedeemedOnceOnly() throws Exception {
        View root = openRewardTab();
        TextView coins = root.findViewById(R.id.text_coin_num);
        // The same code is redeemed twice: round 0 must succeed and round 1 must be refused.
        for (int round = 0; round < 2; round++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the tap debouncer
            root.findViewById(R.id.layout_exchange).performClick();
            InputDialog input = awaitDialog(InputDialog.class);
            ((EditText) input.findViewById(R.id.et_input)).setText("NEWUSER");
            // The number of dialogs shown so far marks where to start looking for the refusal
            // toast.
            int shownBefore = ShadowDialog.getShownDialogs().size();
            input.findViewById(R.id.tv_confirm).performClick();
            if (round == 0) {
                awaitDialog(GiftDialog.class).dismiss();
                // Redeeming the code takes a new account's balance from 0 to 50.
                TestEnv.await(() -> coins.getText().toString().equals("50"));
            } else {
                // The refusal is a toast that closes itself after 1.5 s of the looper's clock, which
                // may have passed by the time it is looked for: any toast shown since the tap counts.
                TestEnv.await(() -> ShadowDialog.getShownDialogs().stream().skip(shownBefore).anyMatch(ToastDialog.class::isInstance));
                // After a refusal the input dialog stays open.
                assertTrue(input.isShowing());
            }
        }
        // The refused second try leaves the balance at 50.
        assertEquals("50", coins.getText().toString());
    }
}
