package cn.pelderix.meetoftuhao.module.message;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    public static class Host extends FragmentActivity {
        @Override protected void onCreate(Bundle b) {
            super.onCreate(b);
            FrameLayout f = new FrameLayout(this); f.setId(0x7f7f0001); setContentView(f);
            getSupportFragmentManager().beginTransaction().add(0x7f7f0001,
                getIntent().getData() != null ? new ConversationFragment() : new ConversationListFragment()).commitNow();
        }
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void probe() {
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.connect("7", null);
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "20001", TextMessage.obtain("hi there"), null, null, null);
        Message in = Message.obtain("20001", Conversation.ConversationType.PRIVATE, TextMessage.obtain("hello back"));
        in.setSenderUserId("20001");
        RongIMClient.getInstance().receiveMessage(in, 0);
        Host list = Robolectric.buildActivity(Host.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(list.getWindow().getDecorView(), "");
        Uri uri = Uri.parse("rong://" + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/private?targetId=20001&title=x");
        Host chat = Robolectric.buildActivity(Host.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        dump(chat.getWindow().getDecorView(), "");
    }
}
