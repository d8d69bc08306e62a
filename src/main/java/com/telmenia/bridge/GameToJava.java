/*
 * Routes JSON commands from game code to PlatformSdk calls and answers with a JSON reply string.
 * doCommand parses the request and picks a handler by its "module" field. Each handler then picks
 * an action by "cmd", reads its parameters from "args", and puts any return value under
 * result.value. Replies carry code 200 for a handled command, 300 for an unknown module or
 * command, and 500 when JSON handling throws. The parsed request sits in a static field while
 * doCommand runs, so getArgs can return it to code called from inside, and doCommand clears it
 * when it finishes.
 */
package com.telmenia.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.game.auth.AuthManager;
import sdk.game.core.LogUtil;
import sdk.game.core.PlatformSdk;

public class GameToJava {
  private static final String ARGS = "args";
  private static final String CMD_NAME = "cmd";
  private static final String SDK_NAME = "sdkName";
  /**
   * Request parsed by the doCommand call in progress; null once that call has returned.
   */
  private static JSONObject sArgs;

  /**
   * Handles the "ad" module. Judging by the PlatformSdk method each value calls, adType 7 is a
   * banner, 5 an interstitial, 3 a full-screen video, 8 a native ad, 6 a splash and 1 a reward
   * video. An unknown cmd yields code 300 with an empty result.
   */
  private static JSONObject doAdCommand(String sdkName, String cmdName, JSONObject args)
      throws JSONException {
    JSONObject ret = new JSONObject();
    JSONObject result = new JSONObject();
    int code = 200;
    switch (cmdName) {
      case "getSurportAdTypes":
        // getInstance is called only for its effect; its return value is unused and the next call
        // is static.
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getSupportAdTypes());
        break;
      case "getSurportSdkIds":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getSupportSdkIds());
        break;
      case "setADVisible":
        // optInt and optBoolean return 0 and false for missing keys, so a request without adType
        // matches no branch and still reports code 200.
        int positionId = args.optInt("positionId");
        int adType = args.optInt("adType");
        boolean visible = args.optBoolean("visible");
        if (adType == 7) {
          PlatformSdk.getInstance();
          PlatformSdk.setBannerVisible(visible);
        } else if (adType == 8) {
          PlatformSdk.getInstance();
          PlatformSdk.setNativeAdVisible(positionId, visible);
        }
        break;
      case "initCustomMap":
        int registerDay = args.optInt("registerDay");
        int channel = args.optInt("channel");
        PlatformSdk.getInstance();
        PlatformSdk.initCustomMap(registerDay, channel);
        break;
      case "loadAndShowAD":
        // These reuse the locals declared under setADVisible, because all cases share one switch
        // scope; each case assigns them before reading them.
        positionId = args.optInt("positionId");
        adType = args.optInt("adType");
        if (adType == 7) {
          PlatformSdk.getInstance();
          PlatformSdk.showBanner(positionId);
        } else if (adType == 5) {
          PlatformSdk.getInstance();
          PlatformSdk.showInterstitial(positionId);
        } else if (adType == 3) {
          PlatformSdk.getInstance();
          PlatformSdk.showFullScreenVideo(positionId);
        } else if (adType == 8) {
          PlatformSdk.getInstance();
          // optJSONObject returns null when uiInfo is absent or not an object, and that null is
          // passed on as is.
          PlatformSdk.showNativeAd(positionId, args.optJSONObject("uiInfo"));
        } else if (adType == 6) {
          PlatformSdk.getInstance();
          // Splash ads ignore positionId.
          PlatformSdk.showSplash();
        } else if (adType == 1) {
          PlatformSdk.getInstance();
          PlatformSdk.showRewardVideo(positionId);
        }
        break;
      case "clearAD":
        positionId = args.optInt("positionId");
        adType = args.optInt("adType");
        if (adType == 8) {
          PlatformSdk.getInstance();
          PlatformSdk.clearNativeAd(positionId);
        } else if (adType == 7) {
          PlatformSdk.getInstance();
          // A banner is cleared without a position, unlike a native ad.
          PlatformSdk.clearBanner();
        }
        break;
      // clearAllAD and canSeeAd are accepted and do nothing, replying with code 200 and an empty
      // result.
      case "clearAllAD":
        break;
      case "canSeeAd":
        break;
      default:
        code = 300;
        break;
    }
    ret.putOpt("code", code);
    ret.putOpt("result", result);
    return ret;
  }

  /**
   * Handles the "auth" module. Several commands are accepted with no action and reply with code
   * 200 and an empty result. showQttAuth is the same as login with authType 1, and showFeedback
   * calls callService with uid 0 and an empty phone number.
   */
  private static JSONObject doAuthCommand(String sdkName, String cmdName, JSONObject args)
      throws JSONException {
    JSONObject ret = new JSONObject();
    JSONObject result = new JSONObject();
    int code = 200;
    switch (cmdName) {
      case "requestRealNameInfo":
        break;
      case "openRealNameAlert":
        break;
      case "faceVerify":
        break;
      case "showWithdrawAuth":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.showWithdrawAuth());
        break;
      case "isSupportRealName":
        break;
      case "app_clearUser":
        PlatformSdk.getInstance();
        PlatformSdk.clearUser();
        break;
      case "showFeedback":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.callService(0, ""));
        break;
      case "showQttAuth":
        PlatformSdk.getInstance();
        PlatformSdk.login(1);
        break;
      case "login":
        int authType = args.optInt("authType");
        PlatformSdk.getInstance();
        PlatformSdk.login(authType);
        break;
      case "isSupportOpenRealNameAlert":
        break;
      case "getAuthInfo":
        // Replaces the empty result with AuthManager's object, so the reply's result is that
        // object itself rather than a {"value": ...} wrapper. putOpt leaves the key out entirely
        // if the object is null.
        result = AuthManager.getInstance().getAuthInfo();
        break;
      case "logout":
        break;
      case "setUid":
        int uid = args.optInt("uid");
        PlatformSdk.getInstance();
        PlatformSdk.setUid(uid);
        break;
      case "setVersion":
        String version = args.optString("version");
        PlatformSdk.getInstance();
        PlatformSdk.setVersion(version);
        break;
      case "setLogUrl":
        String logUrl = args.optString("logUrl");
        PlatformSdk.getInstance();
        PlatformSdk.setLogUrl(logUrl);
        break;
      case "showExitAlert":
        // Always reports false without asking the platform.
        result.putOpt("value", false);
        break;
      case "setRegisterTime":
        int regTime = args.optInt("regTime");
        PlatformSdk.getInstance();
        PlatformSdk.setRegisterTime(regTime);
        break;
      case "openQttQrGame":
        String gameUrl = args.optString("gameUrl");
        PlatformSdk.getInstance();
        PlatformSdk.openQttQrGame(gameUrl);
        break;
      case "setGameHotFixedVersion":
        break;
      case "reportQttInfo":
        String infoType = args.optString("infoType");
        String openId = args.optString("openId");
        String extStr = args.optString("extStr");
        PlatformSdk.getInstance();
        PlatformSdk.reportQttInfo(infoType, openId, extStr);
        break;
      default:
        code = 300;
        break;
    }
    ret.putOpt("code", code);
    ret.putOpt("result", result);
    return ret;
  }

  /**
   * Entry point for game commands. For example, {"module":"device","cmd":"getAppName"} goes to
   * doDeviceCommand and comes back as {"code":200,"result":{"value":...}}. A request with module
   * "foo" comes back as {"code":300}, and unparsable text comes back as {"code":500}.
   */
  public static String doCommand(String json) {
    LogUtil.log("GameToJava", "########doCommand json = " + json);
    int code = 200;
    JSONObject ret = null;
    try {
      // Stored before dispatch so that getArgs returns this request while the handler runs.
      sArgs = new JSONObject(json);
      String moduleName = sArgs.optString("module");
      String sdkName = sArgs.optString(SDK_NAME);
      String cmdName = sArgs.optString(CMD_NAME);
      JSONObject args = sArgs.optJSONObject(ARGS);
      // A missing or non-object args becomes an empty object, so handlers can call opt methods
      // without null checks and get default values.
      if (args == null) {
        args = new JSONObject();
      }
      // optString returns "" for a missing key, so a request without "module" falls to the default
      // case instead of throwing on a null switch value.
      switch (moduleName) {
        case "ad":
          ret = doAdCommand(sdkName, cmdName, args);
          break;
        case "share":
          ret = doShareCommand(sdkName, cmdName, args);
          break;
        case "device":
          ret = doDeviceCommand(sdkName, cmdName, args);
          break;
        case "auth":
          ret = doAuthCommand(sdkName, cmdName, args);
          break;
        case "webview":
          ret = doWebViewFromSdk(sdkName, cmdName, args);
          break;
        default:
          code = 300;
          break;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      code = 500;
    }
    // ret is null only after an unknown module or an exception, and the reply then holds just the
    // code with no result.
    if (ret == null) {
      ret = new JSONObject();
      try {
        ret.putOpt("code", code);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    LogUtil.log("GameToJava", "ret: " + ret);
    sArgs = null;
    return ret.toString();
  }

  /**
   * Handles the "device" module. Queries put their answer under result.value, while actions such
   * as vibrate, toast or copyString reply with an empty result. requestLocation, the two
   * shared-preference commands and isApplicationExist are accepted as no-ops with code 200.
   */
  private static JSONObject doDeviceCommand(String sdkName, String cmdName, JSONObject args)
      throws JSONException {
    JSONObject ret = new JSONObject();
    JSONObject result = new JSONObject();
    int code = 200;
    switch (cmdName) {
      case "vibrate":
        // The duration comes from the key "dt" and is 0 when absent.
        int duration = args.optInt("dt");
        PlatformSdk.getInstance();
        PlatformSdk.vibrate(duration);
        break;
      case "getDeviceName":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getDeviceName());
        break;
      case "getVersionName":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getVersionName());
        break;
      case "getUserDataSavePath":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getUserDataSavePath());
        break;
      case "setOrientation":
        int orientation = args.optInt("orientation");
        PlatformSdk.getInstance();
        PlatformSdk.setOrientation(orientation);
        break;
      case "getOperator":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getOperator());
        break;
      case "getPasteString":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getPasteString());
        break;
      case "getMainGameId":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getMainGameId());
        break;
      case "getChannelId":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getChannelId());
        break;
      case "getApnType":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getApnType());
        break;
      case "getUDID":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getUdid());
        break;
      case "getIDFA":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getIdfa());
        break;
      case "getAppName":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getAppName());
        break;
      case "getVersionCode":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getVersionCode());
        break;
      case "copyString":
        String content = args.optString("text");
        PlatformSdk.getInstance();
        PlatformSdk.copyString(content);
        break;
      case "getDeviceInfo":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getDeviceInfo());
        break;
      case "camera":
        int imageType = args.optInt("imageType");
        PlatformSdk.getInstance();
        PlatformSdk.openCamera(imageType);
        break;
      case "getVersionInfo":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getVersionInfo());
        break;
      case "getIMEI":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getImei());
        break;
      case "openMarketApp":
        String appPkg = args.optString("appPkg");
        String marketPkg = args.optString("marketPkg");
        PlatformSdk.getInstance();
        PlatformSdk.openMarketApp(appPkg, marketPkg);
        break;
      case "getDefaultGameId":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getDefaultGameId());
        break;
      case "getAppPackageName":
        PlatformSdk.getInstance();
        result.putOpt("value", PlatformSdk.getAppPackageName());
        break;
      case "requestLocation":
        break;
      case "setSharedPreferencesForKey":
        break;
      case "getSharedPreferencesForKey":
        break;
      case "callService":
        // Unlike showFeedback, which passes fixed values, this passes the uid and phone number
        // from the request.
        int uid = args.optInt("uid");
        String phoneNumber = args.optString("phoneNumber");
        PlatformSdk.getInstance();
        PlatformSdk.callService(uid, phoneNumber);
        break;
      case "toast":
        String msg = args.optString("msg");
        PlatformSdk.getInstance();
        PlatformSdk.toast(msg);
        break;
      case "isApplicationExist":
        break;
      default:
        code = 300;
        break;
    }
    ret.putOpt("code", code);
    ret.putOpt("result", result);
    return ret;
  }

  /**
   * Handles the "share" module. code starts at 300 and only the two share cases set it to 200, so
   * any other cmd replies 300 without a default branch. Each share returns the platform's boolean
   * under result.value.
   */
  private static JSONObject doShareCommand(String sdkName, String cmdName, JSONObject args)
      throws JSONException {
    JSONObject ret = new JSONObject();
    JSONObject result = new JSONObject();
    int code = 300;
    switch (cmdName) {
      case "shareWXLink":
        code = 200;
        String wxtitle = args.optString("title");
        String wxdesc = args.optString("desc");
        String wxlinkUrl = args.optString("link");
        String wxThumbImageUrl = args.optString("iconUrl");
        PlatformSdk.getInstance();
        // The arguments are read in one order but passed in another: title, description, icon URL,
        // then link.
        boolean wxret = PlatformSdk.shareWXLink(wxtitle, wxdesc, wxThumbImageUrl, wxlinkUrl);
        result.putOpt("value", wxret);
        break;
      case "shareQttQuick":
        code = 200;
        String actId = args.optString("actId");
        String actIndex = args.optString("actIndex");
        int count = args.optInt("count");
        JSONObject attach = args.optJSONObject("attach");
        PlatformSdk.getInstance();
        boolean qttret = PlatformSdk.shareQttQuick(actId, actIndex, count, attach);
        result.putOpt("value", qttret);
        break;
    }
    ret.putOpt("code", code);
    ret.putOpt("result", result);
    return ret;
  }

  /**
   * Handles the "webview" module without looking at cmdName, so any cmd opens webUrl and replies
   * 200. An absent webUrl is passed on as an empty string.
   */
  private static JSONObject doWebViewFromSdk(String sdkName, String cmdName, JSONObject args)
      throws JSONException {
    JSONObject ret = new JSONObject();
    JSONObject result = new JSONObject();
    String webUrl = args.optString("webUrl");
    PlatformSdk.getInstance();
    PlatformSdk.openWebView(webUrl);

    ret.putOpt("code", 200);
    ret.putOpt("result", result);
    return ret;
  }

  /**
   * Returns the request being handled by doCommand, or null outside a call.
   */
  public static JSONObject getArgs() {
    return sArgs;
  }

  /**
   * Calls PlatformSdk directly, without the getInstance call the command handlers make first.
   */
  public static String getDefaultGameId() {
    return PlatformSdk.getDefaultGameId();
  }

  public static String getGameConfig() {
    return PlatformSdk.getGameConfig().toString();
  }
}
