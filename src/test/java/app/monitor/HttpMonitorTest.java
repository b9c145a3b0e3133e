package app.monitor;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvivo.recorder.StubTest;
import com.zenvivo.recorder.TestEnv;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.util.apm.HXMonitorInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.monitor.http.okhttp.ListenerRegistry;
import monitor.core.LogQueueRegistry;
import monitor.http.HttpAggregator;

/** The APM HTTP plugin: the app's OkHttp calls are measured and their metrics queued and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HttpMonitorTest extends StubTest {
    @Test
    public void appHttpCallIsMeasuredQueuedAndUploaded() throws Exception {
        Application app = TestEnv.agreedUser(stub);
        // What MyApplication.onCreate and the consent dialog run once the user has agreed.
        HXMonitorInit.init(app);
        // The HTTP plugin opens once the strategy from the CBAS address arrives.
        TestEnv.await(() -> ListenerRegistry.getListener() != null && ListenerRegistry.getListener().isEnabled());
        HttpAggregator aggregator = (HttpAggregator) ListenerRegistry.getListener();
        // The main screen's requests go through RM's client.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.await(() -> aggregator.counter.getCount() > 0);
        // The aggregator's push (on its size or time threshold) queues the metrics for upload.
        aggregator.flush();
        assertTrue(LogQueueRegistry.INSTANCE.getMappedQueue().size() > 0);
        // The uploader's minute timer sends the queue to the CBAS address.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestEnv.await(() -> stub.cbasRecords().toString().contains("apm_client_http_request_url_count"));
    }
}
