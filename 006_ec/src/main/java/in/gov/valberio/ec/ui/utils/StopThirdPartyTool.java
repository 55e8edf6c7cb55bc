/*
 * Sets up a background schedule that lists running processes and force-ends any whose name matches
 * a fixed set of remote desktop programs, using the Windows taskkill command.
 */
package in.gov.valberio.ec.ui.utils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jutils.jprocesses.JProcesses;
import org.jutils.jprocesses.model.ProcessInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StopThirdPartyTool {


	private static final Logger LOGGER = LoggerFactory.getLogger(StopThirdPartyTool.class);

	/**
	 * Every two minutes, kills running remote desktop tools.
	 */
	public void stopNonThirdPartyApp() {

		// Each call makes its own single-thread scheduler, so calling twice runs two independent
		// schedules.
		ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

		Runnable task= ()-> {
			List<ProcessInfo> processesList = JProcesses.getProcessList();
			Runtime runTime = Runtime.getRuntime();
			String nonThirdPartyApps = "mstsc.exe,AnyDesk.exe,TeamViewer.exe";
			LOGGER.info("Process PID,Process Name,Process Used Time");
			try {
				for (final ProcessInfo processInfo : processesList) {
					// The name is compared, ignoring case, against each entry of the comma list.
					if( processInfo.getName() != null && Arrays.stream(nonThirdPartyApps.split(",")).anyMatch(processInfo.getName()::equalsIgnoreCase)) {
						LOGGER.info("System is running with non Recommended services. Stopped the process :: " +processInfo.getName());
						// /F forces termination and /IM matches by image name, so every process
						// with that name ends, not only this entry.
						Process process = runTime.exec("taskkill  /F /IM "+processInfo.getName());
						// Closing the child's streams releases their handles; the exit status is
						// not awaited.
						process.getOutputStream().close();
						process.getInputStream().close();
						process.getErrorStream().close();
					}
				}
			}catch(Exception e) {
				// Catching here keeps a failure from leaving the task, which would cancel every
				// later scheduled run; the rest of this run's list is skipped.
				LOGGER.info("Error while stopping the process : "+e);
			}
		};
		// The first run comes after two minutes, then every two minutes; a run that overruns
		// delays the next rather than overlapping it.
		scheduledExecutorService.scheduleAtFixedRate(task, 2, 2, TimeUnit.MINUTES);
	}
}
