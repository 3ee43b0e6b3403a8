/*
 * Robolectric tests of the H5 game shell. They cover the permission flow from the init activity to
 * the login dialog, reopening login from the ready page, swapping backgrounds on rotation, and
 * serving game files from the disk cache with both WebViews. startGame, waitFor, fragmentView, id,
 * app, controller and PERMISSIONS are inherited from GameTestBase. answer replays the last
 * permission request with one result for every permission. assertCached runs a local HTTP server
 * to count real downloads.
 */
package com.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.mobile.activity.EltatorH5GameActivity;
import com.eltator.mobile.activity.EltatorH5InitActivity;
import com.eltator.mobile.webview.X5webview.H5X5CacheWebview;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class AppShellTest extends GameTestBase {

    @Test
    public void permissionsDeniedCloseTheGameGrantedStartTheLogin() {
        EltatorH5InitActivity init = Robolectric.buildActivity(EltatorH5InitActivity.class).setup().get();
        // The init activity forwards to the game activity and finishes; the same intent then
        // builds two separate game activities.
        Intent next = shadowOf(init).getNextStartedActivity();
        assertTrue(init.isFinishing());
        EltatorH5GameActivity denied = Robolectric.buildActivity(EltatorH5GameActivity.class, next).setup().get();
        // Denying every permission must show the settings toast and close the game.
        answer(denied, PackageManager.PERMISSION_DENIED);
        assertEquals("请前往设置权限界面批准权限再重启游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        EltatorH5GameActivity game = Robolectric.buildActivity(EltatorH5GameActivity.class, next).setup().get();
        // Permissions are granted on the application shadow before the answer, so a re-check of
        // the actual state also passes.
        shadowOf(app()).grantPermissions(PERMISSIONS);
        answer(game, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> fragmentView(game, "logindialog") != null);
    }

    @Test
    public void readyPageTapWhileLoggedOutOpensTheLogin() throws Exception {
        EltatorH5GameActivity game = startGame();
        waitFor(() -> fragmentView(game, "logindialog") != null);
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("logindialog")).getDialog().cancel();
        waitFor(() -> game.getFragmentManager().findFragmentByTag("logindialog") == null);
        Thread.sleep(310);
        game.findViewById(id("tw_homepage_readypage")).performClick();
        waitFor(() -> fragmentView(game, "logindialog") != null);
    }

    @Test
    public void rotationSwapsTheBackgrounds() {
        EltatorH5GameActivity game = startGame();
        for (String q : new String[]{"land", "port"}) {
            // Each qualifier and configuration change must make both the ready page and the
            // WebView show the matching drawable.
            RuntimeEnvironment.setQualifiers("+" + q);
            controller.configurationChange();
            int bg = app().getResources().getIdentifier(q.equals("land") ? "h5background_land" : "h5background",
                    "drawable", app().getPackageName());
            for (String v : new String[]{"tw_homepage_readypage", "tw_game_webview"}) {
                // getCreatedFromResId tells which drawable resource the background was built from.
                assertEquals(v, bg, shadowOf(game.findViewById(id(v)).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void gameFilesAreServedFromTheDiskCache() throws Exception {
        startGame();
        assertCached(controller.get().findViewById(id("tw_game_webview")));
    }

    @Test
    public void x5SettingStartsTheGameOnTheX5WebView() throws Exception {
        // The flag is set before any activity starts, because the init activity reads it when
        // deciding how to start the game.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putBoolean("ELTATOR_X5_WEBVIEW", true);
        shadowOf(app()).grantPermissions(PERMISSIONS);
        EltatorH5InitActivity init = Robolectric.buildActivity(EltatorH5InitActivity.class).setup().get();
        // The game starts asynchronously from the X5 init callback, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(init).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(EltatorH5GameActivity.class, shadowOf(init).getNextStartedActivity()).setup();
        View web = controller.get().findViewById(id("tw_game_webview"));
        assertTrue(web instanceof H5X5CacheWebview);
        // X5 without its core wraps the system WebView: requests reach the X5 client through it
        assertCached(((H5X5CacheWebview) web).getView());
    }

    private static void answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // PermissionHandler requests with code 1.
        assertEquals(1, asked.requestCode);
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, result);
        // Every requested permission gets the same result, as if the player answered all prompts
        // alike.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, results);
    }

    /** A game file fetched once is kept under h5cache and read from there the next time; a page is left to the WebView. */
    private static void assertCached(View view) throws Exception {
        WebView web = (WebView) view;
        // A one-element array so the server lambda can increment the count.
        int[] hits = {0};
        // Port 0 lets the system choose a free port, which is read back below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            hits[0]++;
            byte[] body = "var a=1;".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            WebViewClient client = shadowOf(web).getWebViewClient();
            // Two identical requests: the first downloads and stores the file, and the second must
            // be read from disk.
            for (int i = 0; i < 2; i++) {
                WebResourceResponse r = client.shouldInterceptRequest(web, request(base + "game.js"));
                assertEquals("application/javascript", r.getMimeType());
                assertEquals("var a=1;", new String(r.getData().readAllBytes()));
            }
            // A single server hit shows the second response came from the cache.
            assertEquals(1, hits[0]);
            // Exactly one file is left in h5cache, so the temp file was removed after the rename.
            assertEquals(1, new File(app().getCacheDir(), "h5cache").list().length);
            // html has no entry in the MIME table, so the request is passed on as null.
            assertNull(client.shouldInterceptRequest(web, request(base + "index.html")));
        } finally {
            // Delay 0 stops the server at once, even after a failed assertion.
            http.stop(0);
        }
    }

    private static WebResourceRequest request(String url) {
        // A dynamic proxy stands in for WebResourceRequest. getUrl returns the given URL, every
        // String method (getMethod included) returns GET, boolean methods return false, and all
        // others return null.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url)
                        : m.getReturnType() == String.class ? "GET" : m.getReturnType() == boolean.class ? false : null);
    }
}
