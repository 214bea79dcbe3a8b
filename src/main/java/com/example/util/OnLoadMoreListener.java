/*
 * Callback for the next page; PlayListActivity fetches page+1 in response.
 */
package com.example.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
