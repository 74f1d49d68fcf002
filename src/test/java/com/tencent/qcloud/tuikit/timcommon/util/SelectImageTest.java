/*
 * Checks both helpers in SelectImageKt. selectImage must open the PictureSelector screen when
 * called from an activity and when called from a fragment. uploadFile must pass its callback a URL
 * under the backend's /files/ path, and fetching that URL must return the uploaded bytes. When the
 * upload fails, a toast must appear and the callback must not run.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fangying.fangyou.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 17: picking an image in PictureSelector, and uploading one. */
public class SelectImageTest extends AppTest {

    @Test
    public void pickerOpensForResult188FromActivityAndFragment() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        SelectImageKt.selectImage(activity, 1, false, true);
        // The activity overload has to start the picker for a result, so this test reads the
        // for-result queue of the shadow activity. The fragment call further down is checked
        // through the plain started-activity queue instead.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(188, picker.requestCode);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.intent.getComponent().getClassName());

        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the picker's double-tap guard
        // This call goes through the fragment, but the picker's intent is expected to be started
        // by the host activity. That is why the assertion below reads the host's shadow.
        SelectImageKt.selectImage(fragment, 3, true, false);
        assertEquals("com.luck.picture.lib.PictureSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadReturnsTheServedCopy() throws Exception {
        login("13800000001", "123456");
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), "png bytes".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the lambda store the callback's value while the captured
        // variable stays effectively final.
        String[] url = new String[1];
        SelectImageKt.uploadFile(picture.getPath(), result -> url[0] = result);
        await(() -> url[0] != null);
        // Only the prefix can be checked, because the backend's upload names each copy with a
        // random UUID followed by the source file name. The first argument prints the actual URL
        // if the check fails.
        assertTrue(url[0], url[0].startsWith(server.origin() + "/files/"));
        // The backend answers /files/ requests with the raw bytes of the stored copy, or 404 with
        // an empty body. A matching body therefore proves the file was copied and not just named.
        String body = new OkHttpClient().newCall(new Request.Builder().url(url[0]).build()).execute().body().string();
        assertEquals("png bytes", body);

        // The backend's upload throws "文件不存在" whenever the path is not a regular file. The toast
        // awaited below carries that same text.
        SelectImageKt.uploadFile("/no/such/file.png", result -> url[0] = "called");
        awaitToast("文件不存在");
        // The value is still the earlier http URL, not "called". This shows the failed upload
        // never invoked the callback.
        assertTrue(url[0].startsWith("http"));
    }
}
