/*
 * Keeps one list of annotations for all pages, each tagged with a page index, and answers
 * questions about the page that the PageIndex observer reports as current. Adding an annotation
 * stamps it with the current page number. The per-page queries filter the whole list by that
 * number on each call, so they follow page changes without any extra bookkeeping.
 */
package in.gov.valberio.ec.swing.documentimageview;

import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.swing.imgvu.PageIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class PageWiseAnnotations {

    private final PageIndex observer;

    PageWiseAnnotations(PageIndex observer) {
        this.observer = observer;
    }

    List<Annotation> getAnnotationsInCurrentPage() {
        return getRectangularAnnotationBoundedBoxes(observer.getPageNumber());
    }

    void clearCurrentPage() {
        final int pageNumber = observer.getPageNumber();
        List<Annotation> list = getRectangularAnnotationBoundedBoxes(pageNumber);
        rectangularAnnotationBoundedBoxes.removeAll(list);
    }

    public int getRoiCaptureCount() {
        return getRectangularAnnotationBoundedBoxes(observer.getPageNumber()).size();
    }

    /**
     * Looks across every page, while the capture count covers only the current page.
     */
    public boolean isRoiCaptured(Annotation annotation) {
        return rectangularAnnotationBoundedBoxes.stream().filter(b -> b.equals(annotation)).count() != 0;
    }

    /**
     * Returns the live backing list rather than a copy, so changes made through it change this
     * store.
     */
    public List<Annotation> getAllBoundedBoxes() {
        return rectangularAnnotationBoundedBoxes;
    }

    private List<Annotation> getRectangularAnnotationBoundedBoxes(int pageNumber) {
        // Annotations with no page index never match any page number.
        return rectangularAnnotationBoundedBoxes.stream()
                .filter(box -> box.getPageIndex() != null && box.getPageIndex().equals(pageNumber))
                .collect(Collectors.toList());
    }

    private List<Annotation> rectangularAnnotationBoundedBoxes = new ArrayList<Annotation>();

    void addToCurrentPage(Annotation dimension) {
        // Removing an equal entry first moves an annotation that is already stored to the current
        // page, instead of listing it twice.
        rectangularAnnotationBoundedBoxes.remove(dimension);
        dimension.setPageIndex(observer.getPageNumber());
        rectangularAnnotationBoundedBoxes.add(dimension);
    }

    void clear(Annotation annotation) {
        rectangularAnnotationBoundedBoxes.removeIf(box -> box.equals(annotation));
    }
}
