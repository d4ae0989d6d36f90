// Stand-in for NiftyNotification (com.gitonway.lee.niftynotification.lib): Configuration and its Builder,
// with the obfuscated setter names the code calls (a(long) anim duration, b(long) display duration,
// b(String) text colour, a(String) background, c(String) icon background, a(int) text padding,
// b(int) view height, d(int) text lines, c(int) text gravity, a() build).
package com.gitonway.lee.niftynotification.lib;

import android.graphics.Color;
import android.view.Gravity;

/**
 * The Builder collects durations in milliseconds, colours as strings, and padding and height in
 * dp. a() turns them into an immutable Configuration. The colours are parsed with Color.parseColor
 * there, so a colour string it rejects throws at build time.
 */
public class Configuration {
    final long animDuration;
    final long displayDuration;
    final int textColor;
    final int backgroundColor;
    final int iconBackgroundColor;
    final int textPadding;
    final int viewHeight;
    final int textLines;
    final int textGravity;

    private Configuration(Builder b) {
        animDuration = b.animDuration;
        displayDuration = b.displayDuration;
        textColor = Color.parseColor(b.textColor);
        backgroundColor = Color.parseColor(b.backgroundColor);
        iconBackgroundColor = Color.parseColor(b.iconBackgroundColor);
        textPadding = b.textPadding;
        viewHeight = b.viewHeight;
        textLines = b.textLines;
        textGravity = b.textGravity;
    }

    public static class Builder {
        private long animDuration = 700;
        private long displayDuration = 1500;
        private String textColor = "#FF444444";
        private String backgroundColor = "#FFBDC3C7";
        private String iconBackgroundColor = "#FFFFFFFF";
        private int textPadding = 5;
        private int viewHeight = 48;
        private int textLines = 2;
        private int textGravity = Gravity.CENTER;

        public Builder a(long animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        public Builder b(long displayDuration) {
            this.displayDuration = displayDuration;
            return this;
        }

        public Builder b(String textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder a(String backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder c(String iconBackgroundColor) {
            this.iconBackgroundColor = iconBackgroundColor;
            return this;
        }

        public Builder a(int textPadding) {
            this.textPadding = textPadding;
            return this;
        }

        public Builder b(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder d(int textLines) {
            this.textLines = textLines;
            return this;
        }

        public Builder c(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Configuration a() {
            return new Configuration(this);
        }
    }
}
