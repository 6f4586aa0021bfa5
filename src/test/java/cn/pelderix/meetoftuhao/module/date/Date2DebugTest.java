package cn.pelderix.meetoftuhao.module.date;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Date2DebugTest {
    @Test
    public void publish() throws Exception {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        try {
            org.robolectric.android.controller.ActivityController<PublishDateActivity> c = Robolectric.buildActivity(PublishDateActivity.class);
            org.robolectric.shadows.ShadowContextImpl ctx = org.robolectric.shadow.api.Shadow.extract(c.get().getBaseContext());
            ctx.setSystemService("", c.get().getSystemService(android.content.Context.CONNECTIVITY_SERVICE));
            PublishDateActivity a = c.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PUBLISH OK " + a.isFinishing());
        } catch (Throwable t) { System.out.println("PUBLISH FAIL"); t.printStackTrace(System.out); }
    }
    @Test
    public void charge() throws Exception {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        MyApplication.userDataConfig = new UserDataConfig();
        user.setCoins(100); user.setBalance(10.0);
        try {
            ChargeCreateDateActivity a = Robolectric.buildActivity(ChargeCreateDateActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("CHARGE OK " + a.isFinishing());
            a.findViewById(cn.pelderix.meetoftuhao.R.id.yh_date_charge_createdate_payorcharge_btn).performClick();
            System.out.println("CHARGE PAY clicked; next " + shadowOf(a).getNextStartedActivity());
        } catch (Throwable t) { System.out.println("CHARGE FAIL"); t.printStackTrace(System.out); }
    }
}
