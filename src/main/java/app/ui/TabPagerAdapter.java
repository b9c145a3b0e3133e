/*
 * Backs a tabbed ViewPager with a fixed fragment list and matching tab titles. The adapter keeps
 * the list and array it is given rather than copying them, so the page count follows the list's
 * size.
 */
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
    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Only the visible fragment reaches RESUMED; the other fragments that are created stay
        // STARTED at most.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from the list alone; titles is not checked against it.
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have an entry for every fragment index, or this throws
        // ArrayIndexOutOfBoundsException. A null array falls back to super.getPageTitle.
        return this.titles != null ? this.titles[position] : super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter calls this only when the
        // FragmentManager has no fragment for that position yet.
        return this.fragments.get(position);
    }
}
