/*
 * Checked exception that carries an ExceptionCode with separate developer-facing and user-facing
 * texts, all mutable through setters.
 */
package com.welvavia.fielco.client.exception;

public class APIExceptionClient extends Exception{

	private static final long serialVersionUID = 1L;

	ExceptionCode code;

	String developerMessage;

	String userMessage;
	
	public APIExceptionClient(ExceptionCode code, String devMsg, String usrMsg) {
		// No message goes to Exception, so getMessage() returns null and callers must read the
		// fields below.
		super();
		this.code = code;
		this.developerMessage = devMsg;
		this.userMessage = usrMsg;
	}

	public ExceptionCode getCode() {
		return code;
	}

	public void setCode(ExceptionCode code) {
		this.code = code;
	}

	public String getDeveloperMessage() {
		return developerMessage;
	}

	public void setDeveloperMessage(String devMsg) {
		this.developerMessage = devMsg;
	}

	public String getUserMessage() {
		return userMessage;
	}

	/**
	 * Independent of code.getUserMessage(); nothing syncs them.
	 */
	public void setUserMessage(String usrMsg) {
		this.userMessage = usrMsg;
	}
	
}
