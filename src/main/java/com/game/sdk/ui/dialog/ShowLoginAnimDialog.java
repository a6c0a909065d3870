/*
 * Shows a login-welcome dialog with the user's avatar and nickname from SDKAppService.yxfUserInfo
 * and a spinning ring, then completes login on a timer. The handler runs the timeline: 3500 ms
 * after onCreate, message 0 swaps the first panel for the second and queues message 1, which 1500
 * ms later dismisses the dialog and calls LoginSuccess with mode 1. Tapping the first panel before
 * the swap cancels this and opens phone login instead. The static helpers load the avatar from a
 * memory LRU cache, then from local storage, then from the network on a new thread, posting the
 * result back to the view.
 */
package com.game.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.game.sdk.SDKAppService;
import com.game.sdk.YXFSDKManager;
import com.game.sdk.ui.mainUI.LoginPhoneActivity;
import com.game.sdk.util.BitmapCache;
import com.game.sdk.util.LogUtil;
import com.game.sdk.util.LruCacheUtils;
import com.game.sdk.util.MResource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShowLoginAnimDialog extends Dialog {
    private static final String TAG = "-----ShowLoginAnimDialog-----";
    Context mContext;
    Activity mActivity;
    ImageView iv_img;
    ImageView iv_circle;
    RelativeLayout ll_login_anim1;
    RelativeLayout ll_login_anim2;
    TextView tv_name1;
    TextView tv_name2;
    /**
     * Message 0 is the panel swap and message 1 is the final dismiss and login; only message 0
     * queues message 1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ll_login_anim1.setVisibility(View.GONE);
                    ll_login_anim2.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 1500);
                    break;
                case 1:
                    dismiss();
                    YXFSDKManager.getInstance(mActivity).LoginSuccess(mActivity, 1, SDKAppService.logincallBack);
                    break;
            }
        }
    };

    public ShowLoginAnimDialog(Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        mContext = context;
        mActivity = activity;
    }

    public ShowLoginAnimDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext == null) {
            LogUtil.getInstance(TAG).d("登录动画-----ShowLoginAnimDialog========= ");
        } else {
            setContentView(MResource.getIdentifier(mContext, "layout", "yxf_dialog_login_anim"));
            // Outside touches are ignored, so the timeline or the panel tap are the only ways out.
            setCanceledOnTouchOutside(false);
            ll_login_anim1 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim1"));
            ll_login_anim2 = (RelativeLayout) findViewById(MResource.getIdentifier(mContext, "id", "ll_login_anim2"));
            iv_img = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_img"));
            iv_circle = (ImageView) findViewById(MResource.getIdentifier(mContext, "id", "iv_circle"));
            tv_name1 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name1"));
            tv_name2 = (TextView) findViewById(MResource.getIdentifier(mContext, "id", "tv_name2"));
            // The first panel is hidden once message 0 runs, so this tap only works during the
            // first 3500 ms; removing message 0 then also stops message 1 from ever being queued.
            ll_login_anim1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.removeMessages(0);
                    // Clearing the flag makes the phone login screen start a manual login rather
                    // than another automatic one.
                    SDKAppService.isAutomatic = false;
                    Intent intent = new Intent(mContext, LoginPhoneActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    dismiss();
                }
            });
            // Uses the network avatar only when headImg is non-null and non-empty; otherwise the
            // bundled default icon is shown.
            if (SDKAppService.yxfUserInfo.headImg!=null&&!"".equals(SDKAppService.yxfUserInfo.headImg)){
                onNetAcition(iv_img,SDKAppService.yxfUserInfo.headImg,0);
            }else{
                iv_img.setImageResource(MResource.getIdentifier(mContext, "drawable", "yxf_user_icon"));
            }
            tv_name1.setText(SDKAppService.yxfUserInfo.nickname);
            tv_name2.setText(SDKAppService.yxfUserInfo.nickname);
            iv_circle.startAnimation(rotaAnimation());
            handler.sendEmptyMessageDelayed(0, 3500);
        }
    }

    /**
     * Turns the view 0 to 355 degrees around its centre every 888 ms with linear speed, restarting
     * without end until the view stops it.
     */
    public static Animation rotaAnimation() {
        RotateAnimation ra = new RotateAnimation(0, 355, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setInterpolator(new LinearInterpolator());
        ra.setDuration(888);//设置动画持续时间
        ra.setRepeatCount(Animation.INFINITE);//设置重复次数
        ra.setStartOffset(0);//执行前的等待时间
        ra.setRepeatMode(Animation.RESTART);
        return ra;

    }

    /**
     * 网络图片处理
     */
    public static void onNetAcition(final ImageView imageview, final String url, int ratio) {
        Context context = null;
        if (imageview != null) {
            context = imageview.getContext();
        }
        // Both caches are keyed by the image URL string.
        Bitmap bitmapFromMemCache = LruCacheUtils.getInstance().getBitmapFromMemCache(url);
        if (bitmapFromMemCache != null) {
            if (imageview != null) {
                imageview.setImageBitmap(bitmapFromMemCache);
            }
        } else {
            // On a memory miss, any local copy is shown at once, but the network fetch still runs
            // and replaces it when it arrives.
            Bitmap bitmapFromLocal = new BitmapCache().getBitmapFromLocal(url, context);
            if (bitmapFromLocal != null) {
                imageview.setImageBitmap(bitmapFromLocal);
            }
            getBitmap4UrlCon(url, new OnGetBitmapCallBack() {
                @Override
                public void getBitmap(final Bitmap bitmap) {

                    // The callback runs on the download thread, so the bitmap is set through post
                    // on the view's UI thread and only then added to the memory cache.
                    imageview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                if (imageview != null) {
                                    imageview.setImageBitmap(bitmap);
                                }
                                LruCacheUtils.getInstance().addBitmapToMemoryCache(url, bitmap);
                            }
                        }
                    });

                }
            }, context, ratio);
        }
    }

    /**
     * 获取网络图片的
     */
    public static void getBitmap4UrlCon(final String url, final OnGetBitmapCallBack callBack, final Context context, final int ratio) {
        // An empty or null URL starts no thread, and the callback is never invoked.
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        URL imgUrl = new URL(url);//创建一个url对象
                        HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();//打开网络链接
                        conn.setUseCaches(true);
                        conn.setDoInput(true);//打开输入流
                        conn.connect();
                        InputStream is = conn.getInputStream();//获取输入流
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        // The downloaded bitmap is written to local storage with the given ratio
                        // before the callback runs.
                        new BitmapCache().setBitmap2Local(url, bitmap, context, ratio);
                        is.close();
                        // A stream that fails to decode, or an IOException, ends the fetch without
                        // calling the callback.
                        if (bitmap != null) {
                            callBack.getBitmap(bitmap);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }

    }

    public interface OnGetBitmapCallBack {
        public void getBitmap(Bitmap bitmap);
    }
}
