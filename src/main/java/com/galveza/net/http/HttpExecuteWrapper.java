/*
 * Builds and runs one Apache HttpClient request from a constructor's URL, method, headers, query
 * parameters and body, and keeps the response for subclasses to read in getResult. Constructors
 * store their inputs, record the platform's default proxy if there is one, and obtain a client;
 * httpExecute must run before getResult. httpExecute adds the parameters as a query string,
 * creates the request, resets the client parameters to the timeout and proxy, adds headers,
 * attaches a POST or PUT body and executes. A response whose status is not in correctCode is
 * drained and dropped, which leaves response null.
 */
package com.galveza.net.http;

import android.net.Proxy;
import android.os.Build;
import android.os.Build.VERSION;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;
import com.galveza.util.HttpClientHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP执行
 * <p>
 * wrapper for httpclient 4.0+
 * 
 */
public abstract class HttpExecuteWrapper<T> implements HttpExecute<T> {

	private String url;
	/**
	 * String body for POST or PUT; only the constructors that mark entityType as String set it.
	 */
	private String content;
	/**
	 * Raw POST body; only the byte-array constructor sets it, and that constructor marks
	 * entityType as Bytes.
	 */
	private byte[] bytes;
	private HashMap<String, String> header;
	/**
	 * Query parameters that buildRequestUrl appends to url; null or empty leaves the URL
	 * unchanged.
	 */
	private HashMap<String, String> parameter;

	private String charset;
	/**
	 * Chooses which stored body httpExecute sends on POST; it stays null in the constructors that
	 * take no body, so a POST from those sends no entity.
	 */
	protected HttpExecute.EntityType entityType;
	/**
	 * Milliseconds; a value of 0 or less skips the connect timeout but is still passed as the
	 * socket timeout.
	 */
	private int timeout;

	/**
	 * Default timeout of 20,000 ms, which is 20 seconds.
	 */
	private static final int TIME_OUT = 1000 * 20;

	private HttpExecute.HttpMethod method;

	static final String TAG = "HttpExecuteWrapper";
	protected DefaultHttpClient client;
	/**
	 * httpExecute creates it anew on each call, and close aborts it.
	 */
	protected HttpUriRequest request;
	/**
	 * Set by httpExecute; it is null after an I/O failure or a status outside correctCode, and the
	 * getResult implementations check for that.
	 */
	protected HttpResponse response;
	/**
	 * Proxy applied to the client on each httpExecute; it comes from the platform default or from
	 * setRequestProxy.
	 */
	protected HttpProxy proxy;

	// / ------------------- Construction ---------------------------

	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> header, String content) {
		// Delegates with UTF-8 as the charset, then the default timeout, and no query parameters.
		this(url, method, header, content, HTTP.UTF_8);
	}

	/**
	 * Byte-array body with the default 20-second timeout; charset stays null, which matters only
	 * for query parameters, and none are set here.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> header, byte[] content) {
		this(url, method, header, content, TIME_OUT);
	}

	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> header, String content, String charset) {
		this(url, method, header, content, charset, TIME_OUT);
	}

	/**
	 * Passes null parameters, so the URL is sent as given.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> header, String content, String charset, int timeout) {
		this(url, method, null, header, content, charset, timeout);
	}

	/**
	 * Each full constructor ends with configPrxoy and then createClient, so the proxy and client
	 * exist before httpExecute runs.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> header, byte[] content, int timeout) {
		this.url = url;
		this.method = method;
		this.header = header;
		this.bytes = content;
		this.timeout = timeout;
		this.entityType = EntityType.Bytes;
		this.configPrxoy();
		this.createClient();
		
	}

	/**
	 * Form with query parameters only and the default timeout; no body is stored.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> parameter, HashMap<String, String> header, String charset) {
		this(url, method, parameter, header, charset, TIME_OUT);
	}

	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> parameter, HashMap<String, String> header, String content, String charset) {
		this(url, method, parameter, header, content, charset, TIME_OUT);
	}

	/**
	 * Leaves content, bytes and entityType unset, so a POST or PUT built here carries its data
	 * only in the query string.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> parameter, HashMap<String, String> header, String charset, int timeout) {
		this.url = url;
		this.method = method;
		this.parameter = parameter;
		this.header = header;
		this.charset = charset;
		this.timeout = timeout;
		this.configPrxoy();
		this.createClient();
	}

	/**
	 * Most general string-body constructor; the other string-body constructors all end here.
	 */
	public HttpExecuteWrapper(String url, HttpExecute.HttpMethod method, HashMap<String, String> parameter, HashMap<String, String> header, String content, String charset, int timeout) {

		this.url = url;
		this.method = method;
		this.parameter = parameter;
		this.header = header;
		this.content = content;
		this.charset = charset;
		this.timeout = timeout;
		this.entityType = EntityType.String;
		this.configPrxoy();
		this.createClient();
	}

	private void configPrxoy() {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		// Android reports a null host and port -1 when no proxy is configured, so a proxy is
		// recorded only when both are present.
		if (null != host && -1 != port) {
			this.proxy = new HttpProxy(host, port);
		}
	}

	private void createClient() {
		// The client comes from HttpClientHelper; configHttpClient replaces its parameters on
		// every execution.
		this.client = new HttpClientHelper().getHttpClient();
	}

	// / ---------------- Function-----------------------------

	public void close() {
		// Valid only after httpExecute has created request; abort cancels a pending or running
		// execute.
		request.abort();
	}

	@Override
	public void httpExecute() throws HttpException {

		String nUrl = buildRequestUrl(url, parameter, charset);
		Log.d(TAG, "url : " + nUrl);

		request = getRequest(nUrl, method);
		// Parameters are reset before each execution so that the current proxy and timeout apply.
		configHttpClient(client, proxy, timeout);
		addRequstHeader(request, header);

		try {
			// POST sends the String or Bytes body that entityType chooses; PUT sends only the
			// string content; GET and DELETE send no body.
			if (method == HttpMethod.POST) {
				if (entityType == EntityType.String) {
					postRequstContent(request, content, charset);
				} else if (entityType == EntityType.Bytes) {
					postRequstContent(request, bytes);
				}
			} else if (method == HttpMethod.PUT) {
				putRequstContent(request, content, charset);
			}
			response = client.execute(request);
		} catch (IOException e) {
			// Cleared so that getResult cannot see a stale response from an earlier call.
			response = null;
			throw new HttpException(e);
		}

		int response_code = response.getStatusLine().getStatusCode();
		android.util.Log.e(TAG , "response_code:" + response_code);
		// A match leaves response set for getResult; subclasses override correctCode to change the
		// set of accepted statuses.
		for (int code : correctCode()) {
			if (response_code == code) {
				return;
			}
		}

		if (response.getEntity() != null) {
			try {
				// Reading the entity to its end releases the connection for reuse; if that fails,
				// the request is aborted instead.
				response.getEntity().consumeContent();
			} catch (IOException e) {
				request.abort();
			}
		}
		// A rejected status is not thrown; callers see it only as a null response.
		response = null;
	}

	private String buildRequestUrl(String url, HashMap<String, String> parameter, String charset) {
		// Pairs follow HashMap iteration order, so the order of parameters in the query string is
		// not fixed.
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		if (parameter != null) {
			Iterator<Entry<String, String>> it = parameter.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> s = it.next();
				params.add(new BasicNameValuePair(s.getKey(), s.getValue()));
			}
			if (!params.isEmpty()) {
				// URLEncodedUtils form-encodes each name and value in charset and joins the pairs
				// with '&'.
				String param = URLEncodedUtils.format(params, charset);
				url = url + "?" + param;
			}
		}
		return url;
	}
	
	/**
	 * Statuses that count as success, 200 and 403 here, so getResult still returns the body of a
	 * 403.
	 */
	protected int[] correctCode() {
		return new int[] { HttpStatus.SC_OK, HttpStatus.SC_FORBIDDEN };
	}

	public void postRequstContent(HttpUriRequest request, String content, String charset) throws UnsupportedEncodingException {
		// Does nothing for null content or for a request that is not an HttpPost, so callers may
		// pass any request.
		if (request == null || !(request instanceof HttpPost) || content == null) {
			return;
		}
		// 设置请求内容
		StringEntity entity;
		// A null charset falls back to StringEntity's default encoding.
		if (charset != null) {
			entity = new StringEntity(content, charset);
		} else {
			entity = new StringEntity(content);
		}
		((HttpPost) request).setEntity(entity);
		Log.v(TAG, "content:[ " + content + " ]");
	}

	/**
	 * Byte overload used for EntityType.Bytes; httpExecute calls it only when method is POST, so
	 * getRequest has produced an HttpPost.
	 */
	public void postRequstContent(HttpUriRequest request, byte[] content) throws UnsupportedEncodingException {
		ByteArrayEntity arrayEntity = new ByteArrayEntity(content);
		arrayEntity.setContentType("application/octet-stream");
		((HttpPost) request).setEntity(arrayEntity);
	}

	/**
	 * Works like the string POST overload but for HttpPut; requests that are not PUT and null
	 * content are ignored.
	 */
	public void putRequstContent(HttpUriRequest request, String content, String charset) throws UnsupportedEncodingException {

		if (request == null || !(request instanceof HttpPut) || content == null) {
			return;
		}
		// 设置请求内容
		StringEntity entity;
		if (charset != null) {
			entity = new StringEntity(content, charset);
		} else {
			entity = new StringEntity(content);
		}
		((HttpPut) request).setEntity(entity);

		Log.v(TAG, "content:[ " + content + " ]");

	}

	public void configHttpClient(DefaultHttpClient client, HttpProxy proxy,
			int timeout) {
		// Any default proxy left on the client from an earlier call is removed first.
		HttpHost para = (HttpHost) client.getParams().getParameter(
				"http.route.default-proxy");
		if (para != null) {
			client.getParams().removeParameter("http.route.default-proxy");
		}

		// setParams replaces the client's whole parameter set, so only the timeouts and proxy set
		// below remain.
		HttpParams params = new BasicHttpParams();
		// The connect timeout is set only for a positive value; the socket timeout below is set
		// for any value, and 0 there means no read timeout.
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(params, timeout);
		}
		// set timeout
		HttpConnectionParams.setSoTimeout(params, timeout);
		// Without a proxy the new parameter set has no route proxy, so the client connects
		// directly.
		if (proxy != null) {
			params.setParameter("http.route.default-proxy",
					new HttpHost(proxy.getHost(), proxy.getPort()));
		}
		if (client != null) {
			client.setParams(params);
		}
	}

	/**
	 * Each of the four HttpMethod values maps to its matching request class.
	 */
	public HttpUriRequest getRequest(String url, HttpExecute.HttpMethod method) {
		HttpUriRequest request = null;
		switch (method) {
		case POST:
			request = new HttpPost(url);
			break;
		case GET:
			request = new HttpGet(url);
			break;
		case DELETE:
			request = new HttpDelete(url);
			break;
		case PUT:
			request = new HttpPut(url);
			break;
		default:
			break;
		}
		return request;
	}

	public void addRequstHeader(HttpUriRequest request, HashMap<String, String> header) {
		if (header != null) {
			Iterator<Entry<String, String>> i = header.entrySet().iterator();
			while (i.hasNext()) {
				Entry<String, String> entry = i.next();
				request.addHeader(entry.getKey(), entry.getValue());
			}
			// Accept is added only when a header map is given and after the caller's headers, so a
			// caller's own Accept header is sent alongside it rather than replaced.
			request.addHeader("Accept", "text/plain;charset=UTF-8");
		}
		// User-Agent is always added, built from the Android release and the device model.
		request.addHeader("User-Agent", "WELBEREN Android "
				+ VERSION.RELEASE + " " + Build.MODEL);
		Header[] headers = request.getAllHeaders();

		if (headers != null) {
			StringBuilder builder = new StringBuilder("headers:[ ");
			for (Header h : headers) {
				builder.append(h.getName()).append(":").append(h.getValue())
						.append("   ");
			}
			builder.append(" ]");
			Log.d(TAG, builder.toString());
		}
	}

	/**
	 * Overrides the platform proxy for later httpExecute calls; null makes them connect directly.
	 */
	public void setRequestProxy(HttpProxy proxy) {
		this.proxy = proxy;
	}

	// // -----------------------sub class and nest class-------

	/**
	 * HTTP 代理
	 */
	final static class HttpProxy {

		/**
		 * configHttpClient copies host and port into an HttpHost that it uses as the default route
		 * proxy.
		 */
		private String host;
		private int port;

		public HttpProxy(String host, int port) {
			this.host = host;
			this.port = port;
		}

		public String getHost() {
			return host;
		}

		public void setHost(String host) {
			this.host = host;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

	}
}
