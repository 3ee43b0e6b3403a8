package com.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.versisonupdate.service.TwDownLoadService;
import com.eltator.gamesdk.versisonupdate.versionupdates.VersionUpdateManager;
import com.eltator.mobile.activity.EltatorH5GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Robolectric resolves "/TwDownload/" to the disk's root; this keeps it under its temp folder as a device does. */
@Config(shadows = VersionUpdateTest.ShadowPublicDir.class)
public class VersionUpdateTest extends GameTestBase {

    @Implements(Environment.class)
    public static class ShadowPublicDir extends ShadowEnvironment {
        @Implementation
        protected static File getExternalStoragePublicDirectory(String type) {
            return new File(getExternalStorageDirectory(), type);
        }
    }

    @Test
    public void dialogAfterLoginCanBePutOffUnlessForced() {
        server.updateType = "2";
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        View view = dialog(game);
        assertEquals("发现新版本 1.1.8，请更新", ((TextView) find(view, "tw_update_tip")).getText().toString());
        assertTrue(fragment(game).isCancelable());
        // the layout's own width holds, so the tip and both buttons are not cut
        assertTrue(((View) find(view, "tw_update_tip").getParent()).getWidth() >= 280 * game.getResources().getDisplayMetrics().density);
        find(view, "tw_update_later").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragmentView(game, "versionUpdateDialog"));

        server.latestVersion = 117;
        VersionUpdateManager.getDefault().checkVersion(game);
        waitFor(GameTestBase::repliesHandled);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragmentView(game, "versionUpdateDialog"));

        // the reply comes while the user is away: the dialog is there on return
        server.latestVersion = 118;
        controller.pause().stop().saveInstanceState(new Bundle());
        com.eltator.mobile.versionupdates.VersionUpdateManager.getDefault().checkVersion(game);
        waitFor(GameTestBase::repliesHandled);
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().resume();
        find(dialog(game), "tw_update_later").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        server.updateType = "3";
        VersionUpdateManager.getDefault().checkVersion(game);
        view = dialog(game);
        assertEquals(View.GONE, find(view, "tw_update_later").getVisibility());
        assertFalse(fragment(game).isCancelable());
        find(view, "tw_update_confirm").performClick();
        Intent download = shadowOf(game).getNextStartedService();
        assertEquals("http://127.0.0.1:8731/download/ddmy_118.apk", download.getStringExtra("downloadTaskId"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragmentView(game, "versionUpdateDialog"));
    }

    @Test
    public void backgroundDownloadThenInstallPrompt() throws Exception {
        server.latestVersion = 118;
        server.updateType = "1";
        EltatorH5GameActivity game = startGame();
        loginQuick(game);
        waitFor(() -> shadowOf(game).peekNextStartedService() != null);
        Intent download = shadowOf(game).getNextStartedService();
        assertNull(fragmentView(game, "versionUpdateDialog"));
        Robolectric.buildService(com.eltator.mobile.service.TwDownLoadService.class, download).create().startCommand(0, 1);
        File apk = new File(Environment.getExternalStorageDirectory(), "TwDownload/ddmy_118.apk");
        waitFor(apk::isFile);
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("PK"));

        VersionUpdateManager.getDefault().checkVersion(game);
        find(dialog(game), "tw_update_confirm").performClick();
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }

    private static View dialog(EltatorH5GameActivity game) {
        waitFor(() -> fragmentView(game, "versionUpdateDialog") != null);
        return fragmentView(game, "versionUpdateDialog");
    }

    private static DialogFragment fragment(EltatorH5GameActivity game) {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("versionUpdateDialog");
    }
}
