// Part of the backend stand-in (see QfqServer): the walk screen's and the red-packet screen's
// endpoints, with each account's state for the server's day. Coins go through QfqServer.credit.
package server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class WalkEndpoints {
    /** 100 coins for each 1000 steps, up to 20000 steps a day. */
    static final int STEPS_PER_BRACKET = 1000;
    static final int BRACKET_COINS = 100;
    static final int MAX_STEPS = 20000;
    /** Km milestones and their coins. */
    static final int[][] MILESTONES = {{1, 50}, {3, 100}, {5, 200}, {10, 500}};
    /** Task rewards by type (1, 3: time slots; 2: video): coins, times a day, seconds between. */
    static final int[] TASK_COINS = {0, 80, 100, 120};
    static final int TASK_TIMES = 5;
    static final int TASK_INTERVAL = 1800;
    static final int SHAKE_COINS = 30;
    static final int SHAKE_TIMES = 10;
    static final int SHAKE_COOLDOWN = 300;
    static final int FIND_COINS = 50;
    static final int FIND_TIMES = 10;
    static final int MULTIPLE = 2;
    static final long CLOCKIN_POOL = 12000000;

    private final QfqServer server;
    private final Map<QfqServer.User, Account> accounts = new HashMap<>();

    /** An account's walk and red-packet state for one day. */
    static class Account {
        LocalDate day;
        int steps;
        int brackets;
        final Set<Integer> mileages = new HashSet<>();
        final int[] taskClaims = new int[4];
        final LocalDateTime[] taskNext = new LocalDateTime[4];
        int shakes;
        LocalDateTime shakeNext;
        int finds;
        /** Codes of today's rewards that may be multiplied once → their coins. */
        final Map<String, Integer> multiples = new HashMap<>();
    }

    WalkEndpoints(QfqServer server) {
        this.server = server;
        server.on("/app/Walk/Index", this::walkIndex);
        server.on("/app/Walk/WalkAward", this::walkAward);
        server.on("/app/Walk/MileageAward", this::mileageAward);
        server.on("/app/Index", this::index);
        server.on("/app/Shake", this::shake);
        server.on("/app/Reward/Multiple", this::multiple);
        server.on("/api/redpacket/find", this::find);
        server.on("/api/task/claim", this::claimTask);
    }

    private Account account(QfqServer.Call call) {
        Account account = accounts.computeIfAbsent(call.user(), user -> new Account());
        if (!server.today().equals(account.day)) {
            Account fresh = new Account();
            fresh.day = server.today();
            accounts.put(call.user, fresh);
            return fresh;
        }
        return account;
    }

    private LocalDateTime now() {
        return LocalDateTime.now(server.clock);
    }

    private long untilMidnight() {
        return until(server.today().plusDays(1).atStartOfDay());
    }

    /** Whole seconds (rounded up) until the time, 0 when it has come (or is unset). */
    private long until(LocalDateTime time) {
        return time == null ? 0 : Math.max(0, (Duration.between(now(), time).toMillis() + 999) / 1000);
    }

    private int changeCoin(Account account) {
        return (Math.min(account.steps, MAX_STEPS) / STEPS_PER_BRACKET - account.brackets) * BRACKET_COINS;
    }

    /** A task slot: -1 when used up today, else the seconds until it can be claimed. */
    private long taskLeft(Account account, int type) {
        return account.taskClaims[type] >= TASK_TIMES ? -1 : until(account.taskNext[type]);
    }

    /** Pays the coins and offers their multiple once, by a new code. */
    private Map<String, Object> reward(QfqServer.Call call, Account account, int coin) {
        server.credit(call.user, coin);
        String code = UUID.randomUUID().toString();
        account.multiples.put(code, coin);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("result", true);
        model.put("coin", coin);
        model.put("multiple", MULTIPLE);
        model.put("code", code);
        return model;
    }

    private Map<String, Object> findState(Account account) {
        Map<String, Object> find = new LinkedHashMap<>();
        find.put("isstop", account.finds >= FIND_TIMES);
        find.put("findhongbaocount", account.finds);
        return find;
    }

    /** Takes today's steps the app sent (the larger count wins) and answers the walk state. */
    private Object walkIndex(QfqServer.Call call) {
        Account account = account(call);
        String walkCount = call.text("walkCount");
        if (server.today().toString().equals(call.text("time")) && walkCount != null) {
            account.steps = Math.max(account.steps, Integer.parseInt(walkCount));
        }
        Map<String, Object> walk = new LinkedHashMap<>();
        walk.put("count", account.steps);
        walk.put("changecoin", changeCoin(account));
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("shiduantime1", taskLeft(account, 1));
        time.put("shiduantime2", taskLeft(account, 3));
        time.put("videotime", taskLeft(account, 2));
        List<Map<String, Object>> mileage = new ArrayList<>();
        for (int[] m : MILESTONES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("mileage", m[0]);
            item.put("coin", m[1]);
            item.put("status", account.mileages.contains(m[0]) ? 2 : account.steps * 0.0005 >= m[0] ? 1 : 0);
            mileage.add(item);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("today", server.today().toString());
        model.put("walk", walk);
        model.put("timeaward", time);
        model.put("weeksignin", new LinkedHashMap<>());
        model.put("mileage", mileage);
        return model;
    }

    /** Exchanges the whole step brackets not yet exchanged today. */
    private Object walkAward(QfqServer.Call call) {
        Account account = account(call);
        int coin = changeCoin(account);
        if (coin <= 0) {
            throw new QfqServer.Refused("再走" + (STEPS_PER_BRACKET - account.steps % STEPS_PER_BRACKET) + "步就能领取");
        }
        account.brackets += coin / BRACKET_COINS;
        return reward(call, account, coin);
    }

    /** Each milestone once a day: the app offers it from its own step count, sent only with Walk/Index. */
    private Object mileageAward(QfqServer.Call call) {
        Account account = account(call);
        String text = call.text("mileage");
        for (int[] m : MILESTONES) {
            if (String.valueOf(m[0]).equals(text)) {
                if (account.mileages.contains(m[0])) {
                    throw new QfqServer.Refused("该奖励已领过");
                }
                account.mileages.add(m[0]);
                return reward(call, account, m[1]);
            }
        }
        throw new QfqServer.Refused("没有这个里程奖励");
    }

    /** Task rewards, type 1/3 (time slots) and 2 (video): when due, a few times a day. */
    private Object claimTask(QfqServer.Call call) {
        Account account = account(call);
        String text = call.text("type");
        int type = "1".equals(text) ? 1 : "2".equals(text) ? 2 : "3".equals(text) ? 3 : 0;
        if (type == 0) {
            throw new QfqServer.Refused("没有这个奖励");
        }
        long left = taskLeft(account, type);
        if (left != 0) {
            throw new QfqServer.Refused(left < 0 ? "明天再来" : "吉时未到");
        }
        account.taskClaims[type]++;
        account.taskNext[type] = now().plusSeconds(TASK_INTERVAL);
        Map<String, Object> model = reward(call, account, TASK_COINS[type]);
        model.put("second", taskLeft(account, type));
        return model;
    }

    /** The red-packet home: shake cooldown, task flags, the find game, activity, ads, clock-in. */
    private Object index(QfqServer.Call call) {
        Account account = account(call);
        Map<String, Object> shake = new LinkedHashMap<>();
        shake.put("second", shakeLeft(account));
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("shipin", taskLeft(account, 2) == 0);
        user.put("shiduan", taskLeft(account, 1) == 0);
        user.put("findhongbao", findState(account));
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("t1", "新年红包");
        activity.put("t2", "今日已领" + account.shakes + "个");
        activity.put("t3", "/activity/newyear");
        Map<String, Object> clockin = new LinkedHashMap<>();
        clockin.put("totalcoin", CLOCKIN_POOL);
        clockin.put("status", 1);
        clockin.put("finishsecond", untilMidnight());
        clockin.put("time", server.today() + " 00:00:00");
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("shake", shake);
        model.put("user", user);
        model.put("activity", activity);
        model.put("adbanner", List.of(Map.of("pic", "https://h5.qfq.example/img/banner.png", "url", "https://h5.qfq.example/ad/banner")));
        model.put("adfloat", List.of(Map.of("pic", "https://h5.qfq.example/img/float.png", "url", "https://h5.qfq.example/ad/float")));
        model.put("clockin", List.of(clockin));
        model.put("weeksignin", new LinkedHashMap<>());
        return model;
    }

    /** -1 when a shake can be had now; else the seconds to wait (till midnight once used up). */
    private long shakeLeft(Account account) {
        if (account.shakes >= SHAKE_TIMES) {
            return untilMidnight();
        }
        long left = until(account.shakeNext);
        return left > 0 ? left : -1;
    }

    private Object shake(QfqServer.Call call) {
        Account account = account(call);
        if (shakeLeft(account) >= 0) {
            throw new QfqServer.Refused(account.shakes >= SHAKE_TIMES ? "今天的红包抢完了，明天再来" : "红包还没准备好");
        }
        account.shakes++;
        account.shakeNext = now().plusSeconds(SHAKE_COOLDOWN);
        Map<String, Object> model = reward(call, account, SHAKE_COINS);
        model.put("money", SHAKE_COINS);
        model.put("second", shakeLeft(account));
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("coin", call.user.coin);
        ext.put("cash", call.user.coin / 10000.0);
        ext.put("today", call.user.today);
        model.put("ext", ext);
        return model;
    }

    private Object find(QfqServer.Call call) {
        Account account = account(call);
        if (account.finds >= FIND_TIMES) {
            throw new QfqServer.Refused("今日次数已达上限");
        }
        account.finds++;
        Map<String, Object> model = reward(call, account, FIND_COINS);
        model.put("findhongbao", findState(account));
        return model;
    }

    /** Pays a reward's multiple (the coins again, MULTIPLE - 1 times), once per code. */
    private Object multiple(QfqServer.Call call) {
        Integer coin = account(call).multiples.remove(call.text("code"));
        if (coin == null) {
            throw new QfqServer.Refused("奖励已领取");
        }
        server.credit(call.user, coin * (MULTIPLE - 1));
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("coin", coin * (MULTIPLE - 1));
        return model;
    }
}
