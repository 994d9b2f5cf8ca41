/*
 * Connects the game's MainActivity to the MZSDK SDK: initMZSDK registers init, user, share and pay
 * listeners and then starts the SDK, and zmsdk_login either runs the SDK's own login or, when the
 * channel lacks login support, posts a Base64 JSON identity to AUTH_URL on a background thread.
 * Login payloads from both paths go through parseAuthResult, which builds userJson and hands the
 * uid, t and sign fields to MainActivity, while failures end in MainActivity.switchAccount. The
 * static loginOrInit flag, guarded by lockobj, orders init and login: -1 means init has not
 * reported yet, 0 init failed, 1 init succeeded, and 2 a login was requested before init reported
 * and is waiting.
 */
package com.zm.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elrinex.citycraft.MainActivity;
import com.evletix.mzsdk.IMZSDKInitListener;
import com.evletix.mzsdk.IMZSDKPayListener;
import com.evletix.mzsdk.IMZSDKShareListener;
import com.evletix.mzsdk.IMZSDKUserListener;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.ShareParams;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.plugin.MZPay;
import com.evletix.mzsdk.plugin.MZUser;
import com.evletix.mzsdk.utils.Base64;
import com.evletix.mzsdk.utils.MZHttpUtils;
import com.evletix.mzsdk.verify.MZToken;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZmSdkWrapper_sdk {
    public static String TAG = "h5rt";
    /**
     * Replaced by each payload that parseAuthResult accepts; it holds a "userdata" object and a
     * "common" object.
     */
    private static JSONObject userJson = null;

    /**
     * Starts at -1 and is only read or written while holding lockobj.
     */
    static int loginOrInit = -1;
    static Object lockobj = new Object();
    public final static String AUTH_URL = "https://cn.soeasysdk.com/authserver/auth";
    /**
     * When non-null, the non-SDK login path reads its "nick" and "head" keys into the auth
     * payload; otherwise empty name and avatar are sent.
     */
    private static JSONObject userInfo = null;
    /**
     * Passed unchanged to MZSDK.init as the channel data.
     */
    private static Map<String,String> channelDataMap = null;

    /**
     * Sends the device zmuid with an empty name and avatar.
     */
    private static String encodeLoginResult() {
        return encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(), "", "");
    }

    /**
     * Builds {"app":{appid,sdkid,appkey,zmuid},"sdk":{channlesdkver,uid,name,avatar}} and
     * Base64-encodes its text; both uid fields take their value from makeZmUid, not from the zmuid
     * argument.
     */
    private static String encodeLoginResult(String zmuid,String name,String avatar) {
        int appid = MZSDK.getInstance().getAppID();
        int sdkid = MZSDK.getInstance().getSDKChannel();
        String appkey = MZSDK.getInstance().getAppKey();
        String uid = MZSDK.getInstance().getPhoneUtils().makeZmUid();
        String json = "";
        JSONObject obj = new JSONObject();
        try {
            JSONObject app = new JSONObject();
            app.put("appid", appid);
            app.put("sdkid", sdkid);
            app.put("appkey", appkey);
            app.put("zmuid", uid);
            obj.put("app", app);

            JSONObject sdk = new JSONObject();
            sdk.put("channlesdkver", MZSDK.getInstance().getSDKVersionCode());
            sdk.put("uid", uid);
            sdk.put("name", name);
            sdk.put("avatar", avatar);
            obj.put("sdk", sdk);

            json = obj.toString();
        } catch (JSONException e) {
            // If building the JSON throws, json keeps its initial empty value and that is what
            // gets encoded.
            e.printStackTrace();
        }

        // getBytes uses the platform default charset.
        return Base64.encode(json.getBytes());
    }

    public static void initMZSDK(final Activity activity) {

        // All listeners are set before init is called at the end of this method, so they are in
        // place when the SDK reports back.
        MZSDK.getInstance().setSDKInitListener(new IMZSDKInitListener() {
            @Override
            public void onInitSuccess(InitResult initResult) {
                Log.i(TAG, "init succ...");

                // State 2 means zmsdk_login already ran and is waiting, so the deferred login runs
                // now on the main thread. Either way state 1 lets a later login start directly.
                synchronized (lockobj) {
                    if (loginOrInit == 2) {
                        MZSDK.getInstance().runOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                MZUser.getInstance().login();
                            }
                        });
                    }
                    loginOrInit = 1;
                }
            }

            @Override
            public void onInitFail(int code, final String msg) {
                Log.e(TAG, "init fail... msg_:" + msg + " code_:" + code);
                // State 0 makes any later SDK-based zmsdk_login fail at once; a login that waits
                // for init (state 2) fails now.
                synchronized (lockobj) {
                    if (loginOrInit == 2) {
                        loginFail();
                    }
                    loginOrInit = 0;
                }
                // The toast is posted to the UI thread whatever thread delivers this callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "游戏初始化失败");
                        Toast.makeText(activity, "游戏异常 请退出重试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        });

        MZSDK.getInstance().setSDKUserListener(new IMZSDKUserListener() {
            @Override
            public void onSwitchAccount(String data) {
                // Account switches, logout and every login failure all send the game back through
                // MainActivity.switchAccount.
                MainActivity.switchAccount();
            }

            @Override
            public void onSwitchAccount() {
                // The variant without data delegates with null.
                onSwitchAccount(null);
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "账号注销回调");
                MainActivity.switchAccount();
            }

            @Override
            public void onLoginSuccess(String extData) {
                Log.d("mzsdk", "onLoginSuccess data:" + extData);
                // When the payload is valid, parseAuthResult itself calls MainActivity. A false
                // result is a failed login.
                if (!parseAuthResult(extData)){
                    Log.d("mzsdk","auth fail");
                    loginFail();
                }
            }

            @Override
            public void onLoginFail(int code, String msg) {
                Log.d(TAG, "login fail...");
                loginFail();
            }

            @Override
            @Deprecated
            public void onAuthResult(MZToken token) {
                Log.d(TAG, "账号认证回调：" + token.toString());
            }

            @Override
            public void onQueryAntiAddiction(int result) {
                Log.d(TAG, "防沉迷返回:" + result);
            }

            /**
             * 实名认证回调
             */
            @Override
            public void onRealNameRegister(boolean isSuccess) {
                Log.d(TAG, "实名认证返回 :" + isSuccess);
            }
        });

        MZSDK.getInstance().setSDKShareListener(new IMZSDKShareListener() {
            @Override
            public void onShareResult(boolean succ, ShareParams params) {

            }
        });

        // Pay results reach the player only as toasts; nothing is passed back to the game here.
        MZSDK.getInstance().setSDKPayListener(new IMZSDKPayListener() {
            @Override
            public void onPaySuccess(PayResult result) {
                Log.d("zmsdktest", "onPaySuccess:" + result.getProductID() + " " + result.getProductName() + " " + result.getExtension());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onPayFail(int code, String msg) {
                Log.d("zmsdktest", "onPayFail msg_:" + msg + " code_:" + code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Runs init with the activity and channel data, then onCreate, in that order.
        MZSDK.getInstance().init(activity,channelDataMap);
        MZSDK.getInstance().onCreate();
    }

    /**
     * Shared end point for rejected auth payloads, SDK login failures and a waiting login whose
     * init failed.
     */
    private static void loginFail() {
        Log.e(TAG, "login fail...");
        MainActivity.switchAccount();
    }

    /**
     * Expects {"userdata":{"uid","t","sign"}}; missing fields are passed as empty strings.
     */
    public static void loginSuccCallback(JSONObject userInfo) {
        Log.d(TAG, "UI=" + userInfo);
        JSONObject user = null;
        try {
            // getJSONObject throws when "userdata" is absent or not an object, and the catch below
            // then calls switchAccount.
            user = userInfo.getJSONObject("userdata");
            if (user != null) {
                MainActivity.sdkLogInSuccess(user.optString("uid", ""), user.optString("t", ""),
                        user.optString("sign", ""));
            } else
                MainActivity.switchAccount();
        } catch (JSONException e1) {
            MainActivity.switchAccount();
            e1.printStackTrace();
        }
    }

    /**
     * 解析认证返回的结果
     * @param result
     * 返回true,则登陆认证成功,否则失败.
     */
    private static boolean parseAuthResult(String result){
        // Accepts only status "0" with a userdata object whose uid is present and not JSON null.
        // Example: {"status":"0","userdata":{"uid":"42"}} yields userJson
        // {"userdata":{"uid":"42","name":"42"},"common":{"sdkindex":"<channel>"}}.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject ret = new JSONObject(result);
                if ("0".equals(ret.getString("status"))) {
                    if (ret.has("userdata")) {
                        JSONObject userdata=ret.getJSONObject("userdata");
                        if (userdata!=null&&!userdata.isNull("uid")) {
                            userJson = new JSONObject();
                            userJson.put("userdata", userdata);

                            if(!userdata.has("name")){
                                String uid = userdata.getString("uid"); //如果没有昵称则替换为用户uid
                                // userJson.getJSONObject returns the object just stored, so the
                                // name fallback is written into that userdata.
                                userJson.getJSONObject("userdata").put("name", uid);
                                Log.d(TAG,"Lack of username, use uid instead.");
                            }

                            if(!ret.isNull("common")){
                                JSONObject common = ret.getJSONObject("common");
                                userJson.put("common", common);
                                Log.d(TAG,"basePkt with channel sdk, use commondata="+common.toString());
                            }else{
                                //没有common时,用当前渠道号作为sdkindex.
                                JSONObject common = new JSONObject();
                                // The channel number becomes a string, so channel 5 gives sdkindex
                                // "5".
                                common.put("sdkindex",MZSDK.getInstance().getSDKChannel()+"");
                                userJson.put("common", common);
                                Log.d(TAG,"basePkt without channel sdk, force sdkindex=0");
                            }

                            // A uid that is present but empty still counts as handled: loginFail
                            // runs here and true is returned, so callers do not report the failure
                            // a second time.
                            if(TextUtils.isEmpty(userdata.optString("uid", ""))){
                                loginFail();
                            }else{
                                loginSuccCallback(userJson);
                            }

                            // True means the payload was processed and its outcome already
                            // reported, not necessarily that the login succeeded.
                            return true;//登陆认证成功
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing "status" key falls through to false.
                e.printStackTrace();
            }
        }
        return false;//登陆认证失败
    }

    /**
     * Unknown method names return false; share and role reporting depend on what the channel's
     * user plugin supports.
     */
    public static boolean zmsdk_isSupportMethod(String method) {
        boolean supported = false;
        if ("init".equals(method)) {
            supported = true;
        } else if ("pay".equals(method)) {
            supported = true;
        } else if ("share".equals(method)) {
            supported = MZUser.getInstance().isSupport("share");
        } else if ("reportRoleStatus".equals(method)) {
            supported = MZUser.getInstance().isSupport("report")
                    || MZUser.getInstance().isSupport("submitExtraData");
        }
        return supported;
    }

    public static void zmsdk_login() {
        Log.e(TAG, "call MZSDK login");
        if (!MZUser.getInstance().isSupport("login")) {
            Log.w(TAG, "login no support!!! ");

            // The blocking HTTP post and its parsing run on a new thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String answer;
                    if(userInfo != null){
                        String nick = "";
                        String head = "";
                        try {
                            // getString throws on a missing key, so a missing "nick" leaves both
                            // values empty, while a missing "head" keeps the nick and leaves head
                            // empty.
                            nick = userInfo.getString("nick");
                            head = userInfo.getString("head");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        answer = MZHttpUtils.httpPost(AUTH_URL, encodeLoginResult(MZSDK.getInstance().getPhoneUtils().makeZmUid(), nick, head));
                    }else{
                        answer = MZHttpUtils.httpPost(AUTH_URL, encodeLoginResult());
                    }

                    // parseAuthResult reports success itself; false covers an empty answer, a
                    // non-"0" status or a missing uid.
                    if(!parseAuthResult(answer)){
                        loginFail();
                    }
                }
            }).start();
        } else {

            // With init failed, login fails at once; with init done, the SDK login is posted to
            // the main thread.
            synchronized (lockobj) {
                if (loginOrInit == 0) {
                    Log.e(TAG, "login cancel... init fail");
                    loginFail();
                } else if (loginOrInit == 1) {

                    MZSDK.getInstance().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            MZUser.getInstance().login();
                        }
                    });
                } else {
                    // State -1 becomes 2, and onInitSuccess or onInitFail later completes or fails
                    // the waiting login. Further calls in state 2 keep it at 2, and init then
                    // triggers only one login.
                    loginOrInit = 2;
                }
            }
        }
    }

    public static void zmsdk_pay(PayParams params) {
        // The outcome arrives through the pay listener registered in initMZSDK.
        MZPay.getInstance().pay(params);
    }

    public static void zmsdk_submitExtraData(UserExtraData data) {
        Log.d(TAG, data.toString());
        // The data is logged and then forwarded unchanged to the user plugin.
        MZUser.getInstance().submitExtraData(data);
    }
}
