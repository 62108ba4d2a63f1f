// Stands in for lcodecore's refresh listener.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    // e(..) is the load-more call
    public void e(TwinklingRefreshLayout refreshLayout) {
    }
}
