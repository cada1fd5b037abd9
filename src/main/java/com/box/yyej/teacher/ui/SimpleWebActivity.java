/*
 * Shows a web page in a custom web view, set up either from a JsAction parcel in the "data" extra
 * or from a plain "url" extra. The JsAction's fields decide the translucent status bar, whether
 * the title bar shows, and up to two right-hand title buttons that go home, share, or load a URL.
 * The JS bridge "HYWLModel" is attached only when the starting page is on the server's host, and
 * taps on links to other hosts leave the web view. A page's file-chooser request is kept in a
 * callback field, served by the photo picker and answered in onActivityResult. Both the back key
 * and the title back button step back through web history before closing the screen.
 */
package com.box.yyej.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.base.bean.JsAction;
import com.box.yyej.base.ui.BaseActivity;
import com.box.yyej.base.ui.view.MultipleStatusView;
import com.box.yyej.base.ui.view.MyWebView;
import com.box.yyej.base.ui.view.TitleBar;
import com.box.yyej.base.ui.view.dialog.DialogHelp;
import com.box.yyej.base.utils.ActivityManager;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.action.BaseJsInterfaceObject;
import com.box.yyej.teacher.action.TeacherProfileAction;
import com.box.yyej.teacher.config.ServerConfig;
import com.jakewharton.rxbinding.view.RxView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.iwf.photopicker.PhotoPicker;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SimpleWebActivity extends BaseActivity implements BaseJsInterfaceObject.JsActivityActionListener {
    public static final int INPUT_FILE_REQUEST_CODE = 1;

    private MyWebView webView;
    /**
     * Callback for the single-Uri chooser entry points; onActivityResult answers it and then nulls
     * it, so it is answered once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Callback for the Uri-array chooser entry point; it is preferred over mUploadMessage when
     * both are waiting.
     */
    private ValueCallback<Uri[]> mUploadMessageList;
    private final static int FILECHOOSER_RESULTCODE = 2;
    private String mCameraPhotoPath;
    private TitleBar titleBar;
    private MultipleStatusView multipleStatusView;
    private TextView homeTv;
    /**
     * The starting page; the retry button reloads it.
     */
    private String url;
    private JsAction jsAction;
    private TeacherProfileAction teacherProfileAction;
    /**
     * Created on the first share tap and reused for every later one.
     */
    private Dialog shareDialog;
    private WebChromeClient mWebChromeClient = new WebChromeClient() {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleBar.setTitle(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient
                .FileChooserParams fileChooserParams) {
            // Release any callback still waiting for a result
            if (mUploadMessageList != null) {
                mUploadMessageList.onReceiveValue(null);
                mUploadMessageList = null;
            }
            // Returning true tells the web view that the result will come through
            // filePathCallback, which onActivityResult supplies.
            mUploadMessageList = filePathCallback;
            choosePicture();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The accept type and capture hints are ignored; the picker always offers images.
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            choosePicture();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen was started with a plain "url" extra, in which case every
        // JsAction-driven step below is skipped.
        jsAction = getIntent().getParcelableExtra("data");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // headStatus 0 means a bare page: a translucent status bar here and a hidden title bar
            // below. A null headStatus counts as not 0.
            setTranslucentStatus(jsAction != null && jsAction.headStatus != null && jsAction.headStatus == 0);
        }
        setContentView(R.layout.activity_simple_web);
        webView = (MyWebView) findViewById(R.id.webView);
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        multipleStatusView = (MultipleStatusView) findViewById(R.id.multipleStatusView);
        // Retry reloads the starting url, not necessarily the page that failed.
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                multipleStatusView.showContent();
                webView.loadUrl(url);
            }
        });
        if (jsAction != null) {
            webView.init(jsAction);
            url = jsAction.webUrl;
        } else {
            url = getIntent().getStringExtra("url");
            webView.init(url);
        }

        teacherProfileAction = new TeacherProfileAction(this);
        // Only the app's own pages get the native bridge.
        if (isOwnPage(url)) {
            webView.addJavascriptInterface(new BaseJsInterfaceObject(webView, teacherProfileAction), "HYWLModel");
        }
        titleBar.setVisibility(jsAction != null && jsAction.headStatus != null && jsAction.headStatus == 0 ? View
                .GONE : View.VISIBLE);

        int height = getActionBarSize();
        TextView rightView = null;
        TextView otherView;
        if (jsAction != null) {
            // If neither button type is set (both -1), a type-0 right button is added, so a
            // JsAction page always has at least one button.
            if (jsAction.rightType == -1 && jsAction.rightOtherType == -1) {
                jsAction.rightType = 0;
            }

            // Type 0 goes home, 1 shares and 10 loads the given URL. Any other non-negative type
            // still gets a button, but with no default label and no action on tap.
            if (jsAction.rightType >= 0) {
                rightView = new TextView(this);
                // The fixed id lets the second button be placed LEFT_OF this one.
                rightView.setId(R.id.title_bt_right);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, height);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // -1 is RelativeLayout.TRUE, which turns vertical centering on.
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                rightView.setLayoutParams(layoutParams);
                // A null, empty or whitespace-only title falls back to the default label for type
                // 0 or 1.
                if (jsAction.rightTitle != null && !"".equals(jsAction.rightTitle.trim())) {
                    rightView.setText(jsAction.rightTitle);
                } else {
                    if (jsAction.rightType == 0) {
                        rightView.setText("首页");
                    } else if (jsAction.rightType == 1) {
                        rightView.setText("分享");
                    }
                }

                rightView.setGravity(Gravity.CENTER);
                // Padding values are raw pixels, not dp.
                rightView.setPadding(6, 0, 14, 0);
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
                titleBar.addView(rightView);

                // Both buttons get the same share fields from the JsAction.
                addButtonClickAction(rightView, jsAction.rightType, jsAction.rightUrl, jsAction.shareTitle, jsAction
                        .shareImage, jsAction.shareContent, jsAction.shareUrl);
            }
            if (jsAction.rightOtherType >= 0) {
                otherView = new TextView(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                        .WRAP_CONTENT, height);
                // The second button takes the right edge when there is no first button; otherwise
                // it sits to the first button's left.
                if (rightView == null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    layoutParams.addRule(RelativeLayout.LEFT_OF, rightView.getId());
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                otherView.setLayoutParams(layoutParams);
                if (jsAction.rightOtherTitle != null && !"".equals(jsAction.rightOtherTitle.trim())) {
                    otherView.setText(jsAction.rightOtherTitle);
                } else {
                    if (jsAction.rightOtherType == 0) {
                        otherView.setText("首页");
                    } else if (jsAction.rightOtherType == 1) {
                        otherView.setText("分享");
                    }
                }
                otherView.setGravity(Gravity.CENTER);
                otherView.setPadding(6, 0, 14, 0);
                otherView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.5f);
                titleBar.addView(otherView);

                addButtonClickAction(otherView, jsAction.rightOtherType, jsAction.rightOtherUrl, jsAction.shareTitle,
                        jsAction.shareImage, jsAction.shareContent, jsAction.shareUrl);
            }
        }
        // Steps back in web history while possible; otherwise finishes through the app's
        // ActivityManager.
        RxView.clicks(titleBar.backIv).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    ActivityManager.getAppManager().finishActivity();
                }
            }
        });
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to ACTION_VIEW, same-host links load in this view, and every other
                // link opens in an outside app. Returning true in all cases means the web view
                // never loads a link on its own.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else if (isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    // Outside pages open in the browser, away from the native bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paired with showLoadingDialog in onPageStarted, so the loading dialog covers
                // each page load.
                hideLoadingDialog();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Switches to the error state; its retry listener reloads url.
                multipleStatusView.showError();
            }
        });
    }

    /** A page of the app's own server: the same host as the service address. */
    private static boolean isOwnPage(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equals(Uri.parse(ServerConfig.SERVER_HOST).getHost());
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags as they were.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reads the theme's actionBarSize in pixels, or 0 if the theme does not define it, and
     * recycles the TypedArray after reading.
     */
    private int getActionBarSize() {
        int[] attrs = new int[]{R.attr.actionBarSize};
        TypedArray values = this.obtainStyledAttributes(attrs);
        int mActionBarSize = values.getDimensionPixelSize(0, 0);
        values.recycle();
        return mActionBarSize;
    }

    private void addButtonClickAction(final TextView textView, final int type, final String url, final String
            shareTitle, final String shareImage, final String shareContent, final String shareUrl) {
        // Unlike the back button, these taps are not throttled.
        RxView.clicks(textView).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (type == 0) {
                    //退出到主界面
                    ActivityManager.getAppManager().finishAllActivity();
                    Intent intent = new Intent(SimpleWebActivity.this, MainActivity.class);
                    startActivity(intent);
                } else if (type == 1) {
                    // A 1 ms timer observed on the main thread, so the dialog is created and shown
                    // on the main thread after the current tap handling ends.
                    Observable.timer(1, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io()).subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (shareDialog == null) {
                                shareDialog = DialogHelp.createShareDialog(SimpleWebActivity.this, shareImage,
                                        shareTitle, shareContent, shareUrl);
                            }
                            shareDialog.show();
                        }
                    });
                } else if (type == 10) {
                    // Loads the button's own URL in this web view.
                    webView.loadUrl(url);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so none stay attached to the destroyed view.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        if (teacherProfileAction != null) {
            teacherProfileAction.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key is handled; repeats from holding the key are
        // ignored.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                event.getRepeatCount() == 0) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Reached only when the web view has no history left to go back to.
                super.onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * Picks a single photo, with the camera and GIFs offered and no preview. Request code 233 is
     * what onActivityResult matches to answer the chooser callback.
     */
    private void choosePicture() {
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(true)
                .setPreviewEnabled(false)
                .start(this, 233);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 999 either reloads the page (isRefresh 1, which returns early and
        // skips the chooser handling) or, when "continue" is true, calls the page's
        // showInfoFromApp with a need-logon action of state 1.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            int isRefresh = data.getIntExtra("isRefresh", 0);
            if (isRefresh == 1) {
                webView.reload();
                return;
            }
            boolean nextFlag = data.getBooleanExtra("continue", false);
            if (nextFlag) {
                String json = "{\"action\":\"need-logon\", \"parameters\":{\"state\": 1}}";
                // Doubles every backslash in the JSON; the literal above has none, so it passes
                // through unchanged.
                json = json.replaceAll("\\\\", "\\\\\\\\");
                webView.loadUrl("javascript:showInfoFromApp(" + json + ");");
            }
        }
        // On an OK result for request 233, the first chosen photo goes as a file Uri to the
        // waiting callback. Any other result sends null to both callbacks and clears them, so the
        // page's chooser can open again.
        if (mUploadMessage != null || mUploadMessageList != null) {
            Uri result;
            if (resultCode == RESULT_OK && requestCode == 233) {
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // Only index 0 is read, because the picker allows one photo.
                result = Uri.fromFile(new File(photos.get(0)));

                if (mUploadMessageList != null) {
                    mUploadMessageList.onReceiveValue(new Uri[]{result});
                    mUploadMessageList = null;
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            } else {
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
                if (mUploadMessageList != null) {
                    mUploadMessageList.onReceiveValue(null);
                    mUploadMessageList = null;
                }
            }
        }
    }

    @Override
    public void jsAction(JsAction jsAction) {

    }
}
