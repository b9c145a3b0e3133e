// Stand-in for the app's backend (the voice_yuelu / voice_bank server): the in-memory state that
// StubServer's routes read and change. Nothing is persisted; a restart starts empty.
package stubs.server;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class StubState {

    /** Free transcription allowance of a new account, in seconds (timeLen is in seconds). */
    static final long FREE_SECONDS = 10 * 3600;
    /** Daily allowance shown as timeLimitToday. */
    static final long DAILY_SECONDS = 2 * 3600;
    static final long DAY_MS = 24L * 3600 * 1000;

    static final class Account {
        final String userId, userName, inviteCode;
        String nickName, identity, channel;
        String usedDay = "";
        int coins;
        long memberUntil, timeUsed, timeUsedToday, lastOpenTime;
        boolean inviteGiftReceived, deletionPending, virtualLoggedIn, guideShown;
        final long createTime = System.currentTimeMillis();
        final Set<String> signDays = new LinkedHashSet<>();
        final List<String> invitedNames = new ArrayList<>();
        final Set<String> usedGiftCodes = new LinkedHashSet<>();
        final List<Card> cards = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<CoinChange> coinChanges = new ArrayList<>();
        final List<String[]> notices = new ArrayList<>();
        /** The message centre: {notifyId, title, text, send time in ms, read "0"/"1"}, newest last. */
        final List<String[]> inbox = new ArrayList<>();
        final List<LinkTask> linkTasks = new ArrayList<>();
        /** Transcription orders (order/get_transfer_order), newest last. */
        final List<Transfer> transfers = new ArrayList<>();
        /** The uploaded avatar (v1/user/headImage), as sent. */
        byte[] photo;

        Account(String userId, String userName, String inviteCode) {
            this.userId = userId;
            this.userName = userName;
            this.nickName = userName;
            this.inviteCode = inviteCode;
        }

        boolean isMember(long now) {
            return memberUntil > now;
        }
    }

    static final class Rec {
        // fileStatus follows app.model.state.TaskState: 0 ready, 1 dictation, 2 finish, 3 wait, 4 fail
        int fileId, fileType, fileStatus, progress, modelType, menuId, delFlag, evaluate;
        int sampleRate = 16000, source = 2;
        String userId, fileName, textContent, identifier, remoteUrl;
        String format = "";
        long fileSize, timeLen, createTime, updateTime, deleteTime, finishTime;
        byte[] audio;
        final List<Object> marks = new ArrayList<>();
        // summary: keywordStatus 0 none, 2 generated (text/generate_abstracts)
        String keywords, abstracts;
        int keywordStatus, templateId;
        // translation: the sentences of the last translation task (v1/translation), null before one
        List<String> translation;
        /** The sections as the app last saved them (update_text's asrResultBean), null before an edit. */
        String asrResult;
    }

    static final class Menu {
        int menuId, isDefault;
        String userId, menuName;
        long createTime, updateTime;
    }

    static final class Share {
        String code, userId, userName;
        int shareId;
        final List<Integer> fileIds = new ArrayList<>();
        Integer menuId;
    }

    static final class Card {
        String cardNumber, cardName;
        long duration, remaining, expirationTime;
        final long createTime = System.currentTimeMillis();
    }

    static final class Order {
        String orderNumber, goodsName, price, currency;
        int goodsId;
        int status; // 0 created (unpaid), 1 paying, 2 finished, 3 cancelled
        long createTime, finishTime;
    }

    static final class CoinChange {
        String name, enName;
        int change;
        long createTime;
    }

    /** A transcription order: the records of one request and the time taken for them. */
    static final class Transfer {
        int orderId;
        String orderNumber, source;
        long createTime, freeDuration, cardDuration;
        final List<Object> audioFiles = new ArrayList<>();
    }

    static final class Banner {
        int id, sort;
        String title, type, link, image;
    }

    static final class LinkTask {
        int taskStatus;
        String fileName;
        long timeLen, createTime;
    }

    static final class Goods {
        int goodsId, exchangeCoin, originalCoin, discount;
        int goodsType; // 0 time card bought with money, 1 membership, 2 bought with coins
        String goodsName, enGoodsName, goodsIntroduce, enGoodsIntroduce;
        long duration;      // seconds of transcription the card holds
        long effectiveTime; // days the card or membership lasts (sent in seconds)
        String price;
        String currency = "CNY";
    }

    static final class GiftPack {
        final int rewardType; // 0 coins, 1 time card (the reward types the app shows)
        final int rewardNumber;

        GiftPack(int rewardType, int rewardNumber) {
            this.rewardType = rewardType;
            this.rewardNumber = rewardNumber;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> accountsByName = new HashMap<>();
    /** sign-in ticket (part of the cookie) -> userId */
    final Map<String, String> sessions = new HashMap<>();
    final Map<Integer, Rec> records = new TreeMap<>();
    /** Listen lists by userId + "/" + menuId (menu ids are numbered per user). */
    final Map<String, Menu> menus = new LinkedHashMap<>();
    /** upload identifier (file MD5) -> chunk number -> bytes */
    final Map<String, TreeMap<Integer, byte[]>> chunks = new HashMap<>();
    final Map<String, Share> shares = new HashMap<>();
    final List<Goods> goods = new ArrayList<>();
    final Map<String, GiftPack> giftPacks = new LinkedHashMap<>();
    int logGate;
    /** Feedback submitted (feedback/add): its form fields plus userId and the attached files' names. */
    final List<Map<String, String>> feedback = new ArrayList<>();
    /** The home banners (banner/get_banner), in their order. */
    final List<Banner> banners = new ArrayList<>();
    /** The latest app version (v1/download/notes), its notes, and its package served at /download/ (null: none). */
    String latestVersion = "2.1.0", versionNotes = "当前已是最新版本";
    byte[] latestApk;
    /** Menu id 2 is each user's default list (the app takes it as such); other lists are numbered from 3. */
    static final int DEFAULT_MENU_ID = 2;
    /** File ids start at 100001, out of the range of a phone's local record ids (which key marks before upload). */
    private int nextUserId = 10001, nextFileId = 100001, nextMenuId = 3, nextShareId = 1, nextCard = 1, nextOrder = 1;
    private final SecureRandom random = new SecureRandom();

    StubState() {
        addGoods(1, 0, "10小时时长卡", "10-hour card", 0, 10 * 3600, 30, "30.00");
        addGoods(2, 0, "5小时时长卡", "5-hour card", 0, 5 * 3600, 90, "15.00");
        addGoods(3, 1, "会员·1个月", "Monthly membership", 0, 0, 30, "25.00");
        addGoods(4, 1, "会员·12个月", "Yearly membership", 0, 0, 365, "198.00");
        addGoods(5, 2, "1小时时长卡", "1-hour card", 100, 3600, 30, "0");
        addGoods(6, 2, "5小时时长卡", "5-hour card", 450, 5 * 3600, 60, "0");
        giftPacks.put("NEWUSER", new GiftPack(0, 50));
        giftPacks.put("HOURCARD", new GiftPack(1, 3600));
        addBanner("每日签到领时长", "1", "app_yuelu_signin", null);
        addBanner("开通会员", "1", "app_yuelu_member_center", null);
    }

    void addBanner(String title, String type, String link, String image) {
        Banner b = new Banner();
        b.id = b.sort = banners.size() + 1;
        b.title = title;
        b.type = type;
        b.link = link;
        b.image = image;
        banners.add(b);
    }

    private void addGoods(int id, int type, String name, String enName, int coins, long seconds, long days, String price) {
        Goods g = new Goods();
        g.goodsId = id;
        g.goodsType = type;
        g.goodsName = name;
        g.enGoodsName = enName;
        g.goodsIntroduce = days + "天内有效";
        g.enGoodsIntroduce = "valid for " + days + " days";
        g.exchangeCoin = coins;
        g.originalCoin = coins;
        g.discount = 100;
        g.duration = seconds;
        g.effectiveTime = days;
        g.price = price;
        goods.add(g);
    }

    String token(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    /** Signs a user in by name, creating the account on first use; returns the new ticket. */
    String signIn(String userName) {
        String userId = accountsByName.get(userName);
        if (userId == null) {
            userId = String.valueOf(nextUserId++);
            Account account = new Account(userId, userName, token(6));
            accounts.put(userId, account);
            accountsByName.put(userName, userId);
            newMenu(userId, "默认列表", 1);
            account.notices.add(new String[]{"欢迎使用", "注册成功，赠送" + FREE_SECONDS / 3600 + "小时免费转写时长。"});
            account.inbox.add(new String[]{"1", account.notices.get(0)[0], account.notices.get(0)[1], String.valueOf(account.createTime), "0"});
        }
        String ticket = token(24);
        sessions.put(ticket, userId);
        return ticket;
    }

    Menu newMenu(String userId, String name, int isDefault) {
        Menu menu = new Menu();
        menu.menuId = isDefault == 1 ? DEFAULT_MENU_ID : nextMenuId++;
        menu.userId = userId;
        menu.menuName = name;
        menu.isDefault = isDefault;
        menu.createTime = menu.updateTime = System.currentTimeMillis();
        menus.put(userId + "/" + menu.menuId, menu);
        return menu;
    }

    /** A user's list by its id, or null. */
    Menu menu(String userId, int menuId) {
        return menus.get(userId + "/" + menuId);
    }

    Menu defaultMenu(String userId) {
        for (Menu m : menus.values()) {
            if (m.userId.equals(userId) && m.isDefault == 1) return m;
        }
        return newMenu(userId, "默认列表", 1);
    }

    Rec newRecord(String userId, String fileName, String format, long fileSize, long timeLen, int menuId) {
        Rec r = new Rec();
        r.fileId = nextFileId++;
        r.userId = userId;
        r.fileName = fileName;
        r.format = format == null ? "" : format;
        r.fileSize = fileSize;
        r.timeLen = timeLen;
        r.menuId = menu(userId, menuId) != null ? menuId : defaultMenu(userId).menuId;
        r.createTime = r.updateTime = System.currentTimeMillis();
        records.put(r.fileId, r);
        return r;
    }

    Card newCard(Account a, String name, long seconds, long days) {
        Card c = new Card();
        c.cardNumber = "TC" + String.format("%08d", nextCard++);
        c.cardName = name;
        c.duration = seconds;
        c.remaining = seconds;
        c.expirationTime = System.currentTimeMillis() + days * DAY_MS;
        a.cards.add(c);
        return c;
    }

    Order newOrder(Goods g) {
        Order o = new Order();
        o.orderNumber = "SO" + System.currentTimeMillis() + String.format("%04d", nextOrder++);
        o.goodsId = g.goodsId;
        o.goodsName = g.goodsName;
        o.price = g.price;
        o.currency = g.currency;
        o.createTime = System.currentTimeMillis();
        return o;
    }

    /** An order for the transcriptions of one request; kept once it holds a record. */
    Transfer newTransfer() {
        Transfer t = new Transfer();
        t.orderId = nextOrder++;
        t.orderNumber = "TO" + System.currentTimeMillis() + String.format("%04d", t.orderId);
        t.createTime = System.currentTimeMillis();
        t.source = "App";
        return t;
    }

    int newShareId() {
        return nextShareId++;
    }

    void changeCoins(Account a, int change, String name, String enName) {
        a.coins += change;
        CoinChange c = new CoinChange();
        c.name = name;
        c.enName = enName;
        c.change = change;
        c.createTime = System.currentTimeMillis();
        a.coinChanges.add(0, c);
    }

    long cardSeconds(Account a, long now) {
        long total = 0;
        for (Card c : a.cards) {
            if (c.expirationTime > now) total += c.remaining;
        }
        return total;
    }

    long freeLeft(Account a) {
        return Math.max(0, FREE_SECONDS - a.timeUsed);
    }

    /** Takes seconds from the free allowance first, then from the time cards; {from free, from cards}, or null if too few. */
    long[] consume(Account a, long seconds, String today) {
        long now = System.currentTimeMillis();
        if (!today.equals(a.usedDay)) {
            a.usedDay = today;
            a.timeUsedToday = 0;
        }
        if (freeLeft(a) + cardSeconds(a, now) < seconds) return null;
        long fromFree = Math.min(seconds, freeLeft(a));
        a.timeUsed += fromFree;
        long rest = seconds - fromFree;
        for (Card c : a.cards) {
            if (rest == 0) break;
            if (c.expirationTime <= now) continue;
            long take = Math.min(rest, c.remaining);
            c.remaining -= take;
            rest -= take;
        }
        a.timeUsedToday += seconds;
        return new long[]{fromFree, seconds - fromFree};
    }

    /** Joins chunks 1..n of an upload; null when one is missing. */
    byte[] joinChunks(String identifier, int expected) {
        TreeMap<Integer, byte[]> parts = chunks.get(identifier);
        if (parts == null || parts.isEmpty()) return null;
        int n = expected > 0 ? expected : parts.lastKey();
        int size = 0;
        for (int i = 1; i <= n; i++) {
            byte[] part = parts.get(i);
            if (part == null) return null;
            size += part.length;
        }
        ByteBuffer all = ByteBuffer.allocate(size);
        for (int i = 1; i <= n; i++) all.put(parts.get(i));
        return all.array();
    }

    /** Number of chunks held without a gap from chunk 1. */
    int contiguousChunks(String identifier) {
        TreeMap<Integer, byte[]> parts = chunks.get(identifier);
        int n = 0;
        while (parts != null && parts.containsKey(n + 1)) n++;
        return n;
    }

    /** Reads sample rate and length from a RIFF/WAVE header; {sampleRate, seconds} or null. */
    static long[] wavInfo(byte[] data) {
        if (data == null || data.length < 44 || data[0] != 'R' || data[1] != 'I' || data[8] != 'W') return null;
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long sampleRate = b.getInt(24) & 0xffffffffL;
        long byteRate = b.getInt(28) & 0xffffffffL;
        if (byteRate == 0) return null;
        return new long[]{sampleRate, (data.length - 44) / byteRate};
    }
}
