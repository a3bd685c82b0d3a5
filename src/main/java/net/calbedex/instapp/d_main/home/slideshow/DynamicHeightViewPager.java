package net.calbedex.instapp.d_main.home.slideshow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose height follows its width: with a ratio above 0 the pager (and so its pages) is
 * measured width * ratio tall. With no ratio set it measures like a plain ViewPager.
 */
public class DynamicHeightViewPager extends ViewPager {

    private float heightRatio;

    public DynamicHeightViewPager(Context context) {
        super(context);
    }

    public DynamicHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Layout is requested only when the ratio actually changes.
     */
    public void setRatio(float heightRatio) {
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0f) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightRatio);
            // The height goes to ViewPager as an EXACTLY spec rather than being set directly, so
            // ViewPager still measures its pages against it; e.g. 0.6 on a 500 px width gives 300
            // px.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
