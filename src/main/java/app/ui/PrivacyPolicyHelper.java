/*
 * Keeps the user's privacy-policy consent as two booleans in the default store from MmkvHelper and
 * shows the two consent dialogs. showPrivacyDialog builds a TipDialog whose reminder text links to
 * the policy and agreement pages. In that dialog, action_button_2 stores consent, runs the
 * deferred initializations and calls onAccept; action_button_1 calls onDecline; dialog_text ends
 * the process. showPolicyDialog lets the user revisit consent: continuing keeps the flag true,
 * while withdrawing clears it, stops the playback service, resets the user session and finishes
 * the tracked activities. Page addresses depend on the server test flag and the app language.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.activity.ProductIntroduceAcitivity;
import com.zenvivo.recorder.ui.activity.WebViewActivity;
import com.zenvivo.recorder.util.AppUtil;
import com.zenvivo.recorder.util.DisplayUtil;
import com.zenvivo.recorder.util.ListUtils;
import com.zenvivo.recorder.util.Log;
import com.zenvivo.recorder.util.PerformanceUtil;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.apm.HXMonitorInit;

import app.core.AppInitializer;
import app.core.storage.MmkvHelper;
import app.core2.UserSession;
import app.play.api.PlayServiceConnector;

public class PrivacyPolicyHelper {

    /**
     * Store key for the consent flag; reads default to false.
     */
    private static final String AGREE_POLICY = "AGREE_POLICY";

    /**
     * Store key read and written only through isShowAgreePolicy and setShowAgreePolicy here.
     */
    private static final String SHOW_AGREE_POLICY = "SHOW_AGREE_POLICY";

    public interface PolicyCallback {
        void onAccept();
        void onDecline();
    }

    public static PrivacyPolicyHelper instance;

    /**
     * Created on first use; later calls return the same object.
     */
    public static final PrivacyPolicyHelper getInstance(){
        if(instance == null){
            instance = new PrivacyPolicyHelper();
        }
        return instance;
    }

    public boolean isAgreed() {
        return MmkvHelper.defaultStore().decodeBool(AGREE_POLICY,false);
    }

    public boolean isShowAgreePolicy() {
        return MmkvHelper.defaultStore().decodeBool(SHOW_AGREE_POLICY,false);
    }

    public void showPolicyDialog(Context context){
        String exitApp = context.getString(R.string.py_exit_app);
        // The exit button is hidden, the right button reads "继续使用", the left one "撤回同意", the exit
        // notice goes into the tips view, and neither back nor outside touches close the dialog.
        PolicyDialog.openWithoutConfirm(context)
                .withRightText("继续使用")
                .withCancelText("撤回同意")
                .withExtraText(exitApp)
                .withCancelableAll(false)
                .setOnCancelClick((dialog, action_button_id) -> {
                    onPolicyDialogClick(context,dialog,action_button_id);
                });
    }

    public final void setLinkSpans(Context context,String text,TextView textView) {
        SpannableString spanStr = new SpannableString(text);

        LinkSpan privacySpan = new LinkSpan(() -> {
            openPrivacyPage(context);
        });

        String privacyTip = "《"+context.getString(R.string.privacy_policy)+"》";
        // Only the first occurrence of the 《》-wrapped title is linked; a title at index 10 that is
        // 6 characters long with the brackets gets a span over 10 to 16, and -1 means no span.
        int privacyIndex = text.indexOf(privacyTip);
        if(privacyIndex >= 0){
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
            spanStr.setSpan(privacySpan,privacyIndex,privacyIndex+privacyTip.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        LinkSpan agreementSpan = new LinkSpan(() -> {
            openAgreementPage(context);
        });

        String agreementTip = "《"+context.getString(R.string.user_agreement)+"》";
        int agreementIndex = text.indexOf(agreementTip);
        if(agreementIndex >= 0){
            spanStr.setSpan(agreementSpan,agreementIndex,agreementIndex+agreementTip.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without a link-aware movement method the spans would draw but never receive clicks.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanStr);
    }

    private void onPolicyDialogClick(Context context,Dialog dialog, int action_button_id) {
        // Every button closes the dialog before its action runs.
        dialog.dismiss();
        if(action_button_id == R.id.action_button_2){
            setAgreed(true);
        }else if(action_button_id == R.id.action_button_1){
            setAgreed(false);
            // Withdrawing consent stops playback and clears the session before closing screens.
            PlayServiceConnector.getInstance().stopPlayService(context);
            UserSession.Companion.getLazyInstance().resetSession();
            if(ListUtils.isNotEmpty(MyApplication.getActivityList())) {
                for (Activity act : MyApplication.getActivityList()) {
                    // This activity stays open; every other tracked activity is finished.
                    if(act instanceof ProductIntroduceAcitivity){
                        continue;
                    }
                    act.finish();
                }
            }
        }
    }

    public void setAgreed(boolean agreed) {
        MmkvHelper.defaultStore().encode(AGREE_POLICY,agreed);
    }

    public void setShowAgreePolicy(boolean agreed) {
        MmkvHelper.defaultStore().encode(SHOW_AGREE_POLICY,agreed);
    }

    public void showPrivacyDialog(Context context, PolicyCallback callback){
        // The context should be an Activity that is not finishing: only then does openDialog show
        // the dialog, which creates the views looked up below.
        TipDialog tipDialog = TipDialog.openDialog(context, R.layout.privacy_policy_dialog);

        RelativeLayout policyLayout = tipDialog.findView(R.id.rl_layout);
        ViewGroup.MarginLayoutParams policyParams = (ViewGroup.MarginLayoutParams) policyLayout.getLayoutParams();
        int defaultHeight = context.getResources().getDimensionPixelOffset(R.dimen.py_dialog_max_height);

        // The height is the larger of 65% of the screen height and the dimen value: with a
        // 2000-pixel screen and a 1000-pixel dimen, it becomes 1300.
        policyParams.height = DisplayUtil.getScreenHeight(context)*0.65 > defaultHeight ? (int) (DisplayUtil.getScreenHeight(context)*0.65) : defaultHeight;
        policyLayout.setLayoutParams(policyParams);

        LinearLayout layPolicy = tipDialog.findView(R.id.agreePrivacyLoginParts);
        LinearLayout layout = tipDialog.findView(R.id.layout);
        layPolicy.setVisibility(View.VISIBLE);
        // Shows the consent section and hides the other section of the shared layout.
        layout.setVisibility(View.GONE);
        TextView txReminder = tipDialog.findView(R.id.txReminder);
        // Replaces the reminder text with a spanned copy so the two titles become links.
        setLinkSpans(context,txReminder.getText().toString(),txReminder);
        // Back and outside touches are both disabled, so a button is the only way out.
        tipDialog.withCancelable(false);
        tipDialog.setCanceledOnTouchOutside(false);
        // In TipDialog the message lands in action_button_2, the reject text in action_button_1
        // and the agree text in dialog_text.
        tipDialog.withMessage(context.getString(R.string.py_request_permission))
                .withCancelText(context.getString(R.string.py_reject))
                .withConfirmText(context.getString(R.string.py_agree))
                .setOnButtonClick((dialog, action_button_id) -> {
                    onAgreeDialogClick(context, callback,dialog,action_button_id);
                });

    }

    private void onAgreeDialogClick(Context context, PolicyCallback callback, Dialog dialog, int action_button_id) {
        dialog.dismiss();
        // Consent is stored before the initializations below, which run only on this path.
        if(action_button_id == R.id.action_button_2){
            setAgreed(true);
            // The performance monitor is started only if it has not been started already.
            if(!PerformanceUtil.getInstance().isHasInit()){
                PerformanceUtil.getInstance().initPerformanceMonitor(MyApplication.getAppContext());
            }
            AppInitializer.Companion.getInstance().applyPrivacyConfig();
            AppInitializer.Companion.getInstance().preInitChannel(context);
            AppInitializer.Companion.getInstance().initCbas(context);
            HXMonitorInit.init(MyApplication.getApplicationInstance());

            // The callback may be null; then only the stored flag and the initializations take
            // effect.
            if(callback != null){
                callback.onAccept();
            }

        }else if(action_button_id == R.id.action_button_1){
            if(callback != null){
                callback.onDecline();
            }

        }else if(action_button_id == R.id.dialog_text){
            Log.d("EXIT--> System.exit(0)");
            System.exit(0);
        }
    }

    private void openAgreementPage(Context context){
        WebViewActivity.start(context,getAgreementUrl());
    }

    private void openPrivacyPage(Context context) {
        WebViewActivity.start(context,getPrivacyUrl());
    }

    public String getPrivacyUrl(){
        // The test flag picks the staging base over production; the page name then depends on the
        // language.
        String base = ServerManager.getInstance().isTest() ? "http://staging.example:8081/bank/" : "https://www.site.example/";
        // Only the exact value "CN" selects the Chinese page; any other value, including null,
        // gets the _en page.
        String urlPath = "CN".equals(AppUtil.getLanguage()) ? "privacy.html" : "privacy_en.html";
        return base+urlPath;
    }

    public String getAgreementUrl(){
        String base = ServerManager.getInstance().isTest() ? "http://staging.example:8081/bank/" : "https://www.site.example/";
        String urlPath = "CN".equals(AppUtil.getLanguage()) ? "agreement.html" : "agreement_en.html";
        return base+urlPath;
    }

    public String getMembershipUrl(){
        String base = ServerManager.getInstance().isTest() ? "http://staging.example:8081/bank/" : "https://www.site.example/";
        String urlPath = "CN".equals(AppUtil.getLanguage()) ? "membership.html" : "membership_en.html";
        return base+urlPath;
    }

}
