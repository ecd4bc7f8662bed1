/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 * Only the members the app calls; no ad is ever served.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
