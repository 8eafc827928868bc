/*
 * Gives two XML resources their int ids, as constant fields only.
 */
package com.elbevik.me;

public final class R$xml {
    public static final int emotion = 0x7f050000;
    public static final int send_emotion = 0x7f050001;
}
