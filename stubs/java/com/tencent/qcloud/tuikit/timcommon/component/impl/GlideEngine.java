/* Stand-in for TIMCommon's image loader: a user's avatar with round corners, through Glide. */
package com.tencent.qcloud.tuikit.timcommon.component.impl;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {
    public static void loadUserIcon(ImageView imageView, Object uri, int radius) {
        // The placeholder here is plain grey, while TIMCommon shows its default avatar.
        ColorDrawable none = new ColorDrawable(Color.parseColor("#CCCCCC"));
        Glide.with(imageView).load(uri).placeholder(none).error(none)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(Math.max(1, radius)))).into(imageView);
    }
}
