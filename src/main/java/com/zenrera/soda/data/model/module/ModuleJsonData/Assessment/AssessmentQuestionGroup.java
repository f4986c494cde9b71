/*
 * A group of questions with two overview fields and a list of answers held at group level.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import java.util.List;

public class AssessmentQuestionGroup {

    public AssessmentQuestionGroupOverview overview_html;
    public AssessmentQuestionGroupOverview overview;

    public List<AssessmentQuestion> questions;

    public List<AssessmentAnswer> answers;
}
