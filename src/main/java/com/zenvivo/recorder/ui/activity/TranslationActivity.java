/*
 * Hosts two TranslationPage views in a ViewPager, the first showing the original text and the
 * second the translation, and keeps a two-tab TabIndicator and the pager in step both ways.
 * initView builds the tabs, inflates both pages and installs the adapter. initParams then loads
 * the Translation for the passed file id, hands it to every page and calls initPage with the
 * page's index as its mode. Selecting a page calls initPage again, which can start the translation
 * request on the second page.
 */
package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.db.dao.TranslationDao;
import com.zenvivo.recorder.entity.Translation;
import com.zenvivo.recorder.ui.widget.TabIndicator;
import com.zenvivo.recorder.ui.widget.TranslationPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 原文，译文显示的Tab容器。
 */
public class TranslationActivity extends BaseActivity implements TabIndicator.OnTabClickListener, ViewPager.OnPageChangeListener {

    public TabIndicator tabIndicator;
    public ViewPager viewPager;
    public List<TranslationPage> pages = new ArrayList<>();

    @Override
    public void initParams(Bundle parameters) {
        super.initParams(parameters);
        // The file id arrives as a String extra; if pages had not yet been filled by initView, the
        // loop below would do nothing.
        String rFileId = parameters.getString("param_record_info_id");
        Translation translation = new TranslationDao(this).getTranslationByFileId(rFileId);
        for (TranslationPage page : pages) {
            page.setTranslation(translation);
            // The list position doubles as the display mode: 0 shows the original, 1 the
            // translation.
            page.initPage(pages.indexOf(page), this);
        }
    }

    @Override
    public void onTabClick(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transtaltion;
    }

    @Override
    public void initData() {
        super.initData();
        tabIndicator.setSelectedTab(0);
    }

    @Override
    public void onPageSelected(int position) {
        tabIndicator.setSelectedTab(position);
        // Running initPage on every selection lets the translation page start its request, or
        // bring back the loading dialog, when the user swipes to it.
        pages.get(position).initPage(position,this);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        viewPager = findViewById(R.id.viewPager);
        List<View> tabs = new ArrayList<>();
        tabs.add(findViewById(R.id.translation_top_tab1));
        tabs.add(findViewById(R.id.translation_top_tab2));
        tabIndicator = new TabIndicator(tabs, this);
        // Both pages come from the same layout; only the mode later passed to initPage tells them
        // apart.
        TranslationPage origin = (TranslationPage) LayoutInflater.from(mContext).inflate(R.layout.layout_content_translation, null);
        TranslationPage translate = (TranslationPage) LayoutInflater.from(mContext).inflate(R.layout.layout_content_translation, null);
        pages.add(origin);
        pages.add(translate);
        viewPager.setAdapter(new TranslationPagerAdapter());
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class TranslationPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in pages so instantiateItem can add the same
            // instance back.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TranslationPage page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
