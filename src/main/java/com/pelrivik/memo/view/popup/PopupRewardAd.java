/*
 * Loads one rewarded ad as soon as the screen is created and keeps it in rewardedAd, which the
 * button listener reads. A click before the load callback has run only shows the not-ready toast.
 * Once the user earns the reward, the current local time is saved under "ad_remove_time", a
 * confirmation toast appears, and the popup closes with RESULT_OK. Until a load succeeds, each
 * click keeps showing the toast.
 */
package com.pelrivik.memo.view.popup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Offers a reward ad that removes the banner for 24 hours. After the reward it stores the time in
 * ad_remove_time and returns RESULT_OK (the side menu then shows the hours left).
 */
public class PopupRewardAd extends BaseActivity {

    Button btnReward;

    /**
     * Null until onAdLoaded assigns it. No other code in this class sets it.
     */
    RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_reward);

        initView();
        setBtnClickListener();
        // The load starts after the listener is attached, so the button can be pressed while
        // rewardedAd is still null.
        loadRewardAd();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every way of closing, including the close after the reward, so the popup fades
        // out instead of using the default transition.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecycleUtils.recursiveRecycle(getWindow().getDecorView());
        System.gc();
    }

    private void initView() {
        btnReward = findViewById(R.id.btnReward);
        MApp.getMAppContext().setNormalFontToView(btnReward);
    }

    private void setBtnClickListener() {
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until an ad has loaded there is nothing to show.
                if (rewardedAd == null) {
                    Toast.makeText(PopupRewardAd.this, getString(R.string.ad_remove_not_ready), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The lambda runs only when the reward is earned. Closing the ad without earning
                // it leaves this popup open with no result set.
                rewardedAd.show(PopupRewardAd.this, rewardItem -> {
                    // The pattern uses a 24-hour clock and zero-padded fields, so the stored text
                    // always has 19 characters.
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    MApp.getMAppContext().getDataManager().setPrefString("ad_remove_time", simpleDate.format(new Date()));
                    Toast.makeText(PopupRewardAd.this, getString(R.string.ad_remove_complete), Toast.LENGTH_SHORT).show();

                    // Only the result code is returned, with no data Intent, because the time is
                    // already stored in preferences.
                    setResult(RESULT_OK);
                    finish();
                });
            }
        });
    }

    private void loadRewardAd() {
        // The ad unit id comes from the admob_reward string resource.
        RewardedAd.load(this, getString(R.string.admob_reward), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                rewardedAd = ad;
            }
        });
    }
}
