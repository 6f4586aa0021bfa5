/*
 * Static helpers holding home-screen state: a stored application context marks the home page as
 * open, and a saved preference flag asks it to refresh after profile changes. Other helpers pick
 * the alternate home fragment, decide on the pay prompt for users without a VIP level, and request
 * stats data again for a home view.
 */
package cn.pelderix.meetoftuhao.module.base.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.helper.HomeView;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.net.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefsHelper;

/**
 * 首页的全局状态：首页是否已打开、显示哪种首页、资料变更后的刷新、广告的付费提示
 */
public class HomeFragmentManager {

    private static Context appContext;

    /** 首页打开时调用 */
    public static void prepare(Context context) {
        // Stores the application context rather than the passed screen, so the static field does
        // not keep an activity alive.
        appContext = context.getApplicationContext();
    }

    /** 首页已打开且有登录用户 */
    public static boolean isShowing() {
        // Needs both a prior prepare and a logged-in user; after reset this stays false until
        // prepare runs again.
        return appContext != null && MyApplication.currentUser != null;
    }

    /** 重新登录时清除首页状态 */
    public static void reset() {
        appContext = null;
    }

    /** 精简模式下首页不显示顶栏，列表占满 */
    public static boolean useAlternateFragment() {
        // A missing config counts as normal mode.
        return MyApplication.userDataConfig != null && MyApplication.userDataConfig.isSecondaryMode();
    }

    public static void showAlternateFragment(FragmentTransaction transaction) {
        // Replaces whatever is in the home container and commits at once.
        transaction.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(1)).commit();
    }

    /** 资料修改后：首页回到前台时刷新（HomeFragment.onResume读取这个标记） */
    public static void notifyUserInfoChanged() {
        PrefsHelper.putBoolean(StringCrypt.decrypt(""), true);
    }

    /** 首页刷新前更新主界面里依赖用户资料的部分 */
    public static void handlePending(Activity activity) {
        if (activity instanceof BaseWithRedActivity) {
            ((BaseWithRedActivity) activity).onUserUpdated();
        }
    }

    /** 广告需要付费（非会员）时先弹提示 */
    public static boolean needsPayPrompt(int status) {
        // For example, status 1 for a user with no VIP level gives true; any other status, or a
        // VIP user, gives false.
        return status == 1 && !MyApplication.hasVipLevel();
    }

    /** 付费提示框的说明文字，会员没有 */
    public static String getTips(Context context) {
        return MyApplication.hasVipLevel() ? null : context.getString(R.string.home_pay_prompt_tips);
    }

    /** 付费提示后留在首页：为这个首页重新请求数据 */
    public static void bind(Context context, HomeView view) {
        prepare(context);
        // Calls prepare first so isShowing is true again before the results reach the view, which
        // is the request's listener.
        RequestFactory.buildStatsRequest(1, 3).execute(view, 0x72);
    }
}
