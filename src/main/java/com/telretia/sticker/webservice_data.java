/*
 * Gson model for a response whose subcat_data array holds subcategory entries, each copying its
 * JSON values into the String fields named by @SerializedName.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservice_data {

    /**
     * Stays null when the key is missing from the JSON.
     */
    @SerializedName("subcat_data")
    @Expose
    public List<SubcatDatum> subcatData = null;

    public class SubcatDatum {

        @SerializedName("daysubcategoryid")
        @Expose
        public String daysubcategoryid;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("petapreview")
        @Expose
        public String petapreview;
        @SerializedName("daypetasubcategoryid")
        @Expose
        public String daypetasubcategoryid;

    }
}
