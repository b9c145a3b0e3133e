/*
 * Exercises three ways of bringing audio into the app, each against the test server under
 * Robolectric. In the first, a WAV is placed in an external-storage folder and imported from
 * AVImportActivity's folder page. In the second, a WAV is handed to MainActivity through an
 * ACTION_SEND intent. In the third, a WAV is listed by a test content provider registered under
 * the media authority and picked in LocalFileImportActivity. Each test signs in, grants storage
 * permission and creates its file with wavIn. It then waits on recordNamed until the import has
 * made a record for that user, and checks the record's format, size or path.
 */
package com.zenvivo.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.db.dao.TbRecordInfoDao;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.ui.activity.avimport.AVImportActivity;
import com.zenvivo.recorder.util.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import d.n.e.v.importer.folder.ui.FileListFragment;

/** Files brought in from outside: a scanned folder in AVImportActivity, a file shared to the app. */
@RunWith(RobolectricTestRunner.class)
public class ImportFilesTest extends StubTest {
    /**
     * Scans every record the DAO returns for the user and returns the first whose fileName equals
     * the name exactly, or null when none does. Callers poll it until it is non-null and then call
     * it again to read the record.
     */
    static TbRecordInfo recordNamed(Application app, String userId, String name) {
        for (TbRecordInfo r : new TbRecordInfoDao(app).queryRecordAll(userId)) if (name.equals(r.fileName)) return r;
        return null;
    }

    /** A WAV saved under external storage at the given folder; returns the file. */
    static File wavIn(String folder, String name, int seconds) throws Exception {
        // This static helper takes no application argument, so it reads the one Robolectric runs.
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // Borrows savedRecord to get a real WAV on disk of the given length, saved under a
        // throwaway user so it cannot match the signed-in user's records.
        TbRecordInfo saved = TranscriptionOrderTest.savedRecord(app, "nobody", name, 8000, seconds, seconds);
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The mkdirs result is not checked, because it is false when the folder already exists; a
        // missing folder still shows up as the failed rename below.
        dir.mkdirs();
        File file = new File(dir, name + ".wav");
        // The file is moved, not copied, so it exists only in the target folder; asserting
        // renameTo stops the test at once if the move fails.
        assertTrue(new File(saved.filePath).renameTo(file));
        // Drops the helper's record row so only the bare file remains and any record found later
        // comes from the import under test.
        new TbRecordInfoDao(app).delete(saved);
        return file;
    }

    @Test
    public void wavInAScannedFolderIsListedAndImported() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "import-user");
        // Granted before the activity starts, because the file is read from external storage.
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        wavIn("Recordings", "interview", 2);

        // As the home tab's import button starts it.
        AVImportActivity activity = Robolectric.buildActivity(AVImportActivity.class, new Intent(app, AVImportActivity.class)).setup().get();
        // A one-element array lets the lambda hand the found fragment back out, since a lambda
        // cannot assign a local variable.
        FileListFragment[] page = new FileListFragment[1];
        TestEnv.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The folder page is picked out by its folder argument, so pages for other folders
                // are skipped.
                if (f instanceof FileListFragment && "Recordings".equals(f.getArguments().getString("bundle_key_param_folder_link"))) page[0] = (FileListFragment) f;
            }
            // Waits for the fragment, its adapter and exactly one item, which is the WAV that
            // wavIn placed there.
            return page[0] != null && page[0].adapter != null && page[0].adapter.getDataCount() == 1;
        });
        FileListFragment folder = page[0];
        assertEquals("interview.wav", folder.files.get(0).name);
        // The row is selected first, because the import button acts on the current selection.
        folder.onSelectionChanged(0);
        folder.getView().findViewById(R.id.btn_import_file).performClick();
        TestEnv.await(() -> recordNamed(app, userId, "interview") != null);
        TbRecordInfo record = recordNamed(app, userId, "interview");
        assertEquals("wav", record.format);
        assertTrue(new File(record.filePath).isFile());
    }

    @Test
    public void fileSharedToTheAppBecomesARecord() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "share-user");
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        TestEnv.bindPlayService();
        File shared = wavIn("Download", "shared clip", 2);

        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        // setClass delivers the share straight to MainActivity instead of resolving it through the
        // package manager.
        send.setClass(app, MainActivity.class);
        // Created and resumed, not laid out: the home list's rows are another screen's work.
        Robolectric.buildActivity(MainActivity.class, send).create().start().postCreate(null).resume();
        TestEnv.await(() -> recordNamed(app, userId, "shared clip") != null);
        TbRecordInfo record = recordNamed(app, userId, "shared clip");
        // The record's size must equal the source file's length, which shows that the whole file
        // came across.
        assertEquals(shared.length(), record.fileSize);
        // The record must point at a file of its own elsewhere, not at the shared path, and that
        // file must exist.
        assertTrue(!record.filePath.equals(shared.getPath()) && new File(record.filePath).isFile());
    }

    /** The media store's audio list: the rows (path, duration in ms) a test puts in it. */
    public static class MediaStoreAudio extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; a test fills this list
         * before registering the provider. Each row holds the path and the duration in ms, in the
         * order of the query's projection.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds the cursor on the caller's projection and ignores selection, arguments and
            // sort order. MatrixCursor.addRow needs each row to have as many values as there are
            // columns. For example, a two-column projection fits the row {path, 2000}.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The type and write methods below do nothing: they return null or 0 and store no
            // data.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void importPageListsTheAudioFilesAndImportsTheChosenOne() throws Exception {
        Application app = TestEnv.useTestServer();
        String userId = TestEnv.signIn(stub, "scan-user");
        Shadows.shadowOf(app).grantPermissions(Permission.getStoragePermission());
        File wav = wavIn("Music", "lecture", 2);
        // The 2000 ms duration matches the 2-second WAV that wavIn made.
        MediaStoreAudio.rows.add(new Object[]{wav.getPath(), 2000});
        Robolectric.setupContentProvider(MediaStoreAudio.class, "media");

        LocalFileImportActivity page = Robolectric.buildActivity(LocalFileImportActivity.class).setup().get();
        TestEnv.await(() -> page.adapter != null && page.adapter.getItemCount() == 1);
        View root = page.getWindow().getDecorView();
        // Robolectric does not lay the window out by itself. Without this explicit 1080x1920
        // measure and layout the RecyclerView has no child views, and getChildAt(0) would be null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = page.findViewById(R.id.rv_audio_files);
        // Clicks the single listed row to choose it before confirming the import.
        list.getChildAt(0).performClick();
        page.findViewById(R.id.btn_import_confirm).performClick();
        TestEnv.await(() -> recordNamed(app, userId, "lecture") != null);
        assertEquals(wav.length(), recordNamed(app, userId, "lecture").fileSize);
    }
}
