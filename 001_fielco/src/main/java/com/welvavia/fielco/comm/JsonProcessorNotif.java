/*
 * Converts JSON response text into the notification and banking bean types that
 * HttpCommunicationNotif.processJson asks for. Each method builds its own default Gson, logs the
 * raw text at debug level, and maps it onto one class. Gson returns null for empty input and
 * throws JsonSyntaxException for malformed text.
 */
package com.welvavia.fielco.comm;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvavia.cbapi.bean.cuenta.Transaccion;
import com.welvavia.cbapi.bean.transferencias.RespuestaTransferencia;
import com.welvavia.notification.Respuesta;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Procesa las respuestas en formato JSON. --> Para cada una de las APIs de
 * Fielco.
 */
public class JsonProcessorNotif {
    private static final Logger logger = LogManager.getLogger(JsonProcessorNotif.class);

    public static Respuesta getRespuesta(String json) {
      
	GsonBuilder gsonBuilder = new GsonBuilder();
	Gson gson = gsonBuilder.create();

	logger.debug(json);

	return gson.fromJson(json, Respuesta.class);

    }
    
    public static RespuestaTransferencia.CodigoRespuesta getCodigoRespuesta(String json) {
	      
  	GsonBuilder gsonBuilder = new GsonBuilder();
  	Gson gson = gsonBuilder.create();

  	logger.debug(json);
      return gson.fromJson(json,
	      RespuestaTransferencia.CodigoRespuesta.class);
  }
    
    public static Transaccion getTransaccion(String json) {      
    	GsonBuilder gsonBuilder = new GsonBuilder();
    	Gson gson = gsonBuilder.create();
  
    	logger.debug(json);
  
    	return gson.fromJson(json, Transaccion.class);
  
      }
    
    
}
