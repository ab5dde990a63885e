// Part of the backend stand-in (see QfqServer): the coin economy's endpoints. Every award and
// withdrawal goes through the account's one ledger (QfqServer.credit); 10000 coins make 1 yuan.
package server;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class RewardEndpoints {
    static final int FIRST_AWARD = 3000;
    static final int SIGN_AWARD = 200;
    static final int WALLET_VIDEO_AWARD = 100;
    static final int WALLET_VIDEOS_PER_DAY = 5;
    /** Withdraw tiers: coins → wallet videos the account must have watched first. */
    static final int[][] TIERS = {{3000, 1}, {10000, 3}, {50000, 10}};
    /**
     * V1: the newcomer gift, the normal check-in's coins, the 7 days' coin list. The red packet of
     * day d pays what QfqCheckInPacketDialog announces: list entry d, 5 yuan on day 4, 15 on day 7.
     */
    static final int FIRST_GIFT = 5000;
    static final int NORMAL_CHECKIN = 50;
    static final int[] CHECKIN_COINS = {100, 120, 150, 180, 200, 250, 500};

    private final QfqServer server;
    private final Map<QfqServer.User, Account> accounts = new HashMap<>();

    /** An account's reward state. */
    static class Account {
        boolean firstAward;
        boolean firstGift;
        LocalDate signDay;
        LocalDate videoDay;
        int videosToday;
        int videos;
        final Set<Integer> doneTiers = new HashSet<>();
        final List<Map<String, String>> history = new ArrayList<>();
        LocalDate checkinDay;
        int checkinStreak;
        int checkinTimes;
        /** Double-up keys of today's check-ins → the coins they double. */
        final Map<String, Integer> multiples = new HashMap<>();
    }

    RewardEndpoints(QfqServer server) {
        this.server = server;
        String api = "/api/hong-bao-withdraw/";
        server.on(api + "is-award", this::isAward);
        server.on(api + "withdraw-list", this::withdrawList);
        server.on(api + "my-wallet-award", this::walletAward);
        server.on(api + "sign-award", this::signAward);
        server.on(api + "first-award", this::firstAward);
        server.on(api + "withdraw-detail", this::withdrawDetail);
        // The wallet host is http://beta.wallet-service.example/ in debug, .../v2/ in release.
        server.on("/Withdraw/Withdraw", this::withdraw);
        server.on("/v2/Withdraw/Withdraw", this::withdraw);
        server.on("/home/Home/GetCheckinSetting", this::checkinSetting);
        server.on("/home/Home/Checkin", this::checkin);
        server.on("/home/Home/DoFirst", this::doFirst);
        server.on("/home/Charge/MultipleDo", this::multipleDo);
        server.on("/sdk/withdrawlist", this::withdrawList);
        server.on("/sdk/blank", call -> {
            call.user();
            return new LinkedHashMap<>();
        });
    }

    private Account account(QfqServer.Call call) {
        return accounts.computeIfAbsent(call.user(), user -> new Account());
    }

    private static Map<String, Object> coin(int coin) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("coin", coin);
        return model;
    }

    private int videosLeft(Account account) {
        return server.today().equals(account.videoDay) ? WALLET_VIDEOS_PER_DAY - account.videosToday : WALLET_VIDEOS_PER_DAY;
    }

    private static String yuan(int coin) {
        return new BigDecimal(coin).movePointLeft(4).stripTrailingZeros().toPlainString() + "元";
    }

    private Object isAward(QfqServer.Call call) {
        Account account = account(call);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("hasFirstAward", account.firstAward);
        model.put("hasSignAward", server.today().equals(account.signDay));
        model.put("isSupportSign", true);
        return model;
    }

    private Object firstAward(QfqServer.Call call) {
        Account account = account(call);
        if (account.firstAward) {
            throw new QfqServer.Refused("新人奖励已领取");
        }
        account.firstAward = true;
        server.credit(call.user, FIRST_AWARD);
        return coin(FIRST_AWARD);
    }

    private Object signAward(QfqServer.Call call) {
        Account account = account(call);
        if (server.today().equals(account.signDay)) {
            throw new QfqServer.Refused("今日已签到");
        }
        account.signDay = server.today();
        server.credit(call.user, SIGN_AWARD);
        return coin(SIGN_AWARD);
    }

    private Object walletAward(QfqServer.Call call) {
        Account account = account(call);
        String adCode = call.text("adcode");
        if (adCode == null || adCode.isEmpty()) {
            throw new QfqServer.Refused("没有看完视频");
        }
        if (videosLeft(account) <= 0) {
            throw new QfqServer.Refused("今天次数已用完，请明天再来");
        }
        account.videosToday = WALLET_VIDEOS_PER_DAY - videosLeft(account) + 1;
        account.videoDay = server.today();
        account.videos++;
        server.credit(call.user, WALLET_VIDEO_AWARD);
        return coin(WALLET_VIDEO_AWARD);
    }

    private Object withdrawList(QfqServer.Call call) {
        Account account = account(call);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int[] tier : TIERS) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("coin", tier[0]);
            row.put("status", account.doneTiers.contains(tier[0]) ? 1 : 0);
            row.put("isMeetViewCount", account.videos >= tier[1]);
            row.put("message", "再看" + Math.max(0, tier[1] - account.videos) + "个视频即可提现");
            list.add(row);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("wechat", call.user.openId != null ? 1 : 0);
        model.put("todayVideoTime", videosLeft(account));
        model.put("list", list);
        return model;
    }

    /** The same guards as the wallet, in its order; then the coins leave the ledger. */
    private Object withdraw(QfqServer.Call call) {
        Account account = account(call);
        String text = call.text("coin");
        int coin = text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
        int[] tier = null;
        for (int[] t : TIERS) {
            tier = t[0] == coin ? t : tier;
        }
        if (tier == null) {
            throw new QfqServer.Refused("没有这个提现档位");
        }
        if (account.doneTiers.contains(coin)) {
            throw new QfqServer.Refused("该档位已提现");
        }
        if (call.user.openId == null) {
            throw new QfqServer.Refused("请先绑定微信");
        }
        if (call.user.coin < coin) {
            throw new QfqServer.Refused("您账户金币余额不足");
        }
        if (account.videos < tier[1]) {
            throw new QfqServer.Refused("再看" + (tier[1] - account.videos) + "个视频即可提现");
        }
        server.credit(call.user, -coin);
        account.doneTiers.add(coin);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("text", "提现" + yuan(coin));
        row.put("time", LocalDateTime.now(server.clock).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        row.put("status", "审核中");
        account.history.add(0, row);
        return new LinkedHashMap<>();
    }

    private Object withdrawDetail(QfqServer.Call call) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("list", account(call).history);
        return model;
    }

    /** Today's place in the 7-day cycle: the streak if checked in today, else the day it continues. */
    private int keepDays(Account account) {
        LocalDate today = server.today();
        if (today.equals(account.checkinDay)) {
            return account.checkinStreak;
        }
        return today.minusDays(1).equals(account.checkinDay) ? account.checkinStreak % 7 + 1 : 1;
    }

    private Object checkinSetting(QfqServer.Call call) {
        Account account = account(call);
        boolean done = server.today().equals(account.checkinDay);
        List<Integer> coins = new ArrayList<>();
        for (int c : CHECKIN_COINS) {
            coins.add(c);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("firstStatus", account.firstGift ? 0 : 1);
        model.put("firstReward", FIRST_GIFT);
        model.put("autoGetVideo", true);
        model.put("autoEjectWindow", true);
        model.put("checkinIsOpen", true);
        model.put("checkinCloseAble", 1);
        model.put("checkinKeepDays", keepDays(account));
        model.put("checkinTimes", account.checkinTimes);
        model.put("checkinRemain", done ? 0 : 1);
        model.put("checkinCountdown", done ? Duration.between(LocalDateTime.now(server.clock),
                server.today().plusDays(1).atStartOfDay()).getSeconds() : 0);
        model.put("checkinFromGeneral", NORMAL_CHECKIN);
        model.put("isautocheckin", false);
        model.put("ischeckin", true);
        model.put("displayRPBtn", true);
        model.put("checkinCoinList", coins);
        return model;
    }

    /** checkinType 0: the normal check-in; 1: the red packet after a video (adcode). Once a day. */
    private Object checkin(QfqServer.Call call) {
        Account account = account(call);
        if (server.today().equals(account.checkinDay)) {
            throw new QfqServer.Refused("今日已签到");
        }
        boolean packet = "1".equals(call.text("checkinType"));
        if (packet && (call.text("adcode") == null || call.text("adcode").isEmpty())) {
            throw new QfqServer.Refused("没有看完视频");
        }
        int day = keepDays(account);
        int coin = !packet ? NORMAL_CHECKIN : day == 4 ? 5 * 10000 : day == 7 ? 15 * 10000 : CHECKIN_COINS[day];
        account.checkinStreak = day;
        account.checkinDay = server.today();
        account.checkinTimes++;
        server.credit(call.user, coin);
        String key = UUID.randomUUID().toString();
        account.multiples.put(key, coin);
        Map<String, Object> multiple = new LinkedHashMap<>();
        multiple.put("mutiple", 1);
        multiple.put("key", key);
        Map<String, Object> model = coin(coin);
        model.put("mutiple", multiple);
        model.put("multiple", 1);
        return model;
    }

    /** Doubles a check-in once, by its key. */
    private Object multipleDo(QfqServer.Call call) {
        Integer coin = account(call).multiples.remove(call.text("code"));
        if (coin == null) {
            throw new QfqServer.Refused("奖励已领取");
        }
        server.credit(call.user, coin);
        return coin(coin);
    }

    /** The V1 newcomer gift, once per account. */
    private Object doFirst(QfqServer.Call call) {
        Account account = account(call);
        if (account.firstGift) {
            throw new QfqServer.Refused("新人礼已领取");
        }
        account.firstGift = true;
        server.credit(call.user, FIRST_GIFT);
        return coin(FIRST_GIFT);
    }
}
