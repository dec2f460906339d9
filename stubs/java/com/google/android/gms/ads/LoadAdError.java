// Stand-in for the Google Mobile Ads SDK, which is not served here: a failed load, which the
// banner stand-in never reports.
package com.google.android.gms.ads;

public interface LoadAdError {
    int getCode();

    String getMessage();
}
