/*
 * Tests LocalFileActivity on records saved to the local store for a signed-in user. One test
 * selects a record by its title, renames it through the rename popup, deletes another, then picks
 * a sort option and checks the sort icon. The other registers an outside activity that accepts
 * shared audio and checks that the export popup lists it. Row selection goes through select, which
 * finds the page's RecyclerView with list and clicks the check icon of each bound row with a
 * matching title.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.ui.adapter.RecordAdapter;
import sort.config.SortConfig;

/** The "local files" page from the me tab: pick a record, rename it, delete another. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest extends StubTest {
    /**
     * Depth-first search for the first RecyclerView at or below the view, so the view found by id
     * can be the list itself or a layout holding it; returns null when there is none.
     */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks the check icon of every bound row whose title equals the name. Rows without a bound
     * holder are skipped silently, so the list must be laid out first; rows sharing the name are
     * all toggled.
     */
    static void select(LocalFileActivity activity, String name) {
        RecyclerView rv = list(activity.findViewById(R.id.recyclerview_recording));
        for (int i = 0; i < activity.adapter.getItemCount(); i++) {
            RecordAdapter.RecordViewHolder holder = (RecordAdapter.RecordViewHolder) rv.findViewHolderForAdapterPosition(i);
            // contentEquals compares the String with the TextView's CharSequence, whatever its
            // concrete type.
            if (holder != null && name.contentEquals(holder.titleView.getText())) holder.checkIcon.performClick();
        }
    }

    @Test
    public void renamesOneRecordAndDeletesAnother() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "local-user");
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        TestEnv.bindPlayService();
        // Two 1-second records saved under the signed-in user, so both should appear on the page.
        TbRecordInfo first = TranscriptionOrderTest.savedRecord(app, userId, "memo one", 8000, 1, 1);
        TbRecordInfo second = TranscriptionOrderTest.savedRecord(app, userId, "memo two", 8000, 1, 1);
        TbRecordInfoDao dao = new TbRecordInfoDao(app);

        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class, new Intent(app, LocalFileActivity.class)).setup().get();
        // Waits for at least two items, since the page may hold more than the pair saved here.
        TestEnv.await(() -> activity.adapter != null && activity.adapter.getItemCount() >= 2);

        select(activity, "memo one");
        // The action bar becomes visible once a record is selected.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_list).getVisibility());
        activity.findViewById(R.id.layout_rename).performClick();
        // The popup opened by the rename action is the latest one the shadow recorded.
        PopupWindow popup = Shadows.shadowOf(app).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_rename)).setText("memo renamed");
        popup.getContentView().findViewById(R.id.btn_rename_confirm).performClick();
        // Checked right after the click with no wait, so the rename reaches the store before the
        // click returns.
        assertEquals("memo renamed", dao.queryRecordByRecordLID(first.recordLID).fileName);

        // requestLayout on each poll lets the list re-lay out after the rename until both rows
        // have holders, which select needs.
        TestEnv.await(() -> {
            RecyclerView rv = list(activity.findViewById(R.id.recyclerview_recording));
            rv.requestLayout();
            return rv.findViewHolderForAdapterPosition(0) != null && rv.findViewHolderForAdapterPosition(1) != null;
        });
        select(activity, "memo two");
        // Exactly one selection, the second record, shows that the first record's selection was
        // cleared after the rename.
        assertEquals(1, activity.adapter.selectedItems.size());
        activity.findViewById(R.id.layout_delete).performClick();
        // Like the rename, the delete reaches the store before the click returns.
        assertNull(dao.queryRecordByRecordLID(second.recordLID));

        // A sort other than the default lights the sort icon.
        activity.sortButton.performClick();
        RecyclerView menu = activity.sortPopup.contentView.findViewById(R.id.rv_list_content);
        // The sort menu is laid out by hand so its first option has a bound holder to click.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 800);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The resource id the sort icon's drawable was created from, read before the reset below.
        int icon = Shadows.shadowOf(activity.sortButton.getDrawable()).getCreatedFromResId();
        // Resets the shared sort settings before the assertion, so later tests start from the
        // default sort even if the check fails.
        SortConfig.getInstance().reset();
        assertEquals(R.mipmap.icon_sort_selected, icon);
    }

    @Test
    public void exportListsTheAppsThatTakeTheRecord() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "export-user");
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        TestEnv.bindPlayService();
        TranscriptionOrderTest.savedRecord(app, userId, "memo out", 8000, 1, 1);
        // Another app takes shared audio.
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.ShareActivity");
        // Adds an activity to the shadow package manager, with a label, that accepts ACTION_SEND
        // in the default category for any audio type, so it resolves for a shared record.
        ActivityInfo info = Shadows.shadowOf(app.getPackageManager()).addActivityIfNotPresent(notes);
        info.nonLocalizedLabel = "Notes";
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("audio/*");
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForActivity(notes, filter);

        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class, new Intent(app, LocalFileActivity.class)).setup().get();
        TestEnv.await(() -> activity.adapter != null && activity.adapter.getItemCount() >= 1);
        select(activity, "memo out");
        activity.findViewById(R.id.layout_export).performClick();
        // The export popup lists the activities that can take the record; its RecyclerView is laid
        // out by hand below.
        RecyclerView targets = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rv_activity_infos);
        targets.measure(0, 0);
        targets.layout(0, 0, 1080, 400);
        // With one matching activity registered, the first row is expected to be it, showing its
        // label.
        View row = targets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Notes", ((TextView) row.findViewById(R.id.iv_activity_label)).getText().toString());
    }
}
