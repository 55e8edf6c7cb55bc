/*
 * Logs facts about the host and the running JVM: the user, the CPU and RAM, OS properties and
 * space on each file-system root, then the process and system CPU load, heap figures and
 * garbage-collection totals. printMachineInfo runs the static details inside one try block and
 * then always calls monitorCPUAndMemoryUsage, which has its own try block, so a failure among the
 * static details still leaves the usage snapshot logged. Nothing is returned or kept; everything
 * goes to the logger at info level.
 */
package in.gov.valberio.ec.service.machineidentity;

import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;

import javax.swing.filechooser.FileSystemView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Printing System Information.
 */
public final class MachineInfo {

    private static final Logger LOGGER = LoggerFactory.getLogger(MachineInfo.class);
    /**
     * MB is 1,048,576 and GB is 1,073,741,824, which still fits in an int.
     */
    private static final int MB = 1024 * 1024;
    private static final int GB = 1024 * 1024 * 1024;

    /**
     * An exception in the first group skips the rest of that group; for example, if
     * printHardwareDetails throws, the OS and disk lines are not logged, but the usage snapshot
     * still runs.
     */
    public static void printMachineInfo() {
        try {
            printLoggedInUserName();
            printHardwareDetails();
            printOSDetails();
            printDiskUsage();
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        monitorCPUAndMemoryUsage();
    }

    public static void monitorCPUAndMemoryUsage() {
        LOGGER.info("***Printing CPU and Memory Usages***");
        try {
            printCPUUtilisation();
            printMemoryUsage();
            printGCStats();
        } catch (Exception e) {
            LOGGER.error("", e);
        }
    }

    private static void printLoggedInUserName() {

        LOGGER.info("User Name: " + System.getProperty("user.name"));

    }

    private static void printHardwareDetails() {
        // System.getenv returns null for an unset variable, so these lines can log the text
        // "null".
        LOGGER.info("CPU type: " + System.getenv("PROCESSOR_IDENTIFIER"));
        LOGGER.info("Architecture: " + System.getenv("PROCESSOR_ARCHITEW6432"));
        LOGGER.info("CPU cores: " + Runtime.getRuntime().availableProcessors());
        // The cast needs the platform bean to be the com.sun subtype; a ClassCastException here is
        // caught by printMachineInfo and skips the OS and disk lines.
        long memorySize = ((OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean())
                .getTotalPhysicalMemorySize();
        // Dividing by a double keeps the fraction: 8,589,934,592 bytes gives "8.00 GB".
        LOGGER.info(String.format("RAM Size: %.2f GB", memorySize / (double) GB));
    }

    private static void printOSDetails() {
        final String os, version, arch;
        os = System.getProperty("os.name");
        version = System.getProperty("os.version");
        arch = System.getProperty("os.arch");
        LOGGER.info("OS: " + os + ", Version: " + version + ", JVM Arch: " + arch);
    }

    private static void printDiskUsage() {
        FileSystemView fsv = FileSystemView.getFileSystemView();

        File[] drives = File.listRoots();
        // listRoots can return null or an empty array, and in either case nothing is logged.
        if (drives != null && drives.length > 0) {
            for (File aDrive : drives) {
                LOGGER.info("Drive : " + aDrive);
                LOGGER.info("\tType: " + fsv.getSystemTypeDescription(aDrive));
                LOGGER.info(String.format("\tTotal space: %.2f GB", aDrive.getTotalSpace() / (double) GB));
                LOGGER.info(String.format("\tFree space: %.2f GB", aDrive.getFreeSpace() / (double) GB));
            }
        }
    }

    private static void printMemoryUsage() {

        Runtime instance = Runtime.getRuntime();

        // These are long integer divisions, so they truncate: 1,572,864 bytes logs as 1 MB.
        LOGGER.info("Total Allocated Memory: {} MB", instance.totalMemory() / MB);
        LOGGER.info("Free Memory: {} MB", instance.freeMemory() / MB);
        LOGGER.info("Used Memory: {} MB", (instance.totalMemory() - instance.freeMemory()) / MB);
        LOGGER.info("Max available Memory: {} MB", instance.maxMemory() / MB);

        OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        LOGGER.info("Committed Virtual Memory Size: {} MB", osBean.getCommittedVirtualMemorySize() / MB);
        LOGGER.info("Free Physical Memory Size: {} MB", osBean.getFreePhysicalMemorySize() / MB);
    }

    private static void printGCStats() {
        /* Get the number of times garbage collection happened. */
        long totalGarbageCollections = 0;

        /* Get the total time taken by the garbage collection. */
        long garbageCollectionTime = 0;

        for (GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans()) {
            long count = gc.getCollectionCount();
            // A collector reports -1 when its count or time is undefined, so negative values are
            // skipped rather than subtracted from the totals.
            if (count >= 0) {
                totalGarbageCollections += count;
            }
            long time = gc.getCollectionTime();
            if (time >= 0) {
                garbageCollectionTime += time;
            }
        }

        LOGGER.info("Total Garbage Collections: " + totalGarbageCollections);
        LOGGER.info("Total Garbage Collection Time (ms): " + garbageCollectionTime);
    }

    private static void printCPUUtilisation() {
        OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);
        // The load is a fraction from 0.0 to 1.0, or negative when it is unavailable; 0.25 logs as
        // "25.00%", and %% prints a literal percent sign.
        LOGGER.info(String.format("Current Process CPU Load: %.2f%%", osBean.getProcessCpuLoad() * 100));
        LOGGER.info(String.format("System CPU Load: %.2f%%", osBean.getSystemCpuLoad() * 100));
    }
}
