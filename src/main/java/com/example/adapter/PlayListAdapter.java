/*
 * Feeds a RecyclerView with playlist rows, inserting a Facebook native ad row at every tenth
 * position when ads are on, and asks for more data as the user scrolls near the end. getItemCount
 * and getItemViewType shape the list from the size of dataList and the isAdLoaded flag.
 * onBindViewHolder maps adapter positions back to dataList indexes before reading any item. A
 * scroll listener installed in the constructor calls the load-more listener once, then stays quiet
 * until setLoaded clears the loading flag. A tap on a row goes to LoadInterAd, built with
 * interAdListener, which opens a player activity chosen by the shared Constant.type value.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.item.PlayListItem;
import com.example.util.Constant;
import com.example.util.InterAdListener;
import com.example.util.JsonUtils;
import com.example.util.LoadInterAd;
import com.example.util.OnLoadMoreListener;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.leeleekdrama.leelee.DailyMotionVideoActivity;
import com.leeleekdrama.leelee.FBVideoActivity;
import com.leeleekdrama.leelee.FembedVideoActivity;
import com.leeleekdrama.leelee.R;
import com.leeleekdrama.leelee.VideoFeedBackActivity;
import com.leeleekdrama.leelee.YtPlayActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Spacing of ad rows: with ads on, each adapter position one before a multiple of ten (9, 19,
     * 29 and so on) is an ad row.
     */
    private static final int AD_DISPLAY_FREQUENCY = 10;
    /**
     * View type code for ad rows, compared with VIEW_ITEM and VIEW_PROG in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int AD_TYPE = 0;
    /**
     * Set once the scroll listener asks for more data and cleared only by setLoaded, so reaching
     * the end of the list makes one request until the page arrives.
     */
    private boolean loading;
    /**
     * Ads already bound, indexed by ad ordinal (position / AD_DISPLAY_FREQUENCY), so rebinding an
     * ad row reuses its ad instead of taking a new one from the manager.
     */
    private ArrayList<NativeAd> mAdItems;
    private ArrayList<PlayListItem> dataList;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 2;
    private NativeAdsManager mNativeAdsManager;
    private LoadInterAd loadInterAd;
    /**
     * visibleThreshold is how close to the end, in rows, the last visible row may be before more
     * data is requested.
     */
    private int totalItemCount, lastVisibleItem, visibleThreshold = 1;
    private String PlayListId;
    private Context mContext;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * A boxed flag read by plain if tests, so a null value passed in would throw on unboxing.
     */
    private Boolean isAdLoaded = false;

    public PlayListAdapter(Context context, ArrayList<PlayListItem> dataList, RecyclerView mRecyclerView, String PId, NativeAdsManager manager, Boolean isAdLoaded) {

        this.dataList = dataList;
        this.mContext = context;
        this.PlayListId = PId;
        this.isAdLoaded = isAdLoaded;

        // The load-more listener is installed only for a LinearLayoutManager, since it relies on
        // findLastVisibleItemPosition; other layout managers get no paging.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 rows and the last visible at 19, 20 <= 19 + 1 triggers a
                    // load. The flag is set even when no listener is registered.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }

        mAdItems = new ArrayList<>();
        mNativeAdsManager = manager;

        // Built with interAdListener, the callback that opens the player for a tapped row.
        loadInterAd = new LoadInterAd(mContext, interAdListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_playlist, parent, false);

            vh = new ContentViewHolder(v);
        } else if (viewType == AD_TYPE) {
            View nativeAdLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_native_ad_fb, parent, false);
            vh = new NativeAdHolder(nativeAdLayout);
        } else {
            // Any view type other than content or ad falls through to the progress row layout.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_ITEM) {

            try {
                final ContentViewHolder ContentHolder = (ContentViewHolder) holder;

                if (isAdLoaded) {
                    // Ad rows sit at every tenth adapter position, so this maps the adapter
                    // position back to a data index by subtracting the ads placed before it. For
                    // example, position 12 has one ad before it (at 9) and becomes data index 11.
                    // The mapping applies whenever ad rows are on.
                    position = position - position / AD_DISPLAY_FREQUENCY;
                }
                final PlayListItem singleItem = dataList.get(position);
                ContentHolder.text.setText(singleItem.getPlaylistName());
                Picasso.get().load(singleItem.getPlaylistImageurl()).into(ContentHolder.image);

                // A final copy of the already mapped data index, because the reassigned position
                // variable cannot be captured by the listener.
                final int index = position;

                ContentHolder.lyt_parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap goes to LoadInterAd with the data index and the current shared
                        // type, and opening the player is left to interAdListener.
                        loadInterAd.showInterAd(index, Constant.type);
                    }
                });

                // Feedback is offered only for the Fembed and FVideo types, and the button is
                // hidden for all others.
                if (Constant.type.equals("Fembed") || Constant.type.equals("FVideo")) {
                    ContentHolder.imageFeedback.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoFeedBackActivity.class);
                            intent.putExtra("item", singleItem);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    ContentHolder.imageFeedback.setVisibility(View.GONE);
                }

                ContentHolder.imageShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends a plain-text message with the playlist name and the app's store
                        // link to any app that handles ACTION_SEND.
                        Intent waIntent = new Intent();
                        waIntent.setAction(Intent.ACTION_SEND);
                        waIntent.putExtra(Intent.EXTRA_TEXT, "Hey, watch  \n" +
                                singleItem.getPlaylistName() + "\n Download App :- \n" +
                                mContext.getString(R.string.app_name) +
                                " - https://play.google.com/store/apps/details?id=" + mContext.getPackageName());
                        waIntent.setType("text/plain");
                        mContext.startActivity(waIntent);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding, such as a data index beyond dataList, is printed and
                // the row keeps what it showed before.
                e.printStackTrace();
            }

        } else if (holder.getItemViewType() == AD_TYPE) {
            NativeAd ad;

            // Example: the ad row at position 19 has ordinal 1. If two ads are cached it reuses
            // mAdItems[1], otherwise it takes the manager's next ad and appends it.
            if (mAdItems.size() > position / AD_DISPLAY_FREQUENCY) {
                ad = mAdItems.get(position / AD_DISPLAY_FREQUENCY);
            } else {
                ad = mNativeAdsManager.nextNativeAd();
                // The fetched ad is stored even when it is null, which keeps the slot count in
                // step with the ad rows already bound.
                mAdItems.add(ad);
            }
            NativeAdHolder nativeHolder = (NativeAdHolder) holder;
            // Cleared first because holders are recycled and each bind adds a new AdChoicesView at
            // index 0.
            nativeHolder.adChoicesContainer.removeAllViews();

            if (ad != null) {
                nativeHolder.tvAdTitle.setText(ad.getAdvertiserName());
                nativeHolder.tvAdBody.setText(ad.getAdBodyText());
                nativeHolder.tvAdSocialContext.setText(ad.getAdSocialContext());
                nativeHolder.tvAdSponsoredLabel.setText(ad.getSponsoredTranslation());
                nativeHolder.btnAdCallToAction.setText(ad.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                nativeHolder.btnAdCallToAction.setVisibility(
                        ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                AdChoicesView adChoicesView = new AdChoicesView(mContext, ad, true);
                nativeHolder.adChoicesContainer.addView(adChoicesView, 0);
                ArrayList<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeHolder.ivAdIcon);
                clickableViews.add(nativeHolder.mvAdMedia);
                clickableViews.add(nativeHolder.btnAdCallToAction);

                // Registers the whole row, with the icon, media and call-to-action button as
                // clickable views, so the ad SDK can track impressions and clicks.
                ad.registerViewForInteraction(nativeHolder.itemView, nativeHolder.mvAdMedia, nativeHolder.ivAdIcon, clickableViews);
            }
        } else {
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // The count covers data rows plus, with ads on, an ad row after every nine of them that more
        // data rows follow. It does not change as ad rows get bound.
        return dataList.size() + (isAdLoaded ? (dataList.size() - 1) / (AD_DISPLAY_FREQUENCY - 1) : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdLoaded) {
            // Example: positions 9 and 19 give 10 and 20, both multiples of ten, so they are ad
            // rows.
            if ((position + 1) % AD_DISPLAY_FREQUENCY == 0) {
                return AD_TYPE;
            }

            if (position == getItemCount()) {
                return VIEW_PROG;
            } else {
                return VIEW_ITEM;
            }
        } else {
            if (position == getItemCount()) {
                return VIEW_PROG;
            } else {
                return VIEW_ITEM;
            }
        }
    }

    /**
     * getItemCount and getItemViewType read this flag on every call, so the list changes shape the
     * next time the RecyclerView asks for counts and types.
     */
    public void setAdLoaded(Boolean isAdLoaded) {
        this.isAdLoaded = isAdLoaded;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Called once the requested page has arrived, which lets the scroll listener request again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Runs JsonUtils.getJSONString on its first argument off the main thread.
     */
    private class LoadViewed extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }
    }

    /**
     * Footer row that shows an indeterminate progress bar.
     */
    public class ProgressViewHolder extends ItemRowHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Static holder for the native ad layout. Its views are filled in onBindViewHolder from the
     * NativeAd for that slot.
     */
    private static class NativeAdHolder extends RecyclerView.ViewHolder {
        MediaView mvAdMedia;
        TextView tvAdTitle;
        TextView tvAdSocialContext;
        TextView tvAdBody;
        TextView tvAdSponsoredLabel;
        AdIconView ivAdIcon;
        Button btnAdCallToAction;
        LinearLayout ll_main;
        LinearLayout adChoicesContainer;

        NativeAdHolder(View view) {
            super(view);
            mvAdMedia = view.findViewById(R.id.native_ad_media);
            tvAdTitle = view.findViewById(R.id.native_ad_title);
            tvAdBody = view.findViewById(R.id.native_ad_body);
            tvAdSocialContext = view.findViewById(R.id.native_ad_social_context);
            tvAdSponsoredLabel = view.findViewById(R.id.native_ad_sponsored_label);
            btnAdCallToAction = view.findViewById(R.id.native_ad_call_to_action);
            ivAdIcon = view.findViewById(R.id.native_ad_icon);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            ll_main = view.findViewById(R.id.ad_unit);
        }
    }

    /**
     * Holder for a playlist row with its image, title, share and feedback buttons, and the root
     * layout that takes taps.
     */
    public class ContentViewHolder extends ItemRowHolder {
        ImageView image, imageShare, imageFeedback;
        public TextView text;
        LinearLayout lyt_parent;

        ContentViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
            lyt_parent = v.findViewById(R.id.rootLayout);
            imageShare = v.findViewById(R.id.imageShare);
            imageFeedback = v.findViewById(R.id.imageFeedback);
        }
    }

    /**
     * Shared base type for the content and progress holders.
     */
    class ItemRowHolder extends RecyclerView.ViewHolder {

        ItemRowHolder(View v) {
            super(v);
        }
    }

    /**
     * Opens the player activity for a tapped row. The switch reads the shared Constant.type rather
     * than the type argument.
     */
    private InterAdListener interAdListener = new InterAdListener() {
        @Override
        public void onClick(int position, String type) {
            Intent intent = null;
            // The cast requires mContext to be an Activity. When the network is available, a
            // background request goes to the single-playlist URL for the shared
            // Constant.playlist_id.
            if (JsonUtils.isNetworkAvailable((Activity) mContext)) {
                new LoadViewed().execute(Constant.SINGLE_PLAYLIST_URL + Constant.playlist_id);
            }
            switch (Constant.type) {
                // YouTube gets the playlist id and the row index, while the other players get the
                // row's item or its id from dataList.
                case "Youtube":
                    intent = new Intent(mContext, YtPlayActivity.class);
                    intent.putExtra("PId", PlayListId);
                    intent.putExtra("position", position);
                    break;
                case "Dailymotion":
                    intent = new Intent(mContext, DailyMotionVideoActivity.class);
                    intent.putExtra("id", dataList.get(position).getPlaylistId());
                    break;
                case "FVideo":
                    intent = new Intent(mContext, FBVideoActivity.class);
                    intent.putExtra("item", dataList.get(position));
                    break;
                // Any type other than the three named cases, Fembed included, opens
                // FembedVideoActivity.
                default:
                    intent = new Intent(mContext, FembedVideoActivity.class);
                    intent.putExtra("id", dataList.get(position).getPlaylistId());
                    break;
            }
            mContext.startActivity(intent);
        }
    };
}
