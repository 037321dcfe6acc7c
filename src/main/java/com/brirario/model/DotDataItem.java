/*
 * Pairs a name with a long date value. The only constructor requires both, and the setters can
 * change either later.
 */
package com.brirario.model;

public class DotDataItem {
    long dotDate;
    String dotName;

    public DotDataItem(long dotDate, String dotName) {
        this.dotDate = dotDate;
        this.dotName = dotName;
    }

    public long getDotDate() {
        return dotDate;
    }

    public String getDotName() {
        return dotName;
    }

    public void setDotDate(long dotDate) {
        this.dotDate = dotDate;
    }

    public void setDotName(String dotName) {
        this.dotName = dotName;
    }

    @Override
    public String toString() {
        // Prints the date as a bare number and the name in quotes.
        return "DotDataItem{" +
                "dotDate=" + dotDate +
                ", dotName='" + dotName + '\'' +
                '}';
    }
}
