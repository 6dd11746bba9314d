// Stand-in for TwinklingRefreshLayout (com.lcodecore, not served by any registry).
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    /** A pull down at the top. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the bottom. */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
