// Stand-in for MNDialog (com.maning.mndialoglibrary): the colours of the progress dialog.
package com.maning.mndialoglibrary.config;

public class MDialogConfig {
    public int backgroundViewColor = 0xCC000000;
    public int progressColor = 0xFFFFFFFF;
    public int textColor = 0xFFFFFFFF;
    public int strokeColor = 0;

    public static class Builder {
        private final MDialogConfig config = new MDialogConfig();

        public Builder setBackgroundViewColor(int color) {
            config.backgroundViewColor = color;
            return this;
        }

        public Builder setProgressColor(int color) {
            config.progressColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            config.textColor = color;
            return this;
        }

        public Builder setStrokeColor(int color) {
            config.strokeColor = color;
            return this;
        }

        public MDialogConfig build() {
            return config;
        }
    }
}
