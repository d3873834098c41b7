// Stand-in for Google Mobile Ads, an ad service not rebuilt here: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError {
}
