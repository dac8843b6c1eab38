/*
 * Lets subclasses keep raw JSON text and read one field from it as a string; get returns an empty
 * string when the text is null, unparsable, or lacks the key.
 */
package com.velrevex.app.lib.bean;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseEntity implements Serializable {
    public String androidJsonObject;

    public String get(String key) {
        String value = "";
        try {
            if (androidJsonObject == null)
                return value;
            JSONObject object = new JSONObject(androidJsonObject);
            value = object.getString(key);
            return value;
        } catch (Exception e) {
            return "";
        }
    }
}
