/*
 * Tests GShareInterface's system and vendor sharing from a Robolectric activity. Each test
 * registers packages, shares some media, and then reads back the intent wrapped in the chooser the
 * activity started, along with the callbacks a shared listener recorded. System sharing is
 * expected to target an installed app's activity with the media's MIME type and a FileProvider
 * URI. It is expected to report an error when the app is missing, the content is empty, or the
 * platform does not support that media. The SDK chooser dialog either shares to the picked
 * platform or cancels, and vendor sharing switches to WeChat's SDK when the app metadata carries
 * an app id.
 */
package com.velrizo.gshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalImageMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMusicMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalVideoMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GShareInterfaceTest {

    private Activity activity;
    private ShadowPackageManager pm;
    /**
     * Each listener callback appends one line here, so a test can compare the whole sequence of
     * outcomes as one list string; its size also gives media() distinct file names.
     */
    private final List<String> heard = new ArrayList<>();
    private final GShareListener listener = new GShareListener() {
        public void onComplete(GSharePlatformType t) { heard.add("complete " + t); }
        public void onError(GSharePlatformType t, String msg) { heard.add("error " + t + " " + msg); }
        public void onCancel(GSharePlatformType t) { heard.add("cancel " + t); }
    };

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots statically, but each test gets a new external files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // A fresh, fully set-up activity per test; its package manager shadow is kept so tests can
        // add packages and edit metadata.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pm = shadowOf(activity.getPackageManager());
    }

    /**
     * Registers a package with the shadow package manager so the share code sees that app as
     * installed; only the package names are filled in.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
    }

    /**
     * Creates an empty file under the external files dir and attaches it with a description. The
     * name follows heard's size, so in the first test the three media become m1, m2 and m3 after
     * the text share adds one callback.
     */
    private GShareSystemPrimalMedia media(GShareSystemPrimalMedia m) throws Exception {
        File f = new File(activity.getExternalFilesDir(null), "m" + heard.size());
        new FileOutputStream(f).close();
        m.addMediaPath(f.getPath());
        m.setDescription("desc");
        return m;
    }

    /**
     * Shares through the system path and drains the main looper so posted work runs. It then
     * returns the intent inside the chooser the activity started, or null when nothing was
     * started. getNextStartedActivity consumes the intent, so each call sees only its own share.
     */
    private Intent shareSystem(GSharePlatformType type, GShareBaseMedia m) {
        GShareInterface.getInstance(activity).doShareWithSystemPrimal(activity, type, m, listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void systemShareSendsEachMediaToTheChosenAppOrReportsItMissing() throws Exception {
        // Only QQ is installed, so QQ shares are expected to go to its JumpActivity, while the
        // Weibo share is expected to report that app as missing.
        install("com.tencent.mobileqq");
        Intent text = shareSystem(GSharePlatformType.QQ_PLATFORM, new GShareTextMedia("hi"));
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", text.getComponent().getClassName());
        assertEquals("text/plain", text.getType());
        assertEquals("hi", text.getStringExtra(Intent.EXTRA_TEXT));
        // Each file-based media type is expected to produce ACTION_SEND with the media's own MIME
        // type, the description as text, and a stream URI under the SDK's FileProvider authority.
        for (GShareSystemPrimalMedia m : new GShareSystemPrimalMedia[]{new GShareSystemPrimalImageMedia(),
                new GShareSystemPrimalVideoMedia(), new GShareSystemPrimalMusicMedia()}) {
            Intent send = shareSystem(GSharePlatformType.QQ_PLATFORM, media(m));
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(m.getMediaType(), send.getType());
            assertEquals("desc", send.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("com.velrizo.sdk.gshare.fileprovider",
                    ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        }
        assertNull(shareSystem(GSharePlatformType.SINA_WB_PLATFORM, new GShareTextMedia("hi")));
        // Four completes, for the text share and the three media shares, then one error for the
        // uninstalled Weibo.
        assertEquals("[complete QQ_PLATFORM, complete QQ_PLATFORM, complete QQ_PLATFORM, complete QQ_PLATFORM, "
                + "error SINA_WB_PLATFORM 微博未安装。]", heard.toString());
    }

    @Test
    public void systemShareOfAFileOutsideTheProviderRootReportsAnErrorAndSendsNothing() throws Exception {
        install("com.tencent.mobileqq");
        // The file is in the internal files dir rather than the external dir that media() uses,
        // and the share is expected to fail while building its URI, with one error and no started
        // activity.
        File f = new File(activity.getFilesDir(), "shot.png");
        new FileOutputStream(f).close();
        GShareSystemPrimalImageMedia image = new GShareSystemPrimalImageMedia();
        image.addMediaPath(f.getPath());
        assertNull(shareSystem(GSharePlatformType.QQ_PLATFORM, image));
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("error QQ_PLATFORM 通过系统分享失败，无法获取媒体文件的URI"));
    }

    @Test
    public void systemShareRefusesWhatItCannotSend() {
        install("com.tencent.mm");
        // A null media, web media on the chooser platform, and text to WeChat Moments each give
        // one error in that order; only the last share's return is checked, and the first two are
        // checked through heard.
        shareSystem(GSharePlatformType.QQ_PLATFORM, null);
        shareSystem(GSharePlatformType.SDK_CHOOSE_PLATFORM, new GShareWebMedia("http://a.example", "t", "d", null));
        assertNull(shareSystem(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM, new GShareTextMedia("hi")));
        assertEquals("[error QQ_PLATFORM 分享失败，分享的内容为空。, error SDK_CHOOSE_PLATFORM 网页分享不支持系统分享方式。, "
                + "error WEIXIN_CIRCLE_PLATFORM 微信朋友圈不支持分享文本。]", heard.toString());
    }

    /**
     * Collects the rows of the latest dialog's gl_share_platforms container; each row is cast to a
     * TextView so its label can be read or clicked.
     */
    private List<TextView> choices() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(com.velrizo.sdk.R.id.gl_share_platforms);
        List<TextView> list = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) list.add((TextView) items.getChildAt(i));
        return list;
    }

    @Test
    public void chooserListsThePlatformsAndSharesToThePickedOneOrCancels() throws Exception {
        install("com.tencent.mobileqq");
        GShareSystemPrimalMedia image = media(new GShareSystemPrimalImageMedia());
        // Sharing to SDK_CHOOSE_PLATFORM opens the SDK's dialog instead of starting an activity,
        // so no intent is returned yet.
        assertNull(shareSystem(GSharePlatformType.SDK_CHOOSE_PLATFORM, image));
        List<TextView> items = choices();
        List<String> labels = new ArrayList<>();
        for (TextView t : items) labels.add(t.getText().toString());
        // An image offers all five platforms, and index 2 is QQ, the only one installed here.
        assertEquals("[微信好友, 微信朋友圈, QQ好友, QQ空间, 新浪微博]", labels.toString());
        items.get(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq", send.getComponent().getPackageName());

        // A video is expected to offer only two platforms; cancelling reports cancel for
        // SDK_CHOOSE_PLATFORM itself rather than for a platform.
        assertNull(shareSystem(GSharePlatformType.SDK_CHOOSE_PLATFORM, media(new GShareSystemPrimalVideoMedia())));
        assertEquals(2, choices().size());
        ShadowDialog.getLatestDialog().findViewById(com.velrizo.sdk.R.id.gl_share_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[complete QQ_PLATFORM, cancel SDK_CHOOSE_PLATFORM]", heard.toString());
    }

    @Test
    public void vendorShareFallsBackWithoutAppIdAndGoesThroughWeChatSdkWithOne() throws Exception {
        install("com.tencent.mm");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        GShareInterface share = GShareInterface.getInstance(activity);
        share.doShareWithVendorSDK(activity, GSharePlatformType.WEIXIN_PLATFORM, new GShareVendorSDKImageMedia(bitmap, "d"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = (Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals("image/*", send.getType());

        // Adding an app id to this package's metadata switches to the WeChat SDK path. That
        // request is started from the application context, so it is read from the application's
        // shadow, and Moments is expected to use scene 1.
        Bundle meta = new Bundle();
        meta.putString("WECHAT_APP_ID", "wx0123456789");
        pm.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = meta;
        share.doShareWithVendorSDK(activity, GSharePlatformType.WEIXIN_CIRCLE_PLATFORM, new GShareVendorSDKImageMedia(bitmap, "d"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(1, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("[complete WEIXIN_PLATFORM, complete WEIXIN_CIRCLE_PLATFORM]", heard.toString());
    }

    @Test
    public void recordingIsReportedUnavailable() {
        final List<String> errors = new ArrayList<>();
        // startRecord is expected to report through its error callback, and stopRecordAndShare to
        // show no dialog and call no listener method.
        GShareInterface.startRecord(errors::add);
        GShareInterface.stopRecordAndShare(activity, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[当前环境不支持录屏。]", errors.toString());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(heard.isEmpty());
    }
}
