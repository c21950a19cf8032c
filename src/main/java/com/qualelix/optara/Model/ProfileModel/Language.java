package com.qualelix.optara.Model.ProfileModel;

/**
 * Language name with its numeric id; field names are the JSON keys.
 */
public class Language {

    private int language_id;
    private String language;

    public int getLanguageId() {
        return language_id;
    }

    public void setLanguageId(int languageId) {
        this.language_id = languageId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
