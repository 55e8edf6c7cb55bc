package in.gov.valberio.ec.icas.hrmi;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class HrmiUrlStreamHandler extends URLStreamHandler {

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        // hrmi connections are opened by HrmiConnectionFactory, not through the URL
        return null;
    }
}
