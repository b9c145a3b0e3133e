/*
 * Shows a bottom dialog with two tabs over a ViewPager: a model picker at index 0 and a dual
 * language picker at index 1. Both pickers get their own copy of the fixed language list. Their
 * callbacks keep each other in step: an unconfirmed pick in one tab is forwarded to the other
 * fragment. A confirmed pick closes the dialog and reports to the constructor's callback. The
 * Boolean argument is true when the pick came from the model tab and false when it came from the
 * translation tab. The selected tab's title is bolded and the unselected titles are set back to
 * normal style.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.LanguageData;
import com.zenvivo.recorder.util.DisplayUtil;

import app.keyword.DualLanguagePickerFragment;
import app.keyword.ModelPickerFragment;
import app.ui.TabPagerAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;

public final class LanguageSelectDialog extends BaseBottomDialog
{
    /**
     * Chooses which tab is shown first: true opens index 0 (model), false opens index 1
     * (translation).
     */
    public final boolean isModelTabFirst;
    public final boolean showTranslation;
    public final LanguageData selectModel;
    public final LanguageData selectTranslation;
    /**
     * Receives (fromModelTab, model, translation) once a pick is confirmed in either tab.
     */
    public final Function3<Boolean, LanguageData, LanguageData, Unit> callback;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ModelPickerFragment modelFragment;
    public DualLanguagePickerFragment translationFragment;
    public ImageView closeButton;

    /**
     * Both selections and the callback are checked for null before they are stored, and a null
     * throws right away.
     */
    public LanguageSelectDialog(boolean isModelTabFirst, boolean showTranslation, LanguageData selectModel,
                                 LanguageData selectTranslation,
                                 Function3<? super Boolean, ? super LanguageData, ? super LanguageData, Unit> callback)
    {
        Intrinsics.checkNotNullParameter(selectModel, "selectModel");
        Intrinsics.checkNotNullParameter(selectTranslation, "selectTranslation");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.isModelTabFirst = isModelTabFirst; 
        this.showTranslation = showTranslation; 
        this.selectModel = selectModel; 
        this.selectTranslation = selectTranslation; 
        this.callback = (Function3<Boolean, LanguageData, LanguageData, Unit>) callback;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.dialog_lang_select;
    }

    @Override
    public void findViews(View rootView)
    {
        closeButton = rootView == null ? null : (ImageView) rootView.findViewById(R.id.image_close);
        viewPager = rootView == null ? null : (ViewPager) rootView.findViewById(R.id.pager_content);
        tabLayout = rootView != null ? (TabLayout) rootView.findViewById(R.id.tab_layout) : null;
    }

    @Override
    public int getDialogHeight()
    {
        // The dialog takes three quarters of the screen height, so a 2400 px screen gives 2400 * 3
        // / 4 = 1800 px.
        return DisplayUtil.getScreenHeight(getContext()) * 3 / 4;
    }

    @Override
    public void bindData()
    {
        // The close button is optional in the layout; without it the dialog can only be closed by
        // a confirmed pick.
        if (closeButton != null) { closeButton.setOnClickListener((View view) -> onCloseClick(this,view)); }
        setupViewPager();
    }

    public static final void onCloseClick(LanguageSelectDialog dialog,View it) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismissDialog();
    }

    /**
     * Builds the two fragments, attaches them to the pager, links the tabs and picks the starting
     * tab. The fragment fields are only set here, and the fragments' callbacks read them later.
     */
    public final void setupViewPager()
    {
        Context context = getContext();
        // Without a context, neither fragment is created and the pager stays empty.
        if (context == null)
        {
            return;
        }
        else
        {            
            // List order fixes the tab indexes: model at 0 and translation at 1, matching the
            // order of the two titles below.
            ArrayList<Fragment> fragments = new ArrayList<>();
            modelFragment = createModelFragment();
            translationFragment = createTranslationFragment();
            fragments.add(modelFragment);
            fragments.add(translationFragment);
            // Titles are given in the same order as the fragments, so title i labels page i.
            String[] types = new String[] {context.getString(R.string.dialog_lang_model_language),
            context.getString(R.string.dialog_lang_source_language)};
            if (viewPager != null) { viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, types)); }
            if (tabLayout != null) { tabLayout.setupWithViewPager(viewPager); }
            // The listener is added after setupWithViewPager, so later tab changes restyle both
            // the title being left and the title being entered.
            if (tabLayout != null) { tabLayout.addOnTabSelectedListener((new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    Intrinsics.checkNotNullParameter(tab, "tab");
                    updateTabTitle(tab, true);
                }
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    Intrinsics.checkNotNullParameter(tab, "tab");
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    Intrinsics.checkNotNullParameter(tab, "tab");
                    updateTabTitle(tab, false);
                }
            }));
            }
            // Runs after the listener is attached, so a change to page 1 also goes through
            // onTabSelected.
            this.selectInitialTab();
            return;
        }
    }

    /**
     * Calls updateTabTitle directly because moving to a page that is already current, such as page
     * 0 right after setup, raises no selection event. Without this call, the first tab's title
     * would stay in normal style.
     */
    public final void selectInitialTab()
    {
        if (this.isModelTabFirst)
        {
            if (viewPager != null) { viewPager.setCurrentItem(0); }
            if (tabLayout != null) { 
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) { updateTabTitle(tab, true); }
            }
        }
        else
        {
            if (viewPager != null) { viewPager.setCurrentItem(1); }
            if (tabLayout != null) { 
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                if (tab != null) { updateTabTitle(tab, true); }
            }
        }
    }

    // Shows the selected tab's title in bold and the others in normal style.
    public final void updateTabTitle(TabLayout.Tab tab, boolean selected) {
        Object styleSpan = null;

        CharSequence tabText = tab.getText();
        // A tab with no text is left unchanged.
        if (tabText != null) {
            SpannableString spanString = new SpannableString(tabText.toString());

            if (selected) {
                 styleSpan = new StyleSpan(Typeface.BOLD);
            } else {
                 styleSpan = new StyleSpan(Typeface.NORMAL);
            }
        
            // The span covers the whole title.
            spanString.setSpan(styleSpan, 0, tabText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(spanString);
        }
    }


    /**
     * The callback wired in here runs for every pick in the model tab. A confirmed pick closes the
     * dialog and reports the model, together with the translation fragment's current target. An
     * unconfirmed pick is passed on to the translation tab as its new source.
     */
    public final ModelPickerFragment createModelFragment()
    {
        LanguageData selectedModel = this.selectModel;
        ArrayList<LanguageData> modelList = this.createLanguageList();

        Object callback;
        // Extends the Kotlin Lambda base with arity 2 so that it can be passed where
        // ModelPickerFragment expects a two-argument function.
        class ModelSelectCallback extends Lambda implements Function2
        {
            ModelSelectCallback()
            {
                super(2);
            }

            public final void onSelect(final boolean confirmed, final LanguageData model)
            {
                if (confirmed)
                {
                    dismissDialog();
                    // The result is read from the translation fragment at confirm time, so it is
                    // the target the user last set in the other tab.
                    Function3 callbackRef = getCallback(LanguageSelectDialog.this);
                    Boolean fromModelTab = Boolean.TRUE;
                    DualLanguagePickerFragment translationRef = getTranslationFragment(LanguageSelectDialog.this);
                    if (translationRef == null)
                    {
                        // Throws if setupViewPager has not yet stored the translation fragment.
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectTranslationFragment");
                    }
                    LanguageData targetModel = translationRef.getTargetModel();
                    callbackRef.invoke(fromModelTab, model, targetModel);
                }
                else
                {
                    DualLanguagePickerFragment translationRef = getTranslationFragment(LanguageSelectDialog.this);
                    if (translationRef == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectTranslationFragment");
                    }
                    // Keeps the translation tab's source language in line with the model just
                    // browsed in this tab.
                    translationRef.onSourceSelected(model);
                }

            }

            @Override
            public Object invoke(Object confirmed, Object model)
            {
                onSelect((Boolean) confirmed, (LanguageData) model);
                return Unit.INSTANCE;
            }
        }

        callback = new ModelSelectCallback();
        return ModelPickerFragment.Companion.newInstance(selectedModel, modelList, (Function2<? super Boolean,? super LanguageData, Unit>) (Function2) callback);
    }

    /**
     * The callback wired in here handles the translation tab. A confirmed pick closes the dialog
     * and reports false with both languages. An unconfirmed pick moves the model tab's selection
     * to the chosen model.
     */
    public final DualLanguagePickerFragment createTranslationFragment()
    {
        boolean showTrans = this.showTranslation;
        LanguageData selectedModel = this.selectModel;
        LanguageData selectedTranslation = this.selectTranslation;
        ArrayList languageList = this.createLanguageList();
        // Extends Lambda with arity 3 to match the three-argument function that
        // DualLanguagePickerFragment takes.
        class TranslationSelectCallback extends Lambda implements Function3 {
            TranslationSelectCallback() {
                super(3);
            }

            public final void onSelect(boolean confirmed, final LanguageData model, final LanguageData translation) {

                if (confirmed) {
                    dismissDialog();

                    getCallback(LanguageSelectDialog.this).invoke(false,model,translation);
                }
                else
                {
                    // Needs the model fragment that setupViewPager stored, and throws if that
                    // field is still null.
                    ModelPickerFragment modelRef = getModelFragment(LanguageSelectDialog.this);
                    if (modelRef == null)
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("mSelectModelFragment");
                    }

                    modelRef.setSelectedModel(model);
                }
             }

            @Override
            public Object invoke(Object confirmed, Object model, Object translation) {
                onSelect((Boolean) confirmed, (LanguageData) model, (LanguageData) translation);
                return Unit.INSTANCE;
            }
        }
        Object callback = new TranslationSelectCallback();
        return DualLanguagePickerFragment.Companion.newInstance(showTrans, selectedModel, selectedTranslation, languageList,(Function3<? super Boolean,? super LanguageData, ? super LanguageData,Unit>) (Function3) callback);
    }

    /**
     * Returns a new list on each call, so the two fragments never share one list instance. There
     * are nine entries, each with a display name, a numeric id string and a short language tag
     * such as "en".
     */
    public final ArrayList<LanguageData> createLanguageList()
    {
        ArrayList<LanguageData> list = new ArrayList();
        list.add(new LanguageData("\u4e2d\u6587", "2101", "zh"));
        list.add(new LanguageData("\u82f1\u6587", "2102", "en"));
        list.add(new LanguageData("\u65e5\u8bed", "5108", "ja"));
        list.add(new LanguageData("\u97e9\u8bed", "5110", "ko"));
        list.add(new LanguageData("\u5fb7\u8bed", "5104", "de"));
        list.add(new LanguageData("\u6cd5\u8bed", "5105", "fr"));
        list.add(new LanguageData("\u897f\u73ed\u7259\u8bed", "5102", "es"));
        list.add(new LanguageData("\u963f\u62c9\u4f2f\u8bed", "5107", "ar"));
        list.add(new LanguageData("\u8d8a\u5357\u8bed", "5106", "vi"));
        return list;
    }

    /**
     * Static accessors like this one let the local callback classes reach instance fields through
     * LanguageSelectDialog.this.
     */
    public static final Function3 getCallback(LanguageSelectDialog instance) { return instance.callback; }

    public static final void onTabSelected(LanguageSelectDialog dialog,TabLayout.Tab tab, boolean selected) {
        dialog.updateTabTitle(tab, selected);
    }

    public static final ModelPickerFragment getModelFragment(LanguageSelectDialog instance) { return instance.modelFragment; }

    public static final DualLanguagePickerFragment getTranslationFragment(LanguageSelectDialog instance) { return instance.translationFragment; }

}
