// Stand-in for the maker's privacy-compliance SDK (com.zenvivo.android.b2c.privacy), which no
// registry serves: the app-side hook the SDK asks about other packages and the Android id.
package com.zenvivo.android.b2c.privacy.provider;

public interface ExternalPrivacy {

    /** Whether private data of the app with this package name may be read. */
    boolean allowPackageName(String targetPackageName);

    /** The Android id as the app itself reads it. */
    String getAndroidId();
}
