/*
 * Drives the listen-list, search and recycle-bin screens against the test server and checks the
 * results through the server's own API via RssFlowTest.call. Most tests begin with
 * signInWithRecord, which leaves one server record for a fresh user. They then open screens with
 * Robolectric, tap rows through clickRow, which lays a RecyclerView out so its row holders exist,
 * and wait on list contents with TestEnv.await. Lists are found by name with named. The search
 * test also seeds the local record store, through local, with one record the server knows and one
 * it does not.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.widget.record_list.RecordListView;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.core.storage.MmkvHelper;
import app.keyword.ListenListFragment;

/** Listen lists (create, rename, move a record in, delete), search by a word of a name, the recycle bin's restore, and a delete for good. */
@RunWith(RobolectricTestRunner.class)
public class ListsSearchBinTest extends StubTest {
    /**
     * Points the app at the test server, stores policy agreement so no consent dialog appears,
     * signs in and binds the play service. It then creates one 60-second mp3 record on the server
     * and returns the response's "data" field, which the tests use as the new record's fileId.
     */
    static String signInWithRecord(String user, String fileName) throws Exception {
        TestEnv.useTestServer();
        MmkvHelper.defaultStore().encode("AGREE_POLICY", true);
        TestEnv.signIn(stub, user);
        TestEnv.bindPlayService();
        return JsonParser.parseString(RssFlowTest.call(stub, "v1/audio/record/create_record", "fileName", fileName,
                "timeLen", "60", "format", "mp3")).getAsJsonObject().get("data").getAsString();
    }

    /**
     * Returns the server's "data" array for the list with this id; the tests read fileId and
     * fileName from its elements.
     */
    static JsonArray inMenu(int menuId) throws Exception {
        return JsonParser.parseString(RssFlowTest.call(stub, "v3/audio/sync_menu_audio", "menuId", String.valueOf(menuId)))
                .getAsJsonObject().getAsJsonArray("data");
    }

    /** Opens a list's records by the intent ListenListFragment builds. */
    static PlayListActivity openList(int menuId) {
        // The list id goes in a Bundle under "listen_Menu_Id", and that Bundle goes in the
        // intent's "parameter" extra, not directly on the intent.
        Bundle bundle = new Bundle();
        bundle.putInt("listen_Menu_Id", menuId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayListActivity.class).putExtra("parameter", bundle);
        return Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
    }

    static void clickRow(RecyclerView list, int position, int viewId) {
        // measure(0, 0) passes an UNSPECIFIED spec. The fixed layout then binds the visible rows,
        // because findViewHolderForAdapterPosition returns null for a row with no bound holder. A
        // position outside the laid-out area therefore fails with a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    static TbListen named(List<TbListen> listens, String name) {
        // Returns the first list with exactly that name, or null, so the same helper serves both
        // to wait for a list to appear and to wait for it to disappear.
        for (TbListen l : listens) if (name.equals(l.getMenuName())) return l;
        return null;
    }

    @Test
    public void listIsCreatedRenamedGetsARecordAndIsDeleted() throws Exception {
        String fileId = signInWithRecord("lists", "Weekly meeting");
        // The lists tab, as the main screen holds it, loads the user's lists.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenListFragment tab = new ListenListFragment();
        // commitNow attaches the fragment synchronously, so its listenList can be polled right
        // away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // A freshly signed-in user has exactly one list, which the test treats as the default
        // list.
        TestEnv.await(() -> tab.listenList.size() == 1);
        TbListen defaultList = tab.listenList.get(0);

        // In the default list, select the record and move it to a list made from the move popup.
        PlayListActivity play = openList(defaultList.getMenuId());
        TestEnv.await(() -> play.recordListView.getRecordList().size() == 1);
        // Tapping the action icon selects the row; the assertion confirms that exactly one record
        // is selected.
        clickRow(play.recordListView.getRecyclerView(), 0, R.id.record_item_actionicon);
        assertEquals(1, play.recordListView.getSelectedRecordList().size());
        play.copyButton.performClick();
        // The popup's lists load asynchronously, so the test waits for them before adding a new
        // one.
        TestEnv.await(() -> !play.copyDialog.listens.isEmpty());
        // The add entry opens moreMenu, whose name field and confirm button create the new list.
        play.copyDialog.getContentView().findViewById(R.id.tv_add_listen).performClick();
        ((EditText) play.copyDialog.moreMenu.getContentView().findViewById(R.id.et_listen_name)).setText("Work");
        play.copyDialog.moreMenu.getContentView().findViewById(R.id.iv_confirm).performClick();
        TestEnv.await(() -> named(play.copyDialog.listens, "Work") != null);
        TbListen work = named(play.copyDialog.listens, "Work");
        // onThirdAction is called directly with the new list and its index to move the selected
        // record into it. The popup closing marks that step as done.
        play.copyDialog.onThirdAction(work, play.copyDialog.listens.indexOf(work));
        TestEnv.await(() -> !play.copyDialog.isShowing());
        // Checked on the server: the new list holds exactly one record, the one created at
        // sign-in.
        JsonArray moved = inMenu(work.getMenuId());
        assertEquals(1, moved.size());
        assertEquals(fileId, moved.get(0).getAsJsonObject().get("fileId").getAsString());

        // Rename the new list from its own page.
        PlayListActivity workPage = openList(work.getMenuId());
        TestEnv.await(() -> workPage.recordListView.getRecordList().size() == 1);
        workPage.renameButton.performClick();
        EditText name = workPage.renameDialog.getContentView().findViewById(R.id.et_listen_name);
        // The rename dialog opens pre-filled with the list's current name.
        assertEquals("Work", name.getText().toString());
        name.setText("Work notes");
        workPage.renameDialog.getContentView().findViewById(R.id.iv_confirm).performClick();
        TestEnv.await(() -> "Work notes".equals(workPage.titleText.getText().toString()));

        // Delete it from the lists tab: it holds a record, so a confirmation comes first.
        tab.onRetry();
        TestEnv.await(() -> named(tab.listenList, "Work notes") != null);
        tab.onSecondAction(named(tab.listenList, "Work notes"), 0);
        // On the confirmation dialog, the second action button goes ahead with the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_button_2).performClick();
        // Requiring a non-empty list keeps this wait from passing while the tab is blank in the
        // middle of a reload.
        TestEnv.await(() -> named(tab.listenList, "Work notes") == null && !tab.listenList.isEmpty());
        JsonArray lists = JsonParser.parseString(RssFlowTest.call(stub, "v2/menu/sound_list")).getAsJsonObject().getAsJsonArray("data");
        // Only the default list is left on the server.
        assertEquals(1, lists.size());
    }

    @Test
    public void moreMenuRenamesTheSelectedRecord() throws Exception {
        String fileId = signInWithRecord("more", "Call notes");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenListFragment tab = new ListenListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TestEnv.await(() -> tab.listenList.size() == 1);
        int menuId = tab.listenList.get(0).getMenuId();
        PlayListActivity play = openList(menuId);
        TestEnv.await(() -> play.recordListView.getRecordList().size() == 1);
        clickRow(play.recordListView.getRecyclerView(), 0, R.id.record_item_actionicon);
        play.moreButton.performClick();
        // One record selected: rename (110) is the menu's first row.
        RecyclerView menu = play.moreMenuDialog.recyclerView;
        // The menu's RecyclerView is not laid out on its own, so it gets the same measure and
        // layout as clickRow to bind its first row.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        EditText name = play.renameRecordDialog.getContentView().findViewById(R.id.et_rename);
        assertEquals("Call notes", name.getText().toString());
        name.setText("Call with Bea");
        play.renameRecordDialog.getContentView().findViewById(R.id.btn_rename_confirm).performClick();
        // inMenu throws a checked exception, which the await lambda cannot throw, so it is wrapped
        // in a RuntimeException.
        TestEnv.await(() -> {
            try {
                return "Call with Bea".equals(inMenu(menuId).get(0).getAsJsonObject().get("fileName").getAsString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The fileId is unchanged, so the record was renamed in place rather than replaced.
        assertEquals(fileId, inMenu(menuId).get(0).getAsJsonObject().get("fileId").getAsString());
    }

    @Test
    public void searchFindsARecordByAWordOfItsName() throws Exception {
        String fileId = signInWithRecord("search", "Quarterly budget review");
        // The signed-in user's id as stored at sign-in; the default of "" applies only if nothing
        // is stored.
        String userId = MmkvHelper.defaultStore().decodeString("USER_ID", "");
        TbRecordInfoDao records = new TbRecordInfoDao(RuntimeEnvironment.getApplication());
        // Both records go into the local store for this user: one matching the server record's
        // fileId, and one local-only record with a made-up id.
        records.createOrUpdate(local(fileId, "Quarterly budget review", userId));
        records.createOrUpdate(local("local-1", "Budget draft", userId));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // The server finds the word in one record's name; that record is shown from the local store.
        search.searchInput.setText("budget");
        // Advances the paused main looper by the activity's own search delay, so the pending
        // search runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(search.searchDelayMillis));
        // Only the server's record is expected, although the local-only name also contains the
        // word; in this step the server's match decides what is shown.
        TestEnv.await(() -> shown(search).size() == 1);
        assertEquals(fileId, shown(search).get(0).fileId);
        // The row shows the name as it is, with the word marked.
        android.view.View list = search.recordListView.getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The list is laid out first so hasText can find the row's text in its child views.
        assertTrue(MainTabsTest.hasText(list, "Quarterly budget review"));
        // A word the server knows nothing of is looked for among the local records.
        search.searchInput.setText("draft");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(search.searchDelayMillis));
        // "draft" matches only the local-only record, so the result must be exactly that one.
        TestEnv.await(() -> shown(search).size() == 1 && "local-1".equals(shown(search).get(0).fileId));
    }

    /** The records the result list shows. */
    @Test
    public void aRecordDeletedForGoodIsGoneFromTheServer() throws Exception {
        // Signs in a user who has already agreed to the policy and returns the application.
        android.app.Application app = TestEnv.agreedUser(stub);
        // A record whose audio is on the server (saved from a link), so the delete dialog offers to delete it for good.
        RssFlowTest.call(stub, "v1/link/save_audio/async", "data", "{\"name\":\"Linked draft\",\"url\":\"http://localhost/a.mp3\",\"duration\":20}");
        shadowOf(app).grantPermissions(Permission.getStoragePermission());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordListView home = main.findViewById(R.id.rlv_record_list);
        TestEnv.await(() -> MainActivityJobsTest.rowNamed(home, "Linked draft") >= 0);

        // Finds the record's current row position and taps that row's delete button.
        clickRow(home.getRecyclerView(), MainActivityJobsTest.rowNamed(home, "Linked draft"), R.id.delete_button);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // Ticks the dialog's checkbox so the delete goes past the bin, then confirms.
        confirm.findViewById(R.id.checkBox).performClick();
        confirm.findViewById(R.id.confirmButton).performClick();
        TestEnv.await(() -> MainActivityJobsTest.rowNamed(home, "Linked draft") < 0);
        // Neither the home list's source nor the recycle bin holds it any more.
        assertFalse(RssFlowTest.call(stub, "v3/audio/all_list").contains("Linked draft"));
        assertFalse(RssFlowTest.call(stub, "v2/recycle_bin/list").contains("Linked draft"));
    }

    static List<TbRecordInfo> shown(SearchActivity search) {
        // Returns the adapter's own list field, so each call sees what the list currently shows.
        return search.recordListView.adapter.recordList;
    }

    static TbRecordInfo local(String fileId, String name, String userId) {
        // Builds an unsaved record with only id, name, owner, the upload flag and both timestamps,
        // which are set to the same current time in ms.
        TbRecordInfo r = new TbRecordInfo();
        r.fileId = fileId;
        r.fileName = name;
        r.userInfoID = userId;
        r.isWavLoad2Net = true;
        r.createTime = r.updateTime = System.currentTimeMillis();
        return r;
    }

    @Test
    public void deletedRecordIsInTheBinAndComesBackOnRestore() throws Exception {
        String fileId = signInWithRecord("bin", "Old lecture");
        // Deleted through the server API, so the record sits in the recycle bin before the bin
        // screen opens.
        RssFlowTest.call(stub, "v3/audio/record/delete_batch", "fileIds", fileId);
        RecycleStandActivity bin = Robolectric.buildActivity(RecycleStandActivity.class).setup().get();
        TestEnv.await(() -> bin.recordListView.getRecordList().size() == 1);
        assertEquals("Old lecture", bin.recordListView.getRecordList().get(0).fileName);

        // Tapping the row's check icon selects it for the restore.
        clickRow(bin.recordListView.getRecyclerView(), 0, R.id.iv_check_icon);
        bin.restoreButton.performClick();
        TestEnv.await(() -> bin.recordListView.getRecordList().isEmpty());
        // A first page of 20 is enough to hold the one record this user has.
        JsonArray all = JsonParser.parseString(RssFlowTest.call(stub, "v3/audio/all_list", "page", "1", "pageSize", "20"))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("records");
        boolean back = false;
        // |= keeps scanning to the end, so back ends true if any record has the fileId.
        for (JsonElement e : all) back |= fileId.equals(e.getAsJsonObject().get("fileId").getAsString());
        assertTrue(back);
    }
}
