package com.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.mobile.activity.EltatorH5GameActivity;

import org.junit.Test;

public class StartTest extends GameTestBase {

    @Test
    public void quickRegisterLoadsTheGamePage() {
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        WebView web = game.findViewById(id("tw_game_webview"));
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8731/api/h5/inGame.php?uname=" + TWSDK.getInstance().getUser().getUsername()));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, game.findViewById(id("tw_homepage_readypage")).getVisibility());
    }
}
