/*
 * Checked exception with an optional raw error body, which getErrorMessage decodes as UTF-8,
 * giving null when there is none.
 */
package com.alibaba.cchannel.rpc;

public class NetworkException extends Exception{
	
	 private byte[] errorMessage;
	 
	 public NetworkException(){
		 this(null);
	 }
	 
	 public NetworkException(byte [] errorMessage){
		 this.errorMessage = errorMessage;
	 }
	 
	 public byte[] getErrorRawMessage(){
		 return errorMessage;
	 }
	 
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
