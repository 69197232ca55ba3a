/*
 * Mutable pair of a question id and the client's answer text.
 */
package com.welvavia.cbapi.bean;

/**
 * A client's answer to a first sign-in security question.
 */
public class RespuestaLogin {

    /**
     * A boxed Integer, so it can stay null; unboxing it to int while null would throw.
     */
    private Integer idPregunta;
    private String respuesta;

    public Integer getIdPregunta() {
        return idPregunta;
    }

    public void setIdPregunta(Integer idPregunta) {
        this.idPregunta = idPregunta;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }
}
