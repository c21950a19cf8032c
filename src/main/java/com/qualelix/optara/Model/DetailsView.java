/*
 * Describes one editable detail field: a title, a preference key, an optional sub-key into JSON, a
 * data type, a view type, text length limits and an optional list of name/value choices. The three
 * getFilledDetails overloads build an instance in one call, each setting a larger subset of
 * fields, and any field an overload skips keeps its Java default (false, 0 or null). The int
 * constants supply codes for the type fields, but the setters accept any int, so nothing enforces
 * that a stored code is one of them.
 */
package com.qualelix.optara.Model;

import java.util.ArrayList;

public class DetailsView {
    /**
     * The codes form two groups, 1 to 5 and 100 to 102, so no value appears in both groups.
     */
    public static final int INT_TYPE = 1;
    public static final int FLOAT_TYPE = 2;
    public static final int TEXT_TYPE = 3;
    public static final int LIST_TYPE = 4;
    public static final int FILE_TYPE = 5;
    public static final int JSON_ARRAY = 100;
    public static final int JSON_OBJECT = 101;
    public static final int STRING = 102;

    private String title;
    private String preferenceName;
    private String subPrefName;
    private boolean isInJSON;
    private int dataType;
    private int viewType;
    /**
     * Both limits are stored exactly as given; nothing checks that min is at most max or that
     * either is non-negative.
     */
    private int maxTextLimit;
    private int minTextLimit;
    private ArrayList<NameValue> dataList;

    /**
     * The short form leaves isInJSON false, subPrefName and dataList null and dataType 0, so code
     * reading those fields must accept the defaults.
     */
    public static DetailsView getFilledDetails(String title, String preferenceName, int viewType, int minTextLimit, int maxTextLimit) {
        DetailsView details = new DetailsView();
        details.setTitle(title);
        details.setPreferenceName(preferenceName);
        details.setViewType(viewType);
        details.setMinTextLimit(minTextLimit);
        details.setMaxTextLimit(maxTextLimit);
        return details;
    }

    /**
     * Adds the JSON flag, sub-key and data type; dataList stays null, so getList returns null for
     * an instance built here.
     */
    public static DetailsView getFilledDetails(String title, String preferenceName, int viewType, boolean isInJSON, String subPrefName, int dataType, int minTextLimit, int maxTextLimit) {
        DetailsView details = new DetailsView();
        details.setTitle(title);
        details.setPreferenceName(preferenceName);
        details.setViewType(viewType);
        details.setInJSON(isInJSON);
        details.setSubPrefName(subPrefName);
        details.setDataType(dataType);
        details.setMinTextLimit(minTextLimit);
        details.setMaxTextLimit(maxTextLimit);
        return details;
    }

    /**
     * The list is stored by reference through setList, not copied, so later changes to the
     * caller's list show through getList.
     */
    public static DetailsView getFilledDetails(String title, String preferenceName, int viewType, boolean isInJSON, String subPrefName, int dataType, int minTextLimit, int maxTextLimit, ArrayList<NameValue> array) {
        DetailsView details = new DetailsView();
        details.setTitle(title);
        details.setPreferenceName(preferenceName);
        details.setViewType(viewType);
        details.setInJSON(isInJSON);
        details.setSubPrefName(subPrefName);
        details.setDataType(dataType);
        details.setMinTextLimit(minTextLimit);
        details.setMaxTextLimit(maxTextLimit);
        details.setList(array);
        return details;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreferenceName() {
        return preferenceName;
    }

    public void setPreferenceName(String preferenceName) {
        this.preferenceName = preferenceName;
    }

    public boolean isInJSON() {
        return isInJSON;
    }

    public void setInJSON(boolean inJSON) {
        isInJSON = inJSON;
    }

    public String getSubPrefName() {
        return subPrefName;
    }

    public void setSubPrefName(String subPrefName) {
        this.subPrefName = subPrefName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getMaxTextLimit() {
        return maxTextLimit;
    }

    public void setMaxTextLimit(int maxTextLimit) {
        this.maxTextLimit = maxTextLimit;
    }

    public int getMinTextLimit() {
        return minTextLimit;
    }

    public void setMinTextLimit(int minTextLimit) {
        this.minTextLimit = minTextLimit;
    }

    public ArrayList<NameValue> getList() {
        return dataList;
    }

    public void setList(ArrayList<NameValue> array) {
        this.dataList = array;
    }
}
