/*
 * Creates two records directly through RecordFileDao, opens MainActivity and taps its search bar,
 * then builds SearchRecordFileActivity from the very intent the home screen started. It searches
 * by part of a name through the editor's search action, checks the list and the detail intent that
 * a row's tap starts, and finally searches for a name that matches nothing to reach the empty
 * state.
 */
package com.zenvivo.recorder.view.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.RecordFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The older search, opened from the older home's search bar: records by name, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class OldSearchTest {

    @Test
    public void findsRecordsByNameAndOpensTheDetail() {
        Application app = TestEnv.useTestServer();
        RecordFileDao dao = new RecordFileDao(app);
        RecordFile weekly = new RecordFile();
        weekly.setRecordName("周会纪要");
        dao.create(weekly);
        RecordFile other = new RecordFile();
        other.setRecordName("访谈");
        dao.create(other);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        home.findViewById(R.id.llt_search).performClick();
        Intent open = Shadows.shadowOf(home).getNextStartedActivity();
        // The intent is checked here and reused below, so the search page opens exactly as the
        // home screen asked.
        assertEquals(SearchRecordFileActivity.class.getName(), open.getComponent().getClassName());

        SearchRecordFileActivity search = Robolectric.buildActivity(SearchRecordFileActivity.class, open).setup().get();
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("周会");
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling the main looper lets the list bind its rows before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.rl_search_file_list);
        // One record matches, yet the adapter holds two items; the matching row is at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("周会纪要", ((TextView) row.findViewById(R.id.tvRecordName)).getText().toString());
        row.findViewById(R.id.lltContent).performClick();
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so a missing id fails here rather than
        // matching.
        assertEquals(weekly.getId(), detail.getIntExtra("id", 0));

        input.setText("年报");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty-result state is checked without idling the looper again: the hint is visible
        // and the list is gone.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty_hint).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
