package cn.pelderix.meetoftuhao.module.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.pay.activity.*;
import cn.pelderix.meetoftuhao.module.pay.view.*;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefsHelper;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayScratchTmpTest {
    void shot(android.app.Activity a, String n) throws Exception {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(1, v.getMeasuredHeight()));
        Bitmap b = Bitmap.createBitmap(1080, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/paytmp/" + n + ".png"));
    }
    @Test
    public void all() throws Exception {
        User user = new User(); user.setUserId(7L); user.setBalance(12.0);
        MyApplication.currentUser = user; MyApplication.userDataConfig = new UserDataConfig();
        Class[] cs = { VipActivity.class, VipRenewActivity.class, PrepaidActivity.class, TermsServiceActivity.class, EventDetailsActivity.class, RechargeVoiceActivity.class, QuickPayFcoinActivity.class, QuickPayFcoinPrivacyActivity.class, GainCouponActivity.class };
        for (Class c : cs) {
            try {
                android.app.Activity a = (android.app.Activity) Robolectric.buildActivity(c, new Intent()).setup().get();
                shot(a, c.getSimpleName());
                System.out.println("OK " + c.getSimpleName() + " finishing=" + a.isFinishing());
            } catch (Throwable t) { System.out.println("FAIL " + c.getSimpleName() + " " + t); t.printStackTrace(System.out); }
        }
        PayTag tag = new PayTag(); tag.setPayType(""); tag.setPrice("30");
        android.app.Activity p = Robolectric.buildActivity(PayActivity1.class, new Intent().putExtra("", tag)).setup().get();
        shot(p, "PayActivity1");
        new PayChoiceDialog(p, cn.pelderix.meetoftuhao.R.style.Dialog).show();
        new PayErrorDialog(p).show(); new PayNoticeDialog(p).show(); new PayExitDialog(p, 1).show(); new PayPromptDialog(p, 2).show(); 
        System.out.println("OK dialogs");
        try { new FcoinPromptDialog(p, 2).show(); System.out.println("OK fcoin"); } catch (Throwable t) { System.out.println("FAIL fcoin " + t); }
    }
}
