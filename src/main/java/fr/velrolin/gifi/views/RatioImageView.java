/*
 * An ImageView whose height always comes from its measured width divided by a height ratio, which
 * defaults to 1.5.
 */
package fr.velrolin.gifi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RatioImageView extends ImageView {

    private float mHeightRatio = 1.5f;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public double getHeightRatio() {
        return mHeightRatio;
    }

    /**
     * The setter does not request a layout, so a new ratio takes effect at the next measure pass.
     */
    public void setHeightRatio(float ratio) {
        mHeightRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced EXACTLY to width / ratio, truncated, whatever the parent offered.
        // For example, width 300 with ratio 1.5 gives 200.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / mHeightRatio), MeasureSpec.EXACTLY));
    }
}
