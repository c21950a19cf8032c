/*
 * Three integer codes, 1 to 3, for kinds of job list: new, search and recommended.
 */
package com.qualelix.optara.Model;

public class JobSearchType {
    public static final int NEW = 1;
    public static final int SEARCH = 2;
    public static final int RECOMMENDED = 3;
}
