/*
 * Serializable custom-message payload whose businessID defaults to "receive_red_packet"; Gson
 * fills it from JSON, and keys the JSON omits keep these defaults.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomOpenRedMessage implements Serializable {

    public static final int CUSTOM_OPEN_RED_ACTION_ID = 5;

    public String businessID = "receive_red_packet";
    public String content = "";
    public String id = "";
    public int version = 0;
    public CustomOpenRedMessage() {

    }

}
