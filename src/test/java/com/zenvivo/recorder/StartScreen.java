package com.zenvivo.recorder;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenvivo.recorder.util.ServerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.core.storage.MmkvHelper;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.zenvivo.recorder.play.core.RecordPlayService;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;

import stubs.server.StubServer;

/**
 * README's start command: the host starts MyApplication, then the manifest's launcher activity;
 * the first screen is drawn into target/screenshots/start.png and its path printed. The backend
 * stand-in runs in-process on the test environment's port, unless one was started there already.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The app talks to the test environment (http://localhost:8089/, where the backend stand-in
        // runs), not to the production host.
        MmkvHelper.defaultStore().encode("environment", 1);
        StubServer stub = new StubServer();
        try {
            stub.start(8089);
        } catch (BindException alreadyRunning) {
            stub = null;
        }
        ServerManager.getInstance().init(RuntimeEnvironment.getApplication());
        // As the host does, a bound service hands its own binder to the one who binds it.
        RecordPlayService service = Robolectric.buildService(RecordPlayService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), RecordPlayService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), RecordPlayService.class), service.onBind(bind));
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The first screen's requests are answered on OkHttp's threads: let their answers arrive.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog that the start shows (the consent on a first start) has a window of its own: draw it
        // centred over the dimmed screen, as the user sees it.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((width - window.getMeasuredWidth()) / 2f, (height - window.getMeasuredHeight()) / 2f);
            window.draw(canvas);
        }
        File out = new File("target/screenshots/start.png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Start screen of " + launcher.getName() + ": " + out);
        if (stub != null) stub.shutdown();
    }
}
