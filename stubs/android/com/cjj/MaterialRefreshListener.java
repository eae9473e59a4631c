// Stand-in for cjj MaterialRefreshLayout (not served by any registry): told of a pull to refresh and of a
// scroll past the end of the list.
package com.cjj;

public interface MaterialRefreshListener {
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
