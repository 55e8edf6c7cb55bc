package in.gov.valberio.ec.icas.preference;

import in.gov.valberio.ec.escapi.ChargesInfo;
import in.gov.valberio.ec.escapi.ChecksumInfo;
import in.gov.valberio.ec.escapi.EnrolmentInfo;
import in.gov.valberio.ec.escapi.GpsInfo;
import in.gov.valberio.ec.escapi.LocalisationInfo;
import in.gov.valberio.ec.escapi.PrintAadharInfo;
import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.escapi.StationSettingsInfo;

import java.io.IOException;

/**
 * Implemented at run time by a proxy over OucDataInvocationHandler, not by a class. For a getter,
 * the handler picks the station info section by the declared return type, so the OucData key is
 * only checked for presence. A setter stores its argument only if all of these hold: the method
 * returns void, it is called with exactly one non-null argument, and the parameter type's first
 * directly declared interface is StationInfo. After each successful store the handler calls save.
 * A setter that fails any of these checks returns quietly: nothing is stored and no exception is
 * thrown.
 */
public interface IOucDataStore {
    
    /**
     * @return the <code>GpsInfo</code> from station info, 
     *         or <tt>null</tt> if unable to retrieve
     **/
    @OucData("gps")
    GpsInfo getGpsInfo() throws IOException, StationInfoStoreException;
    
    /**
     *  Store the <code>GpsInfo</code> in station info
     **/
    @OucData("gps")
    void setGpsInfo(GpsInfo gpsInfo) throws IOException, StationInfoStoreException;
    
    /**
     * @return the <code>ScannerInfo</code> from station info, 
     *         or <tt>null</tt> if unable to retrieve
     **/
    @OucData("scanner")
    ScannerInfo getScannerInfo() throws IOException, StationInfoStoreException;
    
    /**
     *  Store the <code>ScannerInfo</code> in station info
     **/
    @OucData("scanner")
    void setScannerInfo(ScannerInfo scannerInfo) throws IOException, StationInfoStoreException ;

    /**
     *  Store the <code>LocalisationInfo</code> in station info
     **/
    @OucData("localisation")
    void setLocalisationInfo(LocalisationInfo localisationInfo) throws IOException, StationInfoStoreException;
    
    /**
     * @return the <code>LocalisationInfo</code> from station info, 
     *         or <tt>null</tt> if unable to retrieve
     **/
    @OucData("localisation")
    LocalisationInfo getLocalisationInfo() throws IOException, StationInfoStoreException ;

    /**
     *  Returns the <code>PrintAadharInfo</code> from station info
     *               or null if unable to retrieve
     */
    @OucData("printaadhar")
    PrintAadharInfo getPrintAadharInfo() throws IOException, StationInfoStoreException;
    
    /**
     *  Store the <code>PrintAadharInfo</code> in station info
     */
    @OucData("printaadhar")
    void setPrintAadharInfo(PrintAadharInfo printAadharInfo) throws IOException, StationInfoStoreException;
    
    /**
     * @return  the <code>EnrolmentInfo</code> from station info, 
     *          or <tt>null</tt> if unable to retrieve
     **/
    @OucData("enrolment")
    EnrolmentInfo getEnrolmentInfo() throws IOException, StationInfoStoreException;
    
    /**
     *  Store the given <code>EnrolmentInfo</code> in station info
     **/
    @OucData("enrolment")
    void setEnrolmentInfo(EnrolmentInfo enrolmentInfo) throws IOException, StationInfoStoreException;

    /**
     * @return the <code>StationSettingsInfo</code> from station info,
     *               or null if unable to retrieve
     */
    @OucData("stationSettings")
    StationSettingsInfo getStationSettingsInfo() throws IOException, StationInfoStoreException;
    
    /**
     * store the given <code>StationSettingsInfo</code>
     */
    @OucData("stationSettings")
    void setStationSettingsInfo(StationSettingsInfo stationSettingsInfo) throws IOException, StationInfoStoreException;
    
    /**
     * @return the <code>ChargesInfo</code> from station info
     *               null if unable to retrieve
     */
    @OucData("charges")
    ChargesInfo getChargesInfo() throws IOException, StationInfoStoreException;
    
    /**
     * store the <code>ChargesInfo</code> in station info
     */
    @OucData("charges")
    void setChargesInfo(ChargesInfo chargesInfo) throws IOException, StationInfoStoreException;
    
    /**
     * @return the <code>ChecksumInfo</code> from station info
     *               null if unable to retrieve
     */
    @OucData("checksum")
    ChecksumInfo getCheckSumInfo() throws IOException, StationInfoStoreException;
    
    /**
     * store the <code>ChecksumInfo</code> in station info,
     */
    @OucData("checksum")
    void setCheckSumInfo(ChecksumInfo checkSumInfo) throws IOException, StationInfoStoreException;

}
