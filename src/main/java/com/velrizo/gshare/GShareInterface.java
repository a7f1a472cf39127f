/*
 * Routes share requests either to the WeChat, QQ and Weibo vendor SDK engines or to the system
 * share engine, and shows a platform dialog when the caller passes SDK_CHOOSE_PLATFORM. Static
 * parallel lists hold the dialog's labels, icons and platform types; the constructor fills them,
 * setPlatformSupportOptions rebuilds them, and each dialog works on a filtered copy.
 * initChannelShareEnv starts a background thread that downloads a JSON config, picks the entry for
 * the app's channel or package, fills missing platforms from defaults and pushes the app IDs into
 * GSharePlatformConfig. doShareWithVendorSDK falls back to the system path with converted media
 * when the manifest lacks the SDK setup or the APK signature differs from the channel's.
 * Screen-record calls go to GRecordEngine, and a finished recording is shared through the system
 * path.
 */
package com.velrizo.gshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;

import com.bridario.daoyu.opensdk.utils.ActivityUtils;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.gameplus.utils.SignatureUtil;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.listener.GShareRecordListener;
import com.velrizo.gshare.qq.GShareQQEngine;
import com.velrizo.gshare.record.GRecordEngine;
import com.velrizo.gshare.share_dialog.GShareDialog;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalImageMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMusicMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalVideoMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKImageMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKMusicMedia;
import com.velrizo.gshare.share_media.GShareVendorSDKVideoMedia;
import com.velrizo.gshare.share_media.GShareWebMedia;
import com.velrizo.gshare.sina.GShareSinaWBEngine;
import com.velrizo.gshare.system_primal.GShareSystemPrimalEngine;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareBitmapUtils;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.ResourceFinder;
import com.velrizo.gshare.util.glog.GLogUtils;
import com.velrizo.gshare.weixin.GShareWXEngine;
import com.zy.nuwa.util.Reflector;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so engines, channel config and dialog lists are shared by every caller; the
 * instance from getInstance matters only for building the default dialog lists, installing the VM
 * policy and calling the two instance share methods.
 */
public class GShareInterface {

    /**
     * Created by the first getInstance call; later calls ignore their Context argument, so the
     * dialog defaults and the weak Context come from the first Context seen.
     */
    private static GShareInterface sm_shareInterface = null;
    // 记录当前的调用Context
    private static WeakReference<Context> m_context = null;
    //This is version name of gshare sdk.
    private static final String GSHARE_SDK_VERSION = "1";
    // 保存各个平台的分享引擎, 在第一次使用的时候填充
    private static final Map<GSharePlatformType, GShareBaseEngine> m_mapShareEngine =
            new HashMap<>(4);

    //the status of channle share env is initialized.
    private static boolean m_bIsChannelShareEnvInitSucceed = false;

    //the channel share infos from the cloud config file, keyed by package name.
    private static final Map<String/*packageName*/, GShareChannelInfos> m_mapPackageNameShareInfos =  new HashMap<String, GShareChannelInfos>(2);
    //the default channel share config from server side. (if it is not empty, adding the unconfigure platform ID to below m_curChannelShareInfos)
    private static GShareChannelInfos m_defaultChannelInfos = null;
    //the current channel share config from server side.
    private static GShareChannelInfos m_curChannelShareInfos = null;

    //define the platform support option, so we can set the platform to show when dialog is show.
    public static int WEIXIN_PLATFORM_SUPPORT_OPTION    = 0x0001;
    /**
     * Each option is a single bit, so options combine with | and are tested with & in
     * setPlatformSupportOptions; bits above 0x0010 match no branch there and are ignored.
     */
    public static int WEIXIN_CIRCLE_PLATFORM_SUPPORT_OPTION    = 0x0002;
    public static int QQ_PLATFORM_SUPPORT_OPTION        = 0x0004;
    public static int QZONE_PLATFORM_SUPPORT_OPTION     = 0x0008;
    public static int SINA_WB_PLATFORM_SUPPORT_OPTION   = 0x0010;

    //save the dialog showed text.
    private static final List<String> m_GShareDialog_Texts = new ArrayList<String>(8);
    //save the dialog image id.
    private static final List<Integer> m_GShareDialog_Imgs = new ArrayList<Integer>(8);
    //save the dialog platform type with text and image.
    private static final List<GSharePlatformType> m_GShareDialog_platformTypes = new ArrayList<GSharePlatformType>(8);

    /**
     * 初始化构造函数, 将Image的id提前初始化完成
     */
    private GShareInterface(Context context) {
        GShareBaseUtility.doLogger("current share engine version name is:" + GSHARE_SDK_VERSION);

        // With a null Context the dialog lists stay empty and the VM policy is left alone, yet
        // getInstance still stores the resulting object, so a later getInstance with a valid
        // Context does not fill the lists.
        if (null == context) {
            GShareBaseUtility.doLogger("the context param is null.");
            return;
        }

        // Held weakly so the SDK does not keep an Activity alive; free() reads it later, and get()
        // returns null once the Context has been collected.
        m_context = new WeakReference<>(context);

        // Icon IDs are looked up by drawable name at runtime; these five names match the ones used
        // in setPlatformSupportOptions, so both paths show the same icons.
        int wx_id = ResourceFinder.getDrawableId(context, "ic_share_wx");
        int wx_friend_id = ResourceFinder.getDrawableId(context, "ic_share_wx_friends");
        int qq_id = ResourceFinder.getDrawableId(context, "ic_share_qq");
        int qqzone_id = ResourceFinder.getDrawableId(context, "ic_share_qq_space");
        int sinaweibo_id = ResourceFinder.getDrawableId(context, "ic_share_xl");

        GSharePlatformType type1 = GSharePlatformType.WEIXIN_PLATFORM;
        GSharePlatformType type11 = GSharePlatformType.WEIXIN_CIRCLE_PLATFORM;
        GSharePlatformType type2 = GSharePlatformType.QQ_PLATFORM;
        GSharePlatformType type3 = GSharePlatformType.QZONE_PLATFORM;
        GSharePlatformType type4 = GSharePlatformType.SINA_WB_PLATFORM;

        // These labels also serve as lookup keys: the dialog filters in both share methods find
        // entries by exact text, so a label changed here must also change there and in
        // setPlatformSupportOptions.
        String str1 = "微信好友";
        String str11 = "微信朋友圈";
        String str2 = "QQ好友";
        String str3 = "QQ空间";
        String str4 = "新浪微博";

        // The three lists are parallel, index i of labels, icons and types describing one dialog
        // entry, and every filter below removes the same index from all three. addAll appends, so
        // if setPlatformSupportOptions ran before the first getInstance, the five defaults land
        // after the entries it chose.
        m_GShareDialog_Texts.addAll(Arrays.asList(str1, str11, str2, str3, str4));
        m_GShareDialog_Imgs.addAll(Arrays.asList(wx_id, wx_friend_id, qq_id, qqzone_id, sinaweibo_id));
        m_GShareDialog_platformTypes.addAll(Arrays.asList(type1, type11, type2, type3, type4));

        // Runs only when the singleton is first built.
        initPhotoError(); //初始化代码
    }

    /**
     * One channel's entry from the cloud config: channel ID, package name, expected APK signature
     * MD5 and per-platform app IDs. The same object can sit in both the channel map and
     * m_mapPackageNameShareInfos, and setPlatformAppID appends default platforms to its list in
     * place.
     */
    public static class GShareChannelInfos {

        public String m_strChannelID;
        public String m_strPackageName;
        public String m_strSignature;
        public List<GShareChannelSharePlatformInfo> m_lstSharePlatformsInfos =  new ArrayList<>();

        private GShareChannelInfos() {}
    }

    public static class GShareChannelSharePlatformInfo {

        /**
         * Numeric code from the config's platform_id: 0 WeChat, 1 QQ, 2 Weibo, as in the
         * LARGE_ASSORTMENT_TYPE constants. An entry without platform_id keeps the int default 0
         * and is therefore applied as WeChat.
         */
        public int     m_nPlatformID;
        public String  m_strAppID;

        private GShareChannelSharePlatformInfo() {}
    }

    /**
     * 获取GShareInterface的唯一单例
     */
    public static GShareInterface getInstance(Context context) {
        // Lazy creation; the Context is used only on this first call, and later calls return the
        // stored instance whatever they pass.
        if (null == sm_shareInterface) {
            sm_shareInterface = new GShareInterface(context);
        }

        return sm_shareInterface;
    }

    /**
     * 采用函数单例的方法, 确保唯一实例
     */
    public static GShareBaseEngine getShareEngine(GSharePlatformType type) {
        // Engines are cached per enum key, so WEIXIN_PLATFORM and WEIXIN_CIRCLE_PLATFORM each get
        // their own GShareWXEngine, and QQ and QZone each get their own GShareQQEngine. Types with
        // no case, such as SDK_CHOOSE_PLATFORM, store nothing, and the lookup below returns null,
        // which callers check.
        if (m_mapShareEngine.get(type) == null) {
            switch (type) {
                case WEIXIN_PLATFORM:
                case WEIXIN_CIRCLE_PLATFORM: {
                    GShareWXEngine wxEngine = new GShareWXEngine();
                    m_mapShareEngine.put(type, wxEngine);
                }
                break;

                case QQ_PLATFORM:
                case QZONE_PLATFORM: {
                    GShareBaseEngine qqEngine = new GShareQQEngine();
                    m_mapShareEngine.put(type, qqEngine);
                }
                break;

                case SINA_WB_PLATFORM: {
                    GShareBaseEngine wbEngine = new GShareSinaWBEngine();
                    m_mapShareEngine.put(type, wbEngine);
                }
                break;

                default:
                    break;
            }
        }

        return m_mapShareEngine.get(type);
    }

    /**
     * Converts vendor SDK media for a system share. Web, vendor image, music and video media each
     * become a GShareSystemPrimalImageMedia whose only file is the thumbnail or image saved as
     * JPEG, with the original description. Text media passes through unchanged. Any other type,
     * including media that is already system media, yields null, which doShareWithSystemPrimal
     * then reports as a null-media error for the concrete platform.
     */
    private static GShareBaseMedia translateMediaFromSDKToPrimal(Context context, GShareBaseMedia media) {
        if (null == media) {
            return null;
        }

        GShareBaseMedia mediaTemp = null;

        // The name is the current time in milliseconds plus .jpg, for example 1234567890123.jpg;
        // any existing file with that name is deleted before the bitmap is written.
        String strCurMediaPath = System.currentTimeMillis() + ".jpg";
        String strSaveCurMediaPath = "";
        try {
            //save the share image to the app's external files directory first.
            strSaveCurMediaPath = context.getExternalFilesDir(null).toString() + "/" + strCurMediaPath;
        }
        catch (Exception e) {
            GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
        }
        File file = new File(strSaveCurMediaPath);
        if (file.exists()) {
            file.delete();
        }

        String strDesc = "";

        // For web media the link itself is dropped; only the thumbnail bitmap and the description
        // survive the conversion.
        if (media instanceof GShareWebMedia) {
            mediaTemp = new GShareSystemPrimalImageMedia();

            GShareWebMedia webMedia = (GShareWebMedia) media;

            GShareBitmapUtils.saveBitmapFile(webMedia.getThumb(), strSaveCurMediaPath);

            strDesc = webMedia.getDescription();
            ((GShareSystemPrimalImageMedia) mediaTemp).setDescription(strDesc);
            ((GShareSystemPrimalImageMedia) mediaTemp).addMediaPath(strSaveCurMediaPath);
        }
        else if (media instanceof GShareTextMedia) {
            // Text needs no file, so the original object is reused and the computed file path is
            // never written.
            return media;
        }
        else if (media instanceof GShareVendorSDKImageMedia) {
            mediaTemp = new GShareSystemPrimalImageMedia();

            GShareVendorSDKImageMedia imageMedia = (GShareVendorSDKImageMedia) media;
            GShareBitmapUtils.saveBitmapFile(imageMedia.getImage(), strSaveCurMediaPath);

            strDesc = imageMedia.getDescription();
            ((GShareSystemPrimalImageMedia) mediaTemp).setDescription(strDesc);
            ((GShareSystemPrimalImageMedia) mediaTemp).addMediaPath(strSaveCurMediaPath);
        }
        else if (media instanceof GShareVendorSDKMusicMedia) {
            mediaTemp = new GShareSystemPrimalImageMedia();

            GShareVendorSDKMusicMedia musicMedia = (GShareVendorSDKMusicMedia) media;
            GShareBitmapUtils.saveBitmapFile(musicMedia.getThumb(), strSaveCurMediaPath);

            strDesc = musicMedia.getDescription();
            ((GShareSystemPrimalImageMedia) mediaTemp).setDescription(strDesc);
            ((GShareSystemPrimalImageMedia) mediaTemp).addMediaPath(strSaveCurMediaPath);
        }
        else if (media instanceof GShareVendorSDKVideoMedia) {
            mediaTemp = new GShareSystemPrimalImageMedia();

            GShareVendorSDKVideoMedia videoMedia = (GShareVendorSDKVideoMedia) media;
            GShareBitmapUtils.saveBitmapFile(videoMedia.getThumb(), strSaveCurMediaPath);

            strDesc = videoMedia.getDescription();
            ((GShareSystemPrimalImageMedia) mediaTemp).setDescription(strDesc);
            ((GShareSystemPrimalImageMedia) mediaTemp).addMediaPath(strSaveCurMediaPath);
        }

        // Null here means the media matched none of the handled types; a path was computed but
        // nothing was saved to it.
        return mediaTemp;
    }

    /**
     * Shares through the system share engine. With SDK_CHOOSE_PLATFORM it shows the platform
     * dialog on the UI thread and calls itself again with the user's pick; otherwise it hands the
     * media to GShareSystemPrimalEngine on the UI thread. The caller receives results through a
     * GShareLogListener that wraps shareListener.
     */
    public void doShareWithSystemPrimal(final Activity activity,
                                        final GSharePlatformType platformType,
                                        final GShareBaseMedia shareMedia,
                                        final GShareListener shareListener) {
        long threadID = Thread.currentThread().getId();
        // Every callback in this method, including errors and cancel, goes through this wrapper
        // rather than straight to shareListener.
        final GShareLogListener shareLogListener = new GShareLogListener(activity, shareListener);

        GShareLogUtils.i("into doShareWithSystemPrimal, thread id:", String.valueOf(threadID));

        // Choice mode shares nothing here; the dialog's click handler starts the real share with a
        // concrete platform type.
        if (platformType == GSharePlatformType.SDK_CHOOSE_PLATFORM) {
            // With a null activity no dialog appears and the listener gets no callback, though the
            // attempt is still logged below.
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GShareLogUtils.i("doShareWithSystemPrimal: runOnUiThread thread id:", String.valueOf(Thread.currentThread().getId()));

                        // 复制弹窗数据(f_shareDialog_texts -> 用户操作变量, m_GShareDialog_Texts -> 底层数据)
                        final List<String> f_shareDialog_texts = new ArrayList<String>(m_GShareDialog_Texts);
                        final List<Integer> f_shareDialog_imgs = new ArrayList<Integer>(m_GShareDialog_Imgs);
                        final List<GSharePlatformType> f_shareDialog_platformTypes = new ArrayList<GSharePlatformType>(m_GShareDialog_platformTypes);

                        // Web media is refused in system mode: the error is reported with platform
                        // SDK_CHOOSE_PLATFORM and no dialog is shown. On the vendor fallback path,
                        // web media has already been converted to image media before it reaches
                        // this method.
                        if (shareMedia instanceof GShareWebMedia) {
                            GShareBaseUtility.doLogger(ResourceFinder.getString(activity, "gl_share_error2"));
                            shareLogListener.onError(platformType, ResourceFinder.getString(activity, "gl_share_error2"));
                            return;
                        }
                        else if (!(shareMedia instanceof GShareSystemPrimalImageMedia) && f_shareDialog_texts.contains("微信朋友圈")) {
                            // The index found in the label list is valid for the icon and type
                            // lists only because all three keep the same length and order.
                            int nindex = f_shareDialog_texts.indexOf("微信朋友圈");
                            f_shareDialog_texts.remove(nindex);
                            f_shareDialog_imgs.remove(nindex);
                            f_shareDialog_platformTypes.remove(nindex);
                        }

                        if (shareMedia instanceof GShareSystemPrimalVideoMedia
                                || shareMedia instanceof GShareSystemPrimalMusicMedia) {
                            if (f_shareDialog_texts.contains("QQ空间")) {
                                int nindex = f_shareDialog_texts.indexOf("QQ空间");
                                f_shareDialog_texts.remove(nindex);
                                f_shareDialog_imgs.remove(nindex);
                                f_shareDialog_platformTypes.remove(nindex);
                            }
                            if (f_shareDialog_texts.contains("新浪微博")) {
                                int nindex = f_shareDialog_texts.indexOf("新浪微博");
                                f_shareDialog_texts.remove(nindex);
                                f_shareDialog_imgs.remove(nindex);
                                f_shareDialog_platformTypes.remove(nindex);
                            }

                            if (shareMedia instanceof GShareSystemPrimalMusicMedia) {
                                if (f_shareDialog_texts.contains("微信好友")) {
                                    int nindex = f_shareDialog_texts.indexOf("微信好友");
                                    f_shareDialog_texts.remove(nindex);
                                    f_shareDialog_imgs.remove(nindex);
                                    f_shareDialog_platformTypes.remove(nindex);
                                }
                            }
                        }

                        // The click handler resolves the dialog's index through this list, whose
                        // order matches the labels and icons passed to the dialog.
                        final List<GSharePlatformType> f_shareDialog_platformTypes_temp = new ArrayList<GSharePlatformType>(f_shareDialog_platformTypes);

                        GShareDialog dialog = new GShareDialog(activity, f_shareDialog_texts, f_shareDialog_imgs);
                        dialog.SetDialogCancelListener(new GShareDialog.GShareDialogCancelListener() {
                            @Override
                            public void onClickCancel() {
                                // Cancel is reported with the choice type SDK_CHOOSE_PLATFORM, not
                                // a concrete platform.
                                shareLogListener.onCancel(platformType);
                            }

                            @Override
                            public void saveFile() {
                                //save image share file to the app's external files directory.
                                if (shareMedia instanceof GShareVendorSDKImageMedia) {
                                    // Only vendor image media carries a bitmap to save, so for
                                    // every other media type this dialog callback does nothing.
                                    // Each save gets a fresh millisecond-based name in the app's
                                    // external files directory.
                                    String strCurMediaPath = System.currentTimeMillis() + ".jpg";
                                    String strSaveCurMediaPath = "";
                                    try {
                                        strSaveCurMediaPath = activity.getExternalFilesDir(null).toString() + "/" + strCurMediaPath;
                                    }
                                    catch (Exception e) {
                                        GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
                                    }
                                    GShareBaseUtility.doLogger("SDK_CHOOSE_PLATFORM share, save image path is:" + strSaveCurMediaPath);
                                    GShareBitmapUtils.saveBitmapFile(((GShareVendorSDKImageMedia) shareMedia).getImage(), strSaveCurMediaPath);
                                }
                            }
                        });
                        dialog.setOnClickListener(new GShareDialog.OnClickListener() {
                            @Override
                            public void OnClick(View view, int index) {
                                // index is the tapped position in the dialog. Calling this method
                                // again with the concrete type it maps to enters the else branch,
                                // so the dialog is not shown a second time.
                                GSharePlatformType selectedPlatformType = f_shareDialog_platformTypes_temp.get(index);
                                GShareInterface.this.doShareWithSystemPrimal(activity, selectedPlatformType, shareMedia, shareListener);
                            }
                        });
                        dialog.show();
                    }
                });
            }

            // Logged on the calling thread right after the dialog is posted, so it is recorded
            // with SDK_CHOOSE_PLATFORM whether the dialog later refuses the media or the user
            // cancels.
            GLogUtils.doShare(activity, false, platformType, shareMedia);

            return;
        }
        else {
            // Null media also arrives here when translateMediaFromSDKToPrimal met an unhandled
            // type during a vendor fallback. The error text is looked up from resources by name.
            if (null == shareMedia) {
                GShareBaseUtility.doLogger("share error, because the share media is null.");
                shareLogListener.onError(platformType, ResourceFinder.getString(activity, "gl_share_error1"));
                return;
            }

            // 获取策略单例
            GLogUtils.doShare(activity, false, platformType, shareMedia);
            // Shared engine singleton. The share is posted to the UI thread, so this method
            // returns before the share starts and results arrive only through the listener.
            GShareSystemPrimalEngine shareEngine = GShareSystemPrimalEngine.getInstance();
            final GShareSystemPrimalEngine finalShareEngine = shareEngine;
            if (finalShareEngine != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finalShareEngine.share(activity, platformType, shareMedia, shareLogListener);
                    }
                });
            }
        }
    }

    /**
     * Shares through the platforms' own SDKs. In choice mode it filters the dialog by media type
     * and calls itself again with the picked platform. With a concrete platform it checks the
     * manifest setup and, except for QQ and QZone, the APK signature, and hands converted media to
     * doShareWithSystemPrimal if either check fails.
     */
    public void doShareWithVendorSDK(final Activity activity,
                                     GSharePlatformType platformType,
                                     GShareBaseMedia shareMedia,
                                     GShareListener shareListener) {
        long threadID = Thread.currentThread().getId();
        GShareLogUtils.i("into doShareWithVendorSDK, thread id:", String.valueOf(threadID));

        final GShareLogListener shareLogListener = new GShareLogListener(activity, shareListener);

        // Choice mode follows the same steps as in doShareWithSystemPrimal: filtered copies of the
        // dialog lists, a dialog on the UI thread, and a call back into this method with the
        // picked platform.
        if (platformType == GSharePlatformType.SDK_CHOOSE_PLATFORM) {
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        GShareLogUtils.i("doShareWithVendorSDK: runOnUiThread thread id:", String.valueOf(Thread.currentThread().getId()));

                        // 复制弹窗数据(f_shareDialog_texts -> 用户操作变量, m_GShareDialog_Texts -> 底层数据)
                        final List<String> f_shareDialog_texts = new ArrayList<String>(m_GShareDialog_Texts);
                        final List<Integer> f_shareDialog_imgs = new ArrayList<Integer>(m_GShareDialog_Imgs);
                        final List<GSharePlatformType> f_shareDialog_platformTypes = new ArrayList<GSharePlatformType>(m_GShareDialog_platformTypes);

                        // Vendor filter rules: QZone stays only for web media, QQ friends is
                        // removed for text and video, and Weibo is removed for music and for video
                        // with an http or https URL. With the five defaults: text gives WeChat
                        // friends, Moments and Weibo; https video gives WeChat friends and
                        // Moments; music gives WeChat friends, Moments and QQ friends; web keeps
                        // all five.
                        if (!(shareMedia instanceof GShareWebMedia) && f_shareDialog_texts.contains("QQ空间")) {
                            int nindex = f_shareDialog_texts.indexOf("QQ空间");
                            f_shareDialog_texts.remove(nindex);
                            f_shareDialog_imgs.remove(nindex);
                            f_shareDialog_platformTypes.remove(nindex);
                        }

                        if (shareMedia instanceof GShareTextMedia || shareMedia instanceof GShareVendorSDKVideoMedia) {
                            if (f_shareDialog_texts.contains("QQ好友")) {
                                int nindex = f_shareDialog_texts.indexOf("QQ好友");
                                f_shareDialog_texts.remove(nindex);
                                f_shareDialog_imgs.remove(nindex);
                                f_shareDialog_platformTypes.remove(nindex);
                            }

                            if (shareMedia instanceof GShareVendorSDKVideoMedia) {
                                if ((((GShareVendorSDKVideoMedia) shareMedia).getVideoUrl().startsWith("http://")
                                        || ((GShareVendorSDKVideoMedia) shareMedia).getVideoUrl().startsWith("https://"))
                                        && f_shareDialog_texts.contains("新浪微博")) {
                                    int nindex = f_shareDialog_texts.indexOf("新浪微博");
                                    f_shareDialog_texts.remove(nindex);
                                    f_shareDialog_imgs.remove(nindex);
                                    f_shareDialog_platformTypes.remove(nindex);
                                }

                                if (!((GShareVendorSDKVideoMedia) shareMedia).getVideoUrl().startsWith("http://")
                                        && !((GShareVendorSDKVideoMedia) shareMedia).getVideoUrl().startsWith("https://")) {
                                    f_shareDialog_texts.clear();
                                    f_shareDialog_imgs.clear();
                                    f_shareDialog_platformTypes.clear();
                                    f_shareDialog_texts.add("新浪微博");
                                    f_shareDialog_imgs.add(ResourceFinder.getDrawableId(activity, "ic_share_xl"));
                                    f_shareDialog_platformTypes.add(GSharePlatformType.SINA_WB_PLATFORM);
                                }
                            }
                        }
                        else if (shareMedia instanceof GShareVendorSDKMusicMedia) {
                            if (f_shareDialog_texts.contains("新浪微博")) {
                                int nindex = f_shareDialog_texts.indexOf("新浪微博");
                                f_shareDialog_texts.remove(nindex);
                                f_shareDialog_imgs.remove(nindex);
                                f_shareDialog_platformTypes.remove(nindex);
                            }
                        }

                        final List<GSharePlatformType> f_shareDialog_platformTypes_temp = new ArrayList<GSharePlatformType>(f_shareDialog_platformTypes);

                        GShareDialog dialog = new GShareDialog(activity, f_shareDialog_texts, f_shareDialog_imgs);
                        dialog.SetDialogCancelListener(new GShareDialog.GShareDialogCancelListener() {
                            @Override
                            public void onClickCancel() {
                                shareLogListener.onCancel(platformType);
                            }

                            @Override
                            public void saveFile() {
                                //save image share file to the app's external files directory.
                                if (shareMedia instanceof GShareVendorSDKImageMedia) {
                                    String strCurMediaPath = System.currentTimeMillis() + ".jpg";
                                    String strSaveCurMediaPath = "";
                                    try {
                                        strSaveCurMediaPath = activity.getExternalFilesDir(null).toString() + "/" + strCurMediaPath;
                                    }
                                    catch (Exception e) {
                                        GShareBaseUtility.doLogger("get external files dir failed. Exception message is : " + e.getMessage());
                                    }
                                    GShareBaseUtility.doLogger("SDK_CHOOSE_PLATFORM share, save image path is:" + strSaveCurMediaPath);
                                    GShareBitmapUtils.saveBitmapFile(((GShareVendorSDKImageMedia) shareMedia).getImage(), strSaveCurMediaPath);
                                }
                            }
                        });
                        dialog.setOnClickListener(new GShareDialog.OnClickListener() {
                            @Override
                            public void OnClick(View view, int index) {
                                //get the selected platform type with user selection index
                                GSharePlatformType selectedPlatformType = f_shareDialog_platformTypes_temp.get(index);
                                //do share with the selected platform.
                                GShareInterface.this.doShareWithVendorSDK(activity, selectedPlatformType, shareMedia, shareListener);
                            }
                        });
                        dialog.show();
                    }
                });
            }

            // Logged with the vendor flag set and the SDK_CHOOSE_PLATFORM type, on the calling
            // thread, whether or not a dialog is shown.
            GLogUtils.doShare(activity, true, platformType, shareMedia);

            return;
        }
        else {
            // Checked before the SDK checks, so null media never reaches
            // translateMediaFromSDKToPrimal from here.
            if (null == shareMedia) {
                GShareBaseUtility.doLogger("share error, because the share media is null.");
                shareLogListener.onError(platformType, ResourceFinder.getString(activity, "gl_share_error1"));
                return;
            }
            //判断是否支持SDK分享
            boolean bIsSupportedShareWithVendorSDK = isSupportedShareWithVendorSDK(activity, platformType);
            // Either of two independent failures is enough to switch to the system path: the
            // manifest and classpath checks, or the channel signature check.
            boolean bIsUseSystemPrimalShare = false;
            if (!bIsSupportedShareWithVendorSDK) {
                GShareBaseUtility.doLogger("current app does not support sdk share, we will use the system primal share instead.");
                bIsUseSystemPrimalShare = true;
            }
            // The signature check runs only after initChannelShareEnv has picked a channel that
            // has a signature. Until its background thread finishes, m_curChannelShareInfos is
            // null and the check is skipped. Example: a config signature of ab12 against an APK
            // MD5 of AB12 fails String.equals, so a WeChat share falls back.
            if (platformType != GSharePlatformType.QQ_PLATFORM && platformType != GSharePlatformType.QZONE_PLATFORM) {
                //qq and qzone skip the signature check, other platforms check the app signature md5 value.
                if (m_curChannelShareInfos != null
                        && m_curChannelShareInfos.m_strSignature != null
                        && !isMatchSignatureMD5(activity)) {
                    GShareBaseUtility.doLogger("current app signatureMD5 is not match, curChannelSignature is " +
                            m_curChannelShareInfos.m_strSignature +
                            ", we will use the system primal share instead.");
                    bIsUseSystemPrimalShare = true;
                }
            }

            // The fallback keeps the same concrete platform type, so the system engine targets
            // that platform. The converted media is null for types the converter does not handle.
            if (bIsUseSystemPrimalShare) {
                //transit from SDK share media to system primal share media.
                GShareBaseMedia systemPrimalShareMedia = translateMediaFromSDKToPrimal(activity, shareMedia);
                doShareWithSystemPrimal(activity, platformType, systemPrimalShareMedia, shareListener);
                return;
            }

            // Logged only for a real vendor share; the fallback above is logged by
            // doShareWithSystemPrimal with the vendor flag off.
            GLogUtils.doShare(activity, true, platformType, shareMedia);

            // 获取策略单例
            GShareBaseEngine shareEngine = getShareEngine(platformType);
            // onCreate runs before share and gives the engine the platform config, whose app ID
            // isSupportedShareWithVendorSDK has just written from the manifest. A null engine, for
            // a type getShareEngine does not handle, makes the call do nothing.
            if (shareEngine != null) {
                // 进行平台参数的配置读取
                shareEngine.onCreate(activity, GSharePlatformConfig.getPlatform(platformType));
                // 进行请求的分发
                shareEngine.share(activity, shareMedia, shareLogListener);
            }

            return;
        }
    }

    // 统一分发平台的结果返回
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to every engine created so far. When both WeChat types have been used, two WX
        // engines each receive the same result.
        for (Map.Entry<GSharePlatformType, GShareBaseEngine> entry : m_mapShareEngine.entrySet()) {
            entry.getValue().onActivityResult(requestCode, resultCode, data);
        }
        // 录屏的Activity 返回结果监听
        GRecordEngine.onActivityResult(requestCode, resultCode, data);
    }

    //check the platform app id and vendor SDK are configured in current app or not,
    //if not, we will use system primal share instead.
    private static boolean isSupportedShareWithVendorSDK(Context context, GSharePlatformType platformType) {
        // As a side effect, the manifest meta-data value, possibly null, is written into the
        // platform config before any check. The result needs both flags true: WeChat needs an app
        // ID and the IWXAPI class on the classpath; QQ needs an app ID, the Tencent class and both
        // Tencent activities; Weibo needs only a non-empty app key. A null platform config returns
        // false at once.
        GSharePlatformConfig.GSharePlatform platform = GSharePlatformConfig.getPlatform(platformType);
        if (null == platform)
            return false;

        boolean bIsClassNameExist = false;
        boolean bIsSupportedShareWXQQSinaWB = false;

        switch (platformType) {
            case WEIXIN_PLATFORM:
            case WEIXIN_CIRCLE_PLATFORM: {
                //parse weixin share config information from AndroidManifest.xml. (meta-data)
                String strWXAppID = ManifestUtil.getMetaData(context, "WECHAT_APP_ID");
                ((GSharePlatformConfig.GShareWeiXinPlatform) platform).setAppID(strWXAppID);
                if (null == strWXAppID || TextUtils.isEmpty(strWXAppID)) {
                    GShareBaseUtility.doLogger("the wechat app id is does not set.");
                } else {
                    String strClassName = "com.tencent.mm.opensdk.openapi.IWXAPI";
                    bIsClassNameExist = Reflector.classFrom(strClassName) != null;
                    GShareBaseUtility.doLogger("the com.tencent.mm.opensdk.openapi.IWXAPI exist status is:" + bIsClassNameExist);
                }
                // For WeChat this flag is set even when the app ID is missing, so the result rests
                // on bIsClassNameExist alone, which stays false without an ID.
                bIsSupportedShareWXQQSinaWB = true;
            }
            break;
            case QQ_PLATFORM:
            case QZONE_PLATFORM: {
                String strQQAppID = ManifestUtil.getMetaData(context, "QQ_APP_ID");
                ((GSharePlatformConfig.GShareQQPlatform) platform).setAppID(strQQAppID);
                if (null == strQQAppID || TextUtils.isEmpty(strQQAppID)) {
                    GShareBaseUtility.doLogger("the qq app id is does not set.");
                } else {
                    String strClassName = "com.tencent.tauth.Tencent";
                    bIsClassNameExist = Reflector.classFrom(strClassName) != null;
                    GShareBaseUtility.doLogger("the com.tencent.tauth.Tencent exist status is:" + bIsClassNameExist);

                    String strActivityClassName = "com.tencent.tauth.AuthActivity";
                    boolean bIsActivityClassNameExist = ActivityUtils.isActivityExist(context, strActivityClassName);
                    GShareBaseUtility.doLogger("the com.tencent.tauth.AuthActivity exist status is:" + bIsActivityClassNameExist);

                    String strActivityClassName2 = "com.tencent.connect.common.AssistActivity";
                    boolean bIsActivityClassName2Exist = ActivityUtils.isActivityExist(context, strActivityClassName2);
                    GShareBaseUtility.doLogger("the com.tencent.connect.common.AssistActivity exist status is:" + bIsActivityClassName2Exist);

                    // Example: the app ID is present and the Tencent class is found, but
                    // AssistActivity is not reported as existing. The class flag is true and this
                    // flag false, so the method returns false and the share falls back to the
                    // system path.
                    bIsSupportedShareWXQQSinaWB = bIsActivityClassNameExist && bIsActivityClassName2Exist;
                }
            }
            break;
            case SINA_WB_PLATFORM: {
                String strSinaWBAppKey = ManifestUtil.getMetaData(context, "WEIBO_APP_KEY");
                ((GSharePlatformConfig.GShareSinaWBPlatform) platform).setAppKey(strSinaWBAppKey);
                if (null == strSinaWBAppKey || TextUtils.isEmpty(strSinaWBAppKey)) {
                    GShareBaseUtility.doLogger("the sina weibo app id is does not set.");
                } else {
                    // Weibo is judged by the key alone: a non-empty key sets both flags without
                    // any class lookup.
                    bIsClassNameExist = true;
                    GShareBaseUtility.doLogger("the com.sina.weibo.sdk.web.WbShareTransActivity exist status is:" + bIsClassNameExist);
                    bIsSupportedShareWXQQSinaWB = true;
                }
            }

        }

        return bIsClassNameExist && bIsSupportedShareWXQQSinaWB;
    }

    //check the app signature md5 value matches the current channel config or not.
    //if the md5 value is not match, we will use the system primal share instead.
    private static boolean isMatchSignatureMD5(Context context) {
        // Both signatures must be non-empty and equal as exact strings. With no current channel,
        // or a channel without a signature, the result is false, which is why the caller first
        // checks that a signature is configured.
        if (m_curChannelShareInfos != null) {
            String curAppSignature = SignatureUtil.getApkSignMd5(context);
            GShareLogUtils.d("Signature", "apk-MD5:[" + curAppSignature + "], config-MD5:[" + m_curChannelShareInfos.m_strSignature + "].");

            return (null != curAppSignature && !TextUtils.isEmpty(curAppSignature))
                    && (null != m_curChannelShareInfos.m_strSignature && !TextUtils.isEmpty(m_curChannelShareInfos.m_strSignature))
                    && curAppSignature.equals(m_curChannelShareInfos.m_strSignature);
        }
        return false;
    }

    /**
     * The guard flag is set only inside setPlatformAppID, after a channel or package match has
     * been applied. A failed download, a failed parse or no match leaves it false, so a later call
     * tries again. Each call that passes the guard starts a new thread and returns before any app
     * ID is configured.
     */
    public static void initChannelShareEnv(final Context context, final String strCloudConfigUrl) {
        if (m_bIsChannelShareEnvInitSucceed) {
            GShareBaseUtility.doLogger("the channel share env is already initialized succeed.");
            return;
        }

        Thread shareInitThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // The download blocks, hence the background thread. Null or empty content ends the
                // thread with nothing changed.
                String strChannelShareConfigTxt = GShareBaseUtility.downloadTxtFile(strCloudConfigUrl);

                if (strChannelShareConfigTxt == null || TextUtils.isEmpty(strChannelShareConfigTxt)) {
                    GShareBaseUtility.doLogger("init with cloud config file failed, because the file download failed.");
                    return;
                }

                GShareBaseUtility.doLogger("the cloud config file info is:" + strChannelShareConfigTxt);

                // Parsing also fills the static package-name map and default platform list, and
                // both persist across calls.
                Map<String, GShareChannelInfos> mapShareChannelInfos = parseChannelsCloudConfig(strChannelShareConfigTxt);
                // The channel ID from the manifest is tried first; the package name decides only
                // when that ID is missing or not in the config. Example: channel 1001 is absent
                // from the config, but the app's package name is listed under another channel, so
                // that channel's entry is used.
                String strCurChannelID = ManifestUtil.getApplicationSuperChannel(context);
                GShareChannelInfos curChannelShareInfos = null;
                if (strCurChannelID == null
                        || TextUtils.isEmpty(strCurChannelID)
                        || !mapShareChannelInfos.containsKey(strCurChannelID)) {
                    //the current channel is not exist in the share cloud config, use the package name to check other information.
                    String curPackageName = context.getPackageName();
                    if (curPackageName != null
                            && !TextUtils.isEmpty(curPackageName)
                            && m_mapPackageNameShareInfos.containsKey(curPackageName)) {
                        curChannelShareInfos = m_mapPackageNameShareInfos.get(curPackageName);
                        //set the channel share info with default channel info configure
                        setPlatformAppID(curChannelShareInfos);
                        GShareBaseUtility.doLogger("current channel is not exist in the share cloud config file. set platform app ID With package name");
                    } else {
                        // With no match at all, curChannelShareInfos stays null and is still
                        // written to m_curChannelShareInfos below, clearing any earlier channel
                        // and turning off the signature check.
                        GShareBaseUtility.doLogger("current channel is not exist in the share cloud config file.");
                    }
                } else {
                    //the current channel is exist in the share cloud config file.
                    //if current channel is not authorize for some platforms, we will use default channel share config to complete.
                    GShareChannelInfos channelShareInfosExistForCurChannelID = mapShareChannelInfos
                            .get(strCurChannelID);
                    curChannelShareInfos = channelShareInfosExistForCurChannelID;
                    //set the channel share info with default channel info configure
                    setPlatformAppID(curChannelShareInfos);
                }

                //set channel share info for static share information
                m_curChannelShareInfos = curChannelShareInfos;
            }

            // Completes a channel's platform list from the defaults, then applies every entry.
            // Defaults are appended only for IDs the channel lacks: channel [0:A] with defaults
            // [0:D0, 1:D1] becomes [0:A, 1:D1], so WeChat uses A and QQ uses D1. The list is
            // changed in place, so the same object in the package map also gains the defaults.
            private void setPlatformAppID(GShareChannelInfos channelInfo) {
                if (m_defaultChannelInfos != null) {
                    Iterator<GShareChannelSharePlatformInfo> defaultIteratorSharePlatform =
                            m_defaultChannelInfos.m_lstSharePlatformsInfos.iterator();
                    while (defaultIteratorSharePlatform.hasNext()) {
                        GShareChannelSharePlatformInfo _shareDefaultPlatformInfo = defaultIteratorSharePlatform.next();

                        boolean bIsPlatformIDExist = false;
                        Iterator<GShareChannelSharePlatformInfo> curIteratorSharePlatform =
                                channelInfo.m_lstSharePlatformsInfos.iterator();
                        while (curIteratorSharePlatform.hasNext()) {
                            GShareChannelSharePlatformInfo _shareCurPlatformInfo = curIteratorSharePlatform.next();
                            // The inner loop keeps scanning after a match; all it needs to know is
                            // whether the ID appears at least once.
                            if (_shareDefaultPlatformInfo.m_nPlatformID == _shareCurPlatformInfo.m_nPlatformID) {
                                bIsPlatformIDExist = true;
                            }
                        }

                        if (!bIsPlatformIDExist) {
                            //add default platform information to current channel platform share information.
                            channelInfo.m_lstSharePlatformsInfos.add(_shareDefaultPlatformInfo);
                        }
                    }
                }

                //set the channel share env initialize status
                m_bIsChannelShareEnvInitSucceed = true;

                // The success flag is already set at this point, so once any match has been
                // applied, later initChannelShareEnv calls return early.
                Iterator<GShareChannelSharePlatformInfo> iteratorSharePlatform =
                        channelInfo.m_lstSharePlatformsInfos.iterator();
                while (iteratorSharePlatform.hasNext()) {
                    GShareChannelSharePlatformInfo shareSinglePlatformInfo = iteratorSharePlatform.next();
                    // Each ID maps to one setter. IDs other than 0, 1 and 2 are ignored, and an ID
                    // listed twice has its setter run once per entry, in list order.
                    switch (shareSinglePlatformInfo.m_nPlatformID) {
                        case WEIXIN_PLATFORM_LARGE_ASSORTMENT_TYPE: {
                            GShareBaseUtility.doLogger("current channel wechat app id is:" + shareSinglePlatformInfo.m_strAppID);

                            //set wechat app id
                            GShareInterface.setWXAppID(context, shareSinglePlatformInfo.m_strAppID);
                        }
                        break;
                        case QQ_PLATFORM_LARGE_ASSORTMENT_TYPE: {
                            GShareBaseUtility.doLogger("current channel qq app id is:" + shareSinglePlatformInfo.m_strAppID);

                            //set qq app id
                            GShareInterface.setQQAppID(context, shareSinglePlatformInfo.m_strAppID);
                        }
                        break;
                        case SINA_WB_PLATFORM_LARGE_ASSORTMENT_TYPE: {
                            GShareBaseUtility.doLogger("current channel sina weibo app id is:" + shareSinglePlatformInfo.m_strAppID);

                            //set sina weibo app key
                            GShareInterface.setSinaWBAppKey(context, shareSinglePlatformInfo.m_strAppID);
                        }
                        break;
                    }
                }
            }
        });
        shareInitThread.start();
    }

    /**
     * Platform codes used in the config's platform_id field; they are separate from the
     * *_SUPPORT_OPTION bit values used for the dialog.
     */
    private static final int WEIXIN_PLATFORM_LARGE_ASSORTMENT_TYPE = 0;
    private static final int QQ_PLATFORM_LARGE_ASSORTMENT_TYPE = 1;
    private static final int SINA_WB_PLATFORM_LARGE_ASSORTMENT_TYPE = 2;

    /**
     * Reads two optional arrays from the config JSON. default_gshare_infos is appended to the
     * static m_defaultChannelInfos; channels_gshare_infos holds one object per channel with
     * channel_id, package_name, signature and a gshare_infos list of platform_id and app_id pairs.
     * Fields that are missing or JSON null keep their defaults. A JSONException stops parsing, and
     * the partly filled map is still returned.
     */
    private static Map<String, GShareChannelInfos> parseChannelsCloudConfig(String strCloudConfig) {
        Map<String, GShareChannelInfos> mapSharePlatformInfos = new HashMap<String, GShareChannelInfos>();

        try {
            JSONObject cloudConfigJSONObject = new JSONObject(strCloudConfig);

            //parse default gshare share infos set in the share cloud config file.
            if (!cloudConfigJSONObject.isNull("default_gshare_infos")) {
                Object defaultGShareObject = cloudConfigJSONObject.get("default_gshare_infos");
                if (defaultGShareObject instanceof JSONArray) {

                    JSONArray lstDefaultGShareSharePlatformInfos = (JSONArray) defaultGShareObject;
                    for (int defaultShareIndex = 0; defaultShareIndex < lstDefaultGShareSharePlatformInfos.length(); ++defaultShareIndex) {
                        JSONObject shareSinglePlatformInfo = lstDefaultGShareSharePlatformInfos.getJSONObject(defaultShareIndex);

                        GShareChannelSharePlatformInfo singleShareDefaultSharePlatformInfo = new GShareChannelSharePlatformInfo();
                        if (!shareSinglePlatformInfo.isNull("platform_id")) {
                            singleShareDefaultSharePlatformInfo.m_nPlatformID = shareSinglePlatformInfo.getInt("platform_id");
                        }

                        if (!shareSinglePlatformInfo.isNull("app_id")) {
                            singleShareDefaultSharePlatformInfo.m_strAppID = shareSinglePlatformInfo.getString("app_id");
                        }

                        // The default list is static and is appended to on every parse, never
                        // cleared.
                        if (m_defaultChannelInfos == null)
                            m_defaultChannelInfos = new GShareChannelInfos();
                        m_defaultChannelInfos.m_lstSharePlatformsInfos.add(singleShareDefaultSharePlatformInfo);
                    }
                }

            }

            //parse all channels share infos set in the share cloud config file.
            if (!cloudConfigJSONObject.isNull("channels_gshare_infos")) {
                Object channelsGShareObject = cloudConfigJSONObject.get("channels_gshare_infos");

                if (channelsGShareObject instanceof JSONArray) {
                    JSONArray lstChannelGShareInfo = (JSONArray) channelsGShareObject;
                    for (int i = 0; i < lstChannelGShareInfo.length(); ++i) {

                        GShareChannelInfos singleChannelShareInfo = new GShareChannelInfos();

                        JSONObject singleChannelJSONObject = lstChannelGShareInfo.getJSONObject(i);
                        if (!singleChannelJSONObject.isNull("channel_id")) {
                            singleChannelShareInfo.m_strChannelID = singleChannelJSONObject.getString("channel_id");
                        }

                        if (!singleChannelJSONObject.isNull("package_name")) {
                            singleChannelShareInfo.m_strPackageName = singleChannelJSONObject.getString("package_name");
                        }

                        if (!singleChannelJSONObject.isNull("signature")) {
                            singleChannelShareInfo.m_strSignature = singleChannelJSONObject.getString("signature");
                        }

                        if (!singleChannelJSONObject.isNull("gshare_infos")) {
                            Object shareInfosJSONObject = singleChannelJSONObject.get("gshare_infos");
                            if (shareInfosJSONObject instanceof JSONArray) {

                                JSONArray lstGShareSharePlatformInfos = (JSONArray) shareInfosJSONObject;
                                for (int shareIndex = 0; shareIndex < lstGShareSharePlatformInfos.length(); ++shareIndex) {

                                    JSONObject shareSinglePlatformInfo = lstGShareSharePlatformInfos.getJSONObject(shareIndex);

                                    GShareChannelSharePlatformInfo singleShareSharePlatformInfo = new GShareChannelSharePlatformInfo();
                                    if (!shareSinglePlatformInfo.isNull("platform_id")) {
                                        singleShareSharePlatformInfo.m_nPlatformID = shareSinglePlatformInfo.getInt("platform_id");
                                    }

                                    if (!shareSinglePlatformInfo.isNull("app_id")) {
                                        singleShareSharePlatformInfo.m_strAppID = shareSinglePlatformInfo.getString("app_id");
                                    }

                                    singleChannelShareInfo.m_lstSharePlatformsInfos.add(singleShareSharePlatformInfo);
                                }
                            }
                        }

                        // Channels are keyed by channel_id, so a later entry with the same ID
                        // replaces an earlier one, and an entry without channel_id is stored under
                        // the null key.
                        mapSharePlatformInfos.put(singleChannelShareInfo.m_strChannelID, singleChannelShareInfo);
                        // The package-name map keeps the first channel seen for each package and
                        // is never cleared, so among channels that share a package the earliest
                        // one is the fallback used by initChannelShareEnv.
                        if (!m_mapPackageNameShareInfos.containsKey(singleChannelShareInfo.m_strPackageName)) {
                            m_mapPackageNameShareInfos.put(singleChannelShareInfo.m_strPackageName, singleChannelShareInfo);
                        }
                    }
                }

            }
        }
        catch (JSONException JSONException) {
            JSONException.printStackTrace();
        }

        return mapSharePlatformInfos;
    }

    /**
     * Logs the package name and APK signature when a Context is given, then registers the app ID
     * only if it is non-empty. A null or empty ID makes no call to GSharePlatformConfig.
     */
    public static void setWXAppID(Context context, String appID) {
        if (context != null) {
            String strCurContextPackageName = context.getPackageName();
            String strSignatureMD5 = SignatureUtil.getApkSignMd5(context);
            GShareBaseUtility.doLogger("into setWXAppID API, current package name is:" + strCurContextPackageName + ", app signature is: " + strSignatureMD5 + ", WX app id is:" + appID);
        }
        if (appID != null && !TextUtils.isEmpty(appID)) {
            GSharePlatformConfig.setWeixin(appID);
        }
    }

    /**
     * Same steps as setWXAppID, for QQ: the ID reaches GSharePlatformConfig.setQQ only when
     * non-empty, and the Context serves only the log line.
     */
    public static void setQQAppID(Context context, String qqAppID) {
        if (context != null) {
            String strCurContextPackageName = context.getPackageName();
            String strSignatureMD5 = SignatureUtil.getApkSignMd5(context);
            GShareBaseUtility.doLogger("into setQQAppID API, current package name is:" + strCurContextPackageName + ", app signature is: " + strSignatureMD5 + ", Tencent QQ app id is:" + qqAppID);
        }
        if (qqAppID != null && !TextUtils.isEmpty(qqAppID)) {
            GSharePlatformConfig.setQQ(qqAppID);
        }
    }

    /**
     * Same steps for Weibo: the key reaches GSharePlatformConfig.setSinaWB only when non-empty.
     */
    public static void setSinaWBAppKey(Context context, String sinaWBAppKey) {
        if (context != null) {
            String strCurContextPackageName = context.getPackageName();
            String strSignatureMD5 = SignatureUtil.getApkSignMd5(context);
            GShareBaseUtility.doLogger("into setSinaWBAppKey API, current package name is:" + strCurContextPackageName + ", app signature is: " + strSignatureMD5 + ", Sina weibo app key is:" + sinaWBAppKey);
        }
        if (sinaWBAppKey != null && !TextUtils.isEmpty(sinaWBAppKey)) {
            GSharePlatformConfig.setSinaWB(sinaWBAppKey);
        }
    }

    /*
    Set the dialog showed platform by user option.
    platformOption: and /or WEIXIN_PLATFORM_SUPPORT_OPTION | WEIXIN_CIRCLE_PLATFORM_SUPPORT_OPTION | QQ_PLATFORM_SUPPORT_OPTION | QZONE_PLATFORM_SUPPORT_OPTION | SINA_WB_PLATFORM_SUPPORT_OPTION
    return void.
    */
    public static void setPlatformSupportOptions(Context context, int platformOption) {
        // A null Context returns before clearing, leaving the previous entries. Otherwise the
        // lists are rebuilt in the fixed order WeChat, Moments, QQ, QZone, Weibo, whatever order
        // the bits were combined in. Example: QQ_PLATFORM_SUPPORT_OPTION |
        // WEIXIN_PLATFORM_SUPPORT_OPTION is 0x0005 and yields WeChat friends, then QQ friends. A
        // value of 0 leaves all three lists empty, so the dialog has no entries.
        if (null == context) return;

        m_GShareDialog_Texts.clear();
        m_GShareDialog_Imgs.clear();
        m_GShareDialog_platformTypes.clear();

        if ((WEIXIN_PLATFORM_SUPPORT_OPTION & platformOption) != 0) {
            String str1 = "微信好友";
            m_GShareDialog_Texts.add(str1);
            m_GShareDialog_Imgs.add(ResourceFinder.getDrawableId(context, "ic_share_wx"));
            m_GShareDialog_platformTypes.add(GSharePlatformType.WEIXIN_PLATFORM);
        }
        if ((WEIXIN_CIRCLE_PLATFORM_SUPPORT_OPTION & platformOption) != 0) {
            String str1 = "微信朋友圈";
            m_GShareDialog_Texts.add(str1);
            m_GShareDialog_Imgs.add(ResourceFinder.getDrawableId(context, "ic_share_wx_friends"));
            m_GShareDialog_platformTypes.add(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM);
        }
        if ((QQ_PLATFORM_SUPPORT_OPTION & platformOption) != 0) {
            String str1 = "QQ好友";
            m_GShareDialog_Texts.add(str1);
            m_GShareDialog_Imgs.add(ResourceFinder.getDrawableId(context, "ic_share_qq"));
            m_GShareDialog_platformTypes.add(GSharePlatformType.QQ_PLATFORM);
        }
        if ((QZONE_PLATFORM_SUPPORT_OPTION & platformOption) != 0) {
            String str1 = "QQ空间";
            m_GShareDialog_Texts.add(str1);
            m_GShareDialog_Imgs.add(ResourceFinder.getDrawableId(context, "ic_share_qq_space"));
            m_GShareDialog_platformTypes.add(GSharePlatformType.QZONE_PLATFORM);
        }
        if ((SINA_WB_PLATFORM_SUPPORT_OPTION & platformOption) != 0) {
            String str1 = "新浪微博";
            m_GShareDialog_Texts.add(str1);
            m_GShareDialog_Imgs.add(ResourceFinder.getDrawableId(context, "ic_share_xl"));
            m_GShareDialog_platformTypes.add(GSharePlatformType.SINA_WB_PLATFORM);
        }
    }

    /**
     * finish weixin engine to unregister receiver
     */
    public static void free() {
        // Stops the record service, then unregisters the receivers of both cached WeChat engines
        // using the weakly held Context from the constructor. If that Context has been collected,
        // get() passes null to unregisterReceiver. Engines stay in the map afterwards, so a later
        // share reuses them.
        GRecordEngine.destroyRecordService();
        if (null != m_mapShareEngine
                && m_mapShareEngine.get(GSharePlatformType.WEIXIN_PLATFORM) != null) {
            GShareWXEngine wxEngine = (GShareWXEngine) m_mapShareEngine
                    .get(GSharePlatformType.WEIXIN_PLATFORM);
            if (null != wxEngine && null != GShareInterface.m_context) {
                wxEngine.unregisterReceiver(GShareInterface.m_context.get());
            }
        }

        if (null != m_mapShareEngine
                && m_mapShareEngine.get(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM) != null) {
            GShareWXEngine wxCircleEngine = (GShareWXEngine) m_mapShareEngine
                    .get(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM);
            if (null != wxCircleEngine && null != GShareInterface.m_context) {
                wxCircleEngine.unregisterReceiver(GShareInterface.m_context.get());
            }
        }
    }

    public static void free(Context context) {
        // Same cleanup as free(), but with the caller's Context instead of the weak reference. A
        // null Context skips the unregister calls but recording is still stopped.
        GRecordEngine.destroyRecordService();
        if (null != m_mapShareEngine
                && m_mapShareEngine.get(GSharePlatformType.WEIXIN_PLATFORM) != null) {
            GShareWXEngine wxEngine = (GShareWXEngine) m_mapShareEngine
                    .get(GSharePlatformType.WEIXIN_PLATFORM);
            if (null != wxEngine && null != context) {
                wxEngine.unregisterReceiver(context);
            }
        }

        if (null != m_mapShareEngine
                && m_mapShareEngine.get(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM) != null) {
            GShareWXEngine wxCircleEngine = (GShareWXEngine) m_mapShareEngine
                    .get(GSharePlatformType.WEIXIN_CIRCLE_PLATFORM);
            if (null != wxCircleEngine && null != context) {
                wxCircleEngine.unregisterReceiver(context);
            }
        }
    }

    // 录屏代码
    /**
     * Init the record service
     */
    public static void initRecordService(final Activity activity) {
        // Recording is handled by GRecordEngine; its permission and activity results reach it
        // through onRequestPermissionsResult and onActivityResult of this class.
        GRecordEngine.initRecordService(activity);
    }

    /**
     * Start record service to record the windows shot
     */
    public static void startRecord(final GShareRecordListener listener) {
        GRecordEngine.startRecord(listener);
    }

    /**
     * Stop record service
     */
    public static void stopRecord() {
        GRecordEngine.stopRecord();
    }

    /**
     * 停止录屏并分享
     */
    public static void stopRecordAndShare(final Activity activity, final GShareListener shareListener) {
        // 停止录屏
        boolean bstop = GRecordEngine.stopRecord();
        // The recording is shared only when stopRecord reports success; otherwise the listener
        // gets no callback at all.
        GShareBaseUtility.doLogger("stopRecordAndShare : GRecordEngine.stopRecord() = " + bstop);
        if (bstop) {
            // 如果停止成功则分享自录屏视频
            String strRecordSavePath = getRecordFilePath();
            GShareBaseUtility.doLogger("doShare  = strRecordSavePath = " + strRecordSavePath);
            doRecordShare(activity, shareListener, strRecordSavePath);
        }
    }

    /**
     * 获取录屏状态
     */
    public static int getRecordStatus() {
        return GRecordEngine.getRecordStatus();
    }

    /**
     * 获取录屏文件路径
     */
    public static String getRecordFilePath() {
        return GRecordEngine.getRecordFilePath();
    }

    /**
     * Wraps the recording as system video media and opens the platform dialog through the system
     * path. With the default lists, video filtering leaves WeChat friends and QQ friends.
     * getInstance also builds the singleton with this activity if that has not happened yet.
     */
    private static void doRecordShare(Activity activity,
                                      GShareListener shareListener, String strRecordSavePath) {

        GShareSystemPrimalMedia media = new GShareSystemPrimalVideoMedia();
        media.setDescription("视频分享");
        media.addMediaPath(strRecordSavePath);
        // 利用系统分享的分享接口
        GShareInterface.getInstance(activity).doShareWithSystemPrimal(
                activity, GSharePlatformType.SDK_CHOOSE_PLATFORM, media,
                shareListener);

    }

    // 重置VmPolicy, 允许分享file://形式的Uri
    public static void initPhotoError() {
        // setVmPolicy replaces the process-wide VM policy with one built from a fresh builder that
        // has no detections enabled. Any policy the host app installed earlier is discarded along
        // with StrictMode's file URI exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();

        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();
    }

    public static void intentToShare(Context context, String sceneName) {
        // The scene name is stored with GLogUtils before the intent-to-share event is passed on.
        setSceneName(sceneName);
        GLogUtils.intentToShare(context);
    }

    public static void setSceneName(String sceneName) {
        GLogUtils.setSceneName(sceneName);
    }

    /**
     * 设置自定义分析字段
     *
     * @param key
     * @param value
     */
    public static void setCustomDataValue(String key, String value) {
        GLogUtils.setCustomDataValue(key, value);
    }

    public static void clearCustomData() {
        GLogUtils.clearCustomData();
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限组
     * @param grantResults 请求结果
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults) {
        // Only the record engine receives permission results; the share engines are not notified.
        GRecordEngine.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }
}
