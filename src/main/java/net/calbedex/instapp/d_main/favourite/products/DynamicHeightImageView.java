package net.calbedex.instapp.d_main.favourite.products;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView whose height follows its width: with a ratio above 0 the measured height is
 * width * ratio (e.g. ratio 0.5 on a 400 px wide view gives 200 px). With no ratio set it measures
 * like a plain ImageView.
 */
public class DynamicHeightImageView extends NetworkImageView {

    private float heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Layout is requested only on a real change, so rebinding a cell with the same ratio costs no
     * extra layout pass.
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
            // Only the width spec's size counts, whatever its mode, and the height spec is
            // ignored; the cast truncates, e.g. 333 px * 0.5 gives 166 px.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
