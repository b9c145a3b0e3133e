/*
 * Shows a swipeable preview of templates, with one WebViewFragment for each template in the
 * intent's "preview_list" that has a URL. It opens on the page of the item at "select_pos".
 */
package com.zenvivo.recorder.ui.activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseActivity;
import com.zenvivo.recorder.bean.AbsTemplateBean;

import app.keyword.WebViewFragment;
import app.ui.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情预览页面
 */
public final class AbsTemplatePreviewActivity extends BaseActivity {

    public ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_preview;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.template_viewpager);

    }

    @Override
    public void initData() {
        // Without a list, the pager gets no adapter and stays empty.
        List<AbsTemplateBean> previewList = getIntent().getParcelableArrayListExtra("preview_list");
        int selectPos = getIntent().getIntExtra("select_pos", 0);
        if(previewList == null) {
            return;
        }

        List<Fragment> fragments = new ArrayList<>();
        // Stays at select_pos when that index is past the end of the list.
        int pagePos = selectPos;
        int index = 0;
        for (AbsTemplateBean item : previewList) {
            // Example: items [A, B with no URL, C] and select_pos 2 give pagePos 1, because only
            // A's page exists when C is reached. If the selected item has no URL, this points at
            // the page of the next item that has one.
            if(index++ == selectPos) {
                pagePos = fragments.size();
            }
            String templateUrl = item.getTemplateUrl();
            // Items without a URL get no page. select_pos counts list items, so it is mapped to
            // the page of the selected item here.
            if(templateUrl == null) {
                continue;
            }
            fragments.add(WebViewFragment.Companion.newInstance(templateUrl));
        }

        if(viewPager != null) {
            viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, null));
        }
        if(viewPager != null) {
            // A limit equal to the page count keeps every WebView page alive, so none reloads when
            // swiped back into view.
            viewPager.setOffscreenPageLimit(fragments.size());
        }
        if(viewPager != null) {
            viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.template_preview_page_margin));
        }
        if(viewPager != null) {
            viewPager.setCurrentItem(pagePos);
        }
    }

    @Override
    public boolean isStatusBarTransparent() {
        return false;
    }

}
