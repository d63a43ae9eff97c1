package com.telretia.sticker;

/**
 * Holder of the callback that applies a tone-curve filter; General_activity implements it.
 */
public class FilterEffectAdp {

    /**
     * s is the path of a .acv curve file. fromStore is true for a downloaded filter (read
     * directly) and false for a built-in one (read through Constant_class.getFilterFile).
     */
    public interface setOverLay {
        /**
         * Both kinds are file paths; getFilterFile simply opens the path it is given.
         */
        void setOverLay(String s, boolean fromStore);
    }
}
