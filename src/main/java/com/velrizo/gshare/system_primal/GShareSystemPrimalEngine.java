/*
 * Shares text or local media files by building an ACTION_SEND or ACTION_SEND_MULTIPLE intent aimed
 * at a preset activity of the chosen platform's app, then launching it through a chooser. share()
 * is the only public entry point. It checks its inputs, resolves the platform config and a cached
 * ComponentName, confirms the app is installed and accepts the media kind, then fills the intent
 * with text or file URIs. Every failure is logged, reported through listener.onError on the UI
 * thread, and ends the call before anything is launched. The engine is a lazily created singleton,
 * so its component cache persists across calls.
 */
package com.velrizo.gshare.system_primal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.velrizo.gshare.GSharePlatformConfig;
import com.velrizo.gshare.GSharePlatformType;
import com.velrizo.gshare.listener.GShareListener;
import com.velrizo.gshare.share_media.GShareBaseMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalImageMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalMusicMedia;
import com.velrizo.gshare.share_media.GShareSystemPrimalVideoMedia;
import com.velrizo.gshare.share_media.GShareTextMedia;
import com.velrizo.gshare.util.GShareBaseUtility;
import com.velrizo.gshare.util.GShareLogUtils;
import com.velrizo.gshare.util.GShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 系统提供的分享接口的分享引擎类
 */
public class GShareSystemPrimalEngine {

    /**
     * The shared instance, created on the first getInstance call and reused by every later caller.
     */
    private static GShareSystemPrimalEngine sm_systemPrimalEngine;

    /**
     * Cache from platform to target component, filled lazily by getPlatformComponentName. Entries
     * are only ever added, and platforms outside the five preset cases never get an entry.
     */
    private final Map<GSharePlatformType, ComponentName> m_mapComponentName;

    private GShareSystemPrimalEngine() {
        m_mapComponentName = new HashMap<>();
    }

    /**
     * Creates the instance on the first call, so all callers share one component cache.
     */
    public static GShareSystemPrimalEngine getInstance() {
        if (null == sm_systemPrimalEngine) {
            sm_systemPrimalEngine = new GShareSystemPrimalEngine();
        }
        return sm_systemPrimalEngine;
    }

    /**
     * 获取各个APP所预设的组件名
     * @param platformType 分享平台类型
     * @return 对应的组件名
     */
    private ComponentName getPlatformComponentName(GSharePlatformType platformType) {
        // A cache hit returns directly. On a miss, the switch builds the component and stores it,
        // so each supported platform is built at most once per cache.
        ComponentName componentName = m_mapComponentName.get(platformType);
        if (null == componentName) {
            switch (platformType) {
                case WEIXIN_PLATFORM:    //分享到微信好友
                    componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
                    break;
                case WEIXIN_CIRCLE_PLATFORM:  //分享到微信朋友圈
                    componentName = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");
                    break;
                case QQ_PLATFORM:        //分享到QQ
                    componentName = new ComponentName("com.tencent.mobileqq","com.tencent.mobileqq.activity.JumpActivity");
                    break;
                case SINA_WB_PLATFORM:     //分享到新浪微博
                    componentName = new ComponentName("com.sina.weibo","com.sina.weibo.composerinde.ComposerDispatchActivity");
                    break;
                case QZONE_PLATFORM:     //分享到QQ空间
                    componentName = new ComponentName("com.qzone","com.qzonex.module.operation.ui.QZonePublishMoodActivity");
                    break;
                // An unhandled platform returns null without caching, so the switch runs again on
                // every call for it. share() treats the null as an unsupported platform.
                default:
                    return componentName;
            }
            m_mapComponentName.put(platformType,componentName);
        }
        return componentName;
    }

    /**
     * 赋予第三方应用对该URI的读取权限
     * @param activity Activity
     * @param uri 单个文件的URI地址
     */
    private void grantApps(Activity activity,Uri uri) {
        // Grants read access on the content URI to all four preset packages, whatever the target
        // platform. This lets whichever of them receives the intent open the file.
        activity.grantUriPermission("com.tencent.mm",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);      //赋予微信的读取权限
        activity.grantUriPermission("com.tencent.mobileqq",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION); //赋予QQ的读取权限
        activity.grantUriPermission("com.sina.weibo",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);      //赋予新浪微博的读取权限
        activity.grantUriPermission("com.qzone",uri,Intent.FLAG_GRANT_READ_URI_PERMISSION);      //赋予QQ空间的读取权限
    }

    /**
     * 判断是否支持当前分享媒体
     * @param platformType 分享平台类型
     * @param media 分享的媒体
     * @return 是否支持
     */
    private boolean isPlatformSupportTheMedia(GSharePlatformType platformType,GShareBaseMedia media) {
        // Support matrix. The WEIXIN_PLATFORM case accepts text, image and video. The
        // WEIXIN_CIRCLE_PLATFORM case accepts image only. QQ_PLATFORM also accepts music. SINA_WB
        // and QZONE accept text and image. Any other pairing returns false. For example, music
        // media sent to QZONE_PLATFORM returns false, and share() reports the "不支持分享" error.
        boolean flag = false;
        switch (platformType) {
            case WEIXIN_PLATFORM:
                if (media instanceof GShareTextMedia || media instanceof GShareSystemPrimalImageMedia ||
                        media instanceof GShareSystemPrimalVideoMedia) {
                    flag = true;
                }
                break;
            case WEIXIN_CIRCLE_PLATFORM:
                if (media instanceof GShareSystemPrimalImageMedia) {
                    flag = true;
                }
                break;
            case QQ_PLATFORM:
                if (media instanceof GShareTextMedia || media instanceof GShareSystemPrimalVideoMedia ||
                        media instanceof GShareSystemPrimalImageMedia || media instanceof GShareSystemPrimalMusicMedia) {
                    flag = true;
                }
                break;
            case SINA_WB_PLATFORM:
            case QZONE_PLATFORM:
                if (media instanceof GShareTextMedia || media instanceof GShareSystemPrimalImageMedia) {
                    flag = true;
                }
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 分享接口
     * @param activity Android的一个Activity
     * @param platformType 目标分享平台的类型
     * @param media 需要进行分享的媒体
     * @param listener {@link GShareListener}的实例对象
     */
    public void share(Activity activity, GSharePlatformType platformType, GShareBaseMedia media,
                      GShareListener listener) {
        // A null activity or media returns silently, without calling the listener, since there is
        // no activity to post the callback on.
        if (null == activity || null == media) {     //必须保证入参不为null
            return;
        }

        // Both a config entry and a preset component are needed. A platform missing from either is
        // rejected here with the same error.
        GSharePlatformConfig.GSharePlatform platform = GSharePlatformConfig.getPlatform(platformType);
        ComponentName componentName = getPlatformComponentName(platformType);
        if (null == platform || null == componentName) {    //必须保证当前选择的分享平台是支持的分享平台
            String errorStr = "暂不支持当前选择的分享平台，平台类型：" + platformType + "。";
            GShareLogUtils.e(errorStr);
            if (null != listener) {
                // Callbacks are posted with runOnUiThread, so they run on the activity's main
                // thread even when share is called from another thread.
                activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
            }
            GShareBaseUtility.doLogger(errorStr);
            return;
        }
        // The install check uses the component's package name, so the app must be present before
        // any intent is built.
        if (!GShareUtils.isAvailable(activity,componentName.getPackageName())) {  //必须保证对应的APP已安装，否则分享无意义
            String errorStr = platform.getRelatedAppName() + "未安装。";
            GShareLogUtils.e(errorStr);
            if (null != listener) {
                activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
            }
            GShareBaseUtility.doLogger(errorStr);
            return;
        }
        if (!isPlatformSupportTheMedia(platformType,media)) {   //目标分享平台不支持当前分享的媒体能力
            String errorStr = platform.getPlatformName() + "不支持分享" + media.getMediaName() + "。";
            GShareLogUtils.e(errorStr);
            if (null != listener) {
                activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
            }
            GShareBaseUtility.doLogger(errorStr);
            return;
        }

        // The intent starts as ACTION_SEND. The text branch only sets the plain-text type and
        // EXTRA_TEXT, then skips straight to the component setup below.
        Intent intent = new Intent(Intent.ACTION_SEND);
        String mediaType;
        if (media instanceof GShareTextMedia) { //分享类型为：分享文本
            mediaType = "text/plain";
            intent.setType(mediaType);
            intent.putExtra(Intent.EXTRA_TEXT,((GShareTextMedia) media).getText());
        } else {
            // Non-text media is cast to GShareSystemPrimalMedia to read its paths, MIME type and
            // description.
            GShareSystemPrimalMedia systemPrimalMedia = (GShareSystemPrimalMedia) media;
            List<String> pathList = systemPrimalMedia.getMediaPaths();
            // An empty path list is reported through the listener and stops the share before any
            // URI work.
            if (pathList.isEmpty()) {
                String errorStr = "未传入媒体资源。";
                if (null != listener) {
                    activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
                }
                GShareBaseUtility.doLogger("通过系统分享失败，未传入所需分享媒体的路径。");
                return;
            }

            Uri uri;
            // Exactly one path takes this branch with EXTRA_STREAM as a single Uri. Two or more
            // paths go to the ACTION_SEND_MULTIPLE branch with a Uri list.
            if (1 == pathList.size()) {    //分享类型为：分享单个多媒体文件，可以是：单张图片、单段视频、单段音频
                intent.setAction(Intent.ACTION_SEND);
                File newFile = new File(pathList.get(0));
                // From Android R on, files go through FileProvider. The authority
                // "<package>.gshare.fileprovider" must match a provider declared in the manifest.
                // Existence is not checked here. A path that is not under a configured root is
                // reported through the listener and stops before any intent is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        uri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".gshare.fileprovider",newFile);
                    } catch (IllegalArgumentException e) {
                        String errorStr = "通过系统分享失败，无法获取媒体文件的URI，错误信息为：" + e.getMessage() + "。";
                        if (null != listener) {
                            activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
                        }
                        GShareBaseUtility.doLogger(errorStr);
                        return;
                    }
                    // The grant happens only after a content URI has been obtained, so a failed
                    // lookup grants nothing.
                    grantApps(activity,uri);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                } else if(newFile.exists() && newFile.isFile()){
                    if (media instanceof GShareSystemPrimalVideoMedia || media instanceof GShareSystemPrimalMusicMedia) {
                        uri = Uri.fromFile(newFile);
                        intent.putExtra(Intent.EXTRA_STREAM,uri);
                    } else {
                        try {
                            uri = Uri.fromFile(new File(pathList.get(0)));
                            intent.putExtra(Intent.EXTRA_STREAM,uri);
                            mediaType = "image/*";
                            intent.setType(mediaType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // On pre-R devices, a missing file or a directory ends the share here.
                    String errorStr = "通过系统分享失败，媒体文件不存在。";
                    if (null != listener) {
                        activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
                    }
                    GShareBaseUtility.doLogger(errorStr);
                    return;
                }
            } else {    //分享类型为：分享多个多媒体文件
                // Each path is converted on its own. Paths that FileProvider rejects, or that are
                // missing on pre-R devices, are skipped silently. For example, three paths with
                // one missing on a pre-R device send two URIs, and if every path is skipped, the
                // list sent is empty.
                ArrayList<Uri> uriList = new ArrayList<>();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                boolean isContainImage = false;
                File newFile;
                for (String path : pathList) {
                    // The flag depends on the media class, not on each file. It turns true on the
                    // first iteration for any media that is neither video nor music.
                    if (!(media instanceof GShareSystemPrimalVideoMedia || media instanceof GShareSystemPrimalMusicMedia)) {
                        isContainImage = true;
                    }
                    newFile = new File(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            uri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".gshare.fileprovider",newFile);
                        } catch (IllegalArgumentException e) {
                            continue;
                        }
                        grantApps(activity,uri);
                    } else if (newFile.exists() && newFile.isFile()) {
                        if (media instanceof GShareSystemPrimalVideoMedia || media instanceof GShareSystemPrimalMusicMedia) {
                            uri = Uri.fromFile(newFile);
                        } else {
                            try {
                                uri = Uri.fromFile(new File(path));
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    } else {
                        continue;
                    }
                    uriList.add(uri);
                }
                if (isContainImage) {
                    mediaType = "image/*";
                    intent.setType(mediaType);
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,uriList);
            }

            // The final MIME type always comes from the media object, overriding any type set in
            // the single- or multi-file branches.
            mediaType = systemPrimalMedia.getMediaType();
            intent.setType(mediaType);
            // The description is attached per platform. WEIXIN_CIRCLE_PLATFORM puts it under the
            // "Kdescription" key instead of EXTRA_TEXT. Only the two WEIXIN cases add the
            // read/write URI grant flags.
            switch (platformType) {
                case WEIXIN_PLATFORM:
                    intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_TEXT,systemPrimalMedia.getDescription());
                    break;
                case WEIXIN_CIRCLE_PLATFORM:
                    intent.putExtra("Kdescription",systemPrimalMedia.getDescription());
                    intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    break;
                case QQ_PLATFORM:
                case SINA_WB_PLATFORM:
                case QZONE_PLATFORM:
                    intent.putExtra(Intent.EXTRA_TEXT,systemPrimalMedia.getDescription());
                    break;
                default:
                    break;
            }
        }

        //重置VM策略，使file://形式的URI可以传给第三方APP
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // For the SINA_WB_PLATFORM preset package, the intent is also pinned with setPackage in
        // addition to the explicit component. Other platforms set only the component.
        if (componentName.getPackageName().equals("com.sina.weibo")) {
            intent.setPackage(componentName.getPackageName()).setComponent(componentName);
        } else {
            intent.setComponent(componentName);
        }
        try {
            // The explicit-component intent is wrapped in a chooser. onComplete fires as soon as
            // startActivity returns, which means the launch was requested, not that the user
            // finished sharing in the other app.
            Intent chooser = Intent.createChooser(intent,"Share");
            activity.startActivity(chooser);
            if (null != listener) {
                activity.runOnUiThread(() -> listener.onComplete(platformType));
            }
            GShareBaseUtility.doLogger("通过系统分享成功。");
        } catch (Exception e) {
            String errorStr = "通过系统分享失败，启动对应的APP失败，平台类型：" + platformType + "，错误信息为：" + e.getMessage() + "。";
            Log.e("systemshare", errorStr);
            GShareBaseUtility.doLogger(errorStr);
            if (null != listener) {
                activity.runOnUiThread(() -> listener.onError(platformType,errorStr));
            }
        }
    }

}
