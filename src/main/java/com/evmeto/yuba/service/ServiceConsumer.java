package com.evmeto.yuba.service;

/**
 * A service that uses other services; the factory hands itself over when it creates it.
 */
public interface ServiceConsumer {

    void setServiceFactory(ServiceFactory factory);
}
