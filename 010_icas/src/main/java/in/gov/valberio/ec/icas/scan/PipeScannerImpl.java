package in.gov.valberio.ec.icas.scan;

import in.gov.valberio.ec.icas.error.ClientException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.PreDestroy;
import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// ---------------------------------------------------------------------------
//  scannerservice.exe  <--FileChannel-->  PipeScannerImpl (Java)
//             \\.\pipe\ScannerPipe
//
//  Commands — text, newline-terminated:
//      LIST\n                      ->  "LIST SUCCESS:" followed by one scanner name per line
//      SCAN:<scannerName>:dpi=<n>\n ->  "SCAN SUCCESS: " followed by Base64 image data
//      EXIT\n
//  Each response is framed as a 4-byte big-endian length followed by the payload.
// ---------------------------------------------------------------------------

public class PipeScannerImpl implements IDocScan {

	private static final Logger LOGGER = LoggerFactory.getLogger(PipeScannerImpl.class);

	/**
	 * The Java escapes yield the Windows named-pipe path \\.\pipe\ScannerPipe on the local
	 * machine.
	 */
	private static final String PIPE_NAME = "\\\\.\\pipe\\ScannerPipe";

	/**
	 * These paths are relative to the JVM's working directory, not to this class's location.
	 */
	private static final String SCANNER_EXE = ".\\bin\\scannerservice.exe";
	private static final String SCANNER_DLL_PATH = ".\\bin\\TWAINDSM.dll";
	private static final String SCANNER_LOG_PATH = ".\\logs\\scanner.log";

	private static final String PREFIX_LIST_SUCCESS = "LIST SUCCESS:";
	private static final String PREFIX_SCAN_SUCCESS = "SCAN SUCCESS: ";
	/**
	 * The raw SCAN payload is compared as bytes so the prefix can be checked without building a
	 * String from a large image. Its trailing space makes the Base64 data start at byte 14.
	 */
	private static final byte[] PREFIX_SCAN_SUCCESS_BYTES = PREFIX_SCAN_SUCCESS.getBytes(StandardCharsets.UTF_8);

	private static final int HEADER_SIZE = 4;
	private static final long SCANNER_STARTUP_WAIT_MS = 2_000;
	private static final int DEFAULT_DPI = 300;
	/**
	 * 64 * 1024 * 1024 = 67,108,864 bytes is the largest frame accepted. Anything larger is
	 * treated as a broken header.
	 */
	private static final int MAX_RESPONSE_BYTES = 64 * 1024 * 1024; // 64 MB — guard against corrupt header

	private static final int MAX_RESTART_ATTEMPTS = 3;

	/** Volatile so all threads see the latest channel. */
	private volatile FileChannel pipeChannel;

	/**
	 * Stays null until setSource is called, and acquireImage refuses to scan until then.
	 */
	private volatile String currentScanner;
	private volatile int currentDpi = DEFAULT_DPI;

	private volatile Process scannerProcess;

	/**
	 * Set to {@code true} when a pipe IO error leaves the channel in an unknown
	 * state (partial read/write). The next command must reconnect.
	 */
	private volatile boolean pipeDirty = false;

	/**
	 * Counts consecutive restarts that were not followed by a successful reconnect. It is reset
	 * only in ensureOpen.
	 */
	private volatile int restartCount = 0;

	/** Serialises all pipe commands — only one in-flight command at a time. */
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Starts the scanner service executable as an OS sub-process and connects to
	 * its named pipe.
	 */
	public PipeScannerImpl() {
        // The process must be started before the pipe is opened because the service creates the
        // pipe. Either step throws ClientException, and then the object is never constructed.
        startScannerProcess();
        try {
            openChannel();
        } catch (RuntimeException e) {
            stopScannerProcess();
            throw e;
        }

        LOGGER.info("PipeScannerImpl connected to {}", PIPE_NAME);
    }

    // ------------------------------------------------------------------
    //  IDocScan interface
    // ------------------------------------------------------------------

    @Override
    public String[] getDeviceList() {
        lock.lock();
        try {
            ensureOpen();
            LOGGER.debug("Sending LIST command");
            sendCommand("LIST");
            String response = readResponse();
            LOGGER.debug("LIST response: {}", response);

            // readResponse has already trimmed the text, so leading whitespace from the service
            // does not break this prefix test.
            if (!response.startsWith(PREFIX_LIST_SUCCESS)) {
                LOGGER.error("Unable to retrieve the list of scanners. Backend response: {}", response);
                throw new ClientException("Unable to retrieve the list of scanners.");
            }

            // Names are split on \n and each is trimmed, so \r\n line endings and blank lines add
            // no entries. An empty list yields an empty array, not an error.
            String[] parts = response.substring(PREFIX_LIST_SUCCESS.length()).split("\n");
            List<String> names = new ArrayList<>();
            for (String p : parts) {
                String t = p.trim();
                if (!t.isEmpty())
                    names.add(t);
            }
            LOGGER.info("Found {} scanner(s)", names.size());
            return names.toArray(new String[0]);
        } catch (ClientException ce) {
            throw ce;
        } catch (Exception e) {
            LOGGER.error("getDeviceList failed", e);
            throw new ClientException("Device list error", e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void acquireImage(String fileName) {
        // The file name is checked before scanning so a bad name never costs a scan.
        if (fileName == null || fileName.trim().isEmpty()) {
            throw new ClientException(
                    "Scanner: " + currentScanner + " | acquireImage(String): fileName must not be null or empty");
        }
        // The scan runs under the lock inside acquireImage(), but the file write below runs
        // outside it.
        BufferedImage img = acquireImage();
        try {
            File out = new File(fileName);
            // A bare file name has no parent and is written to the working directory.
            if (out.getParentFile() != null) {
                Files.createDirectories(out.toPath().getParent());
            }
            // ImageIO.write returns false rather than throwing when it finds no writer for the
            // format.
            boolean written = ImageIO.write(img, "JPEG", out);
            if (!written) {
                throw new ClientException(
                        "Scanner: " + currentScanner + " | No JPEG writer available for: " + fileName);
            }
            LOGGER.info("Scan saved to {}", out.getAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Failed to write scanned image to {}", fileName, e);
            throw new ClientException(
                    "Scanner: " + currentScanner + " | Failed to save scanned image to " + fileName, e);
        }
    }

    @Override
    public BufferedImage acquireImage() {
        lock.lock(); // only one command in flight at a time
        try {
            if (currentScanner == null || currentScanner.isEmpty()) {
                throw new ClientException("No scanner selected — call setSource() first");
            }

            ensureOpen();

            // Send SCAN command with scanner name and DPI
            final String command = String.format("SCAN:%s:dpi=%d", currentScanner, currentDpi);
            LOGGER.info("Sending: {}", command);
            sendCommand(command);
            final byte[] raw = readResponseBytes();
            final int len = raw.length;

            // Check the response prefix before decoding and report clear errors on failure.
            if (!startsWith(raw, len, PREFIX_SCAN_SUCCESS_BYTES)) {

                final String responseText = new String(raw, StandardCharsets.UTF_8).trim();

                LOGGER.error("Unable to scan the document. Backend response: {}", responseText);

                throw new ClientException("Scanner: " + currentScanner
                        + " | Unable to scan the document. Please ensure the scanner is connected and ready, then try again.",
                        new RuntimeException("Scanner response : " + responseText));
            }

            final int dataOff = PREFIX_SCAN_SUCCESS_BYTES.length;
            int dataLen = len - dataOff;
            // Trim any trailing whitespace bytes (\r, \n) after the base64 payload
            while (dataLen > 0 && raw[dataOff + dataLen - 1] <= ' ')
                dataLen--;
            if (dataLen <= 0) {
                throw new ClientException("Scanner: " + currentScanner + " | Scan returned empty image data");
            }

            final byte[] imageBytes;
            try {
                ByteBuffer b64Buf = ByteBuffer.wrap(raw, dataOff, dataLen);
                // The MIME decoder skips line separators and other characters outside the Base64
                // alphabet, so a payload wrapped over several lines still decodes.
                ByteBuffer decoded = Base64.getMimeDecoder().decode(b64Buf);
                imageBytes = decoded.array();
            } catch (IllegalArgumentException e) {
                throw new ClientException("Scanner: " + currentScanner + " | Invalid Base64 data in scan response", e);
            }

            BufferedImage img = ImageIO.read(new ByteArrayInputStream(imageBytes));
            if (img == null) {
                throw new ClientException("Scanner: " + currentScanner
                        + " | ImageIO could not decode scan result (corrupt or unsupported format)");
            }

            LOGGER.info("Scan succeeded — {}x{} px", img.getWidth(), img.getHeight());
            return img;
        } catch (ClientException ce) {
            throw ce;
        } catch (Exception e) {
            LOGGER.error("acquireImage failed", e);
            throw new ClientException("Scanner: " + currentScanner + " | Image acquisition error", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Records the TWAIN source name to use in subsequent scan commands.
     * {@code sourceName} should match one of the strings returned by
     * {@link #getDeviceList()}. Throws if {@code sourceName} is null or empty.
     */
    @Override
    public void setSource(String sourceName) {
        lock.lock();
        try {
            if (sourceName == null || sourceName.trim().isEmpty()) {
                throw new ClientException("setSource: sourceName must not be null or empty");
            }
            this.currentScanner = sourceName.trim();
            LOGGER.debug("Scanner source set to: {}", this.currentScanner);
        } finally {
            lock.unlock();
        }
    }

	@Override
	public void showUI(boolean uiFlag) {
		// Deliberately a no-op; no UI command is ever sent to the service.
		LOGGER.debug("showUI({}) — ignored: BackendTwainApp always runs headless", uiFlag);
	}

    /**
     * Takes the DPI value from {@link ScannerProp} and stores it for use in the
     * next {@link #acquireImage} call. The scan mode is only logged — the scanner
     * always produces RGB output.
     */
    @Override
    public void setProperties(ScannerProp scanProp) {
        lock.lock();
        try {
            if (scanProp == null) {
                throw new ClientException(
                        "Scanner: " + currentScanner + " | setProperties: scanProp must not be null");
            }
            int d = scanProp.getDpi();
            // A zero or negative DPI keeps the previous value, which starts at 300.
            if (d <= 0) {
                LOGGER.warn("Ignoring invalid DPI {} — keeping current value {}", d, currentDpi);
            } else {
                currentDpi = d;
                LOGGER.debug("DPI set to {}", currentDpi);
            }
            // The scanner always scans in RGB, so the mode is not sent.
            if (scanProp.getMode() != null) {
                LOGGER.debug("ScanMode {} ignored — BackendTwainApp always scans in RGB colour",
                        scanProp.getMode());
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * No-op; the pipe connection stays open until {@link #destroy()}.
     */
    @Override
    public void close() {
        LOGGER.debug("close() — no-op, keeping pipe connection alive");
    }

    /**
     * Called on shutdown. Sends EXIT to the scanner service, then disconnects
     * from the pipe and stops the scanner process.
     */
	@PreDestroy
	private void destroy() {
		lock.lock();
		try {
			LOGGER.info("destroy() — shutting down pipe connection");
			// EXIT is skipped when the channel is dirty, because after a partial read or write the
			// framing is unknown. A failure to read the EXIT reply is ignored.
			if (pipeChannel != null && pipeChannel.isOpen() && !pipeDirty) {
				try {
					sendCommand("EXIT");
					try {
						readResponse();
					} catch (Exception ignored) {
					}
				} catch (Exception e) {
					LOGGER.warn("Could not send EXIT cleanly: {}", e.getMessage());
				}
			}
		} finally {
			// The channel is closed before the process is stopped, and the lock is released last,
			// so no command can start while the service is being torn down.
			closePipeChannel();
			stopScannerProcess();
			lock.unlock();
		}
	}

	// ------------------------------------------------------------------
	// Scanner process management
	// ------------------------------------------------------------------

	/**
	 * Spawns the scanner executable with {@code --dll} and {@code --log}
	 * arguments as a child process. Its stdout / stderr are inherited so scanner
	 * output appears on this JVM's console.
	 */
	private void startScannerProcess() {
		LOGGER.info("Starting scanner process: {}", SCANNER_EXE);
		try {
			ProcessBuilder pb = new ProcessBuilder(SCANNER_EXE, "--dll", SCANNER_DLL_PATH, "--log", SCANNER_LOG_PATH);
			// With inheritIO both output streams go to this JVM's console, and nothing is buffered
			// in the Java process.
			pb.redirectErrorStream(true);
			pb.inheritIO(); // forward scanner stdout/stderr to this JVM
			scannerProcess = pb.start();
			LOGGER.info("scanner.exe started; waiting {}ms for pipe endpoint to become available…",
					SCANNER_STARTUP_WAIT_MS);
			// Allow the native pipe server to register the named pipe before we try to open it
			TimeUnit.MILLISECONDS.sleep(SCANNER_STARTUP_WAIT_MS);
		} catch (IOException e) {
			throw new ClientException("Failed to start scanner executable '" + SCANNER_EXE + "': " + e.getMessage(), e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new ClientException("Interrupted while waiting for scanner.exe to start", e);
		}
	}

	/**
	 * Destroys the scanner sub-process if it is still running.
	 * Waits up to 5 seconds for graceful exit.
	 */
	private void stopScannerProcess() {
		if (scannerProcess != null) {
			if (scannerProcess.isAlive()) {
				LOGGER.info("Stopping scanner.exe process");
				scannerProcess.destroy();
				try {
					// destroy() asks the process to exit; it is killed forcibly only if it is
					// still alive after 5 s.
					if (!scannerProcess.waitFor(5, TimeUnit.SECONDS)) {
						LOGGER.warn("scanner.exe did not exit in 5 s — forcing termination");
						scannerProcess.destroyForcibly();
					}
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					LOGGER.warn("Interrupted while waiting for scanner.exe to stop");
				}
			}
			// The reference is cleared even if the process was already dead, so ensureOpen sees
			// null and starts a new one.
			scannerProcess = null;
		}
	}

	// ------------------------------------------------------------------
	// Channel lifecycle — opens a fresh FileChannel on every attempt.
	// ------------------------------------------------------------------

    /**
     * Opens the pipe. Retries every 3 s for up to 30 s. Safe to call multiple
     * times (closes previous handle first).
     */
	private void openChannel() {
		final long MAX_TOTAL_WAIT_MS = 30_000; // 30 seconds total
		final long FIXED_DELAY_MS = 3_000; // sleep between attempts

		IOException lastException = null;
		long totalWaited = 0;
		int attempt = 1;

		// Attempts happen at 0, 3000, … 30000 ms, which is 11 in all. After the 11th failure,
		// 30000 + 3000 exceeds the limit, so the loop breaks and reports 11 attempts and 30000 ms.
		while (totalWaited <= MAX_TOTAL_WAIT_MS) {
			try {
				// Closing first ensures each attempt gets a fresh handle and that a previous
				// channel is never leaked.
				closePipeChannel(); // safe to call even if already closed
				pipeChannel = FileChannel.open(Paths.get(PIPE_NAME), StandardOpenOption.READ, StandardOpenOption.WRITE);
				LOGGER.info("Pipe channel opened (attempt {} after {} ms)", attempt, totalWaited);
				return;
			} catch (IOException e) {
				lastException = e;
				LOGGER.warn("Pipe open attempt {} failed after {} ms: {}", attempt, totalWaited, e.getMessage());

				// Check if we have enough time left for one more sleep
				if (totalWaited + FIXED_DELAY_MS > MAX_TOTAL_WAIT_MS) {
					break; // no more time
				}
				try {
					Thread.sleep(FIXED_DELAY_MS);
					totalWaited += FIXED_DELAY_MS;
					attempt++;
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					throw new ClientException("Interrupted while waiting to reconnect to scanner service", ie);
				}
			}
		}

		throw new ClientException(
				"Failed to connect to scanner service after " + attempt + " attempts and " + totalWaited + " ms",
				lastException);
	}

	/**
	 * Called at the start of every pipe command. If the channel is dirty (prior IO
	 * error) or closed, reconnects and verifies the scanner process is alive.
	 * Throws once the process has been restarted MAX_RESTART_ATTEMPTS times without
	 * a successful reconnect.
	 */
	private void ensureOpen() {
		if (pipeDirty || pipeChannel == null || !pipeChannel.isOpen()) {
			LOGGER.warn("Pipe is {} — reconnecting", pipeDirty ? "dirty (IO error on previous command)" : "closed");
			// The flag is cleared before reconnecting. If openChannel then fails, pipeChannel is
			// already null, so the next command reconnects anyway.
			pipeDirty = false;

			// Check liveness and attempt a restart within the limit.
			if (scannerProcess == null || !scannerProcess.isAlive()) {
				// Once this reaches 3 without a successful reconnect in between, every later
				// command fails here without starting the process.
				if (restartCount >= MAX_RESTART_ATTEMPTS) {
					throw new ClientException("Scanner process has crashed " + restartCount
							+ " times — refusing further restarts. Check scanner.exe installation.");
				}
				restartCount++;
				LOGGER.warn("Scanner process is not running (restart {}/{}) — restarting",
						restartCount, MAX_RESTART_ATTEMPTS);
				// This clears the stale Process reference before a new one is started.
				stopScannerProcess();
				startScannerProcess();
			}
			openChannel();
			// This line is reached only after openChannel succeeds, because openChannel throws on
			// failure.
			restartCount = 0; // successful reconnect resets counter
		}
	}

	private void closePipeChannel() {
		if (pipeChannel != null) {
			try {
				pipeChannel.close();
			} catch (IOException e) {
				LOGGER.warn("Error closing pipe channel", e);
			} finally {
				// The field is nulled even if close fails, so later checks treat the channel as
				// closed.
				pipeChannel = null;
			}
		}
    }

    // ------------------------------------------------------------------
    //  Low-level send / receive
    // ------------------------------------------------------------------

    /** Write one command line. Throws {@link IOException} on failure. */
    private void sendCommand(String command) throws IOException {
        byte[] bytes = (command + "\n").getBytes(StandardCharsets.UTF_8);
        final ByteBuffer buf = ByteBuffer.wrap(bytes);
        try {
            while (buf.hasRemaining()) {
                int n = pipeChannel.write(buf);
                // write may return 0 without error, so the loop retries until every byte of the
                // line is sent.
                if (n == 0) {
                    // Nothing written — yield before retrying
                    Thread.yield();
                }
            }
        } catch (IOException e) {
            pipeDirty = true; // channel state unknown after partial write
            throw e;
        }
        LOGGER.debug("Sent ({} bytes): {}", bytes.length, command);
    }

	/**
	 * Read one framed response: [4-byte big-endian length][length bytes payload].
	 * Returns the payload decoded as UTF-8 and trimmed.
	 */
	private String readResponse() throws IOException {
		byte[] raw = readResponseBytes();
		// Decode to String with proper UTF-8 charset for text responses (LIST, EXIT,
		// etc.)
		String response = new String(raw, StandardCharsets.UTF_8).trim();
		LOGGER.debug("Received {} bytes", raw.length);
		return response;
	}

	/**
	 * Reads one length-prefixed frame and returns the raw payload bytes. Used
	 * directly for SCAN responses so the large payload is not copied into a
	 * String.
	 */
	private byte[] readResponseBytes() throws IOException {
		// Length header is big-endian.
		ByteBuffer hdr = ByteBuffer.allocate(HEADER_SIZE);
		// Example: header bytes 00 00 01 00 give a length of 256.
		hdr.order(ByteOrder.BIG_ENDIAN);
		readFully(hdr);
		hdr.flip();

		int length = hdr.getInt();
		// A header with the top bit set reads as a negative int and is rejected here along with
		// zero.
		if (length <= 0 || length > MAX_RESPONSE_BYTES) {
			pipeDirty = true;
			throw new IOException("Invalid response length from scanner service: " + length);
		}

        final ByteBuffer payload = ByteBuffer.allocate(length);
        readFully(payload);
		return payload.array();
	}

	/**
	 * Reads exactly {@code buf.remaining()} bytes into the given buffer.
	 * Sleeps 1 ms whenever no data is available to avoid spinning.
	 */
	private void readFully(ByteBuffer buf) throws IOException {
		try {
			while (buf.hasRemaining()) {
				int n = pipeChannel.read(buf);
				// A return of -1 means the service closed its end. In that case no further bytes
				// will ever arrive.
				if (n < 0)
					throw new IOException("Pipe closed by server while reading");
				// The loop ends only when the buffer is full, the pipe reports end of stream, or
				// the thread is interrupted, so a long scan is simply waited for.
				if (n == 0) {
					// Sleep briefly instead of busy-waiting — reduces CPU load during long
					// operations like scanning.
					try {
						Thread.sleep(1); // 1 ms — cheap but avoids spinning
					} catch (InterruptedException ie) {
						Thread.currentThread().interrupt();
						throw new IOException("Interrupted during pipe read", ie);
					}
				}
			}
		} catch (IOException e) {
			// Any read failure leaves the frame half consumed, so the next command must reconnect.
			pipeDirty = true;
			throw e;
		}
	}

    /**
     * Returns {@code true} if the first {@code dataLength} bytes of {@code data}
     * begin with {@code prefix}.
     */
    private static boolean startsWith(byte[] data, int dataLength, byte[] prefix) {
        // A payload shorter than the prefix can never match, and this check also keeps the loop
        // inside the array bounds.
        if (dataLength < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; i++) {
            if (data[i] != prefix[i])
                return false;
        }
        return true;
    }
}
