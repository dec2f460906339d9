// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner that shows a plain
// "AD" box of its AdSize and reports a successful load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setText("AD");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdUnitId(String adUnitId) { }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    /** Takes the size of its AdSize, as the real banner does. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (adSize.width * density), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (adSize.height * density), MeasureSpec.EXACTLY));
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }
}
