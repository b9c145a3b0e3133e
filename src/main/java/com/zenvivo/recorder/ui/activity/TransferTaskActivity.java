/*
 * Shows transfer tasks on two swipeable pages, working and finished, each inflated from the same
 * list layout and kept in pages for the adapter. Swiping, or a tab click passed on to
 * setCurrentItem, ends in onPageSelected. That method highlights the matching tab and has the page
 * load its tasks, with 1 for the first page and 2 for the second. Every selection reloads the
 * page, and initData does the first load.
 */
package com.zenvivo.recorder.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.ui.widget.TabIndicator;
import com.zenvivo.recorder.ui.widget.UnderLineTextView;
import com.zenvivo.recorder.ui.widget.transfer_task.TransferTaskList;
import com.zenvivo.recorder.util.Log;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TransferTaskActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        TabIndicator.OnTabClickListener,
        View.OnClickListener {

    public ImageView backButton;
    public ViewPager viewPager;
    /**
     * Filled once in initView, in tab order; the adapter, onPageSelected and initData all index it
     * by position.
     */
    public List<View> pages = new ArrayList<>();
    public TabIndicator tabPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_task;
    }

    @Override
    public void initView() {
        super.initView();
        backButton = findViewById(R.id.img_back);
        viewPager = findViewById(R.id.view_pager);
        List<UnderLineTextView> tabList = new ArrayList<>();
        // Tab order has to match page order, because tab i and page i are selected together.
        tabList.add((UnderLineTextView) findViewById(R.id.tab_working));
        tabList.add((UnderLineTextView) findViewById(R.id.tab_finish));
        tabPresenter = new TabIndicator(tabList, this);

        // Each page is later cast to TransferTaskList, so this layout's root has to be that view.
        // It is inflated with no parent and is attached only when the adapter adds it.
        View workingPage = LayoutInflater.from(mContext).
                inflate(R.layout.list_transfer_task, null);
        View finishPage = LayoutInflater.from(mContext).
                inflate(R.layout.list_transfer_task, null);
        pages.add(workingPage);
        pages.add(finishPage);
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Only logs; scrolling by itself changes nothing.
        Log.i("TransferTaskActivity", "onPageScrolled i = " + position);
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("TransferTaskActivity", "onPageSelected position = " + position);
        tabPresenter.setSelectedTab(position);
        TransferTaskList transferTaskList =
                (TransferTaskList) pages.get(position);
        if (position == 0) {
            // Position 0 asks for tasks of kind 1 and any other position for kind 2, so with two
            // pages the working page loads 1 and the finished page loads 2.
            transferTaskList.loadTasks(1);
        } else {
            transferTaskList.loadTasks(2);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("TransferTaskActivity", "onPageScrollStateChanged i = " + state);
    }

    @Override
    public void initData() {
        super.initData();
        // Applies the same tab selection and load that onPageSelected makes for page 0, so the first page has
        // data on start.
        tabPresenter.setSelectedTab(0);
        TransferTaskList transferTaskList =
                (TransferTaskList) pages.get(0);
        transferTaskList.loadTasks(1);
    }

    @Override
    public void onTabClick(int position) {
        // Changing the current item fires onPageSelected when the position differs, and that call
        // updates the tab and loads the tasks.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // This is 2, as built in initView.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(
                View view,
                Object o) {
            // instantiateItem returns the page view itself, so comparing by identity is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(
                ViewGroup container,
                int position) {
            TransferTaskList transferTaskList =
                    (TransferTaskList) pages.get(position);
            // The stored page is added to the pager directly. addView would throw if it still had
            // a parent, and destroyItem prevents that by removing it first.
            container.addView(transferTaskList);
            return transferTaskList;
        }

        @Override
        public void destroyItem(
                ViewGroup container,
                int position,
                Object object) {
            // Removes the same instance that instantiateItem added. The pages stay in the list so they can be
            // added again.
            container.removeView(pages.get(position));
        }
    }
}
