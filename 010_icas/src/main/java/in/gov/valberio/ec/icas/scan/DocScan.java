/*
 * Forwards each scanner call unchanged to a wrapped IDocScan and returns its result, adding no
 * logic of its own.
 */
package in.gov.valberio.ec.icas.scan;

import java.awt.image.BufferedImage;

public class DocScan implements IDocScan {

    /**
     * Holds the single delegate; each setDocScan call replaces it.
     */
    private IDocScan docScan;

    /**
     * Must be called before any other method, because docScan starts null and every forwarding
     * method dereferences it without a check.
     */
    public void setDocScan(IDocScan docScan) {
        this.docScan = docScan;
    }

    @Override
    public String[] getDeviceList() {
        return docScan.getDeviceList();
    }

    @Override
    public void acquireImage(String fileName) {
         docScan.acquireImage(fileName);
    }

    @Override
    public BufferedImage acquireImage() {
         return docScan.acquireImage();
    }

    @Override
    public void setSource(String sourceName) {
         docScan.setSource(sourceName);
    }

    @Override
    public void showUI(boolean uiFlag) {
        docScan.showUI(uiFlag);
    }

    @Override
    public void setProperties(ScannerProp scanProp) {
         docScan.setProperties(scanProp);
    }

    @Override
    public void close() {
         docScan.close();
    }

}
