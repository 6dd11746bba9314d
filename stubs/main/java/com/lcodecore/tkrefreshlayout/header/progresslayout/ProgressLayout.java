// Stand-in for TwinklingRefreshLayout's header (com.lcodecore, not served by any registry): a
// spinning progress bar in the first colour of its scheme.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressLayout extends ProgressBar {

    public ProgressLayout(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public void setColorSchemeResources(int... colorResIds) {
        setIndeterminateTintList(ColorStateList.valueOf(getContext().getColor(colorResIds[0])));
    }
}
