package d.n.e.v.importer.folder;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import b.m.a.g_2;
import b.m.a.j_2;

import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;

import d.n.e.v.importer.folder.ui.FileListFragment;

import java.util.List;

public class FolderPagerAdapter extends j_2 {
    /**
     * Set from the list in setFolders; the page count comes from here, not from folders.
     */
    public int count = 0;
    public List<FolderInfo> folders;

    public FolderPagerAdapter(g_2 fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int e() {
        return this.count;
    }

    @Override
    public CharSequence g(int i) {
        // i must be below count; each page is titled with its folder name.
        return this.folders.get(i).folderName;
    }

    @Override
    public Fragment v(int i) {
        // A new fragment is built on each call, carrying the folder's name, path and type.
        return FileListFragment.factory.createFragment(this.folders.get(i));
    }

    // 不恢复已保存的页面状态
    @Override
    public void n(Parcelable parcelable, ClassLoader classLoader) {
    }

    public void setFolders(List<FolderInfo> list) {
        this.folders = list;
        // list must be non-null; folders and count are both set before l() runs.
        this.count = list.size();
        l();
    }
}
