/*
 * Gson model for an adkey_data list whose entries keep sname, name, key_data and rev_status as
 * Strings, with key_data read into keyData. The list stays null when the key is absent.
 */
package com.telretia.sticker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class webservide_adskey {

    @SerializedName("adkey_data")
    @Expose
    public List<AdkeyDatum> adkeyData = null;

    public class AdkeyDatum {

        @SerializedName("sname")
        @Expose
        public String sname;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("key_data")
        @Expose
        public String keyData;
        @SerializedName("rev_status")
        @Expose
        public String revStatus;


    }

}
