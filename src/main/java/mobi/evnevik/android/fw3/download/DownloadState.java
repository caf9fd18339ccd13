package mobi.evnevik.android.fw3.download;

/**
 * Where a download task stands.
 */
enum DownloadState {
	DOWNLOAD_TASK_STATE_NOT_START,
	DOWNLOAD_TASK_STATE_PROCEEDING,
	DOWNLOAD_TASK_STATE_FINISHED,
	DOWNLOAD_TASK_STATE_FAILED,
	DOWNLOAD_TASK_STATE_CANCELED
}
