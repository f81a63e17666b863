/*
 * Tests changing the avatar from the Mine panel. The header opens BigPhotoActivity, and its update
 * button asks for a picture with ACTION_GET_CONTENT. The test answers with a 300 x 200 PNG it
 * writes itself; the app crops it, uploads it and stores its URL on the account. Native graphics
 * mode lets Bitmap encode a real PNG, and ImageIO reads the uploaded image back to check its size.
 */
package com.gallabex.youthtoutiao.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.bralario.read.module.student.view.main.MineHost;
import com.bralario.reader.config.ConstantConfig;
import com.gallabex.youthtoutiao.R;
import com.gallabex.youthtoutiao.host.StandIn;
import com.gallabex.youthtoutiao.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarJobTest {

    private StandInServer mServer;

    @Before
    public void setUp() {
        mServer = StandIn.connect();
        // Signs in by phone number; the later lookups expect this account to be userId 1.
        MineHost.signIn("13800000001");
    }

    @Test
    public void pickedPictureIsCroppedUploadedAndBecomesTheAvatar() throws IOException {
        MineHost mine = MineHost.openPanel();
        TextView name = (TextView) mine.view(com.bralario.read.module.student.R.id.tv_info_nickname);
        // Waiting for the nickname makes sure the panel has loaded the profile before the header
        // is tapped.
        StandIn.waitFor(() -> name.getText().length() > 0);
        mine.view(com.bralario.read.module.student.R.id.mine_student_header).performClick();
        Intent next = shadowOf(mine.controller.get()).getNextStartedActivity();
        assertEquals(BigPhotoActivity.class.getName(), next.getComponent().getClassName());
        BigPhotoActivity photo = Robolectric.buildActivity(BigPhotoActivity.class, next).setup().get();

        photo.findViewById(R.id.tv_update_header).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The picture the user picks: 300 x 200, to be cropped to a square.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A single colour, so only the image's size matters in the checks below.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file's Uri as the data is the picker's answer the activity expects.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The tip with the server's answer to the new head picture is the app's sign that it is saved.
        TextView tip = photo.findViewById(R.id.tip_view);
        StandIn.waitFor(tip::isShown);
        assertEquals("成功", tip.getText().toString());
        JsonObject account = StandInServer.byId(mServer.array("accounts"), "userId", 1);
        String url = account.get("headPortraitUrl").getAsString();
        // The URL must start with QINIU_HOST plus avatar/u-0001_, showing the upload went under
        // this user's key.
        assertTrue(url, url.startsWith(ConstantConfig.QINIU_HOST + "avatar/u-0001_"));
        // Reads the uploaded image back from its URL: cropping 300 x 200 to a square gives 200 x
        // 200, the length of the shorter side.
        BufferedImage served = ImageIO.read(new URL(url));
        assertEquals(200, served.getWidth());
        assertEquals(200, served.getHeight());

        // 1600 ms lets the delayed close after the tip run, which finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(photo.isFinishing());
        // 10006 and the key_update_header_url extra carry the new URL back to whatever started the
        // photo screen.
        assertEquals(10006, shadowOf(photo).getResultCode());
        assertEquals(url, shadowOf(photo).getResultIntent().getStringExtra("key_update_header_url"));
    }
}
