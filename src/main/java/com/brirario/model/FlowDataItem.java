package com.brirario.model;

/**
 * One stored entry of a rating flow: its type and the entry's JSON as the server sent it.
 */
public class FlowDataItem {
    private Long id;
    private String type;
    private String data;

    public FlowDataItem() {
    }

    public FlowDataItem(Long id, String type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
