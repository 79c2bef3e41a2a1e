/*
 * Builds and sends one HTTP or HTTPS request through HttpURLConnection and keeps the response body
 * as a string. Callers set the URL, request type, query, form and file parameters, timeout,
 * headers and caching, then call execute. execute opens the connection through initRequest, which
 * appends the query parameters to the URL, picks GET or POST and writes either a URL-encoded or a
 * multipart body. It then reads the response, records whether the status was 200, notifies the
 * optional listeners and disconnects. When there is no network and caching is on, the response
 * comes from the installed HTTP response cache instead.
 */
package jalravan.framework.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import jalravan.framework.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.ClientProtocolException;

@SuppressWarnings("deprecation")
public class HTTPRequest
{

	/**
	 * Request type codes stored in typeHttp; every branch tests only for HTTPS_REQUEST, so any
	 * other value takes the plain HttpURLConnection path.
	 */
	public static final int HTTP_REQUEST = 1;
	public static final int HTTPS_REQUEST = 2;
	
	// MULTIPART DATA PARAMETER FORM
	private static final String boundary =  "*****";
	/**
	 * With the boundary these build the multipart delimiters: each part opens with "--" + boundary
	 * + CRLF and the body ends with "--" + boundary + "--" + CRLF, so the boundary text must not
	 * occur inside a part.
	 */
	private static final String crlf = "\r\n";
	private static final String twoHyphens = "--";
	
	// LISTENERS
	private OnStart onStartListener = null;
	/**
	 * Each listener call site checks for null; without an error listener, IOExceptions are printed
	 * instead.
	 */
	private OnErrorOccured onErrorOccuredListener = null;
	private OnFinish onFinishListener = null;
	
	/**
	 * Only one of these two is assigned per request, chosen by typeHttp; the other keeps its
	 * previous value, null before the first request.
	 */
	private HttpURLConnection httpURLConnection;
	private HttpsURLConnection httpsURLConnection;
	
	private String url;
	/**
	 * Whole body of the last read, each line ending in "\n"; null until a body has been read.
	 */
	private String response;
	
	private int typeHttp = HTTP_REQUEST;
	/**
	 * Milliseconds, applied both as connect timeout and as read timeout.
	 */
	private int timeOut = 10000;
	
	private Context mContext;
	
	/**
	 * Any POST or data parameter turns the request into a POST; data parameters also switch the
	 * body to multipart, which then carries the POST parameters too.
	 */
	private ArrayList<PostParameter> lPostParameters = new ArrayList<HTTPRequest.PostParameter>();
	private ArrayList<GetParameter> lGetParameters = new ArrayList<HTTPRequest.GetParameter>();
	private ArrayList<DataParameter> lDataParameters = new ArrayList<HTTPRequest.DataParameter>();
	
	/**
	 * When true, execute installs the response cache, connections may use it, and offline calls
	 * are answered from it instead of failing.
	 */
	private boolean usesCache = false;
	private boolean launched = false;
	/**
	 * Set to true only on status 200 and never reset, so a reused instance keeps an earlier true.
	 */
	private boolean successful = false;
	private boolean logEnable = false;
	/**
	 * When true, HTTPS connections get a hostname verifier and trust manager that accept any
	 * certificate, and sslSocketFactory is not applied.
	 */
	private boolean acceptAllSSLCertificate = false;
	
	private String userAgent = null;
	/**
	 * Sent as the Cache-Control header on every request when not null.
	 */
	private String cacheControl = null;
	/**
	 * Applied to HTTPS connections only, and only while acceptAllSSLCertificate is false.
	 */
	private SSLSocketFactory sslSocketFactory = null;
	
	private static final long CACHE_SIZE = 10 * 1024 * 1024; // 10 MiB  
	
	
	/**
	 * The context is used later for the network check and for locating the cache directory.
	 */
	public HTTPRequest(String a_url, int a_typeRequest, Context mContext)
	{
		setUrl(a_url);
		setRequestType(a_typeRequest);
		setContext(mContext);
	}
	
	public void addPostParameter(String name, String value)
	{
		lPostParameters.add(new PostParameter(name, value));
	}
	
	public void addPostParameters(ArrayList<PostParameter> listPostParameter)
	{
		lPostParameters.addAll(listPostParameter);
	}
	
	public void addGetParameter(String name, String value)
	{
		lGetParameters.add(new GetParameter(name, value));
	}
	
	public void addGetParameters(ArrayList<GetParameter> listGetParameter)
	{
		lGetParameters.addAll(listGetParameter);
	}
	
	public void addDataParameter(String name, String path_file)
	{
		lDataParameters.add(new DataParameter(name, path_file));
	}
	
	public void addDataParameters(ArrayList<DataParameter> listDataParameter)
	{
		lDataParameters.addAll(listDataParameter);
	}
	
	public String getResponse() 
	{
		return response;
	}
	
	public String getUrl() 
	{
		return url;
	}
	
	public void setUrl(String a_url) 
	{
		this.url = a_url;
	}

	public HttpURLConnection getHttpURLConnection()
	{
		return httpURLConnection;
	}

	public void setHttpURLConnection(HttpURLConnection httpURLConnection) 
	{
		this.httpURLConnection = httpURLConnection;
	}

	/**
	 * These list getters return the live lists, so changes made through them alter the next
	 * request.
	 */
	public ArrayList<PostParameter> getListPostParameters() 
	{
		return lPostParameters;
	}
	
	public ArrayList<GetParameter> getListGetParameters() 
	{
		return lGetParameters;
	}
	
	public ArrayList<DataParameter> getListDataParameters()
	{
		return lDataParameters;
	}

	public HttpsURLConnection getHttpsURLConnection() 
	{
		return httpsURLConnection;
	}

	public void setHttpsURLConnection(HttpsURLConnection httpsURLConnection) 
	{
		this.httpsURLConnection = httpsURLConnection;
	}
	
	public Context getContext() 
	{
		return mContext;
	}

	public void setContext(Context context) 
	{
		this.mContext = context;
	}
	
	public boolean isUsingCache()
	{
		return usesCache;
	}
	
	public void setUsesCache(boolean a_usesCache)
	{
		this.usesCache = a_usesCache;
	}
	
	public int getRequestType()
	{
		return typeHttp;
	}
	
	public void setRequestType(int a_type)
	{
		this.typeHttp = a_type;
	}
	
	public boolean hasLaunched()
	{
		return launched;
	}
	
	public boolean isSuccessful()
	{
		return successful;
	}
	
	public int getTimeOut()
	{
		return timeOut;
	}
	
	public void setTimeOut(int a_timeout)
	{
		this.timeOut = a_timeout;
	}
	
	public String getUserAgent() 
	{
		return userAgent;
	}

	public void setUserAgent(String userAgent) 
	{
		this.userAgent = userAgent;
	}
	
	public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) 
	{
		this.sslSocketFactory = sslSocketFactory;
	}
	
	public void setAcceptAllSSLCertificate(boolean a_bool) 
	{
		this.acceptAllSSLCertificate = a_bool;
	}
	
	public boolean isAcceptingAllSSLCertificate() 
	{
		return acceptAllSSLCertificate;
	}
	
	public void setLogEnable(boolean a_logenable)
	{
		this.logEnable = a_logenable;
	}
	
	public boolean isLogEnable()
	{
		return logEnable;
	}
	
	public String getCacheControl() {
		return cacheControl;
	}

	public void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}

	/**
	 * Sends the request and reads the body. Only status 200 leads to onSuccess. An IOException,
	 * including the one getInputStream raises for error statuses, goes to onIOException (or is
	 * printed), then to onFailed, and is rethrown.
	 */
	public void execute() throws Exception
	{
		if(HTTPUtil.isNetworkAvailable(mContext)) {

			if(usesCache)
			{
				// Installed on every call, before the connection is opened, so that setUseCaches
				// in initRequest has a cache to use.
				installCacheDirectory(mContext);
			}

			try
			{
				// INIT
				initRequest();
				
				if(logEnable) Log.i("HTTP", "Requête envoyée");
				
				// Fires after initRequest has written any body but before the response is read.
				if(onStartListener != null) onStartListener.onStart(this);
				
				InputStream in;

				// Asking for the input stream sends the request and waits for the response
				// headers.
				if(typeHttp == HTTPS_REQUEST)
				{
					in = new BufferedInputStream(httpsURLConnection.getInputStream());
				}
				else
				{
					in = new BufferedInputStream(httpURLConnection.getInputStream());
				}

				if(typeHttp == HTTPS_REQUEST)
				{
					if (logEnable) Log.i("HTTP", "ResponseCode = "+ httpsURLConnection.getResponseCode());
					// Any other status, even another 2xx, leaves successful false: the body is
					// still read, but neither onSuccess nor onFailed is called.
					if (httpsURLConnection.getResponseCode() == 200) successful = true;
				}
				else
				{
					if (logEnable) Log.i("HTTP", "ResponseCode = "+ httpURLConnection.getResponseCode());
					if (httpURLConnection.getResponseCode() == 200) successful = true;
				}

				// CONVERT INPUT AND LOG
				convertStreamToResponse(in);

				if (logEnable) Log.i("HTTP", "Requête réussie.");
				if (logEnable) Log.i("HTTP", "Response : " + response);

				// LISTENER
				if (successful) {
					if(onFinishListener != null) onFinishListener.onSuccess(response, this);
				}
				
			}
			catch(IOException e) 
			{
				if(typeHttp == HTTPS_REQUEST)
				{
					httpsURLConnection.getErrorStream();
				}
				else {
					httpURLConnection.getErrorStream();
				}

				if(onErrorOccuredListener != null)
				{
					onErrorOccuredListener.onIOException(this, e);
				}
				else
				{
					e.printStackTrace();
				}

				if(onFinishListener != null) onFinishListener.onFailed(this);

				throw e;
			}
			finally
			{
				// Runs on success and on failure alike, closing whichever connection typeHttp
				// selected.
				if(typeHttp == HTTPS_REQUEST)
				{
					httpsURLConnection.disconnect();
				}
				else
				{
					httpURLConnection.disconnect();
				}
			}
		}
		else
		{
			// Offline without cache: report through onNoInternetFound and throw; offline with
			// cache: serve the stored response.
			if(!usesCache)
			{
				// NO CONNECTION TO THE INTERNET
				if(onErrorOccuredListener != null) onErrorOccuredListener.onNoInternetFound(this);

				throw new Exception("Any connection found");
			}
			else
			{
				getCachedResponse();
			}
		}
	}

	/**
	 * Reads line by line, so each line terminator becomes one "\n" and a final one is always
	 * added: "a\r\nb" gives "a\nb\n", and an empty body gives "". Bytes are decoded with the
	 * platform default charset.
	 */
	private void convertStreamToResponse(InputStream in) throws IOException 
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder sb = new StringBuilder();
		
		String line = null;
		
		while ((line = reader.readLine()) != null)
		{
			sb.append(line).append("\n");
		}
		
		response = sb.toString();

		reader.close();
		in.close();
	}
	
	/**
	 * Opens the same request again but asks the cache only. onStart fires after the body is read,
	 * and neither successful nor the finish listener is touched. IOExceptions here reach execute's
	 * caller without any listener call.
	 */
	private void getCachedResponse() throws IOException 
	{
		initRequest();
		
		InputStream in;
		
		if(typeHttp == HTTPS_REQUEST)
		{
			httpsURLConnection.addRequestProperty("Cache-Control", "only-if-cached");
			in = httpsURLConnection.getInputStream();
		}
		else
		{
			httpURLConnection.addRequestProperty("Cache-Control", "only-if-cached");
			in = httpURLConnection.getInputStream();
		}
		
		convertStreamToResponse(in);

		if(logEnable) Log.i("HTTP", "Requête envoyée (dans le cache uniquement)");
		
		if(onStartListener != null) onStartListener.onStart(this);
	}
	
	/**
	 * Opens the connection to the URL with query parameters appended and applies the timeouts,
	 * cache use and optional headers. For POST it writes the whole body here, so every header must
	 * be set before the output stream is requested.
	 */
	private void initRequest() throws IOException
	{
		URL urlObj = new URL(addGetParameters());
		
		// IF HTTPS
		if(typeHttp == HTTPS_REQUEST)
		{
			httpsURLConnection = (HttpsURLConnection)urlObj.openConnection();
			
			httpsURLConnection.setReadTimeout(timeOut);
			httpsURLConnection.setConnectTimeout(timeOut);
			httpsURLConnection.setUseCaches(usesCache);
			
			if(userAgent != null) httpsURLConnection.setRequestProperty("User-Agent", userAgent);
			if(cacheControl != null) httpsURLConnection.setRequestProperty("Cache-Control", cacheControl);
			
			if(isAcceptingAllSSLCertificate())
			{
				HostnameVerifier hostnameVerifier = new HostnameVerifier() {
				    @Override
				    public boolean verify(String hostname, SSLSession sslSession) {
				        return true;
				    }
				};
				
				httpsURLConnection.setHostnameVerifier(hostnameVerifier);
				
				try
				{
		            SSLContext sslContext = SSLContext.getInstance("TLS");
		            
		            // Both check methods are empty and no issuers are listed, so TLS setup takes
		            // any server chain as given.
		            X509TrustManager[] trustManagers = new X509TrustManager[]{new X509TrustManager() {
		                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
		                    return new java.security.cert.X509Certificate[0];
		                }
		                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
		                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
		            }};
		            
		            sslContext.init(null, trustManagers, new SecureRandom());
		            httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());

				}
				catch (NoSuchAlgorithmException e)
				{
					// If the TLS context cannot be built, the error is only printed and the
					// connection keeps its default socket factory.
					e.printStackTrace();
				}
		        catch (KeyManagementException e)
				{
					e.printStackTrace();
				}   
			}
			else
			{
				if(sslSocketFactory != null) httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
			}
			
			if (logEnable) Log.i("HTTP", "Connexion établie");
			
			// POST when there is something to put in the body; otherwise GET, with all parameters
			// carried in the URL.
			if(lPostParameters.size() > 0 || lDataParameters.size() > 0)
			{
				httpsURLConnection.setRequestMethod("POST");
				
				httpsURLConnection.setDoOutput(true);
				
				if(lDataParameters.size() > 0)
				{
					httpsURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
					
					addDataParameters(new DataOutputStream(httpsURLConnection.getOutputStream()));
				}
				else
				{
					addPostParameters(httpsURLConnection.getOutputStream());
				}
			}
			else
			{
				httpsURLConnection.setRequestMethod("GET");
			}
		}
		
		// ELSE HTTP
		else
		{
			// Same setup as the HTTPS branch, without any TLS settings.
			httpURLConnection = (HttpURLConnection)urlObj.openConnection();
			
			httpURLConnection.setReadTimeout(timeOut);
			httpURLConnection.setConnectTimeout(timeOut);
			httpURLConnection.setUseCaches(usesCache);
			
			if(userAgent != null) httpURLConnection.setRequestProperty("User-Agent", userAgent);
			if(cacheControl != null) httpURLConnection.setRequestProperty("Cache-Control", cacheControl);
			
			if(logEnable) Log.i("HTTP", "Connexion établie");
			
			if(lPostParameters.size() > 0 || lDataParameters.size() > 0)
			{
				httpURLConnection.setRequestMethod("POST");
				
				httpURLConnection.setDoOutput(true);
				
				if(lDataParameters.size() > 0)
				{
					httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
					
					addDataParameters(new DataOutputStream(httpURLConnection.getOutputStream()));
				}
				else
				{
					addPostParameters(httpURLConnection.getOutputStream());
				}
			}
			else
			{
				httpURLConnection.setRequestMethod("GET");
			}
		}
	}

    private String addGetParameters()
    {
        String url = this.url;

        if (this.lGetParameters != null) {
            if (this.lGetParameters.size() >= 1) {
                boolean isFirst = true;

                url += url.contains("?") ? "&" : "?";

                for (GetParameter param : lGetParameters) {
                    if (isFirst)
                        isFirst = false;
                    else
                        url += "&";

                    try {
                        url += param.getName() + "=" + URLEncoder.encode(param.getValue(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (this.logEnable) {
            Log.w("HTTP", "The list of parameters was null.");
        }

        if (this.logEnable)
            Log.i("HTTP", url);

        return url;
    }
	
	/**
	 * Writes the multipart body: one form-data part per POST parameter, then one per file carrying
	 * its file name, then the closing delimiter. Closing the stream ends the request body.
	 */
	private void addDataParameters(DataOutputStream outPutStream) throws IOException
	{
		// Post parameters go in the same multipart body, one part each, before the files.
		for (PostParameter param : lPostParameters)
		{
			outPutStream.writeBytes(twoHyphens + boundary + crlf);
			outPutStream.writeBytes("Content-Disposition: form-data; name=\""+ param.getName() +"\"" + crlf + crlf);
			// Values go out as UTF-8 bytes, while header lines go through writeBytes, which keeps
			// only the low byte of each char, so names and file names stay intact only if they are
			// ASCII.
			outPutStream.write(param.getValue().getBytes("UTF-8"));
			outPutStream.writeBytes(crlf);
		}
		
		for (DataParameter dp : lDataParameters)
		{
			File file = new File(dp.getFilePath());
			
			outPutStream.writeBytes(twoHyphens + boundary + crlf);
            outPutStream.writeBytes("Content-Disposition: form-data; name=\""+ dp.getName() +"\";filename=\"" + file.getName() + "\"" + crlf);
            outPutStream.writeBytes(crlf);
            // Each file is loaded whole into one byte array before writing, and the part has no
            // Content-Type line.
            outPutStream.write(FileUtil.readToByteBuffer(file, 128 * 1024).toByteArray());
            outPutStream.writeBytes(crlf);
            
            if(logEnable) Log.i("HTTP", "DATA PARAMETER NAME : "+dp.getName()+" - PATH = "+dp.getFilePath());
        }
		
		outPutStream.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

		outPutStream.flush();
		outPutStream.close();
	}
	
	/**
	 * Writes a URL-encoded form body in which both names and values are UTF-8 encoded and joined
	 * by "&": (q, "a&b") and (n, "1") give "q=a%26b&n=1".
	 */
	private void addPostParameters(OutputStream os) throws IOException
	{
		StringBuilder result = new StringBuilder();

        boolean isFirst = true;

        for (PostParameter param : lPostParameters)
        {
        	if(logEnable) Log.i("HTTP", "PARAMETER NAME : "+param.getName()+" - VALUE = "+param.getValue());
        	
            if (isFirst)
            {
            	isFirst = false;
            }
            else
            {
            	result.append("&");
            }

            result.append(URLEncoder.encode(param.getName(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
		
        // Closing the writer flushes the body into the connection; the later close of os acts on
        // the same stream.
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(result.toString());
        writer.close();

        os.close();
	}
	
	@SuppressLint("NewApi")
	public static void installCacheDirectory(Context c) throws IOException
	{
		// ANDROID 4.0 OR MORE
		File httpCacheDir = new File(c.getCacheDir(), "http");
	    try
	    {
	    	Class.forName("android.net.http.HttpResponseCache").getMethod("install", File.class, long.class).invoke(null, httpCacheDir, CACHE_SIZE);
	    }
	    catch (Exception httpResponseCacheNotAvailable)
	    {
	    	Log.d("HTTP", "android.net.http.HttpResponseCache not available, probably because we're running on a pre-ICS version of Android. " +
	    			"Using com.integralblue.httpresponsecache.HttpHttpResponseCache.");
		    try
		    {
		    	HttpResponseCache.install(httpCacheDir, CACHE_SIZE);
		    }
		    catch (Exception e)
		    {
		    	Log.e("HTTP", "Failed to set up com.integralblue.httpresponsecache.HttpResponseCache");
		    }
	    }
	}
	
	public void setOnStart(OnStart a_onStart)
	{
		this.onStartListener = a_onStart;
	}
	
	public void setOnErrorOccured(OnErrorOccured a_onErrorOccured)
	{
		this.onErrorOccuredListener = a_onErrorOccured;
	}
	
	public void setOnFinish(OnFinish a_onFinish)
	{
		this.onFinishListener = a_onFinish;
	}
	
	public interface OnStart
	{
		void onStart(HTTPRequest httpRequest);
	}
	
	/**
	 * execute reports IOExceptions through onIOException and the offline case through
	 * onNoInternetFound.
	 */
	public interface OnErrorOccured
	{
		void onIOException(HTTPRequest httpRequest, IOException e);
		void onClientProtocolException(HTTPRequest httpRequest, ClientProtocolException e);
		void onNoInternetFound(HTTPRequest httpRequest);
	}
	
	/**
	 * onSuccess receives the body only for status 200; onFailed follows an IOException.
	 */
	public interface OnFinish
	{
		void onSuccess(String response, HTTPRequest httpRequest);
		void onFailed(HTTPRequest httpRequest);
	}
	
	/**
	 * Name and value of one form field; the value must not be null, since it is encoded or turned
	 * into bytes when sent.
	 */
	public static class PostParameter
	{
		private String name;
		private String value;
		
		public PostParameter(String a_name, String a_value)
		{
			this.name = a_name;
			this.value = a_value;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public void setName(String a_name)
		{
			this.name = a_name;
		}
		
		public void setValue(String a_value)
		{
			this.value = a_value;
		}
	}
	
	/**
	 * One query-string pair: the name is appended raw and the value URL-encoded, so the value must
	 * not be null.
	 */
	public static class GetParameter
	{
		private String name;
		private String value;
		
		public GetParameter(String a_name, String a_value)
		{
			this.name = a_name;
			this.value = a_value;
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public void setName(String a_name)
		{
			this.name = a_name;
		}
		
		public void setValue(String a_value)
		{
			this.value = a_value;
		}
	}
	
	/**
	 * Form field name plus the path of a local file whose bytes are uploaded as one multipart
	 * part.
	 */
	public static class DataParameter
	{
		private String name;
		private String filePath;
		
		public DataParameter(String a_name, String a_filePath)
		{
			this.name = a_name;
			this.filePath = a_filePath;		
		}
		
		public String getName()
		{
			return name;
		}
		
		public String getFilePath()
		{
			return filePath;
		}
		
		public void setName(String a_name)
		{
			this.name = a_name;
		}
		
		public void setFilePath(String a_filePath)
		{
			this.filePath = a_filePath;
		}
	}
}
