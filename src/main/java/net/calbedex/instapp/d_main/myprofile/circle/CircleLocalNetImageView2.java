package net.calbedex.instapp.d_main.myprofile.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Round picture that shows either a network image (setImageUrl, loaded through Volley's
 * ImageLoader) or a local bitmap (setLocalImageBitmap, e.g. a freshly cropped photo). The last call
 * wins: a local bitmap cancels a pending network load. The picture is drawn center-cropped into
 * the largest circle that fits the view.
 *
 * It is a plain ImageView rather than a NetworkImageView, because NetworkImageView clears its
 * picture on every layout pass while it has no URL, which would wipe a local bitmap.
 */
public class CircleLocalNetImageView2 extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private ImageLoader.ImageContainer imageContainer;
    /**
     * This is the frame whose laid-out size a network bitmap is scaled to; with null there is no
     * scaling.
     */
    private ImageView parent;

    public CircleLocalNetImageView2(Context context) {
        super(context);
    }

    public CircleLocalNetImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLocalNetImageView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Loads the picture at url. parent is the frame the picture fills: once it is laid out, the
     * loaded bitmap is scaled to its size, the same size GroupDetailActivity crops and scales its
     * local photos to. An empty url leaves the current picture.
     */
    public void setImageUrl(String url, ImageLoader imageLoader, ImageView parent) {
        this.parent = parent;
        // The cancel runs before the empty check, so an empty url still drops a pending load while
        // keeping the picture.
        cancelLoad();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader first answers immediately with a null bitmap when the image
                // is not cached; that answer is skipped.
                if (response.getBitmap() != null) {
                    setNetworkBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        cancelLoad();
        setImageBitmap(bitmap);
    }

    private void setNetworkBitmap(Bitmap bitmap) {
        // Until parent has a size, the bitmap is used unscaled.
        if (parent != null && parent.getWidth() > 0 && parent.getHeight() > 0) {
            // The bitmap is scaled to the parent's exact width and height, ignoring its own aspect
            // ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, parent.getWidth(), parent.getHeight(), true);
        }
        setImageBitmap(bitmap);
    }

    private void cancelLoad() {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // No drawable, or a non-bitmap one, is drawn by ImageView as usual, not round.
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int diameter = Math.min(width, height);
        // Nothing is drawn when there is no room or the bitmap is empty.
        if (diameter <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return;
        }

        // Center-crop the bitmap onto the circle's square.
        float scale = Math.max((float) diameter / bitmap.getWidth(), (float) diameter / bitmap.getHeight());
        float left = getPaddingLeft() + (width - diameter) / 2f;
        float top = getPaddingTop() + (height - diameter) / 2f;
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(left + (diameter - bitmap.getWidth() * scale) / 2f,
                top + (diameter - bitmap.getHeight() * scale) / 2f);
        // CLAMP only matters at the edges; after center-crop the bitmap covers the whole circle.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);

        float radius = diameter / 2f;
        canvas.drawCircle(left + radius, top + radius, radius, paint);
    }
}
