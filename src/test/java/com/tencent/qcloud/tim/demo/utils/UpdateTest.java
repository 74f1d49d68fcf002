/*
 * Checks the update flow that MainActivity starts after login. awaitDialog waits for the newest
 * popup holding a given view, since popups appear asynchronously. The first test grants storage
 * access, sees the install-permission step, then a download that finishes the home screen and
 * starts the installer. The second calls checkUpdateInfo directly with versions that must not
 * offer an update, then shows UpdateDialog by hand with a non-apk address, a missing file and an
 * unreachable server, each ending in a toast with the home screen still open.
 */
package com.tencent.qcloud.tim.demo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.fangying.fangyou.AppTest;
import com.fangying.fangyou.R;
import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tim.demo.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 16: the app update, from MainActivity's version check to the install. */
public class UpdateTest extends AppTest {

    private static Dialog awaitDialog(int id) {
        // The id check matters because an older popup can still be the latest dialog while the
        // wanted one is being built.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsAndInstalls() {
        MainActivity main = home("13800000001");
        Dialog offer = awaitDialog(R.id.tvUpdate);
        assertEquals("修复已知问题", ((TextView) offer.findViewById(R.id.tvContent)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        offer.findViewById(R.id.tvUpdate).performClick();
        // Without install permission, the first click opens the unknown-sources settings screen
        // instead of downloading.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(main).getNextStartedActivity().getAction());

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        // With permission, the click closes the offer, downloads, finishes the home screen and
        // starts the installer with a content URI from the app's file provider.
        offer.findViewById(R.id.tvUpdate).performClick();
        assertFalse(offer.isShowing());
        await(main::isFinishing);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.fangying.fangyou.provider/downloads/Download/haiou_chat_fangyou-1.0.1.apk",
                install.getData().toString());
    }

    @Test
    public void sameVersionNonApkAndAFailedDownload() {
        MainActivity main = home("13800000001");
        awaitDialog(R.id.tvUpdate).dismiss();
        // An equal or lower version gives false.
        assertFalse(UpdateDialogKt.checkUpdateInfo(main, "1.0.0", "", "http://x/a.apk", false));
        assertFalse(UpdateDialogKt.checkUpdateInfo(main, "0.9.9", "", "http://x/a.apk", false));
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.10.0";
        // Parts are compared as numbers: with 1.10.0 installed, 1.9.0 is older because 9 is less
        // than 10, although it would sort after it as a string.
        assertFalse(UpdateDialogKt.checkUpdateInfo(main, "1.9.0", "", "http://x/a.apk", false));

        new XPopup.Builder(main).asCustom(new UpdateDialog(main, "新版本", "http://x/page.html", false)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        // An address not ending in .apk is refused before any download starts.
        awaitToast("非法apk文件，无法下载");

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        new XPopup.Builder(main).asCustom(new UpdateDialog(main, "新版本", server.origin() + "/files/none.apk", false)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        // A missing file on the server gives a failure toast and leaves the home screen open.
        awaitToast("下载失败");
        assertFalse(main.isFinishing());
        org.robolectric.shadows.ShadowToast.reset();
        server.stop();
        // With the server stopped, nothing answers on port 9, so the progress popup opens, then
        // closes on the failure.
        new XPopup.Builder(main).asCustom(new UpdateDialog(main, "新版本", "http://127.0.0.1:9/fangyou-9.apk", false)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate).performClick();
        Dialog progress = awaitDialog(R.id.mProgressBar);
        awaitToast("下载失败");
        assertFalse(progress.isShowing());
        assertFalse(main.isFinishing());
    }
}
