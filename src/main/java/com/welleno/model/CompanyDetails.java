/*
 * Holds the company record that Gson fills from JSON. Each field is matched by the key in its
 * SerializedName rather than by its Java name, and the class has plain getters and setters.
 */
package com.welleno.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyDetails {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Keys are case-sensitive, so the JSON must use exactly adD1 and adD2.
     */
    @SerializedName("adD1")
    @Expose
    private String adD1;
    @SerializedName("adD2")
    @Expose
    private String adD2;
    @SerializedName("apiversion")
    @Expose
    private String apiversion;
    /**
     * The JSON key apI_IMAGE_URL fills companyImage, so callers read that value through
     * getCompanyImage.
     */
    @SerializedName("apI_IMAGE_URL")
    @Expose
    private String companyImage;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdD1() {
        return adD1;
    }

    public void setAdD1(String adD1) {
        this.adD1 = adD1;
    }

    public String getAdD2() {
        return adD2;
    }

    public void setAdD2(String adD2) {
        this.adD2 = adD2;
    }

    public String getApiversion() {
        return apiversion;
    }

    public void setApiversion(String apiversion) {
        this.apiversion = apiversion;
    }

    public String getCompanyImage() {
        return companyImage;
    }

    public void setCompanyImage(String companyImage) {
        this.companyImage = companyImage;
    }
}
