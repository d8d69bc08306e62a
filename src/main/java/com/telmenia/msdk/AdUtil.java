/*
 * Wraps the TTAdSdk mediation ad SDK for a game host: initSdk reads a config map and sets up the
 * app-log library, then init lays a splash overlay over the game view and starts the ad SDK, whose
 * success callback loads a splash ad and preloads a rewarded video. All state sits in static
 * fields shared by the public entry points and the SDK listener objects, so initSdk must run
 * before init, and init before loadSplashAd2 or a video show. Each ad event leaves by two routes:
 * reportAdEvent passes a JSON string to the game's JavaToGameListener, and reportLog posts a
 * semicolon-separated line to reportUrl on a new thread.
 */
package com.telmenia.msdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.applog.i;
import com.bytedance.applog.o;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdUtil {
    public static String TAG = "AdUtil";
    /**
     * Sent as "sdkId" in every game message and as the third field of every posted log line.
     */
    public static int sdkId = 12;
    private static String adAppId = "";
    private static String gameAppId = "";
    private static String splashId = "";
    private static String videoId = "";
    /**
     * Incremented before each posted line, so the first line carries 10001; lines skipped for lack
     * of a reportUrl do not advance it.
     */
    private static int logSeq = 10000;
    /**
     * Sent as "uid" in every report post; set through setUserId.
     */
    public static int userId;
    public static String version;
    /**
     * reportLog posts nothing while this is null or empty, and no method in this class assigns it.
     */
    public static String reportUrl;
    /**
     * Written into each log line after regDay; replaced by setPlatformAndChannel.
     */
    private static int adPlatform = 1;
    /**
     * Stays 1 until initTTSdk computes it from the registration time.
     */
    private static int regDay = 1;
    /**
     * Null until resetAdParams runs; String.format then writes the text "null" as the last log
     * field.
     */
    public static String sourceTag;
    /**
     * Parsed from the config in initSdk and replaceable by setPlatformAndChannel, but the ad SDK
     * only sees the value that was current when initTTSdk ran.
     */
    private static int channel = 0;
    /**
     * Created by init and set to null by removeSplashView; showSplashAd adds the rendered splash
     * view to it.
     */
    private static FrameLayout splashContainer;
    private static FrameLayout container;
    private static boolean sdkInited;
    private static int showCount;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Last position requested; every reward-video callback reports under this value, so a new
     * request changes the position later events are filed under.
     */
    private static int positionId;
    private static Activity activity;
    /**
     * True only for a load started by a show request, so onRewardVideoCached knows whether to play
     * the ad at once or keep it.
     */
    private static boolean showWhenCached;
    /**
     * Ad waiting to be shown; cleared on close and on play error so the next request loads a fresh
     * one.
     */
    private static TTRewardVideoAd rewardVideoAd;
    /**
     * Receiver of game messages; while null, sendToGame only logs.
     */
    private static JavaToGameListener gameListener;

    public AdUtil() {
    }

    /**
     * fetchOaid reports through this interface with code 200 and the OAID text.
     */
    public interface StatusCallback {
        void onResult(int code, String msg);
    }

    /**
     * Stores the id for report posts and also passes its decimal string form to a_2.f.
     */
    public static void setUserId(int userId) {
            AdUtil.userId = userId;
            com.bytedance.applog.a_2.f("" + userId);
    }

    /**
     * Fixed list, independent of any state.
     */
    public static String getAdTypes() {
        return "1,3,5,6,7,8";
    }

    public static void notifyRewardStage(int stage) {
    }

    /**
     * Applies per-campaign overrides: non-empty video_id or splash_id replace the configured ids,
     * and sourceTag becomes platform_media_source. For
     * {"platform":3,"params":{"media_source":"ks","video_id":"v1"}}, videoId becomes "v1",
     * splashId keeps its value and sourceTag becomes "3_ks". Null, empty or unparsable JSON gives
     * "0_00". New ids affect only later loads; an ad already in rewardVideoAd is kept.
     */
    public static void resetAdParams(String json) {
            Log.i(TAG, "重置投放广告参数！" + json);
            Log.i(TAG, "配置表的广告参数" + videoId);
            int platform = 0;
            String media_source = "";
            if (json != null && !json.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("platform")) {
                        platform = jsonObject.optInt("platform");
                    }
                    JSONObject params = jsonObject.optJSONObject("params");
                    if (params != null) {
                        media_source = params.optString("media_source");
                        String video_id = params.optString("video_id");
                        String splash_id = params.optString("splash_id");
                        if (video_id != null && !video_id.isEmpty()) {
                            Log.i(TAG, "激励视频广告Id => " + video_id);
                            videoId = video_id;
                        }

                        if (splash_id != null && !splash_id.isEmpty()) {
                            Log.i(TAG, "横幅广告Id => " + splash_id);
                            splashId = splash_id;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "广告参数解析失败" + e.getMessage());
                }
            }

            // optString yields an empty string for a missing key, which falls through to "00".
            sourceTag = platform + "_" + (media_source == null || media_source.isEmpty() ? "00" : media_source);
    }

    public static void notifySplashStage(int stage) {
    }

    public static void notifyVideoStage(int stage) {
    }

    public static void notifyAdEvent(int eventKey, JSONObject adInfo) {
    }

    /**
     * Log-only shorthand with no error text or eCPM fields; the game receives nothing.
     */
    private static void reportEvent(int eventKey, int positionId, int adType) {
        reportLog(eventKey, positionId, adType, null, null);
    }

    /**
     * Requests a splash sized to the full display measured in init, on the UI thread, with 3500
     * passed as the last argument. The ad is only shown after render success; on load or render
     * failure the overlay is removed and a 2005 line with adType 6 is logged.
     */
    public static void loadSplashAd2(int splashAD) {
            Log.i(TAG, "开屏广告加载" + splashId);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    TTAdSdk.getAdManager().createAdNative(AdUtil.activity).loadSplashAd(new AdSlot.Builder().setCodeId(AdUtil.splashId).setImageAcceptedSize(AdUtil.screenWidth, AdUtil.screenHeight).build(), new TTAdNative.CSJSplashAdListener() {
                        public void onSplashLoadSuccess(CSJSplashAd ad) {
                            Log.i(AdUtil.TAG, "onSplashLoadSuccess");
                        }

                        public void onSplashLoadFail(CSJAdError adError) {
                            Log.i(AdUtil.TAG, "onSplashLoadFail:" + adError.getCode() + "," + adError.getMsg());
                            // Without this the empty overlay would stay over the game view.
                            AdUtil.removeSplashView();
                            AdUtil.reportLog(2005, 0, 6, "Splash LoadFail(" + adError.getCode() + ")", null);
                        }

                        public void onSplashRenderSuccess(CSJSplashAd ad) {
                            AdUtil.showSplashAd(ad);
                        }

                        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError adError) {
                            AdUtil.removeSplashView();
                            AdUtil.reportLog(2005, 0, 6, "Splash LoadFail(" + adError.getCode() + ")", null);
                        }
                    }, 3500);
                }
            });
    }

    /**
     * Reports ad_error 501 to the game when the SDK has not started. Otherwise, on the UI thread,
     * plays the held ad if there is one, or starts a load flagged to play as soon as it is cached.
     */
    public static void loadAndShowVideo(int positionId) {
            AdUtil.positionId = positionId;
            ++showCount;
            Log.i(TAG, "========loadAndShowVideo ");
            if (!sdkInited) {
                reportAdEvent("ad_error", positionId, 1, 501, "sdk init fail", null);
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (AdUtil.rewardVideoAd != null) {
                            AdUtil.showRewardVideo(AdUtil.rewardVideoAd);
                        } else {
                            AdUtil.loadRewardVideo(true);
                        }

                    }
                });
            }
    }

    /**
     * The result arrives in rewardVideoListener; the three extra objects attach a custom-data
     * string for each named mediation network.
     */
    private static void loadRewardVideo(boolean showWhenCached) {
            AdUtil.showWhenCached = showWhenCached;
            AdSlot adSlot = new AdSlot.Builder().setCodeId(videoId).setOrientation(1).setMediationAdSlot(new MediationAdSlot.Builder().setExtraObject("pangle", "pangleRewardCustomData").setExtraObject("gdt", "gdtRewardCustomData").setExtraObject("baidu", "baiduRewardCustomData").build()).build();
            TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, rewardVideoListener);
    }

    /**
     * Attaches the shared interaction listener first, so show, click, reward and close events are
     * reported under the current positionId.
     */
    private static void showRewardVideo(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(rewardInteractionListener);
        ad.showRewardVideoAd(activity);
    }

    public static void setAdFlag(int flagKey, boolean flagValue) {
    }

    /**
     * Call once per activity. It measures the full display including system bars, puts a centred
     * full-size splash overlay over game_container, then starts the ad SDK.
     */
    public static void init(Activity act, FrameLayout game_container, int regTime, JavaToGameListener listener) {
            Log.i(TAG, "onActCreate");
            activity = act;
            container = game_container;
            gameListener = listener;
            DisplayMetrics dm = new DisplayMetrics();
            act.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            splashContainer = new FrameLayout(act);
            game_container.addView(splashContainer, layoutParams);
            // regTime must be a Unix time in seconds for the registration-day count to come out
            // right.
            initTTSdk(act.getApplication(), regTime);
    }

    public static void setAdStatus(int adStatus) {
    }

    public static void setAdSoundEnabled(boolean enabled) {
    }

    /**
     * The null check makes repeated calls harmless, since both a load failure and a close can
     * reach this.
     */
    private static void removeSplashView() {
            if (splashContainer != null) {
                container.removeView(splashContainer);
                splashContainer = null;
            }
    }

    /**
     * Only later log lines see the new values; the ad SDK keeps the channel given at
     * initialisation.
     */
    public static void setPlatformAndChannel(int platform, int channel) {
            adPlatform = platform;
            AdUtil.channel = channel;
    }

    /**
     * Returns null when the lookup throws; the result becomes the segment user id in initTTSdk.
     */
    private static String getAndroidId2(Context context) {
        String androidId = null;

        try {
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    public static void clearAdState() {
    }

    /**
     * Tells the SDK not to read the Android id, write external storage or record audio, returns
     * empty strings for the id and MAC, and leaves Wi-Fi state, OAID and the personalisation
     * settings to the SDK defaults through super.
     */
    private static TTCustomController buildCustomController() {
        return new TTCustomController() {
            public String getAndroidId() {
                return "";
            }

            public boolean isCanUseWriteExternal() {
                return false;
            }

            public String getMacAddress() {
                return "";
            }

            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            public boolean isCanUseAndroidId() {
                return false;
            }

            public String getDevOaid() {
                return super.getDevOaid();
            }

            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            public boolean isCanUsePermissionRecordAudio() {
                return false;
            }
        };
    }

    /**
     * org.json putOpt skips null values, so a null errorMsg or config leaves out "errorMsg" or
     * "addInfo" instead of writing null.
     */
    public static void reportAdEvent(String adEventName, int positionId, int adType, int code, String errorMsg, JSONObject config) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.putOpt("module", "ad");
                jsonObject.putOpt("sdkName", "QttAd");
                jsonObject.putOpt("eventKey", adEventName);
                jsonObject.putOpt("code", code);
                jsonObject.putOpt("positionId", positionId);
                jsonObject.putOpt("sdkId", sdkId);
                jsonObject.putOpt("adType", adType);
                jsonObject.putOpt("taskId", 0);
                jsonObject.putOpt("addInfo", config);
                jsonObject.putOpt("errorMsg", errorMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            sendToGame(jsonObject);
    }

    /**
     * Runs the request on a new thread, so the callback also runs there. A completed call reports
     * 200 with the body whatever the HTTP status; any exception reports 102 and "error".
     */
    private static void postJson(final String url, final String json, final HttpCallback httpCallback) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Request request = new Request.Builder().addHeader("Content-type", "application/json").url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    String body = response.body().string();
                    httpCallback.onResponse(200, body);
                } catch (Exception e) {
                    httpCallback.onResponse(102, "error");
                }

            }
        }).start();
    }

    /**
     * The listener is called on whatever thread reported the event, the UI thread or an SDK
     * callback thread.
     */
    private static void sendToGame(JSONObject adInfo) {
            Log.i("JavaToGame", adInfo.toString());
            if (gameListener != null) {
                gameListener.onGameMessage(adInfo.toString());
            } else {
                Log.e("JavaToGame", "please call JavaToGame.setJavaToGame() first");
            }
    }

    /**
     * Returns null when there is no manager or no shown-eCPM info; reportLog then writes empty
     * eCPM, platform and slot fields.
     */
    private static JSONObject buildEcpmInfo(MediationBaseManager manager) {
            if (manager != null) {
                MediationAdEcpmInfo info = manager.getShowEcpm();
                if (info != null) {
                    String preEcpm = info.getEcpm();
                    String ptfId = info.getSdkName();
                    String ritId = info.getSlotId();
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.putOpt("preEcpm", preEcpm);
                        jsonObject.putOpt("ptfId", ptfId);
                        jsonObject.putOpt("ritId", ritId);
                        jsonObject.putOpt("unit", 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return jsonObject;
                }
            }

            return null;
    }

    /**
     * The result is only logged when callback is null.
     */
    public static void fetchOaid(final StatusCallback callback) {
            com.bytedance.applog.a_2.e(new i() {
                public void a(i.a_2 oaid) {
                    Log.i("AdUtil", "GameLog:appLog获取oaid gOaid=" + oaid.a);
                    if (callback != null) {
                        callback.onResult(200, oaid.a);
                    }

                }
            });
    }

    /**
     * Shared by every reward-video load, whether a background preload or a show request.
     */
    private static TTAdNative.RewardVideoAdListener rewardVideoListener = new TTAdNative.RewardVideoAdListener() {
        public void onError(int code, String msg) {
            Log.e(AdUtil.TAG, "load RewardVideo ad error : " + code + ", " + msg);
            // Only a load started by a show request reports the failure to the game; failed
            // preloads are only logged.
            if (AdUtil.showWhenCached) {
                AdUtil.reportAdEvent("ad_error", AdUtil.positionId, 1, 501, "Video LoadFail(" + code + ")", null);
            }

            AdUtil.reportLog(2005, AdUtil.positionId, 1, "Video LoadFail(" + code + ")", null);
        }

        // Holding the ad here already lets a show request arriving before caching finishes play it
        // directly.
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.i(AdUtil.TAG, "load RewardVideo ad success!");
            AdUtil.rewardVideoAd = ad;
        }

        public void onRewardVideoCached() {
        }

        // Logs 2007 on every cache, whether or not the ad is played.
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            AdUtil.rewardVideoAd = ad;
            Log.i(AdUtil.TAG, "onRewardVideoCached....缓存成功");
            if (AdUtil.showWhenCached) {
                // Only one cached video answers a request, even when two loads were in flight.
                AdUtil.showWhenCached = false;
                AdUtil.showRewardVideo(ad);
            }

            AdUtil.reportEvent(2007, AdUtil.positionId, 1);
        }
    };
    private static TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        public void onAdShow() {
            Log.i(AdUtil.TAG, "onRewardedAdShow");
            // The same eCPM info goes into the game message and the log line.
            JSONObject addInfo = AdUtil.buildEcpmInfo(AdUtil.rewardVideoAd.getMediationManager());
            AdUtil.reportAdEvent("ad_showed", AdUtil.positionId, 1, 200, null, addInfo);
            AdUtil.reportLog(2004, AdUtil.positionId, 1, "", addInfo);
        }

        public void onAdVideoBarClick() {
            Log.i(AdUtil.TAG, "onRewardClick");
            AdUtil.reportEvent(2009, AdUtil.positionId, 1);
        }

        public void onAdClose() {
            AdUtil.rewardVideoAd = null;
            Log.i(AdUtil.TAG, "onRewardedAdClosed");
            // Preloads the next ad without playing it, so it waits in rewardVideoAd for the next
            // request.
            AdUtil.loadRewardVideo(false);
            AdUtil.reportAdEvent("ad_closed", AdUtil.positionId, 1, 200, null, null);
            AdUtil.reportEvent(2011, AdUtil.positionId, 1);
        }

        public void onVideoComplete() {
            Log.i(AdUtil.TAG, "onVideoComplete");
            AdUtil.reportAdEvent("ad_playend", AdUtil.positionId, 1, 200, null, null);
            AdUtil.reportEvent(2008, AdUtil.positionId, 1);
        }

        public void onVideoError() {
            Log.i(AdUtil.TAG, "onVideoError");
            AdUtil.reportAdEvent("ad_error", AdUtil.positionId, 1, 500, "video play error", null);
            AdUtil.reportLog(2005, AdUtil.positionId, 1, "video play error", null);
            // No new load is started here; the next request loads one.
            AdUtil.rewardVideoAd = null;
        }

        // The game hears of a reward only when it is valid; the 2003 log line is written either
        // way.
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            if (isRewardValid) {
                AdUtil.reportAdEvent("ad_award", AdUtil.positionId, 1, 200, null, null);
            }

            AdUtil.reportEvent(2003, AdUtil.positionId, 1);
        }

        public void onSkippedVideo() {
            AdUtil.reportEvent(2010, AdUtil.positionId, 1);
        }

        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        }
    };

    // Posts one ';'-separated log line to reportUrl; skipped while no URL is set.
    private static void reportLog(int eventKey, int positionId, int adType, String errorMsg, JSONObject addInfo) {
        // Example: reportLog(2004, 7, 1, "", {preEcpm "123", ptfId "x", ritId "r"}) with regDay 3,
        // adPlatform 1, sourceTag "0_00" and logSeq at 10000 posts
        // "<timestamp>;10001;2004;1;7;12;;123;3;1;x;r;;0_00".
        if (reportUrl != null && !reportUrl.isEmpty()) {
            ++logSeq;
            // Formats in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String dataStr = sdf.format(new Date());
            // Keeps the field empty instead of the text "null".
            if (errorMsg == null) {
                errorMsg = "";
            }

            String body = String.format(Locale.US, "%d;%d;%d;%s", adType, positionId, sdkId, errorMsg);
            String ext;
            String preEcpm;
            String ptfId;
            String ritId;
            // Both branches use the same format; optString returns an empty string for a missing
            // key.
            if (addInfo != null) {
                preEcpm = addInfo.optString("preEcpm");
                ptfId = addInfo.optString("ptfId");
                ritId = addInfo.optString("ritId");
                ext = "";
                body = String.format(Locale.US, "%s;%s;%d;%d;%s;%s;%s;%s", body, preEcpm, regDay, adPlatform, ptfId, ritId, ext, sourceTag);
            } else {
                preEcpm = "";
                ptfId = "";
                ritId = "";
                ext = "";
                body = String.format(Locale.US, "%s;%s;%d;%d;%s;%s;%s;%s", body, preEcpm, regDay, adPlatform, ptfId, ritId, ext, sourceTag);
            }

            String logStr = dataStr + ";" + logSeq + ";" + eventKey + ";" + body;
            ArrayList<String> list = new ArrayList<>();
            list.add(logStr);
            JSONObject jsonObject = new JSONObject();

            try {
                // One line per post, each marked realtime.
                jsonObject.putOpt("app", gameAppId);
                jsonObject.putOpt("realtime", 1);
                jsonObject.putOpt("uid", userId);
                jsonObject.putOpt("ver", version);
                jsonObject.putOpt("channel", channel);
                jsonObject.putOpt("uuid", "");
                jsonObject.putOpt("logs", new JSONArray(list));
                // The response is only logged; a failed post is not retried.
                postJson(reportUrl, jsonObject.toString(), new HttpCallback() {
                    public void onResponse(int code, String body) {
                        Log.i(AdUtil.TAG, "返回Code=" + code + ", msg=" + body);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the listener before adding the view; a show logs 2004 with adType 6 and the eCPM
     * info, and a close removes the overlay.
     */
    private static void showSplashAd(CSJSplashAd splashAD) {
            splashAD.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                public void onSplashAdShow(CSJSplashAd ad) {
                    Log.i(AdUtil.TAG, "onSplashAdShow");
                    AdUtil.reportLog(2004, 0, 6, "", AdUtil.buildEcpmInfo(ad.getMediationManager()));
                }

                public void onSplashAdClick(CSJSplashAd ad) {
                }

                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    AdUtil.removeSplashView();
                }
            });
            splashContainer.addView(splashAD.getSplashView());
    }

    private static void initTTSdk(Application application, int regTime) {
            // Days since registration, counting the registration day as 1.
            regDay = (int)((new Date().getTime() / 1000L - regTime) / 86400L) + 1;
            // Integer division truncates toward zero, so a regTime less than a day ahead still
            // gives 0 + 1; this clamp covers regTime a full day or more ahead. Example: now
            // 1000000 s and regTime 800000 give 200000 / 86400 = 2, so regDay is 3.
            if (regDay < 1) {
                regDay = 1;
            }

            MediationConfigUserInfoForSegment userInfoForSegment = new MediationConfigUserInfoForSegment();
            // The segment carries the Android id plus fixed gender, age and group values and
            // regDay as a custom entry.
            userInfoForSegment.setUserId(getAndroidId2(application));
            userInfoForSegment.setGender("male");
            userInfoForSegment.setChannel("" + channel);
            userInfoForSegment.setSubChannel("" + channel);
            userInfoForSegment.setAge(999);
            userInfoForSegment.setUserValueGroup("msdk-normal-group");
            Map<String, String> customMap = new HashMap<>();
            customMap.put("regDay", "" + regDay);
            userInfoForSegment.setCustomInfos(customMap);
            MediationConfig mediationConfig = new MediationConfig.Builder().setMediationConfigUserInfoForSegment(userInfoForSegment).build();
            TTAdConfig.Builder builder = new TTAdConfig.Builder().appId(adAppId).useMediation(true).supportMultiProcess(true).customController(buildCustomController());
            TTAdSdk.init(application, builder.setMediationConfig(mediationConfig).build());
            // On success the SDK is marked ready, a video is preloaded without playing and the
            // splash load begins; on failure sdkInited stays false, so every later
            // loadAndShowVideo reports 501.
            TTAdSdk.start(new TTAdSdk.Callback() {
                public void success() {
                    Log.i(AdUtil.TAG, "tt sdk init success: " + TTAdSdk.isInitSuccess());
                    AdUtil.sdkInited = true;
                    AdUtil.loadRewardVideo(false);
                    AdUtil.loadSplashAd2(0);
                }

                public void fail(int code, String msg) {
                    Log.i(AdUtil.TAG, "tt sdk init fail:  code = " + code + " msg = " + msg);
                }
            });
    }

    /**
     * Each key read here must be present, or toString throws a NullPointerException, and channel
     * must be a decimal integer, or parseInt throws. initTTSdk reads adAppId, so this has to run
     * before init.
     */
    public static void initSdk(Application appContext, Map<String, Object> config) {
            Log.i(TAG, "onAppCreate");
            adAppId = config.get("adAppId").toString();
            videoId = config.get("videoId").toString();
            splashId = config.get("splashId").toString();
            gameAppId = config.get("gameAppId").toString();
            Log.i(TAG, "appId=" + adAppId + ", gVideoAdId=" + videoId + ", gSplashAdId=" + splashId);
            String sChannel = config.get("channel").toString();
            channel = Integer.parseInt(sChannel);
            String appId = config.get("applogId").toString();
            // Uses the applog id and the channel string read above.
            o configure = new o(appId, sChannel);
            configure.x0(0);
            com.bytedance.applog.a_2.d(true);
            configure.t0(true);
            com.bytedance.applog.a_2.b(appContext, configure);
    }

    private interface HttpCallback {
        void onResponse(int code, String body);
    }

    /**
     * Receives the JSON text of each reportAdEvent message.
     */
    public interface JavaToGameListener {
        void onGameMessage(String message);
    }
}
