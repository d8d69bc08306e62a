// Stand-in for the game platform SDK's sign-in: a local user is signed in at once, no server.
package sdk.game.auth;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.game.core.LogUtil;

public class AuthManager {
    private static final String TAG = "AuthManager";
    private static final AuthManager sInstance = new AuthManager();
    private int authType;
    private String openId;

    public static AuthManager getInstance() {
        return sInstance;
    }

    /**
     * The openId is made at the first sign-in and kept until clearUser.
     */
    public synchronized void login(int authType) {
        this.authType = authType;
        if (openId == null) {
            openId = UUID.randomUUID().toString();
        }
        LogUtil.log(TAG, "login authType=" + authType + " openId=" + openId);
    }

    public synchronized void clearUser() {
        authType = 0;
        openId = null;
    }

    public synchronized boolean isLogin() {
        return openId != null;
    }

    public synchronized JSONObject getAuthInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("isLogin", isLogin());
            info.put("authType", authType);
            info.put("openId", openId == null ? "" : openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
