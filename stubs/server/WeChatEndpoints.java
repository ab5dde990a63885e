// Part of the backend stand-in (see QfqServer): WeChat sign-in. WeChat's login code is exchanged
// for the user's profile, whose openid is derived from the app id and the code; the logged-in
// account then binds that profile, once.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class WeChatEndpoints {
    /** Each account's bound WeChat profile (the params it was bound with). */
    final Map<QfqServer.User, Map<String, Object>> bound = new HashMap<>();

    WeChatEndpoints(QfqServer server) {
        server.on("/home/WeiXin/GetUserInfo", this::userInfo);
        server.on("/data/share/bindwechat", this::bind);
    }

    private Object userInfo(QfqServer.Call call) {
        String code = call.text("code");
        String appId = call.text("appId");
        if (code == null || code.isEmpty() || appId == null || appId.isEmpty()) {
            throw new QfqServer.Refused("code or appId missing");
        }
        // Each new login code gives a different openid and unionid here, and a used code gives the
        // same profile again. With WeChat, one user keeps the same openid for an app across
        // logins, and a login code works only once.
        String hash = sha1(appId + ":" + code);
        Map<String, Object> model = new LinkedHashMap<>();
        model.put("openid", "o" + hash.substring(0, 27));
        model.put("unionid", "u" + hash.substring(13, 40));
        model.put("nickname", "微信用户" + hash.substring(0, 4));
        model.put("sex", 0);
        model.put("headimgurl", "");
        model.put("language", "zh_CN");
        return model;
    }

    private Object bind(QfqServer.Call call) {
        QfqServer.User user = call.user();
        String openId = call.text("openId");
        if (openId == null || openId.isEmpty()) {
            throw new QfqServer.Refused("openId missing");
        }
        if (bound.containsKey(user)) {
            throw new QfqServer.Refused("该微信号已绑定，无需重复绑定");
        }
        if (user.openId != null && !user.openId.equals(openId)) {
            throw new QfqServer.Refused("不是该账号的微信");
        }
        bound.put(user, new HashMap<>(call.params));
        return Map.of("openId", openId);
    }

    private static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
