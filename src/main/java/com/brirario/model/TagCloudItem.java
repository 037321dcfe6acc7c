/*
 * Pairs a tag string with a long count. Both are set by the only constructor and can be changed
 * through setters.
 */
package com.brirario.model;

public class TagCloudItem {
    private String tag;
    private long count;

    public TagCloudItem(String tag, long count) {
        this.tag = tag;
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public String getTag() {
        return tag;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Prints the tag in quotes followed by the bare count.
        return "TagCloudItem{" +
                "tag='" + tag + '\'' +
                ", count=" + count +
                '}';
    }
}
