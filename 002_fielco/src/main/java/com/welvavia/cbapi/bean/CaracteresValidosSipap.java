package com.welvavia.cbapi.bean;

/**
 * The characters that SIPAP accepts in a transfer's text fields.
 */
public class CaracteresValidosSipap {

    /**
     * This one string holds every accepted character. It stays null unless set by reflection.
     */
    private String caracteres;

    public String getCaracteres() {
        return caracteres;
    }
}
