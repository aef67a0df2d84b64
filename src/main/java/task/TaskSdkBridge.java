/*
 * Starts a task SDK and keeps a single static authorized flag that gates it. Initialisation sets
 * the flag only when the stored isGenuine setting is true, then schedules two remote checks on the
 * SDK's IO runner before init is called. Each check can only clear the flag, because it ANDs its
 * result with the current value. Login requests from the SDK are routed to a WeChat-style login on
 * the top activity, and init results are forwarded to TaskInitNotifier.
 */
package task;

import statistics.StatisticsHandler;

import common.ErrorReporter;
import common.SettingsStore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jszy.camera.task.api.model.QueryConfigReq;
import com.jszy.camera.task.api.model.QueryConfigRes;
import com.jszy.camera.task.api.model.QueryUserSignReq;
import com.jxzy.task.Manager;
import com.jxzy.task.TaskListener;
import com.jxzy.task.api.models.Login;
import com.lhl.listener.LoginListener;
import com.lhl.login.ILogin;
import com.lhl.model.User;
import com.lhl.utils.WeiXinUtil;

import provider.AppIdProvider;

import callback.LoginCallback;
import callback.TaskInitNotifier;

import dialog.LoadingDialog;

import api.ApiClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskSdkBridge {
    /**
     * Starts false by default and becomes true only in initTaskSdk. After that, only checkUserSign
     * and loadQueryConfig write it, and both can only keep it or lower it.
     */
    public static boolean authorized;

    /**
     * Stays empty unless initTaskSdk gets past the isGenuine check.
     */
    public static String host = "";

    public static void initTaskSdk(Context context, long appId, String appBaseUrl, String apiBaseUrl) {
        // If the setting is false, nothing is registered and the SDK is never initialised, so
        // authorized keeps its previous value.
        if (!SettingsStore.getInstance().getBoolean("isGenuine")) {
            return;
        }
        // This must run before refreshRemoteSettings is scheduled, because both checks AND with
        // the current flag and would otherwise leave it false.
        setAuthorized(true);
        host = apiBaseUrl;
        Manager.getInstance().registerStatistics(StatisticsHandler.instance::record);
        WeiXinUtil.init(context, "");
        Manager.setHost(apiBaseUrl);
        // The checks run asynchronously, so authorized can still read true while the SDK is
        // initialising.
        runInBackground(() -> refreshRemoteSettings());
        Manager.getInstance().init(context, new AppIdProvider() {
            @Override
            public String provideSecondaryAppId(int type) {
                return TaskSdkBridge.getSecondaryAppId();
            }

            @Override
            public String providePrimaryAppId(int i) {
                return TaskSdkBridge.getPrimaryAppId();
            }
        }, appId, new TaskListener() {
            @Override
            public Dialog loadDialog(Activity activity) {
                return new LoadingDialog(activity);
            }

            //登录
            @Override
            public void loginIn(int type, LoginCallback loginCallback) {
                // If there is no top activity, the method returns without calling loginCallback,
                // so the SDK receives neither success nor error.
                Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
                if (activity == null) return;
                new ILogin.Builder()
                        .setActivity(activity)
                        .setType(16)
                        .setListener(new LoginListener() {
                            @Override
                            public void onLoginFailure() {
                                loginCallback.onLoginError("登录失败");
                            }

                            @Override
                            public void onLoginSucceed(User user) {
                                // Only the code from the login user is copied into the SDK's Login
                                // object.
                                Login login = new Login();
                                login.code = user.code;
                                loginCallback.onLoginSuccess(login);
                            }
                        })
                        .build()
                        .login();
            }

            @Override
            public void onInitError(String msg) {
                TaskInitNotifier.notifyInitError(this, msg);
            }

            @Override
            public void onInitSuccess() {
                TaskInitNotifier.notifyInitSuccess(this);
            }
        }, appBaseUrl, "062");
    }

    /**
     * The choice depends on the isFirst setting at the time of the call, and the same flag drives
     * getSecondaryAppId.
     */
    public static String getPrimaryAppId() {
        return SettingsStore.getInstance().getBoolean("isFirst") ? "PRIMARY_APP_ID_FIRST" : "PRIMARY_APP_ID";
    }

    public static String getSecondaryAppId() {
        return SettingsStore.getInstance().getBoolean("isFirst") ? "SECONDARY_APP_ID_FIRST" : "SECONDARY_APP_ID";
    }


    public static void loadQueryConfig() {
        try {
            QueryConfigReq bind = new QueryConfigReq();
            // This is a blocking call, so it is meant for the IO runner, as refreshRemoteSettings
            // is.
            QueryConfigRes queryConfigRes = ApiClient.instance.queryConfig(bind).execute().body();
            // A null body leaves authorization unchanged.
            if (queryConfigRes != null) {
                JSONObject jo = new JSONObject(queryConfigRes.profileValue);
                // optString returns an empty string when the key is absent, so a missing key also
                // clears authorization.
                String configValue = jo.optString("V1.0.0");
                // Only the exact string "1" keeps the flag. A value such as "true" or " 1" clears
                // it.
                setAuthorized(isAuthorized() && configValue.equals("1"));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // On a network or parse failure the flag is left as it was, and only the message is
            // reported.
            ErrorReporter.instance.report(e.getMessage());
        }
    }

    public static void setAuthorized(boolean authorized) {
        TaskSdkBridge.authorized = authorized;
    }

    public static boolean isAuthorized() {
        return authorized;
    }

    /**
     * This order runs the user-sign check first. Since both steps only AND into the flag, either
     * one failing clears it regardless of order.
     */
    public static void refreshRemoteSettings() {
        checkUserSign();
        loadQueryConfig();
    }


    public static void runInBackground(Runnable runnable) {
        Manager.getInstance().runIo(runnable);
    }

    //校验用户签名状态，返回值不为"0"时取消授权
    public static void checkUserSign() {
        try {
            QueryUserSignReq bind = new QueryUserSignReq();
            // Also blocking, and a null body is possible here.
            String body = ApiClient.instance.queryUserSign(bind).execute().body();
            // Unlike loadQueryConfig, a null body fails the "0" comparison and clears
            // authorization.
            setAuthorized(isAuthorized() && "0".equals(body));
        } catch (IOException e) {
            e.printStackTrace();
            ErrorReporter.instance.report(e.getMessage());
        }
    }


}
