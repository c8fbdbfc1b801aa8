/*
 * Holds one loyalty member as string fields that Gson fills from the server's JSON and writes back
 * when the member is saved. Each field is bound to a JSON key by @SerializedName, so the Java name
 * and the wire key can differ. The member screens read these values back through the getters.
 * Nothing here checks or converts a value: dates, flags and income bands travel as the plain text
 * the server and the form use.
 */
package com.welleno.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a loyalty member, sent to and read from LoyaltyMemberDetails. Keys absent from the
 * JSON leave their fields null.
 */
public class UserDetails {
    /**
     * The member's mobile number, the key the server stores the member under. The class has a
     * setter for it but no getter, and Gson reads and writes the field directly.
     */
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    /**
     * Two free-text address lines; the tests send values such as "4 Lake View" and "Adyar".
     */
    @SerializedName("adD1")
    @Expose
    private String adD1;
    @SerializedName("adD2")
    @Expose
    private String adD2;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    /**
     * Kept as text in day/short month/year form, for example "12/May/1990" or "05/Jan/1991", never
     * as a parsed date.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    /**
     * The JSON key is "weedingdate" while the field is weddingdate, so any JSON sent to the server
     * must use "weedingdate". An empty string in the JSON stays empty here rather than becoming
     * null.
     */
    @SerializedName("weedingdate")
    @Expose
    private String weddingdate;
    /**
     * A one-letter code; the tests use "F" and "M".
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("designation")
    @Expose
    private String designation;
    /**
     * A band label rather than a number, for example "Below 50k", "50k - 75k" or "Above 100k".
     */
    @SerializedName("annualincome")
    @Expose
    private String annualincome;
    /**
     * A "Y" or "N" flag for whether the member wants promotions.
     */
    @SerializedName("promotionstatus")
    @Expose
    private String promotionstatus;
    @SerializedName("emailstatus")
    @Expose
    private String emailstatus;

    /**
     * Gson does not use this setter; it fills the field through reflection.
     */
    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getWeddingdate() {
        return weddingdate;
    }

    public void setWeddingdate(String weddingdate) {
        this.weddingdate = weddingdate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAnnualincome() {
        return annualincome;
    }

    public void setAnnualincome(String annualincome) {
        this.annualincome = annualincome;
    }

    public String getPromotionstatus() {
        return promotionstatus;
    }

    public void setPromotionstatus(String promotionstatus) {
        this.promotionstatus = promotionstatus;
    }

    public String getEmailstatus() {
        return emailstatus;
    }

    public void setEmailstatus(String emailstatus) {
        this.emailstatus = emailstatus;
    }
}
