/*
 * Builds a popup window holding a ShareContainerView whose taps post prepared content to WeChat
 * chat, WeChat moments, Weibo or SMS through a social-sharing service. A caller uses the nested
 * Builder in order: initPlatformArg to register the SSO, SMS and WeChat handlers, shareLogo to
 * choose the image, addSharePlatform to turn a Config into per-platform media, and create to
 * produce the window. The Builder itself is the container view's click listener, translating byte
 * codes into platforms and posting the stored media. A failed post shows a toast.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.box.yyej.R;
import com.box.yyej.data.Config;
import com.pluck.library.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class SharePopwindow extends PopupWindow {

    /**
     * Package-private, so windows come from Builder.create or from other classes in this package.
     */
    SharePopwindow(int width, int height) {
        super(width, height);
    }

    public static class Builder implements ShareContainerView.OnShareItemClickListener {
        private Context context;
        /**
         * Requested with the same descriptor string as ShareItem; every set...ShareContent call
         * stores media on it for later posting.
         */
        private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        private UMImage umImage;
        /**
         * Kept so create can pass it to the container view; it stays null until addSharePlatform
         * is called.
         */
        private Config config ;

        public Builder(Context context) {
            // The context is needed for images, handlers and resources, so null is rejected at
            // once rather than failing later.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null");
            }
            this.context = context;
        }

        public Builder initPlatformArg(String appId, String appSecret) {
            SocializeConfig config = mController.getConfig();
            // Registers Sina SSO, the SMS handler and two WeChat handlers, one plain for chat and
            // one set to circle for moments, all with the given appId and appSecret.
            config.setSsoHandler(new SinaSsoHandler());
            config.closeToast();

            SmsHandler smsHandler = new SmsHandler();
            smsHandler.addToSocialSDK();

            UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
            wxHandler.addToSocialSDK();

            // 支持微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.addToSocialSDK();

            return this;
        }

        /**
         * Each shareLogo overload replaces umImage; call it before addSharePlatform or the
         * set...ShareContent methods, because they read umImage when they build media.
         */
        public Builder shareLogo(int resId) {
            umImage = new UMImage(context, resId);
            return this;
        }

        public Builder shareLogo(String url) {
            // A null URL falls back to the bundled launcher_logo drawable, as a null Bitmap does
            // in the next overload.
            if (url == null) {
                umImage = new UMImage(context, R.drawable.launcher_logo);
            } else {
                umImage = new UMImage(context, url);
            }
            return this;
        }

        public Builder shareLogo(Bitmap imageData) {
            if (imageData == null) {
                umImage = new UMImage(context, R.drawable.launcher_logo);
            } else {
                umImage = new UMImage(context, imageData);
            }
            return this;
        }

        /**
         * Stores config and immediately builds platform media from it, so the logo must already be
         * chosen by this point.
         */
        public Builder addSharePlatform(Config config) {
            if (config == null) {
                throw new IllegalArgumentException("Config must not be null");
            }
            this.config = config;
            setsharePlatform(config);
            return this;
        }

        /**
         * Each window gets a new container view with this Builder as listener, so taps reach
         * onShareItemClickListener and post through this Builder's service.
         */
        public SharePopwindow create(int width, int height) {
            SharePopwindow sharePopwindow = new SharePopwindow(width, height);

            ShareContainerView view = new ShareContainerView(sharePopwindow,context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setListener(this);

            sharePopwindow.setContentView(view);
            // setShareConfig receives whatever config was stored, which is null if
            // addSharePlatform was never called.
            view.setShareConfig(config);

            return sharePopwindow;
        }

        /**
         * A platform gets media only when its content string in config is non-null; the platforms
         * share config's title and URL.
         */
        private void setsharePlatform(Config config) {
            if (null != config) {
                if (null != config.getWxShareContent()) {
                    setWeChatShareContent(config.getShareTitle(),
                            config.getWxShareContent(), config.getShareUrl());
                }

                if (null != config.getWxFriendsShareContent()) {
                    setFriendCircleShareContent( config.getShareTitle(),
                            config.getWxFriendsShareContent(), config.getShareUrl());
                }

                if (null != config.getWeiboShareContent()) {
                    setWeiBoShareContent(config.getShareTitle(),
                            config.getWeiboShareContent(), config.getShareUrl());
                    setSmsShareContent(config.getSmsShareContent());
                }
            }
        }

        /**
         * Each setter builds one media object from title, body and link plus the current umImage,
         * stores it on the service and returns this for chaining.
         */
        public Builder setWeChatShareContent(String title, String shareContent, String shareUrl) {
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.setShareContent(shareContent);
            weixinContent.setTitle(title);
            weixinContent.setTargetUrl(shareUrl);
            weixinContent.setShareImage(umImage);
            mController.setShareMedia(weixinContent);
            return this;
        }

        public Builder setFriendCircleShareContent(String title, String shareContent, String shareUrl) {
            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.setShareContent(shareContent);
            circleMedia.setTitle(title);
            circleMedia.setShareImage(umImage);
            circleMedia.setTargetUrl(shareUrl);
            mController.setShareMedia(circleMedia);
            return this;
        }

        public Builder setWeiBoShareContent(String title, String shareContent, String shareUrl) {
            SinaShareContent sinaMedia = new SinaShareContent();
            sinaMedia.setShareContent(shareContent);
            sinaMedia.setTitle(title);
            sinaMedia.setTargetUrl(shareUrl);
            sinaMedia.setShareImage(umImage);
            mController.setShareMedia(sinaMedia);
            return this;
        }

        /**
         * SMS media holds only the body text.
         */
        public Builder setSmsShareContent(String shareContent) {
            SmsShareContent smsMedia = new SmsShareContent();
            smsMedia.setShareContent(shareContent);
            mController.setShareMedia(smsMedia);
            return this;
        }

        /**
         * Public shortcuts that post to one platform directly, without a tap on the container
         * view.
         */
        public void performShareWeChat() {
            this.performShare(SHARE_MEDIA.WEIXIN);
        }

        public void performShareFriendCircle() {
            this.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        }

        public void performShareWeiBo() {
            this.performShare(SHARE_MEDIA.SINA);
        }

        public void performShareSms() {
            this.performShare(SHARE_MEDIA.SMS);
        }

        @Override
        public void onShareItemClickListener(byte type) {
            // Codes from ShareContainerView: 0 is WeChat chat, 1 WeChat moments, 2 Weibo, 3 SMS;
            // any other value does nothing.
            switch (type) {
                case 0:
                    this.performShare(SHARE_MEDIA.WEIXIN);
                    break;
                case 1:
                    this.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case 2:
                    this.performShare(SHARE_MEDIA.SINA);
                    break;
                case 3:
                    this.performShare(SHARE_MEDIA.SMS);

                    break;
            }
        }

        private void performShare(SHARE_MEDIA platform) {
            mController.postShare(context, platform, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                    // A code of 200 counts as success; any other code shows text_share_failed as a
                    // toast.
                    if (eCode == 200) {
                        String showText = context.getResources().getString(R.string.text_share_succcess);
                    } else {
                        String showText = context.getResources().getString(
                                R.string.text_share_failed);
                        ToastUtil.alert(context, showText);
                    }
                }
            });
        }

    }
}
