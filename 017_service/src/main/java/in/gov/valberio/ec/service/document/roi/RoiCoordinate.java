package in.gov.valberio.ec.service.document.roi;

/**
 * A point of a region of interest, in pixels of the scanned page.
 */
public class RoiCoordinate {

    private final int x;
    private final int y;

    public RoiCoordinate(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
