/*
 * Wraps an Android ResolveInfo with a Context to expose an activity's class name, package name,
 * icon and label. The icon and label are loaded through the context's PackageManager on each call,
 * not cached. The constructor rejects null arguments, but the setters accept null, so each getter
 * checks again and throws when the item or its activityInfo is missing.
 */
package com.zenvivo.recorder.entity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class ResolveInfoEntity {

    private Context context;
    private ResolveInfo item;

    /**
     * 标识(唯一id)
     */
    public final String getId() {
        // Uses the activity class name as the id, so entries for different activities in one
        // package stay distinct.
        ResolveInfo resolveInfo = this.item;
        ActivityInfo activityInfo = resolveInfo == null ? null : resolveInfo.activityInfo;
        Intrinsics.checkNotNull(activityInfo);
        String s = activityInfo.name;
        Intrinsics.checkNotNullExpressionValue(s, "item?.activityInfo!!.name");
        return s;
    }

    /**
     * 图标
     */
    public final Drawable getIcon() {
        ResolveInfo resolveInfo = this.item;
        Intrinsics.checkNotNull(resolveInfo);
        Context context = this.context;
        // Passes null instead of a PackageManager when the context has been set to null.
        Drawable loadIcon = resolveInfo.loadIcon(context == null ? null : context.getPackageManager());
        Intrinsics.checkNotNullExpressionValue(loadIcon, "item!!.loadIcon(context?.packageManager)");
        return loadIcon;
    }

    /**
     * 标题
     */
    public final CharSequence getTitle() {
        ResolveInfo resolveInfo = this.item;
        Intrinsics.checkNotNull(resolveInfo);
        Context context = this.context;
        // Like getIcon, this resolves the label on each call through the current context's
        // PackageManager.
        CharSequence loadLabel = resolveInfo.loadLabel(context == null ? null : context.getPackageManager());
        Intrinsics.checkNotNullExpressionValue(loadLabel, "item!!.loadLabel(context?.packageManager)");
        return loadLabel;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final ResolveInfo getItem() {
        return item;
    }

    public final void setItem(ResolveInfo resolveInfo) {
        item = resolveInfo;
    }

    /**
     * 包名
     */
    public final String getPackageName() {
        // The package name is shared by all activities of an app, so unlike getId it does not
        // single out one entry.
        ResolveInfo resolveInfo = this.item;
        ActivityInfo activityInfo = resolveInfo == null ? null : resolveInfo.activityInfo;
        Intrinsics.checkNotNull(activityInfo);
        String s = activityInfo.packageName;
        Intrinsics.checkNotNullExpressionValue(s, "item?.activityInfo!!.packageName");
        return s;
    }

    public ResolveInfoEntity(Context context, ResolveInfo resolveInfo) {
        // Both arguments are checked here; a null context or item throws before any field is set.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(resolveInfo, "item");
        this.context = context;
        item = resolveInfo;
    }
}
