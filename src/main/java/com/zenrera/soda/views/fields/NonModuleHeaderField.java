/*
 * Reuses HeaderField's photo, title and subtitle views for data that has no ModuleField, filling
 * them from a VotingAnswerOption instead.
 */
package com.zenrera.soda.views.fields;

import android.content.Context;

import com.zenrera.soda.data.model.module.ModuleJsonData.Voting.VotingAnswerOption;

/**
 * Header for content that is not a module record, such as a ballot option: photo, label and
 * sublabel.
 */
public class NonModuleHeaderField extends HeaderField {

    public NonModuleHeaderField(Context context) {
        super(context, null, null);
    }

    public void configureVotingOptionDetailsHeader(VotingAnswerOption votingAnswerOption) {
        setTextOrHide(mTitleView, votingAnswerOption.label);
        setTextOrHide(mSubtitleView, votingAnswerOption.sublabel);
        // Given null, since a ballot option has no company line to show.
        setTextOrHide(mCompanyView, null);
        setPhoto(votingAnswerOption.photo);
    }
}
