/*
 * Holds a topic's id, name, detail text and url as public fields, reachable directly or through
 * getters and setters. The class is Serializable and has only the implicit no-argument
 * constructor, so a new instance starts with all four fields null.
 */
package com.brirario.model;

import java.io.Serializable;

public class TopicDataItem implements Serializable {
    public String topicDetail;
    public String topicId;
    public String topicName;
    public String topicUrl;

    public String getTopicDetail() {
        return topicDetail;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicDetail(String topicDetail) {
        this.topicDetail = topicDetail;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    @Override
    public String toString() {
        // Prints the id first, then the name, detail and url, in an order that differs from the
        // field declarations.
        return "TopicDataItem{" +
                "topicId='" + topicId + '\'' +
                ", topicName='" + topicName + '\'' +
                ", topicDetail='" + topicDetail + '\'' +
                ", topicUrl='" + topicUrl + '\'' +
                '}';
    }
}
