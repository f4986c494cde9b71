/*
 * Holds one assessment: two introduction fields, the groups of questions, and the result
 * definitions used to score answers.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Assessment;

import java.util.List;

public class Assessment {

    public AssessmentIntroduction introduction_html;
    public AssessmentIntroduction introduction;

    public List<AssessmentQuestionGroup> question_groups;

    public AssessmentResult results;
}
