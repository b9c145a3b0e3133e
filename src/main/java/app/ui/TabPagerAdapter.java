package app.ui;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    public final String[] titles;

    @SuppressLint("WrongConstant")
    public TabPagerAdapter(FragmentManager gVar, List<Fragment> list, String[] strArr) {
        super(gVar, 1);
        this.fragments = list;
        this.titles = strArr;
    }

    @Override
    public int getCount() {
        // Page count is the fragment list size.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        String[] strArr = this.titles;
        // titles must have an entry for every fragment index, or this throws
        // ArrayIndexOutOfBoundsException. A null array falls back to super.getPageTitle.
        return strArr != null ? strArr[i] : super.getPageTitle(i);
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }
}
