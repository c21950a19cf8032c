/*
 * A placeholder item with a title and the qualification type it belongs to; getItemViewType
 * returns ADD_ACADEMIC so it can sit in the same MixedAcademic list as Academic records.
 */
package com.qualelix.optara.Model;

/**
 * The "add" row shown among academic records.
 */
public class AddAcademic implements MixedAcademic {
    private String title;
    private int qualificationType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQualificationType() {
        return qualificationType;
    }

    public void setQualificationType(int qualificationType) {
        this.qualificationType = qualificationType;
    }

    @Override
    public int getItemViewType() {
        return MixedAcademic.ADD_ACADEMIC;
    }
}
