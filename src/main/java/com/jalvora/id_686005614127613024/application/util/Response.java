package com.jalvora.id_686005614127613024.application.util;

/** The result of one download: the URL and the text it answered. */
public class Response {
	public final String url;
	public final String body;

	public Response(String url, String body) {
		this.url = url;
		this.body = body;
	}
}
