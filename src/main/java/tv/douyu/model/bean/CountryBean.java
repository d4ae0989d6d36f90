/*
 * Pairs a country name with its code, both public strings.
 */
package tv.douyu.model.bean;

public class CountryBean {
    public String countryName;
    public String countryCode;
}
