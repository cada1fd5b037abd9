package com.box.yyej.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.box.base.activity.BaseActivity;
import com.box.yyej.R;
import com.box.yyej.ui.Titlebar;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * A web page of the platform (the extra "url"), titled by the page. Each address loaded goes
 * through {@link #handleUrl(String)}; an address of the app ({@link #isPlatformapi(String)}) opens
 * the screen {@link #getIntentByUrl(Context, String)} gives. Extras "right_text" + "right_url" put a
 * text at the right of the title bar that opens that address in a new page; extras "share_title" +
 * "share_detail" show the share button {@link #iv} (R.id.iv_title_bar_right), whose window the
 * subclass builds in {@link #initShareWindow(String, String, String)}. Pages share through the
 * JavaScript object {@value #JS_SHARE}: shareWeChat(title, detail, url, imgUrl),
 * shareFriendCircle(title, detail, url, imgUrl), shareWeibo(title, detail, url, imgUrl) and
 * shareSms(url).
 */
public abstract class WebViewActivity extends BaseActivity {

	/** Name of the page's JavaScript share object. */
	public static final String JS_SHARE = "AppShare";

	/** The share button at the right of the title bar; shown when the page can be shared. */
	@ViewInject(id = R.id.iv_title_bar_right)
	protected ImageView iv;
	@ViewInject(id = R.id.lib_titlebar)
	protected Titlebar titlebar;
	@ViewInject(id = R.id.lib_web_view)
	protected WebView webView;
	@ViewInject(id = R.id.lib_pb_web)
	private ProgressBar progressBar;
	@ViewInject(id = R.id.lib_tv_title_bar_right)
	private TextView rightTv;

	@Override
	protected int getLayoutId() {
		return R.layout.lib_page_web_view;
	}

	@Override
	public void initView() {
		titlebar.setTitle(R.string.lib_web_loading);
		titlebar.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.addJavascriptInterface(new ShareBridge(), JS_SHARE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideUrl(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (!TextUtils.isEmpty(title)) {
					titlebar.setTitle(title);
				}
			}
		});
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		if (url != null) {
			webView.loadUrl(handleUrl(url));
		}
		final String rightText = intent.getStringExtra("right_text");
		final String rightUrl = intent.getStringExtra("right_url");
		if (!TextUtils.isEmpty(rightText) && !TextUtils.isEmpty(rightUrl)) {
			rightTv.setText(rightText);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(WebViewActivity.this, WebViewActivity.this.getClass())
							.putExtra("url", rightUrl));
				}
			});
		}
		String shareTitle = intent.getStringExtra("share_title");
		if (url != null && shareTitle != null) {
			initShareWindow(url, shareTitle, intent.getStringExtra("share_detail"));
		}
	}

	/** Where an address really loads from; unchanged by default. */
	protected String handleUrl(String url) {
		return url;
	}

	/** Whether the address names a screen of the app rather than a page. */
	public abstract boolean isPlatformapi(String url);

	/** The screen an address of the app opens, or null. */
	protected abstract Intent getIntentByUrl(Context context, String url);

	/**
	 * The page can be shared with this address, title and text: the share button shows. The
	 * subclass builds its share window here and opens it from the button.
	 */
	public void initShareWindow(String url, String titleText, String detail) {
		iv.setVisibility(View.VISIBLE);
	}

	public abstract void sendWeChatContent(String title, String detail, String url, String imgUrl);

	public abstract void sendFriendCircleContent(String title, String detail, String url, String imgUrl);

	public abstract void sendWeiboContent(String title, String detail, String url, String imgUrl);

	public abstract void sendSmsContent(String url);

	/** Decides where a link goes: a screen of the app, another app, or this page. */
	private boolean overrideUrl(WebView view, String url) {
		if (isPlatformapi(url)) {
			Intent intent = getIntentByUrl(this, url);
			if (intent != null) {
				startActivity(intent);
			}
			return true;
		}
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			// tel:, mailto: ... go to the app that handles them.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// nothing handles it: stay on the page
			}
			return true;
		}
		String handled = handleUrl(url);
		if (!handled.equals(url)) {
			view.loadUrl(handled);
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	/** The page's share calls, run on the main thread. */
	private class ShareBridge {

		@JavascriptInterface
		public void shareWeChat(final String title, final String detail, final String url, final String imgUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendWeChatContent(title, detail, url, imgUrl);
				}
			});
		}

		@JavascriptInterface
		public void shareFriendCircle(final String title, final String detail, final String url, final String imgUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendFriendCircleContent(title, detail, url, imgUrl);
				}
			});
		}

		@JavascriptInterface
		public void shareWeibo(final String title, final String detail, final String url, final String imgUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendWeiboContent(title, detail, url, imgUrl);
				}
			});
		}

		@JavascriptInterface
		public void shareSms(final String url) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendSmsContent(url);
				}
			});
		}
	}
}
