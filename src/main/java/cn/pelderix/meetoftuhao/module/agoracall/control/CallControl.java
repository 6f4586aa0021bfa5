/*
 * Static checks and entry points for voice calling. Readiness combines the plugin install state
 * with the signaling client's online flag. The start methods send an Intent to SignalingService
 * carrying an account and an action code: 1000 to start, 1001 to log in again.
 */
package cn.pelderix.meetoftuhao.module.agoracall.control;

import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.agoracall.download.PluginInstaller;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 语音通话的开关和信令服务的启动
 */
public class CallControl {

    /** 通话插件已安装 */
    public static boolean isPluginReady() {
        // 2 is the installed value of PluginInstaller.loadState, so downloading (1) and not
        // installed (0) both give false.
        return PluginInstaller.getInstance().loadState == 2;
    }

    /** 通话功能可用: 开关打开且有单价 */
    public static boolean isCallEnabled() {
        // A zero or negative unit price disables calling even when the switch is on.
        return MyApplication.isCallEnabled() && MyApplication.userDataConfig.getUnitPrice() > 0;
    }

    /** 信令已登录 */
    public static boolean isConnected() {
        // False while the client has not been created; otherwise only an isOnline value of 1
        // counts as online.
        return SignalingService.signalingClient != null && SignalingService.signalingClient.isOnline() == 1;
    }

    /** 可以接听: 插件已安装且信令在线 */
    public static boolean isServiceAvailable() {
        return isPluginReady() && isConnected();
    }

    /** 初始化信令并登录 */
    public static void startSignaling(Context context, String account) {
        context.startService(new Intent(context, SignalingService.class)
                .putExtra(StringCrypt.decrypt(""), account)
                .putExtra(SignalingService.EXTRA_ACTION, 1000));
    }

    /** 信令重新登录 */
    public static void joinSignaling(Context context, String appId) {
        // The account extra here is the current user id from the config, not a value supplied by
        // the caller.
        context.startService(new Intent(context, SignalingService.class)
                .putExtra(StringCrypt.decrypt(""), MyApplication.userDataConfig.getUserId())
                .putExtra(SignalingService.EXTRA_ACTION, 1001));
    }
}
