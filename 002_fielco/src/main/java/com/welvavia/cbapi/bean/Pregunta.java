package com.welvavia.cbapi.bean;

/**
 * A security question asked at a client's first sign-in.
 */
public class Pregunta {

    /**
     * The boxed id may be null, so check it before unboxing.
     */
    private Integer id;
    private String texto;

    public Integer getId() {
        return id;
    }

    public String getTexto() {
        return texto;
    }
}
