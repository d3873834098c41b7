// The binding class that Android's data binding compiler generates from layout/activity_main.xml;
// that compiler is not served here, so it is written out: one field a bound view.
package com.norvivio.ganeshaarti.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.norvivio.ganeshaarti.R;

/**
 * Holds one typed reference for each view id of the main layout, looked up once from the given
 * root. A field is null when the root has no view with that id, because findViewById returns null
 * in that case.
 */
public class ActivityMainBinding extends ViewDataBinding {
    public final ViewPager viewPager;
    public final ImageView imgPlay;
    public final ImageView imgNext;
    public final ImageView imgPrev;
    public final ImageView imgBell;
    public final ImageView imgConch;
    public final TextView tvText;
    public final TextView tvTitleTrack;
    public final TextView tvCount;
    public final TextView tvTitleBottom;
    public final LinearLayout llMusicText;

    /**
     * The ids here must exist in the inflated layout; a renamed id leaves its field null rather
     * than failing here.
     */
    private ActivityMainBinding(View root) {
        viewPager = root.findViewById(R.id.viewPager);
        imgPlay = root.findViewById(R.id.imgPlay);
        imgNext = root.findViewById(R.id.imgNext);
        imgPrev = root.findViewById(R.id.imgPrev);
        imgBell = root.findViewById(R.id.imgBell);
        imgConch = root.findViewById(R.id.imgConch);
        tvText = root.findViewById(R.id.tvText);
        tvTitleTrack = root.findViewById(R.id.tvTitleTrack);
        tvCount = root.findViewById(R.id.tvCount);
        tvTitleBottom = root.findViewById(R.id.tvTitleBottom);
        llMusicText = root.findViewById(R.id.llMusicText);
    }

    /**
     * Each call builds a new binding and repeats every lookup, so callers should keep the returned
     * instance.
     */
    public static ActivityMainBinding bind(View root) {
        return new ActivityMainBinding(root);
    }
}
