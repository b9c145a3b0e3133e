/*
 * Robolectric test of UserSession over MMKV storage. A fresh session shows no user, and writing
 * the USER_INFO JSON and USER_ID keys directly makes it report that user. logout then clears both
 * and posts one CacheInitializer event on EventBus.
 */
package app.core2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.core.storage.MmkvHelper;
import app.model.event.CacheInitializer;

/** The signed-in user is read from the MMKV keys that AccountManager writes, and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    /**
     * Collects events that EventBus delivers to onEvent while this object is registered.
     */
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onEvent(CacheInitializer event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // MMKV must be initialised with the application before any store is opened.
        MmkvHelper.initStorage(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signInIsKeptAndLogoutClearsIt() {
        UserSession session = UserSession.Companion.getLazyInstance();
        assertSame(session, UserSession.getInstance());
        assertFalse(session.hasUserInfo());
        assertNull(session.getUserInfo());
        // With nothing stored, the user id reads as an empty string, not null.
        assertEquals("", session.getUserId());

        // The keys are written straight into the default store after the session was obtained, so
        // the session must read storage rather than keep its earlier empty state.
        MmkvHelper.defaultStore().encode("USER_INFO",
                "{\"userInfo\":\"userid=42;u_name=ann;ticket=t\",\"userId\":\"42\",\"userName\":\"ann\"}");
        MmkvHelper.defaultStore().encode("USER_ID", "42");
        assertTrue(session.hasUserInfo());
        assertEquals("42", session.getUserId());
        assertEquals("ann", session.getUserInfo().getUserName());

        EventBus.getDefault().register(this);
        try {
            session.logout();
            // Running the queued main-looper tasks lets work posted during logout finish, so the
            // event count below is final.
            ShadowLooper.idleMainLooper();
        } finally {
            // Unregistering in finally keeps this object off the shared default bus even when
            // logout throws.
            EventBus.getDefault().unregister(this);
        }
        assertFalse(session.hasUserInfo());
        assertEquals("", session.getUserId());
        // Exactly one event is required, so a repeated post would also fail.
        assertEquals(1, events.size());
    }
}
