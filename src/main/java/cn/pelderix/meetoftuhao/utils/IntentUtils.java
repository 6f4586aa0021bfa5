/*
 * Starts activities from a given Context, most of them behind a login check. When
 * MyApplication.currentUser is set, the requested activity opens directly. Otherwise
 * LoginEnterActivity opens, carrying the requested class as an extra under a decrypted key, plus
 * any flags the variant adds. startActivitySimple and startActivityWithExtra skip the check.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class IntentUtils {
  public static void startActivitySimple(Context start, Class<?> end) {
    Intent intent = new Intent(start, end);
    start.startActivity(intent);
  }

  public static void startActivityOrLogin(Context start, Class<?> end) {
    // Being logged in means only that this shared static field is non-null.
    if (MyApplication.currentUser != null) {
      Intent intent = new Intent(start, end);
      start.startActivity(intent);
    } else {
      // Duration 0 is Toast.LENGTH_SHORT; the toast shows just before the login screen opens.
      Toast.makeText(start, StringCrypt.decrypt(""), 0).show();
      Intent intent = new Intent(start, LoginEnterActivity.class);
      // Class implements Serializable, so this picks the Serializable overload of putExtra.
      intent.putExtra(StringCrypt.decrypt(""), end);
      start.startActivity(intent);
    }
  }

  public static void startActivityOrLoginWithFlag(Context start, Class<?> end, String flagName, boolean flagValue) {
    if (MyApplication.currentUser != null) {
      Intent intent = new Intent(start, end);
      start.startActivity(intent);
    } else {
      Toast.makeText(start, StringCrypt.decrypt(""), 0).show();
      Intent intent = new Intent(start, LoginEnterActivity.class);
      // The caller's boolean goes on the login intent only; the logged-in branch drops it.
      intent.putExtra(flagName, flagValue);
      intent.putExtra(StringCrypt.decrypt(""), end);
      start.startActivity(intent);
    }
  }

  public static void startActivityOrLoginWithRedirect(Context start, Class<?> end) {
    if (MyApplication.currentUser != null) {
      Intent intent = new Intent(start, end);
      start.startActivity(intent);
    } else {
      Toast.makeText(start, StringCrypt.decrypt(""), 0).show();
      Intent intent = new Intent(start, LoginEnterActivity.class);
      intent.putExtra(StringCrypt.decrypt(""), true);
      intent.putExtra(StringCrypt.decrypt(""), end);
      start.startActivity(intent);
    }
  }

  public static void startActivityOrLoginClearTop(Context start, Class<?> end) {
    if (MyApplication.currentUser != null) {
      Intent intent = new Intent(start, end);
      start.startActivity(intent);
    } else {
      Intent intent = new Intent(start, LoginEnterActivity.class);
      // NEW_TASK lets this start succeed from a non-Activity Context; unlike the other gated
      // helpers, no toast is shown.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(StringCrypt.decrypt(""), true);
      intent.putExtra(StringCrypt.decrypt(""), true);
      intent.putExtra(StringCrypt.decrypt(""), end);
      start.startActivity(intent);
    }
  }

  public static void startActivityWithExtra(Context start, Class<?> end, String extraName, Serializable extraValue) {
    Intent intent = new Intent(start, end);
    // setFlags replaces any earlier flags. REORDER_TO_FRONT raises an existing instance of the
    // target instead of creating one, and that instance gets the extra through onNewIntent.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra(extraName, extraValue);
    start.startActivity(intent);
  }
}
