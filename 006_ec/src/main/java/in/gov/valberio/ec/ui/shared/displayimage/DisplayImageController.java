package in.gov.valberio.ec.ui.shared.displayimage;

import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.ControllerBase;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * This class will control the behavior of the eID Preview pane of the
 * DisplayImageView.
 * 
 */
public class DisplayImageController extends ControllerBase {

	/**
	 * Pages are counted from 1 in the UI, while the page list underneath is indexed from 0.
	 */
	private final DisplayImageView viewElements;

	protected EnrollmentService enrollmentService;
	private int currentPageNo;
	private final DocumentType docType;
	private final int totalPage;

	/**
	 * Reads the preview document type and page count only once, so pages added to the service
	 * later are not seen here.
	 */
	public DisplayImageController(DisplayImageView viewElement) {
		super(viewElement.getView());

		viewElements = viewElement;
		this.enrollmentService = viewElement.enrollmentService;
		docType = viewElement.enrollmentService.getDocManager()
				.getPreviewDocType();
		// The list index is always currentPageNo - 1, so page 2 shows element 1.
		currentPageNo = 1;
		// An empty page map or a missing preview type counts as one page, which leaves Next
		// disabled.
		if (!enrollmentService.getDocPagesBytesMap().isEmpty() && docType != null)
			totalPage = enrollmentService.getDocPagesBytesMap().get(docType)
					.size();
		else
			totalPage = 1;
		// Previous starts disabled because the view always opens on page 1.
		viewElements.nextPage.setEnabled((totalPage > 1) ? true : false);
		viewElements.prevPage.setEnabled(false);
		addActionListener(viewElements.nextPage, this::onClickNextPage);
		addActionListener(viewElements.prevPage, this::onClickPreviousPage);
	}

	/**
	 * This method will perform the next page actions when user clicks on the
	 * next page button.
	 * 
	 * @param event
	 *            The user command event(ActionEvent).
	 */
	private void onClickNextPage(ActionEvent event) {
		
		viewElements.prevPage.setEnabled(true);
		// On the last page, a click only disables Next.
		if (totalPage != currentPageNo) {
			viewElements.nextPage.setEnabled(true);
			++currentPageNo;
			viewElements.pageNumber.setText("Page No. " + currentPageNo);
			viewElements.viewer.setImage(enrollmentService
					.getDocPagesBytesMap().get(docType).get(currentPageNo - 1));
		} else
			viewElements.nextPage.setEnabled(false);
	}

	/**
	 * This method will perform the previous page actions when user clicks on
	 * the previous page button.
	 * 
	 * @param event
	 *            The user command event(ActionEvent).
	 */
	private void onClickPreviousPage(ActionEvent event) {
		// Page 1 is the lower bound; a click there only disables Previous.
		if (currentPageNo != 1) {
			viewElements.nextPage.setEnabled(true);
			viewElements.prevPage.setEnabled(true);
			--currentPageNo;
			viewElements.pageNumber.setText("Page No. " + currentPageNo);
			viewElements.viewer.setImage(enrollmentService
					.getDocPagesBytesMap().get(docType).get(currentPageNo - 1));
		} else
			viewElements.prevPage.setEnabled(false);
	}
}
