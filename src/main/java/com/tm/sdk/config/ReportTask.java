/*
 * Periodically forwards new lines of a log file in fixed-size batches. start records the file's
 * current end, so only lines appended after it are sent, and then schedules this task. Each run of
 * doWork has LogReader collect complete lines from the saved position. Once a full batch is
 * buffered, it is gzipped and handed to a job built by the subclass's createJob. The policy's
 * retry count is the batch size and its timeout value is the total line limit, after which the
 * task cancels itself.
 */
package com.tm.sdk.config;

import com.tm.core.base.Logger2;
import com.tm.sdk.config2.TrafficPolicy;
import com.tm.sdk.job.BaseJob;
import com.tm.sdk.proxy.ProxyManager;
import com.tm.sdk.schedule.PeriodicTask;
import com.tm.sdk.schedule.ScheduledTask;
import com.tm.sdk.utils.FileUtil2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 定时读取日志文件并分批上报
 * 
 */
public abstract class ReportTask extends PeriodicTask {
	private static final String TAG = "BaseLogReport";
	private static final int NO_LIMIT = -1;

	private final String logPath;
	/**
	 * Counts lines sent since the last start, in whole batches. It grows even when gzip fails and
	 * no job runs.
	 */
	private int reportedCount = 0;
	private final LogReader logReader;
	private ScheduledTask reportTask;
	protected TrafficPolicy config;

	public ReportTask(String logPath) {
		this.logPath = logPath;
		this.config = ProxyManager.getNetworkSettings().getTrafficPolicy();
		this.logReader = new LogReader();
	}

	/**
	 * 设置配置信息
	 */
	private void setConfig(TrafficPolicy options) {
		this.config = options;
	}

	/**
	 * 检测是否达到上报总数限制
	 */
	private boolean isReachedLimit() {
		// -1 (NO_LIMIT) disables the limit. For example, with batches of 50 and a limit of 200,
		// the task stops after the fourth full batch.
		return this.config.getTimeoutSeconds() != -1
				&& this.reportedCount >= this.config.getTimeoutSeconds();
	}

	protected abstract BaseJob createJob(byte[] reportInfo,
			boolean firstReport);

	/**
	 * 启动定时任务
	 */
	public final void start() {
		// Reset and mark the file end before rescheduling, so a restart neither carries over a
		// partial batch nor reports older lines. Without a monitor the task stays stopped.
		this.reportedCount = 0;
		this.logReader.markEnd();
		stop();
		if (ProxyManager.getMonitor() != null) {
			this.reportTask = ProxyManager.getMonitor().schedule(this);
		}
	}

	/**
	 * 是否已停止
	 */
	public final boolean isStopped() {
		return this.reportTask == null;
	}

	@Override
	protected final void doWork() {
		if (this.logReader.readBatch()) {
			byte[] reportInfo = this.logReader.gzipBuffer();
			if (reportInfo != null) {
				// firstReport is true only for the first batch after start.
				BaseJob job = createJob(reportInfo, this.reportedCount == 0);
				ProxyManager.getStatus().execute(job);
			}
			reportedCount += this.config.getRetryCount();

			Logger2.debug(TAG, "numReported: " + this.reportedCount);

			if (isReachedLimit()) {
				Logger2.info(TAG, "up to total num, stop report");
				stop();
			}
		}
	}

	@Override
	protected final long getInitialDelay() {
		return 0L;
	}

	@Override
	protected final long getPeriod() {
		return 2000L;
	}

	/**
	 * 停止定时任务
	 */
	public final void stop() {
		if (this.reportTask != null) {
			this.reportTask.cancel();
			this.reportTask = null;
		}
	}

	final class LogReader {
		private ReportTask owner = ReportTask.this;
		private int batchSize = 0;
		private long filePosition = 0L;
		private int linesRead = 0;
		private final StringBuffer buffer = new StringBuffer();

		public LogReader() {
			// Read once here, so the ReportTask constructor must set config before creating the
			// reader. Later setConfig calls change the increment and limit but not this size.
			batchSize = config.getRetryCount();
		}

		private void clearBuffer() {
			this.linesRead = 0;
			this.buffer.delete(0, this.buffer.length());
		}

		public final void markEnd() {
			try {
				this.filePosition = new RandomAccessFile(owner.logPath, "r").length();
			} catch (FileNotFoundException ex) {
			} catch (IOException ex) {
			}

			Logger2.debug(TAG, "start file position: " + this.filePosition);

			clearBuffer();
		}

		public final byte[] gzipBuffer() {
			byte[] byteArray = null;
			try {
				byte[] buffer = this.buffer.toString().getBytes();
				byteArray = FileUtil2.gzip(buffer);
			} catch (Exception e) {
				Logger2.error(TAG, "gzip error: " + e.getMessage());
			}

			// Cleared even when gzip fails, so a failed batch is dropped rather than retried.
			clearBuffer();

			return byteArray;
		}

		public final boolean readBatch() {
			RandomAccessFile logFile = null;
			boolean reachedBatchSize = false;

			try {
				logFile = new RandomAccessFile(owner.logPath, "r");
				logFile.seek(this.filePosition);

				// Partial batches survive between runs. With batch size 50, one run may buffer 30
				// lines and return false; the next adds 20 and returns true.
				while (this.linesRead < this.batchSize) {
					String tempString = logFile.readLine();
					if (tempString == null)
						break;
					long lineEnd = logFile.getFilePointer();
					// A last line without a trailing newline is treated as incomplete. It is left
					// unconsumed and re-read by a later run from the same position.
					if (lineEnd == logFile.length()) {
						logFile.seek(lineEnd - 1);
						if (logFile.read() != '\n')
							break;
					}

					this.buffer.append(tempString + "\n");
					// readLine maps each byte to one char, so the string length plus one for '\n'
					// equals the bytes consumed when lines end in a single newline.
					this.filePosition += tempString.length() + 1;
					this.linesRead += 1;
				}

				reachedBatchSize = this.linesRead == this.batchSize;
			} catch (FileNotFoundException e1) {
				Logger2.warn(TAG, "log file not found: " + e1.getMessage());
			} catch (IOException e2) {
				Logger2.error(TAG, "check error: " + e2.getMessage());
			} finally {
				if (logFile != null)
					try {
						logFile.close();
					} catch (IOException e3) {
						Logger2.error(TAG, "raf close: " + e3.getMessage());
					}
			}
			return reachedBatchSize;
		}
	}
}
