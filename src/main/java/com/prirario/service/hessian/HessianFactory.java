/*
 * Turns a service interface and a URL into a Hessian client proxy and wraps any failure in
 * RemoteServiceException. getSyncService delegates to createService, which calls
 * ProxyFactory.getProxy. That method parses the URL and builds a HessianProxy as the invocation
 * handler. It then installs a fresh TLS connection factory on one shared HessianProxyFactory and
 * creates a java.lang.reflect.Proxy that implements the interface and HessianRemoteObject.
 * ProxyFactory.init sets the class loader used for every proxy created after it.
 */
package com.prirario.service.hessian;

import com.caucho.hessian.client.HessianProxy;
import com.caucho.hessian.client.HessianProxyFactory;
import com.caucho.hessian.client.TLSHessianConnectionFactory;
import com.caucho.hessian.io.HessianRemoteObject;
import com.prirario.exception.RemoteServiceException;
import com.prirario.service.ISyncService;

import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;

public class HessianFactory {

    private static ISyncService syncService;

    public static ISyncService getSyncService(String url) throws RemoteServiceException {
        return createService(ISyncService.class, url);
    } 

    /**
     * A URL parse failure and any other Throwable both get the same message, naming the
     * interface's simple name and the URL, so callers handle only one exception type.
     */
    private static <T> T createService(Class<T> objectClass, String url) throws RemoteServiceException {
        T object;

        try {
            object = ProxyFactory.getProxy(objectClass, url);
        } catch (MalformedURLException e) {
            throw new RemoteServiceException("Error creating hessian service for " + objectClass.getSimpleName() + " with URL of " + url, e);
        } catch (Throwable e) {
            throw new RemoteServiceException("Error creating hessian service for " + objectClass.getSimpleName() + " with URL of " + url, e);
        }
        return object;
    }

    /**
     * A creator for HessianProxy instances.  Gets a new TLSHessianConnectionFactory by default.
     */
    public enum ProxyFactory {
        ;

        private static ClassLoader classLoader;
        /**
         * This one factory is shared by all proxies, and each getProxy call replaces its
         * connection factory.
         */
        private static HessianProxyFactory factory = new HessianProxyFactory();

        public static void init(ClassLoader classLoader) {
            ProxyFactory.classLoader = classLoader;
        }

        @SuppressWarnings("unchecked")
		public static <T> T getProxy(Class<T> objectClass, String strURL) throws MalformedURLException {
            URL url = null;
            try {
                url = new URL(strURL);
            } catch (MalformedURLException mfe) {
                throw mfe;
            }

            MyHessianProxy proxy = new MyHessianProxy(factory, url);
            TLSHessianConnectionFactory connectionFactory = new TLSHessianConnectionFactory(); //overriding Hessian's default to use TLS
            connectionFactory.setHessianProxyFactory(factory);
            ProxyFactory.factory.setConnectionFactory(connectionFactory);
            
            // Method calls on the returned object go to the HessianProxy handler, which sends them
            // to the parsed URL.
            return (T) Proxy.newProxyInstance(classLoader, new Class[]{objectClass, HessianRemoteObject.class}, proxy);
        }

        private static class MyHessianProxy extends HessianProxy {
            public MyHessianProxy(HessianProxyFactory factory, URL url) {
                super(url, factory);
            }
        }
    }
}
