/*
 * Describes one venue record read by Gson: an id, a logo string, and a name, contact number,
 * address, city and country each held twice, once from an en_ key and once from an ar_ key. Every
 * field has a getter and setter that pass the reference through unchanged, so the class adds no
 * rules of its own, and absent keys leave fields null.
 */
package com.rendalix.ammit.app.data.model.multiplex;

import com.google.gson.annotations.SerializedName;

public class Multiplex {

    /**
     * Boxed Long, so a record without "multiplexes_id" yields null, and unboxing it would throw a
     * NullPointerException.
     */
    @SerializedName("multiplexes_id")
    private Long multiplexId;

    /**
     * Stored as the raw string from "logo"; nothing here resolves or checks it.
     */
    @SerializedName("logo")
    private String multiplexLogo;

    @SerializedName("en_name")
    private String multiplexNameEn;

    /**
     * Kept as a String, so leading zeros, a plus sign or spaces in the number survive parsing.
     */
    @SerializedName("en_contact_no")
    private String multiplexContactNoEn;

    @SerializedName("en_address")
    private String multiplexAddressEn;

    @SerializedName("en_city")
    private String multiplexCityEn;

    @SerializedName("en_country")
    private String multiplexCountryEn;

    /**
     * Arabic counterparts of the English fields above, read from the matching ar_ keys; the two
     * sets are independent, so one can be present while the other is null.
     */
    @SerializedName("ar_name")
    private String multiplexNameAr;

    /**
     * Stored separately from the English number, so the two may differ as sent.
     */
    @SerializedName("ar_contact_no")
    private String multiplexContactNoAr;

    @SerializedName("ar_address")
    private String multiplexAddressAr;

    @SerializedName("ar_city")
    private String multiplexCityAr;

    @SerializedName("ar_country")
    private String multiplexCountryAr;

    /**
     * Returns null, not 0, when the id was missing.
     */
    public Long getMultiplexId() {
        return multiplexId;
    }

    public void setMultiplexId(Long multiplexId) {
        this.multiplexId = multiplexId;
    }

    public String getMultiplexLogo() {
        return multiplexLogo;
    }

    public void setMultiplexLogo(String multiplexLogo) {
        this.multiplexLogo = multiplexLogo;
    }

    public String getMultiplexNameEn() {
        return multiplexNameEn;
    }

    public void setMultiplexNameEn(String multiplexNameEn) {
        this.multiplexNameEn = multiplexNameEn;
    }

    public String getMultiplexContactNoEn() {
        return multiplexContactNoEn;
    }

    public void setMultiplexContactNoEn(String multiplexContactNoEn) {
        this.multiplexContactNoEn = multiplexContactNoEn;
    }

    public String getMultiplexAddressEn() {
        return multiplexAddressEn;
    }

    public void setMultiplexAddressEn(String multiplexAddressEn) {
        this.multiplexAddressEn = multiplexAddressEn;
    }

    public String getMultiplexCityEn() {
        return multiplexCityEn;
    }

    public void setMultiplexCityEn(String multiplexCityEn) {
        this.multiplexCityEn = multiplexCityEn;
    }

    public String getMultiplexCountryEn() {
        return multiplexCountryEn;
    }

    public void setMultiplexCountryEn(String multiplexCountryEn) {
        this.multiplexCountryEn = multiplexCountryEn;
    }

    public String getMultiplexNameAr() {
        return multiplexNameAr;
    }

    public void setMultiplexNameAr(String multiplexNameAr) {
        this.multiplexNameAr = multiplexNameAr;
    }

    public String getMultiplexContactNoAr() {
        return multiplexContactNoAr;
    }

    public void setMultiplexContactNoAr(String multiplexContactNoAr) {
        this.multiplexContactNoAr = multiplexContactNoAr;
    }

    public String getMultiplexAddressAr() {
        return multiplexAddressAr;
    }

    public void setMultiplexAddressAr(String multiplexAddressAr) {
        this.multiplexAddressAr = multiplexAddressAr;
    }

    public String getMultiplexCityAr() {
        return multiplexCityAr;
    }

    public void setMultiplexCityAr(String multiplexCityAr) {
        this.multiplexCityAr = multiplexCityAr;
    }

    public String getMultiplexCountryAr() {
        return multiplexCountryAr;
    }

    public void setMultiplexCountryAr(String multiplexCountryAr) {
        this.multiplexCountryAr = multiplexCountryAr;
    }
}
