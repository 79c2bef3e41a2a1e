/*
 * Runs an HTTPRequest on a background thread and relays its progress and outcome to listeners on
 * the thread that called start, through a Handler created there. start builds the Handler and a
 * SenderThread. The thread replaces the request's own start and finish callbacks and catches its
 * exceptions, turning each event into a Message whose what code picks a branch in the Handler.
 * Listeners should be set before start, because an event that arrives while its listener is null
 * is dropped.
 */
package jalravan.framework.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class HTTPSender {
	/**
	 * Message codes: non-negative values relay the request's own callbacks, and negative values
	 * report exceptions caught around execute.
	 */
	private static final int START = 0;
	private static final int SUCCESS = 1;
	private static final int FAIL = 2;
	private static final int ERROR_NO_INTERNET = -1;
	private static final int ERROR_IO = -2;
	private static final int ERROR_PROTOCOL = -3;

	private HTTPRequest request = null;
	private String response = null;
	private HTTPRequest.OnStart onStartListener = null;
	private HTTPRequest.OnErrorOccured onErrorOccuredListener = null;
	private HTTPRequest.OnFinish onFinishListener = null;
	/**
	 * Set by start and cleared to null by the Handler once a terminal message has been handled.
	 */
	private SenderThread thread;

    public HTTPSender(HTTPRequest request) {
        super();
        this.request = request;
    }
    
    public String getResponse() throws NullPointerException {
    	return response;
    }
    
    public void start() {
    	if (request != null) {
	    	// The no-argument Handler binds to the Looper of the thread calling start, so start
	    	// needs a thread with a Looper, and every listener runs on that thread.
	    	@SuppressLint("HandlerLeak") Handler handle = new Handler() {
	        	public void handleMessage(Message msg) {
	        		switch(msg.what) {
	        			case START: 
	        				if (onStartListener != null) {
	    	        			onStartListener.onStart(request);
	    	        		}
	        				break;
	        			case SUCCESS:
	        				if (onFinishListener != null) {
	        					onFinishListener.onSuccess((String)msg.obj, request);
	        					// After a terminal outcome the worker is interrupted and the
	        					// reference dropped, so a later start creates a fresh thread.
	        					if (thread != null) {
	        						thread.interrupt();
	        						thread = null;
	        					}
	        				}
	        				break;
	        			case FAIL :
	        				if (onFinishListener != null) {
	    	        			onFinishListener.onFailed(request);
	    	        			if (thread != null) {
	    	        				thread.interrupt();
	    	        				thread = null;
	    	        			}
	    	        		}
	        				break;
	        			// This path and both exception paths also call onFailed, so a finish
	        			// listener sees every failure, not only the request's own FAIL.
	        			case ERROR_NO_INTERNET :
	        				if (onErrorOccuredListener != null) {
	    	        			onErrorOccuredListener.onNoInternetFound(request);
	    	        			if (thread != null) {
	    	        				thread.interrupt();
	    	        				thread = null;
	    	        			}
	    	        		}
	        				if (onFinishListener != null) {
	    	        			onFinishListener.onFailed(request);
	    	        		}
	        				break;
	        			case ERROR_IO :
	        				if (onErrorOccuredListener != null) {
	    	        			// The exception travels in msg.obj, set by SenderThread before
	    	        			// sending.
	    	        			onErrorOccuredListener.onIOException(request, (IOException)msg.obj);
	    	        		}
	        				if (onFinishListener != null) {
	    	        			onFinishListener.onFailed(request);
	    	        			if (thread != null) {
	    	        				thread.interrupt();
	    	        				thread = null;
	    	        			}
	    	        		}
	        				break;
	        			case ERROR_PROTOCOL :
	        				if (onErrorOccuredListener != null) {
	    	        			onErrorOccuredListener.onClientProtocolException(request, (ClientProtocolException)msg.obj);
	    	        		}
	        				if (onFinishListener != null) {
	    	        			onFinishListener.onFailed(request);
	    	        			if (thread != null) {
	    	        				thread.interrupt();
	    	        				thread = null;
	    	        			}
	    	        		}
	        				break;
	        		}
	        	        super.handleMessage(msg);
	        	}
	        };
	        // The worker gets the same request and the Handler just built; the outer request field
	        // is not read by the thread.
	        thread = new SenderThread(request, handle);
	        thread.start();
    	} else {
    		// With no request nothing runs and no listener is called.
    		Log.e("HTTPSender", "Request null");
    	}
    }
    
    public void setOnStart(HTTPRequest.OnStart listener) {
    	onStartListener = listener;
    }
    
    public void setOnErrorOccured(HTTPRequest.OnErrorOccured listener) {
    	onErrorOccuredListener = listener;
    }
    
    public void setOnFinish(HTTPRequest.OnFinish listener) {
    	onFinishListener = listener;
    }
	
    private class SenderThread extends Thread {
        private HTTPRequest request;
        private Handler handle;
        
        private SenderThread(HTTPRequest request, Handler handle) {
        	super();
        	this.request = request;
        	this.handle = handle;
        }
        
        public void run() {
        	// These callbacks run on the worker thread, so they only post messages and never touch
        	// listeners directly.
        	request.setOnStart(new HTTPRequest.OnStart() {
				@Override
				public void onStart(HTTPRequest request) {
					handle.sendEmptyMessage(START);
				}
			});
        	request.setOnFinish(new HTTPRequest.OnFinish() {
				@Override
				public void onSuccess(String response, HTTPRequest request) {
					Message msg = new Message();
					msg.what = SUCCESS;
					msg.obj = response;
					handle.sendMessage(msg);
				}
				@Override
				public void onFailed(HTTPRequest req) {
					handle.sendEmptyMessage(FAIL);
				}
			});
        	// ClientProtocolException is caught before IOException because it is a subclass of it.
        	// Any other exception is reported as ERROR_NO_INTERNET.
        	try {
				request.execute();
			} catch (ClientProtocolException e) {
				Message msgErrorProtocol = new Message();
	        	msgErrorProtocol.what = ERROR_PROTOCOL;
	        	msgErrorProtocol.obj = e;
	        	handle.sendMessage(msgErrorProtocol);
			} catch (IOException e) {
				Message msgErrorIO = new Message();
	        	msgErrorIO.what = ERROR_IO;
	        	msgErrorIO.obj = e;
	        	handle.sendMessage(msgErrorIO);
			} catch (Exception e) {
				handle.sendEmptyMessage(ERROR_NO_INTERNET);
			}
            super.run();
        }
    }

}
