/*
 * Pager adapter that shows one FileListFragment page per FolderInfo, titled with the folder name.
 * getItem builds each page through FileListFragment.factory, which puts the folder's name, path
 * and type into the fragment arguments. setFolders replaces the list and the page count, then
 * triggers a refresh.
 */
package d.n.e.v.importer.folder;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenvivo.recorder.ui.activity.avimport.entity.FolderInfo;

import d.n.e.v.importer.folder.ui.FileListFragment;

import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starts at 0, so the pager asks for no pages until setFolders has supplied folders.
     */
    public int count = 0;
    public List<FolderInfo> folders;

    public FolderPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.folders.get(i).folderName;
    }

    @Override
    public Fragment getItem(int i) {
        return FileListFragment.factory.createFragment(this.folders.get(i));
    }

    // 不恢复已保存的页面状态
    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    public void setFolders(List<FolderInfo> list) {
        this.folders = list;
        // list must be non-null; folders and count are both set before notifyDataSetChanged() runs.
        this.count = list.size();
        notifyDataSetChanged();
    }
}
