/*
 * Empty final class; a private constructor means it can't be instantiated.
 */
package com.telmenia.game;

public final class R$styleable {
  private R$styleable() {}
}
