/*
 * Shows an assessment's introduction in one inflated TextView, preferring the HTML form rendered
 * through GeneralUtils.setAttributedText over the plain text.
 */
package com.zenrera.soda.views.assessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.Assessment;
import com.zenrera.soda.utils.GeneralUtils;

public class AssessmentIntroductionView extends LinearLayout {

  TextView mIntroductionView;
  Assessment mAssessment;

  public AssessmentIntroductionView(Context context) {
    super(context);
    initializeViews(context);
  }

  private void initializeViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_assessment_introduction, this);

    mIntroductionView = findViewById(R.id.tv_introduction);
  }

  /**
   * A null assessment leaves the text as it was. When introduction_html exists but its value is
   * null or empty, nothing is set, and the plain introduction is not used as a fallback, because
   * the else branch runs only when introduction_html itself is null.
   */
  public void configure(Assessment assessment) {
    mAssessment = assessment;

    if (mAssessment != null) {
      if (mAssessment.introduction_html != null) {
        if (!TextUtils.isEmpty(mAssessment.introduction_html.value)) {
          GeneralUtils.setAttributedText(mIntroductionView, mAssessment.introduction_html.value);
        }
      } else if (mAssessment.introduction != null) {
        mIntroductionView.setText(mAssessment.introduction.value);
      }
    }
  }

}
