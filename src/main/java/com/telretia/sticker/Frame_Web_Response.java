package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the frames list response; every field is kept as the String the JSON gives.
 */
public class Frame_Web_Response {

    /**
     * Stays null when the response has no "frame_data" key.
     */
    @SerializedName("frame_data")
    @Expose
    public List<FrameDatum> frameData = null;

    /**
     * One frame pack. preview_image and zip_file are paths relative to the store server.
     */
    public class FrameDatum {

        /**
         * Gson matches the JSON key in the annotation, not the field name, so a field can be
         * renamed but the key string cannot change.
         */
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        /**
         * Taken as given; it is not checked to be a zip path.
         */
        @SerializedName("zip_file")
        @Expose
        public String zipFile;

    }

}
