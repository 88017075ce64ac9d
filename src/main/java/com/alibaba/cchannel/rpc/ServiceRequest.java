/*
 * Builds one RPC request and serializes it to the wire payload. Callers set domain, resource,
 * version, headers and at most one parameter form: a map via addParameters, a JSON string or raw
 * custom bytes; the setters reject mixing forms. toBytes writes an api type byte, the resource
 * name or id, a serialization byte, the encoded headers and the body from assembleBody, and may
 * encrypt the result with the seed key. The RPC clients read the session filter and set the sid.
 */
package com.alibaba.cchannel.rpc;

import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.security.encryption.SecurityBoxHolder;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.HeaderUtils;
import com.alibaba.cpush.codec.support.ProtocolUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ServiceRequest {
	
	public static final String UTF_8 = "UTF-8";
	/**
	 * Defaults apply unless a setter replaces them: domain is Domain.taobao's name and version is
	 * 1.0.0.
	 */
	private String domain = Domain.taobao.name();
	private String resource;
	private String version = "1.0.0";
	private Map<String,Object> headers = new HashMap<String, Object>();
	private Map<String,Object> parameters;
	private byte [] customParamter;
	private String jsonParamter;
	
	/**
	 * Holds the last result of toBytes, encrypted when that call asked for it.
	 */
	public byte [] payload;
	
	private String sid;
	private int timeout = 15 * 1000;
	
	private Resource resourceMeta;
	
	private Map<String,String> sessionFilter;
	
	
	private byte apiType;

	private String seedKey;
	private String region;

	public String getRegion() {
		return region;
	}

	public ServiceRequest setRegion(String region) {
		this.region = region;
		return this;
	}


	
	public byte getApiType() {
		return apiType;
	}
	
	public ServiceRequest setApiType(byte apiType) {
		this.apiType = apiType;
		return this;
	}
	
	public int getTimeout() {
		return timeout;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	
	public String getDomain() {
		return domain;
	}
		
	public String getResource() {
		return resource;
	}

	public String getVersion() {
		return version;
	}

	public ServiceRequest setDomain(String domain) {
		this.domain = domain;
		
		return this;
	}

	public ServiceRequest setResource(String resource) {
		this.resource = resource;
		
		return this;
	}

	public ServiceRequest setVersion(String version) {
		this.version = version;
		
		return this;
	}
	
	public ServiceRequest setSID(String sid){
		this.sid = sid;
		
		return this;
	}
	
	public ServiceRequest setSessionFilter(Map<String,String> sessionFilter){
		this.sessionFilter = sessionFilter;
		
		return this;
	}
	
	public ServiceRequest addIntHeader(String key,int value){
		headers.put(key, value);
		
		return this;
	}
	
	public ServiceRequest addStringHeader(String key,String value){
		headers.put(key, value);
		
		return this;
	}
	
	public ServiceRequest addBooleanHeader(String key,boolean value){
		headers.put(key, value);
		
		return this;
	}
	
	/**
	 * Rejected once custom bytes or a JSON string is set; the map is created on first use and a
	 * repeated key replaces the earlier value.
	 */
	public ServiceRequest addParameters(String key,Object value) {
		if(customParamter != null || jsonParamter != null){
			throw new IllegalArgumentException
				("method can't perform after 'setCustomParameter() or setJsonParamter'.");
		}
		
		if(parameters == null){
			parameters = new HashMap<String,Object>();
		}
		
		parameters.put(key, value);
		return this;
	}
	
	/**
	 * Null is rejected, as is calling after addParameters or setJsonParamter.
	 */
	public ServiceRequest setCustomParameter(byte [] custom){
		if(custom == null){
			throw new IllegalArgumentException("parameter is null!");
		}
		
		if(parameters != null || jsonParamter != null){
			throw new IllegalArgumentException
				("method can't perform after 'setCustomParameters() or setJsonParamter'.");
		}
		
		this.customParamter = custom;
		
		return this;
	}
	
	public String getSid() {
		return sid;
	}

	public Map<String,String> getSessionFilter(){
		return this.sessionFilter;
	}
	
	public byte [] toBytes(boolean encrypt) throws Exception{
		DynamicByteBuffer protocolBuffer = DynamicByteBuffer.allocate(1024);
		
		//1~2 byte,apiType and Resource type
		byte apiType = RPCServiceClient.WITH_META;
		if(resourceMeta == null){
			apiType = RPCServiceClient.PURE_HTTP;
			
			if(!this.isHttpOrHttps(this.resource))
			{
				apiType = RPCServiceClient.WITHOUT_META;
			}
			
			protocolBuffer.put(apiType);
			
			String resourceName;
			if(this.isHttpOrHttps(this.resource))
			{
					resourceName = this.resource;
			}
			else
			{
				resourceName = String.format("%s;%s;%s",domain,resource,version);
			}
			
			protocolBuffer.put(ProtocolUtils.encodeString
					(resourceName));
		}else{
			protocolBuffer.put(RPCServiceClient.WITH_META);
			
			int resourceId = resourceMeta.getResourceId();
			protocolBuffer.put(ProtocolUtils.encodeVariableNumber(resourceId));
		}
		
		// Because hasSerializerMeta returns false, this yields JSON (0), or CUSTOM (2) when custom
		// bytes are set.
		byte serType = (resourceMeta == null || !hasSerializerMeta(resourceMeta)
				) ? RPCServiceClient.JSON : RPCServiceClient.BINARY;
		if(customParamter != null){
			serType = RPCServiceClient.CUSTOM;
		}
		
		protocolBuffer.put(serType);
		
		// encode header
		protocolBuffer.put(HeaderUtils.encodeHeaders(headers));
		
		assembleBody(resourceMeta, apiType, protocolBuffer);
		
		this.payload = protocolBuffer.array();
		
		// When encrypt is true the payload is replaced by the security box's encryption keyed by
		// getSeedKey.
		if(encrypt){
			this.payload = SecurityBoxHolder.getSecurityBox().encryptPayload(payload, this.getSeedKey());
		}
		
		return this.payload;
	}
	
	private boolean isHttpOrHttps(String url)
	{
		if(url.startsWith("http://") || url.startsWith("https://"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Custom bytes are written as they are; without metadata a PURE_HTTP request gets a form body
	 * and others get JSON; with metadata the JSON string is preferred over the map. With neither a
	 * map nor a JSON string, the body is empty.
	 */
	private void assembleBody(Resource resource,byte apiType,
			DynamicByteBuffer protocolBuffer) throws Exception{
		if(customParamter != null){
			protocolBuffer.put(customParamter);
			return;
		}
		
		if(resource == null){
			if(apiType == RPCServiceClient.PURE_HTTP){
				// form-encoded body for plain HTTP resources
				StringBuilder sb = new StringBuilder();
				
				// Example: parameters {q: "a b"} give q=a+b&, since pairs are URL-encoded as
				// UTF-8, null values are skipped and every pair, the last included, ends with &;
				// pair order follows HashMap iteration.
				if(parameters != null && !parameters.isEmpty()){
					 Iterator<Map.Entry<String, Object>> itor = parameters.entrySet().iterator();
					 while(itor.hasNext()){
						 Map.Entry<String, Object> en = itor.next();
						 
						 String name = en.getKey();
						 Object value = en.getValue();
						 if(value == null){
							 continue;
						 }
						 
						 sb.append(this.URLEncode(name)).append("=").
						 append(this.URLEncode(value.toString()))
						 .append("&");
					 }
				}else if(jsonParamter != null){
					 // A JSON string is flattened one level the same way; nested objects or arrays
					 // are URL-encoded as their JSON text.
					 JSONObject json = new JSONObject(jsonParamter);
					 Iterator<String> keys = json.keys();
					 while(keys.hasNext()){
						 String key = keys.next();
						 Object value = json.get(key);

						 if(value == null){
							 continue;
						 }
						 
						 sb.append(this.URLEncode(key)).append("=").
						 append(this.URLEncode(value.toString()))
						 .append("&");
					 }
				}

				
				protocolBuffer.put(sb.toString().getBytes(UTF_8));
				
				return;
			}else{
				// The map is written as a JSON object; otherwise the JSON string is written
				// unchanged.
				if(parameters != null && !parameters.isEmpty()){
					JSONObject object = new JSONObject(parameters);
					protocolBuffer.put(object.toString().getBytes(UTF_8));
				}else if(jsonParamter != null){
					protocolBuffer.put(jsonParamter.getBytes(UTF_8));
				}
			}
		}else{
			if(hasSerializerMeta(resource)){
				// binary and object with meta
				throw new RuntimeException("unsupported now!");
			}else{
				// BINARY with JSON
				if(jsonParamter != null){
					protocolBuffer.put(jsonParamter.getBytes(UTF_8));
				}else{
					// Unlike the branch without metadata, an empty map here still writes {}.
					if(parameters != null){
						JSONObject object = new JSONObject(parameters);
						

						protocolBuffer.put(object.toString().getBytes(UTF_8));
					}
				}
			}
		}
	}
	
	private String URLEncode(String target) throws UnsupportedEncodingException {
		return URLEncoder.encode(target, ServiceRequest.UTF_8);
	}
	/**
	 * Always returns false, so no resource is treated as carrying serializer metadata.
	 */
	private static final boolean hasSerializerMeta(Resource resource){
		return false;
	}

	public String getJsonParamter() {
		return jsonParamter;
	}
	
	/**
	 * Rejected once a map or custom bytes is set; null is accepted and leaves no JSON body.
	 */
	public ServiceRequest setJsonParamter(String jsonParamter) {
		if(parameters != null || customParamter != null){
			throw new IllegalArgumentException("method can't perform after setCustomParameters() or addParameters()");
		}
		
		this.jsonParamter = jsonParamter;
		
		return this;
	}
	
	@Override
	public String toString() {
		// sid, payload, custom bytes and seed key are left out of this text.
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		
		builder.append("domain:").append(domain).append(",");
		builder.append("resource:").append(resource).append(",");
		builder.append("version:").append(version).append(",");
		builder.append("headers:").append(headers).append(",");
		builder.append("parameters:").append(parameters).append(",");
		builder.append("jsonParamter:").append(jsonParamter).append(",");
		builder.append("timeout:").append(timeout).append(",");
		builder.append("resourceMeta:").append(resourceMeta);
		
		builder.append("]");
		return builder.toString();
	}
	
	public Resource getResourceMeta() {
		return resourceMeta;
	}

	public void setResourceMeta(Resource resourceMeta) {
		this.resourceMeta = resourceMeta;
	}

	public String getSeedKey(){
		return this.seedKey;
	}
	public void setSeedKey(String seedKey){
		this.seedKey = seedKey;
	}
	
}
