/* Stand-in for the IM SDK's custom message element. */
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMCustomElem implements Serializable {
    byte[] data;

    public byte[] getData() {
        return data;
    }
}
