package com.brirario.model;

import java.util.List;

/**
 * The tags, title, subtitle and comment hint offered for one star level.
 */
public class RateTagItem {
    public float rate;
    List<String> tags;
    String title;
    String subtitle;
    String tips;

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTips() {
        return tips;
    }
}
