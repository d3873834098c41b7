// Stand-in for Google Mobile Ads, an ad service not rebuilt here: the status an initialisation
// reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
