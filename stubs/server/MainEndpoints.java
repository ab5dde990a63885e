// Part of the backend stand-in (see QfqServer): the main screen's endpoints — new-user sign-in and
// its doubling, the back-press reward, the coin pendant, the "not installed in three days" list,
// the update check, the exit check, the A/B config and the template's default tabs. Coins go
// through the one ledger (QfqServer.credit).
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MainEndpoints {
    static final int SIGN_IN_DAYS = 7;
    static final int SIGN_IN_COIN = 88;
    static final int BACK_REWARD = 30;
    static final int BACK_REWARDS_PER_DAY = 3;
    static final int PENDANT_COIN = 20;
    static final int PENDANTS_PER_DAY = 3;
    /** The template's tabs when none are set: every tab module the app has, by config name. */
    static final List<Map<String, Object>> TABS = List.of(
            tab("QFQ_WEB", "首页", "https://h5.qfq.example/web3/home"),
            tab("native_red_packet", "红包", null),
            tab("native_wifi_free", "免费WiFi", null),
            tab("native_wifi_free2", "WiFi", null),
            tab("native_wifi_free3", "连WiFi", null),
            tab("native_normal_wifi", "无线", null),
            tab("native_netflow_accelerate", "加速", null),
            tab("native_netflow_mananger", "流量管理", null),
            tab("native_netflow_setting", "设置", null),
            tab("native_netflow_usercenter", "流量中心", null),
            tab("qfq_web_netflow", "流量", "https://h5.qfq.example/web3/netflow"),
            tab("qfq_web_walk", "走路", "https://h5.qfq.example/web3/home/bbyq"),
            tab("qfq_web_idiom", "猜成语", "https://h5.qfq.example/web3/game/idiom"),
            tab("qfq_web_scrapcard", "刮刮卡", "https://h5.qfq.example/web3/game/scratchcard"),
            tab("qfq_web_lucky_turntable", "转盘", "https://h5.qfq.example/web3/game/turntable"),
            tab("qfq_web_lucky_packet", "手气红包", "https://h5.qfq.example/web3/game/random/list"),
            tab("qfq_web_draw_packet", "抽红包", "https://h5.qfq.example/web3/game/lucky"),
            tab("native_walk", "计步", null),
            tab("QFQ_MINE", "我的", null));

    private final QfqServer server;
    private final Map<QfqServer.User, Account> accounts = new HashMap<>();

    static class Account {
        final List<LocalDate> signDays = new ArrayList<>();
        LocalDate doubledDay;
        LocalDate backDay;
        int backsToday;
        LocalDate pendantDay;
        int pendantsToday;
        int exits;
    }

    MainEndpoints(QfqServer server) {
        this.server = server;
        server.on("/app/GetNewUserSignIn", this::signIn);
        server.on("/api/sign/reward", this::signInDouble);
        server.on("/api/reward/back", this::backReward);
        server.on("/api/pendant/index", this::pendantIndex);
        server.on("/api/pendant/reward", this::pendantReward);
        server.on("/sdk/GetThreeDayNoInstallList", this::noInstallList);
        server.on("/sdk/checkupdate", this::checkUpdate);
        server.on("/sdk/exit", call -> {
            if (call.user != null) {
                account(call).exits++;
            }
            return new LinkedHashMap<>();
        });
        server.on("/home/Home/PullUpAppConfigConfig", call -> {
            Map<String, Object> model = new LinkedHashMap<>();
            model.put("splash2Time", server.splash2Time);
            return model;
        });
    }

    private static Map<String, Object> tab(String name, String title, String url) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("name", name);
        tab.put("title", title);
        tab.put("statistics", name);
        if (url != null) {
            tab.put("url", url);
        }
        return tab;
    }

    private Account account(QfqServer.Call call) {
        return accounts.computeIfAbsent(call.user(), user -> new Account());
    }

    private static Map<String, Object> reward(int coin, boolean tomorrow) {
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("coin", coin);
        model.put("tomorrow", tomorrow);
        return model;
    }

    /** A new user signs in once a day for the first days: coins today, and whether more follow. */
    private Object signIn(QfqServer.Call call) {
        Account account = account(call);
        LocalDate today = server.today();
        int coin = 0;
        if (account.signDays.size() < SIGN_IN_DAYS && !account.signDays.contains(today)) {
            account.signDays.add(today);
            server.credit(call.user, SIGN_IN_COIN);
            coin = SIGN_IN_COIN;
        }
        return reward(coin, account.signDays.size() < SIGN_IN_DAYS);
    }

    /** After the video: today's sign-in coins once more. */
    private Object signInDouble(QfqServer.Call call) {
        Account account = account(call);
        LocalDate today = server.today();
        if (!account.signDays.contains(today)) {
            throw new QfqServer.Refused("今天还没有签到");
        }
        if (today.equals(account.doubledDay)) {
            throw new QfqServer.Refused("今天已领过双倍");
        }
        account.doubledDay = today;
        server.credit(call.user, SIGN_IN_COIN);
        return reward(SIGN_IN_COIN, account.signDays.size() < SIGN_IN_DAYS);
    }

    /** The back-press video's coins, a few times a day; then 0. */
    private Object backReward(QfqServer.Call call) {
        Account account = account(call);
        if (!server.today().equals(account.backDay)) {
            account.backDay = server.today();
            account.backsToday = 0;
        }
        if (account.backsToday >= BACK_REWARDS_PER_DAY) {
            return reward(0, false);
        }
        account.backsToday++;
        server.credit(call.user, BACK_REWARD);
        return reward(BACK_REWARD, false);
    }

    private int pendantsLeft(Account account) {
        return server.today().equals(account.pendantDay) ? PENDANTS_PER_DAY - account.pendantsToday : PENDANTS_PER_DAY;
    }

    private Object pendantIndex(QfqServer.Call call) {
        int left = pendantsLeft(account(call));
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("isShow", left > 0);
        model.put("remainTimes", left);
        model.put("pendant", Map.of("coin", PENDANT_COIN));
        return model;
    }

    private Object pendantReward(QfqServer.Call call) {
        Account account = account(call);
        int left = pendantsLeft(account);
        if (left <= 0) {
            throw new QfqServer.Refused("今天的挂件奖励已领完");
        }
        account.pendantDay = server.today();
        account.pendantsToday = PENDANTS_PER_DAY - left + 1;
        server.credit(call.user, PENDANT_COIN);
        Map<String, Object> model = reward(PENDANT_COIN, false);
        model.put("remainTimes", left - 1);
        return model;
    }

    /** The promoted apps (server.promotedApps) and how often the app should prompt. */
    private Object noInstallList(QfqServer.Call call) {
        call.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] app : server.promotedApps) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("Package", app[0]);
            row.put("Name", app[1]);
            row.put("File_Address", app[2]);
            list.add(row);
        }
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("awakenSeconds", server.awakenSeconds);
        model.put("list", list);
        return model;
    }

    /** A newer version than the one sent gets its apk and notes; else an empty model. */
    private Object checkUpdate(QfqServer.Call call) {
        Map<String, Object> model = new LinkedHashMap<>();
        String version = call.text("version");
        if (version != null && compare(server.latestVersion, version) > 0) {
            model.put("apk", server.latestApk);
            model.put("version", server.latestVersion);
            model.put("content", server.latestNotes);
            model.put("ignore", 0);
        }
        return model;
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
