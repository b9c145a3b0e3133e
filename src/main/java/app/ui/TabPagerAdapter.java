package app.ui;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import java.util.List;

import b.m.a.g_2;
import b.m.a.j_2;

public class TabPagerAdapter extends j_2 {
    public final List<Fragment> fragments;
    public final String[] titles;

    @SuppressLint("WrongConstant")
    public TabPagerAdapter(g_2 gVar, List<Fragment> list, String[] strArr) {
        super(gVar, 1);
        this.fragments = list;
        this.titles = strArr;
    }

    @Override
    public int e() {
        // Page count is the fragment list size.
        return this.fragments.size();
    }

    @Override
    public CharSequence g(int i) {
        String[] strArr = this.titles;
        // titles must have an entry for every fragment index, or this throws
        // ArrayIndexOutOfBoundsException. A null array falls back to super.g.
        return strArr != null ? strArr[i] : super.g(i);
    }

    @Override
    public Fragment v(int i) {
        return this.fragments.get(i);
    }
}
