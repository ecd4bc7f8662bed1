/*
 * Replacement for the Vitamio media library (not served by any registry): playing is handed on
 * to the framework's android.media.MediaPlayer, which needs no native libraries to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
