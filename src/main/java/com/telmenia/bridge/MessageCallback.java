/*
 * Receives each message JavaToGameSender sends, as JSON text.
 */
package com.telmenia.bridge;

public interface MessageCallback {
  void onMessage(String message);
}
