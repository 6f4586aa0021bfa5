/*
 * Application class built on RePluginApplication. onCreate records the instance returned by
 * getInstance, builds two path strings under the app-specific external files directory, and starts
 * Fresco with the pipeline from ImageHelper. The G and H overrides return objects that carry the
 * two inner logger classes. Each override in those classes logs, then passes the same arguments to
 * its superclass.
 */
package frame.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.pelderix.meetoftuhao.StringCrypt;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.d;
import com.qihoo360.replugin.f;
import com.qihoo360.replugin.model.PluginInfo;

import frame.image.ImageHelper;

public class FrameApplication extends RePluginApplication {
	public static String externalFilesDir;
	public static String externalDir;
	private static FrameApplication instance;

	public static FrameApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set right after super.onCreate, so code that runs later can reach the application
		// through getInstance.
		instance = this;

		// getExternalFilesDir(null) is the app's own external files root; each field appends a
		// fixed suffix to it.
		externalDir = getExternalFilesDir(null) + StringCrypt.decrypt("");
		externalFilesDir = getExternalFilesDir(null) + StringCrypt.decrypt("");

		Fresco.initialize(this, ImageHelper.getPipeline(this));
	}

	@Override
	protected f G() {
		// Builds the f returned here: passes true and a new PluginEventLogger to its a methods,
		// and registers a certificate signature with RePlugin before returning.
		f c = new f();
		c.a(true);
		c.a(new PluginEventLogger(this));
		RePlugin.addCertSignature(StringCrypt.decrypt(""));
		return c;
	}

	@Override
	protected d H() {
		return new PluginIntentLogger(this);
	}

	private class PluginIntentLogger extends d {
		private static final String TAG = StringCrypt.decrypt("");

		private PluginIntentLogger(Context context) {
			super(context);
		}

		@Override
		public boolean a(Context context, String plugin, Intent intent, int processPriority) {
			Log.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			// Logs, then returns the superclass result for the same arguments, so the outcome is
			// unchanged.
			return super.a(context, plugin, intent, processPriority);
		}
	}

	private class PluginEventLogger extends RePluginEventCallbacks {

		private static final String TAG = StringCrypt.decrypt("");

		public PluginEventLogger(Context context) {
			super(context);
		}

		@Override
		public void a(PluginInfo info) {
			// A null info is logged with a fixed placeholder instead of calling toString on null.
			Log.d(StringCrypt.decrypt(""), StringCrypt.decrypt("") + (info == null ? StringCrypt.decrypt("") : info.toString()));
			super.a(info);
		}

		@Override
		public void a(String path, String pn, boolean isAsync) {
			Log.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			super.a(path, pn, isAsync);
		}

		@Override
		public void a(String name, InstallResult result) {
			Log.d(StringCrypt.decrypt(""), StringCrypt.decrypt(""));
			super.a(name, result);
		}

	}
}
