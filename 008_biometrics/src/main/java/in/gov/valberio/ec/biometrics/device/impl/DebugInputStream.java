package in.gov.valberio.ec.biometrics.device.impl;

import java.io.IOException;
import java.io.InputStream;

/**
 * An inputstream that stores a stream of data as well.
 */
public class DebugInputStream extends InputStream {
    /**
     * Each byte read through this stream is also kept in debugBuffer until debugAndClear is
     * called.
     */
    private InputStream source;
    private StringBuffer debugBuffer;

    /**
     * Construct the instance.
     * 
     * @param source inputstream
     */
    public DebugInputStream(InputStream source) {
        this.source = source;
        this.debugBuffer = new StringBuffer();
    }

    @Override
    public int read() throws IOException {
        int result = this.source.read();
        if (result != -1) {
            this.debugBuffer.append((char) result);
        }
        return result;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        int amt = this.source.read(bytes, offset, length);
        if (amt > 0) {
            // Only the bytes actually filled are recorded, decoded with the platform default
            // charset. A result of 0 or -1 records nothing.
            this.debugBuffer.append(new String(bytes, offset, amt));
        }
        return amt;
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        return read(bytes, 0, bytes.length);
    }

    /**
     * Read data from the stream so far.
     * 
     * @return string data
     */
    public String debugAndClear() {
        String result = this.debugBuffer.toString();
        // The buffer is emptied, so the next call returns only data read after this one.
        this.debugBuffer.delete(0, this.debugBuffer.length());
        return result;
    }

}
