package cn.pelderix.meetoftuhao.module.date;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.*;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.d.request.JsonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateListProbeTest {
    @Test public void g() {
        User user = new User();
        user.setUserId(7L);
        MyApplication.currentUser = user;
        try {
            Intent i = new Intent(); i.putExtra("", "9");
            DateThemeDetailActivity a = Robolectric.buildActivity(DateThemeDetailActivity.class, i).setup().get();
            JsonResponse r = new JsonResponse("{'':'Lake'}");
            a.onSuccessInBackground(r, 211);
            a.onSuccess(r, 211);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("PROBE ok " + ((android.widget.TextView) a.findViewById(cn.pelderix.meetoftuhao.R.id.yh_theme_detail_top_tx)).getText());
        } catch (Throwable t) {
            System.out.println("PROBE " + t);
            int n = 0;
            for (StackTraceElement e : t.getStackTrace()) if ((e.getClassName().contains("pelderix") || e.getClassName().startsWith("frame")) && n++ < 4) System.out.println("PROBE   at " + e);
        }
    }
}
