/*
 * Exercises the app's network layer in Robolectric against a StubServer on the fixed test port
 * 8089. Before every test, setUp selects the test environment in MMKV and stores a signed-in user
 * under USER_INFO and USER_ID; the login request is made only once and its answer is cached in
 * static fields. The tests cover NetObserver's error mapping and event posting, the three
 * interceptors against a MockWebServer, eager parsing of the Retrofit interfaces, calls through RM
 * and RetrofitManager, and DownloadHelper's export. The stored user is shared state, so a test
 * that clears it restores it by calling signIn again.
 */
package com.zenvivo.recorder.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;
import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.bean.FilterCondition;
import com.zenvivo.recorder.entity.RecordInfoResultModel;
import com.zenvivo.recorder.entity.TbListen;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.retrofit.service.*;
import com.zenvivo.recorder.util.ServerManager;
import com.zenvivo.recorder.util.download.DownloadHelper;
import com.zenvivo.recorder.util.download.DownloadListener;

import app.core.storage.MmkvHelper;
import app.model.event.EventHelper;

import java.io.File;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.server.StubServer;

/**
 * The network layer against the backend stand-in: RM / RetrofitManager / DownloadHelper reach it
 * through ServerManager's test address (environment 1 = http://localhost:8089/), signed in with
 * the stub's cookie stored where CookieInterceptor reads it (MMKV USER_INFO, via UserSession).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetLayerTest {

    /**
     * Shared by all tests: it is started once in startStub and shut down in stopStub.
     */
    private static StubServer stub;
    /**
     * Filled by the first setUp from the stub's login answer and kept across tests, so later tests
     * reuse the same user.
     */
    private static String userId;
    /**
     * The login answer's data object as JSON, which signIn writes to USER_INFO.
     */
    private static String userJson;

    @BeforeClass
    public static void startStub() throws Exception {
        // The test address is fixed at port 8089; wait for it if another run holds it.
        for (int attempt = 0; ; attempt++) {
            try {
                stub = new StubServer();
                stub.start(8089);
                return;
            } catch (BindException e) {
                // Gives up on the 121st failed bind, after 120 waits of one second each (about two
                // minutes), and rethrows the bind error.
                if (attempt == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    @AfterClass
    public static void stopStub() throws Exception {
        stub.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a fresh application, so the static context, MMKV and the
        // server selection are set up again every time.
        MyApplication.appContext = app;
        MMKV.initialize(app);
        // Stored before ServerManager.init runs; per the class comment, environment 1 is the test
        // address on port 8089.
        MmkvHelper.defaultStore().encode("environment", 1);
        ServerManager.getInstance().init(app);
        // Only the first test posts the login form; later tests restore the cached answer through
        // signIn.
        if (userId == null) {
            // A plain OkHttpClient without the app's interceptors posts directly to the stub's
            // login route.
            okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url(stub.url() + "voice_yuelu/stub/login")
                    .post(new FormBody.Builder().add("userName", "net_layer_test").build()).build()).execute();
            // The body can be read only once, so userId and the JSON form of data are both taken
            // from this single parse.
            JsonObject data = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("data");
            userId = data.get("userId").getAsString();
            userJson = data.toString();
        }
        signIn();
    }

    /** Stores the stub's sign-in answer {userId, userInfo (the cookie), userName} as the app does. */
    private static void signIn() {
        // CookieInterceptor reads the sign-in from USER_INFO, so the login data is stored there
        // unchanged.
        MmkvHelper.defaultStore().encode("USER_INFO", userJson);
        MmkvHelper.defaultStore().encode("USER_ID", userId);
    }

    /**
     * Counts every EventHelper posted on the default EventBus while it is registered.
     */
    public static class EventCounter {
        int count;

        @Subscribe
        public void onEvent(EventHelper event) {
            count++;
        }
    }

    /**
     * Builds the exception that a Retrofit call raises on a non-2xx reply, with a JSON error body
     * for NetObserver to parse.
     */
    private static HttpException httpError(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    /**
     * Polls for up to 20 s and drains the main looper each round, so callbacks posted to the main
     * thread can run; the final assertion fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void netObserverTurnsErrorsIntoErrorMsgAndPostsUnlogin() throws Exception {
        // super.onError runs first, so the base handling, including any event post, happens before
        // the message is recorded.
        List<ErrorMsg> seen = new ArrayList<>();
        NetObserver<Object> observer = new NetObserver<Object>() {
            @Override
            public void onError(ErrorMsg errorMsg) {
                super.onError(errorMsg);
                seen.add(errorMsg);
            }
        };
        EventCounter counter = new EventCounter();
        EventBus.getDefault().register(counter);
        try {
            // An HTTP 500 whose body carries status_code 10006: the body's code and message become
            // the ErrorMsg, and no event is posted.
            observer.onError(httpError(500, "{\"status_code\":10006,\"status_msg\":\"expired\",\"data\":null}"));
            assertEquals(10006, seen.get(0).getStatus_code());
            assertEquals("expired", seen.get(0).getStatus_msg());
            assertEquals(0, counter.count);

            // A 10001 body is the case that posts one EventHelper, which raises the count to 1.
            observer.onError(httpError(401, "{\"status_code\":10001,\"status_msg\":\"login\"}"));
            assertEquals(10001, seen.get(1).getStatus_code());
            assertEquals(1, counter.count);

            // A failure that is not an HttpException maps to status -1, with the exception's
            // message as status_msg.
            observer.onError(new RuntimeException("offline"));
            assertEquals(-1, seen.get(2).getStatus_code());
            assertEquals("offline", seen.get(2).getStatus_msg());

            // A route the stand-in lacks answers HTTP 404 with a NetData body, through the whole chain.
            Throwable e = RM.getInstance().create(TranslationApi.class).getTranslateStatus(userId, "1")
                    .materialize().blockingFirst().getError();
            // materialize turns the failed Observable into a notification, so the error is taken
            // as a value instead of being thrown by blockingFirst.
            observer.onError(e);
            // For this reply, the ErrorMsg code equals the HTTP status 404.
            assertEquals(404, seen.get(3).getStatus_code());
            // The count is still 1: only the 10001 reply posted an event.
            assertEquals(1, counter.count);
        } finally {
            // Unregistering in finally keeps the counter off the shared default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(counter);
        }
    }

    @Test
    public void interceptorsAddCookieAndSourceAndRewriteReplies() throws Exception {
        // A MockWebServer on a free port keeps the stub out of this test and lets it inspect each
        // raw request.
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // The client carries only the three interceptors under test, in the order they are
            // added.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new CookieInterceptor())
                    .addInterceptor(new FailedInterceptor()).addInterceptor(new AddParamInterceptor()).build();
            // Multipart POST: rebuilt as multipart/form-data with a source part; cookie sent.
            server.enqueue(new MockResponse().setBody("{\"status_code\":1,\"data\":\"\"}"));
            RequestBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("identifier", "abc").build();
            String body = client.newCall(new Request.Builder().url(server.url("/up")).post(multipart).build())
                    .execute().body().string();
            // The reply had "data" as an empty string, and the body the caller receives no longer
            // contains a data key, so the reply was rewritten.
            assertFalse(body.contains("\"data\""));
            RecordedRequest up = server.takeRequest();
            assertTrue(up.getHeader("Content-Type").startsWith("multipart/form-data"));
            assertTrue(up.getBody().readUtf8().contains("name=\"source\""));
            // The cookie carries the userid stored by signIn in setUp.
            assertTrue(up.getHeader("cookie").contains("userid=" + userId));

            // Replies without data/status_code, and non-JSON replies, reach the caller intact.
            server.enqueue(new MockResponse().setBody("{\"msg\":\"no keys\"}"));
            // Both replies are queued up front and served in call order: /a gets the JSON and /b
            // gets the 502 page.
            server.enqueue(new MockResponse().setBody("<html>bad gateway</html>").setResponseCode(502));
            assertEquals("{\"msg\":\"no keys\"}", client.newCall(new Request.Builder().url(server.url("/a")).build())
                    .execute().body().string());
            assertEquals("<html>bad gateway</html>", client.newCall(new Request.Builder().url(server.url("/b")).build())
                    .execute().body().string());
            // This takeRequest returns the GET to /a; its URL gained source=2, while the multipart
            // POST carried source as a body part instead.
            assertEquals("2", server.takeRequest().getRequestUrl().queryParameter("source"));

            // 10006 signs the user out.
            server.enqueue(new MockResponse().setBody("{\"status_code\":10006,\"data\":null}"));
            // Closing without reading the body is enough, because the sign-out happens while the
            // reply passes through the interceptors.
            client.newCall(new Request.Builder().url(server.url("/c")).build()).execute().close();
            // The stored user is gone, which is why the finally block signs in again for the tests
            // that follow.
            assertNull(MmkvHelper.defaultStore().decodeString("USER_INFO"));
        } finally {
            server.shutdown();
            // Restores USER_INFO and USER_ID so that the tests that follow still send the cookie.
            signIn();
        }
    }

    @Test
    public void everyServiceInterfaceParses() {
        // validateEagerly makes create check every method's annotations at once, so a malformed
        // declaration fails here rather than on its first call.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(stub.url()).validateEagerly(true)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        Class<?>[] services = {ApiService.class, ListenService.class, ShareService.class, UserService.class,
                UploadApiService.class, AbstractApi.class, AudioApi.class, DictationApi.class, DownloadApi.class,
                FileApi.class, HomePageApi.class, InviteApi.class, LinkApi.class, ListenApi.class,
                LocalFileImportApi.class, MemberApi.class, MessageApi.class, OtherApi.class, PayApi.class,
                SaveAudioInfoApi.SaveAudioInfo.class, ShareApi.class, StoreApi.class, TranslationApi.class,
                UploadApi.class, UserApi.class, VoiceShorthandApi.class};
        // Nothing is called: each interface only has to build.
        for (Class<?> service : services) assertNotNull(retrofit.create(service));
    }

    @Test
    public void oldServicesAnswerThroughRM() throws Exception {
        RM rm = RM.getInstance();
        NetData<Integer> created = rm.create(ApiService.class)
                .loadRecord(userId, "mp3", "old record", "", 2, 5L, 1000L, 16000).blockingFirst();
        assertEquals(1, created.status_code);
        assertEquals(1, rm.create(ApiService.class).getRecordList(1, 20).blockingFirst().status_code);

        ListenService listen = rm.create(ListenService.class);
        assertEquals(1, listen.createListen("old list").blockingFirst().status_code);
        TbListen menu = null;
        // The menu is found by name because the list can also hold menus that other tests made for
        // the same user.
        for (TbListen l : listen.queryListenList().blockingFirst().data) if ("old list".equals(l.getMenuName())) menu = l;
        assertNotNull(menu);

        ShareService share = rm.create(ShareService.class);
        // execute runs this plain Call synchronously, and the data it returns is the code that
        // getShareDetail takes.
        NetData<String> code = share.getShareMenuMsgCode(String.valueOf(menu.getMenuId()), userId, "net_layer_test").execute().body();
        assertEquals(1, code.status_code);
        assertEquals(1, share.getShareDetail(code.data).blockingFirst().status_code);

        assertTrue(rm.create(UserService.class).getUserLimit().blockingFirst().data.getTimeLimit() > 0);
        // The check for old-id answers true here, while UploadApi's check for new-id later answers
        // false.
        assertTrue(rm.create(UploadApiService.class).checkChunkFile("old-id", "1").execute().body().data);
    }

    @Test
    public void newServicesAnswerThroughRM() throws Exception {
        RM rm = RM.getInstance();
        // Each assertion pins a count or field of the stub's fixed data, so a change in those
        // answers fails here.
        assertEquals(2, rm.create(AbstractApi.class).getAbsTemplates(1).blockingFirst().data.size());
        assertEquals(1, rm.create(AudioApi.class).getRecordListByPage(1, 20, "desc", "createTime", null, null, null, 0).blockingFirst().status_code);
        assertFalse(rm.create(DictationApi.class).getTransferConfig().blockingFirst().data.isEmpty());
        assertTrue(rm.create(DownloadApi.class).getUpdateAppInfo().blockingFirst().data.contains("android"));
        assertEquals(1, rm.create(InviteApi.class).getInviteData(userId, "2", "zh").blockingFirst().status_code);
        assertEquals(1, rm.create(LinkApi.class).getRssList(userId, 1, 20).blockingFirst().status_code);
        assertFalse(rm.create(ListenApi.class).queryListenList().blockingFirst().data.isEmpty());
        assertEquals(3, rm.create(LocalFileImportApi.class).getFolders().blockingFirst().data.size());
        assertEquals(5, rm.create(MemberApi.class).getMemberRights().blockingFirst().data.size());
        assertEquals(1, rm.create(MessageApi.class).getNotifyMsg(userId, "2").blockingFirst().status_code);
        assertEquals("800000000", rm.create(OtherApi.class).getAppConfig().blockingFirst().data.getQQConfig().qq_number);
        assertEquals(userId, rm.create(UserApi.class).getUserInfo(userId, "2").blockingFirst().data.userId);

        // Store and pay: a VIP product, then an Alipay order for it.
        StoreApi store = rm.create(StoreApi.class);
        assertEquals(1, store.getUserAsset(userId).blockingFirst().status_code);
        // The order uses the first product listed, so the list must not be empty.
        int goodsId = store.getPayGoodsList(userId, 1).blockingFirst().data.get(0).getGoodsId();
        assertFalse(rm.create(PayApi.class).getOrderInfo(userId, goodsId, 2).blockingFirst().data.getOrderStr().isEmpty());

        // Chunk upload (multipart through AddParamInterceptor), on both upload interfaces.
        RequestBody chunk = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("identifier", "new-id")
                .addFormDataPart("chunkNumber", "1")
                .addFormDataPart("file", "new-id.part", RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3})).build();
        // The multipart chunk goes through AddParamInterceptor's multipart path, which adds a
        // source part as shown in the interceptor test.
        assertEquals(1, rm.create(FileApi.class).uploadChunkFile(chunk).blockingFirst().status_code);
        assertEquals(Integer.valueOf(1), rm.create(FileApi.class).checkChunkFile("new-id").blockingFirst().data);
        // UploadApi's check for the same id and chunk answers false, while FileApi's check
        // answered 1.
        assertFalse(rm.create(UploadApi.class).checkChunkFile("new-id", "1").execute().body().data);

        // SaveAudioInfoApi posts JSON and calls back on the main thread; the new record is then shared.
        XLog.init(LogLevel.ALL);
        // AudioBaseInfo is an inner class, so it needs an enclosing TbRecordInfo instance.
        TbRecordInfo.AudioBaseInfo info = new TbRecordInfo().new AudioBaseInfo();
        info.fileName = "saved record";
        info.format = "wav";
        AtomicReference<RecordInfoResultModel> saved = new AtomicReference<>();
        SaveAudioInfoApi.saveAudioInfo(Collections.singletonList(info), new SaveAudioInfoApi.SaveAudioInfoCallBack() {
            @Override
            public void onSuccess(RecordInfoResultModel result) {
                saved.set(result);
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
            }
        });
        // The callback comes on the main thread, so await's draining of the looper is what lets it
        // run.
        await(() -> saved.get() != null);
        // The file id of the first saved record links the save to the share call below.
        String fileId = String.valueOf(saved.get().records.get(0).getFileId());
        assertEquals(1, rm.create(ShareApi.class).getShareFilesMsgCode(fileId, userId, "net_layer_test").execute().body().status_code);

        // HomePageApi's suspend call through RetrofitManager.
        @SuppressWarnings("unchecked")
        NetData<List<FilterCondition>> filters = (NetData<List<FilterCondition>>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> RetrofitManager.create(HomePageApi.class).getFilterCondition(userId, 1, (Continuation) continuation));
        // runBlocking ran the suspend call to completion on this thread, passing the continuation
        // through a raw type, so its result needed the unchecked cast.
        assertEquals(1, filters.status_code);
    }

    @Test
    public void downloadHelperSavesAnExport() throws Exception {
        // Creates a record and starts its text job; the txt export must then contain the record's
        // name.
        NetData<Integer> created = RM.getInstance().create(ApiService.class)
                .loadRecord(userId, "mp3", "exported record", "", 2, 5L, 1000L, 16000).blockingFirst();
        String fileId = String.valueOf(created.data);
        assertEquals(1, RM.getInstance().create(DictationApi.class).startText(fileId, "1", 0).blockingFirst().status_code);

        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export");
        AtomicReference<File> done = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        // Records whichever outcome arrives, and ignores the start and progress callbacks.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFinishDownload(File file) {
                done.set(file);
            }

            @Override
            public void onFail(String errorInfo) {
                failed.set(errorInfo);
            }
        };
        new DownloadHelper().setFileID(fileId).setDestDir(dir.getPath()).setFileName("export.txt")
                .setDownLoadListener(listener).startWenGaoDownLoad(userId, "type_txt", 0, 0, 0, 0);
        // Waits for either outcome, so a failure ends the wait early and its message surfaces in
        // the next assertion.
        await(() -> done.get() != null || failed.get() != null);
        assertNull(failed.get());
        assertTrue(new String(Files.readAllBytes(done.get().toPath()), StandardCharsets.UTF_8).contains("exported record"));

        // Without a file id it only reports the failure.
        failed.set(null);
        done.set(null);
        new DownloadHelper().setDestDir(dir.getPath()).setFileName("none.txt").setDownLoadListener(listener)
                .startWenGaoDownLoad(userId, "type_txt", 0, 0, 0, 0);
        // The failure is set before the looper is drained, so it is reported synchronously on this
        // thread.
        assertNotNull(failed.get());
        // Draining afterwards shows that no finish callback was queued on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(done.get());
    }
}
