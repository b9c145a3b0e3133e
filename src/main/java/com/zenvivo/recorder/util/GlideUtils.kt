/*
 * Builds a Glide request for an ImageView from either a string URL or path or a drawable resource
 * id, with a chosen transformation. Every public overload goes through the private load method.
 * The companion's @JvmStatic methods let Java call them as GlideUtils.loadImage(...), and
 * @JvmOverloads adds a Java overload of loadRoundImage without the placeholder.
 */
package com.zenvivo.recorder.util

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Image loading through Glide: circle-cropped (avatars) or centre-cropped with rounded corners.
 * The model is a URL/path or a drawable resource id.
 */
class GlideUtils {

    companion object {

        @JvmStatic
        fun loadCircleImage(context: Context?, url: String?, imageView: ImageView) {
            load(context, url, imageView, RequestOptions.bitmapTransform(CircleCrop()), 0)
        }

        @JvmStatic
        fun loadCircleImage(context: Context?, resId: Int, imageView: ImageView) {
            load(context, resId, imageView, RequestOptions.bitmapTransform(CircleCrop()), 0)
        }

        @JvmStatic
        fun loadImage(context: Context?, url: String?, imageView: ImageView) {
            load(context, url, imageView, RequestOptions(), 0)
        }

        @JvmStatic
        fun loadImage(context: Context?, resId: Int, imageView: ImageView) {
            load(context, resId, imageView, RequestOptions(), 0)
        }

        /**
         * radius is in pixels; placeholder (a drawable id, 0 for none) shows while loading and on
         * failure.
         */
        @JvmStatic
        @JvmOverloads
        fun loadRoundImage(context: Context?, url: String?, imageView: ImageView, radius: Int, placeholder: Int = 0) {
            load(context, url, imageView, roundOptions(radius), placeholder)
        }

        @JvmStatic
        fun loadRoundImage(context: Context?, resId: Int, imageView: ImageView, radius: Int) {
            load(context, resId, imageView, roundOptions(radius), 0)
        }

        private fun roundOptions(radius: Int): RequestOptions {
            // CenterCrop runs first, so the corners are rounded on the already cropped image. The
            // radius is raised to at least 1 because Glide's RoundedCorners rejects values of 0 or
            // less, so a radius of 0 gives 1 px.
            return RequestOptions().transform(CenterCrop(), RoundedCorners(Math.max(radius, 1)))
        }

        private fun load(context: Context?, model: Any?, imageView: ImageView, options: RequestOptions, placeholder: Int) {
            // A null context falls back to the view's own context, so Glide is never given null.
            val ctx = context ?: imageView.context
            var requestOptions = options
            if (placeholder != 0) {
                // The same drawable shows while loading and on failure. A placeholder of 0 leaves
                // both unset.
                requestOptions = requestOptions.placeholder(placeholder).error(placeholder)
            }
            // into replaces any earlier request on the same view, so a reused list view shows only
            // the image of its latest call.
            Glide.with(ctx).load(model).apply(requestOptions).into(imageView)
        }
    }
}
