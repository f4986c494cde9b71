/*
 * Shows one photo thumbnail in a row, with a delete button that can be hidden. The editable flag
 * given to the constructor decides whether the delete button is visible. setPhoto keeps the file
 * and loads a scaled thumbnail into the image view. setDeleteClickListener forwards delete taps to
 * the caller with this item as the clicked view, so the caller can reach its file through
 * getPhoto.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrera.soda.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class PhotoFieldItem extends LinearLayout {

    ImageView mThumbnail;
    ImageButton mDelete;
    View.OnClickListener mOnClickListener;
    File mPhotoFile;
    /**
     * Holds this item so the anonymous click listener can pass the item, rather than the delete
     * button, to the caller.
     */
    private PhotoFieldItem mThis;
    private boolean mEditable;

    public PhotoFieldItem(Context context, boolean editable) {
        super(context);
        mEditable = editable;
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_photo_field, this);

        mThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
        mDelete = (ImageButton) findViewById(R.id.iv_delete);
        // Checked only during construction; no shown member changes it later, so editability stays
        // fixed for each item.
        if (mEditable) {
            mDelete.setEnabled(true);
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setEnabled(false);
            mDelete.setVisibility(View.GONE);
        }
        mThis = this;
    }

    public void setPhoto(File photoFile) {
        mPhotoFile = photoFile;
        // A width of 200 pixels with a height of 0 lets Picasso keep the aspect ratio, and the two
        // memory policies skip both reading and writing the in-memory cache.
        Picasso.get().load(mPhotoFile).resize(200, 0).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(mThumbnail);
    }

    public File getPhoto(){
        return mPhotoFile;
    }

    public void setDeleteClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;

        // Each call installs a new wrapper on the button; if the stored listener is null, taps do
        // nothing.
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnClickListener != null) {
                    // Passes the item instead of v, so the receiver gets a PhotoFieldItem it can
                    // query or remove.
                    mOnClickListener.onClick(mThis);
                }
            }
        });

    }
}
