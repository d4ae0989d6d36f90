/*
 * Turns a reflective call on an RPC service interface into a gateway request and a parsed reply.
 * invoke rejects the main thread, reads the OperationType and RequireSession annotations, numbers
 * the request, serializes the arguments with DefaultRequestSerializer, sends them through a
 * DefaultRpcCaller built from the gateway config and parses the bytes into the method's generic
 * return type. Per-thread holders carry optional extension params into serialization and the
 * parsed result back out. beforeInvoke and afterInvoke are empty hooks, while onInvokeError
 * rethrows the RpcException.
 */
package com.elmevik.android.phone.mrpc.core;

import com.elmevik.mobile.framework.service.annotation.OperationType;
import com.elmevik.mobile.framework.service.annotation.RequireSession;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcInvocationHandler {
	private RpcGateway gateway;

	/**
	 * invoke sends and parses only while this is 0.
	 */
	private byte state = 0;

	/**
	 * Shared by all threads using this handler, giving each invocation a distinct increasing
	 * number starting at 1.
	 */
	private AtomicInteger requestCounter;


    /**
     * ThreadLocal, so concurrent calls on different threads never see each other's results or
     * params.
     */
    private final static ThreadLocal<Object> resultHolder = new ThreadLocal<Object>();
    private final static ThreadLocal<Map<String,Object>> paramHolder = new ThreadLocal<Map<String, Object>>();

	public RpcInvocationHandler(RpcGateway gateway) {
		this.gateway = gateway;
		this.requestCounter = new AtomicInteger();
	}


	private void beforeInvoke(Object object, Class<?> serviceClass, Method method, Object[] params, Annotation[] annotations){}
	private void afterInvoke(Object object,byte[] result, Class<?> serviceClass, Method method, Object[] params, Annotation[] annotations){}
	private void onInvokeError(Object object,byte[] result, Class<?> serviceClass, Method method, Object[] params, Annotation[] annotations, RpcException e){
		// Rethrows so the caller receives the RpcException after invoke has set its operation
		// type.
		throw e;
	}

	/**
	 * 发送请求
	 */
	private byte[] sendRequest(Method method, Object[] params, String operationType, int count, boolean requireSession
		) {
			com.elmevik.android.phone.mrpc.core.gwprotocol.RequestSerializer protocol = createProtocol(count,operationType,params);


			// Extension params are attached only when this thread's holder is non-null at
			// serialization time.
			if(paramHolder.get()!=null) {
				protocol.setExtParams(paramHolder.get());
			}

			RpcCaller p = createRequest(method, count, operationType, protocol.serialize(),requireSession);


			byte[] s = (byte[]) p.call();
			// Cleared after a successful call; if call throws, the next invoke on this thread
			// clears it at the start.
			paramHolder.set(null);
			return s;
	}

	public RpcCaller createRequest(Method method, int count, String operationType,  byte[] sendData,boolean requireSession) {
		RpcCaller p = new DefaultRpcCaller(gateway.getConfig(), method, count, operationType,
				sendData,requireSession);
		return p;
	}

	public com.elmevik.android.phone.mrpc.core.gwprotocol.ResponseParser createResponseParser(Type type, byte[] reponseData) {
		com.elmevik.android.phone.mrpc.core.gwprotocol.DefaultResponseParser parser = new com.elmevik.android.phone.mrpc.core.gwprotocol.DefaultResponseParser(
				type, reponseData);
		return parser;
	}

	public com.elmevik.android.phone.mrpc.core.gwprotocol.RequestSerializer createProtocol(int count, String operationType, Object[] params) {
		com.elmevik.android.phone.mrpc.core.gwprotocol.DefaultRequestSerializer protocol = new com.elmevik.android.phone.mrpc.core.gwprotocol.DefaultRequestSerializer(
				count, operationType, params);
		return protocol;
	}
	
	public Object invoke(Object object,Class<?> serviceClass, Method method,
			Object[] params)  {
		// RPC calls block on the network, so calls from the UI thread are refused.
		if( ThreadUtils.isMainThread() ) throw new IllegalThreadStateException("can't in main thread call rpc .");

		OperationType operationTypeA = method
				.getAnnotation(OperationType.class);
		boolean requireSession = method.getAnnotation(RequireSession.class)!=null;

		Type returnType = method.getGenericReturnType();
		Annotation[] annotations = method.getAnnotations();

        // Resets leftovers from an earlier call on this thread, including one that threw.
        resultHolder.set(null);
        paramHolder.set(null);
		// A missing annotation fails before the counter is incremented or anything is sent.
		if (operationTypeA == null)
			throw new IllegalStateException("OperationType must be set.");

		String operationType = operationTypeA != null ? operationTypeA.value() : null;

		// The first call through this handler gets 1, the next 2, and so on.
		int count = requestCounter.incrementAndGet();
        byte[] reponse = null;
        beforeInvoke(object, serviceClass,method,params, annotations);

		try {

			if(state==0) {
				reponse = sendRequest(method, params, operationType, count, requireSession);
				
				com.elmevik.android.phone.mrpc.core.gwprotocol.ResponseParser reponseParser = createResponseParser(
						returnType, reponse);
                Object result = reponseParser.parse();
                // For void methods the holder stays null, so invoke returns null.
                if(returnType!=void.class){
                    resultHolder.set(result);
                }
			}
	
		} catch (RpcException p) {
			p.setOperationType(operationType);
			onInvokeError( object,reponse, serviceClass, method, params, annotations,p);
		}

        afterInvoke( object,reponse, serviceClass, method, params, annotations);
        // Null for void methods or when state is not 0.
        return resultHolder.get();
	}
}
