/*
 * Groups a list of HuaShuInfo phrases under a type name. The setter stores the given list
 * reference as is, and the getter returns that same list.
 */
package com.bellazo.im.ui.entity;

import java.util.List;

/**
 * A type of phrases with its phrases.
 */
public class WordsInfo {

    private String typeName;
    private List<HuaShuInfo> wordsList;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<HuaShuInfo> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<HuaShuInfo> wordsList) {
        this.wordsList = wordsList;
    }
}
