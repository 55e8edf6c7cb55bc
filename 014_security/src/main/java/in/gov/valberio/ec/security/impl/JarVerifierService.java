/*
 * Checks that a jar is signed by one fixed X.509 certificate loaded from a classpath resource.
 * selfIntegrityChecking is the entry point: it lazily loads that certificate into a static field,
 * runs a JarVerifier over the jar, and turns any exception into false. JarVerifier reads every
 * entry so that JarFile's built-in signature and digest checks run. It then requires each
 * non-META-INF file to carry a certificate chain whose first certificate equals the provider
 * certificate.
 */
package in.gov.valberio.ec.security.impl;

import in.gov.valberio.ec.security.error.SecurityRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JarVerifierService {

    private final static Logger LOGGER = LoggerFactory.getLogger(JarIntegrityCheck.class);
    /**
     * Cached across calls once loaded. Access goes through the class-synchronized entry method.
     */
    private static X509Certificate providerCert = null;
    private static final String INTEGRITY_PUBLIC_KEY_FILE = "integrity/uidai.gov.in.cer";
    
    /**
     * Synchronized on the class, so the lazy certificate load and each verification run one at a
     * time. Passing verifiedSelfIntegrity as true returns success without opening the jar.
     */
    public static synchronized boolean selfIntegrityChecking(File jar, boolean verifiedSelfIntegrity) {
        LOGGER.info("selfIntegrityChecking started");
         
         if(verifiedSelfIntegrity){
           return true;
         }
         
         URL providerURL = AccessController.doPrivileged((PrivilegedAction<URL>)() -> {
             CodeSource cs = JarVerifierService.class.getProtectionDomain().getCodeSource();
             return cs.getLocation();
         });
         
         // A null code-source location makes the check fail before any jar is opened.
         if (providerURL == null) {
             return false;
         }
         
         // A fresh verifier is made for each call, so its jarFile starts null and is opened for
         // this jar.
         JarVerifier jv = new JarVerifier();
         
         try {
             if (providerCert == null) {
                 // A missing resource throws SecurityRuntimeException, which the catch turns into
                 // false. The field then stays null, so the next call tries again.
                 providerCert = setupProviderCert();
                 
                 if(providerCert != null){
                     LOGGER.info("providerCert" + providerCert.getIssuerDN());
                 }
             }
             
             // Any SecurityException from verify, including a digest or signature mismatch raised
             // while reading entries, reaches the catch and yields false.
             jv.verify(providerCert, jar);
             
             return true;
         } catch (Exception e) {
             
             LOGGER.error("Error validating jar signature", e);
             
             return false;
         } finally {
             // Closes the jar opened by verify even after a failure. Close errors are ignored
             // because the result is already decided.
             if (jv.jarFile != null) {
                 try {
                     jv.jarFile.close();
                 } catch (IOException ignored) {
                 }
             }
         }
     }

    private static X509Certificate setupProviderCert() throws CertificateException,SecurityRuntimeException {
        
        // Loaded through the system class loader, so the certificate file must be on the
        // application class path.
        InputStream certStream = ClassLoader.getSystemResourceAsStream(INTEGRITY_PUBLIC_KEY_FILE);
        if (certStream == null) {
            throw new SecurityRuntimeException("IntegrityVerificationCertificateNotFound");
        }
        
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X.509");
            return (X509Certificate)cf.generateCertificate(certStream);
        } catch (CertificateException e) {
            throw e;
        } finally {
            // The stream is closed whether parsing succeeds or throws.
            try {
                certStream.close();
            } catch (IOException ignored) {
            }
        }   
        
    }
    
    /**
     * Keeps the JarFile it opens so the caller can close it. One instance should verify only one
     * jar, because a non-null jarFile is reused instead of opening the next jar.
     */
    static class JarVerifier {

        private JarFile jarFile = null;

        private JarFile retrieveJarFileFromURL(File file) throws IOException {
            jarFile = new JarFile(file);
            return jarFile;
        }

        public void verify(X509Certificate targetCert, File jar) throws IOException {
            // A null certificate fails with java.lang.SecurityException, not the project's
            // SecurityRuntimeException.
            if ( targetCert == null ) {
                LOGGER.error("Provider certificate is invalid");
                throw new SecurityException( "Provider certificate is invalid" );
            }

           try {
                // Any error opening the jar is wrapped in a SecurityException, with the original
                // exception as its cause.
                if (jarFile == null) {
                    jarFile = retrieveJarFileFromURL(jar);
                }
              
            } catch (Exception ex) {
                SecurityException se = new SecurityException();
                se.initCause(ex);
                LOGGER.error("Provider certificate initCause" + ex.getMessage());
                throw se;
            }

            Vector<JarEntry> entriesVec = new Vector<JarEntry>();
            Manifest man = jarFile.getManifest();
            // A jar without a manifest cannot be signed, so it is rejected at once.
            if ( man == null ) {
                LOGGER.error("The provider is not signed if manifest is null");
                throw new SecurityException( "The provider is not signed" );
            }
            
            byte[] buffer = new byte[8192];
            Enumeration entries = jarFile.entries();

            // Each file entry is read to its end, because JarFile verifies an entry's digest only
            // as it is read and exposes its certificates only afterwards. That is why the
            // certificate loop runs second. Directories are skipped.
            while (entries.hasMoreElements()) {
                JarEntry je = (JarEntry) entries.nextElement();
                if(je.isDirectory())
                    continue;
                entriesVec.addElement(je);
                InputStream is = jarFile.getInputStream(je);
                try {
                    while (is.read(buffer, 0, buffer.length) != -1) {
                        // we just read. this will throw a SecurityException
                        // if  a signature/digest check fails.
                    }
                } finally {
                    is.close();
                }
            }

            Enumeration e = entriesVec.elements();

            while (e.hasMoreElements()) {
                JarEntry je = (JarEntry) e.nextElement();

                Certificate[] certs = je.getCertificates();
                // Entries without certificates are allowed only under META-INF, where the manifest
                // and signature files live.
                if ( (certs == null) || (certs.length == 0) ) {
                    if (!je.getName().startsWith("META-INF"))
                    {
                        LOGGER.error("The provider has unsigned class files.");
                        throw new SecurityException("The provider has unsigned class files.");
                    }
                }
                else {
                    boolean signedAsExpected = false;
                    X509Certificate[] certChain;
                    // Walks the certificate array chain by chain. For example, with certs [A,B,C],
                    // where B issued A but C did not issue B, the chains are [A,B] at startIndex 0
                    // and then [C] at startIndex 2.
                    for (int startIndex = 0; (certChain = getAChain(certs, startIndex)) != null;
                         startIndex += certChain.length) {
                        // Only each chain's first, leaf certificate is compared with the provider
                        // certificate, using whole-certificate equals.
                        if (certChain[0].equals(targetCert)) {
                            signedAsExpected = true;
                            break;
                        }
                    }
                    if (!signedAsExpected) {
                        LOGGER.error("The provider is not signed by a trusted signer");
                        throw new SecurityException("The provider is not signed by a trusted signer");
                    }
                }
            }
        }

        /**
         * Returns the run starting at startIndex in which each next certificate's subject equals
         * the previous one's issuer. Returns null once startIndex is past the end.
         */
        private static X509Certificate[] getAChain(Certificate[] certs, int startIndex)
        {
            if (startIndex > certs.length - 1) {
                return null;
            }
      
            int i;
            // first, extract the longest chain from the given certs
            for (i = startIndex; i < certs.length - 1; i++) {
                if (!((X509Certificate) certs[i + 1]).getSubjectDN().equals((
                        (X509Certificate)certs[i]).getIssuerDN())) {
                    break;
                }
            }
            // now, copy it over
            int certChainSize = (i-startIndex) + 1;
            X509Certificate[] ret = new X509Certificate[certChainSize];
      
            for (int j = 0; j < certChainSize; j++ ) {
                ret[j] = (X509Certificate) certs[startIndex + j];
            }
            return ret;
        }
         
        /**
         * Closes the held jar when the verifier is garbage-collected. Normal closing happens in
         * selfIntegrityChecking's finally block.
         */
        @Override
        protected void finalize() throws Throwable {
            jarFile.close();
        }

    }

}
