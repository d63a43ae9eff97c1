/*
 * Gson model for a response whose "item_data" array becomes ItemDatum objects, each field a String
 * read from its SerializedName key. The adapters build download folders from the category ids and
 * itemname, and request URLs from itemzip and itempreview.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class peta_webresponse_data {


    @SerializedName("item_data")
    @Expose
    public List<ItemDatum> itemData = null;

    public class ItemDatum {

        @SerializedName("dayitemid")
        @Expose
        public String dayitemid;
        /**
         * Parsed with Integer.parseInt by the adapters when starting a download, so it must hold
         * digits.
         */
        @SerializedName("daypetasubcategoryid")
        @Expose
        public String daypetasubcategoryid;

        @SerializedName("daysubcategoryid")
        @Expose
        public String daysubcategoryid;

        @SerializedName("daymaincategoryid")
        @Expose
        public String daymaincategoryid;
        @SerializedName("itemname")
        @Expose
        public String itemname;
        @SerializedName("itemzip")
        @Expose
        public String itemzip;
        @SerializedName("itempreview")
        @Expose
        public String itempreview;


    }

}
