/*
 * Checked exception for failed remote calls, tagged with a ServiceInvokeExceptionType that callers
 * branch on, such as the INVALID_SID retry, plus an optional raw error body.
 */
package com.alibaba.cchannel.rpc;

public class ServiceInvokeException extends Exception {
	public enum ServiceInvokeExceptionType{
		SYSTEM_ERROR,SERVICE_NOT_FOUND,SERVICE_UNAVAILABLE,SERVICE_TIMEOUT,
		SERVICE_BUSINESS_EXCEPTION,INVALID_SID;
	}
	
	 private ServiceInvokeExceptionType exceptionType;
	 
	 private byte[] errorMessage;
	 
	 
	/**
	 * Wrapping another throwable always yields SYSTEM_ERROR with no error body.
	 */
	public ServiceInvokeException(Throwable ex){
		super(ex);
		this.exceptionType = ServiceInvokeExceptionType.SYSTEM_ERROR;
	}
	
	public ServiceInvokeException(ServiceInvokeExceptionType exceptionType){
		this(exceptionType,null);
	}
	
	public ServiceInvokeException(ServiceInvokeExceptionType exceptionType,byte [] errorMessage){
		super("invok remote method failed : (" + exceptionType.name() + ")");
		this.exceptionType = exceptionType;
		this.errorMessage = errorMessage;
	}
	
	public ServiceInvokeExceptionType getExceptionType() {
		return exceptionType;
	}
	 
	 public byte[] getErrorRawMessage(){
		 return errorMessage;
	 }
	 
	 /**
	  * Decodes the body as UTF-8; returns null when there is none, and the decoding exception's
	  * message if decoding fails.
	  */
	 public String getErrorMessage(){
		 if(errorMessage == null){
			 return null;
		 }
		 
		 try {
			 return new String(errorMessage,"UTF-8");
		} catch (Exception e) {
			return e.getMessage();
		}
	 }
}
