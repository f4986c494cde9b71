/*
 * Wraps one inflated Button, labelled with the submit string, in a LinearLayout and reroutes its
 * taps so that a listener set on this view is called with this view as the source.
 */
package com.zenrera.soda.views.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenrera.soda.R;

public class AssessmentButtonView extends LinearLayout {

  private Button mButtonView;

  private OnClickListener mOnClickListener;

  /**
   * Self reference for the anonymous listener in setOnClickListener, where this would mean the
   * listener.
   */
  private AssessmentButtonView mThis;

  public AssessmentButtonView(Context context) {
    super(context);
    initializeViews(context);
  }

  private void initializeViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_assessment_button, this);

    mButtonView = findViewById(R.id.button);
    mButtonView.setText(R.string.submit_button_label);

    mThis = this;
  }

  /**
   * Only taps on the inner button reach the listener; passing null leaves a wrapper that does
   * nothing.
   */
  @Override
  public void setOnClickListener(OnClickListener l) {
    mOnClickListener = l;

    mButtonView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnClickListener != null) {
          mOnClickListener.onClick(mThis);
        }
      }
    });
  }

  public Button getButtonView() {
    return mButtonView;
  }

}
