/*
 * Resolves BaseService implementations by scanning the @ServiceBinding annotations on its own
 * private String fields, which only carry interface-to-implementation pairs. getService goes
 * through findAnnotatedService, which creates the bound implementation by reflection once and
 * keeps it in serviceCache, so later calls for the same interface return the same object.
 * getServiceByName instead records the class name in serviceClassNames and builds a new instance
 * on every call. The manager is a lazily created singleton, and reset empties both maps and drops
 * the singleton so the next getInstance starts fresh.
 */
package com.telnenor.tunion.core;

import android.content.Context;

import com.telnenor.tunion.core.annotation.ServiceBinding;
import com.telnenor.tunion.core.auth.UnionLoginService;
import com.telnenor.tunion.core.jump.TUnionJumpServiceImpl;
import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.ITUnionJumpService;
import com.telnenor.tunion.sdk.ITUnionLoginService;
import com.telnenor.tunion.sdk.TUnionSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
  * BaseService实例管理类
  */
public class ServiceManager2 {

    private static final String TAG = "FusionServiceManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    private static volatile ServiceManager2 instance = null;
    /**
     * Interface name to implementation class name, filled only by getServiceByName and never
     * holding instances.
     */
    private Map<String, String> serviceClassNames;
    /**
     * Interface name to the single instance that getService returns for it; emptied by reset.
     */
    private Map<String, BaseService> serviceCache;
    private Context context;
    /**
     * The values of these annotated fields are never read, only their annotations via
     * getDeclaredFields, so binding another service means adding another annotated field here.
     */
    @ServiceBinding(serviceInterface = TUnionSDK.class, implementation = TUnionSdkImpl.class)
    private String sdkKey;

    @ServiceBinding(serviceInterface = ITUnionJumpService.class, implementation = TUnionJumpServiceImpl.class)
    private String jumpServiceKey;


    @ServiceBinding(serviceInterface = ITUnionLoginService.class, implementation = UnionLoginService.class)
    private String loginServiceKey;


    private ServiceManager2() {
        serviceClassNames = new HashMap<>();
        serviceCache = new HashMap<>();

    }

    /**
     * The unlocked first check skips locking once the instance exists, and the second check inside
     * the lock stops two racing threads from both constructing one.
     */
    public static ServiceManager2 getInstance() {
        if (instance == null) {
            synchronized (ServiceManager2.class) {
                if (instance == null) {
                    instance = new ServiceManager2();
                }
            }
        }
        return instance;
    }

    /**
     * A later getInstance builds a new manager, while callers still holding the old reference keep
     * an emptied one; services already handed out are not released here.
     */
    public void reset() {
        if (serviceClassNames != null) {
            serviceClassNames.clear();
        }
        if (serviceCache != null) {
            serviceCache.clear();
        }
        instance = null;
    }

    private void registerServiceClass(String interfaceName, String implementation) {
        serviceClassNames.put(interfaceName, implementation);
    }

    private void registerServiceMapping(Class<? extends BaseService> serviceInterface,
                                        Class<? extends BaseService> implementation) {
        serviceClassNames.put(serviceInterface.getName(), implementation.getName());
    }

    /**
     * The cast is unchecked: it yields null when no binding matches clazz's name or instantiation
     * fails. For example, getService(ITUnionJumpService.class) returns the cached
     * TUnionJumpServiceImpl.
     */
    public <T> T getService(Class<T> clazz) {
        BaseService service = findAnnotatedService(clazz.getName());
        return (T) service;
    }

    private BaseService findAnnotatedService(String interfaceName) {
        // The lock object is String.class, shared by every call, so all lookups and first
        // instantiations run one at a time and a cached service is created only once.
        synchronized (interfaceName.getClass()) {
            BaseService baseService = serviceCache.get(interfaceName);
            if (baseService == null) {
                // Fields are checked in declaration order and the first binding whose interface
                // name matches wins.
                Field[] fields = ServiceManager2.class.getDeclaredFields();
                int length = fields.length;
                for (int i = 0; i < length; ++i) {
                    Field field = fields[i];
                    ServiceBinding binding = field.getAnnotation(ServiceBinding.class);
                    if (binding != null) {
                        binding.serviceInterface();
                        if (binding != null && binding.serviceInterface().getName().equals(interfaceName)) {
                            String serviceClassName = binding.implementation().getName();
                            try {
                                Class c = Class.forName(serviceClassName);
                                // The implementation needs an accessible no-argument constructor;
                                // each of the three caught failures is printed, nothing is cached
                                // and null is returned, so the next call tries again.
                                Object object = c.newInstance();
                                // An object that is not a BaseService is dropped, leaving the
                                // result null and the cache unchanged.
                                if (object instanceof BaseService) {
                                    baseService = (BaseService) object;
                                    serviceCache.put(binding.serviceInterface().getName(), baseService);
                                }
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Stops at the first matching binding whether or not instantiation
                            // succeeded.
                            break;
                        }
                    }
                }
            }
            return baseService;
        }
    }

    /**
     * Unlike getService, never touches serviceCache and returns a new object per call: the first
     * call for a name resolves through the annotations and records the class name, later calls go
     * straight to instantiateService.
     */
    public BaseService getServiceByName(String interfaceName) {
        BaseService service = null;
        String registeredClassName = serviceClassNames.get(interfaceName);
        if (registeredClassName == null) {
            Field[] fields = ServiceManager2.class.getDeclaredFields();
            int length = fields.length;
            for (int i = 0; i < length; ++i) {
                Field field = fields[i];
                ServiceBinding serviceBinding = field.getAnnotation(ServiceBinding.class);
                if (serviceBinding != null && serviceBinding.serviceInterface().getName().equals(interfaceName)) {
                    String serviceClassName = serviceBinding.implementation().getName();
                    service = instantiateService(serviceClassName);
                    try {
                        Class c = Class.forName(serviceClassName);
                        Object object = c.newInstance();
                        if (object instanceof BaseService) {
                            service = (BaseService) object;
                            registerServiceClass(serviceBinding.serviceInterface().getName(), serviceBinding.implementation().getName());
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return service;
                }
            }
            // No field binds this name; nothing is recorded, so every later call with it scans the
            // fields again.
            return null;
        } else {
            service = instantiateService(registeredClassName);
        }
        return service;
    }

    /**
     * Returns null on any of the three reflective failures or when the created object is not a
     * BaseService.
     */
    private BaseService instantiateService(String serviceClassName) {
        Class mClass = null;
        try {
            mClass = Class.forName(serviceClassName);
            Object object = mClass.newInstance();
            if (object != null && object instanceof BaseService) {
                return (BaseService) object;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
