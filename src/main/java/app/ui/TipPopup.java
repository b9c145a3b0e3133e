/*
 * Shows a text bubble with a triangle arrow in a PopupWindow below an anchor view. The constructor
 * inflates the content once and keeps the text, arrow and container, which the setters style
 * directly. showAt opens the window as a drop-down under the anchor. It also posts
 * updateArrowPosition, which moves the arrow over the anchor's center once screen positions are
 * known and applies the text gravity. A dismiss listener takes effect only if it is stored before
 * showAt.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.ui.widget.TriangleView;

public class TipPopup {

    public Context context;

    public TriangleView triangleView;

    public TextView infoText;

    public LinearLayout contentLayout;

    public PopupWindow popupWindow;

    /**
     * Attached to the window only inside showAt, so it has to be set before showing.
     */
    public PopupWindow.OnDismissListener dismissListener;

    public TipPopup(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentLayout = (LinearLayout) layoutInflater.inflate(com.zenvivo.recorder.R.layout.popup_info_tip_dialog,null);
        infoText = contentLayout.findViewById(R.id.info);
        // The popup spans the full width and fits its height to the content.
        popupWindow = new PopupWindow(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss the window on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        triangleView = contentLayout.findViewById(com.zenvivo.recorder.R.id.arrow);
    }

    public void dismiss(){
        // Calling this while the popup is hidden does nothing.
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setBackground(int contentDrawable,int infoDrawable){
        triangleView.setBackground(contentDrawable);
        infoText.setBackgroundResource(infoDrawable);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setContentClickListener(View.OnClickListener onClickListener){
        contentLayout.setOnClickListener(onClickListener);
    }

    public void setTextPadding(int padding,int res){
        // The first value sets left and right padding, the second top and bottom.
        infoText.setPadding(padding,res,padding,res);

    }

    public void setTextMarginRight(int marginRight){


        LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) infoText.getLayoutParams();
        // Only the right margin changes; the other three are kept.
        tlp.setMargins(tlp.leftMargin,tlp.topMargin,marginRight,tlp.bottomMargin);
        infoText.setLayoutParams(tlp);

    }

    public void setText(CharSequence text){
        infoText.setText(text);
    }

    public void setTextColor(int textColor){
        infoText.setTextColor(textColor);
    }

    public void setTextSize(int selectUnit, float size){
        infoText.setTextSize(selectUnit,size);
    }

    public void showAt(View topAnchor,int gravity,int xOffset,int yOffset,boolean outInTouch){
        // Ignored while already showing, so the arrow is positioned only once per showing.
        if(!popupWindow.isShowing()){

            // Posted so it runs after layout, when getLocationOnScreen returns real positions.
            triangleView.post(() -> updateArrowPosition(topAnchor,xOffset,gravity));

            popupWindow.setOutsideTouchable(outInTouch);

            if(dismissListener != null){
                popupWindow.setOnDismissListener(dismissListener);
            }

            try {
                // xOffset and gravity are not passed here; they only affect the arrow and the
                // text. A NullPointerException thrown while showing is caught, and the popup then
                // stays hidden.
                popupWindow.showAsDropDown(topAnchor, 0, yOffset);
            }catch (NullPointerException e){
            }
        }
    }

    private void updateArrowPosition(View topAnchor, int startOffset,int gravity) {
        int offsetInRoot[] = new int[2];
        topAnchor.getLocationOnScreen(offsetInRoot);

        int arrowLocation[] = new int[2];
        triangleView.getLocationOnScreen(arrowLocation);
        //未超出原始位置
        if(offsetInRoot[0] >= arrowLocation[0]){
            // Example: anchor at x 300, arrow at 40, anchor width 100, arrow width 20, offset 0
            // gives 260 + 40 = 300, added to the arrow's existing left margin.
            int arrowMarginLeft = offsetInRoot[0] - arrowLocation[0] + (topAnchor.getWidth() - triangleView.getWidth())/2 + startOffset;
            LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) triangleView.getLayoutParams();
            tlp.setMargins(tlp.leftMargin + arrowMarginLeft,tlp.topMargin,tlp.rightMargin,tlp.bottomMargin);
            triangleView.setLayoutParams(tlp);
            // The arrow is made visible only in this branch.
            triangleView.setVisibility(View.VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoText.getLayoutParams();
        // The text gravity is applied whether or not the arrow was moved.
        layoutParams.gravity = gravity;
        infoText.setLayoutParams(layoutParams);
    }

}
