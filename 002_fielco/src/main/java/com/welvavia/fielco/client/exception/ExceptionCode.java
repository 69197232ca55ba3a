package com.welvavia.fielco.client.exception;

/**
 * Each constant pairs a short error code string with a user-facing Spanish message; the code comes
 * first in the constructor, the message second.
 */
public enum ExceptionCode {
	
	/************************************************************************************************************/
	/**                                                                 Codigos por excepcion de autenticacion *************/
	/************************************************************************************************************/

	/* Error inesperado o excepción no controlada */
	AUTH_ERR_INESPERADO("auth01","Error inesperado. Disculpe las molestias."),

	/* Usuario y/o clave incorrecto */
	AUTH_ERR_WRONG_LOGIN("auth02", "Datos de acceso incorrectos"),
	
	/* Usuario bloqueado */
	AUTH_ERR_BLOCKED_USER("auth03", "Por su seguridad su usuario ha sido bloqueado, intente nuevamente en 15 minutos"),
	
	/* Usuario no encontrado */
	AUTH_ERR_NOTFOUND_USER("auth04","Usuario no encontrado"),

	/* Número de identificación incorrecto */
	AUTH_ERR_WRONG_USERNAME("auth05", "Número de documento de identidad incorrecto"),

	/* Origen del documento es incorrecto */
	AUTH_ERR_WRONG_DOC_ORIGIN("auth06", "Origen del documento es incorrecto"),

	/* Tipo del documento es incorrecto */
	AUTH_ERR_WRONG_DOC_TYPE("auth07", "Tipo del documento es incorrecto"),

	/* Cliente bloqueado */
	AUTH_ERR_BLOCKED_CLIENT("auth08", "Por su seguridad su usuario ha sido bloqueado, intente nuevamente en 15 minutos"),
	
	/* Datos incorrectos para ejecutar la segunda etapa del login */
	AUTH_ERR_WRONG_ADDITIONAL_LOGIN("auth09", "Los datos del login adicional son incorrectos"),

	/* Primer acceso del cliente */
	AUTH_ERR_FIRST_ACCESS("auth10", "Primer acceso del usuario"),
	
	/* Ubicación desconocida */	
	AUTH_ERR_UNKNOWN_LOCATION("auth11", "Ubicación desconocida"),
	
	/* El usuario no ha iniciado sesion */
	AUTH_ERR_NO_SESSION("auth12", "El usuario no ha iniciado sesión"),
	
	/************************************************************************************************************/
	/**************************                                                        Códigos por excepción de comunicación*************/
	/************************************************************************************************************/

	/* La respuesta obtenida del servidor de datos no es correcto. 
	 * Este suele ser el código de información que ha llegado con formato corrupto o la respuesta viene con código HTTP de error */
	COMM_ERR_NO_VALID_RESPONSE("comm01","No se pudo obtener los datos requeridos. Disculpe las molestias."),

	/* Error de protocolo en la comunicación con el servidor de datos */
	COMM_ERR_CLIENT_PROTOCOL("comm02","No se pudo obtener los datos requeridos. Disculpe las molestias."),

	/* Error de entrada/salida en la comunicación con el servidor de datos */
	COMM_ERR_IO_EXCEPTION("comm03","No se pudo obtener los datos requeridos. Disculpe las molestias."),

	/* URL de comunicaciones incorrecta */
	COMM_ERR_URL("comm04","Error interno. Disculpe las molestias"),

	/************************************************************************************************************/
	/**************************                                                        Codigos por excepcion de formato****/
	/************************************************************************************************************/

	/* Error en el formato de la respuesta */
	FORMAT_NOT_VALID("fmt01", "Se obtuvo un error al procesar la información. Disculpe las molestias."),

	/************************************************************************************************************/
	/**************************                                                             Codigos por excepcion general****/
	/************************************************************************************************************/

	/* Error inesperado o excepción no controlada */
	INTERNAL_ERROR("gen01","Error inesperado. Disculpe las molestias"),

	/* Parametro nulo */
	ERR_PARAM_NULL("gen02","La aplicación ha recibido valores no esperados. Disculpe las molestias."),
	
	/************************************************************************************************************/
	/**************************                                                             Conversión de datatype***********/
	/************************************************************************************************************/
	/* Conversión de tipo de dato incorrecta*/
	CONV_DATATYPE_ERR("data01","Se ha recibido un valor no esperado que no puede ser procesado."),
	
	/************************************************************************************************************/
	/**************************                                                             TRANSFERENCIAS********************/
	/************************************************************************************************************/
	/* No se ha recibido ningún beneficiario de la transferencia */
		
	TRANSFERENCE_ERR_EMPTY_BENEF_LIST("transf01","No se ha recibido ningún beneficiario de la transferencia."),	

	/* Importe inválido */
	TRANSFERENCE_ERR_NOTVALID_AMOUNT("transf02","El importe de la transferencia debe ser un valor numérico mayor que cero"),
	
	/* Moneda inválida */
	TRANSFERENCE_ERR_NOTVALID_CURRENCY("transf03","La moneda no es válida"),

	/* El usuario no es titular de la cuenta seleccionada */
	TRANSFERENCE_ERR_USR_NOTITULAR_CUENTA("transf00","La cuenta seleccionada no corresponde al cliente indicado"),
	
	/* NO se puede leer la moneda de la transferencia */
	TRANSFERENCE_ERR_MONEDA_NO_ENCONTRADA("transf10","Sin información sobre la moneda que se debe asociar al importe de la transferencia "),	
	
	/* Error al obtener el maximo importe que puede ser transferido por dia */
	TRANSFERENCE_ERR_MAX_IMPORTE_NO_DEFINIDO("transf20","No se ha definido el importe total que se puede transferir por día"),		
	
	/* El importe a transferir excede el total de la cuenta */
	TRANSFERENCE_ERRCUENTA_DEBITO_SIN_SALDO("transf30","El saldo de la cuenta de débito es insuficiente."),		

	/* Maxima cantidad de transferencias en un dia alcanzado*/
	TRANSFERENCE_ERR_MAX_NUM_TRANSF_ALCANZADO("transf40","La transferencia no puede ser realizada porque ya ha alcanzado la cantidad máxima de transferencias que se pueden realizar en un día."),
	
	/* El importe a transferir sobrepasa el limite por dia */
	TRANSFERENCE_ERR_IMPORTE_POR_DIA_EXCEDIDO("transf50","La transferencia no puede ser realizada porque excedería el importe total que puede transferir por día"),		
	
	/* La cuenta de debito es conjunta y no esta permitido*/
	TRANSFERENCE_ERR_TITULARIDAD_CONJUNTA_NO_PERMITIDA("transf60","No se puede seleccionar como cuenta de débito una cuenta CONJUNTA"),		

	/* La cuenta de debito no permite débitos */
	TRANSFERENCE_ERR_CUENTA_NOPERMITE_DEBITO("transf70","La cuenta seleccionada no permite operaciones de débito"),
	
	/* Error al convertir string en formato json a un objeto */
	TRANSFERENCE_ERR_CONVERTIR_JSON_OBJETO("transf80","Error al convertir un string en formato json"),

	/* Error si el usuario no tiene permiso para realizar transferencias */
	TRANSFERENCE_ERR_USUARIO_SIN_PERMISO_TRANSFERENCIA("transf90","El usuario no tiene permiso para realizar transferencias."),

	/* Error de decodificación */
	TRANSFERENCE_ERR_DECODE_ID("transf100","Error de decodificación"),

	/* Error de codificación */
	TRANSFERENCE_ERR_ENCODE_ID("transf110","Error de codificación"),

	/* Error de base de datos */
	TRANSFERENCE_ERR_BASE_DE_DATOS("transf120","Error de base de datos"),
	
	/* Error de contexto de la aplicación */
	TRANSFERENCE_ERR_FIELCO_CONTEXT("transf130","Error de contexto"),

	/************************************************************************************************************/
	/**************************                                                             ID de un producto no válido***********/
	/************************************************************************************************************/
	/* ID de un producto no válido. Error al decodificar */
	ERR_DECODE_ID("dec1000","ID de un producto no válido. Error al decodificar."),


	/************************************************************************************************************/
	/**************************                                                             ERRORES EN DESCRIPCION DE PRODUCTO******/
	/************************************************************************************************************/
	/* Longitud del nombre que le han puesto a la cuenta excede el máximo permitido */
	ERR_MAX_LEN_ACCOUNT_NAME("edtpr1000","Longitud del nombre del producto excede el máximo permitido"),

	/************************************************************************************************************/
	/**************************                                                             ERRORES DE CLAVE TRANSACCIONAL******/
	/************************************************************************************************************/
	/* Clave transaccional incorrecta */
	ERR_WU_TX_KEY("wutx001","Clave transaccional incorrecta"),

	/************************************************************************************************************/
	/**************************                                                             ERRORES EN CLIENTE******/
	/************************************************************************************************************/
	ERROR_CLIENTE_NO_ENCONTRADO("cli001","Cliente no encontrado");

	
	/**
	 * Neither field is final, and each enum constant exists once per class loader, so the values
	 * are shared by every holder of that constant.
	 */
	String userMessage;
	String errorCode;
	
	/**
	 * Arguments are (code, message), e.g. ("auth02", "Datos de acceso incorrectos") gives
	 * errorCode "auth02" and that userMessage.
	 */
	ExceptionCode(String codigo, String msg){
		this.userMessage = msg;
		this.errorCode = codigo;
	}
	
	/**
	 * Returns the text currently held by this constant, which setUserMessage may have replaced for
	 * all callers.
	 */
	public String getUserMessage() {
		return userMessage;
	}

	/**
	 * Changes the message of the single shared constant, so every later use of it anywhere in the
	 * same class loader sees the new text, not only the current exception.
	 */
	public void setUserMessage(String userMsg) {
		this.userMessage = userMsg;
	}

	/**
	 * Codes are short prefixed strings such as "auth01", "comm03" or "transf100"; numbering within
	 * a prefix is not contiguous, so do not derive a code from the ordinal or the position.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Like setUserMessage, this alters the shared constant, so the new code applies to every
	 * reference to it until changed again.
	 */
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
