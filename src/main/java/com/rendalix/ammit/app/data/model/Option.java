/*
 * One poll answer, holding the option text and the user's own vote flag parsed from JSON. It also
 * holds a vote count and a click listener that the app sets. Every field has a setter, so the same
 * object can be updated in place after a vote.
 */
package com.rendalix.ammit.app.data.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

public class Option {
    @SerializedName("option_value")
    private String optionValue;

    @SerializedName("poll_name")
    private String pollName;

    /**
     * Per-option flag, separate from the poll-wide vote flag; nothing here keeps the two
     * consistent.
     */
    @SerializedName("vote_by_me")
    private boolean voted;

    /**
     * Has no serialized name, so it stays 0 unless the JSON has a key with this exact name or
     * setVotes is called.
     */
    private int votes;

    /**
     * Set by the app, not parsed; null until assigned.
     */
    private View.OnClickListener addVoteClickListener;

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getPollName() {
        return pollName;
    }

    public void setPollName(String pollName) {
        this.pollName = pollName;
    }

    public boolean isVoted() {
        return voted;
    }

    public void setVoted(boolean voted) {
        this.voted = voted;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public View.OnClickListener getAddVoteClickListener() {
        return addVoteClickListener;
    }

    public void setAddVoteClickListener(View.OnClickListener addVoteClickListener) {
        this.addVoteClickListener = addVoteClickListener;
    }
}
