/*
 * Shows the current playlist's videos in a RecyclerView built in code, fetching them page by page
 * from the playlist server. onCreate wires a native ads manager and a PlayListAdapter over
 * mListItem, then starts page 1. Each LoadPage task fetches one page on a background thread. Back
 * on the main thread, it appends that page's videos and notifies the adapter. The adapter's
 * load-more callback advances page and starts the next task.
 */
package com.leeleekdrama.leelee;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.PlayListAdapter;
import com.example.item.PlayListItem;
import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.OnLoadMoreListener;
import com.facebook.ads.NativeAdsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class PlayListActivity extends Activity {
    /**
     * Filled only on the main thread, in onPostExecute.
     */
    private final ArrayList<PlayListItem> mListItem = new ArrayList<>();
    private PlayListAdapter adapter;
    /**
     * Number of the last page asked for; pages start at 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);

        // Asks for 5 native ads for the adapter's ad rows.
        NativeAdsManager manager = new NativeAdsManager(this, getString(R.string.native_placement_id), 5);
        adapter = new PlayListAdapter(this, mListItem, recyclerView, Constant.playlist_id, manager, false);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                adapter.setAdLoaded(true);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pre-increment: page 1 was already fetched in onCreate, so the first callback
                // asks for page 2.
                new LoadPage().execute(++page);
            }
        });
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter and both listeners are in place, so the callbacks
        // can use them.
        manager.loadAds();
        new LoadPage().execute(page);
    }

    private class LoadPage extends AsyncTask<Integer, Void, String> {

        @Override
        protected String doInBackground(Integer... pages) {
            // For example, with playlist_id "1" and page 2, this appends "1&page=2" to the base
            // address.
            return JsonUtils.getJSONString(Constant.SINGLE_PLAYLIST_URL + Constant.playlist_id + "&page=" + pages[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // A page with no videos, or no answer, leaves the adapter loading, which ends the paging.
            if (result == null) {
                return;
            }
            try {
                // The body must be a JSON array of objects with string id, name and image. A
                // non-array body, such as an empty string, or a missing key throws and is caught
                // below.
                JSONArray videos = new JSONArray(result);
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    mListItem.add(new PlayListItem(video.getString("id"), video.getString("name"), video.getString("image")));
                }
                // For example, "[]" has length 0, so neither call runs.
                if (videos.length() > 0) {
                    adapter.notifyDataSetChanged();
                    adapter.setLoaded();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
