/*
 * Stand-in for XPopup (not served by a registry): the builder's called options, applied to a
 * popup view that shows in a Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.LoadingPopupView;

public class XPopup {
    public static class Builder {
        private final Context context;
        private boolean destroyOnDismiss = true, backDismiss = true, outsideDismiss = true, shadow = true;
        private int maxWidth;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder isDestroyOnDismiss(boolean value) {
            destroyOnDismiss = value;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean value) {
            backDismiss = value;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean value) {
            outsideDismiss = value;
            return this;
        }

        public Builder hasShadowBg(Boolean value) {
            shadow = value;
            return this;
        }

        public Builder maxWidth(int value) {
            maxWidth = value;
            return this;
        }

        /**
         * The animation argument is ignored in this stub, which shows every popup without
         * animation, unlike XPopup, which plays the named animation.
         */
        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView view) {
            view.configure(destroyOnDismiss, backDismiss, outsideDismiss, shadow, maxWidth);
            return view;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }
    }
}
