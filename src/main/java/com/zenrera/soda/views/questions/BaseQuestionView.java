/*
 * Builds the shared body of a question view. The constructor inflates a layout chosen by the
 * subclass into this LinearLayout, then fills whichever prompt and description text views that
 * layout contains, in either the regular or the startup variant. The question is stored in
 * mQuestion before inflation, so subclasses can read it once super returns. Each subclass reports
 * its answers through getValues.
 */
package com.zenrera.soda.views.questions;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.zenrera.soda.R;
import com.zenrera.soda.data.model.questions.Question;

import java.util.List;

public abstract class BaseQuestionView extends LinearLayout{
    protected Question mQuestion;

    public BaseQuestionView(Context context, Question question, @LayoutRes int layoutId) {
        super(context);

        mQuestion = question;

        inflate(getContext(), layoutId, this);

        TextView tv_prompt = findViewById(R.id.prompt);
        if (tv_prompt != null) {
            tv_prompt.setVisibility(VISIBLE);
            tv_prompt.setText(mQuestion.prompt);
        }

        // The description is parsed as HTML and shown only when it is non-empty, whereas the
        // prompt views are made visible even for an empty prompt.
        TextView tv_description = findViewById(R.id.description);
        if (tv_description != null && !TextUtils.isEmpty(mQuestion.description)) {
            tv_description.setVisibility(VISIBLE);
            tv_description.setText(Html.fromHtml(mQuestion.description, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }

        TextView tv_prompt_startup = findViewById(R.id.prompt_startup);
        if (tv_prompt_startup != null) {
            tv_prompt_startup.setVisibility(VISIBLE);
            tv_prompt_startup.setText(mQuestion.prompt);
        }

        TextView tv_description_startup = findViewById(R.id.description_startup);
        if (tv_description_startup != null && !TextUtils.isEmpty(mQuestion.description)) {
            tv_description_startup.setVisibility(VISIBLE);
            tv_description_startup.setText(Html.fromHtml(mQuestion.description, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
    }

    public Question getQuestion() {
        return mQuestion;
    }

    public abstract List<String> getValues();
}
