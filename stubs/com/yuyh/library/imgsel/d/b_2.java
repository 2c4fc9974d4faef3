// Stand-in for the image selector's ImgSelConfig (com.yuyh.library.imgsel.d.b_2, names as obfuscated): only the members the app calls.
package com.yuyh.library.imgsel.d;

import java.io.Serializable;

/** What the picker may return; its colours, title and crop settings aren't drawn by the stand-in. */
public class b_2 implements Serializable {
    public boolean multiSelect = true;
    public int maxNum = 9;

    /** The config builder. */
    public static class a_2 {
        private final b_2 mConfig = new b_2();

        /** Multi-select. */
        public a_2 ai(boolean multiSelect) {
            mConfig.multiSelect = multiSelect;
            return this;
        }

        /** Most images picked. */
        public a_2 bs(int maxNum) {
            mConfig.maxNum = maxNum;
            return this;
        }

        /** Remember selected. */
        public a_2 aj(boolean remember) {
            return this;
        }

        /** Need camera. */
        public a_2 ak(boolean needCamera) {
            return this;
        }

        /** Need crop. */
        public a_2 ah(boolean needCrop) {
            return this;
        }

        /** Crop size: aspect x, y, output x, y. */
        public a_2 g(int aspectX, int aspectY, int outputX, int outputY) {
            return this;
        }

        /** Title. */
        public a_2 bj(String title) {
            return this;
        }

        /** Button background colour. */
        public a_2 by(int color) {
            return this;
        }

        /** Button text colour. */
        public a_2 bx(int color) {
            return this;
        }

        /** Status bar colour. */
        public a_2 bt(int color) {
            return this;
        }

        /** Back icon. */
        public a_2 bu(int resId) {
            return this;
        }

        /** Title colour. */
        public a_2 bv(int color) {
            return this;
        }

        /** Title background colour. */
        public a_2 bw(int color) {
            return this;
        }

        /** Build. */
        public b_2 pb() {
            return mConfig;
        }
    }
}
