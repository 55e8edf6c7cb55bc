/*
 * Server side of hrmi: a Spring bean post-processor that exports singleton IHrmiService beans as
 * Hessian skeletons and serves them over a raw TCP socket. Beans are bound into a concurrent map
 * as each finishes initialization. afterPropertiesSet adds the lookup service at "/" and starts a
 * daemon accept thread, which hands each socket to a fixed thread pool. A connection carries one
 * request: Properties-format headers, a line feed, then content-length body bytes. The reply uses
 * the same layout, with status-code and status-message headers. destroy stops the loop, closes the
 * listening socket and shuts the pool down.
 */
package in.gov.valberio.ec.icas.hrmi;

import com.caucho.hessian.io.HessianFactory;
import com.caucho.hessian.server.HessianSkeleton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class HrmiServiceManager
        implements IHrmiConstants,
        ApplicationContextAware,
        InitializingBean,
        DisposableBean,
        BeanPostProcessor {

    private static final Logger LOGGER = LoggerFactory.getLogger(HrmiServiceManager.class);
    private ApplicationContext appCtxt;

    private String srvHost;
    private int srvPort;
    /**
     * Assigned by the accept thread and closed by destroy on another thread.
     */
    private volatile ServerSocket srvSock;
    private Thread srvThrd;
    private ThreadPoolExecutor executor;
    /**
     * Cleared by destroy. The accept loop checks it again after each accept returns or times out,
     * at least every 5 seconds.
     */
    private volatile boolean running;

    /**
     * Keys are lowercase service paths. The map is written when beans are bound and read by worker
     * threads.
     */
    private Map<String, HessianSkeleton> skeletonMap;
    private HessianFactory hessFactory;
    private HrmiSerializerFactory hsf;

    public HrmiServiceManager() {
        this.srvHost = "127.0.0.1";
        this.srvPort = 6374;

        this.skeletonMap = new ConcurrentHashMap<String, HessianSkeleton>();

        this.hessFactory = new HessianFactory();
        this.hessFactory.getSerializerFactory().setAllowNonSerializable(true);

        // The custom serializer factory replaces the default one and is also passed to every
        // invoke call.
        this.hsf = new HrmiSerializerFactory();
        this.hsf.setAllowNonSerializable(true);
        this.hessFactory.setSerializerFactory(hsf);
    }

    public void setServerHost(String host) {
        this.srvHost = host;
    }

    public void setServerPort(int port) {
        this.srvPort = port;
    }

    @Override
    public void setApplicationContext(ApplicationContext ctxt) {
        this.appCtxt = ctxt;
    }

    /**
     * Binding after initialization exports the fully set-up bean. Only singletons that implement
     * IHrmiService qualify. Each other interface declared directly on the bean's class is
     * exported: with exactly one it is bound as /beanName, and with several each is bound as
     * /beanName#interfaceName.
     */
    @Override
    public Object postProcessAfterInitialization(Object bean, String name)
            throws BeansException {

        // allow for only singletons
        if (!this.appCtxt.isSingleton(name))
            return bean;

        // only services allowed
        if (!(bean instanceof IHrmiService))
            return bean;

        final Class<?>[] xprtIfaces = bean.getClass().getInterfaces();
        final ArrayList<Class<?>> exportClsList = new ArrayList<Class<?>>(Arrays.asList(xprtIfaces));
        // IHrmiService itself is not exported.
        exportClsList.remove(IHrmiService.class);

        if (exportClsList.isEmpty())
            return bean;

        if (exportClsList.size() == 1) {
            this.bindBean(bean, exportClsList.get(0), name, false);

        } else {
            for (Class<?> exportCls : exportClsList)
                this.bindBean(bean, exportCls, name, true);
        }

        return bean;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String name)
            throws BeansException {
        return bean;
    }

    @Override
    public void afterPropertiesSet() throws Exception {

        // Ten fixed worker threads and a queue for 100 waiting connections. Beyond that, submit
        // throws RejectedExecutionException and the accept loop closes the socket.
        this.executor =
                new ThreadPoolExecutor(10, 10, 1000,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(100));

        final HrmiLookup lookup = new HrmiLookup(this.skeletonMap);
        final HessianSkeleton lookupSkel = new HessianSkeleton(lookup, IHrmiLookup.class);
        lookupSkel.setHessianFactory(this.hessFactory);

        // Reserves "/" for the lookup service, a name that bindBean refuses.
        this.skeletonMap.put("/", lookupSkel);

        // Must be set before start, or the loop would exit at once.
        this.running = true;
        this.srvThrd = new ServerMainThread();
        this.srvThrd.start();
    }

    @Override
    public void destroy() throws Exception {
        // Interrupting does not unblock accept. Closing the socket makes accept throw, and the
        // loop then sees running as false and ends.
        this.running = false;
        if (this.srvThrd != null) {
            this.srvThrd.interrupt();
            this.srvThrd = null;
        }
        if (this.srvSock != null) {
            this.srvSock.close();
        }
        this.executor.shutdownNow();
    }

    private class ServerMainThread extends Thread {

        public ServerMainThread() {
            super();
            this.setName("HRMI server");
            // Daemon thread, so it does not keep the JVM alive.
            this.setDaemon(true);
        }

        @Override
        public void run() {

            LOGGER.debug("starting HRMI service on " +
                    srvHost + ":" + srvPort);

            try {
                srvSock = new ServerSocket(srvPort, 50, InetAddress.getByName(srvHost));
                // Set to 5 secs
                srvSock.setSoTimeout(5000);
            } catch (Exception exep) {
                LOGGER.error("error creating server socket", exep);
                // Failing to bind or set up the listening socket ends the whole JVM with status
                // 100.
                System.exit(100);
            }

            while (running) {
                try {
                    final Socket connSock = srvSock.accept();
                    ConnectionHandler hndlr = new ConnectionHandler(connSock);
                    try {
                        executor.submit(hndlr);
                    } catch (RejectedExecutionException exep) {
                        // The socket is closed here because no handler will own it. The rethrow
                        // reaches the warning below.
                        connSock.close();
                        throw exep;
                    }
                } catch (SocketTimeoutException exep) {
                    // ignore, so that shutdown can be done
                } catch (RejectedExecutionException exep) {
                    LOGGER.warn(exep.getMessage(), exep);
                } catch (IOException exep) {
                    LOGGER.warn(exep.getMessage(), exep);
                } catch (Exception exep) {
                    LOGGER.warn(exep.getMessage(), exep);
                }
            }
        }
    }

    /**
     * Runs one connection on a pool thread and closes its socket when handling ends, on success or
     * error.
     */
    private class ConnectionHandler implements Runnable {

        private Socket connSock;

        public ConnectionHandler(Socket sock) {
            this.connSock = sock;
        }

        @Override
        public void run() {
            try {
                handleConnection(this.connSock);
            } catch (Exception exep) {
                LOGGER.warn("while handling connection", exep);
            } finally {
                try {
                    this.connSock.close();
                } catch (IOException exep) {
                    LOGGER.warn("while closing connection", exep);
                }
            }
        }
    }

    /**
     * Skips non-interfaces and interfaces with no public methods, counting inherited ones.
     * Example: name " Orders" with suffix true and type a.b.IOrders gives "/Orders#a.b.IOrders",
     * stored as "/orders#a.b.iorders". A name that trims to "/" is dropped so the lookup entry is
     * never replaced. A path already present in lowercase is overwritten.
     */
    private void bindBean(Object bean, Class<?> type, String name, boolean suffix) {

        if (!type.isInterface())
            return;

        if (type.getMethods().length == 0)
            return;

        String bindName = name.trim();

        if (!bindName.startsWith("/"))
            bindName = "/" + bindName;

        if (suffix)
            bindName = bindName + "#" + type.getName();

        if (bindName.equalsIgnoreCase("/"))
            return;

        HessianSkeleton skel =
                new HessianSkeleton(bean, type);
        skel.setHessianFactory(hessFactory);

        // requests are looked up in lower case
        this.skeletonMap.put(bindName.toLowerCase(), skel);
        LOGGER.debug("added " + bindName + " -> " + type.getName());
    }

    /**
     * Serves one request per socket. An unknown service name gets status 404 with no body or
     * content-length. An exception from invoke gives status 500 with the exception text, and
     * whatever the skeleton had already written is still sent.
     */
    private void handleConnection(Socket sock) throws Exception {

        final InputStream sockIn = sock.getInputStream();
        final OutputStream sockOut = sock.getOutputStream();

        final Properties respHeaders = new Properties();

        final Properties reqHeaders = StreamUtils.readHeaders(sockIn);
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug("request headers are");
            LOGGER.debug(reqHeaders.toString());
        }

        final String skelName = reqHeaders.getProperty("service-name", "");
        LOGGER.debug("request for skeleton: " + skelName);

        final HessianSkeleton skel = skeletonMap.get(skelName.toLowerCase());
        if (skel == null) {

            LOGGER.warn("skeleton not found ");
            respHeaders.setProperty("status-code", "404");
            respHeaders.setProperty("status-message", "service not found");

            respHeaders.store(sockOut, "hrmi response");
            sockOut.write(10);
            sockOut.flush();

            sock.close();
            return;
        }

        // A missing or non-numeric content-length leaves 0.
        int cntLen = 0;
        try {
            cntLen = Integer.parseInt(reqHeaders.getProperty("content-length"));
        } catch (Exception exep) {
        }

        respHeaders.setProperty("status-code", "200");
        respHeaders.setProperty("status-message", "ok");
        // The reply is buffered so its length can go into content-length before any header is
        // written.
        final ByteArrayOutputStream skelBuf = new ByteArrayOutputStream();

        try {
            skel.invoke(StreamUtils.readBody(sockIn, cntLen), skelBuf, hsf);
        } catch (Exception exep) {
            LOGGER.warn("exception encountered while invoking ", exep);
            respHeaders.setProperty("status-code", "500");
            respHeaders.setProperty("status-message", "service execution error: " + exep.toString());
        }

        skelBuf.flush();
        respHeaders.setProperty("content-length", Integer.toString(skelBuf.size()));

        respHeaders.store(sockOut, "hrmi response");
        sockOut.write(10);
        skelBuf.writeTo(sockOut);
        sockOut.flush();
        sockOut.close();
    }
}
