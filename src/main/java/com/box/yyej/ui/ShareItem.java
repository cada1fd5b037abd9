/*
 * Shows a row of four share buttons (WeChat moments, WeChat chat, Weibo, SMS) inflated from a
 * layout, and posts the prepared share content to the tapped platform through a social-sharing
 * service. The constructor reads appId and appSecret from XML attributes and, when both are
 * present, registers the Sina SSO, SMS and two WeChat handlers. Callers set a logo first and then
 * per-platform content through the set...ShareContent methods, each of which stores media on the
 * service. onClick later posts that media through performShare, and a failed post shows a toast.
 */
package com.box.yyej.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.box.yyej.R;
import com.pluck.library.utils.ToastUtil;
import com.pluck.library.utils.ViewTransformUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

public class ShareItem extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    /**
     * Obtained with the same descriptor string that SharePopwindow.Builder uses; media stored here
     * by the setters is what postShare later sends.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private TextView friendCircleTv;
    private TextView weChatTv;
    private TextView weiboTv;
    private TextView smsTv;

    private UMImage umImage;
    private String appId;
    private String appSecret;

    public ShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        // Inflating item_share with this view as root makes the four TextViews children of this
        // LinearLayout, so initViews can find them from v.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.item_share, this);

        initViews(v);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShareItem);

        // getString returns null for an attribute missing from XML, and then the platform setup
        // below is skipped, leaving the WeChat handlers unregistered.
        appId = ta.getString(R.styleable.ShareItem_appId);
        appSecret = ta.getString(R.styleable.ShareItem_appSecret);

        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret)){
            configPlatforms(appId, appSecret);
        }

        // Gives the service plain text content at construction time, before callers store any
        // platform-specific media.
        mController.setShareContent("YYEJ");
        // The TypedArray is recycled only after both strings are read and must not be used
        // afterwards.
        ta.recycle();
    }

    private void initViews(View v) {
        friendCircleTv = (TextView) v.findViewById(R.id.tv_friend_circle);
        weChatTv = (TextView) v.findViewById(R.id.tv_we_chat);
        weiboTv = (TextView) v.findViewById(R.id.tv_weibo);
        smsTv = (TextView) v.findViewById(R.id.tv_sms);

        // setCompoundDrawables uses each drawable's existing bounds rather than its intrinsic
        // size, so icon size depends on what getTransformDrawable returns; each icon sits above
        // its label.
        friendCircleTv.setCompoundDrawables(null, ViewTransformUtil.getTransformDrawable(mContext, R.drawable.share_btn_pyq), null, null);
        weChatTv.setCompoundDrawables(null, ViewTransformUtil.getTransformDrawable(mContext, R.drawable.share_btn_wx), null, null);
        weiboTv.setCompoundDrawables(null, ViewTransformUtil.getTransformDrawable(mContext, R.drawable.share_btn_wb), null, null);
        smsTv.setCompoundDrawables(null, ViewTransformUtil.getTransformDrawable(mContext, R.drawable.share_btn_msg), null, null);

        // All four labels share this view as listener, and onClick tells them apart by view ID.
        friendCircleTv.setOnClickListener(this);
        weChatTv.setOnClickListener(this);
        weiboTv.setOnClickListener(this);
        smsTv.setOnClickListener(this);
    }

    /**
     * Public, so platforms can also be configured from code when the appId and appSecret
     * attributes were not set in XML.
     */
    public void configPlatforms(String appId, String appSecret) {

        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        addSMS();

        addWXPlatform(appId, appSecret);

    }

    // 添加短信平台
    private void addSMS() {
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加微信平台分享
     */
    private void addWXPlatform(String appId, String appSecret) {
        // 添加微信平台

        UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
        // The first handler covers WeChat chat; the second, marked with setToCircle(true), covers
        // WeChat moments, and both use the same app credentials.
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * umImage is read at the moment each set...ShareContent method runs, so the logo must be set
     * before them; changing it later does not alter media already stored on the service.
     */
    public void setShareLogo(int resId){
        umImage = new UMImage(mContext, resId);
    }

    /**
     * The int overloads differ from the String ones only in resolving the title from a string
     * resource through getString.
     */
    public void setWeChatShareContent(int titleResId, String shareContent, String shareUrl) {
        String title = mContext.getString(titleResId);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(umImage);
        mController.setShareMedia(weixinContent);
    }

    public void setWeChatShareContent(String title, String shareContent, String shareUrl) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(shareContent);
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(shareUrl);
        weixinContent.setShareImage(umImage);
        mController.setShareMedia(weixinContent);
    }

    public void setFriendCircleShareContent(int titleResId, String shareContent, String shareUrl) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(mContext.getString(titleResId));
        circleMedia.setShareImage(umImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);
    }

    public void setFriendCircleShareContent(String title, String shareContent, String shareUrl) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(shareContent);
        circleMedia.setTitle(title);
        circleMedia.setShareImage(umImage);
        circleMedia.setTargetUrl(shareUrl);
        mController.setShareMedia(circleMedia);
    }

    public void setWeiBoShareContent(int titleResId, String shareContent, String shareUrl) {
        SinaShareContent sinaMedia = new SinaShareContent();
        sinaMedia.setShareContent(shareContent);
        sinaMedia.setTitle(mContext.getString(titleResId));
        sinaMedia.setTargetUrl(shareUrl);
        sinaMedia.setShareImage(umImage);
        mController.setShareMedia(sinaMedia);
    }

    public void setWeiBoShareContent(String title, String shareContent, String shareUrl) {
        SinaShareContent sinaMedia = new SinaShareContent();
        sinaMedia.setShareContent(shareContent);
        sinaMedia.setTitle(title);
        sinaMedia.setTargetUrl(shareUrl);
        sinaMedia.setShareImage(umImage);
        mController.setShareMedia(sinaMedia);
    }

    /**
     * SMS media carries only the body text, with no title, link or image.
     */
    public void setSmsShareContent(String shareContent) {
        SmsShareContent smsMedia = new SmsShareContent();
        smsMedia.setShareContent(shareContent);
        mController.setShareMedia(smsMedia);
    }

    /**
     * Posts whatever media is stored on the service for the given platform; the outcome is
     * reported through onComplete.
     */
    private void performShare(SHARE_MEDIA platform) {
        mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // A code of 200 counts as success; any other code shows the text_share_failed
                // string as a toast.
                if (eCode == 200) {
                    String showText = mContext.getResources().getString(R.string.text_share_succcess);
                } else {
                    String showText = mContext.getResources().getString(
                            R.string.text_share_failed);
                    ToastUtil.alert(mContext, showText);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each label's view ID to its platform; a click from any other view does nothing.
        if(v.getId() == R.id.tv_we_chat){
            performShare(SHARE_MEDIA.WEIXIN);
        }else if(v.getId() == R.id.tv_sms){
            performShare(SHARE_MEDIA.SMS);
        }else if(v.getId() == R.id.tv_friend_circle){
            performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        }else if(v.getId() == R.id.tv_weibo){
            performShare(SHARE_MEDIA.SINA);
        }
    }
}
