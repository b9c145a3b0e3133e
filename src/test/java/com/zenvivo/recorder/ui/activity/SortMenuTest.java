package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sort menu's rows (its string array, layout and row layout by number): the recycle bin sorts by the chosen field. */
@RunWith(RobolectricTestRunner.class)
public class SortMenuTest extends StubTest {
    @Test
    public void recycleBinSortsByTheChosenRow() throws Exception {
        TestEnv.agreedUser(stub);
        for (String name : new String[] {"Alpha", "Beta"}) {
            String fileId = JsonParser.parseString(RssFlowTest.call(stub, "v1/audio/record/create_record", "fileName", name,
                    "timeLen", "60", "format", "mp3")).getAsJsonObject().get("data").getAsString();
            RssFlowTest.call(stub, "v3/audio/record/delete_batch", "fileIds", fileId);
            Thread.sleep(5);
        }
        RecycleStandActivity bin = Robolectric.buildActivity(RecycleStandActivity.class).setup().get();
        // By deletion time until a row is chosen (oldest first: the list's default order).
        TestEnv.await(() -> names(bin).equals(Arrays.asList("Alpha", "Beta")));

        // Name (third row): descending; the same row again: ascending.
        bin.sortButton.performClick();
        RecyclerView rows = bin.sortDialog.getContentView().findViewById(R.id.rv_list_content);
        tapRow(rows, 2);
        TestEnv.await(() -> names(bin).equals(Arrays.asList("Beta", "Alpha")));
        bin.sortButton.performClick();
        tapRow(rows, 2);
        TestEnv.await(() -> names(bin).equals(Arrays.asList("Alpha", "Beta")));
    }

    private static void tapRow(RecyclerView rows, int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static List<String> names(RecycleStandActivity bin) {
        List<String> names = new ArrayList<>();
        bin.recordListView.getRecordList().forEach(r -> names.add(r.fileName));
        return names;
    }
}
