/*
 * Gson model for a sticker list response: the top-level object holds one list under the JSON key
 * "sticker_data", and each entry's fields map one-to-one from JSON keys to Strings, including
 * status values such as free_paid, isActive and isDeleted, which stay as raw text. @Expose marks
 * every field so serializers that honour @Expose keep them.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Web_response_lense
{
    /**
     * Left null when the response has no "sticker_data" key, so callers must check before
     * iterating.
     */
    @SerializedName("sticker_data")
    @Expose
    public List<StickerDatum> stickerData = null;

    public class StickerDatum
    {
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("free_paid")
        @Expose
        public String freePaid;
        @SerializedName("isActive")
        @Expose
        public String isActive;
        @SerializedName("isDeleted")
        @Expose
        public String isDeleted;
    }
}
