/*
 * Shows a web page in a WebView, built from the current user id and the saved avatar value.
 * UrlClient opens one URL prefix through an intent with a fixed action. It sends URLs matched by
 * shouldOpenExternally to intents parsed from the URL and lets the WebView load everything else.
 * The back key walks back through the WebView's history first. onDestroy delays destroying the
 * WebView by the zoom-controls timeout.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringCrypt;
import cn.pelderix.meetoftuhao.base.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class VipCityDateFragment extends BaseFragment{

	private WebView webView;

	/**
	 * position is not stored, so every call returns a fresh fragment with no arguments.
	 */
	public static VipCityDateFragment newInstance(int position) {
		VipCityDateFragment tf = new VipCityDateFragment();
		return tf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_vip_city_date, container, false);
		
		webView = (WebView) rootView.findViewById(R.id.fragment_vip_city_date_wb);
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Below API 19, images are held back on the first load and switched on in onPageFinished,
		// so text appears first.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		// stripSuffix removes at most one trailing character from the avatar value before it is
		// appended.
		String url = StringCrypt.decrypt("") + MyApplication.getCurrentUserId() + StringCrypt.decrypt("") + stripSuffix(MyApplication.getSavedAvatar());
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlClient());
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only on key-down and only when the WebView has history;
				// otherwise false lets the activity handle it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		return rootView;
	}
	
	@Override
	protected void loadData() {

	}
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			// Destroy the WebView only after its zoom controls have timed out
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(StringCrypt.decrypt("") + timeout);
			// TimerTask runs on a background thread, so destroy is posted to the UI thread, and it
			// is skipped once the fragment has no activity.
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
						}
					});
				}
			};
			timer.schedule(task, timeout);
		}
		super.onDestroy();
	}
	
	private class UrlClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// URLs with this prefix go to another app through an intent, and returning true stops
			// the WebView from loading them.
			if (url.startsWith(StringCrypt.decrypt(""))) {
				Intent intent = new Intent();
				intent.setAction(StringCrypt.decrypt(""));
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
			} else {
				if (shouldOpenExternally(url)) {
					try {
						// The URL is parsed as an intent: URI with an added category, and its
						// component and selector are cleared so it resolves only by action,
						// category and data. A parse or launch failure falls through to the
						// default handling.
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(StringCrypt.decrypt(""));
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns image loading back on after the first page finishes, matching the pre-19
			// setting in onCreateView.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}
	
	private String stripSuffix(String s) {
		// Null or empty input is returned unchanged, as is any string without the suffix.
		if (TextUtils.isEmpty(s) || !s.endsWith(StringCrypt.decrypt(""))) return s;
		return s.substring(0, s.length() - 1);
	}
	
	public boolean shouldOpenExternally(String url) {
		// Two substrings match on any API level; above M, a third substring matches only together
		// with one of two others.
		return (url.contains(StringCrypt.decrypt("")) || url.contains(StringCrypt.decrypt("")) || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains(StringCrypt.decrypt("")) && (url.contains(StringCrypt.decrypt("")) || url.contains(StringCrypt.decrypt(""))))
		);
	}
	
}
