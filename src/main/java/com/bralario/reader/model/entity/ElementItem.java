/*
 * Gson maps the JSON key "topicTitle" onto title and reads id by its own name.
 */
package com.bralario.reader.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElementItem implements Serializable {
    public String id;
    @SerializedName(value = "topicTitle")
    public String title;


}
