/*
 * Models one rating of a person and builds it from feed entries. convert parses each
 * FlowDataItem's JSON payload with Gson and stamps the entry's type onto the result.
 * checkRateeName fills a missing ratee name from the stored contact with the same phone number,
 * and getTags splits the packed tag string into a list. The fields are public, so Gson and callers
 * can set them directly as well as through the setters.
 */
package com.brirario.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brirario.manager.ContactManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 点评的数据结构
public class RateeDataItem implements Serializable {
    public String comment; // 点评内容
    public long commentCount; // 评论数
    public long likeCount;
    public String rateDataId; // 点评ID
    public long rateDate; // 点评日期
    public String rateName; // 点评者昵称
    public String rateeAvatarUrl; // 被点评者的头像
    public long rateeCount; // 此人的点评数量
    public String rateeName; // 被点评者的姓名
    public String rateeNumber; // 被点评人的电话号码
    public float rateeScore; // 此人的点评分数
    public float rating; // 点评分数
    public long unLikeCount;
    public String tags; // \01间隔 标签
    public String type; // 点评类型

    /**
     * Each entry's getData() is parsed as JSON for one rating, in list order. A null or empty list
     * returns an empty list.
     */
    public static List<RateeDataItem> convert(List<FlowDataItem> baseList) {
        List<RateeDataItem> rateeList = new ArrayList<RateeDataItem>();
        if (baseList != null && baseList.size() > 0) {
            for (FlowDataItem baseData : baseList) {
                RateeDataItem rateeData = new Gson().fromJson(baseData.getData(), RateeDataItem.class);
                // Overwrites any type that came from the JSON payload, so the item always carries
                // the feed entry's type.
                rateeData.setType(baseData.getType());
                rateeList.add(rateeData);
            }
        }
        return rateeList;
    }

    /**
     * Acts only when rateeName is null or empty. It then looks up rateeNumber through
     * ContactManager and takes the contact's phone name if a contact is found, otherwise it leaves
     * the name unchanged. convert does not call this, so a caller that needs the name filled must
     * run it on each item.
     */
    public void checkRateeName() {
        if (TextUtils.isEmpty(rateeName)) {
            ContactDataItem contact = ContactManager.getInstance().getContact(rateeNumber);
            if (null != contact) {
                rateeName = contact.getPhoneName();
            }
        }
    }

    public String getComment() {
        return comment;
    }

    public long getCommentCount() {
        return commentCount;
    }


    public long getLikeCount() {
        return likeCount;
    }

    public String getRateDataId() {
        return rateDataId;
    }

    public long getRateDate() {
        return rateDate;
    }

    public String getRateName() {
        return rateName;
    }

    public String getRateeAvatarUrl() {
        return rateeAvatarUrl;
    }

    public long getRateeCount() {
        return rateeCount;
    }

    public String getRateeName() {
        return rateeName;
    }

    public String getRateeNumber() {
        return rateeNumber;
    }

    public float getRateeScore() {
        return rateeScore;
    }

    public float getRating() {
        return rating;
    }

    public List<String> getTags() {
        List<String> tagList = new ArrayList<>();
        if (!TextUtils.isEmpty(tags)) {
            String[] tmp = tags.split(String.valueOf((char) 1));
            if (tmp != null && tmp.length > 0) {
                for (int i = 0; i < tmp.length; i++) {
                    tagList.add(tmp[i]);
                }
            }
        }
        return tagList;
    }

    public String getType() {
        return type;
    }

    public long getUnLikeCount() {
        return unLikeCount;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setRateDataId(String rateDataId) {
        this.rateDataId = rateDataId;
    }

    public void setRateDate(long rateDate) {
        this.rateDate = rateDate;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public void setRateeAvatarUrl(String rateeAvatarUrl) {
        this.rateeAvatarUrl = rateeAvatarUrl;
    }

    public void setRateeCount(long rateeCount) {
        this.rateeCount = rateeCount;
    }

    public void setRateeName(String rateeName) {
        this.rateeName = rateeName;
    }

    public void setRateeNumber(String rateeNumber) {
        this.rateeNumber = rateeNumber;
    }

    public void setRateeScore(float rateeScore) {
        this.rateeScore = rateeScore;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnLikeCount(long unLikeCount) {
        this.unLikeCount = unLikeCount;
    }

    @Override
    public String toString() {
        // Lists type and id first, then the rating, ratee, author, content and counter fields.
        // Strings are quoted and numbers are bare.
        return "RateeDataItem{" +
                "type='" + type + '\'' +
                ", rateDataId='" + rateDataId + '\'' +
                ", rating=" + rating +
                ", rateeName='" + rateeName + '\'' +
                ", rateeNumber='" + rateeNumber + '\'' +
                ", rateeAvatarUrl='" + rateeAvatarUrl + '\'' +
                ", rateeScore=" + rateeScore +
                ", rateeCount=" + rateeCount +
                ", rateName='" + rateName + '\'' +
                ", tags='" + tags + '\'' +
                ", comment='" + comment + '\'' +
                ", likeCount=" + likeCount +
                ", unLikeCount=" + unLikeCount +
                ", commentCount=" + commentCount +
                ", rateDate=" + rateDate +
                '}';
    }
}
