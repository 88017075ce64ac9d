/*
 * Holds a URL and the ordered key/value pairs that are posted together as one request.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import java.util.LinkedList;
import java.util.List;

/**
 * 这个类代表一个抽象的请求原型
 * 用于传递构造好的数据对象
 *
 */
public class RestRequest {
    String reqUrl;
    List<RequestKVPair> reqKVPairs;

	public void setReqUrl(String url) {
		reqUrl = url;
	}
	public String getReqUrl() {
		return reqUrl;
	}
	
	/**
	 * Null pairs are ignored, and the list is created on the first add, so getReqKVPairs returns
	 * null until a pair has been added.
	 */
	public void addReqKVPair(RequestKVPair pair) {
		if (pair != null) {
			if (reqKVPairs == null) {
				reqKVPairs = new LinkedList<RequestKVPair>();
			}
			reqKVPairs.add(pair);
		}
	}
	public List<RequestKVPair> getReqKVPairs() {
		return reqKVPairs;
	}
}
