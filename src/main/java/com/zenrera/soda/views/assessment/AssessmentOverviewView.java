/*
 * Shows a question group's overview in one inflated TextView, preferring the HTML form rendered
 * through GeneralUtils.setAttributedText over the plain text.
 */
package com.zenrera.soda.views.assessment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentQuestionGroup;
import com.zenrera.soda.utils.GeneralUtils;

public class AssessmentOverviewView extends LinearLayout {

  TextView mOverviewView;
  AssessmentQuestionGroup mQuestionGroup;

  public AssessmentOverviewView(Context context) {
    super(context);
    initializeViews(context);
  }

  private void initializeViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_assessment_overview, this);

    mOverviewView = findViewById(R.id.tv_overview);
  }

  /**
   * A null group leaves the text as it was. When overview_html exists but its value is null or
   * empty, nothing is set, and the plain overview is not used as a fallback, because the else
   * branch runs only when overview_html itself is null.
   */
  public void configure(AssessmentQuestionGroup questionGroup) {
    mQuestionGroup = questionGroup;

    if (mQuestionGroup != null) {
      if (mQuestionGroup.overview_html != null) {
        if (!TextUtils.isEmpty(mQuestionGroup.overview_html.value)) {
          GeneralUtils.setAttributedText(mOverviewView, mQuestionGroup.overview_html.value);
        }
      } else if (mQuestionGroup.overview != null) {
        mOverviewView.setText(mQuestionGroup.overview.value);
      }
    }
  }

}
