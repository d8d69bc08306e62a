/*
 * Empty string resource holder; the private constructor blocks instantiation.
 */
package com.telmenia.msdk;

public final class R$string {
    private R$string() {}
}
