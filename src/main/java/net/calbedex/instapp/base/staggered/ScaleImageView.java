package net.calbedex.instapp.base.staggered;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** The picture of a product grid cell: a NetworkImageView. */
public class ScaleImageView extends NetworkImageView {

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
