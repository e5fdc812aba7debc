package com.beltatix.core;

public final class R {
    public static final class anim {
        public static final int floating0=0x7f040002;
        public static final int floating1=0x7f040003;
        public static final int pulse=0x7f040005;
        public static final int shake=0x7f040006;
        public static final int slide_in=0x7f040008;
    }
    public static final class attr {
        public static final int fontStyle=0x7f010032;
    }
    public static final class drawable {
        public static final int bg_arsen=0x7f020004;
        public static final int bg_white_transparent=0x7f02000a;
    }
    public static final class id {
        public static final int prototype=0x7f060016;
    }
    public static final class string {
        public static final int cancel=0x7f090035;
        public static final int ok=0x7f090034;
        public static final int rate_negative=0x7f090038;
        public static final int rate_never=0x7f090039;
        public static final int rate_positive=0x7f090037;
        public static final int rating_content=0x7f090036;
    }
    public static final class style {
        public static final int btn_arsen=0x7f0a0008;
        public static final int btn_white_transparent=0x7f0a0009;
    }
    public static final class styleable {
        public static final int[] TypefacedTextView={
            0x7f010032
        };
        public static final int TypefacedTextView_fontStyle=0;
    }
}
