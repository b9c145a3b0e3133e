// Stand-in for the app's backend (the server behind ServerManager's interface address, paths
// /voice_yuelu/api/vN/... and the older /voice_bank/api/vN/...), run on this machine on OkHttp's
// MockWebServer. Every answer is NetData JSON {"status_code","status_msg","data"}: 1 = success,
// 10001 = a call that needs sign-in came without the cookie, 10006 = the cookie names no live
// session. State lives in memory (StubState).
//
// Transcription is beyond any served package: dictation here is a plain stand-in that marks the
// task done at once and answers a transcript made from what the server holds about the record
// (its name and length), not from the audio. Payment never succeeds: an Alipay order string is
// issued and the pay result is always "unpaid". Links are resolved by a rule on the URL text only
// (audio file extensions), nothing is fetched.
//
// Signing in: the web login page hands the app a cookie JSON {userId,userInfo,userName}; here
// POST /voice_yuelu/stub/login (form or query userName) issues one. The app sends userInfo as the
// "cookie" header (CookieInterceptor); it holds userid=..;u_name=..;ticket=.. and the ticket
// names the session. GET /login is that login page: its script posts the name to stub/login and
// hands the answer to the app's bridge handler loginSuccess.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StubServer {

    /** The text MainActivity looks for in the clipboard before it asks for a share's detail. */
    static final String SHARE_HINT = "复制这段内容后打开《悦录》手机App";
    static final Pattern SHARE_CODE = Pattern.compile("#([A-Z0-9]{8})#");
    static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>]+");
    static final Set<String> AUDIO_EXT = new HashSet<>(Arrays.asList("mp3", "m4a", "wav", "aac", "flac", "ogg", "amr", "opus", "wma"));
    /** Routes answered without sign-in. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "stub/login", "v3/user/delete_account_status", "v2/app_config", "v1/download/notes",
            "v3/user/log_gate", "v1/dictation/configuration", "v1/member/get_member_rights",
            "v2/audio_import_config", "v1/abstract/configuration", "v1/info_collect", "banner/get_banner"));

    private final MockWebServer server = new MockWebServer();
    private final StubState state = new StubState();
    /** The statistics server behind the CBAS address, under "cbas/". */
    final CbasStub cbas = new CbasStub();

    /** The analytics records uploaded to the CBAS address, newest last. */
    public List<com.google.gson.JsonObject> cbasTrackRecords() {
        return cbas.trackRecords;
    }
    /** The monitor's log and metric records uploaded to the CBAS address, newest last. */
    public List<com.google.gson.JsonObject> cbasRecords() {
        return cbas.records;
    }
    /** The real-time speech service behind the speech address, a WebSocket under voice/wapi/asr/. */
    final SpeechStub speech = new SpeechStub();
    /** Shorthand locks held (lockId to userId): the server lends SHORTHAND_LOCKS at a time. */
    static final int SHORTHAND_LOCKS = 3;
    private final Map<String, String> shorthandLocks = new LinkedHashMap<>();
    private int nextLockId = 1;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One request, its parameters merged from query, form, multipart text parts and JSON body. */
    private static final class Call {
        String method;
        String key;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        /** The file name of every file part, in order (several parts may share one field name). */
        final List<String> fileNames = new ArrayList<>();
        JsonObject json;
        StubState.Account user;

        String s(String name) {
            return params.get(name);
        }

        int i(String name, int def) {
            return (int) l(name, def);
        }

        long l(String name, long def) {
            String v = params.get(name);
            try {
                return v == null || v.isEmpty() || v.equals("null") ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public void start(int port) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (state) {
                    try {
                        return handle(request);
                    } catch (Exception e) {
                        return answer(0, "stub server error: " + e, null).setResponseCode(500);
                    }
                }
            }
        });
        server.start(port);
    }

    /** Base URL, ending in "/", to put first in the production_address array. */
    public String url() {
        return server.url("/").toString();
    }

    /** The log gate v3/user/log_gate answers (1: the app uploads its log of the day). */
    public void setLogGate(int gate) {
        synchronized (state) {
            state.logGate = gate;
        }
    }

    /** Replaces the home banners banner/get_banner answers: each {title, type ("1" an in-app key), link, image URL}. */
    public void setBanners(String[]... banners) {
        synchronized (state) {
            state.banners.clear();
            for (String[] b : banners) state.addBanner(b[0], b[1], b[2], b[3]);
        }
    }

    /** Sets the latest app version v1/download/notes answers, its notes, and the package served for it. */
    public void setLatestVersion(String version, String notes, byte[] apk) {
        synchronized (state) {
            state.latestVersion = version;
            state.versionNotes = notes;
            state.latestApk = apk;
        }
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StubServer stub = new StubServer();
        stub.start(port);
        System.out.println(stub.url());
    }

    // ---------------------------------------------------------------- request plumbing

    private MockResponse handle(RecordedRequest request) throws IOException {
        Call c = new Call();
        c.method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().replaceAll("/{2,}", "/");
        if (path.startsWith(SpeechStub.PREFIX)) {
            MockResponse r = speech.upgrade(path);
            return r != null ? r : answer(404, "no such interface: " + path, null).setResponseCode(404);
        }
        if (path.startsWith("/cbas/")) {
            MockResponse r = cbas.handle(path.substring("/cbas/".length()), request);
            return r != null ? r : answer(404, "no such interface: " + path, null).setResponseCode(404);
        }
        if (path.equals("/login")) return loginPage();
        if (path.startsWith("/photo/")) return photo(path.substring("/photo/".length()));
        if (path.startsWith("/banner/")) return bannerImage(path.substring("/banner/".length()));
        if (path.startsWith("/right/")) return rightImage(path.substring("/right/".length()));
        if (path.equals("/download/app-" + state.latestVersion + ".apk") && state.latestApk != null) {
            return raw(state.latestApk, "application/vnd.android.package-archive", null);
        }
        c.key = path.replaceFirst("^/voice_(yuelu|bank)/(api/)?", "");
        for (String name : url.queryParameterNames()) c.params.put(name, url.queryParameter(name));
        readBody(request, c);

        if (!PUBLIC.contains(c.key)) {
            String cookie = request.getHeader("cookie");
            if (cookie == null || cookie.trim().isEmpty()) return answer(10001, "请先登录", null);
            String userId = state.sessions.get(cookiePart(cookie, "ticket"));
            if (userId == null || !state.accounts.containsKey(userId)) return answer(10006, "登录已失效，请重新登录", null);
            c.user = state.accounts.get(userId);
        }
        MockResponse r = route(c);
        return r != null ? r : answer(404, "no such interface: " + path, null).setResponseCode(404);
    }

    private void readBody(RecordedRequest request, Call c) throws IOException {
        if (request.getBodySize() <= 0) return;
        Buffer body = request.getBody().clone();
        String type = request.getHeader("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.startsWith("multipart/") && boundary.find()) {
            try (MultipartReader reader = new MultipartReader(body, boundary.group(1))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    String name = attribute(disposition, "name");
                    byte[] bytes = part.body().readByteArray();
                    if (name == null) continue;
                    if (attribute(disposition, "filename") != null) {
                        c.files.put(name, bytes);
                        c.fileNames.add(attribute(disposition, "filename"));
                    } else {
                        c.params.put(name, new String(bytes, StandardCharsets.UTF_8));
                    }
                }
            }
            return;
        }
        String text = body.readUtf8().trim();
        if (text.startsWith("{")) {
            c.json = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : c.json.entrySet()) {
                if (e.getValue().isJsonPrimitive()) c.params.put(e.getKey(), e.getValue().getAsString());
            }
        } else if (!text.isEmpty()) {
            HttpUrl form = HttpUrl.get("http://form/?" + text);
            for (String name : form.queryParameterNames()) c.params.put(name, form.queryParameter(name));
        }
    }

    private static String attribute(String header, String name) {
        if (header == null) return null;
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static String cookiePart(String cookie, String name) {
        for (String part : cookie.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
        }
        return "";
    }

    private MockResponse answer(int code, String msg, Object data) {
        Map<String, Object> net = new LinkedHashMap<>();
        net.put("status_code", code);
        net.put("status_msg", msg);
        net.put("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=utf-8").setBody(gson.toJson(net));
    }

    private MockResponse ok(Object data) {
        return answer(1, "success", data);
    }

    private MockResponse fail(String msg) {
        return answer(0, msg, null);
    }

    private static MockResponse raw(byte[] bytes, String type, String fileName) {
        MockResponse r = new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes));
        if (fileName != null) r.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        return r;
    }

    // ---------------------------------------------------------------- routes

    private MockResponse route(Call c) {
        switch (c.key) {
            // sign-in and user
            case "stub/login": return login(c);
            case "v3/user/virtual_login": c.user.virtualLoggedIn = true; return ok(true);
            case "v3/user/info": return c.method.equals("PUT") ? nickName(c) : ok(userJson(c.user));
            case "v1/user/info": return nickName(c);
            case "v3/limit/time/get_limit":
            case "v1/limit/time/get_limit": return ok(limitJson(c.user));
            case "v3/user/delete_account": c.user.deletionPending = true; return ok(true);
            case "v3/user/delete_account_status": return deleteStatus(c);
            case "v1/user/login/last_time": c.user.lastOpenTime = System.currentTimeMillis(); return ok("ok");
            case "v3/user/get_user_duration_card_list": return cardList(c);
            case "v3/user/get_duration_detail": return cardDetail(c);
            case "v3/user/log_gate": return ok(map("log_gate", state.logGate));
            // records
            case "v1/audio/record/update_record": return rename(c);
            case "v1/audio/record/delete_record": return toBin(c, c.s("fileId"));
            case "v3/audio/record/delete_batch":
            case "v1/audio/record/delete_batch": return toBin(c, c.s("fileIds"));
            case "v2/recycle_bin/delete/audio": return binDelete(c);
            case "v2/recycle_bin/restore/audio": return binRestore(c);
            case "v2/recycle_bin/list": return page(c, recordsOf(c, -1, true), "deleteTime", false);
            case "v3/audio/all_list": return page(c, filtered(c), "createTime", false);
            case "v1/list/audio_task": return tasks(c);
            case "v1/audio/record/sync_record": return page(c, recordsOf(c, -1, false), "updateTime", false);
            case "v1/audio/record/get_record": return page(c, recordsOf(c, -1, false), "createTime", false);
            case "v3/audio/record/get_record_by_id":
            case "v1/audio/record/get_record_by_id":
            case "v1/audio/text/evaluate": return recordById(c, false);
            case "v1/s/file/info": return recordById(c, true);
            case "v3/audio/sync_menu_audio":
            case "v2/audio/sync_menu_audio": return menuRecords(c);
            case "v3/audio/get_filter_condition": return filterCondition(c);
            case "v3/audio/search": return search(c);
            case "v1/audio/record/create_record": return createRecord(c);
            case "v3/record/save_records": return saveRecords(c);
            case "v1/audio/bytes/get_bytes": return bytes(c);
            // transcription stand-in
            case "v1/dictation/audio/dictation_audio":
            case "v2/dictation/audio/dictation_audio": return dictate(c, c.s("fileId"), c.i("modelCode", 1));
            case "v1/dictation/audio/dictation_batch":
            case "v2/dictation/audio/dictation_batch": return dictateBatch(c);
            case "v1/audio/text/get_text": return text(c, highParts(fileOf(c)));
            case "v2/audio/text/get_text": return text(c, null);
            // a record's marks (the detail page)
            case "v2/audio/mark/get_all_mark_by_file_id": return marksOf(c);
            case "v2/audio/mark/insert_marks": return insertMarks(c);
            case "v2/audio/mark/delete_marks": return deleteMarks(c);
            case "v1/audio/text/update_text": return updateText(c);
            case "v3/audio/text/export_txt":
            case "v3/audio/text/export_word":
            case "v1/audio/text/export_text": return exportText(c);
            case "v1/dictation/configuration": return ok(languageModels());
            case "order/get_checkout": return checkout(c);
            case "v1/abstract/configuration": return ok(absTemplates());
            case "text/generate_abstracts": return summarize(c);
            case "text/get_status": return summaryStatus(c);
            case "text/update_abstracts":
            case "text/update_keywords": return updateSummary(c);
            // translation stand-in
            case "v1/translation/check_open": return ok(1);
            case "v1/translation/get_translate_type_list": return ok(translateTypes(c.user));
            case "v1/translation": return translate(c);
            case "v1/translation/result": return translationResult(c);
            case "v1/translation/export_txt":
            case "v1/translation/export_word": return exportTranslation(c);
            // uploads
            case "v1/file/chunk/check": return ok(state.contiguousChunks(c.s("identifier")));
            case "v1/file/chunk/upload":
            case "v1/chunk/upload_chunk": return storeChunk(c);
            case "v1/chunk/check_chunk": return checkChunk(c);
            case "v1/file/chunk/merge": return merge(c, false);
            case "v2/chunk/merge_file": return merge(c, true);
            case "v1/file/instant_upload": return instantUpload(c, false);
            case "v2/file/check_md5": return instantUpload(c, true);
            // listen lists
            case "v2/menu/sound_list": return soundList(c);
            case "v2/menu/create": return createMenu(c);
            case "v2/menu/update": return updateMenu(c);
            case "v2/menu/delete": return deleteMenu(c);
            case "v2/audio/move": return move(c, c.s("fileId"));
            case "v2/audio/move_batch": return move(c, c.s("fileIdStr"));
            // sharing
            case "v2/share/get_share_msg_code": return shareCode(c);
            case "v2/share/get_share_msg_detail_by_share_content": return shareDetail(c);
            case "v2/share/save_share": return saveShare(c);
            // store, coins, cards, orders, payment
            case "v1/store/sign": return sign(c);
            case "v1/store/sign_info": return signInfo(c);
            case "v1/store/get_asset": return ok(map("allCoinNumber", c.user.coins, "allTimeCard", state.cardSeconds(c.user, System.currentTimeMillis())));
            case "v1/store/bean_detail": return beanDetail(c);
            case "v1/store/goods_list": return goodsPage(c);
            case "v1/store/pay_goods_list": return payGoods(c);
            case "v1/store/pay_order_list": return orders(c);
            case "v1/store/purchase_goods": return purchase(c);
            case "v1/pay/execute_payment_app_alipay": return alipayOrder(c);
            case "v1/pay/check_app_pay_result": return payResult(c);
            case "v1/member/get_member_rights": return ok(memberRights());
            // invite and gift codes
            case "v1/invite/get_invite": return invite(c);
            case "v1/invite/receive_gift": return receiveGift(c);
            case "v1/gift_pack/gift_code_exchange": return giftCode(c);
            // links
            case "v1/link/resolve": return resolveLink(c);
            case "v1/link/save_audio/async": return saveLinkAudio(c);
            case "v1/link/resolve_list": return linkTasks(c);
            case "banner/get_banner": return banners(c);
            case "order/get_transfer_order": return transfers(c);
            // configuration and messages
            case "v2/app_config": return ok(map("qq", map("qq_number", "800000000", "android_key", "stub-qq-group-key")));
            case "v1/download/notes": return updateNotes();
            case "v2/audio_import_config": return ok(importFolders());
            case "v1/info_collect": return ok(Arrays.asList(
                    Arrays.asList("学生", "职场人士", "教师", "媒体从业者", "其他"),
                    Arrays.asList("应用商店", "朋友推荐", "网络搜索", "社交媒体", "其他")));
            case "v1/update_info_collect": return infoCollect(c);
            case "notify/notify_msg": return notifyMsg(c);
            // voice shorthand
            case "v2/lock/get_shorthand_lock": return shorthandLock(c);
            case "v2/lock/del_shorthand_lock": return releaseShorthandLock(c);
            case "v2/shorthand/save_shorthand": return saveShorthand(c);
            case "notify/get_unread_size": return ok(c.user.inbox.stream().filter(m -> m[4].equals("0")).count());
            case "notify/get_list": return inbox(c);
            case "notify/read_all_msg": c.user.inbox.forEach(m -> m[4] = "1"); return ok("ok");
            case "notify/read_msg": c.user.inbox.stream().filter(m -> m[0].equals(c.s("notifyId"))).forEach(m -> m[4] = "1"); return ok("ok");
            // feedback
            case "feedback/get_question_category": return ok(feedbackCategories());
            case "feedback/add": return addFeedback(c);
            case "v1/user/headImage": return headImage(c);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- user

    private MockResponse login(Call c) {
        String name = c.s("userName");
        if (name == null || name.trim().isEmpty()) return fail("userName is required");
        name = name.trim().replaceAll("[;=\\s]", "_");
        boolean isNew = !state.accountsByName.containsKey(name);
        String ticket = state.signIn(name);
        String userId = state.accountsByName.get(name);
        if (isNew) {
            StubState.Account a = state.accounts.get(userId);
            state.newCard(a, "新人时长卡", 3600, 7);
        }
        String cookie = "userid=" + userId + ";u_name=" + name + ";ticket=" + ticket;
        return ok(map("userId", userId, "userInfo", cookie, "userName", name));
    }

    /**
     * The login page (the test environment's login address): a name field whose form is posted to
     * stub/login, the answer's data handed to the app's bridge handler loginSuccess.
     */
    private static MockResponse loginPage() {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>登录</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<input id=\"name\" placeholder=\"userName\"><button id=\"go\">登录</button>"
                + "<script>document.getElementById('go').onclick=function(){"
                + "var x=new XMLHttpRequest();x.open('POST','/voice_yuelu/stub/login');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var r=JSON.parse(x.responseText);if(r.status_code!==1){alert(r.status_msg);return;}"
                + "window.WebViewJavascriptBridge.callHandler('loginSuccess',JSON.stringify(r.data),function(){});};"
                + "x.send('userName='+encodeURIComponent(document.getElementById('name').value));};</script>"
                + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html;charset=utf-8").setBody(page);
    }

    private Map<String, Object> userJson(StubState.Account a) {
        long now = System.currentTimeMillis();
        Map<String, Object> m = map("userId", a.userId, "nickName", a.nickName, "phoneName", a.userName,
                "userPhoto", a.photo == null ? null : server.url("/photo/" + a.userId).toString(), "infoCollectIdentity", a.identity != null, "infoCollectChannel", a.channel != null,
                "isMember", a.isMember(now), "memberEffectiveTime", a.memberUntil / 1000,
                "blackProNumber", 0, "blackProReceive", 0);
        // The new-user card is announced once: cardInfo with received 1 shows the gift dialog (receiveSuccess
        // with duration would announce a second, other card gift, which this server never gives).
        StubState.Card first = a.cards.isEmpty() ? null : a.cards.get(0);
        boolean announce = !a.guideShown && first != null;
        m.put("cardInfo", announce ? map("cardName", first.cardName, "duration", first.duration) : null);
        m.put("received", announce ? 1 : 0);
        a.guideShown = true;
        return m;
    }

    private MockResponse nickName(Call c) {
        String name = c.s("nickName");
        if (name == null || name.trim().isEmpty()) return fail("昵称不能为空");
        c.user.nickName = name.trim();
        return ok("ok");
    }

    private Map<String, Object> limitJson(StubState.Account a) {
        long now = System.currentTimeMillis();
        long limit = StubState.FREE_SECONDS;
        long used = a.timeUsed;
        for (StubState.Card card : a.cards) {
            if (card.expirationTime <= now) continue;
            limit += card.duration;
            used += card.duration - card.remaining;
        }
        long today = LocalDate.now().toString().equals(a.usedDay) ? a.timeUsedToday : 0;
        return map("timeLimit", limit, "userId", Integer.parseInt(a.userId), "timeUsed", used,
                "timeLimitToday", StubState.DAILY_SECONDS, "timeUsedToday", today);
    }

    private MockResponse deleteStatus(Call c) {
        StubState.Account a = state.accounts.get(c.s("userId"));
        if (a == null) return answer(0, "no such user", -1);
        return ok(a.deletionPending ? 1 : 0);
    }

    private MockResponse cardList(Call c) {
        long now = System.currentTimeMillis();
        int available = c.i("available", 0); // the app's tabs: 0 cards in use, 1 used up or expired
        List<Object> cards = new ArrayList<>();
        for (StubState.Card card : c.user.cards) {
            boolean usable = card.expirationTime > now && card.remaining > 0;
            if (usable != (available == 0)) continue;
            cards.add(map("cardNumber", card.cardNumber, "cardName", card.cardName, "duration", card.duration,
                    "remainingDuration", card.remaining, "expirationTime", card.expirationTime / 1000));
        }
        return ok(map("array", slice(cards, c.i("page", 1), c.i("pageSize", 20)), "total", cards.size()));
    }

    /** One card of the user (times in seconds, as the app reads them); its uses are not kept here. */
    private MockResponse cardDetail(Call c) {
        for (StubState.Card card : c.user.cards) {
            if (!card.cardNumber.equals(c.s("cardNumber"))) continue;
            return ok(map("detail", map("cardNumber", card.cardNumber, "cardName", card.cardName, "duration", card.duration,
                    "remainingDuration", card.remaining, "createTime", card.createTime / 1000,
                    "expirationTime", card.expirationTime / 1000, "sourceName", card.cardName), "array", new ArrayList<>()));
        }
        return fail("时长卡不存在");
    }

    // ---------------------------------------------------------------- records

    private Map<String, Object> recordJson(StubState.Rec r, boolean withUrl) {
        StubState.Menu menu = state.menu(r.userId, r.menuId);
        Map<String, Object> m = map("fileId", String.valueOf(r.fileId), "userInfoID", r.userId,
                "fileName", r.fileName, "fileType", r.fileType, "fileSize", r.fileSize, "timeLen", r.timeLen,
                "format", r.format, "sampleRate", r.sampleRate, "fileStatus", r.fileStatus, "progress", r.progress,
                "textContent", r.textContent, "modelType", r.modelType, "source", r.source,
                "menuId", r.menuId, "menuName", menu == null ? null : menu.menuName, "delFlag", r.delFlag,
                "createTime", r.createTime / 1000, "updateTime", r.updateTime / 1000, "deleteTime", r.deleteTime / 1000,
                "finishTime", r.finishTime / 1000, "evaluate", r.evaluate,
                "uploadServerStatus", r.audio != null || r.remoteUrl != null ? 1 : 0);
        String audioUrl = r.audio != null ? server.url("/voice_yuelu/api/v1/audio/bytes/get_bytes?fileId=" + r.fileId).toString() : r.remoteUrl;
        m.put("audioPath", audioUrl);
        if (withUrl) m.put("url", audioUrl);
        return m;
    }

    private StubState.Rec own(Call c, String fileId) {
        try {
            StubState.Rec r = state.records.get(Integer.parseInt(fileId.trim()));
            return r != null && r.userId.equals(c.user.userId) ? r : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private StubState.Rec fileOf(Call c) {
        return own(c, String.valueOf(c.s("fileId")));
    }

    private List<StubState.Rec> owned(Call c, String fileIds) {
        List<StubState.Rec> list = new ArrayList<>();
        if (fileIds == null) return list;
        for (String id : fileIds.split(",")) {
            StubState.Rec r = id.trim().isEmpty() ? null : own(c, id);
            if (r != null) list.add(r);
        }
        return list;
    }

    private List<StubState.Rec> recordsOf(Call c, int menuId, boolean deleted) {
        List<StubState.Rec> list = new ArrayList<>();
        for (StubState.Rec r : state.records.values()) {
            if (r.userId.equals(c.user.userId) && (r.delFlag == 1) == deleted && (menuId < 0 || r.menuId == menuId)) list.add(r);
        }
        return list;
    }

    /** all_list: each of the four filter slots is -100 for "any" (SortConfig's default). */
    private List<StubState.Rec> filtered(Call c) {
        int status = c.i("fileStatusQry", -100);
        int type = c.i("state", -100);
        int menuId = c.i("menuId", -100);
        int duration = c.i("durationType", -100);
        List<StubState.Rec> list = new ArrayList<>();
        for (StubState.Rec r : recordsOf(c, -1, false)) {
            if (status != -100 && r.fileStatus != status) continue;
            if (type != -100 && r.fileType != type) continue;
            if (menuId != -100 && menuId > 0 && r.menuId != menuId) continue;
            if (duration == 1 && r.timeLen > 600 || duration == 2 && (r.timeLen <= 600 || r.timeLen > 3600)
                    || duration == 3 && r.timeLen <= 3600) continue;
            list.add(r);
        }
        return list;
    }

    private List<StubState.Rec> sorted(List<StubState.Rec> list, String prop, boolean asc) {
        Comparator<StubState.Rec> by;
        switch (prop == null ? "" : prop) {
            case "fileName": by = Comparator.comparing(r -> r.fileName == null ? "" : r.fileName); break;
            case "timeLen": by = Comparator.comparingLong(r -> r.timeLen); break;
            case "fileSize": by = Comparator.comparingLong(r -> r.fileSize); break;
            case "updateTime": by = Comparator.comparingLong(r -> r.updateTime); break;
            case "deleteTime": by = Comparator.comparingLong(r -> r.deleteTime); break;
            default: by = Comparator.comparingLong(r -> r.createTime);
        }
        by = by.thenComparingInt(r -> r.fileId);
        list.sort(asc ? by : by.reversed());
        return list;
    }

    private static <T> List<T> slice(List<T> list, int page, int pageSize) {
        if (pageSize <= 0) return list;
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** PageQueue: {"records": [...], "total": n}. */
    private MockResponse page(Call c, List<StubState.Rec> list, String defaultProp, boolean defaultAsc) {
        String prop = c.s("prop") != null ? c.s("prop") : defaultProp;
        boolean asc = c.s("order") != null ? "asc".equalsIgnoreCase(c.s("order")) : defaultAsc;
        List<Object> out = new ArrayList<>();
        for (StubState.Rec r : slice(sorted(list, prop, asc), c.i("page", 1), c.i("pageSize", 0))) out.add(recordJson(r, false));
        return ok(map("records", out, "total", list.size()));
    }

    /** The task list: state 1 in progress (transcribing or waiting), 2 finished; latest change first. */
    private MockResponse tasks(Call c) {
        int state = c.i("state", 1);
        List<StubState.Rec> list = new ArrayList<>();
        for (StubState.Rec r : recordsOf(c, -1, false)) {
            if (state == 2 ? r.fileStatus == 2 : r.fileStatus == 1 || r.fileStatus == 3) list.add(r);
        }
        return page(c, list, "updateTime", false);
    }

    private MockResponse rename(Call c) {
        StubState.Rec r = fileOf(c);
        String name = c.s("fileName");
        if (r == null) return fail("录音不存在");
        if (name == null || name.trim().isEmpty()) return fail("名称不能为空");
        r.fileName = name.trim();
        r.updateTime = System.currentTimeMillis();
        return ok("ok");
    }

    private MockResponse toBin(Call c, String fileIds) {
        List<StubState.Rec> list = owned(c, fileIds);
        if (list.isEmpty()) return fail("录音不存在");
        long now = System.currentTimeMillis();
        for (StubState.Rec r : list) {
            r.delFlag = 1;
            r.deleteTime = now;
        }
        return ok("ok");
    }

    private MockResponse binDelete(Call c) {
        List<StubState.Rec> list = owned(c, c.s("fileIds"));
        if (list.isEmpty()) return fail("录音不存在");
        for (StubState.Rec r : list) state.records.remove(r.fileId);
        return ok("ok");
    }

    private MockResponse binRestore(Call c) {
        List<StubState.Rec> list = owned(c, c.s("fileIds"));
        if (list.isEmpty()) return fail("录音不存在");
        for (StubState.Rec r : list) {
            r.delFlag = 0;
            r.deleteTime = 0;
            if (state.menu(r.userId, r.menuId) == null) r.menuId = state.defaultMenu(r.userId).menuId;
        }
        return ok("ok");
    }

    private MockResponse recordById(Call c, boolean withUrl) {
        StubState.Rec r = fileOf(c);
        return r == null ? fail("录音不存在") : ok(recordJson(r, withUrl));
    }

    private MockResponse menuRecords(Call c) {
        int menuId = c.i("menuId", -1);
        if (ownMenu(c, menuId) == null) return fail("列表不存在");
        boolean asc = "asc".equalsIgnoreCase(c.s("order"));
        List<Object> out = new ArrayList<>();
        for (StubState.Rec r : sorted(recordsOf(c, menuId, false), c.s("prop"), asc)) out.add(recordJson(r, false));
        return ok(out);
    }

    /** Four groups, in the order of all_list's filter slots: status, file type, list, length. */
    private MockResponse filterCondition(Call c) {
        List<Object> menus = new ArrayList<>();
        menus.add(map("name", "全部", "type", -100));
        for (StubState.Menu m : state.menus.values()) {
            if (m.userId.equals(c.user.userId)) menus.add(map("name", m.menuName, "type", m.menuId));
        }
        return ok(Arrays.asList(
                map("filterConditionName", "转写状态", "filterConditionList", Arrays.asList(
                        map("name", "全部", "type", -100), map("name", "未转写", "type", 0),
                        map("name", "转写中", "type", 1), map("name", "已转写", "type", 2), map("name", "转写失败", "type", 4))),
                map("filterConditionName", "文件类型", "filterConditionList", Arrays.asList(
                        map("name", "全部", "type", -100), map("name", "录音", "type", 0), map("name", "导入", "type", 1))),
                map("filterConditionName", "所属列表", "filterConditionList", menus),
                map("filterConditionName", "时长", "filterConditionList", Arrays.asList(
                        map("name", "全部", "type", -100), map("name", "10分钟以内", "type", 1),
                        map("name", "10-60分钟", "type", 2), map("name", "60分钟以上", "type", 3)))));
    }

    /** Records whose name or transcript holds the query (case ignored), newest first. */
    private MockResponse search(Call c) {
        String q = String.valueOf(c.s("query")).trim().toLowerCase(Locale.ROOT);
        List<Object> hits = new ArrayList<>();
        List<StubState.Rec> recs = recordsOf(c, -1, false);
        recs.sort(Comparator.comparingLong((StubState.Rec r) -> r.createTime).reversed());
        for (StubState.Rec r : recs) {
            String name = r.fileName == null ? "" : r.fileName, text = r.textContent == null ? "" : r.textContent;
            if (!q.isEmpty() && (name.toLowerCase(Locale.ROOT).contains(q) || text.toLowerCase(Locale.ROOT).contains(q))) {
                hits.add(map("fileId", String.valueOf(r.fileId), "fileName", name, "text", text, "fileStatus", r.fileStatus));
            }
        }
        return ok(map("total", hits.size(), "list", slice(hits, c.i("page", 1), c.i("pageSize", 20))));
    }

    private MockResponse createRecord(Call c) {
        String name = c.s("fileName");
        if (name == null || name.isEmpty()) return fail("fileName is required");
        StubState.Rec r = state.newRecord(c.user.userId, name, c.s("format"), c.l("fileSize", 0), c.l("timeLen", 0), -1);
        r.sampleRate = c.i("sampleRate", 16000);
        r.source = c.i("source", 2);
        return ok(r.fileId);
    }

    private MockResponse saveRecords(Call c) {
        JsonArray records = c.json == null || !c.json.has("records") ? null : c.json.getAsJsonArray("records");
        if (records == null) return fail("records is required");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            StubState.Rec r = state.newRecord(c.user.userId, str(o, "fileName"), str(o, "format"),
                    o.has("fileSize") ? o.get("fileSize").getAsLong() : 0, o.has("timeLen") ? o.get("timeLen").getAsLong() : 0, -1);
            r.fileType = o.has("fileType") ? o.get("fileType").getAsInt() : 0;
            r.source = o.has("source") ? o.get("source").getAsInt() : 2;
            out.add(map("fileId", r.fileId, "vhFileId", str(o, "vhFileId")));
        }
        return ok(map("records", out));
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private MockResponse bytes(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.audio == null) return fail("音频不存在").setResponseCode(404);
        return raw(r.audio, "application/octet-stream", r.fileName + "." + r.format);
    }

    // ---------------------------------------------------------------- transcription stand-in

    private static String clock(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The stand-in transcript: built from the record's name and length only. */
    private static String transcript(StubState.Rec r) {
        return "《" + r.fileName + "》，时长" + clock(r.timeLen) + "。（本地替身服务器不做语音识别，此文本由录音名称和时长生成。）";
    }

    private MockResponse dictate(Call c, String fileId, int modelCode) {
        StubState.Transfer order = state.newTransfer();
        String error = transcribe(c, fileId, modelCode, order);
        keep(c, order);
        return error == null ? ok("ok") : fail(error);
    }

    /** Keeps the order of a request that transcribed at least one record. */
    private static void keep(Call c, StubState.Transfer order) {
        if (!order.audioFiles.isEmpty()) c.user.transfers.add(order);
    }

    /** Marks the record transcribed at once, adding it and the time taken to order; returns null, or why it could not. */
    private String transcribe(Call c, String fileId, int modelCode, StubState.Transfer order) {
        StubState.Rec r = own(c, String.valueOf(fileId));
        if (r == null || r.delFlag == 1) return "录音不存在";
        if (r.fileStatus == 2) return null;
        long[] taken = state.consume(c.user, r.timeLen, LocalDate.now().toString());
        if (taken == null) {
            r.fileStatus = 3;
            return "转写时长不足";
        }
        order.freeDuration += taken[0];
        order.cardDuration += taken[1];
        order.audioFiles.add(map("fileName", r.fileName, "timeLen", r.timeLen));
        r.fileStatus = 2;
        r.progress = 100;
        r.modelType = modelCode;
        r.textContent = transcript(r);
        r.finishTime = r.updateTime = System.currentTimeMillis();
        return null;
    }

    private MockResponse dictateBatch(Call c) {
        String param = c.s("dictationParam");
        if (param == null) return fail("dictationParam is required");
        JsonObject o = JsonParser.parseString(param).getAsJsonObject();
        String ids = str(o, "fileIds");
        int model = o.has("modelCode") ? o.get("modelCode").getAsInt() : 1;
        if (ids == null || ids.isEmpty()) return fail("fileIds is required");
        StubState.Transfer order = state.newTransfer();
        for (String id : ids.split(",")) {
            String error = id.trim().isEmpty() ? null : transcribe(c, id, model, order);
            if (error != null) {
                keep(c, order);
                return fail(error);
            }
        }
        keep(c, order);
        return ok("ok");
    }

    /** What transcribing the records would take: free time first, then time cards (as consume does). */
    private MockResponse checkout(Call c) {
        long total = 0;
        for (String id : String.valueOf(c.s("fileIds")).split(",")) {
            StubState.Rec r = own(c, id.trim());
            if (r == null || r.delFlag == 1) return fail("录音不存在");
            total += r.timeLen;
        }
        long free = state.freeLeft(c.user), card = state.cardSeconds(c.user, System.currentTimeMillis());
        long fromFree = Math.min(total, free), fromCard = Math.min(total - fromFree, card);
        int code = c.i("modelCode", 1);
        String language = "", field = "";
        for (Object o : languageModels()) {
            Map<?, ?> m = (Map<?, ?>) o;
            for (Object d : (List<?>) m.get("modelData")) {
                if (((Number) ((Map<?, ?>) d).get("modelCode")).intValue() == code) {
                    language = (String) m.get("modelLanguageName");
                    field = (String) ((Map<?, ?>) d).get("modelFieldName");
                }
            }
        }
        return ok(map("modelName", language, "hotWords", c.s("hotWords") == null ? "" : c.s("hotWords"),
                "deductCardTime", fromCard, "deductTotalTime", fromFree + fromCard, "deductFreeTime", fromFree,
                "modelFieldName", field, "isTimeEnough", free + card >= total, "availableCardTime", card,
                "availableFreeTime", free, "overDuration", Math.max(0, total - free - card)));
    }

    /** The user's transcription orders, newest first (times in seconds, as MyOrderListActivity reads them). */
    private MockResponse transfers(Call c) {
        List<Object> list = new ArrayList<>();
        for (int i = c.user.transfers.size() - 1; i >= 0; i--) {
            StubState.Transfer t = c.user.transfers.get(i);
            list.add(map("orderId", t.orderId, "orderNumber", t.orderNumber, "createTime", t.createTime / 1000,
                    "totalDuration", t.freeDuration + t.cardDuration, "freeDuration", t.freeDuration,
                    "cardDuration", t.cardDuration, "source", t.source, "status", 2, "audioFile", t.audioFiles));
        }
        return ok(map("total", list.size(), "array", slice(list, c.i("page", 1), c.i("pageSize", 20))));
    }

    /** The transcript; asrResult as given, else the saved sections (v2's answer). */
    private MockResponse text(Call c, String asrResult) {
        StubState.Rec r = fileOf(c);
        if (r == null) return fail("录音不存在");
        if (r.textContent == null) return fail("转写尚未完成");
        return ok(map("text", r.textContent, "updateTime", String.valueOf(r.updateTime), "asrResult", asrResult != null ? asrResult : asrResult(r), "modelType", r.modelType,
                "keywords", r.keywords, "abstracts", r.abstracts, "keywordStatus", r.keywordStatus, "templateId", r.templateId,
                "separation", separated(r) ? 1 : 0));
    }

    /** Whether the transcript was made with speaker separation: a section of it names its speaker. */
    private boolean separated(StubState.Rec r) {
        for (JsonElement e : JsonParser.parseString(asrResult(r)).getAsJsonArray()) {
            String spk = str(e.getAsJsonObject(), "spkName");
            if (spk != null && !spk.isEmpty()) return true;
        }
        return false;
    }

    /** The sections as last saved, else the text as one section over the whole record, as the detail page lists it. */
    private String asrResult(StubState.Rec r) {
        Object sentence = map("text", r.textContent, "sentenceBgTime", 0, "sentenceEdTime", r.timeLen * 1000, "spkName", "", "sentenceUUID", r.fileId);
        return r.asrResult != null ? r.asrResult : gson.toJson(Arrays.asList(map("text", r.textContent, "sectionBgTime", 0, "sectionEdTime", r.timeLen * 1000, "spkName", "", "sectionUUID", r.fileId, "data", Arrays.asList(sentence))));
    }

    /** v1's asrResult, as the transcript page reads it: a part a section, its sentences as text with their start and end (ms) as bg / ed. */
    private String highParts(StubState.Rec r) {
        if (r == null || r.textContent == null) return null;
        List<Object> parts = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(asrResult(r)).getAsJsonArray()) {
            JsonObject section = e.getAsJsonObject();
            List<Object> texts = new ArrayList<>();
            for (JsonElement s : section.getAsJsonArray("data")) {
                JsonObject sentence = s.getAsJsonObject();
                texts.add(map("text", str(sentence, "text"), "bg", sentence.get("sentenceBgTime").getAsLong(), "ed", sentence.get("sentenceEdTime").getAsLong()));
            }
            parts.add(map("spkName", str(section, "spkName"), "data", texts));
        }
        return gson.toJson(parts);
    }

    private MockResponse marksOf(Call c) {
        StubState.Rec r = fileOf(c);
        return r == null ? fail("录音不存在") : ok(map("marks", r.marks));
    }

    private MockResponse insertMarks(Call c) {
        if (c.json == null || !c.json.has("marks")) return fail("marks is required");
        for (JsonElement e : c.json.getAsJsonArray("marks")) {
            JsonObject o = e.getAsJsonObject();
            StubState.Rec r = own(c, String.valueOf(str(o, "fileId")));
            if (r == null) return fail("录音不存在");
            r.marks.add(map("markId", java.util.UUID.randomUUID().toString(), "fileId", str(o, "fileId"),
                    "timeStamp", o.has("timeStamp") ? o.get("timeStamp").getAsInt() : 0, "text", str(o, "text")));
        }
        return ok("ok");
    }

    private MockResponse deleteMarks(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || c.json == null || !c.json.has("markIds")) return fail("录音不存在");
        Set<String> ids = new HashSet<>();
        for (JsonElement e : c.json.getAsJsonArray("markIds")) ids.add(e.getAsString());
        r.marks.removeIf(m -> m instanceof Map && ids.contains(String.valueOf(((Map<?, ?>) m).get("markId"))));
        return ok("ok");
    }

    /** The edited text: a "text" field, or the app's JSON of sections (asrResultBean) with their joined text as searchWords. */
    private MockResponse updateText(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null) return fail("录音不存在");
        if (c.json != null && c.json.has("asrResultBean") && c.json.get("asrResultBean").isJsonArray()) {
            for (JsonElement e : c.json.getAsJsonArray("asrResultBean")) keepSentences(e.getAsJsonObject());
            r.asrResult = c.json.get("asrResultBean").toString();
            r.textContent = c.s("searchWords");
        } else {
            r.textContent = c.s("text");
        }
        r.updateTime = System.currentTimeMillis();
        return ok("ok");
    }

    /** The detail page edits a section's text only: where it no longer is its sentences' texts joined, one sentence with its text and times takes their place. */
    private static void keepSentences(JsonObject section) {
        String text = str(section, "text");
        JsonArray data = section.has("data") && section.get("data").isJsonArray() ? section.getAsJsonArray("data") : new JsonArray();
        StringBuilder joined = new StringBuilder();
        for (JsonElement s : data) joined.append(str(s.getAsJsonObject(), "text"));
        if (text == null || text.contentEquals(joined)) return;
        JsonObject sentence = data.size() > 0 ? data.get(0).getAsJsonObject().deepCopy() : new JsonObject();
        sentence.addProperty("text", text);
        sentence.add("sentenceBgTime", section.get("sectionBgTime"));
        sentence.add("sentenceEdTime", section.get("sectionEdTime"));
        JsonArray one = new JsonArray();
        one.add(sentence);
        section.add("data", one);
    }

    /**
     * The transcript as a file, a section a line, with separation 1 after its speaker's name; with stampEnable 1
     * a sentence a line, after its start time. isMood (filler words) and contentType (the translation)
     * change nothing: the stored sections mark no filler words, and the app asks for the original text only.
     */
    private MockResponse exportText(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.textContent == null) return fail("没有可导出的文本").setResponseCode(404);
        boolean word = c.key.endsWith("export_word");
        StringBuilder text = new StringBuilder(r.fileName + "\n\n");
        for (JsonElement e : JsonParser.parseString(asrResult(r)).getAsJsonArray()) {
            JsonObject section = e.getAsJsonObject();
            String spk = str(section, "spkName");
            spk = c.i("separation", 0) == 1 && spk != null && !spk.isEmpty() ? spk + "：" : "";
            if (c.i("stampEnable", 0) != 1) text.append(spk).append(str(section, "text")).append("\n");
            else for (JsonElement s : section.getAsJsonArray("data")) {
                JsonObject sentence = s.getAsJsonObject();
                text.append("[").append(clock(sentence.get("sentenceBgTime").getAsLong() / 1000)).append("] ").append(spk).append(str(sentence, "text")).append("\n");
            }
        }
        return raw(text.toString().getBytes(StandardCharsets.UTF_8),
                word ? "application/msword" : "text/plain;charset=utf-8", r.fileName + (word ? ".doc" : ".txt"));
    }

    /** The stored translation as a file (DownloadApi.exportTranslationTxt / exportTranslationWord), one sentence a line. */
    private MockResponse exportTranslation(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.translation == null) return fail("尚未翻译").setResponseCode(404);
        boolean word = c.key.endsWith("export_word");
        return raw((r.fileName + "\n\n" + String.join("\n", r.translation) + "\n").getBytes(StandardCharsets.UTF_8),
                word ? "application/msword" : "text/plain;charset=utf-8", r.fileName + (word ? ".doc" : ".txt"));
    }

    /** Summary of a transcript: its first sentence, and its five most frequent words (Latin words, pairs of CJK characters). */
    private MockResponse summarize(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.textContent == null) return fail("没有可生成摘要的文本");
        String text = r.textContent;
        int end = text.indexOf('。');
        r.abstracts = end < 0 ? text : text.substring(0, end + 1);
        Map<String, Integer> counts = new LinkedHashMap<>();
        Matcher m = Pattern.compile("[A-Za-z]{2,}|[\\u4e00-\\u9fff]+").matcher(text);
        while (m.find()) {
            String run = m.group();
            if (run.charAt(0) < 0x4e00) counts.merge(run, 1, Integer::sum);
            else for (int i = 0; i + 2 <= run.length(); i++) counts.merge(run.substring(i, i + 2), 1, Integer::sum);
        }
        List<String> words = new ArrayList<>(counts.keySet());
        words.sort((a, b) -> counts.get(b) - counts.get(a));
        r.keywords = String.join(", ", words.subList(0, Math.min(5, words.size())));
        r.templateId = c.i("absTemplateId", 1);
        r.keywordStatus = 2;
        return ok("ok");
    }

    private MockResponse summaryStatus(Call c) {
        StubState.Rec r = fileOf(c);
        return r == null ? fail("录音不存在") : ok(map("keywordStatus", r.keywordStatus, "keywords", r.keywords, "abstracts", r.abstracts));
    }

    private MockResponse updateSummary(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null) return fail("录音不存在");
        if (c.key.endsWith("keywords")) r.keywords = c.s("keywords");
        else r.abstracts = c.s("abstracts");
        return ok("ok");
    }

    private static List<Object> absTemplates() {
        return Arrays.asList(
                map("templateId", 1, "templateName", "通用摘要", "templateMarks", "概括全文要点", "templateUrl", null, "templateIcon", null),
                map("templateId", 2, "templateName", "会议纪要", "templateMarks", "议题、结论与待办", "templateUrl", null, "templateIcon", null));
    }

    private static List<Object> languageModels() {
        return Arrays.asList(
                map("modelLanguageId", 1, "modelLanguageName", "中文普通话", "modelLanguageType", 0,
                        "modelData", Arrays.asList(map("modelCode", 1, "modelFieldName", "通用"), map("modelCode", 2, "modelFieldName", "会议")),
                        "absTemplateData", absTemplates()),
                map("modelLanguageId", 3, "modelLanguageName", "英语", "modelLanguageType", 1,
                        "modelData", Arrays.asList(map("modelCode", 3, "modelFieldName", "通用")),
                        "absTemplateData", absTemplates()));
    }

    // ---------------------------------------------------------------- translation stand-in

    // Translation is beyond any served package: this stand-in "translates" by handing back each
    // sentence of the record's stored text unchanged, tagged with the target language of the type
    // the request named ("[en] ..."). v1/translation makes the record's translation task (done at
    // once, as dictation here); v1/translation/result answers it.

    /** A sentence: up to its end mark, with any closing brackets or quotes after it. */
    static final Pattern SENTENCE = Pattern.compile("[^。！？!?\\n]+[。！？!?]*[）)」”\"]*");

    /** The language pairs; isFree 1 (the VIP badge) marks a members-only pair for a user who is no member. */
    private static List<Object> translateTypes(StubState.Account a) {
        boolean member = a.isMember(System.currentTimeMillis());
        return Arrays.asList(
                map("translate_type_id", "1", "fromLang", "zh", "fromLangStr", "中文", "toLang", "en", "toLangStr", "英语", "isFree", 0),
                map("translate_type_id", "2", "fromLang", "zh", "fromLangStr", "中文", "toLang", "ja", "toLangStr", "日语", "isFree", member ? 0 : 1));
    }

    private MockResponse translate(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.textContent == null) return fail("没有可翻译的文本");
        for (Object o : translateTypes(c.user)) {
            Map<?, ?> t = (Map<?, ?>) o;
            if (!t.get("translate_type_id").equals(String.valueOf(c.i("type", -1)))) continue;
            if (((Number) t.get("isFree")).intValue() == 1) return fail("开通会员后可使用该翻译");
            r.translation = new ArrayList<>();
            Matcher m = SENTENCE.matcher(r.textContent);
            while (m.find()) if (!m.group().trim().isEmpty()) r.translation.add("[" + t.get("toLang") + "] " + m.group().trim());
            return ok(map("fileId", String.valueOf(r.fileId), "fileName", r.fileName, "modelType", r.modelType,
                    "size", r.translation.size(), "translationTime", System.currentTimeMillis()));
        }
        return fail("不支持的翻译类型");
    }

    /** With range (DictationApi): at most range sentences from start; without (the detail page): all of them, one a line, as "end". */
    private MockResponse translationResult(Call c) {
        StubState.Rec r = fileOf(c);
        if (r == null || r.translation == null) return fail("尚未翻译");
        if (c.s("range") == null) return ok(map("end", String.join("\n", r.translation)));
        int start = Math.min(Math.max(c.i("start", 0), 0), r.translation.size());
        return ok(r.translation.subList(start, Math.min(r.translation.size(), start + Math.max(c.i("range", 0), 0))));
    }

    // ---------------------------------------------------------------- uploads

    private MockResponse storeChunk(Call c) {
        String identifier = c.s("identifier");
        int number = c.i("chunkNumber", 0);
        byte[] data = c.files.get("file");
        if (identifier == null || number < 1 || data == null) return fail("identifier, chunkNumber and file are required");
        state.chunks.computeIfAbsent(identifier, k -> new TreeMap<>()).put(number, data);
        return ok(map("identifier", identifier, "chunkNumber", number));
    }

    /** UploadManager uploads from the first chunk answered true, so true means "not held yet". */
    private MockResponse checkChunk(Call c) {
        TreeMap<Integer, byte[]> parts = state.chunks.get(c.s("identifier"));
        return ok(parts == null || !parts.containsKey(c.i("chunkNumber", 1)));
    }

    private StubState.Rec byIdentifier(String userId, String identifier) {
        for (StubState.Rec r : state.records.values()) {
            if (identifier.equals(r.identifier) && r.audio != null && r.delFlag == 0 && (userId == null || r.userId.equals(userId))) return r;
        }
        return null;
    }

    private MockResponse merge(Call c, boolean resultShape) {
        String identifier = c.s("identifier");
        String fileName = c.s("filename") != null ? c.s("filename") : c.s("fileName");
        if (identifier == null || fileName == null) return fail("identifier and filename are required");
        StubState.Rec r = byIdentifier(c.user.userId, identifier);
        if (r == null) {
            byte[] data = state.joinChunks(identifier, c.i("chunkTotalNumber", 0));
            if (data == null) return fail("分片不完整，无法合并");
            int dot = fileName.lastIndexOf('.');
            String name = dot > 0 ? fileName.substring(0, dot) : fileName;
            String format = dot > 0 ? fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            long[] wav = StubState.wavInfo(data);
            r = state.newRecord(c.user.userId, name, format, data.length, wav != null ? wav[1] : c.l("timeLen", 0), c.i("menuId", -1));
            if (wav != null) r.sampleRate = (int) wav[0];
            r.fileType = c.i("fileType", 0);
            r.identifier = identifier;
            r.audio = data;
            if (c.json != null && c.json.has("marks")) for (JsonElement m : c.json.getAsJsonArray("marks")) r.marks.add(gson.fromJson(m, Object.class));
            state.chunks.remove(identifier);
        }
        return ok(mergeJson(r, resultShape));
    }

    private Map<String, Object> mergeJson(StubState.Rec r, boolean resultShape) {
        Map<String, Object> m = map("fileId", String.valueOf(r.fileId), "sampleRate", r.sampleRate, "timeLen", r.timeLen, "format", r.format);
        if (resultShape) {
            m.put("fileSize", r.fileSize);
            m.put("audioPath", recordJson(r, false).get("audioPath"));
        }
        return m;
    }

    /** A file already on the server (same MD5) is not sent again; another user's copy is shared. */
    private MockResponse instantUpload(Call c, boolean resultShape) {
        String identifier = c.s("identifier");
        if (identifier == null) return fail("identifier is required");
        StubState.Rec r = byIdentifier(c.user.userId, identifier);
        StubState.Rec other = r == null ? byIdentifier(null, identifier) : null;
        if (other != null) {
            r = state.newRecord(c.user.userId, other.fileName, other.format, other.fileSize, other.timeLen, c.i("menuId", -1));
            r.sampleRate = other.sampleRate;
            r.identifier = identifier;
            r.audio = other.audio;
            r.fileType = c.i("fileType", 0);
        }
        if (resultShape) return ok(r == null ? null : mergeJson(r, true));
        if (r == null) return ok(map("fileId", -1, "sampleRate", null, "timeLen", null, "identifier", identifier, "format", null));
        return ok(map("fileId", r.fileId, "sampleRate", r.sampleRate, "timeLen", r.timeLen, "identifier", identifier, "format", r.format));
    }

    // ---------------------------------------------------------------- voice shorthand

    /** Shorthand locks held now; the page must give its lock back when it is done. */
    public int shorthandLocksHeld() {
        synchronized (state) {
            return shorthandLocks.size();
        }
    }

    /** A lock while one of the server's shorthand resources is free, else getLockFlag false. */
    private MockResponse shorthandLock(Call c) {
        if (shorthandLocks.size() >= SHORTHAND_LOCKS) return ok(map("getLockFlag", false, "lockId", null));
        String lockId = "lock" + nextLockId++;
        shorthandLocks.put(lockId, c.user.userId);
        return ok(map("getLockFlag", true, "lockId", lockId));
    }

    private MockResponse releaseShorthandLock(Call c) {
        String lockId = c.s("lockId");
        if (lockId == null || !c.user.userId.equals(shorthandLocks.get(lockId))) return fail("no such lock");
        shorthandLocks.remove(lockId);
        return ok(true);
    }

    /** A note is saved as a record holding its audio, with the note file as its text (the lock gates recording only). */
    private MockResponse saveShorthand(Call c) {
        byte[] audio = c.files.get("audioFile");
        byte[] note = c.files.get("textFile");
        if (audio == null || note == null) return fail("audioFile and textFile are required");
        long[] wav = StubState.wavInfo(audio);
        StubState.Rec r = state.newRecord(c.user.userId, "速记" + clock(wav != null ? wav[1] : 0), wav != null ? "wav" : "m4a",
                audio.length, wav != null ? wav[1] : 0, -1);
        r.audio = audio;
        r.textContent = new String(note, StandardCharsets.UTF_8);
        return ok(map("fileId", r.fileId));
    }

    // ---------------------------------------------------------------- listen lists

    private StubState.Menu ownMenu(Call c, int menuId) {
        return state.menu(c.user.userId, menuId);
    }

    private Map<String, Object> menuJson(StubState.Menu m) {
        int count = 0;
        for (StubState.Rec r : state.records.values()) if (r.menuId == m.menuId && r.userId.equals(m.userId) && r.delFlag == 0) count++;
        return map("menuId", m.menuId, "menuName", m.menuName, "fileNum", count, "userId", m.userId, "isDefault", m.isDefault);
    }

    private MockResponse soundList(Call c) {
        state.defaultMenu(c.user.userId);
        List<Object> out = new ArrayList<>();
        for (StubState.Menu m : state.menus.values()) if (m.userId.equals(c.user.userId)) out.add(menuJson(m));
        return ok(out);
    }

    private boolean nameTaken(Call c, String name, int exceptId) {
        for (StubState.Menu m : state.menus.values()) {
            if (m.userId.equals(c.user.userId) && m.menuName.equals(name) && m.menuId != exceptId) return true;
        }
        return false;
    }

    private MockResponse createMenu(Call c) {
        String name = c.s("menuName");
        if (name == null || name.trim().isEmpty()) return fail("名称不能为空");
        if (nameTaken(c, name.trim(), -1)) return fail("列表名称已存在");
        return ok(menuJson(state.newMenu(c.user.userId, name.trim(), 0)));
    }

    private MockResponse updateMenu(Call c) {
        StubState.Menu m = ownMenu(c, c.i("menuId", -1));
        String name = c.s("menuName");
        if (m == null) return fail("列表不存在");
        if (name == null || name.trim().isEmpty()) return fail("名称不能为空");
        if (nameTaken(c, name.trim(), m.menuId)) return fail("列表名称已存在");
        m.menuName = name.trim();
        m.updateTime = System.currentTimeMillis();
        return ok(menuJson(m));
    }

    /** The list goes; its records go to the recycle bin (restoring puts them in the default list). */
    private MockResponse deleteMenu(Call c) {
        StubState.Menu m = ownMenu(c, c.i("menuId", -1));
        if (m == null) return fail("列表不存在");
        if (m.isDefault == 1) return fail("默认列表不能删除");
        long now = System.currentTimeMillis();
        for (StubState.Rec r : recordsOf(c, m.menuId, false)) {
            r.delFlag = 1;
            r.deleteTime = now;
        }
        state.menus.values().remove(m);
        return ok("ok");
    }

    private MockResponse move(Call c, String fileIds) {
        StubState.Menu m = ownMenu(c, c.i("menuId", -1));
        if (m == null) return fail("列表不存在");
        List<StubState.Rec> list = owned(c, fileIds);
        if (list.isEmpty()) return fail("录音不存在");
        for (StubState.Rec r : list) {
            r.menuId = m.menuId;
            r.updateTime = System.currentTimeMillis();
        }
        return ok("ok");
    }

    // ---------------------------------------------------------------- sharing

    private MockResponse shareCode(Call c) {
        StubState.Share share = new StubState.Share();
        String what;
        if (c.s("menuIds") != null) {
            StubState.Menu m = ownMenu(c, Integer.parseInt(c.s("menuIds").split(",")[0].trim()));
            if (m == null) return fail("列表不存在");
            share.menuId = m.menuId;
            for (StubState.Rec r : recordsOf(c, m.menuId, false)) share.fileIds.add(r.fileId);
            what = "列表《" + m.menuName + "》";
        } else {
            for (StubState.Rec r : owned(c, c.s("fileIds"))) share.fileIds.add(r.fileId);
            if (share.fileIds.isEmpty()) return fail("录音不存在");
            what = share.fileIds.size() + "个录音";
        }
        share.code = state.token(8);
        share.shareId = state.newShareId();
        share.userId = c.user.userId;
        share.userName = c.s("userName") != null ? c.s("userName") : c.user.nickName;
        state.shares.put(share.code, share);
        return ok(share.userName + "分享了" + what + "，口令#" + share.code + "#，" + SHARE_HINT);
    }

    private StubState.Share findShare(String text) {
        Matcher m = SHARE_CODE.matcher(text == null ? "" : text);
        return m.find() ? state.shares.get(m.group(1)) : null;
    }

    private List<StubState.Rec> sharedRecords(StubState.Share share) {
        List<StubState.Rec> list = new ArrayList<>();
        for (int id : share.fileIds) {
            StubState.Rec r = state.records.get(id);
            if (r != null && r.delFlag == 0) list.add(r);
        }
        return list;
    }

    private MockResponse shareDetail(Call c) {
        StubState.Share share = findShare(c.s("shareContent"));
        if (share == null) return fail("分享口令无效");
        List<Object> audios = new ArrayList<>();
        for (StubState.Rec r : sharedRecords(share)) audios.add(recordJson(r, false));
        Map<String, Object> menu = null;
        StubState.Menu m = share.menuId == null ? null : state.menu(share.userId, share.menuId);
        if (m != null) {
            menu = map("audioList", audios, "createTime", m.createTime, "delFlag", 0, "isDefault", m.isDefault,
                    "menuId", m.menuId, "menuName", m.menuName, "menuType", 0, "parentMenuId", 0, "sortLevel", 0,
                    "updateTime", m.updateTime, "userId", Integer.parseInt(m.userId));
        }
        return ok(map("audios", audios, "menuDTO", menu, "shareId", share.shareId, "userName", share.userName,
                "userId", Integer.parseInt(share.userId)));
    }

    /** Copies shared records into the caller's list (or into a new list named menuName). */
    private MockResponse saveShare(Call c) {
        StubState.Share share = null;
        for (StubState.Share s : state.shares.values()) if (s.shareId == c.i("shareId", -1)) share = s;
        if (share == null) return fail("分享不存在");
        List<StubState.Rec> source = sharedRecords(share);
        int menuId;
        if (c.s("menuName") != null) {
            String name = c.s("menuName").trim();
            while (nameTaken(c, name, -1)) name = name + "(1)";
            menuId = state.newMenu(c.user.userId, name, 0).menuId;
        } else {
            Set<Integer> chosen = new HashSet<>();
            for (String id : String.valueOf(c.s("fileIds")).split(",")) if (id.trim().matches("\\d+")) chosen.add(Integer.parseInt(id.trim()));
            source.removeIf(r -> !chosen.contains(r.fileId));
            StubState.Menu m = ownMenu(c, c.i("menuId", -1));
            menuId = m != null ? m.menuId : state.defaultMenu(c.user.userId).menuId;
        }
        if (source.isEmpty()) return fail("分享的录音已不存在");
        for (StubState.Rec from : source) {
            StubState.Rec r = state.newRecord(c.user.userId, from.fileName, from.format, from.fileSize, from.timeLen, menuId);
            r.sampleRate = from.sampleRate;
            r.fileType = from.fileType;
            r.fileStatus = from.fileStatus;
            r.progress = from.progress;
            r.textContent = from.textContent;
            r.modelType = from.modelType;
            r.identifier = from.identifier;
            r.audio = from.audio;
            r.remoteUrl = from.remoteUrl;
        }
        return ok("ok");
    }

    // ---------------------------------------------------------------- store, coins, orders, payment

    /** Reward of the n-th sign-in of a month (the app's grid highlights item n): every 7th a half-hour card, else 10 coins. */
    private static int[] reward(int n) {
        return n % 7 == 0 ? new int[]{1, 1800} : new int[]{0, 10};
    }

    private MockResponse sign(Call c) {
        long ts = c.l("timeStamp", 0);
        LocalDate day = ts > 0 ? Instant.ofEpochMilli(ts < 100000000000L ? ts * 1000 : ts).atZone(ZoneId.systemDefault()).toLocalDate() : LocalDate.now();
        int times = c.user.isMember(System.currentTimeMillis()) ? 2 : 1;
        int[] rw = reward(signsInMonth(c.user, day) + (c.user.signDays.contains(day.toString()) ? 0 : 1));
        if (!c.user.signDays.add(day.toString())) return ok(map("signCheck", 0, "signRewardNumber", 0, "signRewardType", rw[0], "memberTimes", times));
        if (rw[0] == 0) {
            state.changeCoins(c.user, rw[1] * times, "签到奖励", "Sign-in reward");
        } else {
            for (int i = 0; i < times; i++) state.newCard(c.user, "签到时长卡", rw[1], 30);
        }
        return ok(map("signCheck", 1, "signRewardNumber", rw[1], "signRewardType", rw[0], "memberTimes", times));
    }

    private static int signsInMonth(StubState.Account a, LocalDate day) {
        int count = 0;
        for (String d : a.signDays) if (d.startsWith(day.toString().substring(0, 7))) count++;
        return count;
    }

    private MockResponse signInfo(Call c) {
        LocalDate today = LocalDate.now();
        int count = signsInMonth(c.user, today);
        List<Object> days = new ArrayList<>();
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            int[] rw = reward(d);
            days.add(map("day", d, "signRewardType", rw[0], "signRewardNumber", rw[1], "rewardPicPath", null));
        }
        int[] rw = reward(c.user.signDays.contains(today.toString()) ? count : count + 1);
        return ok(map("todaySign", c.user.signDays.contains(today.toString()), "allSignDay", count,
                "nowMonth", today.getMonthValue(), "todayRewardType", rw[0], "todayRewardNumber", rw[1], "rewardContentList", days));
    }

    private MockResponse beanDetail(Call c) {
        List<Object> list = new ArrayList<>();
        Map<String, int[]> months = new LinkedHashMap<>();
        for (StubState.CoinChange ch : c.user.coinChanges) {
            String ym = Instant.ofEpochMilli(ch.createTime).atZone(ZoneId.systemDefault()).toLocalDate().toString().substring(0, 7).replace("-", "");
            list.add(map("coinPicPath", null, "coinDetailName", ch.name, "enCoinDetailName", ch.enName,
                    "changeNumber", ch.change, "yearAndMonth", ym, "createTime", ch.createTime));
            int[] gc = months.computeIfAbsent(ym, k -> new int[2]);
            gc[ch.change >= 0 ? 0 : 1] += Math.abs(ch.change);
        }
        List<Object> monthList = new ArrayList<>();
        for (Map.Entry<String, int[]> e : months.entrySet()) monthList.add(map("yearMonth", e.getKey(), "gainCoin", e.getValue()[0], "costCoin", e.getValue()[1]));
        return ok(map("total", list.size(), "list", slice(list, c.i("page", 1), c.i("pageSize", 20)), "monthList", monthList));
    }

    private static Map<String, Object> goodsJson(StubState.Goods g) {
        return map("goodsId", g.goodsId, "goodsName", g.goodsName, "enGoodsName", g.enGoodsName,
                "goodsIntroduce", g.goodsIntroduce, "enGoodsIntroduce", g.enGoodsIntroduce, "exchangeCoin", g.exchangeCoin,
                "originalCoin", g.originalCoin, "discount", g.discount, "duration", g.duration,
                "effectiveTime", g.effectiveTime * 86400, "price", g.price, "currency", g.currency);
    }

    private List<Object> goodsOfType(int type) {
        List<Object> list = new ArrayList<>();
        for (StubState.Goods g : state.goods) if (g.goodsType == type) list.add(goodsJson(g));
        return list;
    }

    private StubState.Goods goods(int goodsId) {
        for (StubState.Goods g : state.goods) if (g.goodsId == goodsId) return g;
        return null;
    }

    private MockResponse goodsPage(Call c) {
        List<Object> list = goodsOfType(2);
        return ok(map("list", slice(list, c.i("page", 1), c.i("pageSize", 20)), "total", list.size()));
    }

    private MockResponse payGoods(Call c) {
        int type = c.i("goodsType", 0);
        return type == 0 || type == 1 ? ok(goodsOfType(type)) : fail("goodsType must be 0 or 1");
    }

    private MockResponse orders(Call c) {
        int status = c.i("orderStatus", -1);
        List<Object> list = new ArrayList<>();
        for (int i = c.user.orders.size() - 1; i >= 0; i--) {
            StubState.Order o = c.user.orders.get(i);
            if (status >= 0 && o.status != status) continue;
            list.add(map("orderNumber", o.orderNumber, "goodsName", o.goodsName, "payChannels", "alipay",
                    "orderStatus", o.status, "price", Double.parseDouble(o.price), "createTime", o.createTime / 1000,
                    "finishTime", o.finishTime == 0 ? null : o.finishTime / 1000, "currency", o.currency));
        }
        return ok(map("list", slice(list, c.i("page", 1), c.i("pageSize", 20)), "total", list.size()));
    }

    /** Buys time cards with coins. */
    private MockResponse purchase(Call c) {
        StubState.Goods g = goods(c.i("goodsId", -1));
        int amount = Math.max(1, c.i("exchangeAmount", 1));
        if (g == null || g.goodsType != 2) return fail("商品不存在");
        int cost = g.exchangeCoin * amount;
        if (c.user.coins < cost) return fail("金币不足");
        state.changeCoins(c.user, -cost, "兑换" + g.goodsName, "Exchanged " + g.enGoodsName);
        for (int i = 0; i < amount; i++) state.newCard(c.user, g.goodsName, g.duration, g.effectiveTime);
        return ok(map("exchangeAmount", amount, "signRewardNumber", g.duration, "signRewardType", 1));
    }

    private MockResponse alipayOrder(Call c) {
        StubState.Goods g = goods(c.i("goodsId", -1));
        if (g == null || g.goodsType == 2) return fail("商品不存在");
        StubState.Order o = state.newOrder(g);
        c.user.orders.add(o);
        // A merchant server's Alipay app-pay order string differs from this one: it puts
        // out_trade_no, total_amount and subject inside a biz_content JSON, and it adds timestamp,
        // version, sign_type and a sign. This one carries those three fields as plain top-level
        // pairs and has no signature.
        String orderStr = "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + o.orderNumber
                + "&total_amount=" + o.price + "&subject=" + HttpUrl.get("http://x/").newBuilder().addQueryParameter("s", g.goodsName).build().encodedQuery().substring(2);
        return ok(map("orderStr", orderStr, "orderNumber", o.orderNumber));
    }

    /** No payment reaches this server, so an order is never paid. */
    private MockResponse payResult(Call c) {
        for (StubState.Order o : c.user.orders) {
            if (o.orderNumber.equals(c.s("orderNumber"))) return ok(map("isPay", false));
        }
        return fail("订单不存在");
    }

    private List<Object> memberRights() {
        String[] names = {"转写时长加倍", "签到奖励翻倍", "优先转写", "导出Word", "专属客服"};
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) list.add(map("name", names[i], "imageUrl", server.url("/right/" + i).toString(), "localImage", 0));
        return list;
    }

    // ---------------------------------------------------------------- invite and gift codes

    private MockResponse invite(Call c) {
        StubState.Account a = c.user;
        List<Object> people = new ArrayList<>();
        for (String n : a.invitedNames) people.add(map("invitedName", n, "invitedHeadUrl", null));
        boolean newComer = System.currentTimeMillis() - a.createTime < 7 * StubState.DAY_MS && !a.inviteGiftReceived;
        return ok(map("cardName", "邀请好友时长卡", "duration", 7, "effectiveTime", 3600,
                "inviteUrl", server.url("/voice_yuelu/invite?code=" + a.inviteCode).toString(),
                "newComer", newComer ? 1 : 0, "selfInviteCode", a.inviteCode,
                "shareReceive", a.inviteGiftReceived ? 1 : 0, "invitedUserPoList", people));
    }

    /** A new user enters a friend's invite code once: both get a one-hour card valid 7 days. */
    private MockResponse receiveGift(Call c) {
        String code = String.valueOf(c.s("inviteCode")).trim().toUpperCase(Locale.ROOT);
        StubState.Account inviter = null;
        for (StubState.Account a : state.accounts.values()) if (a.inviteCode.equals(code)) inviter = a;
        boolean okToGive = inviter != null && inviter != c.user && !c.user.inviteGiftReceived;
        if (okToGive) {
            c.user.inviteGiftReceived = true;
            state.newCard(c.user, "邀请好友时长卡", 3600, 7);
            state.newCard(inviter, "邀请好友时长卡", 3600, 7);
            inviter.invitedNames.add(c.user.nickName);
        }
        return ok(map("receiveSuccess", okToGive ? 1 : 0, "cardName", "邀请好友时长卡", "duration", 7, "effectiveTime", 3600L));
    }

    private MockResponse giftCode(Call c) {
        String code = String.valueOf(c.s("packCode")).trim().toUpperCase(Locale.ROOT);
        StubState.GiftPack pack = state.giftPacks.get(code);
        if (pack == null) return fail("兑换码无效");
        if (!c.user.usedGiftCodes.add(code)) return fail("兑换码已使用");
        if (pack.rewardType == 0) {
            state.changeCoins(c.user, pack.rewardNumber, "礼包兑换", "Gift pack");
        } else {
            state.newCard(c.user, "礼包时长卡", pack.rewardNumber, 30);
        }
        return ok(map("rewardType", pack.rewardType, "rewardNumber", pack.rewardNumber));
    }

    // ---------------------------------------------------------------- links

    /** Rule: every http(s) URL in the text whose path ends in an audio extension is one result. */
    private MockResponse resolveLink(Call c) {
        List<Object> out = new ArrayList<>();
        Matcher m = LINK.matcher(String.valueOf(c.s("url")));
        while (m.find()) {
            HttpUrl u = HttpUrl.parse(m.group());
            if (u == null) continue;
            List<String> segments = u.pathSegments();
            String last = segments.get(segments.size() - 1);
            int dot = last.lastIndexOf('.');
            String ext = dot > 0 ? last.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
            if (!AUDIO_EXT.contains(ext)) continue;
            String duration = u.queryParameter("duration");
            out.add(map("name", last.substring(0, dot), "format", ext, "url", u.toString(),
                    "duration", duration != null && duration.matches("\\d+") ? Long.parseLong(duration) : 0L, "imagePath", null));
        }
        return out.isEmpty() ? fail("链接中没有可识别的音频") : ok(out);
    }

    private MockResponse saveLinkAudio(Call c) {
        String data = c.s("data");
        if (data == null) return fail("data is required");
        JsonElement parsed = JsonParser.parseString(data);
        JsonArray items = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (parsed.isJsonObject()) items.add(parsed);
        if (items.size() == 0) return fail("data is empty");
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            String name = str(o, "name") != null ? str(o, "name") : "link audio";
            long duration = o.has("duration") ? o.get("duration").getAsLong() : 0;
            StubState.Rec r = state.newRecord(c.user.userId, name, str(o, "format"), 0, duration, c.i("menuId", -1));
            r.fileType = 1;
            r.remoteUrl = str(o, "url");
            StubState.LinkTask t = new StubState.LinkTask();
            t.taskStatus = 2; // finished: its record exists
            t.fileName = name;
            t.timeLen = duration;
            t.createTime = r.createTime;
            c.user.linkTasks.add(0, t);
        }
        return ok("ok");
    }

    private MockResponse linkTasks(Call c) {
        List<Object> list = new ArrayList<>();
        for (StubState.LinkTask t : c.user.linkTasks) {
            list.add(map("taskStatus", t.taskStatus, "fileName", t.fileName, "timeLen", t.timeLen, "createTime", t.createTime / 1000));
        }
        return ok(map("list", slice(list, c.i("page", 1), c.i("pageSize", 20)), "total", list.size()));
    }

    // ---------------------------------------------------------------- configuration and messages

    /** The latest version as set (setLatestVersion), with the address its package is served at. */
    private MockResponse updateNotes() {
        String url = state.latestApk == null ? "" : server.url("/download/app-" + state.latestVersion + ".apk").toString();
        Map<String, Object> android = map("newVersion", state.latestVersion, "tipVersion", state.latestVersion, "lowVersion", "1.0.0",
                "downloadUrl", url, "description", state.versionNotes);
        return ok(gson.toJson(map("android", android, "ios", null)));
    }

    /** The home banners in ImageBean's form; the call comes without sign-in. */
    private MockResponse banners(Call c) {
        List<Object> list = new ArrayList<>();
        for (StubState.Banner b : state.banners) {
            // A banner with no image of its own gets the stand-in's placeholder (/banner/{id}).
            String image = b.image != null ? b.image : server.url("/banner/" + b.id).toString();
            list.add(map("id", b.id, "title", b.title, "type", b.type, "link", b.link, "image", image, "sort", b.sort,
                    "client", "android", "onlineStatus", "1", "languageType", "zh"));
        }
        return ok(list);
    }

    /** A banner's placeholder image: one solid colour a banner, a PNG of the home banner's shape. */
    private MockResponse bannerImage(String id) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(690, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int[] colours = {0x1E88E5, 0xE8A33D, 0x43A047};
        int colour = colours[Math.floorMod(id.hashCode(), colours.length)];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, colour);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return raw(png.toByteArray(), "image/png", null);
    }

    /** A member right's placeholder icon: a solid disc, a colour a right, on a clear square. */
    private MockResponse rightImage(String i) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        int[] colours = {0x1E88E5, 0xE8A33D, 0x43A047, 0x8E24AA, 0xE53935};
        int colour = colours[Math.floorMod(i.hashCode(), colours.length)];
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(colour));
        g.fillOval(0, 0, 96, 96);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return raw(png.toByteArray(), "image/png", null);
    }

    private static List<Object> importFolders() {
        return Arrays.asList(
                map("type", 0, "folderName", "微信", "path", "Android/data/com.tencent.mm/MicroMsg/Download", "platform", "wechat", "alias", "微信文件"),
                map("type", 0, "folderName", "QQ", "path", "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv", "platform", "qq", "alias", "QQ文件"),
                map("type", 0, "folderName", "录音", "path", "Recordings", "platform", "system", "alias", "系统录音"));
    }

    private MockResponse infoCollect(Call c) {
        String identity = c.s("identity");
        String channel = c.s("channel");
        if (identity == null && channel == null) return fail("identity or channel is required");
        if (identity != null) c.user.identity = "其他".equals(identity) && c.s("identityOther") != null ? c.s("identityOther") : identity;
        if (channel != null) c.user.channel = "其他".equals(channel) && c.s("channelOther") != null ? c.s("channelOther") : channel;
        return ok("ok");
    }

    /** Hands out the oldest unread message once; none left gives notifyMsg null. */
    private MockResponse notifyMsg(Call c) {
        if (c.user.notices.isEmpty()) return ok(map("notifyMsg", null));
        String[] n = c.user.notices.remove(0);
        return ok(map("notifyMsg", map("notifyTitle", n[0], "notifyText", n[1])));
    }

    /** One page of the message centre, newest first; readSign "0"/"1" keeps unread/read ones, empty keeps all. */
    private MockResponse inbox(Call c) {
        String sign = c.s("readSign");
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = c.user.inbox.size() - 1; i >= 0; i--) {
            String[] m = c.user.inbox.get(i);
            if (sign != null && !sign.isEmpty() && !sign.equals(m[4])) continue;
            all.add(map("notifyId", m[0], "notifyTitle", m[1], "notifyText", m[2], "sendTimeStr", m[3],
                    "senderName", "系统消息", "notifyRead", Integer.parseInt(m[4])));
        }
        int size = Math.max(1, c.i("pageSize", 20));
        int from = Math.min(all.size(), (Math.max(1, c.i("page", 1)) - 1) * size);
        return ok(map("total", all.size(), "array", all.subList(from, Math.min(all.size(), from + size))));
    }

    // ---------------------------------------------------------------- feedback

    /** Question categories {id, level, name, parentId}: level 0 groups, level 1 kinds under a group. */
    static final Object[][] FEEDBACK_CATEGORIES = {
            {1, 0, "功能异常", 0}, {2, 0, "产品建议", 0},
            {11, 1, "录音", 1}, {12, 1, "转写", 1}, {13, 1, "会员与支付", 1},
            {21, 1, "功能建议", 2}, {22, 1, "界面建议", 2}};

    private static List<Object> feedbackCategories() {
        List<Object> all = new ArrayList<>();
        for (Object[] k : FEEDBACK_CATEGORIES) all.add(map("id", k[0], "level", k[1], "name", k[2], "parentId", k[3]));
        return all;
    }

    /** Keeps a submission: its text fields, the user and the attached files' names; the category must be a kind (level 1). */
    private MockResponse addFeedback(Call c) {
        boolean kind = false;
        for (Object[] k : FEEDBACK_CATEGORIES) kind |= k[1].equals(1) && String.valueOf(k[0]).equals(c.s("categoryId"));
        if (!kind) return fail("unknown categoryId");
        if (c.s("content") == null || c.s("content").trim().isEmpty()) return fail("content is required");
        Map<String, String> f = new LinkedHashMap<>(c.params);
        f.put("userId", c.user.userId);
        f.put("files", String.join(",", c.fileNames));
        state.feedback.add(f);
        return ok(true);
    }

    /** The feedback submitted so far, oldest first. */
    public List<Map<String, String>> feedback() {
        synchronized (state) {
            return new ArrayList<>(state.feedback);
        }
    }

    // ---------------------------------------------------------------- avatar

    /** Keeps the uploaded avatar (part imageFile); user info then names /photo/{userId} as userPhoto. */
    private MockResponse headImage(Call c) {
        byte[] image = c.files.get("imageFile");
        if (image == null || image.length == 0) return fail("imageFile is required");
        c.user.photo = image;
        return ok(server.url("/photo/" + c.user.userId).toString());
    }

    /** An account's avatar as uploaded, fetched without sign-in as image loaders do. */
    private MockResponse photo(String userId) {
        StubState.Account a = state.accounts.get(userId);
        if (a == null || a.photo == null) return answer(404, "no such photo", null).setResponseCode(404);
        return raw(a.photo, "image/jpeg", null);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }
}
