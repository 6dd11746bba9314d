// Stand-in for TwinklingRefreshLayout's footer (com.lcodecore, not served by any registry): a
// progress bar in the normal colour, turned to the animating colour while it shows.
package com.lcodecore.tkrefreshlayout.Footer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class BottomProgressView extends ProgressBar {
    private int normalColor;
    private int animatingColor;
    /** The indicator's style, which this stand-in draws the same for every id. */
    private int indicatorId;

    public BottomProgressView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setNormalColor(int color) {
        normalColor = color;
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setAnimatingColor(int color) {
        animatingColor = color;
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setIndeterminateTintList(ColorStateList.valueOf(visibility == VISIBLE ? animatingColor : normalColor));
    }
}
