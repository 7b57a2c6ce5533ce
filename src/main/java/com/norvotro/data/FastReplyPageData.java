package com.norvotro.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the phrase palette: a group name (its tab), its phrases, and whether the user may
 * add phrases to it (only the user's own "常用" page).
 */
public class FastReplyPageData {
    private String phraseGroup;
    private List<String> phraseContents;
    private boolean canAdd;

    public FastReplyPageData() {
    }

    public FastReplyPageData(String phraseGroup, List<String> phraseContents, boolean canAdd) {
        this.phraseGroup = phraseGroup;
        this.phraseContents = phraseContents == null ? new ArrayList<>() : new ArrayList<>(phraseContents);
        this.canAdd = canAdd;
    }

    public String getPhraseGroup() {
        return phraseGroup;
    }

    public List<String> getPhraseContents() {
        return phraseContents;
    }

    public void setPhraseContents(List<String> phraseContents) {
        this.phraseContents = phraseContents;
    }

    public boolean isCanAdd() {
        return canAdd;
    }
}
