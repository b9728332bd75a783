/*
 * Holds one HTTP request's method, URL, body and result callback; execute runs a RequestTask for
 * it on a newly started thread and returns at once.
 */
package com.netease.neliveplayer.proxy;

public final class HttpRequest {
	final String url;
	final String method;
    final String body;
	final RequestCallback callback;
	String response;
	
	public interface RequestCallback {
		void onError(String error);
		void onComplete(String response);
	}
	
	public HttpRequest(String method, String url, String body, RequestCallback callback) {
		this.method = method;
		this.url = url;
        this.body = body;
		this.callback = callback;
	}
	
	public final void execute() {
		(new Thread(new RequestTask(this))).start();
	}
}
