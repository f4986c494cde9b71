/*
 * Shows one assessment question with its chosen answer on two text lines, or a placeholder when no
 * answer is chosen; configure fills both lines and getQuestion hands back the question last given.
 */
package com.zenrera.soda.views.assessment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentAnswer;
import com.zenrera.soda.data.model.module.ModuleJsonData.Assessment.AssessmentQuestion;

public class AssessmentQuestionView extends LinearLayout {

  /**
   * Kept to resolve colors and strings in configure.
   */
  Context mContext;

  TextView mQuestionText;
  TextView mAnswerText;

  AssessmentQuestion mQuestion;

  public AssessmentQuestionView(Context context) {
    super(context);
    mContext = context;
    initializeViews(context);
  }

  private void initializeViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.view_assessment_question, this);

    mQuestionText = findViewById(R.id.tv_question);
    mAnswerText = findViewById(R.id.tv_answer);
  }

  /**
   * A null question returns early and leaves both lines unchanged; a question whose question field
   * is null keeps the old question text but still updates the answer line.
   */
  public void configure(AssessmentQuestion question) {
    mQuestion = question;

    if (mQuestion == null) {
      return;
    }

    if (mQuestion.question != null) {
      mQuestionText.setText(mQuestion.question.value);
    }

    AssessmentAnswer selectedAnswer = mQuestion.getSelectedAnswer();
    if (selectedAnswer != null) {
      mAnswerText.setText(selectedAnswer.value);
      mAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.brandColor));
    } else {
      mAnswerText.setText(mContext.getString(R.string.single_select_default_val));
      mAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.disabledColor));
    }
  }

  public AssessmentQuestion getQuestion() {
    return mQuestion;
  }

}
