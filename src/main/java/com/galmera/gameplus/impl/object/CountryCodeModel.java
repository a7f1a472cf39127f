/*
 * Stores a code, a country name and a category string given to the constructor, and each can be
 * replaced later through its setter.
 */
package com.galmera.gameplus.impl.object;

public class  CountryCodeModel {
    private String code;
    private String country;
    private String mCountrycodeCategory;

    public CountryCodeModel(String code, String country, String category) {
        this.code = code;
        this.country = country;
        this.mCountrycodeCategory = category;
    }

    /**
     * Returns the category passed as the constructor's third argument, or the last value set
     * through setCountrycodeCategoryCategory.
     */
    public String getCountrycodeCategoryCategory() {
        return mCountrycodeCategory;
    }

    public void setCountrycodeCategoryCategory(String countrycodeCategory) {
        this.mCountrycodeCategory = countrycodeCategory;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
