/*
 * Holds one country entry as three mutable strings, a code, a country name and a category, set
 * together by the constructor and readable or replaceable one at a time.
 */
package com.galmera.gameplus.login.model;

public class CountryCodeModel {
    private String code;
    private String country;
    private String mCountrycodeCategory;


    public CountryCodeModel(String code, String country, String countrycodeCategory) {
        this.code = code;
        this.country = country;
        mCountrycodeCategory = countrycodeCategory;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The category accessors carry a doubled "Category" in their names, so callers must use them
     * as spelled; the constructor's parameter fills the same field.
     */
    public String getCountrycodeCategoryCategory() {
        return mCountrycodeCategory;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountrycodeCategoryCategory(String countrycodeCategory) {
        mCountrycodeCategory = countrycodeCategory;
    }
}
