package com.zenvivo.android.b2c.privacy.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;

import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppInitializer;

/** The privacy SDK as MyApplication registers it: guarded reads follow the allow level of each kind of data. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyServiceImplTest {

    @Test
    public void guardedReadsFollowConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "code"));
        // attachBaseContext registered a config that allows nothing; the app's own package is still read.
        assertTrue(PrivacyResolver.getService() instanceof PrivacyServiceImpl);
        assertNull(PrivacyProxy.getPrimaryClip(clipboard));
        assertNotNull(PrivacyProxy.getPackageInfo(app.getPackageManager(), app.getPackageName(), 0));

        // Consent allows reads, identifiers cached after the first.
        AppInitializer.Companion.getInstance().applyPrivacyConfig();
        assertEquals("code", PrivacyProxy.getPrimaryClip(clipboard).getItemAt(0).getText().toString());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "first");
        assertEquals("first", PrivacyResolver.getService().getAndroidId(app, null));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "second");
        assertEquals("first", PrivacyResolver.getService().getAndroidId(app, null));

        // A level the SDK does not know reads as not allowed.
        PrivacyResolver.getPrivacyConfig().allowLevelClip = 7;
        assertNull(PrivacyProxy.getPrimaryClip(clipboard));
    }
}
