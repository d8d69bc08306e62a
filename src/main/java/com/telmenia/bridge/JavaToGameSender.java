/*
 * Forwards JSON messages from Java to the game through one static MessageCallback. A message sent
 * before a callback is registered is logged as an error and dropped.
 */
package com.telmenia.bridge;

import android.util.Log;

import org.json.JSONObject;

public class JavaToGameSender {
  private static MessageCallback callback;

  public JavaToGameSender() {
  }

  public static void send(JSONObject jsonObject) {
    Log.i("JavaToGame", jsonObject.toString());
    if (callback != null) {
      callback.onMessage(jsonObject.toString());
    } else {
      Log.e("JavaToGame", "please call JavaToGame.setJavaToGame() first");
    }

  }

  /**
   * Replaces any earlier callback; passing null stops delivery.
   */
  public static void setMessageCallback(MessageCallback messageCallback) {
    callback = messageCallback;
  }
}
