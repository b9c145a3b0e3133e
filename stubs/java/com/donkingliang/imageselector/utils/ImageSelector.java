// Stand-in for the ImageSelector library (com.donkingliang:ImageSelector, served only by JitPack):
// the builder that opens the picker and the result extras. The picker is the system's content
// chooser (ImageSelectorActivity); the chosen images are copied to files whose paths come back.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public final class ImageSelector {
    /** ArrayList<String> of the chosen images' file paths. */
    public static final String SELECT_RESULT = "select_result";
    /** True when the image was just taken with the camera. */
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    private ImageSelector() {
    }

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static final class ImageSelectorBuilder {
        private boolean isSingle = false;
        private int maxSelectCount = 0;

        private ImageSelectorBuilder() {
        }

        /** The system chooser offers no camera entry of its own, so only false is kept. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean isSingle) {
            this.isSingle = isSingle;
            return this;
        }

        /** The system chooser shows its own previews, so only false is kept. */
        public ImageSelectorBuilder canPreview(boolean canPreview) {
            return this;
        }

        /** 0 or less means no limit. */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
