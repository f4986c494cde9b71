/*
 * Plain data for one voting question and its answer options; active, the selection limits and
 * write_in stay unparsed strings.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Voting;

import java.util.List;

public class VotingQuestion {

    public int questionNumber;

    public String description;

    public String active;

    public String min_selections;

    public String max_selections;

    public String write_in;
    public String tracking_id;

    public List<VotingAnswerOption> items;
}
