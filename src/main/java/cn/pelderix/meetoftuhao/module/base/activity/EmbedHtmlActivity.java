/*
 * Hosts a WebView that shows either a remote page or HTML passed in the intent, under a title bar
 * with a back button. onCreate reads the intent extras, binds the views and then configures and
 * loads the WebView, choosing the load mode from which extras are present. HtmlViewClient
 * intercepts navigation. Some URLs go to other apps or to handleDownload, and for inline HTML to
 * the Alipay H5 payment interceptor; several branches set finishOnResume so the screen closes when
 * the user comes back. JsBridge lets page script show toasts or close the screen, and onDestroy
 * tears the WebView down after a delay.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.net2.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * WebView容器Activity，通用组件
 * 
 * 
 */
public class EmbedHtmlActivity extends BaseActivity {
	private LinearLayout backLayout;
	/** 显示标题 **/
	private TextView titleText;
	/** WebView组件 **/
	private WebView webView;
	/** 显示URL点击次级界面传入标题 **/
	private String url = null;
	/** 目标网页地址 **/
	private String targetUrl = null;
	/** 请求头的值 **/
	private String headerValue = null;
	/** 回到本页面时立即关闭页面 **/
	private boolean finishOnResume = false;
	/** 直接HTML内容显示 **/
	private String htmlData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_setting_userhelp);

		// Extras must be read first, because initViews and setupWebView use the title, header,
		// HTML and target URL fields.
		this.readIntentExtras();
		this.initViews();

		this.setupWebView();
	}

	private void readIntentExtras() {
		url = this.getIntent().getStringExtra(StringCrypt.decrypt(""));
		targetUrl = this.getIntent().getStringExtra(StringCrypt.decrypt(""));
		headerValue = this.getIntent().getStringExtra(StringCrypt.decrypt(""));
		htmlData = this.getIntent().getStringExtra(StringCrypt.decrypt(""));
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		// The field named url holds the title text shown in the top bar.
		titleText.setText(url);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EmbedHtmlActivity.this.finish();
			}
		});
	}

	private void setupWebView() {
		WebSettings webSettings = webView.getSettings();
		// 隐藏缩放控件
		webSettings.setBuiltInZoomControls(false);

		// 设置使用 wide viewport 特性
		webSettings.setUseWideViewPort(true);
		// 设置初始适应窗口
		webSettings.setLoadWithOverviewMode(true);
		// 启用JS
		webSettings.setJavaScriptEnabled(true);
		// 启用缓存
		webSettings.setAppCacheEnabled(true);

		// Page script reaches JsBridge's annotated methods through the object registered under the
		// decrypted name.
		webView.addJavascriptInterface(new JsBridge(), StringCrypt.decrypt(""));

		// Below KitKat images stay off while loading; HtmlViewClient.onPageFinished turns them
		// back on once the page is done.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 设置可以自动加载图片，重要
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Logger.log(EmbedHtmlActivity.class.getSimpleName(), newProgress + "");
				if (newProgress == 100) {
					dismissDialog();
				}
			}
		});
		webView.setWebViewClient(new HtmlViewClient());
		// Load order: a non-empty header value wins and sends targetUrl with one extra header.
		// Otherwise non-empty htmlData is shown with a null base URL. Otherwise targetUrl is
		// loaded plainly. For example, with both header and htmlData set, targetUrl is loaded and
		// htmlData is ignored.
		if (!TextUtils.isEmpty(headerValue)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put(StringCrypt.decrypt(""), headerValue);
			webView.loadUrl(targetUrl, extraHeaders);
		} else if (!TextUtils.isEmpty(htmlData)) {
			webView.getSettings().setDefaultTextEncodingName(StringCrypt.decrypt(""));
			webView.loadDataWithBaseURL(null, htmlData, StringCrypt.decrypt(""), StringCrypt.decrypt(""), null);
		} else {
			webView.loadUrl(targetUrl);
		}
	}

	/** @see Activity#onKeyDown(int, KeyEvent) */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only when there is no earlier page does
		// it reach the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理目标应用的下载.
	 * 
	 * @param packageName
	 *            包名
	 * @param downloadUrl
	 *            下载地址
	 */
	private void handleDownload(final String packageName, String downloadUrl) {
		// If the app is installed, it is launched and its pending entry removed. Otherwise the APK
		// is expected in the public Downloads folder as packageName plus a decrypted suffix. An
		// existing valid archive is opened for install, an existing invalid file only triggers a
		// toast, and a missing file is queued for download when a network is available. Both the
		// open path and the enqueue path record the package as pending.
		if (AppUtils.isPackageInstalled(getContext(), packageName)) {
			// 目标程序已安装则启动并移除待检测下载项.
			AppUtils.launchPackage(getContext(), packageName);
			AppUtils.removePendingUrl(packageName);
		} else {
			// 目标程序未安装
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File file = new File(downloadDir, packageName + StringCrypt.decrypt(""));
			// A package name whose resolved path leaves the Downloads folder, for example one
			// containing "../", makes the method return with no message.
			if (!isInsideDirectory(downloadDir, file)) {
				return;
			}
			if (AppUtils.fileExists(file)) {
				// 目标文件已经下载
				if (AppUtils.isApkArchive(getContext(), file.getPath())) {
					AppUtils.openFileUri(getContext(), Uri.fromFile(file));
					AppUtils.addPendingUrl(packageName);
				} else {
					showToast(StringCrypt.decrypt(""));
				}
			} else {
				// 发起新的下载任务
				if (NetworkUtils.isNetworkAvailable(getContext())) {
					AppUtils.enqueueDownload(getContext(), downloadUrl, file.getName());
					AppUtils.addPendingUrl(packageName);
					AnalyticsEvents.trackTextEvent4(packageName);
					showToast(StringCrypt.decrypt(""));
				} else {
					showToast(StringCrypt.decrypt(""));
				}
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the
	 * separator stops a sibling such as Downloads2 from matching Downloads, and rejects the
	 * directory itself. Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** @see Activity#onResume() */
	@Override
	protected void onResume() {
		super.onResume();
		// Set after handing a URL to another app or to the payment interceptor, so returning here
		// closes the screen.
		if (finishOnResume) {
			finish();
			finishOnResume = false;
		}
	}

	/** @see BaseActivity#onDestroy() */
	@Override
	public void onDestroy() {
		if (webView != null) {
			// Secure destroy.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// The WebView is hidden at once but destroyed only after the zoom-controls timeout.
			long delay = ViewConfiguration.getZoomControlsTimeout();
			Logger.log(EmbedHtmlActivity.class.getSimpleName(), StringCrypt.decrypt("") + delay);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// A TimerTask runs on the Timer's own thread, so destroy is posted back to the
					// UI thread, where WebView calls must be made.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
				}
			}, delay);
		}
		super.onDestroy();
	}

	class JsBridge {
		@JavascriptInterface
		public void showToast(String msg) {
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}

		@JavascriptInterface
		public void webViewClose() {
			EmbedHtmlActivity.this.finish();
		}
	}

	/**
	 * 浏览器可触发事件.
	 * 
	 */
	private class HtmlViewClient extends WebViewClient {
		/** @see WebViewClient#shouldOverrideUrlLoading(WebView, String) */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// The first three branches end by returning true, so the WebView does not load the URL
			// itself; only the last branch defers to the default behaviour.
			if (url.startsWith(StringCrypt.decrypt(""))) {
				Intent intent = new Intent();
				intent.setAction(StringCrypt.decrypt(""));
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finishOnResume = true;
			} else if (url.endsWith(StringCrypt.decrypt(""))) {
				// With a package name extra the URL goes to handleDownload; without one it goes to
				// an external intent.
				String packageName = EmbedHtmlActivity.this.getIntent().getStringExtra(StringCrypt.decrypt(""));
				if (!TextUtils.isEmpty(packageName)) {
					handleDownload(packageName, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(StringCrypt.decrypt(""));
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			} else if (!TextUtils.isEmpty(EmbedHtmlActivity.this.htmlData)) {
				// Used only for pages loaded from htmlData. If the interceptor takes the URL, the
				// callback later loads a non-empty URL string on the UI thread; if not, the URL is
				// loaded in this WebView directly.
				PayTask task = new PayTask(EmbedHtmlActivity.this);
				boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
					@Override
					public void onPayResult(final com.alipay.sdk.util.a result) {
						final String url = result.a();
						if (!TextUtils.isEmpty(url)) {
							EmbedHtmlActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									view.loadUrl(url);
								}
							});
						}
					}
				});
				if (!isIntercepted) {
					view.loadUrl(url);
				}
				finishOnResume = true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Restores the automatic image loading that setupWebView turned off below KitKat.
			if (view.getSettings().getLoadsImagesAutomatically() == false) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}
}
