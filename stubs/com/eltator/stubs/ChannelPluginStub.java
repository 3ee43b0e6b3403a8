// A plain stand-in for the third-party channel's SDK (login and pay); no channel is behind it.
package com.eltator.stubs;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.plugin.TWChannelPlugin;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ChannelPluginStub implements TWChannelPlugin {

    /** Only a test's own call sets this; the channel answers unpaid otherwise. */
    public static boolean paid;

    private static final List<String> METHODS = Arrays.asList("init", "login", "logout", "exit", "pay");

    @Override
    public void init() {
        answer(1, "channel init success");
    }

    @Override
    public void login() {
        String id = UUID.randomUUID().toString().replace("-", "");
        final String extension = "{\"sdkUserID\":\"ch" + id.substring(0, 10) + "\",\"token\":\"" + id + "\"}";
        TWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onLoginResult(extension);
            }
        });
    }

    @Override
    public void logout() {
        answer(8, "channel logout success");
    }

    @Override
    public void exit() {
        answer(34, "channel exit");
    }

    @Override
    public boolean isSupport(String method) {
        return METHODS.contains(method);
    }

    @Override
    public void pay(TWPayParams params) {
        if (paid) {
            answer(10, "channel pay success");
        } else {
            answer(33, "channel pay cancel");
        }
    }

    private void answer(final int code, final String msg) {
        TWSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TWSDK.getInstance().onResult(code, msg);
            }
        });
    }
}
