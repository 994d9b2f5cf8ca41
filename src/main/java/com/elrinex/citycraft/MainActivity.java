/*
 * Hosts the Cocos2d-x game view and bridges it to the login, payment, push and analytics SDKs.
 * onCreate must run first: it sets the static instance, the UI handler and the overlay layout that
 * the static entry points (web view, welcome image removal, push alias, device info) rely on. Role
 * data sent through submitExtendData is kept in a shared static object, and pay later reads server
 * and role values from it. The native methods are called back into the game engine, quitGame also
 * from the back-key handler.
 */
package com.elrinex.citycraft;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.fm.hotpatch.HotPatchGameActivity;
import com.fm.net.network.NetworkUtil;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zm.sdk.ZmSdkWrapper_sdk;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.R;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.plugin.MZUser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends HotPatchGameActivity {

    /**
     * Holds the URL from AndroidWebView until the UI handler reads it; it is read when the message
     * is handled, not when it is sent.
     */
    private static String m_webViewUrl = "";// webView
    /**
     * Set in onCreate; the static helpers dereference it, so calling them earlier fails with a
     * NullPointerException.
     */
    private static MainActivity s_instance;
    private static final String LOG_TAG = "elrinex";
    private static final int HANDLER_SEND_EXTENDATA = 1;
    private static final int HANDLER_SEND_PAY = 2;
    private static final int HANDLER_CLICK_BACK = 3;
    private static final int HANDLER_WEB_VIEW = 4;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the UI thread
     * whatever thread sends them.
     */
    private static Handler handler;
    /**
     * Shared between submitExtendData, which fills it, and pay, which copies server and role
     * fields from it.
     */
    private static final UserExtraData userExtraData = new UserExtraData();
    /**
     * Overlay added above the game view; it first holds the welcome image, then any web views.
     */
    private static LinearLayout m_webLayout;

    // 初始化mzsdk
    private void initSdk() {
        Log.d(LOG_TAG, "初始化SDK");
        ZmSdkWrapper_sdk.initMZSDK(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.loadLibrary("jcore117");
        // The patch URL carries the package name, platform and a fixed version tag as query
        // parameters, and it is set before super.onCreate runs.
        setPatchUrlAndLoadSo("https://sdk.game.example/version.php"
                + "?b="
                + getPackageName() + "&p=android&v=" + "hotpack");
        super.onCreate(savedInstanceState);

        TalkingDataGA.sPlatformType = 1;

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        s_instance = this;

        initSdk();



        // The layout is added as extra content, so it sits over the GL view created through
        // onCreateView.
        m_webLayout = new LinearLayout(this);
        addContentView(m_webLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == HANDLER_WEB_VIEW) {
                    WebView webView = new WebView(MainActivity.this);
                    webView.loadUrl(m_webViewUrl);
                    // Every message adds a new full-size WebView; earlier ones stay in the layout.
                    m_webLayout.addView(webView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
                }
            }
        };

        // welcome image shown until removeWelcomeImage is called
        m_imgView = new ImageView(this);
        m_imgView.setImageResource(R.drawable.ic_action_search);
        m_webLayout.addView(m_imgView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setBackgroundDrawableResource(R.drawable.ic_action_search);

    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView()
    {
        Cocos2dxGLSurfaceView glSurfaceView = new MyCocos2dxGLSurfaceView( this );
        // Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    @Override
    protected void onDestroy() {

        super.onDestroy();
        MZSDK.getInstance().onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MZSDK.getInstance().onStop();
    }

    /**
     * Turns the back key into a press-twice-to-exit gesture and lets every other key through to
     * the engine.
     */
    static class MyCocos2dxGLSurfaceView extends Cocos2dxGLSurfaceView {
        public MyCocos2dxGLSurfaceView( Context context )
        {
            super( context );
        }
        public MyCocos2dxGLSurfaceView( Context context, AttributeSet attrs )
        {
            super( context, attrs );
        }
        /**
         * Time of the last first press; starting at 0 makes the first press always show the toast.
         */
        long exitTime = 0;
        @Override public boolean onKeyDown( int keyCode, KeyEvent event)
        {
            if ( keyCode == KeyEvent.KEYCODE_BACK )
            {
                // Presses at t=0 and t=1500 ms exit the game, while t=0 and t=2500 ms just show
                // the toast again and restart the window.
                if ((System.currentTimeMillis() - exitTime) > 2000){
                    Toast.makeText(getContext(), "再按一次退出游戏",
                            Toast.LENGTH_LONG).show();
                    exitTime = System.currentTimeMillis();
                }else {
                    // Exits through MZUser when it reports support for exit, otherwise through the
                    // native quitGame.
                    if(MZUser.getInstance().isSupport("exit")){
                        MZUser.getInstance().exit();
                    }else{
                        MainActivity.quitGame();
                    }
                }
                // Returning true consumes the back key, so the default handling never finishes the
                // activity.
                return true;
            }
            else
            {
                return super.onKeyDown(keyCode, event);
            }
        }
    }
//    method for super class
    @Override
    public native void hotPackProcess(String jsArguments);

    @Override
    public void onPause() {
        super.onPause();

        TalkingDataGA.onPause(this);

        JPushInterface.onPause(this);
    };

    @Override
    public void onResume() {
        super.onResume();

        TalkingDataGA.onResume(this);

        JPushInterface.onResume(this);

        MZSDK.getInstance().onResume();
    };

    public void callLogin() {
        Log.d(LOG_TAG, "登陆调用");
        ZmSdkWrapper_sdk.zmsdk_login();
    }

    /**
     * Argument names do not match fields one to one: levelMTime is stored as the level change time
     * and cTime as the creation time. Fields the game does not pass are filled with fixed
     * placeholder values before the data is submitted.
     */
    public static void submitExtendData(int dataType, String roleId,
                                        int levelMTime, String roleName, int cTime, String
                                                roleLevel, int serverId, String serverName) {
        Log.d(LOG_TAG, "提交详细信息");
        userExtraData.setDataType(dataType);
        userExtraData.setRoleID(roleId);
        userExtraData.setRoleName(roleName);
        userExtraData.setServerID(serverId);
        userExtraData.setServerName(serverName);
        userExtraData.setRoleCTime(cTime);
        userExtraData.setRoleLevel(roleLevel);
        userExtraData.setRoleLevelMTime(levelMTime);

        userExtraData.setProfessionId("0");
        userExtraData.setProfession("无");
        userExtraData.setGender("无");
        userExtraData.setMoneyNum(0);
        userExtraData.setFightValue("0");
        userExtraData.setVIP("0");
        userExtraData.setPartyId("0");
        userExtraData.setPartyName("无");
        userExtraData.setPartyRoleId("0");
        userExtraData.setPartyRoleName("无");
        userExtraData.setFriendlist("");
        Log.d(LOG_TAG, userExtraData.toString());
        ZmSdkWrapper_sdk.zmsdk_submitExtraData(userExtraData);

    }

    /**
     * Server and role fields come from the last submitExtendData call, so it must run first or
     * they stay at their defaults. exchangeRate is stored as the price, notifyUrL as the extension
     * and extInfo as the check value.
     */
    public void pay(int amount, String productId, int exchangeRate,
                    String productName, String notifyUrL, String extInfo) {
        Log.d(LOG_TAG, "支付调用");
        PayParams payParams = new PayParams();
        payParams.setCheck(extInfo);
        payParams.setServerName(userExtraData.getServerName());
        payParams.setBuyNum(amount);
        payParams.setExtension(notifyUrL);
        payParams.setPrice(exchangeRate);
        payParams.setProductId(productId);
        payParams.setProductName(productName);
        payParams.setProductDesc(productName);
        payParams.setServerId(userExtraData.getServerID() + "");
        payParams.setRoleId(userExtraData.getRoleID());
        payParams.setRoleName(userExtraData.getRoleName());
        payParams.setRatio(0);
        // A role level of "12" becomes 12, while a non-numeric or null level throws and falls back
        // to 0.
        try {
            payParams.setRoleLevel(Integer.parseInt(userExtraData
                    .getRoleLevel()));
        } catch (Exception e) {
            payParams.setRoleLevel(0);
        }

        Log.d(LOG_TAG, payParams.toString());
        ZmSdkWrapper_sdk.zmsdk_pay(payParams);
    }


    /**
     * Can be called from any thread; the WebView is built on the UI thread by the handler.
     */
    public static void AndroidWebView(final String pathUrl) {
        m_webViewUrl = pathUrl;
        Message m = new Message();
        m.what = HANDLER_WEB_VIEW;
        handler.sendMessage(m);
    }

    public static native void sdkLogInSuccess(String userName, String
            userId, String token);
    public static native void switchAccount();
    public static native void quitGame();

    /**
     * Returns null until onCreate has run.
     */
    public static Object getCurActivity() {
        return s_instance;
    }

    public static void removeWelcomeImage(String content){
        // View changes must happen on the UI thread, so the removal is posted there.
        MainActivity.s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_webLayout.removeView(m_imgView);
                m_imgView.destroyDrawingCache();

            }
        });
    }
    public static void jpushSetAlias(final String name){
        MainActivity.s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                System.out.print(name);
                JPushInterface.setAlias(MainActivity.getContext(), name, null);
            }
        });
    }
    public static String callGetDevStatStr(){
        StringBuilder builder = new StringBuilder();
        // The result looks like
        // "ModelX&machineSystem=10&netMode=wifi&operator=...&deviceCode=..."; the model value
        // comes first without a key.
        TelephonyManager phoneMgr = (TelephonyManager)s_instance.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = phoneMgr.getDeviceId();
        String machineModel = Build.MODEL;
        String machineSystem = Build.VERSION.RELEASE;
        // Any network other than an active Wi-Fi connection is reported as "gprs".
        String netMode = NetworkUtil.isWiFiActive(s_instance)? "wifi":"gprs";
        String operator = phoneMgr.getSimOperatorName();
        builder.append(machineModel).append("&machineSystem=").append(machineSystem).append("&netMode=").append(netMode)
                .append("&operator=").append(operator).append("&deviceCode=").append(imei);
        return builder.toString();
    }
    private static int m_dataType = 0;
    private static String m_roleId = "";
    private static String m_roleName = "";
    private static int m_roleLevel = 0;
    private static int m_zoneId = 0;
    private static String m_zoneName = "";
    private static int m_cTime = 0;
    private static int m_mTime = 0;
    private static int m_gold = 0;
    private int m_totalPrice = 0;
    private String m_goodsId = "";
    private String m_goodsName = "";
    private int m_goodsCount = 0;
    private String m_extraInfo = "";
    private HttpURLConnection conn;
    private URL url;
    private InputStream is;
    private OutputStream os;
    private static String m_unionName = "";
    private static int m_vipLevel = 0;
    /**
     * Static so the static removeWelcomeImage can reach it; assigned in onCreate.
     */
    private static ImageView m_imgView;

}
