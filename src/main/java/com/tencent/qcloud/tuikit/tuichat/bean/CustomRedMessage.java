/*
 * Serializable custom-message payload whose businessID defaults to "red_packet" and state to 1;
 * Gson fills it from JSON, and keys the JSON omits keep these defaults.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomRedMessage implements Serializable {

    public static final int CUSTOM_RED_ACTION_ID = 4;

    public String businessID = "red_packet";
    public String text = "";
    public int state = 1;
    public String id = "";
    public int version = 0;

    public CustomRedMessage() {

    }

}
