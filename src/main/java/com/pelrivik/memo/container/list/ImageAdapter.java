/*
 * Pages through a fixed array of image resources in a ViewPager, creating one image view per page
 * and loading it with Glide. instantiateItem returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and why destroyItem can cast the key back to the view it
 * removes.
 */
package com.pelrivik.memo.container.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.pelrivik.memo.view.custom.DynamicImageView;

public class ImageAdapter extends PagerAdapter {

    Context mContext;
    private int[] imageList;
    public ImageAdapter(Context mContext,int[] imageList){
        this.mContext = mContext;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        return imageList.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DynamicImageView image = new DynamicImageView(mContext, null);
        Glide.with(mContext).load(imageList[position])
                .into(image);
        container.addView(image,0);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        DynamicImageView image = (DynamicImageView) view;
        container.removeView(image);
        // Clearing the drawable after removal drops the discarded page's reference to its loaded
        // image.
        image.setImageDrawable(null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
