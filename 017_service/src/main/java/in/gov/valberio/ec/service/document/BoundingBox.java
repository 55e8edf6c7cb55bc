package in.gov.valberio.ec.service.document;

import in.gov.valberio.ec.service.document.roi.RoiCoordinate;

import java.util.List;

/**
 * Region of a scanned page marked for a field: its corner points (top left first).
 */
public interface BoundingBox {

    List<RoiCoordinate> getCoordinates();
}
