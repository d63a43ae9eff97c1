/*
 * Gson model for a JSON reply whose "sticker_single_data" array becomes a list of item records,
 * each holding every field as a String, including the free/paid and active/deleted flags.
 * Store_act parses it for the filter and font categories and reads previewImage, itemName and
 * zipFile by list position.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Sticker_cat_web_response {

    /**
     * Stays null when the JSON lacks this key, so Store_act's size() call throws and its catch
     * sends the reply down the failure path.
     */
    @SerializedName("sticker_single_data")
    @Expose
    public List<StickerSingleDatum> stickerSingleData = null;


    public class StickerSingleDatum {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("subcat_id")
        @Expose
        public String subcatId;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("preview_image")
        @Expose
        public String previewImage;
        @SerializedName("zip_file")
        @Expose
        public String zipFile;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("sub_category_name")
        @Expose
        public String subCategoryName;
        @SerializedName("promo_image")
        @Expose
        public String promoImage;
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
