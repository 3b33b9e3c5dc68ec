/*
 * Lists a download's states; IsError is true only for the six Error values, so NotStarted,
 * Downloading, DownloadComplete and Complete are not errors.
 */
package com.zalvovan.revolutionthm;

class DownloadFileStatus {

    public enum Status {
        NotStarted,
        Downloading,
        DownloadComplete,
        Complete,

        ErrorCancelled,
        ErrorDiskFull,
        ErrorNetworkError,
        ErrorNotFound,
        ErrorMD5Mismatch,
        ErrorUnknown;

        public boolean IsError() {
            return ErrorCancelled == this || ErrorDiskFull == this || ErrorNetworkError == this || ErrorNotFound == this ||
                    ErrorMD5Mismatch == this || ErrorUnknown == this;
        }
    }

    public Status status;
}
