/*
 * Tests the older list screens against the stub backend. signInWithRecord signs a user in and
 * creates one server record; host attaches an older fragment to a bare FragmentActivity and
 * returns its RefreshListView; row lays that list out so a bound row can be fetched, and name
 * reads the row's title. The tests check the audio list's row, menu, EventBus handling and record
 * button; the listen list opening its detail page from the Intent it started; and SearchPresenter
 * filling SearchActivity's adapter once the audio list has loaded.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.MergeFileResult;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.event.LoginEvent;
import com.zenvivo.recorder.ui.fragment.AudioFragment;
import com.zenvivo.recorder.ui.fragment.ListenListFragment;
import com.zenvivo.recorder.ui.pre.SearchPresenter;
import com.zenvivo.recorder.ui.widget.recyclerview.RefreshListView;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.core.storage.MmkvHelper;
import app.model.event.MergeEvent;
import app.model.event.RecordErrorEvent;
import org.greenrobot.eventbus.EventBus;

/** The older ui lists: "my audio" (AudioFragment), the listen lists and a list's detail, the presenter search. */
@RunWith(RobolectricTestRunner.class)
public class OldListsTest extends StubTest {
    /** Signs in on the stand-in with one uploaded record, as the older login page hands it on. */
    static Application signInWithRecord(String user, String fileName) throws Exception {
        Application app = TestEnv.useTestServer();
        TestEnv.signIn(stub, user);
        new LoginEvent(MmkvHelper.defaultStore().decodeString("USER_INFO"));
        // The record is created after sign-in, so it belongs to that user.
        RssFlowTest.call(stub, "v1/audio/record/create_record", "fileName", fileName, "timeLen", "60", "format", "mp3");
        return app;
    }

    /** No screen holds the older fragments (the main screen holds app.keyword's and app.home's), so a plain activity does. */
    static RefreshListView host(Fragment fragment) {
        // setup() brings the host to resumed, and commitNow attaches the fragment synchronously,
        // so requireView works on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView().findViewById(R.id.rv_index_list);
    }

    static View row(RefreshListView refresh, int position) {
        RecyclerView list = refresh.getRecyclerView();
        // Measure and layout bind the visible rows; a position that is out of range or not bound
        // gives null and the itemView access throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_record_name)).getText().toString();
    }

    @Test
    public void audioListShowsTheUsersRecords() throws Exception {
        signInWithRecord("old-audio", "Weekly meeting");
        AudioFragment audio = new AudioFragment();
        RefreshListView list = host(audio);
        // Exactly one item is awaited, so a second record on the server would make this time out.
        TestEnv.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Weekly meeting", name(row(list, 0)));
        assertTrue(((SwipeMenuLayout) row(list, 0)).hasRightMenu()); // move, delete
        // The uploader's events reach the list: a failure writes the record back, a merge registers it on the server.
        TbRecordInfoDao dao = new TbRecordInfoDao(audio.requireContext());
        TbRecordInfo local = new TbRecordInfo();
        local.fileName = "Draft";
        // The row is stored first, so the events below refer to a record the dao can find again by
        // its recordLID.
        dao.create(local);
        // uploadState changes only on the in-memory object; the assertion reads the database, so
        // it passes only if the error event's handler writes the record back.
        local.uploadState = -1;
        EventBus.getDefault().post(new RecordErrorEvent(local, "network"));
        // Checked right after the post, without polling.
        assertEquals(-1, dao.queryRecordByRecordLID(local.recordLID).uploadState);
        // Gson's lenient reading accepts the unquoted keys and single quotes in this merge result;
        // fileId is then polled because registering the merge involves a server call.
        EventBus.getDefault().post(new MergeEvent(local, new Gson().fromJson("{audioPath:'a/draft.wav',format:'wav',timeLen:5}", MergeFileResult.class)));
        TestEnv.await(() -> dao.queryRecordByRecordLID(local.recordLID).fileId != null);
        // Its record button opens the older record page.
        audio.requireView().findViewById(R.id.img_start_record).performClick();
        Intent record = Shadows.shadowOf(audio.requireActivity()).getNextStartedActivity();
        assertEquals(RecordingActivity.class.getName(), record.getComponent().getClassName());
    }

    @Test
    public void listenListOpensAListWithItsRecords() throws Exception {
        signInWithRecord("old-lists", "Interview");
        ListenListFragment lists = new ListenListFragment();
        RefreshListView list = host(lists);
        TestEnv.await(() -> list.getAdapter().getItemCount() == 1);
        // A row click starts the detail page; the started Intent is captured rather than launched.
        row(list, 0).performClick();
        Intent open = Shadows.shadowOf(lists.requireActivity()).getNextStartedActivity();
        assertEquals(ListenDetailActivity.class.getName(), open.getComponent().getClassName());

        // The detail page is built from the captured Intent, so it gets exactly the extras the
        // list put in.
        ListenDetailActivity detail = Robolectric.buildActivity(ListenDetailActivity.class, open).setup().get();
        RefreshListView records = detail.findViewById(R.id.rv_index_list);
        // At least one row is enough; the created record must be the first.
        TestEnv.await(() -> records.getAdapter().getItemCount() >= 1);
        assertEquals("Interview", name(row(records, 0)));
        assertTrue(((SwipeMenuLayout) row(records, 0)).hasRightMenu());
    }

    @Test
    public void searchPresenterFindsARecordByName() throws Exception {
        Application app = signInWithRecord("old-search", "Budget review");
        // The audio list is loaded before the search runs.
        RefreshListView audio = host(new AudioFragment());
        TestEnv.await(() -> audio.getAdapter().getItemCount() == 1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
        // The adapter is read right after searchRecord, with no polling.
        new SearchPresenter(search).searchRecord("Budget");
        assertEquals(1, search.adapter.recordList.size());
        assertEquals("Budget review", search.adapter.recordList.get(0).fileName);
    }
}
