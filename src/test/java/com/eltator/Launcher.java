/*
 * Runs the app as a device start would and saves what the player first sees. The init activity is
 * built, the game activity it starts is built from its intent, and the permission request the game
 * makes is answered with everything granted. Once the login dialog shows, the activity window and
 * the dialog's own window are drawn onto one bitmap that is written as PNG to target/screen.png.
 * The class's GraphicsMode annotation selects native graphics, so the draws produce real pixels.
 */
package com.eltator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eltator.mobile.activity.EltatorH5GameActivity;
import com.eltator.mobile.activity.EltatorH5InitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.Arrays;

/** The README's start command: launcher -> game activity -> permissions -> login dialog, saved as target/screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends GameTestBase {

    @Test
    public void launch() throws Exception {
        // Sends the app's log output to stdout so the start can be followed in the console.
        ShadowLog.stream = System.out;
        EltatorH5InitActivity init = Robolectric.buildActivity(EltatorH5InitActivity.class).setup().get();
        Intent next = shadowOf(init).getNextStartedActivity();
        EltatorH5GameActivity game = Robolectric.buildActivity(EltatorH5GameActivity.class, next).setup().get();
        // Unlike startGame, nothing is granted up front here, so the game activity asks for
        // permissions and this reads back exactly what it asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        System.out.println("app asks for " + Arrays.toString(asked.requestedPermissions));
        // Both steps are needed: the grant makes later permission checks pass, and the callback,
        // with one PERMISSION_GRANTED per requested permission, lets the activity continue as
        // after a user's answer.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        game.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitFor(() -> fragmentView(game, "logindialog") != null);
        Thread.sleep(500);
        waitFor(() -> true);

        View screen = game.getWindow().getDecorView();
        View dialog = fragmentView(game, "logindialog");
        // The bitmap is the size of the activity's decor view, which the dialog is then drawn
        // into.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // The dialog lives in its own window outside the activity's decor, so it is drawn
        // separately and centred; for example a 480-wide screen and a 400-wide dialog give an x
        // offset of 40.
        canvas.translate((screen.getWidth() - dialog.getWidth()) / 2f, (screen.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        // The stream fails to open if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/screen.png");
    }
}
