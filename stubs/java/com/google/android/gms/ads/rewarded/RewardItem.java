// Stand-in for the Google Mobile Ads SDK, which is not served here: the reward earned by watching.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
