package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.ecmpapi.EcmpApiService;
import in.gov.valberio.ec.ui.utils.StationRegistrationHelper;

import java.security.SecureRandom;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// schedule and execute a task at a random interval within the specified time window
public class RandomTaskExecutor {

  private static final Logger LOGGER = LoggerFactory.getLogger(RandomTaskExecutor.class);

  private static final Random random = new SecureRandom();

  /**
   * Schedules a task to run at a random interval and repeats at random intervals
   *
   * @param ecmpApiService
   */
  public static void scheduleTaskRandomly(EcmpApiService ecmpApiService) {
    // Calculate a random delay time between 55 and 64 minutes
    // 55 + random.nextInt(10) generates a number between 55 and 64
    while (true) {
      // Never returns and blocks the calling thread. The update runs first and then the thread
      // sleeps. An interrupt ends the loop by rethrowing as RuntimeException.
      try {
        // For example nextInt gives 7, so 62 minutes, which is 3,720,000 ms. The maximum, 64
        // minutes, fits easily in an int.
        int delayInMinutes = 55 + random.nextInt(10); // Between 55 and 64 minutes
        LOGGER.info("About to invoke StationRegistrationHelper-LoginControl");
        StationRegistrationHelper.getInstance().updateStationRegistrationHelperInfo(ecmpApiService);
        Thread.sleep(delayInMinutes * 1000 * 60);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }

}
