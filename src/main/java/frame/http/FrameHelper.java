/*
 * Tracks background tasks per owner in one static map and turns an owner's error into a log line
 * plus a dialog or toast. All methods that touch the map are synchronized on the class, so tasks
 * can register and unregister from any thread. The map compares owners by identity, so two
 * distinct owners that are equal() still keep separate lists.
 */
package frame.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import frame.base.BackgroundTask;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tasks each owner (activity, fragment, service) started, stops them when the owner goes
 * away, and shows the owner's error messages.
 */
public class FrameHelper {
    /**
     * An owner stays reachable from here until release runs or its last task is unregistered.
     */
    private static final Map<Object, List<BackgroundTask>> tasks = new IdentityHashMap<Object, List<BackgroundTask>>();

    public static synchronized void register(Object owner, BackgroundTask task) {
        List<BackgroundTask> list = tasks.get(owner);
        if (list == null) {
            list = new ArrayList<BackgroundTask>();
            tasks.put(owner, list);
        }
        // A task added twice is kept twice, and one unregister call removes only one copy.
        list.add(task);
    }

    public static synchronized void unregister(Object owner, BackgroundTask task) {
        List<BackgroundTask> list = tasks.get(owner);
        if (list != null) {
            list.remove(task);
            if (list.isEmpty()) {
                tasks.remove(owner);
            }
        }
    }

    // stops every task the owner started
    public static synchronized void release(Object owner) {
        // The list is removed before the tasks are stopped. If stop() unregisters its task on this
        // thread, it finds no list, so the list this loop walks is not changed under it.
        List<BackgroundTask> list = tasks.remove(owner);
        if (list != null) {
            for (BackgroundTask task : list) {
                task.stop();
            }
        }
    }

    /**
     * Despite its name, this stops every task of the owner. The two-argument form removes one task
     * without stopping it.
     */
    public static void unregister(Object owner) {
        release(owner);
    }

    public static void cancelRequests(Object owner) {
        release(owner);
    }

    /**
     * The log line uses the task's toString. No title is passed, so a dialog shows the message
     * alone.
     */
    public static void handleError(Object owner, BackgroundTask task, String message) {
        Logger.log(FrameHelper.class.getSimpleName(), task + " " + message);
        showMessage(owner, null, message);
    }

    public static void handleRequestError(Object owner, BackgroundTask task, String message) {
        handleError(owner, task, message);
    }

    // a dialog over the owner's screen, or a toast when the owner has no screen
    public static void showMessage(Object owner, String title, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Context context = null;
        if (owner instanceof Fragment) {
            // A fragment that is not attached returns a null activity, so nothing is shown.
            context = ((Fragment) owner).getActivity();
        } else if (owner instanceof Context) {
            context = (Context) owner;
        }
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        } else if (context != null) {
            // A non-activity Context, such as an application or service, gets a short toast. An
            // owner that is neither a Fragment nor a Context shows nothing.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showError(Object owner, String title, String message) {
        showMessage(owner, title, message);
    }
}
