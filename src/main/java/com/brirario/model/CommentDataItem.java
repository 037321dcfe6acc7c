/*
 * Holds one comment parsed from JSON. convert turns a list of JSON strings into items by letting
 * Gson fill the package-private fields by matching names. The getters, setters and toString then
 * read or change those same fields.
 */
package com.brirario.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CommentDataItem {
    String commentAvatarUrl;
    long commentDate;
    String commentId;
    String commentName;
    String content;

    /**
     * Parses each string with a new Gson instance and keeps the input order. A null or empty list
     * gives an empty list rather than null. A malformed string makes Gson throw, so the whole call
     * fails.
     */
    public static List<CommentDataItem> convert(List<String> list) {
        List<CommentDataItem> resultList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (String commentInfo : list) {
                resultList.add(new Gson().fromJson(commentInfo, CommentDataItem.class));
            }
        }
        return resultList;
    }

    public String getCommentAvatarUrl() {
        return commentAvatarUrl;
    }

    public long getCommentDate() {
        return commentDate;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCommentName() {
        return commentName;
    }

    public String getContent() {
        return content;
    }

    public void setCommentAvatarUrl(String commentAvatarUrl) {
        this.commentAvatarUrl = commentAvatarUrl;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // commentDate is printed inside quotes like the string fields, so a value of 0 shows as
        // '0'.
        return "CommentDataItem{" +
                "commentId='" + commentId + '\'' +
                ", commentName='" + commentName + '\'' +
                ", commentAvatarUrl='" + commentAvatarUrl + '\'' +
                ", content='" + content + '\'' +
                ", commentDate='" + commentDate + '\'' +
                '}';
    }
}
