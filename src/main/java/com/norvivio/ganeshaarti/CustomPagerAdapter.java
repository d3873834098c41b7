/*
 * Supplies a ViewPager with one center-cropped image page for each entry of images, six in all.
 * Each page is a new ImageView, built when the pager asks for that position, added to the
 * container and returned as its own key. That is why isViewFromObject compares by identity and
 * destroyItem can remove the same object.
 */
package com.norvivio.ganeshaarti;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The wallpaper pages: page i shows img(i + 1), as MainActivity's onPageSelected maps them.
 */
public class CustomPagerAdapter extends PagerAdapter {

    /**
     * The order fixes the page index: position p shows images[p], so reordering changes what every
     * index-based caller sees.
     */
    private final int[] images = {R.drawable.img1, R.drawable.img2, R.drawable.img3,
            R.drawable.img4, R.drawable.img5, R.drawable.img6};
    private final Context context;

    public CustomPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The position must lie from 0 to getCount() - 1, because it indexes the array directly.
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
