/*
 * Plain mutable holder for one sample format's numeric id, text id, view count, size and pixel
 * resolution, with one getter and setter per field and no checks on any value.
 */
package in.gov.valberio.ec.biometrics.device.xml;

public class SampleFormat {

    private int formatId;
    /**
     * Kept as text, unlike the int formatId; StartCapture also carries sampleFormatId as a String.
     */
    private String sampleFormatId;
    private int views;
    private String size;
    private String pixelResolution;

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int value) {
        this.formatId = value;
    }

    public String getSampleFormatId() {
        return sampleFormatId;
    }

    public void setSampleFormatId(String value) {
        this.sampleFormatId = value;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int value) {
        this.views = value;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String value) {
        this.size = value;
    }

    public String getPixelResolution() {
        return pixelResolution;
    }

    public void setPixelResolution(String value) {
        this.pixelResolution = value;
    }
}
