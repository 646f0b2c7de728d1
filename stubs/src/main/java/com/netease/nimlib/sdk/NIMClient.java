package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.LocalMsgService;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM SDK: the IM service can't be had here, so its services live in this
 * process and nothing leaves the machine.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        LocalMsgService messages = new LocalMsgService();
        services.put(MsgService.class, messages);
        services.put(AuthService.class, new AuthService() {
            @Override
            public InvocationFuture<LoginInfo> login(LoginInfo info) {
                return callback -> {
                    // The token is ignored and only an empty account fails, unlike the real SDK,
                    // whose server checks account and token.
                    if (info.getAccount() == null || info.getAccount().isEmpty()) {
                        callback.onFailed(302);
                    } else {
                        messages.setAccount(info.getAccount());
                        callback.onSuccess(info);
                    }
                };
            }

            @Override
            public void logout() {
                messages.setAccount(null);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }
}
