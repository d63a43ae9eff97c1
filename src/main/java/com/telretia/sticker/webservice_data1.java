/*
 * Gson model for a more_app list of app entries, each keeping its values as Strings under the JSON
 * keys given by @SerializedName. @Expose only matters to a Gson instance built to skip fields that
 * lack it.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservice_data1 {

    /**
     * Stays null when the response has no more_app key, so callers check it before iterating.
     */
    @SerializedName("more_app")
    @Expose
    public List<MoreApp> moreApp = null;

    public class MoreApp {

        @SerializedName("keyid")
        @Expose
        public String keyid;
        @SerializedName("accountid")
        @Expose
        public String accountid;
        /**
         * Here the Java names differ from the JSON keys; for example, app_name fills appName and
         * short_disc fills shortDisc.
         */
        @SerializedName("app_name")
        @Expose
        public String appName;
        @SerializedName("short_disc")
        @Expose
        public String shortDisc;
        @SerializedName("logo")
        @Expose
        public String logo;
        @SerializedName("app_id")
        @Expose
        public String appId;
        @SerializedName("package_name")
        @Expose
        public String packageName;
        @SerializedName("promo")
        @Expose
        public String promo;
        @SerializedName("download")
        @Expose
        public String download;
        @SerializedName("rate")
        @Expose
        public String rate;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;

    }

}
