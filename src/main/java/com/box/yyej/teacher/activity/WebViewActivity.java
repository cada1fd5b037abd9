/*
 * Teacher-side web page built on the shared WebViewActivity. Every URL passed to handleUrl gets
 * the client's session id added as a query parameter, and platform-link checks and intent creation
 * are handed to CommonTools. handleUrl also creates the share builder, so it must run before
 * initShareWindow or any send method uses that builder. initShareWindow builds the share popup
 * that the title bar's right icon later shows; the WeChat, Moments, Weibo and SMS methods share
 * straight through the same builder.
 */
package com.box.yyej.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.box.yyej.data.Config;
import com.box.yyej.teacher.R;
import com.box.yyej.teacher.system.ClientManager;
import com.box.yyej.teacher.utils.CommonTools;
import com.box.yyej.ui.SharePopwindow;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 *@Description: 教师端webview */
public class WebViewActivity extends com.box.yyej.activity.WebViewActivity {

        /**
         * Null until initShareWindow runs.
         */
        private SharePopwindow sharePopwindow;
        /**
         * Shared by the popup and the direct share methods; replaced on every handleUrl call.
         */
        private SharePopwindow.Builder builder;
        @Override
        protected String handleUrl(String url) {
            builder = new SharePopwindow.Builder(this);
            // Sets the WeChat platform arguments on the new builder before any share uses it.
            builder.initPlatformArg("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
            String tip = "sessionId=";

            String sessionId = ClientManager.getInstance().getSession();
            sessionId = tip+sessionId;

            int p = url.indexOf(sessionId);
            if(p<0){
                if(url.indexOf("?")<0){
                    url +="?"+sessionId;
                }else{
                    url +="&"+sessionId;
                }
            }
            return url;
        }

    @Override
    public boolean isPlatformapi(String url) {
        return CommonTools.isPlatformapi(url);
    }

    @Override
    protected Intent getIntentByUrl(Context context, String url) {
        return CommonTools.getIntentByUrl(context, url);
    }

    @Override
        public void initShareWindow(final String url, final String titleText, final String detail) {
            super.initShareWindow(url,titleText, detail);
            // The same detail text fills both the WeChat and the WeChat Moments content.
            Config config2 = new Config();
            config2.setShareUrl(url);
            config2.setShareTitle(titleText);
            config2.setWxFriendsShareContent(detail);
            config2.setWxShareContent(detail);
            sharePopwindow =builder
                    .shareLogo(R.drawable.launcher_logo)
                    .addSharePlatform(config2)
                    .create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        @OnClick(R.id.iv_title_bar_right)
        private void onRightIVClick(View view){
            // Does nothing before initShareWindow has built the popup.
            if(null != sharePopwindow){
                sharePopwindow.showAtLocation(iv, Gravity.BOTTOM,0,0);
            }
        }

        @Override
        public void sendWeChatContent(String title, final String detail, String url, String imgUrl) {
            // Direct shares use the image URL supplied by the page as the logo; only the SMS share
            // uses the app launcher logo.
            builder.shareLogo(imgUrl)
                    .setWeChatShareContent(title, detail, url)
                    .performShareWeChat();
        }

        @Override
        public void sendFriendCircleContent(String title, final String detail, String url, String imgUrl) {
            builder.shareLogo(imgUrl)
                    .setFriendCircleShareContent(title, detail, url)
                    .performShareFriendCircle();

        }

        @Override
        public void sendWeiboContent(String title, String detail, String url, String imgUrl) {
            builder.shareLogo(imgUrl)
                    .setWeiBoShareContent(title, detail, url)
                    .performShareWeiBo();
        }

        @Override
        public void sendSmsContent(String url) {
            builder.shareLogo(R.drawable.launcher_logo)
                    .setSmsShareContent(url)
                    .performShareSms();
        }
}
