// Stand-in for MarqueeView (com.sunfusheng, not served by any registry): shows the texts one after
// another, over and over.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swaps texts by setText in one TextView, with no animation, unlike the library's MarqueeView, an
 * animating ViewFlipper.
 */
public class MarqueeView extends TextView {
    private static final int INTERVAL = 3000;
    private final List<String> texts = new ArrayList<>();
    private int position;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % texts.size();
            setText(texts.get(position));
            postDelayed(this, INTERVAL);
        }
    };

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<String> list) {
        removeCallbacks(next);
        texts.clear();
        texts.addAll(list);
        position = 0;
        if (!texts.isEmpty()) {
            setText(texts.get(0));
            postDelayed(next, INTERVAL);
        }
    }
}
