/*
 * Exposes the enrol service client's operations to the rest of the application as a Spring
 * component. Each public method passes its arguments straight to one EnrolServiceClient and
 * returns that client's result or exception unchanged. The client is built once in the constructor
 * and kept for the object's lifetime, so every call through an instance shares it. Several
 * declared exceptions are unchecked, so callers compile without handling them.
 */
package in.gov.valberio.ec.escapi;

import in.gov.valberio.ec.escapi.enrollmentdetails.EnrollmentDetailsResponse;
import in.gov.valberio.ec.escapi.enrollmentdetails.FetchEnrollmentDetailsException;
import in.gov.valberio.ec.escapi.enrollmentdetails.FetchPacketStatusSummaryException;
import in.gov.valberio.ec.escapi.enrollmentdetails.PacketStatusSummary;
import in.gov.valberio.ec.escapi.packet.metadata.AutoPacketMetadataEnvelope;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * ESC Client facade
 */

@Component
public class EnrolServiceClientApiService {

  /**
   * Final and created in the constructor rather than injected, so Spring cannot supply a different
   * client to this instance.
   */
  private final EnrolServiceClient enrolServiceClient;

  public EnrolServiceClientApiService() {
    this.enrolServiceClient = new EnrolServiceClient();
  }

  public PingResponse ping() {
    return enrolServiceClient.ping();
  }

  public UploadActivityResponse getPacketUploadActivity() { return enrolServiceClient.getPacketUploadActivity(); }

  public void storeRegistration(RegistrationInfo registrationInfo) throws StoreRegistrationException, IOException {
    enrolServiceClient.storeRegistrationInfo(registrationInfo);
  }

  public RegistrationInfo fetchRegistrationInfo() throws FetchRegistrationException, IOException {
    return enrolServiceClient.fetchRegistrationInfo();
  }

  /**
   * The path selects which station info is fetched, for instance a value such as /ouc/station/gps
   * returned by a StationInfo class's getPath.
   */
  public StationInfo fetchStationInfo(String path) throws StationInfoStoreException, IOException {
    return enrolServiceClient.fetchStationInfo(path);
  }

  /**
   * The object carries its own endpoint through getPath, so the caller passes no separate path
   * here.
   */
  public void storeStationInfo(StationInfo stationInfo) throws StationInfoStoreException, IOException {
    enrolServiceClient.storeStationInfo(stationInfo);
  }

  /**
   * This facade keeps no state between startDeRegistration and completeDeRegistration and does not
   * enforce any order between them.
   */
  public void startDeRegistration() throws StartDeRegistrationException, IOException {
    enrolServiceClient.startDeRegistration();
  }

  /**
   * CompleteDeRegistrationException extends RuntimeException, so listing it here does not force
   * callers to catch it.
   */
  public void completeDeRegistration() throws CompleteDeRegistrationException, IOException {
    enrolServiceClient.completeDeRegistration();
  }

  /**
   * Batch form of storeOperatorDetails; the map keys play the role of the single call's id
   * argument.
   */
  public void storeOperatorDetailsInBatch(
      Map<String, OperatorInfo> operatorDetails)
      throws StoreOperatorDetailException, IOException {
    enrolServiceClient.storeOperatorDetailsInBatch(operatorDetails);
  }

  /**
   * Batch form of fetchOperatorDetails, returning the client's map for the requested ids as is.
   */
  public Map<String, OperatorInfo> fetchOperatorDetailsInBatch(List<String> ids) throws FetchOperatorDetailException,
		  IOException {
	  
	  return enrolServiceClient.fetchOperatorDetailsInBatch(ids);
  }

  public void storeOperatorDetails(
      String id,  OperatorInfo operatorInfo)
      throws StoreOperatorDetailException, IOException {
    enrolServiceClient.storeOperatorDetails(id, operatorInfo);
  }

  public OperatorInfo fetchOperatorDetails(String id) throws FetchOperatorDetailException, IOException {
    return enrolServiceClient.fetchOperatorDetails(id);
  }

  /**
   * The facade method name spells MetaData, while the client method it calls spells Metadata.
   */
  public void saveMetaDataToTmpDir(AutoPacketMetadataEnvelope envelope) {
    enrolServiceClient.saveMetadataToTmpDir(envelope);
  }

  public String getLastPacketSignature(){
    return enrolServiceClient.getLastPacketSignature();
  }

  public PacketStatusSummary fetchPacketStatusWiseSummary() throws FetchPacketStatusSummaryException, IOException {
   return enrolServiceClient.fetchPacketStatusWiseSummary();
  }
  
  
  public List<EnrollmentDetailsResponse> fetchEnrollmentDetails(String searchKey, List<String> searchValues) throws FetchEnrollmentDetailsException, IOException {
     return enrolServiceClient.fetchEnrollmentDetails(searchKey, searchValues);
  }
  
  
}
