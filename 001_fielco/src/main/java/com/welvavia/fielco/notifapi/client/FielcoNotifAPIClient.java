/*
 * Builds mail and SMS notification requests and sends them through HttpCommunicationNotif,
 * expecting a Respuesta back. Each public method logs the message fields and forms the endpoint
 * URL from the constructor's base plus a fixed API path. It then fills a POST Request with the
 * fields as parameters and passes Respuesta.class, so the reply is parsed by
 * JsonProcessorNotif.getRespuesta. Failures surface as APIExceptionClient, and main is a demo run
 * against one server.
 */
package com.welvavia.fielco.notifapi.client;

import com.welvavia.fielco.comm.HttpCommunicationNotif;
import com.welvavia.fielco.comm.Request;
import com.welvavia.fielco.client.exception.APIExceptionClient;
import com.welvavia.notification.Respuesta;
import com.welvavia.notification.SimpleMail;
import com.welvavia.notification.Sms;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * Cliente para las notificaciones  
 * 
 * Sigue el estilo declarativo en los metodos. 
 *  
 */
public class FielcoNotifAPIClient {
    private static final Logger logger = LogManager.getLogger(FielcoNotifAPIClient.class);

    private static final String NOTIFICATION_API_URL = "FielcoCNAPI/api";


    /**
     * Set once in the constructor and read by getUrl; it must be non-empty, since getUrl reads its
     * last character.
     */
    private String urlBase;

    public FielcoNotifAPIClient(String urlBase) {
	this.urlBase = urlBase;
    }

    /**
     * Método que devuelve la URL para realizar la requesition al servicio de
     * la API..
     */
    protected String getUrl(String resource) {
	// Removes at most one trailing slash so that joining with '/' does not double it: base h/ with
	// resource r gives h/r. An empty resource returns the base alone, and an empty urlBase makes
	// substring(-1) throw StringIndexOutOfBoundsException.
	String base = urlBase; // TODO Limpiar
	if (base.substring(base.length() - 1).equals("/")) {
	    base = base.substring(0, base.length() - 1);
	}
	if (resource.length() > 0) {
	    return String.format("%s/%s", base, resource);
	} else {
	    return base;
	}
    }

    public Respuesta enviarCorreo(SimpleMail mail) throws APIExceptionClient {

	logger.info("-- Enviando correo --");
	logger.info("Asunto      : " + mail.getAsunto());
	logger.info("Destinatario: " + mail.getDestinatario());
	logger.info("Remitente\t : " + mail.getRemitente());
	logger.info("Mensaje     : " + mail.getMensaje());
	logger.info("-- --------------- --");
	
	// Mail goes to the enviarCorreo.json resource under the API path; for example, urlBase h/
	// gives h/FielcoCNAPI/api/enviarCorreo.json.
	String URL = getUrl(NOTIFICATION_API_URL + "/enviarCorreo.json");
	    
	Request request = new Request();
	request.setMethod(Request.Method.POST).setUrl(URL)
		 .addParam("remitente", mail.getRemitente())
		 .addParam("destinatario", mail.getDestinatario())
		 .addParam("asunto", mail.getAsunto())
		 .addParam("mensaje", mail.getMensaje());		
	
	logger.info("URL %s" + URL);

        return HttpCommunicationNotif.perform(request, Respuesta.class);
    }
    
    public Respuesta enviarSms(Sms sms) throws APIExceptionClient {

	logger.info("-- Enviando SMS --");
	logger.info("Número de teléfono celular      : " + sms.getNumero());
	logger.info("Mensaje: " + sms.getMensaje());
	logger.info("-- --------------- --");
	
	// The SMS resource carries no .json suffix, unlike the mail one.
	String URL = getUrl(NOTIFICATION_API_URL + "/enviarSms");

	Request request = new Request();
	request.setMethod(Request.Method.POST).setUrl(URL)
		 .addParam("numero", sms.getNumero())
		 .addParam("mensaje", sms.getMensaje());
	
	logger.info("URL %s" + URL);

        return HttpCommunicationNotif.perform(request, Respuesta.class);
    }
    
    public static void main(String args[]){

	// Demo entry point that sends one SMS to the server given as first argument (by default the
	// fixed address) and prints any failure.
	FielcoNotifAPIClient client = new FielcoNotifAPIClient(args.length > 0 ? args[0] : "http://203.0.113.29:3630/");
	
	Sms sms= new Sms();
	sms.setMensaje("probando fielco notif");
	sms.setNumero("0981000000");
	
	try {
	   Respuesta objRespuesta = client.enviarSms(sms);
	   logger.info(objRespuesta.toString());
	} catch (APIExceptionClient e) {
	   e.printStackTrace();
	}
	
    }

}
