/*
 * Plays one YouTube video, given by id, by loading its embed page in a WebView sized to a 16:9 box
 * that fits the screen. newInstance puts the id in the fragment arguments, onCreate reads it back,
 * and onCreateView sizes the WebView, enables JavaScript and loads the page. The inner chrome
 * client handles full-screen playback. On show, it saves the window's system UI visibility and
 * requested orientation, lays the video's view over the whole decor view and changes the UI flags.
 * On hide, it removes that view, restores both saved values and tells the WebView the custom view
 * is gone.
 */
package com.zenrera.soda.views.youtube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenrera.soda.R;
import com.zenrera.soda.views.modules.BaseModuleFragment;

public class YouTubeVideoFragment extends BaseModuleFragment {


    private static final String ARG_VIDEO_ID = "arg_video_id";
    private String mVideoId;


    /**
     * The id goes into the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static YouTubeVideoFragment newInstance(String videoId) {
        YouTubeVideoFragment fragment = new YouTubeVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_ID, videoId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments to be set, as newInstance does; a fragment built another way would get
        // null from getArguments here.
        mVideoId = getArguments().getString(ARG_VIDEO_ID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.fragment_youtube_video, container, false);
        WebView webView = (WebView) view.findViewById(R.id.youtube_fragment);

        // Set the layout parameters to account for the screen orientation
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Landscape keeps the full height and derives the width: 1080 tall gives round(1080 /
        // 0.5625) = 1920. Portrait keeps the width: 1080 wide gives round(607.5) = 608 tall.
        if (width > height) {
            width = (int) Math.round(height / 0.5625);
        } else {
            height = (int) Math.round(width * 0.5625);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        webView.setLayoutParams(layoutParams);

        // Setup and enable full screen video option
        webView.setWebChromeClient(new WebChromeClient());

        // Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // This will allow the video to resize properly for different screen sizes
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Load the video
        String frameVideo = "https://www.youtube.com/embed/" + mVideoId;
        // The id is appended to the embed URL as given, with no encoding.
        webView.loadUrl(frameVideo);

        return view;
    }


    /**
     * Does nothing, so snackbar requests on this screen are dropped.
     */
    @Override
    public void displaySnackbar(String text) {

    }


    @Override
    public boolean onBack() {
        return false;
    }


    class WebChromeClient extends android.webkit.WebChromeClient {


        /**
         * Non-null exactly while a full-screen view supplied by the WebView is shown.
         */
        private View customView;
        private int originalOrientation;
        private int originalSystemVisibility;
        private CustomViewCallback customViewCallback;


        /**
         * Returns no poster outside full-screen; inside it, decodes a bitmap from the app's
         * resources using a fixed id.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (customView == null) {
                return null;
            }
            return BitmapFactory.decodeResource(getContext().getApplicationContext().getResources(), 2130837573);
        }


        /**
         * Undoes onShowCustomView in reverse: removes the view, restores the saved flags and
         * orientation, then calls the saved callback and clears it.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout)getActivity().getWindow().getDecorView()).removeView(this.customView);
            this.customView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.originalSystemVisibility);
            getActivity().setRequestedOrientation(this.originalOrientation);
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }


        @Override
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // A show request that arrives while a view is already shown hides the current one and
            // does not show the new view.
            if (this.customView != null) {
                onHideCustomView();
                return;
            }
            this.customView = paramView;
            // These values are saved before anything changes so that onHideCustomView can restore
            // them exactly.
            this.originalSystemVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.originalOrientation = getActivity().getRequestedOrientation();
            this.customViewCallback = paramCustomViewCallback;
            ((FrameLayout)getActivity().getWindow().getDecorView()).addView(this.customView, new FrameLayout.LayoutParams(-1, -1));
            // Replaces the system UI visibility with a fixed set of flags; the value saved above
            // is what gets restored later.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(3846);
        }


    }


}
