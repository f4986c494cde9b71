package com.zenrera.soda.views.fields;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.SlideShow;
import com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia.SlideShowImage;
import com.zenrera.soda.data.model.module.ModuleRecord;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

/**
 * Field that pages through the images parsed from a record's "photos" JSON and advances them on a
 * timer; tapping an image toggles the timer and dragging stops it.
 */
public class SlideShowField extends BaseField {
    private ViewPager2 mViewPager;
    private SlideShowAdapter mPagerAdapter;
    /**
     * Index of the page currently shown; kept in step by the page-change callback so the timer
     * always advances from where the user left off.
     */
    private int mSlideShowPosition;
    private List<SlideShowImage> mSlideShowImages;
    /**
     * Non-null exactly while the slide show is running; the attach and click handlers test it to
     * decide whether to start or stop.
     */
    private Handler mSlideShowHandler;
    private Runnable mSlideShowRunnable;

    public SlideShowField(Context context) {
        super(context);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_field_slide_show, this);
        mViewPager = findViewById(R.id.vp_slide_show);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Timber.d("onAttachedToWindow");
        // Resume only if no timer is already running, so re-attaching does not post a second
        // runnable alongside the one from configure.
        if (mSlideShowHandler == null) {
            startSlideShow(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending callbacks are removed here so the runnable does not keep driving the pager after
        // the view leaves the window.
        stopSlideShow();
        Timber.d("onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    /**
     * Parse the photos field in order to populate the slide show image items list, then start
     * showing the slide show.
     *
     * @param record The record model object containing the photos field
     */
    public void configure(ModuleRecord record) {
        // Retrieve the photo data that will be parsed in order to load the slide show images
        String photosString = record.getFieldValue("photos");
        // Stays null on an empty field or on unparseable JSON, in which case the pager gets no
        // adapter and nothing is shown.
        SlideShow slideShow = null;
        if (!TextUtils.isEmpty(photosString)) {
            // Attempt to parse the JSON string into a SlideShow object
            try {
                Gson gson = new Gson();
                slideShow = gson.fromJson(photosString, SlideShow.class);
            } catch (Throwable t) {
                Timber.w(t, t.getLocalizedMessage() + " - Photos field contains invalid JSON: "
                        + photosString);
            }
        }

        if (slideShow != null) {
            // Populate the slide show images list with the displayable slide show images
            mSlideShowImages = slideShow.getDisplayableImages();

            // Only display the slide show if there are valid images to show
            if (mSlideShowImages != null && mSlideShowImages.size() > 0) {
                // A tap restarts a stopped slide show with the short delay, or stops a running
                // one.
                mPagerAdapter = new SlideShowAdapter(mSlideShowImages, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSlideShowHandler == null) {
                            startSlideShow(true);
                        } else {
                            stopSlideShow();
                        }
                    }
                });
                mViewPager.setAdapter(mPagerAdapter);

                // Each call registers another callback, so configuring the same field twice leaves
                // two callbacks attached.
                mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        mSlideShowPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Any manual swipe stops the automatic advance; it resumes only on a tap
                        // or a re-attach.
                        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                            stopSlideShow();
                        }
                    }
                });

                startSlideShow(false);
            }
        }
    }

    /**
     * Parse the photos field JSON string in order to populate the slide show image items list,
     * then start showing the slide show.
     *
     * @param photosString Photos field JSON string
     */
    public void configure(String photosString) {
        // Unlike the record overload, there is no empty check first, so an empty or null string
        // goes straight to Gson.
        SlideShow slideShow = null;
        // Attempt to parse the JSON string into a SlideShow object
        try {
            Gson gson = new Gson();
            slideShow = gson.fromJson(photosString, SlideShow.class);
        } catch (Throwable t) {
            Timber.w(t, t.getLocalizedMessage() + " - Photos field contains invalid JSON: "
                    + photosString);
        }

        if (slideShow != null) {
            // Populate the slide show images list with the displayable slide show images
            mSlideShowImages = slideShow.getDisplayableImages();

            // Only display the slide show if there are valid images to show
            if (mSlideShowImages != null && mSlideShowImages.size() > 0) {
                mPagerAdapter = new SlideShowAdapter(mSlideShowImages, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSlideShowHandler == null) {
                            startSlideShow(true);
                        } else {
                            stopSlideShow();
                        }
                    }
                });
                mViewPager.setAdapter(mPagerAdapter);

                mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        mSlideShowPosition = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                            stopSlideShow();
                        }
                    }
                });

                startSlideShow(false);
            }
        }
    }

    /**
     * Starting the slide show.
     *
     * @param showImmediately Whether to advance after a short delay instead of the current
     *                        image's view time.
     */
    private void startSlideShow(boolean showImmediately) {
        if (mSlideShowImages != null && mSlideShowImages.size() > 0) {
            // A new handler and runnable replace any earlier ones without removing their pending
            // posts.
            mSlideShowHandler = new Handler();

            mSlideShowRunnable = new Runnable() {
                @Override
                public void run() {
                    // Exit the function if there is only 1 image to show
                    if (mSlideShowImages.size() == 1) {
                        return;
                    }

                    mSlideShowPosition++;
                    // Wraps to the first image; with 3 images, position 2 advances to 3 and
                    // becomes 0.
                    if (mSlideShowPosition >= mSlideShowImages.size()) {
                        mSlideShowPosition = 0;
                    }

                    // Jump back to the first image without animation
                    mViewPager.setCurrentItem(mSlideShowPosition, mSlideShowPosition != 0);

                    SlideShowImage slideShowImage = mSlideShowImages.get(mSlideShowPosition);
                    // The handler is cleared by stopSlideShow, so a run already in progress ends
                    // here instead of rescheduling.
                    if (mSlideShowHandler != null) {
                        mSlideShowHandler.postDelayed(this, slideShowImage.getViewTime(mContext));
                    } else {
                        Timber.d("mSlideShowHandler == null");
                    }
                }
            };


            // Start viewing the slide show.
            SlideShowImage slideShowImage = mSlideShowImages.get(mSlideShowPosition);
            // The first advance uses the current image's own view time, or 500 ms after a tap so
            // the user sees an immediate response.
            mSlideShowHandler.postDelayed(mSlideShowRunnable,
                    showImmediately ? 500 : slideShowImage.getViewTime(mContext));
        }
    }

    private void stopSlideShow() {
        if (mSlideShowHandler != null) {
            mSlideShowHandler.removeCallbacks(mSlideShowRunnable);
        }
        // Cleared even when nothing was posted, so the null checks elsewhere reliably mean "not
        // running".
        mSlideShowHandler = null;
        mSlideShowRunnable = null;
    }

    /**
     * Display-only field: it holds no editable value, never reports a change, and setValue does
     * nothing.
     */
    @Override
    public void setValue(String value) {

    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public boolean hasChanged(String startingValue) {
        return false;
    }

    private class SlideShowAdapter extends RecyclerView.Adapter<SlideShowAdapter.ViewHolder> {
        private List<SlideShowImage> mSlideShowPhotos;
        private OnClickListener mOnClickListener;

        public SlideShowAdapter(List<SlideShowImage> slideShowPhotos, OnClickListener onClickListener) {
            this.mSlideShowPhotos = slideShowPhotos;
            this.mOnClickListener = onClickListener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_slide_show_photo, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Retrieve the slide show image for the item
            SlideShowImage image = mSlideShowPhotos.get(position);

            ImageView imageView = holder.imageView;
            imageView.setOnClickListener(mOnClickListener);
            imageView.setScaleType(image.getScaleType());

            // Determine the width of the screen in order to set the width of the slide show
            // images.
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;

            // Load each image from its URL
            Picasso.get()
                    .load(image.image_url)
                    .resize(screenWidth * 2, 0)
                    .onlyScaleDown()
                    .into(imageView);
        }

        @Override
        public int getItemCount() {
            return mSlideShowPhotos.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_photo);
            }
        }
    }
}
