/*
 * Plays the media URL from this fragment's arguments in an ExoPlayer shown by a PlayerView, with
 * optional artwork loaded through Picasso and a fullscreen toggle. initializePlayer builds and
 * starts the player and releasePlayer tears it down. Above SDK 23 they are paired with onStart and
 * onStop, and at 23 and below with onResume and onPause. Playback position and the play-when-ready
 * flag live in fields that survive each release and rebuild, and are also written to the saved
 * state bundle. Fullscreen moves the one PlayerView between the main frame and a fullscreen
 * Dialog, and mExoPlayerFullscreen records where it currently sits.
 */
package com.zenrera.soda.views;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.views.modules.BaseModuleFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import timber.log.Timber;

public class MediaPlayerFragment extends BaseModuleFragment {

  /**
   * newInstance fills the media and image URL keys. The position and play-when-ready keys are used
   * only in the saved instance state bundle.
   */
  private static final String ARG_MEDIA_URL = "arg_media_url";
  private static final String ARG_MEDIA_POSITION = "arg_media_position";
  private static final String ARG_PLAY_WHEN_READY = "arg_play_when_ready";
  private static final String ARG_IMAGE_URL = "arg_image_url";

  private PlayerView mPlayerView;
  private ExoPlayer mPlayer;
  private boolean mExoPlayerFullscreen = false;
  private FrameLayout mFullScreenButton;
  private ImageView mFullScreenIcon;
  private Dialog mFullScreenDialog;
  private FrameLayout mMainMediaFrame;
  /**
   * Null means there is no position to restore, so initializePlayer skips the seek. It is set from
   * the player on release or save, or from saved state.
   */
  private Long mContentPosition = null;
  private boolean mPlayWhenReady = true;  // start playing when they enter the scene

  /**
   * Kept in a field so one target is reused across player rebuilds and can be passed to
   * cancelRequest in releasePlayer.
   */
  private Target mArtworkTarget;

  /**
   * Use this factory method to create a new instance of this fragment using the provided
   * parameters.
   *
   * @param title    The title of this screen, for the navigation bar.
   * @param mediaUrl The source URL of the media to be played.
   * @param imageUrl The source URL of the artwork image to use when the video is loading.
   * @return An instance of this fragment.
   */
  public static MediaPlayerFragment newInstance(String title, String mediaUrl,
                                                String imageUrl) {
    MediaPlayerFragment fragment = new MediaPlayerFragment();
    Bundle args = new Bundle();
    args.putString("arg_title", title);
    args.putString(ARG_MEDIA_URL, mediaUrl);
    args.putString(ARG_IMAGE_URL, imageUrl);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_media_player, container, false);

    mMainMediaFrame = (FrameLayout) view.findViewById(R.id.main_media_frame);
    mPlayerView = (PlayerView) view.findViewById(R.id.sxp_player_view);
    // getLong returns 0 for a missing key, so any restored state gives a non-null position, and
    // the player seeks to 0 at worst.
    if (savedInstanceState != null) {
      mContentPosition = savedInstanceState.getLong(ARG_MEDIA_POSITION);
      mPlayWhenReady = savedInstanceState.getBoolean(ARG_PLAY_WHEN_READY, true);
    }
    setHasOptionsMenu(false);
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Live values are read only while a player exists. Otherwise the values captured at the last
    // release are saved.
    if (mPlayer != null) {
      mContentPosition = mPlayer.getContentPosition();
      mPlayWhenReady = mPlayer.getPlayWhenReady();
    }
    // A null position is written as 0, so a later restore always produces a seek.
    outState.putLong(ARG_MEDIA_POSITION, mContentPosition != null ? mContentPosition : 0);
    outState.putBoolean(ARG_PLAY_WHEN_READY, mPlayWhenReady);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Above SDK 23 the player lives from onStart to onStop. For example, on SDK 30 it is built
    // here, and onResume then finds a non-null player and skips.
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // At SDK 23 and below this is the only build point. Above 23 it builds only when no player
    // exists at resume time.
    if ((Util.SDK_INT <= 23 || mPlayer == null)) {
      initializePlayer();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      releasePlayer();
    }
  }

  @Override
  public void displaySnackbar(String message) {
    displaySnackbar(mMainMediaFrame, message);
  }

  @Override
  public boolean onBack() {
    return false;
  }

  /**
   * The player and its fullscreen dialog and button are built only when no player exists. The
   * media item, artwork, seek and play flag are applied on every call. Each new player also gets a
   * new Dialog.
   */
  private void initializePlayer() {
    if (mPlayer == null) {
      mPlayer = new ExoPlayer.Builder(getActivity()).build();
      mPlayerView.setPlayer(mPlayer);
      initFullscreenDialog();
      initFullscreenButton();
    }

    Timber.d("Attempting to play media from url: %s", getArguments().getString(ARG_MEDIA_URL));
    MediaItem mediaItem = MediaItem.fromUri(getArguments().getString(ARG_MEDIA_URL));

    // Load the artwork image in the background so that it's shown while video is loading.
    String imageURL = getArguments().getString(ARG_IMAGE_URL);
    if (!TextUtils.isEmpty(imageURL)) {
      // The target is created once and reused for every later artwork load.
      if (mArtworkTarget == null) {
        mArtworkTarget = new Target() {
          @Override
          public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The loaded bitmap becomes the PlayerView's default artwork.
            mPlayerView.setDefaultArtwork(new BitmapDrawable(getResources(), bitmap));
          }

          @Override
          public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            Timber.w(e, "initializePlayer: onBitmapFailed");
          }

          @Override
          public void onPrepareLoad(Drawable placeHolderDrawable) {
          }
        };
      }

      // Each call starts a fresh load into the same target.
      Picasso.get().load(imageURL).into(mArtworkTarget);
    }

    // The order is: set the item, prepare, seek to the remembered position, then apply the play
    // flag. This way a rebuilt player resumes where the released one stopped.
    mPlayer.setMediaItem(mediaItem);
    mPlayer.prepare();
    if (mContentPosition != null) {
      mPlayer.seekTo(mContentPosition);
    }
    mPlayer.setPlayWhenReady(mPlayWhenReady);
  }

  /**
   * Cancels any pending artwork load. It captures the position and play flag before release so the
   * next initializePlayer can restore them. Nulling the player makes the next initialize build a
   * new one.
   */
  private void releasePlayer() {
    if (mArtworkTarget != null) {
      Picasso.get().cancelRequest(mArtworkTarget);
    }
    if (mPlayer != null) {
      mContentPosition = mPlayer.getContentPosition();
      mPlayWhenReady = mPlayer.getPlayWhenReady();
      mPlayer.release();
      mPlayer = null;

      // Moves the PlayerView back into the main frame and dismisses the dialog, so the view is not
      // left inside the dialog after release.
      if (mExoPlayerFullscreen) {
        closeFullscreenDialog();
      }
    }
  }

  private void initFullscreenDialog() {

    // On back, the dialog first puts the PlayerView back inline and resets the icon, then runs the
    // default back handling.
    mFullScreenDialog = new Dialog(getActivity(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
      @Override
      public void onBackPressed() {
        if (mExoPlayerFullscreen) {
          closeFullscreenDialog();
        }
        super.onBackPressed();
      }
    };
  }

  private void openFullscreenDialog() {
    // A view can have only one parent, so it must leave the main frame before being added to the
    // dialog.
    mMainMediaFrame.removeView(mPlayerView);
    mFullScreenDialog.addContentView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_exit_black_24dp));
    mExoPlayerFullscreen = true;
    mFullScreenDialog.show();
  }

  private void closeFullscreenDialog() {
    ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
    mMainMediaFrame.addView(mPlayerView);
    mExoPlayerFullscreen = false;
    mFullScreenDialog.dismiss();
    mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_black_24dp));
  }

  private void initFullscreenButton() {

    // The fullscreen icon and button are looked up inside the player's controller view, so these
    // ids must exist in the controller layout.
    PlayerControlView controlView = mPlayerView.findViewById(R.id.exo_controller);
    mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
    mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
    mFullScreenButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The flag decides the direction of the toggle: inline goes to fullscreen, and fullscreen
        // goes back inline.
        if (!mExoPlayerFullscreen) {
          openFullscreenDialog();
        } else {
          closeFullscreenDialog();
        }
      }
    });
  }

}
