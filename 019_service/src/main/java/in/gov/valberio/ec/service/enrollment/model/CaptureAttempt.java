/*
 * Records one biometric capture attempt: its templates, image, device details, score, timing and
 * status flags, under an id built at construction from a random part and the current time. Apart
 * from the id and the template list, each field is a plain value set and read through accessors.
 * delete drops the heavy data and marks the attempt deleted instead of removing it.
 */
package in.gov.valberio.ec.service.enrollment.model;

import in.gov.valberio.ec.biometrics.device.CapturedImage;
import in.gov.valberio.ec.biometrics.device.DeviceInfo;
import in.gov.valberio.ec.rd.device.xml.DeviceRdInfo;
import in.gov.valberio.qssitv.model.BiometricTemplate;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class CaptureAttempt 
{
	private final String id;

	/**
	 * The list itself is final and returned as is, so callers add templates through getTemplates,
	 * and delete clears that same list.
	 */
	private final List<BiometricTemplate> templates;
	private CapturedImage image;
	private DeviceInfo devInfo;
	private Object qss;
	private double score;

	private long startTime;
	private long endTime;

	private boolean forcedCapture;
	private boolean bestCapture;
	private boolean passFlag;
	private boolean deleteFlag;
	private DeviceRdInfo devRdInfo;
	private boolean ftcFlag;
	private int attemptNumber;
	
	public CaptureAttempt()
	{
		SecureRandom random = new SecureRandom();
		// The prefix is a full random int in base 36. Example: nextInt 5000 gives "3uw" in base
		// 36. The prefix may carry a minus sign.
		final String prefix = Integer.toString(random.nextInt(), 36);
		// The current epoch milliseconds in base 36, so ids made in different milliseconds differ
		// even if their random prefixes match.
		final String suffix = Long.toString(System.currentTimeMillis(), 36);
		// A dash joins the two parts; because the prefix can start with a minus sign, an id can
		// hold two dashes.
		this.id = prefix.toLowerCase() + '-' + suffix.toLowerCase();
		this.templates = new ArrayList<>();
	}
	
	public String getId()
	{
		return this.id;
	}
	
	/**
	 * Clears the image, QSS object, score, templates and the best and pass flags, then sets the
	 * deleted flag. Device info, timing, attempt number and the forced and FTC flags are kept, and
	 * nothing clears the deleted flag again. It ends by asking the JVM to run garbage collection.
	 */
	public void delete()
	{
		this.image = null;
		this.qss = null;
		this.bestCapture = false;
		this.passFlag = false;
		this.deleteFlag = true;
		this.score = 0;
		this.templates.clear();
		System.gc();
	}
	
	public List<BiometricTemplate> getTemplates()
	{
		return this.templates;
	}
	
	public CapturedImage getImage()
	{
		return this.image;
	}
	
	public void setImage(final CapturedImage image)
	{
		this.image = image;
	}
	
	public Object getQSS()
	{
		return this.qss;
	}
	
	public void setQSS(final Object qss)
	{
		this.qss = qss;
	}
	
	public double getScore()
	{
		return this.score;
	}
	
	public void setScore(final double score)
	{
		this.score = score;
	}

	public int getAttemptNumber() {
		return this.attemptNumber;
	}

	public void setAttemptNumber(int attemptNumber) {
		this.attemptNumber = attemptNumber;
	}

	public DeviceInfo getDeviceInfo()
	{
		return this.devInfo;
	}
	
	public void setDeviceInfo(final DeviceInfo info)
	{
		this.devInfo = info;
	}
	
	public long getStartTime()
	{
		return this.startTime;
	}
		
	public void setStartTime(long time)	{
		this.startTime = time;
	}
	
	public long getEndTime() {
		return this.endTime;
	}
	
	public void setEndTime(long time)
	{
		this.endTime = time;
	}
	
	public boolean isForcedCapture() {
		return this.forcedCapture;
	}
	
	public void setForcedCapture(boolean flag) {
		this.forcedCapture = flag;
	}
	
	public boolean isBestCapture() {
		return this.bestCapture;
	}
	
	public void setBestCapture(boolean flag) {
		this.bestCapture = flag;
	}
	
	public boolean isPass() {
		return this.passFlag;
	}
	
	public void setPass(boolean flag) {
		this.passFlag = flag;
	}
	
	/**
	 * Becomes true only through delete.
	 */
	public boolean isDeleted() {
		return this.deleteFlag;
	}

	public boolean isFtcFlag() {
		return this.ftcFlag;
	}

	public void setFtcFlag(boolean ftcFlag) {
		this.ftcFlag = ftcFlag;
	}

	public DeviceRdInfo getDevRdInfo() {
		return this.devRdInfo;
	}

	public void setDevRdInfo(DeviceRdInfo devRdInfo) {
		this.devRdInfo = devRdInfo;
	}
}
