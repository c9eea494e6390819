/*
 * Field names are snake_case to match the JSON keys, because Gson maps keys to fields by name by
 * default. Renaming a field without a @SerializedName annotation would leave it null after
 * parsing. All five values are kept as Strings.
 */
package com.priveno.wecash.andriod.bean;

/**
 * Face++ 身份证识别结果 (Gson)
 */
public class IdCardModel {

    private String id_card_number;
    private String name;
    private String gender;
    private String race;
    private String address;

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
